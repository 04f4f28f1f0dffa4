/*
 * Reads the path and the expected hash on the calling thread and hashes the file on a new thread.
 * The comparison is then posted to the Lua thread, so the VerifyMD5 event always reaches Lua on
 * that thread, whether the check passes or fails.
 */
package com.lanveria.util;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Lua VerifyMD5: checks the file VerifyMD5/filePath against VerifyMD5/md5 (hex, any case) on a
 * worker thread. The Lua event VerifyMD5 answers with the digest, or CallResult 1 when it differs
 * or the file cannot be read.
 */
public class MD5Util {

	public static void startVerify() {
		final String path = AppActivity.dict_get_string("VerifyMD5", "filePath");
		final String md5 = AppActivity.dict_get_string("VerifyMD5", "md5");
		new Thread() {
			public void run() {
				// Null when the file cannot be opened or read; that null still reaches Lua through
				// the failure call.
				final String digest = fileMd5(path);
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					public void run() {
						// The null check comes first, so a failed read goes to the failure branch
						// instead of throwing.
						if (digest != null && digest.equalsIgnoreCase(md5)) {
							HandMachine.getHandMachine().luaCallEvent("VerifyMD5", digest);
						} else {
							HandMachine.getHandMachine().luaCallEventFail("VerifyMD5", digest);
						}
					}
				});
			}
		}.start();
	}

	private static String fileMd5(String path) {
		try {
			// Any exception from getting the digest or reading the file is turned into a null
			// result by the catch below.
			MessageDigest md = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			in.close();
			// Md5.toHexString turns the digest bytes into text, which must equal VerifyMD5/md5
			// apart from case.
			return Md5.toHexString(md.digest());
		} catch (Exception e) {
			return null;
		}
	}
}
