/*
 * Loads an avatar into an ImageView off the UI thread. doInBackground decodes a cached file,
 * downloads it through FileUtils if decoding fails, and publishes the bitmap. onProgressUpdate
 * then sets it on the UI thread, with rounded corners when style is 0.
 */
package com.lorberia.schedule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

public class LoadHeadImage extends AsyncTask<Object, Object, Void> {
	private int style;

	public LoadHeadImage() {
		style = 1;// 默认不加圆角
	}

	@Override
	protected Void doInBackground(Object... params) {
		// Parameters are expected as ImageView, URL, file name, directory path and Integer style.
		// The path is joined to the name without a separator, so it must end with one.
		ImageView imageView = (ImageView) params[0];
		String url = (String) params[1];
		String imgName = (String) params[2];
		String saveCardUrl = (String) params[3];
		style = (Integer) params[4];
		Bitmap bitmap;

		// A null or empty name publishes nothing, so the view is left unchanged.
		if (imgName != null && !imgName.equals("")) {// 是否是默认头像
			File f = new File(saveCardUrl);
			if (!f.exists()) {
				f.mkdirs();
			}

			bitmap = BitmapFactory.decodeFile(saveCardUrl + imgName);
			if (bitmap == null) {
				FileUtils fu = new FileUtils();
				fu.downloadIs(url, saveCardUrl + imgName);
				bitmap = BitmapFactory.decodeFile(saveCardUrl + imgName);
			}
			if (bitmap != null) {
				publishProgress(imageView, bitmap);
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		ImageView imageView = (ImageView) progress[0];
		if (style == 0) {
			imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(
					(Bitmap) progress[1], 10.0f));
		} else {
			imageView.setImageBitmap((Bitmap) progress[1]);
		}

		imageView.setVisibility(android.view.View.VISIBLE);
	}
}
