/*
 * Handles push broadcasts for this app's own package. Raw payloads are only logged, while a new
 * registration id is passed through GeTuiHelper into memory, to the Lua thread and into
 * preferences.
 */
package com.lanveria.entity.godsdk.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.made.AppActivity;

public class GeTuiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName;
		try {
			packageName = context.getPackageName();
			GodSDK.getInstance().getDebugger()
					.i("godsdkHelper packageName" + packageName);

			// Work goes on only when AppActivity.mActivity has this same package; a null activity
			// or missing extras throws and ends in the catch below.
			if (packageName.equals(AppActivity.mActivity
					.getPackageName())) {
				String broadcastAction = intent.getAction();
				GodSDK.getInstance().getDebugger()
						.i("----->godsdkHelper onReceive: broadcastAction=" + broadcastAction);

				Bundle bundle = intent.getExtras();
				if ("com.lanveria.godsdk.action.GodSDKPush.RECEIVE_RAW_DATA"
						.equals(broadcastAction)) {
					String rawData = bundle.getString("rawData");
					GodSDK.getInstance().getDebugger()
							.i("----->godsdkHelper onReceive: rawData=" + rawData);
				} else if ("com.lanveria.godsdk.action.GodSDKPush.RECEIVE_REGISTRATION_ID"
						.equals(broadcastAction)) {
					String clientId = bundle.getString("registrationId");
					GodSDK.getInstance().getDebugger()
					.i("----->godsdkHelper onReceive: clientId=" + clientId);

					// The in-memory id is set before it is persisted. Each of these helpers
					// ignores a null or empty id.
					GeTuiHelper.setCurrentClientId(clientId);
					GeTuiHelper.getGetuiClientIdForLua(clientId);
					GeTuiHelper.saveLastClientId(context, clientId);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
