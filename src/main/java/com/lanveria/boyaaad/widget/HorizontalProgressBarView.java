/*
 * A LanveriaProgress fixed to the platform's horizontal progress style, built by layout inflation.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The download bar of the posters, the banner and the interstitial: a LanveriaProgress in the
 * horizontal style, 0 to 100.
 */
public class HorizontalProgressBarView extends LanveriaProgress {

	public HorizontalProgressBarView(Context context, AttributeSet attrs) {
		// The third argument is a style attribute, so the theme's horizontal progress bar style
		// applies.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
