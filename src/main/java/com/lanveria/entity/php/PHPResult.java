/*
 * Holds one request's outcome as public fields that callers fill in and read directly.
 */
package com.lanveria.entity.php;

/**
 * Outcome of one request: code 0 is success, anything else an error (an HTTP status, or -1, -2, -3
 * as the caller defines them).
 */
public class PHPResult {
	public int code;
	public String retStr;
	public String json;
	public Object obj;
	public String error;

	/**
	 * After reset, code reads as success again.
	 */
	public void reset() {
		code = 0;
		retStr = null;
		json = null;
		obj = null;
		error = null;
	}

	public void setError(String error) {
		this.error = error;
	}
}
