/*
 * Downloads images named in JSON requests ("imgName", "imgUrl") one at a time in a background
 * AsyncTask and reports each result to Lua. addData skips files that already exist, and otherwise
 * queues the request and starts a task if none is running. The task drains the shared queue, saves
 * each bitmap under the activity's image path and calls sendImageName. When it finishes it starts
 * a new task if requests arrived late. mCurrentDownloadThreadId tells whether a task is active.
 */
package com.lanveria.entity.images;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.php.PHPPost;
import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadImage2 {
	public static final String TAG = DownLoadImage2.class.getSimpleName();
	private Queue<String> mDataQueue;
	private Queue<ImageInfo> mCallbackQueue;
	/**
	 * -1 means idle. 0 is set just before execute, and then onPreExecute stores the id of the
	 * thread that called execute.
	 */
	private long mCurrentDownloadThreadId;
	/**
	 * getInstance creates this on first use. The constructor reads the image path from
	 * AppActivity.mActivity, so that activity must exist first.
	 */
	private static DownLoadImage2 sInstance = null;
	private DownloadImageTask mDownloadImageTask = null;
	private String imageName = "";
	private String imageUrl;
	private String strImagPath;

	private class ImageInfo {
		private String mName;
		private String mUrl;
		private boolean mSuccess;

		public ImageInfo(String url, String name, boolean success) {
			mUrl = url;
			mName = name;
			mSuccess = success;
		}

		public String getName() {
			return mName;
		}

		public boolean getSuccess() {
			return mSuccess;
		}

		public String getUrl() {
			return mUrl;
		}
	}

	private DownLoadImage2() {
		mDataQueue = new ConcurrentLinkedQueue<String>();
		mCallbackQueue = new ConcurrentLinkedQueue<ImageInfo>();
		mCurrentDownloadThreadId = -1;
		strImagPath = AppActivity.mActivity.getImagePath();
	}

	public static DownLoadImage2 getInstance() {
		if (null == sInstance) {
			sInstance = new DownLoadImage2();
		}

		return sInstance;
	}

	public void addData(String data) {
			try {
				JSONObject mo = new JSONObject(data);
				String name = mo.getString("imgName");
				String url = mo.getString("imgUrl");
				// A file that already exists is reported as success at once and never queued.
				// Malformed JSON falls through and is still queued.
				if(SDTools.isExist(AppActivity.mActivity, strImagPath, name)){
					sendImageName(url, name, true);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		try {
			// If AsyncTask cannot be loaded, the method returns without queueing.
			Class.forName("android.os.AsyncTask");
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		mDataQueue.add(data);
		// A new task starts only when idle; otherwise the running task's loop takes the request
		// from the queue.
		if (-1 == mCurrentDownloadThreadId) {
			mCurrentDownloadThreadId = 0;

			try{
			mDownloadImageTask = new DownloadImageTask();
			mDownloadImageTask.execute();
			}catch(java.lang.NoClassDefFoundError e) 
			{
				e.printStackTrace();
			}
		}
	}

	private class DownloadImageTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			mCurrentDownloadThreadId = Thread.currentThread().getId();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			String data;
			do {
				data = mDataQueue.poll();
				if (null == data) {
					break;
				}
				try {
					JSONObject mo = new JSONObject(data);
					imageName = mo.getString("imgName");
					imageUrl = mo.getString("imgUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Bitmap bitmap = PHPPost.loadPic(imageUrl);
				// A failed download is skipped and Lua gets no callback for it.
				if (bitmap == null) {
					continue;
				}
				
				boolean saved = SDTools.saveBitmap(AppActivity.mActivity, strImagPath, imageName, bitmap);
				// The bitmap is recycled right after saving, since only the file is used from here
				// on.
				bitmap.recycle();
				sendImageName(imageUrl, imageName, saved);
			} while (true);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clearing the marker lets the next addData start a new task. A request that addData
			// queued after the loop found the queue empty starts that task now.
			mCurrentDownloadThreadId = -1;
			if (!mDataQueue.isEmpty()) {
				mCurrentDownloadThreadId = 0;
				mDownloadImageTask = new DownloadImageTask();
				mDownloadImageTask.execute();
			}
			super.onPostExecute(result);
		}
	}

	public void sendImageName(final String url, final String name, final boolean saved) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
				
			@Override
			public void run() {
				if(saved){
					// Success passes the name with ".png" appended, so "avatar" becomes
					// "avatar.png"; failure passes null.
					LuaEvent.onImageDownloadComplete(url, name+".png");
				}else{
					LuaEvent.onImageDownloadComplete(url,null);
				}
			}
		});
	}
}
