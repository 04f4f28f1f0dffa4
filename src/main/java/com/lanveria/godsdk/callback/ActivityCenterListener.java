/*
 * One callback serves every activity centre call, and status and the centre name tell the results
 * apart.
 */
package com.lanveria.godsdk.callback;

/**
 * Result of an activity centre call.
 */
public interface ActivityCenterListener {
	void onCallBack(CallbackStatus status, String activityCenter);
}
