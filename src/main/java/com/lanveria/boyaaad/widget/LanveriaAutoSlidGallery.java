/*
 * Gallery in which a fling moves the selection by exactly one item, by passing a D-pad left or
 * right key to onKeyDown instead of starting a free scroll. move() does the same for callers in
 * code. mObjCount and mCurrentIndex are plain holders that the gallery never reads itself.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自定义的Gallery组件，每次滑动只左右移动一项
 */  
public class LanveriaAutoSlidGallery extends Gallery {
	
	private int mObjCount;
	private int mCurrentIndex;
	
	/**
	 * A finger moving right (e2 right of e1) brings the previous item into view, so it counts as a
	 * left move.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public LanveriaAutoSlidGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LanveriaAutoSlidGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LanveriaAutoSlidGallery(Context context) {
		super(context);
	}
	
	public int getmCurrentIndex() {
		return mCurrentIndex;
	}

	public int getmObjCount() {
		return mObjCount;
	}
	
	public void setmCurrentIndex(int mCurrentIndex) {
		this.mCurrentIndex = mCurrentIndex;
	}

	public void setmObjCount(int mObjCount) {
		this.mObjCount = mObjCount;
	}
	
	/**
	 * Only the sign counts: a negative value steps one item left, zero or positive one item right.
	 */
	public void move( int rows ){
		onKeyDown(rows < 0 ? KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 模拟方向键，每次只移动一项
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true marks the fling as handled.
		return true;
	}
}
