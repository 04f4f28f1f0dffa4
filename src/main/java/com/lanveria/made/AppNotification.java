/*
 * Schedules notification alarms through AlarmManager and shows the notification when the alarm
 * broadcast comes back while the game activity is gone. init registers HandMachine listeners that
 * turn Bundles into alarms or cancellations. Each alarm is a broadcast PendingIntent aimed at this
 * receiver and keyed by its action name. onReceive either ends the process for the exit-app alarm
 * or, through activeAction, posts the stored text or text fetched from a URL. Scheduling uses
 * AppGame.mActivity as its Context, so the activity must exist, while receiving uses the Context
 * passed in.
 */
package com.lanveria.made;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.lanveria.entity.common.Log;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.php.PHPPost;
import com.lanveria.entity.php.PHPResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNotification extends BroadcastReceiver {

	private static AppNotification mInstance = null;

	public static AppNotification instance() {
		if (mInstance == null) {
			mInstance = new AppNotification();
		}
		return mInstance;
	}

	/**
	 * Clears any exit-app alarm left over from an earlier session before the listeners are added.
	 */
	public void init() {
		cancelExitApp();
		
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_START_NOTIFICATION, new HandMachine.EventFunc() {

			public void run(Object arg) {
				Bundle bundle = (Bundle) arg;
				String name = bundle.getString("name");
				// Bundle.getLong gives 0 for a missing key, and a start time of 0 makes start only
				// cancel the existing alarm of that name.
				Long time = bundle.getLong("time");
				Long repeat = bundle.getLong("repeat");
				String content = bundle.getString("content");
				// A content key selects a local text notification; otherwise the alarm carries url
				// and data for a server request made when it fires.
				if (content != null) {
					start(name, content, time, repeat);
				} else {
					String url = bundle.getString("url");
					String data = bundle.getString("data");
					start(name, url, data, time, repeat);
				}
			}
		});
		
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_START_NOTIFICATION_EXITAPP, new HandMachine.EventFunc() {

			public void run(Object arg) {
				Bundle bundle = (Bundle) arg;
				Long time = bundle.getLong("time");
				startExitApp(time);
			}
		});
		
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_CANCEL_NOTIFICATION, new HandMachine.EventFunc() {

			public void run(Object arg) {
				Bundle bundle = (Bundle) arg;
				String name = bundle.getString("name");

				cancel(name);
			}
		});
		
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_CANCEL_NOTIFICATION_EXITAPP, new HandMachine.EventFunc() {

			public void run(Object arg) {
				cancelExitApp();
			}
		});
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		// The exit alarm ends the process if the game activity still exists; if it is already gone
		// there is nothing to end.
		if ("_exit_app".equals(intent.getAction())) {
			if (AppGame.mActivity == null) {
				Log.i(this, "Notification: 游戏已经退出");
				return;
			} else {
				Log.i(this, "Notification: 后台运行时间过长，退出游戏");
				AppGame.terminateProcess();
			}
		}
		// Notifications appear only while the activity is null, so a running game never shows
		// them.
		if (AppGame.mActivity != null) {
			Log.i(this, "Notification: 游戏运行中，不请求推送");
			return;
		}
		// The receiver can run with no game activity, so logging is set up from the broadcast
		// Context before use.
		Log.init(context, 1);
		Log.i("notification", "start recevie");
		activeAction(context,intent);
	}

	private static void start(String name, String content, long startTime, long repeatTime) {
		Intent intent = new Intent(AppGame.mActivity, AppNotification.class);
		intent.setAction(name);
		intent.putExtra("content", content);
		// Extras take no part in PendingIntent matching, so this matches any earlier alarm with
		// the same name and the cancel below replaces it; FLAG_UPDATE_CURRENT gives it the new extras.
		PendingIntent sender = PendingIntent.getBroadcast(AppGame.mActivity, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) AppGame.mActivity
				.getSystemService(Context.ALARM_SERVICE);

		// cancel previous
		am.cancel(sender);

		// start new
		if (startTime != 0) {
			// Elapsed time counts from boot, so wall clock changes do not move it; startTime 60
			// and repeatTime 3600 fire 60000 ms from now and then every 3600000 ms.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
					+ (startTime * 1000), (repeatTime * 1000), sender);
		}
	}

	private static void start(String name, String url, String data, long startTime, long repeatTime) {
		Intent intent = new Intent(AppGame.mActivity, AppNotification.class);
		intent.setAction(name);
		intent.putExtra("url", url);
		intent.putExtra("data", data);
		PendingIntent sender = PendingIntent.getBroadcast(AppGame.mActivity, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) AppGame.mActivity
				.getSystemService(Context.ALARM_SERVICE);

		// cancel previous
		am.cancel(sender);

		// start new
		if (startTime != 0) {
			// This variant uses wall clock time instead; because only the action is matched, an
			// alarm of either kind with the same name is replaced.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + startTime * 1000,
					repeatTime * 1000, sender);
		}
	}

	private static void cancel(String name) {
		Intent intent = new Intent(AppGame.mActivity, AppNotification.class);
		intent.setAction(name);
		// An intent with only the action still matches the scheduled PendingIntent because extras
		// are ignored, so this cancels either kind of alarm with that name.
		PendingIntent sender = PendingIntent.getBroadcast(AppGame.mActivity, 0, intent, 0);
		if (sender != null) {
			AlarmManager am = (AlarmManager) AppGame.mActivity
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}
	}

	private void processReceive(Context context, String title, String tickerText) {
		// Empty text stops here so no blank notification is posted.
		if (tickerText == null || tickerText.equals("")) {
			return;
		}

		// 创建notification manager
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义notification
		int icon = context.getResources().getIdentifier("icon_bc", "drawable",
				context.getPackageName());
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		// 定义下拉通知栏时要展现的内容信息
		Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// MAIN with LAUNCHER makes a tap open the app as the home screen icon would.
		notificationIntent.setAction("android.intent.action.MAIN");
		notificationIntent.addCategory("android.intent.category.LAUNCHER");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, tickerText, contentIntent);

		// 定义用户点击了“Clear”按钮之后重置notification的信息
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// Single instance, 冗余的notify会被覆盖，不会在通知栏中显示
		// 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示
		int messageNotificationID = 10;
		// 通过通知管理器来发起通知
		notificationManager.notify(messageNotificationID, notification);
	}

	private static void startExitApp(long startTime) {
		Intent i = new Intent(AppGame.mActivity, AppNotification.class);
		i.setAction("_exit_app");
		// Same action and flag as cancelExitApp, so both resolve to the same PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(AppGame.mActivity, 0, i, 0);
		AlarmManager mgr = (AlarmManager) AppGame.mActivity.getSystemService(Context.ALARM_SERVICE);
		// cancel previous
		mgr.cancel(pi);
		if (startTime != 0) {
			// One-shot wall clock alarm: startTime 300 ends the game 300000 ms from now unless
			// cancelled or rescheduled first.
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + startTime * 1000, pi);
		}
	}
	
	private static void cancelExitApp() {
		Intent intent = new Intent(AppGame.mActivity, AppNotification.class);
		intent.setAction("_exit_app");
		PendingIntent sender = PendingIntent.getBroadcast(AppGame.mActivity, 0, intent, 0);
		AlarmManager am = (AlarmManager) AppGame.mActivity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	private void activeAction(final Context context,final Intent intent){
		//没有url，使用本地通知
		if (intent.getExtras().getString("url") == null) {
			String content = intent.getExtras().getString("content");
			processReceive(context, content, content);
		} else {
			// The POST runs in doInBackground off the main thread; its result reaches
			// onPostExecute on the main thread through the phpresult field.
			AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
				PHPResult phpresult = null;

				@Override
				protected Void doInBackground(Void... params) {
					String url = intent.getExtras().getString("url");
					String data = intent.getExtras().getString("data");

					Log.i("notification", "url: " + url);
					Log.i("notification", "data: " + data);
					// A nonzero code marks a failed request, and onPostExecute then shows nothing.
					phpresult = PHPPost.post(context, url, data, 10000);
					if (phpresult.code != 0) {
						return null;
					}
					
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (phpresult != null && phpresult.code == 0) {
						Log.i("notification", "php response: " + phpresult.retStr);
						JSONObject jsonObj = null;
						try {
							// The response is expected as {"success":{"msg":"text"}}; a parse
							// failure leaves jsonObj or msg empty and ends without a notification.
							jsonObj = new JSONObject(phpresult.retStr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject success = null;
						if (jsonObj != null) {
							success = jsonObj.optJSONObject("success");
						}
						
						String msg = "";
						if (success != null) {
							try {
								msg = success.getString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if (msg == null || msg.equals("")) {
							return;
						}
						
						Log.i("notification", "msg: " + msg);
						
						if (success != null) {
							try {
								long nextTime = success.getInt("nexttime");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Server text becomes both title and body, just like local content.
						processReceive(context, msg, msg);
					}
				}
			};
			mTask.execute();
		}
	}
	
}
