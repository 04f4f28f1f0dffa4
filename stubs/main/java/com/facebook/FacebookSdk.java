package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. Nobody signs in unless a test names the user first.
 */
public final class FacebookSdk {
    static AccessToken sSignInUser;
    static String sProfile;

    public static void sdkInitialize(Context context) {
        // nothing to set up: the stand-in needs neither an app id nor the network
    }

    /**
     * Stand-in only, for tests: the user who signs in at the login dialogs from now on, and the profile JSON
     * that Graph /me answers for that user's token. null: nobody, every login ends cancelled.
     */
    public static void setSignInUser(AccessToken token, String profileJson) {
        sSignInUser = token;
        sProfile = profileJson;
    }

    public static AccessToken getSignInUser() {
        return sSignInUser;
    }
}
