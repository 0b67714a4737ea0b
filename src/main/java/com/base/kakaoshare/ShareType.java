/*
 * Tags that KGAuthActivity stores in shareType to choose its Kakao Story post.
 */
package com.base.kakaoshare;

public class ShareType {
    public static final String CONTENT = "CONTENT";
    public static final String IMAGE_CONTENT = "IMAGE_CONTENT";
    public static final String LINK_CONTENT = "LINK_CONTENT";
}
