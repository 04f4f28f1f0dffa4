package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public final class ShareLinkContent extends ShareContent {
    /**
     * Each setter here drops its value and build gives empty content; the SDK's builder keeps them
     * for the share dialog.
     */
    public static final class Builder {
        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setPlaceId(String placeId) {
            return this;
        }

        public Builder setRef(String ref) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
