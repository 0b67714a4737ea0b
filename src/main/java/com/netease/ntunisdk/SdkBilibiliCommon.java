/*
 * Connects a vendor game SDK, reached through the GameSDK singleton, to the SdkBase contract that
 * the rest of the program drives. init reads configuration props and registers one GSCallback.
 * That callback turns every asynchronous SDK result into a base-class notification (loginDone,
 * logoutDone, checkOrderDone, shareFinished), or into a JSON string handed to extendFuncCall.
 * Login state travels through the props UIN, SESSION, USR_NAME and LOGIN_TYPE, which getLoginUid
 * and getLoginSession read back. checkOrder keeps the order in mOrder, so the pay callbacks depend
 * on a prior checkOrder call. extendFunc dispatches JSON requests by methodId; some answer later
 * through the callback, and others write a prop straight away.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.gs.android.GameSDK;
import com.gs.android.base.interfaces.GSCallback;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.StartupDialog;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.StrUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the StartupDialog listener, so that finishing initialisation can wait until the
 * startup dialog closes.
 */
public class SdkBilibiliCommon extends SdkBase implements StartupDialog.StartupFinishListener {

    private static final String TAG = "UniSdk bilibili_common";
    private static final String SDK_VERSION = "2.6.2";

    /**
     * Set only by init, from the constructor's Context; it stays null before init, which is why
     * the lifecycle hooks check it.
     */
    private Activity act;
    /**
     * Kept so that finishListener can complete initialisation after the startup dialog, not only
     * inside init.
     */
    private OnFinishInitListener mInitListner;
    /**
     * The order from the most recent checkOrder; the pay callbacks update and report this same
     * object, so a second checkOrder before a result replaces the order being tracked.
     */
    private OrderInfo mOrder;

    public SdkBilibiliCommon(Context ctx) {
        super(ctx);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        UniSdkUtils.d(TAG, "init...");
        mInitListner = listener;
        // Features are declared before the SDK starts, so the base class knows that logout, the
        // manager page, united login and account switching are offered.
        setFeature("FEATURE_HAS_LOGOUT", true);
        setFeature("FEATURE_HAS_MANAGER", true);
        setFeature("FEATURE_NEED_UNITED_LOGIN", true);
        setFeature("FEATURE_HAS_SWITCH_ACCOUNT", true);

        // Requires the Context given to the constructor to be an Activity; any other Context
        // throws ClassCastException here.
        act = (Activity) myCtx;

        // CPID, APPID, SERVER_ID and APP_KEY come from this channel's props and go straight to
        // GameSDK.init; APP_KEY is left out of the debug log below.
        String cpid = getPropStr("CPID");
        String appId = getPropStr("APPID");
        String serverId = getPropStr("SERVER_ID");
        String authKey = getPropStr("APP_KEY");

        UniSdkUtils.d(TAG, "merchantId=" + cpid + ", appId=" + appId + ", serverId=" + serverId);

        // This one anonymous callback receives every asynchronous result for the life of the
        // instance; the methods below only start SDK calls and rely on it to report the outcome.
        GameSDK.getInstance().init(act, cpid, appId, serverId, authKey, new GSCallback() {

            @Override
            public void onLoginSuccess(Bundle bundle) {
                UniSdkUtils.d(TAG, "onLoginSuccess");
                // Only uid, username, access_token and login_type are stored; the token expiry,
                // refresh token and avatar values are read but not kept.
                String uid = bundle.getString("uid");
                String username = bundle.getString("username");
                String accessToken = bundle.getString("access_token");
                String expireTimes = bundle.getString("expire_times");
                String refreshToken = bundle.getString("refresh_token");
                String avatar = bundle.getString("avatar");
                String sAvatar = bundle.getString("s_avatar");
                int loginType = bundle.getInt("login_type");

                // These props are what getLoginUid and getLoginSession return once setLoginStat(1)
                // marks the user as logged in.
                setPropStr("UIN", uid);
                setPropStr("SESSION", accessToken);
                setPropStr("USR_NAME", username);
                setPropStr("LOGIN_TYPE", String.valueOf(loginType));

                // The props and login state are set before loginDone(0), so a listener that asks
                // for the uid or session inside loginDone already sees the new account.
                setLoginStat(1);
                saveClientLog("func", "onLoginSuccess", "step", "loginDone", "unisdk_code", "0");
                loginDone(0);
            }

            @Override
            public void onLoginFailure(int code, String message) {
                UniSdkUtils.d(TAG, "onLoginFailure, code=" + code + ", message=" + message);
                int errCode;
                // SDK code 1 becomes errCode 1 and leaves the props untouched; any other code
                // clears the common props first and reports 10. For example, code 5 leads to
                // resetCommonProp and then loginDone(10).
                if (code == 1) {
                    errCode = 1;
                } else {
                    resetCommonProp();
                    errCode = 10;
                }
                saveClientLog("func", "onLoginFailure", "step", "loginDone", "unisdk_code", "0", "raw_code", "" + code,
                        "raw_msg", message);
                loginDone(errCode);
            }

            @Override
            public void onPaySuccess(String outTradeNo, String orderNo) {
                UniSdkUtils.d(TAG, "onPaySuccess, out_trade_no=" + outTradeNo + ", order_no=" + orderNo);
                // Status 2 marks the order as paid; mOrder must already hold the order from
                // checkOrder.
                mOrder.setOrderStatus(2);
                saveClientLog("func", "onPaySuccess", "step", "checkOrderDone", "unisdk_code", "" + mOrder.getOrderStatus());
                checkOrderDone(mOrder);
            }

            @Override
            public void onPayFailure(int code, String message) {
                UniSdkUtils.d(TAG, "onPayFailure, code=" + code + ", message=" + message);
                // SDK code 1 maps to order status 11, and every other code maps to 3; the SDK
                // message becomes the order's error reason before checkOrderDone reports it.
                if (code == 1) {
                    mOrder.setOrderStatus(11);
                } else {
                    mOrder.setOrderStatus(3);
                }
                mOrder.setOrderErrReason(message);
                saveClientLog("func", "onPayFailure", "step", "checkOrderDone", "unisdk_code", "" + mOrder.getOrderStatus(), "raw_code", "" + code,
                        "raw_msg", message);
                checkOrderDone(mOrder);
            }

            @Override
            public void onQueryHistoryOrdersSuccess(String orders, String nextPageToken) {
                UniSdkUtils.d(TAG, "onQueryHistoryOrdersSuccess, orders=" + orders + ", nextPageToken=" + nextPageToken);
                /*
                {
                "methodId": "queryHistoryOrders",
                    "status": 200,
                    "orders": "xxxxxx",
                    "nextPageToken": "xxxxxxx"
                }
                 */
                JSONObject callBack = new JSONObject();
                // Answers a queryHistoryOrders request made through extendFunc: success is status
                // 200 and failure below is 199, both under the same methodId. A JSONException is
                // only printed, so the game then gets no reply.
                try {
                    callBack.put("methodId", "queryHistoryOrders");
                    callBack.put("status", 200);
                    callBack.put("orders", orders);
                    callBack.put("nextPageToken", nextPageToken);
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onQueryHistoryOrdersFailure(int code, String message) {
                UniSdkUtils.d(TAG, "onQueryHistoryOrdersFailure, code=" + code + ", message=" + message);
                /*
                {
                "methodId": "queryHistoryOrders",
                    "status": 199,
                    "code": 123,
                    "message": "xxxxxx"
                }
                 */
                JSONObject callBack = new JSONObject();
                try {
                    callBack.put("methodId", "queryHistoryOrders");
                    // Status 199 carries the SDK's code and message in place of orders, so the
                    // caller tells the two replies apart by status.
                    callBack.put("status", 199);
                    callBack.put("code", code);
                    callBack.put("message", message);
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogout() {
                UniSdkUtils.d(TAG, "onLogout");
                // Props are cleared before logoutDone(0), so nothing reading them during the
                // logout notice sees the old account.
                resetCommonProp();
                logoutDone(0);
            }

            @Override
            public void onUserUpgrade(Bundle bundle) {
                UniSdkUtils.d(TAG, "onUserUpgrade");
                // Stores the account exactly as onLoginSuccess does, but reports loginDone(13) so
                // the game can tell an upgraded account from a fresh login.
                String uid = bundle.getString("uid");
                String username = bundle.getString("username");
                String accessToken = bundle.getString("access_token");
                String expireTimes = bundle.getString("expire_times");
                String refreshToken = bundle.getString("refresh_token");
                String avatar = bundle.getString("avatar");
                String sAvatar = bundle.getString("s_avatar");
                int loginType = bundle.getInt("login_type");

                setPropStr("UIN", uid);
                setPropStr("SESSION", accessToken);
                setPropStr("USR_NAME", username);
                setPropStr("LOGIN_TYPE", String.valueOf(loginType));

                setLoginStat(1);
                loginDone(13);
            }

            @Override
            public void onAccountInvalid() {
                UniSdkUtils.d(TAG, "onAccountInvalid");
                // An invalid account clears the props and reports logoutDone(3), the same code
                // used by onSwitchAccount.
                resetCommonProp();
                logoutDone(3);
            }

            @Override
            public void onGetUserInfoSuccess(Bundle bundle) {
            }

            @Override
            public void onGetUserInfoFailure(int code, String message) {
            }

            @Override
            public void onShareSuccess(int shareType, String message) {
                UniSdkUtils.d(TAG, "onShareSuccess, shareType=" + shareType + ", message=" + message);
                // Only success or failure reaches the base class; shareType and the messages are
                // only logged.
                shareFinished(true);
            }

            @Override
            public void onShareFailure(int shareType, int errorCode, String errorMessage) {
                UniSdkUtils.d(TAG, "onShareFailure, shareType=" + shareType + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                shareFinished(false);
            }

            @Override
            public void onQueryExchangeProductsSuccess(List<String> productsList) {
                // Answers a queryExchangeProducts request from extendFunc as a single JSON string.
                UniSdkUtils.d(TAG, "onQueryExchangeProductsSuccess, productsList=" + productsList);
                /*
                {
                "methodId": "queryExchangeProducts",
                    "status": 200,
                    "productsList": "xxx;xxx;..."
                }
                 */
                JSONObject callBack = new JSONObject();
                try {
                    callBack.put("methodId", "queryExchangeProducts");
                    callBack.put("status", 200);
                    // The product strings are joined with ';'; a null or empty list sends an empty
                    // string.
                    if (productsList != null && productsList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String productsInfo : productsList) {
                            sb.append(productsInfo).append(";");
                        }
                        // Each item is followed by ';', so the last character is dropped:
                        // ["a","b"] builds "a;b;" and sends "a;b".
                        callBack.put("productsList", sb.toString().substring(0, sb.length() - 1));
                    } else {
                        callBack.put("productsList", "");
                    }
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onQueryExchangeProductsFailure(int code, String message) {
                UniSdkUtils.d(TAG, "onQueryExchangeProductsFailure, code=" + code + ", message=" + message);
                /*
                {
                "methodId": "queryExchangeProducts",
                    "status": 199,
                    "code": 123,
                    "message": "xxxxxx"
                }
                 */
                JSONObject callBack = new JSONObject();
                try {
                    callBack.put("methodId", "queryExchangeProducts");
                    callBack.put("status", 199);
                    callBack.put("code", code);
                    callBack.put("message", message);
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveExchangeProductSuccess(String productId, String outTradeNo, String tradeNo) {
                // Answers receiveExchangeProduct from extendFunc, passing back the SDK's product
                // id, the game's order number and the SDK's trade number.
                UniSdkUtils.d(TAG, "onReceiveExchangeProductSuccess, product_id=" + productId + ", out_trade_no=" + outTradeNo + ", trade_no=" + tradeNo);
                /*
                {
                "methodId": "receiveExchangeProduct",
                    "status": 200,
                    "product_id": "xxxxxx",
                    "out_trade_no": "xxxxxx",
                    "trade_no": "xxxxxx"
                }
                 */
                JSONObject callBack = new JSONObject();
                try {
                    callBack.put("methodId", "receiveExchangeProduct");
                    callBack.put("status", 200);
                    callBack.put("product_id", productId);
                    callBack.put("out_trade_no", outTradeNo);
                    callBack.put("trade_no", tradeNo);
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveExchangeProductFailure(int code, String message) {
                // Failure reuses the status 199 layout of the other extended queries, with the SDK
                // code and message.
                UniSdkUtils.d(TAG, "onReceiveExchangeProductFailure, code=" + code + ", message=" + message);
                /*
                {
                "methodId": "receiveExchangeProduct",
                    "status": 199,
                    "code": 123,
                    "message": "xxxxxx"
                }
                 */
                JSONObject callBack = new JSONObject();
                try {
                    callBack.put("methodId", "receiveExchangeProduct");
                    callBack.put("status", 199);
                    callBack.put("code", code);
                    callBack.put("message", message);
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGameTermsSuccess(boolean enableNighttimePush) {
                UniSdkUtils.d(TAG, "onGameTermsSuccess, enable_nighttime_push=" + enableNighttimePush);
                // The choice is kept in the NIGHTTIME_PUSH prop as 1 or 0, the same prop that
                // getNightPushEnabled writes, and is also sent to the game.
                setPropInt("NIGHTTIME_PUSH", enableNighttimePush ? 1 : 0);
                JSONObject callBack = new JSONObject();
                try {
                    // All three terms outcomes share methodId showGameTerms and are told apart by
                    // the "func" field.
                    callBack.put("methodId", "showGameTerms");
                    callBack.put("func", "onGameTermsSuccess");
                    callBack.put("nighttime_push", enableNighttimePush ? 1 : 0);
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGameTermsRefuse(int code, String msg) {
                UniSdkUtils.d(TAG, "onGameTermsRefuse, code=" + code + ", msg=" + msg);
                JSONObject callBack = new JSONObject();
                try {
                    callBack.put("methodId", "showGameTerms");
                    callBack.put("func", "onGameTermsRefuse");
                    callBack.put("code", code);
                    // A refusal sends the SDK's code and message under the keys "code" and "msg".
                    callBack.put("msg", msg);
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGameTermsIgnore() {
                UniSdkUtils.d(TAG, "onGameTermsIgnore");
                JSONObject callBack = new JSONObject();
                try {
                    callBack.put("methodId", "showGameTerms");
                    callBack.put("func", "onGameTermsIgnore");
                    extendFuncCall(callBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSwitchAccount() {
                UniSdkUtils.d(TAG, "onSwitchAccount");
                // Switching account is reported like an invalid account: props cleared, then
                // logoutDone(3).
                resetCommonProp();
                logoutDone(3);
            }
        });

        // SPLASH comes from SdkMgr's props, while SPLASH_COLOR (default -1) comes from this
        // channel's props. When SPLASH is 1, finishInit is held back until the dialog calls
        // finishListener; any other value finishes init here.
        int splash = SdkMgr.getInst().getPropInt("SPLASH", 0);
        if (1 == splash) {
            UniSdkUtils.d(TAG, "start splash");
            StartupDialog.popStartup(myCtx, this, getPropInt("SPLASH_COLOR", -1));
        } else {
            mInitListner.finishInit(0);
        }
    }

    @Override
    public void finishListener() {
        // The null check covers a call made when init never stored a listener.
        if (mInitListner != null) {
            mInitListner.finishInit(0);
        }
    }

    @Override
    public void login() {
        UniSdkUtils.d(TAG, "login...");
        GameSDK.getInstance().login();
    }

    @Override
    public String getLoginSession() {
        // Before login, the session reads "not_login" while getLoginUid gives an empty string, so
        // callers must check each one differently.
        if (hasLogin()) {
            return getPropStr("SESSION");
        } else {
            return "not_login";
        }
    }

    @Override
    public String getLoginUid() {
        if (!hasLogin()) {
            return "";
        } else {
            return getPropStr("UIN");
        }
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {
        UniSdkUtils.d(TAG, "checkOrder...");
        // Must be stored before pay is started, because onPaySuccess and onPayFailure update this
        // field.
        mOrder = orderInfo;
        String cp_server_id = getPropStr("CP_SERVER_ID");
        String cp_server_name = getPropStr("USERINFO_HOSTNAME");
        // sdkPids is keyed by the string getChannel returns; a missing or empty entry falls back
        // to the generic product id. For example, a map without this channel's key leads to
        // orderInfo.getProductId().
        String sdkPid = (String) orderInfo.getSdkPids().get(getChannel());
        if (TextUtils.isEmpty(sdkPid)) {
            sdkPid = orderInfo.getProductId();
        }
        String out_trade_no = orderInfo.getOrderId();
        String notify_url = getPropStr("PAY_CB_URL");

        UniSdkUtils.d(TAG, "cp_server_id=" + cp_server_id + ", cp_server_name=" + cp_server_name + ", orderId="
                + out_trade_no + ", productID=" + sdkPid + ", notify_url=" + notify_url);
        // CP_SERVER_ID and USERINFO_HOSTNAME serve as the server id and name, PAY_CB_URL as the
        // notify URL, and the order id is passed in two argument positions.
        GameSDK.getInstance().pay(cp_server_id, cp_server_name, orderInfo.getOrderId(), sdkPid, notify_url, orderInfo.getOrderId());
    }

    @Override
    public void logout() {
        UniSdkUtils.d(TAG, "logout...");
        GameSDK.getInstance().logout();
    }

    @Override
    public void switchAccount() {
        UniSdkUtils.d(TAG, "switchAccount...");
        GameSDK.getInstance().switchAccount();
    }

    @Override
    public void openManager() {
        UniSdkUtils.d(TAG, "openManager...");
        // The manager page is the SDK's user center.
        GameSDK.getInstance().userCenter();
    }

    @Override
    public void upLoadUserInfo() {
        UniSdkUtils.d(TAG, "upLoadUserInfo...");
        // Props are passed by position: CP_SERVER_ID goes in the argument named levelName and
        // USERINFO_HOSTNAME in vipLevel. SERVER_NAME is used only by notifyZone.
        String hostName = getPropStr("SERVER_NAME");
        String uid = getPropStr("USERINFO_UID");
        String userName = getPropStr("USERINFO_NAME");
        String levelName = getPropStr("CP_SERVER_ID");
        String vipLevel = getPropStr("USERINFO_HOSTNAME");
        String actionType = getPropStr("USERINFO_STAGE");

        // Only the create-role and enter-server stages cause a call; any other USERINFO_STAGE
        // value does nothing.
        if ("USERINFO_STAGE_CREATE_ROLE".equals(actionType)) {
            UniSdkUtils.d(TAG, "createRole");
            GameSDK.getInstance().createRole(uid, userName, levelName, vipLevel);
        } else if ("USERINFO_STAGE_ENTER_SERVER".equals(actionType)) {
            UniSdkUtils.d(TAG, "notifyZone");
            GameSDK.getInstance().notifyZone(hostName, uid, userName, levelName, vipLevel);
        }
    }

    @Override
    public void extendFunc(String info) {
        try {
            // Input that is not valid JSON is caught below and only logged. An unknown or missing
            // methodId matches no branch, so nothing is called and no reply is sent.
            JSONObject jsonObject = new JSONObject(info);
            String methodId = jsonObject.optString("methodId");
            UniSdkUtils.d(TAG, "extendFunc:" + methodId);
            if ("showUserAgreement".equals(methodId)) {
                /*
                {
                "methodId": "showUserAgreement",
                    "cpServerArea": 1
                }
                 */
                int cpServerArea = jsonObject.optInt("cpServerArea", 1);
                GameSDK.getInstance().showUserAgreement(cpServerArea);
            } else if ("showPrivacyPolicy".equals(methodId)) {
                /*
                {
                "methodId": "showPrivacyPolicy",
                    "cpServerArea": 1
                }
                 */
                int cpServerArea = jsonObject.optInt("cpServerArea", 1);
                GameSDK.getInstance().showPrivacyPolicy(cpServerArea);
            } else if ("questionnaire".equals(methodId)) {
                /*
                {
                "methodId": "questionnaire",
                    "role_id": "xxx",
                    "cp_server_id": "xxx"
                }
                 */
                String uid = jsonObject.optString("role_id", getPropStr("USERINFO_UID"));
                String levelName = jsonObject.optString("cp_server_id", getPropStr("CP_SERVER_ID"));
                GameSDK.getInstance().questionnaire(uid, levelName);
            } else if ("appsflyerTrackEvent".equals(methodId)) {
                /*
                {
                "methodId": "appsflyerTrackEvent",
                    "eventName": "aftest_event_name",
                    "eventValues": "{"aftest_key_1":"aftest_value_1","aftest_key_2":"aftest_value_2"}"
                }
                 */
                String eventName = jsonObject.optString("eventName");
                String eventValues = jsonObject.optString("eventValues");
                // eventValues is itself a JSON string converted to a Map; when it is empty or
                // absent, a null map goes to the SDK.
                Map eventMap = null;
                if (!TextUtils.isEmpty(eventValues)) {
                    eventMap = StrUtil.jsonToMapList(eventValues);
                }
                GameSDK.getInstance().appsflyerTrackEvent(myCtx, eventName, eventMap);
            } else if ("firebaseTrackEvent".equals(methodId)) {
                /*
                {
                "methodId": "firebaseTrackEvent",
                    "eventName": "fbtest_event_name",
                    "eventValues": "{"fbtest_key_1":"fbtest_value_1","fbtest_key_2":"fbtest_value_2"}"
                }
                 */
                String eventName = jsonObject.optString("eventName");
                String eventValues = jsonObject.optString("eventValues");
                Map eventMap = null;
                if (!TextUtils.isEmpty(eventValues)) {
                    eventMap = StrUtil.jsonToMapList(eventValues);
                }
                GameSDK.getInstance().firebaseTrackEvent(myCtx, eventName, eventMap);
            } else if ("queryHistoryOrders".equals(methodId)) {
                /*
                {
                "methodId": "queryHistoryOrders",
                    "startTime": 0,
                    "endTime": 0,
                    "pageSize": 0,
                    "nextPageToken": "xxxxxx"
                }
                 */
                long startTime = jsonObject.optLong("startTime");
                long endTime = jsonObject.optLong("endTime");
                int pageSize = jsonObject.optInt("pageSize");
                String nextPageToken = jsonObject.optString("nextPageToken");
                GameSDK.getInstance().queryHistoryOrders(startTime, endTime, pageSize, nextPageToken);
            } else if ("showNotice".equals(methodId)) {
                /*
                {
                "methodId": "showNotice",
                    "url": "xxxxxx"
                }
                 */
                String url = jsonObject.optString("url");
                // A missing url passes an empty string.
                GameSDK.getInstance().showNotice(url);
            } else if ("customerService".equals(methodId)) {
                /*
                {
                "methodId": "customerService"
                }
                 */
                GameSDK.getInstance().customerService();
            } else if ("queryExchangeProducts".equals(methodId)) {
                /*
                {
                "methodId": "queryExchangeProducts"
                }
                 */
                GameSDK.getInstance().queryExchangeProducts();
            } else if ("receiveExchangeProduct".equals(methodId)) {
                /*
                {
                "methodId": "receiveExchangeProduct",
                    "cp_server_id": "xxxxxx",
                    "cp_server_name": "xxxxxx",
                    "product_id": "xxxxxx",
                    "order_id": "xxxxxx"
                }
                 */
                String cpServerId = jsonObject.optString("cp_server_id", getPropStr("CP_SERVER_ID"));
                String cpServerName = jsonObject.optString("cp_server_name", getPropStr("USERINFO_HOSTNAME"));
                String notifyUrl = getPropStr("PAY_CB_URL");
                String orderId = jsonObject.optString("order_id");
                String productId = jsonObject.optString("product_id");
                // order_id fills two argument positions, matching the pay call in checkOrder; the
                // result arrives through onReceiveExchangeProductSuccess or
                // onReceiveExchangeProductFailure.
                GameSDK.getInstance().receiveExchangeProduct(cpServerId, cpServerName, orderId, productId, notifyUrl, orderId);
            } else if ("setNightPushEnabled".equals(methodId)) {
                /*
                {
                "methodId": "setNightPushEnabled",
                    "enable": true
                }
                 */
                boolean enable = jsonObject.optBoolean("enable");
                GameSDK.getInstance().setNightPushEnabled(enable);
            } else if ("getNightPushEnabled".equals(methodId)) {
                /*
                {
                "methodId": "getNightPushEnabled"
                }
                 */
                boolean enableNighttimePush = GameSDK.getInstance().getNightPushEnabled();
                setPropInt("NIGHTTIME_PUSH", enableNighttimePush ? 1 : 0);
            } else if ("getGameSDKUdid".equals(methodId)) {
                /*
                {
                "methodId": "getGameSDKUdid"
                }
                 */
                String udid = GameSDK.getInstance().getUDID();
                setPropStr("GAMESDK_UDID", udid);
            } else if ("showGameTerms".equals(methodId)) {
                /*
                {
                "methodId": "showGameTerms"
                }
                 */
                showGameTerms();
            }
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
        }
    }

    private void showGameTerms() {
        UniSdkUtils.d(TAG, "showGameTerms...");
        GameSDK.getInstance().showGameTerms();
    }

    // Share channels: 108 Facebook, 111 Twitter, 304 Kakao Story
    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.d(TAG, "shareInfo=" + shareInfo);
        // A null context or null shareInfo fails at once through shareFinished(false); otherwise
        // the result comes from onShareSuccess or onShareFailure.
        if (myCtx == null) {
            UniSdkUtils.d(TAG, "myCtx is null");
            shareFinished(false);
            return;
        }

        if (shareInfo == null) {
            UniSdkUtils.d(TAG, "shareInfo is null");
            shareFinished(false);
            return;
        }

        String text = shareInfo.getText();
        String image = shareInfo.getImage();
        String link = shareInfo.getLink();

        // The channel number picks the SDK share call, and the share type picks its overload;
        // other channels or types make no SDK call.
        if (shareInfo.getShareChannel() == 108) {
            if ("TYPE_IMAGE".equals(shareInfo.getType())) {
                if (TextUtils.isEmpty(image)) {
                    UniSdkUtils.d(TAG, "image is empty");
                    shareFinished(false);
                    return;
                }
                Uri uri = Uri.fromFile(new File(image));
                UniSdkUtils.d(TAG, "myUri=" + uri.toString());
                GameSDK.getInstance().facebookShare(act, uri);
            } else if ("TYPE_TEXT_ONLY".equals(shareInfo.getType())) {
                GameSDK.getInstance().facebookShare(act, text);
            }
        } else if (shareInfo.getShareChannel() == 111) {
            if ("TYPE_IMAGE".equals(shareInfo.getType())) {
                if (TextUtils.isEmpty(image)) {
                    UniSdkUtils.d(TAG, "image is empty");
                    shareFinished(false);
                    return;
                }
                Uri uri = Uri.fromFile(new File(image));
                UniSdkUtils.d(TAG, "myUri=" + uri.toString());
                // Unlike channel 108, the text is sent together with the image.
                GameSDK.getInstance().twitterShare(act, text, uri);
            } else if ("TYPE_TEXT_ONLY".equals(shareInfo.getType())) {
                GameSDK.getInstance().twitterShare(act, text);
            }
        } else if (shareInfo.getShareChannel() == 304) {
            if ("TYPE_IMAGE".equals(shareInfo.getType())) {
                if (TextUtils.isEmpty(image)) {
                    UniSdkUtils.d(TAG, "image is empty, share fail");
                    shareFinished(false);
                    return;
                }
                // The image field may hold several paths separated by ';'. For example,
                // "a.png;b.png" becomes two File objects, with no check that the files exist.
                String[] urls = image.split(";");
                List<File> fileList = new ArrayList<>();
                for (String url : urls) {
                    File myFile = new File(url);
                    fileList.add(myFile);
                }
                GameSDK.getInstance().kakaoStoryShare(act, text, fileList);
            } else if ("TYPE_LINK".equals(shareInfo.getType())) {
                GameSDK.getInstance().kakaoStoryShare(act, text, link);
            } else if ("TYPE_TEXT_ONLY".equals(shareInfo.getType())) {
                GameSDK.getInstance().kakaoStoryShare(act, text);
            }
        }
    }

    @Override
    public void sdkOnResume() {
        UniSdkUtils.d(TAG, "sdkOnResume");
        // Resume and pause are forwarded to the SDK only after init has set act.
        if (act != null) {
            GameSDK.getInstance().appOnline(act);
        }
    }

    @Override
    public void sdkOnPause() {
        UniSdkUtils.d(TAG, "sdkOnPause");
        if (act != null) {
            GameSDK.getInstance().appOffline(act);
        }
    }

    @Override
    public void exit() {
        UniSdkUtils.d(TAG, "exit");
        if (act != null) {
            // exit only forwards to appDestroy, and only after init.
            GameSDK.getInstance().appDestroy(act);
        }
    }

    /**
     * Takes alternating keys and values. For example, ("func","a","step","b") becomes
     * {"func":"a","step":"b"}. With an odd count the last key is skipped, since the loop stops at
     * length-1. putOpt drops any pair whose key or value is null. Any Throwable is caught and
     * logged as a warning, so logging never stops the callback that calls it.
     */
    private void saveClientLog(String... info) {
        JSONObject joj_info = new JSONObject();
        try {
            if (null != info && 1 < info.length) {
                for (int i = 0; i < info.length - 1; i += 2) {
                    joj_info.putOpt(info[i], info[i + 1]);
                }
            }

            // The JSON text goes to the base implementation with a null first argument.
            super.saveClientLog(null, joj_info.toString());
        }catch (Throwable e){
            UniSdkUtils.w(TAG, e.getMessage());
        }
    }

    @Override
    public String getChannel() {
        // This string is also the key used to look up the channel product id in checkOrder.
        return "bilibili_common";
    }

    @Override
    public String getSDKVersion(String s) {
        // The parameter is ignored; the SDK_VERSION constant is always returned.
        return SDK_VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        return "2.6.2(2)";
    }
}
