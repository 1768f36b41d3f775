package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.ComeNoEndSchAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办日程的显示
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class DaibanNoEndSchFragment extends Fragment {
    private SwipeXListViewNoHead important_listview;
    List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    ComeNoEndSchAdapter adapter = null;
    App application = App.getDBcApplication();
    SharedPrefUtil sharedPrefUtil = null;
    String userid;
    String time;
    Context context;
    private TextView year_tv, HHmmtime_tv, year_tv1, time_tv1, title;
    private TextView tixingcishu_tv1, tixingcishu_tv;
    String ringdesc, ringcode;
    private LinearLayout tixing_ll;
    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    private boolean isShow;// 显示出来没
    private Animation animationTranslate;
    ArrayList<HashMap<String, String>> data;
    MyLinearLayout dataLinear;
    int width;
    int heigth;
    private LinearLayout ll;
    int sourse;
    int standard_day;
    int standard_month;
    int standard_year;
    int temp_day;
    int temp_month;
    int temp_year;
    int to_day;
    int to_month;
    int to_year;
    String today;
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    int[] solartime = new int[25];
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
    String curDate = "";
    String dateTime = "";
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(-1, -1);
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    int indexti = 0;
    GridBeforeAdapter adapterti = null;
    int isAlarm = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_importantsch, container,
                false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Setup runs only here, the first time the fragment turns visible. isShow keeps the footer
        // from being added twice and the adapter from being rebuilt on later shows. onCreateView
        // only inflates the layout.
        if (!hidden && !isShow) {
            Log.e("TAG", "idshow");
            isShow = true;
            init();
            loadData();
            setAdapter();

        }
    }

    private void init() {
        View view = getView();
        context = getActivity();
        important_listview = (SwipeXListViewNoHead) view
                .findViewById(R.id.important_listview);

        important_listview.setPullLoadEnable(false);

        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(getActivity(), "userFile", "userId",
                "");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc",
                "完成任务");
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode",
                "g_88");
        View footview = LayoutInflater.from(context).inflate(
                R.layout.activity_alarmfriends_footview, null);
        // The footer is added before setAdapter, because older Android versions reject
        // addFooterView after a ListView has an adapter.
        important_listview.addFooterView(footview);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        heigth = dm.heightPixels;
    }


    /**
     * 加载数据
     */
    private void loadData() {
        try {
            // The list is cleared before the query, so if the query throws, mList stays empty and
            // the error is only printed.
            mList.clear();
            mList.addAll(application.queryAllSchData(0, 0, 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setAdapter() {
        // mList is passed by reference, so later loadData calls refresh the adapter's data in
        // place. width is the screen width in pixels taken in init.
        adapter = new ComeNoEndSchAdapter(context, mList,
                R.layout.adapter_important, handler, important_listview, width);
        important_listview.setPullLoadEnable(false);
        important_listview.setPullRefreshEnable(false);
        important_listview.setAdapter(adapter);

    }

    // 联网时通知服务刷新数据
    private void RefreshMyData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The service starts only when a connection exists; otherwise the thread ends
                // without doing anything.
                if (NetUtil.getConnectState(getActivity()) == NetUtil.NetWorkState.NONE) {
                } else {
                    // 联网的时候加载
                    Intent mispistent = new Intent(getActivity(),
                            UpLoadService.class);
                    mispistent.setAction("com.lcf.android.shuaxin");
                    mispistent.setPackage(getActivity().getPackageName());
                    getActivity().startService(mispistent);
                }
            }
        }).start();

    }

    // 上传数据
    private void UpLoadData() {
        // This uses the same network check as RefreshMyData, but runs on the calling thread and
        // starts the upload action.
        if (NetUtil.getConnectState(getActivity()) == NetUtil.NetWorkState.NONE) {
        } else {
            // 联网的时候加载
            Intent mispistent = new Intent(getActivity(), UpLoadService.class);
            mispistent.setAction("com.lcf.android.uploaddata");
            mispistent.setPackage(getActivity().getPackageName());
            getActivity().startService(mispistent);
        }
    }

    /**
     * 将已读请求发送给服务器
     */
    public void updateFrendsPostState(final String cid) {
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/timetable/appFrends_updateFrendsPostState.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Empty bodies are skipped. A body that is not JSON, or that lacks status,
                        // is caught and printed.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                responseCode(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, with no retry beyond the retry policy.
                Log.d("TAG", "error:" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields; userid is the value loaded in init.
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("uId", userid);
                mMap.put("cId", cid);
                return mMap;
            }
        };
        // The tag lets pending requests of this kind be cancelled together through the queue. The
        // retry policy waits 100000 ms and retries once. With backoff multiplier 1, the retry
        // timeout grows by 100% to 200000 ms.
        postRequest.setTag("findLyNewNum");
        // 设置DefaultRetryPolicy
        // 设置超时时间，重试次数，以及重试策略
        postRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1F));
        // 发出请求
        App.queues.add(postRequest);
    }

    /**
     * 返回响应的状态和数据
     *
     * @param result
     * @return
     * @throws JSONException
     */
    public boolean responseCode(String result) throws JSONException {
        // Returns true only for status 0; 1 and any other code give false. Throws JSONException
        // when the text is not a JSON object or has no integer status.
        JSONObject jsonObj = new JSONObject(result);
        int code = jsonObj.getInt("status");
        if (code == 0) {
            return true;
        } else if (code == 1) {
            return false;
        } else {
            return false;
        }
    }

    private void deleteItem(final Map<String, String> mMap) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // show() comes before setContentView, so the custom layout replaces the dialog's built
        // content. The window is drawn at 92% opacity.
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.92f;
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView delete_canel = (TextView) window
                .findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only redraws the list and ends nothing.
                adapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });
        TextView texttt = (TextView) window.findViewById(R.id.texttt);
        texttt.setText("确定要结束此日程吗?");
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is ended before the dialog closes.
                endCalender(mMap);
                builder.dismiss();

            }
        });
    }

    Handler handlerrili;

    private void endCalender(Map<String, String> mMap) {
        // A schRepeatID of "0" skips the repeat-link update. Any other value, including a missing
        // one, sets the link to 3 before the row is ended.
        if (!"0".equals(mMap.get("schRepeatID"))) {
            updateScheduleRead2(mMap, "schRead", "schRepeatLink");
        }
        // 更新日程是否允许再次提醒
        updateFocusStateSch(mMap, "schFocusState");
        // 更新日程是否结束
        updateScheduleIsEnd(mMap, "schIsEnd", "schUpdateState");
        // 删除在闹钟里面的
        updateSchClock(mMap, "isEnd");
        adapter.notifyDataSetChanged();
        // endUpdateTime is written and read straight back; the read supplies the captured time for
        // the delayed check below.
        sharedPrefUtil.putString(context, "userFile", "endUpdateTime",
                DateUtil.formatDateTimeSs(new Date()));
        final String updatetime = sharedPrefUtil.getString(context, "userFile",
                "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        // The upload runs 3000 ms later on the main-thread handler, not inline.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Both times are formatted with formatDateTimeSs and parsed back, so they compare
                // at that format's precision. updatetime is the value captured when this call ran.
                // A later end rewrites endUpdateTime but not this captured value, so each posted
                // check uploads once the formatted clock is at least 3 seconds past its own
                // capture.
                if (DateUtil.parseDateTimeSs(
                        DateUtil.formatDateTimeSs(new Date())).getTime()
                        - DateUtil.parseDateTimeSs(updatetime).getTime() >= 3 * 1000) {
                    UpLoadData();
                }
            }
        }, 3 * 1000);
        // 日程时间已到时重写闹钟
        if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()))
                .getTime() >= DateUtil.parseDateTime(
                mMap.get("schDate") + " " + mMap.get("schTime"))
                .getTime()) {
            QueryAlarmData.writeAlarm(getActivity()
                    .getApplicationContext());
        }

    }

    /**
     * 将日程的重复链接状态改为 3 并保存
     */
    private void updateScheduleRead2(Map<String, String> mMap, String schRead,
                                     String schRepeatLink) {
        try {
            Map<String, String> mSch = new HashMap<String, String>();
            important_listview.hiddenRight();
            String schStart = mMap.get(schRead);
            // schRead is written back with its current value, and only schRepeatLink changes to 3.
            // The map passed in is updated as well, so it matches the stored row. Only
            // NumberFormatException is caught here; other exceptions propagate.
            mSch.put(schRead, schStart);
            mSch.put(schRepeatLink, "3");
            App.getDBcApplication().updateScheduleData(mSch,
                    "where schID=" + mMap.get("schID"));
            mMap.put(schRead, schStart);
            mMap.put(schRepeatLink, "3");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            int type = msg.arg1;
            // This handler is passed to ComeNoEndSchAdapter in setAdapter. arg1 indexes mList, and
            // obj is the row map. what 0 opens the detail dialog or the friend message screen, 2
            // ends the item, and 3 asks to delete it. Other values do nothing.
            switch (msg.what) {
                case 0:
                    // A row counts as sent by a friend when schcRecommendId is positive and schAID
                    // is 0. Both must parse as ints, or Integer.valueOf throws
                    // NumberFormatException.
                    if (Integer.valueOf(
                            mList.get(type).get("schcRecommendId"))
                            .intValue() > 0
                            && Integer.valueOf(
                            mList.get(type).get("schAID"))
                            .intValue() == 0) {
                        // Friend-sent rows with a non-"0" schRepeatID still open the detail
                        // dialog. Only non-repeating ones are marked read on the server and open
                        // FrendLyActivity with the row copied into a MySchBean.
                        if (!mList.get(type).get("schRepeatID")
                                .equals("0")) {
                            dialogDetailOnClick(mMap, type);
                        } else {
                            // 好友发来的日程，标记已读后打开留言界面
                            updateFrendsPostState(mList.get(type).get("schID"));
                            Intent intent = new Intent(getActivity(),
                                    FrendLyActivity.class);
                            intent.putExtra("types", 1);
                            MySchBean bean = new MySchBean();
                            bean.schID = mMap.get("schID");
                            bean.schContent = mMap.get("schContent");
                            bean.schDate = mMap.get("schDate");
                            bean.schTime = mMap.get("schTime");
                            bean.schIsAlarm = mMap.get("schIsAlarm");
                            bean.schBeforeTime = mMap.get("schBeforeTime");
                            bean.schDisplayTime = mMap.get("schDisplayTime");
                            bean.schIsPostpone = mMap.get("schIsPostpone");
                            bean.schIsImportant = mMap.get("schIsImportant");
                            bean.schColorType = mMap.get("schColorType");
                            bean.schIsEnd = mMap.get("schIsEnd");
                            bean.schCreateTime = mMap.get("schCreateTime");
                            bean.schTags = mMap.get("schTags");
                            bean.schSourceType = mMap.get("schSourceType");
                            bean.schSourceDesc = mMap.get("schSourceDesc");
                            bean.schSourceDescSpare = mMap.get("schSourceDescSpare");
                            bean.schRepeatID = mMap.get("schRepeatID");
                            bean.schRepeatDate = mMap.get("schRepeatDate");
                            bean.schUpdateTime = mMap.get("schUpdateTime");
                            bean.schUpdateState = mMap.get("schUpdateState");
                            bean.schOpenState = mMap.get("schOpenState");
                            bean.schRepeatLink = mMap.get("schRepeatLink");
                            bean.schRingDesc = mMap.get("schRingDesc");
                            bean.schRingCode = mMap.get("schRingCode");
                            bean.schcRecommendName = mMap.get("schcRecommendName");
                            bean.schRead = mMap.get("schRead");
                            intent.putExtra("bean", bean);
                            intent.putExtra("schFriendID", mMap.get("schcRecommendId"));
                            startActivity(intent);
                        }
                    } else {
                        dialogDetailOnClick(mMap, type);
                    }

                    break;
                case 2:
                    // When arg2 is 1, the item ends without asking. Otherwise only friend-sent
                    // rows get the confirmation dialog, and the rest end at once.
                    if (msg.arg2 == 1) {
                        if (Integer.valueOf(
                                mList.get(type).get("schcRecommendId"))
                                .intValue() > 0
                                && Integer.valueOf(
                                mList.get(type).get("schAID"))
                                .intValue() == 0) {
                            // uploadtype is "0" only for friend-sent rows whose schRepeatID is
                            // "0", and "1" in every other case. It is stored before endCalender or
                            // the dialog runs.
                            if (!mList.get(type).get("schRepeatID")
                                    .equals("0")) {
                                sharedPrefUtil.putString(context, "userFile",
                                        "uploadtype", "1");
                            } else {
                                sharedPrefUtil.putString(context, "userFile",
                                        "uploadtype", "0");
                            }
                        } else {
                            sharedPrefUtil.putString(context, "userFile",
                                    "uploadtype", "1");
                        }
                        endCalender(mMap);
                    } else {

                        if (Integer.valueOf(
                                mList.get(type).get("schcRecommendId"))
                                .intValue() > 0
                                && Integer.valueOf(
                                mList.get(type).get("schAID"))
                                .intValue() == 0) {
                            if (!mList.get(type).get("schRepeatID")
                                    .equals("0")) {
                                sharedPrefUtil.putString(context, "userFile",
                                        "uploadtype", "1");
                            } else {
                                sharedPrefUtil.putString(context, "userFile",
                                        "uploadtype", "0");
                            }
                            deleteItem(mMap);
                        } else {
                            sharedPrefUtil.putString(context, "userFile",
                                    "uploadtype", "1");
                            endCalender(mMap);
                        }

                    }

                    break;
                case 3:
                    // This follows the same uploadtype rule as case 2, stored before the delete
                    // dialog opens. Cancelling the dialog leaves the stored value in place.
                    if (Integer.valueOf(
                            mList.get(type).get("schcRecommendId"))
                            .intValue() > 0
                            && Integer.valueOf(
                            mList.get(type).get("schAID"))
                            .intValue() == 0) {
                        if (!mList.get(type).get("schRepeatID")
                                .equals("0")) {
                            sharedPrefUtil.putString(context, "userFile",
                                    "uploadtype", "1");
                        } else {
                            sharedPrefUtil.putString(context, "userFile",
                                    "uploadtype", "0");
                        }
                    } else {
                        sharedPrefUtil.putString(context, "userFile",
                                "uploadtype", "1");
                    }
                    // Style 0 shows the delete prompt; the row is removed only on confirm.
                    alertDeleteDialog(mMap, 0, type);
                    break;

            }
        }
    };

    private void alertDeleteDialog(final Map<String, String> mMap,
                                   final int style, final int position) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.92f;
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, then the deletion work runs on the main thread.
                builder.cancel();
                if (style == 0) {
                    // Style 0 is the only path that changes data; other styles only change the
                    // prompt text. The read flag and repeat link are set before the row is
                    // deleted, and the read flag is written again afterward. schID must parse as
                    // an int, so a non-numeric value throws before anything is deleted. Every
                    // value used after the deletion is read from mMap, not the database.
                    App.getDBcApplication().updateSchReadData(
                            Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(
                            Integer.parseInt(mMap.get("schID")), 2);
                    /* 删除重复的日程全部信息 */
                    String schId = mMap.get("schID");
                    App.getDBcApplication().deleteScheduleLocalData(schId);
                    App.getDBcApplication().deleteSch(Integer.parseInt(schId));
                    important_listview.hiddenRight();
                    App.getDBcApplication().updateSchReadData(
                            Integer.parseInt(mMap.get("schID")), 0);
                    /* 删除重复的日程并且更新另外一个可以显示的日程 */
                    if ("1".equals(mMap.get("schRepeatLink"))
                            || "3".equals(mMap.get("schRepeatLink"))) {
                        // Only rows whose repeat link is "1" or "3" touch the parent repeat record
                        // found by schRepeatID. That record keeps two dates, repDateOne and
                        // repDateTwo, each with a state, and the deleted occurrence is written
                        // into one of them with state 2. The repState values must parse as ints.
                        Map<String, String> mapSche = App.getDBcApplication()
                                .QueryStateData(
                                        Integer.parseInt(mMap
                                                .get("schRepeatID")));
                        // With no parent record, only the row itself is removed.
                        if (mapSche != null) {
                            String firDate = StringUtils
                                    .getIsStringEqulesNull(mapSche
                                            .get("repDateOne"));
                            String secDate = StringUtils
                                    .getIsStringEqulesNull(mapSche
                                            .get("repDateTwo"));
                            String repeatDate = mMap.get("schRepeatDate");
                            // When schRepeatDate already equals a slot's date, that slot is
                            // rewritten with state 2 and the other slot's date and state pass
                            // through unchanged. Slot one is checked first, so if both slots hold
                            // the same date, only slot one changes.
                            if (repeatDate.equals(firDate)
                                    || repeatDate.equals(secDate)) {
                                if (!"".equals(firDate)
                                        && firDate.equals(repeatDate)) {
                                    application.updateSchCLRepeatData(
                                            Integer.parseInt(mMap
                                                    .get("schRepeatID")),
                                            mMap.get("schRepeatDate"),
                                            mapSche.get("repDateTwo"), 2,
                                            Integer.parseInt(mapSche
                                                    .get("repStateTwo")));

                                } else if (!"".equals(secDate)
                                        && secDate.equals(repeatDate)) {
                                    /**
                                     * dateTwo删除dateOne不删除
                                     */
                                    application.updateSchCLRepeatData(
                                            Integer.parseInt(mMap
                                                    .get("schRepeatID")),
                                            mapSche.get("repDateOne"),
                                            mMap.get("schRepeatDate"),
                                            Integer.parseInt(mapSche
                                                    .get("repStateOne")),
                                            2);
                                }
                            } else {
                                // Here schRepeatDate matches neither slot. With both slots empty,
                                // the date goes into slot one. When exactly one slot is filled,
                                // that filled slot is overwritten with state 2 and the empty slot
                                // stays empty.
                                if ("".equals(firDate) && "".equals(secDate)) {
                                    application.updateSchCLRepeatData(
                                            Integer.parseInt(mMap
                                                    .get("schRepeatID")),
                                            mMap.get("schRepeatDate"),
                                            mapSche.get("repDateTwo"), 2,
                                            Integer.parseInt(mapSche
                                                    .get("repStateTwo")));

                                } else if ("".equals(firDate)
                                        && !"".equals(secDate)) {
                                    /**
                                     * dateTwo删除dateOne不删除---不正常
                                     */
                                    application.updateSchCLRepeatData(
                                            Integer.parseInt(mMap
                                                    .get("schRepeatID")),
                                            mapSche.get("repDateOne"),
                                            mMap.get("schRepeatDate"),
                                            Integer.parseInt(mapSche
                                                    .get("repStateOne")),
                                            2);
                                } else if (!"".equals(firDate)
                                        && "".equals(secDate)) {
                                    /**
                                     * dateTwo删除dateOne不删除---正常
                                     */
                                    application.updateSchCLRepeatData(
                                            Integer.parseInt(mMap
                                                    .get("schRepeatID")),
                                            mMap.get("schRepeatDate"),
                                            mapSche.get("repDateTwo"), 2,
                                            Integer.parseInt(mapSche
                                                    .get("repStateTwo")));
                                } else {
                                    // Both slots hold dates and neither equals the removed date,
                                    // so the slot with the earlier date is overwritten and the
                                    // later one is kept. When slot one is later, slot two takes
                                    // schRepeatDate with state 2. On a tie, or when slot two is
                                    // later, slot one is replaced.
                                    if (DateUtil.parseDateTime(firDate)
                                            .getTime() > DateUtil
                                            .parseDateTime(secDate).getTime()) {
                                        /**
                                         * dateTwo删除dateOne不删除
                                         */
                                        application.updateSchCLRepeatData(
                                                Integer.parseInt(mMap
                                                        .get("schRepeatID")),
                                                mapSche.get("repDateOne"),
                                                mMap.get("schRepeatDate"),
                                                Integer.parseInt(mapSche
                                                        .get("repStateOne")),
                                                2);
                                    } else {
                                        application.updateSchCLRepeatData(
                                                Integer.parseInt(mMap
                                                        .get("schRepeatID")),
                                                mMap.get("schRepeatDate"),
                                                mapSche.get("repDateTwo"),
                                                2,
                                                Integer.parseInt(mapSche
                                                        .get("repStateTwo")));
                                    }
                                }

                            }
                        }
                    }
                    // mList is reloaded in place, so the adapter holding the same list needs only
                    // notifyDataSetChanged.
                    loadData();
                    adapter.notifyDataSetChanged();
                    important_listview.invalidate();/* 刷新一下数据 */
                    // The network check runs on its own thread, and UpLoadService is started only
                    // when connected.
                    RefreshMyData();
                    // Alarms are rewritten only when the deleted item's date and time are not
                    // later than now. Both sides go through the same DateUtil format, so they
                    // compare at that format's precision.
                    if(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >= DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime")).getTime()){
                        QueryAlarmData.writeAlarm(getActivity()
                                .getApplicationContext());
                    }
                }
            }
        });
        TextView delete_canel = (TextView) window
                .findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        TextView texttt = (TextView) window.findViewById(R.id.texttt);
        if (style == 0) {
            texttt.setText("确定要删除此记事吗?");
        } else {
            texttt.setText("结束今天之前所有未结束的记事?");
        }

    }
}
