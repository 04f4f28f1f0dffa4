/*
 * Declares the calls made to an activity centre plug-in; each takes the current Activity, a params
 * string whose format the plug-in defines, and an ActivityCenterListener, since every call returns
 * void.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.ActivityCenterListener;

/**
 * The activity centre side of a plug-in (PluginType.ACTIVITYCENTER), found by its activity centre name.
 */
public interface ActivityCenterPluginProtocol {
	String getActivityCenter();

	void getNumOfActivity(Activity activity, String params, ActivityCenterListener listener);

	void switchServer(Activity activity, String params, ActivityCenterListener listener);

	void forcePushing(Activity activity, String params, ActivityCenterListener listener);

	void displayActivityCenter(Activity activity, String params, ActivityCenterListener listener);
}
