/*
 * Turns a picked image into a PNG file, or takes a given file path, and posts it with text fields
 * to a url on a new thread, reporting through the callback set with setCallback. Both public
 * senders build an ordered field map and call send, which runs post and turns a null or empty
 * reply into onFailed. setCallback must come first, because the callback is called with no null
 * check. It runs on the worker thread, or on the caller's thread when the picture cannot be saved.
 */
package com.lanveria.entity.images;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.SDTools;
import com.lanveria.made.AppActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads a picture as multipart/form-data: the avatar picked in the gallery, or a feedback
 * picture. A 200 reply with a body is success, and the body goes to onSuccessed.
 */
public class UploadImage {
	private static final String TAG = "UploadImage";
	/**
	 * Separates the parts of the body, so it must not occur in any field value or in the file
	 * bytes.
	 */
	private static final String BOUNDARY = "*****";
	private UploadImageCallback mCallback;

	public interface UploadImageCallback {
		void onFailed();

		void onSuccessed(String data);
	}

	public static String getPath(Activity activity, Uri uri) {
		// A null uri gives a null path, and uploadPhoto then reports failure.
		if (uri == null) {
			return null;
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.toString().replace("file://", "");
		}
		try {
			cursor.moveToFirst();
			// getColumnIndexOrThrow throws when the provider has no DATA column.
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}

	public void setCallback(UploadImageCallback callback) {
		mCallback = callback;
	}

	/**
	 * The picker's result: the cropped bitmap in the "data" extra, or the picked file. It is kept
	 * as upload.png in the image directory and posted with the field api=turnString.
	 */
	public void uploadPhoto(Activity activity, Intent data, String turnString, String url) {
		// A picker that crops may return a small bitmap in the "data" extra; otherwise the image
		// is read from the returned uri.
		Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
		if (bmp == null) {
			String path = getPath(activity, data.getData());
			bmp = path == null ? null : BitmapFactory.decodeFile(path);
		}
		String dir = AppActivity.mActivity.getImagePath();
		// upload.png is overwritten on each upload, so the image directory holds only the latest
		// one.
		if (bmp == null || !SDTools.saveBitmap(activity, dir, "upload", bmp)) {
			mCallback.onFailed();
			return;
		}
		// LinkedHashMap keeps insertion order, so the fields go out in the order they are put.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("api", turnString);
		send(url, fields, new File(dir, "upload.png").getAbsolutePath());
	}

	/**
	 * Posts the feedback picture at path to url with the fields method and api=data.
	 */
	public void sendFeedbackPicture(Activity activity, String url, String method, String data, String path) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("method", method);
		fields.put("api", data);
		send(url, fields, path);
	}

	private void send(final String url, final Map<String, String> fields, final String filePath) {
		new Thread() {
			public void run() {
				String reply = post(url, fields, filePath);
				if (reply == null || reply.length() == 0) {
					// This runs on the new thread, not the UI thread, so any UI work in the
					// callback must be posted.
					mCallback.onFailed();
				} else {
					mCallback.onSuccessed(reply);
				}
			}
		}.start();
	}

	private static String post(String urlPath, Map<String, String> fields, String filePath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The boundary declared here must match the one written between the parts below.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// Each field is written as --*****, then a Content-Disposition line with its name,
				// a blank line, and then the value.
				dos.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ field.getKey() + "\"\r\n\r\n");
				// writeBytes keeps only the low byte of each char, so values are encoded with
				// getBytes instead; a null value is sent empty.
				dos.write((field.getValue() == null ? "" : field.getValue()).getBytes("UTF-8"));
				dos.writeBytes("\r\n");
			}
			File file = new File(filePath);
			// The file part is always labelled image/png and named after the file.
			dos.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\";filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/png\r\n\r\n");
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// FileInputStream.read returns -1 at the end, so the > 0 test ends the loop there.
			while ((n = in.read(buffer)) > 0) {
				dos.write(buffer, 0, n);
			}
			in.close();
			// The closing boundary has two trailing dashes, which mark the end of the body.
			dos.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			dos.close();
			// Only 200 counts; any other code gives null, which send turns into onFailed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while ((n = is.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			is.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, e);
			return null;
		}
	}
}
