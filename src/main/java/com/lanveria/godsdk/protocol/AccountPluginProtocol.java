/*
 * Declares what the game asks of an account plug-in: logging in, querying the logged-in user, an
 * optional switch of account or logout, and the float view. Login, switch and logout return
 * nothing, so their outcome arrives only through the AccountListener.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.AccountListener;

/**
 * The account side of a plug-in (PluginType.ACCOUNT), found by its loginTag. Its special methods, such as
 * getAccessToken(Activity) and getLoginExtraInfos, are looked up on its own class.
 */
public interface AccountPluginProtocol {
	/**
	 * The value an IAP plug-in's isLoginRequired names when a pay needs this account.
	 */
	String getLoginTag();

	void login(Activity activity, AccountListener listener);

	/**
	 * Synchronous, unlike login, so it can be asked before deciding whether to log in.
	 */
	boolean isLogined(Activity activity);

	String getUserID(Activity activity);

	boolean isSupportSwitchAccount();

	void switchAccount(Activity activity, AccountListener listener);

	boolean isSupportLogout();

	void logout(Activity activity, AccountListener listener);

	boolean isFloatViewRequired();

	void showFloatView(Activity activity);

	void hideFloatView(Activity activity);
}
