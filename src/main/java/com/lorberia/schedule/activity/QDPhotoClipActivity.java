/*
 * The activity is driven by two Intent paths, which init reads. Init decodes the input file into
 * `source` once, shows it, and closes right away with RESULT_CANCELED if decoding fails. A confirm
 * tap runs clip, which crops and scales `source` and writes it to the output path. Only a
 * successful write sets RESULT_OK and finishes.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.utils.PhotoActionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪清单头图：显示 PhotoActionHelper 传来的原图（EXTRA_INPUT_PATH），确定后取中间的正方形、
 * 缩到不超过 480 像素，存为 PNG 到 EXTRA_OUTPUT_PATH，并把这个路径放进结果（"output_path"）以
 * RESULT_OK 返回；取消时 RESULT_CANCELED。
 */
public class QDPhotoClipActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The upper bound in pixels for the saved square. Smaller crops keep their own size and are
	 * never enlarged.
	 */
	private static final int MAX_SIZE = 480;

	@ViewResId(id = R.id.top_ll_back)
	private View top_ll_back;
	@ViewResId(id = R.id.top_ll_right)
	private View top_ll_right;
	@ViewResId(id = R.id.clip_iv)
	private ImageView clip_iv;

	private Bitmap source;
	private String outputPath;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_qdphotoclip);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		String inputPath = getIntent().getStringExtra(PhotoActionHelper.EXTRA_INPUT_PATH);
		outputPath = getIntent().getStringExtra(PhotoActionHelper.EXTRA_OUTPUT_PATH);
		// No input path and an unreadable file are handled the same way, as a null bitmap.
		source = inputPath == null ? null : BitmapFactory.decodeFile(inputPath);
		if (source == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			// Returning here skips setImageBitmap, because finish does not stop the rest of init
			// from running.
			return;
		}
		clip_iv.setImageBitmap(source);
	}

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_ll_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.top_ll_right:
				clip();
				break;
			default:
				break;
		}
	}

	private void clip() {
		// The crop is the largest centred square. Example: 800x600 gives side 600 at offset (100,
		// 0), and because 600 > 480 it is then scaled to 480x480.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
				side, side);
		if (side > MAX_SIZE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
		}
		File out = new File(outputPath);
		// getParentFile is null for a bare file name with no directory, and then there is nothing
		// to create.
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			square.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			// On failure the page stays open with no result set, so the user can try again or go
			// back.
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent data = new Intent();
		// The caller gets the same output path it supplied, under the same key.
		data.putExtra(PhotoActionHelper.EXTRA_OUTPUT_PATH, outputPath);
		setResult(RESULT_OK, data);
		finish();
	}
}
