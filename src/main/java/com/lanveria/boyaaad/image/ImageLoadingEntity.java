/*
 * Gathers everything one bitmap load needs, fixed at construction and handed to the task.
 */
package com.lanveria.boyaaad.image;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 图片下载信息
 */
public class ImageLoadingEntity {
	/**
	 * The address as given; the caches are keyed by cacheKey instead.
	 */
	final String uri;
	/**
	 * The name of the image in the caches: the md5 of the uri.
	 */
	final String cacheKey;
	/**
	 * The view to show it in; null when only the listener wants it.
	 */
	final ImageLoader.ImageViewWrapper imageWrapper;
	final ImageLoader.ImageLoadListener listener;
	/**
	 * The lock that ImageLoader.getLock returns for this uri, shared with every other load of the
	 * same address.
	 */
	final ReentrantLock mLock;
	/**
	 * One of GifLoadingEntity.IMAGE_TYPE_*; type 3 (original) is not kept in memory.
	 */
	final int mImageType;

	public ImageLoadingEntity(String uri, String cacheKey, ImageLoader.ImageViewWrapper imageWrapper,
			ImageLoader.ImageLoadListener listener, ReentrantLock lock, int type) {
		this.uri = uri;
		this.cacheKey = cacheKey;
		this.imageWrapper = imageWrapper;
		this.listener = listener;
		this.mLock = lock;
		this.mImageType = type;
	}
}
