/*
 * A static close hook for the progress dialog whose body is empty.
 */
package com.lanveria.entity.common;

/**
 * The app's progress dialog. Nothing in this source opens one, so the shell's calls to close it
 * (with the start screen, and when Lua closes the loading dialog) find none.
 */
public class LanveriaProgressDialog {

	/**
	 * A call here has no effect.
	 */
	public static void dismissDlg() {
	}
}
