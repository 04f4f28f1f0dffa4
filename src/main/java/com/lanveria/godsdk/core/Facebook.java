/*
 * Adapts the Facebook SDK to the SDK plugin protocol: one object hands out account, share and
 * invite helpers by plugin type, and returns itself for the SDK type. initSDK initializes the
 * Facebook SDK and creates a CallbackManager that all three helpers share. The lifecycle listener
 * given to the host forwards activity results to that manager, so initSDK needs to run before
 * results arrive. Other lifecycle hooks, quit and release do nothing.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import java.util.Map;

public class Facebook implements SDKPluginProtocol {
    private FacebookAccount mFacebookAccount;
    private FacebookShare mFacebookShare;
    private FacebookInvite mFacebookInvite;
    /**
     * Created once in initSDK and then handed to each helper, so login, share and invite results
     * all go through the same manager.
     */
    CallbackManager mCallbackManager;

    public Facebook() {
        mFacebookAccount = new FacebookAccount();
        mFacebookShare = new FacebookShare();
        mFacebookInvite = new FacebookInvite();
    }

    @Override
    public Object getPluginByType(PluginType type) throws Exception {
        Object plugin = null;
        // Any plugin type without a case here leaves plugin null, and that null is returned to the
        // caller.
        switch (type) {
            case ACCOUNT:
                plugin = mFacebookAccount;
                break;
            case SHARE:
                plugin = mFacebookShare;
                break;
            case INVITE:
                plugin = mFacebookInvite;
                break;
            case SDK:
                plugin = this;
                break;
        }
        return plugin;
    }

    @Override
    public ActivityLifeCycleListener getActivityLifeCycleListener() {
        return mLifeListener;
    }

    @Override
    public boolean isQuitRequired() {
        // This plugin has no quit step, which matches the empty quit method below.
        return false;
    }

    @Override
    public boolean initSDK(Activity activity, Map<String, String> config, final SDKListener listener) {
        boolean result = true;
        try {
            FacebookSdk.sdkInitialize(activity);
            // The null check makes repeated initSDK calls reuse the existing manager, so the
            // helpers keep the same instance.
            if (mCallbackManager == null) {
                mCallbackManager = CallbackManager.Factory.create();
            }
            mFacebookAccount.setCallbackManager(mCallbackManager);
            mFacebookShare.setCallbackManager(mCallbackManager);
            mFacebookInvite.setCallbackManager(mCallbackManager);
        }catch (Exception e){
            result = false;
            GodSDK.getInstance().getDebugger().e("Facebook initSDK exception =" + mFacebookAccount.printExceptionMsg(e));
        }
        return result;
    }

    @Override
    public void quit(Activity activity, SDKListener listener) {

    }

    @Override
    public void release(Activity activity) {

    }

    /**
     * The anonymous listener reads the outer mCallbackManager field each time it is called, so it
     * sees the manager that initSDK set later.
     */
    private ActivityLifeCycleListener mLifeListener = new ActivityLifeCycleListener(){

        @Override
        public void onNewIntent(Activity activity, Intent intent) {

        }

        // Hands activity results to the shared Facebook callback manager.
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onCreate(Activity activity) {

        }

        @Override
        public void onRestart(Activity activity) {

        }

        @Override
        public void onResume(Activity activity) {

        }

        @Override
        public void onPause(Activity activity) {

        }


        @Override
        public void onStart(Activity activity) {

        }

        @Override
        public void onStop(Activity activity) {

        }

        @Override
        public void onDestroy(Activity activity) {

        }

    };
}
