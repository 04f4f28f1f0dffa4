/*
 * Reads and writes boolean flags in one private SharedPreferences file.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's flags ("is_first", "isFirstShow"). A flag that was never saved reads true: it marks a
 * first time.
 */
public class SharePerenceUtil {
	private static final String NAME = "lanveria_ad";

	public static boolean getBooleanValue(Context context, String key) {
		// Until saveBoolean stores false under the key, it keeps reading true.
		return getPreferences(context).getBoolean(key, true);
	}

	public static void saveBoolean(Context context, boolean value, String key) {
		// commit writes synchronously, so the caller's thread waits until the file is written.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
