/*
 * Downloads repeating-schedule records, hands them to App's database methods and broadcasts
 * "success" or "fail" under RepUPDATADATA. onStartCommand works out a download window from saved
 * preferences. It sends its GET only when the intent carries a downreppath URL and isnewyouke is
 * "-1". The reply is parsed with Gson into DownLoadRepeatBack and processed on a new thread, which
 * inserts records, creates next occurrences through CreateRepeatSchNextData, rewrites alarms and
 * calls postNoteData. The three static CreateRepeatSchNextData overloads apply one procedure to
 * three input shapes: skip when a child row exists, compute the next date by repeat type, insert a
 * schedule row and record the new next date.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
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
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.bean.RepeatUpAndDownBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.clock.RepeatDateUtil;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.XmlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Started-only service: onBind returns null, so all work begins in onStartCommand. The instance
 * fields below are shared between the start path and the worker thread that the response listener
 * spawns. They keep their values across repeated starts of the same instance, so a later start can
 * see values left by an earlier one.
 */
public class DownRepeatService extends Service {
    /**
     * Action of every result broadcast sent here. The intent's "data" extra is "success" only when
     * the server returned status 0 with a non-empty list. It is "fail" for every other outcome,
     * including network errors and exceptions while records are processed.
     */
    public static final String RepUPDATADATA = "repUpdateData";
    //指定时间下载需要的年份
    String schyear;
    //指定时间下载需要的时分秒
    String schtime;
    //指定时间下载需要的年份
    String repyear;
    //指定时间下载需要的时分秒
    String reptime;
    /**
     * App instance captured when the service object is built. The worker thread calls
     * CheckCountRepData, insertDownCLRepeatTableData and updateRepeatStats on it. The static
     * CreateRepeatSchNextData methods cannot see this field and fetch their own instance.
     */
    App application = App.getDBcApplication();
    /**
     * Request URL, set from the intent extra on each start. If the intent is null it keeps its
     * previous value, which begins as an empty string rather than null, so the null test that
     * builds the default URL is not taken in that case.
     */
    String downreppath = "";
    /**
     * Preferences helper over the "userFile" store, recreated on every start. The worker thread
     * also writes downRepTime through it, so it must be assigned before the request is queued.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Set true only when a start carries its own URL, and the download request is sent only while
     * it is true. The worker thread sets it back to false after handling a reply. The next start
     * sets it again only if a URL extra is present.
     */
    boolean isZhuanFaDown = false;
    /**
     * User id read from the "userFile" preferences, empty when absent. It goes into the default
     * URL as cUid and into the POST body that postNoteData builds.
     */
    String UserId = "";
    /**
     * Bell table read from XML on each start. Each entry is a map whose "value" key is compared
     * with a record's ring code and whose "name" key becomes the ring name stored with the record.
     */
    List<Map<String, String>> soundlist = new ArrayList<Map<String, String>>();

    /**
     * Converter applied to repTypeParameter for records whose repType is 6. When its result is
     * exactly two characters, the current month and a dash are put in front of it.
     */
    CalendarChangeValue changeValue = new CalendarChangeValue();

    /**
     * Runs once for each startService call. It reads the bell table and user id, derives the
     * download window, decides the URL and, when allowed, queues one Volley GET. Parsing and
     * database work happen later on a new thread started by the response listener, so this method
     * returns before any result is known.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Reloaded on every start so that a changed bell XML is used by the next download.
        soundlist = XmlUtil.readBeforeBellXML(this);
        // Final local captured by the anonymous listener and Runnable. It keeps pointing at this
        // start's list even if a later start reassigns the soundlist field before the reply
        // arrives.
        final List<Map<String, String>> bellList = soundlist;

        if (intent != null) {
            // A missing extra yields null, which selects the default URL further down. A present
            // extra marks this start as a caller-driven download.
            downreppath = intent.getStringExtra("downreppath");
        }
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        // Read before the request is built because both the default URL and the POST in
        // postNoteData need it. An empty value is passed through unchanged.
        UserId = sharedPrefUtil.getString(getApplicationContext(),
                "userFile", "userId", "");

        // The substrings below read this as the year in characters 0–3, "-MM-dd" in 4–9 and the
        // time in 11–18, so the formatter must keep that layout.
        String nowTime = DateUtil.formatDateTimeSs(new Date());
        // Numeric year minus one. Joined with characters 4–9 of nowTime, it gives the same month
        // and day one year earlier. A non-digit prefix would make parseInt throw and abort the
        // whole start.
        int lastyear = Integer.parseInt(nowTime.substring(0, 4).toString()) - 1;
        // The initial "0" is overwritten at once. The preference default is also "0", so a missing
        // firstLogin key is treated like a first login.
        String isFirsLogin = "0";
        isFirsLogin = sharedPrefUtil.getString(getApplication(), "userFile",
                "firstLogin", "0");


        // First-login case: the schedule and repeat windows both start exactly one year before
        // now, and any saved download times are ignored.
        if ("0".equals(isFirsLogin)) {
            schyear = lastyear + nowTime.substring(4, 10).toString();
            schtime = nowTime.substring(11, 19).toString();
            repyear = lastyear + nowTime.substring(4, 10).toString();
            reptime = nowTime.substring(11, 19).toString();

        } else {
            // A saved download time is expected as date and time separated by one character at
            // index 10. Characters 0–9 give the date and everything from index 11 on gives the
            // time.
            String downSchTime = sharedPrefUtil.getString(getApplication(), "userFile", "downSchTime", "");
            if (!"".equals(downSchTime)) {
                // A saved value shorter than 11 characters makes substring throw. The catch then
                // starts the window at the current date and time, not a year back.
                try {
                    schyear = downSchTime.substring(0, 10);
                    schtime = downSchTime.substring(11);
                } catch (Exception e) {
                    schyear = DateUtil.formatDate(new Date());
                    schtime = DateUtil.formatDateTimeSs(new Date()).substring(11);
                }
            } else {
                // No saved schedule time yet, so this falls back to the same one-year-back window
                // used for a first login.
                schyear = lastyear + nowTime.substring(4, 10).toString();
                schtime = nowTime.substring(11, 19).toString();
            }


            // downRepTime is written by the worker thread from the server's message, with 'T'
            // replaced by a space. Each download therefore asks only for data after the previous
            // reply's time, provided that reply had status 0 or 1.
            String downRepTime = sharedPrefUtil.getString(getApplication(), "userFile", "downRepTime", "");
            if (!"".equals(downRepTime)) {
                try {
                    repyear = downRepTime.substring(0, 10);
                    reptime = downRepTime.substring(11);
                } catch (Exception e) {
                    // A malformed saved repeat time restarts the window at the present moment
                    // rather than a year back.
                    repyear = DateUtil.formatDate(new Date());
                    reptime = DateUtil.formatDateTimeSs(new Date()).substring(11);
                }
            } else {
                // No repeat download recorded yet, so one year of history is requested.
                repyear = lastyear + nowTime.substring(4, 10).toString();
                reptime = nowTime.substring(11, 19).toString();
            }
        }

        // Built only when no URL extra arrived. It carries the user id and the repeat window's
        // date and time as the query values cUid, beforDownTime and time. isZhuanFaDown is not set
        // on this path, so the request below is not sent unless an earlier start left the flag
        // true.
        if (downreppath == null) {
            downreppath = com.lorberia.schedule.constants.URLConstants.HOST + "/"
                    + "repeat_synDownloadData.htm?cUid=" + UserId
                    + "&beforDownTime=" + repyear + "&time=" + reptime;
        } else {
            // A caller-supplied URL is used as given and enables the download below.
            isZhuanFaDown = true;
        }

        // Defaults to "0" when the key is missing. Only the value "-1" together with a caller URL
        // sends the request. Otherwise this start queues nothing, sends no broadcast and does not
        // stop the service.
        String isnexk = sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0");
        if (isnexk.equals("-1") && isZhuanFaDown) {
            // GET with no body. With Volley's default delivery both listeners run on the main
            // thread, which is why the success path moves its work to a new thread.
            StringRequest str = new StringRequest(Request.Method.GET,
                    downreppath,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String json) {
                            // An empty or null body is ignored entirely: no broadcast, no database
                            // work, no postNoteData call and no reset of isZhuanFaDown.
                            if (!TextUtils.isEmpty(json)) {
                                // Worker thread for parsing, inserts and the alarm rewrite. Every
                                // path inside it sends exactly one broadcast, then calls
                                // postNoteData and clears the flag.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Gson gson = new Gson();
                                            // Gson fills the public fields of DownLoadRepeatBack
                                            // by name. An unparsable body throws into the outer
                                            // catch and is reported as "fail".
                                            DownLoadRepeatBack rappliBack = gson.fromJson(
                                                    json, DownLoadRepeatBack.class);
                                            // Status 0 is the only branch that processes records.
                                            // Status 1 only saves the server time, and any other
                                            // status saves nothing.
                                            if (rappliBack.status == 0) {

                                                try {
                                                    // Saved before the list is touched, so the next
                                                    // start's window advances even if a record later
                                                    // throws. A null message throws here instead; the
                                                    // list is skipped and the inner catch broadcasts
                                                    // "fail".
                                                    sharedPrefUtil.putString(
                                                            getApplication(),
                                                            "userFile",
                                                            "downRepTime",
                                                            rappliBack.message.replace("T",
                                                                    " "));
                                                    // A null or empty list skips the loop. Alarms are
                                                    // still rewritten and "fail" is broadcast.
                                                    List<DownLoadRepeatBack.ListBean> tempList = rappliBack.list;
                                                    if (tempList != null
                                                            && tempList.size() > 0) {

                                                        // For each record: pick a bell, insert the record if
                                                        // App reports no count for its id, then possibly
                                                        // create its next schedule row. An exception on any
                                                        // record stops the rest of the batch, and records
                                                        // handled before it stay written.
                                                        for (int i = 0; i < tempList.size(); i++) {
                                                            // Stays empty unless the record has repType 6 and
                                                            // takes the second insert path.
                                                            String primaseType = "";
                                                            String repSoundCode = "";
                                                            String tName = "";
                                                            // Bell lookup: ".ogg" is removed from the ring code
                                                            // (every occurrence, as String.replace does), and
                                                            // the result is compared with each "value". A match
                                                            // copies value and name and ends the loop. A miss
                                                            // sets the default pair, so the default remains
                                                            // after a full miss, and both stay empty when the
                                                            // bell list is empty. For example, code "g_88.ogg"
                                                            // is compared as "g_88". A null ring code throws
                                                            // when the list is non-empty.
                                                            for (int j = 0; j < bellList.size(); j++) {

                                                                if (tempList.get(i).repRingCode.replace(".ogg", "")
                                                                        .equals(bellList.get(j).get("value"))) {
                                                                    repSoundCode = bellList.get(j).get("value");
                                                                    tName = bellList.get(j).get("name");
                                                                    break;
                                                                } else {
                                                                    // 没有匹配的铃声时默认为[完成任务 g_88]
                                                                    repSoundCode = "g_88";
                                                                    tName = "完成任务";
                                                                }
                                                            }

                                                            // The server's recommendedUserId is passed on
                                                            // unchanged. A missing JSON value leaves it 0.
                                                            int uId = 0;
                                                            uId = tempList.get(i).recommendedUserId;
                                                            // Inserts only when CheckCountRepData returns 0 for
                                                            // this repId. For any other result the record is not
                                                            // inserted again, but the next-occurrence step below
                                                            // still runs.
                                                            if (application
                                                                    .CheckCountRepData(tempList
                                                                            .get(i).repId) == 0) {
                                                                // Records whose repTypeParameter is empty or the
                                                                // text "null" take this insert. It passes parReamrk
                                                                // unchanged and does not call updateRepeatStats. A
                                                                // null repTypeParameter matches neither text and
                                                                // goes to the other branch.
                                                                if (("".equals(tempList.get(i).repTypeParameter)
                                                                        || "null".equals(tempList
                                                                        .get(i).repTypeParameter))
                                                                        && (!"1".equals(tempList.get(i).repType)
                                                                        || !"5".equals(tempList.get(i).repType))) {
                                                                    // Every time field has 'T' replaced by a space to
                                                                    // match the date-space-time form used elsewhere, and
                                                                    // a null time field throws and aborts the batch. The
                                                                    // two literal 0 arguments are the same for every
                                                                    // downloaded record.
                                                                    application
                                                                            .insertDownCLRepeatTableData(
                                                                                    tempList.get(i).repId,
                                                                                    tempList.get(i).repBeforeTime,
                                                                                    tempList.get(i).repColorType,
                                                                                    tempList.get(i).repDisplayTime,
                                                                                    tempList.get(i).repType,
                                                                                    tempList.get(i).repIsAlarm,
                                                                                    tempList.get(i).repIsPuase,
                                                                                    tempList.get(i).repIsImportant,
                                                                                    tempList.get(i).repSourceType,
                                                                                    0,
                                                                                    tempList.get(i).repTypeParameter,
                                                                                    tempList.get(i).repNextCreatedTime.replace("T", " "),
                                                                                    tempList.get(i).repLastCreatedTime.replace("T", " "),
                                                                                    tempList.get(i).repInitialCreatedTime.replace("T", " "),
                                                                                    tempList.get(i).repStartDate.replace("T", " "),
                                                                                    tempList.get(i).repContent,
                                                                                    tempList.get(i).repCreateTime.replace("T", " "),
                                                                                    tempList.get(i).repSourceDesc,
                                                                                    tempList.get(i).repSourceDescSpare,
                                                                                    tempList.get(i).repTime,
                                                                                    tName,
                                                                                    repSoundCode,
                                                                                    tempList.get(i).repUpdateTime.replace("T", " "),
                                                                                    tempList.get(i).repOpenState,
                                                                                    tempList.get(i).recommendedUserName,
                                                                                    uId,
                                                                                    tempList.get(i).repdateone,
                                                                                    tempList.get(i).repdatetwo,
                                                                                    tempList.get(i).repstateone,
                                                                                    tempList.get(i).repstatetwo,
                                                                                    tempList.get(i).aType,
                                                                                    tempList.get(i).webUrl,
                                                                                    tempList.get(i).imgPath,
                                                                                    tempList.get(i).repInSTable,
                                                                                    tempList.get(i).repEndState,
                                                                                    tempList.get(i).parReamrk,
                                                                                    tempList.get(i).repRead,
                                                                                    0,
                                                                                    tempList.get(i).dataType,
                                                                                    tempList.get(i).dataId,
                                                                                    tempList.get(i).remark1,
                                                                                    tempList.get(i).remark2,
                                                                                    tempList.get(i).remark3,
                                                                                    tempList.get(i).remark4,
                                                                                    tempList.get(i).remark5);
                                                                } else {
                                                                    // Only type 6 derives primaseType. The parameter is
                                                                    // stripped of brackets, quotes and newlines before
                                                                    // changaSZ. A two-character result is prefixed with
                                                                    // today's month (characters 5–6 of formatDate's
                                                                    // output) and a dash; any other result is used
                                                                    // unchanged. For example, a result "xy" becomes the
                                                                    // month followed by "-xy".
                                                                    if (tempList.get(i).repType == 6) {
                                                                        if (changeValue.changaSZ(
                                                                                tempList.get(i).repTypeParameter
                                                                                        .replace("[", "").replace("]", "")
                                                                                        .replace("\n\"", "").replace("\n", "")
                                                                                        .replace("\"", "")).length() == 2) {
                                                                            primaseType = DateUtil.formatDate(new Date())
                                                                                    .substring(5, 7) + "-" + changeValue
                                                                                    .changaSZ(tempList
                                                                                            .get(i).repTypeParameter
                                                                                            .replace("[", "")
                                                                                            .replace("]", "")
                                                                                            .replace("\n\"", "")
                                                                                            .replace("\n", "")
                                                                                            .replace("\"", ""));
                                                                        } else {
                                                                            // Results of any length other than two are stored
                                                                            // without a month prefix.
                                                                            primaseType = changeValue
                                                                                    .changaSZ(tempList
                                                                                            .get(i).repTypeParameter
                                                                                            .replace("[", "")
                                                                                            .replace("]", "")
                                                                                            .replace("\n\"", "")
                                                                                            .replace("\n", "")
                                                                                            .replace("\"", ""));
                                                                        }

                                                                    }
                                                                    // Same insert as the first branch, except that
                                                                    // primaseType fills the slot where that branch
                                                                    // passes parReamrk. For records other than type 6,
                                                                    // that slot receives an empty string.
                                                                    application
                                                                            .insertDownCLRepeatTableData(
                                                                                    tempList.get(i).repId,
                                                                                    tempList
                                                                                            .get(i).repBeforeTime,
                                                                                    tempList
                                                                                            .get(i).repColorType,
                                                                                    tempList
                                                                                            .get(i).repDisplayTime,
                                                                                    tempList.get(i).repType,
                                                                                    tempList
                                                                                            .get(i).repIsAlarm,
                                                                                    tempList
                                                                                            .get(i).repIsPuase,
                                                                                    tempList
                                                                                            .get(i).repIsImportant,
                                                                                    tempList
                                                                                            .get(i).repSourceType,
                                                                                    0,
                                                                                    tempList
                                                                                            .get(i).repTypeParameter,
                                                                                    tempList
                                                                                            .get(i).repNextCreatedTime.replace("T", " "),
                                                                                    tempList
                                                                                            .get(i).repLastCreatedTime.replace("T", " "),
                                                                                    tempList
                                                                                            .get(i).repInitialCreatedTime.replace("T", " "),
                                                                                    tempList
                                                                                            .get(i).repStartDate.replace("T", " "),
                                                                                    tempList
                                                                                            .get(i).repContent,
                                                                                    tempList
                                                                                            .get(i).repCreateTime.replace("T", " "),
                                                                                    tempList
                                                                                            .get(i).repSourceDesc,
                                                                                    tempList
                                                                                            .get(i).repSourceDescSpare,
                                                                                    tempList
                                                                                            .get(i).repTime,
                                                                                    tName,
                                                                                    repSoundCode,
                                                                                    tempList
                                                                                            .get(i).repUpdateTime.replace("T", " "),
                                                                                    tempList
                                                                                            .get(i).repOpenState,
                                                                                    tempList
                                                                                            .get(i).recommendedUserName,
                                                                                    uId,
                                                                                    tempList
                                                                                            .get(i).repdateone,
                                                                                    tempList
                                                                                            .get(i).repdatetwo,
                                                                                    tempList
                                                                                            .get(i).repstateone,
                                                                                    tempList
                                                                                            .get(i).repstatetwo,
                                                                                    tempList
                                                                                            .get(i).aType,
                                                                                    tempList
                                                                                            .get(i).webUrl,
                                                                                    tempList
                                                                                            .get(i).imgPath,
                                                                                    tempList
                                                                                            .get(i).repInSTable,
                                                                                    tempList
                                                                                            .get(i).repEndState,
                                                                                    primaseType,
                                                                                    tempList
                                                                                            .get(i).repRead,
                                                                                    0,
                                                                                    tempList
                                                                                            .get(i).dataType,
                                                                                    tempList
                                                                                            .get(i).dataId,
                                                                                    tempList
                                                                                            .get(i).remark1,
                                                                                    tempList
                                                                                            .get(i).remark2,
                                                                                    tempList
                                                                                            .get(i).remark3,
                                                                                    tempList
                                                                                            .get(i).remark4,
                                                                                    tempList
                                                                                            .get(i).remark5);
                                                                    // Only records inserted through this branch get
                                                                    // updateRepeatStats with 1. Records inserted by the
                                                                    // first branch do not.
                                                                    application
                                                                            .updateRepeatStats(
                                                                                    tempList.get(i).repId, 1);
                                                                }

                                                                // Runs for every record, whether or not it was just
                                                                // inserted. Only records with both repInSTable and
                                                                // repIsPuase equal to 0 get a next schedule row.
                                                                // CreateRepeatSchNextData itself skips records whose
                                                                // child row already exists.
                                                                if (tempList.get(i).repInSTable == 0
                                                                        && tempList.get(i).repIsPuase == 0) {
                                                                    // 不在时间表中
                                                                    CreateRepeatSchNextData(tempList.get(i));
                                                                }
                                                            }

                                                        }
                                                    }
                                                    // Alarms are rewritten once per batch, after all
                                                    // records, and also when the list was empty.
                                                    QueryAlarmData.writeAlarm(getApplicationContext());
                                                    if (tempList != null
                                                            && tempList.size() > 0) {
                                                        // A non-empty list reports success even if the count
                                                        // check skipped every insert.
                                                        Intent updaIntent = new Intent();
                                                        updaIntent
                                                                .setAction(RepUPDATADATA);
                                                        updaIntent.putExtra("data",
                                                                "success");
                                                        sendBroadcast(updaIntent);
                                                    } else {
                                                        Intent updaIntent = new Intent();
                                                        updaIntent
                                                                .setAction(RepUPDATADATA);
                                                        updaIntent.putExtra("data",
                                                                "fail");
                                                        sendBroadcast(updaIntent);
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception while the list is processed ends
                                                    // here. Records handled earlier stay inserted,
                                                    // downRepTime is already saved and the receiver
                                                    // hears "fail".
                                                    e.printStackTrace();
                                                    Intent updaIntent = new Intent();
                                                    updaIntent.setAction(RepUPDATADATA);
                                                    updaIntent.putExtra("data", "fail");
                                                    sendBroadcast(updaIntent);
                                                }
                                            } else if (rappliBack.status == 1) {{
                                                    // Status 1 still advances downRepTime from the
                                                    // message, but it processes no records and reports
                                                    // "fail".
                                                    sharedPrefUtil.putString(
                                                            getApplication(),
                                                            "userFile",
                                                            "downRepTime",
                                                            rappliBack.message.replace("T",
                                                                    " "));
                                                    Intent updaIntent = new Intent();
                                                    updaIntent.setAction(RepUPDATADATA);
                                                    updaIntent.putExtra("data", "fail");
                                                    sendBroadcast(updaIntent);
                                                }
                                            } else {
                                                // Any other status leaves downRepTime unchanged, so
                                                // the next start asks for the same window again.
                                                Intent updaIntent = new Intent();
                                                updaIntent.setAction(RepUPDATADATA);
                                                updaIntent.putExtra("data", "fail");
                                                sendBroadcast(updaIntent);
                                            }
                                        } catch (Exception e) {
                                            // Outer catch for parse errors and a null reply
                                            // object. downRepTime is left unchanged.
                                            e.printStackTrace();
                                            Intent updaIntent = new Intent();
                                            updaIntent.setAction(RepUPDATADATA);
                                            updaIntent.putExtra("data", "fail");
                                            sendBroadcast(updaIntent);
                                        }
                                        // 删除临时表所以数据
                                        postNoteData();
                                        // The flag is reset only here. A network error or an empty
                                        // body leaves it as it was.
                                        isZhuanFaDown = false;
                                    }
                                }).start();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // Network or timeout failure after the retry: the service asks to stop
                            // and reports "fail". No preference is changed and postNoteData is not
                            // called.
                            stopSelf();
                            Intent updaIntent = new Intent();
                            updaIntent.setAction(RepUPDATADATA);
                            updaIntent.putExtra("data", "fail");
                            sendBroadcast(updaIntent);
                        }
                    });
            // This tag lets onDestroy cancel the download if Volley has not delivered it yet.
            str.setTag("downRepeat");
            // Initial timeout 10000 ms, one retry, multiplier 1.0. Volley adds timeout ×
            // multiplier before the retry, so the second attempt waits 20000 ms, about 30 s in all
            // before the error listener runs.
            str.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            // Queuing returns at once; the listeners fire later.
            App.getHttpQueues().add(str);
        }

        // Returns the Service default start mode; nothing above changes the return value.
        return super.onStartCommand(intent, flags, startId);
    }

    //发送消息，删除临时表所有的数据
    private void postNoteData() {
        // Connectivity is checked on the calling worker thread. With no network the server-side
        // clean-up is skipped and is not retried later.
        NetUtil.NetWorkState curState = NetUtil
                .getConnectState(getApplication());
        if (curState != NetUtil.NetWorkState.NONE) {
            // The POST is queued from another new thread. Queuing does not block, so that thread
            // ends right after adding the request.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // POST to the clean-up endpoint. The reply body is ignored and errors are only
                    // logged under the tag "TAG".
                    StringRequest str = new StringRequest(
                                    Request.Method.POST,
                                    com.lorberia.schedule.constants.URLConstants.HOST + "/"
                                            + "repeat_delTbTtimepreinstallDownloadByUid.do",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String json) {

                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError err) {
                                            Log.d("TAG", "error:"
                                                    + err.toString());
                                        }
                                    }) {
                                // Form body with the single field cUid. Volley calls this when it
                                // builds the body, so it reads the UserId field at send time,
                                // which a later start may already have changed.
                                @Override
                                protected Map<String, String> getParams()
                                        throws AuthFailureError {
                                    Map<String, String> mapString = new HashMap<String, String>();
                                    mapString.put("cUid", UserId);
                                    return mapString;
                                }
                            };
                    // Tagged "postrepeat", which onDestroy does not cancel, so this request can
                    // still go out after the service is destroyed.
                    str.setTag("postrepeat");
                    str.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                            1.0f));
                    // Added through the App.queues field, while the download uses
                    // App.getHttpQueues().
                    App.queues.add(str);
                }
            }).start();

        }
    }

    /**
     * Creates the next schedule occurrence for one downloaded record, and does nothing if
     * queryChildRepeatIsSave finds a child with this content, next-created time and repId.
     * Otherwise dateTimeToChildAlarmDate builds a RepeatBean from repTime, a cycle code, a
     * parameter, a flag and the display time. A leading "#%" is removed from the content.
     * insertScheduleData writes the row, then updateRepeatTimeNextDate stores the new next time on
     * the repeat. Types 1–4 map to cycles 1–4, type 6 to cycle 4 with flag "1", anything else to
     * daily cycle 5.
     */
    public static void CreateRepeatSchNextData(DownLoadRepeatBack.ListBean tempreptable) {
        // Static, so it fetches its own App instance instead of using the service field, and it
        // can run without a live service object.
        App mapplication = App.getDBcApplication();
        // Both values come straight from the bean; missing JSON values leave them 0.
        int uId = tempreptable.recommendedUserId;
        int colortypeInt = tempreptable.repColorType;
        // 判断子表中是否存在这条数据
        if (!mapplication.queryChildRepeatIsSave(tempreptable.repContent,
                tempreptable.repNextCreatedTime, String.valueOf(tempreptable.repId))) {

            // One-off: an empty parameter and an empty flag are passed.
            if (tempreptable.repType == 1) {
                // 一次性
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(tempreptable.repTime, 1, "", "",
                                String.valueOf(tempreptable.repDisplayTime));
                // Content longer than two characters that begins with "#%" loses those two
                // characters: "#%abc" becomes "abc", while "#%" alone is kept. A null content
                // throws before anything is inserted.
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                // The date column takes characters 0–9 and the time column characters 11–15 of the
                // computed repNextCreatedTime. The RepeatBean's value must therefore be at least
                // 16 characters in date-space-HH:mm form, or substring throws. Ring code and
                // description come from the record itself, not from the bell matched in the
                // download loop.
                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        tempreptable.repIsAlarm, tempreptable.repBeforeTime,
                        tempreptable.repDisplayTime, 0, tempreptable.repIsImportant,
                        colortypeInt, 0, repbean.repNextCreatedTime, "",

                        0, "", "",
                        tempreptable.repId,
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0,
                        tempreptable.repOpenState, 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                // Called after the insert; if the insert throws, the repeat's next date is not
                // advanced.
                mapplication.updateRepeatTimeNextDate(String.valueOf(tempreptable.repId),
                        repbean.repNextCreatedTime);
            } else if (tempreptable.repType == 2) {

                // 每周一次
                RepeatBean repbean;
                // Weekly falls back to parameter "1" when getIsStringEqulesNull returns an empty
                // string. Otherwise the list text is reduced by removing brackets, quotes and
                // newlines; for example ["1","3"] becomes 1,3.
                if ("".equals(StringUtils.getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime, 2, "1", "",
                                    String.valueOf(tempreptable.repDisplayTime));
                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    2,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""),
                                    "", String.valueOf(tempreptable.repDisplayTime));
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }
                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        tempreptable.repIsAlarm, tempreptable.repBeforeTime,
                        tempreptable.repDisplayTime, 0, tempreptable.repIsImportant,
                        colortypeInt, 0,
                                repbean.repNextCreatedTime, "", 0,
                                "", "",
                        tempreptable.repId,
                                repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0,
                        tempreptable.repOpenState, 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(String.valueOf(tempreptable.repId),
                        repbean.repNextCreatedTime);
            } else if (tempreptable.repType == 3) {
                // 每月一次
                RepeatBean repbean;
                // Monthly uses the same default "1" and the same parameter clean-up as weekly,
                // with cycle code 3.
                if ("".equals(StringUtils
                        .getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime,
                                    3, "1", "", String.valueOf(tempreptable.repDisplayTime));

                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    3,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""),
                                    "", String.valueOf(tempreptable.repDisplayTime));
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        tempreptable.repIsAlarm, tempreptable.repBeforeTime,
                        tempreptable.repDisplayTime, 0, tempreptable.repIsImportant,
                        colortypeInt, 0,
                                repbean.repNextCreatedTime, "", 0,
                        "", "",
                        tempreptable.repId,
                                repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0,
                        tempreptable.repOpenState, 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");
                mapplication.updateRepeatTimeNextDate(String.valueOf(tempreptable.repId),
                        repbean.repNextCreatedTime);
            } else if (tempreptable.repType == 4) {
                // 每年一次
                RepeatBean repbean;
                if ("".equals(StringUtils
                        .getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    // Yearly without a parameter defaults to "01-01", and both yearly calls pass
                    // flag "0".
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime,
                                    4, "01-01", "0", String.valueOf(tempreptable.repDisplayTime));
                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    4,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""), "0",
                                            String.valueOf(tempreptable.repDisplayTime));
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent =tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        tempreptable.repIsAlarm, tempreptable.repBeforeTime,
                        tempreptable.repDisplayTime, 0, tempreptable.repIsImportant,
                        colortypeInt, 0,
                                repbean.repNextCreatedTime, "", 0,
                        "", "",
                        tempreptable.repId,
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0,
                        tempreptable.repOpenState, 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(String.valueOf(tempreptable.repId),
                        repbean.repNextCreatedTime);
            } else if (tempreptable.repType == 6) {
                // 农历每年一次
                RepeatBean repbean;
                // Type 6 reuses cycle code 4 but passes flag "1" instead of "0". Its default
                // parameter is the literal on the next call rather than "01-01".
                if ("".equals(StringUtils
                        .getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime,
                                    4, "正月初一", "1", String.valueOf(tempreptable.repDisplayTime));
                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    4,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""), "1",
                                    String.valueOf(tempreptable.repDisplayTime));
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        tempreptable.repIsAlarm, tempreptable.repBeforeTime,
                        tempreptable.repDisplayTime, 0, tempreptable.repIsImportant,
                        colortypeInt, 0,
                                repbean.repNextCreatedTime, "", 0,
                        "", "",
                        tempreptable.repId,
                                repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0,
                        tempreptable.repOpenState, 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(String.valueOf(tempreptable.repId),
                        repbean.repNextCreatedTime);
            } else {
                // 5每日
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(tempreptable.repTime, 5, "", "",
                                String.valueOf(tempreptable.repDisplayTime));
                // Reached for every repType other than 1, 2, 3, 4 and 6, not only 5. The
                // RepeatBean above uses cycle 5 with no parameter and no flag.
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        tempreptable.repIsAlarm, tempreptable.repBeforeTime,
                        tempreptable.repDisplayTime, 0, tempreptable.repIsImportant,
                        colortypeInt, 0,
                                repbean.repNextCreatedTime, "", 0,
                        "", "",
                        tempreptable.repId,
                                repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0,
                        tempreptable.repOpenState, 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(String.valueOf(tempreptable.repId),repbean.repNextCreatedTime);
            }
        }
    }
    /**
     * Same procedure for a RepeatUpAndDownBean, whose fields are strings. recommendedUserId and
     * repColorType default to 0 when getIsStringEqulesNull returns empty. The other numeric fields
     * go straight through Integer.parseInt, so an empty or non-numeric value throws
     * NumberFormatException to the caller. That happens after the next date is computed but before
     * anything is written. Branches compare repType as text, so any text other than the exact
     * digits falls to the daily branch.
     */
    public static void CreateRepeatSchNextData(RepeatUpAndDownBean tempreptable) {
        App mapplication = App.getDBcApplication();
        int colortypeInt = 0;
        int uId = 0;
        // A non-empty value that is not a number still makes parseInt throw.
        if(!"".equals(StringUtils.getIsStringEqulesNull(tempreptable.recommendedUserId))){
            uId=Integer.parseInt(tempreptable.recommendedUserId);
        }
        if (!"".equals(StringUtils.getIsStringEqulesNull(tempreptable.repColorType))){
            colortypeInt = Integer.parseInt(tempreptable.repColorType);
        }
        // 判断子表中是否存在这条数据
        if (!mapplication.queryChildRepeatIsSave(tempreptable.repContent,
                tempreptable.repNextCreatedTime, tempreptable.repId)) {

            // Text comparison: only the exact strings "1" to "4" and "6" select the specific
            // cycles.
            if ("1".equals(tempreptable.repType)) {
                // 一次性
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(tempreptable.repTime, 1, "", "", tempreptable.repDisplayTime);
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }


                // Six fields are parsed while the arguments are evaluated, and any failure aborts
                // before the row is written, so updateRepeatTimeNextDate is not reached. The slots
                // where the Map overload passes repSourceType and the two source descriptions get
                // 0 and empty strings here, as in the ListBean overload.
                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0,10),
                        repbean.repNextCreatedTime.substring(11,16),
                        Integer
                                .parseInt(tempreptable.repIsAlarm), Integer
                                .parseInt( tempreptable.repBeforeTime),
                        Integer
                                .parseInt( tempreptable.repDisplayTime), 0, Integer
                                .parseInt(tempreptable.repIsImportant), colortypeInt, 0, repbean.repNextCreatedTime, "",

                        0, "", "",
                        Integer.parseInt( tempreptable.repId),
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0, Integer
                                .parseInt( tempreptable.repOpenState), 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                // The id is passed as the original string, while the insert used its parsed int
                // value.
                mapplication.updateRepeatTimeNextDate(tempreptable.repId,
                        repbean.repNextCreatedTime);
            } else if ("2".equals(tempreptable.repType)) {

                // 每周一次
                RepeatBean repbean;
                // The defaults and parameter clean-up match the ListBean overload; repDisplayTime
                // is passed as the raw string.
                if ("".equals(StringUtils.getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime, 2, "1", "", tempreptable.repDisplayTime);
                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    2,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""),
                                    "", tempreptable.repDisplayTime);
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0,10),
                        repbean.repNextCreatedTime.substring(11,16),
                        Integer
                                .parseInt(tempreptable.repIsAlarm), Integer
                                .parseInt(tempreptable.repBeforeTime),
                        Integer
                                .parseInt(tempreptable.repDisplayTime), 0, Integer
                                .parseInt(tempreptable.repIsImportant), colortypeInt, 0,
                        repbean.repNextCreatedTime, "", 0,
                        "", "",
                        Integer.parseInt(tempreptable.repId),
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0, Integer
                                .parseInt(tempreptable.repOpenState), 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(tempreptable.repId,
                        repbean.repNextCreatedTime);
            } else if ("3".equals(tempreptable.repType)) {
                // 每月一次
                RepeatBean repbean;
                if ("".equals(StringUtils
                        .getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime,
                                    3, "1", "", tempreptable.repDisplayTime);

                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    3,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""),
                                    "", tempreptable.repDisplayTime);
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0,10),
                        repbean.repNextCreatedTime.substring(11,16),
                        Integer
                                .parseInt(tempreptable.repIsAlarm), Integer
                                .parseInt(tempreptable.repBeforeTime),
                        Integer
                                .parseInt(tempreptable.repDisplayTime), 0, Integer
                                .parseInt(tempreptable.repIsImportant), colortypeInt, 0,
                        repbean.repNextCreatedTime, "", 0,
                        "", "",
                        Integer.parseInt(tempreptable.repId),
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0, Integer
                                .parseInt(tempreptable.repOpenState), 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");
                mapplication.updateRepeatTimeNextDate(tempreptable.repId,
                        repbean.repNextCreatedTime);
            } else if ("4".equals(tempreptable.repType)) {
                // 每年一次
                RepeatBean repbean;
                if ("".equals(StringUtils
                        .getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime,
                                    4, "01-01", "0", tempreptable.repDisplayTime);
                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    4,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""), "0",
                                    tempreptable.repDisplayTime);
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent =tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0,10),
                        repbean.repNextCreatedTime.substring(11,16),
                        Integer
                                .parseInt(tempreptable.repIsAlarm), Integer
                                .parseInt(tempreptable.repBeforeTime),
                        Integer
                                .parseInt(tempreptable.repDisplayTime), 0, Integer
                                .parseInt(tempreptable.repIsImportant), colortypeInt, 0,
                        repbean.repNextCreatedTime, "", 0,
                        "", "",
                        Integer.parseInt(tempreptable.repId),
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()), 0, Integer
                                .parseInt(tempreptable.repOpenState), 1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(tempreptable.repId,
                        repbean.repNextCreatedTime);
            } else if ("6".equals(tempreptable.repType)) {
                // 农历每年一次
                RepeatBean repbean;
                // Type 6 text maps to cycle 4 with flag "1", mirroring the int overload.
                if ("".equals(StringUtils
                        .getIsStringEqulesNull(tempreptable.repTypeParameter))) {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(tempreptable.repTime,
                                    4, "正月初一", "1", tempreptable.repDisplayTime);
                } else {
                    repbean = RepeatDateUtil
                            .dateTimeToChildAlarmDate(
                                    tempreptable.repTime,
                                    4,
                                    tempreptable.repTypeParameter
                                            .replace("[", "").replace("]", "")
                                            .replace("\n\"", "").replace("\n", "")
                                            .replace("\"", ""), "1",
                                    tempreptable.repDisplayTime);
                }
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0,10),
                        repbean.repNextCreatedTime.substring(11,16),
                        Integer
                                .parseInt(tempreptable.repIsAlarm), Integer
                                .parseInt(tempreptable.repBeforeTime),
                        Integer
                                .parseInt(tempreptable.repDisplayTime), 0, Integer
                                .parseInt(tempreptable.repIsImportant), colortypeInt, 0,
                        repbean.repNextCreatedTime, "",0,
                        "", "",
                        Integer.parseInt(tempreptable.repId),
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()),0, Integer
                                .parseInt(tempreptable.repOpenState),1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(tempreptable.repId,
                        repbean.repNextCreatedTime);
            } else {
                // 5每日
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(tempreptable.repTime, 5, "", "", tempreptable.repDisplayTime);
                // Any repType text not matched above, including null, ends up here and is handled
                // as daily.
                String mRepcontent;
                if (tempreptable.repContent.length() > 2
                        && tempreptable.repContent.substring(0, 2).equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.repContent.substring(2,
                            tempreptable.repContent.length());
                } else {
                    mRepcontent = tempreptable.repContent;
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0,10),
                        repbean.repNextCreatedTime.substring(11,16),
                        Integer
                                .parseInt(tempreptable.repIsAlarm), Integer
                                .parseInt(tempreptable.repBeforeTime),
                        Integer
                                .parseInt(tempreptable.repDisplayTime), 0, Integer
                                .parseInt(tempreptable.repIsImportant), colortypeInt, 0,
                        repbean.repNextCreatedTime, "",0,
                        "", "",
                        Integer.parseInt(tempreptable.repId),
                        repbean.repNextCreatedTime, DateUtil
                                .formatDateTimeSs(new Date()),0, Integer
                                .parseInt(tempreptable.repOpenState),1,tempreptable.repRingDesc,tempreptable.repRingCode,"",0,0,
                        tempreptable.aType,tempreptable.webUrl,tempreptable.imgPath,0,0,uId,0, "", "0", "0");

                mapplication.updateRepeatTimeNextDate(tempreptable.repId,repbean.repNextCreatedTime);
            }
        }
    }
    /**
     * 判断哪个周期当前时间之后的一天
     */
    public static void CreateRepeatSchNextData(Map<String, String> tempreptable) {
        // Map-based version, with keys read by exact name, including "repID", "repAType",
        // "repWebURL", "repImagePath" and "repcommendedUserId". Unlike the other overloads, it
        // forwards repSourceType, repSourceDesc and repSourceDescSpare. It parses repColorType and
        // the user id with no empty-value default. It also has no fallback for an empty
        // repTypeParameter: an empty one is passed on empty.
        App mapplication = App.getDBcApplication();
        // 判断子表中是否存在这条数据
        if (!mapplication.queryChildRepeatIsSave(
                tempreptable.get("repContent"),
                tempreptable.get("repNextCreatedTime"),
                tempreptable.get("repID"))) {

            // Exact string "1"; a missing repType key fails every test and reaches the daily
            // branch.
            if ("1".equals(tempreptable.get("repType"))) {
                // 一次性
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(
                                tempreptable.get("repTime"), 1, "", "",
                                tempreptable.get("repDisplayTime"));
                String mRepcontent;
                // A missing repContent key makes this length check throw before any insert.
                if (tempreptable.get("repContent").length() > 2
                        && tempreptable.get("repContent").substring(0, 2)
                        .equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.get("repContent").substring(2,
                            tempreptable.get("repContent").length());
                } else {
                    mRepcontent = tempreptable.get("repContent");
                }

                // Ten values are parsed with Integer.parseInt, and all must be present and
                // numeric. A missing key gives parseInt(null), which throws NumberFormatException,
                // and no row is written.
                mapplication.insertScheduleData(
                        mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        Integer.parseInt(tempreptable.get("repIsAlarm")),
                        Integer.parseInt(tempreptable.get("repBeforeTime")),
                        Integer.parseInt(tempreptable.get("repDisplayTime")),
                        Integer.parseInt(tempreptable.get("repSourceType")),
                        Integer.parseInt(tempreptable.get("repIsImportant")),
                        Integer.parseInt(tempreptable.get("repColorType")), 0,
                        repbean.repNextCreatedTime, "", 0,
                        tempreptable.get("repSourceDesc"),
                        tempreptable.get("repSourceDescSpare"),
                        Integer.parseInt(tempreptable.get("repID")),
                        repbean.repNextCreatedTime,
                        DateUtil.formatDateTimeSs(new Date()), 0,
                        Integer.parseInt(tempreptable.get("repOpenState")), 1,
                        tempreptable.get("repRingDesc"),
                        tempreptable.get("repRingCode"), "", 0, 0,
                        Integer.parseInt(tempreptable.get("repAType")),
                        tempreptable.get("repWebURL"),
                        tempreptable.get("repImagePath"), 0, 0,
                        Integer.parseInt(tempreptable.get("repcommendedUserId")), 0,"","0","0");

                // Keyed by the "repID" string exactly as read from the map.
                mapplication.updateRepeatTimeNextDate(
                        tempreptable.get("repID"), repbean.repNextCreatedTime);
            } else if ("2".equals(tempreptable.get("repType"))) {
                // Weekly here always uses the cleaned parameter. A missing repTypeParameter key
                // throws NullPointerException on replace, and an empty one is passed on empty
                // instead of "1".
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(
                                tempreptable.get("repTime"),
                                2,
                                tempreptable.get("repTypeParameter")
                                        .replace("[", "").replace("]", "")
                                        .replace("\n\"", "").replace("\n", "")
                                        .replace("\"", ""), "",
                                tempreptable.get("repDisplayTime"));
                String mRepcontent;
                if (tempreptable.get("repContent").length() > 2
                        && tempreptable.get("repContent").substring(0, 2)
                        .equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.get("repContent").substring(2,
                            tempreptable.get("repContent").length());
                } else {
                    mRepcontent = tempreptable.get("repContent");
                }
                mapplication.insertScheduleData(
                        mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        Integer.parseInt(tempreptable.get("repIsAlarm")),
                        Integer.parseInt(tempreptable.get("repBeforeTime")),
                        Integer.parseInt(tempreptable.get("repDisplayTime")),
                        Integer.parseInt(tempreptable.get("repSourceType")),
                        Integer.parseInt(tempreptable.get("repIsImportant")),
                        Integer.parseInt(tempreptable.get("repColorType")), 0,
                        repbean.repNextCreatedTime, "", 0,
                        tempreptable.get("repSourceDesc"),
                        tempreptable.get("repSourceDescSpare"),
                        Integer.parseInt(tempreptable.get("repID")),
                        repbean.repNextCreatedTime,
                        DateUtil.formatDateTimeSs(new Date()), 0,
                        Integer.parseInt(tempreptable.get("repOpenState")), 1,
                        tempreptable.get("repRingDesc"),
                        tempreptable.get("repRingCode"), "", 0, 0,
                        Integer.parseInt(tempreptable.get("repAType")),
                        tempreptable.get("repWebURL"),
                        tempreptable.get("repImagePath"), 0, 0,
                        Integer.parseInt(tempreptable.get("repcommendedUserId")), 0,"","0","0");
                mapplication.updateRepeatTimeNextDate(
                        tempreptable.get("repID"), repbean.repNextCreatedTime);
            } else if ("3".equals(tempreptable.get("repType"))) {
                // Monthly, cycle 3, with the same cleaned parameter and no "1" default.
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(
                                tempreptable.get("repTime"),
                                3,
                                tempreptable.get("repTypeParameter")
                                        .replace("[", "").replace("]", "")
                                        .replace("\n\"", "").replace("\n", "")
                                        .replace("\"", ""), "",
                                tempreptable.get("repDisplayTime"));
                String mRepcontent;
                if (tempreptable.get("repContent").length() > 2
                        && tempreptable.get("repContent").substring(0, 2)
                        .equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.get("repContent").substring(2,
                            tempreptable.get("repContent").length());
                } else {
                    mRepcontent = tempreptable.get("repContent");
                }

                mapplication.insertScheduleData(
                        mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        Integer.parseInt(tempreptable.get("repIsAlarm")),
                        Integer.parseInt(tempreptable.get("repBeforeTime")),
                        Integer.parseInt(tempreptable.get("repDisplayTime")),
                        Integer.parseInt(tempreptable.get("repSourceType")),
                        Integer.parseInt(tempreptable.get("repIsImportant")),
                        Integer.parseInt(tempreptable.get("repColorType")), 0,
                        repbean.repNextCreatedTime, "", 0,
                        tempreptable.get("repSourceDesc"),
                        tempreptable.get("repSourceDescSpare"),
                        Integer.parseInt(tempreptable.get("repID")),
                        repbean.repNextCreatedTime,
                        DateUtil.formatDateTimeSs(new Date()), 0,
                        Integer.parseInt(tempreptable.get("repOpenState")), 1,
                        tempreptable.get("repRingDesc"),
                        tempreptable.get("repRingCode"), "", 0, 0,
                        Integer.parseInt(tempreptable.get("repAType")),
                        tempreptable.get("repWebURL"),
                        tempreptable.get("repImagePath"), 0, 0,
                        Integer.parseInt(tempreptable.get("repcommendedUserId")), 0,"","0","0");
                mapplication.updateRepeatTimeNextDate(
                        tempreptable.get("repID"), repbean.repNextCreatedTime);
            } else if ("4".equals(tempreptable.get("repType"))) {
                // Yearly with flag "0" and no "01-01" default in this overload.
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(
                                tempreptable.get("repTime"),
                                4,
                                tempreptable.get("repTypeParameter")
                                        .replace("[", "").replace("]", "")
                                        .replace("\n\"", "").replace("\n", "")
                                        .replace("\"", ""), "0",
                                tempreptable.get("repDisplayTime"));
                String mRepcontent;
                if (tempreptable.get("repContent").length() > 2
                        && tempreptable.get("repContent").substring(0, 2)
                        .equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.get("repContent").substring(2,
                            tempreptable.get("repContent").length());
                } else {
                    mRepcontent = tempreptable.get("repContent");
                }

                mapplication.insertScheduleData(
                        mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        Integer.parseInt(tempreptable.get("repIsAlarm")),
                        Integer.parseInt(tempreptable.get("repBeforeTime")),
                        Integer.parseInt(tempreptable.get("repDisplayTime")),
                        Integer.parseInt(tempreptable.get("repSourceType")),
                        Integer.parseInt(tempreptable.get("repIsImportant")),
                        Integer.parseInt(tempreptable.get("repColorType")), 0,
                        repbean.repNextCreatedTime, "", 0,
                        tempreptable.get("repSourceDesc"),
                        tempreptable.get("repSourceDescSpare"),
                        Integer.parseInt(tempreptable.get("repID")),
                        repbean.repNextCreatedTime,
                        DateUtil.formatDateTimeSs(new Date()), 0,
                        Integer.parseInt(tempreptable.get("repOpenState")), 1,
                        tempreptable.get("repRingDesc"),
                        tempreptable.get("repRingCode"), "", 0, 0,
                        Integer.parseInt(tempreptable.get("repAType")),
                        tempreptable.get("repWebURL"),
                        tempreptable.get("repImagePath"), 0, 0,
                        Integer.parseInt(tempreptable.get("repcommendedUserId")), 0,"","0","0");
                mapplication.updateRepeatTimeNextDate(
                        tempreptable.get("repID"), repbean.repNextCreatedTime);
            } else if ("6".equals(tempreptable.get("repType"))) {
                // Type 6 again uses cycle 4 with flag "1", and this overload has no default
                // parameter.
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(
                                tempreptable.get("repTime"),
                                4,
                                tempreptable.get("repTypeParameter")
                                        .replace("[", "").replace("]", "")
                                        .replace("\n\"", "").replace("\n", "")
                                        .replace("\"", ""), "1",
                                tempreptable.get("repDisplayTime"));
                String mRepcontent;
                if (tempreptable.get("repContent").length() > 2
                        && tempreptable.get("repContent").substring(0, 2)
                        .equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.get("repContent").substring(2,
                            tempreptable.get("repContent").length());
                } else {
                    mRepcontent = tempreptable.get("repContent");
                }

                mapplication.insertScheduleData(
                        mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        Integer.parseInt(tempreptable.get("repIsAlarm")),
                        Integer.parseInt(tempreptable.get("repBeforeTime")),
                        Integer.parseInt(tempreptable.get("repDisplayTime")),
                        Integer.parseInt(tempreptable.get("repSourceType")),
                        Integer.parseInt(tempreptable.get("repIsImportant")),
                        Integer.parseInt(tempreptable.get("repColorType")), 0,
                        repbean.repNextCreatedTime, "", 0,
                        tempreptable.get("repSourceDesc"),
                        tempreptable.get("repSourceDescSpare"),
                        Integer.parseInt(tempreptable.get("repID")),
                        repbean.repNextCreatedTime,
                        DateUtil.formatDateTimeSs(new Date()), 0,
                        Integer.parseInt(tempreptable.get("repOpenState")), 1,
                        tempreptable.get("repRingDesc"),
                        tempreptable.get("repRingCode"), "", 0, 0,
                        Integer.parseInt(tempreptable.get("repAType")),
                        tempreptable.get("repWebURL"),
                        tempreptable.get("repImagePath"), 0, 0,
                        Integer.parseInt(tempreptable.get("repcommendedUserId")), 0,"","0","0");
                mapplication.updateRepeatTimeNextDate(
                        tempreptable.get("repID"), repbean.repNextCreatedTime);
            } else {
                // 5每日
                RepeatBean repbean = RepeatDateUtil
                        .dateTimeToChildAlarmDate(tempreptable.get("repTime"),
                                5, "", "", tempreptable.get("repDisplayTime"));

                // Reached for a missing repType key or any value other than "1"–"4" and "6"; cycle
                // 5 with no parameter.
                String mRepcontent;
                if (tempreptable.get("repContent").length() > 2
                        && tempreptable.get("repContent").substring(0, 2)
                        .equals("#%")) {
                    // 重复事项去掉
                    mRepcontent = tempreptable.get("repContent").substring(2,
                            tempreptable.get("repContent").length());
                } else {
                    mRepcontent = tempreptable.get("repContent");
                }

                mapplication.insertScheduleData(mRepcontent,
                        repbean.repNextCreatedTime.substring(0, 10),
                        repbean.repNextCreatedTime.substring(11, 16),
                        Integer.parseInt(tempreptable.get("repIsAlarm")),
                        Integer.parseInt(tempreptable.get("repBeforeTime")),
                        Integer.parseInt(tempreptable.get("repDisplayTime")),
                        Integer.parseInt(tempreptable.get("repSourceType")),
                        Integer.parseInt(tempreptable.get("repIsImportant")),
                        Integer.parseInt(tempreptable.get("repColorType")), 0,
                        repbean.repNextCreatedTime, "", 0,
                        tempreptable.get("repSourceDesc"),
                        tempreptable.get("repSourceDescSpare"),
                        Integer.parseInt(tempreptable.get("repID")),
                        repbean.repNextCreatedTime,
                        DateUtil.formatDateTimeSs(new Date()), 0,
                        Integer.parseInt(tempreptable.get("repOpenState")), 1,
                        tempreptable.get("repRingDesc"),
                        tempreptable.get("repRingCode"), "", 0, 0,
                        Integer.parseInt(tempreptable.get("repAType")),
                        tempreptable.get("repWebURL"),
                        tempreptable.get("repImagePath"), 0, 0,
                        Integer.parseInt(tempreptable.get("repcommendedUserId")), 0,"","0","0");

                mapplication.updateRepeatTimeNextDate(
                        tempreptable.get("repID"), repbean.repNextCreatedTime);
            }
        }
    }

    /**
     * Binding is not supported. Callers start the service and listen for the RepUPDATADATA
     * broadcast instead.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the download only if Volley has not delivered it yet. A worker thread already
        // running keeps going and still broadcasts, and the "postrepeat" request is not cancelled.
        App.getHttpQueues().cancelAll("downRepeat");
        stopSelf();
    }

    /**
     * Shape of the download reply as Gson reads it. message is the server time saved as
     * downRepTime after 'T' is replaced, status selects the handling branch and list holds the
     * records. It is a non-static inner class and in this code is created only by Gson.
     */
    class DownLoadRepeatBack {
        /**
         * Must be non-null when status is 0 or 1, since replace is called on it in both branches.
         */
        public String message;
        /**
         * A missing status key parses as 0, which selects the record-processing branch.
         */
        public int status;
        /**
         * May be null when the reply has no list; the handler checks for that before looping.
         */
        public List<ListBean> list;

        /**
         * The shown code does not call these accessors; the handler reads the public fields
         * directly.
         */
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

        /**
         * One downloaded repeat record. Field names must match the JSON keys for Gson to fill
         * them. When a key is missing, int fields stay 0 and String fields stay null. Time strings
         * may carry a 'T' between date and time, which the repeat insert replaces with a space.
         */
        public class ListBean {
            /**
             * Declared as Object so any JSON type is accepted; the shown code never reads it.
             */
            public Object tempId;
            /**
             * Key for CheckCountRepData, updateRepeatStats, queryChildRepeatIsSave and
             * updateRepeatTimeNextDate, the last two in string form.
             */
            public int repId;
            public int repUid;
            /**
             * Selects the repeat cycle. 1, 2, 3, 4 and 6 have their own branches in
             * CreateRepeatSchNextData, and any other value is treated as daily. 6 also triggers
             * the primaseType derivation in the download loop.
             */
            public int repType;
            public int repChangeState;
            public int repEndState;
            public int repIsAlarm;
            public int repIsImportant;
            /**
             * Together with repIsPuase, a value of 0 here makes the download loop create a next
             * schedule row.
             */
            public int repInSTable;
            /**
             * Any non-zero value skips next-occurrence creation in the download loop.
             */
            public int repIsPuase;
            public int repColorType;
            /**
             * Compared against the bell table after ".ogg" is removed. It is also copied unchanged
             * into the schedule row.
             */
            public String repRingCode;
            public String repRingDesc;
            public int repSourceType;
            public String repChangeTime;
            /**
             * Like the other time strings passed to the repeat insert, 'T' is replaced with a
             * space first, and a null value throws there.
             */
            public String repInitialCreatedTime;
            public String repLastCreatedTime;
            public int repBeforeTime;
            public int repDisplayTime;
            /**
             * Used exactly as received for the child-existence check. With 'T' replaced, it goes
             * into the repeat insert.
             */
            public String repNextCreatedTime;
            /**
             * List text. Empty or the text "null" selects the plain insert. Otherwise it is
             * cleaned for RepeatDateUtil and, for type 6, passed to changaSZ.
             */
            public String repTypeParameter;
            public String repStartDate;
            /**
             * A leading "#%" is stripped before the schedule row is written, but the repeat insert
             * keeps the full text.
             */
            public String repContent;
            public String repSourceDesc;
            public String repSourceDescSpare;
            public String repCreateTime;
            public String repUpdateTime;
            /**
             * First argument to RepeatDateUtil.dateTimeToChildAlarmDate when the next occurrence
             * is computed.
             */
            public String repTime;
            /**
             * Forwarded to both the repeat insert and the schedule row.
             */
            public int repOpenState;
            public int repDecoupledState;
            public int repDeleteState;
            public int repEndState_two;
            public int repDecoupledState_two;
            public int repDeleteState_two;
            /**
             * Forwarded only to the repeat insert.
             */
            public int repRead;
            public String recommendedUserName;
            /**
             * Stored as the uId of both the repeat row and the schedule row.
             */
            public int recommendedUserId;
            public String repChangeTime_two;
            public String repdateone;
            public String repdatetwo;
            public int repstateone;
            public int repstatetwo;
            public String webUrl;
            public String cTags;
            public String imgPath;
            /**
             * Inserted unchanged only on the plain insert path; the other path puts primaseType in
             * its place.
             */
            public String parReamrk;
            /**
             * Forwarded to both the repeat insert and the schedule row.
             */
            public int aType;
            public String dataType;//数据更新类型
            public String dataId;//项目ID
            public String remark1;
            public String remark2;
            public String remark3;
            public String remark4;
            public String remark5;
            /**
             * getaType/setaType and getAType/setAType read and write the same aType field, as do
             * getcTags/setcTags and getCTags/setCTags.
             */
            public int getaType() {
                return aType;
            }

            public void setaType(int aType) {
                this.aType = aType;
            }

            public String getcTags() {
                return cTags;
            }

            public void setcTags(String cTags) {
                this.cTags = cTags;
            }
            public String getDataType() {
                return dataType;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public String getDataId() {
                return dataId;
            }

            public void setDataId(String dataId) {
                this.dataId = dataId;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public String getRemark4() {
                return remark4;
            }

            public void setRemark4(String remark4) {
                this.remark4 = remark4;
            }

            public String getRemark5() {
                return remark5;
            }

            public void setRemark5(String remark5) {
                this.remark5 = remark5;
            }

            public int getAType() {
                return aType;
            }

            public void setAType(int aType) {
                this.aType = aType;
            }
            public String getCTags() {
                return cTags;
            }

            public void setCTags(String cTags) {
                this.cTags = cTags;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }
            public int getRepType() {
                return repType;
            }

            public void setRepType(int repType) {
                this.repType = repType;
            }

            public int getRecommendedUserId() {
                return recommendedUserId;
            }

            public void setRecommendedUserId(int recommendedUserId) {
                this.recommendedUserId = recommendedUserId;
            }
            public int getRepIsImportant() {
                return repIsImportant;
            }

            public void setRepIsImportant(int repIsImportant) {
                this.repIsImportant = repIsImportant;
            }
            public int getRepOpenState() {
                return repOpenState;
            }

            public void setRepOpenState(int repOpenState) {
                this.repOpenState = repOpenState;
            }
            public int getRepIsAlarm() {
                return repIsAlarm;
            }

            public void setRepIsAlarm(int repIsAlarm) {
                this.repIsAlarm = repIsAlarm;
            }

            public String getRepRingCode() {
                return repRingCode;
            }

            public void setRepRingCode(String repRingCode) {
                this.repRingCode = repRingCode;
            }

            public String getRecommendedUserName() {
                return recommendedUserName;
            }

            public void setRecommendedUserName(String recommendedUserName) {
                this.recommendedUserName = recommendedUserName;
            }
            public String getRepChangeTime_two() {
                return repChangeTime_two;
            }

            public void setRepChangeTime_two(String repChangeTime_two) {
                this.repChangeTime_two = repChangeTime_two;
            }


            public int getRepDisplayTime() {
                return repDisplayTime;
            }

            public void setRepDisplayTime(int repDisplayTime) {
                this.repDisplayTime = repDisplayTime;
            }
            public int getRepstatetwo() {
                return repstatetwo;
            }

            public void setRepstatetwo(int repstatetwo) {
                this.repstatetwo = repstatetwo;
            }
            public int getRepChangeState() {
                return repChangeState;
            }

            public void setRepChangeState(int repChangeState) {
                this.repChangeState = repChangeState;
            }
            public int getRepSourceType() {
                return repSourceType;
            }

            public void setRepSourceType(int repSourceType) {
                this.repSourceType = repSourceType;
            }

            public String getRepUpdateTime() {
                return repUpdateTime;
            }

            public void setRepUpdateTime(String repUpdateTime) {
                this.repUpdateTime = repUpdateTime;
            }
            public int getRepIsPuase() {
                return repIsPuase;
            }

            public void setRepIsPuase(int repIsPuase) {
                this.repIsPuase = repIsPuase;
            }
            public int getRepEndState() {
                return repEndState;
            }

            public void setRepEndState(int repEndState) {
                this.repEndState = repEndState;
            }
            public String getRepTypeParameter() {
                return repTypeParameter;
            }

            public void setRepTypeParameter(String repTypeParameter) {
                this.repTypeParameter = repTypeParameter;
            }
            public int getRepColorType() {
                return repColorType;
            }

            public void setRepColorType(int repColorType) {
                this.repColorType = repColorType;
            }
            public Object getTempId() {
                return tempId;
            }

            public void setTempId(Object tempId) {
                this.tempId = tempId;
            }

            public int getRepUid() {
                return repUid;
            }

            public void setRepUid(int repUid) {
                this.repUid = repUid;
            }

            public String getRepRingDesc() {
                return repRingDesc;
            }

            public void setRepRingDesc(String repRingDesc) {
                this.repRingDesc = repRingDesc;
            }
            public String getRepdatetwo() {
                return repdatetwo;
            }

            public void setRepdatetwo(String repdatetwo) {
                this.repdatetwo = repdatetwo;
            }
            public int getRepId() {
                return repId;
            }

            public void setRepId(int repId) {
                this.repId = repId;
            }
            public int getRepDecoupledState() {
                return repDecoupledState;
            }

            public void setRepDecoupledState(int repDecoupledState) {
                this.repDecoupledState = repDecoupledState;
            }
            public int getRepEndState_two() {
                return repEndState_two;
            }

            public void setRepEndState_two(int repEndState_two) {
                this.repEndState_two = repEndState_two;
            }
            public String getRepSourceDesc() {
                return repSourceDesc;
            }

            public void setRepSourceDesc(String repSourceDesc) {
                this.repSourceDesc = repSourceDesc;
            }
            public int getRepInSTable() {
                return repInSTable;
            }

            public void setRepInSTable(int repInSTable) {
                this.repInSTable = repInSTable;
            }
            public String getRepCreateTime() {
                return repCreateTime;
            }

            public void setRepCreateTime(String repCreateTime) {
                this.repCreateTime = repCreateTime;
            }
            public int getRepDecoupledState_two() {
                return repDecoupledState_two;
            }

            public void setRepDecoupledState_two(int repDecoupledState_two) {
                this.repDecoupledState_two = repDecoupledState_two;
            }
            public String getParReamrk() {
                return parReamrk;
            }

            public void setParReamrk(String parReamrk) {
                this.parReamrk = parReamrk;
            }
            public int getRepDeleteState() {
                return repDeleteState;
            }

            public void setRepDeleteState(int repDeleteState) {
                this.repDeleteState = repDeleteState;
            }
            public int getRepDeleteState_two() {
                return repDeleteState_two;
            }

            public void setRepDeleteState_two(int repDeleteState_two) {
                this.repDeleteState_two = repDeleteState_two;
            }
            public String getRepInitialCreatedTime() {
                return repInitialCreatedTime;
            }

            public void setRepInitialCreatedTime(String repInitialCreatedTime) {
                this.repInitialCreatedTime = repInitialCreatedTime;
            }
            public String getRepdateone() {
                return repdateone;
            }

            public void setRepdateone(String repdateone) {
                this.repdateone = repdateone;
            }
            public int getRepstateone() {
                return repstateone;
            }

            public void setRepstateone(int repstateone) {
                this.repstateone = repstateone;
            }
            public int getRepBeforeTime() {
                return repBeforeTime;
            }

            public void setRepBeforeTime(int repBeforeTime) {
                this.repBeforeTime = repBeforeTime;
            }
            public String getRepContent() {
                return repContent;
            }

            public void setRepContent(String repContent) {
                this.repContent = repContent;
            }

            public String getRepLastCreatedTime() {
                return repLastCreatedTime;
            }

            public void setRepLastCreatedTime(String repLastCreatedTime) {
                this.repLastCreatedTime = repLastCreatedTime;
            }

            public int getRepRead() {
                return repRead;
            }

            public void setRepRead(int repRead) {
                this.repRead = repRead;
            }
            public String getRepSourceDescSpare() {
                return repSourceDescSpare;
            }

            public void setRepSourceDescSpare(String repSourceDescSpare) {
                this.repSourceDescSpare = repSourceDescSpare;
            }

            public String getRepNextCreatedTime() {
                return repNextCreatedTime;
            }

            public void setRepNextCreatedTime(String repNextCreatedTime) {
                this.repNextCreatedTime = repNextCreatedTime;
            }

            public String getRepStartDate() {
                return repStartDate;
            }

            public void setRepStartDate(String repStartDate) {
                this.repStartDate = repStartDate;
            }
            public String getWebUrl() {
                return webUrl;
            }

            public void setWebUrl(String webUrl) {
                this.webUrl = webUrl;
            }
            public String getRepTime() {
                return repTime;
            }

            public void setRepTime(String repTime) {
                this.repTime = repTime;
            }
            public String getRepChangeTime() {
                return repChangeTime;
            }

            public void setRepChangeTime(String repChangeTime) {
                this.repChangeTime = repChangeTime;
            }
        }
    }

}
