/*
 * Declares session tracking, custom events and error reporting for an analytics plug-in; no method
 * takes a listener, so every call only reports and never waits on a result.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * The analytics side of a plug-in (PluginType.ANALYTICS).
 */
public interface AnalyticsPluginProtocol {
	String getAnalyticName();

	void setSessionContinueMillis(long interval);

	void onResumeSession(Activity activity);

	void onPauseSession(Activity activity);

	void onKillProcess(Context context);

	void onEvent(Activity activity, String eventId);

	/**
	 * Overload that attaches string key/value parameters to the event.
	 */
	void onEvent(Activity activity, String eventId, Map<String, String> params);

	void setCatchUncaughtExceptions(Context context, boolean isOpen);

	void reportError(Context context, String errorId, String errorData);

	/**
	 * Overload that reports a Throwable instead of prepared error text.
	 */
	void reportError(Context context, String errorId, Throwable ex);
}
