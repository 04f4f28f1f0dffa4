/*
 * Shows messages to the player: an alert with only an OK button on a given activity, a titled
 * notice on the app's activity, or a long toast.
 */
package com.lanveria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;

/**
 * Messages for the player; call these on the UI thread.
 */
public class BaseDialog {

	public static void showDialog(Activity activity, String title, String msg) {
		// The OK button has a null listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showMessage(String msg) {
		// The title is the "noticeTitle" string, passed through UtilTool.getMsg; the message is
		// shown as given.
		showDialog(AppActivity.mActivity, UtilTool.getMsg(AppGame.GetString("noticeTitle")), msg);
	}

	/**
	 * A short report that needs no answer, such as "SMS sent".
	 */
	public static void showReportMessage(String msg) {
		Toast.makeText(AppActivity.mActivity, msg, Toast.LENGTH_LONG).show();
	}
}
