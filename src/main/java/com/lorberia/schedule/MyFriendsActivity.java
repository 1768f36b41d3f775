/*
 * Shows two switchable lists for the signed-in user, friends and groups, each filled first from a
 * JSON array cached in SharedPreferences and then refreshed from a web service. loadDate checks
 * the chosen tab's cache: if it holds data, a resolve task parses it off the UI thread; if not, a
 * wait dialog is shown. Either way it starts a network task, whose successful reply goes through
 * the same resolve task and is written back to the cache. The resolve tasks replace mList or
 * mPinnedList and notify the matching adapter, and item clicks then read those same lists by
 * position.
 */
package com.lorberia.schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.adapter.MyFriendsAdapter;
import com.lorberia.schedule.adapter.TeamAdapter;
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

public class MyFriendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView friend_add;
	private ListView goodfriend_list,team_list;
	private LinearLayout team_back;
	private TextView top_friends,top_group;
	private TeamAdapter adapter;
	private List<Map<String,Map<String,String>>> mPinnedList;
	private MyFriendsAdapter adapter_friend;
	private List<Map<String,String>> mList;
	/**
	 * Read once in onCreate from the userinfoxml store and sent as uid by both network tasks, with
	 * "0" as the fallback when nothing is stored.
	 */
	private String userid="0";
	/**
	 * Also decides which list onItemClick indexes into and which tab onRestart reloads.
	 */
	private int type=0; //0为最近联系人，1为我的小组
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myfriendsactivity);
		userid=getPrivateXml("userinfoxml", "userid", "0"); 
		init();
		// init must run first, because loadDate's tasks fill mList and mPinnedList and notify
		// adapters that init creates.
		loadDate(type);
	}
	
	private void init(){
		friend_add=(ImageView)findViewById(R.id.friend_add);
		friend_add.setOnClickListener(this);
		mPinnedList = new ArrayList<Map<String,Map<String,String>>>();
        adapter = new TeamAdapter(MyFriendsActivity.this, mPinnedList);
		
		top_friends=(TextView)findViewById(R.id.top_friends);
		top_group=(TextView)findViewById(R.id.top_group);
		top_friends.setOnClickListener(this);
		top_group.setOnClickListener(this);
		
		team_back=(LinearLayout)findViewById(R.id.team_back);
		team_back.setOnClickListener(this);
		
		team_list=(ListView)findViewById(R.id.team_list);
        team_list.setOnItemClickListener(this);
        team_list.setAdapter(adapter);
        
        mList = new ArrayList<Map<String,String>>();
		adapter_friend=new MyFriendsAdapter(this, mList);
		goodfriend_list=(ListView)findViewById(R.id.goodfriend_list);
		goodfriend_list.setOnItemClickListener(this);
		goodfriend_list.setAdapter(adapter_friend);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.team_back:
			finish();
			break;
		case R.id.top_friends:
			type=0; 
            // Exactly one of the two lists is shown.
            goodfriend_list.setVisibility(View.VISIBLE);
            team_list.setVisibility(View.GONE);
            // The selected tab's label takes #9d7110 and the other takes #b2a078; the top_group
            // case swaps them.
            top_friends.setTextColor(Color.parseColor("#9d7110"));
            top_group.setTextColor(Color.parseColor("#b2a078"));
            // Every tab tap reloads, so the cache is shown again and a fresh request is sent each
            // time.
            loadDate(type);
			break;
		case R.id.top_group:
			type=1; 
            goodfriend_list.setVisibility(View.GONE);
            team_list.setVisibility(View.VISIBLE);
            top_friends.setTextColor(Color.parseColor("#b2a078"));
            top_group.setTextColor(Color.parseColor("#9d7110"));
            loadDate(type);
			break;
		case R.id.friend_add:
			Intent intent = new Intent(this, SearchActivity.class);
         	this.startActivity(intent);
			break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// type must match the visible list, since position indexes mList for friends and
		// mPinnedList for groups.
		if(type==0){
			Map<String,String> map=mList.get(position);
			Map<String, String> SessionMap = new HashMap<String, String>();
        	// The session opens with an empty draft and dataId "0". The peer is the row's
        	// mgUserId, and the title is the row's mgUserName.
        	SessionMap.put(SessionBean.draft, "");
        	SessionMap.put(SessionBean.dataId,"0");
        	SessionMap.put(SessionBean.objUid, map.get("mgUserId"));
        	SessionMap.put(SessionBean.title,map.get("mgUserName"));
        	Intent intent = new Intent(this,InfoTrendsActivity.class);
        	intent.putExtra("SessionMap",(Serializable)SessionMap);
        	this.startActivity(intent);  
		}else{
			Map<String,Map<String,String>> mChooseMap=mPinnedList.get(position);
		    // Each group row is a map with exactly one entry, keyed by its section label, so the
		    // first key is the only key.
		    String key=mChooseMap.keySet().iterator().next();
		    Map<String,String> map=mChooseMap.get(key);
			Intent intent = new Intent(this, MyGroupActivity.class);
			intent.putExtra("choiceId", map.get("gid"));
			this.startActivity(intent);	
		}
	}
	
	private void loadDate(int type){
		if(type==0){
			SharedPreferences sp=getSharedPreferences("friendsList", Context.MODE_PRIVATE); 
        	// The string "0" marks an empty cache; otherwise the value is the JSON array text that
        	// FriendsAsyncTask saved.
        	String friends=sp.getString("friends", "0");
        	if("0".equals(friends)){
        		createDialog("请稍后...");
        	}else{
        		new MyResolveJsonAsyncTask().execute(friends);
        	}
         	// The network refresh runs whether or not cached data was shown. When both resolve
         	// tasks run, whichever finishes last decides the list, because each one clears mList
         	// before filling it.
         	new FriendsAsyncTask().execute(new Void[0]);
		}else{
			SharedPreferences sp1=getSharedPreferences("groupsList", Context.MODE_PRIVATE); 
        	String groups=sp1.getString("groups", "0");
        	if("0".equals(groups)){
        		createDialog("请稍后...");
        	}else{
        		new ResolveGroupJsonAsyncTask().execute(groups);
        	}
         	new GroupsAsyncTask().execute(new Void[0]);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A state of "1" in addFriendsXml asks for a one-time reload of the current tab when the
		// user returns. It is reset to "0" right after, so later restarts do not reload.
		String stateStr=getPrivateXml("addFriendsXml", "state", "0"); 
		if("1".equals(stateStr)){
			loadDate(type);
			setPrivateXml("addFriendsXml", "state", "0");
		}
	}
	
	class FriendsAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String result=null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				paramList.add(jsonObject.toString());
				// The request is a single JSON string holding webVali and uid. Any exception,
				// including a network failure, leaves result null, so the list and the cache stay
				// unchanged.
				String strResult=ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"getMyFriends",paramList,MyFriendsActivity.this);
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
			// The null check covers runs where loadDate used cached data and may not have created
			// a dialog.
			if(dialog!=null){
				dialog.dismiss();
			}
			// Only a reply with state 1 changes anything: its data array goes to the resolve task
			// and is saved as text to the friendsList cache that the next loadDate reads. A null
			// reply, a "{}" reply or any other state leaves both the list and the cache as they
			// were.
			if(result!=null&&!"{}".equals(result)){
		        try {
					JSONObject jsonObject=new JSONObject(result);
					int state = jsonObject.getInt("state");
					if(state == 1){
			        		JSONArray jsonArray=jsonObject.getJSONArray("data"); //数组
			        		new MyResolveJsonAsyncTask().execute(jsonArray.toString());
			        		SharedPreferences sp=getSharedPreferences("friendsList", Context.MODE_PRIVATE); 
			        		SharedPreferences.Editor editor=sp.edit();//获取编辑器 
			        		editor.putString("friends", jsonArray.toString()); 
							editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 }	
	}

	class GroupsAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String result=null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				paramList.add(jsonObject.toString());
				String strResult=ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"getMyGcs",paramList,MyFriendsActivity.this);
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
			if(dialog!=null){
				dialog.dismiss();
			}
			// Same flow as the friends reply, except the array goes to ResolveGroupJsonAsyncTask
			// and is cached under groups in groupsList.
			if(result!=null&&!"{}".equals(result)){
		        try {
					JSONObject jsonObject=new JSONObject(result);
					int state = jsonObject.getInt("state");
					if(state == 1){
			        		JSONArray jsonArray=jsonObject.getJSONArray("data"); //数组
			        		new ResolveGroupJsonAsyncTask().execute(jsonArray.toString());
			        		SharedPreferences sp=getSharedPreferences("groupsList", Context.MODE_PRIVATE); 
			        		SharedPreferences.Editor editor=sp.edit();//获取编辑器 
			        		editor.putString("groups", jsonArray.toString()); 
							editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 }	
	}
	
	class MyResolveJsonAsyncTask extends AsyncTask<Object, Void, List<Map<String,String>> >{
		@Override
		protected List<Map<String,String>> doInBackground(Object... para) {
			String json=(String)para[0];
			List<Map<String,String>> mCMist=new ArrayList<Map<String,String>>();
			try {
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0;i<jsonArray.length();i++){
					String mgUserId="";
					Map<String,String> mMap=new HashMap<String,String>(); 
					// Row 0 is always the current user, built from getUserInfo with a fixed
					// display name, and the array's element 0 is never read. For example, a
					// 3-element array gives the rows self, element 1 and element 2, while an empty
					// array gives no rows at all. The nickname is stored in the createTime slot.
					if(i==0){
						Map<String, String> myMap=getUserInfo();
						mgUserId=myMap.get("userid");
						mMap.put("mgUserName", "我");
						mMap.put("mgUserPortrait", myMap.get("userheadimg"));
						mMap.put("createTime", myMap.get("usernickname"));
						mMap.put("mgUserId", mgUserId);
					}else{
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						mgUserId=jsonObject.getString("mgUserId");
						mMap.put("mgUserName", jsonObject.getString("mgUserName"));
						mMap.put("mgUserPortrait", jsonObject.getString("mgUserPortrait"));
						mMap.put("createTime", jsonObject.getString("createTime"));
						mMap.put("mgUserId", mgUserId);
						// Only server rows carry gid, gcid and mgcType; the user's own row has
						// none of them.
						mMap.put("gid", jsonObject.getString("gid"));
						mMap.put("gcid", jsonObject.getString("gcid"));
						mMap.put("mgcType", jsonObject.getString("mgcType"));
					}
					mCMist.add(mMap);
				}
				return mCMist;
			} catch (JSONException e) {
				// A JSONException stops the loop and returns the rows built so far. For example, a
				// bad element at index 3 still leaves rows 0 to 2 displayed.
				e.printStackTrace();
			}
			return mCMist;
		}
		
		@Override
		protected void onPostExecute(List<Map<String,String>> result) {
			super.onPostExecute(result);
			// The list is replaced rather than appended to, so the cached parse and the network
			// parse never duplicate rows.
			mList.clear();
			mList.addAll(0, result);
			adapter_friend.notifyDataSetChanged();
		}
	}
	
	class  ResolveGroupJsonAsyncTask extends  AsyncTask<Object,Void,List<Map<String, Map<String, String>>> > {
		@Override
		protected List<Map<String, Map<String, String>>> doInBackground(
				Object... para) {
			String json=(String)para[0];
			List<Map<String,Map<String,String>>> mPList=new ArrayList<Map<String,Map<String,String>>>();
			try {
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0;i<jsonArray.length();i++){
					String key="";
					Map<String,Map<String,String>> mMap=new HashMap<String,Map<String,String>>(); 
					Map<String,String> map=new HashMap<String,String>(); 
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					String gType=jsonObject.getString("gType");
					// Only gType "0" or "1" gets the section label. Any other gType keeps the
					// empty-string key, which onItemClick still reads as the row's single key.
					if("1".equals(gType)||"0".equals(gType)){
						key="所在小组";
					}
					map.put("groupName", jsonObject.getString("groupName"));
					map.put("mgUserName", jsonObject.getString("mgUserName"));
					map.put("gid", jsonObject.getString("gid"));
					map.put("gcid", jsonObject.getString("gcid"));
					map.put("gType", gType);
					map.put("curPersonCount", jsonObject.getString("curPersonCount"));
					
					mMap.put(key, map);
					mPList.add(mMap);
				}
				return mPList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mPList;
		}
		
		@Override
		protected void onPostExecute(List<Map<String, Map<String, String>>> result) {
			super.onPostExecute(result);
			mPinnedList.clear();
			mPinnedList.addAll(0, result);
			adapter.notifyDataSetChanged();
		}
	}
}
