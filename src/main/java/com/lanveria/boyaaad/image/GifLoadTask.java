/*
 * Downloads a GIF on a worker thread, writes it to the SD card cache under the MD5 of its URL, and
 * hands the file path to the engine's post. `DispalyTask` then calls the entity's listener with
 * that path. The lock carried by the `GifLoadingEntity` is held for the whole download, so tasks
 * sharing one lock download one at a time. An empty path marks failure in `downGif`, `run` and
 * `DispalyTask` alike.
 */
package com.lanveria.boyaaad.image;

import com.lanveria.boyaaad.network.HttpWorker;
import com.lanveria.boyaaad.util.CacheSdcard;
import com.lanveria.boyaaad.widget.LanveriaGifImageView;
import com.lanveria.util.Md5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * GIF图片下载
 */
public class GifLoadTask implements Runnable{
	ImageLoaderEngine mEngine;
	GifLoadingEntity mGifLoadingEntity;
	final HttpWorker mHttpWorker;
	String mUrl;
	ImageLoader.GifLoadListener mGifLoadListener;
	ReentrantLock mLock;

	/**
	 * 图片下载方法
	 * 
	 * @param gifLoadingInfo
	 * @param listener
	 */
	public GifLoadTask(GifLoadingEntity gifLoadingInfo,ImageLoader.GifLoadListener listener,
			ImageLoaderEngine e,HttpWorker httpworker)
	{
		this.mEngine = e;
		this.mGifLoadingEntity = gifLoadingInfo;
		this.mHttpWorker = httpworker;
		this.mGifLoadListener = listener;
	}

	/**
	 * 下载Gif并保存到SD内存中
	 * 
	 * @throws IOException
	 */
	public String downGif() throws IOException
	{
		// A non-200 response leaves the path empty without throwing. An `IOException` from the
		// request or from the null-stream check propagates to `run`, which also ends with an empty
		// path.
		BitmapRequest request = new BitmapRequest(mGifLoadingEntity.uri);
		HttpResponse response = mHttpWorker.doHttpRquest(request);
		String path = "";
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			try {
				InputStream ins = entity.getContent();
				if (ins == null) {
					throw new IOException("gif inputstream is null");
				}
				// The same URL always gives the same file name, so a repeated download overwrites
				// the earlier file instead of adding a second one.
				String filename = Md5.hash(mGifLoadingEntity.uri);
				File file = write2SDFromInput(CacheSdcard.IMAGE_PATH, filename, ins);
				if(file!=null)
					path = CacheSdcard.IMAGE_PATH+filename;
			} finally {
				try {
					// Releases the response content whether or not the write succeeded; its own
					// errors are swallowed so they cannot replace the outcome of `downGif`.
					entity.consumeContent();
				} catch (Exception e) {
				}
			}
		}
		return path;
	}

	@Override
	public void run()
	{
		// The lock comes from the entity, not from the task, so whoever builds the entities
		// decides which downloads exclude each other.
		ReentrantLock lock = mGifLoadingEntity.mLock;
		String path = "";
		try {
			lock.lock();
			path = downGif();
		} catch (Exception e) {
		} finally {
			lock.unlock();
		}
		// Posted after unlock, so the lock covers only the download and not the listener call.
		mEngine.post(new DispalyTask(path));
	}
	
	/**
	 * 图片显示线程
	 */
	private class DispalyTask implements Runnable
	{
		private String path;

		public DispalyTask(String path)
		{
			this.path = path;
		}

		@Override
		public void run()
		{
			// Every failure is reported as `Error(4)`, whether the status was bad, the stream was
			// null or the write failed.
			if (!path.equals("")) {
				mGifLoadingEntity.listener.onSuccess(mGifLoadingEntity.uri,
				        (LanveriaGifImageView) mGifLoadingEntity.imageWrapper, path, mGifLoadingEntity.mImageType);
			} else {
				mGifLoadingEntity.listener.onError(new com.lanveria.boyaaad.network.Error(4));
			}
		}
	}

	/**
	 * 将输入流保存为SD卡文件
	 * 
	 * @param path 保存路径
	 * @param fileName 保存文件名
	 * @param input 输入流
	 * @return 保存后文件
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input)
	{
		File file = null;
		OutputStream output = null;
		try {
			// The path is built by plain concatenation, so path must end with a separator, as
			// `CacheSdcard.IMAGE_PATH` is used in `downGif`.
			file = new File(path + fileName);
			file.createNewFile();
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4096];
			while (true) {
				int temp = input.read(buffer, 0, buffer.length);
				if (temp == -1) {
					break;
				}
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			file = null;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A copy that stopped midway leaves no file and returns null.
		return file;
	}
}
