/*
 * Publishes the update directory to Lua: it asks SystemInfo.getInternalUpdatePath for this
 * activity's path and stores the answer as patchUpdate/updateDir for Lua to read.
 */
package com.lanveria.patchupdate;

import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.made.AppActivity;

/**
 * Lua PatchUpdateDir: makes the directory where patches are downloaded and new APKs merged (one
 * the installer can read) and gives its path, ending in "/", as patchUpdate/updateDir.
 */
public class PatchUpdateDir {

	public static void createDir() {
		AppActivity.dict_set_string("patchUpdate", "updateDir", SystemInfo.getInternalUpdatePath(AppActivity.mActivity));
	}
}
