/*
 * Singleton push facade that forwards every push operation by reflection to one plugin object
 * chosen from GodSDK's configured plugin list. The chosen plugin is the first configured class
 * whose type bitmask includes the push type; GodSDK resolves it on every call through
 * getPluginObjectByClassName(...).getPluginByType(PUSH). Alias and tag operations first ask the
 * plugin whether they are supported. Unsupported or failing calls are reported to the listener on
 * the main thread, while queries log and return false or null. Static helpers broadcast received
 * raw data and registration ids as app-local intents keyed by the nested Action and BundleKey
 * constants.
 */
package com.lanveria.godsdk.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.PushStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.PushPluginProtocol;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodSDKPush implements IPushPlugin {
	private static final String TAG = "GodSDKPush";
	/**
	 * Declaring class for the reflective protocol calls, so a method is found by its name and
	 * parameter types as PushPluginProtocol declares them, then invoked on the plugin object.
	 */
	private static final Class PUSH_PLUGIN_PROTOCOL = PushPluginProtocol.class;

	private boolean mDebugMode = false;
	private Debug mDebug = new Debug(this);

	private static GodSDKPush instance = null;

	/**
	 * Package-private; setPackage limits delivery to receivers inside this app, and each extra is
	 * keyed by a BundleKey constant so receivers can read it back.
	 */
	static void broadcastReceiveRawData(Context context, String rawData, String pushName) {
		Intent intent = new Intent();
		intent.setAction(Action.RECEIVE_RAW_DATA);
		intent.setPackage(context.getPackageName());
		intent.putExtra(BundleKey.RAW_DATA, rawData);
		intent.putExtra(BundleKey.PUSH_NAME, pushName);
		context.sendBroadcast(intent);
	}

	/**
	 * Same delivery rules as broadcastReceiveRawData, carrying the registration id and the push
	 * name instead of raw data.
	 */
	static void broadcastGetRegistrationId(Context context, String registrationId, String pushName) {
		Intent intent = new Intent();
		intent.setAction(Action.RECEIVE_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(BundleKey.REGISTRATION_ID, registrationId);
		intent.putExtra(BundleKey.PUSH_NAME, pushName);
		context.sendBroadcast(intent);
	}

	/**
	 * Lazy singleton: the unsynchronized null check skips locking once the instance exists, and
	 * syncInit re-checks under the class lock so that racing first calls create only one object.
	 */
	public static GodSDKPush getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new GodSDKPush();
		}
	}

	private GodSDKPush() {

	}

	@Override
	public PluginType getPluginType() {
		return PluginType.PUSH;
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		mDebugMode = isDebugMode;
	}

	@Override
	public boolean getDebugMode() {
		return mDebugMode;
	}

	@Override
	public String getDebugTag() {
		return TAG;
	}

	/**
	 * Class names of push-capable plugins in config order; only index 0 is ever used. It is built
	 * lazily, once, and never rebuilt for the life of the singleton.
	 */
	private List<String> mPushClassNamePriorityList;

	/**
	 * Returns null when no configured plugin qualifies; whatever getDefaultPushObject then does
	 * with null surfaces as an exception that every caller catches.
	 */
	private String getDefaultPushClassName() {
		if (mPushClassNamePriorityList == null) {
			initDefaultPushPriorityList();
		}
		String className = null;
		mDebug.i("getDefaultPushClassName mPushClassNamePriorityList == " + mPushClassNamePriorityList);
		if (mPushClassNamePriorityList != null && mPushClassNamePriorityList.size() > 0) {
			className = mPushClassNamePriorityList.get(0);
		}
		return className;
	}

	/**
	 * The list is created before scanning, so if the scan fails part-way it stays non-null and is
	 * not rescanned later; already added names are kept.
	 */
	private synchronized void initDefaultPushPriorityList() {
		if (mPushClassNamePriorityList == null) {
			mPushClassNamePriorityList = new ArrayList<String>();
		}
		List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
		try {
			for (GodSDKConfigParser.Plugin plugin : pluginList) {
				try {
					// plugin type is a bit mask; keep plugins that include the push type
					int pluginType = Integer.valueOf(plugin.getPluginType());
					int pushPluginType = getPluginType().getType();
					// Keeps a plugin only if it has every push bit set: with a hypothetical push
					// value of 4, a type of 6 gives 6 & 4 = 4 and is kept, while 3 gives 0 and is
					// dropped.
					int type = pluginType & pushPluginType;
					if (type == pushPluginType) {
						String className = plugin.getClassName();
						if (!TextUtils.isEmpty(className)) {
							mPushClassNamePriorityList.add(className);
						}
					}
				} catch (NumberFormatException e) {
					// A non-numeric type skips only this plugin. A null pluginList throws from the
					// for-each and lands in the outer catch, leaving the list empty.
					mDebug.e("initDefaultPushPriorityList Plugin Type NumberFormatException plugin.getPluginType() = " + plugin.getPluginType(), e);
				}
			}
		} catch (Exception e) {
			mDebug.e("initDefaultPushPriorityList Exception", e);
		}
	}

	/**
	 * Not cached: each operation resolves the plugin again through GodSDK. Exceptions from the
	 * lookup propagate to the caller.
	 */
	private Object getDefaultPushObject() throws Exception {
		String className = getDefaultPushClassName();
		return GodSDK.getInstance().getPluginObjectByClassName(className).getPluginByType(PluginType.PUSH);
	}

	/**
	 * Shared by every operation: passed on to the plugin for alias and tag results, and also used
	 * here for locally generated failure callbacks.
	 */
	private PushListener mPushListener;

	@Override
	public void setPushListener(PushListener pushListener) {
		this.mPushListener = pushListener;
	}

	PushListener getPushListener() {
		return mPushListener;
	}

	@Override
	public void turnOnPush(Context context) {
		try {
			Object pushObject = getDefaultPushObject();
			ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "turnOnPush", new Class[] { Context.class }, pushObject, new Object[] { context });
		} catch (Exception e) {
			mDebug.e("GodSDKPush.turnOnPush Exception", e);
		}
	}

	@Override
	public void turnOffPush(Context context) {
		try {
			Object pushObject = getDefaultPushObject();
			ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "turnOffPush", new Class[] { Context.class }, pushObject, new Object[] { context });
		} catch (Exception e) {
			mDebug.e("GodSDKPush.turnOffPush Exception", e);
		}
	}

	@Override
	public boolean isSupportAddAlias() {
		boolean isSupport = false;
		try {
			Object pushObject = getDefaultPushObject();
			// If the plugin returns null, unboxing into the boolean throws NullPointerException,
			// which the catch turns into false.
			isSupport = (Boolean) ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "isSupportAddAlias", null, pushObject, null);
		} catch (Exception e) {
			mDebug.e("GodSDKPush.isSupportAddAlias Exception", e);
			isSupport = false;
		}
		return isSupport;
	}

	@Override
	public void addAlias(final Context context, final String alias) {
		// When unsupported, the plugin method is never called; the failure is posted to the main
		// thread, and nothing is reported when no listener is set.
		if (!isSupportAddAlias()) {
			if (mPushListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(PushStatus.ADD_ALIAS_FAILED);
						status.setSubStatus(PushStatus.ADD_ALIAS_NOT_SUPPORT);
						status.setMsg("不支持添加别名");
						mPushListener.onAddAliasFailed(status, getPushName());
					}
				});
			}
		} else {
			try {
				Object pushObject = getDefaultPushObject();
				// On this path the plugin itself receives the listener and reports success or
				// failure; this method only reports failures of the reflective call.
				ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "addAlias", new Class[] { Context.class, String.class, PushListener.class }, pushObject, new Object[] { context,
						alias, mPushListener });
			} catch (Exception e) {
				// Note that getDefaultPushObject runs twice per addAlias, once inside
				// isSupportAddAlias and once here, so the plugin can differ between the two
				// lookups.
				mDebug.e("GodSDKPush.addAlias Exception", e);

				if (mPushListener != null) {
					GodSDK.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(PushStatus.ADD_ALIAS_FAILED);
							status.setSubStatus(PushStatus.EXCEPTION);
							status.setMsg("添加别名异常");
							mPushListener.onAddAliasFailed(status, getPushName());
						}
					});
				}
			}
		}
	}

	@Override
	public boolean isSupportRemoveAlias() {
		boolean isSupport = false;
		try {
			Object pushObject = getDefaultPushObject();
			isSupport = (Boolean) ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "isSupportRemoveAlias", null, pushObject, null);
		} catch (Exception e) {
			mDebug.e("GodSDKPush.isSupportRemoveAlias Exception", e);
			isSupport = false;
		}
		return isSupport;
	}

	@Override
	public void removeAlias(final Context context, final String alias) {
		// Mirrors addAlias: the capability check gates the call, and both the not-supported and
		// the exception cases end in onRemoveAliasFailed.
		if (!isSupportRemoveAlias()) {
			if (mPushListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(PushStatus.REMOVE_ALIAS_FAILED);
						status.setSubStatus(PushStatus.REMOVE_ALIAS_NOT_SUPPORT);
						status.setMsg("不支持去除别名");
						mPushListener.onRemoveAliasFailed(status, getPushName());
					}
				});
			}
		} else {
			try {
				Object pushObject = getDefaultPushObject();
				ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "removeAlias", new Class[] { Context.class, String.class, PushListener.class }, pushObject, new Object[] { context,
						alias, mPushListener });
			} catch (Exception e) {
				mDebug.e("GodSDKPush.removeAlias Exception", e);

				if (mPushListener != null) {
					GodSDK.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(PushStatus.REMOVE_ALIAS_FAILED);
							status.setSubStatus(PushStatus.EXCEPTION);
							status.setMsg("去除别名异常");
							mPushListener.onRemoveAliasFailed(status, getPushName());
						}
					});
				}
			}
		}
	}

	@Override
	public boolean isSupportSetTags() {
		boolean isSupport = false;
		try {
			Object pushObject = getDefaultPushObject();
			isSupport = (Boolean) ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "isSupportSetTags", null, pushObject, null);
		} catch (Exception e) {
			mDebug.e("GodSDKPush.isSupportSetTags Exception", e);
			isSupport = false;
		}
		return isSupport;
	}

	@Override
	public void setTags(final Context context, final List<String> tags) {
		// Mirrors addAlias, passing the tag list through unchanged to the plugin's setTags along
		// with the listener.
		if (!isSupportSetTags()) {
			if (mPushListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(PushStatus.SET_TAGS_FAILED);
						status.setSubStatus(PushStatus.SET_TAGS_NOT_SUPPORT);
						status.setMsg("不支持设置标签");
						mPushListener.onSetTagsFailed(status, getPushName());
					}
				});
			}
		} else {
			try {
				Object pushObject = getDefaultPushObject();
				ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "setTags", new Class[] { Context.class, List.class, PushListener.class }, pushObject,
						new Object[] { context, tags, mPushListener });
			} catch (Exception e) {
				mDebug.e("GodSDKPush.setTags Exception", e);

				if (mPushListener != null) {
					GodSDK.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(PushStatus.SET_TAGS_FAILED);
							status.setSubStatus(PushStatus.EXCEPTION);
							status.setMsg("设置标签异常");
							mPushListener.onSetTagsFailed(status, getPushName());
						}
					});
				}
			}
		}
	}

	@Override
	public boolean isSupportRemoveTags() {
		boolean isSupport = false;
		try {
			Object pushObject = getDefaultPushObject();
			// The plugin must declare a protocol method whose name matches this string exactly;
			// any lookup failure yields false.
			isSupport = (Boolean) ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "isSupportRemovetTags", null, pushObject, null);
		} catch (Exception e) {
			mDebug.e("GodSDKPush.isSupportRemovetTags Exception", e);
			isSupport = false;
		}
		return isSupport;
	}

	@Override
	public void removeTags(final Context context, final List<String> tags) {
		// Mirrors setTags, reporting failures through onRemoveTagsFailed.
		if (!isSupportRemoveTags()) {
			if (mPushListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(PushStatus.REMOVE_TAGS_FAILED);
						status.setSubStatus(PushStatus.REMOVE_TAGS_NOT_SUPPORT);
						status.setMsg("不支持去除标签");
						mPushListener.onRemoveTagsFailed(status, getPushName());
					}
				});
			}
		} else {
			try {
				Object pushObject = getDefaultPushObject();
				ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "removeTags", new Class[] { Context.class, List.class, PushListener.class }, pushObject, new Object[] { context,
						tags, mPushListener });
			} catch (Exception e) {
				mDebug.e("GodSDKPush.removeTags Exception", e);

				if (mPushListener != null) {
					GodSDK.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(PushStatus.REMOVE_TAGS_FAILED);
							status.setSubStatus(PushStatus.EXCEPTION);
							status.setMsg("去除标签异常");
							mPushListener.onRemoveTagsFailed(status, getPushName());
						}
					});
				}
			}
		}
	}

	@Override
	public String getRegistrationId(Context context) {
		String id = null;
		try {
			Object pushObject = getDefaultPushObject();
			// A null result from the plugin stays null, and any exception also yields null, so
			// callers cannot tell "no id yet" from a failure.
			id = (String) ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "getRegistrationId", new Class[] { Context.class }, pushObject, new Object[] { context });
		} catch (Exception e) {
			mDebug.e("GodSDKPush.getRegistrationId Exception", e);
			id = null;
		}
		return id;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Starts true and becomes false only when getMethod returns null or the lookup throws.
		boolean isSupport = true;
		try {
			Object pushObject = getDefaultPushObject();
			String className = pushObject.getClass().getName();
			// Looked up on the plugin's concrete class, not the protocol, so plugin-specific
			// methods with the (Map, SpecialMethodListener) signature are found.
			Method method = ReflectUtils.getMethod(className, methodName, new Class[] { Map.class, SpecialMethodListener.class });
			if (method == null) {
				isSupport = false;
			}
		} catch (Exception e) {
			mDebug.e("isSupportMethod Exception", e);
			isSupport = false;
		}

		return isSupport;
	}

	@Override
	public boolean isSupportMethod(String className, String methodName) {
		// className is ignored; the check always targets the default push plugin.
		return isSupportMethod(methodName);
	}

	@Override
	public Object callSpecialMethod(final String methodName, final Map param, final SpecialMethodListener listener) {
		Object result = null;
		try {
			Object pushObject = getDefaultPushObject();
			String className = pushObject.getClass().getName();
			// Invokes on the concrete class, so any public method with this signature can be
			// reached; the plugin's return value is passed back as is.
			result = ReflectUtils.invokeMethod(className, methodName, new Class[] { Map.class, SpecialMethodListener.class }, pushObject, new Object[] { param, listener });
		} catch (final Exception e) {
			mDebug.e("callSpecialMethod " + methodName + "Exception", e);
			if (listener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(SpecialMethodStatus.CALL_FAILED);
						status.setSubStatus(SpecialMethodStatus.EXCEPTION);
						status.setMsg("callSpecialMethod发生异常");
						// The failure callback carries null as its second argument; the method
						// still returns null.
						listener.onCallFailed(status, null);
					}
				});
			}
			result = null;
		}
		return result;
	}

	@Override
	public Object callSpecialMethod(String className, String methodName, Map param, SpecialMethodListener listener) {

		// className is ignored, as in the two-argument isSupportMethod.
		return callSpecialMethod(methodName, param, listener);
	}

	private String mPushName;

	/**
	 * Cached after the first non-null result; a failed or null lookup leaves mPushName null, so
	 * the next call tries again.
	 */
	@Override
	public String getPushName() {
		if (mPushName == null) {
			initPushName();
		}
		return mPushName;
	}

	/**
	 * Synchronized with a re-check so that concurrent first calls query the plugin only once per
	 * successful lookup.
	 */
	private synchronized void initPushName() {
		if (mPushName == null) {
			try {
				Object pushObject = getDefaultPushObject();
				mPushName = (String) ReflectUtils.invokeMethod(PUSH_PLUGIN_PROTOCOL, "getPushName", null, pushObject, null);

			} catch (Exception e) {
				mDebug.e("getPushName Exception", e);
			}
		}
	}

	/**
	 * Extra keys written by the static broadcast helpers; receivers use them to read the extras.
	 */
	public final class BundleKey {
		public static final String RAW_DATA = "rawData";
		public static final String REGISTRATION_ID = "registrationId";
		public static final String PUSH_NAME = "pushName";
	}

	/**
	 * Intent actions for the two broadcasts; they are namespaced strings, and delivery is limited
	 * to this app by setPackage.
	 */
	public final class Action {
		public static final String RECEIVE_RAW_DATA = "com.lanveria.godsdk.action.GodSDKPush.RECEIVE_RAW_DATA";
		public static final String RECEIVE_REGISTRATION_ID = "com.lanveria.godsdk.action.GodSDKPush.RECEIVE_REGISTRATION_ID";
	}
}
