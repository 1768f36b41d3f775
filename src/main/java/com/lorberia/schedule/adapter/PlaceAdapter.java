/*
 * Lists provinces by the name stored under Table_Provinces.provinces_name in each row map.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.entity.Table_Provinces;

import java.util.List;
import java.util.Map;

/**
 * 省份列表：每行是省份名（Table_Provinces.provinces_name）。
 */
public class PlaceAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;

	public PlaceAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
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
		TextView place_tv_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.place_item, null);
			place_tv_name = (TextView) convertView.findViewById(R.id.place_tv_name);
			// The row has a single text field, so the TextView itself is stored as the tag instead
			// of a holder object, which saves the lookup on reuse.
			convertView.setTag(place_tv_name);
		} else {
			place_tv_name = (TextView) convertView.getTag();
		}
		// getItem returns the whole map, so a click handler can read more than the name shown
		// here.
		place_tv_name.setText(mList.get(position).get(Table_Provinces.provinces_name));
		return convertView;
	}
}
