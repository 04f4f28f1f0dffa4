/*
 * Runs an Alipay payment for a request Lua sends through HandMachine. The JSON is parsed on the
 * calling thread, the blocking PayTask.pay runs on a new worker thread, and its raw result text is
 * posted to mHandler, which reads the status and reports through IapResponse. orderid and pmode
 * live in the singleton between request and result, so a second request made before the first
 * returns overwrites them.
 */
package com.lanveria.iap.alixpay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;
import com.lanveria.util.BaseDialog;

import org.json.JSONObject;

/**
 * Alipay (event 209): pays {"porder","pmode","orderinfo"}, where orderinfo is the order string the
 * pay server signed, and reports the resultStatus through IapResponse: 9000 paid, 6001 cancelled,
 * anything else failed.
 */
public class AlixPaySimpleStandard {
	private static AlixPaySimpleStandard mInstance = null;
	private String orderid;
	private int pmode;

	public static AlixPaySimpleStandard instance() {
		if (mInstance == null) {
			mInstance = new AlixPaySimpleStandard();
		}
		return mInstance;
	}

	/**
	 * Must run before any Alipay request, since it registers the listener that routes that request
	 * to startAlixPay.
	 */
	public void init() {
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_ALIX_PAY_SIMPLE_STANDARD, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				startAlixPay((String) data);
			}
		});
	}

	public void startAlixPay(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// getString and getInt throw for a missing key, which lands in the catch: no payment
			// starts and nothing is reported to Lua.
			orderid = json.getString("porder");
			pmode = json.getInt("pmode");
			final String orderInfo = json.getString("orderinfo");
			// PayTask.pay blocks until the payment ends
			new Thread() {
				public void run() {
					String result = new PayTask(AppActivity.mActivity).pay(orderInfo, true);
					// The result goes back to the thread of mHandler, because the dialogs and
					// reports below must not run on this worker.
					mHandler.obtainMessage(0, result).sendToTarget();
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this instance; instance() must first run on the UI thread for the dialogs to show
	 * there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// A plain substring test on the result text: any text that contains
			// resultStatus={9000} counts as paid.
			if (result.contains("resultStatus={9000}")) {
				// The order is recorded with type 0 before Lua receives the report, which passes
				// isnew 0 and an empty extra.
				IapResponse.instance().savePayInfo(0, orderid);
				IapResponse.instance().onPayResponse("P", orderid, "", 0, pmode);
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
			} else if (result.contains("resultStatus={6001}")) {
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
				IapResponse.instance().onPayResponseCancel("C", orderid, pmode);
			} else {
				// The same localized text goes to the dialog and to Lua as the failure message.
				String fail = UtilTool.getMsg(AppGame.GetString("pay_fail"));
				BaseDialog.showMessage(fail);
				IapResponse.instance().onPayResponseFail("F", orderid, pmode, fail);
			}
		}
	};
}
