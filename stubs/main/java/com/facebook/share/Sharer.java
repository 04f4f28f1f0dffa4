package com.facebook.share;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public interface Sharer {
    final class Result {
        private final String mPostId;

        /**
         * No getPostId here, unlike the SDK's Sharer.Result.
         */
        public Result(String postId) {
            mPostId = postId;
        }

        @Override
        public String toString() {
            return "{Sharer.Result postId:" + mPostId + "}";
        }
    }
}
