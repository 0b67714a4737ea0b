/*
 * Stand-in for the Kakao SDK (sign-in service, not served here).
 */
package com.kakao.auth;

public enum AuthType {
    KAKAO_STORY
}
