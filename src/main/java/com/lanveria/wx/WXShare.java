/*
 * Shares content to WeChat chats or the timeline through the WeChat SDK, and reports to the Lua
 * side whether the client is available. init links two HandMachine events to sendWeixin and
 * checkWxAvailable, which take JSON strings; shareToWeixin and shareToWeixinTimeline take a
 * Bundle. Every share path first calls isWxAvailable, which creates the single static IWXAPI on
 * first use, so wxApi is set before any request is sent. If the client is missing or lacks API
 * support, a toast is shown and nothing is sent.
 */
package com.lanveria.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享
 * 
 */
public class WXShare {
    /**
     * Static, so it is shared by all instances. regToWx creates it once; later calls keep it, even
     * when they pass a different app ID.
     */
    private static IWXAPI wxApi;

    /**
     * Created by instance() on its first call and returned by every later call.
     */
    private static WXShare mInstance = null;

    /**
     * Width and height in pixels of every thumbnail; source images are scaled to 100 x 100
     * whatever their aspect ratio.
     */
    private static final int THUMB_SIZE = 100;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Builds a request transaction ID from the type prefix and the current time in milliseconds.
     * For example, "img" at 12345 ms gives "img12345"; a null type gives the time alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
    
    /**
     * Gives the same result as buildTransaction but is static; it is used for the "game_ddz"
     * requests.
     */
    private static final String generateTransaction(String extra) {
        if (extra == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return extra + System.currentTimeMillis();
    }

    public static WXShare instance() {
        if (mInstance == null) {
            mInstance = new WXShare();
        }
        return mInstance;
    }

    /**
     * 判断微信是否已安装并支持API
     */
    public static boolean isWxAvailable(String appID) {
        // Registration comes first so that wxApi is non-null for the two checks that follow.
        regToWx(appID);
        return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
    }

    public static  void regToWx(String appID) {
        if (wxApi == null) {
        	// Dereferences AppGame.mActivity, so that activity must be set before the first
        	// registration. The API is built on the application context.
        	wxApi = WXAPIFactory.createWXAPI(AppGame.mActivity.getApplication(), appID);
            wxApi.registerApp(appID);
        }
    }
    
    public void checkWxAvailable(String str) {
        try {
            // Expects JSON with an "appid" key. Malformed input or a missing key is swallowed, and
            // no Lua event is raised.
            JSONObject json = new JSONObject(str);
            final boolean available = isWxAvailable(json.getString("appid"));
            // On the Lua thread, the result is written to the shared dict as "1" or "0" before the
            // Lua handler is called, so the handler can read it.
            AppActivity.mActivity.runOnLuaThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.dict_set_string("isWxAvailable", "Available", available ? "1" : "0");
                    AppActivity.call_lua("NativeEvent.isWxAvailable");
                    System.out.println("Call NativeEvent.isWxAvailable");
                }
            });
        } catch (JSONException e) {
        }
    }
    
    public IWXAPI getWxapi() {
        return wxApi;
    }
    
    /**
     * Must run before the HandMachine events fire; each event's argument is cast to a JSON string.
     */
    public void init() {
        HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_WX_SHARE, new HandMachine.EventFunc() {
            @Override
            public void run(Object arg) {
                sendWeixin((String) arg);
            }
        });
        
        //判断是否安装了微信客户端
        HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_WX_AVAILABLE, new HandMachine.EventFunc() {
            @Override
            public void run(Object arg) {
                checkWxAvailable((String) arg);
            }
        });
    }
    
    public void sendWeixin(String str) {
        try {
            // "appid", "message" and "url" must all be present. getString throws on a missing key,
            // which is caught below, so nothing is sent.
            JSONObject json = new JSONObject(str);
            String appid = json.getString("appid");
            String message = json.getString("message");
            String url = json.getString("url");

            if (!isWxAvailable(appid)) {
                Toast.makeText(AppGame.mActivity, UtilTool.getMsg(AppGame.GetString("no_support_wx")), Toast.LENGTH_LONG).show();
            } else {
                // 初始化一个WXWebpageObject对象  
                WXWebpageObject webpage = new WXWebpageObject();
                // A null or empty url falls back to the fixed default link.
                if (url != null && !"".equals(url)) {
                    webpage.webpageUrl = url;
                } else {
                    webpage.webpageUrl = "http://m.share.example/click.php?c=1&l=1&a=11";                
                }
                
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象  
                WXMediaMessage msg = new WXMediaMessage(webpage);  
                msg.title = UtilTool.getMsg(AppGame.GetString("wx_shareTx"));  
                msg.description = message;  
          
                // 设置缩略图
                Bitmap thumb = ((BitmapDrawable)AppGame.mActivity.getApplication().getApplicationContext().getResources().getDrawable(
                        AppGame.GetDrawable("icon"))).getBitmap();
                // The thumbnail is the app's "icon" drawable, which the cast above requires to be
                // a BitmapDrawable.
                msg.setThumbImage(thumb);
          
                SendMessageToWX.Req req = new SendMessageToWX.Req();  
                req.transaction = generateTransaction("game_ddz");   
                req.message = msg; 
                // WXSceneSession sends to a chat rather than the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        } catch (JSONException e) {
          e.printStackTrace();
        }
    }
    
    public void shareToWeixin(Bundle bundle) {
        // Type 0 shares the image at "imgPath"; type 1 shares a web page with that image as its
        // thumbnail. Any other type sends nothing.
        int type = bundle.getInt("type");
        String appid = bundle.getString("appid");

        if (!isWxAvailable(appid)) {
            Toast.makeText(AppGame.mActivity, UtilTool.getMsg(AppGame.GetString("no_support_wx")), Toast.LENGTH_LONG).show();
        } else {
            String text = bundle.getString("text");
            WXMediaMessage msg = new WXMediaMessage();
            switch (type) { 
            case 0: {
                String filePath = bundle.getString("imgPath");
                Bitmap bmp = BitmapFactory.decodeFile(filePath);
                // If the file is missing or cannot be decoded, nothing is sent and no message is
                // shown.
                if (bmp != null) {
                    WXImageObject imgObj = new WXImageObject(bmp);
                    msg.mediaObject = imgObj;

                    // The thumbnail is scaled before the source bitmap is recycled; bmp must not
                    // be used after the recycle. A 100 x 100 bmp is its own thumbnail and stays.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(AppGame.mActivity.getApplication(), appid);
                    }
                    // The result of sendReq is only logged; callers get no success value.
                    boolean r = wxApi.sendReq(req);
                    Log.d("Alex", "Alex: ret = " + r);
                }
                break;
            }
            case 1: {
                String webpageUrl = bundle.getString("webpageUrl");
                WXWebpageObject wxWebpage = new WXWebpageObject();
                wxWebpage.webpageUrl = webpageUrl;

                WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpage);
                wxMediaMessage.title = UtilTool.getMsg(AppGame.GetString("wx_shareTx"));
                // Here the "text" value becomes the description under the fixed title, while the
                // timeline share uses it as the title.
                wxMediaMessage.description = text;

                String imgPath = bundle.getString("imgPath");
                Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                if (bmp != null) {
                    wxMediaMessage.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = generateTransaction("game_ddz");
                    req.message = wxMediaMessage;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    boolean r = wxApi.sendReq(req);
                    Log.d("Alex", "Alex: ret = " + r);
                }
                break;
            }
            default:
                break;
            }
        }
    }
    
    public void shareToWeixinTimeline(Bundle bundle) {
        int type = bundle.getInt("type");
        String appid = bundle.getString("appid");

        if (!isWxAvailable(appid)) {
            Toast.makeText(AppGame.mActivity, UtilTool.getMsg(AppGame.GetString("no_support_wx")), Toast.LENGTH_LONG).show();
        } else {
            // Only type 0, a web page with an image thumbnail, is handled; any other type sends
            // nothing.
            switch (type) {
                case 0:
                    String text = bundle.getString("text");
                    String webpageUrl = bundle.getString("webpageUrl");
                    System.out.println("shareToWeixinTimeline text = " + text);
                    String imgPath = bundle.getString("imgPath");
                    System.out.println("shareToWeixinTimeline imgPath = " + imgPath);
                    WXWebpageObject wxWebpage = new WXWebpageObject();
                    wxWebpage.webpageUrl = webpageUrl;
                    WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpage);
                    wxMediaMessage.title = text;
                    Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                    // If the image at "imgPath" is missing or cannot be decoded, no request is
                    // sent.
                    if (bmp != null) {
                        wxMediaMessage.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = wxMediaMessage;
                        // WXSceneTimeline posts to the user's timeline instead of a chat.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(AppGame.mActivity.getApplication(), appid);
                        }
                        wxApi.sendReq(req);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
