/*
 * Stand-in for the Kakao SDK (sign-in service, not served here): keeps the adapter the app started it with.
 */
package com.kakao.auth;

import android.util.Log;

public class KakaoSDK {
    private static KakaoAdapter sAdapter;

    public static synchronized void init(KakaoAdapter adapter) {
        sAdapter = adapter;
        Log.i("KakaoSDK", "init for " + adapter.getApplicationConfig().getApplicationContext().getPackageName());
    }

    static KakaoAdapter getAdapter() {
        return sAdapter;
    }
}
