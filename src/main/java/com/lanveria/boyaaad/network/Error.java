/*
 * Carries only a numeric failure code to the load listeners' onError.
 */
package com.lanveria.boyaaad.network;

/**
 * Why an image could not be loaded: code 4 means the download or the decoding failed.
 */
public class Error {
	public final int code;

	public Error(int code) {
		this.code = code;
	}
}
