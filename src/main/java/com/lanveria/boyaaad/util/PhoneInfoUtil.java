/*
 * Reads the device's Wi-Fi address, another local address and the default locale's language, for
 * use as request values.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lanveria.entity.common.APNUtil;
import com.lanveria.godsdk.core.utils.NetworkUtils;

import java.util.Locale;

/**
 * The device's address and language, sent with the ad requests.
 */
public class PhoneInfoUtil {

	/**
	 * The Wi-Fi address as "a.b.c.d", or "" without Wi-Fi.
	 */
	public static String getWifiIpAdress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		// WifiInfo reports 0 when Wi-Fi has no address, so that case returns the empty string
		// instead of a converted address.
		if (ip == 0) {
			return "";
		}
		return NetworkUtils.intToIp(ip);
	}

	/**
	 * The first IPv4 address that is not a loopback one, or "".
	 */
	public static String get3GIpAddress() {
		// Passes through APNUtil's result, so the rule for an empty result is the same there.
		return APNUtil.getLocalIpAddress();
	}

	public static String getLanguagePhone(Context context) {
		// The context is unused; the language comes from the JVM default locale as a code such as
		// "en".
		return Locale.getDefault().getLanguage();
	}
}
