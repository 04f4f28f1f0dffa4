/*
 * Loads one bitmap for an `ImageLoadingEntity` on a worker thread. It tries the memory cache
 * first, then the disk cache, then a network download decoded with ImageLoader's default options,
 * filling the caches on the way back. The entity's lock is held for the lookup and the load.
 * Unless the task turns out to be stale, the result goes to the engine's post as a `DispalyTask`,
 * which calls the listener. `taskNotActual` is checked before loading, after loading and again at
 * display, and it stops the work once the view has been collected or reused for another cache key.
 */
package com.lanveria.boyaaad.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.boyaaad.network.HttpWorker;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Function:图片下载显示线程
 */
public class ImageLoadTask implements Runnable{
	ImageLoaderEngine mEngine;
	ImageLoadingEntity mImageLoadingEntity;
	final HttpWorker mHttpWorker;
	private final BitmapFactory.Options defaultDecodeOptions;
	
	public ImageLoadTask(ImageLoadingEntity e,ImageLoaderEngine engine,HttpWorker worker){
		this.mImageLoadingEntity = e;
		this.mEngine = engine;
		this.mHttpWorker = worker;
		this.defaultDecodeOptions = ImageLoader.getDefaultOptions();
	}
	/**
	 * Function:处理图片下载逻辑，第1次获取缓存图片，
	 * 不存在则下载图片，查询是否获取图片解码异常，如
	 * 果解码正常了则讲bitmap保存到缓存
	 * @return
	 */
	private Bitmap loadBitmap() throws IOException{
		// A disk hit is copied to the memory cache even for original images, which the download
		// branch below keeps out of memory.
		Bitmap bitmap = mEngine.getFromDiskCache(mImageLoadingEntity.cacheKey);
		if(bitmap!=null)
			mEngine.putToMemoryCache(mImageLoadingEntity.cacheKey,bitmap);
		else{
			BitmapRequest bitmapRequest = new BitmapRequest(mImageLoadingEntity.uri);
			HttpResponse response = mHttpWorker.doHttpRquest(bitmapRequest);
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				try{
					InputStream ins = entity.getContent();
					if(ins==null){
						 throw new IOException("Bitmap inputstream is null");
					}
					try{
						// `OutOfMemoryError` is swallowed, so a too-large image yields a null
						// bitmap and an `Error(4)` at display instead of a dead thread.
						bitmap = BitmapFactory.decodeStream(ins,null,defaultDecodeOptions);
					}catch(OutOfMemoryError error){}
				}finally{
					try{
						entity.consumeContent();
					}catch(Exception e){}
				}
				if(bitmap!=null){
					// 原图(类型3)不放入内存缓存
					if(mImageLoadingEntity.mImageType != GifLoadingEntity.IMAGE_TYPE_ORIGINAL)
					    mEngine.putToMemoryCache(mImageLoadingEntity.cacheKey, bitmap);
					// Every decoded bitmap goes to the disk cache, originals included.
					mEngine.putToDiskCache(mImageLoadingEntity.cacheKey, bitmap);
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 判断当前ImageView是否复用了
	 * @param where
	 * @return
	 */
	private boolean taskNotActual(String where){
		// With no view there is nothing to reuse, so loads that only have a listener are never
		// treated as stale.
		if(mImageLoadingEntity.imageWrapper!=null){
			return mImageLoadingEntity.imageWrapper.isCollected() || mEngine.isReused(mImageLoadingEntity.imageWrapper,
					mImageLoadingEntity.cacheKey);
		}
		return false;
	}
	
	@Override
	public void run()
	{
		final ReentrantLock lock = mImageLoadingEntity.mLock;
		lock.isLocked();
		lock.lock();
		Bitmap bitmap = null;
		try{
			if(taskNotActual("BeforeLoad"))
				return;
			// A recycled bitmap counts as a miss, so a recycled bitmap is never displayed.
			bitmap = mEngine.getFromMemoryCache(mImageLoadingEntity.cacheKey);
			if(bitmap==null || bitmap.isRecycled()){
				bitmap = loadBitmap();
				if(taskNotActual("AfterLoad"))
					return;
			}else{
				// A memory hit is posted inside the try, while the lock is still held; finally
				// unlocks once post returns.
				mEngine.post(new DispalyTask(mImageLoadingEntity,bitmap));
				return;
			}
		}catch(Exception e){}
		finally{
			lock.unlock();
		}
		// Reached after a load that stayed current or after an exception; in the second case the
		// bitmap is null and the display reports an error.
		mEngine.post(new DispalyTask(mImageLoadingEntity,bitmap));
	}
	
	/**
	 * 图片显示线程
	 */
	private class DispalyTask implements Runnable
	{
		ImageLoadingEntity info;
		Bitmap bitmap;

		public DispalyTask(ImageLoadingEntity info,Bitmap bitmap)
		{
			this.info = info;
			this.bitmap = bitmap;
		}

		@Override
		public void run()
		{
			if (info.imageWrapper==null){
				if(info.listener!=null){
					if(bitmap!=null)
						info.listener.onSuccess(info.uri, null, bitmap);
					else
						info.listener.onError(new com.lanveria.boyaaad.network.Error(4));
				}
			}else{
				// Checked again here because the view can be reused between the post and this run,
				// and a stale task must not overwrite the newer image.
				if(taskNotActual("DisplayTask"))
					return;
				mEngine.cancelDisplayTaskFor(info.imageWrapper);
				if(bitmap!=null)
					info.listener.onSuccess(info.uri, info.imageWrapper.getImageView(), bitmap);
				else
					info.listener.onError(new com.lanveria.boyaaad.network.Error(4));
			}
		}
	}
}
