package com.facebook.share.model;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public final class ShareVideoContent extends ShareContent {
    public static final class Builder {
        /**
         * The video is dropped here, unlike the SDK's builder, which keeps it.
         */
        public Builder setVideo(ShareVideo video) {
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent();
        }
    }
}
