/*
 * Lists the maps in mList using the comlan_item layout. Each row shows its map's "com_style"
 * value, and the top block appears only on the first row. ViewWapper caches a row's child views on
 * its tag. getComLan returns the adapter's own list, so edits to it appear after the adapter is
 * notified of the change.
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

import java.util.List;
import java.util.Map;

public class ComLanNewAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;

	public ComLanNewAdapter(Context context, List<Map<String, String>> mList) {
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

	public List<Map<String, String>> getComLan() {
		return mList;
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
		Map<String, String> mMap = mList.get(position);
		LinearLayout comLan_ll_top = viewWapper.getComLanTop();
		// Later positions must hide the header explicitly, since a recycled view may have shown it
		// for position 0.
		if (position == 0) {
			comLan_ll_top.setVisibility(View.VISIBLE);
		} else {
			comLan_ll_top.setVisibility(View.GONE);
		}
		// A map without "com_style" gives the row null text.
		viewWapper.getComLanName().setText(mMap.get("com_style"));
		return convertView;
	}

	/**
	 * Each getter calls findViewById only on first use and reuses the cached view after that.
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
