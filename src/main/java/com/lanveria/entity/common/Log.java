/*
 * Static logging front end over android.util.Log. Each level method checks its bit in debug_level,
 * prefixes the text with a shared sequence number and the calling thread's id through a catInfo
 * variant, and passes the result to the matching android.util.Log call. The tag is either the
 * string given or the runtime class name of the object given. debug_level starts at LOG_LEVEL_INFO
 * and backupCount at 0, so init must run before other levels or indexed calls with a non-negative
 * index can log; init also sets fullPath under external storage and creates the log file and its
 * numbered backups. A worker thread built by CreateWriteThread shares mSync, mEventQueue and
 * mWriteQueue with queueEvent, and it appends queued lines to fullPath.
 */
package com.lanveria.entity.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Log {
	private static final String LOG_FILE_EXT = ".txt";
	private static final String LOG_FILE = "log";
	private static final String LOG_STRIP = " ";
	private static final String DOT = ".";

	/**
	 * Each level is a distinct bit, so levels combine with | and are tested with & against
	 * debug_level; LOG_LEVEL_ALL is 1|2|4|8|16 = 31.
	 */
	public static final int LOG_LEVEL_VERBOSE = 1;
	public static final int LOG_LEVEL_ERROR = 2;
	public static final int LOG_LEVEL_INFO = 4;
	public static final int LOG_LEVEL_DEBUG = 8;
	public static final int LOG_LEVEL_WARNING = 16;

	/**
	 * Directory name used as the last path part by getLogPath; it is public and read each time
	 * getLogPath runs, so a change must happen before init to affect fullPath.
	 */
	public static String LOG_PATH = LOG_FILE;

	/**
	 * Lines waiting to be appended by the write thread; every access in this class holds mSync.
	 */
	private static ArrayList<String> mWriteQueue = new ArrayList<String>();
	/**
	 * Runnables the write thread runs before it writes lines; filled by queueEvent and guarded by
	 * mSync.
	 */
	private static ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();
	/**
	 * Guards both queues and is the monitor the write thread waits on; queueEvent's notifyAll
	 * wakes it.
	 */
	private static Object mSync = new Object();
	/**
	 * Shared counter printed in every catInfo prefix and incremented once per formatted message;
	 * init resets it to 0 when logging is switched on.
	 */
	private static int sequence;
	public static final int LOG_LEVEL_ALL = LOG_LEVEL_VERBOSE | LOG_LEVEL_ERROR
			| LOG_LEVEL_INFO | LOG_LEVEL_DEBUG | LOG_LEVEL_WARNING;
	/**
	 * Bitmask of open levels; before init only INFO (4) is open, after init it is 0 when backcount
	 * is 0 and 31 otherwise.
	 */
	private static int debug_level = LOG_LEVEL_INFO;
	/**
	 * Upper bound for the index argument of the indexed methods, and the number of numbered backup
	 * files init creates.
	 */
	private static int backupCount;
	/**
	 * Set by init: <log dir>/log.txt when external storage is mounted, else <log dir>/log.
	 */
	private static String fullPath;
	private static boolean bSDCard;
	private static SimpleDateFormat dformat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss SSS");

	/**
	 * Starts a worker thread that, on each notification, runs the queued
	 * events and then appends the queued lines to the log file.
	 */
	private static void CreateWriteThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass blocks until mSync is notified, then drains the event queue and after
				// it the write queue; a pass with both queues empty does nothing.
				while (true) {
					synchronized (mSync) {
						try {
							mSync.wait();
						} catch (InterruptedException ex) {
							// An interrupt is only printed; the pass still goes on to drain the
							// queues as if it had been notified.
							ex.printStackTrace();
						}
					}
					boolean bEmptyEvent = false;
					synchronized (mSync) {
						bEmptyEvent = mEventQueue.isEmpty();
					}
					// The loop ends through the break below once mEventQueue is empty.
					while (!bEmptyEvent) {
						Runnable event = null;
						synchronized (mSync) {
							if (mEventQueue.isEmpty())
								break;
							// The event is taken under the lock but runs after the lock is
							// released, so other threads can keep queueing while it runs.
							event = mEventQueue.remove(0);
						}
						event.run();
					}
					boolean bEmpty = false;
					synchronized (mSync) {
						bEmpty = mWriteQueue.isEmpty();
					}
					if (!bEmpty) {
						FileOutputStream fos = null;
						try {
							File f = new File(fullPath);
							// The file is opened in append mode for each batch and closed in
							// finally, so it is not held open between wake-ups.
							fos = new FileOutputStream(f, true);
							String msg;
							while (true) {
								synchronized (mSync) {
									if (mWriteQueue.isEmpty())
										break;
									// Lines are removed one at a time under the lock and written
									// outside it, so producers are not blocked by file I/O and
									// lines queued during the batch join it.
									msg = mWriteQueue.remove(0);
								}
								// getBytes uses the platform default charset; each queue entry
								// becomes exactly one line.
								fos.write(msg.getBytes());
								// write end of line.
								fos.write('\n');
							}
							fos.flush();
						} catch (IOException ex) {
							ex.printStackTrace();
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
						}
					}
				}
			}

		}).start();
	}

	/**
	 * Builds the prefix, a space, then msg: sequence 5 on thread 12 gives "[seq=00000005]
	 * [ThreadID=0012] hello" and leaves sequence at 6.
	 */
	public static String catInfo(String msg) {
		StringBuilder s = new StringBuilder();
		s.append(String.format("[seq=%08d] [ThreadID=%04d]", sequence++,
				Thread.currentThread().getId()));
		s.append(Log.LOG_STRIP);
		s.append(msg);
		return s.toString();
	}

	/**
	 * After the same prefix, each argument goes through String.valueOf followed by a space, so a
	 * null argument prints as "null" and the result ends with a space.
	 */
	public static String catInfo(Object... msgs) {
		StringBuilder s = new StringBuilder();
		s.append(String.format("[seq=%08d] [ThreadID=%04d]", sequence++,
				Thread.currentThread().getId()));
		s.append(Log.LOG_STRIP);
		for (Object msg : msgs) {
			s.append(String.valueOf(msg));
			s.append(Log.LOG_STRIP);
		}
		return s.toString();
	}

	/**
	 * Prefix, msg, a space, then whatever Debug.genStackTrace returns for x; the e methods that
	 * take a String pass a Throwable created at the logging call.
	 */
	public static String catInfoE(String msg, Throwable x) {
		StringBuilder s = new StringBuilder();
		s.append(String.format("[seq=%08d] [ThreadID=%04d]", sequence++,
				Thread.currentThread().getId()));
		s.append(Log.LOG_STRIP);
		s.append(msg);
		s.append(Log.LOG_STRIP);
		s.append(Debug.genStackTrace(x));
		return s.toString();
	}

	/**
	 * Creates the file if it is missing, then appends a line of '=' characters, so each init run
	 * is marked in every file; IOExceptions from either step are ignored.
	 */
	private static void createFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException ex) {
			}
		}
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			byte temp[] = "=============================================\n"
					.getBytes();
			fos.write(temp);
			fos.flush();
			fos.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * The indexed methods log only when index is -1 or in 0..backupCount-1: with backupCount 3,
	 * indices -1, 0, 1 and 2 pass while 3 or -2 are dropped; before init only -1 passes.
	 */
	public static void d(int index, Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_DEBUG) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		// The tag is the runtime class name of cls, so cls must not be null.
		android.util.Log.d(cls.getClass().getName(), msg1);
	}

	public static void d(int index, String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_DEBUG) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.d(tag, msg1);
	}

	public static void d(Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_DEBUG) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.d(cls.getClass().getName(), msg1);
	}

	public static void d(Object cls, Object... msgs) {
		if ((debug_level & Log.LOG_LEVEL_DEBUG) == 0)
			return;
		String msg1 = catInfo(msgs);
		android.util.Log.d(cls.getClass().getName(), msg1);
	}

	public static void d(String tag, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_DEBUG) == 0)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_DEBUG) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.d(tag, msg1);
	}

	/**
	 * for exception.
	 * 
	 * @param ex
	 *            exception message.
	 */
	public static void e(int index, Object cls, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.e(cls.getClass().getName(), msg);
	}

	/**
	 * for exception message.
	 * 
	 * @param msg
	 *            exception message.
	 */
	public static void e(int index, Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		// The Throwable is never thrown; it only captures the current call stack so that stack
		// follows msg in the output.
		String msg1 = catInfoE(msg, new Throwable());
		android.util.Log.e(cls.getClass().getName(), msg1);
	}

	/**
	 * for exception.
	 * 
	 * @param ex
	 *            exception message.
	 */
	public static void e(int index, String tag, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.e(tag, msg);
	}

	/**
	 * for exception message.
	 * 
	 * @param msg
	 *            exception message.
	 */
	public static void e(int index, String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfoE(msg, new Throwable());
		android.util.Log.e(tag, msg1);
	}

	/**
	 * for exception.
	 */
	public static void e(Object cls) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		// Logs an empty message with no prefix, so sequence is not advanced.
		android.util.Log.e(cls.getClass().getName(), "");
	}

	/**
	 * for exception.
	 * 
	 * @param ex
	 *            exception message.
	 */
	public static void e(Object cls, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.e(cls.getClass().getName(), msg);
	}

	/**
	 * for exception message.
	 * 
	 * @param msg
	 *            exception message.
	 */
	public static void e(Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		String msg1 = catInfoE(msg, new Throwable());
		android.util.Log.e(cls.getClass().getName(), msg1);
	}

	/**
	 * for exception.
	 * 
	 * @param msgs
	 *            exception message or others.
	 */
	public static void e(Object cls, Object... msgs) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		String msg1 = catInfo(msgs);
		android.util.Log.e(cls.getClass().getName(), msg1);
	}

	/**
	 * for exception.
	 * 
	 * @param ex
	 *            exception message.
	 */
	public static void e(String tag, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.e(tag, msg);
	}

	/**
	 * for exception message.
	 * 
	 * @param msg
	 *            exception message.
	 */
	public static void e(String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_ERROR) == 0)
			return;
		String msg1 = catInfoE(msg, new Throwable());
		android.util.Log.e(tag, msg1);
	}

	/**
	 * Only formats the message; nothing is written.
	 */
	public static void f(String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_WARNING) == 0)
			return;
		// When the WARNING bit is set this still advances sequence, though no output is produced.
		String msg1 = catInfo(msg);
	}

	/**
	 * Returns <external storage root>/<pkgName>/<LOG_PATH>; with the default LOG_PATH the last
	 * part is "log".
	 */
	public static String getLogPath(String pkgName) {
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		builder.append(File.separator);
		builder.append(pkgName);
		builder.append(File.separator);
		builder.append(LOG_PATH);
		return builder.toString();
	}

	public static void i(int index, Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_INFO) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.i(cls.getClass().getName(), msg1);
	}

	public static void i(int index, String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_INFO) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.i(tag, msg1);
	}

	public static void i(Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_INFO) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.i(cls.getClass().getName(), msg1);
	}

	public static void i(Object cls, Object... msgs) {
		if ((debug_level & Log.LOG_LEVEL_INFO) == 0)
			return;
		String msg1 = catInfo(msgs);
		android.util.Log.i(cls.getClass().getName(), msg1);
	}

	/**
	 * Null is ignored; any other obj goes through the varargs catInfo, so it is rendered with
	 * String.valueOf plus a trailing space and logged under the fixed tag "sysout".
	 */
	public static void i(Object obj) {
		if (obj == null)
			return;
		if ((debug_level & Log.LOG_LEVEL_INFO) == 0)
			return;
		android.util.Log.i("sysout", catInfo(obj).toString());
	}

	public static void i(String tag, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_INFO) == 0)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.i(tag, msg);
	}

	public static void i(String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_INFO) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.i(tag, msg1);
	}

	/**
	 * backcount both switches logging (0 turns every level off, anything else turns every level
	 * on) and sets how many numbered backups are created; with 0 nothing else runs and fullPath
	 * keeps its previous value.
	 */
	public static void init(Context context, int backcount) {
		debug_level = backcount == 0 ? 0 : Log.LOG_LEVEL_ALL;
		if (debug_level != 0) {
			// If debug level is not 0, then clear sequence information.
			sequence = 0;

			Log.backupCount = backcount;
			testSDCard();
			if (Log.bSDCard) {
				fullPath = getLogPath(context.getApplicationContext()
						.getPackageName());
				File dir = new File(fullPath);
				// mkdir creates only this last directory, so <storage>/<package> must already
				// exist for it to succeed.
				dir.mkdir();

				fullPath += File.separator + Log.LOG_FILE + Log.LOG_FILE_EXT;
				Log.createFile(fullPath);
				StringBuilder builder;
				// Backups take the main file's name with "." and the index appended: backcount 2
				// gives log.txt.0 and log.txt.1, each created if missing and stamped with a
				// separator.
				for (int i = 0; i < Log.backupCount; i++) {
					builder = new StringBuilder();
					builder.append(Log.fullPath);
					builder.append(Log.DOT);
					builder.append(i);
					Log.createFile(builder.toString());
				}
			} else {
				// You couldn't store log into external sdcard.
				StringBuilder s = new StringBuilder();
				s.append(getLogPath(context.getApplicationContext()
						.getPackageName()));
				s.append(File.separator);
				s.append(Log.LOG_FILE);
				// No directory or file is created here; fullPath only names <log dir>/log without
				// the .txt extension.
				fullPath = s.toString();
			}
		}
	}

	/**
	 * Adds r under the lock and wakes the write thread, which runs it before writing any queued
	 * lines.
	 */
	private static void queueEvent(Runnable r) {
		synchronized (mSync) {
			mEventQueue.add(r);
			mSync.notifyAll();
		}
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so read-only or absent storage gives false; the result
	 * is also kept in bSDCard for init.
	 */
	public static boolean testSDCard() {
		bSDCard = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			bSDCard = true;
		}
		return bSDCard;
	}

	public static void v(int index, Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_VERBOSE) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.v(cls.getClass().getName(), msg1);
	}

	public static void v(int index, String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_VERBOSE) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.v(tag, msg1);
	}

	public static void v(Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_VERBOSE) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.v(cls.getClass().getName(), msg1);
	}

	public static void v(Object cls, Object... msgs) {
		if ((debug_level & Log.LOG_LEVEL_VERBOSE) == 0)
			return;
		String msg1 = catInfo(msgs);
		android.util.Log.v(cls.getClass().getName(), msg1);
	}

	public static void v(String tag, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_VERBOSE) == 0)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.v(tag, msg);
	}

	public static void v(String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_VERBOSE) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.v(tag, msg1);
	}

	/**
	 * The w methods are gated on the WARNING bit (16), the same bit f checks.
	 */
	public static void w(int index, Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_WARNING) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.w(cls.getClass().getName(), msg1);
	}

	public static void w(int index, String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_WARNING) == 0)
			return;
		if (index < -1 || index >= backupCount)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.w(tag, msg1);
	}

	public static void w(Object cls, String msg) {
		if ((debug_level & Log.LOG_LEVEL_WARNING) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.w(cls.getClass().getName(), msg1);
	}

	public static void w(Object cls, Object... msgs) {
		if ((debug_level & Log.LOG_LEVEL_WARNING) == 0)
			return;
		String msg1 = catInfo(msgs);
		android.util.Log.w(cls.getClass().getName(), msg1);
	}

	public static void w(String tag, Exception ex) {
		if ((debug_level & Log.LOG_LEVEL_WARNING) == 0)
			return;
		String msg = catInfo(Debug.genStackTrace(ex));
		android.util.Log.w(tag, msg);
	}

	public static void w(String tag, String msg) {
		if ((debug_level & Log.LOG_LEVEL_WARNING) == 0)
			return;
		String msg1 = catInfo(msg);
		android.util.Log.w(tag, msg1);
	}

}
