/*
 * Shows the user's discussion groups and lets them create, rename and delete groups through a
 * remote service. onCreate fills the list from a JSON cache in the groupsList preferences.
 * addMyGroup parses that JSON into mPinnedList, the list the adapter displays, and keeps only
 * entries whose gType is "0". After a successful create or rename, GroupsAsyncTask reloads the
 * full list from the server, rebuilds mPinnedList and rewrites the cache; a delete instead drops
 * the row locally and rewrites the cache through writeShare. Each task sends its request off the
 * main thread and handles the reply in onPostExecute on the main thread.
 */
package com.lorberia.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorberia.schedule.adapter.GroupAdapter;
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

/**
 * 新建讨论组
 * 
 */
public class NewGroupActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Id of the logged-in user, read from the userinfoxml preferences with "0" as the default
	 * passed in; it is sent as uid in every request below.
	 */
	private String userid = "0";
	/**
	 * Replaced in onCreate by the Intent extra, which is null when the extra is absent; it is only
	 * forwarded unchanged to MemberActivity.
	 */
	private String gType = "";
	private LinearLayout newgroup_back;
	private LinearLayout newgroup_add_linear;
	private ListView newgroup_list;
	private GroupAdapter adapter;
	/**
	 * Rows shown in the list, each a map of groupName, mgUserName, gid, gcid and curPersonCount as
	 * strings. The adapter is built on this same instance, so changing it and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	private List<Map<String, String>> mPinnedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newgroupactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		gType = getIntent().getStringExtra("gType");
		// init must run before addMyGroup, because addMyGroup fills mPinnedList and notifies the
		// adapter that init creates.
		init();
		
		//取缓存的数据
		SharedPreferences share = getSharedPreferences("groupsList", MODE_PRIVATE);
		String strGroups = share.getString("groups", "0");
		addMyGroup(strGroups);
	}
	
	private void init() {
		mPinnedList = new ArrayList<Map<String, String>>();
		adapter = new GroupAdapter(this, mPinnedList);
		newgroup_back = (LinearLayout) findViewById(R.id.newgroup_back);
		newgroup_back.setOnClickListener(this);
		newgroup_add_linear = (LinearLayout) findViewById(R.id.newgroup_add_linear);
		newgroup_add_linear.setOnClickListener(this);
		newgroup_list = (ListView) findViewById(R.id.newgroup_list);
		newgroup_list.setOnItemClickListener(this);
		newgroup_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newgroup_back:
			finish();
			break;
		case R.id.newgroup_add_linear:
			// Opens the name dialog with an empty field.
			createAddDialog("");
			break;
		default:
			break;
		}
	}
	
	/**
	 *  创建群
	 * @param content 群名称
	 */
	private void createAddDialog(String content) {
		// Centered dialog that outside touches do not close; OK starts AddGroupAsyncTask with the
		// trimmed text, so a blank name is sent as an empty string.
		final Dialog dialog = new Dialog(this, R.style.dialog_none_login);
		Window win = dialog.getWindow();
		win.setWindowAnimations(R.style.AnimationScale);
		WindowManager.LayoutParams params = win.getAttributes();
		View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(more_pop_menu);
		dialog.show();
		final EditText editText = (EditText)more_pop_menu.findViewById(R.id.add_edit);
		editText.setText(content);
		more_pop_menu.findViewById(R.id.add_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name dialog is closed before the progress dialog opens, so only one dialog
				// is on screen while the request runs.
				dialog.dismiss();
				createDialog("请稍后...");
				String groupName = editText.getText().toString().trim();
				new AddGroupAsyncTask().execute(groupName);
			}
		});
		more_pop_menu.findViewById(R.id.add_canel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 加载讨论组列表
	 * @param json [{item},...]
	 */
	private void addMyGroup(String json){
		// Clearing first makes each call a full replacement of the rows, not an append.
		mPinnedList.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, String> mMap = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// This local gType is the entry's own type and hides the field. For example,
				// [{"gType":"1",...},{"gType":"0",...}] yields one row.
				String gType = jsonObject.getString("gType");
				if("0".equals(gType)){
					// getString throws when a key is missing, which ends the loop at that entry;
					// rows added before it stay in mPinnedList.
					mMap.put("groupName", jsonObject.getString("groupName"));
					mMap.put("mgUserName", jsonObject.getString("mgUserName"));
					mMap.put("gid", jsonObject.getString("gid"));
					mMap.put("gcid", jsonObject.getString("gcid"));
					mMap.put("curPersonCount", jsonObject.getString("curPersonCount"));
					mPinnedList.add(mMap);
				}
			}
			// Reached only when the whole array parsed.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position, which indexes mPinnedList because the adapter was built on
		// that list.
		Map<String, String> mMap = mPinnedList.get(arg2);
		dialogShowItemClick(mMap);
	}
	
	/** 弹出菜单 */
	private void dialogShowItemClick(Map<String, String> mMap){
		// Menu docked at the bottom of the screen, slightly translucent, and closed by a touch
		// outside it.
		Dialog dialog = new Dialog(this,R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;// 设置透明度
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_groups, null);  
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Requested width is the display width minus 30 pixels, for example 1080 gives 1050.
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The handler attaches itself to the menu buttons in its constructor, so no reference to
		// it is kept here.
		new MyItemClick(dialog,more_pop_menu,mMap);
	}

	/**
	 * 监听点击
	 */
	class MyItemClick implements View.OnClickListener {
		private Button group_bt_list;
		private Button group_bt_delete;
		private Button group_bt_group;
		private Button group_bt_close;
		private Dialog dialog;
		private Map<String, String> mMap;
		
		/**
		 * mMap is the clicked row's own map from mPinnedList, which DeleteGroupAsyncTask later
		 * removes by value.
		 */
		public MyItemClick(Dialog dialog, View contentView, Map<String, String> mMap) {
			this.dialog = dialog;
			this.mMap = mMap;
			group_bt_list = (Button) contentView.findViewById(R.id.group_bt_list);
			group_bt_list.setOnClickListener(this);
			group_bt_delete = (Button) contentView.findViewById(R.id.group_bt_delete);
			group_bt_delete.setOnClickListener(this);
			group_bt_group = (Button) contentView.findViewById(R.id.group_bt_group);
			group_bt_group.setOnClickListener(this);
			group_bt_close = (Button) contentView.findViewById(R.id.group_bt_close);
			group_bt_close.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Every button, including group_bt_close, which has no case, reaches the dismiss
			// below, so any press closes the menu.
			switch (v.getId()) {
			case R.id.group_bt_list:// 成员列表
				Intent intent = new Intent(NewGroupActivity.this,MemberActivity.class);
				intent.putExtra("gType", gType);
				intent.putExtra("choiceId", mMap.get("gid"));
				intent.putExtra("choiceName", mMap.get("groupName"));
				startActivity(intent);
				break;
			case R.id.group_bt_delete:// 删除该群
				createDialog("请稍后...");
				new DeleteGroupAsyncTask().execute(mMap);
				break;
			case R.id.group_bt_group:// 修改群名称
				// Reuses the name dialog prefilled with the current name; gid selects the group to
				// rename.
				createUpdateDialog(mMap.get("groupName"),mMap.get("gid"));
				break;
			}
			dialog.dismiss();
		}
	}
	
	/**
	 * 保存讨论组缓存
	 */
	private void writeShare(){
		// Rebuilds the cache from mPinnedList in the shape addMyGroup reads. gType is written as
		// "0" so every row passes that method's filter on the next launch.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mPinnedList.size(); i++) {
			Map<String, String> mMap = mPinnedList.get(i);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("groupName", mMap.get("groupName"));
				jsonObject.put("mgUserName", mMap.get("mgUserName"));
				jsonObject.put("gid", mMap.get("gid"));
				jsonObject.put("gcid", mMap.get("gcid"));
				jsonObject.put("curPersonCount", mMap.get("curPersonCount"));
				jsonObject.put("gType", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject); 
		}
		
		SharedPreferences share = getSharedPreferences("groupsList", MODE_PRIVATE);
		SharedPreferences.Editor e = share.edit();
		e.putString("groups", jsonArray.toString());
		// commit writes synchronously, so the cache is on disk before this method returns.
		e.commit();
	}
	
	/**
	 *  修改群
	 * @param content 群名称
	 */
	private void createUpdateDialog(String content,final String gid) {
		// Same layout and behaviour as createAddDialog, except that OK starts UpdateGroupAsyncTask
		// with the trimmed name and gid.
		final Dialog dialog = new Dialog(this, R.style.dialog_none_login);
		Window win = dialog.getWindow();
		win.setWindowAnimations(R.style.AnimationScale);
		WindowManager.LayoutParams params = win.getAttributes();
		View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(more_pop_menu);
		dialog.show();
		final EditText editText = (EditText)more_pop_menu.findViewById(R.id.add_edit);
		editText.setText(content);
		more_pop_menu.findViewById(R.id.add_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				createDialog("请稍后...");
				String groupName = editText.getText().toString().trim();
				new UpdateGroupAsyncTask().execute(groupName,gid);
			}
		});
		more_pop_menu.findViewById(R.id.add_canel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 新建讨论组
	 */
	class AddGroupAsyncTask extends AsyncTask<Object, Void, String> {
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			String groupName = (String)params[0];
			List<String> paramList = new ArrayList<String>();
			// The request is one JSON string holding webVali, uid and groupName, passed as the
			// only parameter to addGroup. Any exception returns null, which onPostExecute treats
			// as failure; the finally block logs the result in every case.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("groupName", groupName);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"addGroup",paramList, NewGroupActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				return result;
			} finally {
				SystemOut.println("result "+ result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null, "{}" and an unreadable reply count as failure, and then the progress dialog
			// is closed here.
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// With state 1 the progress dialog stays open and GroupsAsyncTask closes it
					// after reloading. Any other state closes it without a message.
					if (jsonObject.getInt("state") == 1) {
						new GroupsAsyncTask().execute();
					}else{
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			} else {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * 讨论组列表
	 */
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
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"getMyGcs",paramList, NewGroupActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				return result;
			} finally {
				SystemOut.println("result "+ result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closed before the reply is checked, so the dialog goes away on every outcome,
			// including an unreadable reply.
			dialog.dismiss();
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						// getJSONArray throws if data is missing or not an array, which leaves
						// both the list and the cache unchanged.
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						addMyGroup(jsonArray.toString());
						
						// The server array is cached unfiltered; addMyGroup filters it again when
						// the screen next opens.
						SharedPreferences share = getSharedPreferences("groupsList", MODE_PRIVATE);
						SharedPreferences.Editor e = share.edit();
						e.putString("groups", jsonArray.toString());
						e.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 修改讨论组
	 */
	class UpdateGroupAsyncTask extends AsyncTask<Object, Void, String> {
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			// params[0] is the new name and params[1] the gid, in the order createUpdateDialog
			// passes them.
			String groupName = (String)params[0];
			String gid =  (String)params[1];
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("gid", gid);
				jsonObject.put("groupName", groupName);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"updateGroup",paramList, NewGroupActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				return result;
			} finally {
				SystemOut.println("result "+ result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// As in AddGroupAsyncTask, success leaves closing the progress dialog to
					// GroupsAsyncTask.
					if (jsonObject.getInt("state") == 1) {
						new GroupsAsyncTask().execute();
					}else{
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			} else {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * 删除讨论组
	 */
	class DeleteGroupAsyncTask extends AsyncTask<Object, Void, String> {
		/**
		 * The row to delete. It is saved in doInBackground so onPostExecute can remove it.
		 */
		private Map<String, String> mMap;
		
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			// Expects the row map passed by MyItemClick; its gid and gcid identify the group in
			// the request.
			mMap = (Map<String, String>)params[0];
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("gid", mMap.get("gid"));
				jsonObject.put("gcid", mMap.get("gcid"));
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"deleteGroup",paramList, NewGroupActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				return result;
			} finally {
				SystemOut.println("result "+ result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closed on every outcome, before the reply is checked.
			dialog.dismiss();
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						// remove(Object) compares with equals, and HashMap equality is by content,
						// so the first row with identical entries is removed. writeShare then
						// brings the cache in line with the list.
						mPinnedList.remove(mMap);
						adapter.notifyDataSetChanged();
						writeShare();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
