/*
 * Stand-in for the Kakao SDK (sign-in service, not served here).
 */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
