/*
 * Keeps the local new-friend records in step with the server, but only when the stored isnewyouke
 * preference equals -1. onStart reads the user id from the userFile preferences and, on a
 * background thread, chooses a direction from the intent. A null intent or a loadType extra of 0
 * downloads the server's records into the local database. Any other value uploads the stored
 * records and applies the server's answer to each one. The download goes through the Volley queue
 * under the tag downf, which onDestroy cancels; the upload uses an xUtils HttpUtils call instead.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.activity.NewFriendsActivity.newFriendBean;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFriendService extends Service{

    SharedPrefUtil sharedPrefUtil;
    /**
     * Refilled from the userId preference on each onStart. The request parameters and the upload
     * callback read it when they run, so a later onStart can change the value an earlier request
     * sends or writes under.
     */
    String UserId = "";
    String downtime = "2016-01-01";
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopSelf();
        App.getHttpQueues().cancelAll("downf");
    }
    @Override
    public void onStart(final Intent intent, int startid) {
        super.onStart(intent, startid);
        sharedPrefUtil = new SharedPrefUtil(getApplication(),"userFile");
        UserId = sharedPrefUtil.getString(getApplicationContext(),"userFile","userId","");
        // The default carries %2B, the URL encoding of a plus sign, between the date and the time.
        downtime = sharedPrefUtil.getString(getApplication(),"userFile","updatenoteSetTime","2016-01-01%2B00:00:00");
        // Nothing is done unless this flag is exactly -1, so the default of 0 skips both paths.
        if(sharedPrefUtil.getString(getApplication(),"userFile","isnewyouke","0").equals("-1")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A service restarted by the system can receive a null intent. That case takes
                    // the download branch, as does an intent without a loadType extra.
                    if(intent == null || intent.getIntExtra("loadType",0) == 0){
                        downNewFriend();
                    }else{
                        sysNewFriend();
                    }
                }
            }).start();
        }
    }
    public void downNewFriend(){
        // Returns before any work when the device reports no connection, so nothing is queued
        // offline.
        if(NetUtil.getConnectState(this.getApplication()) == NetUtil.NetWorkState.NONE) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST,
                        com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbuserSays.do",
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        Gson gsonItem = new Gson();
                                        newFriendBean detailBean = gsonItem.fromJson(response, newFriendBean.class);
                                        // An empty body is ignored. A body that parses with status
                                        // 0 has each item of page.items saved through
                                        // saveNewFriendData with a second argument of 0; any other
                                        // status leaves the database untouched.
                                        if (detailBean.status == 0) {
                                            List<newFriendBean.PageBean.ItemsBean> dataList = detailBean.page.items;
                                            if (dataList != null) {
                                                for (newFriendBean.PageBean.ItemsBean bean : dataList) {
                                                    App.getDBcApplication().saveNewFriendData(bean,0);
                                                }
                                            }
                                        }
                                    } catch (JsonSyntaxException e) {
                                        // Malformed JSON is only printed, and nothing is saved.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("TAG", "error:" + error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls this when it encodes the POST body, so uId is whatever
                        // UserId holds at send time.
                        Map<String, String> params = new HashMap<>();
                        params.put("uId", UserId);
                        return params;
                    }
                };
                // The downf tag matches the cancelAll call in onDestroy, which drops this request
                // if it is still pending.
                stringRequest.setTag("downf");
                // The first attempt times out after 10000 ms and one retry is allowed. With a
                // multiplier of 1.0 the retry's timeout becomes 10000 + 10000 × 1.0 = 20000 ms, so
                // the error listener can fire after about 30 s in all.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                App.queues.add(stringRequest);
            }
        }).start();
    }

    public void sysNewFriend(){
        // Gathers the stored new-friend rows for this user. Each row is sent with its own fields
        // plus an updateState looked up separately by puid. When the list is empty, nothing is
        // sent.
        List<newFriendBean.PageBean.ItemsBean> list = App.getDBcApplication().getAllNewFriendData(UserId,true);
        if(list.size()>0){
            JSONObject rootobject = new JSONObject();
            try {
                JSONArray dataarray = new JSONArray();
                for(newFriendBean.PageBean.ItemsBean bean : list) {
                    JSONObject classobject = new JSONObject();
                    classobject.put("id",bean.id);
                    classobject.put("puid",bean.puid);
                    classobject.put("remark",bean.remark);
                    classobject.put("remark1",bean.remark1);
                    classobject.put("changeTime",bean.changeTime);
                    classobject.put("createTime",bean.createTime);
                    classobject.put("pname",bean.pname);
                    classobject.put("pimgs",bean.pimgs);
                    classobject.put("type",bean.type);
                    classobject.put("updateState", App.getDBcApplication().getNewFriendUpdateState(bean.puid));
                    classobject.put("uid",bean.uid);
                    dataarray.put(classobject);
                }
                // All rows go under the says key inside one JSON string, which is posted as the
                // single form field data.
                rootobject.put("says",dataarray);
                HttpUtils httpUtils = new HttpUtils(10* 1000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("data", rootobject.toString());
                // The answer is parsed with NoteService's sync bean. Only its status and list are
                // read, and from each entry only id, calendId, dataState and state.
                httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synTbUserSays.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("TAG", "本地通讯录同步失败"+arg1);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if(!TextUtils.isEmpty(arg0.result)){
                            Gson gsonItem = new Gson();
                            NoteService.noteSynBean  detailBean;
                            try {
                                detailBean = gsonItem.fromJson(arg0.result, NoteService.noteSynBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                return;
                            }
                            // Only status 0 is applied. Each entry's dataState (1, 2 or 3) and
                            // state (0, 1 or 2) pick one database action, and combinations outside
                            // those values are skipped.
                            if(detailBean.status==0){
                                List<NoteService.noteSynBean.ListBean> list = detailBean.list;
                                if(list!=null) {
                                    // State 1 stores the dataState itself (1, 2 or 3), and state 2
                                    // always stores -1. State 0 stores 0, except under dataState
                                    // 3, where the row is deleted instead.
                                    for(NoteService.noteSynBean.ListBean bean : list){
                                        if(bean.dataState == 1) {
                                            if(bean.state == 0){
                                                // The local id is first replaced by calendId, and
                                                // the state is then set on the row under that new
                                                // id, so these two calls must stay in this order.
                                                App.getDBcApplication().updateNewFriendId(bean.id,bean.calendId,UserId);
                                                App.getDBcApplication().updateNewFriendState(bean.calendId,UserId,0);
                                            }else if(bean.state == 1){
                                                App.getDBcApplication().updateNewFriendState(bean.id,UserId,1);
                                            }else if(bean.state == 2){
                                                App.getDBcApplication().updateNewFriendState(bean.id,UserId,-1);
                                            }
                                        }else if(bean.dataState == 2){
                                            if(bean.state == 0){
                                                App.getDBcApplication().updateNewFriendState(bean.id,UserId,0);
                                            }else if(bean.state == 1){
                                                App.getDBcApplication().updateNewFriendState(bean.id,UserId,2);
                                            }else if(bean.state == 2){
                                                App.getDBcApplication().updateNewFriendState(bean.id,UserId,-1);
                                            }
                                        }else if(bean.dataState == 3){
                                            if(bean.state == 0){
                                                App.getDBcApplication().deleteNewFriendData(bean.id,UserId,false);
                                            }else if(bean.state == 1){
                                                App.getDBcApplication().updateNewFriendState(bean.id,UserId,3);
                                            }else if(bean.state == 2){
                                                App.getDBcApplication().updateNewFriendState(bean.id,UserId,-1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // Any exception while building the JSON or starting the request is only printed,
                // so nothing is sent and no local state changes.
                e.printStackTrace();
            }
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
