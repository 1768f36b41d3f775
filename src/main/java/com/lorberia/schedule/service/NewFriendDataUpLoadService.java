/*
 * Sends locally pending records to a server and applies the server's reply back to local storage.
 * Each start runs a worker thread that asks App for three record sets (add, update, delete). It
 * turns each row map into a JSON object with the server's field names and puts the three arrays
 * under addData, updateData and deleData. With a network connection, the payload is POSTed through
 * the shared Volley queue as form field "data". The reply is parsed with Gson, stored in
 * NewRiChengActivity.beans and used to rewrite or delete local rows; the service stops itself
 * after any reply, any error, or when offline.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.activity.NewRiChengActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBackBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendDataUpLoadService extends Service{
	public final static String FRIENDDATA="com.lorberia.schedule.service.NewFriendDataUpLoadService";
	/**
	 * These three lists are shared by the worker thread; each run clears them and then replaces
	 * them with fresh query results.
	 */
	List<Map<String, String>> addList=new ArrayList<Map<String,String>>();	
	List<Map<String, String>> updateList=new ArrayList<Map<String,String>>();	
	List<Map<String, String>> deleteList=new ArrayList<Map<String,String>>();	
	/**
	 * Holds the payload from the most recent run; the request reads the copy passed to
	 * UpdateLoadAsync, not this field.
	 */
	String json="";
	/**
	 * Resolved when the field is initialised, before onCreate, so App.getDBcApplication() must
	 * already return the instance by the time the service is constructed.
	 */
	App app=App.getDBcApplication();
	SharedPrefUtil sharedPrefUtil=null;
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Created here, before the worker thread starts, so the response callback can write the
		// sync timestamp; each start builds a new instance.
		sharedPrefUtil=new SharedPrefUtil(getApplication(), "userFile");
		// The queries and JSON building run off the main thread; every start call spawns its own
		// thread.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				UpdateLoadData();
			}
		}).start();
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so the service can only be started, not bound.
		return null;
	}
	/**
	 * Synchronized on the service instance so that two overlapping starts cannot interleave
	 * clearing and refilling the shared lists.
	 */
	private synchronized void UpdateLoadData(){
		// If a query below throws, any list it would have replaced stays empty from these clears,
		// and that category is sent as an empty array.
		addList.clear();
		updateList.clear();
		deleteList.clear();
		JSONArray _addArray=new JSONArray();
		JSONArray _updateArray=new JSONArray();
		JSONArray _deleteArray=new JSONArray();
		JSONObject addObject=null;
		JSONObject updateObject=null;
		JSONObject deleteObject=null;
		JSONObject object=new JSONObject();
		try {
			// The first argument selects which set fills each list (-1 add, -2 update, -3 delete,
			// as the JSON keys below show); the second is 0 in all three calls.
			addList=app.queryAllLocalFriendsData(-1,0);
			updateList=app.queryAllLocalFriendsData(-2,0);
	        deleteList=app.queryAllLocalFriendsData(-3,0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// When offline, nothing is built or sent and the service stops at once.
		if(NetUtil.getConnectState(getApplication())!=NetUtil.NetWorkState.NONE){
			try {
				// An empty array is still put when the list is null or empty, so addData is always
				// present in the payload.
				if(addList!=null&&addList.size()>0){
					for (int i = 0; i < addList.size(); i++) {
						addObject=new JSONObject();
						// Each local column maps to a server field name; a column missing from the
						// row map gives null, and Android's JSONObject.put drops a key whose value
						// is null.
						addObject.put("id", addList.get(i).get("nfmId"));
						addObject.put("uid", addList.get(i).get("nfmSendId"));
						addObject.put("cpId", addList.get(i).get("nfmGetId"));
						addObject.put("message", addList.get(i).get("nfmContent"));
						addObject.put("status", addList.get(i).get("nfmStatus"));
						
						addObject.put("cisAlarm", addList.get(i).get("nfmIsAlarm"));
						addObject.put("cdate", addList.get(i).get("nfmDate"));
						addObject.put("ctime", addList.get(i).get("nfmTime"));
						addObject.put("cbeforTime", addList.get(i).get("nfmBeforeTime"));
						addObject.put("CAlarmsound", addList.get(i).get("nfmRingCode"));
						addObject.put("CAlarmsoundDesc", addList.get(i).get("nfmRingDesc"));
						addObject.put("repType", addList.get(i).get("nfmType"));
						// Each row must contain nfmParameter, because replace is called on it
						// directly. Newline-quote pairs are removed first, then any leftover
						// newlines and quotes; for example the stored text newline,"1",newline,"3"
						// becomes 1,3.
						addObject.put("repTypeParameter", addList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n","").replace("\"","").toString());
						addObject.put("CPostpone", addList.get(i).get("nfmPostpone"));
						addObject.put("CTags", addList.get(i).get("nfmTags"));
						addObject.put("COpenstate", addList.get(i).get("nfmOpenState"));
						// CLightAppId and, further down, schIsImportant are always sent as "0"
						// whatever the row holds.
						addObject.put("CLightAppId", "0");
						addObject.put("CRecommendName", addList.get(i).get("nfmSendName"));
						
						addObject.put("repColorType", addList.get(i).get("nfmColorType"));
						addObject.put("repDisplayTime", addList.get(i).get("nfmDisplayTime"));
						addObject.put("endState", addList.get(i).get("nfmIsEnd"));
						addObject.put("schIsImportant", "0");
						addObject.put("calendaId", addList.get(i).get("nfmCalendarId"));
						addObject.put("atype", addList.get(i).get("nfmAType"));
						
						addObject.put("webUrl", addList.get(i).get("nfmWebURL"));
						addObject.put("imgPath", addList.get(i).get("nfmImagePath"));
						addObject.put("repInStable", addList.get(i).get("nfmInSTable"));
						
						addObject.put("downstate", addList.get(i).get("nfmDownState"));
						addObject.put("remark", addList.get(i).get("nfmRemark"));
						addObject.put("poststate", addList.get(i).get("nfmPostState"));
						addObject.put("repnextcreatedtime", addList.get(i).get("nfmNextCreatedTime"));
						
						addObject.put("replastcreatedtime", addList.get(i).get("nfmLastCreatedTime"));
						addObject.put("repstartdate", addList.get(i).get("nfmStartDate"));
						addObject.put("repinitialcreatedtime", addList.get(i).get("nfmInitialCreatedTime"));					
						
						addObject.put("cType", addList.get(i).get("nfmSourceType"));
						addObject.put("cTypeDesc", addList.get(i).get("nfmSourceDesc"));
						addObject.put("cTypeSpare", addList.get(i).get("nfmSourceDescSpare"));
						addObject.put("pId", addList.get(i).get("nfmPId"));
						addObject.put("repstatetwo", addList.get(i).get("nfmSubState"));
						addObject.put("repdatetwo", addList.get(i).get("nfmSubDate"));

						addObject.put("repState", addList.get(i).get("nfmCState"));
						addObject.put("repCalendaState", addList.get(i).get("nfmSubEnd"));
						addObject.put("repCalendaTime", addList.get(i).get("nfmSubEndDate"));
						addObject.put("repIsPuase", addList.get(i).get("nfmIsPuase"));
						addObject.put("parReamrk", addList.get(i).get("parReamrk"));
						_addArray.put(addObject);
					}
					object.put("addData", _addArray);
				}else{
					object.put("addData", _addArray);
				}
				// Update rows use exactly the same field mapping as add rows, so a field added to
				// one block must be added to the others to keep the server's view consistent.
				if(updateList!=null&&updateList.size()>0){
					for (int i = 0; i < updateList.size(); i++) {
						updateObject=new JSONObject();
						updateObject.put("id", updateList.get(i).get("nfmId"));
						updateObject.put("uid", updateList.get(i).get("nfmSendId"));
						updateObject.put("cpId", updateList.get(i).get("nfmGetId"));
						updateObject.put("message", updateList.get(i).get("nfmContent"));
						updateObject.put("status", updateList.get(i).get("nfmStatus"));
						
						updateObject.put("cisAlarm", updateList.get(i).get("nfmIsAlarm"));
						updateObject.put("cdate", updateList.get(i).get("nfmDate"));
						updateObject.put("ctime", updateList.get(i).get("nfmTime"));
						updateObject.put("cbeforTime", updateList.get(i).get("nfmBeforeTime"));
						updateObject.put("CAlarmsound", updateList.get(i).get("nfmRingCode"));
						updateObject.put("CAlarmsoundDesc", updateList.get(i).get("nfmRingDesc"));
						updateObject.put("repType", updateList.get(i).get("nfmType"));
						updateObject.put("repTypeParameter", updateList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n","").replace("\"","").toString());
						updateObject.put("CPostpone", updateList.get(i).get("nfmPostpone"));
						updateObject.put("CTags", updateList.get(i).get("nfmTags"));
						updateObject.put("COpenstate", updateList.get(i).get("nfmOpenState"));
						updateObject.put("CLightAppId", "0");
						updateObject.put("CRecommendName", updateList.get(i).get("nfmSendName"));
						
						updateObject.put("repColorType", updateList.get(i).get("nfmColorType"));
						updateObject.put("repDisplayTime", updateList.get(i).get("nfmDisplayTime"));
						updateObject.put("endState", updateList.get(i).get("nfmIsEnd"));
						updateObject.put("schIsImportant", "0");
						updateObject.put("calendaId", updateList.get(i).get("nfmCalendarId"));
						updateObject.put("atype", updateList.get(i).get("nfmAType"));
						
						updateObject.put("webUrl", updateList.get(i).get("nfmWebURL"));
						updateObject.put("imgPath", updateList.get(i).get("nfmImagePath"));
						updateObject.put("repInStable", updateList.get(i).get("nfmInSTable"));

						updateObject.put("downstate", updateList.get(i).get("nfmDownState"));
						updateObject.put("remark", updateList.get(i).get("nfmRemark"));
						updateObject.put("poststate", updateList.get(i).get("nfmPostState"));
						updateObject.put("repnextcreatedtime", updateList.get(i).get("nfmNextCreatedTime"));
						
						updateObject.put("replastcreatedtime", updateList.get(i).get("nfmLastCreatedTime"));
						updateObject.put("repstartdate", updateList.get(i).get("nfmStartDate"));
						updateObject.put("repinitialcreatedtime", updateList.get(i).get("nfmInitialCreatedTime"));					
						
						updateObject.put("cType", updateList.get(i).get("nfmSourceType"));
						updateObject.put("cTypeDesc", updateList.get(i).get("nfmSourceDesc"));
						updateObject.put("cTypeSpare", updateList.get(i).get("nfmSourceDescSpare"));
						updateObject.put("pId", updateList.get(i).get("nfmPId"));
						
						updateObject.put("repstatetwo", updateList.get(i).get("nfmSubState"));
						updateObject.put("repdatetwo", updateList.get(i).get("nfmSubDate"));
						
						updateObject.put("repState", updateList.get(i).get("nfmCState"));
						updateObject.put("repCalendaState", updateList.get(i).get("nfmSubEnd"));
						updateObject.put("repCalendaTime", updateList.get(i).get("nfmSubEndDate"));
						updateObject.put("repIsPuase", updateList.get(i).get("nfmIsPuase"));
						updateObject.put("parReamrk", updateList.get(i).get("parReamrk"));

						_updateArray.put(updateObject);
					}
					object.put("updateData", _updateArray);
				}else{
					object.put("updateData", _updateArray);
				}
				// Delete rows carry the full field set, not just the id, under the key "deleData".
				if(deleteList!=null&&deleteList.size()>0){
					for (int i = 0; i < deleteList.size(); i++) {
						deleteObject=new JSONObject();
						deleteObject.put("id", deleteList.get(i).get("nfmId"));
						deleteObject.put("uid", deleteList.get(i).get("nfmSendId"));
						deleteObject.put("cpId", deleteList.get(i).get("nfmGetId"));
						deleteObject.put("message", deleteList.get(i).get("nfmContent"));
						deleteObject.put("status", deleteList.get(i).get("nfmStatus"));
						
						deleteObject.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));
						deleteObject.put("cdate", deleteList.get(i).get("nfmDate"));
						deleteObject.put("ctime", deleteList.get(i).get("nfmTime"));
						deleteObject.put("cbeforTime", deleteList.get(i).get("nfmBeforeTime"));
						deleteObject.put("CAlarmsound", deleteList.get(i).get("nfmRingCode"));
						deleteObject.put("CAlarmsoundDesc", deleteList.get(i).get("nfmRingDesc"));
						deleteObject.put("repType", deleteList.get(i).get("nfmType"));
						deleteObject.put("repTypeParameter", deleteList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n","").replace("\"","").toString());
						deleteObject.put("CPostpone", deleteList.get(i).get("nfmPostpone"));
						deleteObject.put("CTags", deleteList.get(i).get("nfmTags"));
						deleteObject.put("COpenstate", deleteList.get(i).get("nfmOpenState"));
						deleteObject.put("CLightAppId", "0");
						deleteObject.put("CRecommendName", deleteList.get(i).get("nfmSendName"));
						
						deleteObject.put("repColorType", deleteList.get(i).get("nfmColorType"));
						deleteObject.put("repDisplayTime", deleteList.get(i).get("nfmDisplayTime"));
						deleteObject.put("endState", deleteList.get(i).get("nfmIsEnd"));
						deleteObject.put("schIsImportant", "0");
						deleteObject.put("calendaId", deleteList.get(i).get("nfmCalendarId"));
						deleteObject.put("atype", deleteList.get(i).get("nfmAType"));
						
						deleteObject.put("webUrl", deleteList.get(i).get("nfmWebURL"));
						deleteObject.put("imgPath", deleteList.get(i).get("nfmImagePath"));
						deleteObject.put("repInStable", deleteList.get(i).get("nfmInSTable"));
						
						deleteObject.put("downstate", deleteList.get(i).get("nfmDownState"));
						deleteObject.put("remark", deleteList.get(i).get("nfmRemark"));
						deleteObject.put("poststate", deleteList.get(i).get("nfmPostState"));
						deleteObject.put("repnextcreatedtime", deleteList.get(i).get("nfmNextCreatedTime"));
						
						deleteObject.put("replastcreatedtime", deleteList.get(i).get("nfmLastCreatedTime"));
						deleteObject.put("repstartdate", deleteList.get(i).get("nfmStartDate"));
						deleteObject.put("repinitialcreatedtime", deleteList.get(i).get("nfmInitialCreatedTime"));					
						
						deleteObject.put("cType", deleteList.get(i).get("nfmSourceType"));
						deleteObject.put("cTypeDesc", deleteList.get(i).get("nfmSourceDesc"));
						deleteObject.put("cTypeSpare", deleteList.get(i).get("nfmSourceDescSpare"));
						deleteObject.put("pId", deleteList.get(i).get("nfmPId"));

						deleteObject.put("repstatetwo", deleteList.get(i).get("nfmSubState"));
						deleteObject.put("repdatetwo", deleteList.get(i).get("nfmSubDate"));
						deleteObject.put("repState", deleteList.get(i).get("nfmCState"));
						deleteObject.put("repCalendaState", deleteList.get(i).get("nfmSubEnd"));
						deleteObject.put("repCalendaTime", deleteList.get(i).get("nfmSubEndDate"));
						deleteObject.put("repIsPuase", deleteList.get(i).get("nfmIsPuase"));
						deleteObject.put("parReamrk", deleteList.get(i).get("parReamrk"));
						
						_deleteArray.put(deleteObject);
					}
					object.put("deleData", _deleteArray);
				}else{
					object.put("deleData", _deleteArray);
				}
				// The three arrays are serialised into a single string that becomes the "data"
				// form parameter.
				json=object.toString();
				UpdateLoadAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do", json);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			stopSelf();
		}
	}
	/**
	 * Queues a form-encoded POST on the application-wide Volley queue; Volley delivers the
	 * listener and error callbacks on the main thread.
	 */
	private void UpdateLoadAsync(String path,final String json){
		StringRequest request = new StringRequest(Request.Method.POST,path, new Response.Listener<String>() {
				@Override
				public void onResponse(String responses) {
					// An empty reply skips parsing but still reaches stopSelf below.
					if(!TextUtils.isEmpty(responses)){
						Gson gson = new Gson();
						try {
							UpdateNewFriendMessageBackBean beans = gson.fromJson(responses, UpdateNewFriendMessageBackBean.class);
							// The timestamp is written whenever Gson parses the reply, before the
							// status is checked, so a non-zero status still updates
							// friendUpdateTime.
							sharedPrefUtil.putString(getApplication(), "userFile", "friendUpdateTime",DateUtil.formatDateTimeSs(new Date()));
								// Only status 0 changes local data or the shared list.
								if(beans.status==0){
									List<UpdateNewFriendMessageBean> list=beans.list;
									// Clearing empties the old list in place, so any other holder
									// of that same list object also sees it empty before the
									// static field is pointed at the new reply list.
									if(NewRiChengActivity.beans!=null&&NewRiChengActivity.beans.size()>0){
										NewRiChengActivity.beans.clear();
									}
									NewRiChengActivity.beans=beans.list;
									if(list!=null&&list.size()>0){
										for (int i = 0; i < list.size(); i++) {
											// For state 0, dataState 1 or 2 moves the row from
											// oldId to the server id with a final argument of 0,
											// and dataState 3 deletes by the server id; any other
											// dataState does nothing. For example, state 0,
											// dataState 3, id 42 deletes row 42 and its child
											// rows.
											if(list.get(i).state==0){
												if(list.get(i).dataState==1||list.get(i).dataState==2){
													// calendId must be a decimal integer string;
													// parseInt throws NumberFormatException otherwise,
													// and the JsonSyntaxException catch does not handle
													// that.
													app.updateNewFriendsData(list.get(i).oldId,list.get(i).id,Integer.parseInt(list.get(i).calendId),0);
													app.updateNewFriendsChildData(list.get(i).oldId,list.get(i).id,Integer.parseInt(list.get(i).calendId));
												}else if(list.get(i).dataState==3){
													app.deleteNewFriendsData(list.get(i).id);
													app.deleteNewFriendsChildData(list.get(i).id);
												}
											}else{
												// For a non-zero state the row is still re-keyed,
												// but the item's dataState is passed on instead of
												// 0.
												app.updateNewFriendsData(list.get(i).oldId,list.get(i).id,Integer.parseInt(list.get(i).calendId),list.get(i).dataState);
												app.updateNewFriendsChildData(list.get(i).oldId,list.get(i).id,Integer.parseInt(list.get(i).calendId));
											}
										}
									}
								}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
					// Stopping after the reply has been handled ends the service once per upload
					// cycle, whatever the outcome.
					stopSelf();
				}
			},new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError e) {
					// Network failures, timeouts and HTTP errors end the service without touching
					// local data.
					stopSelf();
				}
			}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String ,String> map = new HashMap<String, String>();
				map.put("data", json);
				return map;
			}
		};
		// The tag lets onDestroy cancel this request if the service is destroyed before the reply
		// arrives.
		request.setTag("down");
        // The timeout starts at 10 seconds with one retry; a multiplier of 1.0 doubles it, so the
        // retry waits 20 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, 1.0f));
		App.getHttpQueues().add(request);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged "down" in the shared queue, including any that other code
		// queued with the same tag, so their callbacks will not run.
		App.getHttpQueues().cancelAll("down");
		stopSelf();
	}
}
