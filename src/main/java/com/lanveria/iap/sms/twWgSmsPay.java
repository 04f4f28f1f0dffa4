/*
 * Sends a token SMS to a service number for one order and relays the outcome to SmsPay's handler.
 * smsPay parses and checks the order JSON, sendSMS passes the token as the message text, and the
 * SmsUtil callbacks post REPORT, FIALE or CANCEL.
 */
package com.lanveria.iap.sms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.made.AppGame;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class twWgSmsPay {
	
	private Handler mHandler ;
	private String orderid;
	private int    pmode;
	private int    proom;
	
	public twWgSmsPay(Handler handler){
		mHandler = handler ;
	}
   
    public void sendSMS(String text , String phoneNum ) 
    {     
        SmsUtil.sendSms(AppGame.mActivity, phoneNum, text, new SmsUtil.SendSmsCallBack() {
			
			@Override
			public void sendSuccesfully() {
				// Clearing orderid after posting limits the REPORT to one per order.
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
				// Failure and cancel post empty messages and leave orderid set, so a later success
				// callback can still report the order.
				mHandler.sendEmptyMessage(SmsPay.SMS_PAY_FIALE);
			}
			
			@Override
			public void sendCancel() {
				mHandler.sendEmptyMessage(SmsPay.SMS_PAY_CANCEL);
			}
		});
    }
	
    public void smsPay(String data){
    	JSONObject json = null;
        try {
            json = new JSONObject(data);
            orderid = json.getString("porder") ;
            pmode = json.getInt("pmode") ;
            proom = json.getInt("proom") ;
            String smsInfo = json.getString("token");
            String phoneNum = json.getString("servicenum");
            // An empty service number, token or order id fails at once, without sending.
            if (phoneNum == null || "".equals(phoneNum) 
            		|| smsInfo == null || "".equals(smsInfo) 
            		|| orderid == null || "".equals(orderid)) {
            	mHandler.sendEmptyMessage(SmsPay.SMS_PAY_FIALE);
            	return ;
            }
            sendSMS(smsInfo, phoneNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
