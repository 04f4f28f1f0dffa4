/*
 * A plain WebView subclass with only the constructor that layout inflation uses.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the H5 ad walls.
 */
public class CusWebView extends WebView {

	public CusWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
