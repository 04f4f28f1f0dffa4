/*
 * Stores tips on the task and clears its progressDialog, then, if android.os.AsyncTask can be
 * loaded, passes the task with activity and isAutoClose to a new SyncTaskSimpleWrap and calls
 * execute.
 */
package com.lanveria.entity.common;

import android.app.Activity;

public final class ThreadTask {
	@SuppressWarnings("deprecation")
	public static void start(Activity activity, String tips,
			boolean isAutoClose, OnThreadTask task) {
		task.tips = tips;
		task.progressDialog = null;
		try {
			// Only run the task when android.os.AsyncTask is available.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		new SyncTaskSimpleWrap(activity, task, isAutoClose)
				.execute(new Void[0]);
	}
}
