/*
 * Shows friends with their name, their creation time (with the remark in parentheses when it is
 * not empty) and a rounded avatar. An avatar is first looked up in a soft-reference memory cache,
 * then decoded from a file in the local head-image directory. Failing both, an AsyncTask downloads
 * it, saves it, caches it and shows it. Each ImageView is tagged, under the friends_iv id, with
 * the path it should show, so a download that finishes after its row was reused for another friend
 * leaves the newer image in place.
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

public class FriendsListAdapter extends BaseAdapter {

	private List<Map<String, String>> mList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Keyed by local file path and synchronized because the background task writes to it while
	 * getView reads it. Soft references can be cleared under memory pressure, so an entry may
	 * exist and still hold no bitmap.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache;

	public FriendsListAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		mList = list;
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
			view = inflater.inflate(R.layout.friends_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) view.getTag();
		}

		Map<String, String> mMap = mList.get(position);
		// 设置基本信息
		viewWapper.getFriendsTvName().setText(mMap.get("mgUserName"));
		String reMark = mMap.get("reMark");
		// Example: createTime T and remark R give "T(R)".
		if (!"".equals(reMark)) {
			viewWapper.getFriendsTvTime().setText(mMap.get("createTime") + "("
					+ reMark + ")");
		} else {
			viewWapper.getFriendsTvTime().setText(mMap.get("createTime"));
		}
		// 设置图片
		ImageView imageView = viewWapper.getFriendsIv();
		// Clears any avatar left on a recycled view before the new one loads.
		imageView.setImageDrawable(new BitmapDrawable());
		// mgUserPortrait must contain a slash; its second slash-separated segment names the local
		// file, so "a/b.png" maps to userHeadImg + "b.png".
		loadDrawable(ParameterUtil.userHeadImg
				+ mMap.get("mgUserPortrait").split("/")[1], imageView,
				mMap.get("mgUserPortrait"));
		return view;
	}

	private void loadDrawable(String imageUrl, ImageView imageView,
			String imgName) {
		// The tag is set first so that a task started earlier for this view can tell that the view
		// now expects a different image.
		imageView.setTag(R.id.friends_iv, imageUrl);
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

		// Bitmaps decoded from disk here are not put in the cache; only downloaded ones are.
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
		private String imageKey;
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
			// Built the same way as loadDrawable's imageUrl, so it matches the tag when the view
			// has not been reused.
			imageKey = localPath + path;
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
				imageCache.put(localPath + path, new SoftReference<Bitmap>(bitmap));
			} catch (Exception e) {
				SystemOut.println("loadHeadImg读取网上图片异常:" + e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Does nothing if the download failed or the view is now tagged with another path.
			if (result != null
					&& imageKey.equals(imageView.getTag(R.id.friends_iv))) {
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
		private TextView friends_tv_name, friends_tv_time;
		private ImageView friends_iv;

		private ViewWapper(View view) {
			this.view = view;
		}

		private ImageView getFriendsIv() {
			if (null == friends_iv) {
				friends_iv = (ImageView) view.findViewById(R.id.friends_iv);
			}
			return friends_iv;
		}

		private TextView getFriendsTvName() {
			if (null == friends_tv_name) {
				friends_tv_name = (TextView) view
						.findViewById(R.id.friends_tv_name);
			}
			return friends_tv_name;
		}

		private TextView getFriendsTvTime() {
			if (null == friends_tv_time) {
				friends_tv_time = (TextView) view
						.findViewById(R.id.friends_tv_time);
			}
			return friends_tv_time;
		}
	}
}
