/*
 * The folder is resolved once, when the class loads; the field is not final, so it can be pointed
 * elsewhere.
 */
package com.lanveria.boyaaad.util;

import android.os.Environment;

/**
 * The SD-card folder of the ad images and GIFs, one file per URL named by the URL's md5. Writers make
 * the folder when they first need it.
 */
public class CacheSdcard {
	public static String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/lanveria_ad/image/";
}
