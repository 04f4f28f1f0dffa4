/*
 * Schedules a one-shot alarm that broadcasts to this receiver, and on receipt either reschedules
 * or shows a reminder notification. dailyTask cancels any matching alarm and sets a new one
 * getUserPushTime milliseconds ahead, measured from boot. When the alarm fires, onReceive passes
 * fixed strings to processReceive. If the game activity is still alive, processReceive only
 * reschedules; otherwise it posts the notification and does not set another alarm.
 */
package com.lanveria.entity.airpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.format.Time;

import com.lanveria.made.AppGame;

public class RemindTomorrowBroadcast extends BroadcastReceiver {
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms.
	 */
	private final static long	oneHour		= 1000 * 60 * 60;
	
	/**
	 * Builds the PendingIntent exactly as dailyTask does (request code 0, same component), so the
	 * cancel matches the pending alarm.
	 */
	public static void cancelRemindTomorrowBroadcast(Context context) {
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, RemindTomorrowBroadcast.class), 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	private static void dailyTask(Context context) {
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, RemindTomorrowBroadcast.class), 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 避免重复提醒，暂时都删除一遍
		am.cancel(sender);
		// ELAPSED_REALTIME counts from boot, so wall-clock changes do not move it, and it does not
		// wake a sleeping device.
		am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + getUserPushTime(), sender);
	}
	
	private static long getUserPushTime() {
		// delay until 10:00 of the next day
		Time t = new Time();
		t.setToNow();
		
		// Gives (34 - hour) hours, keeping the current minutes. For example, at 15:40 it is 19
		// hours, firing at 10:40; over hours 0 to 23 the delay ranges from 34 down to 11 hours.
		return (22 + 12 - t.hour) * oneHour;
	}
	
	public static void initRemindTomorrowBroadcast(Context context) {
		
		System.err.println("启动提醒");
		
		RemindTomorrowBroadcast.dailyTask(context);
	}
	
	private void processReceive(Context context, String appName, String title, String message) {
		if (AppGame.mActivity != null) {
			// 进程还开着不提醒
			RemindTomorrowBroadcast.initRemindTomorrowBroadcast(context);
		} else if (message == null || message.equals("")) {
			// With an empty message nothing is shown and no new alarm is set.
			return;
		} else {
			// The icon is looked up by name at runtime; getIdentifier returns 0 if no such
			// drawable exists.
			int iconId = context.getResources().getIdentifier("icon_bc", "drawable", context.getPackageName());
			
			Notification notification = new Notification(iconId, message, System.currentTimeMillis());
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			// The message serves as both the notification title and its text.
			notification.setLatestEventInfo(context, message, message, pIntent);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			
			// A fixed id means each new reminder replaces the previous one instead of stacking.
			int id = 10;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(id, notification);
		}
		
	}
	
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		
	{
		// These are constants, so the message passed on is never empty.
		String appName = "星河鬥地主";
		String title = "溫馨提示";
		String message = "您還沒有領取今天的金幣哦！";
		
		processReceive(context, appName, title, message);
	}
}
}
