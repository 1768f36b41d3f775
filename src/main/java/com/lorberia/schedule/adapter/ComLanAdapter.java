/*
 * Lists a fixed array of strings, one per row, in the comlan_item layout, and shows the row's top
 * block only above the first entry. ViewWapper caches the child views of each recycled row.
 * getComLan returns the same array the adapter reads, so changes made through it show on the next
 * bind.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;

public class ComLanAdapter extends BaseAdapter {

	private Context context;
	private String[] comLan;

	public ComLanAdapter(Context context, String[] comLan) {
		this.context = context;
		this.comLan = comLan;
	}

	public int getCount() {
		// The length is read directly, so the array must be non-null from construction on.
		return comLan.length;
	}

	public Object getItem(int position) {
		return comLan[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public String[] getComLan() {
		return comLan;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewWapper viewWapper = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comlan_item, null);

			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}

		LinearLayout comLan_ll_top = viewWapper.getComLanTop();
		// Other positions must hide the header explicitly, because a recycled row that once showed
		// position 0 would otherwise keep it.
		if (position == 0) {
			comLan_ll_top.setVisibility(View.VISIBLE);
		} else {
			comLan_ll_top.setVisibility(View.GONE);
		}
		viewWapper.getComLanName().setText(comLan[position]);
		return convertView;
	}

	/**
	 * Getters run findViewById once per child and cache the result.
	 */
	class ViewWapper {
		private TextView comLan_tv_title;
		private LinearLayout comLan_ll_top, comLan_ll_all;
		private View view;

		private ViewWapper(View view) {
			this.view = view;
		}

		private LinearLayout getComLanAll() {
			if (null == comLan_ll_all) {
				comLan_ll_all = (LinearLayout) view.findViewById(R.id.comLan_ll_all);
			}
			return comLan_ll_all;
		}

		private LinearLayout getComLanTop() {
			if (null == comLan_ll_top) {
				comLan_ll_top = (LinearLayout) view.findViewById(R.id.comLan_ll_top);
			}
			return comLan_ll_top;
		}

		private TextView getComLanName() {
			if (null == comLan_tv_title) {
				comLan_tv_title = (TextView) view.findViewById(R.id.comLan_tv_title);
			}
			return comLan_tv_title;
		}
	}

}
