/*
 * When the GL surface is created, the renderer has the activity set up the engine environment and
 * the values Lua reads before loading. On every frame it sleeps for as long as needed to keep
 * frames at least animationInterval apart.
 */
package com.lanveria.made;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of AppGLSurfaceView. When the surface is created it sets up the engine's environment
 * and the app info for Lua, on the GL thread; then it paces the frames.
 */
public class AppRenderer implements GLSurfaceView.Renderer {

	// time between two frames, in nanoseconds
	public static long animationInterval = 1000000000L / 60;
	private long mLastFrame;

	public static void setFrameRate(int fps) {
		// fps must be above 0, or the division throws; 30 fps gives 33,333,333 ns.
		animationInterval = 1000000000L / fps;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		AppActivity.mActivity.OnSetEnv();
		AppActivity.mActivity.OnBeforeLuaLoad();
		// The pacing clock starts here, so the first frame waits out a full interval from surface
		// creation.
		mLastFrame = System.nanoTime();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
		// a frame comes at most once per animationInterval
		long wait = mLastFrame + animationInterval - System.nanoTime();
		if (wait > 0) {
			try {
				// sleep takes milliseconds, so the wait is truncated: 16,666,666 ns left becomes
				// 16 ms.
				Thread.sleep(wait / 1000000);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the frame goes on without the rest of the
				// wait.
				Thread.currentThread().interrupt();
			}
		}
		// Taken after the sleep, so any time spent between two calls counts toward the next
		// interval.
		mLastFrame = System.nanoTime();
	}
}
