/*
 * Binds member rows into friends_item views showing a name, a time line and a rounded avatar. Each
 * row is a string map with mgUserName, createTime, reMark and mgUserPortrait keys. The avatar is
 * looked up first in the soft-reference imageCache, then as a local file under
 * ParameterUtil.userHeadImg, and otherwise fetched by MyAsyncTask. The task downloads the file,
 * caches it, and draws it only if the ImageView's plain tag still names that path.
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

/**
 * 成员Adapter
 * 
 */
public class MembersAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> mList;
	private LayoutInflater inflater;
	/**
	 * Maps a local avatar path to its bitmap. It is synchronized because MyAsyncTask writes it
	 * from a worker thread while getView reads it on the UI thread.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache; // 缓存

	public MembersAdapter(Context mContext, List<Map<String, String>> mList) {
		this.mContext = mContext;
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
		ViewWapper viewWapper = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.friends_item, null);
			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}
		Map<String, String> mMap = mList.get(position);
		viewWapper.getFriendsTvName().setText(mMap.get("mgUserName"));
		String reMark = mMap.get("reMark");
		// A non-empty reMark is appended in parentheses, so createTime "T" with reMark "lead"
		// shows as "T(lead)".
		if (!"".equals(reMark)) {
			viewWapper.getFriendsTvTime().setText(mMap.get("createTime") + "(" + reMark + ")");
		} else {
			viewWapper.getFriendsTvTime().setText(mMap.get("createTime"));
		}

		// 设置头像图片
		ImageView imageView = viewWapper.getFriendsIv();
		// Clearing to an empty drawable first keeps a recycled row from showing the previous
		// member's portrait while its own one loads.
		imageView.setImageDrawable(new BitmapDrawable());
		// The local file name is the text after the first '/' of mgUserPortrait, which must
		// contain one. The full value is the name sent to the server.
		loadDrawable(ParameterUtil.userHeadImg + mMap.get("mgUserPortrait").split("/")[1], imageView, mMap.get("mgUserPortrait"));
		return convertView;
	}

	/**
	 * 加载图片
	 * @param imageUrl
	 */
	private void loadDrawable(String imageUrl, ImageView imageView, String imgName){
		// The plain tag holds the wanted path, so a late download for a view rebound to another
		// member is not drawn.
		imageView.setTag(imageUrl);
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap, 30));
				return;
			}
		}
		// A missing or soft-cleared cache entry falls back to the file on disk. A disk hit is
		// shown but not cached; only downloads fill imageCache.
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		if(bitmap != null){
			imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap, 30));
		} else{
			new MyAsyncTask().execute(imageView,ParameterUtil.userHeadImg,imgName);
		} 
	}
	
	
	/***
	 * 加载头像图片
	 * 
	 */
	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap> {
		private ImageView imageView;
		private String key;

		@Override
		protected Bitmap doInBackground(Object... params) {
			imageView = (ImageView) params[0];
			String localPath = (String) params[1];
			String imgName = (String) params[2];
			// 生成网络路径
			StringBuffer strb = new StringBuffer(ParameterUtil.webServiceUrl);
			strb.append("showImage!showImage.do?imageName=");
			strb.append(imgName);
			strb.append("&imageType=2&imageSizeType=5&webVali=");
			strb.append(ParameterUtil.webVali);

			// 设置图片文件名
			String imgSrc = imgName.split("/")[1];
			// Equals the path loadDrawable put in the tag, since localPath is
			// ParameterUtil.userHeadImg and imgSrc is the same text after the first '/'.
			key = localPath + imgSrc;
			Bitmap bitmap = null;
			try {
				File uearImpDir = new File(localPath);
				if (!uearImpDir.exists()) {
					uearImpDir.mkdirs();
				}
				FileUtils fu = new FileUtils();
				fu.downloadIs(strb.toString(), localPath + imgSrc);
				bitmap = BitmapFactory.decodeFile(localPath + imgSrc);
				// A failed decode stores a SoftReference to null, which loadDrawable treats as a
				// cleared entry.
				imageCache.put(localPath + imgSrc, new SoftReference<Bitmap>(bitmap));
			} catch (Exception e) {
				// Download or decode errors are only logged; a null result leaves the empty
				// drawable in place.
				SystemOut.println("loadHeadImg读取网上图片异常:" + e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// If the view was rebound to another member meanwhile, its tag differs, so the bitmap
			// stays cached but is not drawn on it.
			if (result != null && key.equals(imageView.getTag())) {
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(result, 30));
			}
		}
	}

	/***
	 * 列表项控件缓存
	 * 
	 */
	class ViewWapper {
		private View view;
		private TextView friends_tv_name;
		private TextView friends_tv_time;
		private ImageView friends_iv;

		/**
		 * Resolves each child with findViewById on first request and keeps it for later binds of
		 * the same recycled view.
		 */
		private ViewWapper(View view) {
			this.view = view;
		}

		private ImageView getFriendsIv() {
			if (friends_iv == null) {
				friends_iv = (ImageView) view.findViewById(R.id.friends_iv);
			}
			return friends_iv;
		}
		private TextView getFriendsTvName() {
			if (friends_tv_name == null) {
				friends_tv_name = (TextView) view.findViewById(R.id.friends_tv_name);
			}
			return friends_tv_name;
		}

		private TextView getFriendsTvTime() {
			if (friends_tv_time == null) {
				friends_tv_time = (TextView) view.findViewById(R.id.friends_tv_time);
			}
			return friends_tv_time;
		}

	}
}
