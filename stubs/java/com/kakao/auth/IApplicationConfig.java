/*
 * Stand-in for the Kakao SDK (sign-in service, not served here).
 */
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
