/*
 * Wraps an OnThreadTask in an AsyncTask. onPreExecute may show a cancelable dialog, doInBackground
 * calls onThreadRun, and then either onPostExecute calls onAfterUIRun or, after a cancel,
 * onCancelled calls onUIBackPressed. It must be executed from the UI thread, because onPreExecute
 * shows the dialog there.
 */
package com.lanveria.entity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Runs an OnThreadTask on AsyncTask, with a progress dialog while tips is set.
 */
class SyncTaskSimpleWrap extends AsyncTask<Void, Void, Void> {
	private final Activity mActivity;
	private final OnThreadTask mTask;
	private final boolean mAutoClose;

	SyncTaskSimpleWrap(Activity activity, OnThreadTask task, boolean isAutoClose) {
		mActivity = activity;
		mTask = task;
		mAutoClose = isAutoClose;
	}

	@Override
	protected void onPreExecute() {
		if (mTask.tips != null && mTask.tips.length() > 0) {
			// The dialog is indeterminate and cancelable; backing out of it cancels this
			// AsyncTask, which then skips onPostExecute.
			mTask.progressDialog = ProgressDialog.show(mActivity, "", mTask.tips, true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// cancel(true) also interrupts the worker thread, but onThreadRun
							// keeps running unless it checks for the interrupt.
							cancel(true);
						}
					});
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		mTask.onThreadRun();
		return null;
	}

	@Override
	protected void onCancelled() {
		mTask.onUIBackPressed();
	}

	@Override
	protected void onPostExecute(Void result) {
		// With isAutoClose false the dialog stays open, and onAfterUIRun must close it.
		if (mAutoClose && mTask.progressDialog != null) {
			mTask.progressDialog.dismiss();
		}
		mTask.onAfterUIRun();
	}
}
