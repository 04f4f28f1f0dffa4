/*
 * Payment outcome callbacks, split into success and failure, each naming the pmode.
 */
package com.lanveria.godsdk.callback;

/**
 * Result of a payment, with the pmode that made it.
 */
public interface IAPListener {
	void onPaySuccess(CallbackStatus status, String pmode);
	void onPayFailed(CallbackStatus status, String pmode);
}
