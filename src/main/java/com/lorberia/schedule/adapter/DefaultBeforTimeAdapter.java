/*
 * Shows one row per map, with its "value" followed by a minutes label and a checkbox that reflects
 * whether the entry is selected. ViewWapper caches the row's child views on the recycled view's
 * tag.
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

public class DefaultBeforTimeAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;
	private LayoutInflater layoutInflater;

	public DefaultBeforTimeAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewWapper viewWapper = null;
		if (null == convertView) {
			layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.default_befortime_item, null);

			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);

		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}

		Map<String, String> mMap = mList.get(position);

		// String concatenation turns a missing "value" into the text "null 分钟".
		viewWapper.getBellSetTv().setText(mMap.get("value") + " 分钟");
		CheckBox bellset_cb = viewWapper.getBellSetCb();
		// Only the exact string "1" checks the box; "0", "true" or a missing key leave it
		// unchecked. The explicit false clears the state left by a recycled row.
		if ("1".equals(mMap.get("isCheck"))) {
			bellset_cb.setChecked(true);
		} else {
			bellset_cb.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Finds each child view on first request and keeps it for later binds of the same row.
	 */
	class ViewWapper {

		public View view;
		private CheckBox bellset_cb;
		private TextView bellset_tv_name;

		public ViewWapper(View view) {
			this.view = view;
		}

		private TextView getBellSetTv() {
			if (null == bellset_tv_name) {
				bellset_tv_name = (TextView) view.findViewById(R.id.bellset_tv_name);
			}
			return bellset_tv_name;
		}

		private CheckBox getBellSetCb() {
			if (null == bellset_cb) {
				bellset_cb = (CheckBox) view.findViewById(R.id.bellset_cb);
			}
			return bellset_cb;
		}
	}
}
