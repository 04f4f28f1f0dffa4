package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. The signed-in user posts what the dialog shows; with nobody signed in it ends cancelled.
 */
public class ShareDialog {
    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Sharer.Result(String.valueOf(System.currentTimeMillis())));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * Nothing is posted and no dialog shows, unlike the SDK: with a current token the result's
     * post id is the clock in milliseconds, not a real post's.
     */
    public void show(ShareContent content) {
        if (content == null) {
            throw new FacebookException("nothing to share");
        }
        CallbackManagerImpl.finishDialog(mActivity, CallbackManagerImpl.SHARE_REQUEST_CODE,
                AccessToken.getCurrentAccessToken() != null);
    }
}
