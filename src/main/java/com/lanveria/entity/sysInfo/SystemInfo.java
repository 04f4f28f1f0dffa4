/*
 * Finds or creates a private folder for update packages, caches its path, and writes that path
 * into named string tables through AppActivity. The same tables also receive the game's version
 * values. It can also open an update URL in another app and then close the current activity.
 */
package com.lanveria.entity.sysInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;

import java.io.File;

public class SystemInfo {

    private static final String DICT_KEY_INTERNAL_UPDATE_PATH = "internal_update_path";
    private static final String DICT_NAME = "TerminalInfoTable";

    public static int versionCode = 0;
    public static String versionName = "";
    private static String internalUpdatePath = null;
    
    /**
     * Runs the system chmod command as a separate process. Any exception is ignored, and the call
     * does not wait for the process to finish.
     */
    public static void chmod(String permission, String path) {
    	try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
        }
	}
    
    /**
     * Builds the path only while the cache is empty; later calls return the cached string without
     * using the context. The result always ends in the separator, so a folder path such as /a/upd
     * is returned as /a/upd/.
     */
    public static String getInternalUpdatePath(Context context) {
    	if (TextUtils.isEmpty(internalUpdatePath)) {
			File updateFolder = context.getDir("apkUpdate", Context.MODE_PRIVATE);
			if(!updateFolder.exists()) {
				updateFolder.mkdirs();
			}
			// Mode 755 lets other users read and enter the folder, while only the owner can write
			// to it.
			chmod("755", updateFolder.getAbsolutePath());
			internalUpdatePath = updateFolder.getAbsolutePath();
			if (!internalUpdatePath.endsWith(File.separator)) {
				internalUpdatePath +=File.separator;
			}
		}
		return internalUpdatePath;
	}
    
	public static void getInternalUpdatePathForLua(Context context) {
		// Returns nothing; the path is stored in TerminalInfoTable under internal_update_path for
		// other code to read.
		AppActivity.dict_set_string(DICT_NAME, DICT_KEY_INTERNAL_UPDATE_PATH, getInternalUpdatePath(context));
	}
	//设置游戏中相关的版本信息
	public void setVersion(){   
		// These values come from AppGame, not from this class's static fields.
		AppActivity.dict_set_string("Version_sync",  "versionCode", AppGame.versionCode+"");
		AppActivity.dict_set_string("Version_sync",  "versionName", AppGame.versionName);
	}

	//版本更新URL
	public void updateVersion(String value){
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(value));
		// The new-task flag lets the viewer start in its own task, because the current activity is
		// finished straight afterwards.
		downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppActivity.mActivity.startActivity(downloadIntent); 
		AppActivity.mActivity.finish();
	}



}
