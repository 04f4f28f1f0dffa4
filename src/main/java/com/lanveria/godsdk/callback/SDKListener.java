/*
 * Init and quit callbacks; quit ends in success or cancel rather than in failure.
 */
package com.lanveria.godsdk.callback;

/**
 * Results of GodSDK's init and quit.
 */
public interface SDKListener {
	void onInitSuccess(CallbackStatus status);
	void onInitFailed(CallbackStatus status);
	void onQuitSuccess(CallbackStatus status);
	void onQuitCancel(CallbackStatus status);
}
