package com.facebook.share.model;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. A game request to the friends whose ids it names.
 */
public final class GameRequestContent {
    private final String mTo;

    private GameRequestContent(String to) {
        mTo = to;
    }

    public String getTo() {
        return mTo;
    }

    public static final class Builder {
        private String mTo;

        /**
         * Message and title are dropped in this stub; the SDK's content keeps them for the request
         * dialog.
         */
        public Builder setMessage(String message) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setTo(String to) {
            mTo = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(mTo);
        }
    }
}
