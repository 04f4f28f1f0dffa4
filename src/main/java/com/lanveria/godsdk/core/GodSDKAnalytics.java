/*
 * Routes analytics calls (session resume and pause, session interval, process exit, events, error
 * reports, uncaught-exception capture and plugin-specific methods) to one plugin object picked
 * from the SDK's plugin configuration. The first lookup scans GodSDK's plugin list in configured
 * order and keeps the class names whose numeric type includes the analytics bits; the first kept
 * name wins. Every call then asks GodSDK for that plugin's analytics object and invokes the
 * matching method by reflection. Exceptions are logged and swallowed, so a missing or broken
 * plugin makes each call do nothing, with null returned where a value is expected.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.AnalyticsPluginProtocol;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK基础功能之一，用来收集用户行为进行数据的统计。本类负责任务的分发，它自身并不直接执行具体的操作，而是调用插件接口，由具体的插件进行数据的收集动作。
 * 使用配置中第一个数据统计插件进行数据收集。
 */
public class GodSDKAnalytics implements IAnalyticsPlugin{
	/**
	 * Standard callbacks are resolved against this protocol type with exact parameter types, while
	 * special methods are resolved on the plugin's own runtime class.
	 */
	private static final Class ANALYTICS_PLUGIN_PROTOCOL = AnalyticsPluginProtocol.class;
		
	private static GodSDKAnalytics instance = null;
	private boolean mDebugMode = false;
	private Debug mDebug = new Debug(this);
	
	/**
	 * The first null check takes no lock; syncInit checks again under the class lock so that
	 * threads racing on the first call do not each create an instance.
	 */
	public static GodSDKAnalytics getInstance() {
        if (null == instance) {
            syncInit();
        }

        return instance;
    }
	
    private static synchronized void syncInit() {
        if (null == instance) {
            instance = new GodSDKAnalytics();
        }
    }
    
    private GodSDKAnalytics() {

    }
    
    @Override
    public PluginType getPluginType() {
    	return PluginType.ANALYTICS;
    }
	
    @Override
	public void setDebugMode(boolean debugMode) {
		this.mDebugMode = debugMode;
	}

    @Override
	public boolean getDebugMode() {
		return mDebugMode;
	}
    
    @Override
	public String getDebugTag() {
		return "GodSDKAnalytics";
	}
    
    /**
     * Filled only once, the first time it is found null. An empty result is kept, so if no
     * analytics plugin was configured or the list could not be read, every later call also finds
     * no class name.
     */
    private List<String> mAnalyticClassNamePriorityList;//配置的数据统计插件优先级
    
	/**
	 * Returns the first collected class name, or null when none was collected.
	 */
	private String getDefaultAnalyticClassName() {
		if (mAnalyticClassNamePriorityList == null ) {
			initDefaultAnalyticPriorityList();
		}
		mDebug.i("getDefaultAnalyticClassName " + "mAnalyticClassNamePriorityList == " + mAnalyticClassNamePriorityList);
		String analyticClassName = null;
		if (mAnalyticClassNamePriorityList != null && mAnalyticClassNamePriorityList.size() > 0) {
			analyticClassName = mAnalyticClassNamePriorityList.get(0);
		}
		return analyticClassName;
	}
	
	/**
	 * Keeps configuration order. A plugin qualifies when its type string parses to an integer
	 * containing every bit of the analytics type; for example, if that type were 2, a configured
	 * "3" passes (3 & 2 = 2) while "5" does not (5 & 2 = 0).
	 */
	private synchronized void initDefaultAnalyticPriorityList() {
		if (mAnalyticClassNamePriorityList  == null ) {
			mAnalyticClassNamePriorityList = new ArrayList<String>();
		}
		/*
		 * 按配置顺序收集插件类型包含数据统计类型的插件类名
		 */
		List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
		try {
			for (GodSDKConfigParser.Plugin plugin : pluginList) {
				try {
					// A non-numeric or absent pluginType throws NumberFormatException here; that
					// plugin is logged and skipped, and the scan continues with the next one.
					if ((Integer.valueOf(plugin.getPluginType()) & getPluginType().getType()) == getPluginType().getType()) {
						String className = plugin.getClassName();
						if (!TextUtils.isEmpty(className)) {
							mAnalyticClassNamePriorityList.add(className);
						}
					}
				} catch(NumberFormatException e) {
					mDebug.e("initDefaultAnalyticPriorityList Plugin Type NumberFormatException plugin.getPluginType() = " + plugin.getPluginType(), e);
				}
			}	
		} catch (Exception e) {
			mDebug.e("initDefaultAnalyticPriorityList Exception",e);
		}
		
	}
	
	/**
	 * The plugin object is looked up again on every call rather than cached; a failed lookup
	 * throws to the caller, whose catch turns it into a logged no-op.
	 */
	private Object getDefaultAnalyticObject() throws Exception {
		String analyticClassName = getDefaultAnalyticClassName();
		return GodSDK.getInstance().getPluginObjectByClassName(analyticClassName).getPluginByType(PluginType.ANALYTICS);
	}
	
	/**
	 * 判断当前默认数据统计容器是否支持名为methodName的特殊功能的实现
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		boolean isSupport = true;
		// Support means the plugin's runtime class has methodName taking exactly (Map,
		// SpecialMethodListener); any failure along the way counts as unsupported.
		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射查找插件中名为methodName的方法
			Method method = ReflectUtils.getMethod(analyticPlugin.getClass().getName(), methodName, new Class[]{Map.class, SpecialMethodListener.class});
			isSupport = (method != null);

		} catch (Exception e) {
			mDebug.e("isSupportMethod Exception", e);
			isSupport = false;
		} 
		
		return isSupport;
	}
	
	/**
	 * 忽略第一个参数，判断当前默认数据统计容器是否支持名为methodName的特殊功能的实现
	 */
	@Override
	public boolean isSupportMethod(String analyticClassName,
			String methodName) {
		// The requested class name is ignored; only the configured default plugin is ever queried.
		return isSupportMethod(methodName);
	}

	/**
	 * 执行当前使用的默认数据统计容器中名为methodName的特殊功能的实现
	 */
	@Override
	public Object callSpecialMethod(final String methodName, Map params,
			final SpecialMethodListener listener) {
		// Stays null when the call fails; otherwise it holds whatever the plugin method returned.
		Object result = null;
		
		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件中名为methodName的方法
			result = ReflectUtils.invokeMethod(analyticPlugin.getClass().getName(), methodName, 
					new Class[] {Map.class, SpecialMethodListener.class}, analyticPlugin, 
					new Object[] {params, listener});

		} catch (Exception e) {
			mDebug.e("callSpecialMethod " + methodName + " Exception ",e);
			if (listener != null) {
				// On failure the listener's onCallFailed with CALL_FAILED and EXCEPTION is posted
				// through GodSDK.runOnMainThread rather than called inline, while this method
				// still returns null straight away.
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(SpecialMethodStatus.CALL_FAILED);
						status.setSubStatus(SpecialMethodStatus.EXCEPTION);
						status.setMsg("callSpecialMethod发生异常");
						listener.onCallFailed(status, null);
					}
				} );			
			}
		} 
		return result;
	}
	/**
	 * 忽略第一个参数，执行当前默认数据统计容器中名为methodName的特殊功能的实现
	 */
	@Override
	public Object callSpecialMethod(String analyticClassName,
			String methodName, Map params, SpecialMethodListener listener) {
		// Ignores analyticClassName, just like the two-argument isSupportMethod.
		return callSpecialMethod(methodName, params, listener);
	}
	
//---------------------------给具体的数据统计插件实现提供的方法--------------------------------
	
	/**
	 * 设置session的持续间隔
	 */
	@Override
	public void setSessionContinueMillis(long interval) {
		
		try {
			// long.class is declared so that the primitive-long protocol signature is matched;
			// reflection unboxes the interval when invoking.
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的setSessionContinueMillis方法
			ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,
					"setSessionContinueMillis",
					new Class[] { long.class }, 
					analyticPlugin, new Object[] { interval });

		} catch (Exception e) {
			// As in every forwarding method below, failure is only logged and nothing reaches the
			// caller.
			mDebug.e("GodSDKAnalytics.setSessionContinueMillis Exception", e);
		}

	}
		
	/**
	 * 用来保存session以及启动或者关闭应用
	 */
	@Override
	public void onResumeSession(Activity activity) {
		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的onResumeSession方法
			ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,
					"onResumeSession",
					new Class[] { Activity.class }, 
					analyticPlugin,
					new Object[] { activity });

		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.onResumeSession Exception", e);
		}

	}

	/**
     * 用来保存session以及启动或者关闭应用
     */
	@Override
	public void onPauseSession(Activity activity) {

		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的onPauseSession方法
			ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,
					"onPauseSession",
					new Class[] { Activity.class }, 
					analyticPlugin,
					new Object[] { activity });

		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.onPauseSession Exception", e);
		}

	}
	
	/**
	 * 通知数据统计插件进程即将被结束
	 */
	@Override
	public void onKillProcess(Context context) {

		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的onKillProcess方法
			ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,
					"onKillProcess",
					new Class[] { Context.class },
					analyticPlugin,
					new Object[] { context });

		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.onKillProcess Exception", e);
		}

	}

	/**
	 * 上报统计事件
	 * 
	 * @param activity
	 * @param eventId
	 *            上报到后台的事件的id
	 */
	@Override
	public void onEvent(Activity activity, String eventId) {

		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的onEvent方法
			ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,
					"onEvent",
					new Class[] { Activity.class, String.class }, 
					analyticPlugin,
					new Object[] { activity, eventId });

		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.onEvent Exception", e);
		}

	}

	/**
	 * 上报带属性的统计事件
	 * 
	 * @param activity
	 * @param eventId
	 *            上报到后台的事件的id
	 * @param paramMap
	 *            事件相关的属性
	 */
	@Override
	public void onEvent(Activity activity,
			String eventId, Map<String, String> paramMap) {
		// Selects the (Activity, String, Map) overload of onEvent by its parameter-type array; the
		// map is passed as given.
		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的onEvent方法
			ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,
					"onEvent",
					new Class[] { Activity.class, String.class, Map.class }, 
					analyticPlugin,
					new Object[] { activity, eventId, paramMap });

		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.onEvent Exception", e);
		}

	}

	/**
	 * 设置数据统计插件是否捕捉未catch住的异常
	 * 
	 * @param context
	 * @param isOpen
	 */
	@Override
	public void setCatchUncaughtExceptions(Context context,
			boolean isOpen) {
		try {
			// boolean.class matches the primitive parameter; isOpen is unboxed by reflection.
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的setCatchUncaughtExceptions方法
			ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,
					"setCatchUncaughtExceptions",
					new Class[] { Context.class, boolean.class }, 
					analyticPlugin,
					new Object[] { context, isOpen });
		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.setCatchUncaughtExceptions Exception", e);
		}

	}

	/**
	 * 对于try...catch住的异常，使用此方法手动上报
	 * 
	 * @param context
	 * @param errorId
	 * @param errorData
	 */
	@Override
	public void reportError(Context context, String errorId,
			String errorData) {
		try {
			// The String-data and Throwable overloads of reportError are told apart only by the
			// third entry of the parameter-type array.
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的reportError方法
			ReflectUtils.invokeMethod(ANALYTICS_PLUGIN_PROTOCOL,
					"reportError", new Class[] {
							Context.class, String.class, String.class },
					analyticPlugin, new Object[] { context, errorId, errorData });
		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.reportError Exception", e);
		}

	}

	/**
	 * 对于try...catch住的异常，使用此方法手动上报
	 * @param context
	 * @param errorId
	 * @param ex
	 * Throwable  - 包括Error 与 Exception
	 */
	@Override
	public void reportError(Context context, String errorId, Throwable ex) {
		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// 通过反射调用插件的reportError方法
			ReflectUtils.invokeMethod(ANALYTICS_PLUGIN_PROTOCOL,
					"reportError",
					new Class[] { Context.class, String.class, Throwable.class }, 
					analyticPlugin, new Object[] { context, errorId, ex });
		} catch (Exception e) {
			mDebug.e("GodSDKAnalytics.reportError Exception", e);
		}

	}
	
	@Override
	public String getAnalyticName(){
		String analyticName = null;
		try {
			Object analyticPlugin = getDefaultAnalyticObject();
			// Null type and argument arrays select the no-argument method; the result is cast to
			// String and stays null if anything fails.
			analyticName = (String) ReflectUtils.invokeMethod(
					ANALYTICS_PLUGIN_PROTOCOL,"getAnalyticName", null, 
					analyticPlugin, null);
		} catch (Exception e) {
			mDebug.e("getAnalyticName Exception",e);
		}
		
		return analyticName;
	}

    
}
