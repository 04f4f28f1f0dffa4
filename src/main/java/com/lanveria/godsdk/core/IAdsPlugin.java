/*
 * Declares the advertisement calls of the plug-in facade. preloadAds, showAds and hideAds each
 * come in four overloads, which differ in whether they name an adsChannel and whether they give an
 * AdsMode. AdsType and a params string are always required. queryPoints and spendPoints read and
 * spend a channel's points directly.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;
import java.util.Set;

/**
 * Advertisement facade: ads routed by ads channel.
 */
public interface IAdsPlugin extends IPlugin {
	void preloadAds(Activity mActivity, String adsChannel, AdsType adsType, String params);
	void preloadAds(Activity mActivity, AdsType adsType, String params);
	void preloadAds(Activity mActivity, AdsType adsType, AdsMode adsMode, String params);
	void preloadAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params);
	void showAds(Activity mActivity, String adsChannel, AdsType adsType, String params);
	void showAds(Activity mActivity, AdsType adsType, String params);
	void showAds(Activity mActivity, AdsType adsType, AdsMode adsMode, String params);
	void showAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params);
	void hideAds(Activity mActivity, String adsChannel, AdsType adsType, String params);
	void hideAds(Activity mActivity, AdsType adsType, String params);
	void hideAds(Activity mActivity, AdsType adsType, AdsMode adsMode, String params);
	void hideAds(Activity mActivity, String adsChannel, AdsType adsType, AdsMode adsMode, String params);
	/**
	 * The listener set here receives outcomes for every channel, and AdsListener passes adsChannel
	 * so they can be told apart.
	 */
	void setAdsListener(AdsListener listener);
	Set<String> getSupportingAdsChannels();
	String getDefaultAdsChannel();
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String adsChannel, String methodName);
	Object callSpecialMethod(String methodName, Map params, SpecialMethodListener listener);
	Object callSpecialMethod(String adsChannel, String methodName, Map params, SpecialMethodListener listener);
	/**
	 * Points are read as a float but spent as an int.
	 */
	float queryPoints(String adsChannel);
	void spendPoints(String adsChannel, int points);
}
