/*
 * Tasks run on the pool, check memory and then disk by key, and store what they decode. Results
 * are posted to the main thread for display. The view-to-key map lets a finishing task see that
 * its view has moved on to another image.
 */
package com.lanveria.boyaaad.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lanveria.boyaaad.util.CacheSdcard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the load tasks share: their threads, the memory and SD-card caches, the image each view
 * waits for, and the main thread where the results are shown (ImageLoader may first be made on the
 * Lua thread).
 */
public class ImageLoaderEngine {
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper explicitly rather than to the creating thread's looper.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Bounded in bytes: a 64 MB heap allows 8 MB, and a 100×100 ARGB_8888 bitmap counts as 40,000
	 * bytes.
	 */
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	/**
	 * Weak keys let a discarded view drop out, and the synchronized wrapper serialises access from
	 * the pool threads and the main thread.
	 */
	private final Map<ImageView, String> mViewKeys = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	void submit(Runnable task) {
		mExecutor.execute(task);
	}

	void post(Runnable task) {
		mHandler.post(task);
	}

	/**
	 * The view now waits for this image; an earlier load for it is no longer shown.
	 */
	void prepareDisplayTaskFor(ImageLoader.ImageViewWrapper wrapper, String cacheKey) {
		mViewKeys.put(wrapper.getImageView(), cacheKey);
	}

	boolean isReused(ImageLoader.ImageViewWrapper wrapper, String cacheKey) {
		// True when the view has since been given another key, so a task must not show its image.
		// For example, a view loaded with A and then B makes A's task see true. It is also true
		// after cancelDisplayTaskFor removed the view.
		return !cacheKey.equals(mViewKeys.get(wrapper.getImageView()));
	}

	void cancelDisplayTaskFor(ImageLoader.ImageViewWrapper wrapper) {
		mViewKeys.remove(wrapper.getImageView());
	}

	Bitmap getFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}

	void putToMemoryCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	Bitmap getFromDiskCache(String key) {
		File file = new File(CacheSdcard.IMAGE_PATH + key);
		// A missing file, or one the decoder can't read, gives null.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath(), ImageLoader.getDefaultOptions()) : null;
	}

	void putToDiskCache(String key, Bitmap bitmap) throws IOException {
		new File(CacheSdcard.IMAGE_PATH).mkdirs();
		FileOutputStream out = new FileOutputStream(CacheSdcard.IMAGE_PATH + key);
		// Saved as PNG, whose quality argument is ignored, so the file is a re-encoding rather
		// than the downloaded bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
