/*
 * Gives the system's default proxy host and port, this device's local addresses and the network
 * class. It reads the proxy through android.net.Proxy and the rest through helper classes and
 * AppActivity.mActivity.
 */
package com.lanveria.entity.common;

import android.content.Context;
import android.net.Proxy;
import android.net.wifi.WifiManager;

import com.lanveria.godsdk.core.utils.NetworkUtils;
import com.lanveria.made.AppActivity;
import com.lanveria.made.Utility;

/**
 * Network facts: the APN proxy, this device's addresses and the network class.
 */
public class APNUtil {

	public static boolean hasProxy(Context context) {
		String host = getApnProxy(context);
		// A null host and an empty one both mean no proxy.
		return host != null && host.length() > 0;
	}

	public static String getApnProxy(Context context) {
		// The context is unused; Proxy.getDefaultHost gives the system-wide proxy host, or null
		// when none is set.
		return Proxy.getDefaultHost();
	}

	public static int getApnPortInt(Context context) {
		// The context is unused; Proxy.getDefaultPort gives -1 when no proxy is set.
		return Proxy.getDefaultPort();
	}

	/**
	 * The first IPv4 address that is not loopback, or "" when there is none.
	 */
	public static String getLocalIpAddress() {
		String ip = Utility.GetIPAddress();
		return ip == null ? "" : ip;
	}

	/**
	 * The Wi-Fi address in dotted form; WifiInfo keeps it in little-endian byte order.
	 */
	public static String getInnerIpAddress() {
		WifiManager wifi = (WifiManager) AppActivity.mActivity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/**
	 * "wifi", "2g", "3g", "4g" or "" when not connected.
	 */
	public static String getNetworkType() {
		return NetworkUtils.getNetworkType(AppActivity.mActivity);
	}
}
