/*
 * Declares push control for a plug-in: turning push on and off, alias and tag handling, and
 * reading the registration id. Each alias or tag operation has an isSupport query beside it, and
 * the outcome of each arrives through a PushListener.
 */
package com.lanveria.godsdk.protocol;

import android.content.Context;

import com.lanveria.godsdk.callback.PushListener;

import java.util.List;

/**
 * The push side of a plug-in (PluginType.PUSH); GodSDKPush uses the first one configured.
 */
public interface PushPluginProtocol {
	String getPushName();

	void turnOnPush(Context context);

	void turnOffPush(Context context);

	boolean isSupportAddAlias();

	void addAlias(Context context, String alias, PushListener listener);

	boolean isSupportRemoveAlias();

	void removeAlias(Context context, String alias, PushListener listener);

	boolean isSupportSetTags();

	void setTags(Context context, List<String> tags, PushListener listener);

	boolean isSupportRemovetTags();

	void removeTags(Context context, List<String> tags, PushListener listener);

	/**
	 * Synchronous: the id is returned directly, with no listener.
	 */
	String getRegistrationId(Context context);
}
