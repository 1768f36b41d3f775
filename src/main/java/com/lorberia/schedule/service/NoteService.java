/*
 * Keeps one user's checklist notes, note categories, checked states and notes shared by other
 * users in step with the server. The user id and the last download time come from the "userFile"
 * preferences. Each start reads those values and, only when the "isnewyouke" preference is "-1",
 * runs a background thread whose work is picked by the intent's "loadType" extra: 0 runs four
 * download steps, 1 uploads categories, and 2 refreshes shares and then broadcasts "pullRecevier".
 * Most downloads are Volley string requests with tags that onDestroy can cancel, while the other
 * calls use xUtils HttpUtils callbacks. Replies that carry data are parsed with Gson and written
 * through App.getDBcApplication(). The server's downTime is kept under "updatenoteSetTime" and
 * sent back as changeTime on a later note download.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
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
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.NewFriendsActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.qd606.NoteShareBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteService extends Service {
    /**
     * Account id, re-read from preferences on every start. It is sent as uId, and several builders
     * parse it with Integer.valueOf, so those paths need a decimal integer rather than the empty
     * default.
     */
    String UserId="";
    /**
     * Last download timestamp. onStart replaces this default with the "updatenoteSetTime"
     * preference, and downNoteData sends it as changeTime.
     */
    String downtime="2017-01-01";
    /**
     * Set to true only for loadType 2. downNoteTypeData copies it at call time so that its
     * callbacks know whether to broadcast "pullRecevier".
     */
    boolean isPull=false;
    /**
     * Created in onStart, so every method and callback that reads or writes preferences depends on
     * onStart having run first.
     */
    SharedPrefUtil sharedPrefUtil;
    /**
     * Nothing is prepared here; all per-run values are loaded in onStart, so each start picks up
     * the current preference values.
     */
    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Cancels requests still queued under the three download tags, so their Volley listeners are
     * not delivered after the service is gone. The "postnote" request and the xUtils calls carry
     * none of these tags and are not affected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
        App.getHttpQueues().cancelAll("downnote");
        App.getHttpQueues().cancelAll("downnotetype");
        App.getHttpQueues().cancelAll("downnoteshare");
    }

    /**
     * Binding is not supported; the service is driven only by start intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per start intent. It reloads the user id and last download time and resets isPull
     * before choosing what to sync, so each run begins from the stored values rather than those of
     * an earlier start.
     */
    @Override
    public void onStart(final Intent intent, int startId) {
        super.onStart(intent, startId);
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        UserId = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
        downtime = sharedPrefUtil.getString(getApplication(), "userFile", "updatenoteSetTime", "2017-01-01 00:00:00");
        isPull=false;
        // All syncing is skipped unless the "isnewyouke" preference equals "-1"; with the default
        // "0" the service does nothing for this start.
        if(sharedPrefUtil.getString(getApplication(),"userFile","isnewyouke","0").equals("-1")) {

            // onStart runs on the main thread. This thread keeps sysNoteType's local reads,
            // downNoteState's request setup and the other setup work off it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Android passes a null intent when it restarts a killed service; in that case
                    // the thread has no work to do.
                    if (intent != null) {
                        // loadType defaults to 0 when absent, which gives the full download. Each
                        // of the four calls only starts its own request, so their replies can
                        // arrive and be stored in any order.
                        if (intent.getIntExtra("loadType", 0) == 0) {
                            downNoteData();//同步便签
                            downNoteType();//同步便签分类
                            downNoteState();//同步便签勾选状态
                            downNoteTypeData();//同步便签共享
                        } else if (intent.getIntExtra("loadType", 0) == 1) {
                            // loadType 1 only uploads categories; nothing is downloaded on this
                            // path.
                            sysNoteType();
                        } else if (intent.getIntExtra("loadType", 0) == 2) {
                            // isPull is set before downNoteTypeData copies it, so the handled
                            // outcomes of this run end with a broadcast. With no network the
                            // request is never made and no broadcast is sent.
                            isPull = true;
                            downNoteTypeData();
                        }
                    }
                }
            }).start();
        }
    }
//    下载清单分类
    public void downNoteType(){
        // Downloads all categories for uId and stores them. It does nothing when NetUtil reports
        // no connection, and failures are only logged.
        if(NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
            // The thread only builds the request and adds it to App.queues; the reply is handled
            // later by the listener below.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A POST StringRequest whose form body comes from getParams; the listener
                    // receives the raw reply text.
                    StringRequest stringRequest=new StringRequest(Request.Method.POST,
                            com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbuserDetailType.do",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // An empty body is ignored. A Gson syntax error is printed and
                                    // nothing is saved.
                                    if(!TextUtils.isEmpty(s)) {
                                        try {
                                            Gson gson=new Gson();
                                            NoteTypeBean noteTypeBean=gson.fromJson(s,NoteTypeBean.class);
                                            // Only status 0 is treated as usable; any other status
                                            // leaves the stored categories untouched.
                                            if(noteTypeBean.status==0){
                                                final List<NoteTypeBean.ListBean> lists=noteTypeBean.list;
                                                if(lists!=null) {
                                                    // Sorts newest first by comparing the changeTime
                                                    // strings. This matches time order only when all
                                                    // values share one fixed-width pattern such as
                                                    // "yyyy-MM-dd HH:mm:ss"; for example, on the same
                                                    // day "... 09:00:00" sorts before "... 08:00:00".
                                                    // The duplicate removal below depends on this order.
                                                    Collections.sort(lists, new Comparator<NoteTypeBean.ListBean>() {
                                                        @Override
                                                        public int compare(NoteTypeBean.ListBean listBean, NoteTypeBean.ListBean t1) {
                                                            return t1.changeTime.compareTo(listBean.changeTime);
                                                        }
                                                    });
                                                    // Drops later entries whose localId matches an
                                                    // earlier one, so after the sort only the newest
                                                    // copy of each localId survives. j walks down from
                                                    // the end, so a removal never shifts an index still
                                                    // to be checked. For example, localIds [3,1,3]
                                                    // become [3,1] at i=0. size() is re-read on each
                                                    // pass, so the bounds follow the shrinking list.
                                                    for (int i=0;i<lists.size()-1;i++){
                                                        for (int j=lists.size()-1;j>i;j--){
                                                            if(lists.get(j).localId==lists.get(i).localId){
                                                                lists.remove(j);
                                                            }
                                                        }
                                                    }
                                                    // Each remaining category is handed to
                                                    // saveNoteTypeData separately; how it merges with
                                                    // existing rows is decided there.
                                                    for(NoteTypeBean.ListBean listBean: lists){
                                                        //保存清单分类
                                                        App.getDBcApplication().saveNoteTypeData(listBean);
                                                    }
                                                }

                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("TAG", "error:" + volleyError.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // The body is only the user id; unlike downNoteData, no changeTime is
                            // sent here.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("uId", UserId);
                            return map;
                        }
                    };
                    // The tag lets onDestroy cancel this request.
                    stringRequest.setTag("downnotetype");
                    // A 10-second timeout with one retry. Volley adds timeout × multiplier before
                    // retrying, so the retry waits 10000 + 10000 × 1.0 = 20000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    App.queues.add(stringRequest);
                }
            });
            thread.start();
        }
    }

    /**
     * Uploads the categories returned by getAllNoteTypeData(UserId, true) as one JSON document,
     * and on success resets each one's update state to 0. An empty list sends nothing. The local
     * reads run on the calling thread; onStart calls this from its worker thread.
     */
    public void sysNoteType(){
        // Declared final so the success callback marks exactly the rows that were sent, even if
        // the store changes while the request is pending.
        final List<NoteTypeBean.ListBean> bean = App.getDBcApplication().getAllNoteTypeData(UserId,true);

        if (bean.size()>0) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (NoteTypeBean.ListBean listBean:bean) {
                    JSONObject data = new JSONObject();
                    data.put("id", listBean.id);
                    data.put("orderId", listBean.orderId);
                    data.put("remark", listBean.remark);
                    data.put("remark1", listBean.remark1);
                    data.put("localId", listBean.localId);
                    data.put("changeTime", listBean.changeTime);
                    data.put("content", listBean.content);
                    data.put("styleId", listBean.styleId);
                    data.put("uid", listBean.uid);
                    // updateState is looked up per category by localId rather than taken from the
                    // bean.
                    data.put("updateState", App.getDBcApplication().getNoteTypestate(UserId,listBean.localId));
                    jsonArray.put(data);
                }
                // All rows go under the single key "TbUserDetailListType", and the whole object is
                // posted as the "data" form field.
                jsonObject.put("TbUserDetailListType", jsonArray);

                // The xUtils client here uses a 10-second timeout.
                HttpUtils httpUtils = new HttpUtils(10 * 1000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("data", jsonObject.toString());
                httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synTbUserDetail.do", params, new RequestCallBack<String>() {
                    // Failure is only logged; update states stay as they were.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "清单分类同步失败" + s);
                    }

                    // Success is judged by the HTTP result alone. The body is not read, and every
                    // category in the sent snapshot is set to state 0.
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        for (NoteTypeBean.ListBean listBean : bean) {
                            App.getDBcApplication().updateNoteTypeState(listBean.localId, 0);
                        }
                    }
                });

            } catch (Exception e) {
                // Any error while building the JSON is printed, and nothing is sent.
                e.printStackTrace();

            }
        }

    }

    //    下载便签内容
    private void downNoteData(){
        // Downloads titles, detail rows and deletions, sending downtime as changeTime, and applies
        // them locally. The method is skipped entirely when there is no connection.
        if(NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same request pattern as downNoteType: a POST with form fields from getParams
                    // and a listener for the raw reply.
                    StringRequest stringRequest=new StringRequest(Request.Method.POST,
                            com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbUserDetailAndDetailTitle.do",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    if(!TextUtils.isEmpty(s)) {
                                        try {
                                            Gson gson=new Gson();
                                            NoteTitleDetailBean titleTimeBean=gson.fromJson(s,NoteTitleDetailBean.class);
                                            if(titleTimeBean.status==0){
                                                // The server's downTime is stored first, with 'T'
                                                // changed to a space. The field downtime itself is
                                                // not updated, so the new value takes effect from
                                                // the next onStart.
                                                sharedPrefUtil.putString(getApplication(),"userFile","updatenoteSetTime",titleTimeBean.downTime.replace('T',' '));
                                                List<NoteTitleDetailBean.TDelListBean> tDelListBeen=titleTimeBean.tDelList;
                                                List<NoteTitleDetailBean.ListBean> listBeen=titleTimeBean.list;
                                                List<NoteTitleDetailBean.DelListBean> delListBeen=titleTimeBean.delList;
                                                // Among titles named "备忘录", only the first one in
                                                // the reply is saved and later ones with that name
                                                // are skipped. Every other title is saved.
                                                if(tDelListBeen!=null) {
                                                    boolean isben1 = false;
                                                    for (NoteTitleDetailBean.TDelListBean bean : tDelListBeen) {
                                                        if (bean.titles.equals("备忘录")) {
                                                            if (!isben1) {
                                                                App.getDBcApplication().saveNoteTitleData(bean);
                                                            }
                                                            isben1 = true;
                                                        } else {
                                                            App.getDBcApplication().saveNoteTitleData(bean);
                                                        }
                                                    }
                                                }
                                                // Detail rows whose contents are empty are not
                                                // saved.
                                                if(listBeen!=null)
                                                for(NoteTitleDetailBean.ListBean dataBean: listBeen){
                                                    //保存清单
                                                        if (!dataBean.contents.isEmpty())
                                                        App.getDBcApplication().saveNoteDetailData(dataBean);
                                                }
                                                // Each deletion is applied by its type and dataId.
                                                if(delListBeen!=null){
                                                    for(NoteTitleDetailBean.DelListBean listBean: delListBeen) {
                                                        App.getDBcApplication().deleteNote(listBean.type,listBean.dataId);
                                                    }
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            // Parsing comes before the preference write, so on a
                                            // syntax error nothing is stored, not even the
                                            // timestamp.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("TAG", "error:" + volleyError.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("uId",UserId);
                            // A value stored with 'T' is sent in the space-separated form.
                            map.put("changeTime", downtime.replace('T',' '));
                            return map;
                        }
                    };
                    // The tag lets onDestroy cancel this request.
                    stringRequest.setTag("downnote");
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    App.queues.add(stringRequest);
                }
            });
            thread.start();
        }
    }

    //同步弹窗计数清单
    private void downNoteHongdian(){
        // Asks the server for newer message times on the user's titles whose other1 is "0". For
        // each title whose server changeTime is after the local one, it stores the server time
        // through updateNoteTitleOther1. A null or empty title list sends nothing. If no title has
        // other1 "0", an empty "ly" array is still posted.
        try {
            List<NoteTitleDetailBean.TDelListBean> tDelListBens=App.getDBcApplication().getAllNoteTitlesData(UserId,true);
            if(tDelListBens!=null && tDelListBens.size()>0){
                JSONObject jsonObject=new JSONObject();
                JSONArray jsonArray=new JSONArray();
                for(NoteTitleDetailBean.TDelListBean bean:tDelListBens){
                    // Titles whose other1 is not "0" are left out; shared titles created by
                    // downNoteTypeData carry "1" and so never appear here.
                    if(bean.other1.equals("0")){
                        JSONObject object=new JSONObject();
                        object.put("uId",bean.uid);
                        object.put("titleId",bean.titleId);
                        jsonArray.put(object);
                    }
                }
                // The entries are wrapped as {"ly":[...]} and posted as "data".
                jsonObject.put("ly",jsonArray);
                HttpUtils utils=new HttpUtils(5*1000);
                RequestParams params=new RequestParams();
                params.addBodyParameter("data",jsonObject.toString());
                // cuId names the asking user, while each array entry carries the title owner's
                // uid.
                params.addBodyParameter("cuId",UserId);
                utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbUserDetailLyCompareTimeManny.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if(!TextUtils.isEmpty(responseInfo.result)){
                            try {
                                Gson gson=new Gson();
                                // The reply reuses the ReHod type declared in DownCalenderService.
                                DownCalenderService.ReHod reHod=gson.fromJson(responseInfo.result,DownCalenderService.ReHod.class);
                                if(reHod.status==0){
                                    List<DownCalenderService.ReHod.ListBean> beenlist1=reHod.list;
                                    if(beenlist1!=null){
                                        // loadCount on the static MainActivity.instance runs once,
                                        // before the loop writes any new times, and requires that
                                        // instance to be set.
                                        MainActivity.instance.loadCount();
                                        for(DownCalenderService.ReHod.ListBean bean:beenlist1){
                                            // A title with no parseable local change time is
                                            // compared with the current time instead.
                                            Date date= DateUtil.parseDateTimeSs(App.getDBcApplication().getNoteTitleChangeTime(bean.titleId));
                                            if(date==null){
                                                // The current time is formatted and parsed back, so
                                                // it has the same precision as the parsed server
                                                // time; only server times after the present then
                                                // replace it.
                                                date=DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date()));
                                            }
                                            // 'T' becomes a space before parsing, and the same
                                            // cleaned string is what gets stored.
                                            if(DateUtil.parseDateTimeSs(bean.changeTime.replace('T',' ')).after(date)) {
                                                App.getDBcApplication().updateNoteTitleOther1(bean.titleId,UserId,bean.changeTime.replace('T',' '));
                                            }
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
                        Log.e("TAG",s);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
* 获取清单以及清单内容的勾选状态
* */
    private void downNoteState(){
        // Fetches checked states with an empty titleId and type "0", writes each into the store,
        // then posts the same parameters to the matching delete endpoint, whose reply is ignored.
        // It is skipped when there is no connection.
        if(NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
            // The request is set up directly on the calling thread with a 5-second timeout. It
            // carries no tag, so onDestroy cannot cancel it.
            HttpUtils httpUtils = new HttpUtils(5 * 1000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("titleId", "");
            params.addBodyParameter("uId",UserId);
            params.addBodyParameter("type","0");
            // The form fields titleId, uId and type are all sent as strings.
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbUserDetailLyStates.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if(!TextUtils.isEmpty(responseInfo.result)){
                        Gson gson=new Gson();
                        downNoteState stateBean;
                        try {
                            // A malformed body returns early, so nothing is written and the delete
                            // call is not made.
                            stateBean=gson.fromJson(responseInfo.result,downNoteState.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The delete call goes out for any status-0 reply, even one with a null
                        // list, and only after every returned state has been written locally.
                        if(stateBean.status==0){
                            List<downNoteState.ListBean> state=stateBean.list;
                            if(state!=null){
                                for(downNoteState.ListBean bean:state){
                                    // states is passed on as the raw string from the reply, keyed
                                    // by titleId and ccId.
                                    App.getDBcApplication().updateNoteChildState(bean.titleId,bean.ccId,bean.states);
                                }
                            }
                            // The follow-up call uses a 3-second timeout, and both of its
                            // callbacks do nothing.
                            HttpUtils httpUtils=new HttpUtils(3*1000);
                            RequestParams params=new RequestParams();
                            params.addBodyParameter("titleId","");
                            params.addBodyParameter("uId",UserId);
                            params.addBodyParameter("type","0");
                            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_delTbUserDetailLyStates.do", params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {

                                }
                            });
                        }
                    }
                }

                // A failed query is dropped: no state is written and no delete is sent.
                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    /**
     * Downloads notes that other users shared with this one. It creates a local title for the
     * first share of each distinct puid and a detail row for every share, then refreshes unread
     * counts and calls postNoteData. It is skipped when there is no connection.
     */
    private void downNoteTypeData(){
        // Copied while isPull still holds this run's value. onStart resets the field on every
        // start, and the callbacks below must not see that later reset.
        final boolean pull = isPull;
        if(NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same request pattern as the other downloads; the listener below carries all
                    // of the storing logic.
                    StringRequest stringRequest=new StringRequest(Request.Method.POST,
                            com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbUserTbUserDetailListClass1Download.do",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    if(!TextUtils.isEmpty(s)) {
                                        try {
                                            Gson gson=new Gson();
                                            NoteShareBean shareBean=gson.fromJson(s,NoteShareBean.class);
                                            // Only status 0 stores anything; every other outcome
                                            // can at most broadcast.
                                            if(shareBean.status==0){
                                                List<NoteShareBean.ListBean> listBeen=shareBean.list;

                                                if(listBeen!=null){
                                                    // Sorts by puid parsed as an int, ascending, so
                                                    // shares from the same user end up next to each
                                                    // other; for example, "12","7","12" become
                                                    // "7","12","12". Every puid must parse, or
                                                    // Integer.valueOf throws.
                                                    Collections.sort(listBeen, new Comparator<NoteShareBean.ListBean>() {
                                                        @Override
                                                        public int compare(NoteShareBean.ListBean listBean, NoteShareBean.ListBean t1) {
                                                            return Integer.valueOf(listBean.puid) - Integer.valueOf(t1.puid);
                                                        }
                                                    });
                                                    // For every share, saveFriend runs and a detail row
                                                    // is saved. A title row is added only for the first
                                                    // share of a puid group, at i == 0 or when puid
                                                    // differs from the previous entry. With
                                                    // "7","12","12", titles are made at indices 0 and 1
                                                    // only.
                                                    for (int i=0;i<listBeen.size();i++) {
                                                        saveFriend(listBeen.get(i));
                                                        if (i == 0) {
                                                            // The group's title takes its titleId and fields
                                                            // from this first share; later shares in the group
                                                            // add only detail rows under their own titleId.
                                                            NoteTitleDetailBean.TDelListBean tDelListBean = new NoteTitleDetailBean.TDelListBean();
                                                            tDelListBean.titleId = listBeen.get(i).titleId;
                                                            // UserId is parsed here, so an empty id throws
                                                            // before anything for this share is stored.
                                                            tDelListBean.uid = Integer.valueOf(UserId);
                                                            // The new local id is one below whatever getTiMinId
                                                            // returns; for example, -3 gives -4.
                                                            // updateBeanToJson sends any title with a negative
                                                            // id with updateState 1.
                                                            tDelListBean.id = App.getDBcApplication().getTiMinId() - 1;
                                                            tDelListBean.styles = listBeen.get(i).style;
                                                            tDelListBean.changeTime = listBeen.get(i).changeTime;
                                                            tDelListBean.createTime = listBeen.get(i).createTime;
                                                            tDelListBean.localTimes = listBeen.get(i).createTime;
                                                            tDelListBean.ltype = 0;
                                                            tDelListBean.orderId = 0;
                                                            tDelListBean.copys = "0";
                                                            tDelListBean.filed = "0";
                                                            tDelListBean.titles = listBeen.get(i).titles;
                                                            tDelListBean.imgPath = listBeen.get(i).imgPath;
                                                            tDelListBean.imgUrl = "";
                                                            tDelListBean.nums = "";
                                                            tDelListBean.shareUrl = "";
                                                            // remark is "1" when the shared title text is empty
                                                            // and "0" otherwise.
                                                            if (listBeen.get(i).titles.isEmpty()){
                                                                tDelListBean.remark = "1";
                                                            }else{
                                                                tDelListBean.remark = "0";
                                                            }
                                                            tDelListBean.remark1 = "0";
                                                            tDelListBean.remark2 = "";
                                                            tDelListBean.remark3 = "";
                                                            // The share's remark3 and remark4 go to the title's
                                                            // remark5 and remark6. The detail row below maps
                                                            // them the other way round, from share
                                                            // remark5/remark6 to its remark3/remark4.
                                                            tDelListBean.remark5 = listBeen.get(i).remark3;
                                                            tDelListBean.remark6 = listBeen.get(i).remark4;
                                                            tDelListBean.pname = listBeen.get(i).pname;
                                                            tDelListBean.puid = Integer.valueOf(listBeen.get(i).puid);
                                                            tDelListBean.states = 0;
                                                            tDelListBean.sends = 0;
                                                            tDelListBean.openState = 0;
                                                            // downNoteHongdian queries only titles whose other1
                                                            // is "0", so titles marked here are left out there.
                                                            tDelListBean.other1 = "1";//共享
                                                            App.getDBcApplication().saveNoteTitleData(tDelListBean);
                                                            // The freshly saved title's state is set to 1
                                                            // straight away.
                                                            App.getDBcApplication().updateNoteTitleState(tDelListBean.titleId,UserId,1,false);
                                                            // A new-friend row is also saved here directly,
                                                            // without the pname lookup that saveFriend performs,
                                                            // with an id one below getNFMinId.
                                                            NewFriendsActivity.newFriendBean.PageBean.ItemsBean newFrieng = new NewFriendsActivity.newFriendBean.PageBean.ItemsBean();
                                                            newFrieng.pname = listBeen.get(i).pname;
                                                            newFrieng.uid = Integer.valueOf(UserId);
                                                            newFrieng.puid = Integer.valueOf(listBeen.get(i).puid);
                                                            newFrieng.pimgs = listBeen.get(i).pimg;
                                                            newFrieng.id = App.getDBcApplication().getNFMinId() - 1;
                                                            newFrieng.createTime = DateUtil.nowTime();
                                                            newFrieng.changeTime = DateUtil.nowTime();
                                                            newFrieng.remark = "";
                                                            newFrieng.remark1 = "";
                                                            newFrieng.type = 0;
                                                            App.getDBcApplication().saveNewFriendData(newFrieng, 1);
                                                        } else {
                                                            // Repeats the title and new-friend creation of the
                                                            // first entry, but only when this share starts a new
                                                            // puid group.
                                                            if (!listBeen.get(i).puid.equals(listBeen.get(i - 1).puid)) {
                                                                NoteTitleDetailBean.TDelListBean tDelListBean = new NoteTitleDetailBean.TDelListBean();
                                                                tDelListBean.titleId = listBeen.get(i).titleId;
                                                                tDelListBean.uid = Integer.valueOf(UserId);
                                                                tDelListBean.id = App.getDBcApplication().getTiMinId() - 1;
                                                                tDelListBean.styles = listBeen.get(i).style;
                                                                tDelListBean.changeTime = listBeen.get(i).changeTime;
                                                                tDelListBean.createTime = listBeen.get(i).createTime;
                                                                tDelListBean.localTimes = listBeen.get(i).createTime;
                                                                tDelListBean.ltype = 0;
                                                                tDelListBean.orderId = 0;
                                                                tDelListBean.copys = "0";
                                                                tDelListBean.filed = "0";
                                                                tDelListBean.titles = listBeen.get(i).titles;
                                                                tDelListBean.imgPath = listBeen.get(i).imgPath;
                                                                tDelListBean.imgUrl = "";
                                                                tDelListBean.nums = "";
                                                                tDelListBean.shareUrl = "";
                                                                if (listBeen.get(i).titles.isEmpty()){
                                                                    tDelListBean.remark = "1";
                                                                }else{
                                                                    tDelListBean.remark = "0";
                                                                }
                                                                tDelListBean.remark1 = "0";
                                                                tDelListBean.remark2 = "";
                                                                tDelListBean.remark3 = "";
                                                                tDelListBean.remark5 = listBeen.get(i).remark3;
                                                                tDelListBean.remark6 = listBeen.get(i).remark4;
                                                                tDelListBean.pname = listBeen.get(i).pname;
                                                                tDelListBean.puid = Integer.valueOf(listBeen.get(i).puid);
                                                                tDelListBean.states = 0;
                                                                tDelListBean.sends = 0;
                                                                tDelListBean.openState = 0;
                                                                tDelListBean.other1 = "1";//共享
                                                                App.getDBcApplication().saveNoteTitleData(tDelListBean);
                                                                App.getDBcApplication().updateNoteTitleState(tDelListBean.titleId,UserId,1,false);
                                                                NewFriendsActivity.newFriendBean.PageBean.ItemsBean newFrieng = new NewFriendsActivity.newFriendBean.PageBean.ItemsBean();
                                                                newFrieng.pname = listBeen.get(i).pname;
                                                                newFrieng.uid = Integer.valueOf(UserId);
                                                                newFrieng.puid = Integer.valueOf(listBeen.get(i).puid);
                                                                newFrieng.pimgs = listBeen.get(i).pimg;
                                                                newFrieng.id = App.getDBcApplication().getNFMinId() - 1;
                                                                newFrieng.createTime = DateUtil.nowTime();
                                                                newFrieng.changeTime = DateUtil.nowTime();
                                                                newFrieng.remark = "";
                                                                newFrieng.remark1 = "";
                                                                newFrieng.type = 0;
                                                                App.getDBcApplication().saveNewFriendData(newFrieng, 1);
                                                            }
                                                        }

                                                        // Every share becomes a detail row keyed by the
                                                        // server's id rather than a negative local id, and
                                                        // is then given state 1.
                                                        NoteTitleDetailBean.ListBean detailBean= new NoteTitleDetailBean.ListBean();
                                                        detailBean.titleId=listBeen.get(i).titleId;
                                                        detailBean.uid= Integer.valueOf(UserId);
                                                        detailBean.id=listBeen.get(i).id;
                                                        detailBean.style=listBeen.get(i).style;
                                                        detailBean.changetime=listBeen.get(i).changeTime;
                                                        detailBean.createTime=listBeen.get(i).createTime;
                                                        detailBean.lType=listBeen.get(i).ltype;
                                                        detailBean.orderId=listBeen.get(i).orderId;
                                                        detailBean.endstate=listBeen.get(i).endstate;
                                                        detailBean.remark=listBeen.get(i).remark;
                                                        detailBean.contents=listBeen.get(i).contents;
                                                        detailBean.titles=listBeen.get(i).titles;
                                                        detailBean.imgPath=listBeen.get(i).imgPath;
                                                        detailBean.imgUrl=listBeen.get(i).imgUrl;
                                                        // Appending "" turns a null cpath or curl into the
                                                        // text "null" instead of leaving it null.
                                                        detailBean.cpath=listBeen.get(i).cpath+"";
                                                        detailBean.curl=listBeen.get(i).curl+"";
                                                        detailBean.nums=listBeen.get(i).nums;
                                                        detailBean.shareUrl=listBeen.get(i).shareUrl;
                                                        detailBean.remark1=listBeen.get(i).remark1;
                                                        detailBean.remark2=listBeen.get(i).remark2;
                                                        detailBean.remark3=listBeen.get(i).remark5;
                                                        detailBean.remark4=listBeen.get(i).remark6;
                                                        App.getDBcApplication().saveNoteDetailData(detailBean);
                                                        App.getDBcApplication().updateNoteTitleDetailState(detailBean.titleId,detailBean.id,UserId,1,false);
                                                    }

                                                }
                                                // Runs for any status-0 reply, including one with no
                                                // list, and relies on MainActivity.instance being
                                                // set.
                                                MainActivity.instance.updateNoteTitleNoReadNums();
                                                // The broadcast is sent after all writes, so a
                                                // receiver already sees the stored rows.
                                                if(pull) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("pullRecevier");
                                                    getApplication().sendBroadcast(intent);
                                                }
                                                // postNoteData is reached only after a status-0
                                                // reply, once every share has been stored.
                                                postNoteData();
                                            }else if(pull) {
                                                Intent intent = new Intent();
                                                intent.setAction("pullRecevier");
                                                getApplication().sendBroadcast(intent);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            if(pull) {
                                                Intent intent = new Intent();
                                                intent.setAction("pullRecevier");
                                                getApplication().sendBroadcast(intent);
                                            }
                                        }
                                    }else{
                                        if(pull) {
                                            Intent intent = new Intent();
                                            intent.setAction("pullRecevier");
                                            getApplication().sendBroadcast(intent);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("TAG", "error:" + volleyError.toString());
                            if(pull) {
                                Intent intent = new Intent();
                                intent.setAction("pullRecevier");
                                getApplication().sendBroadcast(intent);
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            // Only uId is sent; there is no timestamp filter for shares.
                            map.put("uId", UserId);
                            return map;
                        }
                    };
                    // The tag lets onDestroy cancel this request.
                    stringRequest.setTag("downnoteshare");
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    App.queues.add(stringRequest);
                }
            });
            thread.start();
        }
    }
    /**
     * Adds a new-friend row for the share's sender unless a row with the same pname is already
     * among getAllNewFriendData(UserId, false). The check compares pname only.
     */
    private void saveFriend(NoteShareBean.ListBean bean){
        // The list is read anew on each call rather than cached across the loop in
        // downNoteTypeData.
        List<NewFriendsActivity.newFriendBean.PageBean.ItemsBean> noactFrieng = App.getDBcApplication().getAllNewFriendData(UserId, false);
        boolean isck=false;
        for(NewFriendsActivity.newFriendBean.PageBean.ItemsBean ite:noactFrieng){
            if(ite.pname.equals(bean.pname)){
                isck=true;
                break;
            }
        }
        if(!isck){
            NewFriendsActivity.newFriendBean.PageBean.ItemsBean newFrieng = new NewFriendsActivity.newFriendBean.PageBean.ItemsBean();
            newFrieng.pname = bean.pname;
            newFrieng.uid = Integer.valueOf(UserId);
            newFrieng.puid = Integer.valueOf(bean.puid);
            newFrieng.pimgs = bean.pimg;
            // The id is one below whatever getNFMinId returns, matching how downNoteTypeData
            // numbers new-friend rows.
            newFrieng.id = App.getDBcApplication().getNFMinId()-1;
            newFrieng.createTime = DateUtil.nowTime();
            newFrieng.changeTime = DateUtil.nowTime();
            newFrieng.remark = "";
            newFrieng.remark1 = "";
            newFrieng.type = 0;
            App.getDBcApplication().saveNewFriendData(newFrieng,1);
        }
    }

    /**
     * Posts uId to the delete endpoint that matches the share download. The reply is ignored and
     * an error is only logged. It is skipped when there is no connection.
     */
    private void postNoteData(){
        if(NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    StringRequest stringRequest=new StringRequest(Request.Method.POST,
                            com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_delTbUserDetailListClass1Download.do",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {

                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("TAG", "error:" + volleyError.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("uId", UserId);
                            return map;
                        }
                    };
                    // "postnote" is not one of the tags onDestroy cancels.
                    stringRequest.setTag("postnote");
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    App.queues.add(stringRequest);
                }
            });
            thread.start();
        }
    }

    //上传本地清单及清单内容
    private void updateBeanToJson(){
        // Uploads local titles and details. It builds a "classTitle" object and a "class1" object,
        // passes both to uploadNoteData, then sends open-title notices through
        // uploadGongKaiHongdian. Where a list is empty, "" is sent in place of its object.
        List<NoteTitleDetailBean.TDelListBean> titleList = App.getDBcApplication().getAllNoteTitlesData(UserId, true);
        List<NoteTitleDetailBean.ListBean> detailList = App.getDBcApplication().getAllNoteDetailData(UserId, true);
        JSONObject titleObject = new JSONObject();
        try {
            JSONArray titleArray = new JSONArray();
            for (NoteTitleDetailBean.TDelListBean bean : titleList) {
                JSONObject data = new JSONObject();
                data.put("id", bean.id);
                data.put("titleId", bean.titleId);
                data.put("uid", bean.uid);
                data.put("titles", bean.titles);
                data.put("imgPath", bean.imgPath);
                data.put("imgUrl", bean.imgUrl);
                data.put("shareUrl", bean.shareUrl);
                data.put("filed", bean.filed);
                data.put("nums", bean.nums);
                data.put("copys", bean.copys);
                data.put("styles", bean.styles);
                data.put("ltype", bean.ltype);
                data.put("orderId", bean.orderId);
                data.put("createTime", bean.createTime);
                data.put("changeTime", bean.changeTime);
                data.put("localTimes", bean.localTimes);
                data.put("remark", bean.remark);
                data.put("remark1", bean.remark1);
                data.put("remark2", bean.remark2);
                data.put("remark3", bean.remark3);
                data.put("puid", bean.puid);
                data.put("pname", bean.pname);
                data.put("states", bean.states);
                data.put("sends", bean.sends);
                data.put("openState", bean.openState);
                int updateState;
                // A negative id, as created by downNoteTypeData, always goes out with updateState
                // 1. Otherwise the stored state is looked up by titleId.
                if (bean.id < 0) {
                    updateState = 1;
                } else {
                    updateState = App.getDBcApplication().getNoteTitleState(bean.titleId, UserId);
                }
                data.put("updateState", updateState);
                titleArray.put(data);
            }
            // With no titles the object becomes null, so uploadNoteData receives "" for dataTitle.
            if (titleList.size() > 0) {
                titleObject.put("classTitle", titleArray);
            } else {
                titleObject = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject detailObject = new JSONObject();
        JSONArray detailArray = new JSONArray();
        try {
            for (NoteTitleDetailBean.ListBean bean : detailList) {
                JSONObject data = new JSONObject();
                data.put("id", bean.id);
                data.put("titleId", bean.titleId);
                data.put("uid", bean.uid);
                data.put("titles", bean.titles);
                data.put("imgPath", bean.imgPath);
                data.put("imgUrl", bean.imgUrl);
                data.put("shareUrl", bean.shareUrl);
                data.put("contents", bean.contents);
                data.put("nums", bean.nums);
                data.put("style", bean.style);
                data.put("endstate", bean.endstate);
                data.put("lType", bean.lType);
                data.put("orderId", bean.orderId);
                data.put("createTime", bean.createTime);
                data.put("changeTime", bean.changetime);
                data.put("cpath", bean.cpath);
                data.put("curl", bean.curl);
                data.put("remark", bean.remark);
                data.put("remark1", bean.remark1);
                data.put("remark2", bean.remark2);
                data.put("remark3", bean.remark3);
                data.put("remark4", bean.remark4);
                // Details follow the same rule: a negative id is sent as 1, otherwise the state is
                // looked up by titleId and id.
                data.put("updateState",
                        bean.id < 0 ? 1 : App.getDBcApplication().getNoteTitleDetailState(bean.titleId, UserId, bean.id));
                detailArray.put(data);
            }
            if (detailList.size() > 0) {
                // With no details the object becomes null, and "" is sent as "data".
                detailObject.put("class1", detailArray);
            } else {
                detailObject = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The title list is passed along so that uploadNoteData can post a change message for each
        // title after a successful sync.
        uploadNoteData(detailObject == null ? "" : detailObject.toString(), titleObject != null ? titleObject.toString() : "",
                titleList);
        // uploadGongKaiHongdian starts right after the upload is queued, not after its reply
        // arrives.
        if (titleList != null) {
            uploadGongKaiHongdian(titleList);
        }
    }

    //提交清单修改留言
    private void ly(List<NoteTitleDetailBean.TDelListBean> list){
        // Posts a change message covering every title in the list. row1 carries the stored user
        // name, and data carries the entries built by lyJsonStrinf. It uses a 2-second timeout and
        // both callbacks ignore the result.
        String data = lyJsonStrinf(list);
        HttpUtils utils = new HttpUtils(2 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("row1",
                "\u25b6\ufe0e @" + sharedPrefUtil.getString(getApplicationContext(), "userFile", "userName", "")
                + " 修改了清单内容");
        // row2 is a fixed tag text sent unchanged with every message.
        params.addBodyParameter("row2", "#清单修改#");
        params.addBodyParameter("data", data);
        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailLy.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }
        });
    }

    /**
     * Builds {"ly":[...]} with one entry per title. Every entry uses id -1 and updateState 1, the
     * current user as both uid and lyUid, and the current time for localTimes and changeTime. If
     * an error occurs, whatever was built so far is still returned.
     */
    private String lyJsonStrinf(List<NoteTitleDetailBean.TDelListBean> list){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (NoteTitleDetailBean.TDelListBean bean : list) {
                JSONObject data = new JSONObject();
                data.put("id", -1);
                data.put("mess", "修改了清单内容!");
                data.put("updateState", 1);
                data.put("uid", UserId);
                data.put("lyUid", UserId);
                data.put("lyName", sharedPrefUtil.getString(getApplicationContext(), "userFile", "userName", ""));
                data.put("titleId", bean.titleId);
                data.put("cId", 0);
                data.put("localTimes", DateUtil.formatDateTimeSs(new Date()));
                data.put("type", 1);
                // reamrk1 holds the device model with spaces removed, then a space and the OS
                // release; for example, model "AB 12" on release "9" gives "AB12 9".
                data.put("reamrk1", Build.MODEL.replace(" ", "") + " " + Build.VERSION.RELEASE);
                data.put("lyTitleImg", sharedPrefUtil.getString(getApplicationContext(), "userFile", "userPhotoPath", ""));
                // reamrk carries the title text, so each message names its title.
                data.put("reamrk", bean.titles);
                data.put("changeTime", DateUtil.formatDateTimeSs(new Date()));
                jsonArray.put(data);
            }
            jsonObject.put("ly", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //公开清单同步红点
    private void uploadGongKaiHongdian(List<NoteTitleDetailBean.TDelListBean> list){
        // Sends one request for each title with openState 1; all other titles are skipped.
        for (NoteTitleDetailBean.TDelListBean bean : list) {
            if (bean.openState == 1) {
                // Each request uses a 3-second timeout; failures are only logged.
                HttpUtils utils = new HttpUtils(3 * 1000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("titleId", bean.titleId);
                // uId is the title owner's uid, while cuId is the current user, so the two can
                // differ for titles owned by others.
                params.addBodyParameter("uId", "" + bean.uid);
                params.addBodyParameter("cuId", "" + UserId);
                utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailLyCompareTimeTz.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "清单同步失败" + s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }
                });
            }
        }
    }

    /**
     * Sends the detail and title JSON in one POST and applies the server's per-row verdicts to the
     * store. A title verdict with state 2 marks the row -1 and counts as failed. If any title
     * failed, the detail verdicts are ignored and the download timestamp is not advanced.
     */
    private void uploadNoteData(String detailJson, String titleJson, final List<NoteTitleDetailBean.TDelListBean> tDelListBeanList){
        HttpUtils utils = new HttpUtils(10 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", detailJson);
        params.addBodyParameter("dataTitle", titleJson);
        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synUpTbUserDetailAdnDetailTitle.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", "清单同步失败" + s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body is ignored, and a malformed one returns early without touching the
                // store.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    noteSynBean synBean;
                    try {
                        synBean = gson.fromJson(responseInfo.result, noteSynBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (synBean.status == 0) {
                        // ly runs for every title in the uploaded list as soon as status is 0,
                        // before any verdict is read.
                        ly(tDelListBeanList);
                        List<noteSynBean.TDelListBean> tDelList = synBean.tDelList;
                        //同步失败的清单id
                        List<Integer> failedIds = new ArrayList<>();
                        // For each title verdict: state 1 sets the stored state to the dataState
                        // value (1, 2 or 3), and state 2 sets -1 and records the id. State 0
                        // settles the row: with dataState 1 it swaps id for calendId and then sets
                        // 0, with dataState 2 it sets 0, and with dataState 3 it deletes the row.
                        // Example: dataState 1, state 0, id -4 and calendId 120 rename row -4 to
                        // 120 with state 0.
                        for (noteSynBean.TDelListBean bean : tDelList) {
                            if (bean.dataState == 1) {
                                if (bean.state == 0) {
                                    // The id swap must come before the state update, because that
                                    // update already addresses the row by calendId.
                                    App.getDBcApplication().updateNoteTitleId(bean.id, bean.calendId, UserId);
                                    App.getDBcApplication().updateNoteTitleState("" + bean.calendId, UserId, 0, true);
                                } else if (bean.state == 1) {
                                    App.getDBcApplication().updateNoteTitleState("" + bean.id, UserId, 1, true);
                                } else if (bean.state == 2) {
                                    App.getDBcApplication().updateNoteTitleState("" + bean.id, UserId, -1, true);
                                    failedIds.add(Integer.valueOf(bean.id));
                                }
                            } else if (bean.dataState == 2) {
                                if (bean.state == 0) {
                                    App.getDBcApplication().updateNoteTitleState("" + bean.id, UserId, 0, true);
                                } else if (bean.state == 1) {
                                    App.getDBcApplication().updateNoteTitleState("" + bean.id, UserId, 2, true);
                                } else if (bean.state == 2) {
                                    App.getDBcApplication().updateNoteTitleState("" + bean.id, UserId, -1, true);
                                    failedIds.add(Integer.valueOf(bean.id));
                                }
                            } else if (bean.dataState == 3) {
                                if (bean.state == 0) {
                                    App.getDBcApplication().deleteNoteTitleData(bean.id, UserId, true);
                                } else if (bean.state == 1) {
                                    App.getDBcApplication().updateNoteTitleState("" + bean.id, UserId, 3, true);
                                } else if (bean.state == 2) {
                                    App.getDBcApplication().updateNoteTitleState("" + bean.id, UserId, -1, true);
                                    failedIds.add(Integer.valueOf(bean.id));
                                }
                            }
                        }
                        // Detail verdicts and the new timestamp are applied only when no title
                        // failed. For example, a single title with state 2 leaves every detail row
                        // as it was and keeps the old updatenoteSetTime.
                        if (failedIds.size() == 0) {
                            List<noteSynBean.ListBean> detailList = synBean.list;
                            if (detailList != null) {
                                // Details follow the same mapping as titles, except that a state 2
                                // detail only gets -1 and blocks nothing. An empty string is
                                // passed as titleId.
                                for (noteSynBean.ListBean bean : detailList) {
                                    if (bean.dataState == 1) {
                                        if (bean.state == 0) {
                                            // As with titles, the id swap comes first and the
                                            // state update then addresses the row by calendId.
                                            App.getDBcApplication().updateNoteDetailId(bean.id, bean.calendId, UserId);
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.calendId, UserId, 0, true);
                                        } else if (bean.state == 1) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, UserId, 1, true);
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, UserId, -1, true);
                                        }
                                    } else if (bean.dataState == 2) {
                                        if (bean.state == 0) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, UserId, 0, true);
                                        } else if (bean.state == 1) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, UserId, 2, true);
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, UserId, -1, true);
                                        }
                                    } else if (bean.dataState == 3) {
                                        if (bean.state == 0) {
                                            App.getDBcApplication().deleteNoteTitledetailData(bean.id, UserId, true);
                                        } else if (bean.state == 1) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, UserId, 3, true);
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, UserId, -1, true);
                                        }
                                    }
                                }
                            }
                            // Stored only on this path, where every title succeeded, with 'T'
                            // replaced by a space; downNoteData sends it on a later run.
                            sharedPrefUtil.putString(getApplication(), "userFile", "updatenoteSetTime", synBean.downTime.replace("T", " "));
                        }
                    }
                }
            }
        });
    }

    //创建默认清单分类
    private void createNoteType(){
        // Seeds seven default categories with localId 0 to 6; each one's orderId and styleId equal
        // its localId.
        noteTypeBean(0, "备忘录", 0, 0);
        noteTypeBean(1, "工作", 1, 1);
        noteTypeBean(2, "生活", 2, 2);
        noteTypeBean(3, "其他", 3, 3);
        noteTypeBean(4, "分类A", 4, 4);
        noteTypeBean(5, "分类B", 5, 5);
        noteTypeBean(6, "分类C", 6, 6);
    }

    /**
     * Builds one category with id 0, the current time as changeTime and empty remarks, then saves
     * it. UserId must parse as an integer.
     */
    private void noteTypeBean(int localId, String content, int orderId, int styleId){
        NoteTypeBean.ListBean bean = new NoteTypeBean.ListBean();
        bean.id = 0;
        bean.uid = Integer.valueOf(UserId);
        bean.content = content;
        bean.changeTime = DateUtil.formatDateTimeSs(new Date());
        bean.orderId = orderId;
        bean.styleId = styleId;
        bean.localId = localId;
        bean.remark = "";
        bean.remark1 = "";
        App.getDBcApplication().saveNoteTypeData(bean);
    }

    /**
     * Gson target for the checked-state reply; the method downNoteState reads only status and
     * list. It shares its name with that method, which Java allows because types and methods use
     * separate namespaces.
     */
    public class downNoteState {

        public int status;
        public String downTime;
        public String message;
        /**
         * tDelList and delList are typed Object, so Gson accepts whatever JSON shape arrives for
         * them without a binding error.
         */
        public Object tDelList;
        public Object delList;
        public List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One checked state: titleId and ccId select the child row, and states holds the value
         * passed to updateNoteChildState.
         */
        public class ListBean {

            public int id;
            public int uid;
            public String titleId;
            public int ccId;
            public String states;
            public Object remark;
            public String changeTime;

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getStates() {
                return states;
            }

            public void setStates(String states) {
                this.states = states;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public int getCcId() {
                return ccId;
            }

            public void setCcId(int ccId) {
                this.ccId = ccId;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }
        }
    }

    /**
     * Gson target for the upload reply: tDelList holds title verdicts, list holds detail verdicts,
     * and downTime is the next timestamp. delList is typed Object and is not read.
     */
    public class noteSynBean{

        public int status;
        public String message;
        public Object delList;
        public String downTime;

        public List<ListBean> list;

        public List<TDelListBean> tDelList;

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<TDelListBean> getTDelList() {
            return tDelList;
        }

        public void setTDelList(List<TDelListBean> tDelList) {
            this.tDelList = tDelList;
        }

        /**
         * A per-detail verdict: id is the sent id, and calendId is the id to switch to when
         * dataState is 1 and state is 0. dataState and state together pick the branch in
         * uploadNoteData.
         */
        public class ListBean {
            public int id;
            public int calendId;
            public int state;
            public String mess;
            public String downTime;
            public int dataState;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCalendId() {
                return calendId;
            }

            public void setCalendId(int calendId) {
                this.calendId = calendId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getMess() {
                return mess;
            }

            public void setMess(String mess) {
                this.mess = mess;
            }

            public int getDataState() {
                return dataState;
            }

            public void setDataState(int dataState) {
                this.dataState = dataState;
            }

            public String getDownTime() {
                return downTime;
            }

            public void setDownTime(String downTime) {
                this.downTime = downTime;
            }
        }

        /**
         * Same fields as ListBean, used for title verdicts; uploadNoteData does not read mess or
         * downTime.
         */
        public class TDelListBean {
            public int id;
            public int calendId;
            public int state;
            public String mess;
            public String downTime;
            public int dataState;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCalendId() {
                return calendId;
            }

            public void setCalendId(int calendId) {
                this.calendId = calendId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getMess() {
                return mess;
            }

            public void setMess(String mess) {
                this.mess = mess;
            }

            public int getDataState() {
                return dataState;
            }

            public void setDataState(int dataState) {
                this.dataState = dataState;
            }

            public String getDownTime() {
                return downTime;
            }

            public void setDownTime(String downTime) {
                this.downTime = downTime;
            }
        }
    }
}
