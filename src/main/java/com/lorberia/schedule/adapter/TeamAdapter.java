/*
 * Binds a list of groups to team_item rows showing a shared group icon, the group name, a second
 * text and the member count. Each entry is a map whose first key, in its key set's iteration
 * order, selects an inner map of strings. getView reads groupName, mgUserName and curPersonCount
 * from that inner map. Row views are reused through ViewWapper, which finds each child view once.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.util.FileUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TeamAdapter extends BaseAdapter{

	
	private Context mContext;
	private LayoutInflater inflater;
	private List<Map<String,Map<String,String>>> mList;
	/**
	 * Built once in the constructor: the m_group drawable is passed through FileUtils.decodeFile
	 * with 45 and 40. Every row is given this same bitmap.
	 */
	private Bitmap bitmapSca;
	public TeamAdapter(Context mContext, List<Map<String,Map<String,String>>> mList){
		this.mContext=mContext;
		this.mList=mList;
		bitmapSca = FileUtils.decodeFile(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_group),45,40);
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
			inflater=LayoutInflater.from(mContext);
			// With a null parent, team_item's root layout attributes are not applied.
			convertView=inflater.inflate(R.layout.team_item, null);
			viewWapper=new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		}else{
			viewWapper=(ViewWapper)convertView.getTag();
		}
		Map<String,Map<String,String>> mMap=mList.get(position);
		Iterator<String> it= mMap.keySet().iterator();
		// An empty outer map makes next throw NoSuchElementException. If the map has several keys,
		// only the first one iterated is used.
		String groupKey=it.next();
		TextView group_name=viewWapper.getGroupName();
		TextView group_time=viewWapper.getGroupTime();
		TextView group_count=viewWapper.getGroupCount();
		ImageView group_iv=viewWapper.getGroupIv();
		group_iv.setImageBitmap(bitmapSca);
		
		group_count.setVisibility(View.VISIBLE);
		Map<String,String> map=mMap.get(groupKey);
		group_name.setText(map.get("groupName"));
		// The view named for time shows the mgUserName value.
		group_time.setText(map.get("mgUserName"));
		// The count is wrapped in parentheses, so '12' becomes '(12)' and a missing value shows
		// '(null)'.
		group_count.setText("("+map.get("curPersonCount")+")");
		
		return convertView;
	}

	class ViewWapper{
		private View view;
		private ImageView group_iv;
		private TextView group_tv_name;
		private TextView group_tv_time;
		private TextView group_tv_count;
		private ViewWapper(View view){
			this.view=view;
		}
		private ImageView getGroupIv(){
			if(null==group_iv){
				group_iv=(ImageView)view.findViewById(R.id.group_iv);
			}
			return group_iv;
		}
		private TextView getGroupName(){
			if(null==group_tv_name){
				group_tv_name=(TextView)view.findViewById(R.id.group_tv_name);
			}
			return group_tv_name;
		}
		private TextView getGroupTime(){
			if(null==group_tv_time){
				group_tv_time=(TextView)view.findViewById(R.id.group_tv_time);
			}
			return group_tv_time;
		}
		private TextView getGroupCount(){
			if(null==group_tv_count){
				group_tv_count=(TextView)view.findViewById(R.id.group_tv_count);
			}
			return group_tv_count;
		}
		
		
	}
	
}
