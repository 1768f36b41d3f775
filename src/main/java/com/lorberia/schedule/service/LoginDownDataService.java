/*
 * Pulls a logged-in user's data from the server into the local database and the userFile
 * preferences, one stage at a time, and reports stages through LoginDownDataReceiver broadcasts.
 * onStartCommand works out the download windows from preferences. A chain then runs in which each
 * stage's callback, on success or failure alike, starts the next: images and side requests,
 * personal settings, schedules, repeat rules, note data, friends, friends' schedules, and a final
 * status broadcast. The isFailed field is shared by these stages: reset at start, set by failing
 * requests, and read only by the last broadcast. Volley requests carry tags so onDestroy can
 * cancel them.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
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
import com.lorberia.schedule.activity.NewFriendsActivity;
import com.lorberia.schedule.activity.RepeatTuiJianMoreActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.DownLoadBackBean;
import com.lorberia.schedule.bean.DownLoadRepeatBackBean;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.RepeatUpAndDownBean;
import com.lorberia.schedule.bean.ScheduBean;
import com.lorberia.schedule.bean.SetBackBean;
import com.lorberia.schedule.bean.SetBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.bean.FriendBackBean;
import com.lorberia.schedule.my160920.bean.FriendBean;
import com.lorberia.schedule.my160920.bean.FriendDeleteScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownBackBean;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A started service that refuses binding. The userFile preferences are both its input (user id,
 * last download times, settings) and its output, so other screens see its results through those
 * keys and through the broadcasts it sends at each stage boundary.
 */
public class LoginDownDataService extends Service {
    String path = "";//地址
    /**
     * schyear is the date part sent as beforDownTime by downCalender, and repyear plays the same
     * role for downRepeat. Both are set in onStartCommand before any request exists. Volley calls
     * getParams only when it sends, so it reads whatever value these fields hold at that moment.
     */
    String schyear;//日程时间
    String reptime;//重复时间
    String schtime;//日程时间
    String repyear;//重复时间
    /**
     * The database helper is fetched once when the service object is built. The schedule and
     * repeat stages call it through this field, while the other stages call
     * App.getDBcApplication() directly each time.
     */
    App application = App.getDBcApplication();
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Ring tone table read from XML, as maps with name and value keys. The schedule and repeat
     * stages match server sound codes against the value key. When the table is empty the lookup
     * loops never run, and both sound fields stay empty strings.
     */
    List<Map<String, String>> soundlist = new ArrayList<>();
    /**
     * Reused by every status method. Each one replaces it with a fresh Intent before sending, so
     * no extra from an earlier stage is carried into a later broadcast.
     */
    Intent ServerDataDownLocalReceiver;
    /**
     * Written into the index preference by downCalender. Nothing in this class assigns it, so here
     * it holds the int default of 0.
     */
    int index;
    String downreppath;
    /**
     * Re-read from preferences on every start and sent with every request. noteTypeBean parses it
     * with Integer.valueOf, so it must hold decimal digits by the time downPersonImage runs.
     */
    String UserId = "";
    /**
     * Converts the stripped repeat parameter of type 6 rules inside downRepeat.
     */
    CalendarChangeValue changeValue = new CalendarChangeValue();
    /**
     * Shared failure flag for the chain. Only downDataStatus reads it. downPersonImageStatus and
     * downPersonStatus take a parameter with the same name that shadows this field, so those two
     * steps never change it.
     */
    boolean isFailed = false;
    String downtime = "2016-01-01%2B00:00:00";
    String persondowntime = "2016-01-01";

    @Override
    public void onDestroy() {
        // Cancels queued or running Volley requests by the tags each stage sets. Requests sent
        // through xUtils HttpUtils are not in this queue. They keep running, and their callbacks
        // can still fire after the service has been destroyed.
        App.getHttpQueues().cancelAll("downCalender");//删除请求
        App.getHttpQueues().cancelAll("downRepeat");//删除请求
        App.getHttpQueues().cancelAll("DownFrendCalender");//删除请求
        App.getHttpQueues().cancelAll("downNote");//删除请求
        App.getHttpQueues().cancelAll("downNote1");//删除请求
        App.getHttpQueues().cancelAll("downNote2");//删除请求
        App.getHttpQueues().cancelAll("DownFrend");//删除请求
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset at each start so that a failure from an earlier run does not leak into this run's
        // final downData extra.
        isFailed = false;
        // The list is then replaced wholesale by the freshly read XML. Later lookups use only the
        // new object, and the clear affects only the old one.
        soundlist.clear();//清空列表
        soundlist = XmlUtil.readBeforeBellXML(this);
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        // The user id and the saved download times come from userFile on each start, so a new
        // login is picked up without restarting the process.
        UserId = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
        downtime = sharedPrefUtil.getString(getApplication(), "userFile", "updatenoteSetTime", "2016-01-01%2B00:00:00");
        persondowntime = sharedPrefUtil.getString(getApplication(), "userFile", "persondowntime", "2016-01-01");
        Date nowDate = new Date();
        // The substrings below assume that formatDateTimeSs gives year first, month and day with
        // separators through index 10, and the clock time from index 11 to 19. The first four
        // characters are parsed as a number and reduced by one.
        String now = DateUtil.formatDateTimeSs(nowDate);
        int lastYear = Integer.parseInt(now.substring(0, 4).toString()) - 1;
        // With firstLogin still at its default of 0, both windows start one year back. lastYear is
        // joined with the -MM-DD slice of now, so text shaped Y-MM-DD hh:mm:ss yields (Y-1)-MM-DD
        // as the start date, and the clock part stays the current time.
        if ("0".equals(sharedPrefUtil.getString(getApplication(), "userFile", "firstLogin", "0"))) {
            schyear = "" + lastYear + now.substring(4, 10).toString();
            schtime = now.substring(11, 19).toString();
            repyear = "" + lastYear + now.substring(4, 10).toString();
            reptime = now.substring(11, 19).toString();
        } else {
            // Otherwise the saved end of the last schedule download is split into a date (the
            // first 10 characters) and a time (from index 11). A value with 10 or fewer characters
            // makes substring throw. The catch then falls back to today's date and the current
            // time, so only changes from today onward are requested.
            String time = sharedPrefUtil.getString(getApplication(), "userFile", "downSchTime", "");
            if (!"".equals(time)) {
                try {
                    schyear = time.substring(0, 10);
                    schtime = time.substring(11);
                } catch (Exception e) {
                    Date today = new Date();
                    schyear = DateUtil.formatDate(today);
                    Date current = new Date();
                    String currentTime = DateUtil.formatDateTimeSs(current);
                    schtime = currentTime.substring(11);
                }
            } else {
                // No saved time yet means the same one-year-back window that a first login gets.
                schyear = "" + lastYear + now.substring(4, 10).toString();
                schtime = now.substring(11, 19).toString();
            }
            // The repeat window follows the same rules but uses downRepTime, so the schedule and
            // repeat downloads keep separate positions and can advance independently.
            String retime = sharedPrefUtil.getString(getApplication(), "userFile", "downRepTime", "");
            if (!"".equals(retime)) {
                try {
                    repyear = retime.substring(0, 10);
                    reptime = retime.substring(11);
                } catch (Exception e) {
                    Date today = new Date();
                    repyear = DateUtil.formatDate(today);
                    Date current = new Date();
                    String currentTime = DateUtil.formatDateTimeSs(current);
                    reptime = currentTime.substring(11);
                }
            } else {
                repyear = "" + lastYear + now.substring(4, 10).toString();
                reptime = now.substring(11, 19).toString();
            }
        }
        // Starts the chain. Every later stage is started from the callback of the stage before it,
        // not from here.
        downPersonImage();
        // Restart behaviour is left to the base class. A second start while a chain is still
        // running resets isFailed and begins another full chain alongside the first.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Seeds seven default note categories whose localId, orderId and styleId all equal their
     * position, from 0 to 6. downNote later saves the server's categories through the same
     * saveNoteTypeData call, after these defaults are written.
     */
    private void createNoteType() {
        noteTypeBean(0, "备忘录", 0, 0);
        noteTypeBean(1, "工作", 1, 1);
        noteTypeBean(2, "生活", 2, 2);
        noteTypeBean(3, "其他", 3, 3);
        noteTypeBean(4, "分类A", 4, 4);
        noteTypeBean(5, "分类B", 5, 5);
        noteTypeBean(6, "分类C", 6, 6);
    }

    /**
     * Builds one category row with server id 0, the current time as changeTime and empty remarks,
     * owned by the current user.
     */
    private void noteTypeBean(int localId, String content, int orderId, int styleID) {
        NoteTypeBean.ListBean listBean = new NoteTypeBean.ListBean();
        listBean.id = 0;
        // Integer.valueOf throws NumberFormatException when UserId is empty or is not a whole
        // number. No catch surrounds this call.
        listBean.uid = Integer.valueOf(UserId);
        listBean.content = content;
        listBean.changeTime = DateUtil.formatDateTimeSs(new Date());
        listBean.orderId = orderId;
        listBean.styleId = styleID;
        listBean.localId = localId;
        listBean.remark = "";
        listBean.remark1 = "";
        App.getDBcApplication().saveNoteTypeData(listBean);
    }

    /**
     * First stage. It seeds note categories and fires four independent xUtils requests (admin
     * list, pending friends, function list, score) whose results nothing waits for. It then checks
     * the two profile images on disk and moves on at once through downPersonImageStatus.
     */
    private synchronized void downPersonImage() {
        createNoteType();
        //获取是否为管理员的判断
        HttpUtils http = new HttpUtils(5000);
        http.configCurrentHttpCacheExpiry(1000);
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_appFindDetailPubicAdmin.do";
        http.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            Gson gson = new Gson();
                            try {
                                // The reply is parsed with a model class nested in
                                // RepeatTuiJianMoreActivity. Malformed JSON raises
                                // JsonSyntaxException, which is only logged. Nothing downstream
                                // depends on this request.
                                RepeatTuiJianMoreActivity.AdminBena adminBena = gson.fromJson(responseInfo.result, RepeatTuiJianMoreActivity.AdminBena.class);
                                if (adminBena.status == 0) {
                                    // On status 0 the message is a comma-separated id list, and a
                                    // match with UserId writes isadmin as 1. For a message of
                                    // 3,17,42 and a UserId of 17, the second element matches. A
                                    // miss writes nothing, so any earlier isadmin value is kept.
                                    String[] adminStr = adminBena.message.split(",");
                                    for (int i = 0; i < adminStr.length; i++) {
                                        if (UserId.equals(adminStr[i])) {
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "isadmin", "1");//是否是管理员
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
        // Asks for up to 2000 pending friend entries in one page. Anything beyond that page size
        // is not fetched by this request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uId", UserId);
        params.addBodyParameter("pageNum", "2000");
        HttpUtils addFriendhttp = new HttpUtils(5000);
        String addFrienurl = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbuserSays.do";
        addFriendhttp.send(HttpRequest.HttpMethod.POST,
                addFrienurl,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            try {
                                // Each item on a status 0 reply is stored through
                                // saveNewFriendData with the flag 0. A null items list stores
                                // nothing and is not treated as an error.
                                NewFriendsActivity.newFriendBean newFriendBean = new Gson().fromJson(responseInfo.result, NewFriendsActivity.newFriendBean.class);
                                if (newFriendBean.status == 0) {
                                    List<NewFriendsActivity.newFriendBean.PageBean.ItemsBean> items = newFriendBean.page.items;
                                    if (items != null) {
                                        for (NewFriendsActivity.newFriendBean.PageBean.ItemsBean bean : items) {
                                            App.getDBcApplication().saveNewFriendData(bean, 0);
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("TAG", msg);
                    }
                });
        RequestParams params_function = new RequestParams();
        // Sends an empty changTime with the request. On status 0, the server's downTime is stored
        // as tb_function_my, with the T separator turned into a space, and each listed function is
        // inserted.
        params_function.addBodyParameter("changTime", "");
        HttpUtils functionUp = new HttpUtils(5000);
        String functionurl = com.lorberia.schedule.constants.URLConstants.HOST + "/wba_findFunctionMy.do";
        functionUp.send(HttpRequest.HttpMethod.POST,
                functionurl,
                params_function,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            try {
                                WBA_FindFunctionMy wba_findFunctionMy = new Gson().fromJson(responseInfo.result, WBA_FindFunctionMy.class);
                                if (wba_findFunctionMy.status == 0) {
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "tb_function_my", wba_findFunctionMy.downTime.replace('T', ' '));
                                    List<WBA_FindFunctionMy.ListBean> list = wba_findFunctionMy.list;
                                    if (list != null) {
                                        for (WBA_FindFunctionMy.ListBean bean : list) {
                                            App.getDBcApplication().insert_tb_function_my(bean);
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("TAG", msg);
                    }
                });
        HttpUtils add_Score = new HttpUtils(5000);
        // Here the user id is appended to the query string of a GET, whereas the POST requests
        // above send it as a body field.
        String AddScoreurl = com.lorberia.schedule.constants.URLConstants.HOST + "/iga_findUserScoreAndFrendSendScore.do?uid=" + UserId;
        add_Score.send(HttpRequest.HttpMethod.GET,
                AddScoreurl,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            Gson add_ScoreGson = new Gson();
                            try {
                                // Only the first entry of the list is used, and an empty or null
                                // list writes nothing.
                                LoginJfBean scoreBean = add_ScoreGson.fromJson(responseInfo.result, LoginJfBean.class);
                                if (scoreBean.status == 0) {
                                    List<LoginJfBean.ListBean> list = scoreBean.list;
                                    if (list != null && list.size() > 0) {
                                        LoginJfBean.ListBean listBean = scoreBean.list.get(0);
                                        // userScore is a double, so string concatenation stores a
                                        // score of 12 as 12.0 under zjf.
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "zjf", "" + listBean.userScore);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("TAG", msg);
                    }
                });
        // The photo URL always carries photopath, even when it is empty, together with fixed image
        // type and size parameters.
        String userphoto = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userBackgroundPath", "");
        String photopath = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userPhotoPath", "");
        String downFile = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + photopath + "&imageType=2&imageSizeType=3";
        String downCententFile = "";
        // The background URL includes the stored background name only when StringUtils returns
        // non-empty text for it. Otherwise the parameter is sent with no value.
        if (!"".equals(StringUtils.getIsStringEqulesNull(userphoto))) {
            downCententFile = com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE=" + userphoto;
        } else {
            downCententFile = com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE";
        }
        // Images are cached in a TimeApp folder under DCIM on external storage. The folder is
        // created only when it is not already a directory.
        String dcimPath = Environment.getExternalStorageDirectory() + "/DCIM/";
        File dirFirstFile = new File(dcimPath, "TimeApp");//将要保存图片的路径
        if (!dirFirstFile.isDirectory()) {
            try {
                dirFirstFile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With neither a photo nor a background stored there is nothing to fetch, and the stage
        // still ends the same way it does when downloads are started.
        if (userphoto.isEmpty() && photopath.isEmpty()) {
            //没有头像和背景（游客）：没有要下的图，这一步照样完成
            downPersonImageStatus(false);
        } else {
            // The local file name is the server path with every slash turned into the character 0,
            // so a photo path a/b.png is looked up as a0b.png. decodeFile returns null when the
            // file is missing or cannot be decoded, and only in that case is a download started.
            Bitmap bitmap1 = BitmapFactory.decodeFile(dirFirstFile + "/" + "" + photopath.replace('/', '0'));
            Bitmap bitmap2 = BitmapFactory.decodeFile(dirFirstFile + "/" + "" + userphoto.replace('/', '0'));
            if (bitmap1 == null) {
                // DownImageService receives the full URL and the same slash-free name that was
                // used for the lookup above.
                Intent intent = new Intent(getApplicationContext(), DownImageService.class);
                intent.setAction("downimage");
                intent.putExtra("url", downFile);
                intent.putExtra("name", "" + photopath.replace('/', '0'));
                startService(intent);
            }
            if (bitmap2 == null) {
                Intent intent = new Intent(getApplicationContext(), DownImageService.class);
                intent.setAction("downimage");
                intent.putExtra("url", downCententFile);
                intent.putExtra("name", "" + userphoto.replace('/', '0'));
                startService(intent);
            }
            // The image downloads run in their own service. This stage reports success without
            // waiting for them.
            downPersonImageStatus(false);
        }
    }

    /**
     * The parameter shadows the field isFailed, so the personimage extra reflects only the
     * argument and the shared flag is left unchanged. After the broadcast, control passes to the
     * settings stage in downPerson.
     */
    private void downPersonImageStatus(boolean isFailed) {
        ServerDataDownLocalReceiver = new Intent("LoginDownDataReceiver");//创建intent对象
        ServerDataDownLocalReceiver.putExtra(
                "personimage", isFailed ? "personimage_false" : "personimage");
        /*发送广播*/
        sendBroadcast(ServerDataDownLocalReceiver);
        downPerson();
    }

    /**
     * Last stage of the chain. The downData extra carries the shared flag gathered from the
     * schedule, repeat, note and friend stages. The category request and the two list-class
     * requests from downNote are not chained, so a failure they report after this point is not
     * reflected here.
     */
    private void downDataStatus() {
        ServerDataDownLocalReceiver = new Intent("LoginDownDataReceiver");//创建intent对象
        ServerDataDownLocalReceiver.putExtra(
                "downData", isFailed ? "downData_false" : "downData");
        /*发送广播*/
        sendBroadcast(ServerDataDownLocalReceiver);
        // After the status broadcast, NoteDService is started. Setting the package limits the
        // intent to this app as well as naming the class.
        Intent intent3 = new Intent(
                getApplicationContext(),
                NoteDService.class);
        intent3.setAction("NoteDService");
        intent3.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().startService(intent3);

        // A refresh broadcast with index 1, what 1 and isLoginService true follows. This lets
        // receivers separate it from the what 2 refresh that the repeat stage sends.
        Intent mIntent = new Intent();
        mIntent.setAction("com.lcf.android.shuaxin");
        mIntent.putExtra("data", "success");
        mIntent.putExtra("index", 1);
        mIntent.putExtra("what", 1);
        mIntent.putExtra("isLoginService", true);
        sendBroadcast(mIntent);
    }

    /*
    * 登录后下载日程数据
    * */
    private synchronized void downCalender() {
        //下载日程数据
        Log.e("TAG", "下载日程数据");
        // A logintype still at 1, which is also the default when the key is absent, is switched to
        // 0 as soon as the schedule stage begins, before any reply arrives.
        if (sharedPrefUtil.getString(getApplicationContext(), "userFile", "logintype", "1").equals("1")) {
            sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "0");
        }
        // Posts the user id, the schyear start date and type 1 to request calendar rows changed
        // since that date. Both the listener and the error listener call downRepeat, so the chain
        // never stops at this stage.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_getAllTbCalendar.htm",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseinfo) {
                        if (!TextUtils.isEmpty(responseinfo)) {
                            try {
                                Gson gsonUp = new Gson();
                                DownLoadBackBean downLoadBackBean = gsonUp.fromJson(responseinfo, DownLoadBackBean.class);
                                // Status 0 means the reply has data. The server's message is
                                // stored first as downSchTime, with T replaced by a space, and
                                // becomes the next run's start point.
                                if (downLoadBackBean.status == 0) {
                                    sharedPrefUtil.putString(getApplication(), "userFile", "downSchTime", downLoadBackBean.message.replace("T", " "));//下载日程的时间时间
                                    List<ScheduBean> tbCalendar = null;
                                    List<Integer> delete = null;
                                    // Each pass overwrites delete and tbCalendar, so only the
                                    // lists of the last element of maps are applied. An empty maps
                                    // leaves both lists null, and nothing is written.
                                    for (int i = 0; i < downLoadBackBean.maps.size(); i++) {
                                        delete = downLoadBackBean.maps.get(i).delete;
                                        tbCalendar = downLoadBackBean.maps.get(i).tbCalendar;
                                    }
                                    if (tbCalendar != null && tbCalendar.size() > 0) {
                                        for (int i = 0; i < tbCalendar.size(); i++) {
                                            // Rows with null content are skipped entirely: they
                                            // are neither inserted nor updated.
                                            if (tbCalendar.get(i).cContent != null) {
                                                String strSoundName = "";
                                                String strSoundValue = "";
                                                // Sound lookup: the server code without .ogg is
                                                // compared with each soundlist value. Every miss
                                                // sets the fixed fallback pair, and a later hit
                                                // overwrites it and stops the loop. With values [a,
                                                // x] and a server code of x.ogg, the second pass
                                                // wins. With no hit the fallback stays. With a
                                                // non-empty list, a null code throws, and the catch
                                                // flags failure.
                                                for (int j = 0; j < soundlist.size(); j++) {
                                                    if (tbCalendar.get(i).cAlarmSoundDesc.replace(".ogg", "").equals(soundlist.get(j).get("value"))) {
                                                        strSoundValue = soundlist.get(j).get("value");
                                                        strSoundName = soundlist.get(j).get("name");
                                                        break;
                                                    } else {
                                                        strSoundValue = "g_88";
                                                        strSoundName = "完成任务";
                                                    }
                                                }
                                                //存在判断
                                                String cUpdateTime = tbCalendar.get(i).cUpdateTime.toString().replace("T", " ");
                                                // A count of 0 for this cId means the schedule is
                                                // not stored locally, so it is inserted. Any other
                                                // count updates the existing row by cId instead. The
                                                // insert passes 1, 0 after imgPath, where the update
                                                // passes 0, 0.
                                                int CountId = application.CheckCountSchData(tbCalendar.get(i).cId);
                                                int webId = tbCalendar.get(i).attentionid;//关注id
                                                int webType = tbCalendar.get(i).aType;//关注的类型
                                                if (CountId == 0) {
                                                    //不存在就写入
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
                                                            strSoundName, strSoundValue,
                                                            tbCalendar.get(i).cRecommendName,
                                                            tbCalendar.get(i).schRead,
                                                            webId, webType, tbCalendar.get(i).webUrl, tbCalendar.get(i).imgPath, 1, 0, tbCalendar.get(i).cRecommendId,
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
                                                            strSoundName, strSoundValue,
                                                            tbCalendar.get(i).cRecommendName,
                                                            tbCalendar.get(i).schRead,
                                                            webId, webType, tbCalendar.get(i).webUrl,
                                                            tbCalendar.get(i).imgPath, 0, 0,
                                                            tbCalendar.get(i).cRecommendId, tbCalendar.get(i).pIsEnd,
                                                            tbCalendar.get(i).remark, tbCalendar.get(i).remark1, tbCalendar.get(i).remark2, tbCalendar.get(i).remark3,
                                                            tbCalendar.get(i).remark4, tbCalendar.get(i).remark7, tbCalendar.get(i).remark10, tbCalendar.get(i).remark11, tbCalendar.get(i).remark12);
                                                }
                                            }
                                        }
                                    }
                                    // Deletions are applied after inserts and updates, so an id
                                    // that appears in both lists ends up removed. Each id is
                                    // passed to both deleteScheduleData and deleteSch.
                                    if (delete != null && delete.size() > 0) {//日程删除
                                        for (int i = 0; i < delete.size(); i++) {
                                            application.deleteScheduleData(delete.get(i));
                                            application.deleteSch(delete.get(i));
                                        }
                                    }
                                    // writeAlarm runs only after every insert, update and
                                    // deletion, so it sees the finished schedule table.
                                    QueryAlarmData.writeAlarm(getApplicationContext());//启动响铃服务
                                    // The index preference is written on status 0 and on any
                                    // status other than 1. Status 1 leaves it untouched.
                                    sharedPrefUtil.putString(getApplication(), "userFile", "index", index + "");
                                } else if (downLoadBackBean.status != 1) {
                                    sharedPrefUtil.putString(getApplication(), "userFile", "index", index + "");
                                }
                                // downSchTime is written again whatever the status, so a non-zero
                                // reply also moves the window to the server's message. A null
                                // message throws here, and the catch flags the stage as failed.
                                sharedPrefUtil.putString(getApplication(), "userFile", "downSchTime", downLoadBackBean.message.replace("T", " "));//下载日程的时间时间
                            } catch (Exception e) {
                                // Any exception abandons the rows that remain, while rows already
                                // written stay. The stage is flagged failed and index is still
                                // stored.
                                e.printStackTrace();
                                isFailed = true;
                                Log.i("isFailed", "isFailed = true downCalender try catch");
                                sharedPrefUtil.putString(getApplication(), "userFile", "index", index + "");
                            }
                        }
                        downRepeat();
                        Log.e("TAG", "日程数据下载完成");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error marks failure but still moves on to the repeat
                        // stage.
                        isFailed = true;
                        Log.i("isFailed", "isFailed = true downCalender network error");
                        downRepeat();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This map is built at send time, so it carries UserId and schyear as they are
                // when Volley sends the request.
                Map<String, String> map = new HashMap<String, String>();
                map.put("cUid", UserId);
                map.put("beforDownTime", schyear);
                map.put("type", "1");
                return map;
            }
        };
        stringRequest.setTag("downCalender");
        // Uses a 20000 ms timeout with one retry and a multiplier of 1.0. Volley adds timeout
        // times multiplier before retrying, so the retry waits 40000 ms. That is up to about a
        // minute before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest);
    }

    /*
    * 登录后下载重复数据
    * */
    private synchronized void downRepeat() {
        // Second data stage: repeat rules changed after repyear. Both listeners continue to
        // downNote.
        Log.e("TAG", "下载重复数据");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_synDownloadData.htm",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseinfo) {
                        if (!TextUtils.isEmpty(responseinfo)) {
                            try {
                                Gson gsonUp = new Gson();
                                DownLoadRepeatBackBean downLoadBackBean = gsonUp.fromJson(responseinfo, DownLoadRepeatBackBean.class);
                                // As with schedules, status 0 stores downRepTime from the message,
                                // with T replaced, before any rows are processed.
                                if (downLoadBackBean.status == 0) {
                                    sharedPrefUtil.putString(getApplication(), "userFile", "downRepTime", downLoadBackBean.message.replace("T", " "));//下载日程的时间时间
                                    List<RepeatUpAndDownBean> repeatUpAndDownBeanList = null;
                                    List<Integer> delete = null;
                                    // Only the last element of maps supplies the delete list and
                                    // the TbTtimepreinstall list.
                                    for (int i = 0; i < downLoadBackBean.maps.size(); i++) {
                                        delete = downLoadBackBean.maps.get(i).delete;
                                        repeatUpAndDownBeanList = downLoadBackBean.maps.get(i).TbTtimepreinstall;
                                    }
                                    if (repeatUpAndDownBeanList != null && repeatUpAndDownBeanList.size() > 0) {
                                        for (int i = 0; i < repeatUpAndDownBeanList.size(); i++) {
                                            String strSoundName = "";
                                            String strSoundValue = "";
                                            for (int j = 0; j < soundlist.size(); j++) {
                                                // Same sound lookup as the schedule stage, keyed on
                                                // repRingCode instead.
                                                if (repeatUpAndDownBeanList.get(i).repRingCode.replace(".ogg", "").equals(soundlist.get(j).get("value"))) {
                                                    strSoundValue = soundlist.get(j).get("value");
                                                    strSoundName = soundlist.get(j).get("name");
                                                    break;
                                                } else {
                                                    strSoundValue = "g_88";
                                                    strSoundName = "完成任务";
                                                }
                                            }
                                            // recommendedUserId arrives as text. Null or empty
                                            // becomes 0. Any other value must parse as an int, or
                                            // the catch flags the whole stage as failed.
                                            int recommendId = 0;
                                            if (repeatUpAndDownBeanList.get(i).recommendedUserId != null && !"".equals(repeatUpAndDownBeanList.get(i).recommendedUserId)) {
                                                recommendId = Integer.parseInt(repeatUpAndDownBeanList.get(i).recommendedUserId);
                                            }
                                            //存在判断
                                            int CountId = application.CheckCountRepData(Integer.parseInt(repeatUpAndDownBeanList.get(i).repId));
                                            // Only rules not yet stored locally are written. When
                                            // CheckCountRepData reports any other count, the local
                                            // copy is kept as it is and no next occurrence is
                                            // created for it.
                                            if (CountId == 0) {
                                                //不存在就写入
                                                if (("".equals(repeatUpAndDownBeanList.get(i).repTypeParameter) || "null".equals(repeatUpAndDownBeanList.get(i).repTypeParameter))
                                                        && !("1".equals(repeatUpAndDownBeanList.get(i).repType) && "5".equals(repeatUpAndDownBeanList.get(i).repType))) {
                                                    if ("1".equals(repeatUpAndDownBeanList.get(i).repType) || "2".equals(repeatUpAndDownBeanList.get(i).repType) ||
                                                            "3".equals(repeatUpAndDownBeanList.get(i).repType) || "4".equals(repeatUpAndDownBeanList.get(i).repType) ||
                                                            "6".equals(repeatUpAndDownBeanList.get(i).repType)) {
                                                    }
                                                    // This branch handles rules whose parameter is empty
                                                    // or the literal text null, and they are stored with
                                                    // their own parReamrk. Every numeric field arrives
                                                    // as text and goes through Integer.parseInt, so any
                                                    // empty or non-numeric value ends the stage through
                                                    // the catch.
                                                    application.insertDownCLRepeatTableData(
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repId),
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repBeforeTime),//提前时间
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repColorType),//备忘录样式
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repDisplayTime),//显示时间
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repType),//重复类型
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repIsAlarm),//是否开启闹钟
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repIsPuase),//是否暂停
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repIsImportant),//是否重要
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repSourceType),//来源类型
                                                            0,
                                                            repeatUpAndDownBeanList.get(i).repTypeParameter,
                                                            repeatUpAndDownBeanList.get(i).repNextCreatedTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repLastCreatedTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repInitialCreatedTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repStartDate.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repContent,
                                                            repeatUpAndDownBeanList.get(i).repCreateTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repSourceDesc,
                                                            repeatUpAndDownBeanList.get(i).repSourceDescSpare,
                                                            repeatUpAndDownBeanList.get(i).repTime,
                                                            strSoundName, strSoundValue,
                                                            repeatUpAndDownBeanList.get(i).repUpdateTime.replace("T", " "),
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repOpenState),
                                                            repeatUpAndDownBeanList.get(i).recommendedUserName, recommendId,
                                                            repeatUpAndDownBeanList.get(i).repdateone,
                                                            repeatUpAndDownBeanList.get(i).repdatetwo,
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repstateone),
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repstatetwo),
                                                            repeatUpAndDownBeanList.get(i).aType,
                                                            repeatUpAndDownBeanList.get(i).webUrl,
                                                            repeatUpAndDownBeanList.get(i).imgPath,
                                                            repeatUpAndDownBeanList.get(i).repInSTable,
                                                            repeatUpAndDownBeanList.get(i).repEndState, repeatUpAndDownBeanList.get(i).parReamrk,
                                                            repeatUpAndDownBeanList.get(i).repRead,
                                                            0,
                                                            repeatUpAndDownBeanList.get(i).dataType,
                                                            repeatUpAndDownBeanList.get(i).dataId,
                                                            repeatUpAndDownBeanList.get(i).remark1,
                                                            repeatUpAndDownBeanList.get(i).remark2,
                                                            repeatUpAndDownBeanList.get(i).remark3,
                                                            repeatUpAndDownBeanList.get(i).remark4,
                                                            repeatUpAndDownBeanList.get(i).remark5);
                                                } else {
                                                    // For rules that have a parameter, only repType 6
                                                    // gets a computed repeatlast. Every other type
                                                    // stores an empty string in the position where the
                                                    // branch above stores parReamrk.
                                                    String repeatlast = "";
                                                    if ("6".equals(repeatUpAndDownBeanList.get(i).repType)) {
                                                        // Brackets, quotes and newlines are stripped from
                                                        // the parameter before changaSZ converts it. A
                                                        // parameter of ["8"] therefore reaches changaSZ as
                                                        // 8.
                                                        String strtime = changeValue.changaSZ(repeatUpAndDownBeanList.get(i).repTypeParameter.replace("[", "").replace("]", "").replace("\n\"", "").replace("\n", "").replace("\"", ""));
                                                        // A result of exactly two characters is prefixed
                                                        // with the current month, taken from characters 5 to
                                                        // 7 of formatDate's output, which gives MM-xx. A
                                                        // result of any other length is stored as changaSZ
                                                        // returned it.
                                                        if (strtime.length() == 2) {
                                                            Date today = new Date();
                                                            String time1 = DateUtil.formatDate(today);
                                                            String timehead = time1.substring(5, 7);
                                                            strtime = timehead + "-" + changeValue.changaSZ(repeatUpAndDownBeanList.get(i).repTypeParameter.replace("[", "").replace("]", "").replace("\n\"", "").replace("\n", "").replace("\"", ""));
                                                        } else {
                                                            strtime = changeValue.changaSZ(repeatUpAndDownBeanList.get(i).repTypeParameter.replace("[", "").replace("]", "").replace("\n\"", "").replace("\n", "").replace("\"", ""));
                                                        }
                                                        repeatlast = strtime;
                                                    }
                                                    application.insertDownCLRepeatTableData(
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repId),
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repBeforeTime),//提前时间
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repColorType),//备忘录样式
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repDisplayTime),//显示时间
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repType),//重复类型
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repIsAlarm),//是否开启闹钟
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repIsPuase),//是否暂停
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repIsImportant),//是否重要
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repSourceType),//来源类型
                                                            0,
                                                            repeatUpAndDownBeanList.get(i).repTypeParameter,
                                                            repeatUpAndDownBeanList.get(i).repNextCreatedTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repLastCreatedTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repInitialCreatedTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repStartDate.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repContent,
                                                            repeatUpAndDownBeanList.get(i).repCreateTime.replace("T", " "),
                                                            repeatUpAndDownBeanList.get(i).repSourceDesc,
                                                            repeatUpAndDownBeanList.get(i).repSourceDescSpare,
                                                            repeatUpAndDownBeanList.get(i).repTime,
                                                            strSoundName, strSoundValue,
                                                            repeatUpAndDownBeanList.get(i).repUpdateTime.replace("T", " "),
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repOpenState),
                                                            repeatUpAndDownBeanList.get(i).recommendedUserName, recommendId,
                                                            repeatUpAndDownBeanList.get(i).repdateone,
                                                            repeatUpAndDownBeanList.get(i).repdatetwo,
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repstateone),
                                                            Integer.parseInt(repeatUpAndDownBeanList.get(i).repstatetwo),
                                                            repeatUpAndDownBeanList.get(i).aType,
                                                            repeatUpAndDownBeanList.get(i).webUrl,
                                                            repeatUpAndDownBeanList.get(i).imgPath,
                                                            repeatUpAndDownBeanList.get(i).repInSTable,
                                                            repeatUpAndDownBeanList.get(i).repEndState, repeatlast,
                                                            repeatUpAndDownBeanList.get(i).repRead,
                                                            0,
                                                            repeatUpAndDownBeanList.get(i).dataType,
                                                            repeatUpAndDownBeanList.get(i).dataId,
                                                            repeatUpAndDownBeanList.get(i).remark1,
                                                            repeatUpAndDownBeanList.get(i).remark2,
                                                            repeatUpAndDownBeanList.get(i).remark3,
                                                            repeatUpAndDownBeanList.get(i).remark4,
                                                            repeatUpAndDownBeanList.get(i).remark5);
                                                }
                                                //生成下一条数据
                                                if (repeatUpAndDownBeanList.get(i).repInSTable == 0 && Integer.valueOf(repeatUpAndDownBeanList.get(i).repIsPuase) == 0) {
                                                    // For a newly stored rule with repInSTable 0 that is
                                                    // not paused, DownRepeatService creates the next
                                                    // occurrence. This is skipped when
                                                    // queryChildRepeatIsSave already finds a child with
                                                    // the same content, next time and repId.
                                                    if (!application.queryChildRepeatIsSave(repeatUpAndDownBeanList.get(i).repContent, repeatUpAndDownBeanList.get(i).repNextCreatedTime, repeatUpAndDownBeanList.get(i).repId)) {
                                                        DownRepeatService.CreateRepeatSchNextData(repeatUpAndDownBeanList.get(i));
                                                    }
                                                }
                                            }
                                        }
                                        // writeAlarm runs once, after the whole list has been
                                        // processed, and only when the list was non-empty.
                                        QueryAlarmData.writeAlarm(getApplicationContext());//启动响铃服务
                                    }
                                    // Each deleted id first removes child schedules, then the rule
                                    // itself, then the schedule row with the same id. The first
                                    // two calls receive the id as text.
                                    if (delete != null && delete.size() > 0) {
                                        for (int i = 0; i < delete.size(); i++) {
                                            //删除子重复
                                            application.deleteChildSch(delete.get(i) + "");
                                            //主重复删除
                                            application.deleteRepeatData(delete.get(i).toString());
                                            application.deleteSch(delete.get(i));
                                        }
                                    }
                                    // repUpdateData is broadcast only when something was written
                                    // or deleted, so an empty reply sends nothing to those
                                    // listeners.
                                    if ((repeatUpAndDownBeanList != null && repeatUpAndDownBeanList.size() > 0) || (delete != null && delete.size() > 0)) {
                                        Intent intent = new Intent();
                                        intent.setAction("repUpdateData");
                                        intent.putExtra("data", "success");
                                        sendBroadcast(intent);
                                    }
                                }
                                // The what 2 refresh is sent for every reply that parses, whatever
                                // its status, after any status 0 work is done.
                                Intent mIntent = new Intent("com.lcf.android.shuaxin");
                                mIntent.putExtra("data", "success");
                                mIntent.putExtra("index", 1);
                                mIntent.putExtra("what", 2);
                                sendBroadcast(mIntent);
                                // downRepTime is rewritten from the message whatever the status. A
                                // null message throws here, flagging failure after the refresh has
                                // already gone out.
                                sharedPrefUtil.putString(getApplication(), "userFile", "downRepTime", downLoadBackBean.message.replace("T", " "));//下载日程的时间时间
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse or data error stops processing of the remaining rules.
                                // Rules already inserted stay.
                                isFailed = true;
                                Log.i("isFailed", "isFailed = true downRepeat try catch");
                            }
                        }
                        // downNote is called whether the body was empty, parsed or failed.
                        downNote();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isFailed = true;
                        Log.i("isFailed", "isFailed = true downRepeat network error");
                        downNote();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("cUid", UserId);
                map.put("beforDownTime", repyear);
                map.put("type", "1");
                return map;
            }
        };
        stringRequest.setTag("downRepeat");
        // Uses a 10000 ms timeout with one retry, which by the same rule waits 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest);
    }

    /*
    * 登录后下载项目清单
    * */
    private synchronized void downNote() {
        // Third stage. It first hands note detail download to DownCalenderNoteService, then sends
        // four requests: categories, two list-class requests posted through a Handler, and titles
        // with details. Only the last request's listeners continue to DownFrend. The other three
        // finish on their own.
        Intent intent = new Intent(LoginDownDataService.this, DownCalenderNoteService.class);
        intent.setAction("DownCalenderNoteService");
        intent.setPackage(getPackageName());
        startService(intent);
        Log.e("TAG", "下载清单数据");
        // Category request. Neither of its listeners starts another stage.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbuserDetailType.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseinfo) {
                        if (!TextUtils.isEmpty(responseinfo)) {
                            try {
                                Gson gsonUp = new Gson();
                                NoteTypeBean backBean = gsonUp.fromJson(responseinfo, NoteTypeBean.class);
                                if (backBean.status == 0) {
                                    if (backBean.list != null) {
                                        // Sorted newest first by comparing changeTime text, which
                                        // orders correctly while all values share one fixed-width
                                        // date-time format. A null changeTime throws, and the
                                        // catch drops the whole list.
                                        Collections.sort(backBean.list, new Comparator<NoteTypeBean.ListBean>() {
                                            @Override
                                            public int compare(NoteTypeBean.ListBean o1, NoteTypeBean.ListBean o2) {
                                                return o2.changeTime.compareTo(o1.changeTime);
                                            }
                                        });
                                        //去重
                                        for (int i = 0; i < backBean.list.size() - 1; i++) {
                                            // Duplicate removal by localId: for each i, j walks
                                            // backward from the end and removes later matches, so
                                            // the newest entry for each localId survives. Walking
                                            // backward keeps the lower indices valid after a
                                            // removal. For localIds [2, 1, 2], the pass with i = 0
                                            // removes the last element, leaving [2, 1].
                                            for (int j = backBean.list.size() - 1; j > i; j--) {
                                                if (backBean.list.get(j).localId == backBean.list.get(i).localId) {
                                                    backBean.list.remove(j);
                                                }
                                            }
                                        }
                                        // Survivors are saved through the same call that
                                        // createNoteType used for the seeded defaults.
                                        for (NoteTypeBean.ListBean listBean : backBean.list) {
                                            App.getDBcApplication().saveNoteTypeData(listBean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse or data error here is only logged and does not set
                                // isFailed. Only this request's error listener sets it.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Marks failure but calls nothing further, because this request is not
                        // part of the chain.
                        isFailed = true;
                        Log.i("isFailed", "isFailed = true userDetail_downTbuserDetailType error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", UserId);
                return map;
            }
        };
        stringRequest.setTag("downNote1");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest);
        // new Handler() binds to the looper of the thread running downNote. post defers the
        // sending until the current callback has returned. Each runnable builds its own HttpUtils
        // with a 10000 ms timeout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", UserId);
                // Sends a fixed changeTime and asks for page 1 with up to 2000 items. Anything
                // past that page size is not fetched here.
                params.addBodyParameter("changeTime", "2017-10-01");
                params.addBodyParameter("nowpage", "1");
                params.addBodyParameter("pageNum", "2000");
                HttpUtils httpUtilsNote = new HttpUtils(10000);
                httpUtilsNote.send(HttpRequest.HttpMethod.POST,
                        com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_downTbCalendarListClass.do",
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (!TextUtils.isEmpty(responseInfo.result)) {
                                    try {
                                        // Items on a status 0 reply are stored one by one through
                                        // saveCalederNoteDetailData. Errors set isFailed, but only
                                        // until downDataStatus has read it.
                                        CalenderNoteBean calenderNoteBean = new Gson().fromJson(responseInfo.result, CalenderNoteBean.class);
                                        if (calenderNoteBean.status == 0) {
                                            List<CalenderNoteBean.PageBean.ItemsBean> itemsBeanList = calenderNoteBean.page.items;
                                            if (itemsBeanList != null) {
                                                for (CalenderNoteBean.PageBean.ItemsBean bean : itemsBeanList) {
                                                    App.getDBcApplication().saveCalederNoteDetailData(bean);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isFailed = true;
                                        Log.i("isFailed", "isFailed = true schedule_downTbCalendarListClass try");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                isFailed = true;
                                Log.i("isFailed", "isFailed = true schedule_downTbCalendarListClass error");
                            }
                        });
            }
        });
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                // Same request shape as the one above, except that the id goes as cUid and a
                // different endpoint is called. Results are stored through the same save call.
                params.addBodyParameter("cUid", UserId);
                params.addBodyParameter("changeTime", "2017-10-01");
                params.addBodyParameter("nowpage", "1");
                params.addBodyParameter("pageNum", "2000");
                HttpUtils httpUtilsNote = new HttpUtils(10000);
                httpUtilsNote.send(HttpRequest.HttpMethod.POST,
                        com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_downTbTimepreinstallListClass.do",
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (!TextUtils.isEmpty(responseInfo.result)) {
                                    try {
                                        CalenderNoteBean calenderNoteBean = new Gson().fromJson(responseInfo.result, CalenderNoteBean.class);
                                        if (calenderNoteBean.status == 0) {
                                            List<CalenderNoteBean.PageBean.ItemsBean> itemsBeanList = calenderNoteBean.page.items;
                                            if (itemsBeanList != null) {
                                                for (CalenderNoteBean.PageBean.ItemsBean bean : itemsBeanList) {
                                                    App.getDBcApplication().saveCalederNoteDetailData(bean);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isFailed = true;
                                        Log.i("isFailed", "isFailed = true schedule_downTbCalendarListClass try");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                isFailed = true;
                                Log.i("isFailed", "isFailed = true schedule_downTbCalendarListClass error");
                            }
                        });
            }
        });
        // The title and detail request is the one that continues the chain: both of its listeners
        // call DownFrend.
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbUserDetailAndDetailTitle.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseinfo) {
                        if (!TextUtils.isEmpty(responseinfo)) {
                            try {
                                Gson gsonUp = new Gson();
                                NoteTitleDetailBean downLoadBackBean = gsonUp.fromJson(responseinfo, NoteTitleDetailBean.class);
                                if (downLoadBackBean.status == 0) {
                                    // The raw reply is cached under loginnotedata. Its downTime,
                                    // with T replaced, goes under updatenoteSetTime, which
                                    // onStartCommand reads back as downtime.
                                    sharedPrefUtil.putString(getApplication(), "userFile", "loginnotedata", responseinfo);
                                    sharedPrefUtil.putString(getApplication(), "userFile", "updatenoteSetTime", downLoadBackBean.downTime.replace('T', ' '));//上次获取的更新时间
                                    List<NoteTitleDetailBean.TDelListBean> titleList = downLoadBackBean.tDelList;
                                    List<NoteTitleDetailBean.ListBean> backBeanList = downLoadBackBean.list;
                                    List<NoteTitleDetailBean.DelListBean> delList = downLoadBackBean.delList;
                                    boolean isNoteTile = false;
                                    // Titles named 备忘录 are saved only for the first such entry,
                                    // and later ones with that title are skipped. Every other
                                    // title is saved.
                                    if (titleList != null) {
                                        for (NoteTitleDetailBean.TDelListBean listBean : titleList) {
                                            if (listBean.titles.equals("备忘录")) {
                                                if (!isNoteTile) {
                                                    App.getDBcApplication().saveNoteTitleData(listBean);
                                                }
                                                isNoteTile = true;
                                            } else {
                                                App.getDBcApplication().saveNoteTitleData(listBean);
                                            }
                                        }
                                    }
                                    // Deletions by type and dataId are applied after the titles
                                    // are saved.
                                    if (delList != null) {
                                        for (NoteTitleDetailBean.DelListBean listBean : delList) {
                                            App.getDBcApplication().deleteNote(listBean.type, listBean.dataId);
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Only JSON syntax errors are caught in this listener. They set
                                // isFailed, and the chain then continues.
                                e.printStackTrace();
                                isFailed = true;
                                Log.i("isFailed", "isFailed = true userDetail_downTbUserDetailAndDetailTitle try");
                            }
                        }
                        // Runs for empty and failed bodies alike, so the friend stages always
                        // follow.
                        DownFrend();
                        Log.i("Note", "清单数据操作完成");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isFailed = true;
                        Log.i("isFailed", "isFailed = true userDetail_downTbUserDetailAndDetailTitle error");
                        DownFrend();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", UserId);
                map.put("changeTime", "2016-06-01");
                Log.i("Note", "开始下行清单数据");
                return map;
            }
        };
        stringRequest1.setTag("downNote2");
        // Uses a 20000 ms timeout with one retry, so the second attempt waits 40000 ms.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest1);
    }


    /*
    *
    * 下载好友信息
    * */
    public synchronized void DownFrend() {
        // Fourth stage. A pullRecevier broadcast goes out before the request, and both listeners
        // continue to DownFrendCalender.
        Intent intent2 = new Intent();
        intent2.setAction("pullRecevier");
        getApplication().sendBroadcast(intent2);
        Log.e("TAG", "下载好友信息");
        StringRequest stringRequest_S = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findFrendsSay.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                // On status 0, each friend is inserted through insertFriendsList.
                                // A null list inserts nothing and is not treated as a failure.
                                FriendBackBean frendDownBeanGson = new Gson().fromJson(s, FriendBackBean.class);
                                if (frendDownBeanGson.status == 0) {
                                    List<FriendBean> list = frendDownBeanGson.list;
                                    if (list != null) {
                                        for (FriendBean bean : list) {
                                            App.getDBcApplication().insertFriendsList(bean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isFailed = true;
                                Log.i("isFailed", "isFailed = true appFrends_findFrendsSay try");
                            }
                        }
                        DownFrendCalender();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isFailed = true;
                        Log.i("isFailed", "isFailed = true appFrends_findFrendsSay error");
                        DownFrendCalender();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Sends a fixed updateTime rather than a saved one, so every run requests the list
                // from the same starting point.
                map.put("uId", UserId);
                map.put("updateTime", "2016-06-01");
                return map;
            }
        };
        stringRequest_S.setTag("DownFrend");
        stringRequest_S.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest_S);
    }

    /*
    *
    * 下载所有人的日程信息
    * */
    public synchronized void DownFrendCalender() {
        Log.e("TAG", "下载所有日程信息_L");
        // Fifth stage: friends' schedules. Both listeners end the chain through downDataStatus.
        StringRequest stringRequest_S = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                FriendDownBackBean frendDownBeanGson = new Gson().fromJson(s, FriendDownBackBean.class);
                                if (frendDownBeanGson.status == 0) {
                                    // downTime is saved as persondowntime, which onStartCommand
                                    // reads back. This request itself still sends a fixed
                                    // updateTime.
                                    sharedPrefUtil.putString(getApplication(), "userFile", "persondowntime", frendDownBeanGson.downTime.replace('T', ' '));//所有人员日程更新时间
                                    List<FriendDownAllScheduleBean> tbCalendarList = frendDownBeanGson.list;
                                    List<FriendDeleteScheduleBean> delList = frendDownBeanGson.delList;
                                    // Inserts come before deletions, so an entry that appears in
                                    // both lists ends up removed.
                                    if (tbCalendarList != null) {
                                        for (FriendDownAllScheduleBean bean : tbCalendarList) {
                                            App.getDBcApplication().insertFriendSchedule(bean);
                                        }
                                    }
                                    if (delList != null) {
                                        for (FriendDeleteScheduleBean bean : delList) {
                                            App.getDBcApplication().deleteFriendSchedule(bean.dataId);
                                        }
                                    }
                                    Log.e("TAG", "下载所有日程信息end");
                                }
                            } catch (Exception e) {
                                isFailed = true;
                                Log.i("isFailed", "isFailed = true appFrends_downFrendsCalendar try");
                                e.printStackTrace();
                            }
                        }
                        downDataStatus();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isFailed = true;
                        Log.i("isFailed", "isFailed = true appFrends_downFrendsCalendar error");
                        downDataStatus();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", UserId);
                map.put("updateTime", "2016-01-01");
                return map;
            }
        };
        stringRequest_S.setTag("DownFrendCalender");
        // Uses 5000 ms with one retry: 5 s, then 10 s, the shortest wait of the chained stages.
        stringRequest_S.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest_S);
    }

    /**
     * 下载个人设置
     */
    private synchronized void downPerson() {
        // Settings stage, between the images and the schedules. updateSetTime, the time of the
        // last applied settings, is read once here and captured by the callback.
        final String updatetime = sharedPrefUtil.getString(getApplicationContext(), "userFile", "updateSetTime", "");//获取时间
        // The user id goes in the query string. The one-second cache expiry means a cached GET
        // reply is reused for at most a second.
        String urlPerson = com.lorberia.schedule.constants.URLConstants.HOST + "/user_findTbUserMannge.do?uid=" + UserId;
        HttpUtils settingHttp = new HttpUtils(5000);
        settingHttp.configCurrentHttpCacheExpiry(1000);
        settingHttp.send(HttpRequest.HttpMethod.GET,
                urlPerson,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            Gson gson = new Gson();
                            try {
                                SetBackBean setBean = gson.fromJson(responseInfo.result, SetBackBean.class);
                                // Status 0 with no stored updateSetTime applies the server
                                // settings unconditionally. list.get(0) is the only entry read.
                                if (setBean.status == 0) {
                                    List<SetBean> list = setBean.list;
                                    if (updatetime.equals("")) {//如果为空
                                        // Each setting is stored as text. dayState and dayTime go
                                        // under the keys allState and allTime.
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicDesc", "" + list.get(0).ringDesc);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicCode", "" + list.get(0).ringCode);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "beforeTime", "" + list.get(0).beforeTime);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningState", "" + list.get(0).morningState);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningTime", "" + list.get(0).morningTime);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightState", "" + list.get(0).nightState);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightTime", "" + list.get(0).nightTime);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "allState", "" + list.get(0).dayState);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "allTime", "" + list.get(0).dayTime);
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "updateSetTime", list.get(0).updateTime.replace("T", " "));//获取更新时间
                                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "setId", "" + list.get(0).id);
                                        // strCurTime holds today's date and strNextTime holds
                                        // tomorrow's.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(new Date());
                                        String strCurTime = DateUtil.formatDate(calendar.getTime());
                                        // Calendar is lenient by default, so adding one to the
                                        // last day of a month rolls over to the first day of the
                                        // next month.
                                        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                                        String strNextTime = DateUtil.formatDate(calendar.getTime());
                                        // A morningState of 0 means the morning alarm with id -1
                                        // must exist. Any other value removes it in the else
                                        // branch.
                                        if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningState", "0"))) {//开启早晨寒暄
                                            if (App.getDBcApplication().CheckClockIDData(-1) == 0) {//不存在闹钟数据
                                                // Compares only hours and minutes. If the saved
                                                // morningTime is earlier than the current time, the
                                                // alarm goes to tomorrow, otherwise to today. With
                                                // 07:58 saved and the clock at 09:10, tomorrow's
                                                // 07:58 is used. At exactly 07:58 the time is not
                                                // before, so today is used.
                                                if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-1,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                } else {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-1,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                }
                                            } else { //修改时间
                                                // An existing alarm is deleted and inserted again
                                                // rather than edited, so the same values apply as
                                                // for a new alarm.
                                                App.getDBcApplication().deleteEveryClock(-1);//删除闹钟
                                                if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-1,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                } else {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-1,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                            "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                }
                                            }
                                        } else {
                                            //删除子闹钟
                                            App.getDBcApplication().deleteEveryClock(-1);//删除闹钟
                                        }

                                        // The same rules apply to the evening alarm with id -2.
                                        // Its time defaults to 20:58 and it uses its own sound
                                        // file.
                                        if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightState", "0"))) {
                                            if (App.getDBcApplication().CheckClockIDData(-2) == 0) {//不存在闹钟数据
                                                if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-2,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                } else {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-2,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                }
                                            } else { //修改时间
                                                App.getDBcApplication().deleteEveryClock(-2);//删除闹钟
                                                if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-2,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                } else {
                                                    //创建子闹钟
                                                    App.getDBcApplication().insertEveryClockData(-2,
                                                            DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                            "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                }
                                            }
                                        } else {
                                            //删除子闹钟
                                            App.getDBcApplication().deleteEveryClock(-2);//删除闹钟
                                        }
                                    } else {//不为空
                                        // With a stored time, the server settings replace local
                                        // ones only when the server's updateTime is strictly
                                        // later. An equal or older time leaves preferences and
                                        // alarms unchanged.
                                        boolean result = DateUtil.parseDateTimeSs(list.get(0).updateTime.replace("T", " ")).after(DateUtil.parseDateTimeSs(updatetime));
                                        if (result) {//判断更新时间
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicDesc", "" + list.get(0).ringDesc);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "musicCode", "" + list.get(0).ringCode);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "beforeTime", "" + list.get(0).beforeTime);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningState", "" + list.get(0).morningState);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "morningTime", "" + list.get(0).morningTime);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightState", "" + list.get(0).nightState);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "nightTime", "" + list.get(0).nightTime);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "allState", "" + list.get(0).dayState);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "allTime", "" + list.get(0).dayTime);
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "updateSetTime", list.get(0).updateTime.replace("T", " "));//获取更新时间
                                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "setId", "" + list.get(0).id);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(new Date());
                                            String strCurTime = DateUtil.formatDate(calendar.getTime());
                                            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                                            String strNextTime = DateUtil.formatDate(calendar.getTime());
                                            // This alarm handling matches the first-time branch
                                            // above, now using the settings that were just stored.
                                            if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningState", "0"))) {
                                                if (App.getDBcApplication().CheckClockIDData(-1) == 0) {//不存在闹钟数据
                                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-1,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    } else {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-1,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    }
                                                } else { //修改时间
                                                    App.getDBcApplication().deleteEveryClock(-1);//删除闹钟
                                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-1,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    } else {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-1,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "早上问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"))),
                                                                "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    }
                                                }
                                            } else {
                                                //删除子闹钟
                                                App.getDBcApplication().deleteEveryClock(-1);//删除闹钟
                                            }

                                            if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightState", "0"))) {
                                                if (App.getDBcApplication().CheckClockIDData(-2) == 0) {//不存在闹钟数据
                                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-2,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    } else {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-2,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    }
                                                } else { //修改时间
                                                    App.getDBcApplication().deleteEveryClock(-2);//删除闹钟
                                                    if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-2,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    } else {
                                                        //创建子闹钟
                                                        App.getDBcApplication().insertEveryClockData(-2,
                                                                DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "下午问候", 0, DateUtil.formatDateTimeSs(DateUtil.parseDateTime(strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"))),
                                                                "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                                    }
                                                }
                                            } else {
                                                //删除子闹钟
                                                App.getDBcApplication().deleteEveryClock(-2);//删除闹钟
                                            }
                                        }
                                    }
                                } else if (setBean.status == 1) {
                                    // Status 1 applies nothing from the server. The alarms are
                                    // rebuilt from settings already in preferences, falling back
                                    // to 07:58 and 20:58.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(new Date());
                                    String strCurTime = DateUtil.formatDate(calendar.getTime());
                                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                                    String strNextTime = DateUtil.formatDate(calendar.getTime());
                                    if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningState", "0"))) {
                                        if (App.getDBcApplication().CheckClockIDData(-1) == 0) {//不存在闹钟数据
                                            // In this branch the alarm time is the date joined
                                            // with the stored HH:mm text, without the parse and
                                            // format round trip used above. The stored value
                                            // therefore has no seconds part unless the preference
                                            // holds one.
                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-1,
                                                        strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "早上问候", 0, strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-1,
                                                        strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "早上问候", 0, strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        } else { //修改时间
                                            App.getDBcApplication().deleteEveryClock(-1);//删除闹钟
                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-1,
                                                        strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "早上问候", 0, strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-1,
                                                        strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "早上问候", 0, strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "morningTime", "07:58"),
                                                        "", "morninghello.wav", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        }
                                    } else {
                                        //删除子闹钟
                                        App.getDBcApplication().deleteEveryClock(-1);//删除闹钟
                                    }
                                    if ("0".equals(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightState", "0"))) {
                                        if (App.getDBcApplication().CheckClockIDData(-2) == 0) {//不存在闹钟数据
                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-2,
                                                        strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "下午问候", 0, strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-2,
                                                        strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "下午问候", 0, strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        } else { //修改时间
                                            App.getDBcApplication().deleteEveryClock(-2);//删除闹钟
                                            if (DateUtil.parseDateTimeHm(sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58")).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-2,
                                                        strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "下午问候", 0, strNextTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            } else {
                                                //创建子闹钟
                                                App.getDBcApplication().insertEveryClockData(-2,
                                                        strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "下午问候", 0, strCurTime + " " + sharedPrefUtil.getString(getApplicationContext(), "userFile", "nightTime", "20:58"),
                                                        "", "nighthello.ogg", 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
                                            }
                                        }
                                    } else {
                                        //删除子闹钟
                                        App.getDBcApplication().deleteEveryClock(-2);//删除闹钟
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Only JSON syntax errors are caught here. After one, the stage
                                // still reports success below.
                                e.printStackTrace();
                            }
                        }
                        // Any response, parsed or not, counts as success for this stage. Only an
                        // HTTP failure passes true.
                        downPersonStatus(false);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The failure reaches only the downperson extra. The chain still moves on
                        // to the schedule stage.
                        downPersonStatus(true);
                    }
                }
        );
    }

    /**
     * As in downPersonImageStatus, the parameter shadows the shared field, so a failure here is
     * not carried into the final downData extra. Calling downCalender next starts the Volley part
     * of the chain.
     */
    private void downPersonStatus(boolean isFailed) {
        ServerDataDownLocalReceiver = new Intent("LoginDownDataReceiver");//创建intent对象
        ServerDataDownLocalReceiver.putExtra(
                "downperson", isFailed ? "downperson_false" : "downperson");
        /*发送广播*/
        sendBroadcast(ServerDataDownLocalReceiver);
        downCalender();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    /**
     * Gson model for the score reply. Only status, list and each entry's userScore are read in
     * this class. Fields typed Object accept any JSON, which Gson fills with its generic maps,
     * lists or numbers.
     */
    class LoginJfBean {

        private String message;
        private int status;
        private String downTime;
        private Object list2;
        private Object page;
        private Object listOpdata;
        /**
         * Score records. When the list is null or empty, no score is stored.
         */
        private List<ListBean> list;

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public Object getList2() {
            return list2;
        }

        public void setList2(Object list2) {
            this.list2 = list2;
        }

        public Object getListOpdata() {
            return listOpdata;
        }

        public void setListOpdata(Object listOpdata) {
            this.listOpdata = listOpdata;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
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
         * One score record. The doubles keep fractional values, and only userScore is stored,
         * under zjf.
         */
        public class ListBean {

            private int openCount;
            private double userScore;
            private int state;
            private double dayScore;
            private String mess;
            private String cdate;
            private String qcdate;
            private double frendScore;

            public int getOpenCount() {
                return openCount;
            }

            public void setOpenCount(int openCount) {
                this.openCount = openCount;
            }

            public double getUserScore() {
                return userScore;
            }

            public void setUserScore(double userScore) {
                this.userScore = userScore;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public double getDayScore() {
                return dayScore;
            }

            public void setDayScore(double dayScore) {
                this.dayScore = dayScore;
            }

            public String getMess() {
                return mess;
            }

            public void setMess(String mess) {
                this.mess = mess;
            }

            public String getCdate() {
                return cdate;
            }

            public void setCdate(String cdate) {
                this.cdate = cdate;
            }

            public String getQcdate() {
                return qcdate;
            }

            public void setQcdate(String qcdate) {
                this.qcdate = qcdate;
            }

            public double getFrendScore() {
                return frendScore;
            }

            public void setFrendScore(double frendScore) {
                this.frendScore = frendScore;
            }
        }
    }
}
