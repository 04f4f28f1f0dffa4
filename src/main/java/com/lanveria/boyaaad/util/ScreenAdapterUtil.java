/*
 * Holds the density and pixel width from the metrics last passed to init, and tells whether the
 * screen is in landscape.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The screen values the ad views size themselves by, taken from the last metrics given to init.
 */
public class ScreenAdapterUtil {
	/**
	 * Pixels per dp, for example 2.0 on a 320 dpi screen; it stays 0 until init runs.
	 */
	public static float density;
	/**
	 * Pixel width as of the last init call; a rotation does not change it until init is called
	 * again.
	 */
	public static int width;

	public static void init(DisplayMetrics metrics) {
		density = metrics.density;
		width = metrics.widthPixels;
	}

	/**
	 * True in landscape: the views then size themselves from heightPixels, the short side.
	 */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
