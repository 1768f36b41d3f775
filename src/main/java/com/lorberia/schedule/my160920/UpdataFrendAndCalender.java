/*
 * Syncs a user's friends and their shared schedules from the server into the local database, then
 * rebuilds them as one flat display list. DownFrend posts the stored user id and last sync time
 * and stores each returned friend. Only on success does it chain into DownFrendCalender, which
 * saves the new sync time, inserts and deletes friend schedules, and reports 3 to the caller's
 * Handler. A failed status, a parse error or a network error in either request reports 4 instead.
 * DBtoAllList reads the stored friends and schedules back and groups the schedules under each
 * friend, using the uid field as scratch space.
 */
package com.lorberia.schedule.my160920;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.bean.FriendBackBean;
import com.lorberia.schedule.my160920.bean.FriendBean;
import com.lorberia.schedule.my160920.bean.FriendDeleteScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownBackBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdataFrendAndCalender {
    SharedPrefUtil sharedPrefUtil;
    Context contexts;
    /**
     * Last friend sync time, read once at construction. Both requests send it as updateTime, so a
     * value saved after a sync only takes effect for a later instance.
     */
    String persondowntime;
    String downtime;
    String userid;
    /**
     * Scratch list of indices into the schedule list that match the current friend; DBtoAllList
     * fills it for each friend and clears it before moving to the next one.
     */
    List<Integer> uid = new ArrayList<>();


    /**
     * Reads the user id and sync times from the userFile preferences once, each with a fixed
     * fallback when nothing is stored; a fresh instance is needed to see values saved later.
     */
    public UpdataFrendAndCalender(Context context) {
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        this.contexts = context;
        persondowntime = sharedPrefUtil.getString(context, "userFile", "persondowntime", "2016-01-01");
        downtime = sharedPrefUtil.getString(context, "userFile",
                "QianDaoDownDate", "2016-01-01");
        userid = sharedPrefUtil.getString(context, "userFile",
                "userId", "");
    }

    /**
     * Posts a bare what code to the caller's handler: 3 for a finished sync, 4 for any failure.
     */
    private void sendMess(Handler handler, int num) {
        Message message = new Message();
        message.what = num;
        handler.sendMessage(message);
    }

    /**
     * Starts the sync and returns at once; the result arrives later on the handler. A non-empty
     * reply with status 0 does not report here but continues into the schedule download.
     */
    public void DownFrend(final Handler handler) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findFrendsSay.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body is passed over without any message, so the handler gets
                        // neither 3 nor 4 in that case.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                FriendBackBean friendBackBean = new Gson()
                                        .fromJson(response,
                                                FriendBackBean.class);
                                if (friendBackBean.status == 0)
                                {
                                    // Friends are written before the schedule request starts, so
                                    // the friend rows stay in the database even if that second
                                    // request fails.
                                    for (FriendBean aList : friendBackBean.list) {
                                        App.getDBcApplication().insertFriendsList(aList);
                                    }
                                    DownFrendCalender(handler);
                                }
                                else
                                {
                                    sendMess(handler, 4);
                                }
                            } catch (Exception ex) {
                                // Parse errors, a missing list and database failures all end up
                                // here and are reported as failure.
                                ex.printStackTrace();
                                sendMess(handler, 4);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d("TAG", "error:" + arg0.toString());
                sendMess(handler, 4);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", userid);

                map.put("updateTime", persondowntime);
                return map;
            }
        };
        // The tag lets pending requests of this kind be cancelled together through the queue.
        request.setTag("friend");
        // Timeout of 100 seconds with one retry; the 1.0 backoff multiplier doubles the timeout,
        // so the retry waits up to 200 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 100, 1, 1.0f));
        App.queues.add(request);
    }

    /**
     * Second half of the sync, reached only from the success path in DownFrend with the same
     * handler.
     */
    private void DownFrendCalender(final Handler handler) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                FriendDownBackBean friendDownBackBean = new Gson()
                                        .fromJson(response,
                                                FriendDownBackBean.class);
                                if (friendDownBackBean.status == 0) {
                                    // Saving the server's downTime first means the next sync asks
                                    // only for later changes. The value stays saved even if the
                                    // inserts below then fail.
                                    sharedPrefUtil.putString(contexts, "userFile", "persondowntime", friendDownBackBean.downTime);
                                    List<FriendDownAllScheduleBean> allscload = friendDownBackBean.list;
                                    List<FriendDeleteScheduleBean> del = friendDownBackBean.delList;
                                    for (FriendDownAllScheduleBean friendDownAllScheduleBean : allscload) {
                                        App.getDBcApplication().insertFriendSchedule(friendDownAllScheduleBean);
                                    }
                                    // Deletes run after inserts, so a schedule that appears in
                                    // both lists ends up removed.
                                    for (FriendDeleteScheduleBean deleteScheduleBean : del) {
                                        App.getDBcApplication().deleteFriendSchedule(deleteScheduleBean.dataId);
                                    }
                                    // Success is reported only after every insert and delete has
                                    // finished.
                                    sendMess(handler, 3);
                                } else {
                                    sendMess(handler, 4);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                sendMess(handler, 4);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d("TAG", "error:" + arg0.toString());
                sendMess(handler, 4);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", userid);

                // Sends the same starting time as the friend request, the value read at
                // construction, not the downTime just saved.
                map.put("updateTime", persondowntime);
                return map;
            }
        };
        request.setTag("allfriendcalender");
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 100, 1, 1.0f));
        App.queues.add(request);
    }

    /**
     * Builds the flat row list for one adapter, keyed by viewType. Type 1 is a friend header, 2 a
     * schedule that is not the friend's last, 3 the friend's last schedule, and 4 a placeholder
     * for a friend with none. A friend with three schedules yields 1, 2, 2, 3; a friend with none
     * yields 1, 4.
     */
    public List<FrendBean> DBtoAllList() {
        List<FrendBean> allList = new ArrayList<>();
        List<FriendBean> mList = App.getDBcApplication().backFriendsList(userid);
        List<FriendDownAllScheduleBean> allFriendSchedule = App.getDBcApplication().getAllFriendSchedule();

        for (int i = 0; i < mList.size(); i++) {
            FrendBean frendBean = new FrendBean();
            frendBean.setF_uNickName(mList.get(i).uNickName);
            frendBean.setF_uPersontag(mList.get(i).uPersontag);
            frendBean.setF_uPortrait(mList.get(i).uPortrait);
            frendBean.setViewType(1);
            frendBean.setF_uid(mList.get(i).uid);
            frendBean.setUid(mList.get(i).uid);
            allList.add(frendBean);
            // Matches schedules to this friend by cpId. Every schedule is scanned for each friend,
            // so the cost grows with friends times schedules, and matched schedules keep the order
            // the database returned.
            for (int j = 0; j < allFriendSchedule.size(); j++) {
                if (mList.get(i).cpId.equals(allFriendSchedule.get(j).cpId)) {
                    uid.add(j);
                }

            }
            if (uid.size() > 0 && uid!=null) {
                for (int k = 0; k < uid.size(); k++) {
                    FrendBean frendBea = new FrendBean();
                    frendBea.setMessage(allFriendSchedule.get(uid.get(k)).message);
                    frendBea.setDownNum(allFriendSchedule.get(uid.get(k)).downNum);
                    frendBea.setEndState(allFriendSchedule.get(uid.get(k)).endState);
                    frendBea.setChangTime(allFriendSchedule.get(uid.get(k)).changTime);
                    frendBea.setF_uNickName(mList.get(i).uNickName);
                    frendBea.setF_uPortrait(mList.get(i).uPortrait);
                    frendBea.setCdate(allFriendSchedule.get(uid.get(k)).cdate);
                    frendBea.setRepDisplayTime(allFriendSchedule.get(uid.get(k)).repDisplayTime);
                    frendBea.setCPostpone(allFriendSchedule.get(uid.get(k)).CPostpone);
                    // Only the last match gets type 3, so a friend with a single schedule produces
                    // a 1 followed by a 3.
                    if (k == uid.size() - 1) {
                        frendBea.setViewType(3);
                    } else {
                        frendBea.setViewType(2);
                    }
                    // Schedule rows take uid from the schedule, while header and placeholder rows
                    // take it from the friend.
                    frendBea.setUid(allFriendSchedule.get(uid.get(k)).uid);
                    allList.add(frendBea);
                }
            } else {
                FrendBean frendBea = new FrendBean();
                frendBea.setUid(mList.get(i).uid);
                frendBea.setViewType(4);
                allList.add(frendBea);
            }
            // Clearing here keeps one friend's matches from carrying over into the next friend.
            uid.clear();
        }

        return allList;
    }


}
