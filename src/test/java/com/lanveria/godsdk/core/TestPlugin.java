/*
 * Implements every plug-in protocol in one class, so the SDK core under test can use a single
 * object as each plug-in kind: getPluginByType returns this same instance for any type. Calls a
 * test cares about append a short line to the static calls list. Methods that take a listener and
 * answer it do so before returning, with a CallbackStatus whose main and sub status hold the same
 * code. The list is static and nothing here clears it, so a test that reads it must clear it first
 * or allow for entries left by earlier tests.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;

import com.lanveria.godsdk.callback.ActivityCenterListener;
import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.ActivityCenterPluginProtocol;
import com.lanveria.godsdk.protocol.AdsPluginProtocol;
import com.lanveria.godsdk.protocol.AnalyticsPluginProtocol;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.lanveria.godsdk.protocol.PushPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A plug-in that a test names in its own GodSDKPlugins.xml: IAP (pmodes 9001..9005, login "facebook" first), push,
 * analytics, ads and activity centre, and a quit. It records each call and answers each with success.
 */
public class TestPlugin implements SDKPluginProtocol, IAPPluginProtocol, PushPluginProtocol, AnalyticsPluginProtocol,
        AdsPluginProtocol, ActivityCenterPluginProtocol {
    /**
     * Shared by every instance and every test in the JVM. Each entry is the method name followed
     * by the string form of its argument, e.g. "pay " plus the raw params.
     */
    static final List<String> calls = new ArrayList<String>();

    /**
     * Builds a status from CallbackStatus.obtain() with one code in both fields, so an assertion
     * on either field sees the same value; e.g. ok(200) gives main 200 and sub 200.
     */
    private static CallbackStatus ok(int status) {
        CallbackStatus s = CallbackStatus.obtain();
        s.setMainStatus(status);
        s.setSubStatus(status);
        return s;
    }

    /**
     * The same object comes back for any PluginType, so every protocol lookup ends at this class.
     */
    public Object getPluginByType(PluginType type) { return this; }
    /**
     * Returns null: this plug-in offers no lifecycle listener.
     */
    public ActivityLifeCycleListener getActivityLifeCycleListener() { return null; }
    /**
     * Records the params map in its toString form, so a test can see what the core read from its
     * configuration. It reports success only by returning true and never calls the listener.
     */
    public boolean initSDK(Activity a, Map<String, String> params, SDKListener l) { calls.add("initSDK " + params); return true; }
    /**
     * Returns true, so a caller that checks this goes on to quit, which records the call and
     * answers onQuitSuccess at once with status 200.
     */
    public boolean isQuitRequired() { return true; }
    public void quit(Activity a, SDKListener l) { calls.add("quit"); l.onQuitSuccess(ok(200)); }
    public void release(Activity a) { calls.add("release"); }

    /**
     * Five codes joined by four different separators: comma, underscore, hyphen and semicolon.
     */
    public String getPmode() { return "9001,9002_9003-9004;9005"; }
    public String isLoginRequired() { return "facebook"; }
    /**
     * Records the raw params and reports success at once for pmode "9001" whatever was asked, with
     * 20000 in both status fields.
     */
    public void pay(Activity a, String params, IAPListener l) { calls.add("pay " + params); l.onPaySuccess(ok(20000), "9001"); }

    public String getPushName() { return "testpush"; }
    public void turnOnPush(Context c) { calls.add("turnOnPush"); }
    public void turnOffPush(Context c) { calls.add("turnOffPush"); }
    public boolean isSupportAddAlias() { return true; }
    /**
     * Add-alias is reported as supported and succeeds at once, echoing the alias back.
     * Remove-alias and set-tags report unsupported, and their methods do nothing, so a listener
     * passed to them is never called.
     */
    public void addAlias(Context c, String alias, PushListener l) { l.onAddAliasSuccess(ok(40000), alias); }
    public boolean isSupportRemoveAlias() { return false; }
    public void removeAlias(Context c, String alias, PushListener l) { }
    public boolean isSupportSetTags() { return false; }
    public void setTags(Context c, List<String> tags, PushListener l) { }
    public boolean isSupportRemovetTags() { return true; }
    /**
     * The success message is the list's toString form, e.g. "[a, b]".
     */
    public void removeTags(Context c, List<String> tags, PushListener l) { l.onRemoveTagsSuccess(ok(40600), "" + tags); }
    /**
     * A fixed id, so a test can compare what the core passes on.
     */
    public String getRegistrationId(Context c) { return "reg-1"; }

    public String getAnalyticName() { return "testanalytics"; }
    public void setSessionContinueMillis(long interval) { calls.add("setSessionContinueMillis " + interval); }
    public void onResumeSession(Activity a) { }
    public void onPauseSession(Activity a) { }
    public void onKillProcess(Context c) { }
    public void onEvent(Activity a, String eventId) { calls.add("onEvent " + eventId); }
    /**
     * Unlike the one-argument form, this overload appends the map's string directly after the id
     * with no space between them.
     */
    public void onEvent(Activity a, String eventId, Map<String, String> params) { calls.add("onEvent " + eventId + params); }
    public void setCatchUncaughtExceptions(Context c, boolean isOpen) { }
    public void reportError(Context c, String errorId, String errorData) { }
    public void reportError(Context c, String errorId, Throwable ex) { }

    public String getAdsChannel() { return "testads"; }
    public void preloadAds(Activity a, AdsType t, String params, AdsMode m, AdsListener l) { }
    /**
     * Records type and mode, then calls back at once with 50000 and the channel name. Preload and
     * hide do nothing and never call their listener.
     */
    public void showAds(Activity a, AdsType t, String params, AdsMode m, AdsListener l) { calls.add("showAds " + t + " " + m); l.onCallBack(ok(50000), "testads"); }
    public void hideAds(Activity a, AdsType t, String params, AdsMode m, AdsListener l) { }
    /**
     * A fixed balance of 7: spendPoints only records the amount and never lowers what this
     * returns.
     */
    public int queryPoints() { return 7; }
    public void spendPoints(int points) { calls.add("spendPoints " + points); }

    public String getActivityCenter() { return "testcenter"; }
    public void getNumOfActivity(Activity a, String params, ActivityCenterListener l) { }
    public void switchServer(Activity a, String params, ActivityCenterListener l) { }
    public void forcePushing(Activity a, String params, ActivityCenterListener l) { }
    /**
     * Only display records and answers. The other activity-centre calls leave their listener
     * uncalled.
     */
    public void displayActivityCenter(Activity a, String params, ActivityCenterListener l) { calls.add("displayActivityCenter " + params); l.onCallBack(ok(60000), "testcenter"); }
}
