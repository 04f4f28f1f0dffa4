/*
 * Routes social features (sharing, authorization, user profile, friend lists and following) to
 * whichever plugin serves the channel named by the caller. For each of these five request kinds,
 * the channel-taking overload checks that GodSDK is initialized, and a private request helper then
 * resolves the channel to a plugin class name through a lazily built map. The helper gets that
 * plugin's SHARE part and invokes the same-named method by reflection, passing the stored listener
 * so the plugin can report its own outcome. Failures detected here go to that listener with an
 * ACTION_* code. The channel map and the default-channel list are each built on first use from the
 * channel strings that plugins report.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.ShareStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.lanveria.godsdk.protocol.SharePluginProtocol;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GodSDKShare implements ISharePlugin {

	private static final String TAG = "GodSDKShare";
	/**
	 * Interface class on which the five request methods and getShareChannel are looked up by name,
	 * so plugin share objects are called only through signatures declared there.
	 */
	private static final Class SHARE_PLUGIN_PROTOCOL = SharePluginProtocol.class;
	/** 操作授权 */
	public static final int ACTION_AUTHORIZING = 1;
	/** 获得分享用好友列表 */
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	/** 发送定向微博 */
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	/** 关注用户微博 */
	public static final int ACTION_FOLLOWING_USER = 6;
	/** 获取用户时间线 */
	public static final int ACTION_TIMELINE = 7;
	/** 获取用户资料 */
	public static final int ACTION_USER_INFOR = 8;
	/** 分享 */
	public static final int ACTION_SHARE = 9;

	/** 保存当前单例的实例 */
	private static GodSDKShare instance = null;
	/** 分享事件回调接口 */
	private ShareListener mShareListener = null;
	/** 支持的分享渠道及其插件类名 */
	private Map<String, String> mSupportingShareChannelsMap;
	/** 分享渠道优先级列表 */
	private List<String> mShareChannelPriorityList;
	/** 调试模式标志 */
	private boolean mDebugMode = false;
	private Debug mDebug = new Debug(this);

	/**
	 * The unlocked first check avoids taking the class lock once the instance exists; syncInit
	 * repeats the check under the lock so that concurrent first calls still create a single
	 * instance.
	 */
	public static GodSDKShare getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	private synchronized static void syncInit() {
		if (instance == null) {
			instance = new GodSDKShare();
		}
	}

	/**
	 * 私有化构造函数， 方便单例。
	 */
	private GodSDKShare() {

	}

	/**
	 * 分享.
	 * 
	 * @param activity 当前上下文
	 * @param params 参数
	 * @param shareChannel 分享渠道
	 */
	@Override
	public void share(final Activity activity, String params, final String shareChannel) {
		// The whole params string is logged, so whatever the caller puts in it appears in the
		// debug output.
		mDebug.i("GodSDKShare.share parmas == " + params + ", ShareChannel = " + shareChannel);
		// The not-initialized error is posted and nothing is requested.
		if (!GodSDK.getInstance().isInitSuccess()) {
			// With no listener set, the request is dropped silently; the error is posted to the
			// main thread, so it arrives after this method has returned.
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.RESULT_CODE_fail);
						status.setSubStatus(ShareStatus.SDK_NOT_INIT);
						status.setMsg("分享失败，GodSDK未初始化");
						mShareListener.onError(status, shareChannel, ACTION_SHARE);
					}
				});
			}
			return;
		}

		// The helper takes the channel before the params, the reverse of this method's own
		// parameter order.
		requestShare(activity, shareChannel, params);
	}

	/**
	 * 分享.
	 * 
	 * @param activity 当前上下文
	 * @param params json格式的参数，需包含ShareChannel字段
	 */
	@Override
	public void share(Activity activity, String params) {
		// 解析参数
		try {
			// The full JSON text, ShareChannel field included, is forwarded unchanged to the
			// plugin; getString throws JSONException when the field is missing or the text is not
			// a JSON object.
			JSONObject jsonObj = new JSONObject(params);
			String mShareChannel = jsonObj.getString("ShareChannel");// 获得分享渠道
			share(activity, params, mShareChannel);
		} catch (JSONException e) {
			// Unlike the errors in the channel-taking overload, this one is delivered
			// synchronously on the calling thread, with a null channel because none could be read.
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(ShareStatus.EXCEPTION);
			status.setSubStatus(ShareStatus.EXCEPTION);
			status.setMsg("分享参数异常，没有ShareChannel字段");
			if (mShareListener != null) {
				mShareListener.onError(status, null, ACTION_SHARE);
			}
		}
	}

	private void requestShare(final Activity activity, final String shareChannel, final String params) {
		try {
			// 1.通过分享渠道获取处理分享业务的对象
			SDKPluginProtocol pluginObject = getPluginObjectByShareChannel(shareChannel);
			// A channel absent from the map yields a null class name, which is passed on
			// unchanged; any exception from the lookup or from the plugin call ends in the catch
			// below.
			Object shareObject = pluginObject.getPluginByType(PluginType.SHARE);

			// 2.调用该对象的share方法分享参数params
			Class[] parameterTypes = { Activity.class, String.class, ShareListener.class };
			// The listener reference current at this moment is what the plugin receives, so a
			// later setShareListener call does not redirect this request's plugin-side callbacks.
			Object[] args = { activity, params, mShareListener };
			ReflectUtils.invokeMethod(SHARE_PLUGIN_PROTOCOL, "share", parameterTypes, shareObject, args);
		} catch (Exception e) {
			mDebug.e("GodSDKShare.share Exception", e);
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						// The main and sub codes are swapped relative to the not-initialized case,
						// which lets a listener tell a failed dispatch apart from a missing
						// initialization.
						status.setMainStatus(ShareStatus.EXCEPTION);
						status.setSubStatus(ShareStatus.RESULT_CODE_fail);
						status.setMsg("请求分享异常");
						mShareListener.onError(status, shareChannel, ACTION_SHARE);
					}
				});
			}
		}
	}

	/***
	 * 授权.
	 * @param activity 当前上下文
	 * @param params 参数
	 * @param shareChannel 分享渠道
	 */
	@Override
	public void authorize(final Activity activity, String params, final String shareChannel) {
		mDebug.i("GodSDKShare.authorize parmas == " + params + ", ShareChannel = " + shareChannel);
		if (!GodSDK.getInstance().isInitSuccess()) {
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.RESULT_CODE_fail);
						status.setSubStatus(ShareStatus.SDK_NOT_INIT);
						status.setMsg("授权失败，GodSDK未初始化");
						mShareListener.onError(status, shareChannel, ACTION_AUTHORIZING);
					}
				});
			}
			return;
		}

		// Same sequence as share: an initialization check, then a reflective dispatch to the
		// plugin's authorize method.
		requestAuthorize(activity, shareChannel, params);
	}

	/**
	 * 授权.
	 * 
	 * @param activity 当前上下文
	 * @param params json格式的参数
	 */
	@Override
	public void authorize(Activity activity, String params) {
		// 解析参数
		try {
			JSONObject jsonObj = new JSONObject(params);
			String mShareChannel = jsonObj.getString("ShareChannel");// 获得分享渠道
			authorize(activity, params, mShareChannel);
		} catch (JSONException e) {
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(ShareStatus.EXCEPTION);
			status.setSubStatus(ShareStatus.EXCEPTION);
			status.setMsg("授权参数异常，没有ShareChannel字段");
			if (mShareListener != null) {
				mShareListener.onError(status, null, ACTION_AUTHORIZING);
			}
		}
	}

	/**
	 * 授权.
	 * 
	 * @param activity 当前上下文
	 * @param shareChannel 分享渠道
	 * @param params 参数
	 */
	private void requestAuthorize(final Activity activity, final String shareChannel, final String params) {
		try {
			// 1.通过分享渠道获取处理分享业务的对象
			SDKPluginProtocol pluginObject = getPluginObjectByShareChannel(shareChannel);
			Object shareObject = pluginObject.getPluginByType(PluginType.SHARE);

			// 2.调用该对象的authorize方法
			Class[] parameterTypes = { Activity.class, String.class, ShareListener.class };
			Object[] args = { activity, params, mShareListener };
			// The plugin reports the authorization result itself through the listener in args;
			// this class only reports failures that occur before or during the dispatch.
			ReflectUtils.invokeMethod(SHARE_PLUGIN_PROTOCOL, "authorize", parameterTypes, shareObject, args);
		} catch (Exception e) {
			mDebug.e("GodSDKShare.authorize Exception", e);
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.EXCEPTION);
						status.setSubStatus(ShareStatus.RESULT_CODE_fail);
						status.setMsg("请求授权异常");
						mShareListener.onError(status, shareChannel, ACTION_AUTHORIZING);
					}
				});
			}
		}
	}

	/**
	 * 获取用户个人资料 .
	 * @param activity 当前上下文
	 * @param params 参数
	 * @param shareChannel 分享渠道
	 * @return 用户个人资料
	 */
	@Override
	public Map<String, Object> getUserInfo(final Activity activity, String params, final String shareChannel) {
		mDebug.i("GodSDKShare.getUserInfo parmas == " + params + ", ShareChannel = " + shareChannel);
		if (!GodSDK.getInstance().isInitSuccess()) {
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.RESULT_CODE_fail);
						status.setSubStatus(ShareStatus.SDK_NOT_INIT);
						status.setMsg("获取用户资料失败，GodSDK未初始化");
						mShareListener.onError(status, shareChannel, ACTION_USER_INFOR);
					}
				});
			}
			// The caller gets null at once, while onError runs later on the main thread.
			return null;
		}
		// Returns whatever the plugin returns synchronously, or null on failure.
		return requestGetUserInfo(activity, shareChannel, params);

	}

	/**
	 * 获取用户个人资料 .
	 * 
	 * @param activity 当前上下文
	 * @param params 参数
	 * @return 用户个人资料
	 */
	@Override
	public Map<String, Object> getUserInfo(Activity activity, String params) {
		// 解析参数
		try {
			JSONObject jsonObj = new JSONObject(params);
			String mShareChannel = jsonObj.getString("ShareChannel");// 获得分享渠道
			// The parsed channel's result is passed straight back; a parse failure falls through
			// to the null return below.
			return getUserInfo(activity, params, mShareChannel);
		} catch (JSONException e) {
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(ShareStatus.EXCEPTION);
			status.setSubStatus(ShareStatus.EXCEPTION);
			status.setMsg("获取用户资料参数异常，没有ShareChannel字段");
			if (mShareListener != null) {
				mShareListener.onError(status, null, ACTION_USER_INFOR);
			}
		}
		return null;
	}

	/**
	 * 获取用户个人资料 .
	 * 
	 * @param activity 当前上下文
	 * @param shareChannel 分享渠道
	 * @param params 参数
	 * @return 用户个人资料，出错时为null
	 */
	private Map<String, Object> requestGetUserInfo(final Activity activity, final String shareChannel, final String params) {
		// Stays null whenever anything in the try throws, so a null return means either a failure
		// or a plugin that returned null itself.
		Map<String, Object> result = null;
		try {
			// 1.通过分享渠道获取处理分享业务的对象
			SDKPluginProtocol pluginObject = getPluginObjectByShareChannel(shareChannel);
			Object shareObject = pluginObject.getPluginByType(PluginType.SHARE);

			// 2.调用该对象的获取个人资料方法获取参数params
			Class[] parameterTypes = { Activity.class, String.class, ShareListener.class };
			Object[] args = { activity, params, mShareListener };
			Object resultObject = ReflectUtils.invokeMethod(SHARE_PLUGIN_PROTOCOL, "getUserInfo", parameterTypes,
					shareObject, args);
			// The cast is unchecked, but it sits inside the try: a non-Map return that fails the
			// cast is caught, reported through the listener and leaves result null.
			result = (Map<String, Object>) resultObject;
		} catch (Exception e) {
			mDebug.e("GodSDKShare.getUserInfo Exception", e);

			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.EXCEPTION);
						status.setSubStatus(ShareStatus.RESULT_CODE_fail);
						status.setMsg("请求获取用户资料异常");
						mShareListener.onError(status, shareChannel, ACTION_USER_INFOR);
					}
				});
			}
		}
		return result;
	}

	/***
	 * 获取用户的好友或关注列表.
	 * @param activity
	 * @param params
	 * @param shareChannel
	 */
	@Override
	public void listFriend(final Activity activity, String params, final String shareChannel) {
		mDebug.i("GodSDKShare.listFriend parmas == " + params + ", ShareChannel = " + shareChannel);
		if (!GodSDK.getInstance().isInitSuccess()) {
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.RESULT_CODE_fail);
						status.setSubStatus(ShareStatus.SDK_NOT_INIT);
						status.setMsg("获取好友或关注列表失败，GodSDK未初始化");
						mShareListener.onError(status, shareChannel, ACTION_GETTING_FRIEND_LIST);
					}
				});
			}
			return;
		}

		// Follows the same init-check-then-dispatch path as share, under the
		// ACTION_GETTING_FRIEND_LIST code.
		requestListFriend(activity, shareChannel, params);
	}

	/***
	 * 获取用户的好友或关注列表.
	 * @param activity
	 * @param params
	 */
	@Override
	public void listFriend(Activity activity, String params) {
		// 解析参数
		try {
			JSONObject jsonObj = new JSONObject(params);
			String mShareChannel = jsonObj.getString("ShareChannel");// 获得分享渠道
			listFriend(activity, params, mShareChannel);
		} catch (JSONException e) {
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(ShareStatus.EXCEPTION);
			status.setSubStatus(ShareStatus.EXCEPTION);
			status.setMsg("获取好友或关注列表异常，没有ShareChannel字段");
			if (mShareListener != null) {
				mShareListener.onError(status, null, ACTION_GETTING_FRIEND_LIST);
			}
		}
	}

	/***
	 * 获取用户的好友或关注列表.
	 * @param activity
	 * @param shareChannel
	 * @param params
	 */
	private void requestListFriend(final Activity activity, final String shareChannel, final String params) {
		try {
			// 1.通过分享渠道获取处理分享业务的对象
			SDKPluginProtocol pluginObject = getPluginObjectByShareChannel(shareChannel);
			Object shareObject = pluginObject.getPluginByType(PluginType.SHARE);

			// 2.调用该对象的listFriend方法
			Class[] parameterTypes = { Activity.class, String.class, ShareListener.class };
			Object[] args = { activity, params, mShareListener };
			// Any result of the plugin's listFriend is discarded; friends can only reach the
			// caller through the listener.
			ReflectUtils.invokeMethod(SHARE_PLUGIN_PROTOCOL, "listFriend", parameterTypes, shareObject, args);
		} catch (Exception e) {
			mDebug.e("GodSDKShare.listFriend Exception", e);
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.EXCEPTION);
						status.setSubStatus(ShareStatus.RESULT_CODE_fail);
						status.setMsg("获取好友或关注列表异常");
						mShareListener.onError(status, shareChannel, ACTION_GETTING_FRIEND_LIST);
					}
				});
			}
		}
	}

	/***
	 * 关注用户.
	 * @param activity
	 * @param params
	 * @param shareChannel
	 */
	@Override
	public void followFriend(final Activity activity, String params, final String shareChannel) {
		mDebug.i("GodSDKShare.followFriend parmas == " + params + ", ShareChannel = " + shareChannel);
		if (!GodSDK.getInstance().isInitSuccess()) {
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.RESULT_CODE_fail);
						status.setSubStatus(ShareStatus.SDK_NOT_INIT);
						status.setMsg("关注好友表失败，GodSDK未初始化");
						mShareListener.onError(status, shareChannel, ACTION_FOLLOWING_USER);
					}
				});
			}
			return;
		}
		// As with the other requests, the channel goes first in the helper's arguments.
		requestFollowFriend(activity, shareChannel, params);
	}

	/***
	 * 关注用户.
	 * @param activity
	 * @param params
	 */
	@Override
	public void followFriend(Activity activity, String params) {
		// 解析参数
		try {
			JSONObject jsonObj = new JSONObject(params);
			String mShareChannel = jsonObj.getString("ShareChannel");// 获得分享渠道
			followFriend(activity, params, mShareChannel);
		} catch (JSONException e) {
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(ShareStatus.EXCEPTION);
			status.setSubStatus(ShareStatus.EXCEPTION);
			status.setMsg("关注好友异常，没有ShareChannel字段");
			if (mShareListener != null) {
				mShareListener.onError(status, null, ACTION_FOLLOWING_USER);
			}
		}
	}

	/***
	 * 关注用户.
	 * @param activity
	 * @param shareChannel
	 * @param params
	 */
	private void requestFollowFriend(final Activity activity, final String shareChannel, final String params) {
		try {
			// 1.通过分享渠道获取处理分享业务的对象
			SDKPluginProtocol pluginObject = getPluginObjectByShareChannel(shareChannel);
			Object shareObject = pluginObject.getPluginByType(PluginType.SHARE);

			// 2.调用该对象的followFriend方法关注用户
			Class[] parameterTypes = { Activity.class, String.class, ShareListener.class };
			Object[] args = { activity, params, mShareListener };
			// The return value is ignored; the outcome of following reaches the caller only
			// through the listener passed in args.
			ReflectUtils.invokeMethod(SHARE_PLUGIN_PROTOCOL, "followFriend", parameterTypes, shareObject, args);
		} catch (Exception e) {
			mDebug.e("GodSDKShare.followFriend Exception", e);
			if (mShareListener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(ShareStatus.EXCEPTION);
						status.setSubStatus(ShareStatus.RESULT_CODE_fail);
						status.setMsg("关注好友异常");
						mShareListener.onError(status, shareChannel, ACTION_FOLLOWING_USER);
					}
				});
			}
		}
	}

	@Override
	public void setShareListener(ShareListener shareListener) {
		// One listener serves every channel and request kind; the posted error runnables read this
		// field when they run, so they reach whichever listener is set at that time.
		this.mShareListener = shareListener;
	}

	public ShareListener getShareListener() {
		return mShareListener;
	}

	@Override
	public Set<String> getSupportingShareChannels() {
		Map<String, String> mShareChannelClassNameMap = getSupportingShareChannelsMap();
		return mShareChannelClassNameMap.keySet();
	}

	private Map<String, String> getSupportingShareChannelsMap() {
		// Unlocked fast path; initSupporingShareChannels rechecks under the instance lock.
		if (mSupportingShareChannelsMap == null) {
			initSupporingShareChannels();
		}
		return mSupportingShareChannelsMap;
	}

	/**
	 * 根据分享类型的插件建立分享渠道到插件类名的映射
	 */
	private synchronized void initSupporingShareChannels() {
		if (mSupportingShareChannelsMap == null) {
			// The map is assigned before it is filled, so if listing the plugins throws, it stays
			// empty but non-null and is never rebuilt.
			mSupportingShareChannelsMap = new HashMap<String, String>();

			try {
				List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginListByType(this);
				for (GodSDKConfigParser.Plugin plugin : pluginList) {
					String className = plugin.getClassName();
					// A failing plugin gives a null channel string and is skipped; the plugins
					// after it are still mapped.
					String shareChannelStrs = getShareChannelByClassName(className);
					if (!TextUtils.isEmpty(shareChannelStrs)) {
						// Commas, underscores, hyphens and semicolons all act as separators, so
						// channel names cannot contain them: "a,b" gives a and b, and "a;;b" gives
						// a, an empty part and b, and the empty part is skipped below.
						String[] shareChannels = shareChannelStrs.trim().split("[,_\\-;]");
						for (String shareChannel : shareChannels) {
							if (!TextUtils.isEmpty(shareChannel)) {
								// A channel claimed by several plugins maps to the last of them in
								// list order, because put replaces the earlier entry.
								mSupportingShareChannelsMap.put(shareChannel, className);
							}
						}
					}
				}
			} catch (Exception e) {
				mDebug.e("initSupporingShareChannelTags Exception", e);
			}
		}
	}

	/***
	 * 通过插件类名获取插件中的分享渠道列表
	 * @param className
	 * 
	 * @return 分享渠道字符串，出错时为null
	 */
	private String getShareChannelByClassName(String className) {
		String channel=null;
		try {
			SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object shareObject = pluginObject.getPluginByType(PluginType.SHARE);

			// 调用该对象的getShareChannel方法
			channel = (String) ReflectUtils.invokeMethod(SHARE_PLUGIN_PROTOCOL, "getShareChannel", null, shareObject, null);
		} catch (Exception e) {
			mDebug.e("getShareChannelByClassName Exception", e);

		}
		return channel;
	}

	/***
	 * 通过分享渠道获取对应的插件对象
	 * @param shareChannel
	 * 
	 * @return 插件对象
	 * @throws Exception 
	 */
	private SDKPluginProtocol getPluginObjectByShareChannel(String shareChannel) throws Exception {
		Map<String, String> shareChannelClassNameMap = getSupportingShareChannelsMap();
		String className = shareChannelClassNameMap.get(shareChannel);
	
			// Exceptions are not caught here, so each request helper's catch handles lookup
			// failures as well.
			return GodSDK.getInstance().getPluginObjectByClassName(className);
	
	}

	@Override
	public String getDefaultShareChannel() {
		if (mShareChannelPriorityList == null) {
			// Built at most once while the field stays non-null; the list keeps plugin-list order,
			// so the first channel of the first share plugin becomes the default.
			initDefaultShareChannelPriorityList();
		}
		mDebug.i("getDefaultShareChannelTag mShareChannelPriorityList == " + mShareChannelPriorityList);

		// Returns null when no share plugin reported a channel; the single-argument special-method
		// calls treat that as unsupported.
		return mShareChannelPriorityList != null && mShareChannelPriorityList.size() > 0 ? mShareChannelPriorityList.get(0) : null;
	}

	/**
	 * initDefaultShareChannelPriorityList. 初始化分享渠道优先级列表，用于在没有指定分享
	 * 渠道时进行默认分享
	 */
	private synchronized void initDefaultShareChannelPriorityList() {
		if (mShareChannelPriorityList == null) {
			// Created before the plugins are scanned, so a scan that fails partway leaves a
			// non-null list holding only the channels collected so far, and it is not rebuilt.
			mShareChannelPriorityList = new ArrayList<String>();
		}

		List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
		try {
			for (GodSDKConfigParser.Plugin plugin : pluginList) {
				try {
					// The type string is parsed as a decimal bitmask: for example 65 & 64 gives
					// 64, which matches SHARE, while 2 & 64 gives 0 and the plugin is skipped.
					int type = Integer.valueOf(plugin.getPluginType());
					type = type & this.getPluginType().getType();
					if (type == this.getPluginType().getType()) {
						// As in the map builder, a plugin with a null channel string is skipped.
						String shareChannelStrs = getShareChannelByClassName(plugin.getClassName());
						if (!TextUtils.isEmpty(shareChannelStrs)) {
							String[] shareChannels = shareChannelStrs.trim().split("[,_\\-;]");
							for (String shareChannel : shareChannels) {
								if (!TextUtils.isEmpty(shareChannel)) {
									mShareChannelPriorityList.add(shareChannel);
								}
							}
						}

						mDebug.i("initDefaultShareChannelPriorityList ShareChannels list=" + Arrays.asList(mShareChannelPriorityList));
					}
				} catch (NumberFormatException e) {
					// A non-numeric type skips only this plugin; the loop continues with the next
					// one.
					mDebug.e("initDefaultShareChannelPriorityList Plugin Type NumberFormatException plugin.getPluginType() = " + plugin.getPluginType(), e);
				}

			}
		} catch (Exception e) {
			// Any other exception ends the scan, keeping whatever channels were added before it.
			mDebug.e("initDefaultShareChannelPriorityList Exception", e);
		}


	}

	@Override
	public boolean isSupportMethod(String methodName) {
		String mShareChannel = getDefaultShareChannel();
		// Checks against the default channel only; with no default channel the answer is false.
		return TextUtils.isEmpty(mShareChannel) ? false : isSupportMethod(mShareChannel, methodName);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean isSupportMethod(String shareChannel, String methodName) {
		// Every path below reassigns this value, so the initial true is never returned.
		boolean resultState = true;
		try {
			Map<String, String> shareChannelClassNameMap = getSupportingShareChannelsMap();
			String className = shareChannelClassNameMap.get(shareChannel);
			SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);

			Object sdkObject = pluginObject.getPluginByType(PluginType.SHARE);
			// The method is searched on the plugin's concrete class, not on SharePluginProtocol,
			// so methods outside the protocol can be found.
			className = sdkObject.getClass().getName();
			mDebug.i("isSupportMethod className == " + className + " isLocalClass == " + sdkObject.getClass().isLocalClass()
					+ ", isMemberClass == " + sdkObject.getClass().isMemberClass());
			Class[] parameterTypes={Map.class,SpecialMethodListener.class};
			// Special methods are recognised only with the exact (Map, SpecialMethodListener)
			// signature; a null result, or any exception during the lookup, means unsupported.
			Method method = ReflectUtils.getMethod(className, methodName, parameterTypes);

			resultState = method == null ? false : true;
		} catch (Exception e) {
			mDebug.e("isSupportMethod Exception", e);
			resultState = false;
		}

		return resultState;
	}

	@Override
	public Object callSpecialMethod(String methodName, Map params, SpecialMethodListener specialMethodListener) {
		String mShareChannel = getDefaultShareChannel();
		// Returns null without notifying the listener when there is no default channel.
		return TextUtils.isEmpty(mShareChannel) ? null : callSpecialMethod(mShareChannel, methodName, params, specialMethodListener);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object callSpecialMethod(String shareChannel, String methodName, Map params, final SpecialMethodListener listener) {
		Object returnObject = null;
		try {
			Map<String, String> shareChannelClassNameMap = getSupportingShareChannelsMap();
			String className = shareChannelClassNameMap.get(shareChannel);
			SDKPluginProtocol pluginObject = GodSDK.getInstance().getPluginObjectByClassName(className);
			
			Object sdkObject = pluginObject.getPluginByType(PluginType.SHARE);
			className = sdkObject.getClass().getName();
			// Uses the same signature and the same concrete-class lookup as isSupportMethod, so a
			// method reported as supported there can be called here.
			Class[] parameterTypes={Map.class,SpecialMethodListener.class};
			Object [] args={params,listener};
			// 调用该对象的特殊方法
			returnObject = ReflectUtils.invokeMethod(className, methodName, parameterTypes, sdkObject, args);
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
						// Failure goes to the listener passed to this call, not to the share
						// listener, with a null second argument; the method itself returns null.
						listener.onCallFailed(status, null);
					}
				});
			}
		}

		return returnObject;
	}

	@Override
	public PluginType getPluginType() {
		// Its bit value, 0x40, is the mask that initDefaultShareChannelPriorityList uses to pick
		// out share plugins.
		return PluginType.SHARE;
	}

	@Override
	public void setDebugMode(boolean debugMode) {
		mDebugMode = debugMode;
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
