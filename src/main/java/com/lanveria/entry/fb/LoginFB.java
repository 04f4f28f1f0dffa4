/*
 * Connects game events to an external SDK for login, logout, sharing and friend invites. init
 * registers handlers on the HandMachine event hub and stores the current activity. login saves its
 * event id in mKey. The later onLoginBack or onLoginFailed callback uses that saved key to answer
 * the matching event on the Lua thread. Share, freunde and pay do nothing but return 0, and the
 * lifecycle hooks have empty bodies.
 */
package com.lanveria.entry.fb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.lanveria.entity.common.IThirdPartySdk;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.godsdk.GodSDKHelper;
import com.lanveria.godsdk.core.GodSDKInvite;
import com.lanveria.godsdk.core.GodSDKShare;
import com.lanveria.lordland.twmttj.Game;
import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.made.Utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;

public class LoginFB implements IThirdPartySdk {

	/**
	 * Created by the first call to instance() and reused for every later call.
	 */
	private static LoginFB mInstance = null;

	private String mResult;
	private String mSitemid;
	private String mName;
	private String mGender;
	private String mPicture;
	private static Activity mContext = null;
	public String mAccessToken;
	private boolean canPresentShareDialog;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private boolean pendingPublishReauthorization = false;
	private boolean isShareWithoutLogin = false;
	private Bundle shareBundle = null;
	private String mKey;

	public static LoginFB instance() {
		if (mInstance == null) {
			mInstance = new LoginFB();
		}
		return mInstance;
	}
	/**
	 * Feed results go to Lua as a code: 1 means failure and 0 means success.
	 */
	public static void onSendFeedFailed() {
		LuaEvent.onSendFeed(1);
	}

	public static void onSendFeedSuccessed() {
		LuaEvent.onSendFeed(0);
	}

	public void onCreateUihelper(Bundle savedInstanceState) {

	}

	public void onResumeUihelper() {
	}

	public void onDestroyUihelper() {
	}
	
	public void onSaveInstanceStatetUihelper(Bundle outState) {
		
	}

	public void onPauseUihelper() {
		
	}

	/**
	 * Each handler casts its event payload: login expects a String, and the two share events
	 * expect a Bundle. A payload of another type throws a ClassCastException inside the handler.
	 */
	public void init() {

		HandMachine.getHandMachine().addEventListener(
				HandMachine.HANDLER_FB_LOGIN, new HandMachine.EventFunc() {
					@Override
					public void run(Object obj) {
						login("FBLogin", (String)obj);
					}
				});

		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_FB_LOGOUT, new HandMachine.EventFunc() {
			@Override
			public void run(Object obj) {
				logout("FBLogout", "");
			}
		});

		HandMachine.getHandMachine().addEventListener(
				HandMachine.HANDLER__SHARE_FEEDDLG, new HandMachine.EventFunc() {
					@Override
					public void run(Object obj) {
						sendFeed((Bundle) obj);
					}
				});

		HandMachine.getHandMachine().addEventListener(
				HandMachine.HANDLER__FACEBOOK_SHARE_FRIEND, new HandMachine.EventFunc() {
					@Override
					public void run(Object obj) {
						sendToFriend((Bundle) obj);
					}
				});
		mContext = AppActivity.mActivity;
	}

	@Override
	public int login(String eventId, String params) {
		System.out.println("tracer 请求登陆");
		LuaEvent.onSendDensity(AppActivity.density+"");
		mKey=eventId;
		GodSDKHelper.getInstance().requestLogin(eventId);
		return 0;
	}

	@Override
	public int logout(String eventId, String params) {
		System.out.println("tracer 请求登出");
		GodSDKHelper.getInstance().requestLogout();
		
		return 0;
	}

	@Override
	public int Share(String eventId, String params) {
		
		return 0;
	}

	@Override
	public int freunde(String eventId,String params) {
		
		return 0;
	}

	@Override
	public int pay(String eventId, String params) {
		return 0;
	}

	/**
	 * Hides the loading view on the calling thread, then posts the failure to the Lua thread under
	 * the id saved by login.
	 */
	public void onLoginFailed() {
		Utility.instance.hideLoading();
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEventFail(mKey, null);
			}
		});
	}

	/**
	 * The key argument is not used. The answer goes to mKey, and loginInfo is passed on unchanged
	 * as the event payload.
	 */
	public void onLoginBack(final String key,final String loginInfo) {
		System.out.println("tracer onLoginBack");
		System.out.println("tracer 登陆回调 loginInfo = "+loginInfo+ "---------------mKey="+mKey);
		Utility.instance.hideLoading();
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEvent(mKey, loginInfo);
			}
		});
	}
	public void sendFeed(Bundle bundle) {
		String title = bundle.getString("name");
		String pic = bundle.getString("pic");
		// Only an empty string is replaced with the bundled result image; a null pic stays null.
		if ("".equals(pic)) {
			pic = AppActivity.mActivity.mImagePath+"sns_share/"+"game_result_share.png";
		}
		String link = "http://dwz.cn/2UyzXr";
		String description = bundle.getString("desciption");
		// shareValue is only printed and is not sent with the share.
		final String shareValue = bundle.getString("shareValue");
		System.out
				.println("tracer loginfb sendFeed," + "title=" + title + ","
						+ "pic=" + pic + ","
						+ "description=" + description + ","
						+ "link=" + link+","+"shareValue="+shareValue);
		int shareType = 0; //分享模式
		System.out
				.println("tracer shareType = "+shareType);


		try {
			// The contentUrl field repeats the fixed link held in the link variable. The share
			// starts on Game.mActivity rather than on the stored mContext.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("shareType", shareType);//分享模式
			jsonObject.put("title", title);//标题
			jsonObject.put("contentDesc", description);//描述内容
			jsonObject.put("contentUrl", "http://dwz.cn/2UyzXr");//URL
			jsonObject.put("imgUrl", pic);//分享图
			GodSDKShare.getInstance().share(Game.mActivity, jsonObject.toString(), "facebook");

			System.out.println("tracer 调用了分享的代码");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public void sendToFriend(Bundle bundle) {
		String title = bundle.getString("name");
		String description = bundle.getString("desciption");
		System.out
		.println("tracer loginfb sendToFriend");

		JSONObject json=new JSONObject();

		try {
			// The invite text is the fixed link, a space, and then the bundle's description.
			json.put("desc", "http://dwz.cn/2UyzXr "+description);
			json.put("title",title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GodSDKInvite.getInstance().invite(Game.mActivity, json.toString(), "facebook");
	}

	/**
	 * Decodes the file as 32-bit ARGB. If the file is missing or memory runs out, it prints the
	 * error and returns null. After an out-of-memory error, it also asks for garbage collection
	 * before returning.
	 */
	public static Bitmap readBitMap(String pathName) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// The purgeable and input-shareable options let older Android versions free the decoded
		// pixels and decode them again when needed.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(new FileInputStream(pathName), null, opt);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		return bitmap;
	}


	public void onActivityResultUihelper(int requestCode, int resultCode,
			Intent d) {

	}
}
