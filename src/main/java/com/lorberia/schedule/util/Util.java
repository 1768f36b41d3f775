/*
 * Encodes a bitmap as PNG bytes and can recycle the bitmap afterwards.
 */
package com.lorberia.schedule.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信用的工具。
 */
public class Util {

	/**
	 * 把图片压成 PNG 字节（微信分享的缩略图）。
	 *
	 * @param bmp 图片
	 * @param needRecycle 压完后是否回收原图
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		bmp.compress(CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compress has written the pixels to the stream. The caller must
			// not use the bitmap after asking for recycling.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
