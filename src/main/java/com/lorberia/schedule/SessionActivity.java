/*
 * Shows the user's conversation list with pull-to-refresh. onCreate first fills mList from the
 * locally stored sessions, then LoadAsyncTask calls "getNewIts" with beforId and replaces the list
 * in place when the reply parses. The adapter sends messages to handler: what 1 marks a row read
 * and opens InfoTrendsActivity for a result, and what 2 marks it deleted locally and drops it.
 * When that screen returns RESULT_OK, downDynamicAsyncTask refetches the unread count into the
 * title. Leaving via the back button or the back key sets a refresh flag in preferences.
 */
package com.lorberia.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.SessionAdapter;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.swipexlistview.SwipeXListView;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表界面
 * 
 */
public class SessionActivity extends BaseActivity implements View.OnClickListener,SwipeXListView.IXListViewListener{


	/**
	 * Ties startActivityForResult in handler to the check in onActivityResult.
	 */
	private static final int INFO_TRENDS_CODE = 1;
	private SwipeXListView mListView;

	private LinearLayout _back,top_ll_right;


	private SessionAdapter adapter;
	private TextView tv_yijian,tv_rumen;
	/**
	 * The adapter is given this same list, so updates are made in place (clear/addAll/remove) and
	 * followed by notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mList = new LinkedList<Map<String, String>>();
	
	private String userid = "0";	// 用户ID
	/**
	 * "0" means no max id has been stored yet. In that case the first load shows a progress dialog
	 * and records the server's newMessageMaxId.
	 */
	private String beforId = "0";	// 会话最大ID
	private TextView session_count_title;
	private DBContextApplication dbContextApplication = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_activity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		beforId = getPrivateXml("sessionMaxIdXml", "sessionMaxId", "0");
		dbContextApplication = DBContextApplication.getDBcApplication();
		// Local sessions go in first so the list has content before the network reply arrives.
		mList.addAll(0, dbContextApplication.getLocalSessions());	// 把本地数据拿出来
		init();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		_back = (LinearLayout) findViewById(R.id._back);
		_back.setOnClickListener(this);
		top_ll_right = (LinearLayout) findViewById(R.id.top_ll_right);
		top_ll_right.setOnClickListener(this);
		tv_yijian=(TextView) findViewById(R.id.tv_yijian);
		tv_yijian.setOnClickListener(this);
		tv_rumen=(TextView) findViewById(R.id.tv_rumen);
		tv_rumen.setOnClickListener(this);
		
		session_count_title =(TextView) findViewById(R.id.session_count_title);
		// The title gains "(n)" only when the stored "message" count is above zero.
		int infoCount = Integer.parseInt(getPrivateXml("message", "count", "0"));
		if(infoCount > 0){
			session_count_title.setText(getResources().getString(R.string.session_title)+"("+ infoCount +")");
		}
		if("0".equals(beforId)){
			createDialog("请稍后...");
		}
		// The task starts before initView creates the adapter. This works because onPostExecute is
		// delivered on the main thread after onCreate has returned.
		new LoadAsyncTask().execute();
		
	}

	
	/**
	 * 初始化数据列表
	 */

	private void initView() {

		mListView = (SwipeXListView) findViewById(R.id.mListView);
		mListView.setCacheColorHint(Color.TRANSPARENT);//設置背景色為cacheColorHint
		mListView.setPullRefreshEnable(true);//設置是否可以下拉刷新
		// Load-more is off, which is why onLoadMore is empty.
		mListView.setPullLoadEnable(false);//設置是否可以上拉刷新
		
		// The right view width is passed so rows can reveal the swipe action area.
		adapter = new SessionAdapter(SessionActivity.this, mList,handler,mListView.getRightViewWidth());
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The unread count is refetched only when the conversation screen reports OK.
		if(requestCode == INFO_TRENDS_CODE && resultCode == RESULT_OK){
			new downDynamicAsyncTask().execute(this,session_count_title,userid);
		}
	}
	/**
	 * 重新渲染界面
	 */
	protected void onRestart() {
		super.onRestart();
		if ("1".equals(getPrivateXml("sessionRefreshXml", "state", "0"))) {
			// The flag is cleared before refreshing, so each time it is set triggers one refresh.
			setPrivateXml("sessionRefreshXml", "state", "0");
			onRefresh();
		}
	
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Re-read because LoadAsyncTask may have stored a max id since the last load.
		beforId = getPrivateXml("sessionMaxIdXml", "sessionMaxId", "0");
		new LoadAsyncTask().execute();
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
	}

	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		// Stops both header and footer animations, then stamps the current time as the refresh
		// time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚" + date);
	}

	/**
	 * 监听点击事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ll_right:
			Intent intent = new Intent(SessionActivity.this, MyFriendsActivity.class);
			startActivity(intent);
			break;
			
		case R.id._back:
			refreshData();
			finish();
			break;
		case R.id.tv_yijian:
			Map<String,String> SessionMap = new HashMap<String, String>();
			SessionMap.put(SessionBean.draft, "");// 草稿
			SessionMap.put(SessionBean.dataId, "0");// dataId
			SessionMap.put(SessionBean.objUid, "10845");
			SessionMap.put(SessionBean.title, "Timesheet");
			Intent intent0 = new Intent(SessionActivity.this, InfoTrendsActivity.class);
			intent0.putExtra("SessionMap", (Serializable)SessionMap);
			startActivity(intent0);
			break;
		case R.id.tv_rumen:
			Intent intent1 = new Intent(SessionActivity.this, RuMenZnActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// msg.arg1 is the row position in mList. An out-of-range position throws, and the
				// outer catch ignores it.
				Map<String, String> map = mList.get(msg.arg1);
				switch (msg.what) {
				case 1: // 标记已读并打开会话
					Map<String,String> mSession = new HashMap<String, String>();
					mSession.put(SessionBean.readState, "0");
					// Only readState is written, to "0", for the row whose LID matches.
					String sqlWhere = "where "+SessionBean.LID+"="+map.get(SessionBean.LID);
					dbContextApplication.updateLocalSession(mSession, sqlWhere);
					
					Map<String, String> Map = mList.get(msg.arg1);
					Intent intent = new Intent(SessionActivity.this,InfoTrendsActivity.class);
					try {
						intent.putExtra("SessionMap", (java.io.Serializable) Map);
						intent.putExtra("source", 2);
						startActivityForResult(intent,INFO_TRENDS_CODE);
					} catch (Exception e) {
					
					}
					break;
				case 2: // 删除
					// Closes the open swipe area before the row disappears.
					mListView.hiddenRight();
					// The row's own map is marked with deleteType "1" and deleteId copied from its
					// ID, then written whole to the local store.
					map.put(SessionBean.deleteType, "1");
					map.put(SessionBean.deleteId, map.get(SessionBean.ID));
					String sqlStr = "where "+SessionBean.LID+"="+map.get(SessionBean.LID);
					dbContextApplication.updateLocalSession(map, sqlStr);
					// Removes by position, the same index used to look up map.
					mList.remove(msg.arg1);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	
	/**
	 * 返回键监听事件
	 * */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			refreshData();
		}
		return super.onKeyDown(keyCode, event);
	};
	
	/**刷新数据**/
	private void refreshData() {
		// Stores RefreshCode = "1" under "Refresh"; it is called from both the back button and the
		// back key.
		setPrivateXml("Refresh", "RefreshCode", "1");
	}
	

	//AsyncTask异步操作类
	class LoadAsyncTask extends AsyncTask<Void, Void, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {

			String result = null;
			// Shadows the field and stays null on any exception, which onSessionListLoaded treats
			// as a failure.
			List<Map<String, String>> mList = null;
			try {
				List<String> paramList = new ArrayList<String>();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("beforId", beforId);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getNewIts", paramList,
						SessionActivity.this);
				result = JsonFormater.divisionStr(strResult);
				// 将最大ID保存起来
				JSONObject jo = new JSONObject(result);
				// The max id is saved only on state 1 and only when none was stored, so the first
				// recorded value is kept for later loads.
				if(1 == jo.getInt("state")){
					if ("0".equals(beforId)) {
						setPrivateXml("sessionMaxIdXml",
								"sessionMaxId",
								jo.getString("newMessageMaxId"));
					}
				}
				// Parsing runs whatever the state value was; only an exception yields null.
				mList = JsonFormater.sessionJsonToList(SessionActivity.this,result);
			} catch (Exception e) {
			} finally {
				SystemOut.println("result " + result);
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			onSessionListLoaded(result);
		}

	}
	
	/**
	 * On null the current list is kept, and a toast is shown only when
	 * JsonFormater.ERROR_STATE_VALUE is 1. onLoad always runs, so the pull header stops in both
	 * cases.
	 */
	private void onSessionListLoaded(List<Map<String, String>> result){
		if(dialog != null){
			dialog.dismiss();
		}
		if(result != null){
			mList.clear();
			// mList was just cleared, so inserting at 0 simply sets the contents to result.
			mList.addAll(0, result);
		}else{
			if(JsonFormater.ERROR_STATE_VALUE == 1){
				Toast.makeText(SessionActivity.this, "数据获取失败...", Toast.LENGTH_SHORT).show();
			}
		}
		
		onLoad();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Builds a translucent dialog anchored at the bottom, 30 pixels narrower than the display, and
	 * lets touches outside close it.
	 */
	private void moreDialog() {
		Dialog dialog;
		dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;// 设置透明度
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 设置显示位置底部
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.infotrends_more_dialog, null);
		dialog.setCanceledOnTouchOutside(true);// 点击周边消失
		dialog.setContentView(more_pop_menu);
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置背景与手机宽度一致
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The listener object wires the three buttons and keeps the dialog so it can close it.
		new moreDialogClickView(dialog,more_pop_menu);
	}
	

	/**
	 * Every click, including on trend_bt_close or any unmatched id, ends by dismissing the dialog.
	 */
	class moreDialogClickView implements View.OnClickListener{  
	    private Dialog dialog ;  
	    private Button btn_tickl,btn_leave,trend_bt_close ;  
	    private moreDialogClickView(Dialog dialog,View more_pop_menu) {  
	        this.dialog = dialog;  
	        btn_tickl  = (Button) more_pop_menu.findViewById(R.id.btn_tickl);  
	        btn_tickl.setOnClickListener(this);  
	        btn_leave  = (Button)more_pop_menu.findViewById(R.id.btn_leave);  
	        btn_leave.setOnClickListener(this);  
	        trend_bt_close=(Button) more_pop_menu.findViewById(R.id.trend_bt_close);
	        trend_bt_close.setOnClickListener(this);
	    }    
	    @Override  
	    public void onClick(View v) {
	    	switch (v.getId()) {
			case R.id.btn_tickl:
				Map<String,String> SessionMap = new HashMap<String, String>();
				SessionMap.put(SessionBean.draft, "");// 草稿
				SessionMap.put(SessionBean.dataId, "0");// dataId
				SessionMap.put(SessionBean.objUid, "10845");
				SessionMap.put(SessionBean.title, "Timesheet");
				Intent intent0 = new Intent(SessionActivity.this, InfoTrendsActivity.class);
				intent0.putExtra("SessionMap", (Serializable)SessionMap);
				startActivity(intent0);
				break;
			case R.id.btn_leave:
				Intent intent1 = new Intent(SessionActivity.this, MyFriendsActivity.class);
				startActivity(intent1);
				break;
			default:
				break;
			}
	        dialog.dismiss();  
	    }     
	}  
	class downDynamicAsyncTask extends AsyncTask<Object, Void, String> {
		private TextView textView;
		private Context context;
		@Override
		protected String doInBackground(Object... params) {
			// Parameters must be passed in the order context, TextView, user id, as
			// onActivityResult does.
			context = (Context) params[0];
			textView = (TextView) params[1];
			String userid = (String) params[2];
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("isTeam", "1");
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo, "getInfoTrendsCount",
						paramList,context);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
			} finally {
				SystemOut.println("result11 " + result);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Skips null and "{}" replies, leaving the title unchanged.
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("state") == 1){
						int notReadItsCount = jsonObject.getInt("notReadItsCount");
						// For example, a count of 3 shows the title with "(3)", while 0 restores
						// the plain title.
						if(notReadItsCount > 0){
							textView.setText(getResources().getString(R.string.session_title)+"("+ notReadItsCount +")");
						}else{
							textView.setText(getResources().getString(R.string.session_title));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
