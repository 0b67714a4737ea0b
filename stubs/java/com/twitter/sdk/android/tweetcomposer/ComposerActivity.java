/*
 * Stand-in for Twitter Kit (sign-in service, not served here): the tweet composer. It shows the text with a Tweet button; a tap posts the tweet as the
 * session's user and backing out cancels. Twitter refuses a tweet over 280 characters, an empty
 * one, an image that can't be read, or a session that is no longer signed in. The result goes out
 * as a broadcast to this app.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.File;

public class ComposerActivity extends Activity {
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private static final String EXTRA_TEXT = "EXTRA_TEXT";
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static long sTweetCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button tweet = new Button(this);
        tweet.setText("Tweet: " + getIntent().getStringExtra(EXTRA_TEXT));
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        setContentView(tweet);
    }

    private void post() {
        Intent intent = getIntent();
        String text = intent.getStringExtra(EXTRA_TEXT);
        Uri image = intent.getParcelableExtra(EXTRA_IMAGE);
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        String error = null;
        if (session == null || session.getUserId() != intent.getLongExtra(EXTRA_USER_ID, 0)) {
            error = "the session is not signed in";
        } else if (text != null && text.codePointCount(0, text.length()) > 280) {
            error = "the tweet is over 280 characters";
        } else if (TextUtils.isEmpty(text) && image == null) {
            error = "the tweet is empty";
        } else if (image != null && !new File(String.valueOf(image.getPath())).isFile()) {
            error = "the image can not be read: " + image;
        }
        // This stub decides and broadcasts the result in the activity itself, while Twitter Kit
        // leaves the upload and its broadcast to TweetUploadService.
        Intent result = new Intent(error == null ? TweetUploadService.UPLOAD_SUCCESS : TweetUploadService.UPLOAD_FAILURE);
        if (error == null) {
            long tweetId = session.getUserId() * 1000 + (++sTweetCount);
            result.putExtra(TweetUploadService.EXTRA_TWEET_ID, tweetId);
            Log.i("TweetComposer", "@" + session.getUserName() + " tweeted " + tweetId + ": " + text + (image == null ? "" : " with " + image));
        } else {
            Log.i("TweetComposer", "tweet failed: " + error);
        }
        sendBroadcast(result.setPackage(getPackageName()));
        finish();
    }

    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent(TweetUploadService.TWEET_COMPOSE_CANCEL).setPackage(getPackageName()));
        finish();
    }

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, ComposerActivity.class);
        }

        /**
         * A null session throws NullPointerException here; Twitter Kit throws
         * IllegalArgumentException.
         */
        public Builder session(TwitterSession session) {
            intent.putExtra(EXTRA_USER_ID, session.getUserId());
            return this;
        }

        public Builder text(String text) {
            intent.putExtra(EXTRA_TEXT, text);
            return this;
        }

        public Builder image(Uri image) {
            intent.putExtra(EXTRA_IMAGE, image);
            return this;
        }

        /**
         * Returns the intent even when no session was set, while Twitter Kit throws
         * IllegalStateException then.
         */
        public Intent createIntent() {
            return intent;
        }
    }
}
