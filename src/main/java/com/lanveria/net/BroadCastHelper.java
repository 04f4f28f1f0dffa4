/*
 * Announces this device's address and game port over UDP every two seconds until stopped, with
 * Broadcast doing the sending. The static flag makes repeated startBroadcast calls do nothing
 * until stopBroadcast clears it.
 */
package com.lanveria.net;

import android.os.Build;
import android.util.Log;

import com.lanveria.entity.common.APNUtil;
import com.lanveria.hotpot.HotPotSetting;

import java.util.Timer;
import java.util.TimerTask;

public class BroadCastHelper {

	private static boolean mBroadCasting = false;
	private static Timer mTimer;
	
	public static void startBroadcast(final int port,final int cast_port) {
		if(!mBroadCasting){
			mBroadCasting = true;
			Broadcast.mIP = APNUtil.getLocalIpAddress();
			Log.i("LANVERIA", "localIp = " + Broadcast.mIP);
			// A 10.x address is swapped for the hotspot gateway address when the hotspot is open,
			// and otherwise for the inner address.
			if(Broadcast.mIP.startsWith("10.")){
				if(HotPotSetting.isHotpotOpen()){
					Broadcast.mIP = "192.168.43.1";
				}else{
					Broadcast.mIP = APNUtil.getInnerIpAddress();
				}
			}
			
			if(mTimer != null){
				mTimer.cancel();
			}
			mTimer = new Timer();
			// The first send comes after 500 ms and then one every 2000 ms. Exceptions are caught
			// so the timer thread keeps running.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						Broadcast.broadCast(Broadcast.getBroadcastAddress(), cast_port, port, Build.MODEL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 500L, 2000L);
		}
	}

	public static void stopBroadcast() {
		mBroadCasting = false;
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		Broadcast.broadcastEnd();
	}

}
