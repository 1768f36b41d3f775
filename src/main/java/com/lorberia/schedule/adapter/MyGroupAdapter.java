/*
 * Fills rows of a checkable member list from maps of strings, showing each member's name, creation
 * time, avatar and check state. For the avatar, loadDrawable tries the soft-reference cache first,
 * then the local file, and only then starts a MyAsyncTask download. The ImageView's tag holds the
 * local path it is waiting for. The task shows its result only if that tag still matches, so a
 * recycled row never gets another row's avatar.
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

/**
 * 我的群组列表适配器
 */
public class MyGroupAdapter extends BaseAdapter {
	
	private List<Map<String, String>> mList ;
	
	private Context context;
	
	private LayoutInflater inflater ;
	
	/**
	 * Keyed by local avatar file path; synchronized because MyAsyncTask writes it on a background
	 * thread while getView reads it on the UI thread.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache;
	
	/**
	 * Holds one row's child views, each looked up on first access and kept with the row through
	 * its tag.
	 */
	class ViewWapper{
		
		private View view ;
		
		private ImageView goodfriends_iv ;//头像
		
		private TextView goodfriends_tv_name ;
		
		private TextView goodfriends_tv_time ;
		
		private CheckBox goodfriends_cb ;
		
		private ViewWapper(View view){
			
			this.view = view ;
		}

		/**
		 * 获得用户头像
		 */
		private ImageView getGoodFriendsIv() {
			
			if(null == goodfriends_iv){
				
				goodfriends_iv = (ImageView) view.findViewById(R.id.goodfriends_iv);
			}
			return goodfriends_iv;
		}

		private TextView getGoodFriendsTvName() {
			
			if(null == goodfriends_tv_name){
				
				goodfriends_tv_name = (TextView) view.findViewById(R.id.goodfriends_tv_name);
			}
			return goodfriends_tv_name;
		}

		private TextView getGoodFriendsTvTime() {
			
			if(null == goodfriends_tv_time){
				
				goodfriends_tv_time = (TextView) view.findViewById(R.id.goodfriends_tv_time);
			}
			return goodfriends_tv_time;
		}
		
		/**
		 * 选中状态的复选框
		 */
		private CheckBox getGoodFriendsCb(){
			
			if(null == goodfriends_cb){
				goodfriends_cb = (CheckBox) view.findViewById(R.id.goodfriends_cb);
			}
			return goodfriends_cb;
		}
	}
	
	public MyGroupAdapter(Context context,List<Map<String, String>> mList) {
		this.context = context ;
		this.mList = mList ;
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView ;
		ViewWapper viewWapper ;
		// A row is inflated only when no recycled view is offered; otherwise the wrapper stored as
		// its tag is reused, so findViewById runs once per row view.
		if(view==null){
			
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.mygroup_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		}else{
			
			viewWapper = (ViewWapper) view.getTag() ;
		}
		Map<String, String> mMap = mList.get(position);
		viewWapper.getGoodFriendsTvName().setText(mMap.get("mgUserName"));
		viewWapper.getGoodFriendsTvTime().setText(mMap.get("createTime"));
		//获取用户头像
		ImageView imageView = viewWapper.getGoodFriendsIv();
		// Clears the previous avatar first, since a recycled row would otherwise show the old
		// image until the new one loads.
		imageView.setImageDrawable(new BitmapDrawable());
		// The key is userHeadImg plus the second slash-separated segment of mgUserPortrait, so
		// "abc/head.png" maps to userHeadImg + "head.png"; the value must contain a slash or index
		// [1] throws.
		loadDrawable(ParameterUtil.userHeadImg+mMap.get("mgUserPortrait").split("/")[1],
				imageView, mMap.get("mgUserPortrait"));
		CheckBox checkBox = viewWapper.getGoodFriendsCb();
		
		// Only the presence of the "isCheck" key matters; its value is never read.
		if(mMap.containsKey("isCheck")){
			
			checkBox.setChecked(true);
		}else{
			
			checkBox.setChecked(false);
		}
		return view ;
	}
	
	/**
	 * 加载图片资源：先查缓存，再读本地文件，都没有时从网上下载
	 */
	private void loadDrawable(String imageUrl,ImageView imageView,String imgName) {
		// Tagging the view with the expected path lets onPostExecute discard a download that
		// finishes after the row was rebound.
		imageView.setTag(imageUrl);
		//存在缓存
		if(imageCache.containsKey(imageUrl)){
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			// The VM can clear the referent while the map entry remains, in which case loading
			// falls through to the local file.
			Bitmap bitmap = softReference.get();
			if(bitmap!=null){
				//设置为圆角
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bitmap, 30.0f));
				return ;
			}
		}
		Bitmap bit = BitmapFactory.decodeFile(imageUrl);
		if(bit!=null){
			imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(bit, 30.0f));
		}else{
			// Passes the directory and the raw portrait name; the task rebuilds the same path, so
			// its key matches the tag set above.
			new MyAsyncTask().execute(imageView,ParameterUtil.userHeadImg, imgName);
		}
	}
	
	/**
	 * 异步加载网上图片
	 *
	 */
	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap>{

		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread.
		 */
		private ImageView imageView ;
		private String key;
		@Override
		protected Bitmap doInBackground(Object... params) {
			
			imageView = (ImageView) params[0];
			String localPath = (String) params[1];
			String imgName = (String) params[2];
			
			StringBuffer strb = new StringBuffer(ParameterUtil.webServiceUrl);
			strb.append("showImage!showImage.do?imageName=").append(imgName)
				.append("&imageType=").append("2")
				.append("&imageSizeType=").append("5")
				.append("&webVali=").append(ParameterUtil.webVali) ;
			
			String path = imgName.split("/")[1] ;
			key = localPath+path;
			Bitmap bitmap = null ;
			try {
				File userImgDir = new File(localPath);
				if(!userImgDir.exists()){
					userImgDir.mkdirs();
				}
				FileUtils fu = new FileUtils();
				fu.downloadIs(strb.toString(), localPath+path);
				bitmap = BitmapFactory.decodeFile(localPath+path);
				imageCache.put(localPath+path, new SoftReference<Bitmap>(bitmap));
			} catch (Exception e) {
				
				// Any failure is only logged; the task then returns null unless decoding had
				// already succeeded.
				SystemOut.println("loadHeadImg读取网上图片异常:"+e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Sets the image only when a bitmap arrived and the view still waits for this same
			// path.
			if(result!=null && key.equals(imageView.getTag())){
				imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(result, 30.0f));
			}
		}

		
	}
	
}
