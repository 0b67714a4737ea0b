/*
 * init must run before any other call, since nearly every method reads the stored activity or
 * callback without a null check. Server calls run on the caller's thread. A ServerException
 * becomes the matching Failure callback with its code and message, while failed reports and page
 * lookups are only logged. The night-push choice lives in the private preferences file "gs_sdk",
 * which the terms dialog both reads and writes. appDestroy clears the activity and callback again.
 */
package com.gs.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.appsflyer.AppsFlyerLib;
import com.base.commonlib.udid.MmcId;
import com.base.commonlib.udid.UsbId;
import com.base.router.Router;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.service.IAdJustService;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.server.GSServer;
import com.gs.server.GSServer.ServerException;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The GS game SDK's entry point. init keeps the activity, the game's ids and its callback; every
 * later call reports its result through that callback. Account, billing and page calls go to the
 * GS server, shares to ShareHelper, session tracking to the adjust service.
 */
public class GameSDK {
    private static final String TAG = GameSDK.class.getSimpleName();
    private static final String PREFS = "gs_sdk";
    private static final String KEY_NIGHT_PUSH = "nighttime_push";
    /**
     * The code that onGameTermsRefuse receives when the player presses the refuse button.
     */
    private static final int CODE_TERMS_REFUSED = 1;

    private static GameSDK sInstance;

    private Activity activity;
    private GSCallback callback;
    private String merchantId;
    private String appId;
    private String serverId;
    private String appKey;

    public static synchronized GameSDK getInstance() {
        if (sInstance == null) {
            sInstance = new GameSDK();
        }
        return sInstance;
    }

    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey, GSCallback callback) {
        // appKey is left out of the log, though it is kept and sent with login.
        LogUtils.d(TAG, "init merchantId=" + merchantId + ", appId=" + appId + ", serverId=" + serverId);
        this.activity = activity;
        this.merchantId = merchantId;
        this.appId = appId;
        this.serverId = serverId;
        this.appKey = appKey;
        this.callback = callback;
        // The same callback goes to GSCallbackHelper, which passes share results on.
        GSCallbackHelper.setCallback(callback);
        // Router.init only acts on its first call, so a later init keeps the first router and its
        // application context.
        Router.init(activity);
        ShareHelper.init(activity, activity.getApplication());
    }

    public void login() {
        try {
            // The stored ids and the device id go to the server; the Bundle it returns reaches the
            // game unchanged.
            callback.onLoginSuccess(GSServer.getInstance().login(merchantId, appId, serverId, appKey, getUDID()));
        } catch (ServerException e) {
            callback.onLoginFailure(e.code, e.getMessage());
        }
    }

    public void logout() {
        // logout and switchAccount make the same server call and differ only in which callback
        // fires.
        GSServer.getInstance().logout();
        callback.onLogout();
    }

    public void switchAccount() {
        GSServer.getInstance().logout();
        callback.onSwitchAccount();
    }

    /** Opens the user center; a guest account is bound there and reported as upgraded. */
    public void userCenter() {
        try {
            // The page opens first; a ServerException from either this call or bindAccount then
            // reports onAccountInvalid, even when the page is already showing.
            openPage(GSServer.getInstance().page(appId, "user_center", true));
            Bundle upgraded = GSServer.getInstance().bindAccount();
            // A null result means nothing was bound, and the game hears nothing.
            if (upgraded != null) {
                callback.onUserUpgrade(upgraded);
            }
        } catch (ServerException e) {
            LogUtils.d(TAG, "userCenter: " + e.getMessage());
            callback.onAccountInvalid();
        }
    }

    public void pay(String serverId, String serverName, String outTradeNo, String productId, String notifyUrl, String extension) {
        // serverName and extension only reach the log; the server call does not take them.
        LogUtils.d(TAG, "pay serverName=" + serverName + ", extension=" + extension);
        try {
            String[] paid = GSServer.getInstance().pay(serverId, outTradeNo, productId, notifyUrl);
            // The two returned strings fill outTradeNo and orderNo in that order.
            callback.onPaySuccess(paid[0], paid[1]);
        } catch (ServerException e) {
            callback.onPayFailure(e.code, e.getMessage());
        }
    }

    public void queryHistoryOrders(long startTime, long endTime, int pageSize, String nextPageToken) {
        try {
            String[] page = GSServer.getInstance().historyOrders(startTime, endTime, pageSize, nextPageToken);
            // page[0] carries the orders and page[1] the next-page token.
            callback.onQueryHistoryOrdersSuccess(page[0], page[1]);
        } catch (ServerException e) {
            callback.onQueryHistoryOrdersFailure(e.code, e.getMessage());
        }
    }

    public void queryExchangeProducts() {
        try {
            callback.onQueryExchangeProductsSuccess(GSServer.getInstance().exchangeProducts());
        } catch (ServerException e) {
            callback.onQueryExchangeProductsFailure(e.code, e.getMessage());
        }
    }

    public void receiveExchangeProduct(String serverId, String serverName, String outTradeNo, String productId, String notifyUrl, String extension) {
        // serverName, notifyUrl and extension are only logged here.
        LogUtils.d(TAG, "receiveExchangeProduct serverName=" + serverName + ", notifyUrl=" + notifyUrl + ", extension=" + extension);
        try {
            String[] received = GSServer.getInstance().receiveExchangeProduct(serverId, outTradeNo, productId);
            // The three strings map in order to productId, outTradeNo and tradeNo.
            callback.onReceiveExchangeProductSuccess(received[0], received[1], received[2]);
        } catch (ServerException e) {
            callback.onReceiveExchangeProductFailure(e.code, e.getMessage());
        }
    }

    public void createRole(String roleId, String roleName, String serverId, String serverName) {
        // The values go to the server in the order given, after the event name.
        report("createRole", roleId, roleName, serverId, serverName);
    }

    public void notifyZone(String zoneName, String roleId, String roleName, String serverId, String serverName) {
        report("notifyZone", zoneName, roleId, roleName, serverId, serverName);
    }

    /**
     * A failed report is only logged; the game gets no callback.
     */
    private void report(String event, String... values) {
        try {
            GSServer.getInstance().report(event, values);
        } catch (ServerException e) {
            LogUtils.d(TAG, event + ": " + e.getMessage());
        }
    }

    public void showUserAgreement(int area) {
        // The query alternates names and values, so area 2 is sent as the pair "area", "2".
        showPage("agreement", false, "area", String.valueOf(area));
    }

    public void showPrivacyPolicy(int area) {
        showPage("privacy", false, "area", String.valueOf(area));
    }

    public void questionnaire(String roleId, String serverId) {
        showPage("questionnaire", true, "role_id", roleId, "server_id", serverId);
    }

    public void customerService() {
        showPage("customer_service", true);
    }

    public void showNotice(String url) {
        openPage(url);
    }

    /**
     * needsSession is passed to the server's page lookup; when the lookup fails nothing opens and
     * only the log shows it.
     */
    private void showPage(String name, boolean needsSession, String... query) {
        try {
            openPage(GSServer.getInstance().page(appId, name, needsSession, query));
        } catch (ServerException e) {
            LogUtils.d(TAG, name + ": " + e.getMessage());
        }
    }

    private void openPage(String url) {
        LogUtils.d(TAG, "open " + url);
        // ACTION_VIEW lets whichever app handles the URL open it, started from the stored game
        // activity.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }

    public void firebaseTrackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // With no event values Firebase gets a null Bundle. Otherwise each value becomes text: an
        // Integer 5 is stored as "5" and a null value as "null".
        Bundle params = null;
        if (eventValues != null) {
            params = new Bundle();
            for (Map.Entry<String, Object> entry : eventValues.entrySet()) {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

    public void setNightPushEnabled(boolean enable) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // getNightPushEnabled sees it right away.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_NIGHT_PUSH, enable).apply();
    }

    public boolean getNightPushEnabled() {
        // false until the player has accepted the terms or the game has set it.
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_NIGHT_PUSH, false);
    }

    /** The device's id: the USB serial or a serial property, else the mmc card's id. */
    public String getUDID() {
        String udid = UsbId.getMyUsbId();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the second source.
        if (TextUtils.isEmpty(udid)) {
            udid = MmcId.getMyMmmcId();
        }
        return udid;
    }

    /** Asks the player to accept the game's terms, with the choice of night-time pushes. */
    public void showGameTerms() {
        final CheckBox nightPush = new CheckBox(activity);
        nightPush.setText(ResourceUtil.getString(activity, "gs_string_terms_night_push"));
        // The box starts with the stored choice, so reopening the dialog shows the last answer.
        nightPush.setChecked(getNightPushEnabled());
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString(activity, "gs_string_terms_title"))
                .setMessage(ResourceUtil.getString(activity, "gs_string_terms_message"))
                .setView(nightPush)
                .setPositiveButton(ResourceUtil.getString(activity, "gs_string_terms_accept"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving before the callback lets a game that reads getNightPushEnabled
                        // inside onGameTermsSuccess see the new value.
                        setNightPushEnabled(nightPush.isChecked());
                        callback.onGameTermsSuccess(nightPush.isChecked());
                    }
                })
                .setNegativeButton(ResourceUtil.getString(activity, "gs_string_terms_refuse"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onGameTermsRefuse(CODE_TERMS_REFUSED, ResourceUtil.getString(activity, "gs_string_terms_refused"));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Closing the dialog without a button, for example with back, ends here
                        // rather than in refuse.
                        callback.onGameTermsIgnore();
                    }
                })
                .show();
    }

    public void facebookShare(Activity activity, String text) {
        // The share methods pass the given activity, not the one init stored.
        ShareHelper.facebookShare(activity, text);
    }

    public void facebookShare(Activity activity, Uri uri) {
        ShareHelper.facebookShare(activity, uri);
    }

    public void twitterShare(Activity activity, String text) {
        ShareHelper.twitterShare(activity, text);
    }

    public void twitterShare(Activity activity, String text, Uri uri) {
        ShareHelper.twitterShareImage(activity, text, uri);
    }

    public void kakaoStoryShare(Activity activity, String text) {
        ShareHelper.kakaoStoryShareContent(activity, text);
    }

    public void kakaoStoryShare(Activity activity, String text, String link) {
        ShareHelper.kakaoStoryShareContentAndLink(activity, text, link);
    }

    public void kakaoStoryShare(Activity activity, String text, List<File> files) {
        ShareHelper.kakaoStoryShareContentAndFiles(activity, text, files);
    }

    public void appOnline(Activity activity) {
        // The first lookup makes the router create the adjust service and call its init; a null
        // result skips the call quietly. Router.getInstance is null until init has run.
        IAdJustService adjust = Router.getInstance().navigation(IAdJustService.class);
        if (adjust != null) {
            adjust.onResume();
        }
    }

    public void appOffline(Activity activity) {
        IAdJustService adjust = Router.getInstance().navigation(IAdJustService.class);
        if (adjust != null) {
            adjust.onPause();
        }
    }

    /** Ends what init started: the game's activity and callback are let go. */
    public void appDestroy(Activity activity) {
        LogUtils.d(TAG, "appDestroy");
        // Share results that arrive after this point reach nobody. The router and this singleton
        // stay alive.
        GSCallbackHelper.setCallback(null);
        this.activity = null;
        this.callback = null;
    }
}
