/*
 * Declares the lifecycle of the SDK facade: initSDK, then quit when isQuitRequired asks for it,
 * and release. initSDK takes an iterator and a list of class names, and init and quit outcomes
 * come through the SDKListener.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.SDKListener;

/**
 * Plug-in facade of GodSDK itself: loads, inits, quits and releases the configured SDK plug-ins.
 */
public interface ISDKPlugin extends IPlugin {
	boolean initSDK(Activity mainActivity, GodSDK.IGodSDKIterator<Integer> iterator, String... noInitSdkClassNames);
	void setSDKListener(SDKListener sdkListener);
	String getVersionName();
	int getVersionCode();
	boolean isQuitRequired();
	void quit(Activity activity);
	void release(Activity activity);
}
