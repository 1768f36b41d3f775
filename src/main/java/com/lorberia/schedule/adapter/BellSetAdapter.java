/*
 * Adapter for the ringtone list, backed by a list of string maps. Each row shows the map's "name",
 * and the CheckBox is set from whether the map has an "isCheck" key. Rows are recycled through a
 * ViewWapper held in the view's tag.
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
 * 铃声列表：每行是铃声名（"name"）和一个勾，带 "isCheck" 键的行（当前选中的铃声）打勾。
 */
public class BellSetAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;

	public BellSetAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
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
		ViewWapper viewWapper;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bellset_item, null);
			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}
		Map<String, String> mMap = mList.get(position);
		viewWapper.getName().setText(mMap.get("name"));
		// Only the key's presence counts: a map whose "isCheck" value is "false" still shows as
		// checked. Setting the state on every bind also clears a recycled row's old check.
		viewWapper.getCheck().setChecked(mMap.containsKey("isCheck"));
		return convertView;
	}

	/**
	 * Finds each child view on first use and keeps it, so a recycled row does not call
	 * findViewById again.
	 */
	class ViewWapper {
		private View view;
		private TextView bellset_tv_name;
		private CheckBox bellset_cb;

		ViewWapper(View view) {
			this.view = view;
		}

		TextView getName() {
			if (bellset_tv_name == null) {
				bellset_tv_name = (TextView) view.findViewById(R.id.bellset_tv_name);
			}
			return bellset_tv_name;
		}

		CheckBox getCheck() {
			if (bellset_cb == null) {
				bellset_cb = (CheckBox) view.findViewById(R.id.bellset_cb);
			}
			return bellset_cb;
		}
	}
}
