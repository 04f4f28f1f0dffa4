package com.lanveria.godsdk.core;

/***
 * 插件类型.
 */
public enum PluginType {

	/*** GodSDK本身</br> */
	SDK(0),
	/*** 账号</br> */
	ACCOUNT(0x01),
	/*** 支付</br> */
	IAP(0x02),
	/*** 推送</br> */
	PUSH(0x04),
	/*** 数据统计</br> */
	ANALYTICS(0x08),
	/*** 广告</br> */
	ADVERTISEMENT(0x10),
	/*** 活动中心</br> */
	ACTIVITYCENTER(0x20),
	/*** 分享</br> */
	SHARE(0x40),
	/*** 邀请</br> */
	INVITE(0x80);

	/**
	 * Each type is one distinct bit except SDK at 0, so one value can combine several, e.g. 0x41
	 * is ACCOUNT plus SHARE.
	 */
	private int mType;

	private PluginType(int type) {
		mType = type;
	}

	/*** 获取插件的类型</br> */
	public int getType() {
		return mType;
	}

	/** 获取插件类型的字符串 */
	public String getTypeString() {
		return toString();
	}

}
