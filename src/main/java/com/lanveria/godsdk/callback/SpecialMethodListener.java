/*
 * Success and failure callbacks for a special method call, each passing back a raw, untyped result
 * Map.
 */
package com.lanveria.godsdk.callback;

import java.util.Map;

/**
 * Result of a plug-in's special method, one that no protocol declares.
 */
public interface SpecialMethodListener {
	void onCallSuccess(CallbackStatus status, Map result);
	void onCallFailed(CallbackStatus status, Map result);
}
