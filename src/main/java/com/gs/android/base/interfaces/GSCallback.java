/*
 * Every result goes back to the game through this interface, mostly as a Success and Failure pair.
 * Failures carry an int code and a message, which for server calls come straight from
 * ServerException.
 */
package com.gs.android.base.interfaces;

import android.os.Bundle;

import java.util.List;

/**
 * Carries every GameSDK result back to the game; the game registers it once in GameSDK.init.
 */
public interface GSCallback {

    void onLoginSuccess(Bundle bundle);

    void onLoginFailure(int code, String message);

    void onPaySuccess(String outTradeNo, String orderNo);

    void onPayFailure(int code, String message);

    void onQueryHistoryOrdersSuccess(String orders, String nextPageToken);

    void onQueryHistoryOrdersFailure(int code, String message);

    void onLogout();

    void onUserUpgrade(Bundle bundle);

    void onAccountInvalid();

    void onGetUserInfoSuccess(Bundle bundle);

    void onGetUserInfoFailure(int code, String message);

    /**
     * shareType is the platform number that GSCallbackHelper received.
     */
    void onShareSuccess(int shareType, String message);

    void onShareFailure(int shareType, int errorCode, String errorMessage);

    void onQueryExchangeProductsSuccess(List<String> productsList);

    void onQueryExchangeProductsFailure(int code, String message);

    void onReceiveExchangeProductSuccess(String productId, String outTradeNo, String tradeNo);

    void onReceiveExchangeProductFailure(int code, String message);

    /**
     * The value is the dialog's checkbox, which has already been saved as the night-push
     * preference.
     */
    void onGameTermsSuccess(boolean enableNighttimePush);

    /**
     * GameSDK's terms dialog passes code 1 here.
     */
    void onGameTermsRefuse(int code, String msg);

    void onGameTermsIgnore();

    void onSwitchAccount();
}
