/*
 * Lists people who shared items, showing each one's name, share time and a round-cornered avatar.
 * Avatars are resolved in loadDrawable from the soft-reference cache, then from a decoded local
 * file, and otherwise by a background task that downloads the image into
 * ParameterUtil.userHeadImg, decodes and caches it. The ImageView's tag holds the expected local
 * path, and the task draws its result only if the tag still matches, since a recycled row may by
 * then show another person.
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

public class MyFriendsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> mList;
	public Map<String, SoftReference<Bitmap>> imageCache;

	public MyFriendsAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
		// Synchronized because the download task writes entries from a worker thread while
		// loadDrawable reads them on the UI thread.
		this.imageCache=Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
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
		if (view == null) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.myfriends_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) view.getTag();
		}

		
		Map<String, String> mMap = mList.get(position);
		//共享者名称
		viewWapper.getGoodFriendsTvName().setText(mMap.get("mgUserName"));
		//共享时间
		viewWapper.getGoodFriendsTvTime().setText(mMap.get("createTime"));
			// 名片头像
			ImageView imageView = viewWapper.getGoodFriendsIv();
			// Clears the avatar a recycled row may still show before the new one loads.
			imageView.setImageDrawable(new BitmapDrawable());
		// The local path is userHeadImg plus the second slash-separated part of mgUserPortrait, so
		// "head/a.png" maps to userHeadImg + "a.png"; a null portrait or one without a slash
		// throws.
		loadDrawable(ParameterUtil.userHeadImg+mMap.get("mgUserPortrait").split("/")[1], imageView, mMap.get("mgUserPortrait"));

		return view;
	}
	//加载头像：内存缓存、本地文件，否则从网络下载
	private void loadDrawable(String imageUrl, ImageView imageView,String imgName) {
		// Tagging first lets a task started for an earlier bind of this view detect that the view
		// has moved on.
		imageView.setTag(imageUrl);
		if(imageCache.containsKey(imageUrl)){
			SoftReference<Bitmap> softReference=imageCache.get(imageUrl);
			// The soft reference may have been cleared by the garbage collector, in which case the
			// lookup falls through to the local file.
			Bitmap bitmap2=softReference.get();
			if(bitmap2!=null){
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap2, 30));
				return;
			}
		}
		
		// A bitmap decoded here is drawn but not put in imageCache, so each later bind decodes the
		// file again.
		Bitmap bitmap=BitmapFactory.decodeFile(imageUrl);
		if(bitmap!=null){
			imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap, 30));
		}else{
			//从网络获取
			new MyAsyncTask().execute(imageView, ParameterUtil.userHeadImg, imgName);
		}
	}
	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap>{
		private ImageView imageView;
		/**
		 * Same string as the tag set in loadDrawable, because localPath is
		 * ParameterUtil.userHeadImg and the file name is split the same way.
		 */
		private String key;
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
			String path=imgName.split("/")[1];
			key=localPath+path;
			
			try{
				//1.创建本地保存目录
				File userImgDir=new File(localPath);
				if(!userImgDir.exists()){
					userImgDir.mkdirs();
				}
				//2.将图片下载到本地
				FileUtils fu=new FileUtils();
				fu.downloadIs(strb.toString(), localPath+path);
				
				//3.加本地缓存Map
				bitmap=BitmapFactory.decodeFile(localPath+path);
				imageCache.put(localPath+path, new SoftReference<Bitmap>(bitmap));
				
			}catch(Exception e){
				SystemOut.println("loadHeadImg读取网上图片异常:"+e.getMessage());
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A mismatched tag means the row was rebound to another user while downloading, so the
			// stale image is dropped; a decoded result stays cached either way.
			if(result!=null && key.equals(imageView.getTag())){
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(result, 30));	
			}
		}
		
	}

	class ViewWapper {
		private View view;
		//共享者头像
		private ImageView goodfriends_iv;
		//共享者名称
		private TextView goodfriends_tv_name;
		private TextView goodfriends_tv_time;

		private ViewWapper(View view) {
			this.view = view;
		}
	
		private ImageView getGoodFriendsIv() {
			if (goodfriends_iv == null) {
				goodfriends_iv = (ImageView) view.findViewById(R.id.goodfriends_iv);
			}
			return goodfriends_iv;
		}
		private TextView getGoodFriendsTvName() {
			if (goodfriends_tv_name == null) {
				goodfriends_tv_name = (TextView) view.findViewById(R.id.goodfriends_tv_name);
			}
			return goodfriends_tv_name;
		}
		private TextView getGoodFriendsTvTime() {
			if (goodfriends_tv_time == null) {
				goodfriends_tv_time = (TextView) view.findViewById(R.id.goodfriends_tv_time);
			}
			return goodfriends_tv_time;
		}
	
	}
}
