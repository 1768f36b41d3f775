/*
 * Binds a list of trend rows into trends_item views and loads rounded avatars for them; each row
 * is a string map keyed by TrendsBean constants. getView picks one of two halves of the item
 * layout by comparing the row's uid with the userid given at construction. It then fills that
 * half's date, text and avatar, and makes the avatar open PersonalActivity. loadDrawable looks for
 * the avatar first in the soft-reference imageCache, then as a file under
 * ParameterUtil.userHeadImg, and otherwise starts MyAsyncTask. That task downloads the file and
 * caches it, and draws it only if the ImageView still asks for that path.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.PersonalActivity;
import com.lorberia.schedule.R;
import com.lorberia.schedule.entity.TrendsBean;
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
 * 动态Adapter
 *
 */
public class InfoTrendsAdapter extends BaseAdapter {
	private List<Map<String, String>> mList;
	private Context context;
	private LayoutInflater inflater;
	private String userid;
	
	/**
	 * Maps a local avatar path to its decoded bitmap. Soft references let the collector clear
	 * entries under memory pressure, after which loadDrawable falls back to the file. The map is
	 * synchronized because MyAsyncTask writes it from a worker thread while getView reads it on
	 * the UI thread.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache; // 缓存

	public InfoTrendsAdapter(Context context, List<Map<String, String>> mList, String userid) {
		this.context = context;
		this.mList = mList;
		this.userid = userid;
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
		// A recycled convertView already carries its ViewWapper in its plain tag, so child lookups
		// are kept across binds of the same view.
		ViewWapper viewWapper = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.trends_item, null);
			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}
		Map<String, String> mMap = mList.get(position);
		
		// Rows posted by userid use trend_my_linear and the views ending in 1; all others use
		// trend_you_linear. Both halves exist in every item, so the unused one must be hidden on
		// each bind, or a recycled view could show both.
		if (mMap.get(TrendsBean.uid).equals(userid)) {
			viewWapper.getTrend_my_linear().setVisibility(View.VISIBLE);
			viewWapper.getTrend_you_linear().setVisibility(View.GONE);
			viewWapper.getTv_datetime1().setText(mMap.get(TrendsBean.dateTime));
			viewWapper.getTrend_tv_content1().setText(mMap.get(TrendsBean.content));
			String headImage = mMap.get(TrendsBean.headImage);
			if (!"".equals(headImage)) {
				// The local file name is the text after the first '/' of headImage, so "a/b.png"
				// gives ParameterUtil.userHeadImg + "b.png". The full headImage is passed on as
				// the name the server is asked for, and it must contain a '/'.
				loadDrawable(ParameterUtil.userHeadImg + headImage.split("/")[1], viewWapper.getTrend_iv1(), mMap.get(TrendsBean.headImage));
			} else {
				// With no avatar, clearing the keyed tag makes any pending download for this
				// recycled view fail the match in onPostExecute, and the old picture is removed.
				viewWapper.getTrend_iv1().setTag(R.id.trend_iv, null);
				viewWapper.getTrend_iv1().setImageDrawable(null);
			}
			// The row map goes in the view's plain tag, apart from the R.id.trend_iv keyed slot
			// that loadDrawable uses, so the click reads whichever row the recycled view now
			// shows.
			viewWapper.getTrend_iv1().setTag(mMap);
			viewWapper.getTrend_iv1().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the row from the tag at click time rather than capturing mMap, so a
					// listener left on a rebound view still opens the current row's uid.
					Map<String, String> m = (Map<String, String>) v.getTag();
					Intent intent = new Intent(context, PersonalActivity.class);
					intent.putExtra("choiceId", m.get(TrendsBean.uid));
					context.startActivity(intent);
					
				}
			});
			
		} else {
			viewWapper.getTrend_my_linear().setVisibility(View.GONE);
			viewWapper.getTrend_you_linear().setVisibility(View.VISIBLE);
			viewWapper.getTv_datetime().setText(mMap.get(TrendsBean.dateTime));
			viewWapper.getTrend_tv_content().setText(mMap.get(TrendsBean.content));
			String headImage = mMap.get(TrendsBean.headImage);
			if (!"".equals(headImage)) {
				loadDrawable(ParameterUtil.userHeadImg + headImage.split("/")[1], viewWapper.getTrend_iv(), mMap.get(TrendsBean.headImage));
			} else {
				viewWapper.getTrend_iv().setTag(R.id.trend_iv, null);
				viewWapper.getTrend_iv().setImageDrawable(null);
			}
			viewWapper.getTrend_iv().setTag(mMap);
			viewWapper.getTrend_iv().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, String> m = (Map<String, String>) v.getTag();
					Intent intent = new Intent(context, PersonalActivity.class);
					intent.putExtra("choiceId", m.get(TrendsBean.uid));
					context.startActivity(intent);
					
				}
			});
		}
		return convertView;
	}
	
	
	/**
	 * 加载图片
	 * @param imageUrl
	 */
	private void loadDrawable(String imageUrl, ImageView imageView, String imgName){
		// The wanted path is recorded before any loading, so that MyAsyncTask.onPostExecute can
		// drop a result for a view that has since been rebound to another path.
		imageView.setTag(R.id.trend_iv, imageUrl);
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap, 30));
				return;
			}
		}
		// A missing or soft-cleared cache entry falls back to decoding the file on disk. A file
		// found here is shown but not added to imageCache, which is filled only by downloads.
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		if(bitmap != null){
			imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap, 30));
		} else{
			// The task rebuilds the same local path from the directory and the server-side name,
			// so its key equals the tag set above.
			new MyAsyncTask().execute(imageView,ParameterUtil.userHeadImg,imgName);
		} 
	}

	/**
	 * 加载头像图片
	 */
	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * imageView and key are set in doInBackground and read in onPostExecute, which AsyncTask
		 * runs after it on the UI thread.
		 */
		private ImageView imageView;
		private String key;

		@Override
		protected Bitmap doInBackground(Object... params) {
			imageView = (ImageView) params[0];
			String localPath = (String) params[1];
			String imgName = (String) params[2];
			// 生成网络路径
			StringBuffer strb = new StringBuffer(ParameterUtil.webServiceUrl);
			// The query names the image by its full server-side name, not the shortened local file
			// name, and ends with ParameterUtil.webVali.
			strb.append("showImage!showImage.do?imageName=");
			strb.append(imgName);
			strb.append("&imageType=2&imageSizeType=5&webVali=");
			strb.append(ParameterUtil.webVali);

			// 设置图片文件名
			String imgSrc = imgName.split("/")[1];
			key = localPath + imgSrc;
			Bitmap bitmap = null;
			try {
				// Creates the avatar directory on first use so the download has a place to write.
				File uearImpDir = new File(localPath);
				if (!uearImpDir.exists()) {
					uearImpDir.mkdirs();
				}
				FileUtils fu = new FileUtils();
				fu.downloadIs(strb.toString(), localPath + imgSrc);
				bitmap = BitmapFactory.decodeFile(localPath + imgSrc);
				// If decoding fails, a SoftReference to null is stored; loadDrawable treats that
				// like a cleared entry and reads the file again.
				imageCache.put(localPath + imgSrc, new SoftReference<Bitmap>(bitmap));
			} catch (Exception e) {
				// Any failure is only logged; bitmap stays null and onPostExecute leaves the view
				// unchanged.
				SystemOut.println("loadHeadImg读取网上图片异常:" + e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Example: a recycled view asked for path A, then was rebound to B before A finished
			// downloading. Its tag now holds B, so A is cached but not drawn here.
			if (result != null && key.equals(imageView.getTag(R.id.trend_iv))) {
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
		private TextView trend_tv_title;
		private TextView trend_tv_title1;
		private ImageView trend_iv;
		private ImageView trend_iv1;
		private TextView trend_tv_content;
		private TextView trend_tv_content1;
		private LinearLayout trend_you_linear;
		private LinearLayout trend_my_linear;
		private TextView tv_datetime;
		private TextView tv_datetime1;

		/**
		 * Holds the inflated item and resolves each child with findViewById only on first request,
		 * keeping it for later binds.
		 */
		private ViewWapper(View view) {
			this.view = view;
		}

		public TextView getTv_datetime() {
			if (tv_datetime == null) {
				tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
			}
			return tv_datetime;
		}

		public TextView getTv_datetime1() {
			if (tv_datetime1 == null) {
				tv_datetime1 = (TextView) view.findViewById(R.id.tv_datetime1);
			}
			return tv_datetime1;
		}

		public LinearLayout getTrend_you_linear() {
			if (trend_you_linear == null) {
				trend_you_linear = (LinearLayout) view.findViewById(R.id.trend_you_linear);
			}
			return trend_you_linear;
		}

		public LinearLayout getTrend_my_linear() {
			if (trend_my_linear == null) {
				trend_my_linear = (LinearLayout) view.findViewById(R.id.trend_my_linear);
			}
			return trend_my_linear;
		}

		public ImageView getTrend_iv() {
			if (trend_iv == null) {
				trend_iv = (ImageView) view.findViewById(R.id.trend_iv);
			}
			return trend_iv;
		}

		public ImageView getTrend_iv1() {
			if (trend_iv1 == null) {
				trend_iv1 = (ImageView) view.findViewById(R.id.trend_iv1);
			}
			return trend_iv1;
		}

		public TextView getTrend_tv_title() {
			if (trend_tv_title == null) {
				trend_tv_title = (TextView) view.findViewById(R.id.trend_tv_title);
			}
			return trend_tv_title;
		}

		public TextView getTrend_tv_title1() {
			if (trend_tv_title1 == null) {
				trend_tv_title1 = (TextView) view.findViewById(R.id.trend_tv_title1);
			}
			return trend_tv_title1;
		}

		public TextView getTrend_tv_content() {
			if (trend_tv_content == null) {
				trend_tv_content = (TextView) view.findViewById(R.id.trend_tv_content);
			}
			return trend_tv_content;
		}

		public TextView getTrend_tv_content1() {
			if (trend_tv_content1 == null) {
				trend_tv_content1 = (TextView) view.findViewById(R.id.trend_tv_content1);
			}
			return trend_tv_content1;
		}

	}

	// change Activity in PersonInfo
	private void chageActivityInPerson(String choiceId) {
		// Builds the same PersonalActivity intent with a choiceId extra that the avatar click
		// listeners build inline.
		Intent intent = new Intent(context, PersonalActivity.class);
		intent.putExtra("choiceId", choiceId);
		context.startActivity(intent);
	}
}
