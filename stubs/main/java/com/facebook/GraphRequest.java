package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. /me answers the profile of the signed-in user's token; every other path, and a missing or
 * expired token, answers an error. The callback runs on the main thread.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        // parameters and httpMethod are dropped, unlike the SDK, which sends them with the
        // request.
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    /**
     * Empty, unlike the SDK: parameters such as a fields list for /me are ignored, and the whole
     * stored profile is answered.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(execute());
            }
        });
    }

    private GraphResponse execute() {
        AccessToken user = FacebookSdk.sSignInUser;
        if (mAccessToken == null || mAccessToken.isExpired() || user == null
                || !user.getToken().equals(mAccessToken.getToken())) {
            return new GraphResponse(null, new FacebookRequestError("invalid access token"));
        }
        if (!"/me".equals(mGraphPath)) {
            return new GraphResponse(null, new FacebookRequestError("unknown path " + mGraphPath));
        }
        try {
            return new GraphResponse(new JSONObject(FacebookSdk.sProfile), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.toString()));
        }
    }
}
