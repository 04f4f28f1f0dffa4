package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public final class ShareVideo {
    public static final class Builder {
        /**
         * The Uri is dropped here, unlike the SDK's builder, which keeps it.
         */
        public Builder setLocalUrl(Uri localUrl) {
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo();
        }
    }
}
