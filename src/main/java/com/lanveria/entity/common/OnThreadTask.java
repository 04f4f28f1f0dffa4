/*
 * Carries the dialog text, the dialog once it is shown, and the three callbacks that a task runner
 * calls.
 */
package com.lanveria.entity.common;

import android.app.ProgressDialog;

/**
 * Work for ThreadTask: onThreadRun runs on a worker thread, then onAfterUIRun on the UI thread.
 * onUIBackPressed runs on the UI thread instead when the user backs out of the progress dialog.
 */
public abstract class OnThreadTask {
	/** Text of the progress dialog; none is shown when empty. */
	public String tips;
	/**
	 * Set by the runner when it shows a dialog for tips; it stays null otherwise.
	 */
	public ProgressDialog progressDialog;

	public abstract void onThreadRun();

	public abstract void onAfterUIRun();

	public abstract void onUIBackPressed();
}
