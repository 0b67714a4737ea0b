/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
