/*
 * Shows the signed-in user's friends and groups in two lists, switching between them with two tabs
 * and filling each from a cached JSON array before refreshing it from a web service. loadDate
 * parses any cached array from SharedPreferences straight away and always starts a background
 * task; when the reply has state 1, that task parses the "data" array again and overwrites the
 * cache. Tapping a friend opens a bottom popup whose buttons open other screens or start delete
 * and remind tasks. The field which records the current tab, and onItemClick and onRestart rely on
 * it. A successful delete removes the row and rewrites the friends cache from mList.
 */
package com.lorberia.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.FriendsListAdapter;
import com.lorberia.schedule.adapter.GroupsAdapter;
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

public class FriendsListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Starts as "0" and is replaced in onCreate; every request sends it as "uid".
	 */
	private String userid = "0";

	private ListView my_list;
	private ListView my_grouplist;
	/**
	 * Friend rows, each holding the eight string fields copied in resolveJson; friendsAdapter
	 * reads this same list object.
	 */
	private List<Map<String, String>> mList;
	private FriendsListAdapter friendsAdapter;

	/**
	 * Group rows, each a map with exactly one key ("所在小组") whose value holds that group's fields;
	 * GroupsAdapter reads this same list.
	 */
	private List<Map<String, Map<String, String>>> mPinnedList;
	private GroupsAdapter adapter;

	private LinearLayout friendlist_back;
	private LinearLayout friendlist_friend;
	private TextView friedns_tv_friend;
	private LinearLayout friendlist_group;
	private TextView friedns_tv_group;
	private LinearLayout friendlist_search;

	/**
	 * 0 means the friends tab and 1 the groups tab; it starts at 0 to match the loadDate(0) call
	 * in onCreate.
	 */
	private int which;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.friendslistactivity);

		// userid must be set before loadDate, because the background task reads it when it builds
		// its request.
		userid = getPrivateXml("userinfoxml", "userid", "0");
		init();
		loadDate(0);
	}

	/**
	 * The adapters wrap mList and mPinnedList by reference, so the parse methods clear and refill
	 * those lists in place and never replace them.
	 */
	private void init() {
		mList = new ArrayList<Map<String, String>>();
		friendsAdapter = new FriendsListAdapter(this, mList);
		mPinnedList = new ArrayList<Map<String, Map<String, String>>>();
		adapter = new GroupsAdapter(this, mPinnedList);

		friendlist_back = (LinearLayout) findViewById(R.id.friendlist_back);
		friendlist_back.setOnClickListener(this);
		friendlist_friend = (LinearLayout) findViewById(R.id.friendlist_friend);
		friendlist_friend.setOnClickListener(this);
		friedns_tv_friend = (TextView) findViewById(R.id.friedns_tv_friend);
		friendlist_group = (LinearLayout) findViewById(R.id.friendlist_group);
		friendlist_group.setOnClickListener(this);
		friedns_tv_group = (TextView) findViewById(R.id.friedns_tv_group);
		friendlist_search = (LinearLayout) findViewById(R.id.friendlist_search);
		friendlist_search.setOnClickListener(this);

		my_list = (ListView) findViewById(R.id.my_list);
		my_list.setOnItemClickListener(this);
		my_list.setAdapter(friendsAdapter);

		my_grouplist = (ListView) findViewById(R.id.my_grouplist);
		my_grouplist.setOnItemClickListener(this);
		my_grouplist.setAdapter(adapter);
	}

	/**
	 * Type 0 loads friends and type 1 loads groups; any other value does nothing.
	 */
	private void loadDate(int type) {
		if (type == 0) {
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"friendsList", Activity.MODE_PRIVATE);
			String myFriends = sharedPreferences.getString("friends", "0");
			// "0" is the default for a missing cache entry, so the wait dialog is shown only when
			// nothing has been cached yet.
			if ("0".equals(myFriends)) {
				createDialog("请稍后...");
			} else {
				resolveJson(myFriends);
			}

			// The network refresh runs even when the cache was shown, and its result replaces the
			// displayed rows.
			FriendsAsyncTask asyncTask = new FriendsAsyncTask();
			asyncTask.execute();
		} else if (type == 1) {
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"groupsList", Activity.MODE_PRIVATE);
			String myGroups = sharedPreferences.getString("groups", "0");
			if ("0".equals(myGroups)) {
				createDialog("请稍后...");
			} else {
				resolveGroupJson(myGroups);
			}
			GroupsAsyncTask asyncTask = new GroupsAsyncTask();
			asyncTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friendlist_back:
			finish();
			break;
		// Each tab switch reloads its data, so the cache is shown again and the service is queried
		// every time.
		case R.id.friendlist_friend:
			which = 0;
			friedns_tv_friend.setTextColor(getResources().getColorStateList(
					R.color.text_color_pitchon));
			friedns_tv_group.setTextColor(getResources().getColorStateList(
					R.color.text_color));
			my_list.setVisibility(View.VISIBLE);
			my_grouplist.setVisibility(View.GONE);
			loadDate(0);
			break;
		case R.id.friendlist_group:
			which = 1;
			friedns_tv_friend.setTextColor(getResources().getColorStateList(
					R.color.text_color));
			friedns_tv_group.setTextColor(getResources().getColorStateList(
					R.color.text_color_pitchon));
			my_list.setVisibility(View.GONE);
			my_grouplist.setVisibility(View.VISIBLE);
			loadDate(1);
			break;
		case R.id.friendlist_search:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds mList from a JSON array of friend objects, e.g. "[{\"mgUserId\":\"7\",...}]" gives
	 * one row. A missing key makes getString throw, which leaves only the rows parsed so far and
	 * skips notifyDataSetChanged.
	 */
	private void resolveJson(String json) {
		mList.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, String> mMap = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				mMap.put("mgUserName",
						jsonObject.getString("mgUserName"));
				mMap.put("mgUserPortrait", jsonObject.getString("mgUserPortrait"));
				mMap.put("createTime",
						jsonObject.getString("createTime"));
				mMap.put("mgUserId", jsonObject.getString("mgUserId"));
				mMap.put("gid", jsonObject.getString("gid"));
				mMap.put("gcid", jsonObject.getString("gcid"));
				mMap.put("mgcType", jsonObject.getString("mgcType"));
				mMap.put("reMark", jsonObject.getString("reMark"));
				mList.add(mMap);
			}
			friendsAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps each group object in a single-key map for GroupsAdapter. As in resolveJson, a missing
	 * key stops the loop before addGroup and the adapter notification.
	 */
	private void resolveGroupJson(String json) {
		mPinnedList.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				String key = "所在小组";
				Map<String, Map<String, String>> mMap = new HashMap<String, Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String gType = jsonObject.getString("gType");
				map.put("groupName",
						jsonObject.getString("groupName"));
				map.put("mgUserName", jsonObject.getString("mgUserName"));
				map.put("gid", jsonObject.getString("gid"));
				map.put("gcid", jsonObject.getString("gcid"));
				map.put("gType", gType);
				map.put("curPersonCount", jsonObject.getString("curPersonCount"));
				
				mMap.put(key, map);
				mPinnedList.add(mMap);
			}
			// Runs after parsing, so an empty array ("[]") yields exactly one placeholder row.
			addGroup();
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Adds a placeholder entry (marked by "isAdd") when the user has no groups
	private void addGroup() {
		if (mPinnedList.size() == 0) {
			Map<String, Map<String, String>> mMap = new HashMap<String, Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			String key = "所在小组";
			map.put("groupName", "");
			map.put("mgUserName", "");
			map.put("gid", "");
			map.put("curPersonCount", "");
			// Only the presence of this key counts: onItemClick tests containsKey("isAdd") and
			// ignores its empty value.
			map.put("isAdd", "");
			mMap.put(key, map);
			mPinnedList.add(mMap);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both ListViews share this listener, so which decides whether position indexes mList or
		// mPinnedList.
		if (which == 0) {
			Map<String, String> mMap = mList.get(position);
			dialogShowItemClick(mMap);
		} else if (which == 1) {
			Map<String, Map<String, String>> mMap = mPinnedList.get(position);
			// Each group row has exactly one key, so the first key returned by the iterator is the
			// only one, and it leads to that group's fields.
			String key = mMap.keySet().iterator().next();
			Map<String, String> map = mMap.get(key);
			// Taps on the placeholder row do nothing.
			if (!map.containsKey("isAdd")) {
				Intent intent = new Intent(this, MemberActivity.class);
				intent.putExtra("gType", map.get("gType"));
				intent.putExtra("choiceId", map.get("gid"));
				intent.putExtra("choiceName", map.get("groupName"));
				startActivity(intent);
			}

		}
	}

	/**
	 * Builds a translucent popup anchored at the bottom of the screen for one friend row. Width is
	 * the display width minus 30 pixels, for example 1080 gives 1050.
	 */
	private void dialogShowItemClick(Map<String, String> mMap) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wmlp = window.getAttributes();
		wmlp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(wmlp);
		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_friends, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wmlp.width = this.getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The instance is not stored, because its buttons keep it as their click listener.
		new MyItemClick(dialog, more_pop_menu, mMap);
	}

	/**
	 * Binds the popup's six buttons to one friend's row map; every button press dismisses the
	 * popup afterwards.
	 */
	class MyItemClick implements View.OnClickListener {
		private Dialog dialog;
		private Map<String, String> mMap;

		private Button friends_bt_detail;
		private Button friends_bt_remark;
		private Button friends_bt_remind;
		private Button friends_bt_add_group;
		private Button friends_bt_delete;
		private Button friends_bt_close;

		public MyItemClick(Dialog dialog, View contentView,
				Map<String, String> mMap) {
			this.dialog = dialog;
			this.mMap = mMap;
			friends_bt_detail = (Button) contentView
					.findViewById(R.id.friends_bt_detail);
			friends_bt_detail.setOnClickListener(this);
			friends_bt_remark = (Button) contentView
					.findViewById(R.id.friends_bt_remark);
			friends_bt_remark.setOnClickListener(this);
			friends_bt_remind = (Button) contentView
					.findViewById(R.id.friends_bt_remind);
			friends_bt_remind.setOnClickListener(this);
			friends_bt_add_group = (Button) contentView
					.findViewById(R.id.friends_bt_add_group);
			friends_bt_add_group.setOnClickListener(this);
			friends_bt_delete = (Button) contentView
					.findViewById(R.id.friends_bt_delete);
			friends_bt_delete.setOnClickListener(this);
			friends_bt_close = (Button) contentView
					.findViewById(R.id.friends_bt_close);
			friends_bt_close.setOnClickListener(this);
			// An mgcType of "0" hides the delete button for that friend.
			if ("0".equals(mMap.get("mgcType"))) {
				friends_bt_delete.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.friends_bt_detail:
				Intent intent2 = new Intent(FriendsListActivity.this,
						PersonalActivity.class);
				intent2.putExtra("choiceId",
						mMap.get("mgUserId"));
				startActivity(intent2);
				break;
			case R.id.friends_bt_remark:
				Intent intent3 = new Intent(FriendsListActivity.this,
						ChageRemarkActivity.class);
				// The row is a HashMap, so the cast to Serializable lets the whole map travel as
				// one extra.
				intent3.putExtra("mMap", (Serializable) mMap);
				startActivity(intent3);
				break;
			case R.id.friends_bt_remind:
				// The wait dialog opened here is the activity's inherited dialog; the dismiss at
				// the end of onClick closes only this popup.
				createDialog("请稍后...");
				ValidateAsyncTask asyncTask = new ValidateAsyncTask();
				asyncTask.execute(mMap);
				break;
			case R.id.friends_bt_add_group:
				Intent intent = new Intent(FriendsListActivity.this,
						AddGroupActivity.class);
				intent.putExtra("gUserId",
						mMap.get("mgUserId"));
				startActivity(intent);
				break;
			case R.id.friends_bt_delete:
				createDialog("请稍后...");
				DeleteFriendsAsyncTask asyncTask2 = new DeleteFriendsAsyncTask();
				asyncTask2.execute(mMap);
				break;
			default:
				break;
			}
			// This dialog is the constructor argument, which hides the activity's field of the
			// same name.
			dialog.dismiss();
		}
	}

	/**
	 * Fetches the friends array with method "getMyFriends", sending webVali and uid as one JSON
	 * string parameter. Any exception leaves result null.
	 */
	class FriendsAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali",
						ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo,
						"getMyFriends", paramList,
						FriendsListActivity.this);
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
			// A null or "{}" result changes nothing, so the rows already shown stay on screen.
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("data");
						// The array is parsed before it is written, so the screen updates even
						// when the commit comes afterwards.
						resolveJson(jsonArray.toString());
						SharedPreferences sharedPreferences = FriendsListActivity.this
								.getSharedPreferences(
										"friendsList",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor mEditor = sharedPreferences
								.edit();
						mEditor.putString("friends",
								jsonArray.toString());
						mEditor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same flow as FriendsAsyncTask, but calls "getMyGcs" and fills and caches the groups list
	 * under "groups".
	 */
	class GroupsAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali",
						ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo,
						"getMyGcs", paramList, FriendsListActivity.this);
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
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("data");
						resolveGroupJson(jsonArray.toString());
						SharedPreferences sharedPreferences = FriendsListActivity.this
								.getSharedPreferences(
										"groupsList",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor mEditor = sharedPreferences
								.edit();
						mEditor.putString("groups",
								jsonArray.toString());
						mEditor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes one friend by sending that row's gid and gcid to "deleteGroupCon"; the row map is
	 * kept so onPostExecute can remove it.
	 */
	class DeleteFriendsAsyncTask extends AsyncTask<Object, Void, String> {
		private Map<String, String> mMap;

		@Override
		protected String doInBackground(Object... params) {
			mMap = (Map<String, String>) params[0];
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali",
						ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("gid",
						mMap.get("gid"));
				jsonObject.put("gcid", mMap.get("gcid"));
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo,
						"deleteGroupCon", paramList, FriendsListActivity.this);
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
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						// List.remove uses equals, and HashMap equality compares contents, so the
						// first row with identical fields is removed.
						mList.remove(mMap);
						friendsAdapter.notifyDataSetChanged();
						// Rewrites the cache so the next loadDate does not show the deleted friend
						// again.
						writeShare();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Only a null or "{}" result shows this toast; a reply whose state is not 1 is
				// silently ignored.
				Toast.makeText(FriendsListActivity.this, "删除失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asks the time-info service whether the chosen friend can be scheduled with; on success it
	 * opens NewBuildActivity with that friend preselected.
	 */
	class ValidateAsyncTask extends AsyncTask<Object, Void, String> {
		private Map<String, String> mMap;

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			mMap = (Map<String, String>) params[0];
			List<String> paramList = new ArrayList<String>();
			try {
				JSONArray jsonArraObj = new JSONArray();
				// The friend id goes into a JSON array that is sent as a string, e.g. ["7"]
				// becomes "objUids":"[\"7\"]".
				jsonArraObj.put(mMap.get("mgUserId"));
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali",
						ParameterUtil.webVali);
				jsonObject
						.put("uid", userid);
				jsonObject.put("objUids",
						jsonArraObj.toString());
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo,
						"valiUserTeamState", paramList,
						FriendsListActivity.this);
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
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The service's "desc" text is shown whatever the state; a missing "desc"
					// throws before the state check, so nothing opens.
					Toast.makeText(
							FriendsListActivity.this,
							jsonObject.getString("desc"),
							Toast.LENGTH_SHORT).show();
					if (jsonObject.getInt("state") == 1) {
						// This local list holds only the selected friend's map and is separate
						// from the activity's mList field.
						List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
						mList.add(mMap);
						Intent intent = new Intent(FriendsListActivity.this,
								NewBuildActivity.class);
						intent.putExtra("mChooseList",
								(Serializable) mList);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(FriendsListActivity.this, "请求失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Serializes mList back into the same eight-field JSON shape that resolveJson reads and stores
	 * it under "friends". An entry whose put throws is left out of the array.
	 */
	private void writeShare() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mList.size(); i++) {
			try {
				Map<String, String> mMap = mList.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mgUserName", mMap.get("mgUserName"));
				jsonObject.put("mgUserPortrait", mMap.get("mgUserPortrait"));
				jsonObject.put("createTime", mMap.get("createTime"));
				jsonObject.put("mgUserId", mMap.get("mgUserId"));
				jsonObject.put("gid", mMap.get("gid"));
				jsonObject.put("gcid", mMap.get("gcid"));
				jsonObject.put("mgcType", mMap.get("mgcType"));
				jsonObject.put("reMark", mMap.get("reMark"));
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences sharedPreferences = getSharedPreferences(
				"friendsList", Activity.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sharedPreferences.edit();
		mEditor.putString("friends",
				jsonArray.toString());
		mEditor.commit();
	}

	/**
	 * Reloads the active tab when returning from screens such as remark editing or group creation,
	 * so the cache is shown first and then refreshed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadDate(which);
	}
}
