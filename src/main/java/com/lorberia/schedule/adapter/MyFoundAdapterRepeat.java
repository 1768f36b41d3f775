/*
 * Binds a list of string maps to list rows that show a name, an attention count and a shortened
 * creation time, reusing inflated rows through a holder stored in each row's tag whose getters
 * look up child views only once. An inner background task builds an image request URL from
 * ParameterUtil settings and the image name, saves the download under a local directory and
 * decodes it. It records the bitmap in imageCache under the local file path and, back on the UI
 * thread, draws it with corners rounded by 20.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.PicturePro;
import com.lorberia.schedule.util.SystemOut;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFoundAdapterRepeat extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> mList;
	/**
	 * Maps a local file path (directory plus file name) to a soft reference, so the decoded bitmap
	 * can be reclaimed under memory pressure and the entry may then hold null.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache;

	public MyFoundAdapterRepeat(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
		imageCache=new HashMap<String, SoftReference<Bitmap>>();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewWapper viewWapper = null;
		// Inflation happens only when the list has no row to recycle; a recycled row already
		// carries its holder in the tag.
		if (view == null) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.myfound_item_repeat, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) view.getTag();
		}
		Map<String, String> mMap = mList.get(position);
		viewWapper.getRl_item().setVisibility(View.VISIBLE);
		String date = mMap.get("key_createTime");
		// For a value shaped yyyy-MM-dd HH:mm:ss, characters 5 through 15 keep MM-dd HH:mm,
		// dropping the year and seconds; a missing key or a value shorter than 16 characters
		// throws.
		viewWapper.getItem_date().setText(date.substring(5, 16));
		viewWapper.getItem_name().setText(mMap.get("key_name"));
		viewWapper.getItem_attention().setText(mMap.get("key_attentionCount"));
		return view;
	}

	class ViewWapper {
		private View view;
		private TextView item_name, item_attention, item_date;
		private RelativeLayout rl_item;

		private ViewWapper(View view) {
			this.view = view;
		}

		public TextView getItem_name() {
			if (item_name == null) {
				item_name = (TextView) view.findViewById(R.id.item_name);
			}
			return item_name;
		}

		public TextView getItem_attention() {
			if (item_attention == null) {
				item_attention = (TextView) view
						.findViewById(R.id.item_attention);
			}
			return item_attention;
		}

		public RelativeLayout getRl_item() {
			if (rl_item == null) {
				rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			}
			return rl_item;
		}

		public TextView getItem_date() {
			if (item_date == null) {
				item_date = (TextView) view.findViewById(R.id.item_date);
			}
			return item_date;
		}

	}
	/**
	 * Expects params in the order ImageView, local directory path, image name; the ImageView is
	 * kept in a field so onPostExecute can reach it on the UI thread.
	 */
	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap>{
		private ImageView imageView;
		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap=null;
			imageView=(ImageView)params[0];
			String localPath=(String)params[1];
			String imgName=(String)params[2];
			StringBuffer strb=new StringBuffer(ParameterUtil.webServiceUrl);
			strb.append("showImage!showImage.do?imageName=");
			strb.append(imgName);
			strb.append("&imageType=2&imageSizeType=5&webVali=");
			strb.append(ParameterUtil.webVali);
			// Takes the second slash-separated segment as the file name, so "head/a.jpg" gives
			// "a.jpg"; a name with no slash throws here, outside the try block.
			String path=imgName.split("/")[1];
			
			try{
				//1.创建本地保存目录
				File userImgDir=new File(localPath);
				if(!userImgDir.exists()){
					userImgDir.mkdirs();
				}
				//2.将图片下载到本地
				FileUtils fu=new FileUtils();
				// The target path is a plain concatenation, so localPath must already end with a
				// separator.
				fu.downloadIs(strb.toString(), localPath+path);
				
				//3.加本地缓存Map
				bitmap=BitmapFactory.decodeFile(localPath+path);
				imageCache.put(localPath+path, new SoftReference<Bitmap>(bitmap));
				
			}catch(Exception e){
				SystemOut.println("loadHeadImg读取网上图片异常:"+e.getMessage());
			}
			// Null after any failure, which onPostExecute checks before touching the view.
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result!=null){
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(result, 20));	
			}
		}
		
	}
}
