/*
 * Downloads a URL over HTTP into a local file. getFile does this on the caller's thread and
 * returns a boolean. downloadFile runs getFile on a new thread and turns that boolean into a
 * success or failure callback. After each buffer is written, the listener also gets the running
 * byte total. Nothing is fetched, and false is returned, when the target file already exists.
 */
package com.lanveria.entity.update;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFile {
	
	static final int BUFFER_SIZE = 1024;
	
	/**
	 * Returns at once, and every listener callback, progress included, runs on the new thread.
	 */
	public static void downloadFile(final String url, final String filename, final Listener listener) {
		
		new Thread(new Runnable() {
			
			public void run() {
				
				boolean successed = getFile(url, filename, listener);
				
				if(successed) {
					if(listener!=null) {
						listener.onSuccessed();
					}
				} else {
					if(listener!=null) {
						listener.onFailed();
					}
				}
			}
			
		}).start();
	}
	
	public static boolean getFile(String url, String filename, Listener listener) {
		OutputStream os = null;
		
		File file = new File(filename);
		// The whole download is inside this branch, so an existing file is left untouched and the
		// method falls through to return false.
		if(file!=null && !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			try {
				os = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			try {
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection)u.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				int fileSize = conn.getContentLength();
				int downLoadFileSize = 0;
				byte[] bytes = new byte[BUFFER_SIZE];
				int c;
				// Reads up to BUFFER_SIZE bytes per pass. For a 2500-byte body read in full
				// chunks, progress reports 1024, 2048 and then 2500. A read may return fewer
				// bytes, which gives more and smaller steps.
				while (true) {
					if ((c = is.read(bytes)) == -1) break;
					os.write(bytes, 0, c);
					downLoadFileSize += c;
					if(listener!=null) {
						listener.onDownloading(downLoadFileSize);
					}
				}
				os.flush();
				is.close();
				os.close();
				// A download succeeds when it reaches at least the reported length. If the server
				// sends no length, getContentLength gives -1, so any finished read counts as
				// success.
				if (downLoadFileSize>=fileSize) {
					return true;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed download closes and deletes its file, so a later one to that name starts again.
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			file.delete();
		}
		return false;
	}
	
	public interface Listener {
		public void onSuccessed();
		public void onFailed();
		public void onDownloading(long downloadSize);
	}
}
