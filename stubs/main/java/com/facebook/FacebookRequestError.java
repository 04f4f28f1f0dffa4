package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. The error of a Graph request.
 */
public final class FacebookRequestError {
    private final String mMessage;

    public FacebookRequestError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + mMessage + "}";
    }
}
