/*
 * Lets the user pick a friend to forward a repeating schedule item to, then saves the forward
 * locally and pushes pending local friend-message changes to the server. init reads the user id
 * and name from the userFile preferences and the FriendsChongFuBean passed in the intent, then
 * LoadData fetches the friend list with Volley; the first non-empty reply builds the adapter and
 * installs the item click handler. A click writes one or two rows through App, stores App.nfmId in
 * ID, and calls UpdateLoadData. UpdateLoadData gathers the add, update and delete sets from the
 * local store, serializes them into one JSON object and posts it through UpdateLoadAsync. The
 * reply either rewrites local ids from the server's list and shows a success dialog, or deletes
 * the rows keyed by ID and shows a failure dialog; both requests carry the tag "down" so onDestroy
 * can cancel them.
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
import com.lorberia.schedule.bean.FriendsChongFuBean;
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

/*
 * 朋友  转发
 * 
 * 
 * */
public class FriendsRepeatZhuanFaActivity extends BaseActivity implements OnClickListener {

	/**
	 * Used without null checks by item() and the friend-list response, so it must be linked to
	 * R.id.friends_lv before the first response arrives.
	 */
	@ViewResId(id = R.id.friends_lv)
	private ListView friends_lv;

	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;

	/**
	 * Set to this activity in init and used for preferences, toasts, dialogs and the connectivity
	 * check.
	 */
	Context context;
	SharedPrefUtil prefUtil = null;
	App app;
	String userId;
	String userName;
	String cAlarmSound; // 推送音
	String cAlarmSoundDesc; // 推送音名
	FriendsSelectAdapter adapter = null;
	/**
	 * Starts empty, is replaced by the server list on the first load, and is then cleared and
	 * refilled in place on later loads.
	 */
	List<FriendsBean> beansList = new ArrayList<FriendsBean>();
	/**
	 * The friend last tapped; its fId is the second argument of both inserts in the click handler.
	 */
	FriendsBean friendsBean = null;
	/**
	 * The item being forwarded, read from the intent extra "bean"; the click handler dereferences
	 * it without a null check, so the extra must be present.
	 */
	FriendsChongFuBean chongFubean = null;
	String path;
	/**
	 * Holds App.nfmId as read right after the first insert; every failure path deletes the local
	 * main and child rows by this value.
	 */
	int ID;

	/**
	 * These three lists are rebuilt by each UpdateLoadData call from the local store and hold one
	 * column-name-to-string map per row.
	 */
	List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();
	/**
	 * Serialized sync payload; the loops in UpdateLoadData declare a local JSONObject with the
	 * same name, so only the assignment after the loops writes this field.
	 */
	String json;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_friendsselect);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		prefUtil = new SharedPrefUtil(context, "userFile");
		app = App.getDBcApplication();
		// 从缓存中读取出UserId
		userId = prefUtil.getString(context, "userFile",
				"userId", "");
		// Stored as the sender name in both inserted rows; defaults to an empty string when no
		// name is saved.
		userName = prefUtil.getString(context, "userFile",
				"userName", "");
		// 读取推送音
		cAlarmSoundDesc = prefUtil.getString(context, "userFile",
				"musicDesc", "完成任务");
		cAlarmSound = prefUtil.getString(context, "userFile",
				"musicCode", "g_88");

		// Returns null if the launching intent has no "bean" extra.
		chongFubean = (FriendsChongFuBean) getIntent().getSerializableExtra(
				"bean");

		// Starts the friend-list request as soon as the screen is set up, so the list fills
		// without user action.
		LoadData();
	}

	private void LoadData() {

		// Integer.parseInt normalizes the stored id, e.g. "007" becomes uId=7; an empty stored
		// userId (the default) makes parseInt throw NumberFormatException.
		path = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do"
				+ "?uId=" + Integer.parseInt(userId);
		// Connectivity is checked once here; when offline only a toast is shown and nothing
		// retries the load later.
		NetUtil.NetWorkState state = NetUtil.getConnectState(context);
		if (state != NetUtil.NetWorkState.NONE) {// 是否有网络
			FriendsQueryAsync(path);
		} else {
			Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Left empty because the adapter can only be built once the friend list response arrives.
	 */
	@Override
	protected void setAdapter() {
	}

	/** item点击跳转 */
	private void item() {
		// setOnItemClickListener replaces any earlier listener, so calling item() after each
		// refresh still leaves exactly one handler.
		friends_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads through the ListView's adapter, so position maps to the current contents
				// of beansList.
				friendsBean = (FriendsBean) friends_lv.getAdapter().getItem(
						position);

				/** 转发添加到本地数据库 并且重新生成一条 */
				boolean inserted = app.insertMessageSendData(
						Integer.parseInt(userId),
						friendsBean.fId,
						0,
						chongFubean.repOpenState,
						2,
						chongFubean.repIsAlarm,
						0,
						0,
						chongFubean.repDisplayTime,
						chongFubean.repBeforeTime,
						chongFubean.repSourceType,
						chongFubean.repType,
						0,
						0,
						0,
						0,
						0,
						chongFubean.repTypeParameter,
						chongFubean.repContent,
						DateUtil.formatDate(new Date()),
						chongFubean.repTime,
						chongFubean.repSourceDesc,
						chongFubean.repSourceDescSpare,
						"",
						chongFubean.repRingDesc,
						chongFubean.repRingCode,
						chongFubean.repStartDate,
						chongFubean.repInitialCreatedTime,
						chongFubean.repLastCreatedTime,
						chongFubean.repNextCreatedTime,
						chongFubean.webUrl,
						chongFubean.imgPath,
						userName, "", 1, 0, 0, "", 0, 0, "",
						0,chongFubean.parReamrk,
						DateUtil.formatDateTimeSs(new Date()));

				// Read right after the first insert; the second insert receives ID as an argument,
				// and rollbacks delete by it.
				ID = App.nfmId;
				// The second row is written only when the first insert reports success; it copies
				// display, alarm, ring and content fields but passes 0 for repType, empty strings
				// for the parameter and created-time fields, and ID as a link value.
				if (inserted)
					app.insertMessageSendData(Integer.parseInt(userId),
							friendsBean.fId, 0, chongFubean.repOpenState, 1,
							chongFubean.repIsAlarm, 0, 0,
							chongFubean.repDisplayTime,
							chongFubean.repBeforeTime,
							chongFubean.repSourceType, 0,
							chongFubean.aType, 0, 0, 0,
							0, "", chongFubean.repContent,
							DateUtil.formatDate(new Date()),
							chongFubean.repTime, chongFubean.repSourceDesc,
							chongFubean.repSourceDescSpare, "",
							chongFubean.repRingDesc, chongFubean.repRingCode,
							"", "", "", "", chongFubean.webUrl,
							chongFubean.imgPath, userName, "", 0, ID, 0, "", 0,
							0, "", 0,"",DateUtil.formatDateTimeSs(new Date()));
				// Runs whether or not the insert succeeded, so a tap always attempts to sync
				// whatever rows are pending locally.
				UpdateLoadData();

			}
		});

	}

	@Override
	protected void setListener() {
		// Only the back bar gets a click handler here; list taps are wired in item() once data
		// exists.
		top_ll_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity; any request still in flight is then cancelled by onDestroy.
		switch (v.getId()) {
		case R.id.top_ll_back:
			finish();
			break;
		}
	}

	/** 获取朋友列表数据 */
	private void FriendsQueryAsync(String path) {
		StringRequest request = new StringRequest(Request.Method.GET, path,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// An empty body is ignored without feedback, leaving the list as it was.
						if (!TextUtils.isEmpty(response)) {

							Gson gson = new Gson();

							FriendsBackBean friendsbean;
							try {
								// A malformed body is logged and dropped, with no toast, so the
								// user sees an unchanged list.
								friendsbean = gson.fromJson(
										response, FriendsBackBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								return;
							}

							// Only status 0 updates the list; any other status is ignored
							// silently.
							if (friendsbean.status == 0) {

								/** 先清除adapter里面的东西 然后在添加进去 */

								if (adapter == null) {
									beansList = friendsbean.tbUserFriendsApp;
									// An empty or missing friend array leaves adapter null, so a
									// later successful load still takes this first-load branch.
									if (beansList != null && beansList.size() > 0) {

										adapter = new FriendsSelectAdapter(
												context, beansList,
												R.layout.adapter_friendsselect);
										friends_lv.setAdapter(adapter);

										// The click handler is installed only after the adapter
										// exists, since it reads items through
										// friends_lv.getAdapter().
										item();
									} else {

										Toast.makeText(context, "没有好友，赶紧添加几个吧！",
												Toast.LENGTH_SHORT).show();

									}

								} else {
									// The list is emptied and refilled in place instead of
									// reassigned, and then the adapter is told to redraw.
									beansList.clear();
									beansList.addAll(friendsbean.tbUserFriendsApp);
									adapter.notifyDataSetChanged();
									item();
								}

							}

						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Any Volley failure, including timeout after the retry, ends in this
						// toast; the list is not reloaded.
						Toast.makeText(context, "获取好友列表失败，请稍后重试！",
								Toast.LENGTH_SHORT).show();
					}
				});
		// The "down" tag lets onDestroy cancel this request together with the upload request.
		request.setTag("down");
		// Volley's DefaultRetryPolicy: 10000 ms initial timeout, 1 retry, backoff 1.0, so the
		// retry waits 10000 + 10000*1.0 = 20000 ms before giving up.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		App.getHttpQueues().add(request);
	}
	
	
		// 上传本地的朋友消息数据
		private void UpdateLoadData() {

			// 每次计算之前先把上次的数据清除
			addList.clear();
			// The clears matter when a query below throws: the affected lists then stay empty
			// instead of holding rows from a previous tap.
			updateList.clear();
			deleteList.clear();

			JSONArray addJS = new JSONArray();
			JSONArray updateJS = new JSONArray();
			JSONArray deleteJS = new JSONArray();
			JSONObject obj = new JSONObject();

			try {

				// The three selectors -1, -2 and -3 fill the add, update and delete sets; a
				// failure in any query is only logged, and later queries are skipped.
				addList = app.queryAllLocalFriendsData(-1, 0);
				updateList = app.queryAllLocalFriendsData(-2, 0);
				deleteList = app.queryAllLocalFriendsData(-3, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Connectivity is checked again because the friend list may have loaded long before
			// the tap.
			NetUtil.NetWorkState state = NetUtil.getConnectState(context);
			if (state != NetUtil.NetWorkState.NONE) {
				// update data
				try {

					// Each local row becomes one JSONObject that maps local nfm* column names to
					// the server field names; org.json drops a key whose value is null, so missing
					// columns are simply absent.
					if (addList != null && addList.size() > 0) {
						// add 数据非空
						for (int i = 0; i < addList.size(); i++) {
							JSONObject json = new JSONObject();

							json.put("id", addList.get(i).get("nfmId"));
							json.put("uid", addList.get(i).get("nfmSendId"));
							json.put("cpId", addList.get(i).get("nfmGetId"));
							json.put("message", addList.get(i).get("nfmContent"));
							json.put("status", addList.get(i).get("nfmStatus"));
							json.put("cisAlarm",
									addList.get(i).get("nfmIsAlarm"));
							json.put("cdate", addList.get(i).get("nfmDate"));
							json.put("ctime", addList.get(i).get("nfmTime"));
							json.put("cbeforTime",
									addList.get(i).get("nfmBeforeTime"));
							json.put("CAlarmsound",
									addList.get(i).get("nfmRingCode"));
							json.put("CAlarmsoundDesc",
									addList.get(i).get("nfmRingDesc"));
							json.put("repType", addList.get(i).get("nfmType"));
							// The replace chain first strips newline-plus-quote pairs, then
							// remaining newlines, then all quotes; e.g. a\n"b" becomes ab" after
							// the first step and ab at the end. The row must have an nfmParameter
							// value, since replace is called on it directly.
							json.put(
									"repTypeParameter",
									addList.get(i).get("nfmParameter")
											.replace("\n\"", "").replace("\n", "")
											.replace("\"", "").toString());
							json.put("CPostpone",
									addList.get(i).get("nfmPostpone"));
							json.put("CTags", addList.get(i).get("nfmTags"));
							json.put("COpenstate",
									addList.get(i).get("nfmOpenState"));
							// CLightAppId and schIsImportant are always sent as the constant "0",
							// not taken from the row.
							json.put("CLightAppId", "0");
							json.put("CRecommendName",
									addList.get(i).get("nfmSendName"));
							json.put("repColorType",
									addList.get(i).get("nfmColorType"));
							json.put("repDisplayTime",
									addList.get(i).get("nfmDisplayTime"));
							json.put("endState",
									addList.get(i).get("nfmIsEnd"));
							json.put("schIsImportant", "0");
							json.put("calendaId",
									addList.get(i).get("nfmCalendarId"));
							json.put("atype", addList.get(i).get("nfmAType"));
							json.put("webUrl", addList.get(i).get("nfmWebURL"));
							json.put("imgPath",
									addList.get(i).get("nfmImagePath"));
							json.put("repInStable",
									addList.get(i).get("nfmInSTable"));
							json.put("downstate",
									addList.get(i).get("nfmDownState"));
							json.put("remark", addList.get(i).get("nfmRemark"));
							json.put("poststate",
									addList.get(i).get("nfmPostState"));
							json.put("repnextcreatedtime",
									addList.get(i).get("nfmNextCreatedTime"));
							json.put("replastcreatedtime",
									addList.get(i).get("nfmLastCreatedTime"));
							json.put("repstartdate",
									addList.get(i).get("nfmStartDate"));
							json.put("repinitialcreatedtime",
									addList.get(i).get("nfmInitialCreatedTime"));
							json.put("cType", addList.get(i).get("nfmSourceType"));
							json.put("cTypeDesc",
									addList.get(i).get("nfmSourceDesc"));

							json.put("cTypeSpare",
									addList.get(i).get("nfmSourceDescSpare"));

							json.put("pId",
									addList.get(i).get("nfmPId"));
							
							
							json.put("repstatetwo",
									addList.get(i).get("nfmSubState"));
							json.put("repdatetwo",
									addList.get(i).get("nfmSubDate"));
							json.put("repState",
									addList.get(i).get("nfmCState"));
							json.put("repCalendaState",
									addList.get(i).get("nfmSubEnd"));
							json.put("repCalendaTime",
									addList.get(i).get("nfmSubEndDate"));
							json.put("repIsPuase",
									addList.get(i).get("nfmIsPuase"));
							json.put("parReamrk",
									addList.get(i).get("parReamrk"));
							addJS.put(json);
						}
						// addData, updateData and deleData are each always put, as an empty array
						// when there is nothing to send, so the payload always has all three keys.
						obj.put("addData", addJS);
					} else {
						obj.put("addData", addJS); // 要为空
					}

					// Same field mapping as the add loop, applied to rows from the -2 query.
					if (updateList != null && updateList.size() > 0) {
						// update 数据非空

						for (int i = 0; i < updateList.size(); i++) {
							JSONObject json = new JSONObject();
							json.put("id", updateList.get(i).get("nfmId"));
							json.put("uid", updateList.get(i).get("nfmSendId"));
							json.put("cpId", updateList.get(i).get("nfmGetId"));
							json.put("message",
									updateList.get(i).get("nfmContent"));
							json.put("status",
									updateList.get(i).get("nfmStatus"));
							json.put("cisAlarm",
									updateList.get(i).get("nfmIsAlarm"));

							json.put("cdate", updateList.get(i).get("nfmDate"));
							json.put("ctime", updateList.get(i).get("nfmTime"));

							json.put("cbeforTime",
									updateList.get(i).get("nfmBeforeTime"));
							json.put("CAlarmsound",
									updateList.get(i).get("nfmRingCode"));
							json.put("CAlarmsoundDesc",
									updateList.get(i).get("nfmRingDesc"));
							json.put("repType",
									updateList.get(i).get("nfmType"));
							json.put(
									"repTypeParameter",
									updateList.get(i).get("nfmParameter")
											.replace("\n\"", "").replace("\n", "")
											.replace("\"", "").toString());
							json.put("CPostpone",
									updateList.get(i).get("nfmPostpone"));
							json.put("CTags", updateList.get(i).get("nfmTags"));

							json.put("COpenstate",
									updateList.get(i).get("nfmOpenState"));
							json.put("CLightAppId", "0");
							json.put("CRecommendName",
									updateList.get(i).get("nfmSendName"));
							json.put("repColorType",
									updateList.get(i).get("nfmColorType"));
							json.put("repDisplayTime",
									updateList.get(i).get("nfmDisplayTime"));
							json.put("endState",
									updateList.get(i).get("nfmIsEnd"));
							json.put("schIsImportant", "0");
							json.put("calendaId",
									updateList.get(i).get("nfmCalendarId"));
							json.put("atype", updateList.get(i).get("nfmAType"));
							json.put("webUrl", updateList.get(i).get("nfmWebURL"));
							json.put("imgPath",
									updateList.get(i).get("nfmImagePath"));

							json.put("repInStable",
									updateList.get(i).get("nfmInSTable"));
							json.put("downstate",
									updateList.get(i).get("nfmDownState"));
							json.put("remark",
									updateList.get(i).get("nfmRemark"));
							json.put("poststate",
									updateList.get(i).get("nfmPostState"));
							json.put("repnextcreatedtime",
									updateList.get(i).get("nfmNextCreatedTime"));
							json.put("replastcreatedtime",
									updateList.get(i).get("nfmLastCreatedTime"));
							json.put("repstartdate",
									updateList.get(i).get("nfmStartDate"));
							json.put("repinitialcreatedtime",
									updateList.get(i).get("nfmInitialCreatedTime"));
							json.put("cType", updateList.get(i).get("nfmSourceType"));
							json.put("cTypeDesc",
									updateList.get(i).get("nfmSourceDesc"));

							json.put("cTypeSpare",
									updateList.get(i).get("nfmSourceDescSpare"));

							json.put("pId",
									updateList.get(i).get("nfmPId"));
							
							
							json.put("repstatetwo",
									updateList.get(i).get("nfmSubState"));
							json.put("repdatetwo",
									updateList.get(i).get("nfmSubDate"));
							json.put("repState",
									updateList.get(i).get("nfmCState"));
							json.put("repCalendaState",
									updateList.get(i).get("nfmSubEnd"));
							json.put("repCalendaTime",
									updateList.get(i).get("nfmSubEndDate"));
							json.put("repIsPuase",
									updateList.get(i).get("nfmIsPuase"));
							json.put("parReamrk",
									updateList.get(i).get("parReamrk"));

							updateJS.put(json);
						}
						obj.put("updateData", updateJS);
					} else {
						obj.put("updateData", updateJS); // 要为空
					}

					// Same field mapping again for rows from the -3 query.
					if (deleteList != null && deleteList.size() > 0) {
						// delete数据非空

						for (int i = 0; i < deleteList.size(); i++) {
							JSONObject json = new JSONObject();
							json.put("id", deleteList.get(i).get("nfmId"));
							json.put("uid", deleteList.get(i).get("nfmSendId"));
							json.put("cpId", deleteList.get(i).get("nfmGetId"));
							json.put("message", deleteList.get(i).get("nfmContent"));
							json.put("status", deleteList.get(i).get("nfmStatus"));
							json.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));

							json.put("cdate", deleteList.get(i).get("nfmDate"));
							json.put("ctime", deleteList.get(i).get("nfmTime"));

							json.put("cbeforTime",
									deleteList.get(i).get("nfmBeforeTime"));
							json.put("CAlarmsound",
									deleteList.get(i).get("nfmRingCode"));
							json.put("CAlarmsoundDesc",
									deleteList.get(i).get("nfmRingDesc"));
							json.put("repType", deleteList.get(i).get("nfmType"));
							json.put(
									"repTypeParameter",
									deleteList.get(i).get("nfmParameter")
											.replace("\n\"", "").replace("\n", "")
											.replace("\"", "").toString());
							json.put("CPostpone",
									deleteList.get(i).get("nfmPostpone"));
							json.put("CTags", deleteList.get(i).get("nfmTags"));

							json.put("COpenstate",
									deleteList.get(i).get("nfmOpenState"));
							json.put("CLightAppId", "0");
							json.put("CRecommendName",
									deleteList.get(i).get("nfmSendName"));
							json.put("repColorType",
									deleteList.get(i).get("nfmColorType"));
							json.put("repDisplayTime",
									deleteList.get(i).get("nfmDisplayTime"));
							json.put("endState", deleteList.get(i).get("nfmIsEnd"));
							json.put("schIsImportant", "0");
							json.put("calendaId",
									deleteList.get(i).get("nfmCalendarId"));
							json.put("atype", deleteList.get(i).get("nfmAType"));
							json.put("webUrl", deleteList.get(i).get("nfmWebURL"));
							json.put("imgPath",
									deleteList.get(i).get("nfmImagePath"));

							json.put("repInStable",
									deleteList.get(i).get("nfmInSTable"));
							json.put("downstate",
									deleteList.get(i).get("nfmDownState"));
							json.put("remark", deleteList.get(i).get("nfmRemark"));
							json.put("poststate",
									deleteList.get(i).get("nfmPostState"));
							json.put("repnextcreatedtime",
									deleteList.get(i).get("nfmNextCreatedTime"));
							json.put("replastcreatedtime",
									deleteList.get(i).get("nfmLastCreatedTime"));
							json.put("repstartdate",
									deleteList.get(i).get("nfmStartDate"));
							json.put("repinitialcreatedtime",
									deleteList.get(i).get("nfmInitialCreatedTime"));
							json.put("cType", deleteList.get(i).get("nfmSourceType"));
							json.put("cTypeDesc",
									deleteList.get(i).get("nfmSourceDesc"));

							json.put("cTypeSpare",
									deleteList.get(i).get("nfmSourceDescSpare"));

							
							json.put("pId",
									deleteList.get(i).get("nfmPId"));
							
							json.put("repstatetwo",
									deleteList.get(i).get("nfmSubState"));
							json.put("repdatetwo",
									deleteList.get(i).get("nfmSubDate"));
							json.put("repState",
									deleteList.get(i).get("nfmCState"));
							json.put("repCalendaState",
									deleteList.get(i).get("nfmSubEnd"));
							json.put("repCalendaTime",
									deleteList.get(i).get("nfmSubEndDate"));
							json.put("repIsPuase",
									deleteList.get(i).get("nfmIsPuase"));
							json.put("parReamrk",
									deleteList.get(i).get("parReamrk"));

							deleteJS.put(json);
						}
						// The delete set is sent under the key deleData; changing the spelling
						// changes the payload the server receives.
						obj.put("deleData", deleteJS);
					} else {
						obj.put("deleData", deleteJS); // 要为空
					}
					// Assigns the field; the loop-local JSONObject named json is out of scope
					// here.
					json = obj.toString();
					// Network failures and all reply handling happen in UpdateLoadAsync; a
					// JSONException thrown above skips both the post and any rollback.
					UpdateLoadAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/"
							+ "postCalenda_synFrendUp.do", json);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// 网络不可用 转发 要将本地的那条删除掉
				app.deleteNewFriendLocalData(ID);
				// When offline after the tap, both the main and child rows for ID are removed so
				// the failed forward does not stay pending locally.
				app.deleteNewFriendsChildData(ID);
				alertFailDialog();
			}

		}

		// 处理update数据
		private void UpdateLoadAsync(String path, final String json) {

			// The progress indicator is dismissed first in both the success and error callbacks,
			// so every outcome closes it.
			final ProgressUtil proUtil = new ProgressUtil();
			proUtil.ShowProgress(context, true, true, "正在发送...");

			StringRequest mStringRequest = new StringRequest(Request.Method.POST, path,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							proUtil.dismiss();

							if (!TextUtils.isEmpty(response)) {

								Gson gson = new Gson();

								try {
									UpdateNewFriendMessageBackBean bean = gson
											.fromJson(response,
													UpdateNewFriendMessageBackBean.class);
									// Status 0 means the server handled the batch; any other
									// status rolls back the rows keyed by ID instead.
									if (bean.status == 0) {
										// ---------更新成功
										List<UpdateNewFriendMessageBean> list = bean.list;
										if (list != null && list.size() > 0) {

											for (int j = 0; j < list.size(); j++) {

												// state 0 marks a row the server accepted; otherwise
												// the row is still renamed to the server id and
												// calendar id, but the row's dataState is stored as
												// the last argument in place of 0.
												if (list.get(j).state == 0) {

													// dataState 1 falls through into case 2, so added
													// and modified rows both get their old local id
													// replaced by the server id, their calendar id set
													// from calendId, and 0 stored as the last value.
													switch (list.get(j).dataState) {
													case 1:
														// 添加成功
													case 2:
														// 修改成功了
														// 更新状态 包括子表 跟新nfmId
														// nfmCalendarId

														app.updateNewFriendsData(
																list.get(j).oldId,
																list.get(j).id,
																Integer.parseInt(list
																		.get(j).calendId),
																0);
														// The child table is renamed too, keeping it keyed
														// to the same id as its main row.
														app.updateNewFriendsChildData(
																list.get(j).oldId,
																list.get(j).id,
																Integer.parseInt(list
																		.get(j).calendId));

														break;
													// For a confirmed delete, the main and child rows
													// are removed by the server id.
													case 3:
														// 删除了 直接删除 和子表一起
														app.deleteNewFriendsData(list
																.get(j).id);
														app.deleteNewFriendsChildData(list
																.get(j).id);
														break;

													// Any other dataState leaves the local row
													// untouched.
													default:
														break;
													}

												} else {
													// 后台处理失败
													// 更新状态 包括子表 跟新nfmId
													// nfmCalendarId
													app.updateNewFriendsData(
															list.get(j).oldId,
															list.get(j).id,
															Integer.parseInt(list
																	.get(j).calendId),
															list.get(j).dataState);
													app.updateNewFriendsChildData(
															list.get(j).oldId,
															list.get(j).id,
															Integer.parseInt(list
																	.get(j).calendId));
												}

											}
										}
										// Shown after the loop even when the list is empty or
										// null, so a status-0 reply always counts as success.
										alertDialog();
									} else {
										// --------更新失败
										app.deleteNewFriendLocalData(ID);
										// Rollback removes only the rows keyed by ID, not other
										// pending rows sent in the same batch.
										app.deleteNewFriendsChildData(ID);
										alertFailDialog();
									}
								} catch (JsonSyntaxException e) {
									// Only JsonSyntaxException is caught here; a non-numeric
									// calendId makes Integer.parseInt throw NumberFormatException,
									// which escapes this block.
									e.printStackTrace();
									app.deleteNewFriendLocalData(ID);
									app.deleteNewFriendsChildData(ID);
									alertFailDialog();
								}

							} else {
								// An empty body is treated the same as a failure status.
								app.deleteNewFriendLocalData(ID);
								app.deleteNewFriendsChildData(ID);
								alertFailDialog();
							}

						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// Network errors, including timeout after the single retry, roll back
							// the forward rows like a failure status.
							proUtil.dismiss();
							app.deleteNewFriendLocalData(ID);
							app.deleteNewFriendsChildData(ID);
							alertFailDialog();
						}
					}) {

				// The whole JSON payload travels as one form field named data in the POST body.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {

					Map<String, String> localHashMap = new HashMap<String, String>();
					localHashMap.put("data", json);
					return localHashMap;

				}

			};

			// The "down" tag lets onDestroy cancel this upload together with the friend-list
			// request.
			mStringRequest.setTag("down");
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
					10000, 1, 1.0f));
			App.getHttpQueues().add(mStringRequest);
		}

		/** 转发成功提示框 */
		private void alertDialog() {
			// The dialog's default content is replaced below with the dialog_alert_ok layout,
			// which supplies the button and message views.
			final AlertDialog builder = new AlertDialog.Builder(context)
					.create();
			// show() is called before the window is customized, because the window content is set
			// here after the dialog has been shown.
			builder.show();
			Window window = builder.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// Alpha 0.92 makes the dialog window slightly translucent.
			params.alpha = 0.92f;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.dialog_alert_ok);
			final TextView delete_ok = (TextView) window
					.findViewById(R.id.delete_ok);
			TextView showText = (TextView) window
					.findViewById(R.id.showMessage);

			showText.setText("转发成功！");
			delete_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirming success closes the dialog and finishes the activity, returning to
					// the previous screen.
					builder.cancel();
					finish();
				}
			});
		}
		
		//失败

		private void alertFailDialog() {
			final AlertDialog builder = new AlertDialog.Builder(context)
					.create();
			builder.show();
			Window window = builder.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.alpha = 0.92f;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.dialog_alert_ok);
			final TextView delete_ok = (TextView) window
					.findViewById(R.id.delete_ok);
			TextView showText = (TextView) window
					.findViewById(R.id.showMessage);

			// Same layout as the success dialog, with only the message text different.
			showText.setText("转发失败！");
			delete_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike the success dialog, this only closes the dialog, leaving the friend
					// list open so the user can tap again.
					builder.cancel();
					
				}
			});
		}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both tagged requests so their callbacks do not run and show toasts or dialogs
		// after the activity is gone.
		App.getHttpQueues().cancelAll("down");
	}

}
