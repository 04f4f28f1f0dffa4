/*
 * Sends one SMS payment for an order and relays the send result to SmsPay's handler. smsPay parses
 * the order JSON into fields and calls sendSMS. sendSMS hands the text to SmsUtil and notifies
 * IapResponse that a request went out. The SmsUtil callbacks then post REPORT, FIALE or CANCEL
 * with the order in a Bundle.
 */
package com.lanveria.iap.sms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.iap.IapResponse;
import com.lanveria.made.AppGame;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class east2PaySmsPay {

	private Handler mHandler ;
	private String orderid;
	private int    pmode;
	private int    proom;
	
	public east2PaySmsPay(Handler handler){
		mHandler = handler ;
	}
   
    public void sendSMS(String text , String phoneNum ) 
    {     
        SmsUtil.sendSms(AppGame.mActivity, phoneNum, text, new SmsUtil.SendSmsCallBack() {
			
			@Override
			public void sendSuccesfully() {
				// The null check plus the reset below make success report an order at most once,
				// even if the callback fires again.
				if(orderid != null){
					Message msg = new Message();
					msg.what = SmsPay.SMS_PAY_REPORT;
					Bundle bundle = new Bundle();
					bundle.putString("orderid", orderid);
					bundle.putInt("pmode", pmode);
					bundle.putInt("proom", proom);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					orderid = null;
				}
			}
			
			@Override
			public void sendFailed() {
				Message msg = new Message();
				msg.what = SmsPay.SMS_PAY_FIALE;
				Bundle bundle = new Bundle();
				bundle.putString("orderid", orderid);
				bundle.putInt("pmode", pmode);
				bundle.putInt("proom", proom);
				bundle.putString("msg", "pay_fail");
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				// Failure and cancel post even if the order was already reported, and they also
				// clear it, so a later success callback posts nothing.
				orderid = null;
			}
			
			@Override
			public void sendCancel() {
				Message msg = new Message();
				msg.what = SmsPay.SMS_PAY_CANCEL;
				Bundle bundle = new Bundle();
				bundle.putString("orderid", orderid);
				bundle.putInt("pmode", pmode);
				bundle.putInt("proom", proom);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				orderid = null;
			}
		});
        // Runs as soon as sendSms returns, whatever the send outcome turns out to be.
        IapResponse.instance().onPayRequestSend();
            
    }
	
    public void smsPay(String data){
    	JSONObject json = null;
        try {
            json = new JSONObject(data);
            orderid = json.getString("porder") ;
            pmode = json.getInt("pmode") ;
            proom = json.getInt("proom") ;
            String consumeCode = json.getString("consumeCode");
            String address = json.getString("address");
            if (address == null || "".equals(address) 
            		|| consumeCode == null || "".equals(consumeCode) 
            		|| orderid == null || "".equals(orderid)) {
            	mHandler.sendEmptyMessage(SmsPay.SMS_PAY_FIALE);
            	return ;
            }
            // The SMS body is the consume code, a space, then the order id; for example,
            // consumeCode "A1" and porder "77" give "A1 77".
            sendSMS(consumeCode+" "+orderid, address);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
