/*
 * Binds holiday maps to rows holding the name, the date description and a check box, reusing
 * recycled rows through a static ViewHolder set as the view tag. The check state is redrawn from
 * the map on each bind, so toggling a row means changing its "isCheck" value and refreshing the
 * list.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.util.List;
import java.util.Map;

/**
 * 导入节假日列表：每行节日名（holidayName）、日期说明（dateDesc）和勾选框。
 * isCheck 为 "1" 时勾上；isACheck 为 "1"（已经导入过）时勾上且变灰，点了也不变（页面里判断）。
 */
public class ImportHolidayAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;

	public ImportHolidayAdapter(Context context, List<Map<String, String>> mList) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but without attaching lets the row keep the layout
			// parameters from its XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_importholiday, parent, false);
			holder = new ViewHolder();
			holder.holiday_name_tv = (TextView) convertView.findViewById(R.id.holiday_name_tv);
			holder.holiday_date_tv = (TextView) convertView.findViewById(R.id.holiday_date_tv);
			holder.holiday_cb = (CheckBox) convertView.findViewById(R.id.holiday_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> mMap = mList.get(position);
		holder.holiday_name_tv.setText(mMap.get("holidayName"));
		holder.holiday_date_tv.setText(mMap.get("dateDesc"));
		// Any value other than "1", including a missing key, leaves the box unchecked. Both
		// checked and enabled are set on every bind because a recycled row still holds the
		// previous row's state.
		holder.holiday_cb.setChecked("1".equals(mMap.get("isCheck")));
		holder.holiday_cb.setEnabled(!"1".equals(mMap.get("isACheck")));
		return convertView;
	}

	static class ViewHolder {
		TextView holiday_name_tv;
		TextView holiday_date_tv;
		CheckBox holiday_cb;
	}
}
