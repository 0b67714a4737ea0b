/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
