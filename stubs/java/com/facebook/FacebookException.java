/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
