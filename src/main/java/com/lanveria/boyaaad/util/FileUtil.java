/*
 * Prunes the SD-card image cache by file age.
 */
package com.lanveria.boyaaad.util;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes the cached ad images older than imageCacheTime seconds (the init reply's
	 * image_cache_time).
	 */
	public static void deleteImage(long imageCacheTime) {
		File[] files = new File(CacheSdcard.IMAGE_PATH).listFiles();
		if (files == null) {
			return;
		}
		// For example, 3600 deletes every file not modified in the last hour; listFiles gives null
		// when the folder is absent.
		long oldest = System.currentTimeMillis() - imageCacheTime * 1000L;
		for (File file : files) {
			if (file.lastModified() < oldest) {
				file.delete();
			}
		}
	}
}
