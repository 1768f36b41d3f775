/*
 * Pulls server changes to the schedule since the last saved mark and merges them into the local
 * database. A new mark is saved only when the server sends one in its message. The reply is parsed
 * and passed to saveCalender. That method inserts or updates rows through saveOne, deletes listed
 * IDs, and rewrites alarms. It always stores the server's new mark when one comes back. After any
 * successful HTTP reply, a refresh broadcast goes out, even if parsing failed.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.DownLoadBackBean;
import com.lorberia.schedule.bean.ScheduBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.XmlUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 下载服务器上改过的日程（action "DownCalender"）：schedule_getAllTbCalendar.htm，从 "userFile" 的
 * downSchTime 起（没有时从一年前起），新的写入、已有的更新、删除的删掉，记下新的 downSchTime，
 * 重排闹钟，然后广播 "com.lcf.android.shuaxin" 让列表重新读（extra "isOnRefresh" 原样带上，
 * 下拉刷新发起时为 true）。只有已登录的正式用户才下载。
 */
public class DownCalenderService extends Service {

    /**
     * Twice the timeout of the other download services here.
     */
    private static final int TIMEOUT_MS = 20 * 1000;

    /**
     * Set anew on each start command, then used by the callback in saveCalender.
     */
    private SharedPrefUtil sharedPrefUtil;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        sharedPrefUtil = new SharedPrefUtil(getApplicationContext(), "userFile");
        // Read now and captured by the callback, so the broadcast carries the value this start was
        // given.
        final boolean isOnRefresh = intent != null && intent.getBooleanExtra("isOnRefresh", false);
        String userId = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
        // Goes on only when isnewyouke is "-1" and a user ID exists. Otherwise nothing is
        // requested and the service stops.
        if (!"-1".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "isnewyouke", "0"))
                || TextUtils.isEmpty(userId)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String mark = sharedPrefUtil.getString(getApplicationContext(), "userFile", "downSchTime", "");
        // The mark must be at least "yyyy-MM-dd HH:mm:ss" (19 characters). Anything shorter is
        // replaced by the time one year ago.
        if (mark.length() < 19) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);
            mark = DateUtil.formatDateTimeSs(calendar.getTime());
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("cUid", userId);
        // Sends the mark in two parts: characters 0 to 10 for the date and 11 to 19 for the time.
        params.addBodyParameter("beforDownTime", mark.substring(0, 10));
        params.addBodyParameter("time", mark.substring(11, 19));
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_getAllTbCalendar.htm";
        new HttpUtils(TIMEOUT_MS).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A parse or save failure is only logged. The refresh broadcast below still
                    // goes out, and the mark stays as before.
                    saveCalender(new Gson().fromJson(responseInfo.result, DownLoadBackBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent refresh = new Intent("com.lcf.android.shuaxin");
                refresh.putExtra("data", "success");
                refresh.putExtra("isOnRefresh", isOnRefresh);
                sendBroadcast(refresh);
                stopSelf(startId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** status 0：写入改动；0 和 1（没有新的）都记下服务器给的时间 */
    private void saveCalender(DownLoadBackBean bean) {
        // Any status other than 0 or 1, or no body, leaves both the data and the mark as they are.
        if (bean == null || (bean.status != 0 && bean.status != 1)) {
            return;
        }
        if (bean.status == 0 && bean.maps != null && !bean.maps.isEmpty()) {
            // 服务器把全部放在 maps 的最后一个里
            List<ScheduBean> tbCalendar = bean.maps.get(bean.maps.size() - 1).tbCalendar;
            List<Integer> delete = bean.maps.get(bean.maps.size() - 1).delete;
            App app = App.getDBcApplication();
            // The ring table is read once and reused for every row in saveOne.
            List<Map<String, String>> sounds = XmlUtil.readBeforeBellXML(this);
            if (tbCalendar != null) {
                for (ScheduBean s : tbCalendar) {
                    // Rows without content are skipped.
                    if (s.cContent != null) {
                        saveOne(app, s, sounds);
                    }
                }
            }
            if (delete != null) {
                for (Integer id : delete) {
                    // Each deleted ID goes through both delete calls.
                    app.deleteScheduleData(id);
                    app.deleteSch(id);
                }
            }
            // Alarms are rebuilt once, after all inserts and deletes, and only when status is 0
            // with maps present.
            QueryAlarmData.writeAlarm(getApplicationContext());
        }
        if (!TextUtils.isEmpty(bean.message)) {
            // The server's time becomes the next mark, with "T" replaced by a space to fit the
            // 19-character form checked in onStartCommand.
            sharedPrefUtil.putString(getApplicationContext(), "userFile", "downSchTime", bean.message.replace("T", " "));
        }
    }

    private static void saveOne(App app, ScheduBean s, List<Map<String, String>> sounds) {
        // 铃声按文件名在铃声表里找名字，找不到用默认铃声
        String ringCode = "g_88";
        String ringName = "完成任务";
        // The sound name loses its ".ogg" ending so it can be matched against the table's "value"
        // entries.
        String sound = s.cAlarmSoundDesc == null ? "" : s.cAlarmSoundDesc.replace(".ogg", "");
        for (Map<String, String> map : sounds) {
            if (sound.equals(map.get("value"))) {
                ringCode = map.get("value");
                ringName = map.get("name");
                break;
            }
        }
        // Without an update time from the server, the current time is stored.
        String updateTime = s.cUpdateTime == null ? DateUtil.formatDateTimeSs(new Date()) : s.cUpdateTime.replace("T", " ");
        // An ID with no local row is inserted and one that exists is updated, so pulling the same
        // change twice never doubles a row.
        if (app.CheckCountSchData(s.cId) == 0) {
            app.insertIntenetScheduleData(s.cId, s.cContent, s.cDate, s.cTime, s.cIsAlarm, s.cBeforTime,
                    s.cDisplayAlarm, s.cPostpone, s.cImportant, s.cColorType, s.cIsEnd, updateTime, s.cTags, s.cType,
                    s.cTypeDesc, s.cTypeSpare, s.cRepeatId, s.cRepeatDate, updateTime, 0, s.cOpenState,
                    s.cSchRepeatLink, ringName, ringCode, s.cRecommendName, s.schRead, s.attentionid, s.aType,
                    s.webUrl, s.imgPath, 1, 0, s.cRecommendId, s.pIsEnd, s.remark, s.remark1, s.remark2, s.remark3,
                    s.remark4, s.remark7, s.remark10, s.remark11, s.remark12);
        } else {
            app.updateScheduleData(s.cId, s.cContent, s.cDate, s.cTime, s.cIsAlarm, s.cBeforTime, s.cDisplayAlarm,
                    s.cPostpone, s.cImportant, s.cColorType, s.cIsEnd, s.cTags, s.cType, s.cTypeDesc, s.cTypeSpare,
                    s.cRepeatId, s.cRepeatDate, updateTime, 0, s.cOpenState, s.cSchRepeatLink, ringName, ringCode,
                    s.cRecommendName, s.schRead, s.attentionid, s.aType, s.webUrl, s.imgPath, 0, 0, s.cRecommendId,
                    s.pIsEnd, s.remark, s.remark1, s.remark2, s.remark3, s.remark4, s.remark7, s.remark10, s.remark11,
                    s.remark12);
        }
    }

    /**
     * 清单留言比对的返回（{status, list:[{titleId, changeTime}]}，NoteService 用）：
     * 服务器上各清单最新留言的时间。
     */
    public static class ReHod {
        /**
         * Status of the comparison reply. The list holds one entry per checklist with its latest
         * change time.
         */
        public int status;
        public List<ListBean> list;

        public static class ListBean {
            public String titleId;
            public String changeTime;
        }
    }
}
