package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask, with only the call AlixPaySimpleStandard makes. There is
 * no Alipay here: every order answers resultStatus 4000 (payment failed), unpaid. Only a test may
 * set another answer.
 */
public class PayTask {
	private static String sResult = "resultStatus={4000};memo={};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * Blocks until the payment ends; "resultStatus={9000};memo={...};result={...}" on success.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Answers at once, ignoring the order; the real PayTask runs a payment.
		return sResult;
	}

	public static void setResultForTest(String result) {
		sResult = result;
	}
}
