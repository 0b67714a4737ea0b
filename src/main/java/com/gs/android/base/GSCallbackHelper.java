package com.gs.android.base;

import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.utils.LogUtils;

/**
 * Holds the game's callback so that the share wrappers can report to it. A share that ends after
 * GameSDK.appDestroy let the callback go reaches nobody.
 */
public class GSCallbackHelper {
    private static final String TAG = GSCallbackHelper.class.getSimpleName();

    private static GSCallback sCallback;

    public static void setCallback(GSCallback callback) {
        sCallback = callback;
    }

    public static void onShareSuccess(int platform, String message) {
        LogUtils.d(TAG, "onShareSuccess platform=" + platform + ", message=" + message);
        if (sCallback != null) {
            sCallback.onShareSuccess(platform, message);
        }
    }

    public static void onShareFailed(int platform, int code, String message) {
        LogUtils.d(TAG, "onShareFailed platform=" + platform + ", code=" + code + ", message=" + message);
        if (sCallback != null) {
            sCallback.onShareFailure(platform, code, message);
        }
    }
}
