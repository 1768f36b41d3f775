/*
 * Lets the user forward one schedule entry, passed in through the launching Intent, to a single
 * friend. On start it fetches the user's friend list with a Volley GET and shows it in a ListView.
 * Tapping a friend writes a local send record through App, reads three sets of local rows into
 * add, update and delete arrays, and posts them as one JSON form field. The sync reply rewrites or
 * removes local rows; every failure removes the record just written and shows a failure dialog,
 * while success shows a dialog whose button closes the screen. Both requests carry the tag "down"
 * and are cancelled in onDestroy.
 */
package com.lorberia.schedule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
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
import com.lorberia.schedule.bean.FriendsRiChengBean;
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

/**
 * 日程转发
 */

public class FriendsRiChengZhuanFaActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Header back button; setListener sends its clicks to onClick, which finishes the activity.
	 */
	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;
	/**
	 * Gets its adapter and item listener only after the friend query returns a non-empty list.
	 */
	@ViewResId(id = R.id.friends_lv)
	private ListView friends_lv;

	/**
	 * Same object as the activity, set in init; the Volley callbacks use it for toasts, dialogs
	 * and network checks.
	 */
	Context context;
	SharedPrefUtil prefUtil = null;
	/**
	 * Kept as a string and parsed with Integer.parseInt both in LoadData and in the tap handler,
	 * so it must hold a decimal integer.
	 */
	String userId;
	String userName;
	String cAlarmSound;
	String cAlarmSoundDesc;
	/**
	 * Every local database read and write in this screen goes through this application object.
	 */
	App app;
	/**
	 * Holds the friend-list URL built by LoadData; UpdateLoadData builds its own local path
	 * instead.
	 */
	String path;
	/**
	 * Stays null until the first non-empty friend list arrives; a later reply checks it to choose
	 * between building an adapter and refilling beansList.
	 */
	FriendsSelectAdapter adapter = null;
	List<FriendsBean> beansList = new ArrayList<FriendsBean>();
	/**
	 * Friend picked by the latest tap, read from the adapter at the tapped position.
	 */
	FriendsBean friendsBean = null;
	/**
	 * The schedule being forwarded; its fields are copied into the send record on every tap.
	 */
	FriendsRiChengBean riChengBean = null;

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_friendsselect);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		prefUtil = new SharedPrefUtil(context, "userFile");
		app = App.getDBcApplication();
		// The empty default would make Integer.parseInt in LoadData throw, so a numeric userId
		// must already be stored before this screen opens.
		userId = prefUtil.getString(context, "userFile", "userId", "");
		userName = prefUtil.getString(context, "userFile", "userName", "");
		cAlarmSoundDesc = prefUtil.getString(context, "userFile", "musicDesc",
				"完成任务");
		cAlarmSound = prefUtil.getString(context, "userFile", "musicCode",
				"g_88");
		// The caller must put the schedule under the "bean" extra as a Serializable object.
		riChengBean = (FriendsRiChengBean) getIntent().getSerializableExtra(
				"bean");
		// The fetch starts at once; the list stays empty until the reply arrives.
		LoadData();
	}

	/**
	 * Nothing to bind here, because the adapter can only be built once FriendsQueryAsync has
	 * friend data.
	 */
	@Override
	protected void setAdapter() {

	}

	private void LoadData() {
		int uId = Integer.parseInt(userId);
		// The user id goes in as the uId query parameter; for userId "42" the URL ends in
		// "/appFrends_getTbUserFrendsAll.do?uId=42".
		path = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do?uId="
				+ uId;
		// When offline only a toast is shown; no request is queued and nothing retries later, so
		// the list stays empty.
		if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
			Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
		} else {
			FriendsQueryAsync(path);
		}
	}

	/**
	 * Registers the tap handler; setOnItemClickListener replaces any earlier listener, so repeated
	 * calls after each refresh still leave a single handler.
	 */
	private void item() {
		friends_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Read through the adapter rather than beansList, so the friend is the row
				// actually shown.
				friendsBean = (FriendsBean) friends_lv.getAdapter().getItem(
						position);
				// Writes one local send record from this user to friendsBean.fId, filled from
				// riChengBean's content, date, time, alarm, link and image fields, the sender name
				// and the current time formatted by DateUtil; the other literals are fixed
				// positional values.
				app.insertMessageSendData(Integer.parseInt(userId),
						friendsBean.fId, 0, riChengBean.COpenstate, 1,
						riChengBean.CIsAlarm, riChengBean.CPostpone, 0,
						riChengBean.CDisplayAlarm, riChengBean.CBefortime, 0,
						0, 0, 0, 0, 0, 0, "", riChengBean.CContent,
						riChengBean.CDate, riChengBean.CTime, "", "", "",
						riChengBean.CAlarmsoundDesc, riChengBean.CAlarmsound,
						"", riChengBean.CCreateTime, "", "",
						riChengBean.webUrl, riChengBean.imgPath, userName, "",
						1, 0, 0, "", 0, 0, "", 0, "",
						DateUtil.formatDateTimeSs(new Date()));
				// App.nfmId is copied into ID right after the insert; every failure path in
				// UpdateLoadData and UpdateLoadAsync passes ID to deleteNewFriendLocalData.
				ID = App.nfmId;
				// Each tap starts its own sync; a second tap before the first reply arrives
				// overwrites ID and queues another request.
				UpdateLoadData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ll_back:
			finish();
			break;
		}
	}

	/***************************************************************************
	 * 网络请求方法 Volley
	 ***************************************************************************/

	private void FriendsQueryAsync(String url) {
		// Volley delivers both listeners on the main thread, so they can touch views and show
		// toasts directly.
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// An empty body is ignored silently: no toast, and the list is left
						// unchanged.
						if (!TextUtils.isEmpty(response)) {
							Gson gson = new Gson();
							FriendsBackBean bean;
							// Only malformed JSON is caught here; it gets the same toast as a
							// network error.
							try {
								bean = gson.fromJson(response,
										FriendsBackBean.class);
							} catch (JsonSyntaxException e) {
								Toast.makeText(context, "获取好友列表失败！",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// A nonzero status ends handling with no message to the user.
							if (bean.status == 0) {
								if (adapter == null) {
									beansList = bean.tbUserFriendsApp;
									// An empty or absent list leaves adapter null, so the next
									// successful reply tries to build it again.
									if (beansList != null
											&& beansList.size() > 0) {
										adapter = new FriendsSelectAdapter(
												context, beansList,
												R.layout.adapter_friendsselect);
										friends_lv.setAdapter(adapter);
										item();
									} else {
										Toast.makeText(context, "没有好友，赶紧添加几个吧！",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									// Clearing and refilling keeps beansList the same list object
									// that was handed to the adapter, then notifyDataSetChanged
									// redraws the rows.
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
					public void onErrorResponse(VolleyError error) {
						// Runs after the retry policy is used up, including on timeouts.
						Toast.makeText(context, "获取好友列表失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
		// The tag lets onDestroy cancel this request together with the sync POST.
		stringRequest.setTag("down");
		// 10,000 ms first timeout, one retry and multiplier 1.0; Volley grows the timeout by
		// timeout times multiplier on retry, so the second attempt waits 20,000 ms, about 30 s in
		// all before the error listener runs.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		App.getHttpQueues().add(stringRequest);
	}

	/********************************************************************************
	 * 提交数据到远程服务器
	 ********************************************************************************/
	private void UpdateLoadData() {
		// All three arrays are put into mainJSONObject even when empty, so the payload always has
		// addData, updateData and deleData, e.g.
		// {"addData":[{...}],"updateData":[],"deleData":[]}.
		JSONArray addJsonArray = new JSONArray();
		JSONArray updateJsonArray = new JSONArray();
		JSONArray deleteJsonArray = new JSONArray();
		JSONObject mainJSONObject = new JSONObject();

		// Clearing first means a query that throws leaves its list empty rather than holding the
		// previous tap's rows; since all three queries share one try, a throw also skips the ones
		// after it.
		addList.clear();
		updateList.clear();
		deleteList.clear();
		try {
			// The three calls differ only in their first argument; the results go out as addData,
			// updateData and deleData. Each row maps a column name to a string, and a null result
			// is handled by the checks below.
			addList = app.queryAllLocalFriendsData(-1, 0);
			updateList = app.queryAllLocalFriendsData(-2, 0);
			deleteList = app.queryAllLocalFriendsData(-3, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Offline at send time: the record from the tap is removed and the failure dialog shown,
		// and nothing is sent.
		if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
			app.deleteNewFriendLocalData(ID);
			alertFailDialog();
		} else {
			try {
				// Each row becomes one JSON object whose server keys map from local column keys;
				// the update and delete loops repeat the same mapping, so a renamed key has to be
				// changed in all three loops.
				if (addList != null && addList.size() > 0) {
					for (int i = 0; i < addList.size(); i++) {
						JSONObject mjsonObject;
						mjsonObject = new JSONObject();
						// Android's JSONObject.put with a null value removes the key, so a column
						// missing from the row is simply left out of the object.
						mjsonObject.put("id", addList.get(i).get("nfmId")); 
						mjsonObject.put("uid", addList.get(i).get("nfmSendId"));
						mjsonObject.put("cpId", addList.get(i).get("nfmGetId"));
						mjsonObject.put("message",
								addList.get(i).get("nfmContent"));
						mjsonObject.put("status",
								addList.get(i).get("nfmStatus")); 
						mjsonObject.put("cisAlarm",
								addList.get(i).get("nfmIsAlarm")); 
						mjsonObject.put("cdate", addList.get(i).get("nfmDate")); 
						mjsonObject.put("ctime", addList.get(i).get("nfmTime")); 
						mjsonObject.put("cbeforTime",
								addList.get(i).get("nfmBeforeTime")); 
						mjsonObject.put("CAlarmsound",
								addList.get(i).get("nfmRingCode")); 
						mjsonObject.put("CAlarmsoundDesc",
								addList.get(i).get("nfmRingDesc")); 
						mjsonObject.put("repType", addList.get(i).get("nfmType"));
						// Strips quoting in three passes: drop each newline followed by a quote,
						// then the remaining newlines, then the remaining quotes. For
						// "\"a\",\n\"b\"" this gives "\"a\",b\"" and then "a,b"; the trailing
						// toString does nothing to a String.
						mjsonObject.put(
								"repTypeParameter",
								addList.get(i)
										.get("nfmParameter")
										.replace("\n\"", "").replace("\n", "")
										.replace("\"", "").toString()); 
						mjsonObject.put("CPostpone",
								addList.get(i).get("nfmPostpone"));
						mjsonObject.put("CTags", addList.get(i).get("nfmTags"));
						mjsonObject.put("COpenstate",
								addList.get(i).get("nfmOpenState"));
						// CLightAppId and schIsImportant are always sent as "0", whatever the row
						// holds.
						mjsonObject.put("CLightAppId", "0");
						mjsonObject.put("CRecommendName",
								addList.get(i).get("nfmSendName")); 
						mjsonObject.put("repColorType",
								addList.get(i).get("nfmColorType"));
						mjsonObject.put("repDisplayTime",
								addList.get(i).get("nfmDisplayTime")); 
						mjsonObject.put("endState",
								addList.get(i).get("nfmIsEnd")); 
						mjsonObject.put("schIsImportant", "0");
						mjsonObject.put("calendaId",
								addList.get(i).get("nfmCalendarId"));
						mjsonObject.put("atype", addList.get(i).get("nfmAType"));
						mjsonObject.put("webUrl", addList.get(i).get("nfmWebURL"));
						mjsonObject.put("imgPath",
								addList.get(i).get("nfmImagePath"));
						mjsonObject.put("repInStable",
								addList.get(i).get("nfmInSTable")); 
						mjsonObject.put("downstate",
								addList.get(i).get("nfmDownState"));
						mjsonObject.put("remark", addList.get(i).get("nfmRemark"));
						mjsonObject.put("poststate",
								addList.get(i).get("nfmPostState"));
						mjsonObject.put("repnextcreatedtime",
								addList.get(i).get("nfmNextCreatedTime"));
						mjsonObject.put("replastcreatedtime",
								addList.get(i).get("nfmLastCreatedTime"));
						mjsonObject.put("repstartdate",
								addList.get(i).get("nfmStartDate"));
						mjsonObject.put("repinitialcreatedtime",
								addList.get(i).get("nfmInitialCreatedTime"));
						mjsonObject.put("cType",
								addList.get(i).get("nfmSourceType"));
						mjsonObject.put("cTypeDesc",
								addList.get(i).get("nfmSourceDesc"));
						mjsonObject.put("cTypeSpare",
								addList.get(i).get("nfmSourceDescSpare"));
						mjsonObject.put("pId", addList.get(i).get("nfmPId"));
						mjsonObject.put("repstatetwo",
								addList.get(i).get("nfmSubState"));
						mjsonObject.put("repdatetwo",
								addList.get(i).get("nfmSubDate"));
						mjsonObject.put("repState", addList.get(i).get("nfmCState"));
						mjsonObject.put("repCalendaState",
								addList.get(i).get("nfmSubEnd"));
						mjsonObject.put("repCalendaTime",
								addList.get(i).get("nfmSubEndDate"));
						mjsonObject.put("repIsPuase",
								addList.get(i).get("nfmIsPuase"));
						// Read under the key parReamrk itself, unlike the nfm-prefixed columns.
						mjsonObject.put("parReamrk",
								addList.get(i).get("parReamrk"));
						addJsonArray.put(mjsonObject);
					}
					mainJSONObject.put("addData", addJsonArray);
				} else {
					// An empty array is still sent when there is nothing to add.
					mainJSONObject.put("addData", addJsonArray);
				}

				// Same key mapping as the add loop, so the server sees identical fields for both
				// sets.
				if (updateList != null && updateList.size() > 0) {
					for (int i = 0; i < updateList.size(); i++) {
						JSONObject mjsonObject;
						mjsonObject = new JSONObject();
						mjsonObject.put("id", updateList.get(i).get("nfmId")); 
						mjsonObject.put("uid", updateList.get(i).get("nfmSendId"));
						mjsonObject.put("cpId", updateList.get(i).get("nfmGetId"));
						mjsonObject.put("message",
								updateList.get(i).get("nfmContent")); 
						mjsonObject.put("status",
								updateList.get(i).get("nfmStatus")); 
						mjsonObject.put("cisAlarm",
								updateList.get(i).get("nfmIsAlarm")); 
						mjsonObject.put("cdate", updateList.get(i).get("nfmDate")); 
						mjsonObject.put("ctime", updateList.get(i).get("nfmTime")); 
						mjsonObject.put("cbeforTime",
								updateList.get(i).get("nfmBeforeTime")); 
						mjsonObject.put("CAlarmsound",
								updateList.get(i).get("nfmRingCode")); 
						mjsonObject.put("CAlarmsoundDesc",
								updateList.get(i).get("nfmRingDesc")); 
						mjsonObject.put("repType",
								updateList.get(i).get("nfmType")); 
						// Same three-pass stripping as for added rows.
						mjsonObject.put(
								"repTypeParameter",
								updateList.get(i).get("nfmParameter")
										.replace("\n\"", "").replace("\n", "")
										.replace("\"", "").toString()); 
						mjsonObject.put("CPostpone",
								updateList.get(i).get("nfmPostpone"));
						mjsonObject.put("CTags",
								updateList.get(i).get("nfmTags")); 
						mjsonObject.put("COpenstate",
								updateList.get(i).get("nfmOpenState"));
						mjsonObject.put("CLightAppId", "0");
						mjsonObject.put("CRecommendName",
								updateList.get(i).get("nfmSendName"));
						mjsonObject.put("repColorType",
								updateList.get(i).get("nfmColorType")); 
						mjsonObject.put("repDisplayTime",
								updateList.get(i).get("nfmDisplayTime")); 
						mjsonObject.put("endState",
								updateList.get(i).get("nfmIsEnd"));
						mjsonObject.put("schIsImportant", "0");
						mjsonObject.put("calendaId",
								updateList.get(i).get("nfmCalendarId"));
						mjsonObject.put("atype",
								updateList.get(i).get("nfmAType"));
						mjsonObject.put("webUrl",
								updateList.get(i).get("nfmWebURL"));
						mjsonObject.put("imgPath",
								updateList.get(i).get("nfmImagePath"));
						mjsonObject.put("repInStable",
								updateList.get(i).get("nfmInSTable")); 
						mjsonObject.put("downstate",
								updateList.get(i).get("nfmDownState"));
						mjsonObject.put("remark",
								updateList.get(i).get("nfmRemark"));
						mjsonObject.put("poststate",
								updateList.get(i).get("nfmPostState"));
						mjsonObject.put("repnextcreatedtime",
								updateList.get(i).get("nfmNextCreatedTime"));
						mjsonObject.put("replastcreatedtime",
								updateList.get(i).get("nfmLastCreatedTime"));
						mjsonObject.put("repstartdate",
								updateList.get(i).get("nfmStartDate"));
						mjsonObject.put("repinitialcreatedtime",
								updateList.get(i).get("nfmInitialCreatedTime"));
						mjsonObject.put("cType",
								updateList.get(i).get("nfmSourceType"));
						mjsonObject.put("cTypeDesc",
								updateList.get(i).get("nfmSourceDesc"));
						mjsonObject.put("cTypeSpare",
								updateList.get(i).get("nfmSourceDescSpare"));
						mjsonObject.put("pId", updateList.get(i).get("nfmPId"));
						mjsonObject.put("repstatetwo",
								updateList.get(i).get("nfmSubState"));
						mjsonObject.put("repdatetwo",
								updateList.get(i).get("nfmSubDate"));
						mjsonObject.put("repState",
								updateList.get(i).get("nfmCState")); 
						mjsonObject.put("repCalendaState",
								updateList.get(i).get("nfmSubEnd"));
						mjsonObject.put("repCalendaTime",
								updateList.get(i).get("nfmSubEndDate"));
						mjsonObject.put("repIsPuase",
								updateList.get(i).get("nfmIsPuase"));
						mjsonObject.put("parReamrk",
								updateList.get(i).get("parReamrk"));
						updateJsonArray.put(mjsonObject);
					}
					mainJSONObject.put("updateData", updateJsonArray);
				} else {
					mainJSONObject.put("updateData", updateJsonArray);
				}

				// Deleted rows are sent with their full field set, not only the id.
				if (deleteList != null && deleteList.size() > 0) {
					for (int i = 0; i < deleteList.size(); i++) {
						JSONObject mjsonObject;
						mjsonObject = new JSONObject();
						mjsonObject.put("id", deleteList.get(i).get("nfmId")); 
						mjsonObject.put("uid", deleteList.get(i).get("nfmSendId"));
						mjsonObject.put("cpId", deleteList.get(i).get("nfmGetId"));
						mjsonObject.put("message",
								deleteList.get(i).get("nfmContent")); 
						mjsonObject.put("status",
								deleteList.get(i).get("nfmStatus")); 
						mjsonObject.put("cisAlarm",
								deleteList.get(i).get("nfmIsAlarm")); 
						mjsonObject.put("cdate", deleteList.get(i).get("nfmDate")); 
						mjsonObject.put("ctime", deleteList.get(i).get("nfmTime")); 
						mjsonObject.put("cbeforTime",
								deleteList.get(i).get("nfmBeforeTime")); 
						mjsonObject.put("CAlarmsound",
								deleteList.get(i).get("nfmRingCode")); 
						mjsonObject.put("CAlarmsoundDesc",
								deleteList.get(i).get("nfmRingDesc")); 
						mjsonObject.put("repType",
								deleteList.get(i).get("nfmType")); 
						mjsonObject.put(
								"repTypeParameter",
								deleteList.get(i).get("nfmParameter")
										.replace("\n\"", "").replace("\n", "")
										.replace("\"", "").toString()); 
						mjsonObject.put("CPostpone",
								deleteList.get(i).get("nfmPostpone"));
						mjsonObject.put("CTags", deleteList.get(i).get("nfmTags")); 
						mjsonObject.put("COpenstate",
								deleteList.get(i).get("nfmOpenState"));
						mjsonObject.put("CLightAppId", "0");
						mjsonObject.put("CRecommendName",
								deleteList.get(i).get("nfmSendName")); 
						mjsonObject.put("repColorType",
								deleteList.get(i).get("nfmColorType")); 
						mjsonObject.put("repDisplayTime",
								deleteList.get(i).get("nfmDisplayTime")); 
						mjsonObject.put("endState",
								deleteList.get(i).get("nfmIsEnd")); 
						mjsonObject.put("schIsImportant", "0");
						mjsonObject.put("calendaId",
								deleteList.get(i).get("nfmCalendarId"));
						mjsonObject.put("atype", deleteList.get(i).get("nfmAType"));
						mjsonObject.put("webUrl", deleteList.get(i).get("nfmWebURL"));
						mjsonObject.put("imgPath",
								deleteList.get(i).get("nfmImagePath"));
						mjsonObject.put("repInStable",
								deleteList.get(i).get("nfmInSTable")); 
						mjsonObject.put("downstate",
								deleteList.get(i).get("nfmDownState"));
						mjsonObject.put("remark", deleteList.get(i).get("nfmRemark"));
						mjsonObject.put("poststate",
								deleteList.get(i).get("nfmPostState"));
						mjsonObject.put("repnextcreatedtime",
								deleteList.get(i).get("nfmNextCreatedTime"));
						mjsonObject.put("replastcreatedtime",
								deleteList.get(i).get("nfmLastCreatedTime"));
						mjsonObject.put("repstartdate",
								deleteList.get(i).get("nfmStartDate"));
						mjsonObject.put("repinitialcreatedtime",
								deleteList.get(i).get("nfmInitialCreatedTime"));
						mjsonObject.put("cType",
								deleteList.get(i).get("nfmSourceType"));
						mjsonObject.put("cTypeDesc",
								deleteList.get(i).get("nfmSourceDesc"));
						mjsonObject.put("cTypeSpare",
								deleteList.get(i).get("nfmSourceDescSpare"));
						mjsonObject.put("pId", deleteList.get(i).get("nfmPId"));
						mjsonObject.put("repstatetwo",
								deleteList.get(i).get("nfmSubState"));
						mjsonObject.put("repdatetwo",
								deleteList.get(i).get("nfmSubDate"));
						mjsonObject.put("repState",
								deleteList.get(i).get("nfmCState")); 
						mjsonObject.put("repCalendaState",
								deleteList.get(i).get("nfmSubEnd"));
						mjsonObject.put("repCalendaTime",
								deleteList.get(i).get("nfmSubEndDate"));
						mjsonObject.put("repIsPuase",
								deleteList.get(i).get("nfmIsPuase"));
						mjsonObject.put("parReamrk",
								deleteList.get(i).get("parReamrk"));
						deleteJsonArray.put(mjsonObject);
					}
					// The server key is spelled "deleData", unlike the other two.
					mainJSONObject.put("deleData", deleteJsonArray);
				} else {
					mainJSONObject.put("deleData", deleteJsonArray);
				}
				// The json field keeps this payload, and it is also handed directly to
				// UpdateLoadAsync.
				json = mainJSONObject.toString();
				// This local path shadows the path field, which keeps the friend-list URL.
				String path = com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do";
				UpdateLoadAsync(path, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Last payload built by UpdateLoadData.
	 */
	String json;
	/**
	 * Each sync reassigns these three lists to the query results, so the initial empty lists
	 * matter only for the first clear().
	 */
	List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();
	/**
	 * Local id of the record written by the latest tap; each failure path deletes this record.
	 */
	int ID;

	/**
	 * The json parameter is final so the anonymous getParams override can capture it; it shadows
	 * the json field.
	 */
	private void UpdateLoadAsync(String url, final String json) {
		// The progress indicator opens before queuing, and both listeners dismiss it before
		// anything else.
		final ProgressUtil progressUtil = new ProgressUtil();
		progressUtil.ShowProgress(context, true, true, "正在发送...");
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressUtil.dismiss();
						if (!TextUtils.isEmpty(response)) {
							Gson gson = new Gson();
							UpdateNewFriendMessageBackBean bean = null;
							try {
								bean = gson.fromJson(response,
										UpdateNewFriendMessageBackBean.class);
								// Status 0 means the per-row results in bean.list are applied;
								// each carries state, dataState, oldId, id and calendId.
								if (bean.status == 0) {
									List<UpdateNewFriendMessageBean> beans = bean.list;
									if (beans != null && beans.size() > 0) {
										for (int i = 0; i < beans.size(); i++) {
											// With state 0, dataState 1 or 2 updates the row and
											// passes 0 as the last argument, dataState 3 deletes
											// by id, and any other dataState does nothing. For
											// {state:0, dataState:2, oldId:5, id:900,
											// calendId:"17"} this calls updateNewFriendsData(5,
											// 900, 17, 0).
											if (beans.get(i).state == 0) {
												if (beans.get(i).dataState == 1
														|| beans.get(i).dataState == 2) {
													// calendId arrives as a string and must parse as a
													// decimal int.
													app.updateNewFriendsData(
															beans.get(i).oldId,
															beans.get(i).id,
															Integer.parseInt(beans
																	.get(i).calendId),
															0);
												} else if (beans.get(i).dataState == 3) {
													app.deleteNewFriendsData(beans
															.get(i).id);
												}
											} else {
												// With a nonzero state the same update runs but
												// passes dataState through as the last argument.
												app.updateNewFriendsData(
														beans.get(i).oldId,
														beans.get(i).id,
														Integer.parseInt(beans
																.get(i).calendId),
														beans.get(i).dataState);
											}
										}
									}
									// The success dialog appears whenever status is 0, even if the
									// result list is empty or null.
									alertDialog();
								} else {
									// A nonzero status removes the record from the tap and reports
									// failure.
									app.deleteNewFriendLocalData(ID);
									alertFailDialog();
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								// Malformed JSON is handled like a nonzero status.
								app.deleteNewFriendLocalData(ID);
								alertFailDialog();
							}
						} else {
							// An empty body is also treated as a failed send.
							app.deleteNewFriendLocalData(ID);
							alertFailDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressUtil.dismiss();
						// Network errors and timeouts remove the record from the tap as well.
						app.deleteNewFriendLocalData(ID);
						alertFailDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("data", json);
				return map;
			}
		};
		// Same tag and retry policy as the GET; with one retry, a timed-out POST is sent again
		// with the same payload.
		stringRequest.setTag("down");
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		App.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * Success dialog; its button dismisses the dialog and finishes the activity.
	 */
	private void alertDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() comes before the window is configured, so the custom layout set below replaces
		// the dialog's default content.
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Alpha 0.92 makes the dialog window slightly translucent.
		lp.alpha = 0.92f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		// The dialog_alert_ok layout must contain the delete_ok and message views, which both
		// dialogs look up by id.
		window.setContentView(R.layout.dialog_alert_ok);
		TextView t = (TextView) window.findViewById(R.id.delete_ok);
		TextView message = (TextView) window.findViewById(R.id.message);
		message.setText("转发成功！");
		t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				finish();
			}
		});
	}
	/**
	 * Failure dialog; its button only dismisses, so the user stays on the list and can tap a
	 * friend again.
	 */
	private void alertFailDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_alert_ok);
		TextView t = (TextView) window.findViewById(R.id.delete_ok);
		TextView message = (TextView) window.findViewById(R.id.message);
		message.setText("转发失败！");
		t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged "down" in the shared queue; Volley delivers no callback for
		// cancelled requests, so neither listener runs against the finished activity.
		App.getHttpQueues().cancelAll("down");
	}
}
