/*
 * Caches the API level parsed from Build.VERSION.SDK on first call (0 means not read yet); Above16
 * reports whether it exceeds 4.
 */
package com.lanveria.entity.common;

import android.os.Build;

public class SdkVersion {
	private static int sdkVersion = 0;
	
	public static int getSdkVersion(){
		if(sdkVersion == 0){
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		}
		return sdkVersion;
	}
	
	public static boolean Above16(){
		return getSdkVersion() > 4;
	}
}
