/*
 * Fills myfound_item rows from string maps whose "type" picks one of four layouts: "0" shows only
 * a section header, while "1", "2" and "3" each show one item block with its name and a trimmed
 * creation time. Only type-1 rows load an image, through loadDrawable: a soft-reference memory
 * cache first, then the local file, and as a last step a MyAsyncTask that downloads the file,
 * decodes it and caches it. The image view's tag holds the local path it expects, so a finished
 * download is applied only if the view has not been rebound meanwhile. Item clicks go to an
 * optional onItemClickListener set by the caller.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.SystemOut;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFoundAdapter extends BaseAdapter {

	private List<Map<String, String>> mList;
	private Context context;
	private LayoutInflater inflater;

	/* 图片管理 */
	private Map<String, SoftReference<Bitmap>> imageCache;

	private onItemClickListener mListener = null;
	private onAddClickListener addListener = null;

	public MyFoundAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewWapper viewWapper;

		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.myfound_item, null);

			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			view = convertView;
			viewWapper = (ViewWapper) view.getTag();
		}

		// 到达最后一条
		if (mList.size() == position + 1) {
			viewWapper.view_bottom().setVisibility(View.VISIBLE);
		} else {
			viewWapper.view_bottom().setVisibility(View.GONE);
		}

		final Map<String, String> mMap = mList.get(position);
		// Each type branch sets all four blocks' visibility, because a recycled row may come from
		// a row of a different type.
		if ("0".equals(mMap.get("type"))) {
			viewWapper.txt_type().setVisibility(TextView.VISIBLE);
			viewWapper.rel_item1().setVisibility(RelativeLayout.GONE);
			viewWapper.rel_item2().setVisibility(RelativeLayout.GONE);
			viewWapper.rel_item3().setVisibility(RelativeLayout.GONE);

			viewWapper.txt_type().setText(mMap.get("typeName"));

		} else if ("1".equals(mMap.get("type"))) {
			viewWapper.txt_type().setVisibility(TextView.GONE);
			viewWapper.rel_item1().setVisibility(RelativeLayout.VISIBLE);
			viewWapper.rel_item2().setVisibility(RelativeLayout.GONE);
			viewWapper.rel_item3().setVisibility(RelativeLayout.GONE);

			viewWapper.txt_con1().setText(mMap.get("key_name"));
			// The first 16 characters of the time are kept, so yyyy-MM-dd HH:mm:ss becomes
			// yyyy-MM-dd HH:mm.
			viewWapper.txt_time1().setText(
					mMap.get("key_createTime").substring(0, 16));
			String imgName = mMap.get("key_image");
			// An empty key_image skips loading; otherwise the part after the first '/' names the
			// local file, so the value must contain a '/'.
			if (!"".equals(imgName)) {
				loadDrawable(
						ParameterUtil.saveDetailPath + imgName.split("/")[1],
						viewWapper.img_head(), imgName);
			}
			setOnItemClick(viewWapper.rel_item1(), mMap);

		} else if ("2".equals(mMap.get("type"))) {
			viewWapper.txt_type().setVisibility(TextView.GONE);
			viewWapper.rel_item1().setVisibility(RelativeLayout.GONE);
			viewWapper.rel_item2().setVisibility(RelativeLayout.VISIBLE);
			viewWapper.rel_item3().setVisibility(RelativeLayout.GONE);

			viewWapper.txt_con2().setText(mMap.get("key_name"));
			viewWapper.txt_time2().setText(
					mMap.get("key_createTime").substring(0, 16));
			String s = mMap.get("key_image");
			setOnItemClick(viewWapper.rel_item2(), mMap);
		} else if ("3".equals(mMap.get("type"))) {
			viewWapper.txt_type().setVisibility(TextView.GONE);
			viewWapper.rel_item1().setVisibility(RelativeLayout.GONE);
			viewWapper.rel_item2().setVisibility(RelativeLayout.GONE);
			viewWapper.rel_item3().setVisibility(RelativeLayout.VISIBLE);
			viewWapper.txt_con3().setText(mMap.get("key_name"));
			viewWapper.txt_time3().setText(
					mMap.get("key_createTime").substring(0, 16));
			String s = mMap.get("key_image");
			setOnItemClick(viewWapper.rel_item3(), mMap);
		}

		return view;
	}

	/**
	 * Each bind attaches a new listener to the visible block, carrying that row's map; a listener
	 * that is not set yet makes clicks do nothing.
	 */
	public void setOnItemClick(View view, final Map<String, String> map) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(map);
				}
			}
		});
	}

	/**
	 * Caches one row's child views by looking each one up on first use only, because a row view is
	 * rebound many times.
	 */
	class ViewWapper {

		private View view;

		private ViewWapper(View view) {
			this.view = view;
		}

		private RelativeLayout rel_item1, rel_item2, rel_item3;
		private LinearLayout lin_sche1, lin_sche2, lin_sche3;
		private TextView txt_type, txt_con1, txt_con2, txt_con3, txt_time1,
				txt_time2, txt_time3;
		private ImageView img_head;
		private View view_bottom;

		public View view_bottom() {
			if (view_bottom == null) {
				view_bottom = view.findViewById(R.id.view);
			}
			return view_bottom;
		}

		public TextView txt_type() {
			if (txt_type == null) {
				txt_type = (TextView) view.findViewById(R.id.txt_type);
			}
			return txt_type;
		}

		public TextView txt_con1() {
			if (txt_con1 == null) {
				txt_con1 = (TextView) view.findViewById(R.id.txt_con1);
			}
			return txt_con1;
		}

		public TextView txt_time1() {
			if (txt_time1 == null) {
				txt_time1 = (TextView) view.findViewById(R.id.txt_time1);
			}
			return txt_time1;
		}

		public TextView txt_con2() {
			if (txt_con2 == null) {
				txt_con2 = (TextView) view.findViewById(R.id.txt_con2);
			}
			return txt_con2;
		}

		public TextView txt_time2() {
			if (txt_time2 == null) {
				txt_time2 = (TextView) view.findViewById(R.id.txt_time2);
			}
			return txt_time2;
		}

		public TextView txt_con3() {
			if (txt_con3 == null) {
				txt_con3 = (TextView) view.findViewById(R.id.txt_con3);
			}
			return txt_con3;
		}

		public TextView txt_time3() {
			if (txt_time3 == null) {
				txt_time3 = (TextView) view.findViewById(R.id.txt_time3);
			}
			return txt_time3;
		}

		public LinearLayout lin_sche1() {
			if (lin_sche1 == null) {
				lin_sche1 = (LinearLayout) view.findViewById(R.id.lin_sche1);
			}
			return lin_sche1;
		}

		public LinearLayout lin_sche2() {
			if (lin_sche2 == null) {
				lin_sche2 = (LinearLayout) view.findViewById(R.id.lin_sche2);
			}
			return lin_sche2;
		}

		public LinearLayout lin_sche3() {
			if (lin_sche3 == null) {
				lin_sche3 = (LinearLayout) view.findViewById(R.id.lin_sche3);
			}
			return lin_sche3;
		}

		public ImageView img_head() {
			if (img_head == null) {
				img_head = (ImageView) view.findViewById(R.id.img_head);
			}
			return img_head;
		}

		public RelativeLayout rel_item1() {
			if (rel_item1 == null)
				rel_item1 = (RelativeLayout) view.findViewById(R.id.rel_item1);
			return rel_item1;
		}

		public RelativeLayout rel_item2() {
			if (rel_item2 == null)
				rel_item2 = (RelativeLayout) view.findViewById(R.id.rel_item2);
			return rel_item2;
		}

		public RelativeLayout rel_item3() {
			if (rel_item3 == null)
				rel_item3 = (RelativeLayout) view.findViewById(R.id.rel_item3);
			return rel_item3;
		}
	}

	/**
	 * Tagging first records which image this view now expects; MyAsyncTask compares its key with
	 * this tag before showing a result.
	 */
	private void loadDrawable(String imageUrl, ImageView imageView,
			String imgName) {
		imageView.setTag(imageUrl);
		// A cached entry whose bitmap has been reclaimed falls through to the disk and network
		// path.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap2 = softReference.get();
			if (bitmap2 != null) {
				imageView.setImageBitmap(bitmap2);
				return;
			}
		}
		// 本地图像
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		if (null != bitmap) {
			imageView.setImageBitmap(bitmap);
		}
		// 网络下载
		else {
			MyAsyncTask asyncTask = new MyAsyncTask();
			// The task gets the same base directory used to build imageUrl, so the key it rebuilds
			// equals the tag set above.
			asyncTask.execute(imageView, ParameterUtil.saveDetailPath, imgName);
		}

	}

	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap> {
		private ImageView imageView;
		private String key;

		/**
		 * 异步下载图像
		 */
		@Override
		protected Bitmap doInBackground(Object... params) {
			imageView = (ImageView) params[0];
			String localPath = (String) params[1];
			String imgName = (String) params[2];

			// The download URL is the service base plus the image name and fixed query parameters.
			StringBuffer strb = new StringBuffer(ParameterUtil.webServiceUrl);
			strb.append("showImage!showImage.htm?imageName=");
			strb.append(imgName);
			strb.append("&imageType=4&imageSizeType=1");

			String path = imgName.split("/")[1];
			key = localPath + path;
			Bitmap bitmap = null;
			try {
				// 1.准备用来存放图片的文件夹
				File userImgDir = new File(localPath);
				// mkdirs creates any missing parent folders before the file is written.
				if (!userImgDir.exists()) {
					userImgDir.mkdirs();
				}
				// 下载
				FileUtils fu = new FileUtils();
				fu.downloadIs(strb.toString(), new StringBuilder(localPath)
						.append(path).toString());
				bitmap = BitmapFactory.decodeFile(new StringBuilder(localPath)
						.append(path).toString());
				// The cache key is built the same way as the local path in loadDrawable, so later
				// binds hit the cache.
				imageCache.put(new StringBuilder(localPath).append(path)
						.toString(), new SoftReference<Bitmap>(bitmap));
			} catch (Exception e) {
				// Any failure, including a bad image name, is only logged, and a null bitmap is
				// returned, so nothing is shown.
				SystemOut.println("loadHeadImg读取网上图片异常:" + e.getMessage());
			}
			return bitmap;
		}

		/**
		 * 图像下载完成后，显示在界面上
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The tag check drops the result if the recycled view was rebound to another image
			// while downloading.
			if (null != result && key.equals(imageView.getTag())) {
				imageView.setImageBitmap(result);
			}
		}
	}

	/**
	 * 监听器
	 */
	public interface onItemClickListener {
		public void onItemClick(Map<String, String> map);
	}

	public interface onAddClickListener {
		public void onAddClick(Map<String, String> map);
	}

	public void setOnItemClickListener(onItemClickListener listener) {
		this.mListener = listener;
	}

	public void setOnAddClickListener(onAddClickListener listener) {
		this.addListener = listener;
	}

}
