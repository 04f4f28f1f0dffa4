/*
 * The body starts as an empty array, so a request that read nothing still gives a non-null result.
 */
package com.lanveria.boyaaad.httpUtil;

/**
 * What HttpUtil got: the body (empty until one is read) and the status, the HTTP code or -1 for
 * no network, -2 for an error.
 */
public class HttpResult {
	public byte[] result = new byte[0];
	public int status;
}
