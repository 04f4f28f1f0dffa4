/*
 * Connects the game's activity, its Lua layer and the GodSDK modules through one lazily created
 * helper. The first getInstance call runs init, which registers the anonymous listeners on each
 * module, starts the SDK, caches the quit and float-view flags and turns on push and analytics.
 * SDK callbacks come back through those listeners and go on to LuaEvent or LoginFB. The lifecycle
 * methods forward to ActivityAgent with Game.mActivity, and the float view is shown in onResume
 * and hidden in onPause. Quitting is two-step: onQuitSuccess sets mShouldDestroyAndKillProcess and
 * finishes the activity, and a later onDestroy reads that flag to release the SDK and kill the
 * process.
 */
package com.lanveria.entity.godsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveria.entity.godsdk.getui.GeTuiHelper;
import com.lanveria.entry.fb.LoginFB;
import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.InviteListener;
import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.ActivityAgent;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.GodSDKAccount;
import com.lanveria.godsdk.core.GodSDKAnalytics;
import com.lanveria.godsdk.core.GodSDKIAP;
import com.lanveria.godsdk.core.GodSDKInvite;
import com.lanveria.godsdk.core.GodSDKPush;
import com.lanveria.godsdk.core.GodSDKShare;
import com.lanveria.lordland.twmttj.Game;
import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.entity.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GodSDKHelper {

	/**
	 * getInstance reads this without locking and only enters the synchronized initInstance while
	 * it is still null.
	 */
	private static GodSDKHelper instance = null;

	// ---------这里用来切换GODSDK日志打印开关-------------
	private static boolean mDebugSwitch = true;
	// ---------这里用来切换GODSDK日志打印开关-------------

	private boolean mIsQuitRequired = false;
	/**
	 * Read once in init; when true, onResume shows the SDK float view and onPause hides it.
	 */
	private boolean mIsFloatViewRequired = false;

	/**
	 * onQuitSuccess sets this to true and onQuitCancel to false; onDestroy releases the SDK and
	 * kills the process only when it is true.
	 */
	private boolean mShouldDestroyAndKillProcess = false;

	/**
	 * Invite results reach Lua as codes: 0 for cancel, 1 for complete, 2 for error.
	 */
	private InviteListener mInviteListener = new InviteListener() {

		@Override
		public void onCancel(CallbackStatus status, String tag) {
			System.out.println("applog 邀请取消");
			LuaEvent.inviteCallBack(0);
		}

		@Override
		public void onComplete(CallbackStatus status, String tag) {
			System.out.println("applog 邀请成功");
			LuaEvent.inviteCallBack(1);
		}

		@Override
		public void onError(CallbackStatus status, String tag) {
			System.out.println("applog 邀请失败");
			LuaEvent.inviteCallBack(2);
		}

	};

	/**
	 * Share results use the same codes as invites: 0 for cancel, 1 for complete, 2 for error.
	 */
	private ShareListener mShareListener = new ShareListener() {

		public void onCancel(CallbackStatus status, String tag, int type) {
			System.out.println("applog 分享取消");
			LuaEvent.shareCallBack(0);
		}

		public void onComplete(CallbackStatus status, String tag, int type) {
			System.out.println("applog 分享成功");
			String data = status.getMsg();
			System.out.println("applog" + " data=" + data + ",arg1=" + tag
					+ ",arg2=" + type);
			LuaEvent.shareCallBack(1);
		}

		public void onError(CallbackStatus status, String tag, int type) {
			System.out.println("applog 分享失败");
			LuaEvent.shareCallBack(2);
		}

	};

	private SDKListener mSDKListener = new SDKListener() {

		@Override
		public void onInitFailed(CallbackStatus cbs) {
			System.out.println("Applog godSdk onInitFailed");
		}

		@Override
		public void onInitSuccess(CallbackStatus cbs) {
			System.out.println("applog godSdk onInitSuccess");
		}

		@Override
		public void onQuitCancel(CallbackStatus cbs) {
			mShouldDestroyAndKillProcess = false;
		}

		@Override
		public void onQuitSuccess(CallbackStatus cbs) {
			// Set before finish() so that the onDestroy call that follows sees true and ends the
			// process.
			mShouldDestroyAndKillProcess = true;
			Game.mActivity.finish();
		}
	};

	private AccountListener mAccountListener = new AccountListener() {

		public void onLoginFailed(CallbackStatus cbs, String pmode) {
			System.out.println("applog 登陆失败");
			LoginFB.instance().onLoginFailed();
		}

		@Override
		public void onLoginSuccess(CallbackStatus cbs, String pmode) {
			System.out.println("applog 登陆成功");
			// A successful login triggers a second call that fetches the facebook login extras.
			// Only the success branch forwards the "loginInfo" extra to LoginFB, so a failed fetch
			// sends LoginFB nothing.
			GodSDKAccount.getInstance().callSpecialMethod("facebook",
					"getLoginExtraInfos", null, new SpecialMethodListener() {

						@Override
						public void onCallFailed(CallbackStatus cbs, Map params) {
						}

						@Override
						public void onCallSuccess(CallbackStatus cbs, Map params) {
							System.out
									.println("applog token没过期 第二次请求登陆");
							// The cast expects a String; when the extras have no "loginInfo" key,
							// LoginFB receives null.
							String loginInfo = (String) cbs.getExtras().get(
									"loginInfo");
							LoginFB.instance().onLoginBack("", loginInfo);
						}
					});
		}

		public void onLogoutFailed(CallbackStatus cbs, String pmode) {
			System.out.println("applog 登出失败");
		}

		@Override
		public void onLogoutSuccess(CallbackStatus cbs, String pmode) {
			System.out.println("applog 登出成功");
		}

		@Override
		public void onSDKLogout(CallbackStatus cbs, String lastLoginTag) {
			// The three SDK logout callbacks pass the flags 0, -1 and 1, for notified, failed and
			// succeeded.
			godsdkSDKLogoutCallLuaBack(lastLoginTag, 0);
		}

		@Override
		public void onSDKLogoutFailed(CallbackStatus cbs, String lastLoginTag) {
			godsdkSDKLogoutCallLuaBack(lastLoginTag, -1);
		}

		@Override
		public void onSDKLogoutSuccess(CallbackStatus cbs, String lastLoginTag) {
			godsdkSDKLogoutCallLuaBack(lastLoginTag, 1);
		}

		@Override
		public void onSDKSwitchAccount(CallbackStatus cbs, String loginTag) {
			godsdkSDKSwitchAccountCallLuaBack(loginTag, 0, null);
		}

		@Override
		public void onSDKSwitchAccountFailed(CallbackStatus cbs, String loginTag) {
			godsdkSDKSwitchAccountCallLuaBack(loginTag, -1, null);
		}

		@Override
		public void onSDKSwitchAccountSuccess(CallbackStatus cbs,
				String loginTag) {
			// A user id is looked up only on success; the other switch callbacks pass null, and
			// godsdkSDKSwitchAccountCallLuaBack then leaves out the userId key.
			String userId = GodSDKAccount.getInstance().getUserId(
					Game.mActivity, loginTag);
			godsdkSDKSwitchAccountCallLuaBack(loginTag, 1, userId);
		}

		@Override
		public void onSwitchAccountFailed(CallbackStatus cbs, String loginTag) {
			switchAccountCallLuaback(0, loginTag, null);
		}

		@Override
		public void onSwitchAccountSuccess(CallbackStatus cbs, String loginTag) {
			String userId = GodSDKAccount.getInstance().getUserId(
					Game.mActivity, loginTag);
			switchAccountCallLuaback(1, loginTag, userId);
		}
	};

	private IAPListener mIAPListener = new IAPListener() {

		@Override
		public void onPayFailed(CallbackStatus ret, String pmode) {
			System.out.println("applog godSdk onPayFailed pmode = " + pmode
					+ " status = " + ret);

			// Each sub-status branch calls LuaEvent.onFailedPay, and they differ only in their log
			// text. After the branches, onPayResult always receives a JSON result whose "ret" is
			// -1.
			if (ret.getSubStatus() == 20100) {
				System.out.println("applog 11111 支付失败");
				LuaEvent.onFailedPay();

			} else if (ret.getSubStatus() == 20101) {
				System.out.println("applog 22222 支付失败");
				LuaEvent.onFailedPay();

			} else {
				System.out.println("applog 33333 支付失败");
				LuaEvent.onFailedPay();
			}

			String result = manipulatePayResult(ret, pmode, false);
			LuaEvent.onPayResult(result);
		}

		@Override
		public void onPaySuccess(CallbackStatus ret, String pmode) {
			System.out.println("applog godSdk onPaySuccess pmode = " + pmode
					+ " status = " + ret);
			String result = manipulatePayResult(ret, pmode, true);
			System.out.println("applog godsdk 支付成功 调用java类 luaevent");
			LuaEvent.onPayResult(result);
		}
	};

	private PushListener mPushListener = new PushListener() {

		@Override
		public void onAddAliasFailed(CallbackStatus cbs, String pmode) {
		}

		@Override
		public void onAddAliasSuccess(CallbackStatus cbs, String pmode) {
		}

		@Override
		public void onRemoveAliasFailed(CallbackStatus cbs, String pmode) {
		}

		@Override
		public void onRemoveAliasSuccess(CallbackStatus cbs, String pmode) {
		}

		@Override
		public void onRemoveTagsFailed(CallbackStatus cbs, String pmode) {
		}

		@Override
		public void onRemoveTagsSuccess(CallbackStatus cbs, String pmode) {
		}

		@Override
		public void onSetTagsFailed(CallbackStatus cbs, String pmode) {
		}

		@Override
		public void onSetTagsSuccess(CallbackStatus cbs, String pmode) {
		}

	};

	private GodSDKHelper() {
	}

	/**
	 * Called once from init, after initSDK, so the cached value does not change if the SDK's
	 * answer changes later.
	 */
	private void checkIsFloatViewRequired() {
		mIsFloatViewRequired = GodSDKAccount.getInstance().isFloatViewRequired();
	}

	private void checkIsQuitRequired() {
		mIsQuitRequired = GodSDK.getInstance().isQuitRequired();
	}

	/**
	 * Lazy creation: the first caller also triggers init and with it the whole SDK setup.
	 */
	public static GodSDKHelper getInstance() {
		if (instance == null) {
			initInstance();
		}
		return instance;
	}

	/**
	 * Packs the tag and the flag (0, -1 or 1) into a map and posts a task to the Lua thread
	 * through Game.mActivity.
	 */
	private void godsdkSDKLogoutCallLuaBack(final String loginTag, int flag) {
		Map result = new HashMap();
		result.put("loginTag", loginTag);
		result.put("flag", flag);
		Game.mActivity.runOnLuaThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	
	private void godsdkSDKSwitchAccountCallLuaBack(final String loginTag, int flag, final String userId) {
		Map result = new HashMap();
		result.put("loginTag", loginTag);
		result.put("flag", flag);
		// TextUtils.isEmpty is true for both null and "", so a failed switch never adds a userId
		// entry.
		if(!TextUtils.isEmpty(userId)) {
			result.put("userId", userId);
		}
		Game.mActivity.runOnLuaThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Checking again inside the lock means that concurrent first calls create one instance, and
	 * init runs at most once.
	 */
	private static synchronized void initInstance() {
		if (instance == null) {
			instance = new GodSDKHelper();
			instance.init();
		}
	}

	private void loginCallLuaBack(int flag, String loginTag, String userId) {
	}

	/**
	 * Builds the JSON sent to Lua. "ret" is 0 or -1, all extras are copied over it, then "msg" and
	 * finally "pmode" are written, so those later keys replace any same-named extras. Example:
	 * success, extras {orderId=a}, msg "ok", pmode "p" gives ret 0, orderId a, msg ok, pmode p.
	 */
	private String manipulatePayResult(CallbackStatus ret, String pmode,
			boolean isSuccess) {
		Map result = null;
		try {
			result = new HashMap();

			result.put("ret", isSuccess ? 0 : -1);

			Map extras = ret.getExtras();
			if (extras != null) {
				System.out.println("applog godSdk onPaySuccessextras = "
						+ extras);
				result.putAll(extras);
			}

			String msg = ret.getMsg();
			if (msg != null) {
				result.put("msg", msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Kept outside the try so that pmode is still added when reading the extras or the message
		// throws.
		result.put("pmode", pmode);

		String jsonStr = new JsonUtil(result).toString();

		return jsonStr;
	}

	private void payResultCallLua(final String result) {
		Game.mActivity.runOnLuaThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	private void switchAccountCallLuaback(int flag, String loginTag,
			String userId) {
	}

	/**
	 * The special method is called only when the IAP plugin "265" reports support for
	 * checkAccount. On success the Boolean "result" becomes "1" or "0" and is written on the Lua
	 * thread under _AlixCheckAccountResult/result. A failure or a bad cast writes nothing.
	 */
	public void AlipaySimpleCheckAccount(Activity act) {

		boolean alipaySupport = GodSDKIAP.getInstance()
				.isSupportMethod("265", "checkAccount");
		if (alipaySupport) {
			Map params = new HashMap();
			params.put("activity", act);
			GodSDKIAP.getInstance().callSpecialMethod("265", "checkAccount",
					params, new SpecialMethodListener() {
						@Override
						public void onCallFailed(CallbackStatus status,
								Map result) {
						}

						@Override
						public void onCallSuccess(CallbackStatus status,
								Map result) {
							try {
								boolean isSupport = (Boolean) result
										.get("result");
								final String ret = (isSupport ? "1" : "0");
								AppActivity.mActivity
										.runOnLuaThread(new Runnable() {
											@Override
											public void run() {
												AppActivity.dict_set_string(
														"_AlixCheckAccountResult", "result", ret);
											}
										});
							} catch (Exception e) {
							}
						}
					});
		}
	}

	/**
	 * params is a JSON string whose "method" key names the account special method. Example:
	 * {"method":"x"} calls x with a map holding the Activity and the whole original string. Null,
	 * empty or unparsable input, or a missing method, leaves methodName "" and nothing is called.
	 */
	public void callSpecialMethod(String params) {

		Map param = new HashMap();
		param.put("Activity", Game.mActivity);
		param.put("params", params);

		String methodName = "";

		if (!TextUtils.isEmpty(params)) {
			try {
				JSONObject jsObj = new JSONObject(params);
				methodName = jsObj.optString("method", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (!"".equals(methodName)) {
			GodSDKAccount.getInstance().callSpecialMethod(methodName, param,
					new SpecialMethodListener() {

						@Override
						public void onCallFailed(CallbackStatus cbs, Map result) {

							// Both branches log the method name that the SDK echoes back in the
							// result map.
							String methodName = (String) result.get("method");
							GodSDK.getInstance()
									.getDebugger()
									.d("---- godsdkHelper-------->callSpecialMethod failed content:"
											+ ";methodName:" + methodName);

						}

						@Override
						public void onCallSuccess(CallbackStatus cbs, Map result) {

							String methodName = (String) result.get("method");
							GodSDK.getInstance()
									.getDebugger()
									.d("---- godsdkHelper---->callSpecialMethod suc content:"
											+ ";methodName:" + methodName);
							Game.mActivity.runOnLuaThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}

					});
		}
	}

	public String getChannelSymbol(Context c) {
		return GodSDK.getChannelSymbol(c);
	}

	public String getDefaultLoginTagsForLua() {

		return GodSDKAccount.getInstance().getDefaultLoginTag();
	}

	public Set<String> getSupportLoginTagsForLua() {
		return GodSDKAccount.getInstance().getSupportLoginTags();
	}

	public Set<String> getSupportingPmodesForLua() {

		return GodSDKIAP.getInstance().getSupportingPmodes();
	}

	/**
	 * The listeners are registered before initSDK, so callbacks fired during initialization
	 * already reach mSDKListener and the others. The quit and float-view flags are read only after
	 * initSDK returns.
	 */
	public void init() {

		System.out.println("applog godsdk init()");
		GodSDK.getInstance().setSDKListener(mSDKListener);
		GodSDKIAP.getInstance().setIAPListener(mIAPListener);
		GodSDKAccount.getInstance().setAccountListener(mAccountListener);
		GodSDKPush.getInstance().setPushListener(mPushListener);
		GodSDKShare.getInstance().setShareListener(mShareListener);
		GodSDKInvite.getInstance().setInviteListener(mInviteListener);

		GodSDK.getInstance().setDebugMode(mDebugSwitch);
		GodSDKIAP.getInstance().setDebugMode(mDebugSwitch);
		GodSDKAccount.getInstance().setDebugMode(mDebugSwitch);
		GodSDKPush.getInstance().setDebugMode(mDebugSwitch);
		GodSDKAnalytics.getInstance().setDebugMode(mDebugSwitch);
		
		// yields the plugin ids 20001..20100
		boolean flag = GodSDK.getInstance().initSDK(Game.mActivity,new GodSDK.IGodSDKIterator<Integer>() {

			// next() pre-increments, so the first id is 20001. When i reaches 20100, hasNext is
			// false, which gives exactly 100 ids.
			private int i = 20000;
			private final int end = 20100;

			
			public boolean hasNext() {
				return i < end;
			}

			public Integer next() {
				return ++i;
			}
		});
		// The initSDK result is only logged; setup continues even when it is false.
		System.out.println("applog" + "initSDK b = " + flag);

		checkIsQuitRequired();
		checkIsFloatViewRequired();
		GeTuiHelper.loadLastClientId(Game.mActivity);
		GodSDKPush.getInstance().turnOnPush(Game.mActivity);
		// A session continues if the app returns within 60 seconds.
		GodSDKAnalytics.getInstance().setSessionContinueMillis(GodSDKDictConstants.UMENG_SESSION_CONTINUE_MILLIS);
		// 这里默认打开 Analytics 的 UncaughtException 统计功能
		GodSDKAnalytics.getInstance().setCatchUncaughtExceptions(Game.mActivity, true);
	}

	public boolean isQuitRequired() {
		return mIsQuitRequired;
	}

	/**
	 * Asks the account module whether the tag supports switching and records the answer as 1 or 0
	 * under isSupport.
	 */
	public void isSupportSwitchAccountForLua(String loginTag) {

		boolean isSupport = GodSDKAccount.getInstance()
				.isSupportSwitchAccount(loginTag);

		Map result = new HashMap();
		result.put("isSupport", isSupport ? 1 : 0);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ActivityAgent.onActivityResult(Game.mActivity, requestCode, resultCode, data);
	}

	public void onCreate() {
		ActivityAgent.onCreate(Game.mActivity);
	}

	/**
	 * ActivityAgent is notified first. The SDK is released and the process killed only after
	 * onQuitSuccess has set the flag.
	 */
	public void onDestroy() {
		ActivityAgent.onDestroy(Game.mActivity);

		if (mShouldDestroyAndKillProcess) {
			GodSDK.getInstance().release(Game.mActivity);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void onNewIntent(Intent intent) {
		ActivityAgent.onNewIntent(Game.mActivity, intent);
	}

	/**
	 * Hides the float view when the activity pauses; onResume shows it again, and both depend on
	 * the flag cached in init.
	 */
	public void onPause() {
		ActivityAgent.onPause(Game.mActivity);

		if (mIsFloatViewRequired) {
			GodSDKAccount.getInstance().hideFloatView(Game.mActivity);
		}

	}

	public void onRestart() {
		ActivityAgent.onRestart(Game.mActivity);
	}

	public void onResume() {
		ActivityAgent.onResume(Game.mActivity);

		if (mIsFloatViewRequired) {
			GodSDKAccount.getInstance().showFloatView(Game.mActivity);
		}

	}

	public void onStart() {
		ActivityAgent.onStart(Game.mActivity);
	}

	public void onStop() {
		ActivityAgent.onStop(Game.mActivity);
	}

	/**
	 * Sends the quit request only when the SDK requires one; its outcome comes back through
	 * mSDKListener's onQuitSuccess or onQuitCancel. requestGodSDKQuit below sends it
	 * unconditionally.
	 */
	public void quit() {
		if (mIsQuitRequired) {
			GodSDK.getInstance().quit(Game.mActivity);
		}
	}

	/**
	 * The payment outcome comes back asynchronously through mIAPListener, which passes JSON to
	 * LuaEvent.onPayResult.
	 */
	public void requestGodSDKPay(String pmode, String params) {
		GodSDKIAP.getInstance().requestPay(Game.mActivity, pmode, params);
	}

	public void requestGodSDKQuit() {
		GodSDK.getInstance().quit(Game.mActivity);
	}

	/**
	 * The login request always goes to the "facebook" tag, and its outcome arrives in
	 * mAccountListener.
	 */
	public void requestLogin(String loginTag) {
		GodSDKAccount.getInstance().requestLogin(Game.mActivity,
				"facebook");
	}

	/**
	 * Logout is requested only when the account module reports that it supports logout; otherwise
	 * nothing happens.
	 */
	public void requestLogout() {
		if(GodSDKAccount.getInstance().isSupportLogout()) {
			GodSDKAccount.getInstance().requestLogout(Game.mActivity,
					"facebook");
		}
	}

	/**
	 * The result comes back through onSwitchAccountSuccess or onSwitchAccountFailed, which read
	 * the user id for the same tag.
	 */
	public void requestSwitchAccount(String loginTag) {
		GodSDKAccount.getInstance().requestSwitchAccount(Game.mActivity,
				loginTag);
	}
}
