package com.base.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Receives the outcome of a Facebook share; exactly one method is called per attempt.
 */
public interface IShare {

    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException error);

}
