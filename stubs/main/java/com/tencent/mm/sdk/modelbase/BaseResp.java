package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (libammsdk, package com.tencent.mm.sdk, which no registry serves), a social service not
 * rebuilt here. WeChat's answer to a request.
 */
public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
