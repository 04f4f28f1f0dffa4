/*
 * Keeps one Task per url in a map guarded by the manager's lock. Each start runs Task.run on a new
 * thread, which streams the response into a part file and renames that file to the target once the
 * stream ends. Pause and delete only set the task's volatile stop flag, which the copy loop checks
 * after each read; status and progress are volatile too, because callers read them while the
 * thread writes them. All callers share one map through getInstance, and getDownloadDir needs
 * AppActivity.mActivity to be set.
 */
package com.lanveria.download;

import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads keyed by url into getDownloadDir(), each on its own thread. A paused or failed
 * download keeps its bytes in "<name>.part" and a resume asks the server for the rest with a Range
 * header; a server that answers 200 instead sends the whole file again.
 */
public class ResumableDownloadManager {
	/**
	 * Values that status and queryDownloadStatus return; NONE also stands for a url the manager
	 * has no task for.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_FINISHED = 3;
	public static final int STATUS_ERROR = 4;
	/** The connection or the file failed. */
	public static final int ERROR_IO = 1;
	/** The server answered neither 200 nor 206. */
	public static final int ERROR_HTTP = 2;

	/**
	 * Callbacks on the download's thread; progress is in percent.
	 */
	public static class DownloadEventListener {
		/**
		 * The default methods do nothing, so a listener overrides only the ones it needs.
		 */
		public void onStart(String url) {
		}

		public void onProgressUpdate(String url, int progress) {
		}

		public void onPause(String url) {
		}

		public void onFinish(String url, String fileName) {
		}

		public void onError(String url, int errorCode) {
		}
	}

	/**
	 * Created on first use by getInstance, under the class lock.
	 */
	private static ResumableDownloadManager sInstance = null;
	/**
	 * Guarded by this manager's monitor; an entry stays after it finishes until deleteDownloadTask
	 * removes it.
	 */
	private final HashMap<String, Task> mTasks = new HashMap<String, Task>();

	public static synchronized ResumableDownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new ResumableDownloadManager();
		}
		return sInstance;
	}

	public String getDownloadDir() {
		// mkdirs runs on every call and changes nothing when the directory already exists; the
		// path ends with a separator so a name can be appended.
		File dir = new File(AppActivity.mActivity.getFilesDir(), "download");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Starts url from its first byte, dropping an earlier download of it.
	 */
	public synchronized void launchNewDownloadTask(String url, DownloadEventListener listener) {
		Task old = mTasks.get(url);
		if (old != null) {
			// The old thread stops at its next read; the new task then replaces it in the map, so
			// the old thread's cleanup finds a status other than NONE and leaves the part file
			// alone.
			old.stop = Task.STOP_DELETE;
		}
		Task task = new Task(url, listener);
		// Removing any earlier part file makes run see length 0 and send no Range header, so the
		// download begins at byte 0.
		task.part.delete();
		mTasks.put(url, task);
		task.start();
	}

	public synchronized void pauseDownloadTask(String url) {
		Task task = mTasks.get(url);
		// Only a running task can be paused; a call on any other task does nothing.
		if (task != null && task.status == STATUS_DOWNLOADING) {
			task.stop = Task.STOP_PAUSE;
		}
	}

	/**
	 * Continues a paused or failed download, or one whose part file an earlier run left.
	 */
	public synchronized void resumeDownloadTask(String url, DownloadEventListener listener) {
		Task task = mTasks.get(url);
		// A task created here picks up any part file already on disk, because run resumes from
		// that file's length.
		if (task == null) {
			task = new Task(url, listener);
			mTasks.put(url, task);
		}
		// A running or finished task is left alone; a paused, failed or new task starts a new
		// thread with the latest listener.
		if (task.status != STATUS_DOWNLOADING && task.status != STATUS_FINISHED) {
			task.listener = listener;
			task.start();
		}
	}

	/**
	 * Stops url and removes its files; false when there was nothing to delete.
	 */
	public synchronized boolean deleteDownloadTask(String url) {
		Task task = mTasks.remove(url);
		if (task == null) {
			// With no task in the map, a throwaway Task still gives this url's file paths to
			// delete.
			task = new Task(url, null);
		}
		// A running thread sees this flag, and because the url is no longer in the map, its
		// cleanup deletes the part file after the loop.
		task.stop = Task.STOP_DELETE;
		// The non-short-circuit | makes both deletes run.
		boolean deleted = task.part.delete() | task.target.delete();
		// Also true when a task existed in a state other than NONE, even if no file was removed.
		return deleted || task.status != STATUS_NONE;
	}

	public synchronized int queryDownloadProgress(String url) {
		Task task = mTasks.get(url);
		// A percent from 0 to 100; it stays 0 while the server has sent no content length.
		return task == null ? 0 : task.progress;
	}

	public synchronized int queryDownloadStatus(String url) {
		Task task = mTasks.get(url);
		return task == null ? STATUS_NONE : task.status;
	}

	private class Task implements Runnable {
		/**
		 * Reasons for the copy loop to stop early; 0 means it runs to the end of the stream.
		 */
		static final int STOP_PAUSE = 1;
		static final int STOP_DELETE = 2;
		final String url;
		final File target;
		final File part;
		DownloadEventListener listener;
		volatile int status = STATUS_NONE;
		volatile int progress = 0;
		volatile int stop = 0;

		Task(String url, DownloadEventListener listener) {
			this.url = url;
			this.listener = listener;
			String name = url.replaceAll("[?#].*", "");
			name = name.substring(name.lastIndexOf('/') + 1);
			target = new File(getDownloadDir(), name.length() > 0 ? name : "download");
			// Bytes go here first, so the target file exists only once a download completes.
			part = new File(target.getPath() + ".part");
		}

		void start() {
			// Status is set before the thread starts, so a query made right after start already
			// sees DOWNLOADING.
			status = STATUS_DOWNLOADING;
			stop = 0;
			new Thread(this).start();
		}

		public void run() {
			// The listener is called with no null check, so a task that is started needs one.
			listener.onStart(url);
			HttpURLConnection conn = null;
			try {
				long done = part.length();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(30 * 1000);
				// An existing part file asks only for the bytes after it; for example, 4096 bytes
				// on disk sends "Range: bytes=4096-".
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					// A 200 means the server ignored the range and is sending the whole file, so
					// writing starts again at byte 0.
					done = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					status = STATUS_ERROR;
					listener.onError(url, ERROR_HTTP);
					return;
				}
				long length = conn.getContentLength();
				// For a 206 the content length counts only the remaining bytes, so the total adds
				// what is already on disk; it is -1 when the server sends no length.
				long total = length < 0 ? -1 : done + length;
				InputStream in = conn.getInputStream();
				// Append is true only when a 206 reply continues the file, so a 200 reply
				// overwrites the part file.
				FileOutputStream out = new FileOutputStream(part, done > 0);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						// The flag is checked after each read and before the write, so a pause or
						// delete takes effect within one buffer and the part file's length still
						// matches the bytes received.
						if (stop != 0) {
							break;
						}
						out.write(buffer, 0, n);
						done += n;
						// Example: 512000 of 1024000 bytes gives 50. The listener is called only
						// when the whole percent changes.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent != progress) {
							progress = percent;
							listener.onProgressUpdate(url, percent);
						}
					}
				} finally {
					// Both streams close even when a write fails, and before the stop reason is
					// acted on.
					out.close();
					in.close();
				}
				if (stop == STOP_DELETE) {
					// a relaunch of url writes the same part file
					if (queryDownloadStatus(url) == STATUS_NONE) {
						part.delete();
					}
				} else if (stop == STOP_PAUSE) {
					status = STATUS_PAUSED;
					listener.onPause(url);
				} else if (part.renameTo(target)) {
					progress = 100;
					status = STATUS_FINISHED;
					listener.onFinish(url, target.getAbsolutePath());
				} else {
					throw new IOException("cannot rename " + part);
				}
			} catch (IOException e) {
				e.printStackTrace();
				status = STATUS_ERROR;
				listener.onError(url, ERROR_IO);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
