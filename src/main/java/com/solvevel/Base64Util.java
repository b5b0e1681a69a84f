/*
 * Converts between Bitmap and Base64 text. Encoding compresses to JPEG and encodes the bytes, and
 * decoding reverses this through BitmapFactory. gcBitmap frees a bitmap's pixel memory.
 */
package com.solvevel;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片转换base64
 *
 */
public class Base64Util {

	/**
	 * bitmap回收
	 */
	public static void gcBitmap(Bitmap bm) {
		// The isRecycled check skips a second recycle. After this call the bitmap can no longer be
		// drawn.
		if ((bm != null) && (!bm.isRecycled())) {
			bm.recycle();
			System.gc();
		}
	}

	/**
	 * 将Bitmap转换成Base64字符串
	 */
	@SuppressLint("NewApi")
	public static String bitmapToBase64(Bitmap bit) {
		if (bit == null) {
			return null;
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			// Quality 30 of 100 is heavily lossy, and JPEG drops any transparency.
			bit.compress(Bitmap.CompressFormat.JPEG, 30, out);
			out.flush();
			out.close();
			byte[] imgBytes = out.toByteArray();
			// DEFAULT wraps the output with line breaks, so the text is multi-line.
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将Base64字符串转换成Bitmap
	 */
	public static Bitmap base64ToBitmap(String base64String) {
		// Malformed Base64 throws IllegalArgumentException. Bytes that are not an image make
		// decodeByteArray return null.
		byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
