/*
 * Shows score-history rows from maps of strings, filling a description, a creation time and the
 * running total into each score_item row. A divider is drawn only beneath the last row.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.util.List;
import java.util.Map;

public class PayAdapter extends BaseAdapter {
	
	/**
	 * Holds a row's text views and divider, each looked up once on first use and reused while the
	 * row is recycled.
	 */
	class ViewWapper{
		
		private View view ;
		
		private TextView score_tv_totalDesc ;
		
		private TextView score_tv_time ;
		
		private TextView score_tv_count ;
		
		private View score_line ;
		
		private ViewWapper(View view){
			
			this.view = view ;
		}

		private TextView getScoreTotalDesc() {
			
			if(null == score_tv_totalDesc){
				
				score_tv_totalDesc = (TextView) view.findViewById(R.id.score_tv_totalDesc);
			}
			return score_tv_totalDesc;
		}

		private TextView getScoreTime() {
			
			if(null == score_tv_time){
				
				score_tv_time = (TextView) view.findViewById(R.id.score_tv_time);
			}
			return score_tv_time;
		}

		private TextView getScoreCount() {
			
			if(null == score_tv_count){
				
				score_tv_count = (TextView) view.findViewById(R.id.score_tv_count);
			}
			return score_tv_count;
		}
		
		private View getScoreLine(){
			
			if(null == score_line){
				
				score_line = view.findViewById(R.id.score_line);
			}
			return score_line ;
		}
	}
	
	private List<Map<String, String>> mList ;
	
	private Context context ;
	
	public PayAdapter(Context context,List<Map<String, String>> mList) {
		
		this.context = context ;
		this.mList = mList ;
	}

	@Override
	public int getCount() {
		
		// A null list yields zero rows, so getView is never asked to index it.
		return mList == null ? 0 : mList.size();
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
		
		View view = convertView ;
		ViewWapper viewWapper ;
		// A fresh row is inflated only when no recycled view is offered; recycled rows already
		// carry their wrapper as the tag.
		if(view == null){
			
			view = LayoutInflater.from(context).inflate(R.layout.score_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		}else{
			
			viewWapper = (ViewWapper) view.getTag() ;
		}
		
		Map<String, String> mMap = mList.get(position);
		//获得用户明细标题
		viewWapper.getScoreTotalDesc().setText(mMap.get("key_totalDesc"));
		//时间
		viewWapper.getScoreTime().setText(mMap.get("key_createTime"));
		//当前用户经验值
		viewWapper.getScoreCount().setText(mMap.get("key_currentTotal"));
		
		//分割线
		View line = viewWapper.getScoreLine();
		// Visibility is set in both branches because a recycled row may come from the last
		// position with its line visible.
		if(position == mList.size()-1){
			
			line.setVisibility(View.VISIBLE);
		}else{
			
			line.setVisibility(View.GONE);
		}
		return view ;
	}
}
