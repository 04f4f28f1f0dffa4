/*
 * Fans Android activity lifecycle events out to every ActivityLifeCycleListener registered in one
 * process-wide static set. The host activity calls the public on* methods, and each method
 * forwards its arguments unchanged to every listener. Within this package, addListener and
 * removeListener change the set and log the outcome through the GodSDK debugger.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;

import java.util.HashSet;
import java.util.Set;

public class ActivityAgent {

    /**
     * A HashSet, so a listener equal to one already registered is stored once, and listeners are
     * called in no defined order.
     */
    private static Set<ActivityLifeCycleListener> mCallbacks = new HashSet<ActivityLifeCycleListener>();

    /**
     * An exception thrown by a listener propagates out of the loop and skips the listeners that
     * would follow. A listener must not add or remove listeners from inside a callback, because
     * the HashSet iterator would then throw ConcurrentModificationException.
     */
    public static void onCreate(Activity activity) {
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onCreate(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onPause(Activity activity) {
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onResume(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onNewIntent(activity, intent);
        }
    }

    public static void onStart(Activity activity){
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onStart(activity);
        }
    }

    public static void onStop(Activity activity){
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onStop(activity);
        }
    }

    public static void onDestroy(Activity activity){
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onDestroy(activity);
        }
    }

    public static void onRestart(Activity activity){
        for (ActivityLifeCycleListener callback : mCallbacks) {
            callback.onRestart(activity);
        }
    }

    /**
     * Null is ignored with no log. A duplicate leaves the set unchanged and logs result false, and
     * an exception from add is logged as an error, with result staying false.
     */
    static void addListener(ActivityLifeCycleListener callback) {
        boolean result = false;
        if(callback != null) {
            try {
                result = mCallbacks.add(callback);
            } catch (Exception e) {
                GodSDK.getInstance().getDebugger().e("ActivityAgent.addListener Exception", e);
            }
            GodSDK.getInstance().getDebugger().i("ActivityAgent.addListener == " + result + ", mCallbacks == " + mCallbacks);
        }
    }

    /**
     * Removing a listener that was never added logs false; only a removal that actually happened
     * logs true.
     */
    static void removeListener(ActivityLifeCycleListener callback) {
        boolean result = false;
        if(callback != null) {
            try {
                result = mCallbacks.remove(callback);
            } catch (Exception e) {
                GodSDK.getInstance().getDebugger().e("ActivityAgent.removeListener Exception", e);
            }
            GodSDK.getInstance().getDebugger().i("ActivityAgent.removeListener == " + result + ", mCallbacks == " + mCallbacks);
        }

    }
}
