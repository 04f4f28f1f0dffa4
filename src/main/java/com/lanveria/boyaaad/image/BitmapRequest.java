/*
 * Wraps the address that HttpWorker.doHttpRquest fetches; the address is fixed once the request is
 * made.
 */
package com.lanveria.boyaaad.image;

/**
 * An image to fetch.
 */
public class BitmapRequest {
	public final String uri;

	public BitmapRequest(String uri) {
		this.uri = uri;
	}
}
