/*
 * Receives the callback intent that the WX SDK sends back to the app. onCreate hands the launching
 * intent to the shared IWXAPI from WXShare, which calls onReq or onResp on this activity. onResp
 * turns the result code into a share result for Lua and then closes the activity.
 */
package com.lanveria.lordland.twmttj.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanveria.made.LuaEvent;
import com.lanveria.wx.WXShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// When WXShare has no API, the intent is not handled and no callback arrives; finish is
		// only called from onResp.
		api = WXShare.instance().getWxapi();
		if (api != null) {
			api.handleIntent(getIntent(), this);
		}
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Success reports 1. A user cancel or denied authorisation both report -1. Any other code
		// reports nothing to Lua but still reaches finish below.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				LuaEvent.onShareResult(1);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				LuaEvent.onShareResult(-1);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				LuaEvent.onShareResult(-1);
				break;
			default:
				break;
		}
		this.finish();
			
	}
}
