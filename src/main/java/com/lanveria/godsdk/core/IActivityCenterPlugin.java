/*
 * Declares the activity centre calls of the plug-in facade. Each action has one overload that
 * names an activityCenter and one that leaves the choice to the implementation. params is passed
 * as a single string, and results come back through the ActivityCenterListener.
 * getSupportingActivityCenters and getDefaultActivityCenter list the available names.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.ActivityCenterListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;
import java.util.Set;

/**
 * Activity centre facade: calls routed by activity centre.
 */
public interface IActivityCenterPlugin extends IPlugin {
	void getNumOfActivity(Activity activity, String params);
	void getNumOfActivity(Activity activity, String params, String activityCenter);
	void switchServer(Activity activity, String params);
	void switchServer(Activity activity, String params, String activityCenter);
	void forcePushing(Activity activity, String params);
	void forcePushing(Activity activity, String params, String activityCenter);
	void displayActivityCenter(Activity activity, String params);
	void displayActivityCenter(Activity activity, String params, String activityCenter);
	void setActivityCenterListener(ActivityCenterListener mActivityCenterListener);
	Set<String> getSupportingActivityCenters();
	String getDefaultActivityCenter();
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String activityCenter, String methodName);
	Object callSpecialMethod(String methodName, Map paramsMap, SpecialMethodListener listener);
	Object callSpecialMethod(String ActivityCenter, String methodName, Map paramsMap, SpecialMethodListener listener);
}
