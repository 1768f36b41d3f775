/*
 * Lists score records from string maps, one row per map, showing its description, creation time
 * and current total. Rows are recycled through a ViewWapper kept in the view tag, and only the
 * last row shows its divider line.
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

public class IncomeAdapter extends BaseAdapter {

	private List<Map<String, String>> mList;

	private Context context;

	public IncomeAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, but getItem and getView still read it directly.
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
		View v = convertView;

		ViewWapper viewWapper = null;

		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.score_item, null);
			viewWapper = new ViewWapper(v);
			v.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) v.getTag();
		}
		
		// Row text comes from the keys key_totalDesc, key_createTime and key_currentTotal.
		Map<String, String> mMap = mList.get(position);
		
		viewWapper.getScoreTotalDesc().setText(mMap.get("key_totalDesc"));
		viewWapper.getScoreTime().setText(mMap.get("key_createTime"));
		viewWapper.getScoreCount().setText(mMap.get("key_currentTotal"));
		
		// Only the final row shows score_line: with 5 items that is position 4. The else branch
		// hides the line again on a recycled row that was once last.
		View line = viewWapper.getScoreLine();
		if(position == mList.size() - 1){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
		
		return v;
	}

	/**
	 * Caches the row's three text views and its divider, each found by id on first use.
	 */
	class ViewWapper {
		private View view;
		private TextView score_tv_totalDesc;
		private TextView score_tv_time;
		private TextView score_tv_count;
		private View score_line;

		private TextView getScoreTotalDesc() {
			if (score_tv_totalDesc == null) {
				score_tv_totalDesc = (TextView) view.findViewById(R.id.score_tv_totalDesc);
			}
			return score_tv_totalDesc;
		}

		private TextView getScoreTime() {
			if (score_tv_time == null) {
				score_tv_time = (TextView) view.findViewById(R.id.score_tv_time);
			}
			return score_tv_time;
		}

		private TextView getScoreCount() {
			if (score_tv_count == null) {
				score_tv_count = (TextView) view.findViewById(R.id.score_tv_count);
			}
			return score_tv_count;
		}
		
		private View getScoreLine(){
			if (score_line == null) {
				score_line = view.findViewById(R.id.score_line);
			}
			return score_line;
		}

		private ViewWapper(View view) {
			this.view = view;
		}

	}

}
