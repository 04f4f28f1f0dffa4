/*
 * Makes an APK file readable by all and opens the platform package installer on it through a view
 * intent with a file Uri.
 */
package com.lanveria.patchupdate;

import android.content.Intent;
import android.net.Uri;

import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.made.AppActivity;

import java.io.File;

/**
 * Hands a merged APK to the package installer.
 */
public class ApkInstall {

	public void startInstall(String apkPath) {
		// the installer runs as another user: the file must be readable by all
		SystemInfo.chmod("644", apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// The installer starts in a task of its own rather than on top of the game's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppActivity.mActivity.startActivity(intent);
	}
}
