/*
 * Lets the user pick friends, either directly from a friend list or by opening a group, and sends
 * the picked set to the server for a team reminder. Each list is first filled from a JSON copy
 * cached in SharedPreferences. A network task then fetches fresh data, caches the reply and
 * reparses it through the matching parse task. The picks live in mChooseList, with count tracking
 * how many there are, and picked rows carry an "isCheck" key. Confirming runs a server check
 * first. On success, the intent's mMap and source decide whether the picks go back through the
 * application object or a plain, repeating or group-assignment request is sent.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.GoodFriendsAdapter;
import com.lorberia.schedule.adapter.TeamAdapter;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.UploadUtil;

import java.io.Serializable;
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

/**
 * This activity is the click listener for the header buttons and the item listener for both lists.
 * onItemClick tells the two lists apart by the current type, not by which view fired.
 */
public class TeamActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout team_back;
	private TextView top_ok;
	/**
	 * Rows for the group view. Each row is a one-entry map whose key is a section label and whose
	 * value holds the group's fields.
	 */
	private List<Map<String, Map<String, String>>> mPinnedList;
	private TeamAdapter adapter;
	private TextView top_friends;
	private ListView team_list;
	private ImageView friend_add;
	/**
	 * Rows for the friend view, held by adapter_friend. The parse tasks replace its contents in
	 * place, so the adapter keeps working on the same list object.
	 */
	private List<Map<String, String>> mList;
	private GoodFriendsAdapter adapter_friend;
	private TextView top_group;
	private ListView goodfriend_list;
	/**
	 * Number of picks. It starts at the size of a passed-in selection, and onItemClick refuses new
	 * picks once it reaches nine.
	 */
	private int count;
	private String userid = "0";
	/**
	 * Picked friend rows, matched by their mgUserId. When no mMap is passed, the intent's list
	 * replaces this one, and its first entry supplies toUserName in upload.
	 */
	private List<Map<String, String>> mChooseList = new ArrayList<Map<String, String>>();
	private int type = 0;// 0代表列表形式，1代表分组显示形式
	/**
	 * Reminder data from the caller. Null means this screen only builds a selection to hand back;
	 * otherwise it holds the fields that the upload tasks read.
	 */
	private Map<String, String> mMap;
	private int source; // 0普通提醒，1重复提醒，2指派小组
	/**
	 * Picture file name read by UploadAsyncTask. It is set only for plain reminders (source 0),
	 * and an empty value means no file is attached.
	 */
	private String imageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teamactivity);
		// Falls back to "0" when no user id is stored.
		userid = getPrivateXml("userinfoxml", "userid", "0");
		source = getIntent().getIntExtra("source", 0);
		// The passed-in selection is read only when no reminder map is given; otherwise the empty
		// list from the field initializer is kept.
		mMap = (Map<String, String>) getIntent().getSerializableExtra("mMap");
		if (mMap == null) {
			mChooseList = (List<Map<String, String>>) getIntent()
					.getSerializableExtra("mChooseList");
		}
		// The intent may carry no list, leaving mChooseList null, and then count stays 0.
		if (mChooseList != null) {
			count = mChooseList.size();
		}
		init();
		// The screen starts in friend-list mode (type 0).
		loadDate(type);
		if (mMap != null && source == 0) {
			imageName = mMap.get("imageName");
		}
	}

	/**
	 * Binds both list views to adapters over lists that the later tasks fill in place. Both lists
	 * report taps to this activity.
	 */
	private void init() {
		friend_add = (ImageView) findViewById(R.id.friend_add);
		friend_add.setOnClickListener(this);
		// 分组界面=============================
		mPinnedList = new ArrayList<Map<String, Map<String, String>>>();
		adapter = new TeamAdapter(this, mPinnedList);
		top_friends = (TextView) findViewById(R.id.top_friends);
		top_group = (TextView) findViewById(R.id.top_group);
		top_ok = (TextView) findViewById(R.id.top_ok);
		top_friends.setOnClickListener(this);
		top_group.setOnClickListener(this);
		top_ok.setOnClickListener(this);
		team_back = (LinearLayout) findViewById(R.id.team_back);
		team_back.setOnClickListener(this);
		team_list = (ListView) findViewById(R.id.team_list);
		team_list.setOnItemClickListener(this);
		team_list.setAdapter(adapter);
		// 列表模式====================================
		mList = new ArrayList<Map<String, String>>();
		adapter_friend = new GoodFriendsAdapter(this, mList);
		goodfriend_list = (ListView) findViewById(R.id.goodfriend_list);
		goodfriend_list.setOnItemClickListener(this);
		goodfriend_list.setAdapter(adapter_friend);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.team_back:// 返回
			finish();
			break;
		case R.id.top_friends:// 列表形式
			// Switching tabs shows one list, hides the other, swaps the highlight colors and
			// reloads that tab's data, both from cache and from the network.
			type = 0;
			goodfriend_list.setVisibility(View.VISIBLE);
			team_list.setVisibility(View.GONE);
			top_friends.setTextColor(Color.parseColor("#9d7110"));
			top_group.setTextColor(Color.parseColor("#b2a078"));
			loadDate(type);
			break;
		case R.id.top_group:// 分组形式
			type = 1;
			goodfriend_list.setVisibility(View.GONE);
			team_list.setVisibility(View.VISIBLE);
			top_friends.setTextColor(Color.parseColor("#b2a078"));
			top_group.setTextColor(Color.parseColor("#9d7110"));
			loadDate(type);
			break;
		case R.id.friend_add:// 添加好友
			Intent intent = new Intent(TeamActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.top_ok:// 确定
			// Confirm needs at least one pick. The progress dialog opened here is closed by
			// ValidateAsyncTask or by the upload task it starts.
			if (mChooseList.size() > 0) {
				createDialog("请稍后...");
				new ValidateAsyncTask().execute(mMap);
			} else {
				Toast.makeText(TeamActivity.this, "请选择好友...", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// In friend mode a tap toggles the pick. A checked row is removed from mChooseList by
		// matching mgUserId and loses its isCheck key. An unchecked row is added only while fewer
		// than nine are picked.
		if (type == 0) {// 列表
			Map<String, String> mChooseMap = mList.get(position);
			if (mChooseMap.containsKey("isCheck")) {
				count = count - 1;
				for (Map<String, String> map : mChooseList) {
					if (mChooseMap.get("mgUserId").equals(map.get("mgUserId"))) {
						// The loop stops right after the removal, so iteration does not continue
						// over a list that has just changed.
						mChooseList.remove(map);
						break;
					}
				}
				mChooseMap.remove("isCheck");
			} else {
				// Example: with count at 9, a tenth tap only shows the limit toast and changes
				// nothing.
				if (count < 9) {
					mChooseMap.put("isCheck", "");
					SystemOut.println("mChooseList:" + mChooseList);
					// The same map object sits in both mList and mChooseList, so the isCheck key
					// set above is visible through both.
					mChooseList.add(mChooseMap);
					count = count + 1;
				} else {
					Toast.makeText(TeamActivity.this, "参与人数最大为9人...",
							Toast.LENGTH_SHORT).show();
				}
			}
			adapter_friend.notifyDataSetChanged();
		} else {// 分组
			Map<String, Map<String, String>> mChooseMap = mPinnedList
					.get(position);
			// Each group row was built with a single put, so its first key is its only key.
			String key = mChooseMap.keySet().iterator().next();
			Map<String, String> map = mChooseMap.get(key);
			Intent intent = new Intent(TeamActivity.this,
					GoodFriendsActivity.class);
			intent.putExtra("mMap", (Serializable) mMap);
			SystemOut.println("mMap:" + mMap);
			// Rows that carry isAdd open the next screen with source "0". Other rows are treated
			// as groups and also pass their type, id and name.
			if (map.containsKey("isAdd")) {
				intent.putExtra("source", "0");
			} else {
				intent.putExtra("source", "1");// 不包含是群组
				intent.putExtra("gType", map.get("gType"));
				intent.putExtra("choiceId", map.get("gid"));
				intent.putExtra("choiceName", map.get("groupName"));
			}
			// Passes the current picks so the next screen can continue from them.
			intent.putExtra("mChooseList", (Serializable) mChooseList);
			startActivity(intent);
		}
	}

	/**
	 * Shows cached data at once if a cache exists; otherwise it opens a progress dialog. Either
	 * way a network task then fetches fresh data, and on success it overwrites the cache and
	 * repaints the list.
	 */
	private void loadDate(int type) {
		if (type == 0) {// 好友列表
			SharedPreferences sp = getSharedPreferences("friendsList", MODE_PRIVATE);
			String friends = sp.getString("friends", "0");
			// The default "0" means nothing has been cached yet.
			if ("0".equals(friends)) {
				createDialog("请稍后...");
			} else {
				new MyResolveJsonAsyncTask().execute(friends);
			}
			new FriendsAsyncTask().execute();
		} else {
			SharedPreferences sp = getSharedPreferences("groupsList", MODE_PRIVATE);
			String groups = sp.getString("groups", "0");
			if ("0".equals(groups)) {
				createDialog("请稍后...");
			} else {
				new ResolveGroupJsonAsyncTask().execute(groups);
			}
			new GroupsAsyncTask().execute();
		}
	}

	// 获取好友列表
	class FriendsAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getMyFriends",
						paramList, TeamActivity.this);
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
			// Checks for null in case no dialog was ever created.
			if (dialog != null) {
				dialog.dismiss();
			}
			// A null or "{}" reply leaves the current list and cache as they are.
			if (result == null || "{}".equals(result)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("state") == 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Reparses the fresh array in the background and stores the same text as the
					// next cache.
					new MyResolveJsonAsyncTask()
							.execute(jsonArray.toString());
					SharedPreferences sp = getSharedPreferences("friendsList",MODE_PRIVATE);
					Editor editor = sp.edit();
					editor.putString("friends", jsonArray.toString());
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 获取我的提醒圈
	class GroupsAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getMyGcs", paramList,
						TeamActivity.this);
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
			if (dialog != null) {
				dialog.dismiss();
			}
			// A failed or empty reply keeps the cached groups on screen.
			if (result == null || "{}".equals(result)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("state") == 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					new ResolveGroupJsonAsyncTask().execute(jsonArray
							.toString());
					SharedPreferences sp = getSharedPreferences("groupsList",MODE_PRIVATE);
					Editor editor = sp.edit();
					editor.putString("groups", jsonArray.toString());
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 列表
	class MyResolveJsonAsyncTask extends
			AsyncTask<Object, Void, List<Map<String, String>>> {
		/**
		 * Copy of the selection taken on the main thread, so the background loop walks its own
		 * list rather than mChooseList, which taps may change.
		 */
		private List<Map<String, String>> chosen;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			chosen = mChooseList == null ? null
					: new ArrayList<Map<String, String>>(mChooseList);
		}

		@Override
		protected List<Map<String, String>> doInBackground(Object... params) {
			// Expects the text of a JSON array of friend objects.
			String json = (String) params[0];
			List<Map<String, String>> mCMist = new ArrayList<Map<String, String>>();
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, String> mMap = new HashMap<String, String>();
					String mgUserId;
					// Element 0 of the array is never read. Its row is built from the signed-in
					// user's stored info and labelled "我", so the current user heads the list
					// whenever the array is not empty.
					if (i == 0) {
						Map<String, String> myMap = getUserInfo();
						mgUserId = myMap.get("userid");
						mMap.put("mgUserName", "我");
						mMap.put("mgUserPortrait", myMap.get("userheadimg"));
						mMap.put("createTime", myMap.get("usernickname"));
						mMap.put("mgUserId", mgUserId);
					} else {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						mgUserId = jsonObject.getString("mgUserId");
						mMap.put("mgUserName", jsonObject.getString("mgUserName"));
						mMap.put("mgUserPortrait",jsonObject.getString("mgUserPortrait"));
						mMap.put("createTime", jsonObject.getString("createTime"));
						mMap.put("mgUserId", mgUserId);
						mMap.put("gid", jsonObject.getString("gid"));
						mMap.put("gcid", jsonObject.getString("gcid"));
						mMap.put("mgcType", jsonObject.getString("mgcType"));
					}
					// A row is marked checked when its mgUserId matches any picked entry, so picks
					// stay visible after a reload or a tab switch.
					if (chosen != null) {
						for (Map<String, String> cMap : chosen) {
							if (mgUserId.equals(cMap.get("mgUserId"))) {
								mMap.put("isCheck", "");
								if (!chosen.contains(cMap)) {
									cMap.put("isCheck", "");
									mChooseList.add(cMap);
								}
							}
						}
					}
					mCMist.add(mMap);
				}
				return mCMist;
			} catch (JSONException e) {
				e.printStackTrace();
				return mCMist;
			}
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			// Replaces the contents rather than the list, because adapter_friend holds mList
			// itself.
			mList.clear();
			mList.addAll(0, result);
			adapter_friend.notifyDataSetChanged();
		}
	}

	// 解析分组
	class ResolveGroupJsonAsyncTask
			extends
			AsyncTask<Object, Void, List<Map<String, Map<String, String>>>> {

		@Override
		protected List<Map<String, Map<String, String>>> doInBackground(
				Object... params) {
			String json = (String) params[0];
			List<Map<String, Map<String, String>>> mPList = new ArrayList<Map<String, Map<String, String>>>();
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					String key = "";
					Map<String, Map<String, String>> mMap = new HashMap<String, Map<String, String>>();
					Map<String, String> map = new HashMap<String, String>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String gType = jsonObject.getString("gType");
					// gType "0" and "1" both go under the label "所在小组"; any other type keeps the
					// empty-string key.
					if ("1".equals(gType) || "0".equals(gType)) {
						key = "所在小组";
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
				// As with friends, a parse error keeps the groups parsed before it.
				e.printStackTrace();
				return mPList;
			}
		}

		protected void onPostExecute(List<Map<String, Map<String, String>>> result) {
			super.onPostExecute(result);
			// Refills the list in place so the TeamAdapter built in init sees the new rows.
			mPinnedList.clear();
			mPinnedList.addAll(0, result);
			adapter.notifyDataSetChanged();
		};
	}

	// 校验团队状态
	class ValidateAsyncTask extends AsyncTask<Object, Void, String> {
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONArray jsonArraObj = new JSONArray();
				for (Map<String, String> map : mChooseList) {
					jsonArraObj.put(map.get("mgUserId"));
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("objUids", jsonArraObj.toString());
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo, "valiUserTeamState",
						paramList, TeamActivity.this);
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
			// A missing reply only closes the dialog; the user stays on the screen with the picks
			// intact.
			if (result == null || "{}".equals(result)) {
				dialog.dismiss();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The server's desc text is shown whatever the state is.
				Toast.makeText(TeamActivity.this,
						jsonObject.getString("desc"), Toast.LENGTH_SHORT)
						.show();
				if (jsonObject.getInt("state") == 1) {
					// Without a reminder map, the picks are stored in the application object and
					// the "Add" flag is set to "1". onRestart also reads that flag to close this
					// screen.
					if (mMap == null) {
						dialog.dismiss();
						DBContextApplication.getDBcApplication().setmChooseList(
								mChooseList);
						SharedPreferences sp = getSharedPreferences(
								"newComBuild_sp", MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putString("Add", "1");
						editor.commit();
						finish();
					} else {
						// Otherwise source picks the request: 1 the repeating upload, 2 the group
						// assignment, anything else the plain upload. The dialog stays open for
						// those paths to close.
						if (source == 1) {// 重复
							new UploadRepeatAsyncTask().execute();
						} else if (source == 2) {
							new ChooseClubAsyncTask().execute();
						} else {
							upload();
						}
					}
				} else {
					dialog.dismiss();
				}
			} catch (JSONException e) {
				dialog.dismiss();
				e.printStackTrace();
			}
		}
	}

	// 团队普通提醒上传
	private void upload() {
		// Collects the picked ids into a JSON array. It becomes teamUserIds, and its length
		// becomes allFinishCount.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mChooseList.size(); i++) {
			Map<String, String> mChooseMap = mChooseList.get(i);
			jsonArray.put(mChooseMap.get("mgUserId"));
		}
		String alarmClockTime = mMap.get("alarmClockTime");
		String cdLastDate = mMap.get("cdLastDate");
		// These three fields must hold integer text. They are parsed and then turned back into
		// strings for the form.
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
		// Drops the file extension, so "bell.mp3" becomes "bell". An empty value is sent
		// unchanged.
		if (!"".equals(alarmSound)) {
			alarmSound = alarmSound.substring(0, alarmSound.lastIndexOf("."));
		}
		String beforTime = mMap.get("beforTime");
		String alarmSoundDesc = mMap.get("alarmSoundDesc");
		// A postpone value of "1" replaces the stored notice date with today's date, formatted by
		// DateUtil.
		if ("1".equals(postpone)) {
			noticeDate = DateUtil.formatDate(new Date());
		}
		// This local map hides the field of the same name, so the lines below write only to the
		// new form map.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("orderId", orderId);
		mMap.put("teamUserIds", jsonArray.toString());
		mMap.put("alarmClockTime", alarmClockTime); // 提醒响铃时间
		mMap.put("alarmSound", alarmSound);
		mMap.put("beforTime", String.valueOf(beforTime));
		mMap.put("cdLastDate", cdLastDate);
		mMap.put("colorType", String.valueOf(colorType));
		mMap.put("displayAlarm", String.valueOf(displayAlarm));
		mMap.put("isNeedPush", String.valueOf(needPush));
		try {
			// The content and the sound description are sent URL-encoded as UTF-8.
			mMap.put("noticeContent",URLEncoder.encode(noticeContent, "utf-8"));
			mMap.put("alarmSoundDesc",
					URLEncoder.encode(alarmSoundDesc, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mMap.put("noticeDate", noticeDate);
		mMap.put("postpone", postpone);
		mMap.put("senduid", senduid);
		mMap.put("tags", ""); // 未使用
		mMap.put("source", "Android");
		mMap.put("formerType", "0");
		mMap.put("uploadFileName", imageName);
		mMap.put("aFinishCount", "0");
		// The first picked friend's name is sent as toUserName. Confirm runs only with at least
		// one pick, so index 0 exists.
		mMap.put("toUserName", mChooseList.get(0).get("mgUserName"));
		mMap.put("allFinishCount", String.valueOf(jsonArray.length()));
		new UploadAsyncTask().execute(mMap);
	}

	// 分享
	class UploadAsyncTask extends AsyncTask<Object, Void, String> {
		@Override
		protected String doInBackground(Object... params) {
			@SuppressWarnings("unchecked")
			Map<String, String> mMap = (Map<String, String>) params[0];
			String realPath = "";
			if (!"".equals(imageName)) {
				realPath = ParameterUtil.saveDetailPath + imageName;
			}
			String resultStr = UploadUtil.upload(ParameterUtil.webServiceUrl
					+ "pdMobile_calendar!teammobile_AddCalendarDetail.do",
					"upload", realPath, mMap);
			String result = JsonFormater.divisionStr(resultStr);
			SystemOut.println("result " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// On failure every pick is cleared and every row unchecked, so the user starts the
			// selection over.
			if ("{}".equals(result) || result == null) {
				mChooseList.clear();
				for (Map<String, String> row : mList) {
					row.remove("isCheck");
				}
				count = 0;
				adapter_friend.notifyDataSetChanged();
				Toast.makeText(TeamActivity.this, "分享失败...", Toast.LENGTH_SHORT)
						.show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					Toast.makeText(TeamActivity.this,
							jsonObject.getString("desc"), Toast.LENGTH_SHORT)
							.show();
					if (jsonObject.getInt("state") == 1) {
						// On success there is one update per picked friend. Each targets the local
						// row whose orderId is the caller's original orderId and writes the
						// server's new orderId into both orderId and parentId, marking it a team
						// reminder.
						for (int i = 0; i < mChooseList.size(); i++) {
							Map<String, String> mChooseMap = mChooseList.get(i);
							Map<String, String> mapComb = new HashMap<String, String>();
							mapComb.put("orderId",
									jsonObject.getString("orderId"));
							mapComb.put("locateUpdateState", "2");
							mapComb.put("parentId",
									jsonObject.getString("orderId"));
							mapComb.put("tType", "1");// 团队提醒
							mapComb.put("toUserName",
									mChooseMap.get("mgUserName"));
							mapComb.put("allFinishCount",
									String.valueOf(mChooseList.size()));
							mapComb.put("noticeIsStarred", "0");
							DBContextApplication dbContextClosed = DBContextApplication
									.getDBcApplication();
							dbContextClosed.updateLocalNoticeData(mapComb,
									" where orderId="+ TeamActivity.this.mMap.get("orderId"));
						}
						// The server's beforTime is saved, and the refresh flag set, before this
						// screen closes.
						String beforTimeTeam = jsonObject
								.getString("beforTime");
						writeShare(beforTimeTeam);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(TeamActivity.this, "分享失败...",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sets "Refresh" to "1" in newBuild_sp and stores beforTimeTeam in befortimexml.
	 */
	private void writeShare(String beforTimeTeam) {// 将记录存在本地
		SharedPreferences sp = getSharedPreferences("newBuild_sp", MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("Refresh", "1");
		editor.commit();
		SharedPreferences spp = getSharedPreferences("befortimexml", MODE_PRIVATE);
		Editor e = spp.edit();
		e.putString("beforTimeTeam", beforTimeTeam);
		e.commit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mChooseList != null) {
			SharedPreferences sp = getSharedPreferences("newComBuild_sp", MODE_PRIVATE);
			String Add = sp.getString("Add", "0");
			if ("1".equals(Add)) {
				finish();
			}
		}
	}

	// 重复上传
	class UploadRepeatAsyncTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			try {
				String alarmSound = mMap.get("key_tpAlarmSound");
				if (!"".equals(alarmSound)) {
					alarmSound = alarmSound.substring(0, alarmSound.lastIndexOf("."));
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("key_id", "0");
				jsonObject.put("key_tpAlarmSound", alarmSound);
				jsonObject.put("key_tpAlarmSoundDesc", mMap.get("key_tpAlarmSoundDesc"));
				jsonObject.put("key_tpBeforTime", mMap.get("key_tpBeforTime"));
				jsonObject.put("key_tpContent", mMap.get("key_tpContent"));
				jsonObject.put("key_tpDataType", mMap.get("key_tpDataType"));
				jsonObject.put("locateNextCreatTime", "");
				jsonObject.put("key_tpDisplayAlarm",mMap.get("key_tpDisplayAlarm"));
				jsonObject.put("key_tpIsRemind", mMap.get("key_tpIsRemind"));
				jsonObject.put("key_tpLastDate", mMap.get("key_tpLastDate"));
				jsonObject.put("key_tpOpenState", mMap.get("key_tpOpenState"));
				jsonObject.put("key_tpPostpone", mMap.get("key_tpPostpone"));
				jsonObject.put("key_tpTime", mMap.get("key_tpTime"));
				jsonObject.put("key_tpType", "0");
				jsonObject.put("key_tpCreateTime", mMap.get("key_tpCreateTime"));
				jsonObject.put("key_tpUpdateTime", mMap.get("key_tpUpdateTime"));
				jsonObject.put("key_tpUserId", userid);
				// key_tpDataType decides the extra date field: 2 adds key_tpCurWeek, 3 the third
				// "-" part of key_tpDate, and 4 the second and third parts joined by "-". 1 adds
				// nothing.
				int tpDataType = Integer.parseInt(mMap.get("key_tpDataType"));
				if (tpDataType != 1) {
					if (tpDataType == 2) {
						jsonObject.put("key_tpCurWeek", mMap.get("key_tpCurWeek"));
					} else if (tpDataType == 3) {
						// Expects key_tpDate to split on "-" into at least three parts, taking
						// index 2 as the day.
						jsonObject.put("key_tpDay", mMap.get("key_tpDate").split("-")[2]);
					} else if (tpDataType == 4) {
						String[] st = mMap.get("key_tpDate").split("-");
						jsonObject.put("key_tpMonthDay", st[1] + "-" + st[2]);
					}
				}
				jsonObject.put("key_tpDate", mMap.get("key_tpDate"));
				jsonObject.put("key_tpLcDate", mMap.get("key_tpLcDate"));
				jsonObject.put("tpSource", "Android");
				jsonObject.put("key_tpSeparateFlag", "0");
				jsonObject.put("key_tpLocateAlarmFromTime", "");
				jsonObject.put("key_tpColorType", "2"); // 重复没有颜色选择，传值2
				if (tpDataType == 10) {// 节日
					jsonObject.put("key_tpHolidayName", ""); // 节日名称
				}
				jsonObject.put("key_tpHolidayRepeatType", "0"); // 节日重复类型
				JSONArray teamUserIds = new JSONArray();
				for (int i = 0; i < mChooseList.size(); i++) {
					teamUserIds.put(mChooseList.get(i).get("mgUserId"));
				}
				jsonObject.put("teamUserIds", teamUserIds.toString());
				jsonObject.put("languageType", "0");
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo, "addRepeatteamCalendarAll", paramList, TeamActivity.this);
				result = JsonFormater.divisionStr(strResult);
				SystemOut.println("result " + result);
			} catch (Exception e) {

			}
			// Any exception above leaves result null, which onPostExecute reports as a failed
			// share.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if ("{}".equals(result) || result == null) {
				Toast.makeText(TeamActivity.this, "分享失败...", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				Toast.makeText(TeamActivity.this, jsonObject.getString("desc"),Toast.LENGTH_SHORT).show();
				if (jsonObject.getInt("state") == 1) {
					DBContextApplication dbContext = DBContextApplication.getDBcApplication();
					// On success the local repeat row named by key_id is deleted and the refresh
					// flag is written before closing.
					dbContext.deleteSynLocalRepeat(mMap.get("key_id"));
					refreshActivity();// 通知刷新
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(TeamActivity.this, "分享失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Writes "refresh" = "1" to the refresh_activity preferences and closes this screen.
	 */
	private void refreshActivity() {
		SharedPreferences sp = getSharedPreferences("refresh_activity", MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("refresh", "1");
		editor.commit();
		finish();
	}
	
	// 指派小组
	class ChooseClubAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("parentId", mMap.get("key_tpParentId"));
				jsonObject.put("type", "1"); 
				JSONArray teamUserIds = new JSONArray();
				for (int i = 0; i < mChooseList.size(); i++) {
					teamUserIds.put(mChooseList.get(i).get("mgUserId"));
				}
				jsonObject.put("teamUserIds", teamUserIds.toString());
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo,
						"opPartRepeatteamCalendarAllUsers", paramList,
						TeamActivity.this);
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
			// A null or malformed reply ends in the catch, so a failed assignment shows a message
			// and leaves this screen open.
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A state other than 1 only closes the dialog, with no message.
				if (jsonObject.getInt("state") == 1) {
					refreshActivity();// 通知刷新
					finish();
				}
			} catch (Exception e1) {
				Toast.makeText(TeamActivity.this, "分享失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
