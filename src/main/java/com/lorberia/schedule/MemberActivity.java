/*
 * Lists the members of one group and lets the user act on any member except themselves. onCreate
 * reads the current user id from private preferences and the group id, type and name from the
 * intent. It then starts MembersAsyncTask, which calls the remote service and appends rows to
 * mPinnedList, the list the adapter displays. Tapping a row opens a bottom dialog whose
 * MyItemClick handler either starts another activity or runs one of three further tasks: add
 * friend, delete member, or validate before creating. Each task's onPostExecute dismisses the
 * dialog field inherited from BaseActivity, which createDialog opens before the task starts.
 */
package com.lorberia.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.MembersAdapter;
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

/**
 * Serves as the click listener for the back button and as the item listener for the member list.
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**你的ID*/
	private String userid = "0";
	/**choiceId小组的ID*/
	private String choiceId = "";
	/**gType小组类型*/
	private String gType;
	/**返回按钮*/
	private LinearLayout members_back;
	private TextView members_tv_title;
	/**ListView*/
	private ListView members_list;
	/**mPinnedList数据*/
	private List<Map<String, String>> mPinnedList;
	/**适配器*/
	private MembersAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		choiceId = getIntent().getStringExtra("choiceId");
		gType = getIntent().getStringExtra("gType");
		String choiceName = getIntent().getStringExtra("choiceName");
		// init must run before the title is set, because members_tv_title is assigned inside init.
		init();
		members_tv_title.setText(choiceName);
		createDialog("请稍后...");
		new MembersAsyncTask().execute();
	}

	private void init() {
		// The list is created before the adapter so that the adapter and the async tasks share one
		// list object.
		mPinnedList = new ArrayList<Map<String, String>>();
		adapter = new MembersAdapter(this, mPinnedList);

		members_back = (LinearLayout) findViewById(R.id.members_back);
		members_back.setOnClickListener(this);
		members_tv_title = (TextView) findViewById(R.id.members_tv_title);
		members_list = (ListView) findViewById(R.id.members_list);
		members_list.setOnItemClickListener(this);
		members_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.members_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a translucent dialog anchored to the bottom of the screen and hands its content view
	 * to MyItemClick, which wires up every button.
	 */
	private void dialogShowItemClick(Map<String, String> mMap) {
		Dialog dialog = new Dialog(MemberActivity.this,
				R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);

		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_groups_member, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog width is the display width minus 30 pixels; for example, a 1080-pixel-wide
		// display gives 1050.
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();

		// The handler instance is not stored; the buttons hold it as their listener for as long as
		// the dialog exists.
		new MyItemClick(dialog, more_pop_menu,mMap);
	}

	/**
	 * Handles the buttons of one member's dialog, acting on the member map captured at
	 * construction.
	 */
	class MyItemClick implements View.OnClickListener {
		private Map<String, String> mMap;
		private Dialog dialog;
		private Button group_bt_detial;
		private Button friends_bt_remark;
		private View dialog_item_line_remark;
		private Button group_bt_remind;
		private Button group_bt_friends;
		private Button group_bt_add_group;
		private View dialog_item_line_bottom;
		private Button group_bt_group_delete;
		private Button group_bt_close;

		public MyItemClick(Dialog dialog, View contentView,
				Map<String, String> mMap) {
			this.dialog = dialog;
			this.mMap = mMap;
			group_bt_detial = (Button) contentView
					.findViewById(R.id.group_bt_detial);
			group_bt_detial.setOnClickListener(this);
			friends_bt_remark = (Button) contentView
					.findViewById(R.id.friends_bt_remark);
			friends_bt_remark.setOnClickListener(this);
			dialog_item_line_remark = contentView
					.findViewById(R.id.dialog_item_line_remark);
			group_bt_remind = (Button) contentView
					.findViewById(R.id.group_bt_remind);
			group_bt_remind.setOnClickListener(this);
			group_bt_friends = (Button) contentView
					.findViewById(R.id.group_bt_friends);
			group_bt_friends.setOnClickListener(this);
			group_bt_add_group = (Button) contentView
					.findViewById(R.id.group_bt_add_group);
			group_bt_add_group.setOnClickListener(this);
			dialog_item_line_bottom = contentView
					.findViewById(R.id.dialog_item_line_bottom);
			group_bt_group_delete = (Button) contentView
					.findViewById(R.id.group_bt_group_delete);
			group_bt_group_delete.setOnClickListener(this);
			group_bt_close = (Button) contentView
					.findViewById(R.id.group_bt_close);
			group_bt_close.setOnClickListener(this);
			// When gType is not "0", the add-to-group button becomes the last visible item. It
			// takes the bottom-rounded background, and the delete button, the remark button and
			// their divider lines are hidden.
			if("0".equals(gType)){
				group_bt_group_delete.setVisibility(View.VISIBLE);
			}else{
				dialog_item_line_bottom.setVisibility(View.GONE);
				group_bt_add_group.setBackgroundResource(R.drawable.itemselector_bottom_radius);
				group_bt_group_delete.setVisibility(View.GONE);
				//gType不为0时不显示修改备注
				friends_bt_remark.setVisibility(View.GONE);
				dialog_item_line_remark.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// Every branch, including close, falls through to the dismiss call below.
			switch (v.getId()) {
			case R.id.group_bt_detial:// 详情
				Intent intent = new Intent(MemberActivity.this,PersonalActivity.class);
				intent.putExtra("choiceId", mMap.get("mgUserId"));
				startActivity(intent);
				break;
			case R.id.friends_bt_remark://修改备注
				Intent chageRemarkActivity = new Intent(MemberActivity.this,ChageRemarkActivity.class);
				// The cast holds because MembersAsyncTask builds each row as a HashMap, which is
				// Serializable.
				chageRemarkActivity.putExtra("mMap",(Serializable)mMap);
				startActivity(chageRemarkActivity);
				break;
			case R.id.group_bt_remind:// 提醒
				createDialog("请稍后...");
				// Remind does not navigate directly; NewBuildActivity opens only after the server
				// answers with state 1.
				new ValidateAsyncTask().execute(mMap);
				break;
			case R.id.group_bt_friends:// 加好友
				addFriend(mMap.get("mgUserId"));
				break;
			case R.id.group_bt_add_group:// 添加到群组
				Intent intentAddGroup = new Intent(MemberActivity.this,
						AddGroupActivity.class);
				intentAddGroup.putExtra("gUserId", mMap.get("mgUserId"));
				startActivity(intentAddGroup);
				break;
			case R.id.group_bt_group_delete:// 删除
				createDialog("请稍后...");
				new DeleteGroupAsyncTask().execute(mMap);
				break;
			case R.id.group_bt_close:// 取消
				break;
			}
			dialog.dismiss();
		}

	}

	/**
	 * Sends two one-element JSON arrays as text. For example, chooseId "42" produces the group
	 * array ["0"] and the user array ["42"].
	 */
	private void addFriend(String chooseId) {
		JSONArray jsonArrayGid = new JSONArray();
		JSONArray jsonArrayUser = new JSONArray();
		jsonArrayGid.put("0");
		jsonArrayUser.put(chooseId);
		createDialog("请稍后...");
		new AddGroupsAsyncTask().execute(jsonArrayGid.toString(),
				jsonArrayUser.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are looked up by adapter position, which matches mPinnedList because the adapter
		// wraps that list.
		Map<String, String> mMap = mPinnedList.get(position);
		// If mgUserId is missing, equals returns false and the dialog still opens.
		if (!userid.equals(mMap.get("mgUserId"))) {
			dialogShowItemClick(mMap);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The list must be cleared before reloading, because MembersAsyncTask appends rows and
		// would otherwise duplicate every member.
		mPinnedList.clear();
		adapter.notifyDataSetChanged();
		new MembersAsyncTask().execute();
	}

	// 成员查询
	class MembersAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Any exception is swallowed, which leaves result null; onPostExecute reports a null
			// result as a network error.
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("gid", choiceId);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo,
						"getMyGroupCons", paramList,MemberActivity.this);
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
			// A null result shows a toast, "{}" shows nothing, and a state other than 1 is ignored
			// without notice.
			if (result == null) {
				Toast.makeText(MemberActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("data");
						// getString throws JSONException if a member lacks any of the seven keys.
						// That stops the loop at that member and skips the notify call.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonMember = jsonArray.getJSONObject(i);
							Map<String, String> mMap = new HashMap<String, String>();
							mMap.put("mgUserId",
									jsonMember.getString("mgUserId"));
							mMap.put(
									"mgUserPortrait",
									jsonMember
											.getString("mgUserPortrait"));
							mMap.put("createTime",
									jsonMember.getString("createTime"));
							mMap.put("mgUserName",
									jsonMember.getString("mgUserName"));
							mMap.put("gid",
									jsonMember.getString("gid"));
							mMap.put("gcid",
									jsonMember.getString("gcid"));
							mMap.put("reMark",
									jsonMember.getString("reMark"));
							mPinnedList.add(mMap);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	// 加好友
	class AddGroupsAsyncTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			// The parameter order matches addFriend: the group array first, the user array second.
			String jsonArrayGid = (String) params[0];
			String jsonArrayUser = (String) params[1];

			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("type", "0");// 0为好友

				// Both arrays are stored as strings, so the request carries JSON text inside
				// string fields rather than nested arrays.
				jsonObject.put("parGidJa", jsonArrayGid);
				jsonObject.put("parUserJa", jsonArrayUser);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo,
						"addGroupCon", paramList,MemberActivity.this);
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
			if (result == null) {
				Toast.makeText(MemberActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						Toast.makeText(MemberActivity.this, "加好友成功...",
								Toast.LENGTH_SHORT).show();
						// On success, the toast is shown and the activity closes; on any other
						// state it stays open with no message.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}
	//删除成员
	class DeleteGroupAsyncTask extends AsyncTask<Object, Void, String>{
		/**
		 * Kept in a field so that onPostExecute can remove the same member after the server
		 * confirms.
		 */
		private Map<String, String> mMap;
		@Override
		protected String doInBackground(Object... params) {
			mMap = (Map<String, String>)params[0];
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				
				// The gid and gcid values from the member row identify the membership to delete.
				jsonObject.put("gid", mMap.get("gid"));
				jsonObject.put("gcid", mMap.get("gcid"));
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo,
						"deleteGroupCon", paramList,MemberActivity.this);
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
			if(result == null){
				Toast.makeText(MemberActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			if(result != null && !"{}".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("state")==1){
						// HashMap equality compares entries, so this removes the first row whose
						// keys and values all match the deleted member.
						mPinnedList.remove(mMap);
						adapter.notifyDataSetChanged();	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	//验证用户状态后新建
	class ValidateAsyncTask extends AsyncTask<Object, Void, String>{
		private Map<String, String> mMap;
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			mMap = (Map<String, String>) params[0];
			List<String> paramList = new ArrayList<String>();
			try {
				// Wraps the single member id in an array, since objUids is sent as array text.
				JSONArray jsonArraObj = new JSONArray();
				jsonArraObj.put(mMap.get("mgUserId"));
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("objUids", jsonArraObj.toString());
				paramList.add(jsonObject.toString());
				// Unlike the other three tasks, this call goes to webWs_timeInfo.
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo,
						"valiUserTeamState", paramList,MemberActivity.this);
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
			if(result == null){
				Toast.makeText(MemberActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			if(result != null && !"{}".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's desc text is shown whatever the state is. If desc is missing,
					// JSONException also prevents the navigation below.
					Toast.makeText(MemberActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					if(jsonObject.getInt("state")==1){
						// The single member is wrapped in a list because NewBuildActivity receives
						// its members through the mChooseList extra.
						List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
						mList.add(mMap);
						Intent intentAddGroup = new Intent(MemberActivity.this,
								NewBuildActivity.class);
						intentAddGroup.putExtra("mChooseList", (Serializable) mList);
						startActivity(intentAddGroup);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
