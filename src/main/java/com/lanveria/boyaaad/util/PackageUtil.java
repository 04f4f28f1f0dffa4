/*
 * Lists the installed package names, and starts an installed app or the system installer for an
 * APK file, each through PackageManager or an intent.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps, and starting or installing an advertised one. The intents take a new task:
 * the ad views may run from the float window's service.
 */
public class PackageUtil {

	public static List<String> getAllPackageName(Context context) {
		List<String> names = new ArrayList<String>();
		// Flags 0 asks only for basic PackageInfo, and the names come back in the order the
		// manager gives them.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		return names;
	}

	public static void startAPP(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package that is not installed, or that has no launcher activity, gives null, and
		// nothing starts.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void installApp(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file uri with the package archive MIME type makes the system offer its installer for
		// that APK.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
