/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook).
 */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collection;

public class LoginResult {
    private final AccessToken accessToken;
    private final Collection<String> permissions;

    public LoginResult(AccessToken accessToken, Collection<String> permissions) {
        this.accessToken = accessToken;
        this.permissions = permissions;
    }
}
