/*
 * Encodes a Bitmap as lossless PNG bytes in memory and can free the bitmap's pixels once encoding
 * is done.
 */
package com.lanveria.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtil {

	/**
	 * PNG bytes of bmp, which is recycled afterwards when recycle is true.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			// Recycling comes after compress because a recycled bitmap can no longer be encoded.
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
