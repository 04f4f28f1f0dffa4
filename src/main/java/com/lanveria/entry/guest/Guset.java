package com.lanveria.entry.guest;

import android.content.SharedPreferences;
import android.os.Build;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.util.SimUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guest login (Lua GuestZwLogin, event 170 on the Lua thread): the guest is this device. The Lua
 * event GuestZwLogin answers with {"guestid","name"}; guestid is the device id, or an id made once
 * and kept when the device has none.
 */
public class Guset {
	private static Guset mInstance = null;

	public static Guset instance() {
		if (mInstance == null) {
			mInstance = new Guset();
		}
		return mInstance;
	}

	public void init() {
		HandMachine.getHandMachine().addEventListener(HandMachine.GUESTZW_LOGIN, new HandMachine.EventFunc() {
			@Override
			public void run(Object obj) {
				login();
			}
		});
	}

	private void login() {
		JSONObject guest = new JSONObject();
		try {
			guest.put("guestid", getGuestId()).put("name", Build.MODEL);
		} catch (JSONException e) {
		}
		HandMachine.getHandMachine().luaCallEvent(HandMachine.kGuestZwLogin, guest.toString());
	}

	private String getGuestId() {
		String id;
		try {
			id = SimUtil.getDeviceId();
		} catch (SecurityException e) {
			id = "";
		}
		if (id.length() > 0) {
			return id;
		}
		SharedPreferences prefs = AppActivity.mActivity.getSharedPreferences("guest", 0);
		id = prefs.getString("guestid", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("guestid", id).commit();
		}
		return id;
	}
}
