/*
 * Parses the request, then on a new thread checks whether the image file is already saved, and
 * downloads and saves it if not. It hands the outcome back to the Lua thread, where the event's
 * keys are set before the event is answered. One instance serves one event name.
 */
package com.lanveria.entity.images;

import android.graphics.Bitmap;

import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.php.PHPPost;
import com.lanveria.made.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one image {"imgUrl","imgName"} into the engine's image directory and answers the Lua
 * event: <event>_result is "<imgName>.png" on success, CallResult 1 on failure. The url and
 * name are also left under the event's ImageUrl and ImageName keys.
 */
public class DownLoadImage {
	private final String mEvent;

	public DownLoadImage(String event) {
		mEvent = event;
	}

	public void doDownLoadPic(String json) {
		final String url;
		final String name;
		try {
			JSONObject mo = new JSONObject(json);
			url = mo.getString("imgUrl");
			name = mo.getString("imgName");
		} catch (JSONException e) {
			e.printStackTrace();
			// Bad JSON or a missing key returns here, and the Lua event gets no reply.
			return;
		}
		new Thread() {
			public void run() {
				String path = AppActivity.mActivity.getImagePath();
				// An image already on disk counts as success without a download, so a changed
				// picture under the same name is not fetched again.
				boolean saved = SDTools.isExist(AppActivity.mActivity, path, name);
				if (!saved) {
					Bitmap bmp = PHPPost.loadPic(url);
					saved = bmp != null && SDTools.saveBitmap(AppActivity.mActivity, path, name, bmp);
				}
				final boolean ok = saved;
				// The outcome is posted to the Lua thread, so the dictionary writes and the event
				// call happen there, in that order.
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					public void run() {
						// The keys are set before the event fires, so the Lua handler can read
						// them.
						AppActivity.dict_set_string(mEvent, HandMachine.kImageUrl, url);
						AppActivity.dict_set_string(mEvent, HandMachine.kImageName, name);
						if (ok) {
							HandMachine.getHandMachine().luaCallEvent(mEvent, name + ".png");
						} else {
							HandMachine.getHandMachine().luaCallEventFail(mEvent, null);
						}
					}
				});
			}
		}.start();
	}
}
