package com.facebook.share.model;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public final class SharePhotoContent extends ShareContent {
    public static final class Builder {
        /**
         * The photo is dropped here; the SDK's content keeps a list of them.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
