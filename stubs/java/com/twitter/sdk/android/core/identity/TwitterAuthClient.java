/*
 * Stand-in for Twitter Kit (sign-in service, not served here): the device's Twitter user signs in at once, with a new token, once Twitter was started
 * with a consumer key and secret.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;
import java.util.UUID;

public class TwitterAuthClient {
    private static final long USER_ID = 100000000L + new Random().nextInt(Integer.MAX_VALUE);

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (!Twitter.isInitialized()) {
            callback.failure(new TwitterException("Authorization failed, Twitter is not initialized"));
            return;
        }
        TwitterSession session = new TwitterSession(USER_ID, "user" + USER_ID, UUID.randomUUID().toString());
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        Log.i("TwitterAuthClient", "user " + USER_ID + " signed in");
        callback.success(new Result<>(session));
    }
}
