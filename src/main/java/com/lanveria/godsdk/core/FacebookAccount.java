/*
 * Connects the Facebook Android SDK to the host SDK's account plugin contract for login, logout,
 * token and user-id lookups, and a "login extra infos" query. login registers a callback on the
 * shared LoginManager through the injected CallbackManager, then starts a read-permission login.
 * On success, a Graph "/me" request runs; its JSON, with the current token added, is cached in
 * mLoginInfo and reported either to the account listener or to the special-method listener, chosen
 * by the isLogin flag. Login failures and logout reset the cache to empty. Login and logout
 * results are posted through GodSDK.runOnMainThread, while special-method results fire on the
 * calling thread.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.AccountStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookAccount implements AccountPluginProtocol {
	/**
	 * Set only by setCallbackManager and handed to registerCallback on each login, so
	 * setCallbackManager is expected to run before login.
	 */
	private CallbackManager callbackManager;
    private static final String LOGIN_TAG = "facebook";
    /**
     * JSON text of the profile plus a "token" key. It is null before the first fetch and empty
     * after a login failure or logout; TextUtils.isEmpty treats both as "not cached".
     */
    String mLoginInfo;
    /**
     * Only the first non-null listener passed to login or logout is kept; a later, different
     * listener is ignored.
     */
    AccountListener mAccountListener;
    /**
     * Replaced on every call of the listener-taking getLoginExtraInfos, and read later by the
     * asynchronous profile fetch.
     */
    SpecialMethodListener mSpecialMethodListener;
    private List PERMISSIONS = Arrays.asList("public_profile", "user_friends", "read_custom_friendlists");
    @Override
    public void login(Activity activity, AccountListener listener) {
        if (mAccountListener == null) {
            mAccountListener = listener;
        }
        // The callback is registered before logInWithReadPermissions starts, so the result routed
        // through callbackManager finds it in place.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GodSDK.getInstance().getDebugger().d("FacebookAccount login onSuccess");
                        // The LoginResult itself is not used; getUserInfo reads the now-current
                        // token, and the account listener hears of success only after the profile
                        // request completes.
                        getUserInfo(true);
                    }

                    @Override
                    public void onCancel() {
                    	GodSDK.getInstance().getDebugger().d("FacebookAccount login onCancel");
                    	// A cancel is reported as a failure with sub-status -1, the same code as
                    	// an error, so only the message tells them apart.
                    	onLoginFailed(-1, "FacebookAccount login canel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    	onLoginFailed(-1, "FacebookAccount login failed e="+printExceptionMsg(exception));
                    	GodSDK.getInstance().getDebugger().d("FacebookAccount login onError"  + ":" + printExceptionMsg(exception));
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS);
    }

    /**
     * 获取用户信息
     */
    final void getUserInfo(final Boolean isLogin) {
    	// Sends an asynchronous GET to "/me" with the current token, asking for gender, picture
    	// url and name. isLogin true routes the outcome to the account listener; false routes it
    	// to the special-method listener.
    	GraphRequest request = new GraphRequest(
    			AccessToken.getCurrentAccessToken(),
    			"/me",
    			null,
    			HttpMethod.GET,
    			new GraphRequest.Callback() {
    				@Override
    				public void onCompleted(GraphResponse response) {
    					try {
    						GodSDK.getInstance().getDebugger().d("FacebookAccount getUserInfo response: " + response.getRawResponse());
    						JSONObject jsObject = response.getJSONObject();
    						if (jsObject != null) {
    							// The token is read again on completion; if it has become null in
    							// the meantime, the profile is discarded and a failure is
    							// reported.
    							if (AccessToken.getCurrentAccessToken() != null) {
    								String token = AccessToken.getCurrentAccessToken().getToken();
    								jsObject.put("token", token);
    							} else {
    								GodSDK.getInstance().getDebugger().e("AccessToken.getCurrentAccessToken() is null.");
    								getUserInfoFailed(isLogin, "facebook getUserInfo failed, AccessToken.getCurrentAccessToken() is null.");
    								return;
    							}
    							GodSDK.getInstance().getDebugger().d("FacebookAccount getUserInfo json received.");
    							// The result is cached before it is dispatched, so later
    							// getLoginExtraInfos calls return it without a new request.
    							mLoginInfo = jsObject.toString();
    							if (isLogin) {
    									onLoginSuccess(mLoginInfo);
    								} else {
    									GodSDK.getInstance().getDebugger().d("FacebookAccount mSpecialMethodListener : " + mSpecialMethodListener);
    									Map<String, Object> returnMap = new HashMap<String, Object>();
    									returnMap.put("loginInfo", mLoginInfo);
    									onSpecialMethodSuccessed("facebook callspecial method success.", returnMap);
    								}
    						} else {
    							// No JSON object in the response counts as a failure, and the raw
    							// response is put into the message.
    							getUserInfoFailed(isLogin, "facebook getUserInfo failed. response ="+ response.getRawResponse());
    						}
    					} catch (Exception e) {
    						// Any exception here, including a JSONException from put, goes through
    						// the same failure path with the full stack trace as its message.
    						getUserInfoFailed(isLogin, printExceptionMsg(e));
    					}
    				}
    			});
    	Bundle parameters = new Bundle();
    	parameters.putString("fields", "gender,picture{url},name");
    	request.setParameters(parameters);
    	request.executeAsync();
    }
    /**
     * The login branch clears mLoginInfo through onLoginFailed; the special-method branch leaves
     * the cache as it is.
     */
    final void getUserInfoFailed(boolean isLogin, String errorMsg) {
    	GodSDK.getInstance().getDebugger().e(errorMsg);
    	if (isLogin) {
    		onLoginFailed(-1, errorMsg);
    	} else {
    		onSpecialMethodFailed(errorMsg);
    	}
    }

    /**
     * Does nothing when no listener is set. Main and sub status are both CALL_FAILED, and no
     * extras are attached.
     */
    private void onSpecialMethodFailed(String msg) {
    	if (mSpecialMethodListener != null) {
    		CallbackStatus callbackStatus = CallbackStatus.obtain();
    		callbackStatus.setMainStatus(SpecialMethodStatus.CALL_FAILED);
    		callbackStatus.setSubStatus(SpecialMethodStatus.CALL_FAILED);
    		callbackStatus.setMsg(msg);
    		mSpecialMethodListener.onCallFailed(callbackStatus, null);
    	}
    }

    /**
     * Runs synchronously on the current thread: the caller's thread from getLoginExtraInfos, or
     * the Graph callback's thread from getUserInfo.
     */
    final void onSpecialMethodSuccessed(String msg, Map<String, Object> rtnInfo) {
    	if (mSpecialMethodListener != null) {
    		CallbackStatus callbackStatus = CallbackStatus.obtain();
    		callbackStatus.setMainStatus(SpecialMethodStatus.CALL_SUCCESS);
    		callbackStatus.setSubStatus(SpecialMethodStatus.CALL_SUCCESS);
    		callbackStatus.setMsg(msg);
    		callbackStatus.setExtras(rtnInfo);
    		mSpecialMethodListener.onCallSuccess(callbackStatus, null);
    	}
    }

    /**
     * With a cached value, returns {loginInfo: json} and notifies the listener at once. Otherwise
     * it returns an empty map; if a valid token exists, the result arrives later through the
     * listener. With no cache and no valid token, the listener is never called.
     */
    public Map<String, Object> getLoginExtraInfos(Map<String, Object> loginParams,
                                                  SpecialMethodListener listener) {
    	GodSDK.getInstance().getDebugger().d("FacebookAccount special getLoginExtraInfos called.mLoginInfo = " +
                (TextUtils.isEmpty(mLoginInfo) ? "empty" : "set"));
        Map<String, Object> result = new HashMap<String, Object>();
        mSpecialMethodListener = listener;
        if (TextUtils.isEmpty(mLoginInfo)) {
        	if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
        		getUserInfo(false);
        	}
        } else {
        	result.put("loginInfo", mLoginInfo);
        	onSpecialMethodSuccessed("facebook callspecial method success.", result);
        }
        return result;
    }

    /**
     * Always puts the "loginInfo" key, even when its value is null or empty. A fetch started here
     * reports only to a listener stored by an earlier call, never to the map already returned.
     */
    public Map<String, Object> getLoginExtraInfos(Activity activity) {
    	GodSDK.getInstance().getDebugger().d("FacebookAccount getLoginExtraInfos called.");
    	Map<String, Object> result = new HashMap<String, Object>();
    	if (TextUtils.isEmpty(mLoginInfo)) {
    		if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
    			getUserInfo(false);
    		}
    	}
    	result.put("loginInfo", mLoginInfo);
    	return result;
    }

    /**
     * Returns null when there is no current token, and does not check expiry, unlike isLogined.
     */
    public String getAccessToken(Activity activity) {
    	String token = null;
    	if (AccessToken.getCurrentAccessToken() != null) {
    		token = AccessToken.getCurrentAccessToken().getToken();
    	}
        return token;
    }

    @Override
    public String getLoginTag() {
        return LOGIN_TAG;
    }

    /**
     * The extras map holds a single "loginInfo" entry carrying the cached JSON string.
     */
    public void onLoginSuccess(final String msg) {
    	if (mAccountListener != null) {
    		GodSDK.runOnMainThread(new Runnable() {
    			@Override
    			public void run() {
    				Map<String, String> loginInfo = new HashMap<String, String>();
    				loginInfo.put("loginInfo", msg);
    				CallbackStatus callbackStatus = CallbackStatus.obtain();
    				callbackStatus.setMainStatus(AccountStatus.LOGIN_SUCCESS);
    				callbackStatus.setSubStatus(AccountStatus.LOGIN_SUCCESS);
    				callbackStatus.setMsg("facebook login success.");
    				callbackStatus.setExtras(loginInfo);
    				mAccountListener.onLoginSuccess(callbackStatus, LOGIN_TAG);
    			}
    		});
    	}
    }
    
    public void onLoginFailed(final int sdkErrorCode, final String errMsg) {
    	// The cache is cleared before the listener check, so it is reset even when no listener is
    	// registered.
    	mLoginInfo = "";
    	if (mAccountListener != null) {
    		GodSDK.runOnMainThread(new Runnable() {
    			@Override
    			public void run() {
    				CallbackStatus callbackStatus = CallbackStatus.obtain();
    				callbackStatus.setMainStatus(AccountStatus.LOGIN_FAILED);
    				// The sub status carries the caller's code, which is -1 at every call site in
    				// this class.
    				callbackStatus.setSubStatus(sdkErrorCode);
    				callbackStatus.setMsg("facebook login failed！errorMsg=" + errMsg);
    				mAccountListener.onLoginFailed(callbackStatus, LOGIN_TAG);;
    			}
    		});
    	}
    }

    /**
     * Writes the stack trace of ex, then that of each cause in turn, into one string for log and
     * listener messages.
     */
    public String printExceptionMsg(Throwable ex) {  
        StringWriter sw = new StringWriter();  
        PrintWriter pw = new PrintWriter(sw);  
        ex.printStackTrace(pw);  
        Throwable cause = ex.getCause();  
        while (cause != null) {  
            cause.printStackTrace(pw);  
            cause = cause.getCause();  
        }  
        // Closing flushes the PrintWriter into the StringWriter before toString reads it.
        pw.close();  
        return sw.toString();
    }
    /**
     * 向FacebookAccount增加callbackManager以处理返回activityresult的问题
     */
    public void setCallbackManager(CallbackManager callbackManager){
    	this.callbackManager = callbackManager;
    }

    @Override
    public boolean isLogined(Activity activity) {
    	GodSDK.getInstance().getDebugger().e("FacebookAccount AccessToken.getCurrentAccessToken() :" + AccessToken.getCurrentAccessToken());
    	// Counts as logged in only when a current token exists and has not expired; both checks
    	// are logged at error level.
    	if(AccessToken.getCurrentAccessToken() != null) {
    		GodSDK.getInstance().getDebugger().e("FacebookAccount AccessToken.getCurrentAccessToken().isExpired() :" + AccessToken.getCurrentAccessToken().isExpired());
    		if (AccessToken.getCurrentAccessToken().isExpired()){
    			return false;
    		}else{
    			return true;
    		}
    	}
    	return false;
    }

    @Override
    public String getUserID(Activity activity) {
    	// Returns null without a current token; expiry is not checked.
    	String userId = null;
    	if (AccessToken.getCurrentAccessToken() != null) {
    		userId = AccessToken.getCurrentAccessToken().getUserId();
    	}
        return userId;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return false;
    }

    /**
     * Does nothing and never calls the listener, which matches isSupportSwitchAccount returning
     * false.
     */
    @Override
    public void switchAccount(Activity activity, AccountListener listener) {
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void logout(Activity activity, AccountListener listener) {
		// If logOut throws, the cache is not cleared and the exception is reported as a logout
		// failure with code -1.
		try {
			if (mAccountListener == null) {
				mAccountListener = listener;
			}
			LoginManager.getInstance().logOut();
			mLoginInfo = "";
			onLogoutSuccess();
		} catch (Exception e) {
			String errMsg = printExceptionMsg(e);
			GodSDK.getInstance().getDebugger().e("FacebookAccount logout exception :"+errMsg);
			onLogoutFailed(-1, errMsg);
		}
    }

    /**
     * No floating view is used, so showFloatView and hideFloatView are empty.
     */
    @Override
    public boolean isFloatViewRequired() {
        return false;
    }

    @Override
    public void showFloatView(Activity activity) {
    }

    @Override
    public void hideFloatView(Activity activity) {
    }

    public void onLogoutSuccess() {
    	if(mAccountListener != null) {
    		GodSDK.runOnMainThread(new Runnable() {
    			@Override
    			public void run() {
    				CallbackStatus callbackStatus = CallbackStatus.obtain();
    				callbackStatus.setMainStatus(AccountStatus.LOGOUT_SUCCESS);
    				callbackStatus.setSubStatus(AccountStatus.LOGOUT_SUCCESS);
    				callbackStatus.setMsg("facebook logout success.");
    				mAccountListener.onLogoutSuccess(callbackStatus, LOGIN_TAG);
    			}
    		});
    	}
    }
    /**
     * Mirrors onLoginFailed but leaves mLoginInfo untouched, since logout clears it only on
     * success.
     */
    public void onLogoutFailed(final int sdkErrorCode, final String errMsg) {
    	if (mAccountListener != null) {
    		GodSDK.runOnMainThread(new Runnable() {
    			@Override
    			public void run() {
    				CallbackStatus callbackStatus = CallbackStatus.obtain();
    				callbackStatus.setMainStatus(AccountStatus.LOGOUT_FAILED);
    				callbackStatus.setSubStatus(sdkErrorCode);
    				callbackStatus.setMsg("facebook logout failed！errorMsg=" + errMsg);
    				mAccountListener.onLogoutFailed(callbackStatus, LOGIN_TAG);
    			}
    		});
    	}
    }
}
