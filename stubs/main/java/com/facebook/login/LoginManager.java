package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. The login dialog signs in the user that FacebookSdk.setSignInUser named, or ends cancelled.
 */
public class LoginManager {
    private static LoginManager sInstance;
    private AccessToken mPending;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && mPending != null) {
                            AccessToken.setCurrentAccessToken(mPending);
                            callback.onSuccess(new LoginResult(mPending));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * No login screen opens and the permissions go unused, unlike the SDK, which asks the user for
     * them; whether FacebookSdk names a sign-in user decides the result at once.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        mPending = FacebookSdk.getSignInUser();
        CallbackManagerImpl.finishDialog(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, mPending != null);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
