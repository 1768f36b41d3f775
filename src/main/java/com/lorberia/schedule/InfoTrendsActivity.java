/*
 * Shows and sends messages for one session, either a one-to-one conversation (dataType "1", keyed
 * by objUid) or a team thread (dataType "0", keyed by dataId), picked by whether the session's
 * dataId is "0". Cached rows from the local trends table appear first, then LoadAsyncTask asks the
 * web service using the local maximum row id (beforId) and replaces the list with what
 * JsonFormater returns. Sending goes through leaveMsgAsyncTask or teamInfoCommentAsyncTask:
 * success clears the input and reloads, failure keeps the text as a draft. SessionMap is shared
 * state that is reloaded from the local session table, updated with the latest content, read state
 * and draft, and written back by LID.
 */
package com.lorberia.schedule;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.lorberia.schedule.adapter.InfoTrendsAdapter;
import com.lorberia.schedule.dulistview.XListView;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.entity.TrendsBean;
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

import org.json.JSONObject;

/**
 * @Description:
 *	动态详情页面
 */
public class InfoTrendsActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	private LinearLayout _back,ll_xunfei,ll_send,ll_pb;
	private TextView tv_title,iv_detail;
	
	/**
	 * Starts as a LinkedList so cached rows can be put at index 0 in onCreate; init swaps it for
	 * an ArrayList copy that the adapter holds, so later updates change this instance with clear
	 * and addAll rather than replacing it.
	 */
	private List<Map<String, String>> mList = new LinkedList<Map<String, String>>();
	private XListView mListView;
	private InfoTrendsAdapter adapter;
	private EditText et_txt;
	
	/**
	 * draft is the input box text: it is restored from SessionMap in onCreate and written back by
	 * saveDraft.
	 */
	private String userid="0",draft="";
	private String objUid = "0";//消息来源人id
	private String dataId = "0";
	/**
	 * Comes from the intent, and getLocalSession replaces it with the stored row for the same
	 * thread when one exists.
	 */
	private Map<String, String> SessionMap = null;
	
	/**
	 * beforId is the largest local trend id for this thread and is sent to the server with each
	 * load; type is sent as 0 and is not changed in this class.
	 */
	private int beforId = 0,type=0;
	private String dataType = "1";//1——信息    0——团队
	private String content = "";
	private String dateTime = "",headImage="";
	DBContextApplication dbContextApplication = null;
	/**
	 * Set to 1 after a load or a successful send; when it is 1 on exit, the session screen is
	 * flagged to refresh.
	 */
	private int opCount = 0;
	private int source;//	1消息中心，2会话页面
	
	 @Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infotrends_activity);
		
		// The receiver registered here is unregistered in onDestroy.
		registerBoradcastReceiver();
		
		source = getIntent().getIntExtra("source", 0);
		dbContextApplication = DBContextApplication.getDBcApplication();
		// The intent must carry SessionMap; for example dataId "0" gives dataType "1"
		// (conversation) and dataId "25" gives "0" (team).
		SessionMap = (Map<String, String>) getIntent().getSerializableExtra("SessionMap");
		dataId = SessionMap.get(SessionBean.dataId);
		if("0".equals(dataId)){
			dataType = "1";
		}else{
			dataType = "0";
		}
		// Stored in the map so the thread kind travels with it when the map is written back.
		SessionMap.put(SessionBean.dataType, dataType);
		
		// Must run after dataType is set, because dataType selects its where clause. Because it
		// may swap SessionMap, draft and objUid below come from the stored row when there is one.
		getLocalSession();
		
		draft = SessionMap.get(SessionBean.draft);
		objUid = SessionMap.get(SessionBean.objUid);
		
		userid = getPrivateXml("userinfoxml", "userid", "0");
		String sqlWhere="";
		// Both branches use the same filter for the cached rows and the max id: a conversation
		// filters by objUid, a team by dataId.
		if("1".equals(dataType)){//信息
			sqlWhere = " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.objUid+"="+objUid;
			mList.addAll(0,dbContextApplication.getLocalTrends(sqlWhere));
			beforId = dbContextApplication.getLocalData("max", TrendsBean.TABLE,TrendsBean.ID, " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.objUid+"="+objUid);
		}else{//团队
			sqlWhere = " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.dataId+"="+dataId;
			mList.addAll(0,dbContextApplication.getLocalTrends(sqlWhere));
			beforId = dbContextApplication.getLocalData("max", TrendsBean.TABLE,TrendsBean.ID, " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.dataId+"="+dataId);
		}
		init();
	}
	 
	 /**
	  * Looks up the stored session row for this thread and, if found, replaces SessionMap with it;
	  * keys put on the old map, such as dataType, remain only if the stored row has them.
	  */
	 private void getLocalSession(){
		 String sqlWhere = "";
		 Map<String, String> m;
			if("1".equals(dataType)){
				sqlWhere = "where "+SessionBean.dataType+"=1 and "+SessionBean.objUid+"="+SessionMap.get(SessionBean.objUid);
				m = dbContextApplication.getLocalSessionMap(sqlWhere);
				if(m!=null){
					SessionMap = m;
				}
				
			}else{
				sqlWhere = "where "+SessionBean.dataType+"=0 and "+SessionBean.dataId+"="+SessionMap.get(SessionBean.dataId);
				m = dbContextApplication.getLocalSessionMap(sqlWhere);
				if(m!=null){
					SessionMap = m;
				}
			}
	 }
	 
	 /**
	  * Binds the views, builds the adapter over the cached list, restores the draft into the input
	  * box and starts the first server load with the progress bar shown.
	  */
	 private void init(){
		 _back = (LinearLayout) findViewById(R.id._back);
		 _back.setOnClickListener(this);
		 tv_title = (TextView) findViewById(R.id.tv_title);
		 iv_detail =(TextView) findViewById(R.id.iv_detail);
		 iv_detail.setOnClickListener(this);
		 
		 tv_title.setText(SessionMap.get(SessionBean.title));
		 
		 // The adapter receives this copy, so this is the list that onDataLoaded must change in
		 // place.
		 mList = new ArrayList<Map<String, String>>(mList);
			adapter = new InfoTrendsAdapter(this, mList,userid);
			
			mListView = (XListView) findViewById(R.id.mListView);
			mListView.setCacheColorHint(Color.TRANSPARENT);
			mListView.setPullRefreshEnable(true);
			mListView.setPullLoadEnable(true);
			mListView.setXListViewListener(this);
			mListView.setAdapter(adapter);
			mListView.setSelected(true);

			ll_xunfei = (LinearLayout) findViewById(R.id.ll_xunfei);
			ll_xunfei.setOnClickListener(this);
			
			et_txt = (EditText)findViewById(R.id.et_txt);
			ll_send = (LinearLayout)findViewById(R.id.ll_send);
			ll_send.setOnClickListener(this);
			ll_pb = (LinearLayout)findViewById(R.id.ll_pb);
			et_txt.setText(draft);
			// Only team threads show the detail button, which opens the details screen with dataId
			// as both parentId and orderId.
			if("0".equals(dataType)){
				iv_detail.setVisibility(View.VISIBLE);
			}
			// Stays visible until onDataLoaded hides it.
			ll_pb.setVisibility(View.VISIBLE);
			new LoadAsyncTask().execute();
	 }
	 
	 
	 @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id._back:
					saveDraftAndExit();
				break;
			case R.id.iv_detail:
				Map<String, String> mMap = new HashMap<String, String>();
				mMap.put("parentId", dataId);
				mMap.put("orderId", dataId);
				Intent intent = new Intent(this, MessageDetailsComActivity.class);
				intent.putExtra("mMap", (Serializable)mMap);
				startActivity(intent);
				break;
			case R.id.ll_xunfei:
				xunfeiRecognizer();
				break;
			// Empty input after trimming only shows a toast. Otherwise the send button is hidden
			// and the progress bar shown until the task's onPostExecute restores them. Team
			// arguments are passed in the order teamInfoCommentAsyncTask reads them: parentId,
			// uid, objuid, text, type 2, numRe 0, code.
			case R.id.ll_send:
				draft = et_txt.getText().toString().trim();
				if("".equals(draft)){
					Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
				}else{
					if("0".equals(dataType)){//团队信息
						ll_pb.setVisibility(View.VISIBLE);
						ll_send.setVisibility(View.GONE);
						new teamInfoCommentAsyncTask().execute(dataId,userid,objUid,draft,2,0,"Android");
					}else{
						ll_pb.setVisibility(View.VISIBLE);
						ll_send.setVisibility(View.GONE);
						new leaveMsgAsyncTask().execute(userid,objUid,draft);
					}
				}
				
				break;

			default:
				break;
			}
		}
		
	 /**
	  * onRefresh and onLoadMore behave the same: they recompute beforId from the local table,
	  * which a previous load may have grown, then run LoadAsyncTask again.
	  */
	 @Override
		public void onRefresh() {
		 if("1".equals(dataType)){
			 beforId = dbContextApplication.getLocalData("max", TrendsBean.TABLE,TrendsBean.ID, " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.objUid+"="+objUid);
		 }else{
			 beforId = dbContextApplication.getLocalData("max", TrendsBean.TABLE,TrendsBean.ID, " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.dataId+"="+dataId);
		 }
			ll_pb.setVisibility(View.VISIBLE);
			ll_send.setVisibility(View.GONE);
			new LoadAsyncTask().execute();
		}

		@Override
		public void onLoadMore() {
			if("1".equals(dataType)){
				 beforId = dbContextApplication.getLocalData("max", TrendsBean.TABLE,TrendsBean.ID, " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.objUid+"="+objUid);
			 }else{
				 beforId = dbContextApplication.getLocalData("max", TrendsBean.TABLE,TrendsBean.ID, " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.dataId+"="+dataId);
			 }
			ll_pb.setVisibility(View.VISIBLE);
			ll_send.setVisibility(View.GONE);
			new LoadAsyncTask().execute();
		}

		/**
		 * Ends both pull animations and stamps the header with the current time.
		 */
		private void onLoad() {
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
			String date = format.format(new Date());

			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime("刚刚" + date);
		}
		
		/**
		 * A non-null result replaces the whole list instead of appending to it, scrolls to the
		 * last row and stores that row's content for saveClearCount. A null result shows a toast
		 * only when JsonFormater.ERROR_STATE_VALUE is 1. In both cases the send button comes back
		 * and onLoad stops the pull animations.
		 */
		private void onDataLoaded(List<Map<String, String>> result){
			
			if(dialog!=null){
				dialog.dismiss();
			}
			ll_send.setVisibility(View.VISIBLE);
			ll_pb.setVisibility(View.GONE);
			if(result!=null){
				mList.clear();
				mList.addAll(0,result);
				if(result.size()>0){
					// The last row is the one scrolled into view; with 3 rows, index 2 gives the
					// content saved to the session.
					Map<String, String> m = result.get(result.size()-1);
					content = m.get(TrendsBean.content);
				}
				adapter.notifyDataSetChanged();
				mListView.setSelection(mList.size()-1);
				
				saveClearCount();
				
			}else{
				
				if(JsonFormater.ERROR_STATE_VALUE== 1){
					Toast.makeText(this, "数据获取失败...", Toast.LENGTH_SHORT).show();
				}
			}
			onLoad();
		}
		
		/**
		 * 动态数据获取
		 *
		 */
	class LoadAsyncTask extends AsyncTask<Void, Void, List<Map<String, String>>> {

		/**
		 * Sends one JSON parameter holding user, thread keys, beforId, type and dataType to
		 * getItsByDataType, then passes the reply to trendsJsonToList with the same where clause
		 * onCreate uses. Any exception leaves the local list null, which onDataLoaded treats as a
		 * failed load.
		 */
		@Override
		protected List<Map<String, String>> doInBackground(Void... arg0) {
			String result = null;
			String sqlWhere;
			 List<Map<String, String>> mList = null;
			
			try {
				List<String> paramList = new ArrayList<String>();
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("objUid", objUid);
				jsonObject.put("dataId", dataId);
				jsonObject.put("beforId", beforId);
				jsonObject.put("type", type);
				jsonObject.put("dataType", dataType);
				paramList.add(jsonObject.toString());
				
				String	strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getItsByDataType", paramList,InfoTrendsActivity.this);

				result = JsonFormater.divisionStr(strResult);
				
				if("1".equals(dataType)){
					sqlWhere = " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.objUid+"="+objUid;
				}else{
					sqlWhere = " where "+TrendsBean.dataType+"="+dataType+" and "+TrendsBean.dataId+"="+dataId;
				}

				mList = JsonFormater.trendsJsonToList(result,dataId,dataType,objUid,sqlWhere);

			} catch (Exception e) {

			}finally{
				SystemOut.println("result "+result);
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			onDataLoaded(result);
		}
	}
		
	
	/**
	 * 发送消息接口
	 *
	 */
	class leaveMsgAsyncTask extends AsyncTask<Object, Void, String> {
		/**
		 * Hides the activity's draft field; it holds the text actually sent, suffix included, so
		 * onPostExecute can store it as the session content.
		 */
		private String  draft = "";
		@Override
		protected String doInBackground(Object... arg0) {
			String result = null;
			String userid = arg0[0].toString();
			String objUid = arg0[1].toString();
			draft = arg0[2].toString();

			// For this one fixed objUid, a line with the device model and the app's version name
			// is added to the text; if the version lookup throws, the text is sent unchanged.
			if("10845".equals(objUid)){
				try {
					draft = draft +"\n"+"Android "+android.os.Build.MODEL+"_"+InfoTrendsActivity.this.getPackageManager().getPackageInfo(InfoTrendsActivity.this.getPackageName(), 0).versionName;
				} catch (Exception e) {
				}
			}
			
			try {
				// leaveMsg takes plain string parameters in this order, not a JSON object like the
				// other two calls.
				List<String> paramList = new ArrayList<String>();
				paramList.add(ParameterUtil.webVali);
				paramList.add(userid);
				paramList.add(objUid);
				paramList.add(draft);
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "leaveMsg", paramList, InfoTrendsActivity.this);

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
			if(dialog!=null){
				dialog.dismiss();
			}
			ll_pb.setVisibility(View.GONE);
			ll_send.setVisibility(View.VISIBLE);
			
			try {
				if (result == null) {
					throw new Exception();
				}
				JSONObject jsonObject = new JSONObject(result);

				int state = jsonObject.getInt("state");

				if (state == 0) {
					SessionMap.put(SessionBean.content, draft);
					
					draft = "";
					et_txt.setText(draft);
					opCount = 1;
					// Success stores the sent text as session content, clears the input, marks
					// opCount and reloads; when opened from the message center it also sets the
					// LeaveMessage refresh flag.
					onLoadMore();//发送后自动进行刷新操作
					
					if(source==1){
						setPrivateXml("LeaveMessage", "RefreshCode", "1");//动态发送信息后回上级刷新操作
					}
				} 

			} catch (Exception e) {
				saveDraft();
				AlertDialog.Builder builder = new AlertDialog.Builder(InfoTrendsActivity.this);
				builder.setTitle("提示");
				builder.setMessage("发送失败");
				builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.create().show();
			}
			addSessionRecord();
		}
	}

	/**
	 * 公告评论接口
	 *
	 */
	class teamInfoCommentAsyncTask extends AsyncTask<Object, Void, String> {
		
		/**
		 * Holds the text actually sent, suffix included, so onPostExecute can store it as the
		 * session content.
		 */
		private String con = "";
		@Override
		protected String doInBackground(Object... arg0) {

			String result = null;
			String parentId = arg0[0].toString();
			String uid = arg0[1].toString();
			String objuid = arg0[2].toString();
			con = arg0[3].toString();
			// type, numRe and code arrive as the 2, 0 and "Android" passed in onClick, and all
			// seven values go into one JSON parameter for teamInfoComment.
			String type = arg0[4].toString();
			String numRe = arg0[5].toString();
			String code = arg0[6].toString();
			
			if("10845".equals(objuid)){
				try {
					con = con +"\n"+"Android "+android.os.Build.MODEL+"_"+InfoTrendsActivity.this.getPackageManager().getPackageInfo(InfoTrendsActivity.this.getPackageName(), 0).versionName;
				} catch (Exception e) {
				}
			}
			
			try {
				List<String> paramList = new ArrayList<String>();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("parentId", parentId);
				jsonObject.put("uid", uid);
				jsonObject.put("objuid", objuid);
				jsonObject.put("con", con);
				jsonObject.put("type", type);
				jsonObject.put("numRe", numRe);
				jsonObject.put("code", code);
				paramList.add(jsonObject.toString());
				
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "teamInfoComment", paramList, InfoTrendsActivity.this);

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
			if(dialog!=null){
				dialog.dismiss();
			}
			ll_pb.setVisibility(View.GONE);
			ll_send.setVisibility(View.VISIBLE);
			try {
				if (result == null) {
					throw new Exception();
				}
				JSONObject jsonObject = new JSONObject(result);

				int state = jsonObject.getInt("state");

				// This call treats state 1 as success, unlike leaveMsgAsyncTask, which checks for
				// 0.
				if (state == 1) {
					SessionMap.put(SessionBean.content, con);
					
					draft = "";
					et_txt.setText(draft);
					opCount = 1;
					
					onLoadMore();//发送后自动进行刷新操作
					
					if(source==1){
						setPrivateXml("LeaveMessage", "RefreshCode", "1");//动态发送信息后回上级刷新操作
					}
				} 

			} catch (Exception e) {
				saveDraft();
				e.printStackTrace();
				AlertDialog.Builder builder = new AlertDialog.Builder(InfoTrendsActivity.this);
				builder.setTitle("提示");
				builder.setMessage("发送失败");
				builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.create().show();
			}
			addSessionRecord();
		}
	}
	
		/**
		 * text gathers recognized pieces across onResults calls; onEnd appends them to the input
		 * only when there was no error, and clears text in every case so the next session starts
		 * empty.
		 */
		private RecognizerDialogListener recoListener = new RecognizerDialogListener() {
			String text="";
			@Override
			public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
				for(RecognizerResult r : results){
						text += r.text;
				}
			}
			
			@Override
			public void onEnd(SpeechError error) {
				if(error==null){
					et_txt.append(text);
				}
				text = "";
				
			}
		};
		
	   /**
	    * A new recognizer dialog is built on each tap with the app id from resources and the "sms"
	    * engine, and reports to recoListener.
	    */
	   private void xunfeiRecognizer(){
		   RecognizerDialog isrDialog = new RecognizerDialog(InfoTrendsActivity.this, "appid="+getString(R.string.xunfei_id));
		   isrDialog.setEngine("sms", null, null);
		   isrDialog.setListener(recoListener);
		   isrDialog.show();
	   }
	   
	   private void addSessionRecord(){
		   
	   }
	
	   /**
		 * 保存草稿信息
		 */
		private void saveDraft(){
			// The trimmed input always goes into SessionMap, but it reaches the database only when
			// the map has an LID key, which the intent map may lack if no stored row replaced it.
			draft = et_txt.getText().toString().trim();
			
			SessionMap.put(SessionBean.draft, draft);
			
			if(SessionMap.containsKey(SessionBean.LID)){
				String sqlWhere = "where "+SessionBean.LID+"="+SessionMap.get(SessionBean.LID);
				dbContextApplication.updateLocalSession(SessionMap,sqlWhere);
			}
		}
		
		/**
		 * Content and a readState of "0" are copied into the session only when a load found at
		 * least one row, and saved only when LID is present and not "0".
		 */
		private void saveClearCount(){
			opCount = 1;
			if(!"".equals(content)){
				SessionMap.put(SessionBean.content, content);
				SessionMap.put(SessionBean.readState, "0");
				if(SessionMap.containsKey(SessionBean.LID)&&!"0".equals(SessionMap.get(SessionBean.LID))){
					String sqlWhere = "where "+SessionBean.LID+"="+SessionMap.get(SessionBean.LID);
					dbContextApplication.updateLocalSession(SessionMap,sqlWhere);
				}
			}
			
		}
		
		@Override
	    public boolean onKeyDown(int kCode, KeyEvent kEvent) {
	        switch (kCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	saveDraftAndExit();
	            break;

	        default:
	            break;
	        }
	        return false;
	    }
		
		/**
		 * The draft is saved before finish so the session row keeps any unsent text. opCount
		 * decides whether the session screen is flagged to refresh, and when opened from the
		 * session page the result is set to RESULT_OK.
		 */
		private void saveDraftAndExit(){
			saveDraft();
			
			if(opCount==1){
				setPrivateXml("sessionRefreshXml", "state", "1");//标记会话界面刷新
			}
			
			if(source==2){
				Intent intent = new Intent(InfoTrendsActivity.this,SessionActivity.class);
				setResult(RESULT_OK,intent);
				
			}
			finish();
		}
		
		public void registerBoradcastReceiver() {
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("MyReceiver_Action_InfoTrends_refresh");
			// 注册广播
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			unregisterReceiver(mBroadcastReceiver);
		}
		
		/**
		 * On the refresh action, reloads through onLoadMore, which recomputes beforId first.
		 */
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				if (action.equals("MyReceiver_Action_InfoTrends_refresh")) {
					onLoadMore();
				} 
				
			}
		};
		
		@Override
		protected void onRestart() {
			super.onRestart();
			String isRefresh = getPrivateXml("InfotrendsRefresh", "RefreshCode", "0");
			if("1".equals(isRefresh)){
				setPrivateXml("InfotrendsRefresh", "RefreshCode", "0");
				onRefresh();
			}
		}
}
