package com.lanveria.boyaaad.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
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
		if (ip == 0) {
			return "";
		}
		return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
	}

	/**
	 * The first IPv4 address that is not a loopback one, or "".
	 */
	public static String get3GIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getLanguagePhone(Context context) {
		return Locale.getDefault().getLanguage();
	}
}
