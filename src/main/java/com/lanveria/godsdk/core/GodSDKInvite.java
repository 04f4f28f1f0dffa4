/*
 * Routes invite requests and extra "special method" calls from the app to invite plugins loaded by
 * GodSDK, choosing the plugin by invite channel name. The first lookup builds a cached map from
 * channel name to plugin class name. It does this by reflectively asking each invite plugin for
 * its channel string and splitting that string on comma, underscore, hyphen or semicolon. invite
 * first checks that GodSDK is initialized, then resolves the plugin and forwards the params
 * together with the listener currently registered. Errors go to that listener's onError. They are
 * posted through GodSDK.runOnMainThread, except for the JSON parsing error, which is reported on
 * the calling thread. Calls without a channel use the default channel, which is the first channel
 * found while scanning all plugins whose type bits include INVITE.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.InviteStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.InviteListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.InvitePluginProtocol;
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

public class GodSDKInvite implements IInvitePlugin{
	/**
	 * Lazily created singleton; getInstance checks outside the lock and syncInit checks again
	 * under the class lock.
	 */
	private static GodSDKInvite instance = null;

	public static GodSDKInvite getInstance() {
		if(instance == null) {
			syncInit();
		}
		return instance;
	}
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new GodSDKInvite();
		}
	}
	
	private static final String TAG = "GodSDKInvite";
	/**
	 * Reflective calls name this protocol class as the declaring type, so plugins are invoked
	 * through the protocol's method signatures rather than their concrete class.
	 */
	private static final Class INVITE_PLUGIN_PROTOCOL = InvitePluginProtocol.class;
	
	/**
	 * Channels in plugin-list order, with duplicates kept; element 0 is the default channel.
	 */
	private List<String> mInviteChannelPriorityList;
	private InviteListener mInviteListener = null;
	/**
	 * Channel name to plugin class name; when two plugins report the same channel, the later put
	 * wins.
	 */
	private Map<String,String> mSupportingInviteChannelsMap;
	
	private GodSDKInvite() {
	}
	
	/**
	 * When GodSDK is not initialized, SDK_NOT_INIT is reported and no plugin is contacted; with no
	 * listener set, the request is dropped silently.
	 */
	@Override
	public void invite(final Activity activity, final String params, String InviteChannel) {
		mDebug.i(TAG + ".invite parmas == "+params+", InviteChannel = "+InviteChannel);
		if (!GodSDK.getInstance().isInitSuccess()) {
			// Final copy so the anonymous Runnable can capture the non-final parameter.
			final String mInviteChannel = InviteChannel;
			if(mInviteListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(InviteStatus.RESULT_CODE_fail);
						status.setSubStatus(InviteStatus.SDK_NOT_INIT);
						status.setMsg("邀请失败，GodSDK未初始化");
						mInviteListener.onError(status,mInviteChannel);
					}
				});
			}
			return;
		}
		requestInvite(activity, InviteChannel, params);
	}

	/**
	 * The whole params string is forwarded unchanged; e.g. {"InviteChannel":"wx","k":1} routes to
	 * channel "wx". Invalid JSON or a missing field yields EXCEPTION with a null channel.
	 */
	@Override
	public void invite(Activity activity, String params) {
		try {
			JSONObject jsonObject = new JSONObject(params);
			String mInviteChannel = jsonObject.getString("InviteChannel");
			invite(activity,params,mInviteChannel);
		} catch (JSONException e) {
			if(mInviteListener != null) {
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(InviteStatus.EXCEPTION);
				status.setSubStatus(InviteStatus.EXCEPTION);
				status.setMsg("邀请参数异常，没有InviteChannel字段");
				mInviteListener.onError(status,null);
			}
		}
	}
	
	/**
	 * An unregistered channel gives a null class name; if no plugin object results, the
	 * dereference throws and is caught below like any plugin failure.
	 */
	private void requestInvite(final Activity activity, final String InviteChannel, final String params) {
		try {
			SDKPluginProtocol pluginObject = getPluginObjectByInviteChannel(InviteChannel);
			Object pluginByType = pluginObject.getPluginByType(PluginType.INVITE);
			// The listener is read at call time, so replacing it later does not affect a request
			// already handed to the plugin.
			ReflectUtils.invokeMethod(INVITE_PLUGIN_PROTOCOL, "invite", new Class[] {Activity.class, String.class, InviteListener.class}, pluginByType, new Object[] {activity, params, mInviteListener});
		} catch (Exception e) {
			mDebug.e(TAG + ".invite Exception", e);
			if(mInviteListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(InviteStatus.EXCEPTION);
						status.setSubStatus(InviteStatus.RESULT_CODE_fail);
						status.setMsg("请求邀请异常");
						mInviteListener.onError(status, InviteChannel);
					}
				});
			}
		}
	}
	
	@Override
	public void setInviteListener(InviteListener listener) {
		mInviteListener = listener;
	}

	public InviteListener getInviteListener() {
		return mInviteListener;
	}

	@Override
	public Set<String> getSupportingInviteChannels() {
		Map<String,String> mInviteChannelClassNameMap = getSupportingInviteChannelsMap();
		return mInviteChannelClassNameMap.keySet();
	}

	private Map<String, String> getSupportingInviteChannelsMap() {
		if(mSupportingInviteChannelsMap == null) {
			initSupporingInviteChannels();
		}
		return mSupportingInviteChannelsMap;
	}

	/**
	 * The map is assigned before filling, so if getPluginListByType throws, the map stays empty
	 * and is never rebuilt, because later calls see it as non-null.
	 */
	private synchronized void initSupporingInviteChannels() {
		if(mSupportingInviteChannelsMap == null) {
			mSupportingInviteChannelsMap = new HashMap<String, String>();
			try {
				List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginListByType(this);
				
				for(GodSDKConfigParser.Plugin plugin : pluginList) {
					String className = plugin.getClassName();
					String InviteChannelstrs = getInviteChannelByClassName(className);
					if(!TextUtils.isEmpty(InviteChannelstrs)) {
						// The trim applies to the whole string only. "wx,,qq" gives "wx", "" and
						// "qq", and the empty piece is skipped. "wx, qq" keeps a leading space in
						// " qq".
						String[] InviteChannels = InviteChannelstrs.trim().split("[,_\\-;]");
						for (String InviteChannel : InviteChannels) {
							if(!TextUtils.isEmpty(InviteChannel)) {
								mSupportingInviteChannelsMap.put(InviteChannel, className);
							}
						}
					}
				}
			} catch (Exception e) {
				mDebug.e("initSupporingInviteChannelTags Exception", e);
			}
		}
	}
	
	
	
	/**
	 * Returns null on any failure; callers treat null or empty as "no channel".
	 */
	private String getInviteChannelByClassName(String className){
		String InviteChannel = null;
		try {
			SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object pluginByType = pluginObject.getPluginByType(PluginType.INVITE);
			// The no-argument getInviteChannel call; its result is cast to String.
			InviteChannel = (String) ReflectUtils.invokeMethod(INVITE_PLUGIN_PROTOCOL, "getInviteChannel", null, pluginByType, null);
		} catch (Exception e) {
			mDebug.e(TAG + ".getInviteChannelByClassName Exception",e);
		} 
		return InviteChannel;
	}
	
	private SDKPluginProtocol getPluginObjectByInviteChannel(String InviteChannel) throws Exception{
		Map<String,String> InviteChannelClassNameMap = getSupportingInviteChannelsMap();
		String className = InviteChannelClassNameMap.get(InviteChannel);
		return GodSDK.getInstance().getPluginObjectByClassName(className);
	}
	
	@Override
	public String getDefaultInviteChannel() {
		// Built once. An empty result stays non-null, so later calls return null without
		// rescanning.
		if(mInviteChannelPriorityList == null) {
			initDefaultInviteChannelPriorityList();
		}
		mDebug.i(TAG+".getDefaultInviteChannelTag mInviteChannelPriorityList == "+mInviteChannelPriorityList);
		if(mInviteChannelPriorityList == null || mInviteChannelPriorityList.size() <= 0) {
			return null;
		}
		return mInviteChannelPriorityList.get(0);
	}
	
	private synchronized void initDefaultInviteChannelPriorityList(){
		if(mInviteChannelPriorityList == null) {
			mInviteChannelPriorityList = new ArrayList<String>();
		}
		// This call sits outside the try. If it throws, the exception propagates, but the list
		// already exists empty, so the scan is never retried.
		List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
		try {
			for (GodSDKConfigParser.Plugin plugin : pluginList) {
				try {
					// The plugin type is parsed as an integer bitmask. The plugin qualifies only
					// when every INVITE bit is set, so a value combining INVITE's bits with
					// another type's passes. Non-numeric types are logged and skipped.
					int pluginType = Integer.valueOf(plugin.getPluginType());
					int inviteType = getPluginType().getType();
					if((pluginType & inviteType) == inviteType) {
						String InviteChannelstrs = getInviteChannelByClassName(plugin.getClassName());
						if(!TextUtils.isEmpty(InviteChannelstrs)) {
							String[] InviteChannels = InviteChannelstrs.trim().split("[,_\\-;]");
							for (String InviteChannel : InviteChannels) {
								if(!TextUtils.isEmpty(InviteChannel)) {
									mInviteChannelPriorityList.add(InviteChannel);
								}
							}
						}
						mDebug.i("initDefaultInviteChannelPriorityList InviteChannels list="+Arrays.asList(mInviteChannelPriorityList));
					}
				} catch (NumberFormatException e) {
					mDebug.e("initDefaultInviteChannelPriorityList Plugin Type NumberFormatException plugin.getPluginType() = "+plugin.getPluginType(), e);
				}
			}
		} catch (Exception e) {
			mDebug.e("initDefaultInviteChannelPriorityList Exception", e);
		}
	}
	
	/********************************************
	 * protocol
	 ********************************************/
	@Override
	public boolean isSupportMethod(String methodName) {
		// No default channel means the method is reported as unsupported.
		String mInviteChannel = getDefaultInviteChannel();
		return TextUtils.isEmpty(mInviteChannel) ? false : isSupportMethod(mInviteChannel, methodName);
	}

	@Override
	public boolean isSupportMethod(String inviteChannel, String methodName) {
		// The method is supported only when the resolved plugin's runtime class declares
		// methodName taking (Map, SpecialMethodListener); any exception along the way yields
		// false.
		boolean isSupport = true;
		Method method = null;
		try {
			Map<String,String> InviteChannelClassNameMap = getSupportingInviteChannelsMap();
			String className = InviteChannelClassNameMap.get(inviteChannel);
			SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object plugin = pluginObject.getPluginByType(PluginType.INVITE);
			// Replaces the configured class name with the plugin object's runtime class, so the
			// lookup targets the actual implementation.
			className = plugin.getClass().getName();
			mDebug.i(TAG+".isSupportMethod className == "+className+" isLocalClass == "+plugin.getClass().isLocalClass() + ", isMemberClass == "+plugin.getClass().isMemberClass());
			method = ReflectUtils.getMethod(className, methodName, new Class[] {Map.class, SpecialMethodListener.class});
			if(method == null) {
				isSupport = false;
			}
		} catch (Exception e) {
			mDebug.e("isSupportMethod Exception",e);
			isSupport = false;
		}
		return isSupport;
	}

	@Override
	public Object callSpecialMethod(String methodName, Map args,
			final SpecialMethodListener listener) {
		String mInviteChannel = getDefaultInviteChannel();
		// No default channel means null is returned and the listener is never called.
		return TextUtils.isEmpty(mInviteChannel) ? null : callSpecialMethod(mInviteChannel, methodName, args, listener);
	}

	@Override
	public Object callSpecialMethod(String InviteChannel, String methodName, Map args,
			final SpecialMethodListener listener) {
		// The result is null on failure, but also when the plugin method itself returns null or is
		// void, so callers cannot tell these cases apart from the return value alone.
		Object returnValue = null;
		try {
			Map<String,String> InviteChannelClassNameMap = getSupportingInviteChannelsMap();
			String className = InviteChannelClassNameMap.get(InviteChannel);
			SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object plugin = pluginObject.getPluginByType(PluginType.INVITE);
			className = plugin.getClass().getName();
			returnValue = ReflectUtils.invokeMethod(className, methodName, new Class[] {Map.class, SpecialMethodListener.class}, plugin, new Object[] {args, listener});
		} catch (Exception e) {
			mDebug.e("callSpecialMethod "+methodName+"Exception",e);
			if(listener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(SpecialMethodStatus.CALL_FAILED);
						status.setSubStatus(SpecialMethodStatus.EXCEPTION);
						status.setMsg("callSpecialMethod发生异常");
						// The failure carries no data, so the second argument is null.
						listener.onCallFailed(status, null);
					}
				});
			}
		} 
		return returnValue;
	}
	
	@Override
	public PluginType getPluginType() {
		return PluginType.INVITE;
	}

	/********************************************
	 * Debug相关
	 ********************************************/
	private boolean mDebugMode = false;
	/**
	 * Every log call in this class goes through this object, which is created during construction
	 * before any method can run.
	 */
	private Debug mDebug = new Debug(this);
	
	@Override
	public void setDebugMode(boolean isDebug) {
		// Only stores the flag; getDebugMode exposes it.
		this.mDebugMode = isDebug;
	}

	@Override
	public boolean getDebugMode() {
		return mDebugMode;
	}
	
	@Override
	public String getDebugTag() {
		return TAG;
	}
}
