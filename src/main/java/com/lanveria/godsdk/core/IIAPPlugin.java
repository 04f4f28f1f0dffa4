/*
 * Declares the payment calls of the plug-in facade, each with one overload that names a pmode and
 * one that does not. requestPay and requestPayDirectly take the order as one parmas string and
 * return nothing, so outcomes come only through the IAPListener, which reports the pmode used.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;
import java.util.Set;

/**
 * In-app payment facade: payments routed by pmode.
 */
public interface IIAPPlugin extends IPlugin {
	void requestPay(Activity activity, String parmas, String pmode);
	void requestPayDirectly(Activity activity, String parmas, String pmode);
	void requestPay(Activity activity, String parmas);
	void requestPayDirectly(Activity activity, String parmas);
	void setIAPListener(IAPListener listener);
	Set<String> getSupportingPmodes();
	String getDefaultPmode();
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String pmode, String methodName);
	Object callSpecialMethod(String methodName, Map metaData, SpecialMethodListener callbackListener);
	Object callSpecialMethod(String pmode, String methodName, Map metaData, SpecialMethodListener callbackListener);
}
