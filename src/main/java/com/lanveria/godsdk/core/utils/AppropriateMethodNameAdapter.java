/*
 * Maps a generic method name plus a login channel tag to the method name that channel's plugin
 * uses. The table is a static HashMap filled once when the class loads. getSuitableMethod only
 * reads it, building the key as the name, an underscore and the tag. Some channels are listed with
 * an empty name, which callers receive as is, while tags not listed at all give null.
 */
package com.lanveria.godsdk.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p><strong>﹝下发方法适配﹞</strong></p>
 *
 */
public class AppropriateMethodNameAdapter {
	/**
	 * Public and mutable: any code can add or replace entries, and getSuitableMethod sees those
	 * changes because it reads this map directly.
	 */
	public static Map<String,String> methodDictionary; 
	static {
		methodDictionary=new HashMap<String,String>();
		// Runs when the class is initialised, before any of its static methods can be called, so
		// the table is full on first use.
		init();
	}

	/**
	 * Calling init again puts the same keys, and HashMap.put overwrites, so the table gains no
	 * duplicates but any entries changed since are restored.
	 */
	public static void init() {
		
		// oppo
		methodDictionary.put("getAccessToken_oppo", "doGetAccessToken");
		// huawei
		methodDictionary.put("getAccessToken_huawei", "");
		// 安智
		methodDictionary.put("getAccessToken_anzhi", "doObtainAnZhiSessionKey");
		methodDictionary.put("getAccessToken_heyouxi", "");
		// 搜狗
		methodDictionary.put("getAccessToken_sogou", "doObtainSessionKey");
		// 联想
		methodDictionary.put("getAccessToken_lenovo", "getLenovoAccessToken");
		// 飞信
		methodDictionary.put("getAccessToken_fetion", "");
		// 360
		methodDictionary.put("getAccessToken_360", "doObtainAccessToken");
		// 移动MM
		methodDictionary.put("getAccessToken_yidongmm", "doObtainAccessToken");
		// 酷狗
		methodDictionary.put("getAccessToken_kugou", "");
		// 小米
		methodDictionary.put("getAccessToken_xiaomi", "");
		// 掌阅
		methodDictionary.put("getAccessToken_zhangyue", "doObtainAccessToken");
		// 微信
		methodDictionary.put("getAccessToken_Weixin", "");
		// 头条
		methodDictionary.put("getAccessToken_toutiao", "doObtainAccessToken");
		
		
		// oppo
		methodDictionary.put("getLoginExtraInfos_oppo", "getLoginExtraInfos");
		// huawei
		methodDictionary.put("getLoginExtraInfos_huawei", "getLoginExtraInfos");
		// 安智
		methodDictionary.put("getLoginExtraInfos_anzhi", "getAnZhiLoginExtraInfos");
		methodDictionary.put("getLoginExtraInfos_heyouxi", "");
		// 搜狗
		methodDictionary.put("getLoginExtraInfos_sogou", "getLoginExtraInfos");
		// 联想
		methodDictionary.put("getLoginExtraInfos_lenovo", "getLoginExtraInfos");
		// 飞信
		methodDictionary.put("getLoginExtraInfos_fetion", "");
		// 360
		methodDictionary.put("getLoginExtraInfos_360", "getLoginExtraInfos");
		// 移动MM
		methodDictionary.put("getLoginExtraInfos_yidongmm", "doObtainUserInfo");
		// 酷狗
		methodDictionary.put("getLoginExtraInfos_kugou", "");
		// 小米
		methodDictionary.put("getLoginExtraInfos_xiaomi", "getLoginExtraInfos");
		// 掌阅
		methodDictionary.put("getLoginExtraInfos_zhangyue", "");
		// 微信
		methodDictionary.put("getLoginExtraInfos_Weixin", "getLoginExtraInfos");
		// 头条
		methodDictionary.put("getLoginExtraInfos_toutiao", "");
		
	}
	
	/**
	 * 根据登陆标识和方法名下发适合的方法名
	 * 
	 * @param origMethodName
	 * @param loginTag
	 * @return
	 */
	public static String getSuitableMethod(String origMethodName,String loginTag){
		// Example: (getAccessToken, oppo) builds getAccessToken_oppo and returns doGetAccessToken.
		// Keys are case-sensitive, so the tag Weixin matches but weixin returns null. A null tag
		// becomes the text null in the key and also returns null.
		return methodDictionary.get(origMethodName+"_"+loginTag);
	}
}
