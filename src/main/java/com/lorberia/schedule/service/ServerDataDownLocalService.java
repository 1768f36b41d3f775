/*
 * Pulls the signed-in user's data from the server into the local database in four steps run one
 * after another: schedules, repeating items, notes, then account settings. Each step sends its
 * request, applies the reply in its callback, then calls its status method, which broadcasts a
 * success or failure extra on the "ServerDataDownLocalReceiver" action and starts the next step.
 * The last status method stops the service. Sync points are kept in SharedPreferences so that each
 * run asks only for changes since the last one. The user id, sound list and time windows are set
 * in onStartCommand and shared by every step.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.DownLoadBackBean;
import com.lorberia.schedule.bean.DownLoadRepeatBackBean;
import com.lorberia.schedule.bean.DownLoadRepeatBean;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.RepeatUpAndDownBean;
import com.lorberia.schedule.bean.ScheduBean;
import com.lorberia.schedule.bean.SetBackBean;
import com.lorberia.schedule.bean.SetBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.XmlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Started service with no binding; one start runs the whole download chain from onStartCommand
 * until downPersonStatus calls stopSelf.
 */
public class ServerDataDownLocalService extends Service {
    String path = "";
    /**
     * Database facade used by the schedule and repeat steps; the note and settings steps call
     * App.getDBcApplication() directly instead.
     */
    App application = App.getDBcApplication();
    int index;
    SharedPrefUtil sharedPrefUtil = null;

    /**
     * Sound entries read from XML, each a map with "value" and "name" keys, used to match a
     * downloaded ring code to a local sound name.
     */
    List<Map<String, String>> soundlist = new ArrayList<>();
    // 用户ID
    String UserId = "";
    String downreppath;
    /**
     * Converter used only for repeat items of type "6" to turn the cleaned repTypeParameter into a
     * date fragment.
     */
    CalendarChangeValue changeValue = new CalendarChangeValue();
    /**
     * The date and time halves of the schedule (sch*) and repeat (rep*) sync windows;
     * onStartCommand fills all four before any request is built.
     */
    String schyear;
    String schtime;
    String repyear;
    String reptime;
    String downtime = "2016-01-01%2B00:00:00";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        soundlist.clear();
        // The XML result replaces the list, so the clear() above only empties the previous list
        // object.
        soundlist = XmlUtil.readBeforeBellXML(ServerDataDownLocalService.this);

        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        // The user id is sent with every request of the chain; an empty default is still sent as
        // is.
        UserId = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
        downtime = sharedPrefUtil.getString(getApplication(), "userFile", "updatenoteSetTime", "2016-01-01%2B00:00:00");
        // The substring calls below assume "yyyy-MM-dd HH:mm:ss": characters 0–4 are the year,
        // 4–10 are "-MM-dd" and 11–19 are "HH:mm:ss".
        String nowtime = DateUtil.formatDateTimeSs(new Date());
        // One year back from now, used as the starting point when there is no stored sync time;
        // for a year Y, years is Y-1 and the window date becomes (Y-1) followed by the current
        // "-MM-dd".
        int years = Integer.parseInt(nowtime.substring(0, 4).toString()) - 1;
        // When firstLogin is "0" (also the default), both windows start one year back and any
        // stored sync times are ignored.
        if ("0".equals(sharedPrefUtil.getString(getApplication(), "userFile", "firstLogin", "0"))) {
            schyear = years + nowtime.substring(4, 10).toString();
            schtime = nowtime.substring(11, 19).toString();
            repyear = years + nowtime.substring(4, 10).toString();
            reptime = nowtime.substring(11, 19).toString();
        } else {
            // Holds the server's message from the last schedule reply with "T" turned into a
            // space, so the first 10 characters are the date and everything after index 11 is the
            // time.
            String downSchTime = sharedPrefUtil.getString(getApplication(), "userFile", "downSchTime", "");
            if (!"".equals(downSchTime)) {
                // A stored value shorter than 11 characters makes substring throw; the catch then
                // uses today's date and the current time, so the next request asks only for
                // changes from now on.
                try {
                    schyear = downSchTime.substring(0, 10);
                    schtime = downSchTime.substring(11);
                } catch (Exception e) {
                    schyear = DateUtil.formatDate(new Date());
                    schtime = DateUtil.formatDateTimeSs(new Date()).substring(11);
                }
            } else {
                // No stored schedule sync time yet, so fall back to the one-year-back window.
                schyear = years + nowtime.substring(4, 10).toString();
                schtime = nowtime.substring(11, 19).toString();
            }
            // Same rules as the schedule window above, kept under its own key so the two steps
            // advance independently.
            String downRepTime = sharedPrefUtil.getString(getApplication(), "userFile", "downRepTime", "");
            if (!"".equals(downRepTime)) {
                try {
                    repyear = downRepTime.substring(0, 10);
                    reptime = downRepTime.substring(11);
                } catch (Exception e) {
                    repyear = DateUtil.formatDate(new Date());
                    reptime = DateUtil.formatDateTimeSs(new Date()).substring(11);
                }
            } else {
                repyear = years + nowtime.substring(4, 10).toString();
                reptime = nowtime.substring(11, 19).toString();
            }
        }
        // Only the first step is started here; every later step is started by the status method of
        // the step before it.
        downCalender();
        return super.onStartCommand(intent, flags, startId);
    }

    private void downCalender() {
        // Asks for schedules changed since the schedule window, sending the date and the time as
        // separate fields.
        RequestParams config = new RequestParams();
        config.addBodyParameter("cUid", UserId);
        config.addBodyParameter("beforDownTime", schyear);
        config.addBodyParameter("time", schtime);
        String path = "";
        // Only when isnewyouke is "-1" is the request sent; otherwise the method returns at once,
        // so no status broadcast goes out and none of the later steps run.
        if (sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0").equals("-1")) {
            path = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_getAllTbCalendar.htm";
        } else {
            return;
        }

        // 5000 ms timeout; a timeout ends in onFailure, which reports failure and moves on to the
        // repeat step.
        HttpUtils httpUtils = new HttpUtils(5 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, config, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body counts as a failure; the repeat step still runs.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        DownLoadBackBean downLoadBackBean = new Gson().fromJson(responseInfo.result, DownLoadBackBean.class);
                        // Status 0 applies the changes; status 1 only moves the sync point forward
                        // and reports failure; any other status leaves the chain without a status
                        // call.
                        if (downLoadBackBean.status == 0) {
                            List<ScheduBean> tbCalendar = null;
                            List<Integer> delete = null;
                            // Each pass overwrites the two lists, so only the last entry of maps
                            // is applied; with an empty maps both stay null and nothing is written
                            // locally.
                            for (int f = 0; f < downLoadBackBean.maps.size(); f++) {
                                delete = downLoadBackBean.maps.get(f).delete;
                                tbCalendar = downLoadBackBean.maps.get(f).tbCalendar;
                            }
                            if (tbCalendar != null && tbCalendar.size() > 0) {// 下载的日程存入本地
                                for (int i = 0; i < tbCalendar.size(); i++) {
                                    // Entries with no content are skipped and are neither inserted
                                    // nor updated.
                                    if (tbCalendar.get(i).cContent == null) {
                                        continue;
                                    }
                                    String soundname = "";
                                    String soundcode = "";
                                    // The ring code is compared after removing ".ogg". Every
                                    // mismatch sets the fallback "g_88" code, and a match ends the
                                    // loop, so the result is the matching entry or the fallback.
                                    // With an empty sound list, both stay empty strings. A null
                                    // cAlarmSoundDesc throws and is reported as a failure.
                                    for (int j = 0; j < soundlist.size(); j++) {
                                        if (tbCalendar.get(i).cAlarmSoundDesc.replace(".ogg", "").equals(soundlist.get(j).get("value"))) {
                                            soundcode = soundlist.get(j).get("value");
                                            soundname = soundlist.get(j).get("name");
                                            break;
                                        } else {
                                            soundcode = "g_88";
                                            soundname = "完成任务";
                                        }
                                    }
                                    // The server time uses "T" between date and time; replacing it
                                    // gives the space-separated form stored locally.
                                    String cUpdateTime = tbCalendar.get(i).cUpdateTime.replace("T", " ");
                                    // Insert when no local row has this cId, otherwise overwrite
                                    // it, so a schedule sent twice ends as one row.
                                    if (application.CheckCountSchData(tbCalendar.get(i).cId) == 0) {
                                        // cUpdateTime is passed in two places here, and the flag
                                        // pair near the end is 1, 0 on insert against 0, 0 in the
                                        // update call below.
                                        application.insertIntenetScheduleData(
                                                tbCalendar.get(i).cId, tbCalendar.get(i).cContent,
                                                tbCalendar.get(i).cDate, tbCalendar.get(i).cTime,
                                                tbCalendar.get(i).cIsAlarm,
                                                tbCalendar.get(i).cBeforTime, tbCalendar.get(i).cDisplayAlarm,
                                                tbCalendar.get(i).cPostpone,
                                                tbCalendar.get(i).cImportant, tbCalendar.get(i).cColorType,
                                                tbCalendar.get(i).cIsEnd,
                                                cUpdateTime, tbCalendar.get(i).cTags,
                                                tbCalendar.get(i).cType,
                                                tbCalendar.get(i).cTypeDesc,
                                                tbCalendar.get(i).cTypeSpare,
                                                tbCalendar.get(i).cRepeatId,
                                                tbCalendar.get(i).cRepeatDate,
                                                cUpdateTime, 0, tbCalendar.get(i).cOpenState,
                                                tbCalendar.get(i).cSchRepeatLink,
                                                soundname, soundcode,
                                                tbCalendar.get(i).cRecommendName,
                                                tbCalendar.get(i).schRead,
                                                tbCalendar.get(i).attentionid, tbCalendar.get(i).aType, tbCalendar.get(i).webUrl, tbCalendar.get(i).imgPath, 1, 0, tbCalendar.get(i).cRecommendId,
                                                tbCalendar.get(i).pIsEnd, tbCalendar.get(i).remark, tbCalendar.get(i).remark1, tbCalendar.get(i).remark2, tbCalendar.get(i).remark3,
                                                tbCalendar.get(i).remark4, tbCalendar.get(i).remark7, tbCalendar.get(i).remark10, tbCalendar.get(i).remark11, tbCalendar.get(i).remark12);
                                    } else {
                                        application.updateScheduleData(
                                                tbCalendar.get(i).cId, tbCalendar.get(i).cContent,
                                                tbCalendar.get(i).cDate,
                                                tbCalendar.get(i).cTime, tbCalendar.get(i).cIsAlarm,
                                                tbCalendar.get(i).cBeforTime,
                                                tbCalendar.get(i).cDisplayAlarm, tbCalendar.get(i).cPostpone,
                                                tbCalendar.get(i).cImportant,
                                                tbCalendar.get(i).cColorType, tbCalendar.get(i).cIsEnd,
                                                tbCalendar.get(i).cTags,
                                                tbCalendar.get(i).cType,
                                                tbCalendar.get(i).cTypeDesc,
                                                tbCalendar.get(i).cTypeSpare,
                                                tbCalendar.get(i).cRepeatId,
                                                tbCalendar.get(i).cRepeatDate,
                                                cUpdateTime, 0, tbCalendar.get(i).cOpenState,
                                                tbCalendar.get(i).cSchRepeatLink,
                                                soundname, soundcode,
                                                tbCalendar.get(i).cRecommendName,
                                                tbCalendar.get(i).schRead,
                                                tbCalendar.get(i).attentionid, tbCalendar.get(i).aType, tbCalendar.get(i).webUrl,
                                                tbCalendar.get(i).imgPath, 0, 0,
                                                tbCalendar.get(i).cRecommendId, tbCalendar.get(i).pIsEnd,
                                                tbCalendar.get(i).remark, tbCalendar.get(i).remark1, tbCalendar.get(i).remark2, tbCalendar.get(i).remark3,
                                                tbCalendar.get(i).remark4, tbCalendar.get(i).remark7, tbCalendar.get(i).remark10, tbCalendar.get(i).remark11, tbCalendar.get(i).remark12);
                                    }
                                }
                            }
                            // Each deleted id is removed through both deleteScheduleData and
                            // deleteSch; an id unknown locally is passed the same way.
                            if (delete != null && delete.size() > 0) {// 日程删除
                                for (int i = 0; i < delete.size(); i++) {
                                    application.deleteScheduleData(delete.get(i));
                                    application.deleteSch(delete.get(i));
                                }
                            }
                            // The server's message becomes the next schedule sync point, and is
                            // read back in onStartCommand by splitting at index 10 and 11.
                            sharedPrefUtil.putString(ServerDataDownLocalService.this.getApplication(), "userFile", "downSchTime", downLoadBackBean.message.replace("T", " "));
                            // Runs only after the inserts, updates and deletes above, so it works
                            // from the synced rows.
                            QueryAlarmData.writeAlarm(getApplicationContext());
                            downCalenderStatus(false);

                        } else if (downLoadBackBean.status == 1) {
                            // Status 1 still advances the schedule sync point, yet the broadcast
                            // reports failure.
                            sharedPrefUtil.putString(ServerDataDownLocalService.this.getApplication(), "userFile", "downSchTime", downLoadBackBean.message.replace("T", " "));
                            downCalenderStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        downCalenderStatus(true);
                    }

                } else {
                    downCalenderStatus(true);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                downCalenderStatus(true);
            }
        });
    }

    /**
     * Shared by the four status methods; each one assigns a new Intent before broadcasting, so
     * extras from an earlier step are not carried over.
     */
    Intent ServerDataDownLocalReceiver;


    /**
     * true means failure here: the extra "downCalender" is "downCalender" on success and
     * "downCalender_false" on failure. The repeat step always follows, whatever the result.
     */
    private void downCalenderStatus(boolean downCalender) {
        ServerDataDownLocalReceiver = new Intent("ServerDataDownLocalReceiver");
        if (!downCalender) {
//            日程下载成功
            ServerDataDownLocalReceiver.putExtra("downCalender", "downCalender");
        } else {
//            日程下载失败
            ServerDataDownLocalReceiver.putExtra("downCalender", "downCalender_false");
        }
        sendBroadcast(ServerDataDownLocalReceiver);
        downRepeat();
    }

    private void downRepeat() {
        // Same request shape as downCalender, but uses the repeat window and the repeat endpoint.
        RequestParams config = new RequestParams();
        config.addBodyParameter("cUid", UserId);
        config.addBodyParameter("beforDownTime", repyear);
        config.addBodyParameter("time", reptime);
        String path = "";
        // The same isnewyouke check as in downCalender; if the value has changed since then, the
        // method returns without a broadcast and the chain stops here.
        if (sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0").equals("-1")) {
            path = com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_synDownloadData.htm";
        } else {
            return;
        }

        HttpUtils httpUtils = new HttpUtils(5 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, config, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        DownLoadRepeatBackBean repeatBean = new Gson().fromJson(responseInfo.result, DownLoadRepeatBackBean.class);
                        if (repeatBean.status == 0) {
                            List<DownLoadRepeatBean> maps = repeatBean.maps;
                            List<RepeatUpAndDownBean> TbTtimepreinstall = null;
                            List<Integer> delete = null;
                            // As in the schedule step, only the last entry of maps supplies the
                            // lists that are applied.
                            for (int f = 0; f < maps.size(); f++) {
                                delete = maps.get(f).delete;
                                TbTtimepreinstall = maps.get(f).TbTtimepreinstall;
                            }
                            if (TbTtimepreinstall != null && TbTtimepreinstall.size() > 0) {// 下载的日程存入本地
                                int year = 0;
                                for (int i = 0; i < TbTtimepreinstall.size(); i++) {
                                    String soundname = "";
                                    String soundcode = "";
                                    // Same sound matching as in the schedule step, using
                                    // repRingCode, with the same fallback pair when nothing
                                    // matches.
                                    for (int j = 0; j < soundlist.size(); j++) {
                                        if (TbTtimepreinstall.get(i).repRingCode.replace(".ogg", "").equals(soundlist.get(j).get("value"))) {
                                            soundcode = soundlist.get(j).get("value");
                                            soundname = soundlist.get(j).get("name");
                                            break;
                                        } else {
                                            soundcode = "g_88";
                                            soundname = "完成任务";
                                        }


                                    }
                                    // The numeric recommendedUserId goes into the year argument
                                    // below; null or empty gives 0, and non-numeric text throws
                                    // NumberFormatException, which stops the loop and reports
                                    // failure.
                                    if (TbTtimepreinstall.get(i).recommendedUserId != null &&
                                            !"".equals(TbTtimepreinstall.get(i).recommendedUserId)) {
                                        year = Integer.parseInt(TbTtimepreinstall.get(i).recommendedUserId);
                                    } else {
                                        year = 0;
                                    }
                                    // Only repeats with no local row are written; a repeat that
                                    // already exists locally is skipped here, so server changes to
                                    // it are not applied by this step.
                                    if (application.CheckCountRepData(Integer.parseInt(TbTtimepreinstall.get(i).repId)) == 0) {
                                        // Chooses between passing parReamrk as is and passing the
                                        // value built from repTypeParameter in the branch below;
                                        // the numeric fields are parsed with Integer.parseInt, so
                                        // any non-numeric one aborts the whole reply.
                                        if (("".equals(TbTtimepreinstall.get(i).repTypeParameter) || ("null".equals(TbTtimepreinstall.get(i).repTypeParameter))) && (!"1".equals(TbTtimepreinstall.get(i).repType) || !"5".equals(TbTtimepreinstall.get(i).repType))) {
                                            application.insertDownCLRepeatTableData(Integer.parseInt(TbTtimepreinstall.get(i).repId),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repBeforeTime),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repColorType),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repDisplayTime),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repType),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repIsAlarm),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repIsPuase),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repIsImportant),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repSourceType),
                                                    0, TbTtimepreinstall.get(i).repTypeParameter,
                                                    TbTtimepreinstall.get(i).repNextCreatedTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repLastCreatedTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repInitialCreatedTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repStartDate.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repContent,
                                                    TbTtimepreinstall.get(i).repCreateTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repSourceDesc, TbTtimepreinstall.get(i).repSourceDescSpare, TbTtimepreinstall.get(i).repTime, soundname, soundcode,
                                                    TbTtimepreinstall.get(i).repUpdateTime.replace("T", " "),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repOpenState),
                                                    TbTtimepreinstall.get(i).recommendedUserName, year,
                                                    TbTtimepreinstall.get(i).repdateone, TbTtimepreinstall.get(i).repdatetwo,
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repstateone), Integer.parseInt(TbTtimepreinstall.get(i).repstatetwo),
                                                    TbTtimepreinstall.get(i).aType, TbTtimepreinstall.get(i).webUrl, TbTtimepreinstall.get(i).imgPath,
                                                    TbTtimepreinstall.get(i).repInSTable, TbTtimepreinstall.get(i).repEndState,
                                                    TbTtimepreinstall.get(i).parReamrk, TbTtimepreinstall.get(i).repRead, 0,
                                                    TbTtimepreinstall.get(i).dataType, TbTtimepreinstall.get(i).dataId,
                                                    TbTtimepreinstall.get(i).remark1, TbTtimepreinstall.get(i).remark2,
                                                    TbTtimepreinstall.get(i).remark3, TbTtimepreinstall.get(i).remark4, TbTtimepreinstall.get(i).remark5);
                                        } else {

                                            // Stays empty for every repType other than "6", and
                                            // then the empty string takes the place that parReamrk
                                            // fills in the branch above.
                                            String repTypeParameter = "";
                                            if ("6".equals(TbTtimepreinstall.get(i).repType)) {
                                                // Strips brackets, quotes and newlines from the
                                                // JSON-like parameter and converts it with changaSZ;
                                                // when the result has two characters XY, it becomes
                                                // "MM-XY" with MM the current month taken from
                                                // characters 5–7 of today's date.
                                                if (changeValue.changaSZ(TbTtimepreinstall.get(i).repTypeParameter.replace("[", "").replace("]", "").replace("\n\"", "").replace("\n", "").replace("\"", "")).length() == 2) {
                                                    repTypeParameter = DateUtil.formatDate(new Date()).substring(5, 7) + "-" + changeValue.changaSZ(TbTtimepreinstall.get(i).repTypeParameter.replace("[", "").replace("]", "").replace("\n\"", "").replace("\n", "").replace("\"", ""));
                                                } else {
                                                    repTypeParameter = changeValue.changaSZ(TbTtimepreinstall.get(i).repTypeParameter.replace("[", "").replace("]", "").replace("\n\"", "").replace("\n", "").replace("\"", ""));
                                                }
                                            }
                                            application.insertDownCLRepeatTableData(Integer.parseInt(TbTtimepreinstall.get(i).repId),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repBeforeTime),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repColorType),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repDisplayTime),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repType),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repIsAlarm),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repIsPuase),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repIsImportant),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repSourceType),
                                                    0, TbTtimepreinstall.get(i).repTypeParameter,
                                                    TbTtimepreinstall.get(i).repNextCreatedTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repLastCreatedTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repInitialCreatedTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repStartDate.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repContent,
                                                    TbTtimepreinstall.get(i).repCreateTime.replace("T", " "),
                                                    TbTtimepreinstall.get(i).repSourceDesc, TbTtimepreinstall.get(i).repSourceDescSpare, TbTtimepreinstall.get(i).repTime, soundname, soundcode,
                                                    TbTtimepreinstall.get(i).repUpdateTime.replace("T", " "),
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repOpenState),
                                                    TbTtimepreinstall.get(i).recommendedUserName, year,
                                                    TbTtimepreinstall.get(i).repdateone, TbTtimepreinstall.get(i).repdatetwo,
                                                    Integer.parseInt(TbTtimepreinstall.get(i).repstateone), Integer.parseInt(TbTtimepreinstall.get(i).repstatetwo),
                                                    TbTtimepreinstall.get(i).aType, TbTtimepreinstall.get(i).webUrl, TbTtimepreinstall.get(i).imgPath,
                                                    TbTtimepreinstall.get(i).repInSTable, TbTtimepreinstall.get(i).repEndState, repTypeParameter, TbTtimepreinstall.get(i).repRead, 0,
                                                    TbTtimepreinstall.get(i).dataType, TbTtimepreinstall.get(i).dataId,
                                                    TbTtimepreinstall.get(i).remark1, TbTtimepreinstall.get(i).remark2,
                                                    TbTtimepreinstall.get(i).remark3, TbTtimepreinstall.get(i).remark4, TbTtimepreinstall.get(i).remark5);
                                        }


                                        // A follow-up schedule is generated only for newly
                                        // inserted repeats whose repInSTable is 0 and whose
                                        // repIsPuase parses to 0.
                                        if (TbTtimepreinstall.get(i).repInSTable == 0 && Integer.valueOf(TbTtimepreinstall.get(i).repIsPuase) == 0) {
                                            DownRepeatService.CreateRepeatSchNextData(TbTtimepreinstall.get(i));
                                        }


                                    }
                                }


                            }
                            // Each deleted repeat id removes its child schedules, the repeat row
                            // and the schedule row; the first two calls take the id as a string.
                            if (delete != null && delete.size() > 0) {
                                for (int i = 0; i < delete.size(); i++) {
                                    application.deleteChildSch(delete.get(i) + "");
                                    application.deleteRepeatData(delete.get(i) + "");
                                    application.deleteSch(delete.get(i));
                                }

                            }
                            // The repeat sync point moves forward even when the reply carried no
                            // changes.
                            sharedPrefUtil.putString(ServerDataDownLocalService.this.getApplication(), "userFile", "downRepTime", repeatBean.message.replace("T", " "));
                            // The "repUpdateData" broadcast and the refresh of MainActivity's
                            // repeat page happen only when something was received or deleted; the
                            // static instance is null-checked because the activity may not be
                            // alive.
                            if ((TbTtimepreinstall != null && TbTtimepreinstall.size() > 0) || (delete != null && delete.size() > 0)) {
                                Intent repeatintent = new Intent();
                                repeatintent.setAction("repUpdateData");
                                repeatintent.putExtra("data", "success");
                                sendBroadcast(repeatintent);
                                if (MainActivity.instance != null) {
                                    MainActivity.instance.RefreshDataFragment(1);//重复页重新加载
                                }
                            }
                            downRepeatStatus(false);

                        } else if (repeatBean.status == 1) {
                            sharedPrefUtil.putString(ServerDataDownLocalService.this.getApplication(), "userFile", "downRepTime", repeatBean.message.replace("T", " "));
                            downRepeatStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        downRepeatStatus(true);
                    }

                } else {
                    downRepeatStatus(true);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                downRepeatStatus(true);
            }
        });
    }

    /**
     * Mirrors downCalenderStatus with the "downRepeat" extra; the note step always follows.
     */
    private void downRepeatStatus(boolean downRepeat) {
        ServerDataDownLocalReceiver = new Intent("ServerDataDownLocalReceiver");
        if (!downRepeat) {
//            重复下载成功
            ServerDataDownLocalReceiver.putExtra("downRepeat", "downRepeat");
        } else {
//            重复下载失败
            ServerDataDownLocalReceiver.putExtra("downRepeat", "downRepeat_false");
        }
        sendBroadcast(ServerDataDownLocalReceiver);
        downNote();
    }

    private void downNote() {
        // Sends three requests: note types, calendar notes and note details with titles. Only the
        // last one decides the status and continues the chain; the other two run on their own and
        // their results never reach a broadcast.
        String path = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbuserDetailType.do";
        HttpUtils typeHttp = new HttpUtils(5 * 1000);
        RequestParams config1 = new RequestParams();
        config1.addBodyParameter("uId", UserId);

        typeHttp.send(HttpRequest.HttpMethod.POST, path, config1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        NoteTypeBean note = new Gson().fromJson(responseInfo.result, NoteTypeBean.class);
                        if (note.status == 0) {
                            List<NoteTypeBean.ListBean> list = note.list;
                            if (list != null) {
                                // Sorting by changeTime, newest first, makes the first entry of
                                // each localId group the newest, which is the one the loop below
                                // keeps.
                                Collections.sort(list, new Comparator<NoteTypeBean.ListBean>() {
                                    @Override
                                    public int compare(NoteTypeBean.ListBean o1, NoteTypeBean.ListBean o2) {
                                        //按照修改时间的降序
                                        return o2.changeTime.compareTo(o1.changeTime);
                                    }
                                });
                                // Removes later entries whose localId equals an earlier one. j
                                // runs down from the end so that a removal never shifts an index
                                // still to be checked. For example, [A(3), B(5), C(3)] becomes [A,
                                // B].
                                for (int i = 0; i < list.size() - 1; i++) {
                                    for (int j = list.size() - 1; j > i; j--) {
                                        if (list.get(j).localId == list.get(i).localId) {
                                            list.remove(j);
                                        }
                                    }
                                }
                                for (NoteTypeBean.ListBean bean : list) {
                                    App.getDBcApplication().saveNoteTypeData(bean);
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
                Log.e("TAG", s);
            }

        });
        // The Handler is bound to the looper of the calling thread, so the calendar-note request
        // is sent after downNote returns, which is after the detail request below has been sent.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RequestParams calsetParams = new RequestParams();
                calsetParams.addBodyParameter("uid", UserId);
                // Fixed changeTime and paging values; this request does not use any stored sync
                // time.
                calsetParams.addBodyParameter("changeTime", "2017-10-01");
                calsetParams.addBodyParameter("nowpage", "1");
                calsetParams.addBodyParameter("pageNum", "2000");
                // 10000 ms timeout, twice that of the schedule and repeat requests.
                HttpUtils calSet = new HttpUtils(10 * 1000);
                String setPath = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_downTbCalendarListClass.do";
                calSet.send(HttpRequest.HttpMethod.POST, setPath, calsetParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            try {
                                CalenderNoteBean note = new Gson().fromJson(responseInfo.result, CalenderNoteBean.class);
                                if (note.status == 0) {
                                    // Writes the same "updatenoteSetTime" key as the detail
                                    // request below; whichever reply is handled last sets the
                                    // value that is kept.
                                    sharedPrefUtil.putString(ServerDataDownLocalService.this.getApplication(), "userFile", "updatenoteSetTime", note.downTime.replace('T', ' '));
                                    List<CalenderNoteBean.PageBean.ItemsBean> list = note.page.items;
                                    if (list != null) {

                                        for (CalenderNoteBean.PageBean.ItemsBean bean : list) {
                                            App.getDBcApplication().saveCalederNoteDetailData(bean);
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
            }
        });

        HttpUtils downloadNote = new HttpUtils(10 * 1000);
        RequestParams config = new RequestParams();
        config.addBodyParameter("uId", UserId);
        // Fixed changeTime; only the reply's downTime is stored, and it is not sent back by this
        // request.
        config.addBodyParameter("changeTime", "2016-09-01");
        String path2 = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbUserDetailAndDetailTitle.do";
        downloadNote.send(HttpRequest.HttpMethod.POST, path2, config, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        NoteTitleDetailBean note = new Gson().fromJson(responseInfo.result, NoteTitleDetailBean.class);
                        if (note.status == 0) {
                            sharedPrefUtil.putString(ServerDataDownLocalService.this.getApplication(), "userFile", "updatenoteSetTime", note.downTime.replace('T', ' '));
                            List<NoteTitleDetailBean.TDelListBean> tDelListBeanList = note.tDelList;
                            List<NoteTitleDetailBean.ListBean> listBeen = note.list;
                            List<NoteTitleDetailBean.DelListBean> delListBeanList = note.delList;
                            if (tDelListBeanList != null) {
                                // Within one reply, only the first title named "备忘录" is saved and
                                // later ones with that name are skipped; every other title is
                                // saved. A null titles field throws and is reported as a failure.
                                int isfirst = 0;
                                for (NoteTitleDetailBean.TDelListBean bean : tDelListBeanList) {
                                    if (bean.titles.equals("备忘录")) {
                                        if (isfirst == 0) {
                                            App.getDBcApplication().saveNoteTitleData(bean);
                                            isfirst = 1;
                                        }
                                    } else {
                                        App.getDBcApplication().saveNoteTitleData(bean);
                                    }

                                }

                            }
                            if (listBeen != null) {
                                for (NoteTitleDetailBean.ListBean listBean : listBeen) {
                                    // Details with empty contents are not saved; null contents
                                    // throws and ends in the failure branch.
                                    if (!listBean.contents.isEmpty()) {
                                        App.getDBcApplication().saveNoteDetailData(listBean);
                                    }

                                }
                            }
                            if (delListBeanList != null) {
                                for (NoteTitleDetailBean.DelListBean bean : delListBeanList) {
                                    // Each removal entry gives a type and a dataId, and deleteNote
                                    // receives both.
                                    App.getDBcApplication().deleteNote(bean.type, bean.dataId);
                                }
                            }
                            // Only this request's success counts as a note success; the type and
                            // calendar-note requests have no effect on it.
                            downNoteStatus(false);
                        } else {

//                            需要下载细节失败
                            downNoteStatus(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
//                        需要下载细节失败
                        downNoteStatus(true);
                    }

                } else {
//                    需要下载细节失败
                    downNoteStatus(true);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
//                需要下载细节失败
                downNoteStatus(true);
            }

        });

    }

    /**
     * Mirrors the earlier status methods with the "downNote" extra, then starts the settings step.
     */
    private void downNoteStatus(boolean downNote) {
        ServerDataDownLocalReceiver = new Intent("ServerDataDownLocalReceiver");
        if (!downNote) {
//            备忘录下载成功
            ServerDataDownLocalReceiver.putExtra("downNote", "downNote");
        } else {
//            备忘录下载失败
            ServerDataDownLocalReceiver.putExtra("downNote", "downNote_false");
        }
        sendBroadcast(ServerDataDownLocalReceiver);
        downPerson();
    }

    private void downPerson() {
        // Last stored settings time, "yyyy-MM-dd HH:mm:ss" after the "T" replacement; empty means
        // settings were never downloaded, and then the reply is applied without comparing times.
        String updatetime = sharedPrefUtil.getString(getApplicationContext(), "userFile", "updateSetTime", "");
        String path = com.lorberia.schedule.constants.URLConstants.HOST + "/user_findTbUserMannge.do?uid=" + UserId;
        HttpUtils httpUtils = new HttpUtils(5 * 1000);
        // A GET with the user id in the query string; the HTTP cache expiry is set to 1000 ms
        // before sending.
        httpUtils.configCurrentHttpCacheExpiry(1000).send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body calls neither status path, so no settings broadcast is sent and
                // stopSelf is not reached in that case.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        SetBackBean setBack = new Gson().fromJson(responseInfo.result, SetBackBean.class);
                        if (setBack.status == 0) {
                            // The first element holds the settings; an empty list makes get(0)
                            // throw, which is reported as a settings failure.
                            List<SetBean> list = setBack.list;
                            if ("".equals(updatetime)) {
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicDesc", list.get(0).ringDesc + "");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicCode", list.get(0).ringCode + "");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "beforeTime", list.get(0).beforeTime + "");

                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningState", list.get(0).morningState + "");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningTime", list.get(0).morningTime + "");

                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightState", list.get(0).nightState + "");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightTime", list.get(0).nightTime + "");

                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "allState", list.get(0).dayState + "");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "allTime", list.get(0).dayTime + "");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "updateSetTime", list.get(0).updateTime.replace("T", " "));
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "setId", list.get(0).id + "");
                                // today and tomor are the dates a greeting clock can be set for;
                                // setting DATE to day+1 relies on the lenient Calendar to roll
                                // over, so day 31 becomes the 1st of the next month.
                                Calendar before = Calendar.getInstance();
                                before.setTime(new Date());
                                String today = DateUtil.formatDate(before.getTime());
                                before.set(Calendar.DATE, before.get(Calendar.DATE) + 1);
                                String tomor = DateUtil.formatDate(before.getTime());
                                // A morningState of "0" keeps the morning greeting clock (id -1)
                                // and rebuilds it; any other value deletes it.
                                if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningState", "0"))) {
                                    String morningstr;
                                    if (App.getDBcApplication().CheckClockIDData(-1) == 0) {
                                        // Compares hours and minutes only. If the set time is
                                        // earlier than now, the clock goes on tomorrow, otherwise
                                        // today; with the default "07:58" and a current time of
                                        // 09:30, the clock is set for tomorrow at 07:58.
                                        if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                            morningstr = tomor;
                                            App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        } else {
                                            morningstr = today;
                                            App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        }
                                    } else {
                                        // An existing clock -1 is deleted before the insert, so at
                                        // most one morning clock row is left.
                                        App.getDBcApplication().deleteEveryClock(-1);
                                        if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                            morningstr = tomor;
                                            App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        } else {
                                            morningstr = today;
                                            App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        }
                                    }
                                } else {
                                    App.getDBcApplication().deleteEveryClock(-1);

                                }
                                // The same rules as the morning clock, applied to the evening
                                // greeting with id -2, nightState, nightTime and the default
                                // "20:58".
                                if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightState", "0"))) {

                                    String nightstr;
                                    if (App.getDBcApplication().CheckClockIDData(-2) == 0) {
                                        if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                            nightstr = tomor;
                                            App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        } else {
                                            nightstr = today;
                                            App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        }
                                    } else {
                                        App.getDBcApplication().deleteEveryClock(-2);

                                        if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                            nightstr = tomor;
                                            App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        } else {
                                            nightstr = today;
                                            App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                        }
                                    }
                                } else {
                                    App.getDBcApplication().deleteEveryClock(-2);
                                }
                            } else {
                                // With a stored time present, the settings and clocks are
                                // rewritten only when the server's updateTime is strictly later;
                                // an equal or older time changes nothing, but the step still
                                // reports success.
                                if (DateUtil.parseDateTimeSs(list.get(0).updateTime.replace("T", " ")).after(DateUtil.parseDateTimeSs(updatetime))) {
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicDesc", list.get(0).ringDesc + "");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicCode", list.get(0).ringCode + "");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "beforeTime", list.get(0).beforeTime + "");

                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningState", list.get(0).morningState + "");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningTime", list.get(0).morningTime + "");

                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightState", list.get(0).nightState + "");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightTime", list.get(0).nightTime + "");

                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "allState", list.get(0).dayState + "");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "allTime", list.get(0).dayTime + "");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "updateSetTime", list.get(0).updateTime.replace("T", " "));
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "setId", list.get(0).id + "");
                                    // The same clock rebuild as in the first-download branch, run
                                    // after the newer settings have been saved, so it reads the
                                    // new times.
                                    Calendar before = Calendar.getInstance();
                                    before.setTime(new Date());
                                    String today = DateUtil.formatDate(before.getTime());
                                    before.set(Calendar.DATE, before.get(Calendar.DATE) + 1);
                                    String tomor = DateUtil.formatDate(before.getTime());
                                    if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningState", "0"))) {
                                        String morningstr;
                                        if (App.getDBcApplication().CheckClockIDData(-1) == 0) {
                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                morningstr = tomor;
                                                App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                morningstr = today;
                                                App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        } else {
                                            App.getDBcApplication().deleteEveryClock(-1);
                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                morningstr = tomor;
                                                App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                morningstr = today;
                                                App.getDBcApplication().insertEveryClockData(-1, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        }
                                    } else {
                                        App.getDBcApplication().deleteEveryClock(-1);
                                    }
                                    if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightState", "0"))) {

                                        String nightstr;
                                        if (App.getDBcApplication().CheckClockIDData(-2) == 0) {
                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                nightstr = tomor;
                                                App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                nightstr = today;
                                                App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        } else {
                                            App.getDBcApplication().deleteEveryClock(-2);

                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                nightstr = tomor;
                                                App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(tomor + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                nightstr = today;
                                                App.getDBcApplication().insertEveryClockData(-2, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(today + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        }
                                    } else {
                                        App.getDBcApplication().deleteEveryClock(-2);
                                    }
                                }
                            }
                        } else if (setBack.status == 1) {
                            Calendar before = Calendar.getInstance();
                            before.setTime(new Date());
                            String today = DateUtil.formatDate(before.getTime());
                            before.set(Calendar.DATE, before.get(Calendar.DATE) + 1);
                            String tomor = DateUtil.formatDate(before.getTime());
                            if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningState", "0"))) {
                                String morningstr;
                                if (App.getDBcApplication().CheckClockIDData(-1) == 0) {
                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                        morningstr = tomor;
                                        // Unlike the branches above, the time is joined as plain
                                        // text without a parse and format round trip, so the
                                        // stored value has no seconds part.
                                        App.getDBcApplication().insertEveryClockData(-1, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "早上问候", 0, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    } else {
                                        morningstr = today;
                                        App.getDBcApplication().insertEveryClockData(-1, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "早上问候", 0, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    }
                                } else {
                                    App.getDBcApplication().deleteEveryClock(-1);
                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                        morningstr = tomor;
                                        App.getDBcApplication().insertEveryClockData(-1, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "早上问候", 0, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    } else {
                                        morningstr = today;
                                        App.getDBcApplication().insertEveryClockData(-1, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "早上问候", 0, morningstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"), "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    }
                                }
                            } else {
                                App.getDBcApplication().deleteEveryClock(-1);
                            }
                            if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightState", "0"))) {

                                String nightstr;
                                if (App.getDBcApplication().CheckClockIDData(-2) == 0) {
                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                        nightstr = tomor;
                                        App.getDBcApplication().insertEveryClockData(-2, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "下午问候", 0, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    } else {
                                        nightstr = today;
                                        App.getDBcApplication().insertEveryClockData(-2, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "下午问候", 0, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    }
                                } else {
                                    App.getDBcApplication().deleteEveryClock(-2);

                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                        nightstr = tomor;
                                        App.getDBcApplication().insertEveryClockData(-2, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "下午问候", 0, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    } else {
                                        nightstr = today;
                                        App.getDBcApplication().insertEveryClockData(-2, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "下午问候", 0, nightstr + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"), "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                    }

                                }
                            } else {
                                App.getDBcApplication().deleteEveryClock(-2);
                            }
                        }
                        // Reached for status 0, status 1 and any other status alike, so only an
                        // exception or a network failure counts as a settings failure.
                        downPersonStatus(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        downPersonStatus(true);
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
//                账号设置下载失败
                downPersonStatus(true);
            }
        });
    }

    /**
     * Last link of the chain: broadcasts the "downPerson" extra, then stops the service.
     */
    private void downPersonStatus(boolean downPerson) {
        ServerDataDownLocalReceiver = new Intent("ServerDataDownLocalReceiver");
        if (!downPerson) {
//            账号设置下载成功
            ServerDataDownLocalReceiver.putExtra("downPerson", "downPerson");
        } else {
//            账号设置下载失败
            ServerDataDownLocalReceiver.putExtra("downPerson", "downPerson_false");
        }
        sendBroadcast(ServerDataDownLocalReceiver);
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns null.
        return null;
    }

}
