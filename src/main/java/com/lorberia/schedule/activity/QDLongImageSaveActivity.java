/*
 * Turns a list into one tall PNG by rendering every adapter row off-screen and stacking the
 * results. The data comes in through the Intent extras and lands in `list` during init. setAdapter
 * wires `list` to the adapter from createAdapter. The save button then runs saveLongImage, which
 * reads rows back from that same adapter, and calls onSaved with the file path only on success.
 * Subclasses change just createAdapter and onSaved, so the rendering and file writing are shared.
 */
package com.lorberia.schedule.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.QDLongImageSaveAdapter3;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 清单存为长图：预览（Bundle "list" 的条目，"title"、"name"、"stylee"），点“保存”把整张列表画成一张
 * PNG 存到 DCIM/TimeApp，并通知图库。
 */
public class QDLongImageSaveActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.top_ll_back)
	private View top_ll_back;
	@ViewResId(id = R.id.top_ll_right)
	private View top_ll_right;
	@ViewResId(id = R.id.longimage_rv)
	private RecyclerView longimage_rv;

	/**
	 * Filled once in init and handed to the adapter. The image is built from the adapter's rows,
	 * so the adapter's view of this list is what ends up in the PNG.
	 */
	List<NoteTitleDetailBean.ListBean> list = new ArrayList<NoteTitleDetailBean.ListBean>();
	String title;
	String name;
	int stylee;
	String userid;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_qdlongimagesave);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init(Bundle savedInstanceState) {
		// Unchecked cast. A missing extra yields null and leaves the list empty, and saving then
		// returns null without a message.
		List<NoteTitleDetailBean.ListBean> items = (List<NoteTitleDetailBean.ListBean>) getIntent().getSerializableExtra("list");
		if (items != null) {
			list.addAll(items);
		}
		// A missing title or name becomes the empty string, so the adapter never receives null for
		// these.
		title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
		name = getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name");
		stylee = getIntent().getIntExtra("stylee", 0);
		// An empty string when no user id is stored; toInt turns that into 0 for the adapter.
		userid = new SharedPrefUtil(this, "userFile").getString(this, "userFile", "userId", "");
	}

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {
		longimage_rv.setLayoutManager(new LinearLayoutManager(this));
		longimage_rv.setAdapter(createAdapter());
	}

	/** 列表的适配器：显示清单主人的名字 */
	protected RecyclerView.Adapter createAdapter() {
		return new QDLongImageSaveAdapter3(this, list, 0, toInt(userid), 1, "0", stylee, title, name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_ll_back:
				finish();
				break;
			case R.id.top_ll_right:
				// Null covers an empty list, rows that all measured zero height, and a write
				// failure. Only the write failure shows its own toast.
				String path = saveLongImage();
				if (path != null) {
					onSaved(path);
				}
				break;
			default:
				break;
		}
	}

	/** 存好之后：提示路径 */
	protected void onSaved(String path) {
		Toast.makeText(this, "已保存到 " + path, Toast.LENGTH_LONG).show();
	}

	/** 把列表的每一行按列表宽度排好，依次画进一张图，存为 PNG；失败返回 null */
	protected String saveLongImage() {
		// The rows are re-created from the adapter instead of the visible RecyclerView children,
		// because off-screen rows have no views to draw.
		RecyclerView.Adapter adapter = longimage_rv.getAdapter();
		if (adapter == null || adapter.getItemCount() == 0) {
			return null;
		}
		// Before the first layout pass, getWidth is 0, so the screen width is the fallback and
		// rows are still laid out at a real width.
		int width = longimage_rv.getWidth() > 0 ? longimage_rv.getWidth() : mScreenWidth;
		List<Bitmap> rows = new ArrayList<Bitmap>();
		int height = 0;
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// A fresh holder for every position, bound exactly as the list would bind it, so each
			// row is drawn with its own data.
			RecyclerView.ViewHolder holder = adapter.createViewHolder(longimage_rv, adapter.getItemViewType(i));
			adapter.onBindViewHolder(holder, i);
			View row = holder.itemView;
			// The width is forced to the image width while the height is left free, so each row
			// takes its natural height. Example: 1080 wide gives a row of 1080 by whatever its
			// content needs.
			row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
			// A zero height would make createBitmap throw, so empty rows are skipped and add
			// nothing to the total.
			if (row.getMeasuredHeight() <= 0) {
				continue;
			}
			Bitmap b = Bitmap.createBitmap(width, row.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(b));
			rows.add(b);
			height += b.getHeight();
		}
		// Zero means every row was skipped, and a zero-height bitmap cannot be created.
		if (height == 0) {
			return null;
		}
		// ARGB_8888 costs 4 bytes per pixel, so 1080 by 5000 needs about 21.6 MB in addition to
		// the row bitmaps still held at this point.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// Rows with transparent backgrounds would otherwise come out transparent in the PNG. White
		// fills behind them.
		canvas.drawColor(Color.WHITE);
		int top = 0;
		for (Bitmap b : rows) {
			canvas.drawBitmap(b, 0, top, null);
			top += b.getHeight();
			// Each row bitmap is freed as soon as it has been copied into the big image, so they
			// are not all kept alive alongside it.
			b.recycle();
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/TimeApp");
		dir.mkdirs();
		// The millisecond timestamp gives every save a new name, so earlier images are not
		// overwritten.
		File file = new File(dir, "QD_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 is ignored by Bitmap.compress.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return null;
		} finally {
			// Runs after compress has finished or failed, so the large bitmap is freed on both
			// paths before the stream closes.
			image.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Asks the media scanner to index the new file so it shows up in the gallery.
		MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/png"}, null);
		return file.getPath();
	}

	/**
	 * Any string that is not a plain integer, including the empty default, becomes 0 instead of
	 * throwing.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
