/*
 * Binds search results, each a string map, to search_item rows that show a user name, a tag text
 * and a rounded head image. getView reuses row views through ViewWapper and hands the image to
 * loadDrawable. loadDrawable tries imageCache first, then the local file, and only then starts
 * MyAsyncTask to download. The image view's tag holds the local path the row currently wants, so a
 * finished task draws only if the row still wants it.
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
import com.lorberia.schedule.entity.StudentBean;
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

public class SearchResultAdapter extends BaseAdapter{

	
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String,String>> mList;
	
	/**
	 * Keyed by local file path. Soft references can be reclaimed by the collector, so a present
	 * key may still yield null. It is synchronized because download tasks write to it off the UI
	 * thread.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache;
	
	public SearchResultAdapter(Context context,List<Map<String,String>> mList){
		this.context=context;
		this.mList=mList;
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
		ViewWapper viewWapper;
		if(null==convertView){
			inflater=LayoutInflater.from(context);
			// With a null parent, the root layout attributes of search_item are not applied.
			convertView=inflater.inflate(R.layout.search_item, null);
			viewWapper=new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		}else{
			viewWapper=(ViewWapper)convertView.getTag();
		}
		Map<String,String> mMap=mList.get(position);
		viewWapper.getSearchTvName().setText(mMap.get(StudentBean.username));
		viewWapper.getSearchTvEx().setText(mMap.get(StudentBean.persontag));
		ImageView search_iv=viewWapper.getSearchIv();
		// Clears a head image left on a recycled row before the new one is loaded.
		search_iv.setImageDrawable(new BitmapDrawable());
		// The stored value must contain a '/': the part after the first slash names the file under
		// ParameterUtil.userHeadImg, e.g. 'head/a.jpg' gives userHeadImg + 'a.jpg'. Without a
		// slash, index 1 throws.
		loadDrawable(ParameterUtil.userHeadImg+mMap.get(StudentBean.userHeadImg).split("/")[1], search_iv, mMap.get(StudentBean.userHeadImg));
		return convertView;
	}

	/**
	 * Finds each child view once per row view, on first use, and keeps it for later binds.
	 */
	class ViewWapper{
		private View view;
		private ImageView search_item_iv;
		private TextView search_item_name;
		private TextView search_item_expice;
		private ViewWapper(View view){
			this.view=view;
		}
		private ImageView getSearchIv(){
			if(null==search_item_iv){
				search_item_iv=(ImageView)view.findViewById(R.id.search_item_iv);
			}
			return search_item_iv;
		}
		private TextView getSearchTvName(){
			if(null==search_item_name){
				search_item_name=(TextView)view.findViewById(R.id.search_item_name);
			}
			return search_item_name;
		}
		private TextView getSearchTvEx(){
			if(null==search_item_expice){
				search_item_expice=(TextView)view.findViewById(R.id.search_item_expice);
			}
			return search_item_expice;
		}
		
	}
	
	private void loadDrawable(final String imageUrl, ImageView imageView,String imgName) {
	    // Set before any lookup so that a later task for this view can check whether the row still
	    // wants this path.
	    imageView.setTag(imageUrl);
	    if (imageCache.containsKey(imageUrl)) {
	            SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
	            Bitmap cacheBitmap = softReference.get();
	            // A reclaimed or null referent falls through to the disk and network paths.
	            if (cacheBitmap != null) {
	                imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(cacheBitmap,20.0f));
	                return;
	            }
	    } 
	    Bitmap dBitmap = null;
	    // Decoded on the calling thread and not put in imageCache. It is rounded with radius 30,
	    // while cache hits and downloads use 20.
	    dBitmap = BitmapFactory.decodeFile(imageUrl);
	    if(dBitmap!=null){
	    	imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(dBitmap,30.0f));
	    }else{
	    	new  MyAsyncTask().execute(imageView,ParameterUtil.userHeadImg,imgName);	
	    }
	    
	}
	/**异步读取网络图片，同时以本地文件路径作为键，SoftReference作为值，缓存起来。
	 */
	class MyAsyncTask extends AsyncTask<Object, Void, Bitmap> {
		private ImageView imageView;
		private String key;
			@Override
			protected Bitmap doInBackground(Object... params) {
				imageView=(ImageView)params[0];
				String localPath=(String)params[1];
				String imgName=(String)params[2];
				StringBuffer strb=new StringBuffer(ParameterUtil.webServiceUrl);
				strb.append("showImage!showImage.do?imageName=");
	    		strb.append(imgName);
	    		strb.append("&imageType=2&imageSizeType=5&webVali=");
	    		strb.append(ParameterUtil.webVali);
	    		Bitmap mBitmap=null;
	    		String sImgPath=imgName.split("/")[1];
	    		// Built the same way as the tag loadDrawable set, so onPostExecute can compare the
	    		// two.
	    		key=localPath+sImgPath;
				try {
					File userImgDir=new File(localPath);
					if(!userImgDir.exists()){
						userImgDir.mkdirs();
					}
					FileUtils fu=new FileUtils();
					// Saving to disk before decoding lets later binds find the file even after the
					// cache entry is reclaimed. Any exception is only logged and leaves mBitmap
					// null.
					fu.downloadIs(strb.toString(), localPath+sImgPath);
					mBitmap=BitmapFactory.decodeFile(localPath+sImgPath);
					imageCache.put(localPath+sImgPath, new SoftReference<Bitmap>(mBitmap));
				} catch (Exception e) {
					SystemOut.println("loadHeadImg读取网上图片异常:"+e.getMessage());
				}
				return mBitmap;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// Skips drawing when the download failed or when the view has since been rebound
				// to another path.
				if (result != null && key.equals(imageView.getTag())) {
					imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(result,20.0f));
	            }
			}
	}
	
}
