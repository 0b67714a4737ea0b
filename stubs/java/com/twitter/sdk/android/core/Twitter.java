/*
 * Stand-in for Twitter Kit (sign-in service, not served here): keeps the consumer key and secret that the app started it with.
 */
package com.twitter.sdk.android.core;

import android.text.TextUtils;
import android.util.Log;

public class Twitter {
    private static TwitterConfig sConfig;

    public static synchronized void initialize(TwitterConfig config) {
        sConfig = config;
        Log.i("Twitter", "initialize consumer_key=" + config.authConfig.consumerKey + " for " + config.context.getPackageName());
    }

    /** Whether the app started Twitter with a consumer key and secret. */
    public static synchronized boolean isInitialized() {
        return sConfig != null && !TextUtils.isEmpty(sConfig.authConfig.consumerKey)
                && !TextUtils.isEmpty(sConfig.authConfig.consumerSecret);
    }
}
