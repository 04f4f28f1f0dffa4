/*
 * Declares the root object of a plug-in. The facades call getPluginByType for each side they need,
 * and the plug-in also supplies lifecycle hooks, initialisation, quit and release.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.core.PluginType;

import java.util.Map;

/**
 * An SDK plug-in named by a &lt;Plugin className&gt; of GodSDKPlugins.xml. GodSDK creates it with its no-argument
 * constructor and inits it with the &lt;Params&gt; of its entry; the facades ask it for the object that serves each
 * type its pluginType declares.
 */
public interface SDKPluginProtocol {
	/**
	 * Declared with throws Exception, so every caller has to catch or propagate it.
	 */
	Object getPluginByType(PluginType type) throws Exception;

	ActivityLifeCycleListener getActivityLifeCycleListener();

	/**
	 * Returns a boolean at once, as well as reporting through the SDKListener.
	 */
	boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener);

	boolean isQuitRequired();

	void quit(Activity activity, SDKListener listener);

	void release(Activity activity);
}
