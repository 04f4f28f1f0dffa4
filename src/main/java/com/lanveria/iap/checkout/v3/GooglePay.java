/*
 * Drives a Google Play in-app purchase across three HandMachine events and an activity result.
 * init binds the billing service, whose stub arrives later in mConnection; until then mService is
 * null and each step reports a failure or does nothing. startCheckOut launches the store screen
 * with HANDLER_CHECK_GOOGLE_PAY as the request code, so its result comes back as that same event.
 * checkPurchases hands every owned purchase to Lua, and deliver consumes one that Lua has
 * credited, which lets the product be bought again. orderid and pmode are shared by these steps
 * and always describe the latest startCheckOut.
 */
package com.lanveria.iap.checkout.v3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;
import com.lanveria.util.BaseDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Google Play checkout through In-app Billing v3.
 * 181 buys {"sku","porder","pmode"}: the store's screen returns as activity result 1009.
 * 1009 (also Lua checkGooglePay) hands each bought, undelivered purchase to Lua's
 * MarketDBManage.saveCheckOutOrder (dict IAPResponseRecord signedData, signature); a cancelled
 * store screen reports a cancel instead.
 * 182 {"signedData","signature","chips"}, sent once Lua has delivered the chips, consumes the
 * purchase and reports it paid.
 */
public class GooglePay {
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static GooglePay mInstance = null;
	private IInAppBillingService mService;
	private String orderid;
	private int pmode;

	public static GooglePay getmInstance() {
		if (mInstance == null) {
			mInstance = new GooglePay();
		}
		return mInstance;
	}

	/**
	 * Binding completes asynchronously: mService stays null until onServiceConnected runs, and is
	 * cleared again if the connection to the service is lost.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	public void init() {
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_CHECKOUT_PAY, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				startCheckOut((String) data);
			}
		});
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_CHECKOUT_PAY_ORDER, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				deliver((String) data);
			}
		});
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_CHECK_GOOGLE_PAY, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				// Compared as text: only data equal to "0" (RESULT_CANCELED) is a dismissed store
				// screen; anything else, RESULT_OK included, starts a purchase scan.
				if (String.valueOf(Activity.RESULT_CANCELED).equals(data)) {
					BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
					// The cancel is reported for the orderid and pmode of the latest
					// startCheckOut.
					IapResponse.instance().onPayResponseCancel("C", orderid, pmode);
				} else {
					checkPurchases();
				}
			}
		});
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// setPackage makes the bind intent explicit to the Play Store app, which Android 5 and
		// later require for binding a service.
		intent.setPackage("com.android.vending");
		// bindService returns before the connection exists, so a purchase started right after init
		// can still find mService null.
		AppActivity.mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	public void startCheckOut(String data) {
		try {
			JSONObject json = new JSONObject(data);
			orderid = json.getString("porder");
			pmode = json.getInt("pmode");
			// porder is passed as the developer payload; Google returns it in the purchase JSON,
			// where deliver reads it back as developerPayload.
			Bundle buy = mService == null ? null : mService.getBuyIntent(API_VERSION,
					AppActivity.mActivity.getPackageName(), json.getString("sku"), ITEM_TYPE_INAPP, orderid);
			// A missing service and any non-zero RESPONSE_CODE are both reported as unsupported,
			// for example a code of 3 when billing is unavailable.
			if (buy == null || buy.getInt("RESPONSE_CODE") != 0) {
				String msg = UtilTool.getMsg(AppGame.GetString("pay_nonsupport"));
				BaseDialog.showMessage(msg);
				IapResponse.instance().onPayResponseFail("F", orderid, pmode, msg);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// The zero arguments add no intent flags; the store screen's result arrives under the
			// HANDLER_CHECK_GOOGLE_PAY request code.
			AppActivity.mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
					HandMachine.HANDLER_CHECK_GOOGLE_PAY, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkPurchases() {
		try {
			// With no bound service, no scan runs and Lua hears nothing.
			if (mService == null) {
				return;
			}
			// A null continuation token asks for the first page of owned items.
			Bundle owned = mService.getPurchases(API_VERSION, AppActivity.mActivity.getPackageName(), ITEM_TYPE_INAPP, null);
			if (owned.getInt("RESPONSE_CODE") != 0) {
				return;
			}
			ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The two lists are parallel, so signature i signs purchase i; each purchase becomes
			// its own Lua call, in list order.
			for (int i = 0; i < purchases.size(); i++) {
				final String signedData = purchases.get(i);
				final String signature = signatures.get(i);
				// signedData and signature are final for each iteration, so every Runnable
				// captures its own pair.
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					public void run() {
						AppActivity.dict_set_string(HandMachine.IAPResponseRecord, "signedData", signedData);
						AppActivity.dict_set_string(HandMachine.IAPResponseRecord, "signature", signature);
						AppActivity.call_lua(HandMachine.ksaveCheckOut);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deliver(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// signedData is the purchase JSON from the store, so the order reported below comes
			// from that purchase's developerPayload and not from the orderid field.
			JSONObject purchase = new JSONObject(json.getString("signedData"));
			// optString gives an empty string when the purchase has no payload.
			String order = purchase.optString("developerPayload");
			// With no service the response is -1, which fails the check below like any billing
			// error code.
			int response = mService == null ? -1 : mService.consumePurchase(API_VERSION,
					AppActivity.mActivity.getPackageName(), purchase.getString("purchaseToken"));
			// 0 is the billing OK code, and only then has the purchase been consumed.
			if (response == 0) {
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
				// extra carries the chips Lua sent and isnew is 1; pmode comes from the latest
				// startCheckOut, not from the purchase.
				IapResponse.instance().onPayResponse("P", order, json.optString("chips"), 1, pmode);
			} else {
				String msg = UtilTool.getMsg(AppGame.GetString("pay_fail"));
				BaseDialog.showMessage(msg);
				IapResponse.instance().onPayResponseFail("F", order, pmode, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
