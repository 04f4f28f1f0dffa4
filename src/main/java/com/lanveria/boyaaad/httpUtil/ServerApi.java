/*
 * Builds signed form requests for the ad server and sends them synchronously through
 * `HttpUtil.post`, returning the raw `HttpResult` to the caller. Each request carries the app key,
 * the current Unix time in seconds as lt, and an MD5 sign over the sent values plus the secret.
 * The secret itself is never added as a pair. `IGNORE` fills the listener slot, since results are
 * read from the return value.
 */
package com.lanveria.boyaaad.httpUtil;

import android.content.Context;
import android.util.Log;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.util.PhoneInfoUtil;
import com.lanveria.util.Md5;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 联网api 
 */
public class ServerApi
{
    public static final String TAG = "ServerApi";

    /**
     * These calls read the returned HttpResult; HttpUtil.post still needs a listener.
     */
    private static final ResponseListener<HttpResult> IGNORE = new ResponseListener<HttpResult>() {
        @Override
        public void onSuccess(HttpResult result) {
        }

        @Override
        public void onError(HttpResult result) {
        }
    };

    public static HttpResult getAdSwitchInfo(String appKey, String secret,
            Context context)
    {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        // Seconds, not milliseconds. lt is both sent and hashed, so both uses must come from this
        // one value.
        long lt = System.currentTimeMillis() / 1000L;

        pairs.add(new BasicNameValuePair("appkey", appKey));
        pairs.add(new BasicNameValuePair("lt", String.valueOf(lt)));
        // The order of the parts fixes the hash: for appKey "k", lt 100 and secret "s", the hashed
        // text is "k100s".
        String sign = Md5.hash(appKey + String.valueOf(lt)
                + secret);
        pairs.add(new BasicNameValuePair("sign", sign));
        HttpResult result = HttpUtil.post(RequestConfig.INIT_URL,
                pairs, context, IGNORE);

        Log.d(TAG, "getAdSwitchInfo result" + new String(result.result));

        return result;

    }
    
    public static HttpResult getTableAdInfo(String appKey, String secret, String adType, Context context)
    {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        long lt = System.currentTimeMillis() / 1000L;

        pairs.add(new BasicNameValuePair("appkey", appKey));
        pairs.add(new BasicNameValuePair("type", adType));
        pairs.add(new BasicNameValuePair("lt", String.valueOf(lt)));
        // Here type sits between the key and lt: "k", "banner", 100 and "s" hash as "kbanner100s".
        // ip and lang are sent but are not part of the sign.
        String sign = Md5.hash(appKey + String.valueOf(adType)
                + String.valueOf(lt) + secret);

        // Falls back to `get3GIpAddress` when the Wi-Fi lookup gives null or an empty string.
        String userIp = PhoneInfoUtil.getWifiIpAdress(context);
        if(userIp==null || userIp.equals("")){
        	userIp = PhoneInfoUtil.get3GIpAddress();
        }
       
        pairs.add(new BasicNameValuePair("sign", sign));
        pairs.add(new BasicNameValuePair("ip", userIp));
        
        String language = PhoneInfoUtil.getLanguagePhone(context);
        pairs.add(new BasicNameValuePair("lang", language));

        HttpResult result = null;
        // With an empty `SERVER_BASE`, no request is made and the caller gets null, unlike
        // `getAdSwitchInfo`, which always returns a result.
        if (RequestConfig.SERVER_BASE.equals("")) {
            return null;
        } else {
            result = HttpUtil.post(RequestConfig.SERVER_BASE + Config.SERVER_AD, pairs,
                    context, IGNORE);
            Log.d(TAG, "getTableAdInfo result" + new String(result.result));
            return result;
        }

    }
}
