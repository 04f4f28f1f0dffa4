/*
 * Measures how large one line of text will be for a given font, size and optional width cap, and
 * returns it as a Rect anchored at 0,0. setContext must run before any ".ttf" font is measured,
 * because asset fonts are loaded through the stored context.
 */
package com.lanveria.made;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;

/**
 * Text measuring for the engine. A font name ending in ".ttf" is a font file in the assets, any
 * other names a system font family.
 */
public class AppBitmap {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	/**
	 * The size of one line of text drawn at fontSize pixels; the width is at most widthLimit when
	 * that is above 0.
	 */
	public static Rect getTextBounds(String text, String fontName, int fontSize, int widthLimit) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);
		paint.setTypeface(getTypeface(fontName));
		// getDesiredWidth gives a fractional width, which is rounded up so the text fits, e.g.
		// 41.2 becomes 42.
		int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
		if (widthLimit > 0 && width > widthLimit) {
			width = widthLimit;
		}
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// The height is the font's full top-to-bottom extent and does not depend on the text, so
		// an empty string still gets one line's height with width 0.
		return new Rect(0, 0, width, metrics.bottom - metrics.top);
	}

	private static Typeface getTypeface(String fontName) {
		if (fontName != null && fontName.endsWith(".ttf")) {
			try {
				return Typeface.createFromAsset(sContext.getAssets(), fontName);
			} catch (RuntimeException e) {
				// not in the assets: the default font
			}
		}
		// A name not ending in ".ttf", or one whose asset failed to load, is used as a family
		// name; a null name gives the default family.
		return Typeface.create(fontName, Typeface.NORMAL);
	}
}
