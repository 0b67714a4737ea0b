package com.base.twitter;

/**
 * Receives the outcome of a Twitter share; exactly one method is called per attempt.
 */
public interface IShare {

    void success();

    void cancle();

    void failure();

    void authFailure();

}
