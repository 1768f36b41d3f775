/*
 * Lets the user add or edit either a tag (category) kept in the local database or a common phrase
 * kept as JSON in shared preferences. The "source" extra chooses the mode: "1" edits a tag, "2"
 * adds a tag, and anything else handles phrases. onCreate reads the extras and calls init before
 * initValue, and onClick saves through the database helper or one of the two preference writers.
 * Each successful save sets a refresh flag in preferences for another screen and finishes the
 * activity.
 */
package com.lorberia.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑常用语
 * 
 */
public class ComLangActivity extends BaseActivity implements View.OnClickListener {

	private String userid;
	/**
	 * "1" and "2" select the tag paths; any other value, including a missing extra, selects the
	 * phrase path.
	 */
	private String source;// 1 编辑分类，2 新增分类
	/**
	 * Phrase list passed in by the caller; null means a new entry is being created, otherwise the
	 * entry at index is edited in place.
	 */
	private List<Map<String, String>> mList;
	private int index;
	private Map<String, String> mMap;
	private LinearLayout comlang_back;
	private TextView comlang_tv_title, comlang_tv_name;
	private LinearLayout comlang_sub;
	private EditText comlang_edit;
	private TextView comlang_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comlangactivity);
		// Stored user id as a string, parsed to int only when adding a tag; "0" is used when none
		// is saved.
		userid = getPrivateXml("userinfoxml", "userid", "0");
		// 获取上一页的值
		source = getIntent().getStringExtra("source");
		@SuppressWarnings("unchecked")
		List<Map<String, String>> mList = (List<Map<String, String>>) getIntent()
				.getSerializableExtra("mList");
		this.mList = mList;
		index = getIntent().getIntExtra("index", 0);
		// source must be read before init, which uses it to choose the length limit.
		init();
		if (this.mList != null) {
			comlang_tv_title.setText("编辑分类");
			initValue();
		}

		// Runs after the mList check, so for source "2" the add title replaces the edit title.
		if ("2".equals(source)) {
			comlang_tv_title.setText("新增分类");
			comlang_tv_name.setText("分类名称:");
		}
	}

	private void init() {
		comlang_back = (LinearLayout) findViewById(R.id.comlang_back);
		comlang_back.setOnClickListener(this);
		comlang_tv_title = (TextView) findViewById(R.id.comlang_tv_title);

		comlang_sub = (LinearLayout) findViewById(R.id.comlang_sub);
		comlang_sub.setOnClickListener(this);

		comlang_tv_name = (TextView) findViewById(R.id.comlang_tv_name);
		comlang_edit = (EditText) findViewById(R.id.comlang_edit);
		comlang_tv = (TextView) findViewById(R.id.comlang_tv);

		// Tag names are capped at four characters; phrases get no limit here.
		if ("1".equals(source) || "2".equals(source)) {
			comlang_edit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							4) });
			comlang_tv.setText("分类名称不大于4个字");
		}

	}

	private void initValue() {
		// Keeps the selected map so the tag update path can read its "id"; source "1" therefore
		// needs an mList extra.
		mMap = mList.get(index);
		comlang_edit.setText(mMap.get("key"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comlang_back:
			finish();
			break;
		case R.id.comlang_sub:
			// Only the empty string is rejected; a single space passes.
			if (comlang_edit.getText().toString().length() > 0) {
				if ("1".equals(source)) {
					// ===使用本地数据库
					DBContextApplication dbAPP = DBContextApplication
							.getDBcApplication();
					String sqlWhere = " where id=" + mMap.get("id");
					Map<String, String> mapUpDate = new HashMap<String, String>();
					// Besides the new name, marks the row with locateUpdateState "2" and matches
					// it by its id in the where clause.
					mapUpDate.put("locateUpdateState", "2");
					mapUpDate.put("id", mMap.get("id"));
					mapUpDate.put("tagName", comlang_edit.getText().toString());
					if (dbAPP.updateLocalTags(mapUpDate, sqlWhere)) {
						// 修改成功
						SharedPreferences sp = getSharedPreferences(
								"newBuild_sp", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Flag read by another screen to reload its list; it is set only when the
						// database call reports success.
						editor.putString("Refresh", "1");
						editor.commit();
						finish();
					} else {
						Toast.makeText(this, "操作失败，请联系时间表小秘书...",
								Toast.LENGTH_SHORT).show();
					}
				} else if ("2".equals(source)) {
					// ===使用本地数据库
					DBContextApplication dbAPP = DBContextApplication
							.getDBcApplication();
					if (dbAPP.addLocalTags(comlang_edit.getText().toString(),
							Integer.parseInt(userid))) {
						// 新增本地成功
						SharedPreferences sp = getSharedPreferences(
								"newBuild_sp", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("Refresh", "1");
						editor.commit();
						finish();
					} else {
						Toast.makeText(this, "操作失败，请联系时间表小秘书...",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					if (mList == null) {
						writeCom();
					} else {
						// This local map shadows the field but is the same object held in mList,
						// so the edit lands in the list that writeComInShare serializes.
						Map<String, String> mMap = mList.get(index);
						mMap.put("key", comlang_edit.getText().toString());
						writeComInShare();
					}
				}
			} else {
				Toast.makeText(this, "请输入文字...", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rewrites the whole phrase array from mList, keeping only each map's "key"; for example,
	 * entries a and b with b edited to c are stored as [{"key":"a"},{"key":"c"}].
	 */
	private void writeComInShare() {
		SharedPreferences sp = getSharedPreferences("common_settings",
				Context.MODE_PRIVATE);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mList.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			Map<String, String> map = mList.get(i);
			try {
				jsonObject.put("key", map.get("key"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("settings", jsonArray.toString());
		editor.commit();

		SharedPreferences spp = getSharedPreferences("isRefreshCom",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editorspp = spp.edit();
		editorspp.putString("refreshAbleCom", "1");
		editorspp.commit();
		finish();
	}

	private void writeCom() {
		SharedPreferences sp = getSharedPreferences("common_settings",
				Context.MODE_PRIVATE);
		try {
			// Appends to the stored array, starting from "[]" when nothing is saved; if the stored
			// text fails to parse, nothing is written, but the refresh flag below is still set and
			// the activity finishes.
			JSONArray jsonArray = new JSONArray(sp.getString("settings", "[]"));
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("key", comlang_edit.getText().toString());
			jsonArray.put(jsonObject);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("settings", jsonArray.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Adding uses a different flag file and key than editing, which uses isRefreshCom and
		// refreshAbleCom.
		SharedPreferences spp = getSharedPreferences("isRefresh",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spp.edit();
		editor.putString("refreshAble", "1");
		editor.commit();
		finish();
	}

}
