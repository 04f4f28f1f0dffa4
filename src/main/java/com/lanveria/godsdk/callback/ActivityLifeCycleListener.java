/*
 * Lifecycle hooks that a plug-in implements to follow the host activity, each given that activity.
 * onActivityResult and onNewIntent carry the same arguments as the Activity methods of those
 * names.
 */
package com.lanveria.godsdk.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * A plug-in's share of the host activity's lifecycle, relayed by ActivityAgent.
 */
public interface ActivityLifeCycleListener {
	void onCreate(Activity activity);
	void onStart(Activity activity);
	void onRestart(Activity activity);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onStop(Activity activity);
	void onDestroy(Activity activity);
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	void onNewIntent(Activity activity, Intent intent);
}
