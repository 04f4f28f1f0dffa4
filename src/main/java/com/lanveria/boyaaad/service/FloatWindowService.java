/*
 * Runs as a started service whose handler ticks once a second for as long as the service lives.
 * Each tick advances the report clock and moves the float icon between its full form and its
 * sidebar form. A further start only tries to make the icon, so repeated start calls are where the
 * show request and the init result meet.
 */
package com.lanveria.boyaaad.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.widget.FloatWindowSmallView;
import com.lanveria.boyaaad.widget.MyWindowManager;

/**
 * Keeps the float ad icon. The intent's "type" is 1 (show) or 2 (init succeeded): the icon is made
 * once both have come, that is while MyWindowManager.isShow is set and init succeeded.
 * <p>
 * It also keeps the server clock that stored reports are stamped with (firstServerTime + pastTime
 * * 1000): init sets firstServerTime (ms) and pastTime to 0, and this counts pastTime up each
 * second. On the same tick an icon left untouched for IDLE_TIME folds into the sidebar at the
 * screen's edge, and the sidebar goes once its tap has brought the icon back.
 */
public class FloatWindowService extends Service {
	public static long firstServerTime;
	public static long pastTime;

	private static final long IDLE_TIME = 10000;

	/**
	 * Handler() binds to the thread that constructs the service, the main thread, so the tick and
	 * the window calls run there.
	 */
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Counts ticks, not measured time: firstServerTime 500000 after 5 ticks gives a report
			// time of 505000.
			pastTime++;
			if (MyWindowManager.isWindowShowing()) {
				// More than 10000 ms since the last touch folds the icon into the sidebar at the
				// icon's last position.
				if (System.currentTimeMillis() - MyWindowManager.lastTouchFloatViewTime > IDLE_TIME) {
					MyWindowManager.createSidebarWindow(FloatWindowService.this, FloatWindowSmallView.x,
							FloatWindowSmallView.y);
					MyWindowManager.removeSmallWindow(FloatWindowService.this);
				} else {
					MyWindowManager.removeSidebarWindow(FloatWindowService.this);
				}
			}
			// The tick reposts itself; only the removeCallbacks in onDestroy stops it.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(tick, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (MyWindowManager.isShow && AdDataManagement.getInstance().getAdInitSuccess() == 1) {
			MyWindowManager.createSmallWindow(this, AdDataManagement.LANVERIA_SDK_AD_ID,
					AdDataManagement.LANVERIA_SDK_AD_SEC);
		}
		// With START_NOT_STICKY, the system does not restart the service after its process is
		// killed until something starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
