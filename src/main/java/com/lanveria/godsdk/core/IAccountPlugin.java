/*
 * Declares the account calls of the plug-in facade. Most calls come in two overloads: one names a
 * loginTag to pick a login plug-in, and one leaves that choice to the implementation. Requests
 * return void, so their outcomes arrive only through the AccountListener given to
 * setAccountListener. Queries such as getUserId, getAccessToken and getLoginExtraInfos return
 * their answer directly. getSupportLoginTags and getDefaultLoginTag list the tags available.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;
import java.util.Set;

/**
 * Account facade: login, logout and account queries routed by loginTag.
 */
public interface IAccountPlugin extends IPlugin {
	void requestLogin(Activity activity, String loginTag);
	void requestLogin(Activity activity);
	boolean isLogined(Activity activity, String loginTag);
	/**
	 * Unlike the tagged overload, this one returns a String rather than a boolean.
	 */
	String isLogined(Activity activity);
	String getUserId(Activity activity, String loginTag);
	boolean isSupportSwitchAccount();
	boolean isSupportSwitchAccount(String loginTag);
	void requestSwitchAccount(Activity activity, String loginTag);
	void requestSwitchAccount(Activity activity);
	void setAccountListener(AccountListener listener);
	Set<String> getSupportLoginTags();
	String getDefaultLoginTag();
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String loginTag, String methodName);
	Object callSpecialMethod(String methodName, Map map, SpecialMethodListener listener);
	Object callSpecialMethod(String loginTag, String methodName, Map map, SpecialMethodListener listener);
	boolean isSupportLogout();
	boolean isSupportLogout(String loginTag);
	void requestLogout(Activity activity);
	void requestLogout(Activity activity, String loginTag);
	boolean isFloatViewRequired();
	boolean isFloatViewRequired(String loginTag);
	void showFloatView(Activity activity);
	void showFloatView(Activity activity, String loginTag);
	void hideFloatView(Activity activity);
	void hideFloatView(Activity activity, String loginTag);
	String getAccessToken(Activity activity);
	String getAccessToken(Activity activity, String loginTag);
	Map<String, Object> getLoginExtraInfos(Activity activity);
	Map<String, Object> getLoginExtraInfos(Activity activity, String loginTag);
}
