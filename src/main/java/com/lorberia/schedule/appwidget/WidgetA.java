/*
 * Drives a home-screen widget that lists the user's pending schedule rows and offers two countdown
 * buttons, a month-view button and tappable rows. onUpdate loads the rows from the app database
 * into mList and sets the header text. When a user id is stored, it also binds broadcast
 * PendingIntents back to this provider for each button and for the list items. onReceive handles
 * those broadcasts: a row tap toggles that schedule's completion through endCalender, and a
 * countdown tap inserts a reminder schedule, restarts LocalSynService and reports to the server.
 * Every handled broadcast ends by calling onUpdate for all widget instances. cjson must parse the
 * stored countdown JSON into djsBeanList before djs1 and djs2 are recomputed from it.
 */
package com.lorberia.schedule.appwidget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CYTXBean;
import com.lorberia.schedule.bean.SuccessOrFailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.service.LocalSynService;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetA extends AppWidgetProvider {

    /**
     * These action strings are used to build the click intents in onUpdate and are matched again
     * in the onReceive switch, so both sides must use the same constant.
     */
    public static final String CLICK_ITEM_ACTION = "LISTVIEW_ONCLICK";// 广播标识，点击Item
    public static final String CLICK_MONTH = "BUTTON_CLICK_MONTH";// 广播标识，点击月按钮
    public static final String CLICK_15 = "BUTTON_CLICK_DJS_ONE";// 广播标识，点击倒计时15分按钮
    public static final String CLICK_30 = "BUTTON_CLICK_DJS_TWO";// 广播标识，点击倒计时30分按钮
    /**
     * Extra key for the tapped row's position. onReceive reads it with -1 as the default, and -1
     * skips completion.
     */
    public static final String EXTRA_BUTTON_ITEM = "BUTTON_ITEM";// 按钮
    /**
     * Rows shown by the widget. In onReceive the tapped index is applied directly to this list, so
     * the order built there decides which schedule gets toggled.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> unlist = new ArrayList<Map<String, String>>();// 查询未来日新数据
    List<Map<String, String>> todaylist = new ArrayList<Map<String, String>>();// 查询当前日新数据
    List<Map<String, String>> endlist = new ArrayList<Map<String, String>>();//查询完成数据
    /**
     * Both lists are filled and sorted by cjson from the "cytxjson" preference. Only djsBeanList
     * is read elsewhere in this class.
     */
    List<CYTXBean.QcBean> qcBeanList = new ArrayList<>();
    List<CYTXBean.DjsBean> djsBeanList = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil = null;
    private Vibrator vibrator;
    String soundstate;
    String wakestate;
    String delaytime = "";
    boolean none = true;
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();//重复日程子日程完成才会执行父
    /**
     * Countdown labels in the form amount, newline, unit. onReceive splits them on the newline,
     * and a label without exactly two parts falls back to a fixed 15 or 30 minutes.
     */
    String djs1 = "15\n分钟";
    String djs2 = "30\n分钟";
	/**
	 * 被设置时执行
	 * @param context
	 */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
	/**
	 * 被删除时执行
	 * @param context
	 */
    @Override
    public void onDeleted(Context context,int[] appWidgetIds) {
        super.onDeleted(context,appWidgetIds);
    }
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
    /**
     * 在接收到广播后被自动调用
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // When no user id is stored, the call goes to super.onReceive for the framework's normal
        // dispatch. With a user id, super is never called, so every broadcast, including system
        // update broadcasts, ends in the direct onUpdate call at the bottom.
        sharedPrefUtil=new SharedPrefUtil(context,"userFile");//桌面微件是否在登陆的情况下使用
        String Userid = sharedPrefUtil.getString(context, "userFile", "userId", "");//读取uid
        Intent ServiceIntent = new Intent(context, LocalSynService.class);//调用本地服务更新本地日程表和重启闹钟
        if (intent != null&&!Userid.isEmpty()) {
            // Taken once per broadcast and passed to the countdown inserts as the row's creation
            // time.
            String addtime = DateUtil.formatDateTimeSs(new java.util.Date());
	        // Parsed before the switch so that both countdown cases read the current djsBeanList.
	        cjson(sharedPrefUtil.getString(context,"userFile","cytxjson",""));//app微件常用提醒json格式
            String action = intent.getAction();// 接收Widget上 Item点击广播
            switch (action) {
                case CLICK_ITEM_ACTION:
                    int index = intent.getExtras().getInt(EXTRA_BUTTON_ITEM,-1);
                    try {
                        // Clearing here empties the old lists. unlist and todaylist are then
                        // replaced by fresh query results and copied into mList in that order.
                        unlist.clear();
                        todaylist.clear();
                        mList.clear();
                        endlist.clear();
                        unlist = App.getDBcApplication().queryAllSchData(901, 0, 0);
                        todaylist = App.getDBcApplication().queryAllSchData(907, 0, 0);
                        mList.addAll(unlist);
                        mList.addAll(todaylist);
                        // Whole schedule table, used only to tell an empty table from a day that
                        // simply has no rows.
                        ArrayList<Map<String, String>> schdata = App.getDBcApplication().queryAllSchData(-4, 0, 0);//查询总日程表，用来判断是否为空表
                        if (mList.size() == 0&&schdata.size()>0) {
                            Calendar cal;
                            // Looks ahead through day offsets 0 to 6 and stops at the first date
                            // that returns rows. For example, if today has nothing and tomorrow
                            // has 2 rows, the loop stops at a=1 with 2 rows in mList.
                            for (int a = 0; a < 7; a++) {
                                cal = java.util.Calendar.getInstance();
                                cal.add(java.util.Calendar.DATE, a);
                                String time=DateUtil.formatDate(cal.getTime());
                                List<Map<String, String>> newlist = App.getDBcApplication().queryCalenderData(time);
                                mList.addAll(newlist);
                                if (mList.size() > 0) {
                                    break;
                                }
                            }
                        }
                        // Integer.valueOf throws when a row has no schIsEnd. The catch below then
                        // leaves mList partly built.
                        for (int j = 0; j < mList.size(); j++) {//将schisend==1的项删除
                            if (Integer.valueOf(mList.get(j).get("schIsEnd")) == 1) {
                                endlist.add(mList.get(j));
                            }
                        }
                        // Finished rows are removed by schID and appended again afterwards. They
                        // end up at the bottom in their original relative order.
                        for (int n = 0; n < endlist.size(); n++) {
                            for (int m = 0; m < mList.size(); m++) {
                                if (endlist.get(n).get("schID").equals(mList.get(m).get("schID"))) {
                                    mList.remove(m);
                                }
                            }
                        }
                        if (endlist.size() > 0) {
                            mList.addAll(endlist); //将schisend==1的项直接后移在数组后面
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A tap only acts when rows exist and the tap carried a real index.
                    if (mList.size() > 0) {
                        none=true;
                        if (index!=-1) {
                            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            sharedPrefUtil = new SharedPrefUtil(context,"userFile");
                            // Completion runs only when one of these two services shows up in
                            // isServiceRunning. Otherwise the tap just leads to the refresh below.
                            if (isServiceRunning(context, "com.lorberia.schedule.service.ClockService") || isServiceRunning(context, "com.lorberia.schedule.service.MinAndMaxService")) {
                                sharedPrefUtil.putString(context, "userFile", "appwidgetuploadtype", "1");
                                // uploadtype becomes "0" only for a row with schcRecommendId above
                                // 0 and schAID equal to 0. Every other row gets "1". Both values
                                // are parsed with Integer.valueOf.
                                if (Integer.valueOf(mList.get(index).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(index).get("schAID")) == 0) {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                                } else {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                }
                                endCalender(mList.get(index), context);
                            }
                        }
                    }
                    break;
                case CLICK_MONTH://月视图按钮
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // receiver context, not from an Activity.
                    sharedPrefUtil.putBoolean("MONTH_SHOW",true).commit();//跳转至月视图显示
                    Intent MainIntent=new Intent(context, MainActivity.class );
                    MainIntent.putExtra("ismonth",true);
                    MainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(MainIntent);
                    break;
                case CLICK_15:
                    // djs1 is rebuilt from the first sorted bean only when more than two beans
                    // exist; otherwise the field keeps its value. For type 2, a number that is an
                    // odd multiple of 0.5 keeps its decimal and others are cast to int. Example:
                    // 1.5/0.5=3 and 3%2=1, giving "1.5"; 2.0/0.5=4 and 4%2=0, giving "2".
                    if(djsBeanList.size()>2)
                    djs1=(djsBeanList.get(0).type==2?djsBeanList.get(0).number / 0.5 % 2 == 1 ? djsBeanList.get(0).number+"":(int) djsBeanList.get(0).number+"":(int) djsBeanList.get(0).number+"")+"\n"+djsBeanList.get(0).timetype;//倒计时1
                    String Djs00 = djs1;
                    String[] djsday1 = Djs00.split("\n");
                    if (djsday1.length==2){
                        String Djstime;
                        String Djsresult;
                        // For minutes, the current time goes through formatDateTime and
                        // parseDateTime, and the amount in milliseconds is added to that value.
                        // Example: amount 15 adds 15*60*1000 = 900000 ms.
                        if (djsday1[1].equals("分钟")){
                            Djstime= DateUtil.formatDateTime(DateUtil.parseDateTime (DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() + Integer.valueOf(djsday1[0]) * 60 * 1000)));
                            Djsresult=""+Integer.valueOf(djsday1[0]);
                        }else {
                            // Any unit other than minutes uses a decimal amount. "天" multiplies by
                            // one day in milliseconds, and any other unit by one hour. Example:
                            // 1.5 hours gives 1.5*3600000 = 5400000 ms, which is 90 minutes.
                            double Djsnum = Double.valueOf(djsday1[0]);
                            long Djsunit = djsday1[1].equals("天") ? 24 * 60 * 60 * 1000L : 60 * 60 * 1000L;
                            Djstime = DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() + (long) (Djsnum * Djsunit))));//小时时问处理
                            // The title keeps the decimal text, such as "1.5". A whole amount goes
                            // through Integer.valueOf, which also drops leading zeros.
                            if(djsday1[0].contains(".")){
                                Djsresult=djsday1[0];
                            }else {
                                Djsresult=""+Integer.valueOf(djsday1[0]);
                            }
                        }
                        // The date comes from Djstime, and the time is its characters 11 to 15, so
                        // Djstime must be at least 16 characters long.
                        App.getDBcApplication().insertScheduleData(Djsresult+djsday1[1]+"倒计时提醒",
                                DateUtil.formatDate(DateUtil.parseDate(Djstime)),
                                Djstime.substring(11, 16),
                                1, 0, 1, 0, 0, 0, 0, addtime, "", 0, "", "", 0, "", "", 1, 0, 0,
                                "到点提醒", "g_001", "", 0, 0, 0, "","", 0, 0, 0, 0, "", "0", "0");//设置倒计时
                        showtoast(context, "创建成功\n" +Djsresult+djsday1[1]+ "后提醒您");
                    }else {
                        String Djstime = DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() + 15 * 60 * 1000)));//默认15
                        App.getDBcApplication().insertScheduleData(
                                "15分钟倒计时提醒",
                                DateUtil.formatDate(DateUtil.parseDate(Djstime)),
                                Djstime.substring(11, 16),
                                1, 0, 1, 0, 0, 0, 0, addtime, "", 0, "", "", 0, "", "", 1, 0, 0,
                                "到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
                        showtoast(context, "创建成功\n15分钟后提醒您");
                    }
                    // Started after the insert so that the service's local resync sees the new
                    // countdown row.
                    ServiceIntent.setAction("LocalSynService");
                    ServiceIntent.putExtra("isMinLocal", true);
                    ServiceIntent.setPackage(context.getPackageName());
                    context.startService(ServiceIntent);
                    // Reports this use to the server, either as a statistics record or as a
                    // visitor registration, depending on the "isnewyouke" preference.
                    updateLoginDate(context);
                    break;
                case CLICK_30:

                    // Same steps as the first countdown, but built from the second sorted bean and
                    // falling back to 30 minutes.
                    if(djsBeanList.size()>2)
                    djs2=(djsBeanList.get(1).type==2?djsBeanList.get(1).number / 0.5 % 2 == 1 ? djsBeanList.get(1).number+"":(int) djsBeanList.get(1).number+"":(int) djsBeanList.get(1).number+"")+"\n"+djsBeanList.get(1).timetype;//倒计时2
                    String Djs01 = djs2;
                    String[] djsday2 = Djs01.split("\n");
                    if (djsday2.length==2){
                        String Djstime;
                        String Djsresult;
                        if (djsday2[1].equals("分钟")){
                            Djstime= DateUtil.formatDateTime(DateUtil.parseDateTime (DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() + Integer.valueOf(djsday2[0]) * 60 * 1000)));
                            Djsresult=""+Integer.valueOf(djsday2[0]);
                        }else{
                            // Same unit rule as the first countdown: "天" means days and anything
                            // else means hours.
                            double Djsnum = Double.valueOf(djsday2[0]);
                            long Djsunit = djsday2[1].equals("天") ? 24 * 60 * 60 * 1000L : 60 * 60 * 1000L;
                            Djstime = DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() + (long) (Djsnum * Djsunit))));//小时时问处理
                            if(djsday2[0].contains(".")){
                                Djsresult=djsday2[0];
                            }else {
                                Djsresult=""+Integer.valueOf(djsday2[0]);
                            }
                        }
                        App.getDBcApplication().insertScheduleData(
                                Djsresult+djsday2[1]+"倒计时提醒",
                                DateUtil.formatDate(DateUtil.parseDate(Djstime)),
                                Djstime.substring(11, 16),
                                1, 0, 1, 0, 0, 0, 0, addtime, "", 0, "", "", 0, "", "", 1, 0, 0,
                                "到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");//设置倒计时
                        showtoast(context, "创建成功\n" +Djsresult+djsday2[1]+ "后提醒您");
                    }else {
                        String Djstime2 = DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() + 30 * 60 * 1000)));//默认30
                        App.getDBcApplication().insertScheduleData(
                                "30分钟倒计时提醒",
                                DateUtil.formatDate(DateUtil.parseDate(Djstime2)),
                                Djstime2.substring(11, 16),
                                1, 0, 1, 0, 0, 0, 0, addtime, "", 0, "", "", 0, "", "", 1, 0, 0,
                                "到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
                        showtoast(context, "创建成功\n30分钟后提醒您");
                    }
                    ServiceIntent.setAction("LocalSynService");
                    ServiceIntent.putExtra("isMinLocal", true);
                    ServiceIntent.setPackage(context.getPackageName());
                    context.startService(ServiceIntent);
                    updateLoginDate(context);
                    break;
            }
	        /*4.0数据更新*/
            AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
            ComponentName provider = new ComponentName(context, WidgetA.class);
            int[] appWidgetIds = appwidgetmanager.getAppWidgetIds(provider);
            onUpdate(context, appwidgetmanager, appWidgetIds);
        } else {
            super.onReceive(context, intent);
        }
    }
	/**
	 * Centers the text only when the toast still has a view. The TextView is looked up by the
	 * platform's own "message" id.
	 */
	private void showtoast(Context context, String cs) {//自定义toast
        Toast toast =Toast.makeText(context, cs, Toast.LENGTH_LONG);
        int toastViewId = Resources.getSystem().getIdentifier("message", "id", "android");
        if (toast.getView() != null) {//文字 toast 可能没有自带的 view（Android 11 起）
        TextView toastMessage = (TextView) toast.getView().findViewById(toastViewId);
        toastMessage.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * Only the first 30 running services are examined, so a match beyond that count returns false.
     * An empty result returns false at once.
     */
    public static boolean isServiceRunning(Context mContext,String className) {//服务状态监听
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    /**
     * Toggles completion of one row. Sound and vibration play only when marking an unfinished row
     * ("0"), and a preference value of "0" means enabled. Order: read-state update, completion
     * flip, alarm flag, alarm rewrite, timestamp, broadcast, then server sync.
     */
    private void endCalender(Map<String, String> endMap, Context context ) {
        try {
            if ("0".equals(endMap.get("schIsEnd"))) {//0为未完成
                soundstate=sharedPrefUtil.getString(context,"userFile","endSoundState","0");//完成铃声
                wakestate=sharedPrefUtil.getString(context,"userFile","endWakeState","0");//完成震动
                if ("0".equals(soundstate)) {
                    // The player releases itself in its completion listener once playback ends.
                    MediaPlayer mp = new MediaPlayer();
                    AssetFileDescriptor fd = context.getAssets().openFd("complete.mp3");
                    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),fd.getLength());
                    fd.close();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.prepare();
                    mp.start();
                }
                if ("0".equals(wakestate)) {//若<日程完成声音或震动设置>为开启，则执行完成声音或震动
                    // Waits 100 ms, vibrates 400 ms, and does not repeat (-1). vibrator is
                    // assigned in onReceive just before this method is called.
                    long[] pattern = { 100, 400 };
                    vibrator.vibrate(pattern, -1);// 震动
                }
            }
            // A schRepeatID of "0" takes the plain read update. Any other value also sets
            // schRepeatLink to 3.
            if ("0".equals(endMap.get("schRepeatID"))) {
                updateScheduleRead1(endMap, "schRead");
            } else {
                updateScheduleRead2(endMap, "schRead", "schRepeatLink");
            }
            updateScheduleIsEnd(endMap, "schIsEnd", "schUpdateState");
            updateSchClock(endMap, "isEnd");
            // Run after the database updates so the rewritten alarms reflect the new completion
            // state.
            QueryAlarmData.writeAlarm(context.getApplicationContext());//重写闹钟数据
            sharedPrefUtil.putString(context,"userFile","endUpdateTime",
                    DateUtil.formatDateTimeSs(new java.util.Date()));
            // Broadcast with action "appwidget" and the "aappwidget" flag, sent after the
            // completion has been stored.
            Intent intent = new Intent();
            intent.setAction("appwidget");
            intent.putExtra("aappwidget", true);
            context.sendBroadcast(intent);// 发送广播
            Timer timer =new Timer();
            long delay=1000;
            timer.schedule(new TimerTask() {//任务时间：1000ms
                @Override
                public void run() {
                    String adddatetime=sharedPrefUtil.getString(context,"userFile","endUpdateTime",
                            DateUtil.formatDateTimeSs(new java.util.Date()));
                    delaytime = DateUtil.formatDateTimeSs(new java.util.Date());
                    long newdelaytime=DateUtil.parseDateTimeSs(delaytime).getTime();
                    long newadddatetime=DateUtil.parseDateTimeSs(adddatetime).getTime();
                }
            }, delay);
            timer.cancel();
            // Server sync runs only when schpisEnd is "0". It passes the map's schIsEnd value and
            // uses schSourceDesc as the title id.
            if (endMap.get("schpisEnd").equals("0")) {//日程向群组/邀请人完成
                try {
                    endTask(Integer.valueOf(endMap.get("schIsEnd")),  context, endMap.get("schSourceDesc"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the completion to the server. Volley calls getParams when it sends the request, so the
     * user id is read at that moment. Both response and error are ignored. Timeout is 5000 ms,
     * with 1 retry and a backoff multiplier of 1.0.
     */
    private void endTask(final int schIsEnd, final Context context, final String stringid) {//完成日程同步服务器
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbUserDetailLyCalendarUrl.do";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("uId",sharedPrefUtil.getString(context, "userFile", "userId","0"));
                params.put("titleId",stringid);//完成时传titleid

                // Type "0" is sent only for schIsEnd 2. Every other value sends "1".
                if(schIsEnd==2){
                    params.put("type","0");
                } else {
                    params.put("type","1");
                }
                return params;
            }
        };
        stringRequest.setTag("updateFrendTaskIsDown");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest);
    }

    /**
     * The second argument names both the key to write and the column to read: "isEnd" reads
     * schIsEnd, "postpone" reads schIsPostpone. The written value is "1" only when that column is
     * "1"; for any other argument the column name is empty, so "0" is written. The row is matched
     * by concatenating schID into the where clause.
     */
    private void updateSchClock(Map<String, String> updateMap, String schId) {//更新闹钟完成状态
        try {
            String columnName ="";
            Map<String, String> updateData = new HashMap<String, String>();
            if (schId.equals("isEnd")) {
                columnName = "schIsEnd";//完成
            } else if (schId.equals("postpone")) {
                columnName = "schIsPostpone";//推迟
            }

            if ("1".equals(updateMap.get(columnName))) {
                updateData.put(schId, "1");
            } else {
                updateData.put(schId, "0");
            }
            String where = "where schID=" + updateMap.get("schID");
            App.getDBcApplication().updateSchIsEnd(updateData, where);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the row's current schRead value back through updateScheduleData1 and stores the same
     * value in the map again.
     */
    private void updateScheduleRead1(Map<String, String> updateMap,String schRead) {
        try {
            Map<String, String> updateData = new HashMap<String, String>();
            String schRead1 = updateMap.get("schRead");
            updateData.put(schRead, schRead1);
            String where = "where schID=" + updateMap.get("schID");
            App.getDBcApplication().updateScheduleData1(updateData, where);
            updateMap.put(schRead, updateData.get(schRead));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes schRead unchanged and sets schRepeatLink to 3. It uses updateScheduleData, not
     * updateScheduleData1.
     */
    private void updateScheduleRead2(Map<String, String> updateMap,String schRead,String schRepeatLink) {
        try {
            Map<String, String> updateData = new HashMap<String, String>();
            updateData.put(schRead, updateMap.get(schRead));
            updateData.put(schRepeatLink, "3");
            String where = "where schID=" + updateMap.get("schID");
            App.getDBcApplication().updateScheduleData(updateData, where);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * For linked rows (schRepeatLink 1 or 3), the parent is updated through repeatSetChildEndUtils
     * first. schIsEnd flips "0" to "1" and any other value to "0". The update state becomes "0"
     * for linked rows and "2" otherwise. Example: schIsEnd "0" with link "3" writes schIsEnd=1 and
     * schUpdateState=0. The map itself is not changed.
     */
    private void updateScheduleIsEnd(Map<String, String> updateMap,String schId,String updateState) {//更新日程完成状态
        try {
            if("1".equals(updateMap.get("schRepeatLink"))||"3".equals(updateMap.get("schRepeatLink"))){//1：父日程有设子日程，3：子日程
                repeatSetChildEndUtils.setParentStateIsEnd(updateMap);
            }
            Map<String, String> updateData = new HashMap<String, String>();
            updateData.put(schId,"0".equals(updateMap.get(schId)) ? "1" : "0");//0: 未完成 1:已完成
            if("1".equals(updateMap.get("schRepeatLink"))||"3".equals(updateMap.get("schRepeatLink"))){//1：父日程有设子日程，3：子日程
                updateData.put(updateState, "0");
            }else{
                updateData.put(updateState, "2");
            }

            String where = "where schID=" + updateMap.get("schID");
            App.getDBcApplication().updateScheduleData(updateData, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds,
                           int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

    }

    /**
     * One RemoteViews built from widget_b is applied to every id. Rows are loaded even when no
     * user is stored; they are only used in the logged-in branch.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        sharedPrefUtil=new SharedPrefUtil(context,"userFile");//桌面微件是否在登陆的情况下使用
        String Userid = sharedPrefUtil.getString(context, "userFile", "userId", "");//读取uid
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_b);
        String dayLabel = "今天";//微件显示内容
        String result = dayLabel + "  " + DateUtil.formatDateMMDD(new Date()) + "  " + StringData();//显示时间：今天 日期 星期
        try {
            // Only mList is cleared. unlist and todaylist are replaced by the new query results.
            mList.clear();
            unlist = App.getDBcApplication().queryAllSchData(901 ,0, 0);
            todaylist = App.getDBcApplication().queryAllSchData(907, 0, 0);
            mList.addAll(unlist);
            mList.addAll(todaylist);
            ArrayList<Map<String, String>> schdata = App.getDBcApplication().queryAllSchData(-4, 0, 0);//查询总日程表，用来判断是否为空表
            if (mList.size() == 0&&schdata.size()>0) {
                Calendar cal;
                // The header is rewritten on each look-ahead day, so it ends up describing the day
                // where rows were found, built from DateUtil.days, the date and DateUtil.Week.
                for (int a = 0; a < 7; a++) {//向后查询至第一条含日程的日子
                    cal = java.util.Calendar.getInstance();
                    cal.add(java.util.Calendar.DATE, a);
                    String time=DateUtil.formatDate(cal.getTime());
                    List<Map<String, String>> newlist = App.getDBcApplication().queryCalenderData(time);
                    mList.addAll(newlist);
                    String time2 = DateUtil.formatDate(cal.getTime());
                    result = Math.abs(DateUtil.days(time2)) + "天后" + "  " + DateUtil.formatDateMMDD(cal.getTime()) + "  " + DateUtil.Week(time2);
                    if (mList.size() > 0) {
                        break;
                    }
                }
            } if (mList.size() == 0) {
                result = dayLabel + "  " + DateUtil.formatDateMMDD(new Date()) + "  " + StringData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        updateViews.setTextViewText(R.id.time, result);
        updateViews.setEmptyView(R.id.listview, R.layout.app_widget);
       // Click intents are bound only for a stored user. Otherwise the list is hidden and a login
       // notice is shown.
       if(!Userid.isEmpty()){
           Intent clickIntent = new Intent(CLICK_MONTH);//点击跳转月视图监听
           clickIntent.setComponent(new ComponentName(context, WidgetA.class));
           // All broadcasts here use request code 0. They remain separate PendingIntents because
           // their actions differ; extras are ignored when intents are compared.
           PendingIntent pendingIntent_mo = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
           updateViews.setOnClickPendingIntent(R.id.month_view, pendingIntent_mo);//月视图跳转
            String cytxjson=sharedPrefUtil.getString(context,"userFile","cytxjson","");//app微件常用提醒json格式
            cjson(cytxjson);
        // Button labels are replaced only when more than two beans were parsed. Otherwise the
        // layout's own text stays. tv11 and tv21 get the amount, and tv1 and tv2 get the unit.
        if(djsBeanList.size()>2){
            djs1=(djsBeanList.get(0).type==2)
                    ?(djsBeanList.get(0).number / 0.5 % 2 == 1 ? djsBeanList.get(0).number+"":(int) djsBeanList.get(0).number+"")
                    :(int) djsBeanList.get(0).number+"";//倒计时1
            djs1+="\n"+djsBeanList.get(0).timetype;//倒计时1
            updateViews.setTextViewText(R.id.tv11, djs1.split("\n")[0]);
            updateViews.setTextViewText(R.id.tv1, djsBeanList.get(0).timetype);
            djs2=(djsBeanList.get(1).type==2)
                    ?(djsBeanList.get(1).number / 0.5 % 2 == 1 ? djsBeanList.get(1).number+"":(int) djsBeanList.get(1).number+"")
                    :(int) djsBeanList.get(1).number+"";//倒计时2
            djs2+="\n"+djsBeanList.get(1).timetype;//倒计时2
            updateViews.setTextViewText(R.id.tv21, djs2.split("\n")[0]);
            updateViews.setTextViewText(R.id.tv2, djsBeanList.get(1).timetype);
        }
            Intent clickIntent15 = new Intent(CLICK_15);//点击返回当前时间倒计时完成日新监听
            // onReceive does not read this extra; it recomputes djs1 from the stored JSON.
            clickIntent15.putExtra("djs",djs1);
            clickIntent15.setComponent(new ComponentName(context, WidgetA.class));
            PendingIntent pendingIntent_15 = PendingIntent.getBroadcast(context, 0, clickIntent15, 0);
            updateViews.setOnClickPendingIntent(R.id.djs1,pendingIntent_15);//15倒计时跳转
            Intent clickIntent30 = new Intent(CLICK_30);//点击返回当前时间倒计时完成日新监听
            clickIntent30.putExtra("djs",pendingIntent_15);
            clickIntent30.setComponent(new ComponentName(context, WidgetA.class));
            PendingIntent pendingIntent_30 = PendingIntent.getBroadcast(context, 0, clickIntent30, 0);
            updateViews.setOnClickPendingIntent(R.id.djs2,pendingIntent_30);//30倒计时跳转
            // With no rows, the list is hidden behind a notice. Otherwise WidgetSetService is
            // bound as the list's remote adapter, with the widget ids as an extra.
            if (mList.size() == 0) {
            updateViews.setViewVisibility(R.id.listview, View.GONE);
            updateViews.setViewVisibility(R.id.notice, View.VISIBLE);
            updateViews.setTextViewText(R.id.notice, "本周暂无日程!");
        } else {
            updateViews.setViewVisibility(R.id.listview, View.VISIBLE);
            updateViews.setViewVisibility(R.id.notice, View.GONE);
            Intent intent = new Intent(context,
                    WidgetSetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds);
            updateViews.setRemoteAdapter(R.id.listview, intent);// 设置数据适配器
            Intent clickItemIntent = new Intent(CLICK_ITEM_ACTION);//列表项点击监听
            clickItemIntent.setComponent(new ComponentName(context, WidgetA.class));
            // The data URI is built from the adapter intent, which makes this template broadcast
            // distinct from the three button broadcasts under intent comparison.
            clickItemIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickItemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateViews.setPendingIntentTemplate(R.id.listview, pendingIntent);//添加模板

        }
        }else{
           updateViews.setViewVisibility(R.id.listview, View.GONE);
           updateViews.setViewVisibility(R.id.notice, View.VISIBLE);
           updateViews.setTextViewText(R.id.notice, "请先登录!");
       }
        // After the views are pushed, the list is told its data changed so the adapter reloads the
        // rows.
        appWidgetManager.updateAppWidget(appWidgetIds, updateViews);// 更新整个AppWidget所有小部件
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listview);// 通知更新小部件里列表

    }

    /**
     * Always uses GMT+8, whatever the device zone is. DAY_OF_WEEK 1 (Sunday) maps to "天" and 2 to
     * 7 map to 一 through 六. Example: a Wednesday gives 4 and returns "周三".
     */
    public static String StringData() {//获取当前星期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String  wk = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(wk)) {
            wk = "天";
        } else if ("2".equals(wk)) {
            wk = "一";
        } else if ("3".equals(wk)) {
            wk = "二";
        } else if ("4".equals(wk)) {
            wk = "三";
        } else if ("5".equals(wk)) {
            wk = "四";
        } else if ("6".equals(wk)) {
            wk = "五";
        } else if ("7".equals(wk)) {
            wk = "六";
        }
        return "周" + wk;
    }
    /**
     * An empty string leaves both lists untouched. Otherwise both lists are cleared first, so a
     * missing "qc" or "djs" key raises a JSONException that is caught and leaves them partly
     * filled.
     */
    private void cjson(String djs) {
        try {
            if(djs.length()>0){
                qcBeanList.clear();
                djsBeanList.clear();
                JSONObject cjson = new JSONObject(djs);//常用json
                JSONArray qcjsonArray = cjson.getJSONArray("qc");//常用json有时分量的k值为qc
                JSONArray djsjsonArray = cjson.getJSONArray("djs");//常用json有时分量的k值为djs
                for (int i = 0; i < qcjsonArray.length(); i++) {
                    JSONObject qcjsonObject = qcjsonArray.getJSONObject(i);
                    CYTXBean.QcBean qcBean = new CYTXBean.QcBean();
                    qcBean.setTime(qcjsonObject.getString("time"));
                    qcBean.setTimetype(qcjsonObject.getString("timetype"));
                    int result = 1;
                    if(qcjsonObject.getString("timetype").equals("凌晨")){
                        result = 1;
                    }else if(qcjsonObject.getString("timetype").equals("早上")){
                        result = 2;
                    }else if(qcjsonObject.getString("timetype").equals("上午")){
                        result = 3;
                    }else if(qcjsonObject.getString("timetype").equals("下午")){
                        result = 4;
                    }else if(qcjsonObject.getString("timetype").equals("晚上")){
                        result = 5;
                    }
                    // An explicit "type" in the JSON wins. Without one, the type comes from the
                    // timetype word, with 1 as the default.
                    qcBean.setType(qcjsonObject.optInt("type",result));
                    qcBeanList.add(qcBean);
                }
                for (int i2 = 0; i2 < djsjsonArray.length(); i2++) {
                    JSONObject djsjsonObject = djsjsonArray.getJSONObject(i2);
                    CYTXBean.DjsBean djsBean = new CYTXBean.DjsBean();
                    djsBean.setNumber(djsjsonObject.getDouble("number"));
                    djsBean.setTimetype(djsjsonObject.getString("timetype"));
                    int result2 = 1;
                    if(djsjsonObject.getString("timetype").equals("分钟")){
                        result2 = 1;
                    }else if(djsjsonObject.getString("timetype").equals("小时")){
                        result2 = 2;
                    }else if(djsjsonObject.getString("timetype").equals("天")){
                        result2 = 3;
                    }
                    djsBean.setType(djsjsonObject.optInt("type",result2));
                    djsBeanList.add(djsBean);
                }
                // Sorted by type first, then by the time string compared lexically within the same
                // type.
                Comparator qcBeanComparator = new Comparator<CYTXBean.QcBean>()
                {
                    @Override
                    public int compare(CYTXBean.QcBean o1, CYTXBean.QcBean o2) {
                        if(o1.getType() == o2.getType()){
                            return o1.getTime().compareTo(o2.getTime());
                        }else{
                            return o1.getType() - o2.getType();
                        }
                    }
                };
                Collections.sort(qcBeanList,qcBeanComparator);

                // Sorted by type, then by number*60 truncated to int. Example: 1.5 and 1.25 hours
                // of the same type give 90 and 75, so 1.25 comes first.
                Comparator djsComparator = new Comparator<CYTXBean.DjsBean>()
                {
                    @Override
                    public int compare(CYTXBean.DjsBean o1, CYTXBean.DjsBean o2) {
                        if(o1.getType() == o2.getType()){
                            int number1 = (int)(o1.getNumber()*60);
                            int number2 = (int)(o2.getNumber()*60);
                            return number1 - number2;
                        }else{
                            return o1.getType() - o2.getType();
                        }
                    }
                };
                Collections.sort(djsBeanList,djsComparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "V" followed by the installed versionName, or the fixed fallback text if the package
     * lookup throws.
     */
    public String getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return "V"+packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "V6.3.2";
    }

    /**
     * When "isnewyouke" is "-1" and the uid does not start with "-", a statistics GET is sent, and
     * on status 0 the response stores today as endLoginDate. Otherwise a visitor registration GET
     * is sent. The uid is non-empty here because onReceive only gets this far with a stored user
     * id.
     */
    private void updateLoginDate(final Context context) {
        String uid=sharedPrefUtil.getString(context, "userFile", "userId", "0");//读取uid
        StringRequest request = null;
        if(sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")){
            if(!uid.substring(0,1).equals("-")){
                String url = com.lorberia.schedule.constants.URLConstants.HOST + "/" + "user_addStatisticalRecord.htm?";
                // Spaces are removed from the model name so it can sit in the query string.
                url = url + "uid=" + uid + "&userOpenId=1&version=" + getVersion(context)+ "&phoneType="+Build.MANUFACTURER+"-"+Build.MODEL.replace(" ", "");
                request = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    SuccessOrFailBean successOrFailBean ;
                                    try{
                                        successOrFailBean = new Gson().fromJson(s, SuccessOrFailBean.class);
                                        if (successOrFailBean.status == 0) {
                                            sharedPrefUtil.putString(context, "userFile", "endLoginDate", DateUtil.formatDate(new Date()));//记录最后更新日期
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                request.setTag("down");
                // Timeout is 10000 ms, with 1 retry and a backoff multiplier of 1.0.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                App.getHttpQueues().add(request);
            }
        }else{
            // Negative ids are sent as their absolute value. Example: "-25" is sent as 25.
            int id= Math.abs(Integer.valueOf(sharedPrefUtil.getString(context, "userFile", "userId", "0")));

            String url = com.lorberia.schedule.constants.URLConstants.HOST + "/"+"user_addTbUserTourist.do?phoneType="+Build.MODEL.replace(" ","")+"&id="+id+"&version="+getVersion(context)+"&pushMac="+ JPushInterface.getRegistrationID(context);//注册游客
            request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            request.setTag("resgin");
            // Timeout is 3000 ms, with 1 retry and a backoff multiplier of 1.0. The response is
            // ignored.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            App.getHttpQueues().add(request);
        }
    }

    /**
     * Empty and does not call super, so resizing the widget does not rebuild its views.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
    }

}
