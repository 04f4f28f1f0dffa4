/*
 * Keeps its own memory map by URL, apart from the loader's LruCache, and shares the md5-named disk
 * files with ImageLoader.
 */
package com.lanveria.boyaaad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.boyaaad.image.BitmapRequest;
import com.lanveria.boyaaad.network.HttpWorker;
import com.lanveria.util.Md5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Loads an ad image at once, on the calling thread: from memory, else from the SD-card cache that
 * ImageLoader reads too, else from the network. So a prefetch after init makes the later display a
 * cache hit.
 */
public class ImageCache {
	/**
	 * Unbounded; entries stay until clearCache.
	 */
	private final Map<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	/**
	 * @param inSampleSize the decoder's sample size (0 or 1: full size)
	 * @param saveToDisk keep a downloaded image in the SD-card cache
	 * @return the image, or null when it can't be had
	 */
	public synchronized Bitmap loadBitmap(String url, int inSampleSize, boolean saveToDisk) {
		// The whole load, network included, holds the lock, so callers of one ImageCache wait for
		// each other.
		Bitmap bitmap = mCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			File file = new File(CacheSdcard.IMAGE_PATH + Md5.hash(url));
			byte[] data;
			if (file.exists()) {
				data = read(new FileInputStream(file));
			} else {
				HttpResponse response = new HttpWorker().doHttpRquest(new BitmapRequest(url));
				// Any status other than 200 gives null with nothing cached.
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				data = read(response.getEntity().getContent());
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// For example, 2 decodes half the width and half the height, a quarter of the pixels.
			options.inSampleSize = inSampleSize;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (bitmap != null) {
				mCache.put(url, bitmap);
				// The downloaded bytes are written as they came, and only when no file was there,
				// so a disk hit is never rewritten.
				if (saveToDisk && !file.exists()) {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				}
			}
		} catch (Exception e) {
			// A failure is only logged. Before decoding, it leaves null. After decoding, as when
			// the disk write fails, the decoded image is still returned and stays in memory.
			BLog.i("AD", "loadBitmap " + url + ": " + e);
		}
		return bitmap;
	}

	public synchronized void clearCache() {
		mCache.clear();
	}

	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
