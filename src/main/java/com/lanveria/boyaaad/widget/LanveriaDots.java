/*
 * Draws count dot bitmaps in a horizontal row centred in the view. Each setter stores its value
 * and calls invalidate, so onDraw repaints with the new state. Nothing is drawn until both bitmaps
 * are set.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner's page dots: a centred row of count dots, margin pixels apart, the selected one drawn
 * with the selected bitmap.
 */
public class LanveriaDots extends View {
	private Bitmap mSelected;
	private Bitmap mUnselected;
	private int mCount;
	private int mMargin;
	private int mIndex;

	public LanveriaDots(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDot(Bitmap selected, Bitmap unselected) {
		mSelected = selected;
		mUnselected = unselected;
		invalidate();
	}

	public void setDotcount(int count) {
		mCount = count;
		invalidate();
	}

	public void setMarginPs(int margin) {
		mMargin = margin;
		invalidate();
	}

	public void setSelectIndex(int index) {
		mIndex = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mSelected == null || mUnselected == null) {
			return;
		}
		// The unselected bitmap's width sets the spacing of every slot, the selected one included.
		int dotWidth = mUnselected.getWidth();
		// Example: a view 200 px wide with 3 dots of 10 px and a margin of 5 gives (200 - 30 - 10)
		// / 2 = 80 as the first dot's left edge.
		int x = (getWidth() - mCount * dotWidth - (mCount - 1) * mMargin) / 2;
		for (int i = 0; i < mCount; i++) {
			// An index outside 0 to count-1 leaves every dot unselected.
			Bitmap dot = i == mIndex ? mSelected : mUnselected;
			// Each dot is centred vertically by its own height.
			canvas.drawBitmap(dot, x, (getHeight() - dot.getHeight()) / 2, null);
			x += dotWidth + mMargin;
		}
	}
}
