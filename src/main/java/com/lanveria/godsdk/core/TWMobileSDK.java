/*
 * Entry point of the TWMGameCash plugin: it creates the pay module up front and hands it out
 * through getPluginByType. initSDK builds the global TWMGameCash instance from the activity and
 * sets staging mode. It must run before any pay or logout, because TWMobilePaySDK reaches the
 * library only through TWMGameCash.getGameCash(). The lifecycle listener, quit and release do
 * nothing.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.twm.pt.gamecashflow.TWMGameCash;

import java.util.Map;

/**
 * <p><strong>﹝TWMGameCash支付组件接入﹞</strong></p>
 *
 */
public class TWMobileSDK implements SDKPluginProtocol {
	/** 支付模块 */
	private TWMobilePaySDK mPaySDK;
	/** 生命周期回调 */
	private ActivityLifeCycleListener mActivityLifeCycleListener;
	/**
	 * Each plugin holds one TWMobilePaySDK, so every IAP lookup returns the same pay module with
	 * the same pending-pay state.
	 */
	public TWMobileSDK() {
		GodSDK.getInstance().getDebugger().i("TWMobileSDK constructor.");
		mPaySDK = new TWMobilePaySDK();
		// Every lifecycle hook is empty, so activity events have no effect on this plugin.
		mActivityLifeCycleListener = new ActivityLifeCycleListener(){
			@Override
			public void onCreate(Activity activity) {
			}
			@Override
			public void onDestroy(Activity activity) {
			}
			@Override
			public void onPause(Activity activity) {
			}
			@Override
			public void onResume(Activity activity) {
			}
			@Override
			public void onRestart(Activity activity) {
			}
			@Override
			public void onStart(Activity activity) {
			}
			@Override
			public void onStop(Activity activity) {
			}
			@Override
			public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
			}
			@Override
			public void onNewIntent(Activity activity, Intent intent) {
			}
		};
	}
	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mActivityLifeCycleListener;
	}
	/**
	 * 按类型返回插件：SDK返回自身，IAP返回支付模块，其余为null
	 */
	@Override
	public Object getPluginByType(PluginType pluginType) throws Exception {
		switch (pluginType) {
		case SDK:
			return this; 
		case IAP:
			return mPaySDK;
		default:
			return null;
		}
	}
	@Override
	public boolean initSDK(Activity activity, Map<String, String> params,
			SDKListener listener) {
		GodSDK.getInstance().getDebugger().i("TWMobileSDK init params: " + params);
		// DEBUG counts as true only for the text true in any letter case: DEBUG=TRUE gives true,
		// while DEBUG=1 or a missing DEBUG key gives false.
		boolean isDebug = Boolean.valueOf(params.containsKey("DEBUG") ? params.get("DEBUG") : "false");
		// Each call builds a new instance from this activity and installs it globally. Pays and
		// logouts go through whichever instance was set last.
		TWMGameCash twmGameCash = new TWMGameCash(activity);
		// 设置全局TWMGameCash实例
		TWMGameCash.setGameCash(twmGameCash);
		// Staging is on exactly when DEBUG parsed as true.
		TWMGameCash.getGameCash().setStaging(isDebug);
    	
		// Init never reports failure through its return value.
		return true;
	}
	@Override
	public void quit(Activity activity, SDKListener sdkListener) {
		
	}
	@Override
	public void release(Activity activity) {
		
	}
	@Override
	public boolean isQuitRequired() {
		return false;
	}
}
