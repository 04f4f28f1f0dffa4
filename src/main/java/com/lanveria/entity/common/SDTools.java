/*
 * Checks the external storage state, and reads and writes PNG images by name in a directory path.
 * batchSaveBmp ties these together: for each asset image it checks isExist and writes the decoded
 * bitmap through saveBitmap only when the file is missing, so an existing file is never
 * overwritten.
 */
package com.lanveria.entity.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SD card state and the image files kept in the engine's image directory. Images are PNG files
 * named <name>.png.
 */
public class SDTools {

	public static boolean isExternalStorageWriteable() {
		// Mounted means readable and writable, so a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSDCardExist() {
		// The same test as isExternalStorageWriteable, so a card mounted read-only counts as
		// absent.
		return isExternalStorageWriteable();
	}

	public static String getSDCardRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isExist(Context context, String dir, String name) {
		// The context is unused; only <name>.png in dir is checked.
		return new File(dir, name + ".png").exists();
	}

	/**
	 * Writes bmp as <dir>/<name>.png, creating dir when needed.
	 */
	public static boolean saveBitmap(Context context, String dir, String name, Bitmap bmp) {
		// mkdirs returns false when dir already exists; a real failure shows up when the file is
		// opened.
		new File(dir).mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name + ".png"));
			// PNG is lossless, so the quality value 100 has no effect; the result is false when
			// compress fails.
			return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("SDTools", e);
			return false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Copies each bundled image of assets/images that the image directory lacks, so the engine
	 * finds it there like a downloaded one.
	 */
	public static void batchSaveBmp(Activity activity, String dir) {
		try {
			for (String file : activity.getAssets().list("images")) {
				// The extension is dropped, so "coin.jpg" is saved as coin.png, encoded as PNG
				// whatever its source format.
				String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
				if (isExist(activity, dir, name)) {
					continue;
				}
				InputStream in = activity.getAssets().open("images/" + file);
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				// decodeStream gives null for a file it cannot decode, and such a file is skipped.
				if (bmp != null) {
					saveBitmap(activity, dir, name, bmp);
					// The bitmap is not used again, so recycling frees its pixel memory at once.
					bmp.recycle();
				}
			}
		} catch (IOException e) {
			Log.e("SDTools", e);
		}
	}

	public static boolean isFolderEmpty(String path) {
		String[] files = new File(path).list();
		// list gives null for a missing path or for a plain file, so both count as empty.
		return files == null || files.length == 0;
	}

	public static void deleteFile(String path) {
		// The result is ignored, and a directory that is not empty is not removed.
		new File(path).delete();
	}
}
