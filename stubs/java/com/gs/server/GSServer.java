/*
 * Stand-in for the GS server behind GameSDK (accounts, billing, orders and web pages). It keeps
 * its accounts and orders in memory, answers from them and prints what it received. Its billing
 * takes no money, so every charge answers unpaid; only a test may hand it another Billing.
 */
package com.gs.server;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class GSServer {
    private static final String TAG = "GSServer";
    private static final String PAGE_HOST = "http://localhost/gs/";
    private static final long SESSION_MILLIS = 7L * 24 * 3600 * 1000;

    public static final int CODE_PARAMS = 1;
    public static final int CODE_SERVER = 2;
    public static final int CODE_NO_SESSION = 3;
    public static final int CODE_UNPAID = 1;
    public static final int CODE_NO_PRODUCT = 4;

    /** Takes the money for a product; answers whether it was paid. */
    public interface Billing {
        boolean charge(String uid, String productId);
    }

    public static class ServerException extends Exception {
        public final int code;

        ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Account {
        String uid;
        String username;
        String accessToken;
        String refreshToken;
        long expireTime;
        int loginType;
    }

    private static class Order {
        String orderNo;
        String outTradeNo;
        String productId;
        String uid;
        long createTime;
        boolean paid;
        boolean received;
    }

    private static GSServer sInstance;

    private Billing billing = new Billing() {
        @Override
        public boolean charge(String uid, String productId) {
            return false;
        }
    };
    private final Map<String, Account> accountsByDevice = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Random random = new Random();
    private Account session;

    public static synchronized GSServer getInstance() {
        if (sInstance == null) {
            sInstance = new GSServer();
        }
        return sInstance;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    /** Signs in the guest account of the device, creating it on the first login. */
    public Bundle login(String merchantId, String appId, String serverId, String appKey, String deviceId) throws ServerException {
        Log.i(TAG, "login merchant_id=" + merchantId + ", app_id=" + appId + ", server_id=" + serverId + ", device=" + deviceId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new ServerException(CODE_PARAMS, "app_id or app_key is empty");
        }
        if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(serverId)) {
            throw new ServerException(CODE_SERVER, "unknown merchant or server");
        }
        Account account = accountsByDevice.get(deviceId);
        if (account == null) {
            account = new Account();
            account.uid = String.valueOf(100000000 + random.nextInt(900000000));
            account.username = "guest_" + account.uid;
            accountsByDevice.put(deviceId, account);
        }
        return openSession(account);
    }

    private Bundle openSession(Account account) {
        account.accessToken = UUID.randomUUID().toString();
        account.refreshToken = UUID.randomUUID().toString();
        account.expireTime = System.currentTimeMillis() + SESSION_MILLIS;
        session = account;
        Bundle bundle = new Bundle();
        bundle.putString("uid", account.uid);
        bundle.putString("username", account.username);
        bundle.putString("access_token", account.accessToken);
        bundle.putString("expire_times", String.valueOf(account.expireTime));
        bundle.putString("refresh_token", account.refreshToken);
        bundle.putString("avatar", PAGE_HOST + "avatar/" + account.uid + ".png");
        bundle.putString("s_avatar", PAGE_HOST + "avatar/" + account.uid + "_s.png");
        bundle.putInt("login_type", account.loginType);
        Log.i(TAG, "session opened uid=" + account.uid + ", login_type=" + account.loginType);
        return bundle;
    }

    private Account requireSession() throws ServerException {
        if (session == null || session.expireTime < System.currentTimeMillis()) {
            throw new ServerException(CODE_NO_SESSION, "no valid session");
        }
        return session;
    }

    public void logout() {
        Log.i(TAG, "session closed uid=" + (session == null ? null : session.uid));
        session = null;
    }

    /** Binds the signed-in guest account; answers its new session, or null when it was bound already. */
    public Bundle bindAccount() throws ServerException {
        Account account = requireSession();
        if (account.loginType != 0) {
            return null;
        }
        account.loginType = 1;
        account.username = "user_" + account.uid;
        return openSession(account);
    }

    /** The address of a page with its inputs; the account's pages also need a valid session. */
    public String page(String appId, String name, boolean needsSession, String... query) throws ServerException {
        Uri.Builder builder = Uri.parse(PAGE_HOST + name).buildUpon().appendQueryParameter("app_id", appId);
        if (needsSession) {
            builder.appendQueryParameter("uid", requireSession().uid);
        }
        for (int i = 0; i < query.length - 1; i += 2) {
            builder.appendQueryParameter(query[i], query[i + 1]);
        }
        return builder.build().toString();
    }

    /** Charges the product; answers {out_trade_no, order_no} when it was paid. */
    public String[] pay(String serverId, String outTradeNo, String productId, String notifyUrl) throws ServerException {
        Account account = requireSession();
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(outTradeNo)) {
            throw new ServerException(CODE_PARAMS, "product_id or out_trade_no is empty");
        }
        Order order = new Order();
        order.orderNo = "GS" + System.currentTimeMillis() + orders.size();
        order.outTradeNo = outTradeNo;
        order.productId = productId;
        order.uid = account.uid;
        order.createTime = System.currentTimeMillis();
        order.paid = billing.charge(account.uid, productId);
        orders.add(order);
        Log.i(TAG, "order " + order.orderNo + " server=" + serverId + ", product=" + productId + ", paid=" + order.paid
                + ", notify_url=" + notifyUrl);
        if (!order.paid) {
            throw new ServerException(CODE_UNPAID, "the order was not paid");
        }
        return new String[]{outTradeNo, order.orderNo};
    }

    /** This account's orders created between the times (endTime 0: no end), a page at a time. */
    public String[] historyOrders(long startTime, long endTime, int pageSize, String pageToken) throws ServerException {
        Account account = requireSession();
        int from = TextUtils.isEmpty(pageToken) ? 0 : Integer.parseInt(pageToken);
        int size = pageSize > 0 ? pageSize : 20;
        JSONArray page = new JSONArray();
        int index = 0;
        String next = "";
        try {
            for (Order order : orders) {
                if (!order.uid.equals(account.uid) || order.createTime < startTime || (endTime > 0 && order.createTime > endTime)) {
                    continue;
                }
                if (index >= from + size) {
                    next = String.valueOf(index);
                    break;
                }
                if (index++ >= from) {
                    page.put(new JSONObject().put("order_no", order.orderNo).put("out_trade_no", order.outTradeNo)
                            .put("product_id", order.productId).put("paid", order.paid).put("create_time", order.createTime));
                }
            }
        } catch (JSONException e) {
            throw new ServerException(CODE_SERVER, e.getMessage());
        }
        return new String[]{page.toString(), next};
    }

    /** The products this account paid for and has not received yet. */
    public List<String> exchangeProducts() throws ServerException {
        Account account = requireSession();
        List<String> products = new ArrayList<>();
        for (Order order : orders) {
            if (order.uid.equals(account.uid) && order.paid && !order.received) {
                products.add(order.productId);
            }
        }
        return products;
    }

    /** Receives one paid product; answers {product_id, out_trade_no, trade_no}. */
    public String[] receiveExchangeProduct(String serverId, String outTradeNo, String productId) throws ServerException {
        Account account = requireSession();
        for (Order order : orders) {
            if (order.uid.equals(account.uid) && order.paid && !order.received && order.productId.equals(productId)) {
                order.received = true;
                Log.i(TAG, "received " + productId + " of " + order.orderNo + " on server " + serverId + " as " + outTradeNo);
                return new String[]{productId, outTradeNo, order.orderNo};
            }
        }
        throw new ServerException(CODE_NO_PRODUCT, "no such product to receive: " + productId);
    }

    /** Records a role or zone report of the signed-in account. */
    public void report(String event, String... values) throws ServerException {
        Log.i(TAG, "report " + event + " uid=" + requireSession().uid + " " + TextUtils.join(",", values));
    }
}
