/*
 * Pushes locally changed schedule rows, repeat rules, note titles and details, countdown items and
 * friend entries to the server, then writes each item's server verdict back into the local
 * database through the App object. onStartCommand loads every pending list into fields once, and
 * the upload methods and their asynchronous callbacks then read those fields. With the isMinLocal
 * extra, each non-empty category is posted on its own with no ordering between them. Otherwise the
 * uploads run as one chain (schedules, repeats, notes, friends, then user settings), where each
 * *Status method broadcasts a localSynServiceReciver intent with one flag and then starts the next
 * step. Every reply uses the same codes: dataState picks insert, update or delete, and state picks
 * success, failure or repeat.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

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
import com.lorberia.schedule.add603.bean.UpNew;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.CalenderNoteSynBean;
import com.lorberia.schedule.bean.SuccessOrFailBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.cutimage.Log;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service with no binding; all work is asynchronous HTTP, so onStartCommand returns right
 * after queuing the first request(s) while callbacks keep reading and writing the fields below.
 */
public class LocalSynService extends Service {
    /**
     * Database facade used for every pending-row query and every state write; it is taken from the
     * static accessor when the service object is built, so it is ready before onStartCommand runs.
     */
    App application = App.getDBcApplication();
    /**
     * Pending schedule rows as string maps keyed by local column names such as schID and
     * schContent; uploadCalender checks it for null or empty and uploadCalenderCode turns each map
     * into one JSON object.
     */
    List<Map<String, String>> upList;
    /**
     * Repeat-rule rows keyed rep*, for example repID and repUpdateState; uploadRepeatCode filters
     * these again by the sign of repID and by repUpdateState before sending.
     */
    List<Map<String, String>> upRepeatList;
    /**
     * Note detail rows, sent by uploadNoteCode under the class1 key in the data form field.
     */
    List<NoteTitleDetailBean.ListBean> listBeanList;
    /**
     * Note title rows, sent under classTitle in the dataTitle form field; in isMinLocal mode
     * uploadGongKaiHongdian also walks this list for titles whose openState is 1.
     */
    List<NoteTitleDetailBean.TDelListBean> tDelListBeanList;
    /**
     * Friend entries posted by uploadLocalFriends under the says key.
     */
    List<NewFriendsActivity.newFriendBean.PageBean.ItemsBean> itemsBeanList;
    /**
     * All countdown items as loaded; it is used only to fill the two split lists below and is
     * never sent as a whole.
     */
    List<CalenderNoteBean.PageBean.ItemsBean>  calenderBeanlist ;
    /**
     * Countdown items whose titleId does not start with 99; uploadCalendernote posts these. The
     * list is created once per service instance and onStartCommand only ever appends to it.
     */
    List<CalenderNoteBean.PageBean.ItemsBean>   calenderBeanlist1 = new ArrayList<>();
    /**
     * Countdown items whose titleId starts with 99; uploadRepeatnote posts these to a different
     * endpoint but handles the reply the same way.
     */
    List<CalenderNoteBean.PageBean.ItemsBean>  repeatBeanlist = new ArrayList<>();
    /**
     * Holds the last broadcast intent; each status method replaces it with a fresh Intent, so a
     * broadcast carries only its own flag and none from earlier steps.
     */
    Intent localSynServiceReciver;
    /**
     * Null until onStartCommand builds it, so every upload method and callback depends on
     * onStartCommand having run first.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Current user id from the userFile preferences; it goes into each payload and into every
     * local state update, so rows are matched for this user only.
     */
    String UserId;
    /**
     * Adds nothing to the base teardown, and no tagged Volley request is cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the user and the gate preference, loads every pending list, splits the countdown
     * items, then picks independent or chained upload. Returning the base value keeps the
     * platform's default restart mode (START_STICKY), so a restart can deliver a null intent, and
     * the null check below sends that case down the full chain.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The preference helper is rebuilt on each start, so later reads see the values stored at
        // that moment.
        sharedPrefUtil = new SharedPrefUtil(this.getApplication(), "userFile");
        // When no userId is stored, UserId gets the given default, and every payload and local
        // update below uses that value.
        this.UserId = sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "userId", "");
        // The whole sync runs only when isnewyouke is stored as -1. The default is 0, so an unset
        // flag means no upload and no broadcast at all, and any receiver waiting for flags hears
        // nothing.
        if (sharedPrefUtil.getString(this.getApplication(), "userFile", "isnewyouke", "0").equals("-1")) {
            // Any exception thrown while loading, splitting or building the first requests lands
            // in the catch at the end and is only printed; in chained mode that means no flag
            // broadcasts for this start.
            try {
                // All lists are loaded before any request is sent, so the callbacks later in the
                // chain work on this snapshot rather than on a fresh query.
                upRepeatList = application.QueryAllChongFuData(2);
                upList = application.queryAllSchData(-1, 0, 0);
                tDelListBeanList = application.getAllNoteTitlesData(UserId, true);//需要提交的清单
                listBeanList = application.getAllNoteDetailData(UserId, true);
                itemsBeanList = application.getAllNewFriendData(UserId, true);//需要提交的本地通讯录
                calenderBeanlist = application.getAllCalenderNoteDetailData(UserId, true);//需要提交的倒计时
                // Routes each countdown item by the first two characters of titleId: "99xx" goes
                // to repeatBeanlist and "12xx" goes to calenderBeanlist1. A titleId shorter than
                // two characters makes substring throw, and the outer catch then ends this start
                // before any upload.
                for (CalenderNoteBean.PageBean.ItemsBean bean : calenderBeanlist) {
                    if (bean.titleId.substring(0, 2).equals("99")) {
                        repeatBeanlist.add(bean);
                    } else {
                        calenderBeanlist1.add(bean);
                    }
                }
                // With isMinLocal true, each non-empty category is posted with isMinLocal set to
                // true, so its status method neither broadcasts nor chains. A null intent or a
                // missing extra runs the full chain from uploadCalender.
                if (intent != null && intent.getBooleanExtra("isMinLocal", false)) {
                    Log.e("TAG", "TimeSheet App uploading local data");
                    // Every category is guarded by a non-empty check and sent on its own, so these
                    // requests run at the same time and their replies can arrive in any order.
                    if (upList != null && upList.size() > 0) {
                        uploadCalenderCode(true);
                    }
                    if (upRepeatList != null && upRepeatList.size() > 0) {
                        uploadRepeatCode(true);
                    }
                    // The two countdown uploads happen only in this branch; the chained branch
                    // never sends calenderBeanlist1 or repeatBeanlist.
                    if (calenderBeanlist1 != null && calenderBeanlist1.size() > 0) {
                        uploadCalendernote();
                    }
                    if (repeatBeanlist != null && repeatBeanlist.size() > 0) {
                        uploadRepeatnote();
                    }
                    // Notes are sent when either list has rows, because uploadNoteCode posts
                    // titles and details together in one request.
                    if ((listBeanList != null && listBeanList.size() > 0) || (tDelListBeanList != null && tDelListBeanList.size() > 0)) {
                        uploadNoteCode(true);
                        // Public-state titles are posted right after the note request is queued,
                        // without waiting for its reply.
                        uploadGongKaiHongdian(tDelListBeanList);
                    }
                    // Even in this mode, uploadLocalFriendsStatus goes on to uploadPerson, so the
                    // user's settings are also posted and a pflag broadcast is sent.
                    if (itemsBeanList != null && itemsBeanList.size() > 0) {
                        uploadLocalFriends(true);
                    }
                } else {
                    // Starts the chain; each later step begins only from the status method of the
                    // one before it.
                    uploadCalender();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the base implementation's restart mode; the requests queued above finish after
        // this returns.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns no binder, so clients can only start this service, not bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * First link of the chain. An empty or null list skips the request and reports success (status
     * false), so the chain still moves on to repeats.
     */
    private void uploadCalender() {
        if (upList == null || upList.size() == 0) {
            uploadCalenderStatus(false, false);
        } else {
            uploadCalenderCode(false);
        }
    }

    /**
     * Serializes upList, posts it, and applies the per-item verdicts to local schedule rows.
     * isMinLocal is passed to every status call so that only the chained mode continues to the
     * next step.
     */
    private void uploadCalenderCode(final boolean isMinLocal) {
        try {
            JSONArray sjson = new JSONArray();
            JSONObject json = new JSONObject();
            // A null or empty list still yields an empty array, and that empty array is posted.
            if (upList != null) {
                if (upList.size() > 0) {
                    // Each map becomes one JSON object whose keys are the server names; a key
                    // missing from the map gives null and JSONObject.put then leaves that field
                    // out.
                    for (int i = 0; i < upList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        // The same local schID is sent as both tempId and cId.
                        jsonObject.put("tempId", upList.get(i).get("schID"));
                        jsonObject.put("cId", upList.get(i).get("schID"));
                        jsonObject.put("cRecommendId", upList.get(i).get("schcRecommendId"));
                        // cUid comes from the current UserId, not from the row.
                        jsonObject.put("cUid", UserId);
                        jsonObject.put("cContent", upList.get(i).get("schContent"));
                        jsonObject.put("cDate", upList.get(i).get("schDate"));
                        jsonObject.put("cTime", upList.get(i).get("schTime"));
                        jsonObject.put("cIsAlarm", upList.get(i).get("schIsAlarm"));//是否闹钟
                        jsonObject.put("cBeforTime", upList.get(i).get("schBeforeTime"));//提前时间
                        jsonObject.put("cDisplayAlarm", upList.get(i).get("schDisplayTime"));//显示时间
                        jsonObject.put("cPostpone", upList.get(i).get("schIsPostpone"));//是否推迟
                        jsonObject.put("cImportant", upList.get(i).get("schIsImportant"));//是否重要
                        jsonObject.put("cColorType", upList.get(i).get("schColorType"));//颜色
                        // schIsEnd is sent twice, as cIsEnd here and as pIsEnd below.
                        jsonObject.put("cIsEnd", upList.get(i).get("schIsEnd"));
                        jsonObject.put("cCreateTime", upList.get(i).get("schCreateTime"));//创建时间
                        jsonObject.put("cTags", upList.get(i).get("schTags"));//会机备注
                        jsonObject.put("cType", upList.get(i).get("schSourceType"));//来源类型
                        jsonObject.put("cTypeDesc", upList.get(i).get("schSourceDesc"));//来源描述
                        jsonObject.put("cTypeSpare", upList.get(i).get("schSourceDescSpare"));//来源描述备用
                        jsonObject.put("cRepeatId", upList.get(i).get("schRepeatID"));//重复表精简合并
                        jsonObject.put("cRepeatDate", upList.get(i).get("schRepeatDate"));//重复日期
                        jsonObject.put("cUpdateTime", upList.get(i).get("schUpdateTime"));//下载时间
                        jsonObject.put("cOpenState", upList.get(i).get("schOpenState"));//公开动态
                        jsonObject.put("cRecommendName", upList.get(i).get("schcRecommendName"));//推荐人名称
                        jsonObject.put("updateState", upList.get(i).get("schUpdateState"));//状态
                        jsonObject.put("cAlarmSoundDesc", upList.get(i).get("schRingDesc"));//闹钟铃声内容
                        jsonObject.put("cAlarmSound", upList.get(i).get("schRingCode"));//闹钟铃声编码
                        jsonObject.put("schRead", upList.get(i).get("schRead"));//是否已读
                        jsonObject.put("attentionid", upList.get(i).get("schAID"));//关注表ID
                        jsonObject.put("aType", upList.get(i).get("schAType"));//关注表类型
                        jsonObject.put("webUrl", upList.get(i).get("schWebURL"));//网址
                        jsonObject.put("imgPath", upList.get(i).get("schImagePath"));//图片地址
                        jsonObject.put("cSchRepeatLink", upList.get(i).get("schRepeatLink"));//日程重复表链接日程表的id
                        jsonObject.put("pIsEnd", upList.get(i).get("schIsEnd"));//是否已经完成(周期模板中使用到)
                        jsonObject.put("remark", upList.get(i).get("schRemark1"));//保留字段
                        jsonObject.put("remark1", upList.get(i).get("schRemark2"));//保留字段
                        jsonObject.put("remark2", upList.get(i).get("schRemark3"));//保留字段
                        jsonObject.put("remark4", upList.get(i).get("schRemark4"));//保留字段
                        jsonObject.put("remark5", upList.get(i).get("schRemark5"));//保留字段
                        jsonObject.put("remark7", upList.get(i).get("schRemark7"));//保留字段
                        jsonObject.put("remark10", upList.get(i).get("schRemark10"));//保留字段
                        jsonObject.put("remark11", upList.get(i).get("schRemark11"));//保留字段
                        jsonObject.put("remark12", upList.get(i).get("schRemark12"));//保留字段
                        // Appends the finished object, so array order follows upList order.
                        sjson.put(jsonObject);
                    }
                }
            }
            // Wraps the array in one object; that object's string form is the only form field
            // sent.
            json.put("", sjson);
            // Final copy of the payload so the anonymous getParams override can read it.
            final String schjson = json.toString();
            String url = "";
            // The uploadtype preference picks the endpoint: 1 selects the plain one and 0 selects
            // the teammates one named in the inline comment. The preference is read again for each
            // comparison.
            if (sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "uploadtype", "0").equals("1")) {
                url = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_SynchronousDataManipulationNew.do";
            } else if (sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "uploadtype", "0").equals("0")) {
                url = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_SynchronousDataManipulationFrendsNew.do";//队友的
            }
            // Volley POST; the success listener checks the reply and the error listener reports
            // failure, so each queued request ends in exactly one status call on either path.
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty body counts as a failure, and no local rows are touched.
                    if (!TextUtils.isEmpty(response)) {
                        UpNew at;
                        try {
                            // A body that is not valid JSON for UpNew reports failure and returns
                            // before any database change.
                            at = new Gson().fromJson(response, UpNew.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            uploadCalenderStatus(true, isMinLocal);
                            return;
                        }
                        // Only status 0 applies verdicts; any other status reports failure and
                        // leaves every local row as it was.
                        if (at.status == 0) {
                            // Each verdict has dataState 1 insert, 2 update or 3 delete, and state
                            // 0 success, 1 failure or 2 repeat. The failure code written back
                            // matches the operation (insert 1, update 2, delete 3), and a repeat
                            // writes -1.
                            if (at.list != null && at.list.size() > 0) {
                                for (int i = 0; i < at.list.size(); i++) {
                                    if (at.list.get(i).dataState == 1) {//新增
                                        if (at.list.get(i).state == 0) {//成功
                                            // Insert success first re-keys the row with the parsed
                                            // id and calendId, then clears its changed state and
                                            // re-keys its alarm with the same pair, so alarms keep
                                            // pointing at the schedule. A non-numeric id makes
                                            // parseInt throw.
                                            application.UpdateSchID(Integer.parseInt(at.list.get(i).id), at.list.get(i).calendId);//更新主键
                                            application.updateUpdateState(at.list.get(i).calendId);//是否修改过
                                            application.UpdateClockSchID(at.list.get(i).id, at.list.get(i).calendId + "");//闹钟主键更新
                                        } else if (at.list.get(i).state == 1) {//失败
                                            Log.e("UPLOADCALENDER", at.list.get(i).calendId + ":FAILED");
                                            // A failed insert keeps the row and marks it 1, the
                                            // insert failure code.
                                            application.updateUpdateStateFaild(Integer.valueOf(at.list.get(i).calendId), 1); //本地更新索引状态值
                                        } else if (at.list.get(i).state == 2) {//重复更新
                                            // A repeat verdict marks the row -1, whatever the
                                            // operation was.
                                            application.updateUpdateStateFaild(Integer.valueOf(at.list.get(i).calendId), -1); //本地更新索引状态值
                                        }
                                    } else if (at.list.get(i).dataState == 3) {//删除
                                        if (at.list.get(i).state == 0) {
                                            // A successful delete removes the local row.
                                            application.deleteScheduleData(Integer.valueOf(at.list.get(i).calendId));//成功直接删除本地数据
                                        } else if (at.list.get(i).state == 1) {//失败
                                            Log.e("UPLOADCALENDER", at.list.get(i).calendId + ":FAILED");
                                            // A failed delete keeps the row and marks it 3.
                                            application.updateUpdateStateFaild(Integer.valueOf(at.list.get(i).calendId), 3);//删除数据，数据错误状态改为删除的错误状态
                                        } else if (at.list.get(i).state == 2) {//重复更新
                                            application.updateUpdateStateFaild(Integer.valueOf(at.list.get(i).calendId), -1); //本地更新索引状态值
                                        }
                                        // deleteSch runs for every delete verdict, whatever its
                                        // state, after the state-specific branch above.
                                        application.deleteSch(at.list.get(i).calendId);//删除所有数据
                                    } else if (at.list.get(i).dataState == 2) {//修改
                                        if (at.list.get(i).state == 0) {
                                            // Update success only clears the changed state; no
                                            // keys move.
                                            application.updateUpdateState(at.list.get(i).calendId);
                                        } else if (at.list.get(i).state == 1) {//失败
                                            Log.e("UPLOADCALENDER", at.list.get(i).calendId + ":FAILED");
                                            // A failed update is marked 2.
                                            application.updateUpdateStateFaild(Integer.valueOf(at.list.get(i).calendId), 2);
                                        } else if (at.list.get(i).state == 2) {//重复更新
                                            application.updateUpdateStateFaild(Integer.valueOf(at.list.get(i).calendId), -1); //本地更新索引状态值
                                        }
                                    }
                                    // downRepTime is overwritten for every item, so the last
                                    // item's downTime is the one kept; replacing T with a space
                                    // turns yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss. The
                                    // repeat upload writes the same key.
                                    sharedPrefUtil.putString(LocalSynService.this.getApplication(), "userFile", "downRepTime", at.list.get(i).downTime.replace("T", " "));
                                }
                            }
                            // Reports success once the loop ends, even when some items failed;
                            // per-item failures live only in the database states, and the flag
                            // reflects only the reply's overall status.
                            uploadCalenderStatus(false, isMinLocal);
                        } else {
                            uploadCalenderStatus(true, isMinLocal);
                        }
                    } else {
                        uploadCalenderStatus(true, isMinLocal);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors, timeouts and error HTTP codes all report failure so the
                    // chain can go on.
                    uploadCalenderStatus(true, isMinLocal);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("json", schjson);
                    return map;
                }
            };
            // The tag lets callers cancel this request through the queue's cancelAll by tag.
            sr.setTag("uploadCalender");
            // 5000 ms timeout with one retry; Volley adds timeout times multiplier before
            // retrying, so the retry waits 10000 ms, about 15 s in all before the error listener
            // runs.
            sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            App.getHttpQueues().add(sr);
        } catch (Exception e) {
            // A failure while building the payload still reports failure, so the chain is not left
            // waiting.
            e.printStackTrace();
            uploadCalenderStatus(true, isMinLocal);
        }
    }

    /**
     * status true means failure and sends cflag_false; false sends cflag. In isMinLocal mode
     * nothing is broadcast and the chain does not go on.
     */
    private void uploadCalenderStatus(boolean status, boolean isMinLocal) {
        if (!isMinLocal) {
            localSynServiceReciver = new Intent("localSynServiceReciver");
            localSynServiceReciver.putExtra("cflag", status ? "cflag_false" : "cflag");
            sendBroadcast(localSynServiceReciver);
            // The broadcast goes out before the repeat step starts, so receivers see the schedule
            // result first.
            uploadRepeat();
        }
    }

    /**
     * Second link; an empty list reports success at once and moves on to notes.
     */
    private void uploadRepeat() {
        if (upRepeatList == null || upRepeatList.size() == 0) {
            uploadRepeatStatus(false, false);
        } else {
            uploadRepeatCode(false);
        }
    }

    /**
     * Posts repeat rules that pass the filter below, applies the verdicts, and refreshes the main
     * screen when any verdicts came back.
     */
    private void uploadRepeatCode(final boolean isMinlocal) {
        try {
            JSONArray sjson = new JSONArray();
            JSONObject json = new JSONObject();
            // A row is sent only if it has a negative repID and repUpdateState 1, or a positive
            // repID and any other repUpdateState. For example, (-3, 1) and (12, 2) are sent, while
            // (-3, 2), (12, 1) and any repID of 0 are skipped. A null or non-numeric value makes
            // parseInt throw, which reports failure.
            for (int i = 0; i < upRepeatList.size(); i++) {
                //本地的话就是负数 表示已修改的 1
                //不是本地的话
                if ((Integer.parseInt(upRepeatList.get(i).get("repID")) < 0 && Integer.parseInt(upRepeatList.get(i).get("repUpdateState")) == 1) || (Integer.parseInt(upRepeatList.get(i).get("repID")) > 0 && Integer.parseInt(upRepeatList.get(i).get("repUpdateState")) != 1)) {
                    JSONObject jsonObject = new JSONObject();
                    // A negative id goes out as tempId, a positive one as repId, so each object
                    // carries only one of the two.
                    if (Integer.parseInt(upRepeatList.get(i).get("repID")) < 0) {
                        jsonObject.put("tempId", upRepeatList.get(i).get("repID"));
                    } else {
                        jsonObject.put("repId", upRepeatList.get(i).get("repID"));
                    }
                    // repUid is the current user, not a value from the row.
                    jsonObject.put("repUid", UserId);
                    jsonObject.put("repBeforeTime", upRepeatList.get(i).get("repBeforeTime"));//提前时间
                    jsonObject.put("repColorType", upRepeatList.get(i).get("repColorType"));
                    jsonObject.put("repDisplayTime", upRepeatList.get(i).get("repDisplayTime"));//显示时间
                    jsonObject.put("repType", upRepeatList.get(i).get("repType"));//类型
                    jsonObject.put("repIsAlarm", upRepeatList.get(i).get("repIsAlarm"));//是否添加闹钟
                    jsonObject.put("repIsPuase", upRepeatList.get(i).get("repIsPuase"));//是否推迟
                    jsonObject.put("repIsImportant", upRepeatList.get(i).get("repIsImportant"));//是否重要
                    jsonObject.put("repSourceType", upRepeatList.get(i).get("repSourceType"));//来源类型（选择板块时，区分日程重复表）
                    jsonObject.put("repOpenState", upRepeatList.get(i).get("repOpenState"));//公开动态
                    jsonObject.put("repstateone", upRepeatList.get(i).get("repStateOne"));//状态一（表中充当已读或未读）
                    jsonObject.put("repstatetwo", upRepeatList.get(i).get("repStateTwo"));//状态二（表中充当是否开启周期任务）标识
                    // recommendedUserId is put again further down with the same value, and
                    // JSONObject.put replaces it, so one key remains.
                    jsonObject.put("recommendedUserId", upRepeatList.get(i).get("repcommendedUserId"));//推荐人id
                    jsonObject.put("repTypeParameter", upRepeatList.get(i).get("repTypeParameter"));//类型参数（用于页面回显当前状态）
                    jsonObject.put("repStartDate", upRepeatList.get(i).get("repStartDate"));//日程的开始日期
                    jsonObject.put("repNextCreatedTime", upRepeatList.get(i).get("repNextCreatedTime"));//下次创建时间
                    jsonObject.put("repLastCreatedTime", upRepeatList.get(i).get("repLastCreatedTime"));//最近一次创建的时间
                    jsonObject.put("repInitialCreatedTime", upRepeatList.get(i).get("repInitialCreatedTime"));//初始创建时间
                    jsonObject.put("repContent", upRepeatList.get(i).get("repContent"));//内容
                    jsonObject.put("repCreateTime", upRepeatList.get(i).get("repCreateTime"));//创建时间
                    // The raw repUpdateState goes out as repChangeState, including the negative
                    // values the inline note mentions.
                    jsonObject.put("repChangeState", upRepeatList.get(i).get("repUpdateState"));//更改状态（新增、修改） 负数也算
                    jsonObject.put("repSourceDesc", upRepeatList.get(i).get("repSourceDesc"));//来源描述（如：新建任务6）
                    jsonObject.put("repSourceDescSpare", upRepeatList.get(i).get("repSourceDescSpare"));//来源描述备用（如：添加来自本地周期模板）
                    jsonObject.put("repTime", upRepeatList.get(i).get("repTime"));//标签(用于分类处理，如倒计时、会机)
                    jsonObject.put("repRingDesc", upRepeatList.get(i).get("repRingDesc"));//闹钟铃声描述
                    jsonObject.put("repRingCode", upRepeatList.get(i).get("repRingCode"));//闹钟铃声编码
                    jsonObject.put("repUpdateTime", upRepeatList.get(i).get("repUpdateTime"));//从服务器下载的时间
                    jsonObject.put("recommendedUserName", upRepeatList.get(i).get("repcommendedUserName"));//推荐人名称
                    jsonObject.put("repdateone", upRepeatList.get(i).get("repDateOne"));//本周期日程最后的生成时间
                    jsonObject.put("repdatetwo", upRepeatList.get(i).get("repDateTwo"));//保留字段（备用）
                    jsonObject.put("aType", upRepeatList.get(i).get("repAType"));//关注表
                    jsonObject.put("webUrl", upRepeatList.get(i).get("repWebURL"));//网址
                    jsonObject.put("imgPath", upRepeatList.get(i).get("repImagePath"));//图片地址
                    jsonObject.put("repInSTable", upRepeatList.get(i).get("repInSTable"));//是否存入周期任务日程表
                    jsonObject.put("repEndState", upRepeatList.get(i).get("repEndState"));//全周期日程表是否完成
                    jsonObject.put("parReamrk", upRepeatList.get(i).get("parReamrk"));//周期模板中保留字段
                    jsonObject.put("repRead", upRepeatList.get(i).get("repRead"));//已读标识
                    jsonObject.put("recommendedUserId", upRepeatList.get(i).get("repcommendedUserId"));//推荐人ID
                    jsonObject.put("dataId", upRepeatList.get(i).get("dataId"));//本地ID
                    jsonObject.put("dataType", upRepeatList.get(i).get("dataType"));//重复
                    jsonObject.put("remark1", upRepeatList.get(i).get("remark1"));//保留字段
                    jsonObject.put("remark2", upRepeatList.get(i).get("remark2"));//保留字段
                    jsonObject.put("remark3", upRepeatList.get(i).get("remark3"));//保留字段
                    jsonObject.put("remark4", upRepeatList.get(i).get("remark4"));//保留字段
                    jsonObject.put("remark5", upRepeatList.get(i).get("remark5"));//保留字段
                    // If every row was filtered out, an empty array is still posted.
                    sjson.put(jsonObject);
                }
            }
            // Unlike the schedule upload, this array sits under the data key.
            json.put("data", sjson);
            final String repJson = json.toString();
            // Fixed endpoint; it does not depend on the uploadtype preference.
            StringRequest sr = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_synUpRepNew.do", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Empty or unparsable bodies report failure without touching local rows, as in
                    // the schedule step.
                    if (!TextUtils.isEmpty(response)) {
                        UpNew at;
                        try {
                            at = new Gson().fromJson(response, UpNew.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            uploadRepeatStatus(true, isMinlocal);
                            return;
                        }
                        // Only status 0 applies verdicts; any other status reports failure.
                        if (at.status == 0) {
                            List<UpNew.ListBean> list = at.list;
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // For repeats, failure and repeat verdicts are handled the
                                    // same way by updateRepUpdateStateFaild, which takes no code
                                    // argument, unlike the schedule step that writes 1, 2, 3 or
                                    // -1.
                                    if (list.get(i).dataState == 1) {//新增或编辑
                                        if (list.get(i).state == 0) {
                                            application.updateRepUpdateState(list.get(i).calendId);//是否修改过
                                        } else if (list.get(i).state == 1 || list.get(i).state == 2) {//失败
                                            Log.e("UPLOADREPEAT", list.get(i).calendId + ":FAILED");
                                            application.updateRepUpdateStateFaild(list.get(i).calendId); //本地更新索引状态值
                                        }
                                        // After an insert succeeds, the repeat row, the schedules
                                        // linked to it and its alarms are all re-keyed with the
                                        // same id and calendId pair, and the changed state is
                                        // cleared once more for the re-keyed row.
                                        if (list.get(i).state == 0) {
                                            application.UpdateRepeatID(Integer.parseInt(list.get(i).id), list.get(i).calendId);
                                            application.UpdateSchschRepeatID(Integer.parseInt(list.get(i).id), list.get(i).calendId);
                                            application.updateRepUpdateState(list.get(i).calendId);//是否修改过
                                            application.UpdateClockRepID(list.get(i).id, list.get(i).calendId + "");//闹钟主键更新
                                        }
                                    } else if (list.get(i).dataState == 3) {//删除
                                        // A delete verdict first updates the state the same way as
                                        // the other operations.
                                        if (list.get(i).state == 0) {
                                            application.updateRepUpdateState(list.get(i).calendId);//是否修改过
                                        } else if (list.get(i).state == 1 || list.get(i).state == 2) {//失败
                                            Log.e("UPLOADREPEAT", list.get(i).calendId + ":FAILED");
                                            application.updateRepUpdateStateFaild(list.get(i).calendId); //本地更新索引状态值
                                        }
                                        // Only on success are the repeat row and its child
                                        // schedules removed; per the inline note, schedules
                                        // without a repeat link stay.
                                        if (list.get(i).state == 0) {
                                            application.deleteRepeatData(list.get(i).calendId + "");//成功直接删除本地数据
                                            application.deleteChildSch(list.get(i).calendId + "");//日程表同样的所有数据被删除，只保留没有重复链接的日程
                                        }
                                        // deleteRep runs for every delete verdict, whatever its
                                        // state.
                                        application.deleteRep(list.get(i).calendId);//删除所有数据
                                    } else if (list.get(i).dataState == 2) {//修改
                                        if (list.get(i).state == 0) {
                                            application.updateRepUpdateState(list.get(i).calendId);//是否修改过
                                        } else if (list.get(i).state == 1 || list.get(i).state == 2) {//失败
                                            Log.e("UPLOADREPEAT", list.get(i).calendId + ":FAILED");
                                            application.updateRepUpdateStateFaild(list.get(i).calendId); //本地更新索引状态值
                                        }
                                    }
                                    // Same key the schedule step writes; in chained mode this
                                    // request is sent only after the schedule reply was handled,
                                    // so when both steps have items, this value is the one kept.
                                    sharedPrefUtil.putString(LocalSynService.this.getApplication(), "userFile", "downRepTime", list.get(i).downTime.replace("T", " "));
                                }
                                // The refresh runs only when verdicts came back and the main
                                // activity instance exists, so an empty reply list or a closed
                                // activity skips it.
                                if (MainActivity.instance != null) {
                                    MainActivity.instance.RefreshDataFragment(1);//重复页按服务器的 id 重新加载
                                }
                            }
                            // Reports success after the loop even if some items failed.
                            uploadRepeatStatus(false, isMinlocal);
                        } else {
                            uploadRepeatStatus(true, isMinlocal);
                        }
                    } else {
                        uploadRepeatStatus(true, isMinlocal);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors and timeouts report failure so the chain continues to notes.
                    uploadRepeatStatus(true, isMinlocal);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("json", repJson);
                    return map;
                }
            };
            sr.setTag("uploadRepeat");
            // Same timing as the schedule request: 5000 ms, then one retry at 10000 ms.
            sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            App.getHttpQueues().add(sr);
        } catch (Exception e) {
            // Build errors, including parseInt on bad ids, report failure and keep the chain
            // going.
            e.printStackTrace();
            uploadRepeatStatus(true, isMinlocal);
        }
    }

    /**
     * Broadcasts rflag or rflag_false, then starts the note step; in isMinLocal mode it does
     * nothing.
     */
    private void uploadRepeatStatus(boolean status, boolean isMinlocal) {
        if (!isMinlocal) {
            localSynServiceReciver = new Intent("localSynServiceReciver");
            localSynServiceReciver.putExtra("rflag", status ? "rflag_false" : "rflag");
            sendBroadcast(localSynServiceReciver);
            uploadNote();
        }
    }

    /**
     * Third link; when both note lists are null or empty, success is reported without a request.
     */
    private void uploadNote() {
        if ((tDelListBeanList == null || tDelListBeanList.size() == 0) && (listBeanList == null || listBeanList.size() == 0)) {
            uploadNoteStatus(false, false);
        } else {
            uploadNoteCode(false);
        }
    }

    /**
     * Posts countdown items without the 99 prefix. It has no status method and is called only in
     * isMinLocal mode, so its result never reaches a broadcast.
     */
    private void uploadCalendernote() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Fields are copied one to one; updateState is worked out separately below.
            for (CalenderNoteBean.PageBean.ItemsBean item : calenderBeanlist1) {
                JSONObject object = new JSONObject();
                object.put("id", item.id);
                object.put("titleId", item.titleId);
                object.put("uid", item.uid);
                object.put("titles", item.titles);
                object.put("imgPath", item.imgPath);
                object.put("imgUrl", item.imgUrl);
                object.put("shareUrl", item.shareUrl);
                object.put("contents", item.contents);
                object.put("nums", item.nums);
                object.put("style", item.style);
                object.put("endstate", item.endstate);
                object.put("ltype", item.ltype);
                object.put("orderId", item.orderId);
                object.put("createTime", item.createTime);
                object.put("changeTime", item.changeTime);
                object.put("cpath", item.cpath);
                object.put("curl", item.curl);
                object.put("sdesc", item.sdesc);
                object.put("localIds", item.localIds);
                object.put("remark", item.remark);
                object.put("remark1", item.remark1);
                object.put("remark2", item.remark2);
                object.put("remark3", item.remark3);
                object.put("remark4", item.remark4);
                object.put("remark5", item.remark5);
                object.put("remark6", item.remark6);
                //需要判断
                object.put("updateState", item.id < 0 ? 1 : App.getDBcApplication().getCalenderNoteDetailState(item.titleId, UserId, item.id));
                jsonArray.put(object);
            }
            // timetable is added only when items exist; the caller already makes sure the list is
            // non-empty.
            if (calenderBeanlist1.size() > 0) {
                json.put("timetable", jsonArray);
            }
            // xUtils client with a 5000 ms timeout; unlike the Volley requests, no retry policy is
            // set here.
            HttpUtils httpUtils = new HttpUtils(5000);
            RequestParams requestParams = new RequestParams();
            // The payload goes in the body parameter named data.
            requestParams.addBodyParameter("data", json.toString());
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_synTbCalendarListClass.do", requestParams, new RequestCallBack<String>() {
                // Failures are ignored: local states stay as they were, nothing is logged and
                // nothing is broadcast.
                @Override
                public void onFailure(HttpException e, String s) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Empty or unparsable replies return without any change.
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        CalenderNoteSynBean bean;
                        try {
                            bean = new Gson().fromJson(responseInfo.result, CalenderNoteSynBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Verdicts are applied only when status is 0, with the same dataState and
                        // state codes as the schedule step.
                        if (bean.status == 0) {
                            for (CalenderNoteSynBean.ListBean lb : bean.list) {
                                if (lb.dataState == 1) {// 插入
                                    if (lb.state == 0) {//SUCCESS
                                        // Insert success first re-keys the item, then clears its
                                        // state by addressing it through calendId; the failure and
                                        // repeat branches address the item by lb.id.
                                        App.getDBcApplication().updateCalenderNoteDetailId(lb.id, lb.calendId, UserId);
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.calendId, UserId, 0, true);
                                    } else if (lb.state == 1) {//FAILED
                                        // A failed insert is marked 1 and a repeat -1, the same
                                        // codes the schedule step uses.
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 1, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, -1, true);
                                    }
                                } else if (lb.dataState == 2) {//修改
                                    if (lb.state == 0) {//SUCCESS
                                        // Update verdicts write 0 on success, 2 on failure and -1
                                        // on repeat.
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 0, true);
                                    } else if (lb.state == 1) {//FAILED
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 2, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, -1, true);
                                    }
                                } else if (lb.dataState == 3) {//删除
                                    if (lb.state == 0) {//SUCCESS
                                        // A successful delete removes the item; a failed delete is
                                        // marked 3 and a repeat -1.
                                        App.getDBcApplication().deleteCalenderNoteTitledetailData(lb.id, UserId, true);
                                    } else if (lb.state == 1) {//FAILED
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 3, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, -1, true);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Build errors are only printed, since this upload has no status flag.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as uploadCalendernote for items whose titleId starts with 99, posted to the repeat
     * endpoint; its reply codes are applied the same way and it has no status flag either.
     */
    private void uploadRepeatnote() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (CalenderNoteBean.PageBean.ItemsBean item : repeatBeanlist) {
                JSONObject object = new JSONObject();
                object.put("id", item.id);
                object.put("titleId", item.titleId);
                object.put("uid", item.uid);
                object.put("titles", item.titles);
                object.put("imgPath", item.imgPath);
                object.put("imgUrl", item.imgUrl);
                object.put("shareUrl", item.shareUrl);
                object.put("contents", item.contents);
                object.put("nums", item.nums);
                object.put("style", item.style);
                object.put("endstate", item.endstate);
                object.put("ltype", item.ltype);
                object.put("orderId", item.orderId);
                object.put("createTime", item.createTime);
                object.put("changeTime", item.changeTime);
                object.put("cpath", item.cpath);
                object.put("curl", item.curl);
                object.put("sdesc", item.sdesc);
                object.put("localIds", item.localIds);
                object.put("remark", item.remark);
                object.put("remark1", item.remark1);
                object.put("remark2", item.remark2);
                object.put("remark3", item.remark3);
                object.put("remark4", item.remark4);
                object.put("remark5", item.remark5);
                object.put("remark6", item.remark6);
                //需要判断
                object.put("updateState", item.id < 0 ? 1 : App.getDBcApplication().getCalenderNoteDetailState(item.titleId, UserId, item.id));
                jsonArray.put(object);
            }
            // The list is non-empty whenever this method is reached, so timetable is always
            // present in practice.
            if (repeatBeanlist.size() > 0) {
                json.put("timetable", jsonArray);
            }
            HttpUtils httpUtils = new HttpUtils(5000);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("data", json.toString());
            // Only the endpoint differs from uploadCalendernote; the form field is data here as
            // well.
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_synTbTimepreinstallListClass.do", requestParams, new RequestCallBack<String>() {
                // Failures are dropped silently, so local states remain pending.
                @Override
                public void onFailure(HttpException e, String s) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        CalenderNoteSynBean bean;
                        try {
                            bean = new Gson().fromJson(responseInfo.result, CalenderNoteSynBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (bean.status == 0) {
                            // Verdict handling matches uploadCalendernote line for line: re-key
                            // then clear by calendId on insert success, write 1, 2 or 3 on
                            // failure, and -1 on repeat.
                            for (CalenderNoteSynBean.ListBean lb : bean.list) {
                                if (lb.dataState == 1) {// 插入
                                    if (lb.state == 0) {//SUCCESS
                                        App.getDBcApplication().updateCalenderNoteDetailId(lb.id, lb.calendId, UserId);
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.calendId, UserId, 0, true);
                                    } else if (lb.state == 1) {//FAILED
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 1, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, -1, true);
                                    }
                                } else if (lb.dataState == 2) {//修改
                                    if (lb.state == 0) {//SUCCESS
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 0, true);
                                    } else if (lb.state == 1) {//FAILED
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 2, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, -1, true);
                                    }
                                } else if (lb.dataState == 3) {//删除
                                    if (lb.state == 0) {//SUCCESS
                                        App.getDBcApplication().deleteCalenderNoteTitledetailData(lb.id, UserId, true);
                                    } else if (lb.state == 1) {//FAILED
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, 3, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateCalenderNoteDetailState("", lb.id, UserId, -1, true);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Build errors are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Sends note titles and details together and applies title verdicts before detail verdicts. It
     * iterates both lists directly, and only JSONException is caught around building.
     */
    private void uploadNoteCode(final boolean isMinlocal) {
        JSONObject titlejson = new JSONObject();
        JSONArray titlejsonArray = new JSONArray();
        JSONObject detailjson = new JSONObject();
        JSONArray detailjsonArray = new JSONArray();
        try {
            // Each title becomes one object; copys, filed, states and sends are copied as they
            // are.
            for (NoteTitleDetailBean.TDelListBean tdbean : tDelListBeanList) {
                JSONObject object = new JSONObject();
                object.put("id", tdbean.id);
                object.put("titleId", tdbean.titleId);
                object.put("uid", tdbean.uid);
                object.put("titles", tdbean.titles);
                object.put("imgPath", tdbean.imgPath);
                object.put("imgUrl", tdbean.imgUrl);
                object.put("shareUrl", tdbean.shareUrl);
                object.put("filed", tdbean.filed);
                object.put("nums", tdbean.nums);
                object.put("copys", tdbean.copys);
                object.put("styles", tdbean.styles);
                object.put("ltype", tdbean.ltype);
                object.put("orderId", tdbean.orderId);
                object.put("createTime", tdbean.createTime);
                object.put("changeTime", tdbean.changeTime);
                object.put("localTimes", tdbean.localTimes);
                object.put("remark", tdbean.remark);
                object.put("remark1", tdbean.remark1);
                object.put("remark2", tdbean.remark2);
                object.put("remark3", tdbean.remark3);
                object.put("remark4", tdbean.remark4);
                object.put("remark5", tdbean.remark5);
                object.put("remark6", tdbean.remark6);
                object.put("remark7", tdbean.remark7);
                object.put("remark8", tdbean.remark8);
                object.put("puid", tdbean.puid);
                object.put("pname", tdbean.pname);
                object.put("states", tdbean.states);
                object.put("sends", tdbean.sends);
                object.put("openState", tdbean.openState);
                // A title with a negative id is sent as 1; any other title takes its stored state
                // looked up by titleId and user, without the id.
                object.put("updateState", tdbean.id < 0 ? 1 : App.getDBcApplication().getNoteTitleState(tdbean.titleId, UserId));
                titlejsonArray.put(object);
            }
            // With no titles, titlejson becomes null and the dataTitle field is sent with no
            // content.
            if (tDelListBeanList.size() > 0) {
                titlejson.put("classTitle", titlejsonArray);
            } else {
                titlejson = null;
            }
            // Detail objects are built the same way; the detail state lookup also takes the row
            // id.
            for (NoteTitleDetailBean.ListBean bean : listBeanList) {
                JSONObject object = new JSONObject();
                object.put("id", bean.id);
                object.put("titleId", bean.titleId);
                object.put("uid", bean.uid);
                object.put("titles", bean.titles);
                object.put("imgPath", bean.imgPath);
                object.put("imgUrl", bean.imgUrl);
                object.put("shareUrl", bean.shareUrl);
                object.put("contents", bean.contents);
                object.put("nums", bean.nums);
                object.put("style", bean.style);
                object.put("endstate", bean.endstate);
                object.put("lType", bean.lType);
                object.put("orderId", bean.orderId);
                object.put("createTime", bean.createTime);
                // The server key changeTime is filled from the field spelled changetime.
                object.put("changeTime", bean.changetime);
                object.put("cpath", bean.cpath);
                object.put("curl", bean.curl);
                object.put("remark", bean.remark);
                object.put("remark1", bean.remark1);
                object.put("remark2", bean.remark2);
                object.put("remark3", bean.remark3);
                object.put("remark4", bean.remark4);
                // A negative detail id is sent as 1; any other id uses the stored detail state.
                object.put("updateState", bean.id < 0 ? 1 : App.getDBcApplication().getNoteTitleDetailState(bean.titleId, UserId, bean.id));
                detailjsonArray.put(object);
            }
            // With no details, detailjson becomes null and the data field is sent with no content.
            if (listBeanList.size() > 0) {
                detailjson.put("class1", detailjsonArray);
            } else {
                detailjson = null;
            }
            HttpUtils httpUtils = new HttpUtils(5000);
            RequestParams params = new RequestParams();
            // Details go in data and titles in dataTitle, both in the same request.
            params.addBodyParameter("data", (detailjson == null ? "" : detailjson.toString()));
            params.addBodyParameter("dataTitle", (titlejson != null ? titlejson.toString() : ""));
            // 5000 ms xUtils timeout; onFailure below reports failure.
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synUpTbUserDetailAdnDetailTitle.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    // An empty body reports failure.
                    if (!TextUtils.isEmpty(arg0.result)) {
                        NoteService.noteSynBean bean;
                        try {
                            bean = new Gson().fromJson(arg0.result, NoteService.noteSynBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            uploadNoteStatus(true, isMinlocal);
                            return;
                        }
                        if (bean.status == 0) {
                            // Title verdicts are applied first; each repeat verdict adds the title
                            // id to failtitleList.
                            List<NoteService.noteSynBean.TDelListBean> tDelList = bean.tDelList;
                            List<Integer> failtitleList = new ArrayList<>();
                            for (NoteService.noteSynBean.TDelListBean lb : tDelList) {
                                // Insert success re-keys the title, then clears its state through
                                // calendId; failure marks it 1 and repeat marks it -1, both
                                // addressed by lb.id.
                                if (lb.dataState == 1) {//插入-----KO
                                    if (lb.state == 0) {//SUCCESS
                                        App.getDBcApplication().updateNoteTitleId(lb.id, lb.calendId, UserId);
                                        App.getDBcApplication().updateNoteTitleState(lb.calendId + "", UserId, 0, true);
                                    } else if (lb.state == 1) {//FAILED 通过id
                                        App.getDBcApplication().updateNoteTitleState(lb.id + "", UserId, 1, true);
                                    } else if (lb.state == 2) {//REPEAT 通过id
                                        App.getDBcApplication().updateNoteTitleState(lb.id + "", UserId, -1, true);
                                        failtitleList.add(lb.id);
                                    }
                                } else if (lb.dataState == 2) {//修改----KO
                                    // Update verdicts write 0, 2 or -1, and a repeat is also
                                    // recorded in failtitleList.
                                    if (lb.state == 0) {//SUCCESS
                                        App.getDBcApplication().updateNoteTitleState(lb.id + "", UserId, 0, true);
                                    } else if (lb.state == 1) {//FAILED
                                        App.getDBcApplication().updateNoteTitleState(lb.id + "", UserId, 2, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateNoteTitleState(lb.id + "", UserId, -1, true);
                                        failtitleList.add(lb.id);
                                    }
                                } else if (lb.dataState == 3) {//删除-----KO
                                    if (lb.state == 0) {//SUCCESS
                                        // A successful delete removes the title; a failed delete
                                        // is marked 3 and a repeat -1, again recorded.
                                        App.getDBcApplication().deleteNoteTitleData(lb.id, UserId, true);
                                    } else if (lb.state == 1) {//FAILED
                                        App.getDBcApplication().updateNoteTitleState(lb.id + "", UserId, 3, true);
                                    } else if (lb.state == 2) {//REPEAT
                                        App.getDBcApplication().updateNoteTitleState(lb.id + "", UserId, -1, true);
                                        failtitleList.add(lb.id);
                                    }
                                }
                            }
                            // Detail verdicts and the note time are applied only if no title came
                            // back as a repeat. For example, three titles with one state 2 give a
                            // list of size 1, so the whole detail list is skipped and those
                            // details keep their earlier states.
                            if (failtitleList.size() == 0) {
                                List<NoteService.noteSynBean.ListBean> bl = bean.list;
                                // A missing detail list is allowed; the titles were already
                                // handled above.
                                if (bl != null) {
                                    for (NoteService.noteSynBean.ListBean lb : bl) {
                                        if (lb.dataState == 1) {// 插入-------KO
                                            if (lb.state == 0) {//SUCCESS
                                                // Detail insert success re-keys the detail, then
                                                // clears it through calendId; failure and repeat are
                                                // addressed by lb.id.
                                                App.getDBcApplication().updateNoteDetailId(lb.id, lb.calendId, UserId);
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.calendId, UserId, 0, true);
                                            } else if (lb.state == 1) {//FAILED
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.id, UserId, 1, true);
                                            } else if (lb.state == 2) {//REPEAT
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.id, UserId, -1, true);
                                            }
                                        } else if (lb.dataState == 2) {//修改-----KO
                                            if (lb.state == 0) {//SUCCESS
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.id, UserId, 0, true);
                                            } else if (lb.state == 1) {//FAILED
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.id, UserId, 2, true);
                                            } else if (lb.state == 2) {//REPEAT
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.id, UserId, -1, true);
                                            }
                                        } else if (lb.dataState == 3) {//删除-----KO
                                            if (lb.state == 0) {//SUCCESS
                                                // A successful detail delete removes the row; a
                                                // failure writes 3 and a repeat writes -1.
                                                App.getDBcApplication().deleteNoteTitledetailData(lb.id, UserId, true);
                                            } else if (lb.state == 1) {//FAILED
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.id, UserId, 3, true);
                                            } else if (lb.state == 2) {//REPEAT
                                                App.getDBcApplication().updateNoteTitleDetailState("", lb.id, UserId, -1, true);
                                            }
                                        }
                                    }
                                }
                                // The server's downTime is stored with T replaced by a space, but
                                // only on this path, where no title was a repeat.
                                sharedPrefUtil.putString(LocalSynService.this.getApplication(), "userFile", "updatenoteSetTime", bean.downTime.replace("T", " "));
                            }
                            // Success is reported even when detail verdicts were skipped because a
                            // title came back as a repeat.
                            uploadNoteStatus(false, isMinlocal);
                        } else {
                            uploadNoteStatus(true, isMinlocal);
                        }
                    } else {
                        uploadNoteStatus(true, isMinlocal);
                    }
                }

                // Transport failures report failure before logging, so the chain still moves on to
                // friends.
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    uploadNoteStatus(true, isMinlocal);
                    Log.e("TAG", "清单同步失败" + arg1);
                }
            });
        } catch (JSONException e) {
            // A JSON build error reports failure; other exception types are not caught here.
            e.printStackTrace();
            uploadNoteStatus(true, isMinlocal);
        }
    }

    /**
     * 同步公开的动态
     *
     * @param tdbl 需要提交的清单
     */
    private void uploadGongKaiHongdian(List<NoteTitleDetailBean.TDelListBean> tdbl) {
        // For each title with openState 1, posts a separate request with a 3000 ms timeout; titles
        // with any other openState are skipped. Replies are ignored and failures are only logged,
        // so this never affects flags or local states.
        for (NoteTitleDetailBean.TDelListBean bean : tdbl) {
            if (bean.openState == 1) {//公开的动态
                HttpUtils httpUtils = new HttpUtils(3000);
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("titleId", bean.titleId);
                requestParams.addBodyParameter("uId", bean.uid + "");
                // uId carries the title's own uid, and cuId carries the current user.
                requestParams.addBodyParameter("cuId", UserId + "");
                httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailLyCompareTimeTz.do", requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        android.util.Log.e("TAG", "清单同步失败" + s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }
                });
            }
        }
    }

    /**
     * Broadcasts nflag or nflag_false, then goes to friends if there are any; otherwise it reports
     * friends as successful so the chain still reaches the user settings.
     */
    private void uploadNoteStatus(boolean status, boolean isMinlocal) {
        if (!isMinlocal) {
            localSynServiceReciver = new Intent("localSynServiceReciver");
            localSynServiceReciver.putExtra("nflag", status ? "nflag_false" : "nflag");
            sendBroadcast(localSynServiceReciver);
            if (itemsBeanList != null && itemsBeanList.size() > 0) {
                uploadLocalFriends(false);
            } else {
                uploadLocalFriendsStatus(false, false);
            }
        }
    }

    /**
     * 上传本地通讯录
     */
    private void uploadLocalFriends(final boolean isMinlocal) {
        // Posts friend entries under says and applies verdicts like the note uploads. Because a
        // request is sent only for a non-empty list and an empty list ends with no status call,
        // callers check the size first.
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (NewFriendsActivity.newFriendBean.PageBean.ItemsBean item : itemsBeanList) {//itemsBeanList
                JSONObject object = new JSONObject();
                object.put("id", item.id);
                object.put("puid", item.puid);
                object.put("remark", item.remark);
                object.put("remark1", item.remark1);
                object.put("changeTime", item.changeTime);
                object.put("createTime", item.createTime);
                object.put("pname", item.pname);
                object.put("pimgs", item.pimgs);
                object.put("type", item.type);
                //新增或者修改的逻辑的状态
                object.put("updateState", App.getDBcApplication().getNewFriendUpdateState(item.id));
                object.put("uid", item.uid);
                array.put(object);//jsonarry add对象
            }
            json.put("says", array);
            // When the list is empty, nothing is sent and no status method runs.
            if (itemsBeanList.size() > 0) {
                HttpUtils httpUtils = new HttpUtils(5000);
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("data", json.toString());
                httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synTbUserSays.do", requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Empty or unparsable replies report failure.
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            NoteService.noteSynBean bean;
                            try {
                                bean = new Gson().fromJson(responseInfo.result, NoteService.noteSynBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                uploadLocalFriendsStatus(true, isMinlocal);
                                return;
                            }
                            // Verdicts are applied only when status is 0; a missing list is
                            // allowed and still counts as success.
                            if (bean.status == 0) {
                                List<NoteService.noteSynBean.ListBean> bl = bean.list;
                                if (bl != null) {
                                    for (NoteService.noteSynBean.ListBean lb : bl) {
                                        if (lb.dataState == 1) {//插入
                                            if (lb.state == 0) {//SUCCESS
                                                // Insert success re-keys the entry and clears it
                                                // through calendId; failure marks it 1 and repeat
                                                // -1, both by lb.id.
                                                App.getDBcApplication().updateNewFriendId(lb.id, lb.calendId, UserId);
                                                App.getDBcApplication().updateNewFriendState(lb.calendId, UserId, 0);
                                            } else if (lb.state == 1) {//FAILED
                                                App.getDBcApplication().updateNewFriendState(lb.id, UserId, 1);
                                            } else if (lb.state == 2) {//REPEAT
                                                App.getDBcApplication().updateNewFriendState(lb.id, UserId, -1);
                                            }
                                        } else if (lb.dataState == 2) {//修改
                                            if (lb.state == 0) {//SUCCESS
                                                // Update verdicts write 0, 2 or -1.
                                                App.getDBcApplication().updateNewFriendState(lb.id, UserId, 0);
                                            } else if (lb.state == 1) {//FAILED
                                                App.getDBcApplication().updateNewFriendState(lb.id, UserId, 2);
                                            } else if (lb.state == 2) {//REPEAT
                                                App.getDBcApplication().updateNewFriendState(lb.id, UserId, -1);
                                            }
                                        } else if (lb.dataState == 3) {//删除---ok
                                            if (lb.state == 0) {//SUCCESS
                                                // A successful delete removes the entry with false
                                                // as the third argument, unlike the note deletes,
                                                // which pass true.
                                                App.getDBcApplication().deleteNewFriendData(lb.id, UserId, false);
                                            } else if (lb.state == 1) {//FAILED
                                                App.getDBcApplication().updateNewFriendState(lb.id, UserId, 3);
                                            } else if (lb.state == 2) {//REPEAT
                                                App.getDBcApplication().updateNewFriendState(lb.id, UserId, -1);
                                            }
                                        }
                                    }
                                }
                                Log.e("TAG", "本地通讯录同步成功");
                                // Success is reported after all verdicts are applied.
                                uploadLocalFriendsStatus(false, isMinlocal);
                            } else {
                                uploadLocalFriendsStatus(true, isMinlocal);
                            }
                        } else {
                            uploadLocalFriendsStatus(true, isMinlocal);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        uploadLocalFriendsStatus(true, isMinlocal);
                        Log.e("TAG", "本地通讯录同步失败" + msg);
                    }
                });
            }
        } catch (Exception e) {
            // Build errors report failure so the settings upload still runs.
            e.printStackTrace();
            uploadLocalFriendsStatus(true, isMinlocal);
        }
    }

    /**
     * The broadcast depends on the mode, but uploadPerson runs in both, so an isMinLocal start
     * with friend entries also posts the user settings.
     */
    private void uploadLocalFriendsStatus(boolean status, boolean isMinlocal) {
        if (!isMinlocal) {
            localSynServiceReciver = new Intent("localSynServiceReciver");
            localSynServiceReciver.putExtra("lflag", status ? "lflag_false" : "lflag");
            sendBroadcast(localSynServiceReciver);
        }
        // Last link of the chain; it always follows friends, whatever their result.
        uploadPerson();
    }

    /**
     * Final broadcast of the chain. It is not gated by mode, so it is also sent after an
     * isMinLocal friend upload.
     */
    private void uploadLocalPersonStatus(boolean status) {
        localSynServiceReciver = new Intent("localSynServiceReciver");
        localSynServiceReciver.putExtra("pflag", status ? "pflag_false" : "pflag");
        sendBroadcast(localSynServiceReciver);
    }

    /**
     * Posts the user's reminder and ring settings from preferences as form fields; with no stored
     * user it only reports success.
     */
    private void uploadPerson() {
        // The default here is -1, so a missing userId takes the else branch and sends no request.
        if (!sharedPrefUtil.getString(this.getApplication(), "userFile", "userId", "-1").equals("-1")) {
            final Map<String, String> params = new HashMap<>();
            // The check above passed, so the stored userId is used; the 0 default is not reached
            // in practice.
            params.put("tbUserMannge.uid", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "userId", "0"));
            params.put("tbUserMannge.id", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "setId", "0"));
            // openState is always sent as 0, not read from preferences.
            params.put("tbUserMannge.openState", "0");
            // Each setting falls back to the shown default when the preference is missing, so the
            // server always receives every field.
            params.put("tbUserMannge.ringCode", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "musicCode", "g_88"));
            params.put("tbUserMannge.ringDesc", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "musicDesc", "完成任务"));
            params.put("tbUserMannge.beforeTime", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "beforeTime", "0"));
            params.put("tbUserMannge.morningState", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "morningState", "0"));
            params.put("tbUserMannge.morningTime", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "morningTime", "07:58"));
            params.put("tbUserMannge.nightState", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "nightState", "0"));
            params.put("tbUserMannge.nightTime", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "nightTime", "18:30"));
            params.put("tbUserMannge.dayTime", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "allTime", "23:59"));
            params.put("tbUserMannge.dayState", sharedPrefUtil.getString(this.getApplicationContext(), "userFile", "allState", "0"));
            // Volley POST to the settings endpoint; both listeners end in uploadLocalPersonStatus.
            StringRequest sr = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateTbUserMannge.do", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            Gson gson = new Gson();
                            SuccessOrFailBean sfb = gson.fromJson(response, SuccessOrFailBean.class);
                            // Status 0 in the reply counts as success; any other status counts as
                            // failure.
                            if (sfb.status == 0) {
                                uploadLocalPersonStatus(false);
                            } else {
                                uploadLocalPersonStatus(true);
                            }
                        } catch (JsonSyntaxException e) {
                            // A reply that is not valid JSON for SuccessOrFailBean reports
                            // failure.
                            e.printStackTrace();
                            uploadLocalPersonStatus(true);
                        }
                    } else {
                        uploadLocalPersonStatus(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts report failure.
                    uploadLocalPersonStatus(true);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Returns the map built above; it is final so this anonymous override can read
                    // it.
                    return params;
                }
            };
            sr.setTag("postPerson");
            // Same timing as the other Volley requests: 5000 ms, then one retry at 10000 ms.
            sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            App.getHttpQueues().add(sr);
        } else {
            // With no stored user, success is reported so the receiver still gets a pflag.
            uploadLocalPersonStatus(false);
        }
    }
}
