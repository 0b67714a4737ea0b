/*
 * Plays the game's host for the channel. It builds an activity and a SdkBilibiliCommon, sets the
 * properties the channel reads, then calls init, login, checkOrder and a Facebook share in that
 * order. It prints each answer next to the channel's own log lines. Nothing is asserted.
 */
package com.netease.ntunisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.base.facebook.FaceBookShareActivity;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the channel host: creates the game's activity and the channel, sets its properties, then
 * calls init, login, checkOrder and a Facebook share, and prints what comes back.
 * Run: mvn -B test -Dtest=ChannelExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    @Test
    public void run() {
        // Sends Robolectric log output to stdout, so the channel's lines appear next to the host's
        // prints instead of staying only in memory.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBilibiliCommon channel = new SdkBilibiliCommon(activity);
        // ChannelTest shows that login reports failure code 1 when APP_KEY is empty and code 10
        // when CPID is empty, so these are set before init and login.
        channel.setPropStr("CPID", "1001");
        channel.setPropStr("APPID", "2002");
        channel.setPropStr("SERVER_ID", "3003");
        channel.setPropStr("APP_KEY", "example-app-key");
        channel.setPropStr("PAY_CB_URL", "http://localhost/pay/notify");
        channel.setPropStr("CP_SERVER_ID", "1");
        channel.setPropStr("USERINFO_HOSTNAME", "server one");

        channel.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
                System.out.println("host: init finished, code " + code);
            }
        });

        channel.login();
        System.out.println("host: login uid=" + channel.getLoginUid() + ", session=" + channel.getLoginSession());

        OrderInfo order = new OrderInfo("gem_60", "example-order-1");
        // checkOrder writes its status and reason into the given OrderInfo instead of returning
        // them.
        channel.checkOrder(order);
        System.out.println("host: order " + order.getOrderId() + " status " + order.getOrderStatus() + " (" + order.getOrderErrReason() + ")");

        ShareInfo share = new ShareInfo(108, "TYPE_TEXT_ONLY");
        share.setText("https://localhost/game/invite");
        channel.share(share);
        // The share only records an intent; building the helper activity with that intent is what
        // runs the Facebook share and reports its result.
        Intent helper = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(FaceBookShareActivity.class, helper).setup();
    }
}
