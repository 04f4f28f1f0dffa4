/*
 * Routes advertising requests (preload, show, hide, points query and spend, and plugin-specific
 * calls) to the ad plugin registered for an ad channel. Each configured plugin is asked by
 * reflection for its channel string. The result builds a lazily filled map from channel keyword to
 * plugin class name, and the advertisement part of the matching plugin object is then called
 * reflectively by AdsPluginProtocol method names. Overloads without a channel read it from the
 * "AdsChannel" JSON field, and overloads without a mode use ADS_MODE_PAUSE. A second lazily built
 * list orders channels by plugin configuration order, and its first entry is the default channel
 * used by the channel-less points and special-method calls.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.AdsStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.AdsPluginProtocol;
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
 * Process-wide singleton. One listener serves every channel, and a listener is stored only if
 * setAdsListener is called.
 */
public class GodSDKAds implements IAdsPlugin {
	private static final String TAG = "GodSDKAds";
	/**
	 * Handed to each plugin call as it is made. The posted failure runnables read this field when
	 * they run, not when they are posted.
	 */
	private AdsListener mAdsListener = null;
	//记录支持的广告。Key-AdsChannel, value-广告插件类名
	private Map<String, String> mSupportingAdsChannelsMap;
	//记录默认广告优先级
	private List<String> mAdsChannelPriorityList;
	private boolean mDebugMode = false;
	private Debug mDebug = new Debug(this);
	
	/**
	 * Methods are resolved on the protocol type rather than on the concrete plugin class, so only
	 * protocol-declared names such as "preloadAds" or "queryPoints" reach a plugin through this
	 * constant.
	 */
	private static final Class ADS_PLUGIN_PROTOCOL = AdsPluginProtocol.class;
	private static GodSDKAds instance = null;
	
	/**
	 * The unsynchronized check skips locking once the instance exists. syncInit checks again under
	 * the class lock, so concurrent first calls create one instance.
	 */
	public static GodSDKAds getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}
	
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new GodSDKAds();
		}
	}

	private GodSDKAds() {
	}
	
	@Override
	public void preloadAds(Activity mActivity, String adsChannel, AdsType adsType, String params) {
		mDebug.i(TAG + ".preloadAds parmas == " + params + ", AdsChannel = " + adsChannel);
		preloadAds(mActivity, adsChannel, adsType, AdsMode.ADS_MODE_PAUSE, params);
		
	}

	@Override
	public void preloadAds(Activity mActivity, AdsType adsType, String params) {
		try {
			String mAdsChannel = new JSONObject(params).getString("AdsChannel");
			preloadAds(mActivity, mAdsChannel, adsType, AdsMode.ADS_MODE_PAUSE, params);
		}catch(JSONException e) {
			CallbackStatus cs = CallbackStatus.obtain();
			cs.setMainStatus(AdsStatus.EXCEPTION);
			cs.setSubStatus(AdsStatus.EXCEPTION);
			cs.setMsg("广告参数异常，没有AdsChannel字段");
			if(mAdsListener != null) {
				mAdsListener.onCallBack(cs, null);
			}
		}
	}

	@Override
	public void preloadAds(Activity mActivity, AdsType adsType, AdsMode adsMode, String params) {
		try{
			String mAdsChannel = new JSONObject(params).getString("AdsChannel");
			preloadAds(mActivity, mAdsChannel, adsType, adsMode, params);
		}catch(JSONException e){
			CallbackStatus cs = CallbackStatus.obtain();
			cs.setMainStatus(AdsStatus.EXCEPTION);
			cs.setSubStatus(AdsStatus.EXCEPTION);
			cs.setMsg("广告参数异常，没有AdsChannel字段");
			if(mAdsListener != null) {
				mAdsListener.onCallBack(cs, null);
			}
		}
	}

	@Override
	public void preloadAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params) {
		mDebug.i(TAG + ".preloadAds parmas == " + params + ", AdsChannel = " + adsChannel);
		// preloadAds实现
		if (!GodSDK.getInstance().isInitSuccess()) {
			// call back
			if(mAdsListener != null) {
				// The anonymous Runnable can only capture final locals, hence this copy of the
				// channel.
				final String mFinalChannel = adsChannel;
				// The not-initialised result is delivered later on the main thread, never inside
				// this call. Its main status is RESULT_CODE_Failed with sub status SDK_NOT_INIT,
				// which listeners can tell apart from the EXCEPTION main status used for dispatch
				// failures.
				GodSDK.runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(AdsStatus.RESULT_CODE_Failed);
						cs.setSubStatus(AdsStatus.SDK_NOT_INIT);
						cs.setMsg("预加载广告系统失败，GodSDK未初始化");
						mAdsListener.onCallBack(cs, mFinalChannel);
					}
				});
				
			}
		}else{
			requestPreloadAds(mActivity, adsChannel, adsType, adsMode, params);
		}
	}

	/**
	 * The channel selects the plugin but is not passed to it.
	 */
	private void requestPreloadAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params) {
		try {
			// An unknown channel gives a null class name from the map. Whatever failure then
			// follows in lookup or invocation is caught below and reported as a dispatch
			// exception.
			SDKPluginProtocol plugin = getPluginObjectByAdsChannel(adsChannel);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			// The protocol signature orders its arguments as Activity, AdsType, params, AdsMode,
			// listener, which differs from this method's order. Both arrays must keep that order
			// or the reflective lookup fails.
			ReflectUtils.invokeMethod(ADS_PLUGIN_PROTOCOL, "preloadAds", 
					new Class[]{Activity.class, AdsType.class, String.class, AdsMode.class, AdsListener.class}, 
					o, new Object[]{mActivity, adsType, params, adsMode, mAdsListener});
			
		}catch(Exception e) {
			mDebug.e(TAG + ".preloadAds Exception", e);
			
			// 调用call back
			if(mAdsListener != null) {
				final String mFinalChannel = adsChannel;
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(AdsStatus.EXCEPTION);
						cs.setSubStatus(AdsStatus.RESULT_CODE_Failed);
						cs.setMsg("请求预加载广告异常");
						mAdsListener.onCallBack(cs, mFinalChannel);
					}
				});
				
			}
		}
	}

	@Override
	public void showAds(Activity mActivity, String adsChannel, AdsType adsType, String params) {
		mDebug.i(TAG + ".showAds parmas == " + params + ", AdsChannel = " + adsChannel);
		showAds(mActivity, adsChannel, adsType, AdsMode.ADS_MODE_PAUSE, params);
		
	}

	@Override
	public void showAds(Activity mActivity, AdsType adsType, String params) {
		try {
			String mAdsChannel = new JSONObject(params).getString("AdsChannel");
			showAds(mActivity, mAdsChannel, adsType, AdsMode.ADS_MODE_PAUSE, params);
		}catch(JSONException e) {
			CallbackStatus cs = CallbackStatus.obtain();
			cs.setMainStatus(AdsStatus.EXCEPTION);
			cs.setSubStatus(AdsStatus.EXCEPTION);
			cs.setMsg("广告参数异常，没有AdsChannel字段");
			if(mAdsListener != null) {
				mAdsListener.onCallBack(cs, null);
			}
		}
	}

	@Override
	public void showAds(Activity mActivity, AdsType adsType, AdsMode adsMode,
			String params) {
		try {
			String mAdsChannel = new JSONObject(params).getString("AdsChannel");
			showAds(mActivity, mAdsChannel, adsType, adsMode, params);
		}catch(JSONException e) {
			CallbackStatus cs = CallbackStatus.obtain();
			cs.setMainStatus(AdsStatus.EXCEPTION);
			cs.setSubStatus(AdsStatus.EXCEPTION);
			cs.setMsg("广告参数异常，没有AdsChannel字段");
			if(mAdsListener != null) {
				mAdsListener.onCallBack(cs, null);
			}
		}
	}

	@Override
	public void showAds(Activity mActivity, String adsChannel, AdsType adsType,
			AdsMode adsMode, String params) {
		mDebug.i(TAG + ".showAds parmas == " + params + ", AdsChannel = " + adsChannel);
		// showAds实现
				if (!GodSDK.getInstance().isInitSuccess()) {
					// call back
					if(mAdsListener != null) {
						final String mFinalChannel = adsChannel;
						GodSDK.runOnMainThread(new Runnable() {
							
							@Override
							public void run() {
								CallbackStatus cs = CallbackStatus.obtain();
								cs.setMainStatus(AdsStatus.RESULT_CODE_Failed);
								cs.setSubStatus(AdsStatus.SDK_NOT_INIT);
								cs.setMsg("调用广告系统失败，GodSDK未初始化");
								mAdsListener.onCallBack(cs, mFinalChannel);
							}
						});						
					}
				}else{
					requestShowAds(mActivity, adsChannel, adsType, adsMode, params);
				}
	}



	/**
	 * Same lookup and reflective dispatch as requestPreloadAds, but it invokes the protocol's
	 * showAds.
	 */
	private void requestShowAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params) {
		try {
			SDKPluginProtocol plugin = getPluginObjectByAdsChannel(adsChannel);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			ReflectUtils.invokeMethod(ADS_PLUGIN_PROTOCOL, "showAds", 
					new Class[]{Activity.class, AdsType.class, String.class, AdsMode.class, AdsListener.class}, 
					o, new Object[]{mActivity, adsType, params, adsMode, mAdsListener});
			
		}catch(Exception e) {
			mDebug.e(TAG + ".showAds Exception", e);
			
			// 调用call back
			if(mAdsListener != null) {
				final String mFinalChannel = adsChannel;
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(AdsStatus.EXCEPTION);
						cs.setSubStatus(AdsStatus.RESULT_CODE_Failed);
						cs.setMsg("请求广告显示异常");
						mAdsListener.onCallBack(cs, mFinalChannel);
					}
				});					
			}
		}
	}

	@Override
	public void hideAds(Activity mActivity, String adsChannel, AdsType adsType, String params) {
		mDebug.i(TAG + ".hideAds parmas == " + params + ", AdsChannel = " + adsChannel);
		hideAds(mActivity, adsChannel, adsType, AdsMode.ADS_MODE_PAUSE, params);
		
	}

	@Override
	public void hideAds(Activity mActivity, AdsType adsType, String params) {
		try {
			String mAdsChannel = new JSONObject(params).getString("AdsChannel");
			hideAds(mActivity, mAdsChannel, adsType, AdsMode.ADS_MODE_PAUSE, params);
		}catch(JSONException e) {
			CallbackStatus cs = CallbackStatus.obtain();
			cs.setMainStatus(AdsStatus.EXCEPTION);
			cs.setSubStatus(AdsStatus.EXCEPTION);
			cs.setMsg("广告参数异常，没有AdsChannel字段");
			if(mAdsListener != null) {
				mAdsListener.onCallBack(cs, null);
			}
		}
	}

	@Override
	public void hideAds(Activity mActivity, AdsType adsType, AdsMode adsMode, String params) {
		try {
			String mAdsChannel = new JSONObject(params).getString("AdsChannel");
			hideAds(mActivity, mAdsChannel, adsType, adsMode, params);
		}catch(JSONException e) {
			CallbackStatus cs = CallbackStatus.obtain();
			cs.setMainStatus(AdsStatus.EXCEPTION);
			cs.setSubStatus(AdsStatus.EXCEPTION);
			cs.setMsg("广告参数异常，没有AdsChannel字段");
			if(mAdsListener != null) {
				mAdsListener.onCallBack(cs, null);
			}
		}
	}

	@Override
	public void hideAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params) {
		mDebug.i(TAG + ".hideAds parmas == " + params + ", AdsChannel = " + adsChannel);
		// hideAds实现
		if (!GodSDK.getInstance().isInitSuccess()) {
			// call back
			if(mAdsListener != null) {
				final String mFinalChannel = adsChannel;
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(AdsStatus.RESULT_CODE_Failed);
						cs.setSubStatus(AdsStatus.SDK_NOT_INIT);
						cs.setMsg("调用广告系统失败，GodSDK未初始化");
						mAdsListener.onCallBack(cs, mFinalChannel);
					}
				});					
			}
		}else{
			requestHideAds(mActivity, adsChannel, adsType, adsMode, params);
		}
	}


	/**
	 * Same dispatch shape as the other request methods, invoking the protocol's hideAds with the
	 * identical five-argument signature.
	 */
	private void requestHideAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params) {
		try {
			SDKPluginProtocol plugin = getPluginObjectByAdsChannel(adsChannel);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			ReflectUtils.invokeMethod(ADS_PLUGIN_PROTOCOL, "hideAds", 
					new Class[]{Activity.class, AdsType.class, String.class, AdsMode.class, AdsListener.class}, 
					o, new Object[]{mActivity, adsType, params, adsMode, mAdsListener});
			
		}catch(Exception e) {
			mDebug.e(TAG + ".hideAds Exception", e);
			
			// 调用call back
			if(mAdsListener != null) {
				final String mFinalChannel = adsChannel;
				GodSDK.runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(AdsStatus.EXCEPTION);
						cs.setSubStatus(AdsStatus.RESULT_CODE_Failed);
						cs.setMsg("请求隐藏广告异常");
						mAdsListener.onCallBack(cs, mFinalChannel);
					}
				});					
			}
		}
	}

	@Override
	public void setAdsListener(AdsListener listener) {
		// Replaces the shared listener. Plugins receive it only with calls made afterwards, while
		// already-posted failure runnables will use the new value.
		mAdsListener = listener;
		
	}

	public AdsListener getAdsListener() {
		return mAdsListener;
	}

	@Override
	public Set<String> getSupportingAdsChannels() {
		Map<String, String> mAdsChannelClassNameMap = getSupportingAdsChannelsMap();
		return mAdsChannelClassNameMap.keySet();
	}
	
	/**
	 * Unsynchronized fast path. The synchronized initializer checks again for null, so the map is
	 * built only once even if callers race.
	 */
	private Map<String, String> getSupportingAdsChannelsMap() {
		if(mSupportingAdsChannelsMap == null) {
			initSupporingAdsChannels();
		}
		return mSupportingAdsChannelsMap;
	}
	
	/**
	 * The map is assigned before it is filled. If the loop throws, the map keeps whatever was
	 * added so far and is never rebuilt.
	 */
	private synchronized void initSupporingAdsChannels() {
		if(mSupportingAdsChannelsMap == null) {
			mSupportingAdsChannelsMap = new HashMap<String, String>();
			try {
				List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginListByType(this);
				for (GodSDKConfigParser.Plugin p : pluginList) {
					String className = p.getClassName();
					// 获取这个类的可使用数据关键词
					String AdsChannelstrs = getAdsChannelByClassName(className);
					if(!TextUtils.isEmpty(AdsChannelstrs)) {
						// Trim removes only the outer whitespace of the whole string, and the
						// split breaks on comma, underscore, hyphen or semicolon. For example, "
						// a,b;;c " becomes "a", "b", "", "c", and the empty piece is skipped. "a ,
						// b" keeps the inner spaces as "a " and " b".
						String[] AdsChannels = AdsChannelstrs.trim().split("[,_\\-;]");
						for(String AdsChannel : AdsChannels) {
							if(!TextUtils.isEmpty(AdsChannel)) {
								// If two plugins declare the same channel, the plugin later in the
								// list overwrites the earlier mapping.
								mSupportingAdsChannelsMap.put(AdsChannel, className);
							}
						}
					}
				}
			}catch(Exception e) {
				mDebug.e("initSupporingAdsChannelTags Exception", e);
			}
		}
	}
	
	/**
	 * Returns null when lookup or invocation throws. Both callers treat that like an empty string
	 * and skip the plugin.
	 */
	private String getAdsChannelByClassName(String className) {
		// 反射获取广告数据关键词
		String AdsChannels = null;
		try {
			SDKPluginProtocol plugin = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			AdsChannels = (String)ReflectUtils.invokeMethod(ADS_PLUGIN_PROTOCOL, "getAdsChannel", null, o, null);
		}catch(Exception e) {
			mDebug.e("getAdsChannelByClassName Exception", e);
		}
		return AdsChannels;
	}

	/**
	 * The map lookup accepts a null channel and yields a null class name in that case.
	 */
	private SDKPluginProtocol getPluginObjectByAdsChannel(String AdsChannel) throws Exception {
		Map<String, String> AdsChannelClassNameMap = getSupportingAdsChannelsMap();
		String className = AdsChannelClassNameMap.get(AdsChannel);
		return GodSDK.getInstance().getPluginObjectByClassName(className);
	}
	
	/**
	 * 获取默认的广告关键字，即优先级列表中的第一个广告关键字
	 * @return 默认广告关键字，没有时返回null
	 */
	@Override
	public String getDefaultAdsChannel() {
		// Built only while the list is null. The initializer always assigns a list, so an empty
		// result after the first call is never retried.
		if(mAdsChannelPriorityList == null) {
			initDefaultAdsChannelPriorityList();
		}

		mDebug.i("getDefaultAdsChannelTag mAdsChannelPriorityList == " + mAdsChannelPriorityList);
		
		if(mAdsChannelPriorityList != null && mAdsChannelPriorityList.size() > 0) {
			return mAdsChannelPriorityList.get(0);
		}
		return null;
	}
	
	/**
	 * 根据插件列表中广告插件的顺序，确定优先级别
	 */
	private synchronized void initDefaultAdsChannelPriorityList() {
			// Unlike the channel map, this list keeps duplicates and follows the order of GodSDK's
			// full plugin list. The first channel of the first qualifying plugin becomes the
			// default.
			if(mAdsChannelPriorityList == null) {
				mAdsChannelPriorityList = new ArrayList<String>();
			}
			List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
			try {
				for(GodSDKConfigParser.Plugin p : pluginList) {
					try{
						// The type is configured as text. A non-numeric value skips only that
						// plugin, and the loop continues.
						int pluginType = Integer.valueOf(p.getPluginType());
						int adsPluginType = getPluginType().getType();
						
						// A plugin qualifies when its type contains every bit of the advertisement
						// type. For example, if the ads type were 4, a plugin declaring 6 passes
						// (6 & 4 = 4) while one declaring 2 fails (2 & 4 = 0).
						if((pluginType & adsPluginType) == adsPluginType) {
							// 获取这个类的可使用数据关键词
							String AdsChannelstrs = getAdsChannelByClassName(p.getClassName());
							if(!TextUtils.isEmpty(AdsChannelstrs)) {
								String[] AdsChannels = AdsChannelstrs.trim().split("[,_\\-;]");
								for(String AdsChannel : AdsChannels) {
									if(!TextUtils.isEmpty(AdsChannel)) {
										mAdsChannelPriorityList.add(AdsChannel);
									}
								}
							}
							// Arrays.asList wraps the list as a single element, so the log shows
							// it nested, as in [[a, b]].
							mDebug.i("initDefaultAdsChannelPriorityList AdsChannels list=" + Arrays.asList(mAdsChannelPriorityList));					
						}
					}catch(NumberFormatException e) {
						mDebug.e("initDefaultAdsChannelPriorityList Plugin Type NumberFormatException plugin.getPluginType() = " + p.getPluginType(), e);
					}
				}
			}catch(Exception e) {
				mDebug.e("initDefaultAdsChannelPriorityList Exception", e);
			}
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// With no default channel the answer is false without any lookup.
		String mAdsChannel = getDefaultAdsChannel();
		return TextUtils.isEmpty(mAdsChannel) ? false : isSupportMethod(mAdsChannel, methodName);
	}

	@Override
	public boolean isSupportMethod(String adsChannel, String methodName) {
		try {
			Map<String, String> AdsChannelClassNameMap = getSupportingAdsChannelsMap();
			String className = AdsChannelClassNameMap.get(adsChannel);
			SDKPluginProtocol plugin = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			// The name is re-read from the plugin's advertisement object, so the lookup targets
			// its concrete class rather than the protocol. This lets plugin-only methods be found.
			className = o.getClass().getName();
			mDebug.i("isSupportMethod className == " + className + " isLocalClass == " + o.getClass().isLocalClass() + ", isMemberClass == " + o.getClass().isMemberClass());
			// Only a method taking exactly (Map, SpecialMethodListener) counts. A same-named
			// method with another signature reports false, as does any exception.
			Method method = ReflectUtils.getMethod(className, methodName, new Class[]{Map.class, SpecialMethodListener.class});
			return method != null;
		}catch(Exception e) {
			mDebug.e("isSupportMethod Exception", e);
		}
		return false;
	}

	@Override
	public Object callSpecialMethod(String methodName, Map params,
			SpecialMethodListener listener) {
		String mAdsChannel = getDefaultAdsChannel();
		// Returns null when no default channel exists, and the listener is not called in that
		// case.
		return TextUtils.isEmpty(mAdsChannel) ? null : callSpecialMethod(mAdsChannel, methodName, params, listener);
	}

	@Override
	public Object callSpecialMethod(String adsChannel, String methodName, Map params,
			SpecialMethodListener listener) {
		Object result = null;
		try {
			Map<String, String> AdsChannelClassNameMap = getSupportingAdsChannelsMap();
			String className = AdsChannelClassNameMap.get(adsChannel);
			SDKPluginProtocol plugin = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			className = o.getClass().getName();
			// Invokes on the concrete class so plugin-specific methods are reachable. The result
			// is whatever that method returns.
			result = ReflectUtils.invokeMethod(className, methodName, new Class[]{Map.class, SpecialMethodListener.class}, o, new Object[]{params, listener});
		}catch(Exception e) {
			mDebug.e("callSpecialMethod " + methodName + "Exception", e);
			// On failure the method returns null, and onCallFailed is posted to the main thread
			// only when a listener was given. Without a listener, a failure looks the same as a
			// method that returned null.
			if(listener != null) {
				final SpecialMethodListener mFinalListener = listener;
				GodSDK.runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(SpecialMethodStatus.CALL_FAILED);
						cs.setSubStatus(SpecialMethodStatus.EXCEPTION);
						cs.setMsg("callSpecialMethod发生异常");
						mFinalListener.onCallFailed(cs, null);
					}
				});
				
			}
		}
		return result;
	}	

	@Override
	public PluginType getPluginType() {
		// This value supplies the bitmask that initDefaultAdsChannelPriorityList tests each
		// plugin's type against.
		return PluginType.ADVERTISEMENT;
	}

	@Override
	public void setDebugMode(boolean isDebug) {
		this.mDebugMode = isDebug;
	}

	@Override
	public boolean getDebugMode() {
		return this.mDebugMode;
	}
	
	@Override
	public String getDebugTag() {
		return TAG;
	}
	

	/**
	 * 查询积分，获取默认广告插件的积分
	 * @return 返回积分数目
	 */
	public float queryPoints() {
		// A missing default channel becomes a null key, which fails the plugin lookup. That gives
		// 0 plus an EXCEPTION callback with a null channel.
		String mAdsChannel = getDefaultAdsChannel();
		return requestQueryPoints(mAdsChannel);
	}
	
	/**
	 * 消耗默认广告插件的积分
	 * @param points 消耗的积分数目
	 */
	public void spendPoints(int points) {
		// Spends on the default channel. With no default, the null channel fails lookup and only
		// the listener hears of it.
		String mAdsChannel = getDefaultAdsChannel();
		requestSpendPoints(mAdsChannel, points);
	}

	@Override
	public float queryPoints(String adsChannel) {
		return requestQueryPoints(adsChannel);
	}

	private float requestQueryPoints(String adsChannel) {
		float points = 0;
		try {
			SDKPluginProtocol plugin = getPluginObjectByAdsChannel(adsChannel);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			// The plugin must return an Integer, which is then widened to float, so 120 becomes
			// 120.0f. A null or non-Integer result throws and is caught. Because of that, 0 is
			// returned for both a real zero balance and a failure, and only the listener callback
			// distinguishes them.
			points = (Integer) ReflectUtils.invokeMethod(ADS_PLUGIN_PROTOCOL, "queryPoints", null, o, null);
			
		}catch(Exception e) {
			mDebug.e(TAG + ".queryPoints Exception", e);
			
			// 调用call back
			if(mAdsListener != null) {
				final String mFinalChannel = adsChannel;
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(AdsStatus.EXCEPTION);
						cs.setSubStatus(AdsStatus.RESULT_CODE_Failed);
						cs.setMsg("查询积分异常");
						mAdsListener.onCallBack(cs, mFinalChannel);
					}
				});
				
			}
		}
		return points;
	}	

	@Override
	public void spendPoints(String adsChannel, int points) {
		requestSpendPoints(adsChannel, points);
		
	}

	private void requestSpendPoints(String adsChannel, int points) {
		try {
			SDKPluginProtocol plugin = getPluginObjectByAdsChannel(adsChannel);
			Object o = plugin.getPluginByType(PluginType.ADVERTISEMENT);
			// Looked up with the primitive int parameter. The boxed Integer in the argument array
			// is unboxed by reflection when the method is invoked.
			ReflectUtils.invokeMethod(ADS_PLUGIN_PROTOCOL, "spendPoints", new Class[]{int.class}, o, new Object[]{points});
			
		}catch(Exception e) {
			mDebug.e(TAG + ".spendPoints Exception", e);
			
			// 调用call back
			if(mAdsListener != null) {
				final String mFinalChannel = adsChannel;
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus cs = CallbackStatus.obtain();
						cs.setMainStatus(AdsStatus.EXCEPTION);
						cs.setSubStatus(AdsStatus.RESULT_CODE_Failed);
						cs.setMsg("消费积分异常");
						mAdsListener.onCallBack(cs, mFinalChannel);
					}
				});
				
			}
		}
	}
}
