/*
 * Declares the social calls of a plug-in: share, authorize, friend listing and following all take
 * a params string and a ShareListener.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.ShareListener;

import java.util.Map;

/**
 * The share side of a plug-in (PluginType.SHARE), found by its share channel.
 */
public interface SharePluginProtocol {
	String getShareChannel();

	void share(Activity activity, String params, ShareListener listener);

	void authorize(Activity activity, String params, ShareListener listener);

	/**
	 * The only call here that also returns a result directly, as a map.
	 */
	Map<String, Object> getUserInfo(Activity activity, String params, ShareListener listener);

	void listFriend(Activity activity, String params, ShareListener listener);

	void followFriend(Activity activity, String params, ShareListener listener);
}
