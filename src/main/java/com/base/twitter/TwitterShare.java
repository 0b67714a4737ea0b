/*
 * Both share methods feed one private flow, and a text-only share passes a null image. The flow
 * reuses the active Twitter session or asks the user to sign in first. It registers a one-shot
 * receiver on the application context before the composer opens. Each attempt reports exactly one
 * of the four IShare results, or authFailure when sign-in fails. The class keeps two pieces of
 * static state: the init flag and the lazily made singleton.
 */
package com.base.twitter;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetcomposer.TweetUploadService;

/**
 * Entry point for Twitter shares; initTwitter must run before any share so Twitter knows the
 * consumer key and secret. A share signs the user in when there is no session, then opens the
 * composer, whose result broadcast is passed on to the IShare.
 */
public class TwitterShare {
    /**
     * Set after the first initTwitter, so later calls are ignored and the first consumer key and
     * secret stay in force.
     */
    private static boolean isInit = false;

    public static TwitterShare twitterShare;

    public static void initTwitter(Application application, String consumerKey, String consumerSecret) {
        if (!isInit) {
            Twitter.initialize(new TwitterConfig.Builder(application)
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .build());
            isInit = true;
        }
    }

    public static TwitterShare getInstance() {
        // The lock makes concurrent first calls share one instance.
        synchronized (TwitterShare.class) {
            if (twitterShare == null) {
                twitterShare = new TwitterShare();
            }
        }
        return twitterShare;
    }

    public void shareTwitterContent(Activity activity, String text, IShare iShare) {
        share(activity, text, null, iShare);
    }

    public void shareTwitterImage(Activity activity, String text, Uri imageUri, IShare iShare) {
        share(activity, text, imageUri, iShare);
    }

    private void share(final Activity activity, final String text, final Uri imageUri, final IShare iShare) {
        // An existing session skips the sign-in screen.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            compose(activity, session, text, imageUri, iShare);
            return;
        }
        new TwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // result.data is the session that sign-in just created, handed on as if it had
                // been active.
                compose(activity, result.data, text, imageUri, iShare);
            }

            @Override
            public void failure(TwitterException exception) {
                // After a failed sign-in the composer never opens, so this is the only result of
                // the attempt.
                iShare.authFailure();
            }
        });
    }

    /**
     * Opens the composer; the receiver takes its one result broadcast and then unregisters.
     */
    private void compose(Activity activity, TwitterSession session, String text, Uri imageUri, final IShare iShare) {
        // The receiver is registered on and later removed from this same application context;
        // removing it through any other context would fail.
        final Context app = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first keeps the result to one per attempt, even if another
                // matching broadcast follows.
                app.unregisterReceiver(this);
                if (TweetUploadService.UPLOAD_SUCCESS.equals(intent.getAction())) {
                    iShare.success();
                } else if (TweetUploadService.UPLOAD_FAILURE.equals(intent.getAction())) {
                    iShare.failure();
                } else {
                    // CANCEL is the only other action in the filter, so this branch means the user
                    // closed the composer.
                    iShare.cancle();
                }
            }
        };
        IntentFilter filter = new IntentFilter(TweetUploadService.UPLOAD_SUCCESS);
        filter.addAction(TweetUploadService.UPLOAD_FAILURE);
        filter.addAction(TweetUploadService.TWEET_COMPOSE_CANCEL);
        // From API level 33 the export flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Registration comes before startActivity, so a result sent as soon as the composer
            // closes is not missed.
            app.registerReceiver(receiver, filter);
        }

        ComposerActivity.Builder builder = new ComposerActivity.Builder(activity).session(session).text(text);
        if (imageUri != null) {
            builder.image(imageUri);
        }
        activity.startActivity(builder.createIntent());
        // A zero enter and exit animation opens the composer without a transition.
        activity.overridePendingTransition(0, 0);
    }
}
