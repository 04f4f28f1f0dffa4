package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (libammsdk, package com.tencent.mm.sdk, which no registry serves), a social service not
 * rebuilt here. A request to WeChat.
 */
public abstract class BaseReq {
    public String transaction;
}
