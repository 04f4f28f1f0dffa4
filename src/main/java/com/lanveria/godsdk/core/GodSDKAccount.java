/*
 * Routes account operations (login, logout, account switch, login state, user id, token, float
 * view and plugin-specific calls) to whichever configured plugin owns a given login tag. Each call
 * resolves the tag to a plugin class name through a lazily built map, asks that plugin object for
 * its account part, and invokes the named method on it by reflection. Overloads without a tag use
 * either the first tag in a priority list built from plugin-list order, or the tag that currently
 * reports a login. Exceptions are caught and logged; login, switch, logout and special-method
 * paths also report failure through a listener with a CallbackStatus, mostly posted to the main
 * thread. Login and switch requests check GodSDK initialisation first.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.AccountStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.AppropriateMethodNameAdapter;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GodSDKAccount implements IAccountPlugin {
    private static final String TAG = "GodSDKAccount";
    /**
     * Created on the first getInstance call; syncInit re-checks under the class lock, so threads
     * racing on that first call still end up sharing one object.
     */
    private static GodSDKAccount instance = null;
    /**
     * Interface whose methods are looked up by name and parameter types for most reflective calls,
     * so each plugin's account object must provide those exact signatures.
     */
    private static final Class ACCOUNT_PLUGIN_PROTOCOL = AccountPluginProtocol.class;

    public static GodSDKAccount getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new GodSDKAccount();
        }
    }

    private GodSDKAccount() {
    }

    private boolean mDebugMode = false;
    /**
     * Shared by every request: it is handed to the plugin's login, switchAccount and logout
     * methods so the plugin reports their outcome itself, and it is also used here for locally
     * detected failures. While it is null, those local results are dropped without a callback.
     */
    private AccountListener mAccountListener = null;
    private Debug mDebug = new Debug(this);

    @Override
    public void requestLogin(final Activity activity, final String loginTag) {
        mDebug.i("GodSDKAccount.requestLogin");
        if (!GodSDK.getInstance().isInitSuccess()) {
            if (mAccountListener != null) {
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(AccountStatus.LOGIN_FAILED);
                        status.setSubStatus(AccountStatus.SDK_NOT_INIT);
                        status.setMsg("请求登录时GodSDK未初始化");
                        mAccountListener.onLoginFailed(status, loginTag);
                    }
                });
            }
        } else {
            if (isLogined(activity, loginTag)) {
                if (mAccountListener != null) {
                    GodSDK.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CallbackStatus status = CallbackStatus.obtain();
                            status.setMainStatus(AccountStatus.LOGIN_SUCCESS);
                            status.setSubStatus(AccountStatus.ALREADY_LOGINED);
                            status.setMsg("请求登录时已经登录过了");
                            mAccountListener.onLoginSuccess(status, loginTag);
                        }
                    });
                }
            } else {
                try {
                    SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
                    Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
                    // Success is never reported from here: the plugin receives the listener and
                    // calls it when its own login finishes.
                    ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "login",
                            new Class[]{Activity.class, AccountListener.class}, accountObject, new Object[]{activity, mAccountListener});
                } catch (Exception e) {
                    // Any exception from resolving the tag, fetching the account part or the
                    // reflective call ends up here and becomes LOGIN_FAILED/EXCEPTION.
                    mDebug.e("GodSDKAccount.requestLogin Exception", e);
                    if (mAccountListener != null) {
                        GodSDK.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                CallbackStatus status = CallbackStatus.obtain();
                                status.setMainStatus(AccountStatus.LOGIN_FAILED);
                                status.setSubStatus(AccountStatus.EXCEPTION);
                                status.setMsg("请求登录发生异常");
                                mAccountListener.onLoginFailed(status, loginTag);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void requestLogin(final Activity activity) {
        String loginTag = isLogined(activity);
        if (!TextUtils.isEmpty(loginTag)) {
            if (mAccountListener != null) {
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(AccountStatus.LOGIN_SUCCESS);
                        status.setSubStatus(AccountStatus.ALREADY_LOGINED);
                        status.setMsg("请求登录时已经登录过了");
                        mAccountListener.onLoginSuccess(status, loginTag);
                    }
                });
            }
        } else {
            String defaultLoginTag = getDefaultLoginTag();
            requestLogin(activity, defaultLoginTag);
        }
    }

    @Override
    public boolean isLogined(Activity activity, String loginTag) {
        boolean isLogined = false;
        if (GodSDK.getInstance().isInitSuccess()) {
            try {
                SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
                Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
                isLogined = (Boolean) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "isLogined",
                        new Class[]{Activity.class}, accountObject, new Object[]{activity});
            } catch (Exception e) {
                mDebug.e("GodSDKAccount.isLogined(String loginTag) Exception loginTag == " + loginTag, e);
            }
        }
        return isLogined;
    }

    @Override
    public String isLogined(Activity activity) {
        if (GodSDK.getInstance().isInitSuccess()) {
            String loginTag;
            Map<String, String> loginTagClassNameMap = getSupportLoginTagsMap();
            for (Iterator iterator = loginTagClassNameMap.keySet().iterator(); iterator.hasNext(); ) {
                loginTag = (String) iterator.next();
                try {
                    SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
                    Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
                    boolean isLogined = (Boolean) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "isLogined",
                            new Class[]{Activity.class}, accountObject, new Object[]{activity});
                    if (isLogined) {
                        return loginTag;
                    }
                } catch (Exception e) {
                    mDebug.e("GodSDKAccount.isLogined Exception", e);
                }
            }
        }
        return null;
    }

    @Override
    public String getUserId(Activity activity, String loginTag) {
        String userID = null;
        if (!GodSDK.getInstance().isInitSuccess()) {

        } else {
            try {
                SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
                Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
                userID = (String) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "getUserID",
                        new Class[]{Activity.class}, accountObject, new Object[]{activity});
            } catch (Exception e) {
                mDebug.e("GodSDKAccount.getUserId Exception", e);
            }
        }
        return userID;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        String loginTag = getDefaultLoginTag();
        return TextUtils.isEmpty(loginTag) ? false : isSupportSwitchAccount(loginTag);
    }

    @Override
    public boolean isSupportSwitchAccount(String loginTag) {
        boolean result = false;
        try {
            SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
            Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            result = (Boolean) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "isSupportSwitchAccount",
                    null, accountObject, null);
        } catch (Exception e) {
            mDebug.e("isSupportSwitchAccount loginTag == " + loginTag + " Exception", e);
        }
        return result;
    }

    @Override
    public void requestSwitchAccount(final Activity activity, final String loginTag) {
        mDebug.i("GodSDKAccount.requestSwitchAccount");
        if (!GodSDK.getInstance().isInitSuccess()) {
            if (mAccountListener != null) {
                CallbackStatus status = CallbackStatus.obtain();
                status.setMainStatus(AccountStatus.SWITCH_ACCOUNT_FAILED);
                status.setSubStatus(AccountStatus.SDK_NOT_INIT);
                status.setMsg("请求切换账号时GodSDK未初始化");
                mAccountListener.onSwitchAccountFailed(status, loginTag);
            }
            return;
        }
        if (isLogined(activity, loginTag)) {
            try {
                SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
                Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
                // As with login, the plugin receives the listener and reports switch success or
                // failure itself.
                ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "switchAccount",
                        new Class[]{Activity.class, AccountListener.class}, accountObject, new Object[]{activity, mAccountListener});
            } catch (Exception e) {
                mDebug.e("requestSwitchAccount Exception ", e);
                if (mAccountListener != null) {
                    GodSDK.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CallbackStatus status = CallbackStatus.obtain();
                            status.setMainStatus(AccountStatus.SWITCH_ACCOUNT_FAILED);
                            status.setSubStatus(AccountStatus.EXCEPTION);
                            status.setMsg("请求切换账号发生异常");
                            mAccountListener.onSwitchAccountFailed(status, loginTag);
                        }
                    });
                }
            }
        } else {
            requestLogin(activity, loginTag);
        }
    }

    @Override
    public void requestSwitchAccount(final Activity activity) {
        String loginTag = isLogined(activity);
        if (TextUtils.isEmpty(loginTag)) {
            requestLogin(activity);
        } else {
            String defaultLoginTag = getDefaultLoginTag();
            if (defaultLoginTag.equals(loginTag)) {
                requestSwitchAccount(activity, defaultLoginTag);
            }
        }
    }

    @Override
    public void setAccountListener(AccountListener listener) {
        mAccountListener = listener;
    }

    AccountListener getAccountListener() {
        return mAccountListener;
    }

    @Override
    public void setDebugMode(boolean debug) {
        mDebugMode = debug;
    }

    @Override
    public boolean getDebugMode() {
        return mDebugMode;
    }

    @Override
    public String getDebugTag() {
        return TAG;
    }

    @Override
    public PluginType getPluginType() {
        return PluginType.ACCOUNT;
    }

    @Override
    public Set<String> getSupportLoginTags() {
        Map<String, String> loginTagClassNameMap = getSupportLoginTagsMap();
        return loginTagClassNameMap.keySet();
    }

    /**
     * Maps each login tag to the plugin class name that supplied it. It is built once on first use
     * and never rebuilt, even if it was left empty.
     */
    private Map<String, String> mSupportingLoginTagsMap;

    private Map<String, String> getSupportLoginTagsMap() {
        if (mSupportingLoginTagsMap == null) {
            initSupportingLoginTags();
        }
        return mSupportingLoginTagsMap;
    }

    /**
     * Synchronised with a null re-check so only one thread builds the map. The map is assigned
     * before it is filled, so if getPluginListByType throws, it stays empty for the rest of the
     * process. Plugins whose tag comes back null are skipped. A duplicate tag keeps the class
     * listed later, because put overwrites.
     */
    private synchronized void initSupportingLoginTags() {
        if (mSupportingLoginTagsMap == null) {
            mSupportingLoginTagsMap = new HashMap<String, String>();
            try {
                List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginListByType(this);
                for (GodSDKConfigParser.Plugin plugin : pluginList) {
                    String className = plugin.getClassName();
                    String loginTag = getLoginTagByClassName(className);
                    if (loginTag != null) {
                        mSupportingLoginTagsMap.put(loginTag, className);
                    }
                }
            } catch (Exception e) {
                mDebug.e("initSupporingLoginTags Exception", e);
            }
        }
    }

    /**
     * Null when the plugin cannot be resolved or its getLoginTag call fails. Both init methods
     * rely on that to skip such plugins.
     */
    private String getLoginTagByClassName(String className) {
        String loginTag = null;
        try {
            SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
            Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            loginTag = (String) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "getLoginTag",
                    null, accountObject, null);
        } catch (Exception e) {
            mDebug.e("getLoginTagByClassName Exception", e);
        }
        return loginTag;
    }

    /**
     * A tag absent from the map yields a null class name that is passed on unchanged. Every caller
     * wraps this in a catch-all, so resolution failures surface only as logged exceptions.
     */
    private SDKPluginProtocol getPluginObjectByLoginTag(String loginTag) throws Exception {
        Map<String, String> loginTagClassNameMap = getSupportLoginTagsMap();
        String className = loginTagClassNameMap.get(loginTag);
        return GodSDK.getInstance().getPluginObjectByClassName(className);
    }

    /**
     * Login tags in the order their plugins appear in GodSDK's plugin list. Index 0 is the default
     * tag used by every overload that takes no tag.
     */
    private List<String> mLoginTagPriorityList;

    /**
     * 返回登录渠道列表中优先级最高的登录渠道tag
     */
    @Override
    public String getDefaultLoginTag() {
        if (mLoginTagPriorityList == null) {
            initDefaultLoginTagPriorityList();
        }
        mDebug.i("getDefaultLoginTag mLoginTagPriorityList == " + mLoginTagPriorityList);
        // Null when the list could not be filled, so callers check with TextUtils.isEmpty before
        // using the result.
        return mLoginTagPriorityList != null && mLoginTagPriorityList.size() > 0 ? mLoginTagPriorityList.get(0) : null;
    }

    /**
     * The list becomes non-null before the plugin list is read, so a later getDefaultLoginTag does
     * not retry even if this run added nothing. It filters with its own bit test rather than the
     * per-type list used for the tag map, and keeps the configured order, which fixes the
     * priority.
     */
    private synchronized void initDefaultLoginTagPriorityList() {
        if (mLoginTagPriorityList == null) {
            mLoginTagPriorityList = new ArrayList<String>();
        }
        List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
        try {
            for (GodSDKConfigParser.Plugin plugin : pluginList) {
                try {
                    // The plugin type string is parsed as an int bit mask. The plugin counts only
                    // if it has every bit of the account type. Example with an account value of 2:
                    // "6" (binary 110) gives 6 & 2 = 2 and is kept, while "5" (binary 101) gives 0
                    // and is skipped. A non-numeric or null string throws NumberFormatException,
                    // which skips only that plugin.
                    int pluginType = Integer.valueOf(plugin.getPluginType());
                    int accountPluginType = getPluginType().getType();
                    if ((pluginType & accountPluginType) == accountPluginType) {
                        String loginTag = getLoginTagByClassName(plugin.getClassName());
                        // Plugins whose tag lookup failed or returned an empty tag are left out,
                        // so they never become the default.
                        if (!TextUtils.isEmpty(loginTag)) {
                            mLoginTagPriorityList.add(loginTag);
                        }
                    }
                } catch (NumberFormatException e) {
                    mDebug.e("Plugin Type NumberFormatException plugin.getPluginType() = " + plugin.getPluginType(), e);
                }
            }
        } catch (Exception e) {
            mDebug.e("initDefaultLoginTagPriorityList Exception", e);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        String loginTag = getDefaultLoginTag();
        return TextUtils.isEmpty(loginTag) ? false : isSupportMethod(loginTag, methodName);
    }

    @Override
    public boolean isSupportMethod(String loginTag, String methodName) {
        boolean isSupport = true;
        try {
            Map<String, String> loginTagClassNameMap = getSupportLoginTagsMap();
            String className = loginTagClassNameMap.get(loginTag);
            SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
            Object supportObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            // The variable now holds the account object's concrete class name, replacing the
            // configured plugin class name looked up above.
            className = supportObject.getClass().getName();
            mDebug.i("isSupportMethod className == " + className + " isLocalClass == " + supportObject.getClass().isLocalClass() + ", isMemberClass == " + supportObject.getClass().isMemberClass());
            if (ReflectUtils.getMethod(className, methodName, new Class[]{Map.class, SpecialMethodListener.class}) == null) {
                isSupport = false;
            }
        } catch (Exception e) {
            mDebug.e("isSupportMethod Exception", e);
            isSupport = false;
        }
        return isSupport;
    }

    @Override
    public Object callSpecialMethod(String methodName, Map map, SpecialMethodListener listener) {
        String loginTag = getDefaultLoginTag();
        return TextUtils.isEmpty(loginTag) ? null : callSpecialMethod(loginTag, methodName, map, listener);
    }

    @Override
    public Object callSpecialMethod(String loginTag, String methodName, Map map, SpecialMethodListener listener) {
        Object result = null;
        try {
            Map<String, String> loginTagClassNameMap = getSupportLoginTagsMap();
            String className = loginTagClassNameMap.get(loginTag);
            SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
            Object supportObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            className = supportObject.getClass().getName();
            result = ReflectUtils.invokeMethod(className, methodName, new Class[]{Map.class, SpecialMethodListener.class}, supportObject, new Object[]{map, listener});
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

    @Override
    public boolean isSupportLogout() {
        String loginTag = getDefaultLoginTag();
        return TextUtils.isEmpty(loginTag) ? false : isSupportLogout(loginTag);
    }

    @Override
    public boolean isSupportLogout(String loginTag) {
        boolean result = false;
        try {
            SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
            Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            result = (Boolean) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "isSupportLogout",
                    null, accountObject, null);
        } catch (Exception e) {
            mDebug.e("isSupportLogout loginTag == " + loginTag + " Exception", e);
        }
        return result;
    }

    @Override
    public void requestLogout(final Activity activity) {
        String loginTag = getDefaultLoginTag();
        if (TextUtils.isEmpty(loginTag)) {
            if (mAccountListener != null) {
                GodSDK.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(AccountStatus.LOGOUT_FAILED);
                        status.setSubStatus(AccountStatus.UNKNOWN);
                        status.setMsg("没有相应的LoginTag");
                        mAccountListener.onLogoutFailed(status, null);
                    }

                });
            }
        } else {
            requestLogout(activity, loginTag);
        }
    }

    @Override
    public void requestLogout(final Activity activity, final String loginTag) {
        if (!isLogined(activity, loginTag)) {//未登录
            if (mAccountListener != null) {
                GodSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallbackStatus status = CallbackStatus.obtain();
                        status.setMainStatus(AccountStatus.LOGOUT_SUCCESS);
                        status.setSubStatus(AccountStatus.NOT_LOGININED);
                        status.setMsg("请求登出时并未登录");
                        mAccountListener.onLogoutSuccess(status, loginTag);
                    }
                });
            }
        } else {
            try {
                SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
                Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
                ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "logout",
                        new Class[]{Activity.class, AccountListener.class}, accountObject, new Object[]{activity, mAccountListener});
            } catch (Exception e) {
                mDebug.e("requestLogout " + loginTag + " Exception ", e);
                if (mAccountListener != null) {
                    GodSDK.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CallbackStatus status = CallbackStatus.obtain();
                            status.setMainStatus(AccountStatus.LOGOUT_FAILED);
                            status.setSubStatus(AccountStatus.EXCEPTION);
                            status.setMsg("请求退出发生异常");
                            mAccountListener.onLogoutFailed(status, loginTag);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean isFloatViewRequired() {
        String loginTag = getDefaultLoginTag();
        return TextUtils.isEmpty(loginTag) ? false : isFloatViewRequired(loginTag);
    }

    @Override
    public boolean isFloatViewRequired(String loginTag) {
        boolean result = false;
        try {
            SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
            Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            result = (Boolean) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "isFloatViewRequired",
                    null, accountObject, null);
        } catch (Exception e) {
            mDebug.e("isFloatViewRequired " + loginTag + " Exception ", e);
        }
        return result;
    }

    @Override
    public void showFloatView(Activity activity) {
        String loginTag = getDefaultLoginTag();
        showFloatView(activity, loginTag);
    }

    @Override
    public void showFloatView(Activity activity, String loginTag) {
        try {
            SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
            Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "showFloatView",
                    new Class[]{Activity.class}, accountObject, new Object[]{activity});
        } catch (Exception e) {
            mDebug.e("showFloatView " + loginTag + " Exception ", e);
        }
    }

    @Override
    public void hideFloatView(Activity activity) {
        String loginTag = getDefaultLoginTag();
        hideFloatView(activity, loginTag);
    }

    @Override
    public void hideFloatView(Activity activity, String loginTag) {
        try {
            SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
            Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, "hideFloatView",
                    new Class[]{Activity.class}, accountObject, new Object[]{activity});
        } catch (Exception e) {
            mDebug.e("hideFloatView " + loginTag + " Exception ", e);
        }
    }

    @Override
    public String getAccessToken(Activity activity) {
        String loginTag = getDefaultLoginTag();
        return getAccessToken(activity, loginTag);
    }

    @Override
    public String getAccessToken(Activity activity, String loginTag) {
        String accessToken = null;
        try {
            SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
            Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            //如果渠道有这个接口，则调用它
            if (isSupportAppointMethod("getAccessToken", loginTag)) {
                accessToken = (String) ReflectUtils.invokeMethod(accountObject.getClass(), "getAccessToken",
                        new Class[]{Activity.class}, accountObject, new Object[]{activity});
            } else {
                //如果渠道没有这个接口，则尝试调用它的兼容接口
                String methodName = findAppropriateMethodName("getAccessToken", loginTag);
                if (isSupportMethod(loginTag, methodName)) {
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("Activity", activity);
                    accessToken = (String) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, methodName, new Class[]{Map.class, SpecialMethodListener.class},
                            accountObject, new Object[]{dataMap, null});
                }
            }
        } catch (Exception e) {
            mDebug.e("getAccessToken " + loginTag + " Exception ", e);
        }
        return accessToken;
    }


    @Override
    public Map<String, Object> getLoginExtraInfos(Activity activity) {
        Map<String, Object> loginExtraInfoMap = null;
        String loginTag = isLogined(activity);
        if (TextUtils.isEmpty(loginTag)) {
            requestLogin(activity);
        } else {
            String defaultLoginTag = getDefaultLoginTag();
            if (defaultLoginTag.equals(loginTag)) {
                loginExtraInfoMap = getLoginExtraInfos(activity, loginTag);
            }
        }
        return loginExtraInfoMap;
    }


    @Override
    public Map<String, Object> getLoginExtraInfos(Activity activity, String loginTag) {
        Map<String, Object> loginExtraInfoMap = null;
        //如果目前登录上了，则获取loginExtraInfo
        if (isLogined(activity, loginTag)) {
            try {
                SDKPluginProtocol pluginObject = getPluginObjectByLoginTag(loginTag);
                Object accountObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
                //如果渠道有这个接口，则调用它
                if (isSupportAppointMethod("getLoginExtraInfos", loginTag)) {
                    loginExtraInfoMap = (Map<String, Object>) ReflectUtils.invokeMethod(accountObject.getClass(), "getLoginExtraInfos",
                            new Class[]{Activity.class}, accountObject, new Object[]{activity});
                } else {
                    //如果渠道没有这个接口，则尝试调用它的兼容接口
                    String methodName = findAppropriateMethodName("getLoginExtraInfos", loginTag);
                    if (isSupportMethod(loginTag, methodName)){
                        Map<String, Object> dataMap = new HashMap<String, Object>();
                        dataMap.put("Activity", activity);
                        loginExtraInfoMap = (Map<String, Object>) ReflectUtils.invokeMethod(ACCOUNT_PLUGIN_PROTOCOL, methodName, new Class[]{Map.class, SpecialMethodListener.class},
                                accountObject, new Object[]{dataMap, null});
                    }
                }
            } catch (Exception e) {
                mDebug.e("getLoginExtraInfos " + loginTag + " Exception ", e);
            }
        }
        return loginExtraInfoMap;
    }

    /**
     * Like isSupportMethod, but checks for a method taking a single Activity on the account
     * object's concrete class. It returns false when the lookup finds nothing or anything throws,
     * for example an unknown tag.
     */
    private boolean isSupportAppointMethod(String methodName, String loginTag) {
        boolean isSupport = true;
        try {
            Map<String, String> loginTagClassNameMap = getSupportLoginTagsMap();
            String className = loginTagClassNameMap.get(loginTag);
            SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
            Object supportObject = pluginObject.getPluginByType(PluginType.ACCOUNT);
            className = supportObject.getClass().getName();
            mDebug.i("isSupportAppointMethod className == " + className + " isLocalClass == " + supportObject.getClass().isLocalClass() + ", isMemberClass == " + supportObject.getClass().isMemberClass());
            if (ReflectUtils.getMethod(className, methodName, new Class[]{Activity.class}) == null) {
                isSupport = false;
            }
        } catch (Exception e) {
            mDebug.e("isSupportAppointMethod Exception", e);
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * The alternative name depends on both the standard method name and the login tag; the result
     * is only used if isSupportMethod then confirms it exists.
     */
    private String findAppropriateMethodName(String methodName, String loginTag) {
        return AppropriateMethodNameAdapter.getSuitableMethod(methodName, loginTag);
    }
}
