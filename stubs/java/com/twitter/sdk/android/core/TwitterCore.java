/*
 * Stand-in for Twitter Kit (sign-in service, not served here).
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore sInstance;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static synchronized TwitterCore getInstance() {
        // Unlike Twitter Kit, needs no earlier Twitter.initialize call.
        if (sInstance == null) {
            sInstance = new TwitterCore();
        }
        return sInstance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
