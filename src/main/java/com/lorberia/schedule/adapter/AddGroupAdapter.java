/*
 * Binds a list of group maps to rows that show the group name, a checkbox and one shared group
 * icon. The icon bitmap is decoded and resized once in the constructor and reused by every row.
 * ViewWapper, stored on each row's tag, caches the row's child views so recycled rows skip
 * repeated lookups.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.util.FileUtils;

import java.util.List;
import java.util.Map;

public class AddGroupAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;
	private LayoutInflater inflater;
	private Bitmap bitmapSca;

	public AddGroupAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
		// Decoded once here rather than per row, so every row shows the same Bitmap instance.
		bitmapSca = FileUtils.decodeFile(BitmapFactory.decodeResource(context.getResources(), R.drawable.m_group), 45, 40);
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
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.addgroup_item, null);

			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);

		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}

		Map<String, String> mMap = mList.get(position);
		CheckBox addGroup_cb = viewWapper.getGroupCb();
		// The box is checked whenever the "isCheck" key is present, whatever its value. Setting
		// false otherwise is needed because a recycled row keeps the previous item's state.
		if (mMap.containsKey("isCheck")) {
			addGroup_cb.setChecked(true);
		} else {
			addGroup_cb.setChecked(false);
		}

		viewWapper.getGroupName().setText(mMap.get("groupName"));
		ImageView addGroup_iv = viewWapper.getGroupIv();
		addGroup_iv.setImageBitmap(bitmapSca);
		return convertView;
	}

	/**
	 * Looks up each child view on first request and keeps it, so a row calls findViewById at most
	 * once per child.
	 */
	class ViewWapper {
		private View view;
		private ImageView addgroup_iv;
		private TextView addgroup_tv_name;
		private CheckBox addgroup_cb;

		private ViewWapper(View view) {
			this.view = view;
		}

		private ImageView getGroupIv() {
			if (null == addgroup_iv) {
				addgroup_iv = (ImageView) view.findViewById(R.id.addgroup_iv);
			}
			return addgroup_iv;
		}

		private TextView getGroupName() {
			if (null == addgroup_tv_name) {
				addgroup_tv_name = (TextView) view.findViewById(R.id.addgroup_tv_name);
			}
			return addgroup_tv_name;
		}

		private CheckBox getGroupCb() {
			if (null == addgroup_cb) {
				addgroup_cb = (CheckBox) view.findViewById(R.id.addgroup_cb);
			}
			return addgroup_cb;
		}
	}
}
