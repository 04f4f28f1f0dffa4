/*
 * Opens an in-app web payment page and shows the player a localized prompt for the outcome. init
 * registers two HandMachine event listeners, so it must run before either payment event arrives. A
 * telecom payment request carries a JSON string, and its dialog gets mHandler so the close button
 * can report a cancel. The second request carries a Bundle, and its dialog gets no handler, so it
 * reports nothing back. mHandler turns each status code into a prompt.
 */
package com.lanveria.iap.teleweb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;
import com.lanveria.util.BaseDialog;

import org.json.JSONObject;

public class TeleWebPay{
		
	
	/**
	 * Created lazily on the first getmInstance call and shared by every later caller.
	 */
	private static  TeleWebPay mInstance;
	public static  final int  TELE_PAY_SUCC=1;          //支付成功  传递给lua  我们的提示
	public static  final int  TELE_PAY_FIALE=2;         //支付失败  
	public static  final int  TELE_PAY_SUCC_SAVE_ORDER=3;         //支付成功,保存订单,最终支付结果待查
	public static  final int  TELE_PAY_NOSUPPORT=4;     //不支持
	public static  final int  TELE_PAY_CANCEL=5;     //取消支付
	private String payUrl;
	int  pmode;
	int  proom;
	public static TeleWebPay getmInstance() {
		if (mInstance == null) {
			mInstance = new TeleWebPay();
		}
		return mInstance;	
	}
	/**
	 * Routes HANDLER_TELEWEB_PAY payloads to startTeleWebPay as a String and HANDLER_MOREWEB_PAY
	 * payloads to startMoreWebPay unchanged.
	 */
	public void init(){
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_TELEWEB_PAY, new HandMachine.EventFunc(){
			@Override
			public void run(Object j) {
				startTeleWebPay((String)j);
			}	
		});
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_MOREWEB_PAY, new HandMachine.EventFunc(){
			@Override
			public void run(Object j) {
				startMoreWebPay(j);	
			}
		});
	};
	
	/**
	 * Reads the URL from the Bundle's "data" key; a payload that is not a Bundle throws
	 * ClassCastException, which is caught and only printed.
	 */
	public void  startMoreWebPay(Object object){
		String url;
		try {
			Bundle bundle=(Bundle)object;
			url=bundle.getString("data");
		if(url!=null && !"".equals(url)){	
			TeleWebPayDialog myDialog=new TeleWebPayDialog(AppActivity.mActivity,url,null);
			myDialog.show();	
		}else{
			// A null or empty URL shows the pay_fail prompt instead of opening a page.
			mHandler.sendEmptyMessage(TELE_PAY_FIALE);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Expects JSON such as {"pUrl":"...","pmode":3,"proom":1}; getString and getInt throw if a key
	 * is missing, so the catch prints the trace and no prompt is shown.
	 */
	public void startTeleWebPay(String str){
		try {
			JSONObject json=new JSONObject(str);
	    	payUrl=json.getString("pUrl");
	    	// pmode and proom are kept in fields next to payUrl and replaced on every request.
	    	pmode=json.getInt("pmode");
	    	proom=json.getInt("proom");
	    	if(payUrl!=null && !"".equals(payUrl)){
	    		TeleWebPayDialog myDialog=new TeleWebPayDialog(AppActivity.mActivity,payUrl,mHandler);
	    		myDialog.show();
	    	}else{
	    		mHandler.sendEmptyMessage(TELE_PAY_FIALE);
	    	}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getmInstance, so
     * messages are handled there.
     */
    public Handler mHandler=new Handler(){
    			@Override
    			public void handleMessage(Message msg) {
    				// Any other code shows nothing.
    				switch(msg.what){
    					case TELE_PAY_SUCC:
    						BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_delivery")));
    						break;
    					case TELE_PAY_FIALE:	
    						BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
    						break;
    					case TELE_PAY_SUCC_SAVE_ORDER:
    						BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
    						break;
    					case TELE_PAY_NOSUPPORT:
    						BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_nonsupport")));
    						break;
    					case TELE_PAY_CANCEL:
    						BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
    						break;	
    				}
    		}	
    	};
}
