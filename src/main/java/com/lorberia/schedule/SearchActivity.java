/*
 * Searches users by the text in search_et and shows the matches in a pull-to-refresh list, fed
 * twenty at a time by the getUsers1 service. The search button, pull-down refresh and load-more
 * all run MyAsynTask. It reads peoplePageIndex to decide whether to replace or extend mList, and
 * rolls that counter back on failure. Tapping a row opens a bottom popup whose MyItemClick handler
 * can follow the user through AddGroupsAsyncTask or open AddGroupActivity or PersonalActivity with
 * the row's uid. Any button then closes the popup.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorberia.schedule.adapter.SearchResultAdapter;
import com.lorberia.schedule.dulistview.XListView;
import com.lorberia.schedule.entity.StudentBean;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找页面
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher, XListView.IXListViewListener {
	
	private LinearLayout search_back;												//返回
	private EditText search_et;														//搜索条
	private ImageView search_iv;													//清除
	private Button  search_button;													//搜索
	private XListView search_list;													//搜索结果
	private SearchResultAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and appended in place, so the adapter
	 * keeps the same object.
	 */
	private List<Map<String, String>> mList;
	
	//获取用户ID
	private String userid = "0";
	/**
	 * One-based page counter: reset by the search button and by refresh, raised by load-more, and
	 * stepped back after a failed load.
	 */
	private int peoplePageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		init();
	}
	
	/**
	 * 初始化布局
	 */
	private void init() {
	
		mList = new ArrayList<Map<String, String>>();
		adapter = new SearchResultAdapter(SearchActivity.this, mList);
		
		search_back = (LinearLayout)findViewById(R.id.search_back);
		search_back.setOnClickListener(this);
		search_et = (EditText)findViewById(R.id.search_et);
		search_et.addTextChangedListener(this);
		search_iv = (ImageView)findViewById(R.id.search_iv);
		search_iv.setOnClickListener(this);
		search_button = (Button)findViewById(R.id.search_button);
		search_button.setOnClickListener(this);
		search_list = (XListView) findViewById(R.id.search_list);
		search_list.setOnItemClickListener(this);
		search_list.setPullLoadEnable(true);
		search_list.setXListViewListener(this);
		search_list.setAdapter(adapter);
	}
	
	/**
	 *Button事件
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.search_back:
				finish();
				break;
			case R.id.search_iv:
				// Clearing the text also hides this icon through onTextChanged.
				search_et.setText("");
				break;
			case R.id.search_button:
				// Page 1 makes onPostExecute replace the previous results instead of appending to
				// them.
				peoplePageIndex = 1;
				createDialog("请稍后...");
				new MyAsynTask().execute();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * 加载以更新
	 */
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		search_list.stopRefresh();
		search_list.stopLoadMore();
		// Both pull states are ended because this follows either kind of load.
		search_list.setRefreshTime("刚刚" + date);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one higher than the mList index, so the row at position 1 maps to
		// element 0.
		Map<String, String> mMap = mList.get(position - 1);
		dialogShowItemClick(mMap);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon shows only while the field holds text.
		if(s.length() > 0){
			search_iv.setVisibility(View.VISIBLE);
		}else {
			search_iv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		peoplePageIndex = 1;
		// Reruns the query with whatever text the field holds when the task runs.
		new MyAsynTask().execute();
	}

	@Override
	public void onLoadMore() {
		peoplePageIndex ++;
		new MyAsynTask().execute();
	}
	
	/* 
	 * item选中显示事件
	 */
	private void dialogShowItemClick(Map<String, String> mMap) {
		
		View contentView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.dialog_search, null);
		// Full width and as tall as its content, anchored to the bottom of search_root.
		final PopupWindow popupItem = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupItem.setAnimationStyle(R.style.AnimationTranslate);	//动画
		popupItem.setOutsideTouchable(true);
		popupItem.setFocusable(true);
		popupItem.showAtLocation((View) findViewById(R.id.search_root), Gravity.BOTTOM, 0, 0);
		popupItem.update();
		// The instance is not stored; it stays reachable through the click listeners it sets on
		// the popup's buttons.
		new MyItemClick(popupItem, contentView, mMap);
	}
	
	/* 
	 * 弹出选项显示（关注 加为家人 查看资料）
	 */
	class MyItemClick implements View.OnClickListener {
		
		private PopupWindow popupItem;
		private Map<String, String> mMap;
		private Button			search_bt_friend;						//关注
		private Button			search_bt_add_group;					//加为家人
		private Button			search_bt_detail;						//查看资料
		private Button			search_bt_close;						//关闭
		
		public MyItemClick(PopupWindow popupItem, View contentView, Map<String, String> mMap) {
			
			this.popupItem = popupItem;
			this.mMap = mMap;
			search_bt_friend = (Button)contentView.findViewById(R.id.search_bt_friend);
			search_bt_friend.setOnClickListener(this);
			search_bt_add_group = (Button)contentView.findViewById(R.id.search_bt_add_group);
			search_bt_add_group.setOnClickListener(this);
			search_bt_detail = (Button)contentView.findViewById(R.id.search_bt_detail);
			search_bt_detail.setOnClickListener(this);
			search_bt_close = (Button)contentView.findViewById(R.id.search_bt_close);
			search_bt_close.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				case R.id.search_bt_friend:	//关注
					addFriend(mMap.get(StudentBean.uid));
					break;
					
				case R.id.search_bt_add_group:	//加为家人
					Intent intent = new Intent(SearchActivity.this, AddGroupActivity.class);
					intent.putExtra("gUserId", mMap.get(StudentBean.uid));
					startActivity(intent);
					break;
					
				case R.id.search_bt_detail:	//查看资料
					Intent intentDetail = new Intent(SearchActivity.this, PersonalActivity.class);
					intentDetail.putExtra("choiceId", mMap.get(StudentBean.uid));
					startActivity(intentDetail);
					break;
					
				case R.id.search_bt_close:	//弹出关闭
				default:
					break;
			}
			// Every button, close or otherwise, ends by dismissing the popup, including those that
			// start another activity.
			popupItem.dismiss();
		}
	}

	/**
	 * 添加好友
	 */
	private void addFriend(String chooseId) {
		// Wraps group id "0" and the chosen user id in one-element JSON arrays; AddGroupsAsyncTask
		// receives their text form.
		JSONArray jsonArrayGid = new JSONArray();
		JSONArray jsonArrayUser = new JSONArray();
		jsonArrayGid.put("0");
		jsonArrayUser.put(chooseId);
		createDialog("请稍后...");
		new AddGroupsAsyncTask().execute(jsonArrayGid.toString(), jsonArrayUser.toString());
	}

	class AddGroupsAsyncTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			
			String result = null;
			String jsonArrayGid = (String) params[0];
			String jsonArrayUser = (String) params[1];

			List<String> paramList = new ArrayList<String>();
			
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("type", "0");
				// The arrays arrive as strings, so they are stored as string values inside the
				// request JSON, not as nested arrays.
				jsonObject.put("parGidJa", jsonArrayGid);
				jsonObject.put("parUserJa", jsonArrayUser);
				paramList.add(jsonObject.toString());

				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo, "addGroupCon", paramList, SearchActivity.this);
				result = JsonFormater.divisionStr(strResult);
				return result;
				
			} catch (Exception e) {
				// Returns null on any failure before result is set, which onPostExecute reports as
				// a failed add.
				return result;
			} finally {
				SystemOut.println("result " + result);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Null or an empty object means no usable answer; state 1 is success, and any other
			// state shows the server's desc text.
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						Toast.makeText(SearchActivity.this, "加好友成功...", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SearchActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SearchActivity.this, "加好友失败...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SearchActivity.this, "加好友失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class MyAsynTask extends AsyncTask<Object, Void, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(Object... params) {
			
			String strResult = "";
			List<String> paramList = new ArrayList<String>();
			List<Map<String, String>> list = null;
			// Arguments are positional: validation token, user id, two fixed "1" values, trimmed
			// keyword, page number and page size 20.
			paramList.add(ParameterUtil.webVali);
			paramList.add(userid);
			paramList.add("1");
			paramList.add("1");
			paramList.add(search_et.getText().toString().trim());
			paramList.add(Integer.toString(peoplePageIndex));
			paramList.add("20");
			
			try {
				strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo, "getUsers1", paramList, SearchActivity.this);
				String analyResult = JsonFormater.divisionStr(strResult);
				list = JsonFormater.searchJsonToList(analyResult, SearchActivity.this);
				
				return list;
			} catch (Exception e) {
				// The error message replaces strResult so the finally block logs it; list stays
				// null when the call or parsing fails before it is assigned.
				strResult = e.getMessage();
				return list;
			}finally {
				SystemOut.println("strResult:" + strResult);
			}
		}
		
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			
			super.onPostExecute(result);
			dialog.dismiss();
			if(result != null && !"{}".equals(result)){
				// Page 1 replaces the old results; later pages are appended after them.
				if(peoplePageIndex == 1){
					mList.clear();
				}
				mList.addAll(mList.size(), result);
				
				// The list is made visible once it holds at least one row; it is never hidden
				// here.
				if(mList.size() > 0){
					search_list.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();	
			} else {
				// The counter is never taken below 1. For example, a failed load of page 2 returns
				// it to 1, so the next load-more retries page 2.
				if (peoplePageIndex > 1) {
					peoplePageIndex--;
				}
				Toast.makeText(SearchActivity.this, "获取数据失败...", Toast.LENGTH_SHORT).show();
			}
			// Runs on both paths, so the list's refresh or load-more state always ends.
			onLoad();
		}
	}
}
