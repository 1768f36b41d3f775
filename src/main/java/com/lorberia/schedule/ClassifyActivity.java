/*
 * Shows the tag list for one notice and applies the tapped tag to it. The notice comes in the
 * "mChooseMap" extra, with "tags", "orderId" and, optionally, "parentId". initData loads the
 * stored tags, appends an untagged entry with an empty id, and marks the notice's current tag with
 * "isCheck". A tap either writes the tag locally through upDateDate or, when parentId is present
 * and non-zero, first sends it to the updateTeamCall service and writes locally only on state 1.
 * onRestart reloads the list so changes made in ClassifyManageActivity show up.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.ClassifyAdapter;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑标签
 */
public class ClassifyActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private LinearLayout classify_back, classify_store;
	private ListView classify_lv;
	private ClassifyAdapter adapter;
	private List<Map<String, String>> mList;
	/**
	 * Entry for the notice being edited; "tags" holds either "" or a tag id wrapped in braces.
	 */
	private Map<String, String> mChooseMap;
	
	private String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classifyactivity);

		userid = getPrivateXml("userinfoxml","userid","0");
		
		mChooseMap = (Map<String, String>) getIntent().getSerializableExtra("mChooseMap");
		
		init();
		initData();
	}
	private void init() {
		mList = new ArrayList<Map<String,String>>();
		adapter = new ClassifyAdapter(ClassifyActivity.this, mList);
		
		classify_back = (LinearLayout) findViewById(R.id.classify_back);
		classify_back.setOnClickListener(this);

		classify_store = (LinearLayout) findViewById(R.id.classify_store);
		classify_store.setOnClickListener(this);
		
		classify_lv = (ListView) findViewById(R.id.classify_lv);
		
		
		classify_lv.setAdapter(adapter);
		
		classify_lv.setOnItemClickListener(this);
	}

	private void initData(){
		DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
		List<Map<String, String>> mTagList = dbContextApplication.queryTagsNumber();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("tagName", "未分类");
		map.put("id", "");
		// This entry is always last, and its empty id stands for no tag.
		mTagList.add(map);
		
		// Tags are stored as "{id}"; for example, "{7}" marks the tag with id 7, and the loop
		// stops at the first match. An empty value marks the appended untagged entry instead, and
		// an unmatched value marks nothing.
		if(!"".equals(mChooseMap.get("tags"))){
			Map<String, String> mMap = null;
			for (int i = 0; i < mTagList.size(); i++) {
				mMap = mTagList.get(i);
				if(mChooseMap.get("tags").equals("{"+mMap.get("id")+"}")){
					mMap.put("isCheck", "");
					break;
				}
			}
		}else{
			mTagList.get(mTagList.size() - 1).put("isCheck", "");
		}
		// onRestart clears mList before calling this again, so rows are not duplicated.
		mList.addAll(0, mTagList);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_back:
			finish();
			break;
		case R.id.classify_store:
			Intent intent = new Intent(this,ClassifyManageActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, String> mMap = mList.get(position);
		//是否联网网络
		if(mChooseMap.containsKey("parentId")){
			int parentId = Integer.parseInt(mChooseMap.get("parentId"));
			if(parentId != 0){
				createDialog("请稍后...");
				new UploadAsyncTask().execute(mMap);
			}else{
				upDateDate(mMap);
			}
		}else{
			upDateDate(mMap);
		}
		
	}
	
	private void upDateDate(Map<String, String> mMap){
		Map<String, String> mapClosed = new HashMap<String, String>();
		// The untagged entry clears the notice's tags; any other entry stores its id in braces.
		if(!"".equals(mMap.get("id"))){
			mapClosed.put("tags", "{"+mMap.get("id")+"}");
		}else{
			mapClosed.put("tags", "");
		}
		String sqlWhere = " where orderId="+mChooseMap.get("orderId");
		DBContextApplication dbContextClosed = DBContextApplication.getDBcApplication();
		if(dbContextClosed.updateLocalNoticeData(mapClosed, sqlWhere)){
			// Sets the refresh flag only when the local update succeeds; the screen closes either
			// way.
			setPrivateXml("Refresh", "RefreshCode", "1");
		}else{
			Toast.makeText(ClassifyActivity.this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
	
	class UploadAsyncTask extends AsyncTask<Object, Void, String> {
		private Map<String, String> mMap;
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			mMap = (Map<String, String>) params[0];
			
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("parentId", mChooseMap.get("parentId"));
				jsonObject.put("source", "Android");
				// For the untagged entry the empty id gives "{}".
				jsonObject.put("tags", "{" + mMap.get("id") + "}");
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_timeInfo,
						"updateTeamCall", paramList,ClassifyActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
			} finally {
				SystemOut.println("result " + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null or "{}" reply, or any state other than 1, only dismisses the dialog; the
			// screen stays open and nothing is written locally.
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					
					if(jsonObject.getInt("state") == 1){
					upDateDate(mMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		mList.clear();
		initData();
	}
}
