/*
 * Shows friends with their name, their creation time, a rounded avatar and a checkbox that is
 * ticked when the row's map has an isCheck key. An avatar is first looked up in a soft-reference
 * memory cache, then decoded from the local head-image directory. Failing both, an AsyncTask
 * downloads it, saves it to that directory, caches it and shows it. Each ImageView's plain tag
 * holds the path it should show. The task checks that tag when it finishes, so a row reused for
 * another friend keeps its newer image.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.PicturePro;
import com.lorberia.schedule.util.SystemOut;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodFriendsAdapter extends BaseAdapter {

	private List<Map<String, String>> mList;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Keyed by local file path and synchronized because download tasks write to it off the main
	 * thread. Soft references may be cleared, so an entry can exist and still hold no bitmap.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache;

	public GoodFriendsAdapter(Context context, List<Map<String, String>> mList) {
		super();
		this.context = context;
		this.mList = mList;
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewWapper viewWapper;
		if (view == null) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.goodsfriend_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) view.getTag();
		}

		Map<String, String> mMap = mList.get(position);
		viewWapper.getGoodFriendsTvName().setText(mMap.get("mgUserName"));
		viewWapper.getGoodFriendsTvTime().setText(mMap.get("createTime"));

		ImageView imageView = viewWapper.getGoodFriendsIv();
		// Clears any avatar left on a recycled view before the new one loads.
		imageView.setImageDrawable(new BitmapDrawable());
		// mgUserPortrait must contain a slash; its second slash-separated segment is the local
		// file name, so "a/b.png" maps to userHeadImg + "b.png".
		loadDrawable(ParameterUtil.userHeadImg
				+ mMap.get("mgUserPortrait").split("/")[1], imageView,
				mMap.get("mgUserPortrait"));
		
		
		CheckBox checkBox = viewWapper.getGoodFriendsCb();
		// Only the presence of isCheck matters, whatever its value. Setting the box in both
		// branches stops a recycled view from keeping the previous row's tick.
		if (mMap.containsKey("isCheck")) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		
		return view;
	}

	private void loadDrawable(String imageUrl, ImageView imageView,
			String imgName) {
		// Uses the view's single untyped tag, so no other code may put a tag on this ImageView
		// without breaking the match made in onPostExecute.
		imageView.setTag(imageUrl);
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			// A cleared reference falls through to the disk check.
			if (bitmap != null) {
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(
						bitmap, 30.0f));
				return;
			}
		}

		// Bitmaps decoded from disk here are not cached; only downloads are put in the cache.
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap,
					30.0f));
		} else {
			// Passes the directory and the remote name; the task rebuilds the same local path from
			// them.
			new MyAsyncTask().execute(imageView, ParameterUtil.userHeadImg,
					imgName);
		}
	}

	/**
	 * Downloads one avatar off the main thread and shows it only if its ImageView still expects
	 * that image.
	 */
	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap> {
		private ImageView imageView;
		private String key;

		@Override
		protected Bitmap doInBackground(Object... params) {
			imageView = (ImageView) params[0];
			String localPath = (String) params[1];
			String imgName = (String) params[2];
			// The request URL adds the image name and the webVali value to webServiceUrl.
			StringBuffer strb = new StringBuffer(ParameterUtil.webServiceUrl);
			strb.append("showImage!showImage.do?imageName=");
			strb.append(imgName);
			strb.append("&imageType=2&imageSizeType=5&webVali=");
			strb.append(ParameterUtil.webVali);
			String path = imgName.split("/")[1];
			// Built like loadDrawable's imageUrl, so it equals the view's tag unless the view has
			// since been reused.
			key = localPath + path;
			Bitmap bitmap = null;
			try {
				File userImgDir = new File(localPath);
				if (!userImgDir.exists()) {
					userImgDir.mkdirs();
				}
				FileUtils fu = new FileUtils();
				fu.downloadIs(strb.toString(), localPath + path);
				bitmap = BitmapFactory.decodeFile(localPath + path);
				// A failed decode stores a reference to null, which loadDrawable treats as a miss;
				// any exception is logged and null is returned.
				imageCache.put(localPath + path, new SoftReference<Bitmap>(
						bitmap));
			} catch (Exception e) {
				SystemOut.println("loadHeadImg读取网上图片异常:" + e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Does nothing if the download failed or the view now expects a different path.
			if (result != null && key.equals(imageView.getTag())) {
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(
						result, 30.0f));
			}
		}

	}

	/**
	 * Caches each child view after its first lookup so that recycled rows skip findViewById.
	 */
	class ViewWapper {
		private View view;
		private TextView goodfriends_tv_name, goodfriends_tv_time;
		private ImageView goodfriends_iv;
		private CheckBox goodfriends_cb;

		private ViewWapper(View view) {
			this.view = view;
		}

		private ImageView getGoodFriendsIv() {
			if (null == goodfriends_iv) {
				goodfriends_iv = (ImageView) view
						.findViewById(R.id.goodfriends_iv);
			}
			return goodfriends_iv;
		}

		private TextView getGoodFriendsTvName() {
			if (null == goodfriends_tv_name) {
				goodfriends_tv_name = (TextView) view
						.findViewById(R.id.goodfriends_tv_name);
			}
			return goodfriends_tv_name;
		}

		private TextView getGoodFriendsTvTime() {
			if (null == goodfriends_tv_time) {
				goodfriends_tv_time = (TextView) view
						.findViewById(R.id.goodfriends_tv_time);
			}
			return goodfriends_tv_time;
		}

		private CheckBox getGoodFriendsCb() {
			if (null == goodfriends_cb) {
				goodfriends_cb = (CheckBox) view
						.findViewById(R.id.goodfriends_cb);
			}
			return goodfriends_cb;
		}
	}
}
