/*
 * Static helpers that read device, network and SIM details through Android system services,
 * reaching a Context through the static mActivity of AppActivity or AppGame. getDeviceId,
 * getLocalIpAddress and getLocalMacAddress return "" in place of null. The four remaining
 * TelephonyManager getters return its result unchanged. getSimType builds on isCanUseSim and
 * reports one of the two SIM_TYPE constants.
 */
package com.lanveria.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SimUtil {

	public static final int SIM_TYPE_NONE = -1;
	public static final int SIM_TYPE_EXIST = 1;

	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) AppActivity.mActivity
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = null;
		if (tm != null) {
			device_id = tm.getDeviceId();
		}
		if (device_id == null) {
			// 通过wifi设备获取设备唯一ID
			WifiManager wifiManager = (WifiManager) AppActivity.mActivity
					.getApplication().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					device_id = wifiInfo.getMacAddress();
				}
			}
		}
		// When neither the telephony ID nor the Wi-Fi MAC address is available, callers get ""
		// rather than null.
		return device_id == null ? "" : device_id;
	}

	public static String getLocalIpAddress() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> ia = nif.getInetAddresses();
				while (ia.hasMoreElements()) {
					InetAddress inetAddress = ia.nextElement();
					// Every address on every interface is visited, and each non-loopback one
					// overwrites the last. The result is therefore the last one enumerated, which
					// may be IPv4 or IPv6. It is "" if there is none or if enumeration throws
					// SocketException.
					if (!inetAddress.isLoopbackAddress()) {
						ipaddress = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ipaddress;
	}

	public static String getLocalMacAddress() {
		// Asks the activity itself for the service, where getDeviceId goes through its
		// Application.
		WifiManager wifiMan = (WifiManager) AppGame.mActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String macadd = wifiInf.getMacAddress();
		return macadd == null ? "" : macadd;
	}

	/**
	 * 获取手机服务商信息
	 */
	public static String getLocalSimOperatorCode() {
		TelephonyManager mTelephonyManager = (TelephonyManager) (AppGame.mActivity
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		// TelephonyManager returns the SIM's MCC+MNC digits here, not a name; getSimNameOperator
		// gives the network operator's name.
		return mTelephonyManager.getSimOperator();
	}

	public static String getPhoneNumbers() {
		TelephonyManager tm = (TelephonyManager) AppGame.mActivity
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public static String getSimNameOperator() {
		TelephonyManager tm = (TelephonyManager) AppGame.mActivity
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	public static String getSubscriberId() {
		TelephonyManager tm = (TelephonyManager) AppGame.mActivity
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// May be null.
		return tm.getSubscriberId();
	}

	public static int getSimType() {
		// Stays SIM_TYPE_NONE (-1) unless the SIM state is READY, so a locked SIM gives -1 just
		// like an absent one.
		int result = SIM_TYPE_NONE;
		if (isCanUseSim()) {
			result = SIM_TYPE_EXIST;
			// As a side effect, prints the subscriber ID and network operator name to standard
			// output.
			System.out.println("simutil imsi = "+getSubscriberId());
			System.out.println("simutil Operator = "+getSimNameOperator());
		}
		return result;
	}

	public static boolean isCanUseSim() {
		boolean flag = false;
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) (AppGame.mActivity
					.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE));
			int state = mTelephonyManager.getSimState();
			// Only SIM_STATE_READY counts. Any exception, such as one from a null mActivity, is
			// printed and the method returns false.
			if (TelephonyManager.SIM_STATE_READY == state) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}
}
