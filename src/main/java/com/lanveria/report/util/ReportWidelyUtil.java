/*
 * Sends numbered analytics events through Umeng's MobclickAgent, each tagged with the api and
 * pay_mode last given to setExtraParams.
 */
package com.lanveria.report.util;

import com.lanveria.made.AppActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Numbered app events (1 is the launch), reported through Umeng with the api and pay mode that
 * Lua set last.
 */
public class ReportWidelyUtil {
	/**
	 * These start as empty strings, so events sent before setExtraParams still carry both keys.
	 */
	private static String sApi = "";
	private static String sPayMode = "";

	public static void setExtraParams(String api, String payMode) {
		sApi = api;
		sPayMode = payMode;
	}

	public static void event(int eventId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", sApi);
		params.put("pay_mode", sPayMode);
		// The id is sent as its decimal string; for example, 1 becomes "1".
		MobclickAgent.onEvent(AppActivity.mActivity, String.valueOf(eventId), params);
	}
}
