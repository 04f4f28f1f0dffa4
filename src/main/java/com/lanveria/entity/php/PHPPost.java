/*
 * Sends a form-encoded POST and fetches images over HTTP, blocking the calling thread until the
 * reply arrives or a timeout ends it. post reports its outcome through a PHPResult instead of
 * throwing, and loadPic reports any failure as a null Bitmap.
 */
package com.lanveria.entity.php;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.entity.common.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PHPPost {

	/**
	 * Posts data as a form body (e.g. "api=...") to url. Like PHPGet, a 200 reply gives code 0 with
	 * the body in retStr; other statuses keep their value and exceptions give -1.
	 */
	public static PHPResult post(Context context, String url, String data, int timeout) {
		PHPResult result = new PHPResult();
		HttpParams httpParams = new BasicHttpParams();
		// timeout is in milliseconds and bounds the connect and each socket read separately, so
		// one call can run longer than timeout in total.
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpPost httpPost = new HttpPost(url);
			// A null data posts an empty body rather than failing.
			StringEntity entity = new StringEntity(data == null ? "" : data, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			result.code = response.getStatusLine().getStatusCode();
			// The body is read for every status, so retStr also holds the text of an error page.
			// Only 200 is rewritten to 0; for example, 404 stays 404.
			result.retStr = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (result.code == HttpStatus.SC_OK) {
				result.code = 0;
			}
		} catch (Exception e) {
			Log.e("PHPPost", e);
			// retStr is still null here, because every step that can throw comes before or at its
			// assignment.
			result.code = -1;
			result.setError(e.toString());
		}
		return result;
	}

	/**
	 * Fetches and decodes an image; null when the request or the decoding fails.
	 */
	public static Bitmap loadPic(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200 gives null without reading the body, and a 200 whose bytes
			// are not an image also gives null from decodeStream.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			Log.e("PHPPost", e);
			return null;
		}
	}
}
