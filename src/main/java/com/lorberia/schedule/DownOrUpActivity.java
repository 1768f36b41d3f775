/*
 * Runs a one-shot sync screen that exchanges tags, plan entries and repeat plans between the local
 * database reached through DBContextApplication and a web service, then closes itself. onCreate
 * loads the user id and three per-table "last sync" timestamps from private storage, picks an up
 * or down arrow animation from the "type" extra, and starts one of two task chains chosen by the
 * "isFrom" and "type" extras. The download chain runs tags, then plan entries, then repeat plans,
 * and ends by either opening MainActivity or regenerating repeat notices. The upload chain runs
 * tags up, then repeat plans up, then uploads pending notice rows one at a time with a progress
 * counter. Each task starts the next from its own onPostExecute, so they run strictly one after
 * another and share the activity's fields.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.UploadUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with no user controls: it only shows an arrow animation and a counter, and all its work
 * happens in the chained AsyncTasks below. It stores values through getPrivateXml and
 * setPrivateXml by store name and key.
 */
public class DownOrUpActivity extends BaseActivity {
	/**
	 * Sent as "uid" in every download request. It starts as "0" and is replaced in onCreate by the
	 * stored value, which may itself be "0" when nothing is stored.
	 */
	private String userid = "0";
	/**
	 * The three befor* fields hold "yyyy-MM-dd HH:mm:ss"-style strings and are sent as "beforTime"
	 * in the matching download request. A download task writes a new value to storage only when it
	 * changed something locally, and never to these fields, so the new value takes effect on the
	 * next visit to this screen.
	 */
	private String beforTimeTag;// 标签
	private String beforTimeTable;// 普通计划表
	private String beforTimeRepeat;// 重复计划表
	private ProgressBar downorup_pb;
	private TextView downorup_tv;
	/**
	 * "0" means download everything and then open MainActivity. "1" means the "type" extra decides
	 * between the upload chain and the download chain, and after a download the screen refreshes
	 * repeat data instead of navigating. Any other value, null included, starts no task.
	 */
	private String isFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downorupactivity);
		// "0" is the fallback when no value is stored. Here it is only sent on to the server as
		// the user id.
		userid = getPrivateXml("userinfoxml", "userid", "0");
		beforTimeTag = getPrivateXml("befortimexml", "beforTimeTag", "0");
		beforTimeTable = getPrivateXml("befortimexml", "beforTimeTable", "0");
		beforTimeRepeat = getPrivateXml("befortimexml", "beforTimeRepeat", "0");
		// A "0" timestamp means none was ever stored. It is replaced by the earliest date-time and
		// persisted, so the first request carries a real date-time string instead of "0". The same
		// rule applies to all three tables.
		if ("0".equals(beforTimeTag)) {
			beforTimeTag = "1970-01-01 00:00:01";
			setPrivateXml("befortimexml", "beforTimeTag", beforTimeTag);
		}
		if ("0".equals(beforTimeTable)) {
			beforTimeTable = "1970-01-01 00:00:01";
			setPrivateXml("befortimexml", "beforTimeTable", beforTimeTable);
		}
		if ("0".equals(beforTimeRepeat)) {
			beforTimeRepeat = "1970-01-01 00:00:01";
			setPrivateXml("befortimexml", "beforTimeRepeat", beforTimeRepeat);
		}
		// Read before any task starts because UserRepeatAsyncTask.onPostExecute branches on it at
		// the end of the download chain.
		isFrom = getIntent().getStringExtra("isFrom");
		String type = getIntent().getStringExtra("type");
		// Must run before the progress bar is touched on the next lines, otherwise downorup_pb is
		// still null.
		init();
		// "1" shows the upward arrow for upload. Any other value, including a missing extra, shows
		// the downward arrow.
		if ("1".equals(type)) {
			downorup_pb.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.loading_arrowtop));
		} else {
			downorup_pb.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.loading_arrowdown));
		}
		// Routing trace: isFrom "0" always downloads whatever the type. isFrom "1" with type "1"
		// uploads. isFrom "1" with any other type downloads.
		if ("0".equals(isFrom)) {
			new UserTagAsyncTask().execute();
		} else if ("1".equals(isFrom)) {
			if ("1".equals(type)) {
				new UserTagAsyncTaskUp().execute();
			} else {
				new UserTagAsyncTask().execute();
			}
		}
	}

	/**
	 * Binds the two views that the tasks update: the progress bar's drawable and the "S i/n"
	 * upload counter.
	 */
	private void init() {
		downorup_pb = (ProgressBar) findViewById(R.id.downorup_pb);
		downorup_tv = (TextView) findViewById(R.id.downorup_tv);
	}

	/**
	 * Stores the status bar height as a string under store "StatusBar", key "stateHeght". It is
	 * called from the tag download's onPostExecute, on the UI thread, once the window exists.
	 */
	private void writeStatusBar() {
		Rect frame = new Rect();
		// The visible display frame excludes the status bar, so its top edge equals the status bar
		// height in pixels. For example, a frame top of 72 stores "72".
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int state_heght = frame.top;// 状态栏高度
		setPrivateXml("StatusBar", "stateHeght", state_heght + "");
	}

	/***
	 * 上传
	 */
	private void UploadMethod() {
		// Collects the notice rows pending upload and hands them to UploadAsyncTask. It runs at
		// the very end of the upload chain, after tags and repeat plans have been pushed.
		DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
		List<Map<String, String>> mList = dbContextApplication.synLocalNoticeUp();
		// Shows "S 0/n" before any row is sent. UploadAsyncTask then advances the first number as
		// rows succeed, for example "S 0/5" becomes "S 1/5" after the first successful response.
		downorup_tv.setText("S 0/" + mList.size());
		new UploadAsyncTask().execute(mList);
	}

	/**
	 * 刷新定制重复计划
	 */
	private void refreshCode() {
		// Writes the flag "1" into store "Refresh" under key "RefreshCode". It is set only after a
		// download started with isFrom other than "0", just before repeat notices are rebuilt.
		setPrivateXml("Refresh", "RefreshCode", "1");
	}

	/**
	 * 标签
	 * 
	 */
	class UserTagAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Downloads tags changed since beforTimeTag and merges them into the local tag table by
		 * id. New ids are inserted, known ids are updated only when the server copy is newer, and
		 * ids listed in "delData" are deleted.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Declared outside the try so the finally block can log the response even when the
			// request or parsing fails.
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("beforTime", beforTimeTag);
				// The service takes a single argument: one JSON string holding the credential,
				// user id and start time.
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_syTags, "synTags", paramList,
						DownOrUpActivity.this);
				// Reduces the raw service response to JSON text. Null or "{}" is treated as no
				// data, and then nothing local changes.
				result = JsonFormater.divisionStr(strResult);
				// Records whether any local row was inserted, updated or deleted. Only then is the
				// next sync start time advanced.
				boolean b = false;
				if (result != null && !"{}".equals(result)) {
					try {
						JSONObject jsonResult = new JSONObject(result);
						// Only a top-level state of 1 is acted on. Any other state leaves the
						// tables and the stored timestamp untouched.
						if (jsonResult.getInt("state") == 1) {
							JSONArray jsonArray = jsonResult
									.getJSONArray("data");
							int i = 0;
							for (i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Map<String, String> localMap = DBContextApplication
										.getDBcApplication()
										.synLocalTagForID(
												object.getString("id"));
								// An unknown id is inserted directly from the server object
								// without any timestamp check.
								if (localMap == null) {
									DBContextApplication.getDBcApplication()
											.synAddLocalTags(object);
									b = true;
								} else {
									// When both timestamps are present they are compared as
									// milliseconds. For example, server "2020-05-02 10:00:00"
									// against local "2020-05-01 10:00:00" gives l greater than l1,
									// so the row is overwritten; equal or older server times leave
									// it alone.
									if(!"".equals(object.getString("tagLastUpdateTime")) && !"".equals(localMap.get("tagLastUpdateTime"))){
										long l=DateUtil.parseDateTimeSs(object.getString(
												"tagLastUpdateTime")).getTime();
										long l1=DateUtil.parseDateTimeSs(localMap.get("tagLastUpdateTime")).getTime();
										if (l > l1) {
											//当网络 更新时间大于本地当前更新时间时 才进行更新
											Map<String, String> upMap = new HashMap<String, String>();
											upMap.put("id", object.getString("id"));
											upMap.put("isDefault", object.getString("isDefault"));
											upMap.put("isNeedUid", object.getString("isNeedUid"));
											upMap.put("orderValue", object.getString("orderValue"));
											upMap.put("permissionsType", object.getString("permissionsType"));
											upMap.put("queryType", object.getString("queryType"));
											upMap.put("tagId", object.getString("tagId"));
											upMap.put("tagName", object.getString("tagName"));
											upMap.put("tagPermissions", object.getString("tagPermissions"));
											upMap.put("userId", object.getString("userId"));
											upMap.put("tagLastUpdateTime",object.getString("tagLastUpdateTime"));
											// Marks the row as having no pending local change
											// after taking the server's values.
											upMap.put("locateUpdateState", "0");
											DBContextApplication.getDBcApplication().updateLocalTags(upMap, " where id="+ object.getString("id"));
											b = true;
										}
									}else if(!localMap.get("tagLastUpdateTime").equals(
											object.getString(
													"tagLastUpdateTime")) && "".equals(localMap.get("tagLastUpdateTime"))){
										Map<String, String> upMap = new HashMap<String, String>();
										upMap.put("id", object.getString("id"));
										upMap.put("isDefault", object.getString("isDefault"));
										upMap.put("isNeedUid", object.getString("isNeedUid"));
										upMap.put("orderValue", object.getString("orderValue"));
										upMap.put("permissionsType", object.getString("permissionsType"));
										upMap.put("queryType", object.getString("queryType"));
										upMap.put("tagId", object.getString("tagId"));
										upMap.put("tagName", object.getString("tagName"));
										upMap.put("tagPermissions", object.getString("tagPermissions"));
										upMap.put("userId", object.getString("userId"));
										upMap.put("tagLastUpdateTime",object.getString("tagLastUpdateTime"));
										upMap.put("locateUpdateState", "0");
										DBContextApplication.getDBcApplication().updateLocalTags(upMap, " where id="+ object.getString("id"));
										b = true;
									}
								}
							}
							// Holds ids removed on the server. getJSONArray throws when "delData"
							// is missing, and the catch below then also skips the timestamp write
							// even if rows were already changed.
							JSONArray array = jsonResult
									.getJSONArray("delData");
							if (array.length() > 0) {
								// 删除
								b = true;
								for (i = 0; i < array.length(); i++) {
									DBContextApplication.getDBcApplication()
											.deleteTagTable(array.getString(i));
								}
							}
							// The stored start time is the device's current clock, not a time
							// supplied by the server.
							if (b) {
								// 有变更时记录本次同步时间 作为下次请求起点
								setPrivateXml("befortimexml", "beforTimeTag",
										DateUtil.formatDateTimeSs(new Date()));
							}
						}
					} catch (JSONException e) {
						// Parse failures end the merge at the failing item. Rows written before it
						// stay written.
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				// Network and other failures are only logged, and the chain still continues
				// because onPostExecute runs regardless.
				e.printStackTrace();
			} finally {
				SystemOut.println("result " + result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread before the next download starts.
			writeStatusBar();
			// 下行计划表
			new UserDataAsyncTask().execute();
		}
	}

	/**
	 * 标签up
	 * 
	 */
	class UserTagAsyncTaskUp extends AsyncTask<Void, Void, Void> {

		/**
		 * Sends every locally pending tag to the server and applies the per-row verdicts it
		 * returns. The local array is embedded as a JSON string here, whereas the repeat upload
		 * embeds the array itself.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONArray localArray = DBContextApplication
						.getDBcApplication().synLocalTagUp();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("data", localArray.toString());
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo, "syn_Tags", paramList,
						DownOrUpActivity.this);
				result = JsonFormater.divisionStr(strResult);
				if (result != null && !"{}".equals(result)) {
					try {
						JSONObject jsonResult = new JSONObject(result);
						if (jsonResult.getInt("state") == 1) {
							JSONArray jsonArray = jsonResult
									.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object2 = jsonArray.getJSONObject(i);
								// Each returned item has its own state, and only items with state
								// 1 are applied. The item's "locateUpdateState" selects the
								// action: 1 is a new row, 2 is an accepted edit, and 3 means
								// delete.
								if (object2.getInt("state") == 1) {
									// For a new row the server returns its own id as "sid". The
									// local tag id is replaced by sid, and notices whose tags
									// field is "{oldId}" are relinked to "{sid}". For example,
									// local id 7 with sid 120 turns tags "{7}" into "{120}".
									if (object2.getInt("locateUpdateState") == 1) {
										// 更新sid
										Map<String, String> upMap = new HashMap<String, String>();
										upMap.put("id", object2.getString("sid"));
										upMap.put("locateUpdateState", "0");
										boolean isUp = DBContextApplication
												.getDBcApplication()
												.updateLocalTags(
														upMap,
														" where id="
																+ object2.getString("id"));
										// Notices are relinked only if the tag row was updated, so
										// they never point at a tag id that does not exist
										// locally.
										if (isUp) {
											// 更新成功的情况下更新
											Map<String, String> map = new HashMap<String, String>();
											map.put("tags",
													"{" + object2.getString("sid")
															+ "}");
											DBContextApplication
													.getDBcApplication()
													.updateLocalNoticeData(
															map,
															"where tags={"
																	+ object2.getString("id")
																	+ "}");
										}
									} else if (object2
											.getInt("locateUpdateState") == 2) {
										// 更新本地修改状态
										Map<String, String> upMap = new HashMap<String, String>();
										// The server accepted the edit, so only the pending-change
										// flag is cleared and the id stays the same.
										upMap.put("locateUpdateState", "0");
										DBContextApplication
												.getDBcApplication()
												.updateLocalTags(
														upMap,
														" where id="
																+ object2.getString("id"));
									}  else if (object2
											.getInt("locateUpdateState") == 3) {
										// 删除本地内容
										DBContextApplication
												.getDBcApplication()
												.deleteTagTable(
														object2.getString("id"));
									} 
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SystemOut.println("result " + result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The upload chain never downloads. It goes on to repeat plans and then the notice
			// upload.
			new UserRepeatAsyncTaskUp().execute();
		}
	}

	/***
	 * 计划表
	 * 
	 **/
	class UserDataAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Downloads plan entries changed since beforTimeTable. Each item in "pageData" carries its
		 * row in "currentData". Repeat-plan instances are matched by tpId and original date, and
		 * plain entries by orderId.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("beforTime", beforTimeTable);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_syTags, "synCalendars",
						paramList, DownOrUpActivity.this);
				result = JsonFormater.divisionStr(strResult);
				boolean b = false;
				if (result != null && !"{}".equals(result)) {
					// Unlike the other download tasks there is no inner JSONException catch here,
					// so parse errors fall through to the outer catch, which logs only the
					// message.
					JSONObject jsonResult = new JSONObject(result);
					if (jsonResult.getInt("state") == 1) {
						JSONArray jsonArray = jsonResult.getJSONArray("pageData");
						int i = 0;
						for (i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							JSONObject object3 = object
									.getJSONObject("currentData");
							// A tpId greater than 0 means the entry was generated from a repeat
							// plan. Zero or negative values are treated as plain entries keyed by
							// orderId.
							int tpId = object3.getInt("tpId");// 大于0=重复计划
							if (tpId > 0) {
								// 按重复计划id和原始日期查找本地记录，存在则更新，否则插入
								Map<String, String> localMap2 = DBContextApplication
										.getDBcApplication()
										.synLocalNoticeForTpIDandDate(
												tpId,
												object3.getString("noticeOriginalDate"));
								// A matching repeat instance is always overwritten with the server
								// copy. No update-time comparison happens on this branch, unlike
								// the plain-entry branch.
								if (localMap2 == null) {
									DBContextApplication.getDBcApplication()
											.synAddLocalNoticeData(object3);
									b = true;
								} else {
									Map<String, String> upMap = new HashMap<String, String>();
									upMap.put("orderId", object3.getString("orderId"));
									upMap.put("alarmClockTime", object3.getString("alarmClockTime"));
									// The server sends the sound name without an extension, and
									// the local row stores it with ".ogg" appended. The same
									// suffix is added in every plan-entry and repeat-plan update
									// map.
									upMap.put("alarmSound", object3.getString("alarmSound") + ".ogg");
									upMap.put("alarmSoundDesc",object3.getString("alarmSoundDesc"));
									upMap.put("beforTime", object3.getString("beforTime"));
									upMap.put("calendarDetailLastUpdateTime", object3.getString("calendarDetailLastUpdateTime"));
									upMap.put("cdD_value", object3.getString("cdD_value"));
									upMap.put("cdLastDate", object3.getString("cdLastDate"));
									upMap.put("colorType", object3.getString("colorType"));
									upMap.put("createTime", object3.getString("createTime"));
									upMap.put("displayAlarm", object3.getString("displayAlarm"));
									upMap.put("displayDate", object3.getString("displayDate"));
									upMap.put("fromUserImg", object3.getString("fromUserImg"));
									upMap.put("fromUserNickName", object3.getString("fromUserNickName"));
									upMap.put("imageName", object3.getString("imageName"));
									upMap.put("isNeedPush", object3.getString("isNeedPush"));
									upMap.put("noticeContent", object3.getString("noticeContent"));
									upMap.put("noticeDate", object3.getString("noticeDate"));
									upMap.put("postpone", object3.getString("postpone"));
									upMap.put("readTimes", object3.getString("readTimes"));
									upMap.put("senduid", object3.getString("senduid"));
									upMap.put("tags", object3.getString("tags"));
									upMap.put("totalGrade", object3.getString("totalGrade"));
									upMap.put("tType", object3.getString("tType"));
									upMap.put("tpId", object3.getString("tpId"));
									upMap.put("orderVauue", object3.getString("orderVauue"));
									upMap.put("source", object3.getString("source"));
									upMap.put("noticeIsStarred", object3.getString("noticeIsStarred"));
									upMap.put("teamNoticeReadState",object3.getString("teamNoticeReadState"));
									upMap.put("teamNoticeLocateSign",object3.getString("teamNoticeLocateSign"));
									upMap.put("noticeOriginalDate",object3.getString("noticeOriginalDate"));
									upMap.put("d_postponeCount",object3.getString("d_postponeCount"));
									upMap.put("d_endDate", object3.getString("d_endDate"));
									upMap.put("noticeIsStarred",object3.getString("noticeIsStarred"));
									upMap.put("locateUpdateState", "0");// 0没有1有
									// The match condition uses both tpId and the quoted original
									// date, because one repeat plan has many instances that differ
									// only by date.
									DBContextApplication.getDBcApplication()
											.updateLocalNoticeData(
													upMap,
													" where tpId=" + upMap.get("tpId")+ " and noticeOriginalDate=\'"+ upMap.get("noticeOriginalDate")+ "\'");
									b = true;
								}
							} else {
								// Plain entries are looked up by orderId and follow the same
								// timestamp rule as tags: insert if missing, overwrite if the
								// server time is later, or overwrite if the local time is empty
								// and the server time is not.
								Map<String, String> localMap = DBContextApplication
										.getDBcApplication()
										.synLocalNoticeForID(
												" orderId="
														+ object3.getString("orderId"));
								if (localMap == null) {
									DBContextApplication.getDBcApplication()
											.synAddLocalNoticeData(object3);
									b = true;
								} else {
									//如果后台更新了更新时间的话，再判断时间是否大于本地时间 是 进行更新
									if(!"".equals(object3.getString("calendarDetailLastUpdateTime")) && !"".equals(localMap.get("calendarDetailLastUpdateTime"))){
										long l=DateUtil.parseDateTimeSs(object3.getString("calendarDetailLastUpdateTime")).getTime();
										long l1=DateUtil.parseDateTimeSs(localMap.get("calendarDetailLastUpdateTime")).getTime();
										if(l>l1){
											Map<String, String> upMap = new HashMap<String, String>();
											upMap.put("orderId",object3.getString("orderId"));
											upMap.put("alarmClockTime",object3.getString("alarmClockTime"));
											upMap.put("alarmSound",object3.getString("alarmSound") + ".ogg");
											upMap.put("alarmSoundDesc",object3.getString("alarmSoundDesc"));
											upMap.put("beforTime", object3.getString("beforTime"));
											upMap.put("calendarDetailLastUpdateTime",object3.getString("calendarDetailLastUpdateTime"));
											upMap.put("cdD_value", object3.getString("cdD_value"));
											upMap.put("cdLastDate",object3.getString("cdLastDate"));
											upMap.put("colorType",object3.getString("colorType"));
											upMap.put("createTime",object3.getString("createTime"));
											upMap.put("displayAlarm",object3.getString("displayAlarm"));
											upMap.put("displayDate",object3.getString("displayDate"));
											upMap.put("fromUserImg",object3.getString("fromUserImg"));
											upMap.put("fromUserNickName",object3.getString("fromUserNickName"));
											upMap.put("imageName",object3.getString("imageName"));
											upMap.put("isNeedPush",object3.getString("isNeedPush"));
											upMap.put("noticeContent",object3.getString("noticeContent"));
											upMap.put("noticeDate", object3.getString("noticeDate"));
											upMap.put("postpone", object3.getString("postpone"));
											upMap.put("readTimes",object3.getString("readTimes"));
											upMap.put("senduid", object3.getString("senduid"));
											upMap.put("tags", object3.getString("tags"));
											upMap.put("totalGrade",object3.getString("totalGrade"));
											upMap.put("tType", object3.getString("tType"));
											upMap.put("tpId", object3.getString("tpId"));
											upMap.put("orderVauue",object3.getString("orderVauue"));
											upMap.put("source",object3.getString("source"));
											upMap.put("noticeIsStarred",object3.getString("noticeIsStarred"));
											upMap.put("teamNoticeReadState",object3.getString("teamNoticeReadState"));
											upMap.put("teamNoticeLocateSign",object3.getString("teamNoticeLocateSign"));
											upMap.put("noticeOriginalDate",object3.getString("noticeOriginalDate"));
											upMap.put("d_postponeCount",object3.getString("d_postponeCount"));
											upMap.put("d_endDate",object3.getString("d_endDate"));
											upMap.put("noticeIsStarred",object3.getString("noticeIsStarred"));
											upMap.put("locateUpdateState","0");// 0没有1有
											DBContextApplication.getDBcApplication().updateLocalNoticeData(upMap," where orderId="+ upMap.get("orderId"));
											b = true;
										}
									}else if(!localMap.get("calendarDetailLastUpdateTime").equals(object3.getString("calendarDetailLastUpdateTime")) && "".equals(localMap.get("calendarDetailLastUpdateTime"))){
										Map<String, String> upMap = new HashMap<String, String>();
										upMap.put("orderId",object3.getString("orderId"));
										upMap.put("alarmClockTime",object3.getString("alarmClockTime"));
										upMap.put("alarmSound",object3.getString("alarmSound") + ".ogg");
										upMap.put("alarmSoundDesc",object3.getString("alarmSoundDesc"));
										upMap.put("beforTime", object3.getString("beforTime"));
										upMap.put("calendarDetailLastUpdateTime",object3.getString("calendarDetailLastUpdateTime"));
										upMap.put("cdD_value", object3.getString("cdD_value"));
										upMap.put("cdLastDate",object3.getString("cdLastDate"));
										upMap.put("colorType",object3.getString("colorType"));
										upMap.put("createTime",object3.getString("createTime"));
										upMap.put("displayAlarm",object3.getString("displayAlarm"));
										upMap.put("displayDate",object3.getString("displayDate"));
										upMap.put("fromUserImg",object3.getString("fromUserImg"));
										upMap.put("fromUserNickName",object3.getString("fromUserNickName"));
										upMap.put("imageName",object3.getString("imageName"));
										upMap.put("isNeedPush",object3.getString("isNeedPush"));
										upMap.put("noticeContent",object3.getString("noticeContent"));
										upMap.put("noticeDate", object3.getString("noticeDate"));
										upMap.put("postpone", object3.getString("postpone"));
										upMap.put("readTimes",object3.getString("readTimes"));
										upMap.put("senduid", object3.getString("senduid"));
										upMap.put("tags", object3.getString("tags"));
										upMap.put("totalGrade",object3.getString("totalGrade"));
										upMap.put("tType", object3.getString("tType"));
										upMap.put("tpId", object3.getString("tpId"));
										upMap.put("orderVauue",object3.getString("orderVauue"));
										upMap.put("source",object3.getString("source"));
										upMap.put("noticeIsStarred",object3.getString("noticeIsStarred"));
										upMap.put("teamNoticeReadState",object3.getString("teamNoticeReadState"));
										upMap.put("teamNoticeLocateSign",object3.getString("teamNoticeLocateSign"));
										upMap.put("noticeOriginalDate",object3.getString("noticeOriginalDate"));
										upMap.put("d_postponeCount",object3.getString("d_postponeCount"));
										upMap.put("d_endDate",object3.getString("d_endDate"));
										upMap.put("locateUpdateState","0");// 0没有1有
										DBContextApplication.getDBcApplication()
										.updateLocalNoticeData(upMap," where orderId="+ upMap.get("orderId"));
										b = true;
									}
								}
							}
						}
						// Each element is an orderId whose local entry is removed. Any non-empty
						// list counts as a change for the timestamp.
						JSONArray array = jsonResult.getJSONArray("delData");
						if (array.length() > 0) {
							// 删除
							b = true;
							for (i = 0; i < array.length(); i++) {
								DBContextApplication.getDBcApplication()
										.deleteLocalNoticeData(
												" orderId="
														+ array.getString(i));
							}
						}
						if (b) {
							// 有变更时记录本次同步时间 作为下次请求起点
							setPrivateXml("befortimexml", "beforTimeTable",
									DateUtil.formatDateTimeSs(new Date()));
						}
					}
				}
			} catch (Exception e) {
				// Any failure, network or JSON, is logged with its message. The chain continues in
				// onPostExecute.
				SystemOut.println("下行普通记事:o" + e.getMessage() + "");
			} finally {
				SystemOut.println("result " + result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 重复计划表
			new UserRepeatAsyncTask().execute();
		}
	}

	/***
	 * 重复计划表down
	 * 
	 **/
	class UserRepeatAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Downloads repeat plans changed since beforTimeRepeat, keyed by "key_id". They are merged
		 * with the same insert, newer-wins or empty-local rules, and rows in "delData" are
		 * deleted.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("beforTime", beforTimeRepeat);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_syTags, "synTimePS", paramList,
						DownOrUpActivity.this);
				result = JsonFormater.divisionStr(strResult);
				boolean b = false;
				if (result != null && !"{}".equals(result)) {
					try {
						JSONObject jsonResult = new JSONObject(result);
						if (jsonResult.getInt("state") == 1) {
							JSONArray jsonArray = jsonResult
									.getJSONArray("data");
							int i = 0;
							for (i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);

								Map<String, String> localMap = DBContextApplication
										.getDBcApplication()
										.synLocalRepeatForID(
												object.getString("key_id"));
								if (localMap == null) {
									DBContextApplication.getDBcApplication()
											.sysAddLocalRepeatANoticeData(
													object);
									b = true;
								} else {
									// Both update times are parsed to milliseconds. A server time
									// later than the local one overwrites the whole row, and an
									// equal or earlier time leaves it unchanged.
									if(!"".equals(object.getString("key_tpUpdateTime")) && !"".equals(localMap.get("key_tpUpdateTime"))){
										long total1 = DateUtil.parseDateTimeSs(object.getString("key_tpUpdateTime")).getTime();
										long total2 = DateUtil.parseDateTimeSs(localMap.get("key_tpUpdateTime")).getTime();
										if(total1>total2){
											Map<String, String> upMap = new HashMap<String, String>();
											upMap.put("key_id", object.getString("key_id"));
											upMap.put("key_tpAlarmSound",object.getString("key_tpAlarmSound") + ".ogg");
											upMap.put("key_tpBeforTime",object.getString("key_tpBeforTime"));
											upMap.put("key_tpAlarmSoundDesc",object.getString("key_tpAlarmSoundDesc"));
											upMap.put("key_tpContent", object.getString("key_tpContent"));
											upMap.put("key_tpCreateTime",object.getString("key_tpCreateTime"));
											upMap.put("key_tpDataType",object.getString("key_tpDataType"));
											upMap.put("key_tpDate", object.getString("key_tpDate"));
											upMap.put("key_tpDisplayAlarm",object.getString("key_tpDisplayAlarm"));
											upMap.put("key_tpIsRemind",object.getString("key_tpIsRemind"));
											upMap.put("key_tpLastDate",object.getString("key_tpLastDate"));
											upMap.put("key_tpOpenState",object.getString("key_tpOpenState"));
											upMap.put("key_tpPostpone",object.getString("key_tpPostpone"));
											upMap.put("key_tpTime", object.getString("key_tpTime"));
											upMap.put("key_tpType", object.getString("key_tpType"));
											upMap.put("key_tpUpdateTime",object.getString("key_tpUpdateTime"));
											upMap.put("key_tpUserId",object.getString("key_tpUserId"));
											upMap.put("locateUpdateState",  "0");// 0没有1有
											upMap.put("locateNextCreatTime", object.getString("locateNextCreatTime"));
											upMap.put("key_tpCurWeek",object.getString("key_tpCurWeek"));
											upMap.put("key_tpDay", object.getString("key_tpDay"));
											upMap.put("key_tpMonthDay", object.getString("key_tpMonthDay"));
											upMap.put("key_tpLcDate", object.getString("key_tpLcDate"));
											upMap.put("key_tpSeparateFlag",object.getString("key_tpSeparateFlag"));
											upMap.put("key_tpColorType",object.getString("key_tpColorType"));
											upMap.put("key_tpLocateAlarmFromTime",object.getString("key_tpLocateAlarmFromTime"));
											upMap.put("key_tpHolidayRepeatType",object.getString("key_tpHolidayRepeatType"));
											upMap.put("key_tpHolidayName",object.getString("key_tpHolidayName"));
											upMap.put("key_tpParentId", object.getString("key_tpParentId"));
											upMap.put("key_tpTType", object.getString("key_tpTType"));
											upMap.put("key_tpMemberCount",object.getString("key_tpMemberCount"));
											upMap.put("key_tpToUserName",object.getString("key_tpToUserName"));
											upMap.put("key_tpIsStarred",object.getString("key_tpIsStarred"));
											DBContextApplication.getDBcApplication().updateSynRepeatANoticeData(upMap," where key_id ="+object.getString("key_id"));
											b = true;
										}
									}else if(!localMap.get("key_tpUpdateTime").equals(object.getString("key_tpUpdateTime")) && "".equals(localMap.get("key_tpUpdateTime"))){
										Map<String, String> upMap = new HashMap<String, String>();
										upMap.put("key_id", object.getString("key_id"));
										upMap.put("key_tpAlarmSound",object.getString("key_tpAlarmSound") + ".ogg");
										upMap.put("key_tpBeforTime",object.getString("key_tpBeforTime"));
										upMap.put("key_tpAlarmSoundDesc",object.getString("key_tpAlarmSoundDesc"));
										upMap.put("key_tpContent", object.getString("key_tpContent"));
										upMap.put("key_tpCreateTime",object.getString("key_tpCreateTime"));
										upMap.put("key_tpDataType",object.getString("key_tpDataType"));
										upMap.put("key_tpDate", object.getString("key_tpDate"));
										upMap.put("key_tpDisplayAlarm",object.getString("key_tpDisplayAlarm"));
										upMap.put("key_tpIsRemind",object.getString("key_tpIsRemind"));
										upMap.put("key_tpLastDate",object.getString("key_tpLastDate"));
										upMap.put("key_tpOpenState",object.getString("key_tpOpenState"));
										upMap.put("key_tpPostpone",object.getString("key_tpPostpone"));
										upMap.put("key_tpTime", object.getString("key_tpTime"));
										upMap.put("key_tpType", object.getString("key_tpType"));
										upMap.put("key_tpUpdateTime",object.getString("key_tpUpdateTime"));
										upMap.put("key_tpUserId",object.getString("key_tpUserId"));
										upMap.put("locateUpdateState",  "0");// 0没有1有
										upMap.put("locateNextCreatTime", object.getString("locateNextCreatTime"));
										upMap.put("key_tpCurWeek",object.getString("key_tpCurWeek"));
										upMap.put("key_tpDay", object.getString("key_tpDay"));
										upMap.put("key_tpMonthDay", object.getString("key_tpMonthDay"));
										upMap.put("key_tpLcDate", object.getString("key_tpLcDate"));
										upMap.put("key_tpSeparateFlag",object.getString("key_tpSeparateFlag"));
										upMap.put("key_tpColorType",object.getString("key_tpColorType"));
										upMap.put("key_tpLocateAlarmFromTime",object.getString("key_tpLocateAlarmFromTime"));
										upMap.put("key_tpHolidayRepeatType",object.getString("key_tpHolidayRepeatType"));
										upMap.put("key_tpHolidayName",object.getString("key_tpHolidayName"));
										upMap.put("key_tpParentId", object.getString("key_tpParentId"));
										upMap.put("key_tpTType", object.getString("key_tpTType"));
										upMap.put("key_tpMemberCount",object.getString("key_tpMemberCount"));
										upMap.put("key_tpToUserName",object.getString("key_tpToUserName"));
										upMap.put("key_tpIsStarred",object.getString("key_tpIsStarred"));
										DBContextApplication.getDBcApplication().updateSynRepeatANoticeData(upMap," where key_id ="+object.getString("key_id"));
										b = true;
									}
								}
							}
							// Each string is a key_id removed on the server. A missing array
							// throws, and the catch below then skips the timestamp write.
							JSONArray array = jsonResult
									.getJSONArray("delData");
							if (array.length() > 0) {
								// 删除
								b = true;
								for (i = 0; i < array.length(); i++) {
									DBContextApplication
											.getDBcApplication()
											.deleteSynLocalRepeat(
													array.getString(i));
								}
							}
							if (b) {
								// 有变更时记录本次同步时间 作为下次请求起点
								setPrivateXml("befortimexml",
										"beforTimeRepeat",
										DateUtil.formatDateTimeSs(new Date()));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SystemOut.println("result " + result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Ends the download chain. With isFrom "0" it opens MainActivity with a
			// slide-in-from-right transition. Otherwise it sets the refresh flag and regenerates
			// notice rows from repeat plans on the UI thread. The screen finishes in both cases.
			if ("0".equals(isFrom)) {
				Intent intent=new Intent(DownOrUpActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				// 创建重复
				refreshCode();
				DBContextApplication dbContextApplication =DBContextApplication.getDBcApplication();
				dbContextApplication.addRepeatToNoticeData();
			}
			finish();
		}
	}

	/***
	 * 重复计划表Up
	 * 
	 **/
	class UserRepeatAsyncTaskUp extends AsyncTask<Void, Void, Void> {

		/**
		 * Pushes locally pending repeat plans and applies the per-row verdicts, mirroring the tag
		 * upload. Its onPostExecute starts the notice upload.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String result = null;
			List<String> paramList = new ArrayList<String>();
			try {
				JSONArray localArray = DBContextApplication
						.getDBcApplication().synLocalRepeatUp();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				// The JSONArray is embedded as an array. The tag upload embeds a string instead.
				jsonObject.put("data", localArray);
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo, "synTPS", paramList,
						DownOrUpActivity.this);
				result = JsonFormater.divisionStr(strResult);
				if (result != null && !"{}".equals(result)) {
					try {
						JSONObject jsonResult = new JSONObject(result);
						if (jsonResult.getInt("state") == 1) {
							JSONArray jsonArray = jsonResult
									.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object2 = jsonArray.getJSONObject(i);
								if (object2.getInt("state") == 1) {
									// A new plan gets a server id "sid". The local key_id is
									// replaced first, then only if that succeeds, notices whose
									// tpId equals the old id are repointed to sid, keeping
									// generated notices linked to their plan.
									if (object2.getInt("locateUpdateState") == 1) {
										// 更新sid 并更新普通计划表关联
										Map<String, String> upMap = new HashMap<String, String>();
										upMap.put("key_id",object2.getString("sid"));
										upMap.put("locateUpdateState",  "0");// 0没有1有
										boolean isUp = DBContextApplication
												.getDBcApplication()
												.updateSynRepeatANoticeData(
														upMap,
														" where key_id ="
																+ object2.getString("id"));
										if(isUp){
											Map<String, String> map = new HashMap<String, String>();
											map.put("tpId", object2.getString("sid"));
											DBContextApplication
													.getDBcApplication()
													.updateLocalNoticeData(
															map,
															"where tpId="
																	+ object2.getString("id"));
										}
									} else if (object2
											.getInt("locateUpdateState") == 2) {
										// 更新本地修改状态
										Map<String, String> upMap = new HashMap<String, String>();
										// The server accepted the edit, so only the pending flag
										// is cleared.
										upMap.put("locateUpdateState",  "0");// 0没有1有
										DBContextApplication
												.getDBcApplication()
												.updateSynRepeatANoticeData(
														upMap,
														" where key_id ="
																+ object2.getString("id"));
									} else if (object2
											.getInt("locateUpdateState") == 3) {
										// 删除本地内容
										DBContextApplication
												.getDBcApplication()
												.deleteSynLocalRepeat(
														object2.getString("id"));
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SystemOut.println("result " + result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Starts the last upload step. It reads the pending rows only now, after tag and
			// repeat ids have been rewritten above.
			UploadMethod();
		}
	}

	/***
	 * 计划表Up noticedata
	 * 
	 **/
	class UploadAsyncTask extends AsyncTask<Object, String, Void> {
		/**
		 * Uploads pending notice rows one request per row on the background thread. Each response
		 * is applied to the database on the UI thread through publishProgress.
		 */
		private List<Map<String, String>> mList;
		/**
		 * size is the total row count. i counts only responses with state 1 and drives the "S
		 * i/size" text.
		 */
		private int size, i;

		@Override
		protected Void doInBackground(Object... params) {
			// params[0] must be the list passed by UploadMethod. Any other argument fails this
			// unchecked cast at runtime.
			mList = (List<Map<String, String>>) params[0];
			size = mList.size();
			for (Map<String, String> mMap : mList) {
				String pathImg = "";
				// A non-empty image name becomes a file path under saveDetailPath, which is sent
				// along with the row. An empty name sends no file. The row must have an
				// "imageName" entry, since trim() is called on it.
				if (mMap.get("imageName").trim().length() > 0) {
					pathImg = ParameterUtil.saveDetailPath
							+ mMap.get("imageName");
				}
				String resultStr = UploadUtil.upload(ParameterUtil.webServiceUrl
						+ "pdMobile_calendar!syn_CalendarAll.do", "upload",
						pathImg, mMap);
				String results = JsonFormater.divisionStr(resultStr);
				// Appends the local orderId and locateUpdateState inside the server's JSON object,
				// before its final brace. For example, {"state":1,"o_id":"88"} with orderId 12 and
				// state 1 becomes {"state":1,"o_id":"88","id":12,"updateState":1}. Both values are
				// inserted unquoted, so they must be valid JSON numbers.
				String result = results.substring(0, results.lastIndexOf("}"))
						+ ",\"id\":" + mMap.get("orderId") + ","
						+ "\"updateState\":" + mMap.get("locateUpdateState")
						+ "}";
				// Sends the spliced JSON to onProgressUpdate, which runs on the UI thread once per
				// uploaded row.
				publishProgress(result);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			String result = values[0];
			if (!"{}".equals(result) && result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Rows whose response state is not 1 are neither counted nor changed locally.
					// The counter can therefore finish below the total, and those rows stay
					// pending for the next upload.
					if (jsonObject.getInt("state") == 1) {
						i++;
						downorup_tv.setText("S " + i + "/" + size);
						// updateState echoes the row's own pending flag. With 1 the row was new,
						// so orderId and dataId take the server's "o_id". With 2 the flag is just
						// cleared. With 3 the local row is deleted. Other values only advance the
						// counter.
						if (jsonObject.getInt("updateState") == 1) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("orderId", jsonObject.getString("o_id"));
							map.put("dataId", jsonObject.getString("o_id"));
							map.put("locateUpdateState", "0");// 无需上传
							DBContextApplication
									.getDBcApplication()
									.updateLocalNoticeData(
											map,
											"where orderId="
													+ jsonObject
															.getString("id"));
						} else if (jsonObject.getInt("updateState") == 2) {
							// 无需更新
							Map<String, String> map = new HashMap<String, String>();
							map.put("locateUpdateState", "0");// 无需上传
							DBContextApplication
									.getDBcApplication()
									.updateLocalNoticeData(
											map,
											"where orderId="
													+ jsonObject
															.getString("id"));
						} else if (jsonObject.getInt("updateState") == 3) {
							//需删除
							DBContextApplication.getDBcApplication()
							.deleteLocalNoticeData(" orderId="+ jsonObject.getString("id"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the screen once every row has been sent, whatever the individual results.
			DownOrUpActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the back key so the user cannot leave mid-sync. Every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
