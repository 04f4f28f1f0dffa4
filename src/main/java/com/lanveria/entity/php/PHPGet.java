/*
 * Sends one HTTP GET through Apache HttpClient and packs the outcome into a PHPResult: code 0 with
 * the body for status 200, the raw status code with the body otherwise, and -1 when an exception
 * is caught. A new client is built on each call, so calls share no state.
 */
package com.lanveria.entity.php;

import android.content.Context;

import com.lanveria.entity.common.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PHPGet{

	/**
	 * 利用get方法请求指定的url
	 * @param url
	 * @param timeout(毫秒)
	 */
	public static PHPResult getUrl(Context context, String url, int timeout) {
		PHPResult result = new PHPResult();
		HttpResponse response;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpParams httpParams = new BasicHttpParams();
		// Redirects are turned off, so a 3xx reply comes back as its own status code instead of
		// being followed.
		HttpClientParams.setRedirecting(httpParams, false);
		// The same millisecond timeout bounds both the connect and each socket read, so 5000 gives
		// up after five seconds of silence.
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpConnectionParams.setTcpNoDelay(httpParams, false);
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		httpGet.setParams(httpParams);
	
		try {
			response = httpClient.execute(httpGet);

			// A 200 is rewritten to 0, so callers test for code 0; a 404 keeps 404, with the error
			// body in retStr.
			result.code = response.getStatusLine().getStatusCode();
			if (result.code == HttpStatus.SC_OK) {
				result.retStr = EntityUtils.toString(response.getEntity());
				result.code = 0;
			} else {
				result.retStr = EntityUtils.toString(response.getEntity());
			}

		} catch (MalformedURLException e) {
			Log.e("PHPGet",e);
			result.code = -1;
			result.setError("MalformedURLException");
		} catch (ProtocolException e) {
			Log.e("PHPPost",e);
			result.code = -1;
			result.setError("ProtocolException");
		} catch (ConnectTimeoutException e){//timeout
			Log.e("PHPPost",e);
			result.code = -1;
			result.setError("ConnectTimeoutException");
		} catch (IOException e) {
			Log.e("PHPPost",e);
			result.code = -1;
			result.setError("IOException");
		} catch(Exception e){
			Log.e("PHPPost",e);
			result.code = -1;
		}
		return result;
	}
}
