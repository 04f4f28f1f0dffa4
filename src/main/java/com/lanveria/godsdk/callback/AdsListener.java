/*
 * One callback serves every ads result, and status and adsChannel tell them apart.
 */
package com.lanveria.godsdk.callback;

/**
 * Result of an ads call.
 */
public interface AdsListener {
	void onCallBack(CallbackStatus status, String adsChannel);
}
