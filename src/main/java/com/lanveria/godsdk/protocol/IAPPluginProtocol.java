/*
 * Declares a pay plug-in: pay takes a params string and reports through an IAPListener, while
 * getPmode and isLoginRequired let the caller choose the plug-in and check login first.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.IAPListener;

/**
 * The payment side of a plug-in (PluginType.IAP), found by its pmodes.
 */
public interface IAPPluginProtocol {
	/** One pmode, or several split by ',', '_', '-' or ';'. */
	String getPmode();

	/** The loginTag whose account must be logged in before a pay, or null. */
	String isLoginRequired();

	void pay(Activity activity, String params, IAPListener listener);
}
