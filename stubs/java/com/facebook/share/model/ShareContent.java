/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook).
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
