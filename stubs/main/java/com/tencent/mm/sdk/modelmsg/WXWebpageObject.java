package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (libammsdk, package com.tencent.mm.sdk, which no registry serves), a social service not
 * rebuilt here.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
