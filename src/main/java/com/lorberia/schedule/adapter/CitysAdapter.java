/*
 * Adapter for the city list: each row shows the map's value under Table_Citys.city_name, and a
 * null list gives zero rows.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.entity.Table_Citys;

import java.util.List;
import java.util.Map;

/**
 * 城市列表：每行是城市名（Table_Citys.city_name）。
 */
public class CitysAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;

	public CitysAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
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
		TextView citys_tv_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.citys_item, null);
			citys_tv_name = (TextView) convertView.findViewById(R.id.citys_tv_name);
			// The tag holds the TextView itself, so a recycled row gets it back without
			// findViewById.
			convertView.setTag(citys_tv_name);
		} else {
			citys_tv_name = (TextView) convertView.getTag();
		}
		// A map without that key shows an empty row rather than failing.
		citys_tv_name.setText(mList.get(position).get(Table_Citys.city_name));
		return convertView;
	}
}
