/*
 * Declares the analytics calls of the plug-in facade. They cover session tracking tied to activity
 * resume and pause, custom events with optional string parameters, and error reports given as text
 * or as a Throwable. No listener is involved except for special methods, and only the queries and
 * callSpecialMethod return anything.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;

import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;

/**
 * Analytics facade: sessions, events and error reports of the analytics plug-ins.
 */
public interface IAnalyticsPlugin extends IPlugin {
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String analyticClassName, String methodName);
	Object callSpecialMethod(String methodName, Map params, SpecialMethodListener listener);
	Object callSpecialMethod(String analyticClassName, String methodName, Map params, SpecialMethodListener listener);
	void setSessionContinueMillis(long interval);
	void onResumeSession(Activity activity);
	void onPauseSession(Activity activity);
	void onKillProcess(Context context);
	void onEvent(Activity activity, String eventId);
	void onEvent(Activity activity, String eventId, Map<String, String> paramMap);
	void setCatchUncaughtExceptions(Context context, boolean isOpen);
	void reportError(Context context, String errorId, String errorData);
	void reportError(Context context, String errorId, Throwable ex);
	String getAnalyticName();
}
