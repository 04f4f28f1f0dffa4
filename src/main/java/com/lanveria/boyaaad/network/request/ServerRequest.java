/*
 * Builds and queues every call to the ad server. Each public method picks an address and an
 * optional type, and post queues the work on WORKER. There, getSignedPairs stamps and signs the
 * pairs before HttpUtil sends them. Because WORKER has one thread, requests leave in the order
 * they were made, and a slow one holds back the rest. Addresses are read when a method is called;
 * the signature, the time and the ip are read when the request runs.
 */
package com.lanveria.boyaaad.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.httpUtil.HttpUtil;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.util.PhoneInfoUtil;
import com.lanveria.util.Md5;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The requests to the ad server. They run one after another on the SDK's own thread, where the
 * listeners are called: callers are on the UI or the Lua thread. Each is signed as ServerApi signs:
 * appkey, lt (Unix seconds) and sign = md5(appkey + type + lt + secret), type only where the request
 * has one; ip, lang, channel and userid go with them.
 * <ul>
 * <li>init: RequestConfig.INIT_URL</li>
 * <li>ad data: RequestConfig.NORMAL_IP, by type: the ad types joined by ",", "4" classify,
 * "poster", "h5", "gold"</li>
 * <li>reports: the report address + "event", "local" (stored events, each with its time),
 * "install", "gold" (claim), and the browser's "click" URL</li>
 * </ul>
 */
public class ServerRequest {
	/**
	 * A single thread, so requests run strictly one at a time in submission order.
	 */
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

	public static void getInitFromServer(Context c, ResponseListener<HttpResult> listener) {
		post(RequestConfig.INIT_URL, null, c, listener);
	}

	public static void getAllAdTypeDataFromServer(String[] adTypes, Context c, ResponseListener<HttpResult> listener) {
		// The joined types serve both as the type pair and in the signature; for example,
		// {"1","5"} gives "1,5".
		post(RequestConfig.NORMAL_IP, TextUtils.join(",", adTypes), c, listener);
	}

	public static void getClassifyAdTypeDataFromServer(Context c, ResponseListener<HttpResult> listener) {
		post(RequestConfig.NORMAL_IP, "4", c, listener);
	}

	public static void getSpecilaDataFromServer(Context c, ResponseListener<HttpResult> listener) {
		post(RequestConfig.NORMAL_IP, "poster", c, listener);
	}

	public static void getH5AdTypeDataFromServer(Context c, ResponseListener<HttpResult> listener) {
		post(RequestConfig.NORMAL_IP, "h5", c, listener);
	}

	public static void getGoldData(Context c, ResponseListener<HttpResult> listener) {
		post(RequestConfig.NORMAL_IP, "gold", c, listener);
	}

	public static void reportInstall(String reportMode, Context c, ResponseListener<HttpResult> listener) {
		// Install has no type, so its sign is md5(appkey + lt + secret), and the report mode
		// travels as an extra pair.
		post(getReportUrl() + "install", null, c, listener, "report_mode", reportMode);
	}

	/**
	 * @param type "exposure" or "click"
	 * @param data RequestConfig.getReportData of the ads
	 */
	public static void reportAdEvent(String type, String data, Context c, ResponseListener<HttpResult> listener) {
		// The event type ("exposure" or "click") is signed as well as sent.
		post(getReportUrl() + "event", type, c, listener, "data", data);
	}

	/**
	 * @param data RequestConfig.getLocalReportData of the stored events
	 */
	public static void reportLocalAdEvent(String type, String data, Context c, ResponseListener<HttpResult> listener) {
		post(getReportUrl() + "local", type, c, listener, "data", data);
	}

	public static void reportAdGoldEvent(String adgroupId, Context c, ResponseListener<HttpResult> listener) {
		post(getReportUrl() + "gold", null, c, listener, "adgroup_id", adgroupId);
	}

	/**
	 * @return the signed address that reports a click and leads the browser on to the ad
	 */
	public static String getRequestUrl(String type, String data, Context c) {
		// Built on the caller's thread and not queued, so lt is the time of building; a URL opened
		// later carries an older lt.
		ArrayList<BasicNameValuePair> pairs = getSignedPairs(type, c);
		pairs.add(new BasicNameValuePair("data", data));
		// For example, type "click" gives the report address +
		// "click?appkey=...&type=click&...&data=...", encoded as UTF-8.
		return getReportUrl() + type + "?" + URLEncodedUtils.format(pairs, "UTF-8");
	}

	private static String getReportUrl() {
		// REPORT_TYPE "imei" chooses ACTIVE_IP; any other value, null included, chooses
		// PIECE_URL_AFTER, since equals is called on the literal.
		return "imei".equals(AdDataManagement.REPORT_TYPE) ? RequestConfig.ACTIVE_IP : RequestConfig.PIECE_URL_AFTER;
	}

	/**
	 * @param params more names and values, in turn
	 */
	private static void post(final String url, final String type, final Context c,
			final ResponseListener<HttpResult> listener, final String... params) {
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				// The pairs are built inside run, so lt and sign reflect when the request leaves
				// the queue, not when it was made.
				ArrayList<BasicNameValuePair> pairs = getSignedPairs(type, c);
				// Extra params are taken two at a time as name and value, so they must come in
				// even numbers; an odd count throws on the worker thread.
				for (int i = 0; i < params.length; i += 2) {
					pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
				}
				HttpUtil.post(url, pairs, c, listener);
			}
		});
	}

	private static ArrayList<BasicNameValuePair> getSignedPairs(String type, Context c) {
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		String appKey = AdDataManagement.LANVERIA_SDK_AD_ID;
		String lt = String.valueOf(System.currentTimeMillis() / 1000L);
		pairs.add(new BasicNameValuePair("appkey", appKey));
		// A null type leaves the pair out entirely and adds "" to the signed string.
		if (type != null) {
			pairs.add(new BasicNameValuePair("type", type));
		}
		pairs.add(new BasicNameValuePair("lt", lt));
		// For example, appkey k, type h5 and lt 100 sign the md5 of "kh5100" followed by the
		// secret.
		pairs.add(new BasicNameValuePair("sign",
				Md5.hash(appKey + (type == null ? "" : type) + lt + AdDataManagement.LANVERIA_SDK_AD_SEC)));
		String ip = PhoneInfoUtil.getWifiIpAdress(c);
		// Falls back to the mobile-network address when the Wi-Fi address is empty.
		if (ip.equals("")) {
			ip = PhoneInfoUtil.get3GIpAddress();
		}
		pairs.add(new BasicNameValuePair("ip", ip));
		pairs.add(new BasicNameValuePair("lang", PhoneInfoUtil.getLanguagePhone(c)));
		pairs.add(new BasicNameValuePair("channel", AdDataManagement.LANVERIA_SDK_AD_CHANNEL));
		pairs.add(new BasicNameValuePair("userid", AdDataManagement.getInstance().getUserID()));
		return pairs;
	}
}
