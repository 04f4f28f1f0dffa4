/*
 * Answers, from the system services of the running activity, whether a Wi-Fi link is up or this
 * device's hotspot is on. Both checks read AppActivity.mActivity, so it must be set before either
 * is called.
 */
package com.lanveria.hotpot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lanveria.made.AppActivity;

/**
 * Whether the LAN game can reach other phones: over Wi-Fi, or through this phone's own hotspot.
 */
public class HotPotSetting {

	public static boolean isWifiConnectedOrHotOpen() {
		ConnectivityManager cm = (ConnectivityManager) AppActivity.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null where the device has no Wi-Fi network type. The or
		// short-circuits, so the reflection check runs only when Wi-Fi is not connected.
		return (wifi != null && wifi.isConnected()) || isHotpotOpen();
	}

	/**
	 * WifiManager.isWifiApEnabled is hidden, so it is called by reflection; false when it cannot be.
	 */
	public static boolean isHotpotOpen() {
		WifiManager wm = (WifiManager) AppActivity.mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		try {
			// A missing method, a refused call or a null result (which fails on unboxing) all land
			// in the catch and read as hotspot off.
			return (Boolean) wm.getClass().getMethod("isWifiApEnabled").invoke(wm);
		} catch (Exception e) {
			return false;
		}
	}
}
