/*
 * Listener for Kakao Story share outcomes; KGAuthActivity passes null to onFailure when a post
 * request throws instead of returning.
 */
package com.base.kakaoshare;

import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

public interface IShare {

    void onSuccess(MyStoryInfo result);

    void onNotKakaoStoryUser();

    void onSessionClosed(ErrorResult errorResult);

    void onFailure(ErrorResult errorResult);

    void onAuthFailure(KakaoException exception);

}
