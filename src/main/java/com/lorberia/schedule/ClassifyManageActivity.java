/*
 * Lets the user reorder the stored tags in a DragListView and save that order locally. initData
 * loads the tags and copies each tagName into "key" for DragListAdapter, which is set to source
 * "1" in editor mode. The footer's add button opens ComLangActivity with source "2", and onRestart
 * reloads the list when the user comes back. Confirming writes an orderValue for each tag in list
 * order, sets the "Refresh" flag in "newBuild_sp", and sets MainActivity.tagLeftSate to 1.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.adapter.DragListAdapter;
import com.lorberia.schedule.util.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签管理
 */
public class ClassifyManageActivity extends BaseActivity implements View.OnClickListener {
	private DragListView cm_drag_list;
	private DragListAdapter adapter;
	private List<Map<String, String>> mList;
	private LinearLayout cm_back, cm_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classifymanageactivity);
		init();
		initData();
	}

	private void init() {
		cm_back = (LinearLayout) findViewById(R.id.cm_back);
		cm_back.setOnClickListener(this);

		cm_ok = (LinearLayout) findViewById(R.id.cm_ok);
		cm_ok.setOnClickListener(this);

		// The footer is added before setAdapter, which older ListView versions require.
		View view = LayoutInflater.from(this).inflate(R.layout.draglist_footer, null);
		ImageView drag_add = (ImageView) view.findViewById(R.id.drag_add);
		drag_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassifyManageActivity.this, ComLangActivity.class);
				intent.putExtra("source", "2");
				startActivity(intent);
			}
		});
		cm_drag_list = (DragListView) findViewById(R.id.cm_drag_list);
		cm_drag_list.addFooterView(view);
		mList = new ArrayList<Map<String, String>>();

		adapter = new DragListAdapter(ClassifyManageActivity.this, mList, cm_drag_list, null);
		adapter.setSource("1");
		adapter.setisEditor(true);
		cm_drag_list.setAdapter(adapter);

	}

	private void initData() {
		DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
		List<Map<String, String>> mTagList = dbContextApplication.queryTagsNumber();

		for (Map<String, String> mMap : mTagList) {
			// DragListAdapter is given the tag name under "key" as well.
			mMap.put("key", mMap.get("tagName"));
		}
		
		mList.addAll(0, mTagList);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_back:
			finish();
			break;
		case R.id.cm_ok:
			updataData();
			break;
		}
	}

	//更新排序
	private void updataData() {
		DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
		String sqlWhere = null;
		// Order values start at 1 and follow the list order; for example, three tags dragged into
		// the order B, A, C get 1, 2 and 3.
		int index = 1;
		Map<String, String> mapUpDate = null;
		for (Map<String, String> mMap : mList) {
			sqlWhere = " where id=" + mMap.get("id");
			mapUpDate = new HashMap<String, String>();
			mapUpDate.put("locateUpdateState", "2");
			mapUpDate.put("id", mMap.get("id"));
			mapUpDate.put("orderValue",index+"");
			// Stops at the first failed update; rows already written keep their new order, and the
			// refresh flag below is still set.
			if(!dbContextApplication.updateLocalTags(mapUpDate, sqlWhere)){
				Toast.makeText(ClassifyManageActivity.this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			index++;
		}
		
		SharedPreferences sp=getSharedPreferences("newBuild_sp", MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Refresh", "1");
		editor.commit();
		
		// Static field on MainActivity, set alongside the preference flag.
		MainActivity.tagLeftSate = 1;
		
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Cleared first so that reloading does not duplicate rows.
		mList.clear();
		initData();
	}
}
