/*
 * Reads strings and shows short toasts through AppActivity.mActivity, and hashes text with any
 * MessageDigest algorithm.
 */
package com.lanveria.entity.common.utils;

import android.widget.Toast;

import com.lanveria.made.AppActivity;
import com.lanveria.util.Md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilTool {

	public static String getMsg(int resId) {
		return AppActivity.mActivity.getString(resId);
	}

	public static void showToast(int resId) {
		showToast(getMsg(resId));
	}

	public static void showToast(String text) {
		// Toast.makeText needs a thread with a Looper, so a caller on a worker thread must post
		// this to the UI thread.
		Toast.makeText(AppActivity.mActivity, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Digest of the UTF-8 input in lowercase hex, e.g. encodeString("SHA1", "abc") gives
	 * "a9993e36...". An unknown algorithm gives "".
	 */
	public static String encodeString(String algorithm, String input) {
		try {
			// The hex length follows the algorithm: 32 characters for MD5, 40 for SHA1.
			return Md5.toHexString(MessageDigest.getInstance(algorithm).digest(input.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
