/*
 * Connects the SDK's share plugin protocol to the Facebook SDK. share turns a JSON config into
 * link, photo or video content and shows it in a ShareDialog. listFriend sends an asynchronous
 * Graph request for "/me/invitable_friends". Both report their outcomes through onComplete,
 * onFailed and onCanceled, which post a CallbackStatus to the stored listener on the main thread.
 * That listener is shared state: the latest non-null listener gets every later result. The dialog
 * callback is registered with whatever manager setCallbackManager last stored. authorize and
 * followFriend do nothing, and getUserInfo returns null.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.ShareStatus;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.protocol.SharePluginProtocol;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享Facebook.
 */
public class FacebookShare implements SharePluginProtocol {
	/**
	 * Channel name passed with every listener callback.
	 */
	private static final String CHANNEL = "facebook";
	/**
	 * Values of the "shareType" config key. Any other value leaves shareContent null when the
	 * dialog is shown.
	 */
	private static final int T_LINK = 0;
	private static final int T_PHOTOS = 1;
	private static final int T_VIDEOS = 2;
	private CallbackManager mCallbackManager;
	ShareListener mShareListener;
	/**
	 * Built once in the constructor and registered with every dialog this instance shows. It maps
	 * each Facebook outcome to an ACTION_SHARE report.
	 */
	private FacebookCallback mFacebookCallback;
	public FacebookShare(){
		mFacebookCallback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				GodSDK.getInstance().getDebugger().d("FacebookShare onSuccess result =" + result.toString());
				onComplete(GodSDKShare.ACTION_SHARE, "facebook share success. response=" + result.toString());
			}
			
			@Override
			public void onCancel() {
				GodSDK.getInstance().getDebugger().d("FacebookShare onCancel.");
				onCanceled(GodSDKShare.ACTION_SHARE, "facebook share cancel");
			}
			
			@Override
			public void onError(FacebookException error) {
				GodSDK.getInstance().getDebugger().d("FacebookShare onError error =" + error.toString());
				// The message carries the full stack trace text from printExceptionMsg, not just
				// the exception's message.
				onFailed(GodSDKShare.ACTION_SHARE, "facebook share failed. errorMessage=" + printExceptionMsg(error));
			}
		};
	}
	public String getShareChannel() {
		return CHANNEL;
	}

	public void share(Activity activity, String configInfo, ShareListener l) {
		// Each non-null listener passed to share or listFriend replaces the last one, so the
		// outcome reaches the current caller.
		if(null != l){
			mShareListener = l;
		}
		try {
			JSONObject json = new JSONObject(configInfo);
			// A missing or non-numeric shareType throws JSONException. The catch at the end
			// handles it by printing the trace only, so the listener is not called.
			int type = json.getInt("shareType");
			ShareContent shareContent = null;

			// With a null fallback, optString returns null for an absent key, so absent optional
			// fields are passed to the builders as null.
			String pUrl = json.optString("imgUrl", null);
			String pDescriptionNew = json.optString("contentDesc", null);
			String pPlaceId = json.optString("placeId", null);
			String pRef = json.optString("ref", null);
			String pQuote = json.optString("title", null);
			String contentUrl = json.optString("contentUrl", null);

			switch (type) {
			case T_LINK:
				ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
						.setContentDescription(pDescriptionNew)
						.setContentTitle(pQuote)
						.setPlaceId(pPlaceId)
						.setRef(pRef)
						.setContentUrl(Uri.parse(contentUrl));
				// The image is attached only when imgUrl is present and non-empty. For example, ""
				// or an absent key skips it.
				if(!TextUtils.isEmpty(pUrl)){
					builder.setImageUrl(Uri.parse(pUrl));
				}
				shareContent = builder.build();
				break;
			case T_PHOTOS:
				// Unlike the fields above, caption falls back to an empty string, and
				// userGenerated falls back to false.
				String caption = json.optString("caption");
				boolean userGenerated = json.optBoolean("userGenerated", false);
				SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(Uri.parse(pUrl))
						.setCaption(caption)
						.setUserGenerated(userGenerated).build();
				shareContent = new SharePhotoContent.Builder()
						.addPhoto(sharePhoto).build();
				break;
			case T_VIDEOS:
				// get throws JSONException when videoUrl is absent, and the cast requires the
				// value to be a string. The URI is set as a local URL.
				String videoUrl = (String) json.get("videoUrl");
				ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(Uri.parse(videoUrl)).build();
				shareContent = new ShareVideoContent.Builder().setVideo(shareVideo).build();
				break;
			}
			// A fresh dialog is built on each call, with the shared callback registered before
			// show.
			ShareDialog shareDialog = new ShareDialog(activity);
			shareDialog.registerCallback(mCallbackManager, mFacebookCallback);
			shareDialog.show(shareContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setCallbackManager(CallbackManager cm){
		mCallbackManager = cm;
	}

	@Override
	public void authorize(Activity activity, String params,
			ShareListener listener) {
	}

	@Override
	public Map<String, Object> getUserInfo(Activity activity,
			String params, ShareListener listener) {
		return null;
	}

	@Override
	public void followFriend(Activity activity, String params,
			ShareListener listener) {
	}

	@Override
	public void listFriend(Activity activity, String params,
			ShareListener listener) {
		try {
			if(null != listener){
				mShareListener = listener;
			}
			// The request uses the currently stored access token. The callback runs later, when
			// the response arrives.
			GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					GodSDK.getInstance().getDebugger().d("FacebookShare listFriend response=" + response.toString());
					FacebookRequestError error = response.getError();
					// On success, the whole response JSON object is passed on as text. When an
					// error is present, its string form is reported instead.
					if(null == error){
						String resultData = response.getJSONObject().toString();
						onComplete(GodSDKShare.ACTION_GETTING_FRIEND_LIST, resultData);
					} else {
						onFailed(GodSDKShare.ACTION_GETTING_FRIEND_LIST, "facebook listFriend failed. errorMessage=" + error.toString());
					}
				}
			});
			request.executeAsync();
		} catch (Exception exception) {
			String strException = printExceptionMsg(exception);
			GodSDK.getInstance().getDebugger().e("FacebookShare listFriend Exception=" + strException);
			onFailed(GodSDKShare.ACTION_GETTING_FRIEND_LIST, "facebook listFriend failed. Exception=" + strException);
		}
	}
	
	/**
     * 分享失败.
     * 
     * @param action
     *            动作类型.
     * @param errorMsg
     *            错误信息.
     */
    final void onFailed(final int action, final String errorMsg) {
        // Without a listener the result is dropped. Otherwise the report is built and delivered on
        // the main thread.
        if (mShareListener != null) {
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                	// Main and sub status get the same code. The same holds in onComplete and
                	// onCanceled.
                	CallbackStatus callback = CallbackStatus.obtain();
            		callback.setMainStatus(ShareStatus.RESULT_CODE_fail);
            		callback.setSubStatus(ShareStatus.RESULT_CODE_fail);
            		callback.setMsg(errorMsg);
                    mShareListener.onError(callback,
                    		CHANNEL, action);
                }
            });
        }
    }
    
    /**
     * 分享成功.
     * 
     * @param action
     *            动作类型.
     * @param responseInfo
     *            分享返回信息.
     */
    final void onComplete(final int action, final String responseInfo) {
        if (mShareListener != null) {
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                	CallbackStatus callback = CallbackStatus.obtain();
            		callback.setMainStatus(ShareStatus.RESULT_CODE_success);
            		callback.setSubStatus(ShareStatus.RESULT_CODE_success);
            		callback.setMsg(responseInfo);
                    mShareListener.onComplete(callback,
                    		CHANNEL, action);
                }
            });
        }
    }
    
    /**
     * 分享取消.
     * 
     * @param action
     *            动作类型.
     * @param errorMsg
     *            错误信息.
     */
    final void onCanceled(final int action, final String errorMsg) {
        if (mShareListener != null) {
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                	CallbackStatus callback = CallbackStatus.obtain();
            		callback.setMainStatus(ShareStatus.RESULT_CODE_cancel);
            		callback.setSubStatus(ShareStatus.RESULT_CODE_cancel);
            		callback.setMsg(errorMsg);
                    mShareListener.onCancel(callback,
                    		CHANNEL, action);
                }
            });
        }
    }
    
    /**
     * 打印exception错误信息.
     * 
     * @param exception Throwable
     * @return String
     */
    public String printExceptionMsg(Throwable exception) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        // Walks the cause chain, printing each cause after the top exception until getCause
        // returns null.
        Throwable cause = exception.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        // Closing the PrintWriter flushes its output into the StringWriter before the text is
        // read.
        pw.close();
        return sw.toString();
    }
}
