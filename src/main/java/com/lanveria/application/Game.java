package com.lanveria.application;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import java.util.HashMap;

public class Game extends AppActivity {

	public static int versionCode = 0;
	public static String versionName = "";

	public static final int TIMEOUT_MSG_ID_BEGIN = 1000;
	public static final int TIMEOUT_MSG_ID_END = 2000;
	public static HashMap<Integer, Integer> mTimeoutMsgIds = new HashMap<Integer, Integer>();
	public static Object mSyncMsgIds = new Object();

	public static void ClearTimeout(int id) {
		synchronized (mSyncMsgIds) {
			if (mTimeoutMsgIds.containsKey(id)) {
				mTimeoutMsgIds.remove(id);
				getHandler().removeMessages(id);
			}
		}
	}

	public static void SetTimeout(int id, long delay) {
		// Ids outside 1000..1999 are dropped with no error. Calling this twice with one id queues
		// two messages, but only the first to arrive finds the entry, so the callback runs once.
		if (id >= TIMEOUT_MSG_ID_BEGIN && id < TIMEOUT_MSG_ID_END) {
			synchronized (mSyncMsgIds) {
				// The entry is added before the message is posted, so the handler always finds it.
				mTimeoutMsgIds.put(id, id);
			}
			getHandler().sendEmptyMessageDelayed(id, delay);
		}
	}

	public void initVersion(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure versionCode stays 0 and versionName stays "".
			Log.i("", e.toString());
		}
	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onBeforeInitGL() {
		initVersion(this);
		if (!SDTools.isExternalStorageWriteable()) {
			// The dialog's only button ends the process.
			showdialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdDataManagement.getInstance().clearAll(this);
	}

	@Override
	protected boolean onHandleKeyDown(final int keyCode, KeyEvent event) {
		boolean isCallback = true;
		// Back and Menu are handed to Lua and reported as consumed; all other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			runOnLuaThread(new Runnable() {
				public void run() {
					HandMachine.getHandMachine().handle(keyCode, "");
				}
			});
		}else {
			isCallback = false;
		}
		return isCallback;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Only ids that SetTimeout registered and ClearTimeout has not removed reach Lua. Removing
		// the entry under the lock means each registered id fires the callback at most once.
		// Because ids are limited to 1000..1999, they never collide with 811 or 814 below.
		synchronized (mSyncMsgIds) {
			if (mTimeoutMsgIds.containsKey(msg.what)) {
				final int id = msg.what;
				mTimeoutMsgIds.remove(id);
				mActivity.runOnLuaThread(new Runnable() {
					public void run() {
						// The id is written to the "OSTimeout" dict first because
						// OSTimeoutCallback reads it from there.
						dict_set_int("OSTimeout", "id", id);
						call_lua("OSTimeoutCallback");
					}
				});
			}
		}
		switch (msg.what) {
		case 811:
			Bundle mdata = msg.getData();
			HandMachine.getHandMachine().handle(msg.what, mdata.get("data"));
			break;
		case 814:
			mdata = msg.getData();
			HandMachine.getHandMachine().handle(msg.what, mdata.get("data"));
			break;
		}

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStart() {
		System.out.println("appdev application game start");
		super.onStart();
	}

	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void showDialog(String tile, String message) {
		new AlertDialog.Builder(Game.this)
				.setTitle(tile)
				.setMessage(message)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();
		Notification notification;
		NotificationManager mNotificationManager;
		String notification_service = Context.NOTIFICATION_SERVICE;
		// 通知的图标
		int icon = android.R.drawable.stat_notify_chat;
		// 通知信息（通知到达时，短暂显示在状态栏上）
		String tickerText = message;
		// 通知到达的时间
		long when = System.currentTimeMillis();
		// 定义notification
		notification = new Notification(icon, tickerText, when);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 用静态类获取PendingIntent类的一个实例
		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, new Intent(), 0);
		// 设定notification中的信息
		notification.setLatestEventInfo(this, tile, message, contentIntent);
		// 获取NotificationManager的一个实例
		mNotificationManager = (NotificationManager) getSystemService(notification_service);
		// 清除notification之前设置的信息
		mNotificationManager.cancel(0);
		// 启动一个Notification
		mNotificationManager.notify(0, notification);
	}

	protected void showdialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("你的手机没有sd卡,游戏不支持")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								terminateProcess();
							}
						}).create().show();

	}

}
