/*
 * Lists the members of one group, chosen by the gid passed in the choiceId extra, which
 * MyFriendsActivity sets to the tapped group's gid. init shows a wait dialog and starts
 * MembersAsyncTask. That task calls getMyGroupCons with uid and gid and, on a state-1 reply,
 * appends one row per member to mList for the adapter. Tapping a row opens InfoTrendsActivity for
 * that member.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorberia.schedule.adapter.MyGroupAdapter;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout goodfriend_back;
	private ListView goodfriend_list;
	private MyGroupAdapter adapter;
	private String userid="0";
	private String choiceId="0";
	private List<Map<String,String>> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mygroupactivity);
		userid=getPrivateXml("userinfoxml", "userid", "0"); 
		// If the extra is absent, getStringExtra returns null, which replaces the "0" initial
		// value.
		choiceId=this.getIntent().getStringExtra("choiceId");
		init();
	}

	private void init() {
		mList = new ArrayList<Map<String,String>>();
		adapter=new MyGroupAdapter(this, mList);
		goodfriend_back=(LinearLayout)findViewById(R.id.goodfriend_back);
		goodfriend_back.setOnClickListener(this);
		
		goodfriend_list=(ListView)findViewById(R.id.goodfriend_list);
		goodfriend_list.setOnItemClickListener(this);
		goodfriend_list.setAdapter(adapter);
		// The dialog is created before the task starts, and onPostExecute depends on that because
		// it dismisses dialog without a null check.
		createDialog("请稍后...");
		new MembersAsyncTask().execute(new Void[0]);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.goodfriend_back:
			finish();
			break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same session setup as a friend tap in MyFriendsActivity: an empty draft, dataId "0", and
		// the member's id and name.
		Map<String,String> m=mList.get(position);
		Map<String, String> SessionMap = new HashMap<String, String>();
    	SessionMap.put(SessionBean.draft, "");
    	SessionMap.put(SessionBean.dataId,"0");
    	SessionMap.put(SessionBean.objUid, m.get("mgUserId"));
    	SessionMap.put(SessionBean.title,m.get("mgUserName"));
    	Intent intent = new Intent(this,InfoTrendsActivity.class);
    	intent.putExtra("SessionMap",(Serializable)SessionMap);
    	this.startActivity(intent);       
	}
	
	class MembersAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String result=null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("gid", choiceId);
				paramList.add(jsonObject.toString());
				String strResult=ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"getMyGroupCons",paramList,MyGroupActivity.this);
				result=JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				// result stays null on failure
			}finally{
				SystemOut.println("result " + result);
			}
			return result;
		}	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed whatever the reply, including a null result after a failed
			// request.
			dialog.dismiss();
			if(result!=null&&!"{}".equals(result)){
		        try {
					JSONObject jsonObject=new JSONObject(result);
					int state = jsonObject.getInt("state");
					if(state == 1){
			        		JSONArray jsonArray=jsonObject.getJSONArray("data");
			        		// Rows are collected in a local list first, so a JSONException on any
			        		// member discards the whole reply and mList stays as it was. mList is
			        		// appended to rather than cleared, and this task is started only once,
			        		// from init.
			        		List<Map<String,String>> rows=new ArrayList<Map<String,String>>();
			        		for(int i=0;i<jsonArray.length();i++){
			        			JSONObject jsonMember=jsonArray.getJSONObject(i);
			        			String mgUserId=jsonMember.getString("mgUserId");
			        			Map<String,String> mMap=new HashMap<String,String>();
			        			mMap.put("mgUserId",mgUserId);
			        			mMap.put("mgUserPortrait",jsonMember.getString("mgUserPortrait"));
			        			mMap.put("createTime",jsonMember.getString("createTime"));
			        			mMap.put("mgUserName",jsonMember.getString("mgUserName"));
			        			mMap.put("gid",jsonMember.getString("gid"));
			        			mMap.put("gcid",jsonMember.getString("gcid"));
			        			rows.add(mMap);
			        		}	
			        		mList.addAll(rows);
			        		adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 }	
	}

}
