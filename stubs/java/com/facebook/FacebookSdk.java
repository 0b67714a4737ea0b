/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook): keeps the app id the SDK was started with.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static String sApplicationId;
    private static boolean sInitialized;

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static synchronized void sdkInitialize(Context context) {
        sInitialized = sApplicationId != null;
        Log.i("FacebookSdk", "sdkInitialize app_id=" + sApplicationId + " for " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static String getApplicationId() {
        return sApplicationId;
    }
}
