/*
 * Lists groups from string maps, showing each row's "groupName" and "curPersonCount" beside one
 * shared icon. The icon is decoded from m_group and scaled by FileUtils.decodeFile once in the
 * constructor, so every getView reuses that same bitmap. Rows are recycled through a ViewWapper
 * held in the view tag.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.util.FileUtils;

import java.util.List;
import java.util.Map;

public class GroupAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Must be non-null: getCount calls size on it with no check.
	 */
	private List<Map<String, String>> mList;

	private LayoutInflater inflater;
	
	private Bitmap bitmapSca;

	public GroupAdapter(Context mContext, List<Map<String, String>> mList) {
		this.mContext = mContext;
		this.mList = mList;
		
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_group);
		// Decoding and scaling to 45 by 40 happens once per adapter rather than once per row; only
		// the scaled result is kept.
		bitmapSca = FileUtils.decodeFile(bitmap, 45, 40);
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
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
			inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.newgroup_item, null);
			viewWapper = new ViewWapper(v);
			v.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) v.getTag();
		}

		Map<String, String> mMap = mList.get(position);

		ImageView group_iv = viewWapper.getGroupIv();
		group_iv.setImageBitmap(bitmapSca);
		
		viewWapper.getGroupName().setText(mMap.get("groupName"));
		// The count is shown as the raw string, with no surrounding text.
		viewWapper.getGroupCount().setText(mMap.get("curPersonCount"));

		return v;
	}

	/**
	 * Caches the row's icon and two text views, each found by id on first use.
	 */
	class ViewWapper {
		private View view;
		private ImageView newgroup_iv;
		private TextView newgroup_tv_name;
		private TextView newgroup_tv_count;

		private ViewWapper(View view) {
			this.view = view;
		}

		private ImageView getGroupIv() {
			if (newgroup_iv == null) {
				newgroup_iv = (ImageView) view.findViewById(R.id.newgroup_iv);
			}
			return newgroup_iv;
		}

		private TextView getGroupName() {
			if (newgroup_tv_name == null) {
				newgroup_tv_name = (TextView) view.findViewById(R.id.newgroup_tv_name);
			}
			return newgroup_tv_name;
		}

		private TextView getGroupCount() {
			if (newgroup_tv_count == null) {
				newgroup_tv_count = (TextView) view.findViewById(R.id.newgroup_tv_count);
			}
			return newgroup_tv_count;
		}

	}

}
