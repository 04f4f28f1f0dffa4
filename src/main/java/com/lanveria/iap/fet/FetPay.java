/*
 * Turns a FET payment request from the game into a web confirmation dialog, then turns the
 * dialog's outcome into IapResponse callbacks. init subscribes to HANDLER_FET_PAY on HandMachine,
 * and each event's JSON string goes to startfetPay. startfetPay stores the order fields on the
 * singleton and opens FetPayPopupDialog with mHandler. The dialog later posts a FET_PAY_* code,
 * and handleMessage reports it using the order fields left by the latest startfetPay call.
 */
package com.lanveria.iap.fet;

import android.os.Handler;
import android.os.Message;

import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;
import com.lanveria.util.BaseDialog;

import org.json.JSONObject;

/**
 * 
 * @ClassName: FetPay 
 * @Description: FET 充值逻辑
 */
public class FetPay {
	/**
	 * Message codes handled by mHandler; FetPayPopupDialog posts SUCC_SAVE_ORDER, FIALE and
	 * CANCEL, and startfetPay posts FIALE.
	 */
	public static final int FET_PAY_SUCC = 1 ;
	public static final int FET_PAY_FIALE = 2 ;
	public static final int FET_PAY_SUCC_SAVE_ORDER = 3 ;
	
	public static final int FET_PAY_NOSUPPORT=4;
	public static final int FET_PAY_CANCEL = 5 ;
	
	/**
	 * Order state is written by startfetPay and read later by mHandler, so a new request
	 * overwrites the values that a pending result will report.
	 */
	private String cfMid ;
	private String orderid ;
	private static FetPay mInstance = null;
	
	int pmode;
	int proom;
	
	/**
	 * Creates the single instance on first call; its Handler field is built then, on the calling
	 * thread's Looper.
	 */
	public static FetPay getmInstance() {
		if (mInstance == null) {
			mInstance = new FetPay();
		}
		return mInstance;
	}
	
	public void init() {
		System.out.println("FetPay init data = " );
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_FET_PAY, new HandMachine.EventFunc(){
			@Override			
			public void run(Object data) {
				startfetPay((String)data)     ;  
			}
		});
    }
	
	/**
	 * A missing key or a non-integer pmode or proom makes JSONObject throw; the exception is only
	 * printed, so no result is posted and no dialog opens.
	 */
	public void startfetPay(String data) {
		System.out.println("FetPay startfetPay data = " + data );
		JSONObject json = null;
        try {
            json = new JSONObject(data);
            orderid = json.getString("porder") ;
            pmode = json.getInt("pmode") ;
            proom = json.getInt("proom") ;
            cfMid = json.getString("cfmid") ;
            // An empty cfmid or order id is reported as a failure before any dialog opens.
            if (cfMid  == null || "".equals(cfMid) || orderid == null || "".equals(orderid)) {
            	mHandler.sendEmptyMessage(FET_PAY_FIALE);
            	return ;
            }
            FetPayPopupDialog     dialog = new FetPayPopupDialog (AppActivity.mActivity,cfMid,mHandler);
            dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			// Both success codes save the order and send the same "P" response; they differ only
			// in the message text shown.
			case FET_PAY_SUCC_SAVE_ORDER:
				IapResponse.instance().savePayInfo(0, orderid);
				IapResponse.instance().onPayResponse("P", orderid, "",0, 12);
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
				break;
			case FET_PAY_SUCC:
				//自发货请回  调指令 
				IapResponse.instance().savePayInfo(0,orderid);
				IapResponse.instance().onPayResponse("P" , orderid, "", 0 ,12);
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_delivery")));
				break;
			case FET_PAY_FIALE:
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
				IapResponse.instance().onPayResponseFail("F", orderid, pmode,UtilTool.getMsg(AppGame.GetString("pay_fail")));
				break;
			case FET_PAY_CANCEL:
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
				IapResponse.instance().onPayResponseCancel("C" , orderid, pmode);
				break;
			case FET_PAY_NOSUPPORT:
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_nonsupport")));
				IapResponse.instance().onPayResponseFail("F", orderid, pmode,UtilTool.getMsg(AppGame.GetString("pay_nonsupport")));
				break;
			default:
				break;
			}				
		}
	};

}
