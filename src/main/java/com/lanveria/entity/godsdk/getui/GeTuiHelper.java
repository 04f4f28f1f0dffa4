package com.lanveria.entity.godsdk.getui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanveria.made.AppGame;
import com.lanveria.made.AppActivity;
import com.lanveria.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GeTuiHelper {
	/**
	 * The class's simple name lower-cased ("getuihelper") is both the preferences file name and
	 * the lock guarding currentClientID.
	 */
	private static final String PREFERENCE_NAME = getPreferenceName();
	private static final String KEY_CLIENT_ID = "last_client_id";
	private static String currentClientID = null;
	private static final String DICT_NAME = "getui";
	private static final String DICT_GETUI_ID = "getui_id";
	
	private static String getPreferenceName() {
		return GeTuiHelper.class.getSimpleName().toLowerCase();
	}
	
	public static void setCurrentClientId(String clientId) {
		synchronized(PREFERENCE_NAME) {
			// Null or empty ids never replace a known id, so once set the value stays non-empty.
			if(!TextUtils.isEmpty(clientId)) {
				currentClientID = clientId;
			}
		}
	}
	
	/**
	 * Returns null until an id has been received or loaded.
	 */
	public static String getCurrentClientId() {
		synchronized(PREFERENCE_NAME) {
			return currentClientID;
		}
	}
	
	/**
	 * 存储方式DICT
	 */
	public static void getCurrentGetuiClientIdForLua() {
		// Writes whatever is cached, which may be null if no id has arrived yet.
		String clientid = getCurrentClientId();
		AppActivity.dict_set_string(DICT_NAME, DICT_GETUI_ID, clientid);
	}
	
	public static void getGetuiClientIdForLua(final  String clientid) {
		if(!TextUtils.isEmpty(clientid)) {
			try {
				// Runs on the Lua thread; any failure to post is swallowed.
				AppGame.mActivity.runOnLuaThread(new Runnable() {

					@Override
					public void run() {
						Map<String, String> param = new HashMap<String, String>();
						param.put("clientid", clientid);
						JsonUtil json = new JsonUtil(param);
						json.toString();
					}
				});
			} catch(Exception ex) {}
			
		}
	}
	
	public static void loadLastClientId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key yields "", which leaves the cached id untouched.
		String clientId = sp.getString(KEY_CLIENT_ID, "");
		if(!TextUtils.isEmpty(clientId)) {
			setCurrentClientId(clientId);
		}
	}
	
	public static void saveLastClientId(Context context, String clientId) {
		// Empty ids are never stored, so the previous saved id survives; commit writes
		// synchronously and errors are ignored.
		if(!TextUtils.isEmpty(clientId)) {
			try {
				SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(KEY_CLIENT_ID, clientId);
				editor.commit();
			} catch(Exception ex) {
			}
		}
	}
}
