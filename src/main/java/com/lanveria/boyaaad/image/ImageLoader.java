/*
 * Keeps one shared loader whose initDefault must run before any load, since the engine and the
 * HTTP worker are null until then. Each bitmap load stamps the view with the image's md5 key, so a
 * later load into the same recycled view wins. Each load then hands its work to the engine's
 * threads, together with a per-URL lock that every load of that address shares.
 */
package com.lanveria.boyaaad.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lanveria.boyaaad.network.HttpWorker;
import com.lanveria.boyaaad.util.CacheSdcard;
import com.lanveria.boyaaad.widget.LanveriaGifImageView;
import com.lanveria.util.Md5;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads the ad images into their views off the main thread: a bitmap through ImageLoadTask (memory,
 * SD card, network), a GIF through GifLoadTask into the SD card, then played by the view. The view
 * shows its default image until then, and keeps it when the image can't be had.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private ImageLoaderEngine mEngine;
	private HttpWorker mHttpWorker;
	/**
	 * Holds one lock object per URL for the life of the loader, so concurrent loads of one address
	 * share it.
	 */
	private final Map<String, ReentrantLock> mUriLocks = new HashMap<String, ReentrantLock>();

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void initDefault() {
		mEngine = new ImageLoaderEngine();
		mHttpWorker = new HttpWorker();
	}

	public static BitmapFactory.Options getDefaultOptions() {
		return new BitmapFactory.Options();
	}

	public void load(String url, ImageView view, int defaultResId) {
		// The default image shows at once and stays when the load fails, because SHOW_BITMAP
		// ignores errors.
		view.setImageResource(defaultResId);
		String cacheKey = Md5.hash(url);
		ImageViewWrapper wrapper = new ImageViewWrapper(view);
		// The key is recorded before the task is submitted, so the task can tell whether the view
		// was reused for another image by the time it finishes.
		mEngine.prepareDisplayTaskFor(wrapper, cacheKey);
		mEngine.submit(new ImageLoadTask(new ImageLoadingEntity(url, cacheKey, wrapper, SHOW_BITMAP,
				getLock(url), GifLoadingEntity.IMAGE_TYPE_ICON), mEngine, mHttpWorker));
	}

	/**
	 * @param playTimes not used: the view plays a GIF without end
	 */
	public void load(String url, final LanveriaGifImageView view, final int defaultResId, int playTimes) {
		// A GIF already on the SD card plays straight away on the calling thread, with no task.
		String path = CacheSdcard.IMAGE_PATH + Md5.hash(url);
		if (new File(path).exists()) {
			view.setMoveData(path, defaultResId);
			return;
		}
		// The download task writes into this folder, so the folder must exist before the task
		// starts.
		new File(CacheSdcard.IMAGE_PATH).mkdirs();
		GifLoadListener listener = new GifLoadListener() {
			@Override
			public void onSuccess(String uri, LanveriaGifImageView v, String gifPath, int imageType) {
				v.setMoveData(gifPath, defaultResId);
			}

			@Override
			public void onError(com.lanveria.boyaaad.network.Error e) {
				view.setImageResource(defaultResId);
			}
		};
		mEngine.submit(new GifLoadTask(new GifLoadingEntity(url, view, listener, getLock(url),
				GifLoadingEntity.IMAGE_TYPE_ICON), listener, mEngine, mHttpWorker));
	}

	/**
	 * Synchronized because the map is a plain HashMap, and the get and the put must not interleave
	 * between threads.
	 */
	private synchronized ReentrantLock getLock(String uri) {
		ReentrantLock lock = mUriLocks.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			mUriLocks.put(uri, lock);
		}
		return lock;
	}

	/**
	 * Shared by all bitmap loads; it keeps no state, so one instance serves every view.
	 */
	private static final ImageLoadListener SHOW_BITMAP = new ImageLoadListener() {
		@Override
		public void onSuccess(String uri, ImageView view, Bitmap bitmap) {
			view.setImageBitmap(bitmap);
		}

		@Override
		public void onError(com.lanveria.boyaaad.network.Error e) {
		}
	};

	public interface ImageLoadListener {
		void onSuccess(String uri, ImageView view, Bitmap bitmap);

		void onError(com.lanveria.boyaaad.network.Error e);
	}

	public interface GifLoadListener {
		void onSuccess(String uri, LanveriaGifImageView view, String path, int imageType);

		void onError(com.lanveria.boyaaad.network.Error e);
	}

	/**
	 * Holds the view without keeping it alive.
	 */
	static class ImageViewWrapper {
		private final WeakReference<ImageView> mView;

		ImageViewWrapper(ImageView view) {
			mView = new WeakReference<ImageView>(view);
		}

		ImageView getImageView() {
			return mView.get();
		}

		boolean isCollected() {
			return mView.get() == null;
		}
	}
}
