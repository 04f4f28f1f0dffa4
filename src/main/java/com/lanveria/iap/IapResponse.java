/*
 * Turns pay channel results into calls on the Lua side. Every report is posted with
 * runOnLuaThread, so the caller returns at once and Lua handles it later on its own thread.
 * savePayInfo also keeps a local record of order ids in SharedPreferences, which is how it tells a
 * new order from a repeat. One lazily created instance serves all channels.
 */
package com.lanveria.iap;

import android.content.SharedPreferences;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.made.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How every pay channel reports to Lua. The channels call it on the UI thread; the reports reach
 * Lua on the Lua thread as the Lua event IAPResponseInfo: CallResult 0 with the JSON
 * {status,orderid,extra,isnew,pmode} in IAPResponseInfo_result for a payment, 1 for a failure, -1
 * for a cancel.
 */
public class IapResponse {
	private static IapResponse mInstance = null;

	public static IapResponse instance() {
		if (mInstance == null) {
			mInstance = new IapResponse();
		}
		return mInstance;
	}

	/**
	 * Records the order and hands it to Lua's MarketDBManage.saveAlixOrder (dict IAPResponseRecord
	 * orderid, type). True when the order was not recorded before.
	 */
	public boolean savePayInfo(final int type, final String orderid) {
		// Mode 0 is MODE_PRIVATE; this preferences file maps each orderid to its type.
		SharedPreferences prefs = AppActivity.mActivity.getSharedPreferences(HandMachine.IAPResponseRecord, 0);
		// Checked before the put below, so a second call with the same orderid returns false but
		// still overwrites the type and notifies Lua again.
		boolean isNew = !prefs.contains(orderid);
		// commit writes synchronously, so the record is stored before the Lua call is even posted.
		prefs.edit().putInt(orderid, type).commit();
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			public void run() {
				// The dict is filled before call_lua, inside the same Runnable, so the Lua
				// function reads these values.
				AppActivity.dict_set_string(HandMachine.IAPResponseRecord, "orderid", orderid);
				AppActivity.dict_set_int(HandMachine.IAPResponseRecord, "type", type);
				AppActivity.call_lua(HandMachine.ksavePayInfo);
			}
		});
		return isNew;
	}

	/**
	 * isNew is an int flag: the Alipay path passes 0 and a Google Play delivery passes 1.
	 */
	public void onPayResponse(String status, String orderid, String extra, int isNew, int pmode) {
		final JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so a null extra is left out of the
			// JSON rather than sent as null.
			json.put("status", status).put("orderid", orderid).put("extra", extra)
					.put("isnew", isNew).put("pmode", pmode);
		} catch (JSONException e) {
		}
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			public void run() {
				// The JSON text is built before posting; the Runnable only serialises it.
				HandMachine.getHandMachine().luaCallEvent(HandMachine.IAPResponseInfo, json.toString());
			}
		});
	}

	public void onPayResponseFail(String status, String orderid, int pmode, final String msg) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			public void run() {
				// Lua receives the failure through luaCallEventFail, with msg as its text.
				HandMachine.getHandMachine().luaCallEventFail(HandMachine.IAPResponseInfo, msg);
			}
		});
	}

	public void onPayResponseCancel(String status, String orderid, int pmode) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			public void run() {
				// luaCallEventCancel takes only the event name.
				HandMachine.getHandMachine().luaCallEventCancel(HandMachine.IAPResponseInfo);
			}
		});
	}

	/**
	 * The pay request went out (an SMS was handed to the system): the loading spinner ends.
	 */
	public void onPayRequestSend() {
		Utility.instance.hideLoading();
	}
}
