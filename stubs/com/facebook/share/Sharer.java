/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.Sharer; only its Result (the post id of a
 * share) is used.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
