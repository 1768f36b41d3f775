/*
 * Lists groups split into sections, where each item is a one-entry map from a section name to that
 * group's data map. getView shows a section header above an item only when its key differs from
 * the previous item's key, so the items of one section must be adjacent in the list. A tap on a
 * header opens NewGroupActivity with gType "0". A data map holding "isAdd" swaps the normal row
 * for the add row, and gType picks the icon.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.NewGroupActivity;
import com.lorberia.schedule.R;
import com.lorberia.schedule.util.FileUtils;

import java.util.List;
import java.util.Map;

public class GroupsAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * The first key that keySet iteration yields is taken as the item's section; with more than
	 * one key, which key comes first depends on the map implementation.
	 */
	private List<Map<String, Map<String, String>>> mList;

	private LayoutInflater inflater;

	public GroupsAdapter(Context mContext, List<Map<String, Map<String, String>>> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
			v = inflater.inflate(R.layout.group_item, null);
			viewWapper = new ViewWapper(v);
			v.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) v.getTag();
		}

		Map<String, Map<String, String>> mMap = mList.get(position);
		// The first key is the section name, and its value, read further down, is the row's data.
		String key = mMap.keySet().iterator().next();

		// Despite the getter name, this is the section header layout found by
		// R.id.group_rela_catalog; a new click listener is attached to it on every bind.
		RelativeLayout group_rela = viewWapper.getGroupRela();
		group_rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent(mContext, NewGroupActivity.class);
				intent.putExtra("gType", "0");
				mContext.startActivity(intent);
			}
		});

		// The normal content row, found by R.id.group_rela.
		RelativeLayout group_rela_c = viewWapper.getGroupRelaC();

		TextView group_catalog = viewWapper.getGroupCatalog();
		TextView group_name = viewWapper.getGroupName();
		TextView group_time = viewWapper.getGroupTime();
		TextView group_count = viewWapper.getGroupCount();
		ImageView group_iv = viewWapper.getGroupIv();
		RelativeLayout group_rela_add = viewWapper.getGroupRelaAdd();

		// For example, keys A, A, B give headers at positions 0 and 2 and none at 1; the header
		// text is set only when the header is shown.
		if (position == 0) {
			group_rela.setVisibility(View.VISIBLE);
			group_catalog.setText(key);
		} else {
			Map<String, Map<String, String>> mMap2 = mList.get(position - 1);
			String key2 = mMap2.keySet().iterator().next();
			if (key.equals(key2)) {
				group_rela.setVisibility(View.GONE);
			} else {
				group_rela.setVisibility(View.VISIBLE);
				group_catalog.setText(key);
			}
		}

		Map<String, String> map = mMap.get(key);

		group_name.setText(map.get("groupName"));
		group_time.setText(map.get("mgUserName"));
		// For example, curPersonCount "12" shows "(12)", while a missing value shows "(null)"
		// through string concatenation.
		group_count.setText("(" + map.get("curPersonCount") + ")");
		
		// Only the presence of "isAdd" matters, not its value; both rows get an explicit
		// visibility so a recycled view switches cleanly.
		if(map.containsKey("isAdd")){
			group_rela_c.setVisibility(View.GONE);
			group_rela_add.setVisibility(View.VISIBLE);
		}else{
			group_rela_c.setVisibility(View.VISIBLE);
			group_rela_add.setVisibility(View.GONE);
		}

		// gType "0" uses m_group1 and "1" uses m_group, both scaled to 45 by 40; any other value
		// leaves the bitmap null, which clears a recycled icon. These bitmaps are decoded anew on
		// every bind.
		Bitmap bitmap = null;
		
		String gType = map.get("gType");
		
		if("0".equals(gType)){
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_group1);
			bitmap = FileUtils.decodeFile(bitmap, 45, 40);
		}else if("1".equals(gType)){
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_group);
			bitmap = FileUtils.decodeFile(bitmap, 45, 40);
		}
		
		group_iv.setImageBitmap(bitmap);

		return v;
	}

	/**
	 * Caches the row's child views, each found by id on first use; getGroupRela returns the
	 * group_rela_catalog view and getGroupRelaC returns the group_rela view.
	 */
	class ViewWapper {
		private View view;
		private RelativeLayout group_rela;
		private RelativeLayout group_rela_catalog;
		private TextView group_catalog;
		private TextView group_tv_ji;
		private ImageView group_iv;
		private TextView group_tv_name;
		private TextView group_tv_time;
		private TextView group_tv_count;

		private RelativeLayout group_rela_add;

		private RelativeLayout getGroupRelaC() {
			if (group_rela == null) {
				group_rela = (RelativeLayout) view.findViewById(R.id.group_rela);
			}
			return group_rela;
		}
		
		private RelativeLayout getGroupRela() {
			if (group_rela_catalog == null) {
				group_rela_catalog = (RelativeLayout) view.findViewById(R.id.group_rela_catalog);
			}
			return group_rela_catalog;
		}

		private TextView getGroupCatalog() {
			if (group_catalog == null) {
				group_catalog = (TextView) view.findViewById(R.id.group_catalog);
			}
			return group_catalog;
		}

		private TextView getGroupCatalogJi() {
			if (group_tv_ji == null) {
				group_tv_ji = (TextView) view.findViewById(R.id.group_tv_ji);
			}
			return group_tv_ji;
		}

		private ImageView getGroupIv() {
			if (group_iv == null) {
				group_iv = (ImageView) view.findViewById(R.id.group_iv);
			}
			return group_iv;
		}

		private TextView getGroupName() {
			if (group_tv_name == null) {
				group_tv_name = (TextView) view.findViewById(R.id.group_tv_name);
			}
			return group_tv_name;
		}

		private TextView getGroupTime() {
			if (group_tv_time == null) {
				group_tv_time = (TextView) view.findViewById(R.id.group_tv_time);
			}
			return group_tv_time;
		}

		private TextView getGroupCount() {
			if (group_tv_count == null) {
				group_tv_count = (TextView) view.findViewById(R.id.group_tv_count);
			}
			return group_tv_count;
		}

		private RelativeLayout getGroupRelaAdd() {
			if (group_rela_add == null) {
				group_rela_add = (RelativeLayout) view.findViewById(R.id.group_rela_add);
			}
			return group_rela_add;
		}

		private ViewWapper(View view) {
			this.view = view;
		}

	}
}
