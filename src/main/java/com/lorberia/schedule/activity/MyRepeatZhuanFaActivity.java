/*
 * Lets the user pick a friend and forward the RepeatBean from the "bean" intent extra to them,
 * recording the forward locally and uploading it. On start it fetches the friend list with a GET
 * to appFrends_getTbUserFrendsAll.do and shows it in friends_lv. A tap writes two local message
 * records through App, then UpdateLoadData collects the rows App returns for the -1, -2 and -3
 * queries into one JSON payload and POSTs it to postCalenda_synFrendUp.do. The reply either maps
 * local ids to server ids or deletes rows. No network, an empty or unparsable reply, a non-zero
 * status or a Volley error each delete the records keyed by the ID field and show a failure
 * dialog; ID carries that key from the tap handler into these asynchronous callbacks.
 */
package com.lorberia.schedule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.FriendsSelectAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.FriendsBackBean;
import com.lorberia.schedule.bean.FriendsBean;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBackBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRepeatZhuanFaActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.friends_lv)
	private ListView friends_lv;
    @ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;

	SharedPrefUtil prefUtil = null;
	FriendsSelectAdapter adapter = null;
	/**
	 * Replaced by the server's list on the first non-empty load; that same list object is handed
	 * to the adapter, and later loads refill it in place.
	 */
	List<FriendsBean> beansList = new ArrayList<FriendsBean>();
	/**
	 * Friend chosen by the latest tap; its fId is the receiver argument of both inserts.
	 */
	FriendsBean friendsBean = null;

	Context context;

	App app;
	/**
	 * Repeat item being forwarded; the tap handler passes its numeric fields through
	 * Integer.parseInt, so they must hold integer text.
	 */
	RepeatBean bean = null;
	/**
	 * userId and name come from the "userFile" preferences; path holds the friend-list URL built
	 * in LoadData.
	 */
	String userId,path,name;
	/**
	 * Set from App.nfmId after the first insert of a tap and read by every rollback path, so it
	 * must not change before the upload's callback runs.
	 */
	int ID;

	@Override
	protected void setAdapter() {

	}

	/**
	 * Only the back button is wired here; the list's item listener is attached in item() once
	 * friend data has arrived.
	 */
	@Override
	protected void setListener() {

		top_ll_back.setOnClickListener(this);

	
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_friendsselect);
	}

	/**
	 * userId must hold integer text, because LoadData and the tap handler pass it to
	 * Integer.parseInt, which throws NumberFormatException on the default or any other non-numeric
	 * value.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		app = App.getDBcApplication();
		prefUtil = new SharedPrefUtil(context, "userFile");
		userId = prefUtil.getString(context, "userFile", "userId", "");
		name = prefUtil.getString(context, "userFile", "userName", "");
		bean = (RepeatBean) getIntent().getSerializableExtra("bean");
		LoadData();
	}

	private void LoadData() {
		// Parsing and re-concatenating userId normalizes it, so a stored "0042" is sent as uId=42.
		path = com.lorberia.schedule.constants.URLConstants.HOST + "/";
		path = path + "appFrends_getTbUserFrendsAll.do?uId=" + Integer.parseInt(userId);
		// Without a connection no request is queued; the toast asks the user to check the network,
		// and the list stays empty.
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			FriendsQueryAsync(path);

		} else {
			Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * setOnItemClickListener replaces any earlier listener, so calling this after each load still
	 * leaves exactly one handler.
	 */
	private void item() {
		friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// The friend is taken from the adapter at the tapped position, so it matches the
				// row the user saw.
				friendsBean = (FriendsBean) friends_lv.getAdapter().getItem(postion);
				// First insert: sender userId, receiver fId, the repeat's settings, 2 as the fifth
				// argument, repType and repTypeParameter, and 1, 0 in the two slots after the
				// sender name. substring(0, 10) keeps the first ten characters of
				// repNextCreatedTime, which therefore must be at least ten characters long.
				boolean isSuccess = app.insertMessageSendData(Integer.parseInt(userId), friendsBean.fId, 0,
						Integer.parseInt(bean.repOpenState), 2, Integer.parseInt(bean.repIsAlarm), 0, 0,
						Integer.parseInt(bean.repDisplayTime), Integer.parseInt(bean.repBeforeTime),
						Integer.parseInt(bean.repSourceType), Integer.parseInt(bean.repType), 0, 0, 0, 0, 0,
						bean.repTypeParameter, bean.repContent,
						bean.repNextCreatedTime.substring(0, 10), bean.repTime, bean.repSourceDesc,
						bean.repSourceDescSpare, "", bean.repRingDesc, bean.repRingCode, bean.repStartDate,
						bean.repInitialCreatedTime, bean.repLastCreatedTime, bean.repNextCreatedTime, bean.webUrl,
						bean.imgPath, name,"", 1,0,0,"",0,0,"",0,bean.parReamrk,DateUtil.formatDateTimeSs(new Date()));
				// App.nfmId is read right after the first insert; the code uses it as the key of
				// the record just written, both in the second insert and in every later rollback.
				ID = App.nfmId;
				// The second insert runs only if the first succeeded; it has 1 as the fifth
				// argument, 0 and bean.aType where the first had repType and 0, an empty type
				// parameter, and 0, ID where the first had 1, 0.
				if (isSuccess) {
					app.insertMessageSendData(Integer.parseInt(userId), friendsBean.fId, 0,
							Integer.parseInt(bean.repOpenState), 1, Integer.parseInt(bean.repIsAlarm), 0, 0,
							Integer.parseInt(bean.repDisplayTime), Integer.parseInt(bean.repBeforeTime),
							Integer.parseInt(bean.repSourceType), 0, bean.aType, 0, 0, 0, 0, "", bean.repContent,
							bean.repNextCreatedTime.substring(0, 10), bean.repTime, bean.repSourceDesc,
							bean.repSourceDescSpare, "", bean.repRingDesc, bean.repRingCode, bean.repStartDate,
							bean.repInitialCreatedTime, bean.repLastCreatedTime, bean.repNextCreatedTime,
							bean.webUrl,bean.imgPath, name,"", 0,ID,0,"",0,0,"",0,bean.parReamrk,DateUtil.formatDateTimeSs(new Date()));
				}
				// The upload runs whether or not the inserts succeeded, and it sends every row the
				// local queries return, not only this tap's records.
				UpdateLoadData();

			}
		});
	}

	/**
	 * The back button also reports RESULT_OK with an empty Intent, so the caller cannot tell a
	 * forward from a plain back press by result code.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_ll_back:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}

	/**
	 * An empty body, a Gson parse error (only logged) or a non-zero status leave the screen
	 * unchanged and show no message.
	 */
	private void FriendsQueryAsync(String path) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
			     if (!TextUtils.isEmpty(json)){
						FriendsBackBean bean = null;
						Gson gson = new Gson();
						try {
							bean = gson.fromJson(json, FriendsBackBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							return;
						}
						if (bean.status == 0) {
						// On the first load an adapter and the tap handler are created only for a
						// non-empty list; otherwise a toast suggests adding friends and adapter
						// stays null.
						if (adapter == null) {
							beansList = bean.tbUserFriendsApp;
							if (beansList != null && beansList.size() > 0) {
								adapter = new FriendsSelectAdapter(context, beansList, R.layout.adapter_friendsselect);
								friends_lv.setAdapter(adapter);
								item();
							} else {
								Toast.makeText(context, "没有好友，赶紧添加几个吧！", Toast.LENGTH_SHORT).show();
							}
						} else {
							// Later loads clear and refill the list object given to the adapter's
							// constructor, then notifyDataSetChanged redraws the rows.
							beansList.clear();
							beansList.addAll(bean.tbUserFriendsApp);
							adapter.notifyDataSetChanged();
							item();
						}
						}
			     }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Toast: fetching the friend list failed.
				Toast.makeText(context, "获取好友列表失败！", Toast.LENGTH_SHORT).show();
			}
		});
		// 设置Tag标签
		stringRequest.setTag("down");
		// 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Both requests share the "down" tag on App's queue, and that tag is what onDestroy
		// cancels.
		App.getHttpQueues().add(stringRequest);
	}

	/**
	 * Volley delivers no response for a cancelled request, so an upload cancelled here runs
	 * neither its success handling nor its rollback.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mQueue.cancelAll(TAG)，撤销所有的请求，以TAG作为标识
		App.getHttpQueues().cancelAll("down");
	}

	/**
	 * Payload last built by UpdateLoadData; getParams sends the json parameter captured in
	 * UpdateLoadAsync, which holds the same text.
	 */
	String json;
	/**
	 * Each row maps column names such as nfmId to string values; all three lists are cleared and
	 * reassigned on every upload.
	 */
	List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();

	/**
	 * Builds {"addData": [...], "updateData": [...], "deleData": [...]} and passes it to
	 * UpdateLoadAsync; each key is present even when its array is empty.
	 */
	private void UpdateLoadData() {

		addList.clear();
		updateList.clear();
		deleteList.clear();
		JSONArray addarray = new JSONArray();
		JSONArray updatearray = new JSONArray();
		JSONArray deletearray = new JSONArray();
		JSONObject jsobj = new JSONObject();
		// A failed query is only logged; any list not yet reassigned stays empty from the clear()
		// above, so the payload just carries fewer rows.
		try {
			addList = app.queryAllLocalFriendsData(-1, 0); // 增
			updateList = app.queryAllLocalFriendsData(-2, 0); // 改
			deleteList = app.queryAllLocalFriendsData(-3, 0); // 删
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			///////////////////////////
			// 添加事件信息传输//
			///////////////////////////
			try {
				// The add, update and delete loops use one field mapping, with CLightAppId and
				// schIsImportant always "0"; a new field must be added to all three.
				if (addList != null && addList.size() > 0) {
					for (int i = 0; i < addList.size(); i++) {
						JSONObject jsobjadd = new JSONObject();
						jsobjadd.put("id", addList.get(i).get("nfmId"));
						jsobjadd.put("uid", addList.get(i).get("nfmSendId"));
						jsobjadd.put("cpId", addList.get(i).get("nfmGetId"));
						jsobjadd.put("message", addList.get(i).get("nfmContent"));
						jsobjadd.put("status", addList.get(i).get("nfmStatus"));
						jsobjadd.put("cisAlarm", addList.get(i).get("nfmIsAlarm"));
						jsobjadd.put("cdate", addList.get(i).get("nfmDate"));
						jsobjadd.put("ctime", addList.get(i).get("nfmTime"));
						jsobjadd.put("cbeforTime", addList.get(i).get("nfmBeforeTime"));
						jsobjadd.put("CAlarmsound", addList.get(i).get("nfmRingCode"));
						jsobjadd.put("CAlarmsoundDesc", addList.get(i).get("nfmRingDesc"));
						jsobjadd.put("repType", addList.get(i).get("nfmType"));
						// Strips quotes and newlines: the text 1, then a newline, then "3" first
						// loses the newline-quote pair and then the last quote, ending as 1,3.
						// nfmParameter must be non-null in every row, since replace is called on
						// it directly.
						jsobjadd.put("repTypeParameter", addList.get(i).get("nfmParameter").replace("\n\"", "")
								.replace("\n", "").replace("\"", "").toString());
						jsobjadd.put("CPostpone", addList.get(i).get("nfmPostpone"));
						jsobjadd.put("CTags", addList.get(i).get("nfmTags"));
						jsobjadd.put("COpenstate", addList.get(i).get("nfmOpenState"));
						jsobjadd.put("CLightAppId", "0");
						jsobjadd.put("CRecommendName",addList.get(i).get("nfmSendName"));
						jsobjadd.put("repColorType", addList.get(i).get("nfmColorType"));
						jsobjadd.put("repDisplayTime", addList.get(i).get("nfmDisplayTime"));
						jsobjadd.put("endState", addList.get(i).get("nfmIsEnd"));
						jsobjadd.put("schIsImportant", "0");
						jsobjadd.put("calendaId", addList.get(i).get("nfmCalendarId"));
						jsobjadd.put("atype", addList.get(i).get("nfmAType"));
						jsobjadd.put("webUrl", addList.get(i).get("nfmWebURL"));
						jsobjadd.put("imgPath", addList.get(i).get("nfmImagePath"));
						jsobjadd.put("repInStable", addList.get(i).get("nfmInSTable"));
						jsobjadd.put("downstate", addList.get(i).get("nfmDownState"));
						jsobjadd.put("remark", addList.get(i).get("nfmRemark"));
						jsobjadd.put("poststate", addList.get(i).get("nfmPostState"));
						jsobjadd.put("repnextcreatedtime", addList.get(i).get("nfmNextCreatedTime"));
						jsobjadd.put("replastcreatedtime", addList.get(i).get("nfmLastCreatedTime"));
						jsobjadd.put("repstartdate", addList.get(i).get("nfmStartDate"));
						jsobjadd.put("repinitialcreatedtime", addList.get(i).get("nfmInitialCreatedTime"));
						jsobjadd.put("cType", addList.get(i).get("nfmSourceType"));
						jsobjadd.put("cTypeDesc", addList.get(i).get("nfmSourceDesc"));
						jsobjadd.put("cTypeSpare", addList.get(i).get("nfmSourceDescSpare"));
						jsobjadd.put("pId", addList.get(i).get("nfmPId"));
						jsobjadd.put("repstatetwo", addList.get(i).get("nfmSubState"));
						jsobjadd.put("repdatetwo", addList.get(i).get("nfmSubDate"));
						jsobjadd.put("repState", addList.get(i).get("nfmCState"));
						jsobjadd.put("repCalendaState", addList.get(i).get("nfmSubEnd"));
						jsobjadd.put("repCalendaTime", addList.get(i).get("nfmSubEndDate"));
						jsobjadd.put("repIsPuase", addList.get(i).get("nfmIsPuase"));
						jsobjadd.put("parReamrk",addList.get(i).get("parReamrk"));
						addarray.put(jsobjadd);
					}
					// The else branch puts the same empty array, so a null or empty list still
					// yields an "addData" key.
					jsobj.put("addData", addarray);
				} else {
					jsobj.put("addData", addarray);
				}

				//////////////////////////////////
				// 更新信息传
				//////////////////////////////////
				if (updateList != null && updateList.size() > 0) {
					for (int i = 0; i < updateList.size(); i++) {
						JSONObject jsobjup = new JSONObject();
						jsobjup.put("id", updateList.get(i).get("nfmId"));
						jsobjup.put("uid", updateList.get(i).get("nfmSendId"));
						jsobjup.put("cpId", updateList.get(i).get("nfmGetId"));
						jsobjup.put("message", updateList.get(i).get("nfmContent"));
						jsobjup.put("status", updateList.get(i).get("nfmStatus"));
						jsobjup.put("cisAlarm", updateList.get(i).get("nfmIsAlarm"));
						jsobjup.put("cdate", updateList.get(i).get("nfmDate"));
						jsobjup.put("ctime", updateList.get(i).get("nfmTime"));
						jsobjup.put("cbeforTime", updateList.get(i).get("nfmBeforeTime"));
						jsobjup.put("CAlarmsound", updateList.get(i).get("nfmRingCode"));
						jsobjup.put("CAlarmsoundDesc", updateList.get(i).get("nfmRingDesc"));
						jsobjup.put("repType", updateList.get(i).get("nfmType"));
						jsobjup.put("repTypeParameter", updateList.get(i).get("nfmParameter").replace("\n\"", "")
								.replace("\n", "").replace("\"", "").toString());
						jsobjup.put("CPostpone", updateList.get(i).get("nfmPostpone"));
						jsobjup.put("CTags", updateList.get(i).get("nfmTags"));
						jsobjup.put("COpenstate", updateList.get(i).get("nfmOpenState"));
						jsobjup.put("CLightAppId", "0");
						jsobjup.put("CRecommendName", updateList.get(i).get("nfmSendName"));
						jsobjup.put("repColorType", updateList.get(i).get("nfmColorType"));
						jsobjup.put("repDisplayTime", updateList.get(i).get("nfmDisplayTime"));
						jsobjup.put("endState", updateList.get(i).get("nfmIsEnd"));
						jsobjup.put("schIsImportant", "0");
						jsobjup.put("calendaId", updateList.get(i).get("nfmCalendarId"));
						jsobjup.put("atype", updateList.get(i).get("nfmAType"));
						jsobjup.put("webUrl", updateList.get(i).get("nfmWebURL"));
						jsobjup.put("imgPath", updateList.get(i).get("nfmImagePath"));
						jsobjup.put("repInStable", updateList.get(i).get("nfmInSTable"));
						jsobjup.put("downstate", updateList.get(i).get("nfmDownState"));
						jsobjup.put("remark", updateList.get(i).get("nfmRemark"));
						jsobjup.put("poststate", updateList.get(i).get("nfmPostState"));
						jsobjup.put("repnextcreatedtime", updateList.get(i).get("nfmNextCreatedTime"));
						jsobjup.put("replastcreatedtime", updateList.get(i).get("nfmLastCreatedTime"));
						jsobjup.put("repstartdate", updateList.get(i).get("nfmStartDate"));
						jsobjup.put("repinitialcreatedtime", updateList.get(i).get("nfmInitialCreatedTime"));
						jsobjup.put("cType", updateList.get(i).get("nfmSourceType"));
						jsobjup.put("cTypeDesc", updateList.get(i).get("nfmSourceDesc"));
						jsobjup.put("cTypeSpare", updateList.get(i).get("nfmSourceDescSpare"));
						jsobjup.put("pId", updateList.get(i).get("nfmPId"));
						jsobjup.put("repstatetwo", updateList.get(i).get("nfmSubState"));
						jsobjup.put("repdatetwo", updateList.get(i).get("nfmSubDate"));
						jsobjup.put("repState", updateList.get(i).get("nfmCState"));
						jsobjup.put("repCalendaState", updateList.get(i).get("nfmSubEnd"));
						jsobjup.put("repCalendaTime", updateList.get(i).get("nfmSubEndDate"));
						jsobjup.put("repIsPuase", updateList.get(i).get("nfmIsPuase"));
						jsobjup.put("parReamrk",updateList.get(i).get("parReamrk"));
						updatearray.put(jsobjup);
					}
					// As with addData, "updateData" is always present, possibly as an empty array.
					jsobj.put("updateData", updatearray);
				} else {
					jsobj.put("updateData", updatearray);
				}
				/////////////////////////
				// 删除信息传
				/////////////////////////
				if (deleteList != null && deleteList.size() > 0) {
					for (int i = 0; i < deleteList.size(); i++) {
						JSONObject jsobjdl = new JSONObject();
						jsobjdl.put("id", deleteList.get(i).get("nfmId"));
						jsobjdl.put("uid", deleteList.get(i).get("nfmSendId"));
						jsobjdl.put("cpId", deleteList.get(i).get("nfmGetId"));
						jsobjdl.put("message", deleteList.get(i).get("nfmContent"));
						jsobjdl.put("status", deleteList.get(i).get("nfmStatus"));
						jsobjdl.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));
						jsobjdl.put("cdate", deleteList.get(i).get("nfmDate"));
						jsobjdl.put("ctime", deleteList.get(i).get("nfmTime"));
						jsobjdl.put("cbeforTime", deleteList.get(i).get("nfmBeforeTime"));
						jsobjdl.put("CAlarmsound", deleteList.get(i).get("nfmRingCode"));
						jsobjdl.put("CAlarmsoundDesc", deleteList.get(i).get("nfmRingDesc"));
						jsobjdl.put("repType", deleteList.get(i).get("nfmType"));
						jsobjdl.put("repTypeParameter", deleteList.get(i).get("nfmParameter").replace("\n\"", "")
								.replace("\n", "").replace("\"", "").toString());
						jsobjdl.put("CPostpone", deleteList.get(i).get("nfmPostpone"));
						jsobjdl.put("CTags", deleteList.get(i).get("nfmTags"));
						jsobjdl.put("COpenstate", deleteList.get(i).get("nfmOpenState"));
						jsobjdl.put("CLightAppId", "0");
						jsobjdl.put("CRecommendName", deleteList.get(i).get("nfmSendName"));
						jsobjdl.put("repColorType", deleteList.get(i).get("nfmColorType"));
						jsobjdl.put("repDisplayTime", deleteList.get(i).get("nfmDisplayTime"));
						jsobjdl.put("endState", deleteList.get(i).get("nfmIsEnd"));
						jsobjdl.put("schIsImportant", "0");
						jsobjdl.put("calendaId", deleteList.get(i).get("nfmCalendarId"));
						jsobjdl.put("atype", deleteList.get(i).get("nfmAType"));
						jsobjdl.put("webUrl", deleteList.get(i).get("nfmWebURL"));
						jsobjdl.put("imgPath", deleteList.get(i).get("nfmImagePath"));
						jsobjdl.put("repInStable", deleteList.get(i).get("nfmInSTable"));
						jsobjdl.put("downstate", deleteList.get(i).get("nfmDownState"));
						jsobjdl.put("remark", deleteList.get(i).get("nfmRemark"));
						jsobjdl.put("poststate", deleteList.get(i).get("nfmPostState"));
						jsobjdl.put("repnextcreatedtime", deleteList.get(i).get("nfmNextCreatedTime"));
						jsobjdl.put("replastcreatedtime", deleteList.get(i).get("nfmLastCreatedTime"));
						jsobjdl.put("repstartdate", deleteList.get(i).get("nfmStartDate"));
						jsobjdl.put("repinitialcreatedtime", deleteList.get(i).get("nfmInitialCreatedTime"));
						jsobjdl.put("cType", deleteList.get(i).get("nfmSourceType"));
						jsobjdl.put("cTypeDesc", deleteList.get(i).get("nfmSourceDesc"));
						jsobjdl.put("cTypeSpare", deleteList.get(i).get("nfmSourceDescSpare"));
						jsobjdl.put("pId", deleteList.get(i).get("nfmPId"));
						jsobjdl.put("repstatetwo", deleteList.get(i).get("nfmSubState"));
						jsobjdl.put("repdatetwo", deleteList.get(i).get("nfmSubDate"));
						jsobjdl.put("repState", deleteList.get(i).get("nfmCState"));
						jsobjdl.put("repCalendaState", deleteList.get(i).get("nfmSubEnd"));
						jsobjdl.put("repCalendaTime", deleteList.get(i).get("nfmSubEndDate"));
						jsobjdl.put("repIsPuase", deleteList.get(i).get("nfmIsPuase"));
						jsobjdl.put("parReamrk",deleteList.get(i).get("parReamrk"));
						deletearray.put(jsobjdl);
					}
					// Deletions go under the key "deleData", spelled as the request carries it.
					jsobj.put("deleData", deletearray);
				} else {
					jsobj.put("deleData", deletearray);
				}
				// The payload is serialized once here and sent as the form field "data".
				json = jsobj.toString();

				String path = com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do";
				UpdateLoadAsync(path, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 无网时撤销刚写入的本地转发记录
			app.deleteNewFriendLocalData(ID);
			app.deleteNewFriendsChildData(ID);
			// The failure dialog keeps the activity open so another friend can be tapped.
			alertFailDialog();
		}

	}
	
	// 上传日历事项记录信息
	private void UpdateLoadAsync(String path, String json) {
		// Both listeners dismiss this progress dialog first, so it closes on every outcome that
		// reaches a callback.
		final ProgressUtil progressUtil = new ProgressUtil();
		progressUtil.ShowProgress(MyRepeatZhuanFaActivity.this, true, true, "正在发送...");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				progressUtil.dismiss();
				if (!TextUtils.isEmpty(json)){
					Gson gson = new Gson();
					UpdateNewFriendMessageBackBean bean = null;
					try {
						bean = gson.fromJson(json, UpdateNewFriendMessageBackBean.class);
						// Only status 0 counts as success; the entries in list are then applied to
						// the local tables.
						if (bean.status == 0) {
							List<UpdateNewFriendMessageBean> updateList = bean.list;
							if (updateList != null && updateList.size() > 0) {
								for (int i = 0; i < updateList.size(); i++) {
									// With state 0, dataState 1 and 2 are handled alike: rows
									// keyed by oldId move to the server id and calendId with 0 as
									// the last argument, and dataState 3 deletes by id; any other
									// dataState is skipped. With a non-zero state, dataState
									// itself is passed as the last argument. calendId must be
									// integer text for Integer.parseInt.
									if (updateList.get(i).state == 0) {
										if (updateList.get(i).dataState == 1) {
											app.updateNewFriendsData(updateList.get(i).oldId, updateList.get(i).id, Integer.parseInt(updateList.get(i).calendId), 0);
											app.updateNewFriendsChildData(updateList.get(i).oldId, updateList.get(i).id, Integer.parseInt(updateList.get(i).calendId));
										} else if (updateList.get(i).dataState == 2) {
											app.updateNewFriendsData(updateList.get(i).oldId, updateList.get(i).id, Integer.parseInt(updateList.get(i).calendId), 0);
											app.updateNewFriendsChildData(updateList.get(i).oldId, updateList.get(i).id, Integer.parseInt(updateList.get(i).calendId));
										} else if (updateList.get(i).dataState == 3) {
											app.deleteNewFriendsData(updateList.get(i).id);
											app.deleteNewFriendsChildData(updateList.get(i).id);
										}
									} else {
										app.updateNewFriendsData(updateList.get(i).oldId, updateList.get(i).id,Integer.parseInt(updateList.get(i).calendId),  updateList.get(i).dataState);
										app.updateNewFriendsChildData(updateList.get(i).oldId, updateList.get(i).id, Integer.parseInt(updateList.get(i).calendId));
									}
								}

							}
							// The success dialog shows whenever status is 0, even if list is null
							// or empty.
							alertDialog();
						} else {
								
							// A non-zero status undoes this tap's local records by ID before the
							// failure dialog appears.
							app.deleteNewFriendLocalData(ID);
							app.deleteNewFriendsChildData(ID);
							alertFailDialog();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						app.deleteNewFriendLocalData(ID);
						app.deleteNewFriendsChildData(ID);
						alertFailDialog();
					}
				}else {
					app.deleteNewFriendLocalData(ID);
					app.deleteNewFriendsChildData(ID);
					alertFailDialog();
						
				}	
				// RESULT_OK is set after every delivered response, success or failure, but not in
				// the error listener below.
				Intent intent = new Intent();  
				setResult(RESULT_OK, intent);  
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network errors, server errors and timeouts after retries roll back the same way
				// as a bad reply.
				progressUtil.dismiss();
				app.deleteNewFriendLocalData(ID);
				app.deleteNewFriendsChildData(ID);
				alertFailDialog();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<>();
				map.put("data",json);
				return map;
			}
		};
		// 设置Tag标签
		stringRequest.setTag("down");
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		App.getHttpQueues().add(stringRequest);
	}

	// 对话框
	private void alertDialog() {
		// show() runs before setContentView because the dialog installs its own content when first
		// shown; setting dialog_alert_ok afterwards keeps the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// An alpha of 0.92 leaves the dialog window slightly translucent.
		lp.alpha = 0.92f;
		// 设置对话框显示的位置(相对于整个屏幕)
		window.setGravity(Gravity.CENTER);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alert_ok);

		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		TextView title = (TextView) window.findViewById(R.id.tv_title);
		title.setText("转发成功！");
		delete_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming success closes the dialog and finishes the activity, returning the
				// RESULT_OK already set in onResponse.
				dialog.cancel();
				finish();
			}
		});

	}

	// 对话框
	private void alertFailDialog() {
		// Same layout as alertDialog, titled forward failed; its button only closes the dialog,
		// leaving the friend list open for another attempt.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		// 设置对话框显示的位置(相对于整个屏幕)
		window.setGravity(Gravity.CENTER);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alert_ok);

		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		TextView title = (TextView) window.findViewById(R.id.tv_title);
		title.setText("转发失败！");
		delete_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No finish() here, unlike the success dialog, so the user stays on the friend
				// list.
				dialog.cancel();

			}
		});

	}

}
