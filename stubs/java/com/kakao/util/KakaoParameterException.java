/*
 * Stand-in for the Kakao SDK (sign-in service, not served here).
 */
package com.kakao.util;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
