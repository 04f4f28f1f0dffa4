/*
 * Carries a Lua HTTP POST through PHPPost. Execute reads the url and body from the HttpPost dict
 * on the calling thread, posts them on a new thread, and then hands the reply back to Lua on the
 * Lua thread.
 */
package com.lanveria.made;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.php.PHPPost;
import com.lanveria.entity.php.PHPResult;

/**
 * Lua HttpPost: posts HttpPost/data to HttpPost/url off the Lua thread. The Lua event HttpPost
 * answers with the reply body, or CallResult 1 when the request fails.
 */
public class AppHttpPost {
	private static final String EVENT = "HttpPost";
	private static final int TIMEOUT = 10000;

	public void Execute() {
		// Both values are read before the thread starts, because the dict natives only run on the
		// Lua thread, so Execute has to be called from there.
		final String url = AppActivity.dict_get_string(EVENT, "url");
		final String data = AppActivity.dict_get_string(EVENT, "data");
		new Thread() {
			public void run() {
				final PHPResult result = PHPPost.post(AppActivity.mActivity, url, data, TIMEOUT);
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					public void run() {
						// A code of 0 counts as success; any other code sends retStr to the
						// failure event.
						if (result.code == 0) {
							HandMachine.getHandMachine().luaCallEvent(EVENT, result.retStr);
						} else {
							HandMachine.getHandMachine().luaCallEventFail(EVENT, result.retStr);
						}
					}
				});
			}
		}.start();
	}
}
