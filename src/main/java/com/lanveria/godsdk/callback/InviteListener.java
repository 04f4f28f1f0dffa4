/*
 * Invitation outcome callbacks for completion, cancellation or error, each with the channel used.
 */
package com.lanveria.godsdk.callback;

/**
 * Result of an invitation.
 */
public interface InviteListener {
	void onComplete(CallbackStatus status, String inviteChannel);
	void onCancel(CallbackStatus status, String inviteChannel);
	void onError(CallbackStatus status, String inviteChannel);
}
