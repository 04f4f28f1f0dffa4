/*
 * Performs blocking HTTP GET and POST requests and builds signed order URLs for payments. doGet
 * and doPost go through doHttp, which makes a fresh client for each call and picks a proxy from
 * the Wi-Fi state held by mContext. It returns a Bundle holding the status, each response header
 * under its own name, and the body bytes under HTTP_BODY. Failures never throw a checked
 * exception; they return the bundle as filled so far. genURL and generateBareCodeURL are static
 * and independent of this: they fill in defaults and device fields, sign the parameters,
 * URL-encode the values and append them to the given url.
 */
package com.lanveria.godsdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.godsdk.core.GodSDK;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class BundleHttpUtils {

	/**
	 * Bundle key of the response body as a byte array. Headers share the same bundle, so a header
	 * named http_body is replaced once the body is stored.
	 */
	public static final String HTTP_BODY = "http_body";
	/**
	 * Bundle key of the int status. It is set as soon as a response arrives, so a bundle without
	 * it means the request never got a reply.
	 */
	public static final String HTTP_STATUS = "http_status";
	
	private static final String TAG = BundleHttpUtils.class.getSimpleName();
	private final boolean mDebug = GodSDK.getInstance().getDebugMode();

	private Context mContext;
	
	/**
	 * Instances come only from the Context constructor. ctx may be null, and then detectProxy
	 * treats Wi-Fi as off.
	 */
	private BundleHttpUtils() {}

	public BundleHttpUtils(Context ctx) {
		mContext = ctx;
	}
	
	private static final int HTTP_CONNECTIONTIMEOUT = 15 * 1000;
	private static final int HTTP_SOTIMEOUT = 15 * 1000;
	
	public Bundle doGet(String request) {
		// Runs on the calling thread and blocks for the whole request.
		return doHttp(0, request);
	}
	
	public Bundle doPost(String request) {
		// The POST carries no body, so any parameters must already be in the request URL's query.
		return doHttp(1, request);
	}
	
	// op: 0 = GET, 1 = POST, anything else falls back to GET
	private Bundle doHttp(int op, String request) {
		HttpResponse http_resp = null;
		Bundle data = new Bundle();
		
		HttpClient http_client = null;
		
		try {
			http_client = createHttpClient();
			
			// The proxy is chosen before the request is built, because both the client's route
			// parameter and the extra headers below depend on it.
			HttpHost proxy = detectProxy();
			if (proxy != null) {
				HttpParams params = http_client.getParams();
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			
			HttpUriRequest http_req;
			switch (op) {
			case 0:
				http_req = new HttpGet(request);
				break;
			case 1:
				http_req = new HttpPost(request);
				break;
			default:
				http_req = new HttpGet(request);
				break;
			}
			
			// Only because gzip is asked for here can the server send a gzip Content-Encoding,
			// which addHttpBody then decompresses.
			http_req.setHeader("Accept-Encoding", "gzip,deflate");
			http_req.setHeader("Charset","UTF-8");
			
			// These headers are added only on the proxied path. X-Online-Host carries the target
			// host to the gateway.
			if (proxy != null) {
				http_req.addHeader("X-Online-Host", http_req.getURI().getHost());
				http_req.addHeader("User-Agent","Mozilla/5.0 (Macintosh; PPC Mac OS X; U; en) Opera 8.0");
			}
			
			http_resp = http_client.execute(http_req);
			
			int status = http_resp.getStatusLine().getStatusCode();
			data.putInt(HTTP_STATUS, status);
			// Only 200 and 206 count as success. Any other status returns a bundle holding just
			// HTTP_STATUS, with no headers and no body.
			if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT) {
				http_req.abort();
				return data;
			}
			
			// a cmwap gateway may answer with a wap.wml page first; request again
			Header header = http_resp.getFirstHeader("Content-Type");
			// indexOf must be greater than 0, so a Content-Type that begins with wap.wml does not
			// trigger the retry.
			if (header != null && header.getValue() != null && header.getValue().indexOf("wap.wml") > 0) {
				debug("erik", "cmwap wap.wml content-type found");
				// The same request is sent once more. HTTP_STATUS still holds the first status,
				// because the retry's status is only checked, not stored.
				http_resp = http_client.execute(http_req);
				status = http_resp.getStatusLine().getStatusCode();
				if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT) {
					http_req.abort();
					return data;
				}
			}
			
			// Headers must be copied before the body is read, because addHttpBody looks up
			// Content-Encoding in the bundle rather than on the response.
			addHttpHeader(data, http_resp);
			addHttpBody(data, http_resp);
			
		} catch (ClientProtocolException e) {
			// ClientProtocolException, SocketTimeoutException and SocketException all extend
			// IOException, so all four handlers return the same partial bundle; Java requires the
			// subclasses to be listed before IOException. Unchecked exceptions, such as the
			// IllegalArgumentException that HttpGet throws for a malformed URL, are not caught and
			// reach the caller after the finally block has run.
			e.printStackTrace();
			return data;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return data;
		} catch (SocketException e) {
			e.printStackTrace();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return data;
		} finally {
			// Each call builds its own client, so shutting down its connection manager here
			// releases the connection. The body has already been copied into the bundle by then.
			if (http_client != null) {
				http_client.getConnectionManager().shutdown();
			}
		}
		// Reached only on success, where the bundle holds the status, the headers and the body.
		return data;
	}
	
	private HttpHost detectProxy() {
		HttpHost proxy = null;
		// The host is null when no default proxy is set, and then no proxy is used whatever the
		// Wi-Fi state.
		String proxyHost = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		
		boolean isWIFI = false;
		try {
			if (mContext != null) {
				WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    			if (wifiManager != null) {
    				isWIFI = wifiManager.isWifiEnabled();
    				if (isWIFI) {
    					// An enabled radio that has not joined a network reports address 0, which
    					// counts as no Wi-Fi here.
    					isWIFI = wifiManager.getConnectionInfo().getIpAddress() != 0;
    				}
    				
    			}
			}
			
		} catch (Exception e) {}
		
		// The system default proxy is used only when Wi-Fi is not usable. Usable means enabled and
		// holding a non-zero IP address. If the Wi-Fi check throws, it counts as no Wi-Fi.
		if (!isWIFI && proxyHost != null) {
			proxy = new HttpHost(proxyHost, port);
		}
		
		return proxy;
	}
	
	private HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		// Both the connect timeout and the read timeout are 15000 ms, so a stalled request can
		// block the caller for up to 15 s in each phase.
		HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTIONTIMEOUT);
		HttpConnectionParams.setSoTimeout(params, HTTP_SOTIMEOUT);
		HttpClientParams.setRedirecting(params, true);
		
        DefaultHttpClient client;
        try {
            // The manager is built with its own registry, so http on 80 and https on 443 must both
            // be listed. If building it fails, the client falls back to its default manager.
            SchemeRegistry schemeRegistry = new SchemeRegistry();  
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // SingleClientConnManager allows one connection at a time per client. That holds here
            // because every request gets a fresh client.
            SingleClientConnManager mgr = new SingleClientConnManager(params, schemeRegistry);
            client = new DefaultHttpClient(mgr, params);
        } catch (Exception e) {
            // The fallback reuses params, so it keeps the timeouts and the redirect setting.
            client = new DefaultHttpClient(params);
        }
		
		return client;
	}
	
	private void addHttpHeader(Bundle data, HttpResponse response) {
		// Headers are stored even when the body later fails to read, so callers can still inspect
		// them.
		Header headers[] = response.getAllHeaders();
		int count = response.getAllHeaders().length;
		for (int i = 0; i < count; i ++) {
			// Bundle keys are the header names exactly as received. A repeated header keeps only
			// its last value.
			data.putString(headers[i].getName(), headers[i].getValue());
		}
	}
	
	private void addHttpBody(Bundle data, HttpResponse response) {
		HttpEntity entity = response.getEntity();
		// Header names keep the server's spelling, so a header sent as content-encoding is not
		// found here and the body is stored undecoded.
		String s = data.getString(HTTP.CONTENT_ENCODING);
		// Only gzip is decoded. Any other Content-Encoding, including deflate, is stored as
		// received.
		if (s != null && s.indexOf("gzip") >= 0) {
			// indexOf matches anywhere in the value, so x-gzip also takes this path.
			data.putByteArray(HTTP_BODY, readHttpBody(entity, true));
		} else {
			data.putByteArray(HTTP_BODY, readHttpBody(entity, false));
		}
		
	}
	
	private byte[] readHttpBody(HttpEntity entity, boolean ziped) {
		InputStream in = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		
		try {
			if (ziped) {
				in = new GZIPInputStream(entity.getContent());
			} else {
				in = entity.getContent();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// If the stream cannot be opened, for example when a gzip header is invalid, the
			// method returns null and HTTP_BODY holds null.
			e.printStackTrace();
		}
		
		byte byte_data[] = null;
		if (in != null) {
			// A 1 KB buffer is refilled until the stream ends, and the whole body is held in
			// memory at once.
			byte buffer[] = new byte[1024];
			try {
				int len = 0;
				// Reading stops when read returns 0 or -1. An error mid-stream still returns the
				// bytes read so far.
				while (0 < (len = in.read(buffer))) {
					bout.write(buffer, 0, len);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte_data = bout.toByteArray();
			
			// Close errors are only printed; byte_data is already set, so they never change the
			// result.
			try {
				if (in != null) {
					in.close();
				}
				if (bout != null) {
					bout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return byte_data;
	}
	
	public String readIt(InputStream stream, int len) throws IOException,
	UnsupportedEncodingException {
		Reader reader = null;
		reader = new InputStreamReader(stream, "UTF-8");
		char[] buffer = new char[len];
		reader.read(buffer);
		
		return new String(buffer);
	}
	
	public static String convertStreamToString(InputStream is)
    throws UnsupportedEncodingException {
		// is must not be null, because InputStreamReader throws NullPointerException before the
		// try begins.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
		    // readLine drops line terminators, so the lines are joined with no separator. For
		    // example, "a\nb" becomes "ab". The stream is always closed.
		    while ((line = reader.readLine()) != null) {
		      sb.append(line);
		    }
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
		    try {
		        if(is != null){
		        	is.close();
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		return sb.toString();
	}
	
	public static String genURL(Context context, String url, HashMap<String, String> parameterMap) throws Exception {
		// parameterMap must not be null. Only the ten keys read below reach the URL, and any other
		// entry is ignored.
		HashMap<String, String> orderParamMap = new HashMap<String, String>();
		
		String appid = parameterMap.get("appid");
		String pmode = parameterMap.get("pmode");
		String sid = parameterMap.get("sid");
		String sitemid = parameterMap.get("sitemid");
		String mid = parameterMap.get("mid");
		String pamount = parameterMap.get("pamount");
		String item_id = parameterMap.get("item_id");
		String client_data = parameterMap.get("client_data");
		String ext = parameterMap.get("ext");
		String time = parameterMap.get("time");
		
		// This is seconds since the epoch cast to int; for example, 1700000000123 ms becomes
		// 1700000000. generateBareCodeURL uses milliseconds instead.
		String currentTime = new StringBuilder(String.valueOf((int)(System.currentTimeMillis()/1000))).toString();
		
		// Missing values become empty strings rather than being left out, so every key appears in
		// the signature and the URL; for example, no ext gives ext= with nothing after it.
		orderParamMap.put("appid", (appid == null) ? "" : appid);
		orderParamMap.put("pmode", (pmode == null) ? "" : pmode);
		orderParamMap.put("sid", (sid == null) ? "" : sid);
		orderParamMap.put("sitemid", (sitemid == null) ? "" : sitemid);
		orderParamMap.put("mid", (mid == null) ? "" : mid);
		orderParamMap.put("pamount", (pamount == null) ? "" : pamount);
		orderParamMap.put("item_id", (item_id == null) ? "" : item_id);
		orderParamMap.put("ext", (ext == null) ? "" : ext);
		
		// A caller's time is used as given, in whatever unit it has.
		orderParamMap.put("time", (time == null) ? currentTime : time);

		if(client_data == null){
			//默认client_data 的格式
			JSONObject jsonObject = new JSONObject();
			// Each device field comes from NetworkUtils, and if a lookup returns null, org.json
			// leaves that key out of client_data.
			jsonObject.put("phone", NetworkUtils.getPhoneNumber(context))
			.put("ip", NetworkUtils.getHostIp())
			.put("imsi", NetworkUtils.getImsi(context))
			.put("iccid", NetworkUtils.getMainCardICCID(context))
			.put("imei", NetworkUtils.getIMEI(context))
			.put("macid", NetworkUtils.getMAC(context))
			.put("network", NetworkUtils.getNetworkType(context));
			client_data = jsonObject.toString();
		} else {
			// An invalid client_data string throws JSONException out of genURL. Fields that are
			// missing or empty are filled from the device.
			JSONObject jsonObject = new JSONObject(client_data);
			String phone = jsonObject.optString("phone");
			String ip = jsonObject.optString("ip");
			String imsi = jsonObject.optString("imsi");
			String iccid = jsonObject.optString("iccid");
			String imei = jsonObject.optString("imei");
			String macid = jsonObject.optString("macid");
			String network = jsonObject.optString("network");
			
			JSONObject newJson = new JSONObject();
			newJson.put("phone", TextUtils.isEmpty(phone) ? NetworkUtils.getPhoneNumber(context) : phone)
			.put("ip", TextUtils.isEmpty(ip) ? NetworkUtils.getHostIp() : ip)
			.put("imsi", TextUtils.isEmpty(imsi) ? NetworkUtils.getImsi(context) : imsi)
			.put("iccid", TextUtils.isEmpty(iccid) ? NetworkUtils.getMainCardICCID(context) : iccid)
			.put("imei", TextUtils.isEmpty(imei) ? NetworkUtils.getIMEI(context) : imei)
			.put("macid", TextUtils.isEmpty(macid) ? NetworkUtils.getMAC(context) : macid)
			.put("network", TextUtils.isEmpty(network) ? NetworkUtils.getNetworkType(context) : network);
			client_data = newJson.toString();
		}

		orderParamMap.put("client_data", client_data);


		// The signature is computed over the raw values, before URL encoding. The sign value
		// itself is then encoded along with everything else.
		String sign = SignUtils.getSign(orderParamMap);
		// sign is added after signing, so it is never part of its own input.
		orderParamMap.put("sign", sign);
		
		if (orderParamMap != null) {
			Iterator<Map.Entry<String, String>> iterator = orderParamMap.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, String> entry = iterator.next();
				try {
					Object obj = entry.getValue();
					if(obj != null){
						// Replacing the value of an existing key does not change the map's
						// structure, so iterating while putting is allowed.
						orderParamMap.put(entry.getKey().toString(), URLEncoder.encode(obj.toString(), "utf-8"));
					}
				} catch (Exception e) {
				    // An encoding failure leaves that value raw, and the loop goes on with the
				    // next entry.
				    e.printStackTrace();
				}
			}
		}
		
		StringBuffer sb = new StringBuffer(url);
		if (url.indexOf("?") < 0) {
			sb.append("?");
		}
		// A url that already carries a query gets "&" before the first parameter too.
		boolean first_param = url.indexOf("?") < 0 || url.endsWith("?");

		// The parameter order follows HashMap iteration, so it is not fixed. The receiver must not
		// depend on it.
		for (Map.Entry<String, String> entry : orderParamMap.entrySet()) {
			if(first_param){
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				first_param = false;
			} else {
				sb.append("&");				
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
		}
		String result = sb.toString();
		// The whole URL goes to the debugger log, including the signature and the device fields.
		GodSDK.getInstance().getDebugger().d("genURL:" + result);
		return result;
	}
	
	public static HashMap<String, String> jsonStrToMap(String jsonParam){
		// A null jsonParam also yields an empty map, so the result is never null.
		HashMap<String, String> tempMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(jsonParam)) {
			try {
				// Empty or invalid JSON yields an empty map. A failure partway leaves the entries
				// read so far. getString coerces non-string values to text.
				if(!TextUtils.isEmpty(jsonParam)){
					JSONObject jsonObject = new JSONObject(jsonParam);
					Iterator<String> iterator = jsonObject.keys();
					while(iterator.hasNext()){
						String key = iterator.next();
						tempMap.put(key, jsonObject.getString(key));
					}
				}
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		return tempMap;
	}

	private void debug(String tag, String msg) {
	    
	    // mDebug is read once, when the instance is constructed, so GodSDK must already be
	    // initialised at that point.
	    if (mDebug) {
	        Log.d("GodSDK-" + TAG + " " + tag, msg);
	    }
	}
	
	/**
	 * @param context
	 * @param params	{"appid":"", "appkey":"", "sid":"", "url":"","client_data":"", "ext":"", "pmode":"",
	 *                  "paytype":"", "sitemid":"", "mid":"", "pname":"","pamount":"", "item_id":""}
	 * @return	{'ret':1 or 0, 'result':order url or error info}
	 */
	public static String generateBareCodeURL(Activity context, String params){
		boolean paramsTrue = true;
		String paramsErrorInfo = "";
		StringBuffer result = new StringBuffer();
		try {

			// A params text that is not a JSON object throws here and is reported as ret 0 by the
			// catch at the end.
			JSONObject jsonResult = new JSONObject(params);
			
			// appid, sid, url, ext and appkey are required keys: getString throws when one is
			// absent. That lands in the catch block and yields ret 0 with the exception message.
			String appid = jsonResult.getString("appid");
		 	String sid = jsonResult.getString("sid");
			String url = jsonResult.getString("url");
			// client_data is optional: optString gives "" when it is absent, and that selects the
			// device-field default below.
			String client_data = jsonResult.optString("client_data");
			String ext = jsonResult.getString("ext");
			// ext 参数为支付完成后对接人员 设置的一些参数，会原样返回
			String pmode = jsonResult.optString("pmode", "9999");
			String appkey = jsonResult.getString("appkey");
			
			// The operator comes from the current operator only when the caller gives none.
			String operator = jsonResult.optString("operator", "" + Operator.getCurrentOperator(context).getIdInServer());
			
			GodSDK.getInstance().getDebugger().i("----generateBareCodeURL->operator:" + operator);

			// Defaults are written back into jsonResult so that they are included in the signature
			// and in the URL.
			if(!jsonResult.has("paytype")){
				jsonResult.put("paytype", "");
			}

			if(!jsonResult.has("operator")){
				jsonResult.put("operator", operator);
			}

			if(!jsonResult.has("pmode")){
				// The stored default matches the local pmode, so the value that is signed equals
				// the value that was validated.
				jsonResult.put("pmode", "9999");
			}

			// 支付时间戳（毫秒）
			if(!jsonResult.has("time")){
				jsonResult.put("time", System.currentTimeMillis());
			}
			
			// These four checks test presence only, so an empty string passes. All failures are
			// collected into one message instead of stopping at the first.
			if(!jsonResult.has("sitemid")){
				paramsTrue = false;
				paramsErrorInfo += "下单参数里没有用户平台id：sitemid;";
			}

			if(!jsonResult.has("mid")){
				paramsTrue = false;
				paramsErrorInfo += "下单参数里没有用户游戏id (无数据时传空字符串)：mid;";
			}

			if(!jsonResult.has("pamount")){
				paramsTrue = false;
				paramsErrorInfo += "下单参数里没有扣费金额(单位元)：pamount;";
			}

			if(!jsonResult.has("item_id")){
				paramsTrue = false;
				paramsErrorInfo+="下单参数里没有业务商品id编号 [对应支付中心商品里的道具id]，注意此处是业务商品id编号，不是支付中心的商品id："
									+"item_id;";
			}

			// These checks append to the same message rather than replace it. For example, an
			// empty appid and an empty sid give both texts, each ending in ';'.
			if(TextUtils.isEmpty(appid)){
				paramsTrue = false;
				paramsErrorInfo += "游戏appid（支付后台分配）不能为null or \"\";";
			}
			if(TextUtils.isEmpty(appkey)){
				paramsTrue = false;
				paramsErrorInfo += "游戏appkey（支付后台分配）不能为null or \"\";";
			}
			if(TextUtils.isEmpty(sid)) {
				paramsTrue = false;
				paramsErrorInfo += "平台id（支付后台分配）sid不能为null or \"\";";
			}
			if(TextUtils.isEmpty(url)){
				paramsTrue = false;
				paramsErrorInfo += "请求代理下单url不能为null or \"\";";
			}
			if(TextUtils.isEmpty(pmode)) {
				paramsTrue = false;
				paramsErrorInfo += "支付平台分配的 pmode不能为null or \"\";";
			}
			// An empty ext is allowed. A non-empty one must be at most 255 characters.
			if(!TextUtils.isEmpty(ext)){
				// For example, an ext of 256 characters fails and one of 255 passes.
				if(ext.length() > 255){
					paramsTrue = false;
					paramsErrorInfo += "(无数据时传空字符串)，自定义扩展信息(限制最长不要超过255字符)数据会原样返回;";
				}
			}
			if(TextUtils.isEmpty(operator)){
				paramsTrue = false;
				paramsErrorInfo += "运营商号不能为null or \"\";";
			}

			// 去掉不需要的参数，签名过滤掉
			jsonResult.remove("url");
			// url and appkey were read earlier, so removing them only keeps them out of the signed
			// fields and the query. appkey still goes to getSign as a separate argument.
			jsonResult.remove("pname");
			jsonResult.remove("appkey");

			JSONObject clientJson;
			// TextUtils.isEmpty covers both an absent client_data and an explicit empty string.
			if(TextUtils.isEmpty(client_data)){
				//默认client_data 的格式
				clientJson = new JSONObject();
				// A null host IP is written as "" so the ip key is always present, while a null
				// from any other lookup removes that key.
				clientJson.put("phone", NetworkUtils.getPhoneNumber(context))
						.put("ip", NetworkUtils.getHostIp() == null ? "" : NetworkUtils.getHostIp())
						.put("imsi", NetworkUtils.getImsi(context))
						.put("iccid", NetworkUtils.getMainCardICCID(context))
						.put("imei", NetworkUtils.getIMEI(context))
						.put("macid", NetworkUtils.getMAC(context))
						.put("network", NetworkUtils.getNetworkType(context));
			} else {
				// An invalid client_data text throws here and ends as ret 0 with the parser's
				// message.
				clientJson = new JSONObject(client_data);
				// Here a fallback applies only when the key is absent. An empty string supplied by
				// the caller is kept, unlike in genURL.
				String imsi = clientJson.optString("imsi", NetworkUtils.getImsi(context));
				String ip = clientJson.optString("ip", NetworkUtils.getHostIp() == null ? "" : NetworkUtils.getHostIp());
				String iccid = clientJson.optString("iccid", NetworkUtils.getMainCardICCID(context));
				String imei = clientJson.optString("imei", NetworkUtils.getIMEI(context));
				String phone = clientJson.optString("phone", NetworkUtils.getPhoneNumber(context));
				String macid = clientJson.optString("macid", NetworkUtils.getMAC(context));
				String network = clientJson.optString("network", NetworkUtils.getNetworkType(context));

				// Writing back into clientJson keeps any extra keys the caller put in client_data,
				// unlike genURL, which builds a new object with only the seven fields.
				clientJson.put("phone", phone)
				.put("ip", ip)
				.put("imsi", imsi)
				.put("iccid", iccid)
				.put("imei", imei)
				.put("macid", macid)
				.put("network", network);
			}
			client_data = clientJson.toString();
			GodSDK.getInstance().getDebugger().i("----->barecode clientJson ip="+clientJson.optString("ip"));
			// client_data goes in as a string that holds JSON, not as a nested object, so it is
			// signed and encoded as text.
			jsonResult.put("client_data", client_data);
			GodSDK.getInstance().getDebugger().i("----->barecode clientJson="+client_data);


			GodSDK.getInstance().getDebugger().i("----->barecode jsonResult="+jsonResult);
			// Even when validation fails, the device lookups above have already run; only signing
			// and URL building are skipped.
			if(paramsTrue){
				result.delete(0, result.length());
	 			// The signature covers all remaining fields, including client_data and the
	 			// defaults added above. Any field added after this line would not be signed.
	 			String sign = SignUtils.getSign(jsonResult,appkey);
	 			jsonResult.put("sign", sign);
	 			 
				// As in genURL, replacing the values of existing keys during iteration leaves the
				// key set unchanged.
				Iterator<String> keyIterator = jsonResult.keys();
				while(keyIterator.hasNext()){
					String key = keyIterator.next();
					Object value = jsonResult.opt(key);
					if(value != null){
						// Values are encoded in place after signing, so the URL carries encoded
						// values of what was signed.
						jsonResult.put(key, URLEncoder.encode(value.toString(), "utf-8"));
					}
				}
				// The same '?' and '&' rule as in genURL joins the parameters, in the order given
				// by jsonResult.keys().
				result.append(url);
				if (url.indexOf("?") < 0) {
					result.append("?");
				}
				boolean first_param = url.indexOf("?") < 0 || url.endsWith("?");
				keyIterator = jsonResult.keys();
				while(keyIterator.hasNext()){
					String key = keyIterator.next();
					if(key != null){
						Object value = jsonResult.opt(key);
						if(first_param){
							result.append(key);
							result.append("=");
							result.append(value);
							first_param = false;
						} else {
							result.append("&");
							result.append(key);
							result.append("=");
							result.append(value);
						}
					}
				}
				String orderUri = result.toString();
				result.delete(0, result.length());
				// The result uses single quotes around values.
				result.append("{'ret':1, 'result':'"+orderUri+"'}");
			} else {
				result.delete(0, result.length());
				// The error text is the messages from the checks above, joined in the order they
				// failed.
				result.append("{'ret':0, 'result':'"+paramsErrorInfo+"'}");
			}
		} catch (Exception e) {
			result.delete(0, result.length());
			// Any exception, including a missing required key or invalid JSON, becomes ret 0.
			// e.getMessage() may be null, and then the text reads 'null'.
			result.append("{'ret':0, 'result':'" + e.getMessage() + "'}");
		}
		// Both success and failure replies are logged before returning.
		GodSDK.getInstance().getDebugger().d("barecode genURL:" + result);
		return result.toString();
	}
	
}
