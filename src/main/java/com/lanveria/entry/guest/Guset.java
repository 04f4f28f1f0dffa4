/*
 * Answers the guest-login event with this device's identity. init registers a HandMachine listener
 * for GUESTZW_LOGIN, and each event runs login, which sends a JSON text back through luaCallEvent
 * with kGuestZwLogin.
 */
package com.lanveria.entry.guest;

import android.os.Build;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.util.SimUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guest login (Lua GuestZwLogin, event 170 on the Lua thread): the guest is this device. The Lua
 * event GuestZwLogin answers with {"guestid","name"}; guestid is the device id.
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
			// org.json drops a key whose value is null, so a null device id or model leaves that
			// key out of the reply.
			guest.put("guestid", SimUtil.getDeviceId()).put("name", Build.MODEL);
		} catch (JSONException e) {
		}
		HandMachine.getHandMachine().luaCallEvent(HandMachine.kGuestZwLogin, guest.toString());
	}
}
