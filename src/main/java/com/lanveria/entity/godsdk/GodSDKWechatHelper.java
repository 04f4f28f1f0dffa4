/*
 * Static WeChat helpers called from the Lua side. They parse Lua's JSON strings into parameter
 * maps and hand them to GodSDK: the share module for the install and friends-circle checks and for
 * web-page shares, and the IAP module with pmode PMODE for the payment check and for text, image
 * and thumbnail-page sends. The capability checks turn any exception into false. The send methods
 * drop bad input silently and report only to the logging listener SEND_MSG_CALLBACK.
 * sendWebPageForLua registers its own share listener on the GodSDKShare instance that
 * GodSDKHelper.init also configures.
 */
package com.lanveria.entity.godsdk;

import android.graphics.Bitmap;

import com.lanveria.made.AppGame;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.GodSDKIAP;
import com.lanveria.godsdk.core.GodSDKShare;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GodSDKWechatHelper {

	/**
	 * Plugin id passed as the first argument of every IAP special-method call in this class.
	 */
	public static final String PMODE = "431";

	private static final int kFalse = 0;
	private static final int kNone = -1;
	private static final int kTrue = 1;

	/**
	 * A single instance is shared by all the send methods. It only logs, so Lua gets no result for
	 * these sends.
	 */
	private static final SpecialMethodListener SEND_MSG_CALLBACK = new SpecialMethodListener() {
		@Override
		public void onCallSuccess(CallbackStatus cs, Map params) {
			System.out.println("applog GodSDKWechatHelper.onCallSuccess");
		}

		@Override
		public void onCallFailed(CallbackStatus cs, Map params) {
			System.out.println("applog GodSDKWechatHelper.onCallFailed");
		}
	};

	/**
	 * The result is unboxed from Boolean. A null result or a non-Boolean one throws, and the catch
	 * turns that into false.
	 */
	public static boolean isInstallWXApp() {
		boolean b = false;
		try {
			Map params = new HashMap();
			params.put("Activity", AppGame.mActivity);
			b = (Boolean) GodSDKShare.getInstance().callSpecialMethod("isSupportWeixin", params,
					null);
			GodSDK.getInstance().getDebugger().e("isSupport：" + b);
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}

		return b;
	}

	/**
	 * Asked through the share module with no params; any exception, including a null result,
	 * leaves false.
	 */
	public static boolean isSupportSendToFriendsCirCle() {
		boolean flag = false;

		try {
			Object obj = GodSDKShare.getInstance().callSpecialMethod("isSupportSendToFriendsCircle",
					null, null);
			flag = (Boolean) obj;
		} catch (Exception e) {
		}

		return flag;
	}

	/**
	 * Asks the IAP plugin PMODE instead of the share module and stores the answer as 1 or 0 under
	 * "flag".
	 */
	public static void isSupportSendToFriendsCirCleForLua() {
		boolean flag = false;

		try {
			Object obj = GodSDKIAP.getInstance().callSpecialMethod(PMODE, "isSupportSendToFriendsCircle",
					null, null);
			flag = (Boolean) obj;
		} catch (Exception e) {
		}

		Map result = new HashMap();
		result.put("flag", flag ? 1 : 0);
	}

	public static boolean isWXAppSupportPayment() {
		boolean flag = false;

		try {
			Object obj = GodSDKIAP.getInstance().callSpecialMethod(PMODE, "isWXAppSupportPayment",
					null, null);
			flag = (Boolean) obj;
		} catch (Exception e) {
		}

		return flag;
	}

	/**
	 * A failed cast or unboxing skips building the map and only prints the stack trace.
	 */
	public static void isWXAppSupportPaymentForLua() {

		try {
			Object obj = GodSDKIAP.getInstance().callSpecialMethod(PMODE, "isWXAppSupportPayment",
					null, null);
			boolean flag = (Boolean) obj;
			Map result = new HashMap();
			result.put("flag", flag ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The JSON needs both "text" and "isSendToFriendsCircle"; getString and getBoolean throw when
	 * either is missing, and then nothing is sent. Example:
	 * {"text":"hi","isSendToFriendsCircle":true} sends "hi" with circleOfFriends true and an empty
	 * openId.
	 */
	public static void sendTextForLua(String params) {
		try {
			JSONObject jsObj = new JSONObject(params);
			String text = jsObj.getString("text");
			boolean isSendToFriendsCircle = jsObj.getBoolean("isSendToFriendsCircle");

			Map param = new HashMap();
			param.put("text", text);
			param.put("openId", "");
			param.put("circleOfFriends", isSendToFriendsCircle);

			System.out.println("applog GodSDKWechatHelper.sendTextForLua" + param.toString());

			GodSDKIAP.getInstance().callSpecialMethod(PMODE, "sendText", param, SEND_MSG_CALLBACK);
		} catch (Exception e) {
		}
	}

	/**
	 * The listener is set before the checks, so it stays registered even when a check returns
	 * early.
	 */
	public static void sendWebPageForLua(String params) {
		GodSDKShare.getInstance().setShareListener(new ShareListener() {
			
			@Override
			public void onError(CallbackStatus cbs, String logouttag, int type) {
				System.out.println("applog onError.weixin WeChat分享失敗");
				
			}
			
			@Override
			public void onComplete(CallbackStatus cbs, String logouttag, int type) {
				System.out.println("applog WeChat分享成功");
				
			}
			
			@Override
			public void onCancel(CallbackStatus cbs, String logouttag, int type) {
				System.out.println("applog 您取消了WeChat分享");
				
			}
		});
		
		if(!isInstallWXApp()) {
			System.out.println("applog 您未安装WeChat");
			return;
		}
		
		if(!isSupportSendToFriendsCirCle()) {
			System.out.println("applog 您的WeChat版本不支持分享到朋友圈");
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(params);
            String imageUrl = jsonObject.getString("imgUrl");
            String linkUrl = jsonObject.getString("webUrl");
            String description = jsonObject.getString("desc");
            
    		JSONObject content = new JSONObject();
    		// Type 3 with circleOfFriends fixed to true, and "desc" fills both the title and the
    		// description.
    		content.put("type", 3);
    		content.put("circleOfFriends", true);
    		content.put("imgUrl", imageUrl);
    		content.put("openId", "YOUR_WECHAT_OPEN_ID");
    		content.put("webUrl", linkUrl);
    		content.put("title", description);
    		content.put("desc", description);
    		GodSDKShare.getInstance().share(AppGame.mActivity, content.toString(), "weixin");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only "isSendToFriendsCircle" is read from the JSON; the bitmap is passed through unchanged.
	 */
	public static void takeScreenShotAndSendImageForLua(String params, Bitmap bmp) {
		try {
			JSONObject jsObj = new JSONObject(params);
			boolean isSendToFriendsCircle = jsObj.getBoolean("isSendToFriendsCircle");

			Map param = new HashMap();
			param.put("bitmap", bmp);
			param.put("openId", "");
			param.put("circleOfFriends", isSendToFriendsCircle);

			System.out.println("applog GodSDKWechatHelper.takeScreenShotAndSendImageForLua"
					+ param.toString());

			GodSDKIAP.getInstance().callSpecialMethod(PMODE, "sendImage", param, SEND_MSG_CALLBACK);
		} catch (Exception e) {
		}
	}

	/**
	 * The JSON must contain url, title, desc and isSendToFriendsCircle; if any is missing, the
	 * send is skipped without a log.
	 */
	public static void takeScreenShotAndSendWebPageForLua(String params, Bitmap bmp) {
		try {
			JSONObject jsObj = new JSONObject(params);
			String url = jsObj.getString("url");
			String title = jsObj.getString("title");
			String description = jsObj.getString("desc");
			boolean isSendToFriendsCircle = jsObj.getBoolean("isSendToFriendsCircle");

			Map param = new HashMap();
			param.put("url", url);
			param.put("title", title);
			param.put("desc", description);
			param.put("thumb", bmp);
			param.put("circleOfFriends", isSendToFriendsCircle);

			System.out.println("applog GodSDKWechatHelper.takeScreenShotAndSendWebPageForLua"
					+ param.toString());

			GodSDKIAP.getInstance().callSpecialMethod(PMODE, "sendWebPageWithThumb", param,
					SEND_MSG_CALLBACK);
		} catch (Exception e) {
		}
	}
}
