/*
 * Holds the fixed inputs of one GIF load: the URL, the target view, the listener, the lock that
 * `GifLoadTask` holds while downloading, and an image type from the constants here. `GifLoadTask`
 * reads these package-private fields directly, and `ImageLoadTask` compares its own type against
 * `IMAGE_TYPE_ORIGINAL`.
 */
package com.lanveria.boyaaad.image;

import android.widget.ImageView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Gif下载信息
 */
public class GifLoadingEntity {
	public static final int IMAGE_TYPE_ICON = 1;
	public static final int IMAGE_TYPE_THUMBNAIL = 2;
	public static final int IMAGE_TYPE_ORIGINAL = 3;
	public static final int IMAGE_TYPE_DEFAULT = 4;
	/**
	 * GIF URL
	 */
	final String uri;
	/**
	 * GIF显示ImageView
	 */
	final ImageView imageWrapper;
	/**
	 * 图片显示监听器
	 */
	final ImageLoader.GifLoadListener listener;
	/**
	 * 下载线程锁
	 */
	final ReentrantLock mLock;
	/**
	 * 图片类型
	 */
	final int mImageType;

	/**
	 * No argument is checked. `GifLoadTask` casts imageWrapper to `LanveriaGifImageView` when
	 * reporting success, so any other `ImageView` type fails at that cast.
	 */
	public GifLoadingEntity(String uri, ImageView imageWrapper,
			ImageLoader.GifLoadListener listener,ReentrantLock lock,int type) {
		this.uri = uri;
		this.imageWrapper = imageWrapper;
		this.listener = listener;
		this.mLock = lock;
		this.mImageType = type;
	}
}
