/*
 * Bridges the framework's pay and logout requests to the TWMGameCash library and turns its answers
 * into CallbackStatus results. pay parses the JSON params, counts the pay as pending and hands the
 * one shared callBack to the library. onComplete and onError map each outcome to a status code and
 * pass it to onPayResult or specialMethodResult. Both post the listener call to the main thread
 * and then clear the listener, onPayResult only once the pending count reaches zero. doCallLogout
 * reuses the same callBack, so a logout error is told apart from a pay error only by the pending
 * count.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p><strong>﹝支付模块实现﹞</strong></p>
 *
 */
public class TWMobilePaySDK implements IAPPluginProtocol  {
	/**
	 * Holds the pay listener until the results of all pays started are delivered; onPayResult
	 * clears it after the last one.
	 */
	private IAPListener mIapListener;
	/** Pays started whose result is not delivered yet. */
	private int mPendingPays;
	/**
	 * Listener for the logout result. doCallLogout sets it only when it is empty, and
	 * specialMethodResult clears it after each result, whether or not it was notified.
	 */
	private SpecialMethodListener mSpecialMethodListener;
	//*********** 支付相关 Area   ************//
	/**
	 * 支付方式标识
	 */
	private String TWMOBILE_PMODE = "754";
	/**
	 * 支付及注销回调
	 */
	TWMGameCash.GameCashCallback callBack = new TWMGameCash.GameCashCallback() {

			// Copies the bill's fields into a map that goes out as the status extras, then picks
			// the code from Result: 20000 for success, 20101 for cancel and 20100 for unknown.
			// NOTIFY_TRANS_NO is only logged, so that pay stays counted as pending and its
			// listener is kept until a later final result.
			@Override
			public void onComplete(BillItem item, Result result) {
				//取出返回值
				int paidPrice = item.getPaidPrice();
				String transNo = item.getTrans_no();
				String userId = item.getUserId();
				String contentId = item.getContentId(); // 上层调用后回传
				int contentPrice = item.getContentPrice();// 计费点价格
				String payType = item.getPayType(); // 支付方式
				String extraInfo = item.getExtraInfo();
				
				Map<String, Object> resultMap = new HashMap<String, Object>();
				resultMap.put("paidPrice", paidPrice);
				resultMap.put("transNo", transNo);
				resultMap.put("userId", userId);
				resultMap.put("contentId", contentId);
				resultMap.put("contentPrice", contentPrice);
				resultMap.put("payType", payType);
				resultMap.put("extraInfo", extraInfo);
				item.getStatus();
				if(result == Result.PAY_SUCCESS){
					//交易完成，成功
					GodSDK.getInstance().getDebugger().i("TWMobilePaySDK onComplete do " + result.name() + " " + item.toString());
					//支付回调
					onPayResult(20000, 20000, "PAY_SUCCESS",resultMap);

				}else if(result == Result.CANCEL){
					//交易取消
					GodSDK.getInstance().getDebugger().i("TWMobilePaySDK onComplete do " + result.name() + " " + item.toString());
					//支付回调
					onPayResult(20101, 20101, "PAY_CANCEL",resultMap);
					
				}else if(result == Result.NOTIFY_TRANS_NO){
					//交易进行中，尚未知道最终是成功或失败
					GodSDK.getInstance().getDebugger().i("TWMobilePaySDK onComplete do " + result.name() + " " + item.toString());
					
				}else if(result == Result.UNKNOWN){
					//交易结果未知
					GodSDK.getInstance().getDebugger().i("TWMobilePaySDK onComplete do " + result.name() + " " + item.toString());
					//支付回调
					onPayResult(20100, 20100, "PAY_UNKNOWN",resultMap);

				}else if(result == Result.LOGOUT_SUCCESS){
					//注销成功
					GodSDK.getInstance().getDebugger().i("TWMobilePaySDK onComplete do " + result.name());
					// Logout success comes through the same callback as pays, so it is routed here
					// and leaves mPendingPays untouched.
					specialMethodResult(TWMobileConstants.SPECIAL_METHOD_SUCCESS_CALL);
				}
				return;
			}

			// A pay error reports main status 20100, with errCode parsed as the sub status and the
			// library's description as the message. The extras map is null, since there is no bill
			// item.
			@Override
			public void onError(String errCode, String error_description) {
				//交易失败
				GodSDK.getInstance().getDebugger().i("TWMobilePaySDK onError, errorCode: " + errCode+",msg: " + error_description);
				// With no pay pending, the error is the logout's.
				if(mPendingPays == 0){
					specialMethodResult(TWMobileConstants.SPECIAL_METHOD_FAILED_CALL);
					return;
				}
				//支付回调
				onPayResult(20100, Integer.valueOf(errCode), error_description,null);
			}
			
		};

	/**
	 * Relies on TWMGameCash.getGameCash() returning the instance that TWMobileSDK.initSDK
	 * installs.
	 */
	@Override
	public void pay(final Activity activity, String params, IAPListener vNormPayListener) {
		GodSDK.getInstance().getDebugger().i("TWMobilePaySDK do pay,params: " + params);
		// The latest caller's listener hears the results of every pay still pending.
		synchronized (this) {
			mIapListener = vNormPayListener;
			mPendingPays++;
		}
		JSONObject json;
		try{
			json = new JSONObject(params);
			// getString throws JSONException when contentId is missing, so no pay is started and
			// the catch reports the failure. extraInfo defaults to an empty string.
			String contentId = json.getString("contentId"); // 計費代碼
			String extraInfo = json.optString("extraInfo","");//extraInfo是個人化資料, 上層呼叫後回傳, optional
			// The outcome arrives later through callBack, not as a return value of this call.
			TWMGameCash.getGameCash().pay(activity, contentId, extraInfo, callBack);
		}catch (Exception e) {
			GodSDK.getInstance().getDebugger().i("TWMobilePaySDK params error: " + e.getMessage());
			// Reports 20100 with the message 參數有誤！. mPendingPays was already incremented, so this
			// result is what brings the count back down.
			onPayResult(20100, 20100, "參數有誤！", null);
		}
	}

	@Override
	public String getPmode() {
		return TWMOBILE_PMODE;
	}

	/**
	 * 功能：判断本次支付需要登录还是窗口，此处不作要求，返回null
	 */
	@Override
	public String isLoginRequired() {
		return null;
	}

	/**
	 * 回调到主线程
	 * @param main
	 * @param sub
	 * @param msg
	 * @param map
	 */
	public void onPayResult(final int main,final int sub,final String msg,final Map<String, Object> map){
		// The listener call runs on the main thread. mIapListener is read there, not when
		// onPayResult is called, so it is whichever listener the latest pay set.
		GodSDK.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(main);
				status.setSubStatus(sub);
				status.setExtras(map);
				status.setMsg(msg);
				// Only main status 20000 counts as success. Cancel (20101), unknown (20100) and
				// library errors all reach onPayFailed.
				if(20000 == main){
					//支付成功
					mIapListener.onPaySuccess(status, getPmode());
				}else{
					//支付失败(包括 unknown, pay fail, cancel)
					mIapListener.onPayFailed(status, getPmode());
				}
				//清理
				synchronized (TWMobilePaySDK.this) {
					// Example: starting two pays gives a count of 2. The first result leaves 1 and
					// keeps the listener; the second drops it to 0 and clears it.
					if(--mPendingPays <= 0) mIapListener = null;
				}
			}
		});
	}
	//*********** 支付相关 End ************//
	
	//*********** 特殊方法执行结果回调 Area  ************//
	
	/**
	 * 特殊方法执行结果回调
	 * @param result
	 */
	public void specialMethodResult(final int result){
		// On the main thread, reports status 30000 through onCallSuccess or 30100 through
		// onCallFailed, passing null as the second argument.
		GodSDK.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				// With no listener, nothing is reported, but the field is still reset below.
				if(mSpecialMethodListener!=null){
					CallbackStatus status = CallbackStatus.obtain();
					if(result == TWMobileConstants.SPECIAL_METHOD_SUCCESS_CALL){
						//成功
						status.setMainStatus(30000);
						status.setSubStatus(30000);
						status.setMsg("doCallLogout call success.");
						mSpecialMethodListener.onCallSuccess(status, null);
					}else{
						//失败
						status.setMainStatus(30100);
						status.setSubStatus(30100);
						status.setMsg("doCallLogout call failed.");
						mSpecialMethodListener.onCallFailed(status, null);
					}
				}
				//清理
				mSpecialMethodListener = null;
			}
		});
	}
	//*********** 特殊方法执行结果回调 End ************//
	
	//*********** 特殊逻辑 Area  ************//
	/**
	 * 注销
	 * @param params
	 * @param specialMethodListener
	 */
	public void doCallLogout(Map<String, Object> params,SpecialMethodListener specialMethodListener){
		GodSDK.getInstance().getDebugger().d("TWMobilePaySDK SpecialMethod doCallLogout.");
		if(params != null){
			// A listener already waiting is kept, so a second logout made before the first result
			// is reported to the first caller's listener.
			if(mSpecialMethodListener==null) mSpecialMethodListener = specialMethodListener;
			// The Activity is read under the key Activity. If it is missing, no logout starts, yet
			// the listener stays set until a later logout result clears it.
			Activity acitivity = (Activity)params.get("Activity");
			if(acitivity !=null){
				//开始注销
				TWMGameCash.getGameCash().logout(acitivity, callBack);
			}
		}
	}
	//*********** 特殊逻辑 End  ************//
}
