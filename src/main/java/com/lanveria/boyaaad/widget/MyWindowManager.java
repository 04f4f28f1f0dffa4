/*
 * Keeps at most one floating small window and one floating sidebar on screen, held in static
 * fields and added or removed through a WindowManager cached from the first Context passed in.
 * Each view's layout params are built only on its first creation and then reused, so a later
 * recreation keeps the size and position left by updateWindow or by the view itself, which
 * receives the same params object through setParams. The create methods do nothing while their
 * view exists, and the remove methods do nothing when it is absent. setBg and updateWindow only
 * touch views that are currently shown.
 */
package com.lanveria.boyaaad.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class MyWindowManager {

	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowSmallView smallWindow;

	private static FloatSidebarlView sidebarWindow;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager mWindowManager;

	private static ActivityManager mActivityManager;

	private static WindowManager.LayoutParams sidebarWindowParams;

	public static boolean isShow = false;
	/**
	 * 小悬浮窗View的参数
	 */
	public static WindowManager.LayoutParams smallWindowParams;
	public static long lastTouchFloatViewTime = System.currentTimeMillis();

	/**
	 * 创建侧边栏
	 */
	public static void createSidebarWindow(Context context, int x, int y) {
		//侧边栏不存在时创建
		if (sidebarWindow == null) {
			// The local variable shadows the static field but holds the same cached instance that
			// getWindowManager returns.
			WindowManager mWindowManager = getWindowManager(context);

			sidebarWindow = new FloatSidebarlView(context);
			// Params are built once, with the size taken from FloatSidebarlView's static fields at
			// that moment; later creations reuse them and only reset x and y below.
			if (sidebarWindowParams == null) {
				sidebarWindowParams = new LayoutParams();
				sidebarWindowParams.type = LayoutParams.TYPE_PHONE;
				sidebarWindowParams.format = PixelFormat.RGBA_8888;
				sidebarWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				sidebarWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				sidebarWindowParams.width = FloatSidebarlView.viewWidth;
				sidebarWindowParams.height = FloatSidebarlView.viewHeight;
			}

			// A touch past half the display width puts the sidebar's x at the full width. For
			// example, with width 1080 a touch at x=700 (>540) gives x=1080, while x=540 stays at
			// 0.
			if (x > mWindowManager.getDefaultDisplay().getWidth()/2) {// 屏幕右边的
				sidebarWindowParams.x =mWindowManager.getDefaultDisplay().getWidth();
			} else {
				sidebarWindowParams.x = 0;
			}
			sidebarWindowParams.y = y;
			// The view gets the same params object before it is added, so changes the view makes
			// to it carry into later recreations.
			sidebarWindow.setParams(sidebarWindowParams);
			mWindowManager.addView(sidebarWindow, sidebarWindowParams);
		}
	}

	/**
	 * 创建悬浮窗
	 */
	public static void createSmallWindow(Context context, String appkey,
										 String token) {
		//小悬浮窗不存在时创建
		if (smallWindow == null) {
			WindowManager mWindowManager = getWindowManager(context);
			int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
			int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
			smallWindow = new FloatWindowSmallView(context, appkey,
					token);
			// Defaults apply only the first time: x=0 and y a seventh of the screen height (1920
			// gives 274). Later creations reuse whatever position and size the params hold.
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				smallWindowParams.type = LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = FloatWindowSmallView.viewWidth;
				smallWindowParams.height = FloatWindowSmallView.viewHeight;
				smallWindowParams.x = 0;
				smallWindowParams.y = screenHeight / 7;

			}
			smallWindow.setParams(smallWindowParams);
			mWindowManager.addView(smallWindow, smallWindowParams);
		}
	}

	private static ActivityManager getActivityManager(Context context) {

		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}

	/**
	 * The first Context supplied decides the cached WindowManager; contexts passed in later calls
	 * are ignored once it is set.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 判断悬浮窗是否存在
	 */
	public static boolean isWindowShowing() {
		// Only the small window counts here; the sidebar's presence does not affect the result.
		return smallWindow != null;
	}

	/**
	 * 移除侧边栏
	 */
	public static void removeSidebarWindow(Context context) {
		if (sidebarWindow != null) {
			WindowManager mWindowManager = getWindowManager(context);
			mWindowManager.removeView(sidebarWindow);
			// Clearing the reference lets the next createSidebarWindow build and add a fresh view.
			sidebarWindow = null;
		}
	}

	/**
	 * 移除小悬浮窗
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager mWindowManager = getWindowManager(context);
			mWindowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	public static void setBg(String src, int defaultResId) {
		if (smallWindow != null) {
			smallWindow.setFloatWindowBg(src, defaultResId, 0);
		}
	}

	/**
	 * 更新悬浮窗的大小
	 */
	public static void updateWindow(int h, int w) {
		// Both windows receive the same height and width, passed as h then w. The stored params
		// keep these values, so a window created again later starts at this size.
		if (smallWindow != null) {
			smallWindowParams.height = h;
			smallWindowParams.width = w;
			smallWindow.updateViewSize(smallWindowParams);
		}
		if (sidebarWindow != null) {
			sidebarWindowParams.height = h;
			sidebarWindowParams.width = w;
			sidebarWindow.updateViewSize(sidebarWindowParams);
		}
	}

}
