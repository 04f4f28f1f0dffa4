/*
 * Routes SMS payment requests from the game to one of two SMS senders and turns their outcomes
 * into IapResponse callbacks. init subscribes to two HandMachine events. Each event builds a fresh
 * sender around the shared mHandler and passes it the event's JSON string. Senders post SMS_PAY_*
 * codes back to mHandler, which saves the order, reports the result and shows a message.
 */
package com.lanveria.iap.sms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.made.AppGame;
import com.lanveria.util.BaseDialog;

public class SmsPay 
{
	
	/**
	 * Single instance
	 */
	private static SmsPay mInstance = null;
	/**
	 * Getting instance
	 * 
	 * @return SmsPay instance
	 */
	public static SmsPay instance()
	{
		if (mInstance == null)
		{
			mInstance = new SmsPay();
		}
		return mInstance;
	}
	/**
	 *  handler传递消息
	 */
    public static final int SMS_PAY_SUCC = 1 ;
    public static final int SMS_PAY_FIALE = 2 ;
    public static final int SMS_PAY_CANCEL = 3 ;
    public static final int SMS_PAY_NOSUPPORT = 4 ;
    public static final int SMS_PAY_REPORT = 5 ;

	/**
	 * 初始化接口
	 */
    public void init()
    {		
    	HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_WG_PAY, 
			    		
			new HandMachine.EventFunc(){
				
				@Override			
				public void run(Object data) {
					startWgSmsPay((String)data);			
				}
			}			  		
		);
    	HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_EAST_2_PAY, 
	    		
    			new HandMachine.EventFunc(){
    				
    				@Override			
    				public void run(Object data) {
    					startEast2paySmsPay((String)data);			
    				}
    			}			  		
    		);
        
    }
    /**
     * east2pay 短信支付处理
     */
    public void startEast2paySmsPay(String data){
    	// Each event gets its own sender instance, so the order fields of one request live in that
    	// sender rather than here.
    	east2PaySmsPay mSmsPay = new east2PaySmsPay(mHandler);
    	mSmsPay.smsPay(data);
    }
    /**
     * Wg 短信支付处理
     */
    public void startWgSmsPay(String data){
    	twWgSmsPay mSmsPay = new twWgSmsPay(mHandler);
    	mSmsPay.smsPay(data);
    }
    /**
     * handler消息参数
     */
    private Bundle bundle;
    /**
     * Set only from the Bundle of a REPORT or SUCC message.
     */
    private String orderid;
    private int    pmode;
    private int    proom;
	
		/**
		 * handler处理
		 */
		public Handler mHandler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				boolean add = false;
				switch (msg.what)
				{
				case SMS_PAY_REPORT:
				case SMS_PAY_SUCC:
					bundle = msg.getData();
					orderid = bundle.getString("orderid");
					pmode = bundle.getInt("pmode");
					proom = bundle.getInt("proom");
					// The boolean from savePayInfo is forwarded as 1 or 0 in the "P" response.
					add = IapResponse.instance().savePayInfo(0, orderid);
					IapResponse.instance().onPayResponse("P", orderid, "", add ? 1 : 0, pmode);
					// A message is shown only when proom is 1; REPORT shows the send_sms_success
					// text through showReportMessage, and SUCC shows pay_success.
					if(proom == 1){
						if(msg.what == SMS_PAY_REPORT){//有些短信计费有上报
							BaseDialog.showReportMessage(UtilTool.getMsg(AppGame.GetString("send_sms_success")));
						}else{
							BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
						}
					}
					break;
				case SMS_PAY_FIALE:
					BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
					IapResponse.instance().onPayResponseFail("F", orderid, pmode,UtilTool.getMsg(AppGame.GetString("pay_fail")));
					break;
				case SMS_PAY_CANCEL:
					BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
					IapResponse.instance().onPayResponseCancel("C" , orderid, pmode);
					break;
				case SMS_PAY_NOSUPPORT:
					BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_nonsupport")));
					IapResponse.instance().onPayResponseFail("F", orderid, pmode,UtilTool.getMsg(AppGame.GetString("pay_nonsupport")));
					break;
				default:
					break;
				}				
			}
		};

}
