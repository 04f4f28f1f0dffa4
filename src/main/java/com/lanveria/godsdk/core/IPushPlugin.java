/*
 * Declares the push calls of the plug-in facade. Each alias and tag call has an isSupport query
 * beside it, so a caller can check before calling, and their outcomes come through the
 * PushListener. These calls name no channel; only isSupportMethod and callSpecialMethod take a
 * className.
 */
package com.lanveria.godsdk.core;

import android.content.Context;

import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.List;
import java.util.Map;

/**
 * Push facade: push switches, aliases and tags of the push plug-in.
 */
public interface IPushPlugin extends IPlugin {
	void setPushListener(PushListener pushListener);
	void turnOnPush(Context context);
	void turnOffPush(Context context);
	boolean isSupportAddAlias();
	void addAlias(Context context, String alias);
	boolean isSupportRemoveAlias();
	void removeAlias(Context context, String alias);
	boolean isSupportSetTags();
	void setTags(Context context, List<String> tags);
	boolean isSupportRemoveTags();
	void removeTags(Context context, List<String> tags);
	String getRegistrationId(Context context);
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String className, String methodName);
	Object callSpecialMethod(String methodName, Map param, SpecialMethodListener listener);
	Object callSpecialMethod(String className, String methodName, Map param, SpecialMethodListener listener);
	String getPushName();
}
