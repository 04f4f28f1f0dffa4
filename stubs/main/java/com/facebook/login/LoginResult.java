package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public class LoginResult {
    private final AccessToken mAccessToken;

    /**
     * Only the token is kept; the SDK's LoginResult also holds the granted and denied permissions.
     */
    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    @Override
    public String toString() {
        return "{LoginResult " + mAccessToken + "}";
    }
}
