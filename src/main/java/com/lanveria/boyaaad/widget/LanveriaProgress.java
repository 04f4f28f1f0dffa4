/*
 * A ProgressBar that draws its progress as a whole-number percentage centred on the bar.
 * setProgress recomputes the text before passing the value to the base class, and onDraw measures
 * the text and draws it in bold black at size 18.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 这个仅仅是显示百分比的进度条
 */
public class LanveriaProgress extends ProgressBar {

	Paint mPaint;
	String text;

	public LanveriaProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public LanveriaProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public LanveriaProgress(Context context) {
		super(context);
		initText();
	}

	private void initText() {
		this.mPaint = new Paint();
		// onDraw sets the colour to black on every call, so this white is overwritten before any
		// text is drawn.
		this.mPaint.setColor(Color.WHITE);
	}

	private void setText() {
		setText(getProgress());
	}

	private void setText(int progress) {
		// Integer division truncates, so 37 of a max of 120 gives 3700 / 120 = 30%; a negative
		// result is clamped to 0.
		int num = (progress * 100) / getMax();
		if (num < 0) {
			num = 0;
		}
		this.text = String.valueOf(num) + "%";
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		this.mPaint.setColor(Color.BLACK);
		this.mPaint.setTextSize(18.0F);
		this.mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
		// drawText's y is the baseline, so subtracting the text bounds' centre from the view's
		// centre centres the text in both directions.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(this.text, x, y, this.mPaint);
	}

	public synchronized void setProgress(int progress) {
		// The text is updated before super runs, so any redraw that super triggers shows the new
		// percentage.
		setText(progress);
		super.setProgress(progress);
	}
}
