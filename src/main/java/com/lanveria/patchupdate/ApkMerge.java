/*
 * Runs the patch-update merge. Execute reads both paths from the patchUpdate dict on the calling
 * thread. A new thread then loads the installed APK and the patch wholly into memory, streams
 * jbsdiff's output to the new path and posts the outcome back to the Lua thread. When the merge
 * fails, the partly written file is deleted, so Lua never gets a path to a half-written APK.
 */
package com.lanveria.patchupdate;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Lua MergeNewApk: applies the bsdiff patch patchUpdate/patchPath to the installed APK and writes
 * the result to patchUpdate/newApkPath, off the Lua thread. The Lua event MergeNewApk answers with
 * the new APK's path, or CallResult 1 when the merge fails.
 */
public class ApkMerge {
	private static final String EVENT = "MergeNewApk";

	public void Execute() {
		// Both dict reads happen before the thread starts, on the thread that called Execute.
		final String patchPath = AppActivity.dict_get_string("patchUpdate", "patchPath");
		final String newApkPath = AppActivity.dict_get_string("patchUpdate", "newApkPath");
		// sourceDir is the path of the installed APK, the old side of the diff.
		final String oldApkPath = AppActivity.mActivity.getApplicationInfo().sourceDir;
		new Thread() {
			public void run() {
				boolean merged;
				try {
					byte[] oldApk = readFile(oldApkPath);
					byte[] patch = readFile(patchPath);
					OutputStream out = new FileOutputStream(newApkPath);
					try {
						Patch.patch(oldApk, patch, out);
					} finally {
						out.close();
					}
					merged = true;
				} catch (Exception e) {
					e.printStackTrace();
					new File(newApkPath).delete();
					merged = false;
				}
				// merged is set on both paths but is not final, so it is copied into a final local
				// that the anonymous Runnable can capture.
				final boolean ok = merged;
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					public void run() {
						if (ok) {
							HandMachine.getHandMachine().luaCallEvent(EVENT, newApkPath);
						} else {
							HandMachine.getHandMachine().luaCallEventFail(EVENT, null);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Reads the whole file into memory in 8 KB chunks until read reports end of stream; the old
	 * APK and the patch are both held in the heap at once.
	 */
	private static byte[] readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
