/*
 * Runs one GET or POST through BundleHttpUtils on an AsyncTask worker thread, making up to three
 * attempts until a non-null Bundle comes back. doGet or doPost picks the method, resets the retry
 * count and starts the task. An AsyncTask can execute only once, so each request needs a new
 * HttpTask. Exceptions are printed and counted as failed attempts, and logging follows the GodSDK
 * debug mode read at construction.
 */
package com.lanveria.godsdk.core.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.lanveria.godsdk.core.GodSDK;

public class HttpTask extends AsyncTask<String, Void, Bundle>{
	private static final String TAG = "HttpTask";
	
	/**
	 * Read once when the task is created, so toggling debug mode later does not affect this task.
	 */
	private boolean mDebug = GodSDK.getInstance().getDebugMode();
	private boolean mIsHttpPost = false;
	private Context mContext;
	/**
	 * Counts total attempts, not retries after the first: the loop makes at most three requests.
	 */
	private static final int MAX_RETRY_TIME = 3;
	private int mRetryCount;
	
	public HttpTask(Context context){
		this.mContext = context;
	}
	
	public void doPost(String url){
		mIsHttpPost = true;
		mRetryCount = 0;
		execute(url);
	}
	
	public void doGet(String url){
		mIsHttpPost = false;
		mRetryCount = 0;
		execute(url);
	}
	
	@Override
	protected Bundle doInBackground(String... params) {
		Bundle response = null;
		// 请求失败时重试，最多MAX_RETRY_TIME次
		while(response == null && mRetryCount < MAX_RETRY_TIME){
			// A cancelled task stops before its next attempt. Because the loop only continues
			// while the response is null, the task then returns null.
			if (isCancelled()) {
				break;
			}
			try {
				// Only the first URL passed to execute is used.
				String request = params[0];
				debug(TAG, toString() + "||mRetryCount=" + mRetryCount);
				debug(TAG, toString() + "||request=" + request);
				if(mIsHttpPost){
					response = new BundleHttpUtils(mContext).doPost(request);
				}else{
					response = new BundleHttpUtils(mContext).doGet(request);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			debug(TAG, toString() + "||response=" + response);
			// Counted even when the attempt threw: three exceptions in a row leave mRetryCount at
			// 3, and the loop ends with a null response.
			mRetryCount ++ ;
		}
		return response;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
	}

	private void debug(String tag,String msg){
		if(mDebug){
			// Callers pass TAG as the tag, so the logcat tag becomes HttpTask HttpTask.
			Log.d(TAG+" "+tag, msg);
		}
	}
}
