/*
 * Declares the invitation calls of the plug-in facade. invite, with or without a named channel,
 * takes its parameters as one string and reports through the InviteListener.
 * getSupportingInviteChannels and getDefaultInviteChannel list the channels and the default one.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.InviteListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;
import java.util.Set;

/**
 * Invite facade: invitations routed by invite channel.
 */
public interface IInvitePlugin extends IPlugin {
	void invite(Activity activity, String params, String InviteChannel);
	void invite(Activity activity, String params);
	void setInviteListener(InviteListener listener);
	Set<String> getSupportingInviteChannels();
	String getDefaultInviteChannel();
	boolean isSupportMethod(String methodName);
	boolean isSupportMethod(String inviteChannel, String methodName);
	Object callSpecialMethod(String methodName, Map args, SpecialMethodListener listener);
	Object callSpecialMethod(String InviteChannel, String methodName, Map args, SpecialMethodListener listener);
}
