/*
 * Sets up a GLSurfaceView for OpenGL ES 2.0 with AppRenderer. It records which thread is the GL
 * thread so other code can check whether it is running there. It can swallow touches and sends
 * Back and Menu to the activity instead of the view.
 */
package com.lanveria.made;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's GL view (layout main, id gl_surfaceview). The engine library draws into it from its
 * GL thread, which is also the Lua thread: the dict, sys and call_lua natives run only there.
 */
public class AppGLSurfaceView extends GLSurfaceView {

	private Thread mGLThread;
	private boolean mCanTouch = true;

	public AppGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The client version must be set before setRenderer, which starts the GL thread.
		setEGLContextClientVersion(2);
		setRenderer(new AppRenderer());
		// The first event on the GL thread notes which thread that is, before anything else runs
		// there.
		queueEvent(new Runnable() {
			public void run() {
				mGLThread = Thread.currentThread();
			}
		});
		// it takes the keys, also those that the web views over it hand on
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public boolean isGLThread() {
		// Until the first queued event has run, mGLThread is null and this returns false on every
		// thread.
		return Thread.currentThread() == mGLThread;
	}

	/**
	 * false while the loading spinner masks the game: touches are swallowed.
	 */
	public void setCanTouch(boolean canTouch) {
		mCanTouch = canTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While touches are blocked, the event is reported as handled without reaching
		// GLSurfaceView's own touch handling.
		return !mCanTouch || super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu go to the game, which hands them to Lua
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			return AppActivity.mActivity.onHandleKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
