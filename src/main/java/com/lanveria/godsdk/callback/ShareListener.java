/*
 * Share outcome callbacks for completion, cancellation or error, each with the channel and an
 * action number that tells which call finished.
 */
package com.lanveria.godsdk.callback;

/**
 * Result of a share call (action: one of the share actions, e.g. 9 share, 2 friend list).
 */
public interface ShareListener {
	void onComplete(CallbackStatus status, String shareChannel, int action);
	void onCancel(CallbackStatus status, String shareChannel, int action);
	void onError(CallbackStatus status, String shareChannel, int action);
}
