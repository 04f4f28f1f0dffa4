/*
 * Shows the start_screen layout in a transparent-styled dialog that the back key cannot dismiss.
 */
package com.lanveria.made;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

public class AppStartDialog extends AlertDialog {

	public AppStartDialog(Activity activity) {
		super(activity,AppGame.GetStyle("Transparent"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(this.getContext()).inflate(
				AppGame.GetLayout("start_screen"), null);
		setContentView(view);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is caught here; repeats from holding the key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// swallow the back key while the start screen is shown
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}
}
