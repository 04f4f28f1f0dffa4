/*
 * Acts as a shared dispatcher between native code and Lua scripts. Callers register EventFunc
 * listeners under an int id or a string event. handle(int, Object) deals with some ids itself and
 * passes every other id on to the int listeners. Bundles tagged HANDMACHINE_STRING are routed by
 * their "event" string to the string listeners. The luaCallEvent family writes an outcome into
 * AppActivity's dictionary first and then calls the Lua entry point.
 */
package com.lanveria.entity.core;

import android.os.Bundle;

import com.lanveria.entity.GetContentFromGZ;
import com.lanveria.entity.common.Log;
import com.lanveria.entity.images.DownLoadImage;
import com.lanveria.entity.images.DownLoadImage2;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.made.AppActivity;
import com.lanveria.made.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class HandMachine {

	public static final int HOME_KEY= 411;
	public static final int BACK_KEY = 4; //KEYCODE_BACK
	/**
	 * A Bundle sent with this id is dispatched by its "event" string rather than by id.
	 */
	public static final int HANDMACHINE_STRING = 101;
	public static final int HANDMACHINE = 100;
	public static final int HANDLER_APP_ACTIVITYRESULT=1003;
	public static final int HANDLER_ONRESUME_APP=1006;
	public static final int HANDLER_ONLOGINSUCCESS=1007;
	public static final int HANDLER_APP_PAUSE=1001;
	public static final int HANDLER_APP_RESUME=1002;
	public static final int HANDLER_APP_TELECOMPAYRESULT=1008;
	public static final int HANDLER_CHECK_GOOGLE_PAY=1009;
	public static final int HANDLER_APP_DESTROY=1004;
	public static final int HANDLER_EXIT_APP=1005;
	public static final int HANDLER_DOWNLOAD_IMAGE2 = 814;
	public static final int GUESTZW_LOGIN=170;

	public static final int VERSION = 510;
	public static final int UPDATEVERSION = 511;
	public static final int SETMUSIC = 610;
	public static final int SETSOUND = 611;
	public static final int HANDLER_SAVE_IMAGE = 810;
	public static final int HANDLER_DOWNLOAD_IMAGE = 811;
	public static final int HANDLER_UPLOAD_IMAGE = 812;
	public static final int HANDLER_GETGZ = 813;
	public static final int HANDLER_CHECKOUT_PAY = 181;
	public static final int HANDLER_MO9_PAY = 188;
	public static final int HANDLER_HUAJIAN_PAY = 191;
	public static final int HANDLER_TELECOM_PAY = 193;
	public static final int HANDLER_WG_PAY = 196;
	public static final int HANDLER_MOREWEB_PAY = 195;
	public static final int HANDLER_TELEWEB_PAY = 198;
	public static final int HANDLER_TWM_PAY = 207;
	public static final int HANDLER_EAST_2_PAY = 206;

	public static final int HANDLER_FB_LOGIN = 110;
	public static final int HANDLER_FB_LOGOUT = 111;
	public static final int HANDLER_FB_UNINSTALL = 112;
	public static final int HANDLER__FACEBOOK_SHARE_FRIEND = 205;
	public static final int HANDLER__SHARE_FEEDDLG = 204;

	public static final int HANDLER_START_NOTIFICATION = 200;
	public static final int HANDLER_START_NOTIFICATION_EXITAPP = 202;
	public static final int HANDLER_CANCEL_NOTIFICATION = 201;
	public static final int HANDLER_CANCEL_NOTIFICATION_EXITAPP = 203;
	public static final int HANDLER_FET_PAY = 197;
	public static final int HANDLER_TEN_PAY = 187;
	public static final int HANDLER_CHECKOUT_PAY_ORDER = 182;
	public static final int HANDLER_FORTUMO_PAY = 199;
	public static final int HANDLER_WX_SHARE = 142;
	public static final int HANDLER_WX_AVAILABLE = 143;
	public static final int HANDLER_ALIX_PAY_SIMPLE_STANDARD = 209;
	public static final int HANDLER_HAMI_PAY = 210;
	
	public static final int HANDLER_EXIT = 412;
	


	/**
	 * Listeners keyed by int id; these run only for ids that the switch in handle does not
	 * consume.
	 */
	private HashMap<Integer, ArrayList<EventFunc>> mEventMap;
	/**
	 * Listeners keyed by event string; these are reached through handle(String, Object).
	 */
	private HashMap<String, ArrayList<EventFunc>> mStringEventMap;

	/**
	 * The name of the Lua function that each luaCallEvent variant invokes after writing the
	 * dictionary.
	 */
	public static final String kLuacallEvent = "event_call";
	public static final String kCallResult = "CallResult";
	public static final String kResultPostfix = "_result";
	public static final String kparmPostfix = "_parm";

	public static final String KBackKey = "BackKey";
	public static final String KHomeKey = "HomeKey";

	public static final String KExit = "Exit";

	public static final String kcallEvent = "LuaEventCall";
	public static final String kUploadImage = "UploadImage";
	public static final String kDownLoadImage = "DownloadImage";
	public static final String kSaveImageName = "SaveImageName";
	public static final String kImageUrl = "ImageUrl";
	public static final String kImageName = "ImageName";
	public static final String kOpenZxingView = "kOpenZxingView";
	public static final String kCloseZxingView = "kCloseZxingView";
	public static final String kFBLogin="FBLogin";
	public static final String kFBLogout="FBLogout";
	public static final String kFBShare="FBShare";
	public static final String kDownLoadImage2 = "DownloadImage2";
	public static final String WXFEED="SendFeedWx";
	public static final String WXAVAILABLE="isWxAvailable";

	public static final String kupdateVersion = "updateVersion";
	public static final String kversionName = "versionName";
	public static final String kversionCode = "versionCode";
	public static final String kVersion_sync = "Version_sync";

	public static final String ksetBgMusic = "setBgMusic";
	public static final String kbgMusic__sync = "bgMusic__sync";
	public static final String ksetBgSound = "setBgSound";
	public static final String kbgSound__sync = "bgSound__sync";
	public static final String kpayUrl = "PayUrl";
	public static final String kIapPayInfo="IAPPayInfo";
	public static final String IAPResponseInfo="IAPResponseInfo";
	public static final String IAPResponseRecord="IAPResponseRecord";
	public static final String GETGZ="GetContentFromGZURL";
	public static final String GETGZ_RESPONSE="GetContentFromGZURLResponse";
	public static final String kGuestZwLogin="GuestZwLogin";
	public static final String ksavePayInfo="MarketDBManage.saveAlixOrder";
	public static final String ksaveCheckOut="MarketDBManage.saveCheckOutOrder";
	
	



	public interface EventFunc {
		void run(Object obj);
	};

	private static HandMachine handMachine = null;

	/**
	 * Creates the instance lazily on first call, so every caller shares the same listener maps.
	 */
	public static HandMachine getHandMachine() {
		if (handMachine == null) {
			handMachine = new HandMachine();
		}
		return handMachine;
	}

	/**
	 * Package-private, so code outside this package can reach the shared maps only through
	 * getHandMachine.
	 */
	HandMachine() {
		mEventMap = new HashMap<Integer, ArrayList<EventFunc>>();
		mStringEventMap = new HashMap<String, ArrayList<EventFunc>>();
	}

	/**
	 * The same function can be added twice, and it then runs twice per event; the list for an id
	 * is created on first add.
	 */
	public void addEventListener(Integer id, EventFunc eventFunc) {
		ArrayList<EventFunc> arry = mEventMap.get(id);
		if (arry == null) {
			arry = new ArrayList<EventFunc>();
			mEventMap.put(id, arry);
		}
		arry.add(eventFunc);
	}

	public void addEventListener(String str, EventFunc eventFunc) {
		ArrayList<EventFunc> arry = mStringEventMap.get(str);
		if (arry == null) {
			arry = new ArrayList<EventFunc>();
			mStringEventMap.put(str, arry);
		}
		arry.add(eventFunc);
	}

	/**
	 * Looks up the dictionary entry whose table and key are both the event name, and logs the
	 * value.
	 */
	public String getParm(String event) {
		String parm = AppActivity.dict_get_string(event, event);
		Log.i(event, "获取参数值： " + parm);
		return parm;
	}

	public void handle(int id, Object obj) {
		Log.d("HandMachine", "handle:" + id);
		switch (id) {
		// Only a Bundle is routed. Its "event" string picks the string listeners, which then
		// receive the whole Bundle; any other object is dropped.
		case HANDMACHINE_STRING:
			if (obj instanceof Bundle) {
				Bundle bundle = (Bundle) obj;
				String key = bundle.getString("event");
				handle(key, obj);
			}
			break;
		case HOME_KEY:
			new KeyDispose().home(KHomeKey, "");
			break;
		case BACK_KEY:
			new KeyDispose().back(KBackKey, "");
			break;
		case HANDLER_EXIT:
			new KeyDispose().exit(KExit, "");
			break;
		case HANDLER_GETGZ:
			// obj must be a String here; the cast fails for any other type.
			new GetContentFromGZ((String) obj).execute();
			break;

		case VERSION:
			new SystemInfo().setVersion();
			break;
		case UPDATEVERSION:
			String url = AppActivity.dict_get_string(kupdateVersion, "updateUrl");
			new SystemInfo().updateVersion(url);
			break;
		case SETMUSIC:
			// 0.5 is kept when the stored text is not a number, e.g. "abc" leaves the volume at
			// 0.5.
			float music = 0.5f;
			try {
				music = Float.valueOf(AppActivity.dict_get_string(ksetBgMusic, kbgMusic__sync));
			} catch (NumberFormatException e) {
				Log.i("", e.toString());
			}
			AppActivity.setBackgroundMusicVolume(music);
			break;
		case SETSOUND:
			float sound = 0.5f;
			try {
				sound = Float.valueOf(AppActivity.dict_get_string(ksetBgSound, kbgSound__sync));
			} catch (NumberFormatException e) {
				Log.i("", e.toString());
			}
			AppActivity.setEffectsVolume(sound);
			break;
		case HANDLER_DOWNLOAD_IMAGE2:
			DownLoadImage2.getInstance().addData((String)obj);
			break;
		case HANDLER_DOWNLOAD_IMAGE:
			new DownLoadImage(kDownLoadImage).doDownLoadPic((String) obj);
			break;
		// This id is consumed with no action, so int listeners registered for it never run.
		case HANDLER_UPLOAD_IMAGE:
			break;

		// Only ids absent from the cases above reach the int listeners; a listener registered for
		// an id such as BACK_KEY is never called.
		default:
			handleEvent(id, obj);
		}
	}

	/**
	 * Runs listeners in the order they were added. Listeners should not add or remove entries for
	 * the same event while the loop runs, since the ArrayList is being iterated. An event with no
	 * listeners does nothing.
	 */
	public void handle(String event, Object obj) {
		ArrayList<EventFunc> arry = mStringEventMap.get(event);
		if (arry != null) {
			for (EventFunc eventFunc : arry) {
				eventFunc.run(obj);
			}
		}
	}

	public void handleEvent(int id, Object obj) {
		ArrayList<EventFunc> arry = mEventMap.get(id);
		if (arry != null) {
			for (EventFunc eventFunc : arry) {
				eventFunc.run(obj);
			}
		}
	}

	/**
	 * @param event
	 *            调用的方法名
	 * @param result
	 *            返回给lua的结果，为null时表示失败
	 */
	public void luaCallEvent(String event, String result) {
		// The event name and its outcome must be in the dictionary before call_lua, because the
		// Lua side reads them there. The result code is 0 on success, and the result is then
		// stored under event plus "_result", e.g. "FBLogin_result". A null result gives code 1.
		AppActivity.dict_set_string(kcallEvent, kcallEvent, event);
		if (result != null) {
			AppActivity.dict_set_int(event, kCallResult, 0);
			AppActivity.dict_set_string(event, event + kResultPostfix, result);
		} else {
			AppActivity.dict_set_int(event, kCallResult, 1);
		}
		Utility.instance.hideLoading();
		
		AppActivity.call_lua(kLuacallEvent);
	}

	/**
	 * @param event
	 *            调用的方法名
	 */
	public void luaCallEventCancel(String event) {
		// Uses result code -1 so that Lua can tell a cancel apart from success (0) and failure
		// (1).
		Utility.instance.hideLoading();
		AppActivity.dict_set_string(kcallEvent, kcallEvent, event);
		AppActivity.dict_set_int(event, kCallResult, -1);
		AppActivity.call_lua(kLuacallEvent);

	}
	/**
	 * Writes code 1 and no result string, which Lua sees the same way as luaCallEvent with a null
	 * result.
	 */
	public void luaCallEventFail(String event, String result) {
		Utility.instance.hideLoading();
		AppActivity.dict_set_string(kcallEvent, kcallEvent, event);
		AppActivity.dict_set_int(event, kCallResult, 1);
		AppActivity.call_lua(kLuacallEvent);
		
	}
	

	/**
	 * ArrayList.remove drops only the first matching entry, so a function added twice needs two
	 * removals.
	 */
	public void removeEventListener(Integer id, EventFunc eventFunc) {
		ArrayList<EventFunc> arry = mEventMap.get(id);
		if (arry != null) {
			arry.remove(eventFunc);
		}
	}

	public void removeEventListener(String event, EventFunc eventFunc) {
		ArrayList<EventFunc> arry = mStringEventMap.get(event);
		if (arry != null) {
			arry.remove(eventFunc);
		}
	}

	/**
	 * Drops the whole list for the id; a later add starts a fresh list.
	 */
	public void removeEventListeners(Integer id) {
		ArrayList<EventFunc> arry = mEventMap.get(id);
		if (arry != null) {
			mEventMap.remove(id);
		}
	}

	public void removeEventListeners(String event) {
		ArrayList<EventFunc> arry = mStringEventMap.get(event);
		if (arry != null) {
			mStringEventMap.remove(event);
		}
	}

}
