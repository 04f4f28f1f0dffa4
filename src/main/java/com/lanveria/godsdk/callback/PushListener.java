/*
 * Push callbacks that pair success and failure for four calls: adding an alias, removing an alias,
 * setting tags and removing tags. pushName identifies the plug-in that reports.
 */
package com.lanveria.godsdk.callback;

/**
 * Results of the push alias and tag calls.
 */
public interface PushListener {
	void onAddAliasSuccess(CallbackStatus status, String pushName);
	void onAddAliasFailed(CallbackStatus status, String pushName);
	void onRemoveAliasSuccess(CallbackStatus status, String pushName);
	void onRemoveAliasFailed(CallbackStatus status, String pushName);
	void onSetTagsSuccess(CallbackStatus status, String pushName);
	void onSetTagsFailed(CallbackStatus status, String pushName);
	void onRemoveTagsSuccess(CallbackStatus status, String pushName);
	void onRemoveTagsFailed(CallbackStatus status, String pushName);
}
