/*
 * Sends one GET per image and returns the raw response, leaving the status check and the reading
 * of the body to the caller.
 */
package com.lanveria.boyaaad.network;

import com.lanveria.boyaaad.image.BitmapRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Fetches an image with a GET, one client per request: the loader's threads share this worker.
 */
public class HttpWorker {

	public HttpResponse doHttpRquest(BitmapRequest request) throws IOException {
		BasicHttpParams params = new BasicHttpParams();
		// Allows 15 s to connect and 30 s of silence while reading before the call fails with an
		// IOException.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		return new DefaultHttpClient(params).execute(new HttpGet(request.uri));
	}
}
