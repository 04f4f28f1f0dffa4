package com.lanveria.entity.common;

import android.app.ProgressDialog;

/**
 * The app's one progress dialog. The shell closes it with the start screen and when Lua closes the
 * loading dialog.
 */
public class LanveriaProgressDialog {

	private static ProgressDialog mDialog;

	public static void dismissDlg() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
