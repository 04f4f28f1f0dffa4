package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (libammsdk, package com.tencent.mm.sdk, which no registry serves), a social service not
 * rebuilt here. WeChat is not installed unless a test says so; then it answers each request by starting the
 * app's wxapi.WXEntryActivity, whose handleIntent hands the answer to onResp.
 */
public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static Integer sAnswer;
    private static BaseReq sLastReq;

    /** Stand-in only, for tests: WeChat is installed and answers every request with this errCode; null: not installed. */
    public static void setInstalledWXApp(Integer answerErrCode) {
        sAnswer = answerErrCode;
    }

    /** Stand-in only, for tests: the last request that WeChat was sent. */
    public static BaseReq lastRequest() {
        return sLastReq;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return sAnswer != null;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return sAnswer != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (sAnswer == null) {
                    return false;
                }
                sLastReq = req;
                String pkg = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
                // WeChat is never reached: the app's WXEntryActivity starts at once with the set
                // errCode, where WeChat answers only after the user acts.
                context.startActivity(intent.putExtra(EXTRA_ERR_CODE, sAnswer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                // A plain BaseResp with only errCode, where WeChat's answer is typed and echoes
                // the request's transaction.
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
