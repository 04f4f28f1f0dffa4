/*
 * Routes the game's in-app payment requests to payment plugins chosen by a pmode string, and
 * forwards plugin-specific extra calls. A request first checks that GodSDK finished init, then
 * asks the plugin whether a login is needed and checks it through GodSDKAccount. The plain path
 * calls the plugin's pay at once. The direct path first creates an order over HTTP, or a bare-code
 * order when pmode is "9999", and pays with the returned order data. All of this shares one lazily
 * created singleton, the game's IAPListener and a pmode-to-class map and default-pmode list built
 * once from GodSDK's plugin configuration; failures reach the listener's onPayFailed on the main
 * thread.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.HttpTask;
import com.lanveria.godsdk.core.utils.BundleHttpUtils;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton that plays the IAP plugin role towards the game and dispatches to the
 * configured payment plugins by reflection.
 */
public class GodSDKIAP implements IIAPPlugin {
	
	private static final String TAG = "GodSDKIAP";
	
	private static GodSDKIAP instance = null;
	
	/**
	 * Game callback for payment results; every failure path here returns without reporting when it
	 * is null, and pay hands it to the plugin so the plugin reports success itself.
	 */
	private IAPListener mIAPListener = null;
	
	private boolean mDebugMode = false;
	
	private Debug mDebug = new Debug(this);
	
	private static final Class IAP_PLUGIN_PROTOCOL = IAPPluginProtocol.class;
	
	/**
	 * Pmodes of IAP-type plugins in configuration order, built once by
	 * initDefaultPmodePriorityList; its first entry is the default pmode.
	 */
	private List<String> mPmodePriorityList;
	
	/**
	 * Filled once by initSupporingPmodes with one entry per pmode token; if two plugins declare
	 * the same pmode, the later one in the plugin list wins.
	 */
	private Map<String, String> mSupportingPmodesMap; // pmode和该种操作Manager类名的映射，例如：{('uc', 'lanveria.sdk.ucgame.UCGameManager'), ('demo', 'lanveria.sdk.demo.DemoManager')}
	
	public static GodSDKIAP getInstance() {
		// Unsynchronized first check keeps the common path lock-free; syncInit rechecks under the
		// class lock so concurrent first calls create a single instance.
		if (instance == null) {
			syncInit();
		}
		return instance;
	}
	
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new GodSDKIAP();
		}
	}
	
	private GodSDKIAP() {
		
	}

	/**************充值流程:游戏调用GodSDK.getInstance().getIAPPlugin().requestPay直接充值*******************/
	@Override
	public void requestPay(final Activity activity, final String parmas, final String pmode) {
		mDebug.i("GodSDKIAP.requestPay parmas == " + parmas + ", pmode = " + pmode);
		// Init is checked before any plugin lookup; the failure (status 20100, sub-status -4) is
		// posted to the main thread, so it arrives after this method returns.
		if (!GodSDK.getInstance().isInitSuccess()) {
			if (null == mIAPListener) {
				return;
			}
			GodSDK.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					CallbackStatus callbackStatus = CallbackStatus.obtain();
					callbackStatus.setMainStatus(20100);
					callbackStatus.setSubStatus(-4);
					callbackStatus.setMsg("支付失败，GodSDK未初始化");
					mIAPListener.onPayFailed(callbackStatus, pmode);
				}
			});
			
			return;
		}
		
		// A null or empty tag means no login check; isLoginRequired also returns null when the
		// plugin lookup throws, so such a pmode goes straight to pay.
		String loginTag = isLoginRequired(pmode);
		if (!TextUtils.isEmpty(loginTag)) {
			// Login state is checked under the login mode the payment plugin named, not under the
			// pmode.
			if (GodSDKAccount.getInstance().isLogined(activity, loginTag)) {
				pay(activity, parmas, pmode);
				
			} else {
				if (null == mIAPListener) {
					return;
				}
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus callbackStatus = CallbackStatus.obtain();
						callbackStatus.setMainStatus(20100);
						callbackStatus.setSubStatus(-3);
						callbackStatus.setMsg("支付需要登录，但未登录");
						mIAPListener.onPayFailed(callbackStatus, pmode);
					}
				});
			}
			
		} else {
			pay(activity, parmas, pmode);
		}
		
	}
	
	/**
	 *  充值流程:游戏调用GodSDK.getInstance().getIAPPlugin().requestPayDirectly直接充值
	 */
	@Override
	public void requestPayDirectly(final Activity activity, final String parmas, final String pmode)  {
		// Unlike requestPay, this path asks a server for an order first and pays only from the
		// asynchronous HTTP result.
		mDebug.i("GodSDKIAP.requestPayDirectly parmas == " + parmas + ", pmode = " + pmode);
			  
		if (!GodSDK.getInstance().isInitSuccess()) {
			if (null == mIAPListener) {
				return;
			}
			GodSDK.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					CallbackStatus callbackStatus = CallbackStatus.obtain();
					callbackStatus.setMainStatus(20100);
					callbackStatus.setSubStatus(-4);
					callbackStatus.setMsg("支付失败，GodSDK未初始化");
					mIAPListener.onPayFailed(callbackStatus, pmode);
				}
			});
			
			return;
		}
		
		String loginTag = isLoginRequired(pmode);
		if (!TextUtils.isEmpty(loginTag)) {

			
			if (GodSDKAccount.getInstance().isLogined(activity, loginTag)) {
				// Exceptions thrown before the HTTP request starts, such as unparsable params or
				// URL building errors, become a sub-status -2 failure with pmode null.
				try {
					/*
					 * pmode 9999 is the bare code payment.
					 */
					if(!"9999".equals(pmode)){
						createOrderAndPay(activity,parmas,pmode);
					}else{
						createBareCodeOrderAndPay(activity,parmas);
					}
				}catch (Exception e){
					e.printStackTrace();
					responseCallbackPay(20100, -2, "创建订单失败");
				}
				
			} else {
				if (null == mIAPListener) {
					return;
				}
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus callbackStatus = CallbackStatus.obtain();
						callbackStatus.setMainStatus(20100);
						callbackStatus.setSubStatus(-3);
						callbackStatus.setMsg("支付需要登录，但未登录");
						mIAPListener.onPayFailed(callbackStatus, pmode);
					}
				});
				
			}
			
		} else {
			try {
				/*
				 * pmode 9999 is the bare code payment.
				 */
				if(!"9999".equals(pmode)){
					createOrderAndPay(activity,parmas,pmode);
				}else{
					createBareCodeOrderAndPay(activity, parmas);
				}
			}catch (Exception e){
				e.printStackTrace();
				responseCallbackPay(20100, -2, "创建订单失败");
			}
		}
	}
	
	/**
	 * Reads pmode from the params JSON, e.g. {"pmode":"uc",...} calls requestPay(activity, parmas,
	 * "uc"). Malformed JSON or a missing pmode field is reported with sub-status -2 synchronously
	 * on the calling thread, not posted to the main thread.
	 */
	@Override
	public void requestPay(Activity activity, String parmas) {
		try {
			JSONObject jsonObj = new JSONObject(parmas);
			String pmode = jsonObj.getString("pmode");
			requestPay(activity, parmas, pmode);
			
		} catch (JSONException e) {
			if (null == mIAPListener) {
				return;
			}
			CallbackStatus callbackStatus = CallbackStatus.obtain();
			callbackStatus.setMainStatus(20100);
			callbackStatus.setSubStatus(-2);
			callbackStatus.setMsg("支付参数异常，没有pmode字段");
			mIAPListener.onPayFailed(callbackStatus, null);
		}
	}
	
	/**
	 * Same pmode extraction as requestPay(Activity, String), feeding the order-creating path; the
	 * failure report is likewise synchronous.
	 */
	@Override
	public void requestPayDirectly(Activity activity, String parmas)  {
		try {
			JSONObject jsonObj = new JSONObject(parmas);
			String pmode = jsonObj.getString("pmode");
			requestPayDirectly(activity, parmas, pmode);
		} catch (JSONException e) {
			if (null == mIAPListener) {
				return;
			}
			CallbackStatus callbackStatus = CallbackStatus.obtain();
			callbackStatus.setMainStatus(20100);
			callbackStatus.setSubStatus(-2);
			callbackStatus.setMsg("支付参数异常，没有pmode字段");
			mIAPListener.onPayFailed(callbackStatus, null);
		}
	}
	/**
	 * The params JSON becomes a string map whose "url" entry is the order endpoint; genURL builds
	 * the GET address from the endpoint and the whole map. The map is kept so the order fields can
	 * be merged into it before paying.
	 */
	private void createOrderAndPay(final Activity activity,final String parmas ,final String pmode) throws Exception{
		final HashMap<String, String> map = BundleHttpUtils.jsonStrToMap(parmas);
		String mOrderUrl = BundleHttpUtils.genURL(activity, map.get("url"), map);

		new HttpTask(activity) {

			@Override
			protected void onPostExecute(Bundle result) {

				// HttpTask delivers a null bundle when the request produced no result, which is
				// reported as an order creation failure.
				if (null == result) {
					mDebug.d("create order failed,maybe network is disconnected");
					responseCallbackPay(20100,-2,"创建订单失败");
					return;
				}
				try {

					String resultStr; 	
						// The response body is stored as raw bytes under "http_body" and decoded
						// as UTF-8 before JSON parsing.
						resultStr = new String(result.getByteArray("http_body"), "UTF-8");
					GodSDK.getInstance().getDebugger().d("订单信息：" + resultStr);
					
					JSONObject jsonobj = new JSONObject(resultStr);
					// getString throws if RET or MSG is absent, so such a response lands in the
					// catch below with sub-status -2.
					String ret = jsonobj.getString("RET");
					String retmsg = jsonobj.getString("MSG");
					// RET is compared as the string "0"; any other value, including a numeric
					// error code, sends MSG to the listener as the failure message.
					if ("0".equals(ret)) { //创建订单成功
						String order = jsonobj.getString("ORDER");
						// The value is discarded, but getString still throws when PAMOUNT is
						// absent, so a response without it fails like any other missing field.
						jsonobj.getString("PAMOUNT");
						String ext = jsonobj.getString("EXT");
						String OrderPmode = jsonobj.getString("PMODE");
						map.put("order", order);
						map.put("ext", ext);
						// The map keeps the pmode the game requested, while the plugin is chosen
						// from the server's PMODE below; the two can differ.
						map.put("pmode", pmode);
						String orderParams = new JSONObject(map).toString();
						pay(activity, orderParams, OrderPmode);
					} else {
						mDebug.d("create order failed:" + retmsg);
						responseCallbackPay(20100,-2,retmsg);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					mDebug.d("parse order response error:" +e.getMessage());
					responseCallbackPay(20100,-2, "解析订单参数异常");
					return;
				}
			}
		}.doGet(mOrderUrl);
	}
	
	/**
	 * 条码支付：生成下单地址，下单后按返回的订单信息支付
	 */
	  private void createBareCodeOrderAndPay(final Activity activity,final String parmas) throws Exception{
		  // Bare-code flow: a helper builds the order address locally, the HTTP response is handed
		  // to dealOrderInfo, and the payment always goes to the "9999" plugin.
		  mDebug.d("createBareCodeOrderAndPay go in");
		  if (TextUtils.isEmpty(parmas)) {
			  responseCallbackPay(20100, -2, "创建订单失败,传入下单参数为null");
			  return;
		  }
		        String result;
					// The helper returns a JSON string with an int "ret" and a "result"; getInt
					// and getString throw when these are absent, which requestPayDirectly catches.
					result = BundleHttpUtils.generateBareCodeURL(activity,parmas);
		    	
		    JSONObject orderResultJson = new JSONObject((result));
		    int resultCode = orderResultJson.getInt("ret");
		    String mOrderUrl = orderResultJson.getString("result");
		    // Only ret 1 makes "result" the order URL; any other value sends the helper's whole
		    // raw JSON string to the listener as the failure message.
		    if(resultCode == 1){
		    	new HttpTask(activity) {
		    		@Override
		    		protected void onPostExecute(Bundle result) {
		    			if (null == result) {
		    				mDebug.d("create order failed,maybe network is disconnected");
		    				responseCallbackPay(20100,-2,"创建订单失败");
		    				return;
		    			}
		    			try {
		    				String resultStr = null;
		    				resultStr = new String(result.getByteArray("http_body"), "UTF-8");
		    				GodSDK.getInstance().getDebugger().d("barecode 订单信息：" + resultStr);
		    				// Parsing errors thrown by dealOrderInfo are reported here as
		    				// sub-status -2.
		    				dealOrderInfo(activity,parmas,resultStr);
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    				mDebug.d("parse order response error:" +e.getMessage());
		    				responseCallbackPay(20100,-2, "解析订单参数异常");
		    				return;
		    			}
		    		}
		    	}.doGet(mOrderUrl);
		    	}else{
		    		responseCallbackPay(20100,-2,result);
		    	}
	  }
	  
	   /**
	    * PAYTYPE, ORDER, PAMOUNT and EXT are required (getString throws), while ITEM_ID, URL,
	    * SMS_RECEIVERS and SHIELD fall back to empty strings via optString.
	    */
	   private void dealOrderInfo(Activity activity,String parmas,String result) throws JSONException{
		    JSONObject jsonobj = new JSONObject(result);
		    String ret = jsonobj.getString("RET");
		    String retmsg = jsonobj.getString("MSG");
		    if ("0".equals(ret)) { //创建订单成功
		    	String paytype = jsonobj.getString("PAYTYPE");
		    	String orderid = jsonobj.getString("ORDER");
		    	String pamount = jsonobj.getString("PAMOUNT");
		    	String ext = jsonobj.getString("EXT");
		    	String itemId = jsonobj.optString("ITEM_ID");
		    	String url = jsonobj.optString("URL");
		    	String receiver = jsonobj.optString("SMS_RECEIVERS");
		    	String shield = jsonobj.optString("SHIELD");
		    	// SMS_COUNT defaults to 0 when absent, giving an empty smsbody array if receivers
		    	// were sent.
		    	int len = jsonobj.optInt("SMS_COUNT");
		    	JSONObject smsBody = new JSONObject();  
		    	if(!TextUtils.isEmpty(receiver)){
		    		// SMS_RECEIVERS is itself a JSON object string whose entries are keyed
		    		// address1..addressN; for SMS_COUNT 2 the loop reads address1 and address2,
		    		// and a missing key adds a null entry.
		    		JSONObject receiverJson = new JSONObject(receiver);
		    		LinkedList<JSONObject> bodyList = new LinkedList<JSONObject>();
		    		for(int i = 0 ;i <len ;i ++){
		    			JSONObject perSMSJObj = receiverJson.optJSONObject("address" + (i + 1));
		    			bodyList.add(perSMSJObj);
		    		}
		    		JSONArray body = new JSONArray(bodyList);
		    		smsBody.put("smsbody", body);
		     	}
		        mDebug.d("dealOrderInfo------------smsBody="+smsBody);
		        // The game's original params are kept and the order fields are added on top, so
		        // keys with the same names are overwritten by the server values.
		        JSONObject payResult = new JSONObject(parmas);
		        payResult.put("paytype", paytype);
		        payResult.put("receivers", smsBody);
		        payResult.put("orderid", orderid);
		        payResult.put("pamount", pamount);
		        payResult.put("url", url);
		        payResult.put("ext", ext);
		        payResult.put("shield", shield);
		        payResult.put("itemId", itemId);
		        mDebug.d("dealOrderInfo------------payResult="+payResult);
		        pay(activity, payResult.toString() ,"9999");
		    } else {
		        mDebug.d("create order failed:" + retmsg);
		        responseCallbackPay(20100,-2,retmsg);
		    }
	   }
	 
	/**
	 * Shared failure reporter for the order paths; it posts to the main thread and always passes a
	 * null pmode.
	 */
	public void responseCallbackPay(final int main ,final int sub, final String msg){
		if (null == mIAPListener) {
			return;
		}
		GodSDK.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CallbackStatus callbackStatus = CallbackStatus.obtain();
				callbackStatus.setMainStatus(main);
				callbackStatus.setSubStatus(sub);
				callbackStatus.setMsg(msg);
				mIAPListener.onPayFailed(callbackStatus, null);
			}
		});
	}
	
	/**
	 * Resolves the plugin for pmode, takes its IAP part and calls pay(Activity, String,
	 * IAPListener) through the IAPPluginProtocol interface; the plugin then reports the outcome to
	 * mIAPListener. Any exception in lookup or invocation becomes a sub-status -2 failure carrying
	 * pmode.
	 */
	private void pay(Activity activity, String parmas, final String pmode) {
		try {
			SDKPluginProtocol pluginObj = getPluginObjectByPmode(pmode);
			Object IAPPlugin = pluginObj.getPluginByType(PluginType.IAP);
			ReflectUtils.invokeMethod(IAP_PLUGIN_PROTOCOL, "pay", new Class[] {Activity.class, String.class, IAPListener.class},
					IAPPlugin, new Object[] {activity, parmas, mIAPListener});

		} catch (Exception e) {
			mDebug.e("GodSDKIAP.pay Exception", e);
			if (null == mIAPListener) {
				return;
			}
			GodSDK.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					CallbackStatus callbackStatus = CallbackStatus.obtain();
					callbackStatus.setMainStatus(20100);
					callbackStatus.setSubStatus(-2);
					callbackStatus.setMsg("请求支付异常");
					mIAPListener.onPayFailed(callbackStatus, pmode);
				}
			});
		}
	}
	
	/**
	 * 是否需要登陆
	 * @param pmode
	 * @return 如果需要登陆，返回对应的登陆模式，例如：uc、demo；如果不需要登陆，返回null
	 */
	public String isLoginRequired(String pmode) {
		// Null is returned both when the plugin needs no login and when lookup or the reflective
		// call fails.
		String loginTag = null;
		try {
			SDKPluginProtocol pluginObj = getPluginObjectByPmode(pmode);
			Object IAPPlugin = pluginObj.getPluginByType(PluginType.IAP);
			loginTag = (String)ReflectUtils.invokeMethod(IAP_PLUGIN_PROTOCOL, "isLoginRequired", null, IAPPlugin, null);
			mDebug.i("GoDSDKIAP isLoginRequired == " + loginTag);
			
		} catch (Exception e) {
			mDebug.e("GoDSDKIAP getPmode isLoginRequired", e);
		}
		return loginTag;
	}

	@Override
	public void setIAPListener(IAPListener listener) {
		// The pay callbacks read this field when their Runnable runs, so setting a new listener
		// changes who receives callbacks that are already queued.
		mIAPListener = listener;
	}
	
	public IAPListener getIAPListener() {
		return mIAPListener;
	}

	@Override
	public void setDebugMode(boolean enable) {
		mDebugMode = enable;
	}

	@Override
	public boolean getDebugMode() {
		return mDebugMode;
	}

	@Override
	public String getDebugTag() {
		return TAG;
	}

	@Override
	public PluginType getPluginType() {
		return PluginType.IAP;
	}

	@Override
	public Set<String> getSupportingPmodes() {
		Map<String, String> pmodeClassNameMap = getSupportingPmodesMap();
		// Returns the map's live key set, built on first use.
		return pmodeClassNameMap.keySet();
	}
	
	/**
	 * pmode与IAPManager类名的映射
	 * @return
	 */
	private Map<String, String> getSupportingPmodesMap() {
		if (null == mSupportingPmodesMap) {
			initSupporingPmodes();
		}
		return mSupportingPmodesMap;
	}

	/**
	 * Synchronized with a recheck so only one caller builds the map; the field is assigned before
	 * filling and is never rebuilt afterwards.
	 */
	private synchronized void initSupporingPmodes() {
		if (null == mSupportingPmodesMap) {
			mSupportingPmodesMap = new HashMap<String, String>();
			try {
				// Only plugins GodSDK lists for this plugin's type are asked for their pmodes.
				List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginListByType(this);
				if (null != pluginList) {
					for (GodSDKConfigParser.Plugin plugin : pluginList) {
						String className = plugin.getClassName();
						String pmodeStrs = getPmodeByClassName(className); // 使用类名获取渠道标识
						if (!TextUtils.isEmpty(pmodeStrs)) {
							// A plugin may declare several pmodes separated by comma, underscore,
							// hyphen or semicolon: "uc,demo" yields uc and demo, and the empty
							// token from "uc,,demo" is skipped below.
							String pmodes[] = pmodeStrs.trim().split("[,_\\-;]");
							for (String pmode : pmodes) {
								if (TextUtils.isEmpty(pmode)) {
									continue;
								}
								
								mSupportingPmodesMap.put(pmode, className);
							}
						}
					}	
				} else {
					mDebug.e(getDebugTag() + " plugin is not parsed all");
				}
				
			} catch (Exception e) {
				// An exception part way through leaves a partly filled map, which stays in use
				// because the field is already non-null.
				mDebug.e("initSupporingLoginTags Exception", e);
			}
		}
	}
	
	/**
	 * 依据插件的类名获取pmode
	 * @param className
	 * @return 
	 */
	private String getPmodeByClassName(String className) {
		// Returns null on any failure; callers skip a null or empty result via TextUtils.isEmpty.
		String loginTag = null;
		try {
			SDKPluginProtocol pluginObj = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object IAPPlugin = pluginObj.getPluginByType(PluginType.IAP);
			loginTag = (String)ReflectUtils.invokeMethod(IAP_PLUGIN_PROTOCOL, "getPmode", null, IAPPlugin, null);
		} catch (Exception e) {
			mDebug.e("getPmodeByClassName Exception", e);
		}
		return loginTag;
	}
	
	private SDKPluginProtocol getPluginObjectByPmode(String pmode) throws Exception {
		Map<String, String> pmodeClassNameMap = getSupportingPmodesMap();
		// An unknown pmode yields a null class name, which is passed on to GodSDK unchanged.
		String className = pmodeClassNameMap.get(pmode);
		return GodSDK.getInstance().getPluginObjectByClassName(className);
	}

	/**
	 * 获取默认的pmode（规则：插件列表中先配置的）
	 * @return 如果没有获取到，就返回null
	 */
	@Override
	public String getDefaultPmode() {
		// Built on first call only; later calls reuse the list even if it came out empty.
		if (null == mPmodePriorityList) {
			initDefaultPmodePriorityList();
		}

		mDebug.i("getDefaultLoginTag mLoginTagPriorityList == " + mPmodePriorityList);
		// An empty list means no IAP plugin declared a pmode, so null is returned.
		if (null != mPmodePriorityList && mPmodePriorityList.size() > 0) {
			return mPmodePriorityList.get(0);
			
		} else {
			return null;
		}
	}
	
	private synchronized void initDefaultPmodePriorityList() {
		if (null == mPmodePriorityList) {
			mPmodePriorityList = new ArrayList<String>();
		}
		// Unlike initSupporingPmodes, this walks every configured plugin and filters by type
		// itself, so the list follows configuration order.
		List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
		try {
			for (GodSDKConfigParser.Plugin plugin : pluginList) {
				try {
					// The configured type is a decimal string used as a bit mask; a plugin
					// qualifies when all bits of the IAP type are set. If the IAP type were 2, a
					// configured "3" matches (3 & 2 == 2) and "1" does not.
					int pluginType = Integer.valueOf(plugin.getPluginType());
					int status =  pluginType & getPluginType().getType();
					if (status == getPluginType().getType()) { //配置文件中定义了体系
						String className = plugin.getClassName();
						String pmodeStrs = getPmodeByClassName(className); // 使用类名获取渠道标识
						if (!TextUtils.isEmpty(pmodeStrs)) {
							String pmodes[] = pmodeStrs.trim().split("[,_\\-;]");
							for (String pmode : pmodes) {
								if (TextUtils.isEmpty(pmode)) {
									continue;
								}
								
								mPmodePriorityList.add(pmode);
							}
						}
						mDebug.i("initDefaultPmodePriorityList pmodes list=" + Arrays.asList(mPmodePriorityList));
					}
					
				} catch(NumberFormatException e) {
					mDebug.e("initDefaultPmodePriorityList Plugin Type NumberFormatException plugin.getPluginType() = " + plugin.getPluginType(), e);
				}
			}
		} catch (Exception e) {
			mDebug.e("initDefaultPmodePriorityList Exception", e);
		}
	}

	/**
	 * 判断是否有这个方法时，用默认的Pmode
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		// Asks about the default pmode's plugin; with no default pmode, every method counts as
		// unsupported.
		String pmode = getDefaultPmode();
		if (TextUtils.isEmpty(pmode)) {
			return false;
		} else {
			return isSupportMethod(pmode, methodName);
		}
	}

	@Override
	public boolean isSupportMethod(String pmode, String methodName) {
		// Starts true and turns false only when the method is not found or any step throws.
		boolean result = true;
		try {
			Map<String, String> pmodeClassNameMap = getSupportingPmodesMap();
			String className = pmodeClassNameMap.get(pmode);
			SDKPluginProtocol pluginObj = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object managerObj = pluginObj.getPluginByType(PluginType.IAP);
			
			// The method is looked up on the manager object's runtime class, so plugin methods
			// outside IAPPluginProtocol can be found.
			className = managerObj.getClass().getName();
			mDebug.i("isSupportMethod className == " + className + " isLocalClass == " 
					+ managerObj.getClass().isLocalClass() + ", isMemberClass == " + managerObj.getClass().isMemberClass());
			
			// Only a method taking exactly (Map, SpecialMethodListener) counts as supported.
			Method method = ReflectUtils.getMethod(className, methodName, new Class[] {Map.class, SpecialMethodListener.class});
			if (null == method) {
				result = false;
			}
			
		} catch (Exception e) {
			mDebug.e("isSupportMethod Exception", e);
			result = false;
		}
		return result;
	}

	@Override
	public Object callSpecialMethod(String methodName, Map metaData, SpecialMethodListener callbackListener) {
		// With no default pmode, null is returned and the listener is never called.
		String pmode = getDefaultPmode();
		if (TextUtils.isEmpty(pmode)) {
			return null;
		} else {
			return callSpecialMethod(pmode, methodName, metaData, callbackListener);
		}
		
	}

	@Override
	public Object callSpecialMethod(String pmode, String methodName, Map metaData, final SpecialMethodListener callbackListener) {
		// Returns whatever the plugin method returns; on any exception it stays null and the
		// listener, if given, gets status 30100 with sub-status -2 on the main thread.
		Object result = null;
		try {
			Map<String, String> pmodeClassNameMap = getSupportingPmodesMap();
			String className = pmodeClassNameMap.get(pmode);
			SDKPluginProtocol pluginObj = GodSDK.getInstance().getPluginObjectByClassName(className);
			Object managerObj = pluginObj.getPluginByType(PluginType.IAP);
			
			className = managerObj.getClass().getName();
			// Invoked on the runtime class name with the same (Map, SpecialMethodListener)
			// signature that isSupportMethod checks, so a true isSupportMethod result means this
			// lookup finds the method.
			result = ReflectUtils.invokeMethod(className, 
					methodName, 
					new Class[] {Map.class, SpecialMethodListener.class}, 
					managerObj, 
					new Object[] {metaData, callbackListener});
			
		} catch (Exception e) {
			mDebug.e("callSpecialMethod " + methodName + "Exception", e);
			if (null != callbackListener) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus callbackStatus = CallbackStatus.obtain();
						callbackStatus.setMainStatus(30100);
						callbackStatus.setSubStatus(-2);
						callbackStatus.setMsg("callSpecialMethod发生异常");
						callbackListener.onCallFailed(callbackStatus, null);
					}
				});
				
			}
		}
		return result;
	}

}
