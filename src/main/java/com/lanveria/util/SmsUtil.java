package com.lanveria.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 短信发送工具类
 * 
 */
public class SmsUtil {
    /**
     * 发送成功
     */
	public static final int SMS_SUCCESS = 0;
	/**
	 * 短信内容为空
	 */
	public static final int SMS_TEXT_IS_EMPTY = 1;
    /**
     * 目标短信接收方号码为空
     */
	public static final int SMS_DEST_ADDRESS_IS_EMPTY = 2;
	
	/**
	 * 多条发送短信接口
	 * 
	 * <p>发送多条短信时，若短信过长，则采用divideMessage方法把短信拆分成多条短信
	 * 
	 * @param context 上下文
	 * 
	 * @param destinationAddress 目标电话号码
	 * 
	 * @param text 短信内容
	 * 
	 * @return 返回状态码
	 * 
	 */
	public static int sendMultiSms(final Context context, final String destinationAddress,
			final String text,final SendSmsCallBack callBack) {
		// Every branch below assigns state, so -1 is never returned.
		int state = -1;
		
		// The address is checked first, so when both address and text are empty the result is
		// SMS_DEST_ADDRESS_IS_EMPTY.
		if (TextUtils.isEmpty(destinationAddress)) {// 检测目标电话号码是否为空
			state = SMS_DEST_ADDRESS_IS_EMPTY;
		} else if(TextUtils.isEmpty(text)) {// 检测短信内容是否为空
			state = SMS_TEXT_IS_EMPTY;
		}else {
			SmsManager smsManager = SmsManager.getDefault();
			/* 把发送移动短信任务交给 SmsManager */
			Intent sentIntent = new Intent("SENT_SMS_ACTION");
			// With request code 0 and flags 0, an equal PendingIntent the system already holds for
			// this action is reused rather than a new one being made.
			PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0,
					sentIntent, 0);
			// 注册一个广播，监听短信是否真正发送成功
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context _context, Intent _intent) {
					// callBack is called without a null check, so it must be non-null whenever a
					// send is attempted. Each call registers another receiver, which leaves once
					// its report has come.
					context.unregisterReceiver(this);
					switch (getResultCode()) {
					/* 发送成功 */
					case Activity.RESULT_OK:
						callBack.sendSuccesfully();
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						callBack.sendFailed();
						break;
					/* 其他不知名的错误 */
					default:
						callBack.sendFailed();
						break;
					}
				}
			}, new IntentFilter("SENT_SMS_ACTION"));

			Intent deliveryIntent = new Intent("DELIVERED_SMS_ACTION");
			PendingIntent deliveryPendingIntent = PendingIntent.getBroadcast(context, 0,
					deliveryIntent, 0);
			/* 注册一个广播，监听短信是否真正被对方接收 */
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context _context, Intent _intent) {
					context.unregisterReceiver(this);
				}
			}, new IntentFilter("DELIVERED_SMS_ACTION"));
			/* 检查短信是否超过70个字符 ，超过就分隔 */
			if (text.length() > 70) {
				// 70 characters is the limit of one SMS in 16-bit encoding; longer text is split
				// into parts by SmsManager.
				ArrayList<String> msgs = smsManager.divideMessage(text);
				ArrayList<PendingIntent> sentPendingIntentList = new ArrayList<PendingIntent>(1);
				sentPendingIntentList.add(sentPendingIntent);
				// One sent and one delivery intent are passed, so each receiver gets one report.
				ArrayList<PendingIntent> deliveryPendingIntentList = new ArrayList<PendingIntent>(1);
				deliveryPendingIntentList.add(deliveryPendingIntent);
				smsManager.sendMultipartTextMessage(destinationAddress, null, msgs,
						sentPendingIntentList, deliveryPendingIntentList);
				// SMS_SUCCESS only means the message was handed to SmsManager; the real outcome
				// arrives later through callBack.
				state = SMS_SUCCESS;
			} else {
				smsManager.sendTextMessage(destinationAddress, null, text, sentPendingIntent,
						deliveryPendingIntent);
				state = SMS_SUCCESS;
			}

		}
		return state;
	}
	
	/**
	 * 短信发送接口
	 * 
	 * <p>发送多条短信时，若短信过长，则采用divideMessage方法把短信拆分成多条短信分别发送
	 * 
	 * @param context 上下文
	 * 
	 * @param destinationAddress 目标电话号码
	 * 
	 * @param text 短信内容
	 * 
	 * @return 返回状态码
	 * 
	 */
	public static int  sendSms(final Context context, final String destinationAddress,
			final String text,final SendSmsCallBack callBack) {
		int state = -1;
		
		if (TextUtils.isEmpty(destinationAddress)) {// 检测目标电话号码是否为空
			state = SMS_DEST_ADDRESS_IS_EMPTY;
		} else if(TextUtils.isEmpty(text)) {// 检测短信内容是否为空
			state = SMS_TEXT_IS_EMPTY;
		}else {
			SmsManager smsManager = SmsManager.getDefault();
			/* 把发送移动短信任务交给 SmsManager */
			Intent sentIntent = new Intent("SENT_SMS_ACTION");
			PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0,
					sentIntent, 0);
			// 注册一个广播，监听短信是否真正发送成功
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context _context, Intent _intent) {
					context.unregisterReceiver(this);
					switch (getResultCode()) {
					/* 发送成功 */
					case Activity.RESULT_OK:
						callBack.sendSuccesfully();
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						callBack.sendFailed();
						break;
					/* 其他不知名的错误 */
					default:
						callBack.sendFailed();
						break;
					}
				}
			}, new IntentFilter("SENT_SMS_ACTION"));

			Intent deliveryIntent = new Intent("DELIVERED_SMS_ACTION");
			PendingIntent deliveryPendingIntent = PendingIntent.getBroadcast(context, 0,
					deliveryIntent, 0);
			/* 注册一个广播，监听短信是否真正被对方接收 */
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context _context, Intent _intent) {
					context.unregisterReceiver(this);
				}
			}, new IntentFilter("DELIVERED_SMS_ACTION"));
			/* 检查短信是否超过70个字符 ，超过就分隔 */
			if (text.length() > 70) {
				ArrayList<String> msgs = smsManager.divideMessage(text);
				// Each part goes out as a separate SMS with the same intents, so a text split into
				// 3 parts gives up to 3 sent broadcasts; the receiver reports the first one.
				for (String msg : msgs) {
					smsManager.sendTextMessage(destinationAddress, null, msg, sentPendingIntent,
							deliveryPendingIntent);
				}
				state = SMS_SUCCESS;
			} else {
				smsManager.sendTextMessage(destinationAddress, null, text, sentPendingIntent,
						deliveryPendingIntent);
				state = SMS_SUCCESS;
			}

		}
		return state;
	}
	
	/**
	 * 定义一个发送短信回调接口
	 */
	public static interface SendSmsCallBack{
		//发送成功
		public void sendSuccesfully();
		//发送失败
		public void sendFailed();
		//取消发送
		public void sendCancel();
	}

}
