/*
 * Stand-in for the channel host's SdkBase: the base class that the host program hands its channel
 * plug-in. It keeps the properties, the features and the login state, and each result call prints
 * what the game would receive.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class SdkBase {
    private static final String TAG = "UniSDK host";

    protected Context myCtx;
    private final Map<String, String> props = new HashMap<>();
    private final Map<String, Boolean> features = new HashMap<>();
    private int loginStat = 0;

    public SdkBase(Context ctx) {
        myCtx = ctx;
        SdkMgr.inst = this;
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract void login();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract void checkOrder(OrderInfo orderInfo);

    public abstract void logout();

    public abstract void switchAccount();

    public abstract void openManager();

    public abstract void upLoadUserInfo();

    public abstract void extendFunc(String info);

    public abstract void share(ShareInfo shareInfo);

    public abstract void sdkOnResume();

    public abstract void sdkOnPause();

    public abstract void exit();

    public abstract String getChannel();

    public abstract String getSDKVersion(String s);

    protected abstract String getUniSDKVersion();

    public void setFeature(String feature, boolean value) {
        features.put(feature, value);
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public void setLoginStat(int stat) {
        loginStat = stat;
    }

    public boolean hasLogin() {
        return loginStat == 1;
    }

    /** Clears the session properties of the logged-in account and the login state. */
    public void resetCommonProp() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("USR_NAME");
        props.remove("LOGIN_TYPE");
        loginStat = 0;
    }

    public void loginDone(int code) {
        UniSdkUtils.i(TAG, "loginDone(" + code + ") uid=" + getLoginUid() + ", session=" + getLoginSession());
    }

    public void logoutDone(int code) {
        UniSdkUtils.i(TAG, "logoutDone(" + code + ")");
    }

    public void checkOrderDone(OrderInfo orderInfo) {
        UniSdkUtils.i(TAG, "checkOrderDone(" + orderInfo.getOrderId() + ", status=" + orderInfo.getOrderStatus()
                + ", reason=" + orderInfo.getOrderErrReason() + ")");
    }

    public void extendFuncCall(String json) {
        UniSdkUtils.i(TAG, "extendFuncCall(" + json + ")");
    }

    public void shareFinished(boolean success) {
        UniSdkUtils.i(TAG, "shareFinished(" + success + ")");
    }

    public void saveClientLog(OrderInfo orderInfo, String info) {
        UniSdkUtils.i(TAG, "saveClientLog(" + info + ")");
    }
}
