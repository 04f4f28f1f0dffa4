/*
 * Callbacks that carry account results back. Login, logout and account switching each report
 * success or failure, and the onSDK group reports logout and switching with a plain notice beside
 * its success and failure calls.
 */
package com.lanveria.godsdk.callback;

/**
 * Results of the account calls, each with the loginTag of the plug-in that reports it.
 */
public interface AccountListener {
	void onLoginSuccess(CallbackStatus status, String loginTag);
	void onLoginFailed(CallbackStatus status, String loginTag);
	void onLogoutSuccess(CallbackStatus status, String loginTag);
	void onLogoutFailed(CallbackStatus status, String loginTag);
	void onSwitchAccountSuccess(CallbackStatus status, String loginTag);
	void onSwitchAccountFailed(CallbackStatus status, String loginTag);
	void onSDKLogout(CallbackStatus status, String loginTag);
	void onSDKLogoutSuccess(CallbackStatus status, String loginTag);
	void onSDKLogoutFailed(CallbackStatus status, String loginTag);
	void onSDKSwitchAccount(CallbackStatus status, String loginTag);
	void onSDKSwitchAccountSuccess(CallbackStatus status, String loginTag);
	void onSDKSwitchAccountFailed(CallbackStatus status, String loginTag);
}
