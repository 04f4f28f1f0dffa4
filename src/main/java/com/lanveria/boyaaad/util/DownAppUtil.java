/*
 * Starts an app download and answers whether one is running, using the receiver's map as the
 * record of downloads in flight.
 */
package com.lanveria.boyaaad.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;

import java.io.File;

/**
 * Downloads an advertised app through DownloadManager into Download_Ad/&lt;name&gt;.apk, the file the
 * ad views look for, and keeps it in DownloadCompleteBroadcastReceiver.downLoadHashMap until it is
 * complete.
 */
public class DownAppUtil {

	/**
	 * @return whether a download of this ad is under way
	 */
	public static boolean checkIsDownload(int adgroupId) {
		// A linear scan of the values, so it sees only downloads started in this process whose
		// completion has not yet arrived.
		for (AdEntity ad : DownloadCompleteBroadcastReceiver.downLoadHashMap.values()) {
			if (ad.getAdgroup_id() == adgroupId) {
				return true;
			}
		}
		return false;
	}

	public static void startDownApp(Context context, AdEntity ad) {
		// The ad's name becomes the file name, for example Foo gives Download_Ad/Foo.apk under
		// external storage, the same path the receiver rebuilds.
		File apk = new File(Environment.getExternalStorageDirectory(), "Download_Ad/" + ad.getName() + ".apk");
		apk.getParentFile().mkdirs();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ad.getLink_url()));
		request.setDestinationUri(Uri.fromFile(apk));
		request.setTitle(ad.getName());
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Keyed by the id that enqueue returns, which is the id the completion broadcast carries.
		DownloadCompleteBroadcastReceiver.downLoadHashMap.put(manager.enqueue(request), ad);
	}
}
