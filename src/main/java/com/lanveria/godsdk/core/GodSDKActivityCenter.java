/*
 * Routes activity-center requests (activity count, server switch, forced push, showing the center
 * screen, and named special methods) to whichever configured plugin declares the requested
 * activity center. Each public call resolves a center name and checks that GodSDK finished
 * initialising. It then maps the name to a plugin class through a lazily built name-to-class map,
 * fetches that plugin's ACTIVITYCENTER object and invokes the method by reflection. Results and
 * failures go to one shared ActivityCenterListener, so it should be set before any request. When
 * no center is given, the first name in a lazily built priority list serves as the default.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.ActivityCenterListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.ActivityCenterStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.ActivityCenterPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类负责活动相关GodSDK插件的接入和使用，活动相关接口如：强推，弹出活动中心界面
 * @ClassName: GodSDKActivityCenter
 */
public class GodSDKActivityCenter implements IActivityCenterPlugin{
    private static final String TAG = "GodSDKActivityCenter";
    /**
     * The four standard calls and getActivityCenter are looked up by name and parameter types on
     * this protocol class; special methods use the plugin object's runtime class instead.
     */
    private static final Class ACTIVITY_CENTER_PLUGIN_PROTOCOL = ActivityCenterPluginProtocol.class;
    /**
     * Shared by every request: it is handed to the plugin, which reports its own results through
     * it, and it also receives the failure statuses built here. When it is null, those failure
     * callbacks are skipped.
     */
    private ActivityCenterListener mActivityCenterListener = null;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static GodSDKActivityCenter instance = null;
    /**
     * Maps activity center name to plugin class name; built once on first use and not rebuilt
     * afterwards.
     */
    private Map<String, String> mSupportingActivityCentersMap;
    /**
     * Center names in plugin-list order, duplicates kept; the first entry is the default center.
     */
    private List<String> mActivityCenterPriorityList;
    private boolean mDebugMode = false;
    private Debug mDebug = new Debug(this);

    /**
     * The unlocked null check keeps the lock off the common path once the instance exists;
     * syncInit repeats the check under the class lock, so only one instance is created.
     */
    public static GodSDKActivityCenter getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) instance = new GodSDKActivityCenter();
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GodSDKActivityCenter() {
    }

    /**
     * Reads the center from the required "activityCenter" string in params and forwards the
     * unchanged params string, so the plugin still sees every field. For
     * {"activityCenter":"a","n":1} the center is "a" and the plugin gets the whole string. Invalid
     * JSON or a missing field reports EXCEPTION/EXCEPTION with a null center, delivered directly
     * on the calling thread rather than posted to the main thread.
     */
    @Override
    public void getNumOfActivity(Activity activity, String params) {
        try {
            JSONObject i_param=new JSONObject(params);
            String mActivityCenter=i_param.getString("activityCenter");
            getNumOfActivity(activity,params,mActivityCenter);
        } catch (JSONException e) {
            CallbackStatus status = CallbackStatus.obtain();
            status.setMainStatus(ActivityCenterStatus.EXCEPTION);
            status.setSubStatus(ActivityCenterStatus.EXCEPTION);
            status.setMsg("活动中心参数异常，没有activityCenter字段");
            if (mActivityCenterListener != null) {
                mActivityCenterListener.onCallBack(status, null);
            }
        }
    }

    /**
     * If GodSDK has not finished initialising and a listener is set, this reports RESULT_CODE_fail
     * with sub status SDK_NOT_INIT on the main thread and stops. Otherwise it hands off to
     * requestNumOfActivity.
     */
    @Override
    public void getNumOfActivity(Activity activity, String params,
                                 String activityCenter) {
        mDebug.i("GodSDKActivityCenter.getNumOfActivity parmas == " + params+", ActivityCenter = "+activityCenter);
        if (!GodSDK.getInstance().isInitSuccess() && mActivityCenterListener != null) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final String mActivityCenter=activityCenter;
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(ActivityCenterStatus.RESULT_CODE_fail);
                    status.setSubStatus(ActivityCenterStatus.SDK_NOT_INIT);
                    status.setMsg("预加载活动中心失败，GodSDK未初始化");
                    mActivityCenterListener.onCallBack(status, mActivityCenter);
                }
            });
            // Returning here keeps the plugin from being reached before initialisation.
            return;
        }
        requestNumOfActivity(activity, params,activityCenter);
    }

    /**
     * Any exception while resolving the plugin or invoking it is caught, logged and reported as
     * EXCEPTION with sub status RESULT_CODE_fail, carrying the requested center name and posted to
     * the main thread.
     */
    private void requestNumOfActivity(Activity activity, String params, String activityCenter) {
        try {
            SDKPluginProtocol pluginProtocol = getPluginObjectByActivityCenter(activityCenter);
            // The ACTIVITYCENTER object returned by the plugin is the target of the reflective
            // call below.
            Object autoMiscPlugin = pluginProtocol.getPluginByType(PluginType.ACTIVITYCENTER);
            // Nothing is returned here; the plugin answers through the listener passed as the
            // third argument, so the listener current at this moment is the one the plugin uses.
            ReflectUtils.invokeMethod(ACTIVITY_CENTER_PLUGIN_PROTOCOL, "getNumOfActivity",
                    new Class[]{Activity.class, String.class, ActivityCenterListener.class},
                    autoMiscPlugin,
                    new Object[]{activity, params, mActivityCenterListener});
        } catch (Exception e) {
            mDebug.e("GodSDKActivityCenter.getNumOfActivity Exception", e);
            if (mActivityCenterListener != null) {
                final String mActivityCenter=activityCenter;
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(ActivityCenterStatus.EXCEPTION);
                        status.setSubStatus(ActivityCenterStatus.RESULT_CODE_fail);
                        status.setMsg("获取活动数目失败");
                        // The listener field is read when the Runnable runs, not when it was
                        // posted.
                        mActivityCenterListener.onCallBack(status, mActivityCenter);
                    }
                });
            }
        }
    }

    /**
     * Same parsing and error reporting as getNumOfActivity(Activity, String), forwarding to the
     * three-argument switchServer.
     */
    @Override
    public void switchServer(Activity activity, String params) {
        try {
            JSONObject i_param=new JSONObject(params);
            String mActivityCenter=i_param.getString("activityCenter");
            switchServer(activity,params,mActivityCenter);
        } catch (JSONException e) {
            CallbackStatus status = CallbackStatus.obtain();
            status.setMainStatus(ActivityCenterStatus.EXCEPTION);
            status.setSubStatus(ActivityCenterStatus.EXCEPTION);
            status.setMsg("活动中心参数异常，没有activityCenter字段");
            if (mActivityCenterListener != null) {
                mActivityCenterListener.onCallBack(status, null);
            }
        }
    }

    /**
     * Same initialisation gate as getNumOfActivity, with a server-switch failure message.
     */
    @Override
    public void switchServer(Activity activity, String params, String activityCenter) {
        mDebug.i("GodSDKActivityCenter.switchServer parmas == " + params+", ActivityCenter = "+activityCenter);
        if (!GodSDK.getInstance().isInitSuccess() && mActivityCenterListener != null) {
            final String mActivityCenter=activityCenter;
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(ActivityCenterStatus.RESULT_CODE_fail);
                    status.setSubStatus(ActivityCenterStatus.SDK_NOT_INIT);
                    status.setMsg("切换服务器失败，GodSDK未初始化");
                    mActivityCenterListener.onCallBack(status, mActivityCenter);
                }
            });
            return;
        }
        requestSwitchServer(activity, params,activityCenter);
    }

    /**
     * Mirrors requestNumOfActivity but invokes the protocol's switchServer.
     */
    private void requestSwitchServer(Activity activity, String params,String activityCenter) {
        try {
            SDKPluginProtocol pluginProtocol = getPluginObjectByActivityCenter(activityCenter);
            Object autoMiscPlugin = pluginProtocol.getPluginByType(PluginType.ACTIVITYCENTER);
            ReflectUtils.invokeMethod(ACTIVITY_CENTER_PLUGIN_PROTOCOL, "switchServer",
                    new Class[]{Activity.class, String.class, ActivityCenterListener.class},
                    autoMiscPlugin,
                    new Object[]{activity, params, mActivityCenterListener});
        } catch (Exception e) {
            mDebug.e("GodSDKActivityCenter.switchServer Exception", e);
            if (mActivityCenterListener != null) {
                final String mActivityCenter=activityCenter;
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(ActivityCenterStatus.EXCEPTION);
                        status.setSubStatus(ActivityCenterStatus.RESULT_CODE_fail);
                        status.setMsg("切换服务器失败");
                        mActivityCenterListener.onCallBack(status, mActivityCenter);
                    }
                });
            }
        }
    }

    /**
     * Same parsing and error reporting as the other two-argument entry points, forwarding to the
     * three-argument forcePushing.
     */
    @Override
    public void forcePushing(Activity activity, String params) {
        try {
            JSONObject i_param=new JSONObject(params);
            String mActivityCenter=i_param.getString("activityCenter");
            forcePushing(activity,params,mActivityCenter);
        } catch (JSONException e) {
            CallbackStatus status = CallbackStatus.obtain();
            status.setMainStatus(ActivityCenterStatus.EXCEPTION);
            status.setSubStatus(ActivityCenterStatus.EXCEPTION);
            status.setMsg("活动中心参数异常，没有activityCenter字段");
            if (mActivityCenterListener != null) {
                mActivityCenterListener.onCallBack(status, null);
            }
        }
    }

    /**
     * Same initialisation gate as the other requests, with a forced-push failure message.
     */
    @Override
    public void forcePushing(Activity activity, String params, String activityCenter) {
        mDebug.i("GodSDKActivityCenter.forcePushing parmas == " + params+", ActivityCenter = "+activityCenter);
        if (!GodSDK.getInstance().isInitSuccess() && mActivityCenterListener != null) {
            final String mActivityCenter=activityCenter;
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(ActivityCenterStatus.RESULT_CODE_fail);
                    status.setSubStatus(ActivityCenterStatus.SDK_NOT_INIT);
                    status.setMsg("强推失败，GodSDK未初始化");
                    mActivityCenterListener.onCallBack(status, mActivityCenter);
                }
            });
            return;
        }
        requestForcePushing(activity, params, activityCenter);
    }

    /**
     * Mirrors requestNumOfActivity but invokes the protocol's forcePushing.
     */
    private void requestForcePushing(Activity activity, String params, String activityCenter) {
        try {
            SDKPluginProtocol pluginProtocol = getPluginObjectByActivityCenter(activityCenter);
            Object autoMiscPlugin = pluginProtocol.getPluginByType(PluginType.ACTIVITYCENTER);
            ReflectUtils.invokeMethod(ACTIVITY_CENTER_PLUGIN_PROTOCOL, "forcePushing",
                    new Class[]{Activity.class, String.class, ActivityCenterListener.class},
                    autoMiscPlugin,
                    new Object[]{activity, params, mActivityCenterListener});
        } catch (Exception e) {
            mDebug.e("GodSDKActivityCenter.forcePushing Exception", e);
            if (mActivityCenterListener != null) {
                final String mActivityCenter=activityCenter;
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(ActivityCenterStatus.EXCEPTION);
                        status.setSubStatus(ActivityCenterStatus.RESULT_CODE_fail);
                        status.setMsg("强推失败");
                        mActivityCenterListener.onCallBack(status, mActivityCenter);
                    }
                });
            }
        }
    }

    /**
     * Same parsing and error reporting as the other two-argument entry points, forwarding to the
     * three-argument displayActivityCenter.
     */
    @Override
    public void displayActivityCenter(Activity activity, String params) {
        try {
            JSONObject i_param=new JSONObject(params);
            String mActivityCenter=i_param.getString("activityCenter");
            displayActivityCenter(activity,params,mActivityCenter);
        } catch (JSONException e) {
            CallbackStatus status = CallbackStatus.obtain();
            status.setMainStatus(ActivityCenterStatus.EXCEPTION);
            status.setSubStatus(ActivityCenterStatus.EXCEPTION);
            status.setMsg("活动中心参数异常，没有activityCenter字段");
            if (mActivityCenterListener != null) {
                mActivityCenterListener.onCallBack(status, null);
            }
        }
    }

    /**
     * Same initialisation gate as the other requests, with a display failure message.
     */
    @Override
    public void displayActivityCenter(Activity activity, String params,
                                      String activityCenter) {
        mDebug.i("GodSDKActivityCenter.displayActivityCenter parmas == " + params+", ActivityCenter = "+activityCenter);
        if (!GodSDK.getInstance().isInitSuccess() && mActivityCenterListener != null) {
            final String mActivityCenter=activityCenter;
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(ActivityCenterStatus.RESULT_CODE_fail);
                    status.setSubStatus(ActivityCenterStatus.SDK_NOT_INIT);
                    status.setMsg("展示活动中心失败，GodSDK未初始化");
                    mActivityCenterListener.onCallBack(status,mActivityCenter);
                }
            });
            return;
        }
        requestDisplayActivityCenter(activity, params, activityCenter);
    }

    /**
     * Mirrors requestNumOfActivity but invokes the protocol's displayActivityCenter.
     */
    private void requestDisplayActivityCenter(Activity activity, String params, String activityCenter) {
        try {
            SDKPluginProtocol pluginProtocol = getPluginObjectByActivityCenter(activityCenter);
            Object autoMiscPlugin = pluginProtocol.getPluginByType(PluginType.ACTIVITYCENTER);
            ReflectUtils.invokeMethod(ACTIVITY_CENTER_PLUGIN_PROTOCOL, "displayActivityCenter",
                    new Class[]{Activity.class, String.class, ActivityCenterListener.class},
                    autoMiscPlugin,
                    new Object[]{activity, params, mActivityCenterListener});
        } catch (Exception e) {
            mDebug.e("GodSDKActivityCenter.displayActivityCenter Exception", e);
            if (mActivityCenterListener != null) {
                final String mActivityCenter=activityCenter;
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(ActivityCenterStatus.EXCEPTION);
                        status.setSubStatus(ActivityCenterStatus.RESULT_CODE_fail);
                        status.setMsg("展示活动中心失败");
                        mActivityCenterListener.onCallBack(status, mActivityCenter);
                    }
                });
            }
        }
    }

    /**
     * Replaces the listener for all later requests, and also for failure callbacks already posted
     * but not yet run, because those read the field when they execute.
     */
    @Override
    public void setActivityCenterListener(ActivityCenterListener mActivityCenterListener) {
        this.mActivityCenterListener = mActivityCenterListener;
    }

    public ActivityCenterListener getActivityCenterListener() {
        return mActivityCenterListener;
    }

    /**
     * Returns the cached map's key view, so changes made through the returned set also change the
     * lookup map.
     */
    @Override
    public Set<String> getSupportingActivityCenters() {
        Map<String, String> mActivityCenterClassNameMap = getSupportingActivityCentersMap();
        return mActivityCenterClassNameMap.keySet();
    }

    private Map<String, String> getSupportingActivityCentersMap() {
        if (mSupportingActivityCentersMap == null) {
            initSupporingActivityCenters();
        }
        return mSupportingActivityCentersMap;
    }

    /**
     * Synchronized and rechecking null, so concurrent first callers build the map only once.
     */
    private synchronized void initSupporingActivityCenters() {
        if (mSupportingActivityCentersMap == null) {
            mSupportingActivityCentersMap = new HashMap<String, String>();
            try {
                // Only the plugins GodSDK returns for this module are scanned.
                List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginListByType(this);
                for (GodSDKConfigParser.Plugin plugin : pluginList) {
                    String className = plugin.getClassName();
                    String activityCenterstrs = getActivityCenterByClassName(className);

                    if (!TextUtils.isEmpty(activityCenterstrs)) {
                        // A plugin may declare several centers in one string, separated by comma,
                        // underscore, hyphen or semicolon; for "a,b;c" the pieces are "a", "b" and
                        // "c".
                        String[] activityCenters = activityCenterstrs.trim().split("[,_\\-;]");
                        for (String activityCenter : activityCenters) {
                            // Empty pieces from adjacent or leading separators are skipped. A name
                            // declared by two plugins keeps the later plugin's class, because put
                            // overwrites the earlier entry.
                            if (!TextUtils.isEmpty(activityCenter))
                                mSupportingActivityCentersMap.put(activityCenter, className);
                        }
                    }
                }

            } catch (Exception e) {
                // The map was assigned before the loop, so after a failure the entries added so
                // far remain and the scan is not retried.
                mDebug.e("initSupporingActivityCenterTags Exception", e);
            }
        }
    }

    /**
     * Returns null when the plugin cannot be resolved or the call throws; the caller treats that
     * as declaring no center.
     */
    private String getActivityCenterByClassName(String className) {
        String result = null;
        try {
            SDKPluginProtocol pluginProtocol = GodSDK.getInstance().getPluginObjectByClassName(className);
            Object autoMiscPlugin = pluginProtocol.getPluginByType(PluginType.ACTIVITYCENTER);
            // getActivityCenter takes no arguments, hence the null parameter types and argument
            // array.
            result = (String) ReflectUtils.invokeMethod(ACTIVITY_CENTER_PLUGIN_PROTOCOL, "getActivityCenter", null, autoMiscPlugin, null);
        } catch (Exception e) {

            mDebug.e("getActivityCenterByClassName Exception", e);
        }

        return result;
    }

    /**
     * A name absent from the map yields a null class name, which is passed on to GodSDK as is;
     * callers catch whatever it throws.
     */
    private SDKPluginProtocol getPluginObjectByActivityCenter(String activityCenter) throws Exception {
        Map<String, String> ActivityCenterClassNameMap = getSupportingActivityCentersMap();
        String className = ActivityCenterClassNameMap.get(activityCenter);
        return GodSDK.getInstance().getPluginObjectByClassName(className);
    }

    @Override
    public String getDefaultActivityCenter() {
        // An empty list after initialisation is kept, so the scan is not repeated and later calls
        // simply return null.
        if (mActivityCenterPriorityList == null) {
            initDefaultActivityCenterPriorityList();
        }
        mDebug.i("getDefaultActivityCenterTag mActivityCenterPriorityList == " + mActivityCenterPriorityList);
        return (mActivityCenterPriorityList != null && mActivityCenterPriorityList.size() > 0) ? mActivityCenterPriorityList.get(0) : null;
    }

    /**
     * Unlike the center map, this walks the full plugin list and filters each entry by a bit mask
     * on its type.
     */
    private synchronized void initDefaultActivityCenterPriorityList() {
        if (mActivityCenterPriorityList == null) {
            mActivityCenterPriorityList = new ArrayList<String>();
        }

        List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
        try {
            for (GodSDKConfigParser.Plugin plugin : pluginList) {
                try {
                    // The plugin type string is parsed as an integer and must contain every bit of
                    // this module's type; with a type of 4, "6" passes (6 & 4 == 4) while "2" does
                    // not.
                    if ((Integer.valueOf(plugin.getPluginType()) & getPluginType().getType()) == getPluginType().getType()) {
                        String activityCenterstrs = getActivityCenterByClassName(plugin.getClassName());

                        // Names are split and filtered as in initSupporingActivityCenters, but
                        // appended in order, so the first plugin's first name becomes the default.
                        if (!TextUtils.isEmpty(activityCenterstrs)) {
                            String[] activityCenters = activityCenterstrs.trim().split("[,_\\-;]");
                            for (String activityCenter : activityCenters) {
                                if (!TextUtils.isEmpty(activityCenter))
                                    mActivityCenterPriorityList.add(activityCenter);
                            }
                        }
                        mDebug.i("initDefaultActivityCenterPriorityList ActivityCenters list="
                                + Arrays.asList(mActivityCenterPriorityList));
                    }

                } catch (NumberFormatException e) {
                    // A non-numeric plugin type skips only that plugin; the remaining plugins are
                    // still scanned.
                    mDebug.e("initDefaultActivityCenterPriorityList Plugin Type NumberFormatException plugin.getPluginType() = "
                            + plugin.getPluginType(), e);
                }
            }

        } catch (Exception e) {
            mDebug.e("initDefaultActivityCenterPriorityList Exception", e);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // With no default center this returns false without any plugin lookup.
        String mActivityCenter = getDefaultActivityCenter();
        return (TextUtils.isEmpty(mActivityCenter)) ? false : isSupportMethod(mActivityCenter, methodName);
    }

    @Override
    public boolean isSupportMethod(String activityCenter, String methodName) {
        // This initial value is always replaced, either by the lookup result or by false when
        // anything throws.
        boolean result = true;
        try {
            Map<String, String> ActivityCenterClassNameMap = getSupportingActivityCentersMap();
            String className = ActivityCenterClassNameMap.get(activityCenter);
            SDKPluginProtocol pluginProtocol = GodSDK.getInstance().getPluginObjectByClassName(className);
            Object autoMiscPlugin = pluginProtocol.getPluginByType(PluginType.ACTIVITYCENTER);
            // className is switched from the configured plugin class to the concrete class of the
            // activity-center object, because special methods are looked up there.
            className = autoMiscPlugin.getClass().getName();
            mDebug.i("isSupportMethod className == " + className
                    + " isLocalClass == " + autoMiscPlugin.getClass().isLocalClass()
                    + ", isMemberClass == " + autoMiscPlugin.getClass().isMemberClass());

            // Every special method must take exactly (Map, SpecialMethodListener); a method with
            // the same name but other parameters does not count.
            Method m = ReflectUtils.getMethod(className, methodName,
                    new Class[]{Map.class, SpecialMethodListener.class});
            result = (m != null);

        } catch (Exception e) {
            result = false;
            mDebug.e("isSupportMethod Exception", e);
        }
        return result;
    }

    @Override
    public Object callSpecialMethod(String methodName, Map paramsMap, SpecialMethodListener listener) {
        // With no default center this returns null and the listener is not called.
        String mActivityCenter = getDefaultActivityCenter();
        return (TextUtils.isEmpty(mActivityCenter)) ? null : callSpecialMethod(mActivityCenter, methodName, paramsMap, listener);
    }

    /**
     * Resolves the plugin as isSupportMethod does and returns whatever the invoked method returns.
     * If anything throws, the listener gets onCallFailed with CALL_FAILED and sub status EXCEPTION
     * on the main thread, and null is returned.
     */
    @Override
    public Object callSpecialMethod(String ActivityCenter, String methodName,
                                    Map paramsMap, final SpecialMethodListener listener) {
        Object result = null;
        try {
            Map<String, String> ActivityCenterClassNameMap = getSupportingActivityCentersMap();
            String className = ActivityCenterClassNameMap.get(ActivityCenter);
            SDKPluginProtocol pluginProtocol = GodSDK.getInstance().getPluginObjectByClassName(className);
            Object autoMiscPlugin = pluginProtocol.getPluginByType(PluginType.ACTIVITYCENTER);
            // The method is looked up on the object's runtime class, so it need not be part of the
            // protocol.
            className = autoMiscPlugin.getClass().getName();

            result = ReflectUtils.invokeMethod(className, methodName,
                    new Class[]{Map.class, SpecialMethodListener.class},
                    autoMiscPlugin,
                    new Object[]{paramsMap, listener});
        } catch (Exception e) {
            mDebug.e("callSpecialMethod " + methodName + "Exception", e);
            if (listener != null) {
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(SpecialMethodStatus.CALL_FAILED);
                        status.setSubStatus(SpecialMethodStatus.EXCEPTION);
                        status.setMsg("callSpecialMethod发生异常");
                        listener.onCallFailed(status, null);
                    }
                });
            }
        }

        return result;
    }

    /**
     * This type also supplies the bit mask used in initDefaultActivityCenterPriorityList.
     */
    @Override
    public PluginType getPluginType() {
        return PluginType.ACTIVITYCENTER;
    }

    /**
     * Only stores the flag; getDebugMode returns it.
     */
    @Override
    public void setDebugMode(boolean isDebug) {
        mDebugMode = isDebug;
    }

    @Override
    public boolean getDebugMode() {
        return mDebugMode;
    }

    /**
     * The tag is the class's TAG constant.
     */
    @Override
    public String getDebugTag() {
        return TAG;
    }
}
