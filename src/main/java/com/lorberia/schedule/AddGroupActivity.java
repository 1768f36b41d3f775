/*
 * Shows the user's cached groups of type "0" as a checkable list and sends the checked ones to the
 * web service so that the user passed in the intent joins them. onCreate reads the current user
 * id, then init builds the empty list and adapter that resolveGroupJson fills from the "groups"
 * preference. Tapping a row toggles an "isCheck" marker in its map. The record button turns the
 * marked maps into two parallel JSON arrays and runs AddGroupsAsyncTask, which posts them as
 * "addGroupCon" off the main thread and closes the screen when the reply carries state 1.
 */
package com.lorberia.schedule;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.AddGroupAdapter;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private LinearLayout addgroup_back;// 返回
	private Button addgroup_record;
	private ListView addgroup_list;// 群组列表
	/**
	 * Each map holds one group's fields as strings plus an "isCheck" key whose presence, not its
	 * value, marks the row as selected.
	 */
	private List<Map<String, String>> mList;// 群组数据集合
	private AddGroupAdapter adapter;
	private String userid = "0";
	/**
	 * User to add, read from the launching intent; every checked group gets one copy of it.
	 */
	private String gUserId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgroupactivity);
		
		// Falls back to "0" when no user id is stored, the same as the field's default.
		userid = getPrivateXml("userinfoxml", "userid", "0");
		gUserId = getIntent().getStringExtra("");
		// init must come first, because resolveGroupJson clears mList and notifies the adapter,
		// and init creates both.
		init();// 初始化控件
		initDate();// 初始化数据
	}
	
	private void init(){
		mList = new ArrayList<Map<String,String>>();
		adapter = new AddGroupAdapter(AddGroupActivity.this, mList);
		addgroup_back = (LinearLayout) findViewById(R.id.addgroup_back);
		addgroup_back.setOnClickListener(this);
		addgroup_record = (Button) findViewById(R.id.addgroup_record);
		addgroup_record.setOnClickListener(this);
		addgroup_list = (ListView) findViewById(R.id.addgroup_list);
		addgroup_list.setOnItemClickListener(this);
		addgroup_list.setAdapter(adapter);
	}
	
	private void initDate(){
		SharedPreferences  mSharedPreferences = this.getSharedPreferences("groupsList", MODE_PRIVATE);
		// The "0" default is not a JSON array, so with no cached groups the parse throws, the list
		// stays empty and no rows are shown.
		String groups = mSharedPreferences.getString("groups", "0");
		
		resolveGroupJson(groups);
	}
	
	private void resolveGroupJson(String json){
		mList.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, String> mMap = new HashMap<String, String>();
				// getString throws when a key is missing, which stops the loop with the groups
				// read so far in mList but without notifying the adapter.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String gType = jsonObject.getString("gType");
				// Only groups whose gType is "0" are listed; every other type is skipped.
				if("0".equals(gType)){
					mMap.put("groupName", jsonObject.getString("groupName"));
					mMap.put("mgUserName", jsonObject.getString("mgUserName"));
					mMap.put("", jsonObject.getString(""));
					mMap.put("gcid", jsonObject.getString("gcid"));
					mMap.put("gType", gType);
					mMap.put("curPersonCount", jsonObject.getString("curPersonCount"));
					
					mList.add(mMap);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addgroup_back:
			finish();
			break;
		case R.id.addgroup_record:
			uploadData();
			break;

		default:
			break;
		}
	}
	
	private void uploadData(){
		boolean isUpload = false;
		JSONArray jsonArrayGid = new JSONArray();
		JSONArray jsonArrayUser = new JSONArray();
		// Both arrays grow together, so two checked groups give two group values and [gUserId,
		// gUserId], pairing each group with the same user by position.
		for (int i = 0; i < mList.size(); i++) {
			Map<String, String> mMap = mList.get(i);
			if(mMap.containsKey("isCheck")){
				isUpload = true;
				jsonArrayGid.put(mMap.get(""));
				jsonArrayUser.put(gUserId);
			}
		}
		if(isUpload){
			// The dialog is created before the task starts because onPostExecute dismisses it.
			createDialog("");
			new AddGroupsAsyncTask().execute(jsonArrayGid.toString(),jsonArrayUser.toString());
		} else {
			// Nothing is sent when no row is checked.
			Toast.makeText(this, "请选择一个组...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, String> mMap = mList.get(position);
		// Only the key's presence matters, so an empty value is enough to mark a row.
		if(mMap.containsKey("isCheck")){
			mMap.remove("isCheck");
		} else {
			mMap.put("isCheck", "");
		}
		
		adapter.notifyDataSetChanged();
	}
	
	class AddGroupsAsyncTask extends AsyncTask<Object, Void, String>{

		@Override
		protected String doInBackground(Object... params) {
			// Stays null if any step below throws, since the catch swallows the exception.
			String result = null;
			String jsonArrayGid = (String) params[0];
			String jsonArrayUser = (String) params[1];
			
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("type", "0");
				jsonObject.put("", jsonArrayGid);
				jsonObject.put("", jsonArrayUser);
				// The whole request object goes to the service as its single parameter.
				paramList.add(jsonObject.toString());
				
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo , "addGroupCon", paramList, AddGroupActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
			} finally{
				SystemOut.println("result " + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null or "{}" reply only closes the dialog and leaves the screen open for another
			// try.
			if(null != result && !"{}".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.getInt("state");
					// Any state other than 1 leaves the screen open without a message.
					if(state == 1){
						Toast.makeText(AddGroupActivity.this, "选择好友加入组成功...", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
