/*
 * Captures part of the current GL frame. glReadPixels fills a direct buffer in native byte order,
 * the loop reorders the channels and flips the rows into an ARGB int array, and
 * Bitmap.createBitmap builds the image from that array. saveBitmap compresses any Bitmap to a
 * file.
 */
package com.lanveria.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lanveria.entity.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Reads the GL frame buffer into a Bitmap; the capture methods must run on the GL thread.
 */
public class ScreenShot {

	/**
	 * The rectangle's pixels, top row first (GL keeps the bottom row first).
	 */
	public static Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) {
		// The buffer holds four bytes per pixel. Native byte order makes each int read the four
		// bytes back as one pixel.
		IntBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
		GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
		int[] rgba = new int[w * h];
		buffer.get(rgba);
		int[] argb = new int[w * h];
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				// little-endian RGBA reads as ABGR: swap red and blue
				int p = rgba[row * w + col];
				// For example, the bytes R=0x11, G=0x22, B=0x33, A=0x44 read as p=0x44332211. The
				// mask keeps 0x44002200, red moves up to 0x110000 and blue moves down to 0x33,
				// giving 0x44112233 in ARGB. Row r is written to row h-1-r.
				argb[(h - row - 1) * w + col] = (p & 0xff00ff00) | ((p << 16) & 0xff0000) | ((p >> 16) & 0xff);
			}
		}
		return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap createMatchBitmapFromGLSurface(int x, int y, int w, int h) {
		// Returns exactly what createBitmapFromGLSurface returns for the same rectangle.
		return createBitmapFromGLSurface(x, y, w, h);
	}

	/**
	 * Writes dir/fileName, as PNG for a ".png" name and JPEG otherwise; the path, or null.
	 */
	public static String saveBitmap(Bitmap bmp, String dir, String fileName) {
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 applies to JPEG; PNG ignores it. The suffix check is case-sensitive, so
			// "a.PNG" is written as JPEG.
			bmp.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e("ScreenShot", e);
			return null;
		}
	}
}
