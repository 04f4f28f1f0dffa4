package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public final class SharePhoto {
    /**
     * Setters drop their values here; the SDK's builder keeps them.
     */
    public static final class Builder {
        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setCaption(String caption) {
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
