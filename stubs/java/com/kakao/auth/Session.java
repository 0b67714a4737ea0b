/*
 * Stand-in for the Kakao SDK (sign-in service, not served here): the device's Kakao user signs in at once when a session is opened after KakaoSDK.init;
 * the session then holds a token valid for 12 hours.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Session {
    private static final long TOKEN_MILLIS = 12L * 3600 * 1000;
    private static Session sCurrent;

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private final long userId = 1000000L + new Random().nextInt(Integer.MAX_VALUE);
    private String accessToken;
    private long expires;

    public static synchronized Session getCurrentSession() {
        if (sCurrent == null) {
            sCurrent = new Session();
        }
        return sCurrent;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AuthType authType, Activity activity) {
        List<ISessionCallback> listeners = new ArrayList<>(callbacks);
        if (KakaoSDK.getAdapter() == null) {
            for (ISessionCallback callback : listeners) {
                callback.onSessionOpenFailed(new KakaoException("KakaoSDK is not initialized"));
            }
            return;
        }
        accessToken = UUID.randomUUID().toString();
        expires = System.currentTimeMillis() + TOKEN_MILLIS;
        Log.i("KakaoSession", "user " + userId + " opened a " + authType + " session");
        for (ISessionCallback callback : listeners) {
            callback.onSessionOpened();
        }
    }

    public boolean isOpened() {
        return accessToken != null && System.currentTimeMillis() < expires;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Always false in this stub, while the Kakao SDK returns true when the result belongs to its
     * own login flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
