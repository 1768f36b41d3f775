/*
 * Shows the available default lead times as a checkable list and saves the tapped value as the
 * default. onCreate reads the saved value to mark the current choice; tapping a row and pressing
 * back both finish with RESULT_OK.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lorberia.schedule.adapter.DefaultBeforTimeAdapter;
import com.lorberia.schedule.util.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认提前时间
 * 
 */
public class DefaultBeforTime extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout default_beforTime_set_linear_back;
	private CornerListView defaultBefortimeCorner;
	private List<Map<String, String>> mList;
	private DefaultBeforTimeAdapter adapter;
	private int defaultBeforTime = 0;
	/**
	 * Lead-time options in display order; each becomes one row.
	 */
	private static int datas[] = { 0, 5, 10, 15, 30, 45, 60, 120};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_befortime_activity);

		// The saved value is stored as a string and parsed here; with nothing saved it is "0",
		// which marks the 0 option.
		defaultBeforTime = Integer.parseInt(
				getPrivateXml("beforTimeXml", "beforTime", "0"));

		init();
	}

	private void init() {
		mList = new ArrayList<Map<String, String>>();
		addData();
		adapter = new DefaultBeforTimeAdapter(this, mList);

		default_beforTime_set_linear_back = (LinearLayout) findViewById(R.id.default_beforTime_set_linear_back);
		default_beforTime_set_linear_back.setOnClickListener(this);

		defaultBefortimeCorner = (CornerListView) findViewById(R.id.defaultBefortimeCorner);
		defaultBefortimeCorner.setOnItemClickListener(this);
		defaultBefortimeCorner.setAdapter(adapter);
	}

	/**
	 * 添加数据
	 */
	private void addData() {
		for (int i = 0; i < datas.length; i++) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("value", String.valueOf(datas[i]));
			// A stored value not found in datas leaves every row unchecked.
			if (datas[i] == defaultBeforTime) {
				m.put("isCheck", "1");
			} else {
				m.put("isCheck", "0");
			}

			mList.add(m);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.default_beforTime_set_linear_back:
			returnWithResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears every mark first so that only the tapped row stays checked.
		clearMark();
		Map<String, String> mMap = mList.get(position);
		mMap.put("isCheck", "1");
		adapter.notifyDataSetChanged();
		// Saves the value as the same string the row holds, such as "15", under the key read in
		// onCreate.
		setPrivateXml("beforTimeXml", "beforTime", mMap.get("value"));

		returnWithResult();
	}

	private void returnWithResult() {
		// The caller gets RESULT_OK whether a row was tapped or back was pressed, so the result
		// code alone does not show whether the value changed.
		Intent intent = new Intent(this, ProgramSetUpActivity.class);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void clearMark() {
		for (int i = 0; i < mList.size(); i++) {
			Map<String, String> mMap = mList.get(i);
			mMap.put("isCheck", "0");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
