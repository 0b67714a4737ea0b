/*
 * Tests SdkBilibiliCommon against the GSServer singleton, which is cleared by reflection before
 * each test. Answers to the game are read from lines logged under "UniSDK host", such as
 * loginDone, checkOrderDone, logoutDone, extendFuncCall and shareFinished, and the server's work
 * from lines under "GSServer". Opened pages are read from the intents the activity started. setUp
 * sets the channel properties, and most tests call init before anything else.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.base.commonlib.udid.UsbId;
import com.base.facebook.FaceBookShareActivity;
import com.gs.server.GSServer;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.ShareInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private Activity activity;
    private SdkBilibiliCommon channel;
    /**
     * Collects every finishInit code in call order, so a delayed callback shows up as a missing
     * entry.
     */
    private final List<Integer> initCodes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears GSServer's static instance, so orders, sessions or billing from an earlier test
        // are not reused.
        resetStatic(GSServer.class, "sInstance");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new SdkBilibiliCommon(activity);
        channel.setPropStr("CPID", "1001");
        channel.setPropStr("APPID", "2002");
        channel.setPropStr("SERVER_ID", "3003");
        channel.setPropStr("APP_KEY", "key");
        channel.setPropStr("PAY_CB_URL", "http://localhost/notify");
        channel.setPropStr("CP_SERVER_ID", "7");
        channel.setPropStr("USERINFO_HOSTNAME", "seven");
    }

    /**
     * Sets a static field, private or not, to null through reflection; a renamed field makes it
     * throw NoSuchFieldException.
     */
    static void resetStatic(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private void init() {
        channel.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
                initCodes.add(code);
            }
        });
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static String lastHost() {
        List<String> host = logs("UniSDK host");
        // Answers null when the host has been told nothing yet, which the last test relies on.
        return host.isEmpty() ? null : host.get(host.size() - 1);
    }

    private JSONObject extend(String json) throws Exception {
        channel.extendFunc(json);
        String last = lastHost();
        // The answer is cut out of the host line: for "extendFuncCall({\"status\":200})" the
        // prefix and the final ")" are dropped, leaving {"status":200} to parse.
        return new JSONObject(last.substring("extendFuncCall(".length(), last.length() - 1));
    }

    private String openedPage() {
        // Removes the newest started intent and answers its data URL; it throws a
        // NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private void payPaid() {
        // Installs billing whose charge always succeeds, so every order checked afterwards counts
        // as paid.
        GSServer.getInstance().setBilling(new GSServer.Billing() {
            @Override
            public boolean charge(String uid, String productId) {
                return true;
            }
        });
    }

    @Test
    public void initFinishesAtOnceOrAfterTheSplash() {
        // Without SPLASH, code 0 arrives during init; with SPLASH set to 1, it arrives only after
        // the main looper moves on two seconds.
        init();
        assertEquals("[0]", initCodes.toString());

        channel.setPropInt("SPLASH", 1);
        init();
        assertEquals(1, initCodes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[0, 0]", initCodes.toString());
    }

    @Test
    public void loginFillsTheSessionAndFailuresMapToOneOrTen() {
        init();
        channel.login();
        assertEquals("loginDone(0) uid=" + channel.getLoginUid() + ", session=" + channel.getPropStr("SESSION"), lastHost());
        // A guest login gives a nine-character uid, names the user "guest_" plus that uid and sets
        // LOGIN_TYPE to "0".
        assertEquals(9, channel.getLoginUid().length());
        assertEquals("guest_" + channel.getLoginUid(), channel.getPropStr("USR_NAME"));
        assertEquals("0", channel.getPropStr("LOGIN_TYPE"));

        // An empty APP_KEY reports code 1, yet SESSION stays set.
        channel.setPropStr("APP_KEY", "");
        init();
        channel.login();
        assertTrue(lastHost().startsWith("loginDone(1)"));
        assertNotNull(channel.getPropStr("SESSION"));

        channel.setPropStr("APP_KEY", "key");
        // An empty CPID reports code 10 with an empty uid, the session "not_login" and no UIN.
        channel.setPropStr("CPID", "");
        init();
        channel.login();
        assertEquals("loginDone(10) uid=, session=not_login", lastHost());
        assertNull(channel.getPropStr("UIN"));
    }

    @Test
    public void checkOrderAnswersUnpaidFailedOrPaid() {
        init();
        OrderInfo order = new OrderInfo("gem_60", "o-1");
        // Before login the order fails with status 3, "no valid session".
        channel.checkOrder(order);
        assertEquals(3, order.getOrderStatus());
        assertEquals("no valid session", order.getOrderErrReason());

        channel.login();
        // The pid stored under "bilibili_common" replaces the product id sent to the server; with
        // no billing set, the order stays unpaid, status 11.
        order.getSdkPids().put("bilibili_common", "bili_gem_60");
        channel.checkOrder(order);
        assertEquals(11, order.getOrderStatus());
        assertTrue(logs("GSServer").toString().contains("product=bili_gem_60"));
        assertEquals("checkOrderDone(o-1, status=11, reason=the order was not paid)", lastHost());

        payPaid();
        OrderInfo paid = new OrderInfo("gem_60", "o-2");
        // An empty channel pid falls back to the order's own product id, "gem_60".
        paid.getSdkPids().put("bilibili_common", "");
        channel.checkOrder(paid);
        assertEquals(2, paid.getOrderStatus());
        assertTrue(logs("GSServer").toString().contains("product=gem_60, paid=true"));
    }

    @Test
    public void logoutAndSwitchAccountClearTheSession() {
        init();
        channel.login();
        // logout reports code 0, and switchAccount reports code 3 and clears the uid.
        channel.logout();
        assertEquals("logoutDone(0)", lastHost());
        assertEquals("not_login", channel.getLoginSession());

        channel.login();
        channel.switchAccount();
        assertEquals("logoutDone(3)", lastHost());
        assertEquals("", channel.getLoginUid());
    }

    @Test
    public void openManagerBindsTheGuestOrReportsAnInvalidAccount() {
        init();
        // Without a login, openManager reports logoutDone(3).
        channel.openManager();
        assertEquals("logoutDone(3)", lastHost());

        channel.login();
        String uid = channel.getLoginUid();
        // The first call after a guest login opens user_center, reports loginDone(13) and sets
        // LOGIN_TYPE to "1"; the second call only opens the page, and the unchanged count proves
        // that nothing is reported.
        channel.openManager();
        assertTrue(openedPage().contains("user_center?app_id=2002&uid=" + uid));
        assertTrue(lastHost().startsWith("loginDone(13) uid=" + uid));
        assertEquals("1", channel.getPropStr("LOGIN_TYPE"));

        int reported = logs("UniSDK host").size();
        channel.openManager();
        assertTrue(openedPage().contains("user_center"));
        assertEquals(reported, logs("UniSDK host").size());
    }

    @Test
    public void upLoadUserInfoReportsCreateRoleAndEnterServerOnly() {
        init();
        channel.login();
        channel.setPropStr("USERINFO_UID", "r1");
        channel.setPropStr("USERINFO_NAME", "hero");
        channel.setPropStr("SERVER_NAME", "zone-a");
        channel.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_CREATE_ROLE");
        // Only the create-role and enter-server stages reach the server; level-up sends nothing.
        // Each report carries the role id, name, CP_SERVER_ID and USERINFO_HOSTNAME, and
        // enter-server puts SERVER_NAME first.
        channel.upLoadUserInfo();
        channel.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_ENTER_SERVER");
        channel.upLoadUserInfo();
        channel.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_LEVEL_UP");
        channel.upLoadUserInfo();
        String uid = channel.getLoginUid();
        List<String> reports = new ArrayList<>();
        for (String line : logs("GSServer")) {
            if (line.startsWith("report")) {
                reports.add(line);
            }
        }
        assertEquals("[report createRole uid=" + uid + " r1,hero,7,seven, report notifyZone uid=" + uid + " zone-a,r1,hero,7,seven]",
                reports.toString());
    }

    @Test
    public void extendFuncOpensThePagesOfTheServer() throws Exception {
        init();
        // cpServerArea fills area=2; without it the page uses area=1. showNotice opens the URL as
        // given, and customerService opens nothing until a login exists.
        channel.extendFunc("{\"methodId\":\"showUserAgreement\",\"cpServerArea\":2}");
        assertEquals("http://localhost/gs/agreement?app_id=2002&area=2", openedPage());
        channel.extendFunc("{\"methodId\":\"showPrivacyPolicy\"}");
        assertEquals("http://localhost/gs/privacy?app_id=2002&area=1", openedPage());
        channel.extendFunc("{\"methodId\":\"showNotice\",\"url\":\"http://localhost/notice/3\"}");
        assertEquals("http://localhost/notice/3", openedPage());
        channel.extendFunc("{\"methodId\":\"customerService\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        channel.login();
        channel.setPropStr("USERINFO_UID", "r9");
        // role_id comes from USERINFO_UID and server_id from the request's cp_server_id.
        channel.extendFunc("{\"methodId\":\"questionnaire\",\"cp_server_id\":\"s2\"}");
        assertTrue(openedPage().endsWith("questionnaire?app_id=2002&uid=" + channel.getLoginUid() + "&role_id=r9&server_id=s2"));
        channel.extendFunc("{\"methodId\":\"customerService\"}");
        assertTrue(openedPage().endsWith("customer_service?app_id=2002&uid=" + channel.getLoginUid()));
    }

    @Test
    public void extendFuncTracksEventsAndIgnoresMalformedJson() {
        init();
        // eventValues is a JSON object written as a string inside the request, hence the extra
        // escaping; the string "5" and the number 6 both log as plain values, and a missing
        // eventValues logs {}.
        channel.extendFunc("{\"methodId\":\"appsflyerTrackEvent\",\"eventName\":\"af_level\",\"eventValues\":\"{\\\"level\\\":\\\"5\\\"}\"}");
        assertTrue(logs("AppsFlyer").get(0).startsWith("event af_level {level=5}"));
        channel.extendFunc("{\"methodId\":\"firebaseTrackEvent\",\"eventName\":\"fb_level\",\"eventValues\":\"{\\\"level\\\":6}\"}");
        channel.extendFunc("{\"methodId\":\"firebaseTrackEvent\",\"eventName\":\"fb_open\"}");
        assertTrue(logs("FirebaseAnalytics").get(0).startsWith("event fb_level {level=6}"));
        assertTrue(logs("FirebaseAnalytics").get(1).startsWith("event fb_open {}"));

        int before = logs("UniSDK host").size();
        // Malformed JSON sends nothing to the host and only logs the JSONException under the
        // channel tag.
        channel.extendFunc("{methodId:");
        assertEquals(before, logs("UniSDK host").size());
        assertTrue(logs("UniSdk bilibili_common").get(logs("UniSdk bilibili_common").size() - 1).startsWith("extendFunc JSONException"));
    }

    @Test
    public void extendFuncAnswersOrdersAndExchangeProducts() throws Exception {
        init();
        // Without a session the query answers status 199 with CODE_NO_SESSION.
        JSONObject noSession = extend("{\"methodId\":\"queryHistoryOrders\"}");
        assertEquals(199, noSession.getInt("status"));
        assertEquals(GSServer.CODE_NO_SESSION, noSession.getInt("code"));

        channel.login();
        assertEquals("", extend("{\"methodId\":\"queryExchangeProducts\"}").getString("productsList"));
        // o-1 is checked before billing exists and so stays unpaid, while o-2 and o-3 are paid;
        // all three appear in the history.
        channel.checkOrder(new OrderInfo("a", "o-1"));
        payPaid();
        channel.checkOrder(new OrderInfo("b", "o-2"));
        channel.checkOrder(new OrderInfo("c", "o-3"));

        // With pageSize 2, the first page holds a and b with a token, and the second page holds c
        // with an empty token; endTime 1 filters everything out.
        JSONObject first = extend("{\"methodId\":\"queryHistoryOrders\",\"pageSize\":2}");
        assertEquals(200, first.getInt("status"));
        JSONArray orders = new JSONArray(first.getString("orders"));
        assertEquals("a", orders.getJSONObject(0).getString("product_id"));
        assertFalse(orders.getJSONObject(0).getBoolean("paid"));
        assertEquals(2, orders.length());
        JSONObject second = extend("{\"methodId\":\"queryHistoryOrders\",\"pageSize\":2,\"nextPageToken\":\"" + first.getString("nextPageToken") + "\"}");
        assertEquals("c", new JSONArray(second.getString("orders")).getJSONObject(0).getString("product_id"));
        assertEquals("", second.getString("nextPageToken"));
        assertEquals("[]", extend("{\"methodId\":\"queryHistoryOrders\",\"endTime\":1}").getString("orders"));

        // Only paid orders can be exchanged, listed as "b;c". Receiving c echoes order_id as
        // out_trade_no and removes c, so a second attempt gets CODE_NO_PRODUCT.
        assertEquals("b;c", extend("{\"methodId\":\"queryExchangeProducts\"}").getString("productsList"));
        JSONObject received = extend("{\"methodId\":\"receiveExchangeProduct\",\"product_id\":\"c\",\"order_id\":\"g-9\"}");
        assertEquals(200, received.getInt("status"));
        assertEquals("g-9", received.getString("out_trade_no"));
        assertTrue(received.getString("trade_no").startsWith("GS"));
        assertEquals("b", extend("{\"methodId\":\"queryExchangeProducts\"}").getString("productsList"));
        JSONObject again = extend("{\"methodId\":\"receiveExchangeProduct\",\"product_id\":\"c\",\"order_id\":\"g-9\"}");
        assertEquals(199, again.getInt("status"));
        assertEquals(GSServer.CODE_NO_PRODUCT, again.getInt("code"));
    }

    @Test
    public void extendFuncKeepsNightPushAndAnswersTheDeviceId() throws Exception {
        init();
        // The flag is stored in the NIGHTTIME_PUSH property as 1 or 0; the -1 default tells an
        // unset value apart.
        channel.extendFunc("{\"methodId\":\"setNightPushEnabled\",\"enable\":true}");
        channel.extendFunc("{\"methodId\":\"getNightPushEnabled\"}");
        assertEquals(1, channel.getPropInt("NIGHTTIME_PUSH", -1));
        channel.extendFunc("{\"methodId\":\"setNightPushEnabled\",\"enable\":false}");
        channel.extendFunc("{\"methodId\":\"getNightPushEnabled\"}");
        assertEquals(0, channel.getPropInt("NIGHTTIME_PUSH", -1));

        // The cached USB id is cleared before and after, so getGameSDKUdid reads the new serial
        // and later tests do not inherit it.
        resetStatic(UsbId.class, "sUsbId");
        ShadowSystemProperties.override("ro.serialno", "R58M40ABCDE");
        channel.extendFunc("{\"methodId\":\"getGameSDKUdid\"}");
        assertEquals("R58M40ABCDE", channel.getPropStr("GAMESDK_UDID"));
        resetStatic(UsbId.class, "sUsbId");
    }

    @Test
    public void showGameTermsAnswersAcceptRefuseAndIgnore() throws Exception {
        init();
        channel.extendFunc("{\"methodId\":\"showGameTerms\"}");
        // The dialog's view is a CheckBox. Checking it and pressing the positive button answers
        // onGameTermsSuccess with nighttime_push 1, the negative button answers onGameTermsRefuse
        // with code 1, and cancelling answers onGameTermsIgnore. Each answer is posted, hence the
        // looper idles.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shadowOf(dialog).getView()).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("extendFuncCall({\"methodId\":\"showGameTerms\",\"func\":\"onGameTermsSuccess\",\"nighttime_push\":1})", lastHost());
        assertEquals(1, channel.getPropInt("NIGHTTIME_PUSH", -1));

        channel.extendFunc("{\"methodId\":\"showGameTerms\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastHost().contains("\"func\":\"onGameTermsRefuse\",\"code\":1"));

        channel.extendFunc("{\"methodId\":\"showGameTerms\"}");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("extendFuncCall({\"methodId\":\"showGameTerms\",\"func\":\"onGameTermsIgnore\"})", lastHost());
    }

    @Test
    public void shareReachesFacebookAndRefusesMissingInput() {
        init();
        ShareInfo link = new ShareInfo(108, "TYPE_TEXT_ONLY");
        link.setText("https://localhost/invite");
        channel.share(link);
        Intent helper = shadowOf(activity).getNextStartedActivity();
        // The result only arrives once the helper activity is built from the recorded intent.
        Robolectric.buildActivity(FaceBookShareActivity.class, helper).setup();
        assertEquals("shareFinished(true)", lastHost());

        // A null ShareInfo or an image share without an image fails at once and starts no
        // activity.
        channel.share(null);
        assertEquals("shareFinished(false)", lastHost());
        channel.share(new ShareInfo(304, "TYPE_IMAGE"));
        assertEquals("shareFinished(false)", lastHost());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resumePauseAndExitDriveTheAdjustSession() {
        // Before init, resume logs nothing to Adjust; after init, resume and pause log a session
        // start and then a session end.
        channel.sdkOnResume();
        assertTrue(logs("Adjust").isEmpty());
        init();
        channel.sdkOnResume();
        channel.sdkOnPause();
        List<String> adjust = logs("Adjust");
        assertTrue(adjust.get(adjust.size() - 2).startsWith("session start #"));
        assertTrue(adjust.get(adjust.size() - 1).startsWith("session end #"));

        ShareInfo link = new ShareInfo(108, "TYPE_TEXT_ONLY");
        link.setText("https://localhost/invite");
        channel.share(link);
        channel.exit();
        // The share's helper runs only after exit, and lastHost stays null, so no shareFinished,
        // or any other host line, is ever reported.
        Robolectric.buildActivity(FaceBookShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertNull(lastHost());
    }
}
