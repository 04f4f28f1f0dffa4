/*
 * Thin wrappers that pass an error text or an event id to Umeng's MobclickAgent, with the app's
 * single activity as the context.
 */
package com.lanveria.thirdpart;

import com.lanveria.made.AppActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Lua's analytics (FlurryError, FlurryEvent) as Umeng reports.
 */
public class Umen {

	public static void error(String error) {
		MobclickAgent.reportError(AppActivity.mActivity, error);
	}

	public static void event(String eventId) {
		MobclickAgent.onEvent(AppActivity.mActivity, eventId);
	}
}
