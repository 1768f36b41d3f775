/*
 * Binds a linked list of session maps to session_item rows, each with a left content area and a
 * right area sized from mRightWidth. getView fills the title, content, a shortened time and two
 * state icons. Its click listeners send the row position to the caller's Handler, with what 1 for
 * the left area and 2 for the right. Head images take the same route as the search list:
 * imageCache, then the local file, then MyAsyncTask. The task draws only if the view's tag still
 * holds the same image name.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.PicturePro;
import com.lorberia.schedule.util.SystemOut;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SessionAdapter extends BaseAdapter{

	private Context mContext = null;
	private LinkedList<Map<String,String>> data;
	 private Handler handler;
	 public static final int REQUESTSET = 0;
	/**
	 * Maps a local file path to a soft-referenced bitmap. It is synchronized because MyAsyncTask
	 * fills it off the UI thread.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache;
	 private int mRightWidth = 0; 
	
	public SessionAdapter(Context mContext,LinkedList<Map<String,String>> data,Handler handler,int mRightWidth){
		this.mContext = mContext;
		this.data = data;
		this.handler = handler;
		this.mRightWidth = mRightWidth;
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	} 
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			convertView =LayoutInflater.from(mContext).inflate(R.layout.session_item, parent,false);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.session_iv = (ImageView) convertView.findViewById(R.id.session_iv);
			holder.session_name_content = (TextView) convertView.findViewById(R.id.session_name_content);
			holder.session_content_state = (TextView) convertView.findViewById(R.id.session_content_state);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_readState = (ImageView) convertView.findViewById(R.id.iv_readState);
			holder.iv_dateType = (ImageView) convertView.findViewById(R.id.iv_dateType);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind, so the right area always has width mRightWidth and the full row
		// height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.FILL_PARENT);
		holder.item_right.setLayoutParams(layoutParams);
		
		Map<String,String> mMap=data.get(position);
		String dataType=mMap.get(SessionBean.dataType);
		// Only '0' shows the type icon and only '1' hides it. Any other value leaves a recycled
		// row's icon as it was.
		if("0".equals(dataType)){
			holder.iv_dateType.setVisibility(View.VISIBLE);
		}else if("1".equals(dataType)){
			holder.iv_dateType.setVisibility(View.GONE);
		}
		String readState=mMap.get(SessionBean.readState);
		// '0' hides the read indicator; any other value, null included, shows it.
		if("0".equals(readState)){
			holder.iv_readState.setVisibility(View.GONE);
		}else{
			holder.iv_readState.setVisibility(View.VISIBLE);
		}
		
		holder.session_name_content.setText(mMap.get(SessionBean.title));
		holder.session_content_state.setText(mMap.get(SessionBean.content));
		String dateTime=mMap.get(SessionBean.dateTime);
		// Keeps characters 5 up to 10, so a value shaped 'yyyy-MM-dd HH:mm' shows 'MM-dd' and a
		// 7-character value keeps its last two. Values of five characters or fewer are shown
		// whole.
		if(dateTime.length()>5){
			dateTime=dateTime.substring(5, Math.min(10, dateTime.length()));
		}
		holder.tv_time.setText(dateTime);
		
		
		String headImage = mMap.get(SessionBean.headImage);
		// The tag is the full stored image name, which is the string MyAsyncTask compares before
		// drawing.
		holder.session_iv.setTag(headImage);
		// An empty value skips loading. A non-empty value must contain '/', because the part after
		// it names the local file.
		if(!"".equals(headImage)){
			loadDrawable(ParameterUtil.userHeadImg+headImage.split("/")[1], holder.session_iv, mMap.get(SessionBean.headImage));
		}
		
		holder.item_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured at each bind, so a recycled row's listener reports its
				// current position.
				Message message = new Message();
				message.what = 1;
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 2;
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		
		
		return convertView;
	}

	static class ViewHolder {
		ImageView session_iv;
		TextView session_name_content;
		TextView session_content_state;
		TextView tv_time;
		ImageView iv_readState;
		ImageView iv_dateType;
		RelativeLayout item_left;
		RelativeLayout item_right;
	}
	/**
	 * getView sets the view tag before calling this. Every bitmap drawn from the cache or the disk
	 * is rounded with radius 30.
	 */
	private void loadDrawable(final String imageUrl, ImageView imageView,String imgName) {
	    if (imageCache.containsKey(imageUrl)) {
	            SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
	            Bitmap cacheBitmap = softReference.get();
	            if (cacheBitmap != null) {
	                imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(cacheBitmap,30.0f));
	                return;
	            }
	    } 
	    Bitmap dBitmap = null;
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
		private String imgName;
			@Override
			protected Bitmap doInBackground(Object... params) {
				imageView=(ImageView)params[0];
				String localPath=(String)params[1];
				imgName=(String)params[2];
				StringBuffer strb=new StringBuffer(ParameterUtil.webServiceUrl);
				strb.append("showImage!showImage.do?imageName=");
	    		strb.append(imgName);
	    		strb.append("&imageType=2&imageSizeType=5&webVali=");
	    		strb.append(ParameterUtil.webVali);
	    		Bitmap mBitmap=null;
	    		String sImgPath=imgName.split("/")[1];
				try {
					
					File userImgDir=new File(localPath);
					if(!userImgDir.exists()){
						userImgDir.mkdirs();
					}
					FileUtils fu=new FileUtils();
					fu.downloadIs(strb.toString(), localPath+sImgPath);
					mBitmap=BitmapFactory.decodeFile(localPath+sImgPath);
					// A failed decode stores a null referent, which the next lookup treats as a
					// miss.
					imageCache.put(localPath+sImgPath, new SoftReference<Bitmap>(mBitmap));
				} catch (Exception e) {
					SystemOut.println("loadHeadImg读取网上图片异常:"+e.getMessage());
				}
				return mBitmap;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// imgName is written in doInBackground and read here; AsyncTask makes the write
				// visible. The check stops a recycled row from showing another session's image.
				if (result != null && imgName.equals(imageView.getTag())) {
					imageView.setImageBitmap(PicturePro.getRoundedCornerBitmap(result,30.0f));
	            }
			}
	}
}
