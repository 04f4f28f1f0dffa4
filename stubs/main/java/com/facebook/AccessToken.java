package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. The session of the signed-in user.
 */
public final class AccessToken {
    private static AccessToken sCurrentAccessToken;
    private final String mToken;
    private final String mUserId;
    private final long mExpires;

    public AccessToken(String token, String userId, long expiresMillis) {
        mToken = token;
        mUserId = userId;
        mExpires = expiresMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept only in this field; the real SDK also caches the token and broadcasts the change.
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpires;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + mUserId + "}";
    }
}
