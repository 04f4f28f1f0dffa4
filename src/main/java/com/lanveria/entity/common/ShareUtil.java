/*
 * Captures a rectangle of the GL surface, saves it as <ev>.jpg under the activity's image path,
 * puts the saved path into args under "feedUrl" and sends ev with args through
 * LuaEvent.sendMessage. When external storage is not writable, it shows a notice dialog on the UI
 * thread instead.
 */
package com.lanveria.entity.common;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;
import com.lanveria.made.LuaEvent;
import com.lanveria.made.Utility;
import com.lanveria.util.BaseDialog;
import com.lanveria.util.ScreenShot;

public class ShareUtil {


	public static void creatShareBmp(final String ev, final Bundle args, int startX,
			int startY, int width, int height) {

		if (SDTools.isExternalStorageWriteable()) {
			// Game coordinates are scaled by mViewScale and shifted by the view's left/top offset,
			// with (int) truncation: startX 10, scale 1.5 and mViewLeft 20 give 35, while width
			// and height are only scaled.
			Bitmap bitmap = ScreenShot.createBitmapFromGLSurface((int) (startX * Utility.mViewScale)
					+ Utility.mViewLeft, (int) (startY * Utility.mViewScale)
					+ Utility.mViewTop, (int) (width * Utility.mViewScale), (int) (height * Utility.mViewScale));
			if (bitmap != null) {
				String fileName = ev + ".jpg";
				String path = ScreenShot.saveBitmap(bitmap, AppActivity.mActivity
						.getImagePath(), fileName);
				bitmap.recycle();
				// Nothing is sent if the capture or the save returns null.
				if (path != null) {
					args.putString("feedUrl", path);
					LuaEvent.sendMessage(ev, args);
				}
			}
		} else {
			LuaEvent.runOnUIThread(true, new Runnable() {
				@Override
				public void run() {
					BaseDialog.showDialog(AppGame.mActivity,
							UtilTool.getMsg(AppGame.GetString("noticeTitle")),
							UtilTool.getMsg(AppGame
									.GetString("no_sdcard")));
				}
			});
		}
	}

}
