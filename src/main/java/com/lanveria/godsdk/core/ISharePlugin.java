/*
 * Declares the share and social calls of the plug-in facade. share, authorize, listFriend and
 * followFriend each have one overload that names a shareChannel and one that does not, and they
 * report through the ShareListener. getUserInfo instead returns its map directly. Every call takes
 * its parameters as one string.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;
import java.util.Set;

/**
 * Share facade: share and social calls routed by share channel.
 */
public interface ISharePlugin extends IPlugin {
	void share(Activity activity, String params, String shareChannel);
	void share(Activity activity, String params);
	void authorize(Activity activity, String params, String shareChannel);
	void authorize(Activity activity, String params);
	Map<String, Object> getUserInfo(Activity activity, String params, String shareChannel);
	Map<String, Object> getUserInfo(Activity activity, String params);
	void listFriend(Activity activity, String params, String shareChannel);
	void listFriend(Activity activity, String params);
	void followFriend(Activity activity, String params, String shareChannel);
	void followFriend(Activity activity, String params);
	/**
	 * One listener serves every channel and action; ShareListener passes both so that results can
	 * be matched to their calls.
	 */
	void setShareListener(ShareListener shareListener);
	Set<String> getSupportingShareChannels();
	String getDefaultShareChannel();
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String shareChannel, String methodName);
	Object callSpecialMethod(String methodName, Map params, SpecialMethodListener specialMethodListener);
	Object callSpecialMethod(String shareChannel, String methodName, Map params, SpecialMethodListener listener);
}
