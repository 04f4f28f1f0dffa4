/*
 * On the first launch only, turns six bundled XML assets into JSON strings and stores each in
 * SharedPreferences. initGZ asks FirstRun, which reads and clears a persisted "firstrun" flag. If
 * the flag was still set, initGZ starts one background task per asset name. Each task reads
 * assets/xml/<name>, converts it with Xml2Json and saves the result under key "xml" in a
 * preferences file of the same name. The stream is closed afterwards in the task's UI callback.
 * Both AppGame.mActivity and AppActivity.mActivity must already be set.
 */
package com.lanveria.entity;

import android.content.SharedPreferences;

import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.entity.common.Xml2Json;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;

public class GZUtil {
	private static GZUtil mInstance = null;
	
	/**
	 * The flag is written false with a synchronous commit before any asset is copied. So only the
	 * first call ever returns true, and a copy that fails is not retried on later launches.
	 */
	private boolean FirstRun(){
		SharedPreferences startup = AppGame.mActivity.getSharedPreferences("Startup", 0);
        boolean firstRun = startup.getBoolean("firstrun", true);
        if(firstRun){
        	SharedPreferences.Editor editor = startup.edit();
    		editor.putBoolean("firstrun", false);
    		editor.commit();
    		return true;
        }else{
        	return false;
        }
	}
	
	/**
	 * Creates the single instance on first use; initGZ works through mInstance, so this must have
	 * run before initGZ is called.
	 */
	public static GZUtil instance(){
		if(mInstance == null){
			mInstance = new GZUtil();
		}
		return mInstance;
	}
	
	private void saveGZInfo(final String fileName){
		
		ThreadTask.start(AppGame.mActivity, "", false, new OnThreadTask() {
		        // Held as a field of the task so that onAfterUIRun, which runs after onThreadRun,
		        // can close the same stream.
		        InputStream in = null;
		        public void onUIBackPressed() {}
		
		        public void onThreadRun() {
		                try {
		                    // Each asset gets its own preferences file named after it, so all six
		                    // can share the key "xml".
		                    SharedPreferences.Editor editor = AppActivity.mActivity.getSharedPreferences(fileName, 0).edit();
		                    in = AppGame.mActivity.getResources().getAssets().open("xml/"+fileName);
		                    int length = in.available();
		                    byte [] buffer = new byte[length];
		                    in.read(buffer);
		                    String res = EncodingUtils.getString(buffer, "utf-8");
		                    String str = Xml2Json.convert(res).toString();
		                    editor.putString("xml", str);
		                    editor.commit();
		                } catch(IOException e) {
		                        e.printStackTrace();
		                } catch (JSONException e) {
		                        e.printStackTrace();
		                }
		        }

		        @Override
		        public void onAfterUIRun() {
		                // the asset may have failed to open
		                if (in == null) {
		                    return;
		                }
		                try {
		                    in.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		        }
		
		});
	}
	
	public void initGZ(){
		// Uses mInstance rather than this, so it needs instance() to have created the singleton
		// first.
		boolean firstRun = mInstance.FirstRun();
		if (firstRun) {
			mInstance.saveGZInfo("LEVELGZ");
			mInstance.saveGZInfo("MATCHGZ");
			mInstance.saveGZInfo("PRIVATEROOMGZ");
			mInstance.saveGZInfo("ROOMLISTGZ");
			mInstance.saveGZInfo("TABLEGZ");
			mInstance.saveGZInfo("TASKGZ");
		}
	}
}
