/*
 * Declares the ad operations of a plug-in: preload, show and hide each take the ad type, a params
 * string, an AdsMode and an AdsListener, and return nothing.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.core.AdsMode;
import com.lanveria.godsdk.core.AdsType;

/**
 * The ads side of a plug-in (PluginType.ADVERTISEMENT), found by its ads channel.
 */
public interface AdsPluginProtocol {
	String getAdsChannel();

	void preloadAds(Activity activity, AdsType adsType, String params, AdsMode adsMode, AdsListener listener);

	void showAds(Activity activity, AdsType adsType, String params, AdsMode adsMode, AdsListener listener);

	void hideAds(Activity activity, AdsType adsType, String params, AdsMode adsMode, AdsListener listener);

	/**
	 * Points are handled synchronously as a plain int, with no listener.
	 */
	int queryPoints();

	void spendPoints(int points);
}
