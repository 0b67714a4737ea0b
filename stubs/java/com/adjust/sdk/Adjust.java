/*
 * Stand-in for the Adjust SDK (ad attribution service, not served here): it tracks the app's
 * sessions from onResume and onPause and prints what Adjust would have received.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    private static AdjustConfig sConfig;
    private static int sSessionCount;
    private static long sSessionStart;

    public static synchronized void onCreate(AdjustConfig config) {
        sConfig = config;
        Log.i(TAG, "started app_token=" + config.appToken + ", environment=" + config.environment);
    }

    public static synchronized void onResume() {
        if (sConfig == null) {
            Log.w(TAG, "onResume before onCreate, ignored");
            return;
        }
        sSessionStart = System.currentTimeMillis();
        Log.i(TAG, "session start #" + (++sSessionCount));
    }

    public static synchronized void onPause() {
        if (sConfig == null || sSessionStart == 0) {
            Log.w(TAG, "onPause without a session, ignored");
            return;
        }
        Log.i(TAG, "session end #" + sSessionCount + ", length " + (System.currentTimeMillis() - sSessionStart) + " ms");
        sSessionStart = 0;
    }
}
