/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook): signs the device's Facebook user in at once, with a new token valid for 60 days, once
 * the SDK was initialised with an app id.
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final long TOKEN_MILLIS = 60L * 24 * 3600 * 1000;
    private static LoginManager sInstance;

    private final String userId = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (!FacebookSdk.isInitialized()) {
            callback.onError(new FacebookException("The SDK has not been initialized"));
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId, System.currentTimeMillis() + TOKEN_MILLIS);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(userId));
        Log.i("LoginManager", "user " + userId + " signed in to app " + FacebookSdk.getApplicationId() + " with " + permissions);
        callback.onSuccess(new LoginResult(token, permissions));
    }
}
