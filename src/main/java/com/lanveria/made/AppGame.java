/*
 * Runs the game activity on top of AppActivity. It looks up resource ids by name through
 * reflection on the R class given to SetRes, and reads the app's version at GL start-up. Lua
 * timeouts go through SetTimeout, which posts a handler message whose what is the id.
 * onHandleMessage then hands it to OSTimeoutCallback on the Lua thread, or ClearTimeout cancels
 * it. mTimeoutMsgIds, guarded by mSyncMsgIds, is the state those three methods share. All other
 * handler messages and the Back and Menu keys are passed on to HandMachine.
 */
package com.lanveria.made;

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

import java.util.HashMap;

public class AppGame extends AppActivity {

	// set by the launcher before super.onCreate
	public static String productName, projectName, targetPlatform, FlurryAppKey;
	// design size of the game's screen; 0 or less means the screen's own size
	public static int OutScreenWidth, OutScreenHeight;
	/**
	 * SetRes must run before any Get* lookup; while this is null the lookup throws, the catch logs
	 * it, and 0 is returned.
	 */
	private static Class<?> mRClass;

	public static int versionCode = 0;
	public static String versionName = "";

	public static final int TIMEOUT_MSG_ID_BEGIN = 1000;
	public static final int TIMEOUT_MSG_ID_END = 2000;
	/**
	 * Pending timeout ids, each mapped to itself; read and written only while holding mSyncMsgIds.
	 */
	public static HashMap<Integer, Integer> mTimeoutMsgIds = new HashMap<Integer, Integer>();
	public static Object mSyncMsgIds = new Object();

	public static void ClearTimeout(int id) {
		synchronized (mSyncMsgIds) {
			if (mTimeoutMsgIds.containsKey(id)) {
				mTimeoutMsgIds.remove(id);
				// Removing both the entry and any queued message means a cleared timeout never
				// reaches Lua; an id that is not pending is ignored.
				getHandler().removeMessages(id);
			}
		}
	}

	/**
	 * The app's R class, for the resource lookups by name below.
	 */
	public static void SetRes(Class<?> rClass) {
		mRClass = rClass;
	}

	public static int GetDrawable(String name) {
		return getResId("drawable", name);
	}

	public static int GetId(String name) {
		return getResId("id", name);
	}

	public static int GetLayout(String name) {
		return getResId("layout", name);
	}

	public static int GetString(String name) {
		return getResId("string", name);
	}

	public static int GetStyle(String name) {
		return getResId("style", name);
	}

	private static int getResId(String type, String name) {
		try {
			// Reads a static field of the nested R class, e.g. type "layout" and name "main" read
			// R$layout.main.
			return Class.forName(mRClass.getName() + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			// an unknown name gives 0, which no resource has
			Log.i("AppGame", "no " + type + " " + name);
			return 0;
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
			// The delay is in milliseconds, and the message's what is the id itself, which is how
			// onHandleMessage matches it.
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
			// The dialog's only button ends the process. This runs on the GL thread, so the dialog
			// is built on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					showdialog();
				}
			});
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
					// Menu is reported to HandMachine as HOME_KEY while Back keeps its own key
					// code; keyCode is final so the task can read it on the Lua thread.
					HandMachine.getHandMachine().handle(keyCode == KeyEvent.KEYCODE_MENU ? HandMachine.HOME_KEY : keyCode, "");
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
				return;
			}
		}
		// A message in the timeout range whose entry is already gone, such as the second message
		// of a doubled SetTimeout, also reaches this switch and goes to the default branch.
		switch (msg.what) {
		case HandMachine.HANDLER_DOWNLOAD_IMAGE:
			// Both download cases pass the raw "data" value, even when it is null or not a String,
			// unlike the default branch.
			Bundle mdata = msg.getData();
			HandMachine.getHandMachine().handle(msg.what, mdata.get("data"));
			break;
		case HandMachine.HANDLER_DOWNLOAD_IMAGE2:
			mdata = msg.getData();
			HandMachine.getHandMachine().handle(msg.what, mdata.get("data"));
			break;
		default:
			// Every other id goes to its HandMachine listeners with the payload they read: msg.obj
			// when set (813), else the "data" String, else the whole Bundle (101, the Bundle events,
			// and 195, whose listener reads "data" from the Bundle).
			mdata = msg.getData();
			Object data = mdata.get("data");
			// For example, obj null with a String "data" passes that String, while obj null and no
			// "data" key leaves data null, which is not a String, so the whole Bundle is passed.
			if (msg.obj != null) {
				data = msg.obj;
			} else if (!(data instanceof String) || msg.what == HandMachine.HANDLER_MOREWEB_PAY) {
				data = mdata;
			}
			HandMachine.getHandMachine().handle(msg.what, data);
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
	protected void showDialog(String title, String message) {
		// Shows an alert whose Ok button only closes it, then also posts the message as a
		// status-bar notification with id 0, replacing any earlier one.
		new AlertDialog.Builder(AppGame.this)
				.setTitle(title)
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

		// The notification is removed when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 用静态类获取PendingIntent类的一个实例
		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, new Intent(), 0);
		// 设定notification中的信息
		notification.setLatestEventInfo(this, title, message, contentIntent);
		// 获取NotificationManager的一个实例
		mNotificationManager = (NotificationManager) getSystemService(notification_service);
		// 清除notification之前设置的信息
		mNotificationManager.cancel(0);
		// 启动一个Notification
		mNotificationManager.notify(0, notification);
	}

	protected void showdialog() {
		// Built with this activity as its context, so it has to run on the UI thread, which is how
		// onBeforeInitGL calls it.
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
