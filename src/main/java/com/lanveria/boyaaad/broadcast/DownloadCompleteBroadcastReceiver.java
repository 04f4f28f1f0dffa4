/*
 * Matches each finished download to the ad that started it and hands the saved package to the
 * installer.
 */
package com.lanveria.boyaaad.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.util.PackageUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installs an advertised app once DownloadManager has finished its download (the manifest
 * registers this for DOWNLOAD_COMPLETE). downLoadHashMap holds the ads being downloaded by download
 * id; the download observer reads it on another thread.
 */
public class DownloadCompleteBroadcastReceiver extends BroadcastReceiver {
	public static Map<Long, AdEntity> downLoadHashMap = new ConcurrentHashMap<Long, AdEntity>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Removing the entry ends the ad's downloading state for DownAppUtil.checkIsDownload and
		// makes a repeat broadcast for the same id do nothing; an intent without an id reads as
		// -1.
		AdEntity ad = downLoadHashMap.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
		if (ad != null) {
			File apk = new File(Environment.getExternalStorageDirectory(), "Download_Ad/" + ad.getName() + ".apk");
			// The path must match the one DownAppUtil.startDownApp gave DownloadManager; when no
			// file is there, nothing is installed.
			if (apk.exists()) {
				PackageUtil.installApp(context, apk.getPath());
			}
		}
	}
}
