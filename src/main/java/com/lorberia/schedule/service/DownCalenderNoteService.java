/*
 * An Android service that, each time it is started, reads the stored user id and fires two
 * asynchronous POST requests for calendar-note records changed since the last download time. Each
 * response is parsed with Gson into CalenderNoteBean. On status 0, the server's downTime goes into
 * shared preferences and every returned item is saved through the App singleton. Both callbacks
 * write the same preference key and may finish in either order. A private routine serialises
 * calenderBeanlist into a JSON "timetable" upload and applies the per-record server verdicts to
 * local rows.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.CalenderNoteSynBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownCalenderNoteService extends Service {
    App application = App.getDBcApplication();

    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Empty until onStartCommand fills it; the callbacks and the upload routine read it later.
     */
    String UserId ="";
    /**
     * Items that uploadCalendernote serialises; it expects this list to be filled before it runs.
     */
    List<CalenderNoteBean.PageBean.ItemsBean> calenderBeanlist;
    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //下载最新数据到本地
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        // Read fresh on every start, so a user change is picked up on the next start command.
        UserId  = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
        RequestParams calendarNoteParams = new RequestParams();
        calendarNoteParams.addBodyParameter("uid",UserId);
        // The stored download time has its T separator replaced by a space; if nothing is stored
        // yet, the fixed fallback date is sent so the server returns everything changed since
        // then.
        calendarNoteParams.addBodyParameter("changeTime",App.getDBcApplication().getCalenderNoteDataDownTime().isEmpty() ? "2017-10-01" : App.getDBcApplication().getCalenderNoteDataDownTime().replace("T"," "));
        // Only page 1 with a page size of 2000 is requested, so a single call returns at most 2000
        // items.
        calendarNoteParams.addBodyParameter("nowpage", "1");
        calendarNoteParams.addBodyParameter("pageNum", "2000");

        // The constructor argument is a 10000 ms (10 second) timeout.
        HttpUtils calendarNoteHttpUtils = new HttpUtils(10000);
        // Asynchronous: onStartCommand returns before either response arrives, and the callbacks
        // run later.
        calendarNoteHttpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_downTbCalendarListClass.do", calendarNoteParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body is ignored, so neither the timestamp nor any items are stored.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        CalenderNoteBean calenderNoteBean = new Gson().fromJson(responseInfo.result, CalenderNoteBean.class);
                        // Only status 0 is treated as success; any other status leaves local data
                        // and the stored time untouched.
                        if(calenderNoteBean.status ==0){
                            // The server's downTime is normalised the same way as the request's
                            // changeTime before it is stored under "updatenoteSetTime".
                            sharedPrefUtil.putString(getApplication(),"userFile","updatenoteSetTime",calenderNoteBean.downTime.replace('T',' '));
                            List<CalenderNoteBean.PageBean.ItemsBean> itemsBeans = calenderNoteBean.page.items;
                            // A null items list still leaves the new timestamp stored.
                            if(itemsBeans!=null){
                                for (CalenderNoteBean.PageBean.ItemsBean item :itemsBeans) {
                                    App.getDBcApplication().saveCalederNoteDetailData(item);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is only printed, and the response is dropped.
                        e.printStackTrace();
                    }

                }
            }

            // Network failures are ignored, so nothing is stored for this request.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        // The second download has the same shape but sends cUid to a different endpoint; its items
        // go through the same save method and the same preference key.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("cUid", UserId);
        requestParams.addBodyParameter("changeTime", !App.getDBcApplication().getCalenderNoteDataDownTime().isEmpty() ? App.getDBcApplication().getCalenderNoteDataDownTime().replace("T"," ") : "2017-10-01");
        requestParams.addBodyParameter("nowpage", "1");
        requestParams.addBodyParameter("pageNum", "2000");
        HttpUtils httpUtils = new HttpUtils(10000);
        // This request is independent of the first, so whichever response arrives last sets the
        // stored time.
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_downTbTimepreinstallListClass.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(!TextUtils.isEmpty(responseInfo.result)){
                    try {
                        CalenderNoteBean calenderNoteBean = new Gson().fromJson(responseInfo.result, CalenderNoteBean.class);
                        if(calenderNoteBean.status ==0){
                            sharedPrefUtil.putString(getApplication(),"userFile","updatenoteSetTime",calenderNoteBean.downTime.replace('T',' '));
                            List<CalenderNoteBean.PageBean.ItemsBean> itemsBeans = calenderNoteBean.page.items;
                            if(itemsBeans!=null){
                                for (CalenderNoteBean.PageBean.ItemsBean item :itemsBeans) {
                                    App.getDBcApplication().saveCalederNoteDetailData(item);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        // Returns Service's default start mode; the service does not stop itself here.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Builds one JSON object per item, wraps them under "timetable" and posts it as the single
     * form field "data"; then maps each returned record onto local state.
     */
    private void uploadCalendernote() {
        JSONObject data = new JSONObject();
        JSONArray timetable = new JSONArray();

        try {
            for (CalenderNoteBean.PageBean.ItemsBean calender : calenderBeanlist) {
                JSONObject arrayItem = new JSONObject();
                arrayItem.put("id", calender.id);
                arrayItem.put("titleId", calender.titleId);
                arrayItem.put("uid", calender.uid);
                arrayItem.put("titles", calender.titles);
                arrayItem.put("imgPath", calender.imgPath);
                arrayItem.put("imgUrl", calender.imgUrl);
                arrayItem.put("shareUrl", calender.shareUrl);
                arrayItem.put("contents", calender.contents);
                arrayItem.put("nums", calender.nums);
                arrayItem.put("style", calender.style);
                arrayItem.put("endstate", calender.endstate);
                arrayItem.put("lType", calender.ltype);
                arrayItem.put("orderId", calender.orderId);
                arrayItem.put("createTime", calender.createTime);
                arrayItem.put("changeTime", calender.changeTime);
                arrayItem.put("cpath", calender.cpath);
                arrayItem.put("curl", calender.curl);
                arrayItem.put("sdesc", calender.sdesc);
                arrayItem.put("localIds", calender.localIds);
                arrayItem.put("remark", calender.remark);
                arrayItem.put("remark1", calender.remark1);
                arrayItem.put("remark2", calender.remark2);
                arrayItem.put("remark3", calender.remark3);
                arrayItem.put("remark4", calender.remark4);
                arrayItem.put("remark5", calender.remark5);
                arrayItem.put("remark6", calender.remark6);
                // A negative id gets updateState 1 without a database lookup; otherwise the stored
                // state is looked up by titleId, user and id.
                arrayItem.put("updateState",calender.id<0?1: App.getDBcApplication().getCalenderNoteDetailState(calender.titleId, UserId,calender.id));
                timetable.put(arrayItem);
            }
            // For an empty list the "timetable" key is omitted and the body sent is "{}".
            if (calenderBeanlist.size() > 0) {
                data.put("timetable", timetable);
            }
            HttpUtils utils = new HttpUtils(10000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", data.toString());
            utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_synTbCalendarListClass.do", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        //解析我的日历
                        CalenderNoteSynBean calenderSynBean = new Gson().fromJson(responseInfo.result, CalenderNoteSynBean.class);
                        if (calenderSynBean.status == 0) {
                            // dataState picks the operation (1 add, 2 edit, 3 delete) and state
                            // picks the outcome. State 2 always sets local state -1. State 1 sets
                            // 1, 2 or 3 respectively. State 0 settles the row: the id is remapped
                            // for add, the state is cleared for edit, and the row is deleted for
                            // delete.
                            for (CalenderNoteSynBean.ListBean calender : calenderSynBean.list) {
                                if (calender.dataState == 1) {//添加
                                    if (calender.state == 0) {
                                        // Order matters here: the local id is first replaced by
                                        // the server's calendId, so the following state update
                                        // must address the row by calendId rather than the old id.
                                        App.getDBcApplication().updateCalenderNoteDetailId(calender.id,calender.calendId,UserId);
                                        App.getDBcApplication().updateCalenderNoteDetailState("",calender.calendId, UserId,0,true);
                                    } else if (calender.state == 1) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", calender.id, UserId,1,true);
                                    } else if (calender.state == 2) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", calender.id, UserId,-1,true);
                                    }
                                } else if (calender.dataState == 2) {//编辑
                                    if (calender.state == 0) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", calender.id, UserId,0,true);
                                    } else if (calender.state == 1) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", calender.id, UserId,2,true);
                                    } else if (calender.state == 2) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", calender.id, UserId,-1,true);
                                    }
                                } else if (calender.dataState == 3) {//删除
                                    if (calender.state == 0) {
                                        // On a confirmed delete the local row is removed outright
                                        // instead of being marked.
                                        App.getDBcApplication().deleteCalenderNoteTitledetailData(calender.id, UserId,true);
                                    } else if (calender.state == 1) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", calender.id, UserId,3,true);
                                    } else if (calender.state == 2) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", calender.id, UserId,-1,true);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        } catch (Exception e) {
            // Any exception while building the JSON or starting the request is printed, and
            // nothing is sent.
            e.printStackTrace();
        }
    }
}
