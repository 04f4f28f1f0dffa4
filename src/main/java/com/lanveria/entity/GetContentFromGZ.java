/*
 * Downloads a gzip-compressed XML document from a URL on its own thread, converts it to JSON and
 * hands the result to Lua. execute starts a new thread that runs run. run decompresses the
 * response, joins its lines, converts the text and calls postResult. Any exception posts an empty
 * string instead. postResult queues work on the Lua thread that first stores the url and result in
 * a shared dictionary and then fires the Lua event.
 */
package com.lanveria.entity;

import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.Xml2Json;
import com.lanveria.made.AppActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class GetContentFromGZ implements Runnable {
	private String surl;
	public GetContentFromGZ(String url)
	{
		surl = url;
	}
	
	/**
	 * The url and result are stored before call_lua because the Lua handler reads them from the
	 * "ContentGZDownloadComplete" dictionary.
	 */
	private void postResult(final String result)
	{
		Runnable later = new Runnable()
		{
			public void run() {
				AppActivity.dict_set_string("ContentGZDownloadComplete", "url", surl);
				AppActivity.dict_set_string("ContentGZDownloadComplete", "result", result);
				AppActivity.call_lua("NativeEvent.onContentGZDownloadComplete");
			}
		};
		AppActivity.mActivity.runOnLuaThread(later);
	}
	
	public void execute()
	{
		new Thread(this).start();
	}

	public void run()
	{
		URL url;
		HttpURLConnection conn;
		InputStream iStream = null;
		try {
			url = new URL(surl);
			conn = (HttpURLConnection)url.openConnection();
			// 10*1000 gives 10000 ms; this limits only connecting, not reading.
			conn.setConnectTimeout(10*1000);
			conn.connect();
			iStream = conn.getInputStream();
			GZIPInputStream  gzipStream = new GZIPInputStream(iStream);
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(gzipStream));
			
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine strips line terminators, so the joined XML has no newlines between lines.
			while((line = bufferedreader.readLine())!=null)
			{
				Log.d("GetContentFromGZ",line);
				sb.append(line);
			}
			String content = sb.toString();
			postResult(Xml2Json.convert(content).toString());
		} catch (Exception e) {
			// An empty result marks failure; the url is still posted so Lua can tell which request
			// failed.
			postResult("");
			Log.e("GetContentFromGZ","",e);
		}finally
		{
			// Only the raw connection stream is closed here; the reader and gzip wrappers are left
			// to the collector.
			if(iStream!=null)
				try {
					iStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
