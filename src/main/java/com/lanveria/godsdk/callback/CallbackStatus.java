/*
 * Holds the result of one SDK callback as a main status code, a sub status code, a message and an
 * optional map of extras, and defines the integer codes used for the status. Instances come only
 * from obtain(), and the setters then fill the fields. The negative codes in BaseCallbackStatus
 * are shared by every module class through implementation. Each module class owns its own band of
 * positive codes: SDK from 0, account from 10000, IAP from 20000, special method from 30000, push
 * from 40000, ads from 50000, activity center from 60000, share from 70000 and invite from 80000.
 */
package com.lanveria.godsdk.callback;

import java.util.Map;

public class CallbackStatus {
	/**
	 * Starts at -1, the same value as BaseCallbackStatus.UNKNOWN, so an object whose main status
	 * was never set reports unknown; subStatus below has the same default.
	 */
	private int mainStatus = -1;
	private int subStatus = -1;
	/**
	 * Defaults to the empty string, but setMsg accepts null, and toString then leaves out the msg
	 * part.
	 */
	private String msg = "";


	/**
	 * Null until setExtras is called; getExtras hands back the same reference that was stored, and
	 * toString does not include it.
	 */
	private Map extras;

	/**
	 * Each call constructs a new object with the default values; nothing is reused or shared
	 * between calls.
	 */
	public static CallbackStatus obtain() {
		return new CallbackStatus();
	}
	
	/**
	 * Private, so obtain() is the only way to create an instance.
	 */
	private CallbackStatus() {

	}
	
	/**
	 * 返回主状态
	 * @return
	 */
	public int getMainStatus() {
		return mainStatus;
	}
	
	/**
	 * @param mainStatus
	 */
	public void setMainStatus(int mainStatus) {
		// Accepts any int without a range check; the nested classes below list the values this
		// class defines.
		this.mainStatus = mainStatus;
	}
	
	/**
	 * 返回子状态
	 * @return
	 */
	public int getSubStatus() {
		return subStatus;
	}
	
	/**
	 * @param subStatus
	 */
	public void setSubStatus(int subStatus) {
		this.subStatus = subStatus;
	}
	
	/**
	 * 返回回调消息,用于输出结果
	 * @return
	 */
	public String getMsg() {
		return msg;
	}
	
	/**
	 * @param msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	

	
	public void setExtras(Map map) {
		extras = map;
	}
	
	public Map getExtras() {
		return extras;
	}
	

	
	@Override
	public String toString() {
		// Example: main 10000, sub -1, msg "ok" gives "CallbackStatus [mainStatus=10000,
		// subStatus=-1, msg=ok]"; with a null msg it gives "CallbackStatus [mainStatus=10000,
		// subStatus=-1, ]".
		return "CallbackStatus [mainStatus=" + mainStatus + ", subStatus="
				+ subStatus + ", " + (msg != null ? "msg=" + msg : "") + "]";
	}

	/**
	 * These codes are negative, so they never collide with a module band, all of which start at 0
	 * or above; because each module class implements this interface, AccountStatus.EXCEPTION and
	 * IAPStatus.EXCEPTION are both -2.
	 */
	public interface BaseCallbackStatus {

		/**未知错误*/
		public static final int UNKNOWN = -1;

		/**异常*/
		public static final int EXCEPTION = -2;
		
		/**未登录*/
		public static final int NOT_LOGININED = -3;
		
		/**SDK未初始化*/
		public static final int SDK_NOT_INIT = -4;

		public static final int NO_MORE_REQUEST_CODE = -5;

	}
	
	/**
	 * Success sits at the band start (INIT_SUCCESS is 0), failures start at +100 (INIT_FAILED 100,
	 * GODSDK_VERSION_NOT_RIGHT 101), and the quit outcomes use 200 and 300.
	 */
	public final class SDKStatus implements BaseCallbackStatus {
		/** GodSDK module status start*/
		public static final int SDK_STATUS_START = 0;
		/**SDK初始化成功*/
		public static final int INIT_SUCCESS = SDK_STATUS_START + 0;
		/**SDK初始化失败*/
		public static final int INIT_FAILED = SDK_STATUS_START + 100;
		/**SDK与aar中aar版本号不匹配*/
		public static final int GODSDK_VERSION_NOT_RIGHT = SDK_STATUS_START + 101;
		/**退出成功*/
		public static final int QUIT_SUCCESS = SDK_STATUS_START + 200;
		/**退出取消*/
		public static final int QUIT_CANCEL = SDK_STATUS_START + 300;
	}
	
	
	/**
	 * Related outcomes share a hundred: LOGIN_FAILED is 10100, LOGIN_CANCELED is 10101 and
	 * LOGIN_TIMEOUT is 10102. The highest code, SDK_SWITCH_ACCOUNT_FAILED, is 10000 + 1100 =
	 * 11100, well below the IAP band at 20000.
	 */
	public final class AccountStatus implements BaseCallbackStatus {
		/** Account module status start*/
		public static final int ACCOUNT_STATUS_START = 10000;
		/**登录成功*/
		public static final int LOGIN_SUCCESS = ACCOUNT_STATUS_START + 0;
		/**已登录*/
		public static final int ALREADY_LOGINED = ACCOUNT_STATUS_START + 1;
		/**登录失败*/
		public static final int LOGIN_FAILED = ACCOUNT_STATUS_START + 100;
		/**取消登录*/
		public static final int LOGIN_CANCELED = ACCOUNT_STATUS_START + 101;
		/**登录超时*/
		public static final int LOGIN_TIMEOUT = ACCOUNT_STATUS_START + 102;
        /**登出成功*/
		public static final int LOGOUT_SUCCESS = ACCOUNT_STATUS_START + 200;
        /**登出失败*/
		public static final int LOGOUT_FAILED = ACCOUNT_STATUS_START + 300;
        /**登出不支持*/
		public static final int LOGOUT_NOT_SUPPORT = ACCOUNT_STATUS_START + 301;
        /**切换成功*/
		public static final int SWITCH_ACCOUNT_SUCCESS = ACCOUNT_STATUS_START + 400;
        /**切换失败*/
		public static final int SWITCH_ACCOUNT_FAILED = ACCOUNT_STATUS_START + 500;
        /**取消切换*/
		public static final int SWITCH_ACCOUNT_CANCELED = ACCOUNT_STATUS_START + 501;
        /**切换超时*/
		public static final int SWITCH_ACCOUNT_TIMEOUT = ACCOUNT_STATUS_START + 502;
        /**切换但不支持*/
		public static final int SWITCH_ACCOUNT_NOT_SUPPORT = ACCOUNT_STATUS_START + 503;
        /**是SDK退出*/
		public static final int SDK_LOGOUT = ACCOUNT_STATUS_START + 600;
        /**SDK退出成功*/
		public static final int SDK_LOGOUT_SUCCESS = ACCOUNT_STATUS_START + 700;
        /**SDK退出失败*/
		public static final int SDK_LOGOUT_FAILED = ACCOUNT_STATUS_START + 800;
        /**SDK切换*/
		public static final int SDK_SWITCH_ACCOUNT = ACCOUNT_STATUS_START + 900;
        /**SDK切换成功*/
		public static final int SDK_SWITCH_ACCOUNT_SUCCESS = ACCOUNT_STATUS_START + 1000;
        /**SDK切换失败*/
		public static final int SDK_SWITCH_ACCOUNT_FAILED = ACCOUNT_STATUS_START + 1100;
	}
	
	/**
	 * PAY_SUBMIT is 20001, beside success at 20000; the failure variants run from 20100 to 20103.
	 */
	public final class IAPStatus implements BaseCallbackStatus {
		/** IAP module status start*/
		public static final int IAP_STATUS_START = 20000;
		/**支付成功*/
		public static final int PAY_SUCCESS = IAP_STATUS_START + 0;
        /**Pay submitted*/
        public static final int PAY_SUBMIT = IAP_STATUS_START + 1;
		/**支付失败*/
		public static final int PAY_FAILED = IAP_STATUS_START + 100;
		/**取消支付*/
		public static final int PAY_CANCELED = IAP_STATUS_START + 101;
		/**支付超时*/
		public static final int PAY_TIMEOUT = IAP_STATUS_START + 102;
		/**支付参数错误(比如商品ID找不到等)*/
		public static final int PAY_ILLEGAL_PARAMS = IAP_STATUS_START + 103;
	}
	
	/**
	 * Only two codes besides the shared negative ones: 30000 for success and 30100 for failure.
	 */
	public final class SpecialMethodStatus implements BaseCallbackStatus {
		/** special method module status start*/
		public static final int SPECIAL_METHOD_STATUS_START = 30000;
		/**调用成功*/
		public static final int CALL_SUCCESS = SPECIAL_METHOD_STATUS_START + 0;
		/**调用失败*/
		public static final int CALL_FAILED = SPECIAL_METHOD_STATUS_START + 100;

	}
	
	/**
	 * Codes step by 100 from RESULT_CODE_AdsReceived at 50000 to RESULT_CODE_EXIT at 50900, with
	 * no variants inside a hundred.
	 */
	public final class AdsStatus implements BaseCallbackStatus {
		/** ads module status start*/
		public static final int ADS_STATUS_START = 50000;

		public static final int RESULT_CODE_AdsReceived = ADS_STATUS_START + 0;

		public static final int RESULT_CODE_AdsShown = ADS_STATUS_START + 100;
		public static final int RESULT_CODE_AdsDismissed = ADS_STATUS_START + 200;
		public static final int RESULT_CODE_PointsSpendSucceed = ADS_STATUS_START + 300;
		public static final int RESULT_CODE_PointsSpendFailed = ADS_STATUS_START + 400;
		public static final int RESULT_CODE_OfferWallOnPointsChanged = ADS_STATUS_START + 500;
		public static final int RESULT_CODE_NetworkError = ADS_STATUS_START + 600;
		public static final int RESULT_CODE_UnknownError = ADS_STATUS_START + 700;
		public static final int RESULT_CODE_Failed = ADS_STATUS_START + 800;
		public static final int RESULT_CODE_EXIT = ADS_STATUS_START + 900;
		
	}

	/**
	 * The band starts at 40000, below ads, although it is declared after AdsStatus. Each operation
	 * uses success at an even hundred, failure at the next hundred and not-supported at failure +
	 * 1; for example, SET_TAGS gives 40400, 40500 and 40501.
	 */
	public final class PushStatus implements BaseCallbackStatus {
		/** push module status start*/
		public static final int PUSH_STATUS_START = 40000;
        /**添加别名成功*/
		public static final int ADD_ALIAS_SUCCESS = PUSH_STATUS_START + 0;
        /**添加别名失败*/
		public static final int ADD_ALIAS_FAILED = PUSH_STATUS_START + 100;
        /**添加别名不支持*/
		public static final int ADD_ALIAS_NOT_SUPPORT = PUSH_STATUS_START + 101;
        /**删除别名成功*/
		public static final int REMOVE_ALIAS_SUCCESS = PUSH_STATUS_START + 200;
        /**删除别名失败*/
		public static final int REMOVE_ALIAS_FAILED = PUSH_STATUS_START + 300;
        /**删除别名不支持*/
		public static final int REMOVE_ALIAS_NOT_SUPPORT = PUSH_STATUS_START + 301;
        /**设置标签成功*/
		public static final int SET_TAGS_SUCCESS = PUSH_STATUS_START + 400;
        /**设置标签失败*/
		public static final int SET_TAGS_FAILED = PUSH_STATUS_START + 500;
        /**设置标签不支持*/
		public static final int SET_TAGS_NOT_SUPPORT = PUSH_STATUS_START + 501;
        /**移除标签成功*/
		public static final int REMOVE_TAGS_SUCCESS = PUSH_STATUS_START + 600;
        /**移除标签失败*/
		public static final int REMOVE_TAGS_FAILED = PUSH_STATUS_START + 700;
        /**移除标签不支持*/
		public static final int REMOVE_TAGS_NOT_SUPPORT = PUSH_STATUS_START + 701;
	}
	


	
	/**
	 * InviteStatus reuses these constant names, so they must be qualified by class:
	 * ShareStatus.RESULT_CODE_fail is 70200, while InviteStatus.RESULT_CODE_fail is 80200.
	 */
	public final class ShareStatus implements BaseCallbackStatus {
		/** share module status start*/
		public static final int SHARE_STATUS_START = 70000;
		/**分享成功*/
		public static final int RESULT_CODE_success = SHARE_STATUS_START + 0;
		/**分享取消*/
		public static final int RESULT_CODE_cancel = SHARE_STATUS_START + 100;
		/**分享错误*/
		public static final int RESULT_CODE_fail = SHARE_STATUS_START + 200;
		/**UnknownError*/
		public static final int RESULT_CODE_UnknownError = SHARE_STATUS_START + 300;
	}

	public final class InviteStatus implements BaseCallbackStatus {
		/** invite module status start*/
		public static final int INVITE_STATUS_START = 80000;
		/**邀请成功*/
		public static final int RESULT_CODE_success = INVITE_STATUS_START + 0;
		/**邀请取消*/
		public static final int RESULT_CODE_cancel = INVITE_STATUS_START + 100;
		/**邀请错误*/
		public static final int RESULT_CODE_fail = INVITE_STATUS_START + 200;
		/**未知错误*/
		public static final int RESULT_CODE_UnknownError = INVITE_STATUS_START + 300;
	}


	/**
	 * Codes step by 100 from RESULT_CODE_getNum at 60000 to RESULT_CODE_UnknownError at 60500.
	 */
	public final class ActivityCenterStatus implements BaseCallbackStatus {
		/** activity center module status start*/
		public static final int ACTIVITY_CENTER_STATUS_START = 60000;
		/**getNum回调*/
		public static final int RESULT_CODE_getNum = ACTIVITY_CENTER_STATUS_START + 0;
		/**显示*/
		public static final int RESULT_CODE_display = ACTIVITY_CENTER_STATUS_START + 100;
		/**切换服务器*/
		public static final int RESULT_CODE_switch_server = ACTIVITY_CENTER_STATUS_START + 200;
		/**强制推送*/
		public static final int RESULT_CODE_force_push = ACTIVITY_CENTER_STATUS_START + 300;
		/**失败*/
		public static final int RESULT_CODE_fail = ACTIVITY_CENTER_STATUS_START + 400;
		/**Unknown Error*/
		public static final int RESULT_CODE_UnknownError = ACTIVITY_CENTER_STATUS_START + 500;
	}

}
