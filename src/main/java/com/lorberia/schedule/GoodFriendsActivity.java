/*
 * Shows a checkable list of contacts, lets the user pick up to nine, checks the picks with the
 * server, then either hands them back or uploads a shared calendar item. The "source" extra picks
 * the list: "0" loads friends, shown first from a SharedPreferences cache and then refreshed by
 * FriendsAsyncTask; "1" loads the members of group choiceId through MembersAsyncTask. Each row is
 * a string map, and a row counts as chosen when it has the key "isCheck"; mChooseList and count
 * track the chosen rows. The record button runs ValidateAsyncTask. On success with no "mMap"
 * extra, the picks go to DBContextApplication and the screen closes; otherwise upload() builds a
 * form that UploadAsyncTask posts before updating local records.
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

import com.lorberia.schedule.adapter.GoodFriendsAdapter;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.UploadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodFriendsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private LinearLayout goodfriend_back;
	private ListView goodfriend_list;
	private Button goodfriend_record;
	
	private GoodFriendsAdapter adapter;
	private String imageName;
	/**
	 * Defaults to "0" and is replaced in onCreate from the "userinfoxml" private prefs; every
	 * service request sends it as "uid".
	 */
	private String userid = "0";

	/**
	 * mList backs the adapter with one map per visible row; mClist is the preselection passed in
	 * as the "mChooseList" extra and may be null.
	 */
	private List<Map<String, String>> mList,mClist;
	/**
	 * Event details from the "mMap" extra; when null, the screen only picks contacts and returns
	 * them without uploading. Several methods declare a local mMap that hides this field.
	 */
	private Map<String, String> mMap;
	/**
	 * Chosen rows; it starts with the mClist entries, and taps add the row maps from mList
	 * themselves.
	 */
	private List<Map<String, String>> mChooseList = new ArrayList<Map<String,String>>();
	/**
	 * Number of chosen people, starting at mClist's size; onItemClick keeps it at most 9.
	 */
	private int count;
	/**
	 * Group id, sent as "gid" when the source is "1".
	 */
	private String choiceId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodfriendsactivity);
		// Read before loadDate, because the background tasks send userid.
		userid = getPrivateXml("userinfoxml", "userid", "0");
		mMap = (Map<String, String>) getIntent().getSerializableExtra("mMap");
		String source = getIntent().getStringExtra("source");
		choiceId = getIntent().getStringExtra("choiceId");
		mClist = (List<Map<String, String>>) getIntent().getSerializableExtra("mChooseList");
		// init must run first: it creates mList and the adapter that resolveJson and the tasks
		// fill.
		init();
		if(mClist != null){
			count = mClist.size();
			// Preselected entries are added before loadDate, so resolveJson, which may run at once
			// from the cache, already sees them as chosen.
			mChooseList.addAll(0,mClist);
		}
		if(mMap != null)
			imageName = mMap.get("imageName");
		loadDate(source);
	}

	private void init() {
		mList = new ArrayList<Map<String,String>>();
		adapter = new GoodFriendsAdapter(this, mList);
		goodfriend_back = (LinearLayout) findViewById(R.id.goodfriend_back);
		goodfriend_back.setOnClickListener(this);
		goodfriend_record = (Button) findViewById(R.id.goodfriend_record);
		goodfriend_record.setOnClickListener(this);
		goodfriend_list = (ListView) findViewById(R.id.goodfriend_list);
		goodfriend_list.setOnItemClickListener(this);
		goodfriend_list.setAdapter(adapter);
	}

	/**
	 * A cached value of "0" means nothing is cached, so a waiting dialog is shown; otherwise the
	 * cached list is shown at once. Either way fresh data is fetched. Source "1" has no cache, and
	 * any other source loads nothing.
	 */
	private void loadDate(String source) {
		if("0".equals(source)){
			SharedPreferences getValue = getSharedPreferences("friendsList",MODE_PRIVATE);
			String friends = getValue.getString("friends", "0");
			if("0".equals(friends))
				createDialog("请稍后...");
			else
				resolveJson(friends);
			new FriendsAsyncTask().execute();
		}else if("1".equals(source)){
			createDialog("请稍后...");
			new MembersAsyncTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.goodfriend_back :
			finish();
			break;
		case R.id.goodfriend_record :
			// At least one contact must be chosen; the waiting dialog stays open until
			// ValidateAsyncTask or UploadAsyncTask closes it.
			if(mChooseList.size()>0){
				createDialog("请稍后...");
				new ValidateAsyncTask().execute(mMap);
			}else{
				Toast.makeText(GoodFriendsActivity.this, "请选择好友...", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	class FriendsAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("webVali", ParameterUtil.webVali);
					jsonObject.put("uid", userid);
					paramList.add(jsonObject.toString());
					// Calls "getMyFriends"; the reply is unwrapped by JsonFormater.divisionStr,
					// and any exception leaves result null.
					String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo,
							"getMyFriends", paramList, GoodFriendsActivity.this);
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
			if(dialog != null)
				dialog.dismiss();
			// Both null and "{}" mean no usable answer. On state 1 the "data" array redraws the
			// list and replaces the cache, so the next visit shows it immediately.
			if(result != null && !"{}".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("state") == 1){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						resolveJson(jsonArray.toString());
						SharedPreferences getValue = getSharedPreferences("friendsList",MODE_PRIVATE);
						SharedPreferences.Editor edit = getValue.edit();
						edit.putString("friends", jsonArray.toString());
						edit.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class MembersAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("webVali", ParameterUtil.webVali);
					jsonObject.put("uid", userid);
					jsonObject.put("gid", choiceId);
					paramList.add(jsonObject.toString());
					// Same request shape as the friend fetch, plus the group id, sent to
					// "getMyGroupCons".
					String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo,
							"getMyGroupCons", paramList, GoodFriendsActivity.this);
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
			if(result != null && !"{}".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("state") == 1){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Unlike resolveJson, rows are appended without clearing mList, and no
						// "mgcType" is read.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonMember = jsonArray.getJSONObject(i);
							String mgUserId = jsonMember.getString("mgUserId");
							Map<String, String> mMap = new HashMap<String, String>();
							mMap.put("mgUserId", mgUserId);
							mMap.put("mgUserPortrait", jsonMember.getString("mgUserPortrait"));
							mMap.put("createTime", jsonMember.getString("createTime"));
							mMap.put("mgUserName", jsonMember.getString("mgUserName"));
							mMap.put("gid", jsonMember.getString("gid"));
							mMap.put("gcid", jsonMember.getString("gcid"));
							// A member whose id matches a preselected entry is shown checked. That
							// entry joins mChooseList only once, because contains compares maps by
							// content.
							if(mClist != null){
								for(Map<String, String> cMap :mClist){
									if(mgUserId.equals(cMap.get("mgUserId"))){
										mMap.put("isCheck", "");
										if(!mChooseList.contains(cMap)){
											cMap.put("isCheck", "");
											mChooseList.add(cMap);
										}
									}
								}
							}
							mList.add(mMap);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rebuilds mList from a JSON array string, either the cache or fresh data. A row is marked
	 * checked when its mgUserId matches any chosen row or preselected entry.
	 */
	private void resolveJson(String string) {
		// Clearing first makes the fresh refresh replace the cached rows instead of duplicating
		// them.
		mList.clear();
		try {
			JSONArray jsonArray = new JSONArray(string);
			for(int i=0;i<jsonArray.length();i++){
				Map<String, String> mMap = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String mgUserId = jsonObject.getString("mgUserId");
				mMap.put("mgUserName", jsonObject.getString("mgUserName"));
				mMap.put("mgUserPortrait", jsonObject.getString("mgUserPortrait"));
				mMap.put("createTime", jsonObject.getString("createTime"));
				mMap.put("mgUserId", mgUserId);
				mMap.put("gid", jsonObject.getString("gid"));
				mMap.put("gcid", jsonObject.getString("gcid"));
				mMap.put("mgcType", jsonObject.getString("mgcType"));
				// Keeps taps made while the cached list was shown. mChooseList may then hold the
				// older map objects, which is why onItemClick matches by mgUserId rather than by
				// identity.
				for(Map<String, String> cMap :mChooseList){
					if(mgUserId.equals(cMap.get("mgUserId")))
						mMap.put("isCheck", "");
				}
				if(mClist != null){
					for(Map<String, String> cMap :mClist){
						if(mgUserId.equals(cMap.get("mgUserId"))){
							mMap.put("isCheck", "");
							if(!mChooseList.contains(cMap)){
								cMap.put("isCheck", "");
								mChooseList.add(cMap);
							}
						}
					}
				}
				mList.add(mMap);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row's position in mList.
		Map<String, String> mChooseMap = mList.get(arg2);
		if(mChooseMap.containsKey("isCheck")){
			count--;
			// Removes the first chosen entry with the same id. The break is needed because
			// continuing a for-each after remove would throw ConcurrentModificationException.
			for(Map<String, String> map :mChooseList){
				if(mChooseMap.get("mgUserId").equals(map.get("mgUserId"))){
					mChooseList.remove(map);
					break;
				}
			}
			mChooseMap.remove("isCheck");
		}else{
			// With 9 already chosen, a tenth tap only shows the limit toast and changes nothing.
			if(count<9){
				mChooseMap.put("isCheck", "");
				mChooseList.add(mChooseMap);
				count++;
			}else{
				Toast.makeText(this, "参与人数最大为9人...", Toast.LENGTH_SHORT).show();
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private void upload(){
		// Collects the chosen ids as a JSON array for "teamUserIds".
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mChooseList.size(); i++) {
			Map<String, String> mChooseMap = mChooseList.get(i);
			jsonArray.put(mChooseMap.get("mgUserId"));
		}
		String alarmClockTime = mMap.get("alarmClockTime");
		String cdLastDate = mMap.get("cdLastDate");
		// These three values must be numeric strings, or parseInt throws NumberFormatException.
		int colorType = Integer.parseInt(mMap.get("colorType"));
		int displayAlarm = Integer.parseInt(mMap.get("displayAlarm"));
		int needPush = Integer.parseInt(mMap.get("isNeedPush"));
		String imageName = mMap.get("imageName");
		String noticeContent = mMap.get("noticeContent");
		String noticeDate = mMap.get("noticeDate");
		String senduid = getPrivateXml("userinfoxml", "userid", "0");
		String postpone = mMap.get("postpone");
		String orderId = mMap.get("orderId");
		String alarmSound = mMap.get("alarmSound");
		if(!"".equals(alarmSound))
			alarmSound = alarmSound.substring(0,alarmSound.lastIndexOf("."));
		String beforTime = mMap.get("beforTime");
		String alarmSoundDesc = mMap.get("alarmSoundDesc");
		if("1".equals(postpone)){
			// A postponed item ("1") is dated today through DateUtil.formatDate.
			noticeDate = DateUtil.formatDate(new Date());
		}
		// From here on, mMap is this local form map; the lines above read the field.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("orderId", orderId);
		mMap.put("teamUserIds", jsonArray.toString());
		mMap.put("alarmClockTime", alarmClockTime);
		mMap.put("alarmSound", alarmSound);
		mMap.put("beforTime", String.valueOf(beforTime));
		mMap.put("cdLastDate", cdLastDate);
		mMap.put("colorType", String.valueOf(colorType));
		mMap.put("displayAlarm", String.valueOf(displayAlarm));
		mMap.put("isNeedPush", String.valueOf(needPush));
		
		try {
			// The two free-text values are URL-encoded as UTF-8.
			mMap.put("noticeContent", URLEncoder.encode(noticeContent,"utf-8"));
			mMap.put("alarmSoundDesc", URLEncoder.encode(alarmSoundDesc,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();	
		}
		
		mMap.put("noticeDate", noticeDate);
		mMap.put("postpone", postpone);
		mMap.put("senduid", senduid);
		mMap.put("tags", "");
		mMap.put("source", "Android");
		mMap.put("formerType","0");
		mMap.put("uploadFileName", imageName);
		mMap.put("aFinishCount", "0");
		// onClick guarantees at least one choice, so index 0 exists.
		mMap.put("toUserName", mChooseList.get(0).get("mgUserName"));
		// For example, with three contacts chosen this is "3".
		mMap.put("allFinishCount", String.valueOf(jsonArray.length()));
		new UploadAsyncTask().execute(mMap);
	}
	
	class UploadAsyncTask extends AsyncTask<Object, Void,String>{
		@Override
		protected String doInBackground(Object... params) {
			Map<String, String> mMap = (Map<String, String>) params[0];
			String realPath = "";
			// An attachment path is built only when the field imageName is non-empty.
			if(!"".equals(imageName))
				realPath = ParameterUtil.saveDetailPath+imageName;
			// Posts the form, with the file under the field name "upload".
			String resultStr = UploadUtil.upload(ParameterUtil.webServiceUrl+"pdMobile_calendar!teammobile_AddCalendarDetail.do",
					"upload",realPath,mMap);
			String result = JsonFormater.divisionStr(resultStr);
			SystemOut.println("result " + result);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// On state 1, the local notice rows with the original orderId get the server's orderId
			// as both orderId and parentId, once for each chosen contact.
			if(!"{}".equals(result) && result != null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(GoodFriendsActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					if(jsonObject.getInt("state") == 1){
						for (int i = 0; i < mChooseList.size(); i++) {
							Map<String, String> mChooseMap = mChooseList.get(i);
							Map<String, String> mapComb = new HashMap<String, String>();
							mapComb.put("orderId", jsonObject.getString("orderId"));
							mapComb.put("locateUpdateState", "2");
							mapComb.put("parentId", jsonObject.getString("orderId"));
							mapComb.put("tType", "1");
							mapComb.put("toUserName", mChooseMap.get("mgUserName"));
							mapComb.put("allFinishCount", String.valueOf(mChooseList.size()));
							mapComb.put("noticeIsStarred", "0");
							DBContextApplication dbContextClosed = DBContextApplication
									.getDBcApplication();
							// mMap here is the task's local form, so the where clause uses the
							// orderId that was sent.
							dbContextClosed.updateLocalNoticeData(mapComb, " where orderId="+ mMap.get("orderId"));
						}
						String beforTimeTeam = jsonObject.getString("beforTime");
						// Stores the refresh flag and the server's beforTime before the screen
						// closes.
						writeShare(beforTimeTeam);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(GoodFriendsActivity.this, "分享失败...", Toast.LENGTH_SHORT).show();
				}
			}else{
				// With no usable answer, every selection is dropped (count 0, "isCheck" removed)
				// so the user starts over. A JSON error shows the same toast but keeps the
				// selections.
				mChooseList.clear();
				count = 0;
				for(Map<String, String> map :mList){
					map.remove("isCheck");
				}
				adapter.notifyDataSetChanged();
				Toast.makeText(GoodFriendsActivity.this, "分享失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ValidateAsyncTask extends AsyncTask<Object, Void, String>{
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
					JSONArray jsonArraObj = new JSONArray();
					// Sends the chosen ids to "valiUserTeamState" as a JSON array string.
					for(Map<String, String> OMap : mChooseList){
						jsonArraObj.put(OMap.get("mgUserId"));
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("webVali", ParameterUtil.webVali);
					jsonObject.put("uid", userid);
					jsonObject.put("objUids", jsonArraObj.toString()); // 好友List
					paramList.add(jsonObject.toString());
					String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_timeInfo,
							"valiUserTeamState", paramList, GoodFriendsActivity.this);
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
			// The dialog is dismissed on every path except the upload path, where UploadAsyncTask
			// closes it.
			if(result != null && !"{}".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(GoodFriendsActivity.this,jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					if(jsonObject.getInt("state") == 1){
						// Without event details, the picks are handed to DBContextApplication and
						// "Add"="1" is flagged in newComBuild_sp before closing.
						if(mMap ==null){
							dialog.dismiss();
							DBContextApplication dbContextbase = DBContextApplication
									.getDBcApplication();
							dbContextbase.setmChooseList(mChooseList);
							SharedPreferences getValue = getSharedPreferences("newComBuild_sp",MODE_PRIVATE);
							SharedPreferences.Editor edit = getValue.edit();
							edit.putString("Add", "1");
							edit.commit();
							finish();
						}else{
							SharedPreferences getValue = getSharedPreferences("newComBuild_sp",MODE_PRIVATE);
							SharedPreferences.Editor edit = getValue.edit();
							edit.putString("Add", "1");
							edit.commit();
							// With event details, the same flag is set and the upload follows.
							upload();
						}
					}else{
						dialog.dismiss();
					}
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}else{
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Sets "Refresh"="1" in newBuild_sp, then stores the given value as "beforTimeTeam" in
	 * befortimexml, committing each editor separately.
	 */
	private void writeShare(String beforTimeTeam) {
		SharedPreferences refresh = getSharedPreferences(
				"newBuild_sp", MODE_PRIVATE);
		SharedPreferences.Editor edit = refresh.edit();
		edit.putString("Refresh", "1");
		edit.commit();

		SharedPreferences beforTime = getSharedPreferences("befortimexml", MODE_PRIVATE);
		edit = beforTime.edit();
		edit.putString("beforTimeTeam", beforTimeTeam);
		edit.commit();
	}
}
