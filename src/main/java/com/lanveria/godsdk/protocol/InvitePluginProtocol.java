/*
 * Declares a single invite call that takes a params string and reports through an InviteListener.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.InviteListener;

/**
 * The invite side of a plug-in (PluginType.INVITE), found by its invite channel.
 */
public interface InvitePluginProtocol {
	String getInviteChannel();

	void invite(Activity activity, String params, InviteListener listener);
}
