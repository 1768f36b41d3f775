/*
 * Lists the provinces stored in the local "plan" SQLite database and hands the tapped one to
 * CitysActivity. init creates one list that it shares with PlaceAdapter. initData must run after
 * init, because it fills that same list from the provinces table and then tells the adapter to
 * redraw. onItemClick sends the row map at the tapped position as the "mMap" extra and closes this
 * screen.
 */
package com.lorberia.schedule;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lorberia.schedule.adapter.PlaceAdapter;
import com.lorberia.schedule.entity.Table_Provinces;
import com.lorberia.schedule.util.CornerListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所在地选择（省）
 */
public class PlaceProvinceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout placeprov_back;// 返回键
	private CornerListView placeCorner;
	private PlaceAdapter adapter;
	/**
	 * One map per table row, keyed by the Table_Provinces column-name constants; the adapter holds
	 * this same list by reference.
	 */
	private List<Map<String, String>> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placeprovinceactivity);
		init();
		initData();
	}

	private void init() {
		placeprov_back = (LinearLayout) findViewById(R.id.placeprov_back);
		placeprov_back.setOnClickListener(this);
		placeCorner = (CornerListView) findViewById(R.id.placeCorner);
		placeCorner.setOnItemClickListener(this);
		placeCorner.setCacheColorHint(Color.TRANSPARENT);
		// The list starts empty, so the view shows nothing until initData adds rows and calls
		// notifyDataSetChanged.
		mList = new ArrayList<Map<String, String>>();
		adapter = new PlaceAdapter(PlaceProvinceActivity.this, mList);
		placeCorner.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.placeprov_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void initData() {
		SQLiteDatabase sql = openOrCreateDatabase("plan", Context.MODE_PRIVATE,
				null);
		// Reads every column of every row; an empty table leaves mList empty and the list blank.
		Cursor cursor = sql.rawQuery("select * from " + Table_Provinces.TABLE,
				new String[] {});
		while (cursor.moveToNext()) {
			Map<String, String> mMap = new HashMap<String, String>();
			String id = cursor.getString(cursor
					.getColumnIndex(Table_Provinces.id));
			String provinces_name = cursor.getString(cursor
					.getColumnIndex(Table_Provinces.provinces_name));
			String provinces_explain = cursor.getString(cursor
					.getColumnIndex(Table_Provinces.provinces_explain));
			// The keys reuse the column constants, so the receiving screen can read the values
			// back under the same names.
			mMap.put(Table_Provinces.id, id);
			mMap.put(Table_Provinces.provinces_name, provinces_name);
			mMap.put(Table_Provinces.provinces_explain, provinces_explain);
			mList.add(mMap);
		}
		// The cursor and database are closed before the adapter refresh, which only reads the
		// in-memory list.
		cursor.close();
		sql.close();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(PlaceProvinceActivity.this,
				CitysActivity.class);
		// The cast works because every entry was created as a HashMap, which is Serializable.
		// Calling finish afterwards removes this screen from the back stack.
		intent.putExtra("mMap", (Serializable) mList.get(position));
		startActivity(intent);
		finish();
	}

}
