package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. The signed-in user sends the request to the ids it names; with nobody signed in it ends
 * cancelled.
 */
public class GameRequestDialog {
    private final Activity mActivity;
    private List<String> mRecipients;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    public static final class Result {
        private final List<String> mRecipients;

        Result(List<String> recipients) {
            mRecipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return mRecipients;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.GAME_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Result(mRecipients));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * No dialog opens, unlike the SDK, where the user picks and sends: recipients are the
     * content's to split at commas ("a,b" gives a and b, empty gives none) and success needs a
     * current token.
     */
    public void show(GameRequestContent content) {
        mRecipients = TextUtils.isEmpty(content.getTo()) ? Collections.<String>emptyList()
                : Arrays.asList(content.getTo().split(","));
        CallbackManagerImpl.finishDialog(mActivity, CallbackManagerImpl.GAME_REQUEST_CODE,
                AccessToken.getCurrentAccessToken() != null);
    }
}
