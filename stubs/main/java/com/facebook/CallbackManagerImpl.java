package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. The login and share dialogs end as an activity would: the host activity gets their result in
 * onActivityResult, and the CallbackManager it hands the result to calls the callback the code registered.
 */
public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = LOGIN_REQUEST_CODE + 1;
    public static final int GAME_REQUEST_CODE = LOGIN_REQUEST_CODE + 2;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> mCallbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    /** Closes a dialog: soon after, on the main thread, the host activity gets RESULT_OK or RESULT_CANCELED. */
    public static void finishDialog(final Activity activity, final int requestCode, final boolean done) {
        // Unlike the SDK, no dialog activity runs: the host's onActivityResult is called
        // reflectively on the main looper, with null data.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                            Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, done ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                            null);
                } catch (ReflectiveOperationException e) {
                    throw new FacebookException(e.toString());
                }
            }
        });
    }
}
