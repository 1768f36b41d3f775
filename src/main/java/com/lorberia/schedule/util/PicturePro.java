/*
 * Produces a rounded-corner copy of a bitmap. It paints an opaque rounded rectangle into a new
 * ARGB_8888 bitmap of the same size, then draws the source over it with SRC_IN, so only the pixels
 * inside the rectangle survive.
 */
package com.lorberia.schedule.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理。
 */
public class PicturePro {

	/**
	 * 把图片画成圆角。
	 *
	 * @param bitmap 原图
	 * @param roundPx 圆角半径（像素）
	 * @return 圆角的新图；原图为 null 时返回 null
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle already put alpha, so the
		// corners stay transparent and the grey fill itself never shows.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
