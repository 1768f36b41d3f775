/*
 * Shows the user's unfinished schedule items in a swipe list and lets each one be ended, deleted,
 * rescheduled, flagged or shared. Nothing loads until the fragment is first un-hidden; then
 * onHiddenChanged runs init, loadData and setAdapter, in that order. The list adapter reports row
 * actions as messages to handler, which calls endCalender, deleteItem, alertDeleteDialog or
 * dialogDetailOnClick. Each of these writes through App's database methods, refills mList,
 * notifies the adapter and usually rewrites alarms through QueryAlarmData. The detail dialog opens
 * further pickers for date (a 42-cell month grid built by GenData and drawn by GenView), clock
 * time (MyClick) and reminder offset (MyBeforeOnClick with GridBeforeAdapter). These pickers share
 * fragment fields such as map, indexti, isAlarm, standard_year/standard_month and the reminder
 * summary TextViews, so each dialog must finish its setup before its listeners read those fields.
 */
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
import com.lorberia.schedule.appwidget.PreUtils;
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
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lorberia.schedule.activity.AddEverydayDetailTaskActivity;
import com.lorberia.schedule.activity.LingShengActivity;
import com.lorberia.schedule.activity.MyStateActivity;
import com.lorberia.schedule.activity.NoteListActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.activity.SchZhuanFaActivity;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.MyViewPager;
import java.io.IOException;
import java.util.Calendar;
import android.appwidget.AppWidgetManager;
import android.os.AsyncTask;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.lorberia.schedule.utils.CalendarChange;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import android.widget.BaseAdapter;
import android.widget.GridView;
import com.lorberia.schedule.utils.Utils;

/**
 * 待办日程的显示
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class DaibanNoEndSchFragment extends Fragment {
    // The swipe list of unfinished items; it is looked up in init and also handed to the adapter,
    // and hiddenRight is called on it before several updates.
    private SwipeXListViewNoHead important_listview;
    // Backing list shared with the adapter. loadData clears and refills this same instance, so the
    // adapter picks up new rows after notifyDataSetChanged. The handler's msg.arg1 is used as an
    // index into it.
    List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    ComeNoEndSchAdapter adapter = null;
    // Resolved once, when the fragment object is constructed, and used for tag, repeat-slot and
    // schedule queries.
    App application = App.getDBcApplication();
    SharedPrefUtil sharedPrefUtil = null;
    String userid;
    String time;
    Context context;
    // Assigned by MyBeforeOnClick.initview and written by GridBeforeAdapter.getView, so the
    // reminder dialog's views must be bound before its grid adapter renders; title is reassigned
    // by initRiliDiaLog.
    private TextView year_tv, HHmmtime_tv, year_tv1, time_tv1, title;
    private TextView tixingcishu_tv1, tixingcishu_tv;
    // Ring description and code read from preferences in init; the "set as to-do" action in
    // MyGeneralDetailOnClick passes them to updateUnTaskClockDate.
    String ringdesc, ringcode;
    private LinearLayout tixing_ll;
    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    // Set on the first un-hide so that init, loadData and setAdapter run only once per fragment
    // instance.
    private boolean isShow;// 显示出来没
    private Animation animationTranslate;
    // Cell list of the date picker: GenData fills it with 42 day maps (keys day, time, isToday,
    // isMonth, lunar, isHoliday) and GenView draws it.
    ArrayList<HashMap<String, String>> data;
    MyLinearLayout dataLinear;
    // Screen width and height in pixels, taken in init; width is passed to the list adapter.
    int width;
    int heigth;
    // Summary block of the reminder dialog, bound by MyBeforeOnClick.initview and made visible by
    // GridBeforeAdapter.getView.
    private LinearLayout ll;
    int sourse;
    // Year, month and day the date picker currently shows. The picker's navigation messages step
    // month and year, and a tapped cell builds its date from standard_year and standard_month.
    int standard_day;
    int standard_month;
    int standard_year;
    // Working cursor inside GenData; it is moved back one month for the leading cells, forward for
    // the shown month and forward again for the trailing cells.
    int temp_day;
    int temp_month;
    int temp_year;
    // Anchor day from the last GenData call with isToday true. Navigation calls keep it, and step
    // four of GenData starts appending from to_day+1.
    int to_day;
    int to_month;
    int to_year;
    // Date string marked as "today" in the grid; built zero-padded as year-month-day so it can be
    // compared directly with each cell's time string.
    String today;
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    // Solar-term keys in month*100+day form. CalHoliday reads indexes 0 to 23, two per month,
    // starting with February at 0 and 1 and ending with January at 22 and 23.
    int[] solartime = new int[25];
    // Leap flag for the year last given to calLeapYear; GenData reads it to choose between 28 and
    // 29 February days.
    boolean isLeap = false;
    // Set by CalHoliday only for key 101 and cleared by GenData right after each cell reads it, so
    // the flag cannot carry over to the next cell.
    boolean isRed = false;
    // Name last set by CalHoliday. It is read only when CalHoliday returns true, which happens
    // only on a branch that has just assigned it.
    String holiday = "";
    // curDate is copied from dateTime each time the date picker opens; while it is empty,
    // GenData(true, ...) takes the device-clock branch.
    String curDate = "";
    String dateTime = "";
    // One params object is shared by every cell and every row; GenView sets its weight to 1 so the
    // seven cells of a row and the six rows split space evenly.
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Reminder-grid selection keyed by cell index: 0 is on-time and 1 to 8 are the advance offsets
    // in before_time order. GridBeforeAdapter unboxes map.get(i) for every cell, so each key it
    // reads must be present before rendering.
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    // Grid index of the chosen advance offset (0 for on-time, 1 to 8 for the offsets); set by
    // initValues and MyBeforeOnClick.initdata and read by initMap.
    int indexti = 0;
    // The grid adapter of the open reminder dialog; the cell click listener calls
    // notifyDataSetChanged on it.
    GridBeforeAdapter adapterti = null;
    // Reminder mode derived in dialogDetailOnClick: 1 on-time only, 2 advance only, 3 both.
    // MyBeforeOnClick.initdata reads it to decide whether cell 0 starts selected.
    int isAlarm = 0;

    // Only inflates the layout; child views are looked up later in init, because setup waits for
    // the first onHiddenChanged.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_importantsch, container,
                false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Android calls onHiddenChanged only when the hidden state changes, so the list fills on
        // the first hide-to-show switch and isShow stops any later repeat.
        if (!hidden && !isShow) {
            Log.e("TAG", "idshow");
            isShow = true;
            // The order matters: init binds the list view and sets context and width, loadData
            // fills mList, and setAdapter then wraps mList using those fields.
            init();
            loadData();
            setAdapter();

        }
    }

    // Binds the list view, reads user preferences and screen size, and adds the footer; it must
    // run before setAdapter, which uses context, width and the list view.
    private void init() {
        View view = getView();
        context = getActivity();
        important_listview = (SwipeXListViewNoHead) view
                .findViewById(R.id.important_listview);

        important_listview.setPullLoadEnable(false);

        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // An empty userid is the default when no user id is stored; it is later sent as uId by
        // updateFrendsPostState.
        userid = sharedPrefUtil.getString(getActivity(), "userFile", "userId",
                "");
        // "allTime" is the clock time used for all-day items, "08:58" when unset; MyClick and
        // GridBeforeAdapter read the same key with the same default.
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc",
                "完成任务");
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode",
                "g_88");
        // The footer is added here, before setAdapter runs in onHiddenChanged.
        View footview = LayoutInflater.from(context).inflate(
                R.layout.activity_alarmfriends_footview, null);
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
        // Clears mList and refills it with every row returned by queryAllSchData(0, 0, 0). If the
        // query throws, the exception is printed and mList stays empty, so the list then shows no
        // rows.
        try {
            mList.clear();
            mList.addAll(application.queryAllSchData(0, 0, 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The handler is passed to the adapter, which is how row taps, ends and deletes come back to
    // this fragment as messages.
    protected void setAdapter() {
        adapter = new ComeNoEndSchAdapter(context, mList,
                R.layout.adapter_important, handler, important_listview, width);
        important_listview.setPullLoadEnable(false);
        important_listview.setPullRefreshEnable(false);
        important_listview.setAdapter(adapter);

    }

    // 联网时通知服务刷新数据
    private void RefreshMyData() {
        // Checks the network on a new thread and, when connected, starts UpLoadService with the
        // refresh action. With no connection nothing happens; getActivity() is called from that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetUtil.getConnectState(getActivity()) == NetUtil.NetWorkState.NONE) {
                } else {
                    // 联网的时候加载
                    Intent mispistent = new Intent(getActivity(),
                            UpLoadService.class);
                    // The action string selects the service's work; setPackage makes the intent
                    // explicit to this app.
                    mispistent.setAction("com.lcf.android.shuaxin");
                    mispistent.setPackage(getActivity().getPackageName());
                    getActivity().startService(mispistent);
                }
            }
        }).start();

    }

    // 上传数据
    private void UpLoadData() {
        // Same check as RefreshMyData but on the calling thread and with the upload action;
        // endCalender calls it from its delayed runnable.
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
        // Sends a POST with uId and cId through Volley's shared queue. A non-empty reply is parsed
        // by responseCode, whose result is not used here; failures are only logged.
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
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
                Log.d("TAG", "error:" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so userid must already have
                // been read by init.
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("uId", userid);
                mMap.put("cId", cid);
                return mMap;
            }
        };
        // Requests can be cancelled as a group by this tag through the queue.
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
        // Returns true only for status 0; 1 and every other code give false. A reply without a
        // numeric "status" throws JSONException, which the caller prints.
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

    // Confirmation dialog before ending an item. OK calls endCalender with the same map; cancel
    // only re-renders the list.
    private void deleteItem(final Map<String, String> mMap) {
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content view when it is shown.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The whole dialog window is drawn at 92% opacity; the other dialogs here use the same
        // value.
        wl.alpha = 0.92f;
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView delete_canel = (TextView) window
                .findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });
        TextView texttt = (TextView) window.findViewById(R.id.texttt);
        texttt.setText("确定要结束此日程吗?");
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCalender(mMap);
                builder.dismiss();

            }
        });
    }

    // Handler of the open date picker, created in initRiliDiaLog. Cells drawn by GenView send
    // message 9 to it when tapped, so it must be assigned before any cell can be clicked.
    Handler handlerrili;

    // Ends or re-opens one item. A repeat child first gets link state 3, focus is set, then
    // updateScheduleIsEnd flips schIsEnd in the database and in mMap. updateSchClock then copies
    // that new flag, so it has to come after the flip.
    private void endCalender(Map<String, String> mMap) {
        if (!"0".equals(mMap.get("schRepeatID"))) {
            updateScheduleRead2(mMap, "schRead", "schRepeatLink");
        }
        // 更新日程是否允许再次提醒
        updateFocusStateSch(mMap, "schFocusState");
        // 更新日程是否结束
        updateScheduleIsEnd(mMap, "schIsEnd", "schUpdateState");
        // 删除在闹钟里面的
        updateSchClock(mMap, "isEnd");
        // Redraws the rows before the slower steps: the delayed upload check and the alarm
        // rewrite.
        adapter.notifyDataSetChanged();
        // endUpdateTime is written and read straight back; the read is the fallback for the
        // delayed check below.
        sharedPrefUtil.putString(context, "userFile", "endUpdateTime",
                DateUtil.formatDateTimeSs(new Date()));
        final String updatetime = sharedPrefUtil.getString(context, "userFile",
                "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        // Runs on handler after 3000 ms; the comparison inside decides whether this end is the
        // latest one before uploading.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Both times are formatted with formatDateTimeSs and parsed back, so they compare
                // at that format's precision. The check reads the most recently stored
                // endUpdateTime, so it uploads only if no later end came within 3 seconds.
                if (DateUtil.parseDateTimeSs(
                        DateUtil.formatDateTimeSs(new Date())).getTime()
                        - DateUtil.parseDateTimeSs(sharedPrefUtil.getString(context, "userFile",
                        "endUpdateTime", updatetime)).getTime() >= 3 * 1000) {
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
        // Stores schRead unchanged (the value just read from mMap) and schRepeatLink "3" for this
        // schID, then writes the same pair back into mMap so later reads of the map agree with the
        // database. Only NumberFormatException is caught.
        try {
            Map<String, String> mSch = new HashMap<String, String>();
            important_listview.hiddenRight();
            String schStart = mMap.get(schRead);
            mSch.put(schRead, schStart);
            mSch.put(schRepeatLink, "3");
            // The WHERE clause is built by appending schID to the text.
            App.getDBcApplication().updateScheduleData(mSch,
                    "where schID=" + mMap.get("schID"));
            mMap.put(schRead, schStart);
            mMap.put(schRepeatLink, "3");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // Receives row actions from the adapter: msg.what selects the action, msg.arg1 is the row
    // index in mList, msg.obj is the row map, and msg.arg2 is read only by action 2.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            int type = msg.arg1;
            switch (msg.what) {
                case 0:
                    // Rows with schcRecommendId > 0 and schAID 0 count as unedited
                    // recommendations. Both fields are parsed with Integer.valueOf, so a missing
                    // or non-numeric value throws here.
                    if (Integer.valueOf(
                            mList.get(type).get("schcRecommendId"))
                            .intValue() > 0
                            && Integer.valueOf(
                            mList.get(type).get("schAID"))
                            .intValue() == 0) {
                        // A recommended repeating item still opens the detail dialog. For example,
                        // schcRecommendId "12", schAID "0" and schRepeatID "0" go to the
                        // friend-message screen instead.
                        if (!mList.get(type).get("schRepeatID")
                                .equals("0")) {
                            dialogDetailOnClick(mMap, type);
                        } else {
                            // 好友发来的日程，标记已读后打开留言界面
                            updateFrendsPostState(mList.get(type).get("schID"));
                            Intent intent = new Intent(getActivity(),
                                    FrendLyActivity.class);
                            // The receiving screen gets type 1, a bean copied field by field from
                            // the row, and the recommending friend's id.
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
                    // Action 2 ends an item. arg2 1 ends it at once; any other arg2 asks for
                    // confirmation through deleteItem only for unedited, non-repeating
                    // recommendations. "uploadtype" is stored first in every path: "0" only for
                    // unedited, non-repeating recommendations, "1" otherwise.
                    if (msg.arg2 == 1) {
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
                    // Action 3 deletes an item: the same uploadtype rule is stored, then the style
                    // 0 confirmation dialog opens for this row.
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
                    alertDeleteDialog(mMap, 0, type);
                    break;

            }
        }
    };

    // Confirmation dialog for deletion. The OK button does work only for style 0 (other styles
    // just close the dialog), and every caller here passes 0. The position argument is not read in
    // the OK path.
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
                // The dialog closes before the deletion runs, so an exception below still leaves
                // it closed.
                builder.cancel();
                if (style == 0) {
                    // The row is marked unread with link state 2 before its local data and its
                    // schedule row are deleted by id.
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
                        // For a repeat child (link 1 or 3), the parent's two date slots are
                        // rewritten so that this date is stored with state 2. If the parent repeat
                        // record is not found (null), nothing is written.
                        Map<String, String> mapSche = App.getDBcApplication()
                                .QueryStateData(
                                        Integer.parseInt(mMap
                                                .get("schRepeatID")));
                        if (mapSche != null) {
                            String firDate = StringUtils
                                    .getIsStringEqulesNull(mapSche
                                            .get("repDateOne"));
                            String secDate = StringUtils
                                    .getIsStringEqulesNull(mapSche
                                            .get("repDateTwo"));
                            String repeatDate = mMap.get("schRepeatDate");
                            // When the deleted date already sits in slot one or slot two, that
                            // slot gets state 2 and the other slot keeps its date and state. For
                            // example, with dates A and B in the slots, deleting the child dated B
                            // writes (A, its state, B, 2).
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
                                // the date goes into the empty slot with state 2 and the filled
                                // slot is kept.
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
                                     * dateOne为空，写入dateOne
                                     */
                                    application.updateSchCLRepeatData(
                                            Integer.parseInt(mMap
                                                    .get("schRepeatID")),
                                            mMap.get("schRepeatDate"),
                                            mapSche.get("repDateTwo"), 2,
                                            Integer.parseInt(mapSche
                                                    .get("repStateTwo")));
                                } else if (!"".equals(firDate)
                                        && "".equals(secDate)) {
                                    /**
                                     * dateTwo为空，写入dateTwo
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
                                    // Both slots hold other dates, so the earlier of the two is
                                    // overwritten. If slot one is later, slot two gets this date
                                    // with state 2; otherwise, including a tie, slot one gets it.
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
                    // Refills mList from the database, redraws the list, then asks the upload
                    // service to refresh when a network is present.
                    loadData();
                    adapter.notifyDataSetChanged();
                    important_listview.invalidate();/* 刷新一下数据 */
                    RefreshMyData();
                    // Alarms are rewritten only when the item's date and time are not in the
                    // future.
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

	// Pager adapter over a fixed list of pre-inflated pages. Each page view is its own key, so
	// isViewFromObject compares identity.
	class ViewAdapter extends PagerAdapter {

		private List<View> viewList;

		// 数据源
		public ViewAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view to the pager and returns that same view as the key for the
			// page.
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	// Builds the two-page bottom dialog for one item. Page one shifts dates and toggles postpone,
	// important and end, and opens edit, category, date and time. Page two deletes, previews the
	// ring, shares, forwards, pins to top, copies, and sets ring, reminder and note. The toggles
	// flip the flags inside mMap, so a second tap in the same dialog starts from the new value.
	private void dialogDetailOnClick(final Map<String, String> mMap, final int position) {

		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 此处可以设置dialog显示的位置
		window.setAttributes(lp);

		LayoutInflater inflater = LayoutInflater.from(context);
		View mView = inflater.inflate(R.layout.dialog_calender_new_detail, null);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(mView);
		// lp is the window's own attributes object, so the width and height set after
		// setAttributes still take effect when show() adds the window. The width is the screen
		// width minus 30 pixels.
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		double Width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.width = (int) Width - 30;
		dialog.show();

		List<View> viewList = new ArrayList<View>();// 存放多个界面
		MyViewPager vpPager = (MyViewPager) mView
				.findViewById(R.id.viewpager_detail);
		View view1 = LayoutInflater.from(context).inflate(
				R.layout.dialog_calender_new_detail_item1, null);
		View view2 = LayoutInflater.from(context).inflate(
				R.layout.dialog_calender_new_detail_item2, null);

		// day1 is today and day2 tomorrow. The calendar is lenient, so setting day-of-month to
		// DATE+1 on a month's last day rolls over to the 1st of the next month; the postpone
		// button later reuses this calendar.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		final String day1 = DateUtil.formatDate(calendar.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) + 1);
		final String day2 = DateUtil.formatDate(calendar.getTime());

		// The repeat record is looked up once, when the dialog opens, so buttons pressed later use
		// this snapshot; it can be null, and every user checks for that.
		final int id = Integer.parseInt(mMap.get("schID"));
		final Map<String, String> repeatState = App.getDBcApplication()
				.QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));

		// One Intent is shared by the edit, category and forward buttons, so extras put by one
		// button are still present when another reuses it.
		final Intent intent = new Intent();
		// Field-by-field copy of the row, used by the share and forward buttons.
		final MySchBean bean = new MySchBean();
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

		final ImageView shunyan_iv = (ImageView) view1.findViewById(R.id.shunyan_image);

		final TextView shunyan_tv = (TextView) view1.findViewById(R.id.shunyan_tv);

		final ImageView important_iv = (ImageView) view1.findViewById(R.id.important_image);

		final TextView important_tv = (TextView) view1.findViewById(R.id.important_tv);

		final ImageView end_iv = (ImageView) view1.findViewById(R.id.end_image);

		final TextView end_tv = (TextView) view1.findViewById(R.id.end_tv);

		final TextView bianji = (TextView) view1.findViewById(R.id.bianji);
		final TextView fenlei = (TextView) view1.findViewById(R.id.fenlei);
		final TextView date_tv = (TextView) view1.findViewById(R.id.date_tv);
		final TextView time_tv = (TextView) view1.findViewById(R.id.time_tv);
		final TextView fenlei_day = (TextView) view1.findViewById(R.id.day);
		final TextView fenlei_week = (TextView) view1.findViewById(R.id.week);
		final TextView fenlei_month = (TextView) view1.findViewById(R.id.month);

		// schColorType selects a tag row whose "ctgText" is the category name; the uncategorised
		// name is shown plain and any other name in grey through HTML.
		int typeId = Integer.parseInt(mMap.get("schColorType"));
		Map<String, String> mTagMap = application.QueryTagNameData(typeId);
		String typeName = mTagMap.get("ctgText");
		if (typeName.equals("未分类")) {
			fenlei.setText(typeName + "\n分类设置");
		} else {
			fenlei.setText(Html.fromHtml("<font color='#aaaaaa'>"
					+ typeName
					+ "</font><br>分类设置"));
		}
		date_tv.setText(mMap.get("schDate") + "\n设置日期");
		// schDisplayTime "0" marks an all-day item, shown as 全天 instead of its time.
		if (mMap.get("schDisplayTime").equals("0")) {
			time_tv.setText("全天\n设置时间");
		} else {
			time_tv.setText(mMap.get("schTime") + "\n设置时间");
		}
		// This is a string compare of dates, which is correct only while both sides use the same
		// zero-padded, year-first format. The shift handlers move an overdue item from today and
		// any other item from its schDate.
		final String from = mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) < 0 ? DateUtil.nowTodyTime() : mMap.get("schDate");
		// The wording depends on the date: today or earlier gets "to tomorrow / next week / next
		// month" labels, later dates get "one day / week / month later". For today, both the
		// labels and from treat schDate itself as the base.
		if (mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) <= 0) {
			fenlei_day.setText("推到明天");
			fenlei_week.setText("推到下周");
			fenlei_month.setText("推到下月");
		} else {
			fenlei_day.setText("推后一天");
			fenlei_week.setText("推后一周");
			fenlei_month.setText("推后一月");
		}

		// 推后一天
		fenlei_day.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shift by one day from `from`, in a fixed order: mark focus, write the new date
				// with the old time, set read 0 and link 0, update repeat data, then reload,
				// rewrite alarms and refresh widgets. Any exception is printed and the dialog
				// still closes.
				try {
					updateFocusStateSch(mMap, "schFocusState");
					String afterDay = inWeekUtils.AfterOneDay(from);
					App.getDBcApplication().updateScheduleDateData(id, afterDay,
							mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);

					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// An item generated from a repeat (schRepeatID not "0") gets
					// updateSchuledRepeatTo for its schID after the date change.
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(
								mMap.get("schID"));
					}

					// Only a linked repeat child with a repeat date updates the parent's slots.
					// The call passes slot two before slot one; every setParentState call in this
					// class uses that order.
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
						
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap
									.get("schRepeatID")), schRepDate, repDateTwo,
									repDateOne, repeatState);
						}

					}

					// Reloads the rows so the moved item shows its new date.
					loadData();
					adapter.notifyDataSetChanged();

					// 更新提醒数据
					QueryAlarmData.writeAlarm(context);

					// 更新桌面Widget
					PreUtils.RefreshAppWidget(getActivity());

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 推后一周
		fenlei_week.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same sequence as the one-day button, with the target date from
				// AfterOneWeek(from).
				try {
					updateFocusStateSch(mMap, "schFocusState");
				
					String afterWeek = inWeekUtils.AfterOneWeek(from);
					App.getDBcApplication().updateScheduleDateData(id, afterWeek,
							mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);

					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(
								mMap.get("schID"));
					}

					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap
									.get("schRepeatDate");
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState
									.get("repDateOne"));
					
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState
									.get("repDateTwo"));
					
							repeatSetChildEndUtils.setParentState(Integer
									.parseInt(mMap.get("schRepeatID")), schRepDate,
									repDateTwo, repDateOne, repeatState);
						}

					}

					loadData();
					adapter.notifyDataSetChanged();

					// 更新提醒数据
					QueryAlarmData.writeAlarm(context);

					// 更新桌面Widget
					PreUtils.RefreshAppWidget(getActivity());

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 推后一月
		fenlei_month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same sequence as the one-day button, with the target date from
				// AfterOneMonth(from).
				try {
					updateFocusStateSch(mMap, "schFocusState");				
					String afterMonth = inWeekUtils.AfterOneMonth(from);
					App.getDBcApplication().updateScheduleDateData(id, afterMonth,
							mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);

					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(
								mMap.get("schID"));
					}

					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
						
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
						
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap
									.get("schRepeatID")), schRepDate, repDateTwo,
									repDateOne, repeatState);
						}

					}

					loadData();
					adapter.notifyDataSetChanged();

					// 更新提醒数据
					QueryAlarmData.writeAlarm(context);

					// 更新桌面Widget
					PreUtils.RefreshAppWidget(getActivity());

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 顺延
		if ("0".equals(mMap.get("schIsPostpone"))) {
			// The icons show the current flags: green for postponed, important or ended, grey
			// otherwise; the click handlers below swap them.
			shunyan_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_shun_hui));
			shunyan_tv.setText("自动顺延");
		} else {
			shunyan_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_shun_lv));
			shunyan_tv.setText("取消顺延");
		}

		// 重要
		if ("0".equals(mMap.get("schIsImportant"))) {
			important_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_zhongyao_hui));
			important_tv.setText("设为重要");
		} else {
			important_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_zhongyao_lv));
			important_tv.setText("取消重要");
		}

		// 结束
		if ("1".equals(mMap.get("schIsEnd"))) {
			end_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_jiesu_lv));
			end_tv.setText("已结束");
		} else {
			end_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_jiesu_hui));
			end_tv.setText("未结束");
		}

		// Opens the month-grid date picker; a picked day is written to the database by the
		// picker's handler and shown on date_tv.
		date_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initRiliDiaLog(date_tv, mMap);
			}
		});

		// Opens the clock-face time picker, which writes each chosen time straight to the
		// database.
		time_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initDiaLog(time_tv, mMap);

			}
		});

		// 顺延
		shunyan_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is chosen from the flag before it flips. updateSchedule then flips
				// schIsPostpone in both the database and mMap, and updateSchClock copies that new
				// value, so these calls must stay in this order.
				if ("0".equals(mMap.get("schIsPostpone"))) {
					shunyan_iv.setBackground(getResources().getDrawable(R.mipmap.anniu_shun_lv));
					shunyan_tv.setText("取消顺延");
				} else {
					shunyan_iv.setBackground(getResources().getDrawable(R.mipmap.anniu_shun_hui));
					shunyan_tv.setText("自动顺延");
				}
				updateSchedule(mMap, "schIsPostpone", "schUpdateState");
				updateSchClock(mMap, "postpone");
				updateFocusStateSch(mMap, "schFocusState");
				// An item dated before today is moved to one day after its own date. For example,
				// an item three days overdue lands two days back, not on today. This handler has
				// no try block and leaves the dialog open.
				calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));
				// 如果过期，推后一天
				if (DateUtil.parseDate(mMap.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
					calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) + 1);
				
					String afterDay = DateUtil.formatDate(calendar.getTime());
					App.getDBcApplication().updateScheduleDateData(id, afterDay, mMap.get("schTime"));
				}

				// After the date step, the same read, link and repeat-parent updates as the shift
				// buttons run, then the rows reload and alarms are rewritten.
				App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

				// 重复日程更新
				App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}

				if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
					if (repeatState != null) {
						String schRepDate = mMap.get("schRepeatDate");
					
						String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
						
						String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepDate, repDateTwo, repDateOne, repeatState);
					}

				}
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
			}
		});

		// 重要
		important_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon flips first, from the flag as it is before the update.
				if ("0".equals(mMap.get("schIsImportant"))) {
					important_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_zhongyao_lv));
					important_tv.setText("取消重要");
				} else {
					important_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_zhongyao_hui));
					important_tv.setText("设为重要");
				}
				try {
					updateFocusStateSch(mMap, "schFocusState");
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// A plain item, or one with no repeat date, flips schIsImportant with update
					// state "2" through updateSchedule. A linked repeat child first updates its
					// parent's slots, then flips the flag with update state "1" through
					// updateRepSchUpdate.
					if ("".equals(mMap.get("schRepeatDate")) || "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");
					} else {

						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
							
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
						
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepDate, repDateTwo, repDateOne, repeatState);
						}
						updateRepSchUpdate(mMap, "schIsImportant",	"schUpdateState");
					}

					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 结束
		end_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon and label flip first, from the flag as it is before endCalender changes
				// it.
				if ("1".equals(mMap.get("schIsEnd"))) {
					end_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_jiesu_hui));
					end_tv.setText("未结束");
				} else {
					end_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_jiesu_lv));
					end_tv.setText("已结束");
				}
				// 判定是否是推荐日程，推荐日程是否有编辑过，如没有编辑，则为删除
				if (Integer.valueOf(mMap.get("schcRecommendId")) > 0
						&& Integer.valueOf(mMap.get("schAID")) == 0) {
					// For an unedited recommendation, a repeating item ends directly with
					// uploadtype "1", while a single item waits for confirmation through
					// deleteItem with uploadtype "0".
					if (!mMap.get("schRepeatID").equals("0")) {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "1");
						endCalender(mMap);
					} else {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "0");
						deleteItem(mMap);
					}
				} else {
					sharedPrefUtil.putString(context, "userFile", "uploadtype",
							"1");
					endCalender(mMap);
				}
				// 子日程更新, 日程结束或取消结束
				if ("1".equals(mMap.get("schRepeatLink"))
						|| "3".equals(mMap.get("schRepeatLink"))) {
					// This runs at tap time, before any confirmation from deleteItem has been
					// given.
					repeatSetChildEndUtils.setParentStateIsEnd(mMap);
				}
				// The cached flag is already flipped by endCalender, so it is kept as is here and a
				// second tap in the same dialog toggles back. Link values 1 and 3 get update state
				// "0"; every other value gets "2".
				String isEnd = mMap.get("schIsEnd");
				mMap.put("schIsEnd", isEnd);
				if ("1".equals(mMap.get("schRepeatLink"))
						|| "3".equals(mMap.get("schRepeatLink"))) {
					mMap.put("schUpdateState", "0");
				} else {
					mMap.put("schUpdateState", "2");
				}

				// 更新桌面Widget
				PreUtils.RefreshAppWidget(getActivity());
			}
		});

		// 编辑
		bianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the item's fields into the shared intent for the edit screen; both
				// "tixing" and "beforetime" carry schBeforeTime. The request code 100 result
				// reloads the list in onActivityResult.
				intent.putExtra("id", mMap.get("schID"));
				intent.putExtra("content", mMap.get("schContent"));
				intent.putExtra("year", mMap.get("schDate"));
				intent.putExtra("time", mMap.get("schTime"));
				intent.putExtra("week", CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(mMap.get("schDate"))));
				intent.putExtra("tixing", mMap.get("schBeforeTime"));
				intent.putExtra("beforetime", mMap.get("schBeforeTime"));
				intent.putExtra("openState", mMap.get("schOpenState"));
				intent.putExtra("lingshengname", mMap.get("schRingDesc"));
				intent.putExtra("ringcode", mMap.get("schRingCode"));
				intent.putExtra("recommendID", mMap.get("schcRecommendId"));
				intent.putExtra("recommendname", mMap.get("schcRecommendName"));
				intent.putExtra("repid", mMap.get("schRepeatID"));
				intent.putExtra("repdate", mMap.get("schRepeatDate"));
				intent.putExtra("replink", mMap.get("schRepeatLink"));
				intent.putExtra("aid", mMap.get("schAID"));
				intent.putExtra("friendID", mMap.get("schFriendID"));
				intent.putExtra("schIsAlarm", mMap.get("schIsAlarm"));
				intent.putExtra("postpone", mMap.get("schIsPostpone"));
				intent.putExtra("important", mMap.get("schIsImportant"));
				intent.putExtra("coclor", mMap.get("schColorType"));
				intent.putExtra("isEnd", mMap.get("schIsEnd"));
				intent.putExtra("displaytime", mMap.get("schDisplayTime"));

				// 类型
				intent.putExtra("schType", "0");

				// schType "0" is passed to the edit screen with the other extras.
				startActivityForResult(
						intent.setClass(context,
								AddEverydayDetailTaskActivity.class), 100);
				dialog.dismiss();
			}
		});

		// 改变分类
		fenlei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets read and link, updates the repeat parent, marks focus and reloads, then
				// opens the category screen. "statename" is the label's visible text, so it
				// includes the second line as well as the category name.
				try {
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
							
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
						
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));

							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
									schRepDate, repDateTwo, repDateOne,
									repeatState);
						}

					}

					updateFocusStateSch(mMap, "schFocusState");
					loadData();
					adapter.notifyDataSetChanged();

					intent.putExtra("statename", fenlei.getText().toString());
					intent.putExtra("id", mMap.get("schID"));
					startActivityForResult(intent.setClass(context, MyStateActivity.class), 100);
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();

			}
		});

		final TextView delete = (TextView) view2.findViewById(R.id.delete);
		final TextView shiTingLings = (TextView) view2.findViewById(R.id.shitinglings);
		final TextView zhuanfa_weixin = (TextView) view2.findViewById(R.id.zhaunfaweixin);
		final TextView zhuanfa_haoyou = (TextView) view2.findViewById(R.id.zhaunfahaoyou);
		final TextView copy_calender = (TextView) view2.findViewById(R.id.copy_calender);
		final TextView copy_content = (TextView) view2.findViewById(R.id.copy_content);
		final TextView top = (TextView) view2.findViewById(R.id.top);

		final TextView leixingshijain = (TextView) view2.findViewById(R.id.wanchengrenwu);
		// These locals shadow the fields of the same names; GridBeforeAdapter works with the
		// fields, which MyBeforeOnClick.initview binds.
		final LinearLayout tixing_ll = (LinearLayout) view2.findViewById(R.id.top_ll);
		final LinearLayout lings_ll = (LinearLayout) view2.findViewById(R.id.lings_ll);
		final TextView tixingshijain = (TextView) view2.findViewById(R.id.tixingshijain);
		final TextView add_note = (TextView) view2.findViewById(R.id.add_note);

		leixingshijain.setText(mMap.get("schRingDesc") + "\n铃声设置");

		// The top row is shown only for an all-day item with postpone on; every other item shows
		// the ring row instead.
		if (mMap.get("schDisplayTime").equals("0")
				&& mMap.get("schIsPostpone").equals("1")) {
			tixing_ll.setVisibility(View.VISIBLE);
			lings_ll.setVisibility(View.GONE);
		} else {
			tixing_ll.setVisibility(View.GONE);
			lings_ll.setVisibility(View.VISIBLE);
		}

		// Converts schIsAlarm and schBeforeTime into the reminder label and isAlarm: 0 or 1 means
		// on-time, 2 advance only, 3 both. For example, schIsAlarm "3" with schBeforeTime "60"
		// gives "准时提醒\n提前1小时" and isAlarm 3. An unlisted minute count falls back to the on-time
		// label, and a schIsAlarm outside 0 to 3 leaves isAlarm as it was.
		String beforetime = "准时提醒";
		if (Integer.valueOf(mMap.get("schIsAlarm")) == 0
				|| Integer.valueOf(mMap.get("schIsAlarm")) == 1
						) {
			isAlarm = 1;
			beforetime = "准时提醒";
		} else if (Integer.valueOf(mMap.get("schIsAlarm")) == 2) {
			isAlarm = 2;
			if (Integer.valueOf(mMap.get("schBeforeTime")) == 5) {
				beforetime = "提前5分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 15) {
				beforetime = "提前15分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 30) {
				beforetime = "提前30分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 60) {
				beforetime = "提前1小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 120) {
				beforetime = "提前2小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 1440) {
				beforetime = "提前1天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 2880) {
				beforetime = "提前2天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 10080) {
				beforetime = "提前1周";
			} else {
				beforetime = "准时提醒";
			}
		} else if (Integer.valueOf(mMap.get("schIsAlarm")) == 3) {
			isAlarm = 3;
			if (Integer.valueOf(mMap.get("schBeforeTime")) == 5) {
				beforetime = "准时提醒\n提前5分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 15) {
				beforetime = "准时提醒\n提前15分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 30) {
				beforetime = "准时提醒\n提前30分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 60) {
				beforetime = "准时提醒\n提前1小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 120) {
				beforetime = "准时提醒\n提前2小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 1440) {
				beforetime = "准时提醒\n提前1天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 2880) {
				beforetime = "准时提醒\n提前2天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 10080) {
				beforetime = "准时提醒\n提前1周";
			} else {
				beforetime = "准时提醒";
			}
		}
		tixingshijain.setText(beforetime);
		// Here initValues receives schIsAlarm. A value of 0 sets indexti to 0; 1 to 3 match no
		// branch, so indexti keeps its previous value.
		initValues(Integer.valueOf(mMap.get("schIsAlarm")));

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The recommendation check reads mList at the dialog's row position, not mMap,
					// then stores uploadtype before the confirmation opens.
					int recommendId = Integer.valueOf(mList.get(position)
							.get("schcRecommendId"));
					if (recommendId > 0 && Integer.valueOf(mList.get(position)
							.get("schAID")) == 0) {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "0");
					} else {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "1");
					}
					alertDeleteDialog(mMap, 0, position);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// 更新桌面Widget
				PreUtils.RefreshAppWidget(getActivity());
				// The widget refresh above and this dismiss happen right away, before the delete
				// confirmation is answered.
				dialog.dismiss();
			}
		});

		shiTingLings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		
				// A new player is made for each tap. It releases itself when playback completes,
				// and it is released at once if any step throws.
				MediaPlayer mediaPlayer = new MediaPlayer();
				try {
					AssetFileDescriptor fd = context.getAssets().openFd(
							mMap.get("schRingCode") + ".mp3");

					try {
						// The asset descriptor can be closed as soon as setDataSource returns, so
						// the finally block closes it before prepare.
						mediaPlayer.setDataSource(fd.getFileDescriptor(),
								fd.getStartOffset(), fd.getLength());
					} finally {
						fd.close();
					}
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					mediaPlayer.release();
				} catch (SecurityException e) {
					e.printStackTrace();
					mediaPlayer.release();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					mediaPlayer.release();
				} catch (IOException e) {
					e.printStackTrace();
					mediaPlayer.release();
				}
			}
		});

		// 转发微信
		zhuanfa_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The SDK is initialised on each tap; the shared text is date, time and content
				// separated by two spaces.
				ShareSDK.initSDK(context);
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();

				oks.setText(bean.schDate + "  " + bean.schTime + "  "
						+ bean.schContent);

				// 启动分享GUI
				oks.show(context);

				dialog.dismiss();
			}
		});

		zhuanfa_haoyou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Forwarding needs "isnewyouke" to be "-1". Otherwise the phone-code login screen
				// opens with type 1 and login true, through a new local Intent that shadows the
				// shared one.
				if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
					intent.putExtra("bean", bean);
					startActivity(intent.setClass(context,
							SchZhuanFaActivity.class));
					dialog.dismiss();
				} else {
					Intent intent = new Intent(context,
							PhoneCodeLoginActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("login", true);
					startActivity(intent);
					dialog.dismiss();
				}

			}
		});

		// top
		top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pins the item by writing the current time and today's date for it, then reloads
				// the rows, alarms and widgets.
				App.getDBcApplication().updateSceduleDataTop(mMap.get("schID"),
						DateUtil.nowTimes(), DateUtil.nowTodyTime());
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
				PreUtils.RefreshAppWidget(getActivity());
				dialog.dismiss();
			}
		});

		// 拷贝日程
		copy_calender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Duplicates the item as a new row dated today at the current time, using the
					// stored default "beforeTime" (default "0"). A non-numeric stored value or
					// item field throws NumberFormatException, which is caught, so no copy is
					// made.
					String beforeTime = sharedPrefUtil.getString(context,
							"userFile", "beforeTime", "0");
					App.getDBcApplication().insertScheduleData(mMap.get("schContent"),
									DateUtil.nowTodyTime(),
									DateUtil.nowTimes(), 1,
									Integer.parseInt(beforeTime),
									Integer.valueOf(mMap.get("schDisplayTime")),
									Integer.valueOf(mMap.get("schIsPostpone")),
									0, Integer.valueOf(mMap.get("schColorType")), 0,
									DateUtil.formatDateTime(new Date()),
									mMap.get("schTags"),
									Integer.valueOf(mMap.get("schSourceType")),
									"", "", 0, "",
									DateUtil.formatDateTime(new Date()), 1,
									0, 0, mMap.get("schRingCode"),
									mMap.get("schRingDesc"), "", 0, 0, 0, "",
									"", 0, 0, 0, 0, "", "0", "0");
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					PreUtils.RefreshAppWidget(getActivity());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 复制内容
		copy_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Puts the plain content on the clipboard and shows a short toast.
				ClipboardManager cm = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(mMap.get("schContent"));

				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		// 铃声设置
		leixingshijain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the ring picker for this schID; its result reloads the list through
				// onActivityResult.
				Intent intent = new Intent(context, LingShengActivity.class);
				intent.putExtra("schID", mMap.get("schID"));
				startActivityForResult(intent, 100);
				dialog.dismiss();
			}
		});

		// 提醒时间设置
		tixingshijain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// All-day items cannot take an advance reminder, so the toast shows and the picker
				// does not open.
				if (mMap.get("schDisplayTime").equals("0")) {
					Toast.makeText(context, "全天日程不能设置提前提醒时间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				initBeforeDiaLog(tixingshijain, mMap);

			}
		});

		// 修改笔记
		add_note.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the note list with the content and "maxTitleId" "0.1".
				Intent intent = new Intent(context, NoteListActivity.class);
				intent.putExtra("content", mMap.get("schContent"));
				intent.putExtra("maxTitleId", "0.1");
				startActivityForResult(intent, 100);
				dialog.dismiss();
			}
		});

		// Page order matters: view1 is page 0 and view2 page 1, which is what onPageSelected
		// relies on for the indicators.
		viewList.add(view1);
		viewList.add(view2);
		// viewPager加载适配器
		vpPager.setAdapter(new ViewAdapter(viewList));

		// 初始化指示图标
		final ImageView yd1 = (ImageView) mView.findViewById(R.id.yd1);
		final ImageView yd2 = (ImageView) mView.findViewById(R.id.yd2);

		// 添加互动回调
		vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Both dots are reset to the idle drawable, then only the selected page's dot gets
				// the active one.
				yd1.setBackground(getResources().getDrawable(
						R.drawable.calender_new_detail_yd1));
				yd2.setBackground(getResources().getDrawable(
						R.drawable.calender_new_detail_yd1));
				if (arg0 == 0) {
					yd1.setBackground(getResources().getDrawable(
							R.drawable.calender_new_detail_yd2));
				}

				if (arg0 == 1) {
					yd2.setBackground(getResources().getDrawable(
							R.drawable.calender_new_detail_yd2));
				}

			}
		});
	}

	// Its background step does nothing. onPostExecute builds and draws the grid on the main
	// thread, after initRiliDiaLog has returned and the dialog has been shown.
	class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// GenData(true, curDate) also resets standard_year and standard_month and the title,
			// so each opening of the picker starts at the current month.
			GenData(true, curDate);
			GenView();

		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

	}
	/**
	 * 初始化 Dialog
	 */
	private void initDiaLog(final TextView date_tv, final Map<String, String> mMap) {
		// Shows the time-picker dialog. The MyClick instance is not stored; the listeners it
		// registers keep it alive.
		final Dialog mDialog = new Dialog(context,R.style.dialog_translucent);
		Window window=mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes(); 
		lp.alpha = 0.92f; 
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		window.setAttributes(lp);
		LayoutInflater inflater = LayoutInflater.from(context);
		View mView = inflater.inflate(R.layout.dialog_calender_time, null);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(mView);
		//设置dialog弹出的高宽
		lp.height = LayoutParams.WRAP_CONTENT;
		// Width is the screen width minus 30 pixels, the same as the other bottom dialogs.
		lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()-30;
		mDialog.show();
		new MyClick(mDialog, mView, date_tv, mMap);
	}

	// Every result, whatever its request or result code, reloads mList and redraws; this relies on
	// setAdapter having run already.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		loadData();
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
	// Builds a slide from (xDelta, yDelta) to (leftMargin, topMargin) lasting during milliseconds.
	// Each call replaces the animationTranslate field, and callers attach the returned instance
	// right away.
	protected Animation animTranslate(float xDelta, final float yDelta, final int leftMargin, final int topMargin, final TextView textView, long during) {
        // The view moves from the centre offset to its margins over the duration. When it ends,
        // the position is applied as margins and the animation is cleared.
        animationTranslate = new TranslateAnimation(xDelta, leftMargin, yDelta, topMargin);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}
			public void onAnimationRepeat(Animation animation) {

			}
			public void onAnimationEnd(Animation animation) {

				// Each end of an animation assigns a fresh LayoutParams to the params field and
				// applies it to this view, so every label keeps its own margins.
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(leftMargin, topMargin, 0, 0);
				textView.setLayoutParams(params);
				// Padding of 12 and 7 pixels is applied once the label has reached its place.
				textView.setPadding(12, 7, 12, 7);
				textView.clearAnimation();
			}
		});
        animationTranslate.setDuration(during);
        return animationTranslate;
	} 
	// Maps a reminder lead in minutes to the grid index: 0→0, 5→1, 15→2, 30→3, 60→4, 120→5,
	// 1440→6, 2880→7, 10080→8; any other value leaves indexti unchanged.
	private void initValues(int position) {
		if (position == 0)
			indexti = 0;
		else if (position == 5)
			indexti = 1;
		else if (position == 15)
			indexti = 2;
		else if (position == 30) 
			indexti = 3;
		else if (position == 60)
			indexti = 4;
		else if (position == 120)
			indexti = 5;
		else if (position == 1440)
			indexti = 6;
		else if (position == 2880)
			indexti = 7;
		else if (position == 10080)
			indexti = 8;
	}
	/**
	 * 初始化Dialog 日历
	 */
	private void initRiliDiaLog(final TextView date_tv, final Map<String, String> mMap) {
		// Shows the month-grid date picker. It binds the grid container and title and creates
		// handlerrili, then starts the task that fills the grid. The handler must exist before the
		// grid's cells can be tapped.
		final Dialog mDialog = new Dialog(context,R.style.dialog_translucent);
		WindowManager.LayoutParams lp;
		
		Window window = mDialog.getWindow();
		lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		window.setAttributes(lp);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View mView = mInflater.inflate(R.layout.dialog_calender_rili, null);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(mView);
		//设置dialog弹出的高宽
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()-30;
		mDialog.show();

		// dateTime is the only source of curDate, so an empty dateTime makes the grid open on the
		// device's current month.
		curDate = dateTime;
		dataLinear = (MyLinearLayout)mView.findViewById(R.id.datalinear);
		title = (TextView) mView.findViewById(R.id.title);
		dataLinear.setBackgroundColor(0xffffffff);
		handlerrili = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg == null)return;
				switch (msg.what) {
				case 0:
					// Message 0 steps back one month, wrapping from month 1 to 12 of the previous
					// year, then rebuilds the grid with isToday false and updates the title.
					standard_month -= 1;
					if (standard_month == 0) {
						standard_month = 12;
						standard_year--;
					}
					GenData(false, curDate);
					GenView();
					title.setText(standard_year + "年" + standard_month + "月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
					break;
				case 1:
					// 生成日历并显示
					standard_month += 1;
					if (standard_month == 13) {
						standard_month = 1;
						standard_year++;
					}
					GenData(false, curDate);
					GenView();
					title.setText(standard_year + "年" + standard_month + "月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
					break;
				case 2:
					// Messages 2 and 3 move a whole year back or forward and keep the month.
					standard_year--;
					GenData(false, curDate);
					GenView();
					title.setText(standard_year+"年"+standard_month+"月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_in));
					break;
				case 3:
					standard_year++;
					GenData(false, curDate);
					GenView();
					title.setText(standard_year+"年"+standard_month+"月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
					break;
				// Message 9 comes from a tapped cell with obj "date\n更换日期". Its first line is
				// stored as the item's date, and then repeat data, rows, alarms and widgets are
				// refreshed.
				case 9:
					date_tv.setText(msg.obj+"");
					mDialog.dismiss();
					App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"), (msg.obj+"").split("\n")[0]);
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
					// The update goes to each of this app's widget providers with its widget ids.
					PreUtils.RefreshAppWidget(DaibanNoEndSchFragment.this.getActivity());

					break;
				case 11:

					Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
					break;
				case 12:

					Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			};
		};
		// The grid container receives the same handler the cells use.
		dataLinear.setHandler(handlerrili);
		LoadDataAsyncTask task = new LoadDataAsyncTask();
		task.execute();
	}

    // Fills data with 42 cells in Sunday-first rows. It adds the anchor day, prepends the earlier
    // days of its month, prepends as many days of the previous month as the weekday of the 1st,
    // appends the later days, then pads with the next month. Example: a 30-day month whose 1st is
    // a Wednesday, anchored on day 10, gives 10 → 10 cells (1..10) → 13 (three previous days) → 33
    // (11..30) → 42 (next month 1..9).
    public ArrayList<HashMap<String, String>> GenData(boolean isToday,String searchDate) {

        // A non-empty searchDate must be year-month-day separated by dashes; each part is parsed
        // with Integer.parseInt, so any other shape throws.
        if(!searchDate.equals("") && isToday) {   //"2015-05-01"	转成 今天是年月日
            data = new ArrayList<HashMap<String, String>>();

            to_year = Integer.parseInt(searchDate.split("-")[0].toString());
            to_month = Integer.parseInt(searchDate.split("-")[1].toString());
            to_day = Integer.parseInt(searchDate.split("-")[2].toString());

            temp_day =  to_day;
            temp_month = to_month;
            temp_year = to_year;

            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;

            today = searchDate;

            title.setText(standard_year+"年"+standard_month+"月");
        }else if(isToday){
            data = new ArrayList<HashMap<String, String>>();

            // Calendar months count from 0, hence to_month += 1 below.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            to_year = c.get(Calendar.YEAR);
            to_month = c.get(Calendar.MONTH);
            to_day = c.get(Calendar.DAY_OF_MONTH);
            to_month += 1;

            temp_day =  to_day;
            temp_month = to_month;
            temp_year = to_year;

            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;

            // 获取今天时间 2015-05-01
            today =  to_year + "-" + (to_month >9?""+to_month:("0"+to_month)) + "-" + (to_day>9?"":"0") + to_day;

            title.setText(standard_year+"年"+standard_month+"月");
        }else{
            data = new ArrayList<HashMap<String, String>>();

            Calendar monthCal = Calendar.getInstance();
            monthCal.clear();
            monthCal.set(standard_year, standard_month - 1, 1);
            // Navigation keeps the chosen day but clamps it to the month's length; for example,
            // standard_day 31 in a 30-day month gives temp_day 30.
            temp_day = Math.min(standard_day, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }


        /**
         * 以下循环生成各月的日期数据
         */

        HashMap<String, String> map = null;

        // 第一步先加入当天的日期
        map = new HashMap<String, String>();
        // The anchor cell is added first; the later steps insert before it and append after it.
        map.put("day", ""+temp_day);
        map.put("isMonth","1");

        // Month and day are zero-padded, so the string matches today's format exactly.
        String time = temp_year + "-" + (temp_month>9?"":"0") + temp_month + "-" + (temp_day >9?"":"0")+temp_day;	// 时间
        if("".equals(StringUtils.getIsStringEqulesNull(time))){
            time = today;
        }
        // 判断是否是今天
        if (today.equals(time)) {
            // The anchor is marked as today only when its string equals today, so after navigating
            // to another month no cell is marked.
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", time);
        }
        String lunar = null;
        try {
                // The key is built by string concatenation: month 3 plus day "08" gives "308",
                // parsed as 308, the month*100+day form CalHoliday expects.
                if(CalHoliday(Integer.valueOf(temp_month+(temp_day>9?""+temp_day:("0"+temp_day))))){
                    map.put("lunar", this.holiday);//阳历节日
                }else{
                    // Cells without a solar holiday or term get their lunar text from
                    // CalendarChange.
                    lunar = CalendarChange.CalendarChange(time);//阴历节日
                    map.put("lunar", lunar);
                }
                // isRed is read and cleared right away, so a holiday flag from one cell is never
                // seen by the next.
                if(isRed){//假期
                    map.put("isHoliday","1");
                    isRed=false;
                }else{
                    map.put("isHoliday", "0");
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.add(map);

        // 第二步 向前补充本月这一天以前的日期
        for (int i = temp_day-1; i > 0; i-- ) {
            // Each earlier day is inserted at index 0, so the days end up in ascending order
            // before the anchor.
            time = (temp_year + "-") + (temp_month>9?"":"0") + temp_month+"-"+ (i >9?"":"0") + i;
            map = new HashMap<String, String>();
            map.put("day", "" + i);
            map.put("time", time);
            map.put("isToday", "0");
            map.put("isMonth", "1");
            try {
                if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                    map.put("lunar", this.holiday);//阳历节日
                }else{
                    lunar = CalendarChange.CalendarChange(time);//阴历节日
                    map.put("lunar", lunar);
                }
                if(isRed){//假期
                    map.put("isHoliday","1");
                    isRed=false;
                }else{
                    map.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map);
        }

        // 第三步，加上个月末尾的日子，天数为这个月第一天的星期数
        int fristWeek = calWeek(temp_year, temp_month, 1);  //获取这个月第一天的星期数

        //如果这个月是一月份，年份减一，月份为12，否则月份减一
        if (temp_month == 1) {
            // Going back from January moves to December of the previous year.
            temp_year--;
            temp_month = 12;
        } else {
            temp_month--;
        }

        //计算上个月所在年份是否是闰年
        calLeapYear(temp_year);

        //补充日期
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            // fristWeek, from calWeek, is the weekday of the shown month's 1st with Sunday as 0,
            // so it is also the number of previous-month cells in the first row. For example,
            // fristWeek 3 before a 30-day month prepends 30, 29, 28, which end up ordered 28, 29,
            // 30.
            for (int i = 30; i >30-fristWeek; i--) {// 小月

                time = (temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", ""+i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "0");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map);
            }
        } else if (temp_month == 2) {
            // isLeap was just computed for the previous month's year, which chooses between a 29-
            // and a 28-day February.
            if (isLeap) {
                for (int i = 29; i >29-fristWeek; i--) {// 闰年
                    time =(temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", ""+i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map);
                }
            } else {
                for (int i = 28; i > 28-fristWeek; i--) { // 非闰年

                    time = (temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", ""+i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map);
                }
            }
        } else {     //大月份
            for (int i = 31; i >31-fristWeek; i--) {
                time = (temp_year + "-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", "" + i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "0");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map);
            }
        }

        // 第四步，月份加回本月，加入 to_day 以后的日期
        //将月份加一，十二月则年份加一、月份为一月
        if (temp_month == 12) {
            // Moves the cursor forward again to the shown month, wrapping from December.
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }

        //计算闰年
        calLeapYear(temp_year);
        // isLeap is recomputed for the shown month's year before its length is chosen.
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            // Appending starts after to_day, not temp_day, and continues to the month's last day.
            for (int i = to_day+1; i <= 30 ; i++) {
                time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", "" + i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "1");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(map);
            }
        } else if (temp_month == 2) {
            if (isLeap) {   //闰年
                for (int i = to_day+1; i <= 29; i++) {
                    time = (temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", "" + i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map);
                }
            } else {    //非闰年
                for (int i = to_day+1; i <= 28; i++) {
                    time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", "" + i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map);
                }
            }
        } else {
            for (int i = to_day+1; i <=31 ; i++) {
                time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", "" + i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "1");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(map);
            }
        }
        //转到下个月：月份到12则年份加一、月份变成一月，否则加一个月
        if (temp_month >= 12) {
            // Moves to the following month for the padding cells.
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }

        // Pads with days 1, 2, ... of the next month until there are 42 cells; at most 14 are
        // needed, for a 28-day February starting on a Sunday.
        int index6 = data.size();
        //补全到 6 行共 42 个日期
        for (int i = 1; i <= 42-index6; i++) {
            time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
            map = new HashMap<String, String>();
            map.put("day", "" + i);
            map.put("time", time);
            map.put("isToday", "0");
            map.put("isMonth", "0");

            try {
                if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                    map.put("lunar", this.holiday);//阳历节日
                }else{
                    lunar = CalendarChange.CalendarChange(time);//阴历节日
                    map.put("lunar", lunar);
                }
                if(isRed){//假期
                    map.put("isHoliday","1");
                    isRed=false;
                }else{
                    map.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(map);
        }

        return data;
    }

	/**
	 * 判断指定日期（月*100+日）是否为节气或节日，并设置 holiday
	 */
	public boolean CalHoliday(int date) {
		// First checks the solar-term table for this month, then the fixed dates, whose names
		// override a term name. It returns true for any fixed date or any matched term. Example:
		// 1001 sets "国庆节" and returns true. Only 101 sets isRed.
		int month = date / 100;
		boolean isTerm = false;
		// result starts true, and only the default branch of the fixed-date switch replaces it
		// with isTerm.
		boolean result = true;
		//节气
		switch (month) {
			case 1:
				// Each month checks its two table entries in order; the first match sets the name.
				if (date == solartime[22]) {
					holiday = "小寒";
					isTerm = true;
				} else if (date == solartime[23]) {
					holiday = "大寒";
					isTerm = true;
				}
				break;
			case 2:
				if (date == solartime[0]) {
					holiday = "立春";
					isTerm = true;
				} else if (date == solartime[1]) {
					holiday = "雨水";
					isTerm = true;
				}
				break;
			case 3:
				if (date == solartime[2]) {
					holiday = "惊蛰";
					isTerm = true;
				} else if (date == solartime[3]) {
					holiday = "春分";
					isTerm = true;
				}
				break;
			case 4:
				if (date == solartime[4]) {
					holiday = "清明";
					isTerm = true;
				} else if (date == solartime[5]) {
					holiday = "谷雨";
					isTerm = true;
				}
				break;
			case 5:
				if (date == solartime[6]) {
					holiday = "立夏";
					isTerm = true;
				} else if (date == solartime[7]) {
					holiday = "小满";
					isTerm = true;
				}
				break;
			case 6:
				if (date == solartime[8]) {
					holiday = "芒种";
					isTerm = true;
				} else if (date == solartime[9]) {
					holiday = "夏至";
					isTerm = true;
				}
				break;
			case 7:
				if (date == solartime[10]) {
					holiday = "小暑";
					isTerm = true;
				} else if (date == solartime[11]) {
					holiday = "大暑";
					isTerm = true;
				}
				break;
			case 8:
				if (date == solartime[12]) {
					holiday = "立秋";
					isTerm = true;
				} else if (date == solartime[13]) {
					holiday = "处暑";
					isTerm = true;
				}
				break;
			case 9:
				if (date == solartime[14]) {
					holiday = "白露";
					isTerm = true;
				} else if (date == solartime[15]) {
					holiday = "秋分";
					isTerm = true;
				}
				break;
			case 10:
				if (date == solartime[16]) {
					holiday = "寒露";
					isTerm = true;
				} else if (date == solartime[17]) {
					holiday = "霜降";
					isTerm = true;
				}
				break;
			case 11:
				if (date == solartime[18]) {
					holiday = "立冬";
					isTerm = true;
				} else if (date == solartime[19]) {
					holiday = "小雪";
					isTerm = true;
				}
				break;
			case 12:
				if (date == solartime[20]) {
					holiday = "大雪";
					isTerm = true;
				} else if (date == solartime[21]) {
					holiday = "冬至";
					isTerm = true;
				}
				break;
			default:
				break;
		}
		//公历节日
		switch (date) {
			case 101:
				holiday = "元旦";
				isRed = true;
				break;
			case 214:
				holiday = "情人节";
				break;
			case 308:
				holiday = "妇女节";
				break;
			case 312:
				holiday = "植树节";
				break;
			case 315:
				holiday = "消费日";
				break;
			case 401:
				holiday = "愚人节";
				break;
			case 501:
				holiday = "劳动节";
				break;
			case 504:
				holiday = "青年节";
				break;
			case 601:
				holiday = "儿童节";
				break;
			case 605:
				holiday = "世界环境日";
				break;
			case 701:
				holiday = "建党节";
				break;
			case 801:
				holiday = "建军节";
				break;
			case 910:
				holiday = "教师节";
				break;
			case 1001:
				holiday = "国庆节";
				break;
			case 1225:
				holiday = "圣诞节";
				break;
			default:
				// Not a fixed date, so the result depends only on whether a solar term matched.
				result = isTerm;
				break;
		}
		return result;
	}


	/**
	 * 日历绘制
	 *
	 *
	 * */
	public void GenView(){

		// Rebuilds all rows from data on every call, discarding the previous grid.
		dataLinear.removeAllViews();
		// Weight 1 on the shared params makes every cell and every row take an equal share of the
		// space.
		mLayoutParamss.weight =1;

		LayoutInflater inflater =LayoutInflater.from(context);

		LinearLayout rlTempRow = new LinearLayout(context);


		// Cells are inflated fresh for each entry; nothing is recycled.
		int size = data.size();
		for (int i = 0; i < size; i++) {

			View mView = inflater.inflate(R.layout.gritem, null);


			TextView time = (TextView)mView
					.findViewById(R.id.time);


			TextView lunar = (TextView)mView
					.findViewById(R.id.lunar);

			TextView fraction = (TextView)mView
					.findViewById(R.id.fraction);


			LinearLayout itemroot =  (LinearLayout)mView
					.findViewById(R.id.itemroot);


			HashMap<String, String> mM = data.get(i);

			// The cell just before a "春节" cell is relabelled "除夕" inside data itself; the last
			// cell has no following cell to check.
			if (i+1<size){
				String str = data.get(i + 1).get("lunar");
				if (str.equals("春节")){
					mM.put("lunar", "除夕");
				}
			}

			//是否为当月日期
			if (mM.get("isMonth").equals("1")) {
				itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));

				//是否为今天
				if (mM.get("isToday").equals("1")) {
					// Today gets its own text colour and background; the weekend and holiday
					// colours below can override the day number's colour.
					time.setTextColor(getResources().getColor(R.color.sunday_txt));
					lunar.setTextColor(getResources().getColor(R.color.sunday_txt));

					itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity_jintian));

				}else {
					itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));

				}
				// Rows start on Sunday, so (i+1)%7 is 1 in the first column (Sunday) and 0 in the
				// seventh (Saturday).
				int week_num = (i+1) % 7;
				//星期日和星期六
				if (week_num == 1 || week_num == 0) {
					time.setTextColor(Color.rgb(50, 79, 133));
				}
				//节日
				if (mM.get("isHoliday").equals("1")) {
					// A holiday's red takes priority because it is applied last.
					time.setTextColor(Color.RED);
				}
				// Only cells tagged "1" (days of the shown month) respond to taps; leading and
				// trailing cells are tagged "0".
				itemroot.setTag(R.id.calendar_index, "1");//标志


			} else {
				//非当月日期
				time.setTextColor(getResources().getColor(R.color.othermonth_txt));
				lunar.setTextColor(getResources().getColor(R.color.othermonth_txt));
				itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));

				itemroot.setTag(R.id.calendar_index,"0");//标志
			}


			String day = mM.get("day");
			fraction.setText(mM.get("fraction"));
			time.setText(day);
			lunar.setText(mM.get("lunar"));
			// The plain tag holds the day number, which the click handler turns into a date.
			itemroot.setTag(day);//每个内容的不同Tag
			itemroot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String tag = view.getTag().toString();
					//判断是否为这个月中的日期
					String index = view.getTag(R.id.calendar_index).toString();
					if ("1".equals(index)) {
						// The date comes from the picker's standard_year and standard_month plus
						// the zero-padded tag; for example, year Y, month 3, tag "7" gives
						// "Y-03-07". Message 9 then carries it to handlerrili.
						String mTime = Integer.toString(standard_year) + "-"
								+ (standard_month > 9 ?  standard_month : "0" + standard_month)
								+ "-" + (Integer.parseInt(tag) > 9 ? tag : "0" + tag);
						Message msg = new Message();
						msg.what = 9;
						msg.obj = mTime + "\n" + "更换日期";
						handlerrili.sendMessage(msg);
					}
				}

			});


			// Cells go into the current row; every seventh cell closes that row and starts a new
			// one, so 42 cells make six rows.
			if ((i + 1) % 7 != 0) {

				rlTempRow.addView(mView, mLayoutParamss);

			} else {

				if (i != 0) {
					rlTempRow.addView(mView, mLayoutParamss);

					dataLinear.addView(rlTempRow, mLayoutParamss);
					rlTempRow = new LinearLayout(context);
				}

			}
		}
	}


	/****
	 * 计算指定日期是星期几，星期日返回 0
	 *****/
	private int calWeek(int year, int m, int day) {
		// January and February are counted as months 13 and 14 of the previous year. The formula
		// gives 1 to 7 for Monday to Sunday, and 7 is mapped to 0 so that Sunday is 0. In Java,
		// 3*(m+1)/5 multiplies before the integer division.
		if (m == 1 || m == 2) {
			m += 12;
			year--;
		}

		int week = (day + 2 * m + 3 * (m + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
		return week == 7 ? 0 : week;
	}



	/***
	 *
	 * 判断当前年份是否是闰年
	 *
	 * ***/
	public void calLeapYear(int year) {
		// Century years are leap only when divisible by 400: 1900 is not, 2000 is. Other years are
		// leap when divisible by 4. The result goes to the isLeap field.
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		} else if (year % 4 == 0) {
			isLeap = true;
		} else {
			isLeap = false;
		}

	}

	/*
	* 待办点击弹出框设置
	*
	* ************/

	private void initBeforeDiaLog(TextView mTv ,  Map<String, String> mapItem){

		// 创建自定义样式dialog
		Dialog dialog = new Dialog(context,R.style.dialog_translucent);
		// Shows the reminder-offset dialog; MyBeforeOnClick binds its views and builds the grid.
		Window window = dialog.getWindow();

		WindowManager.LayoutParams lpp = window.getAttributes();

		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		window.setAttributes(lpp);

		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.dialog_naozhongtiqian, null);//dialog布局



		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);

		lpp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lpp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()-30;

		dialog.show();
		// The MyBeforeOnClick instance is not stored; the close button's listener keeps it.
		new MyBeforeOnClick(dialog,view,mTv,mapItem);
	}

	private void initMap(){
		// Keys 1 to 8 become true only at indexti. Key 0 is not touched, so the on-time choice put
		// earlier by initdata survives.
		for (int i =1;i<9;i++){
			if (i == indexti){
				map.put(i,true);
			}else {
				map.put(i,false);
			}
		}
	}
	private void initMap1(){
		// Clears every offset (keys 1 to 8) but leaves key 0, so on-time can stay selected
		// together with one newly chosen offset.
		for (int i=1;i<9;i++){
			map.put(i,false);
		}
	}

	private void updateRepSchUpdate(Map<String, String> map ,String type ,String type2) {
		// Flips the given flag ("0" to "1", anything else to "0") and writes update state "1" in
		// both branches, then mirrors the new flag into the map.
		try {

			Map<String, String> updateMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			if ("0".equals(map.get(type))) {
				updateMap.put(type, "1");

			}else {
				updateMap.put(type, "0");

			}

			if (!"0".equals(updateMap.get("schAID"))) {
				updateMap.put(type2, "1");
			}else {
				updateMap.put(type2, "1");
			}

			App.getDBcApplication().updateScheduleData(updateMap, "where schID="+map.get("schID"));
			map.put(type, updateMap.get(type));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}


	}

	/**
	 * 更新日程关注状态
	 * @param map
	 */
	private void updateFocusStateSch(Map<String, String> map ,String type) {
		// Writes "1" into the given column for this schID; the row map is left unchanged.
		try {
			Map<String, String> updateMap = new HashMap<String, String>();
			updateMap.put(type, "1");
			App.getDBcApplication().updateSchFocusState(updateMap, "where schID="+map.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新日程信息
	 * @param map
	 */
	private void updateSchedule(Map<String, String> map ,String type ,String type2) {
		// Flips the flag ("0" to "1", anything else, including a missing value, to "0"), sets
		// update state "2", writes both, and mirrors the flag into the map so the next toggle
		// starts from it. There is no try block, so a failure reaches the caller.
		Map<String, String> updateMap = new HashMap<String, String>();
		important_listview.hiddenRight();
		if ("0".equals(map.get(type))) {
			updateMap.put(type, "1");
		}else {
			updateMap.put(type, "0");
		}

		updateMap.put(type2, "2");

		App.getDBcApplication().updateScheduleData(updateMap, "where schID="+map.get("schID"));
		map.put(type, updateMap.get(type));
	}

	/**
	 * 更新日程信息
	 * @param map
	 */
	private void updateScheduleIsEnd(Map<String, String> map ,String type ,String type2) {

		// A linked repeat child (link 1 or 3) updates its parent before the flag flips, and its
		// update state becomes "0"; every other item gets "2". If anything throws, the exception
		// is printed and the map is left as it was.
		try {

			if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
				repeatSetChildEndUtils.setParentStateIsEnd(map);
			}

			Map<String, String> updateMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			if ("0".equals(map.get(type))) {
				updateMap.put(type, "1");

			}else {
				updateMap.put(type, "0");

			}

			if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
				updateMap.put(type2, "0");
			}else
			{
				updateMap.put(type2, "2");
			}

			App.getDBcApplication().updateScheduleData(updateMap, "where schID="+map.get("schID"));
			map.put(type, updateMap.get(type));

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 更新闹钟
	 * @param map
	 */
	private void updateSchClock(Map<String, String> map ,String type) {

		// Copies the item's current flag into the clock column named by type: "isEnd" reads
		// schIsEnd and "postpone" reads schIsPostpone. "1" stays "1", anything else becomes "0".
		// Callers flip the flag first.
		try {
			String choices = "";
			Map<String, String> updateMap = new HashMap<String, String>();
			if (type.equals("isEnd")) {
				choices = "schIsEnd";
			}else if (type.equals("postpone")) {
				choices = "schIsPostpone";
			}

			if ("1".equals(map.get(choices))) {
				updateMap.put(type, "1");//开启

			}else {
				updateMap.put(type, "0");//关闭
			}


			App.getDBcApplication().updateSchIsEnd(updateMap, "where schID="+map.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	// Controls a detail panel with three sections: detail, after (shift options) and setting
	// (more). The constructor fills the texts and chooses which shift buttons appear, and onClick
	// dispatches on the tapped view's id. closeType records whether a sub-section is open.
	class MyGeneralDetailOnClick implements View.OnClickListener{



		private Dialog dialog;
		private LinearLayout detail,after,setting;
		private LinearLayout detail_close;
		private TextView timebefore_tv;
		private TextView detail_after;
		private TextView detail_more;
		private TextView more_shitingmusic,more_delete;
		private TextView detail_date,detail_tv_shun,detail_time_date,detail_year_date,detail_content;

		private TextView detail_important;

        private LinearLayout detail_zhuanfa;
        private TextView more_zhuanfasjb;
        private TextView more_zhuanfawx;
        private TextView more_setdaiban;
        private LinearLayout detail_edit_ll;

		private Map<String, String> mMap ;
		/**
		 * closeType 0 means the main detail section is showing. hint() sets it to 1, and the close
		 * button then returns to detail instead of dismissing.
		 */
		private int setType = 0;
		private int closeType = 0;
		Calendar calendar = Calendar.getInstance();

		String today;
		String tomorrow;
		int position;
		private View mianView;

		private TextView after_autopostone;
		private TextView after_onehour;
		private TextView after_oneday;
		private TextView after_oneweek;
		private TextView after_onemonth;
		private TextView after_nextweekfirstday;
		private TextView after_today;
		private TextView after_tommrow;
		private TextView more_openstate_tv;
		private View after_today_view,after_tommrow_view,after_onehour_view,after_oneday_view,after_oneweek_view,after_onemonth_view,after_nextweekfirstday_view;
		private LinearLayout more_openstate;


        @SuppressLint("NewApi")
        public MyGeneralDetailOnClick(Dialog dialog, Map<String, String> map, View mianView, int id) {
            this.position = id;
            this.dialog = dialog;
            this.mMap = map;
            this.mianView = mianView;
            // today and tomorrow are formatted once, when the panel is built; the calendar rolls
            // over month ends.
            calendar.setTime(new Date());
            today = DateUtil.formatDate(calendar.getTime());
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            tomorrow = DateUtil.formatDate(calendar.getTime());
            String schDate = map.get("schDate");
            String schTime = map.get("schTime");
            detail_close = (LinearLayout) mianView.findViewById(R.id.detail_close);
            detail_close.setOnClickListener(this);
            timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);
            detail = (LinearLayout) mianView.findViewById(R.id.detail);
            after = (LinearLayout) mianView.findViewById(R.id.after);
            setting = (LinearLayout) mianView.findViewById(R.id.setting);
            detail_after = (TextView) mianView.findViewById(R.id.detail_after);
            detail_after.setOnClickListener(this);
            detail_more = (TextView) mianView.findViewById(R.id.detail_more);
            detail_more.setOnClickListener(this);
            more_openstate = (LinearLayout) mianView.findViewById(R.id.more_openstate);
            more_openstate_tv = (TextView) mianView.findViewById(R.id.more_openstate_tv);
            more_zhuanfasjb = (TextView) mianView.findViewById(R.id.more_zhuanfasjb);
            more_zhuanfawx = (TextView) mianView.findViewById(R.id.more_zhuanfawx);
            more_setdaiban = (TextView) mianView.findViewById(R.id.more_setdaiban);
            more_shitingmusic = (TextView) mianView.findViewById(R.id.more_shitingmusic);
            more_delete = (TextView) mianView.findViewById(R.id.more_delete);
            more_openstate.setOnClickListener(this);
            more_zhuanfasjb.setOnClickListener(this);
            more_zhuanfawx.setOnClickListener(this);
            more_setdaiban.setOnClickListener(this);
            more_shitingmusic.setOnClickListener(this);
            more_delete.setOnClickListener(this);
            detail_zhuanfa = (LinearLayout) mianView.findViewById(R.id.detail_zhuanfa);
            detail_zhuanfa.setOnClickListener(this);
            detail_edit_ll = (LinearLayout) mianView.findViewById(R.id.detail_edit_ll);
            detail_edit_ll.setOnClickListener(this);
            detail_date = (TextView) mianView.findViewById(R.id.detail_date);
            detail_year_date = (TextView) mianView.findViewById(R.id.detail_year_date);
            detail_tv_shun = (TextView) mianView.findViewById(R.id.detail_tv_shun);//顺延的日程显示顺字
            // 改变“顺”字的背景和颜色
            int color = context.getResources().getColor(R.color.mingtian_color);
            String colorHtml = color + "";
            detail_tv_shun.setText(Html.fromHtml("<font color='" + colorHtml + "'>" + context.getString(R.string.adapter_shun) + "</font>"));
            detail_tv_shun.setBackgroundResource(R.drawable.tv_kuang_aftertime);
            // The date line reads 今天 or 明天 when schDate equals those strings, and shows the raw
            // date otherwise.
            if (today.equals(schDate)) {
                detail_year_date.setText("今天");
            } else if (tomorrow.equals(schDate)) {
                detail_year_date.setText("明天");
            } else {
                detail_year_date.setText(schDate);
            }
            detail_time_date = (TextView) mianView.findViewById(R.id.detail_time_date);
            detail_time_date.setText(map.get("schTime"));
            timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);//日程时间与现在时间差
            detail_content = (TextView) mianView.findViewById(R.id.detail_content);
            detail_content.setText(map.get("schContent"));
            if ("1".equals(map.get("schIsPostpone"))) {
                detail_tv_shun.setVisibility(View.VISIBLE);
            } else {
                detail_tv_shun.setVisibility(View.GONE);
            }
            //下面的是推迟
            after_autopostone = (TextView) mianView.findViewById(R.id.after_autopostone);
            after_autopostone.setOnClickListener(this);
            after_onehour = (TextView) mianView.findViewById(R.id.after_onehour);
            after_onehour.setOnClickListener(this);
            after_oneday = (TextView) mianView.findViewById(R.id.after_oneday);
            after_oneday.setOnClickListener(this);
            after_oneweek = (TextView) mianView.findViewById(R.id.after_oneweek);
            after_oneweek.setOnClickListener(this);
            after_onemonth = (TextView) mianView.findViewById(R.id.after_onemonth);
            after_onemonth.setOnClickListener(this);
            after_nextweekfirstday = (TextView) mianView.findViewById(R.id.after_nextweekfirstday);
            after_nextweekfirstday.setOnClickListener(this);
            after_today = (TextView) mianView.findViewById(R.id.after_today);
            after_today.setOnClickListener(this);
            after_tommrow = (TextView) mianView.findViewById(R.id.after_tommrow);
            after_tommrow.setOnClickListener(this);
            after_today_view = mianView.findViewById(R.id.after_today_view);
            after_tommrow_view = mianView.findViewById(R.id.after_tommrow_view);
            after_onehour_view = mianView.findViewById(R.id.after_onehour_view);
            after_oneday_view = mianView.findViewById(R.id.after_oneday_view);
            after_oneweek_view = mianView.findViewById(R.id.after_oneweek_view);
            after_onemonth_view = mianView.findViewById(R.id.after_onemonth_view);
            after_nextweekfirstday_view = mianView.findViewById(R.id.after_nextweekfirstday_view);

            detail_date.setText(CharacterUtil.getWeekOfDate(getActivity(), DateUtil.parseDate(schDate)));
            //下面是日程时间和当前对比
            String productDateTime = schDate + " " + schTime;
            Date date = DateUtil.parseDateTime(productDateTime);
            // diff is now minus the item time in milliseconds, positive once the item is past.
            // Days, hours and minutes are truncated toward zero, so a future item gives negative
            // parts, hence Math.abs below.
            long diff = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - date.getTime();//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (60 * 1000);
            // For today: an item 2 h 30 m ahead gives diff -9,000,000 ms, so days 0, hours -2,
            // minutes -30, and the label "2小时后". Under one hour, minutes are shown instead.
            if (today.equals(schDate)) {//schDate是今天
                //如果现在的时间大于日程时间，显示“前”字，否则显示后
                if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).after(DateUtil.parseDateTime(DateUtil.formatDateTime(date)))) {
                    if (Math.abs(hours) >= 1) timebefore_tv.setText(Math.abs(hours) + "小时前");
                    else timebefore_tv.setText(Math.abs(minutes) + "分钟前");
                } else {
                    if (Math.abs(hours) >= 1) timebefore_tv.setText(Math.abs(hours) + "小时后");
                    else timebefore_tv.setText(Math.abs(minutes) + "分钟后");
                }
            } else if (tomorrow.equals(schDate)) {//schDate是明天
                // For tomorrow the label is in days when at least a full day remains, otherwise in
                // hours.
                if (Math.abs(days) >= 1) timebefore_tv.setText(Math.abs(days) + "天后");
                else timebefore_tv.setText(Math.abs(hours) + "小时后");
            } else if (diff > 0) {
                // Past items on other days are labelled in days, or in hours when less than one
                // full day has passed.
                if (Math.abs(days) >= 1) timebefore_tv.setText(Math.abs(days) + "天前");
                else timebefore_tv.setText(Math.abs(hours) + "小时前");
            } else {
                // Future items beyond tomorrow add one to the truncated day count; for example,
                // 2.5 days ahead gives days -2, shown as "3天后".
                timebefore_tv.setText((Math.abs(days) + 1) + "天后");
            }
            detail_important = (TextView) mianView.findViewById(R.id.detail_important);
            detail_important.setOnClickListener(this);
            if ("0".equals(map.get("schIsPostpone"))) {//从数据中查
                after_autopostone.setText("自动顺延");
            } else {
                after_autopostone.setText("取消顺延");
            }
            Drawable drawable_gray = getResources().getDrawable(R.mipmap.btn_quxiaozhongyao);
            Drawable drawable_red = getResources().getDrawable(R.mipmap.btn_zhongyao);
            // Both icons take the grey icon's size, so switching between them keeps the label in
            // place.
            drawable_gray.setBounds(0, 0, drawable_gray.getMinimumWidth(), drawable_gray.getMinimumHeight());
            drawable_red.setBounds(0, 0, drawable_gray.getMinimumWidth(), drawable_gray.getMinimumHeight());

            if ("0".equals(map.get("schIsImportant"))) {//不重要，不重要用灰色设为重要
                detail_important.setText("设为重要");
                detail_important.setCompoundDrawables(null, drawable_gray, null, null);
            } else {//设为重要，重要用红色
                detail_important.setText("取消重要");
                detail_important.setCompoundDrawables(null, drawable_red, null, null);
            }
            int schColorType = Integer.parseInt(map.get("schColorType"));
            // The tag name is shown in brackets next to the "more" entry.
            more_openstate_tv.setText("(" + application.QueryTagNameData(schColorType).get("ctgText") + ")");

            //通过传过来的日程日期和当前时间做对比
            if (DateUtil.parseDate(schDate).getTime() <= DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()) {//日程日期不晚于今天
                // Items dated today or earlier always show postpone, today, tomorrow and next
                // Monday. Items in this week also get week and month, items in this month also get
                // month, and older items get neither.
                if (inWeekUtils.isInWeek(schDate)) {//日程日期在本周
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);
                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);
                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);
                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);
                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);
                } else if (inWeekUtils.isInMonth(schDate)) {//日程日期在本月
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);
                    after_oneweek.setVisibility(View.GONE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);
                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);
                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);
                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);
                    after_oneweek_view.setVisibility(View.GONE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);
                } else {//更早的日程
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);
                    after_oneweek.setVisibility(View.GONE);
                    after_onemonth.setVisibility(View.GONE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);
                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);
                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);
                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);
                    after_oneweek_view.setVisibility(View.GONE);
                    after_onemonth_view.setVisibility(View.GONE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);
                }
            } else {//传过来的日程日期大于当前时间
                //判断schDate是哪一周的
                if (inWeekUtils.getNextWeek(context, schDate)) {//schDate在下一周
                    // Future items always show postpone, hour, day, week and month; next Monday
                    // appears only when the item already falls in next week.
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.VISIBLE);
                    after_oneday.setVisibility(View.VISIBLE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);
                    after_today.setVisibility(View.GONE);
                    after_tommrow.setVisibility(View.GONE);
                    after_today_view.setVisibility(View.GONE);
                    after_tommrow_view.setVisibility(View.GONE);
                    after_onehour_view.setVisibility(View.VISIBLE);
                    after_oneday_view.setVisibility(View.VISIBLE);
                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);
                } else {//隐藏下周一
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.VISIBLE);
                    after_oneday.setVisibility(View.VISIBLE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.GONE);
                    after_today.setVisibility(View.GONE);
                    after_tommrow.setVisibility(View.GONE);
                    after_today_view.setVisibility(View.GONE);
                    after_tommrow_view.setVisibility(View.GONE);
                    after_onehour_view.setVisibility(View.VISIBLE);
                    after_oneday_view.setVisibility(View.VISIBLE);
                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.GONE);
                }
            }
            // setType is 0 when the panel is built, so the setting section is not shown at this
            // point.
            if (setType == 1) {
                after.setVisibility(View.GONE);
                detail.setVisibility(View.GONE);
                setting.setVisibility(View.VISIBLE);
            }
        }

		@SuppressWarnings({ "deprecation" })
		@Override
		public void onClick(View v) {
			// Slide-in animations over the panel width, 400 ms each. A fresh bean and a fresh
			// repeat record are built on every tap.
			int w = mianView.getWidth();
			Animation animationIn = new TranslateAnimation(-w, 0.0f, 0.0f, 0.0f);
			Animation animationOut = new TranslateAnimation(w, 0.0f, 0.0f,
					0.0f);
			animationIn.setDuration(400);
			animationOut.setDuration(400);
			App dBcApplication = App.getDBcApplication();
			String dateTime = mMap.get("schDate");
			String timeTime = mMap.get("schTime");
			int schid = Integer.parseInt(mMap.get("schID"));

			Date dateTime2 = DateUtil
					.parseDateTime(dateTime + " " + timeTime);
			long edittime = dateTime2.getTime();

			long currentTime;
			final Intent in = new Intent();
			MySchBean schBean = new MySchBean();
			// 日程id
			String schID = mMap.get("schID");
			schBean.schID = schID;
			// 日程内容
			String schContent = mMap.get("schContent");
			schBean.schContent = schContent;
			// 日程日期
			String schDate = mMap.get("schDate");
			schBean.schDate = schDate;
			// 日程时间
			String schTime = mMap.get("schTime");
			schBean.schTime = schTime;
			// 是否提醒
			String schIsAlarm = mMap.get("schIsAlarm");
			schBean.schIsAlarm = schIsAlarm;
			// 提前时间
			String schBeforeTime = mMap.get("schBeforeTime");
			schBean.schBeforeTime = schBeforeTime;
			// 仅显示时间
			String schDisplayTime = mMap.get("schDisplayTime");
			schBean.schDisplayTime = schDisplayTime;
			// 是否延后提醒
			String schIsPostpone = mMap.get("schIsPostpone");
			schBean.schIsPostpone = schIsPostpone;
			// 是否重要
			String schIsImportant = mMap.get("schIsImportant");
			schBean.schIsImportant = schIsImportant;
			// 颜色类型
			String schColorType = mMap.get("schColorType");
			schBean.schColorType = schColorType;
			// 是否结束
			String schIsEnd = mMap.get("schIsEnd");
			schBean.schIsEnd = schIsEnd;
			// 创建时间
			String schCreateTime = mMap.get("schCreateTime");
			schBean.schCreateTime = schCreateTime;
			String schTags = mMap.get("schTags");
			schBean.schTags = schTags;

			// 日程类型
			String schSourceType = mMap.get("schSourceType");
			schBean.schSourceType = schSourceType;

			String schSourceDesc = mMap.get("schSourceDesc");
			schBean.schSourceDesc = schSourceDesc;

			String schSourceDescSpare = mMap.get("schSourceDescSpare");
			schBean.schSourceDescSpare = schSourceDescSpare;

			// 重复日程ID
			String schRepeatID = mMap.get("schRepeatID");
			schBean.schRepeatID = schRepeatID;
			// 重复日期
			String schRepeatDate = mMap.get("schRepeatDate");
			schBean.schRepeatDate = schRepeatDate;
			// 日程更新时间
			String schUpdateTime = mMap.get("schUpdateTime");
			schBean.schUpdateTime = schUpdateTime;
			String schUpdateState = mMap.get("schUpdateState");
			schBean.schUpdateState = schUpdateState;
			String schOpenState = mMap.get("schOpenState");
			schBean.schOpenState = schOpenState;
			String schRepeatLink = mMap.get("schRepeatLink");
			schBean.schRepeatLink = schRepeatLink;
			String schRingDesc = mMap.get("schRingDesc");
			schBean.schRingDesc = schRingDesc;
			String schRingCode = mMap.get("schRingCode");
			schBean.schRingCode = schRingCode;
			String schcRecommendName = mMap.get("schcRecommendName");
			schBean.schcRecommendName = schcRecommendName;
			String schRead = mMap.get("schRead");
			schBean.schRead = schRead;

			Map<String, String> rep = dBcApplication
					.QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
			switch (v.getId()) {

			case R.id.detail_close:// 关闭
				// With a sub-section open, close hides it and slides the detail section back; only
				// from the detail section does close dismiss.
				if (closeType != 0) {
					hint();
					detail.setVisibility(View.VISIBLE);
					detail.startAnimation(animationIn);
					closeType = 0;
				} else {
					dialog.dismiss();

				}
				break;
			case R.id.detail_edit_ll:// 编辑
				// The edit screen gets the panel's visible texts for content, time, weekday and
				// reminder, and the raw fields for everything else.
				in.putExtra("id", mMap.get("schID"));
				in.putExtra("content", detail_content.getText().toString());
				in.putExtra("year", dateTime);
				in.putExtra("time", detail_time_date.getText().toString());
				in.putExtra("week", detail_date.getText().toString());
				in.putExtra("tixing", timebefore_tv.getText().toString());
				in.putExtra("beforetime", mMap.get("schBeforeTime"));
				in.putExtra("openState", mMap.get("schOpenState"));
				in.putExtra("lingshengname", mMap.get("schRingDesc"));
				in.putExtra("ringcode", mMap.get("schRingCode"));
				in.putExtra("recommendID", mMap.get("schcRecommendId"));
				in.putExtra("recommendname", mMap.get("schcRecommendName"));
				in.putExtra("repid", mMap.get("schRepeatID"));
				in.putExtra("repdate", mMap.get("schRepeatDate"));
				in.putExtra("replink", mMap.get("schRepeatLink"));
				in.putExtra("aid", mMap.get("schAID"));
				in.putExtra("friendID", mMap.get("schFriendID"));
				in.putExtra("schIsAlarm", mMap.get("schIsAlarm"));

				in.putExtra("postpone", mMap.get("schIsPostpone"));
				in.putExtra("important", mMap.get("schIsImportant"));
				in.putExtra("coclor", mMap.get("schColorType"));
				in.putExtra("isEnd", mMap.get("schIsEnd"));
				in.putExtra("displaytime", mMap.get("schDisplayTime"));
				startActivity(in.setClass(getActivity(),
						AddEverydayDetailTaskActivity.class));
				dialog.dismiss();
				break;

			case R.id.detail_important:// 解除重要

				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// Same important toggle as in dialogDetailOnClick, but without a reload the
					// row is put back at its position and its link is set to "0" in the map.
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant",
								"schUpdateState");
					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
						updateRepSchUpdate(mMap, "schIsImportant",
								"schUpdateState");
					}

					// Removing and re-adding at the same index keeps the list order while the row
					// now holds the updated map.
					mList.remove(position);
					mMap.put("schRepeatLink", "0");
					mList.add(position, mMap);
					RefreshMyData();
					adapter.notifyDataSetChanged();
					important_listview.invalidate();
					currentTime = DateUtil.parseDateTime(
							DateUtil.formatDateTime(new Date())).getTime();
					edittime = DateUtil.parseDateTime(
							mMap.get("schDate") + " " + mMap.get("schTime"))
							.getTime();
					if (currentTime >= edittime) {
						QueryAlarmData.writeAlarm(getActivity()
								.getApplicationContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;

			case R.id.detail_zhuanfa:// 转发
				in.putExtra("bean", schBean);
				// Non-repeating items are forwarded through NewSchZhuanFaActivity, repeating ones
				// through SchZhuanFaActivity.
				if (schRepeatID.equals("0")) {
					startActivity(in.setClass(context,
							NewSchZhuanFaActivity.class));
				} else {
					startActivity(in.setClass(context,
							SchZhuanFaActivity.class));
				}
				dialog.dismiss();
				break;
			case R.id.detail_after:// 延迟

				// hint() hides every section first, so only the shift section slides in.
				hint();
				after.setVisibility(View.VISIBLE);
				detail_zhuanfa.setVisibility(View.GONE);
				after.startAnimation(animationOut);
				break;
			case R.id.after_today:// 今天
				// Moves the item to today at its existing time. The repeat parent is updated only
				// for a linked child with a repeat date, then rows, alarms and the upload refresh
				// follow.
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication
							.updateScheduleDateData(schid, today,
									mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.after_tommrow:// 明天
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateScheduleDateData(schid, tomorrow,
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.after_nextweekfirstday:// 下周一
				try {
					// The target is the Monday after the item's own date, as computed by
					// AfterNextWeekFirstDay.
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication
							.updateScheduleDateData(schid,
									inWeekUtils.AfterNextWeekFirstDay(context,
											dateTime), mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.after_autopostone:// 下次提醒

				// Same postpone toggle as in dialogDetailOnClick: flip, copy to the clock column,
				// mark focus, and move an overdue item to one day after its own date.
				updateSchedule(mMap, "schIsPostpone", "schUpdateState");
				updateSchClock(mMap, "postpone");
				updateFocusStateSch(mMap, "schFocusState");
				calendar.setTime(DateUtil.parseDate(mMap
						.get("schDate")));
				if (DateUtil.parseDate(mMap.get("schDate"))
						.before(DateUtil.parseDate(DateUtil
								.formatDate(new Date())))) {
					calendar.set(Calendar.DAY_OF_MONTH,
							calendar.get(Calendar.DAY_OF_MONTH) + 1);
					dBcApplication.updateScheduleDateData(schid,
							DateUtil.formatDate(calendar.getTime()),
							mMap.get("schTime"));
				}

				dBcApplication.updateSchReadData(
						Integer.parseInt(mMap.get("schID")), 0);
				dBcApplication.updateSchRepeatLinkData(
						Integer.parseInt(mMap.get("schID")), 0);
				if ("".equals(mMap.get("schRepeatDate"))
						|| "0".equals(mMap.get("schRepeatLink"))) {

				} else {
					if (rep != null) {
						String repdate = mMap.get("schRepeatDate");
						String repdateOne = StringUtils
								.getIsStringEqulesNull(rep.get("repDateOne"));
						String repdateTwo = StringUtils
								.getIsStringEqulesNull(rep.get("repDateTwo"));
						repeatSetChildEndUtils.setParentState(
								Integer.parseInt(mMap.get("schRepeatID")),
								repdate, repdateTwo, repdateOne, rep);
					}
				}
				loadData();

				QueryAlarmData.writeAlarm(getActivity()
						.getApplicationContext());
				adapter.notifyDataSetChanged();
				RefreshMyData();
				dialog.dismiss();
				break;
			case R.id.after_oneday:// 下一天
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// The day, week and month shifts here count from the item's own date, unlike
					// dialogDetailOnClick, which counts overdue items from today.
					dBcApplication.updateScheduleDateData(schid,
							inWeekUtils.AfterOneDay(dateTime),
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_oneweek:// 一周后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateScheduleDateData(schid,
							inWeekUtils.AfterOneWeek(dateTime),
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.after_onemonth:// 一个月后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateScheduleDateData(schid,
							inWeekUtils.AfterOneMonth(dateTime),
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_onehour:// 一小时后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// AfterOneHours returns a date-time string. Characters 0 to 10 are the date
					// and 11 to 16 the HH:mm time, so an hour that crosses midnight moves the date
					// too.
					String dateTime3 = inWeekUtils.AfterOneHours(dateTime,
							mMap.get("schTime"));
					dBcApplication.updateScheduleDateData(schid, dateTime3
							.substring(0, 10).toString(), dateTime3
							.substring(11, 16).toString());
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.detail_more:// 更多

				hint();
				detail_zhuanfa.setVisibility(View.GONE);
				setting.setVisibility(View.VISIBLE);
				setting.startAnimation(animationOut);
				break;

			case R.id.more_setdaiban:
				try {
					// Turns the item into a to-do, then resets its clock entry with the preference
					// ring read in init.
					dBcApplication.updateScheduleUnTaskData(schBean.schID);

					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateUnTaskClockDate(
							Integer.parseInt(mMap.get("schID")), ringdesc,
							ringcode);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}

					updateFocusStateSch(mMap, "schFocusState");
					loadData();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					adapter.notifyDataSetChanged();
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;

			case R.id.more_shitingmusic:

				// Plays the asset named after schRingCode with ".mp3"; this path does not release
				// the player.
				MediaPlayer mp = new MediaPlayer();
				try {
					AssetFileDescriptor fileDescriptor = getActivity()
							.getAssets().openFd(mMap.get("schRingCode") + ".mp3");
					mp.setDataSource(fileDescriptor.getFileDescriptor(),
							fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
					mp.prepare();
					mp.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;

			case R.id.more_openstate:
				try {
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// Here only an empty repeat date skips the parent update; the link state is
					// not checked.
					if ("".equals(mMap.get("schRepeatDate"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					updateFocusStateSch(mMap, "schFocusState");
					adapter.notifyDataSetChanged();
					// The category screen gets the bracketed tag text and the item id.
					in.putExtra("statename", more_openstate_tv.getText()
							.toString());
					in.putExtra("id", mMap.get("schID"));
					startActivity(in.setClass(context, MyStateActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.more_delete:
				try {
					// Opens the style 0 confirmation; the panel closes right away.
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;

			case R.id.more_zhuanfasjb:
				in.putExtra("bean", schBean);
				startActivity(in.setClass(context, SchZhuanFaActivity.class));
				dialog.dismiss();
				break;

			case R.id.more_zhuanfawx:
				ShareSDK.initSDK(getActivity());
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();

				oks.setText(schBean.schDate + "  " + schBean.schTime + "  "
						+ schBean.schContent);

				// 启动分享GUI
				oks.show(getActivity());
				dialog.dismiss();
				break;
			}

		}

		/**
		 * Marks a sub-section as open and hides all three sections; each caller then shows the one
		 * it wants.
		 */
		private void hint() {
			closeType = 1;
			after.setVisibility(View.GONE);
			setting.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
		}
	}

	// adapter GridView
	public class GridBeforeAdapter extends BaseAdapter {

		/**
		 * Labels for the grid cells: each is "N-unit" or the on-time label, in the order that map
		 * keys 0 to 8 assume.
		 */
		private String[] beforeTime;
		private Context context;
		private int height;
		/**
		 * Index of the last tapped offset; tapping it again toggles it, and tapping another offset
		 * moves the selection.
		 */
		private int lastIndex;

		// 准时提醒
		String onTimeLabel = "准时提醒";

		TextView tixing;
		Map<String, String> mMap;

		public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex, TextView tixing, Map<String, String> mMap) {
			this.context = context;
			this.beforeTime = beforeTime;
			this.height = height;
			this.lastIndex = lastIndex;
			this.tixing = tixing;
			this.mMap = mMap;
			// Derives keys 1 to 8 from indexti as the adapter is built; key 0 must already be in
			// map.
			DaibanNoEndSchFragment.this.initMap();
		}

		@Override
		public int getCount() {
			return beforeTime.length;
		}

		@Override
		public Object getItem(int position) {
			return beforeTime[position];
		}

		public String[] getBeforeTime() {
			return beforeTime;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			View view;
			ViewWapper viewWapper;
			// 初始化
			if (convertView == null) {
				// Recycled views keep their ViewWapper in the tag, so the three child lookups
				// happen once per view.
				view = LayoutInflater.from(this.context).inflate(R.layout.adapter_grid_before_item, null);
				viewWapper = new ViewWapper(view);
				view.setTag(viewWapper);
			} else {
				view = convertView;
				viewWapper = (ViewWapper) view.getTag();
			}

			// 修改GridView的单元格高度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			// Every cell gets the fixed height given by MyBeforeOnClick, 100 dp in pixels.
			LinearLayout testLayout = viewWapper.getBeforLL();
			testLayout.setLayoutParams(params);
			TextView text = viewWapper.getBeforTime();
			TextView text1 = viewWapper.getBeforState();
			// 设置text
			String pre = beforeTime[position];
			// An offset label "5-分钟" is split at the dash into "5" on top and "分钟" below; the
			// on-time label is shown whole at 15 sp.
			if (pre.equals(onTimeLabel)) {
				text.setText(pre);
				text.setTextSize(15f);
			} else {
				text.setText(pre.split("-")[0]);
				text1.setText(pre.split("-")[1]);
			}
			// 设置点击事件
			testLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					// Cell 0 toggles on its own. Tapping the current offset toggles it; tapping
					// another offset clears 1 to 8 and selects only that one. So at most one
					// offset and the on-time cell can be selected together.
					if (position == 0) {
						if (map.get(0)) {
							map.put(position, false);
						} else {
							map.put(position, true);
						}
					} else {
						if (position == lastIndex) {
							// 如果点击的是上一次选中的，那么就消除上一次的选中区域
							if (map.get(position)) {
								map.put(position, false);
							} else {
								map.put(position, true);
							}

						} else {
							// 如果点击的不是第一次，那么恢复lastIndex位置的背景颜色
							// 选中点击区域，赋颜色值
							initMap1();
							map.put(position, true);
						}
						// 重新实例化上一次选中的位置
						lastIndex = position;
					}
					// Redraws the grid first; getView also refreshes the summary texts from the
					// new selection.
					adapterti.notifyDataSetChanged();// 立即刷新
					map.get(0).booleanValue();
					// num is the lead time in minutes of the first selected offset key, or 0 when
					// none is selected.
					int num = 0;// 睿智的提前提醒
					if (map.get(1)) {// 5分钟
						num = 5;
					} else if (map.get(2)) {// 15分钟
						num = 15;
					} else if (map.get(3)) {// 30分钟
						num = 30;
					} else if (map.get(4)) {// 1小时
						num = 60;
					} else if (map.get(5)) {// 2小时
						num = 120;
					} else if (map.get(6)) {// 1天
						num = 60 * 24;
					} else if (map.get(7)) {// 2天
						num = 60 * 24 * 2;
					} else if (map.get(8)) {// 1周
						num = 60 * 24 * 7;
					}
					// Reads keys 0 to beforeTime.length-1, so the array may have no more entries
					// than map has keys (0 to 8).
					int count = 0;
					for (int i = 0; i < beforeTime.length; i++) {
						if (map.get(i)) {
							++count;
						}
					}

					// Writes the mode with the lead time: 1 for on-time only, 2 for an offset
					// only, 3 for both. For example, with on-time selected, tapping "1-小时" gives
					// count 2 and mode 3 with 60; tapping it again gives count 1 and mode 1 with
					// 0. When nothing stays selected, nothing is written.
					if (position == 0) {
						if (map.get(0)) {
							if (count == 1) {
								// 代办看板--右侧--提前提醒（准时）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
							} else if (count == 2) {
								// 代办看板--右侧--两种提醒都有（再传递number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 3);
							}
						} else {
							if (count == 1) {
								// 代办看板--右侧--提前提醒（传number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 2);
							}
						}
					} else {
						if (map.get(position)) {
							if (count == 1) {
								// 代办看板--右侧--提前提醒（传number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 2);
							} else if (count == 2) {
								// 代办看板--右侧--两种提醒都有（再传递number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 3);
							}
						} else {
							if (count == 1) {
								// 代办看板--右侧--准时提醒
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
							}
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
				}
			});
			// Counts the selected cells. Any unselected key hides tixing_ll; it is shown again
			// below only when two cells are selected.
			int count = 0;
			for (int i = 0; i < beforeTime.length; i++) {
				if (map.get(i)) {
					count++;
				} else {
					tixing_ll.setVisibility(View.GONE);
				}
			}
			// Cell 0 and the offset cells use different colours when selected; unselected cells
			// share one colour.
			if (position == 0) {
				if (map.get(position)) {
					testLayout.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
					text.setTextColor(getResources().getColor(R.color.white));
				} else {
					testLayout.setBackgroundColor(getResources().getColor(R.color.choosedate));
					text.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			} else if (map.get(position)) {
				testLayout.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
				text.setTextColor(getResources().getColor(R.color.white));
				text1.setTextColor(getResources().getColor(R.color.white));
			} else {
				testLayout.setBackgroundColor(getResources().getColor(R.color.choosedate));
				text.setTextColor(getResources().getColor(R.color.gongkai_txt));
				text1.setTextColor(getResources().getColor(R.color.gongkai_txt));
			}
			// All-day items use the stored default clock time, "08:58" when unset, for the
			// summary.
			String schTime = null;
			if ("全天".equals(mMap.get("schTime"))) {
				schTime = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
			} else {
				schTime = mMap.get("schTime");
			}
			// With one selection the summary shows a single reminder time. For on-time and for a
			// single offset alike it is the item's own date and time, not shifted by the offset.
			if (count == 1) {
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				if (map.get(0)) {
					tixing.setText(onTimeLabel);
					isAlarm = 1;

					// 准时提醒--右侧
					String date = com.lorberia.schedule.utils.DateUtil.formatDate(com.lorberia.schedule.utils.DateUtil.parseDate(mMap.get("schDate")));
					year_tv.setText(date);
					HHmmtime_tv.setText(schTime);

				} else {
					if (map.get(position)) {
						isAlarm = 2;
						if ("5-分钟".equals(pre)) {
							tixing.setText("提前5分钟");
						} else if ("15-分钟".equals(pre)) {
							tixing.setText("提前15分钟");
						} else if ("30-分钟".equals(pre)) {
							tixing.setText("提前30分钟");
						} else if ("1-小时".equals(pre)) {
							tixing.setText("提前1小时");
						} else if ("2-小时".equals(pre)) {
							tixing.setText("提前2小时");
						} else if ("1-天".equals(pre)) {
							tixing.setText("提前1天");
						} else if ("2-天".equals(pre)) {
							tixing.setText("提前2天");
						} else if ("1-周".equals(pre)) {
							tixing.setText("提前1周");
						}

						// 提前提醒（准时提醒--右侧）
						String str = com.lorberia.schedule.utils.DateUtil
								.formatDateTime(com.lorberia.schedule.utils.DateUtil.parseDateTime(mMap.get("schDate") + " " + schTime));

						year_tv.setText(str.substring(0, 10));
						HHmmtime_tv.setText(str.substring(11, 16));

					}

				}

			} else if (count == 2) {
				// With two selections, the mode is 3 and the selected offset cell's getView fills
				// the top row with the item time minus the offset and the bottom row with the item
				// time. For example, 09:00 with "30-分钟" gives 08:30 and 09:00.
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;

				if (map.get(position)) {
					if ("5-分钟".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前5分钟");
					} else if ("15-分钟".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前15分钟");
					} else if ("30-分钟".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前30分钟");
					} else if ("1-小时".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前1小时");
					} else if ("2-小时".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前2小时");
					} else if ("1-天".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前1天");
					} else if ("2-天".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前2天");
					} else if ("1-周".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前1周");
					}

					int num = 0;// 睿智的提前提醒
					if (!onTimeLabel.equals(pre)) {
						if ("5-分钟".equals(pre)) {// 5分钟
							num = 5;
						} else if ("15-分钟".equals(pre)) {// 15分钟
							num = 15;
						} else if ("30-分钟".equals(pre)) {// 30分钟
							num = 30;
						} else if ("1-小时".equals(pre)) {// 1小时
							num = 60;
						} else if ("2-小时".equals(pre)) {// 2小时
							num = 120;
						} else if ("1-天".equals(pre)) {// 1天
							num = 60 * 24;
						} else if ("2-天".equals(pre)) {// 2天
							num = 60 * 24 * 2;
						} else if ("1-周".equals(pre)) {// 1周
							num = 60 * 24 * 7;
						}
					}

					// 提前提醒（准时提醒--右侧）
					if (num != 0) {
						String str = com.lorberia.schedule.utils.DateUtil
								.formatDateTime(com.lorberia.schedule.utils.DateUtil.parseDateTime(mMap.get("schDate") + " " + schTime));
						// 提前提醒--右侧--上面
						Date d2 = com.lorberia.schedule.utils.DateUtil.parseDateTime(str);
						String facts = com.lorberia.schedule.utils.DateUtil.formatDateTime(new Date(d2.getTime() - num * 60 * 1000));

						year_tv.setText(facts.substring(0, 10));
						HHmmtime_tv.setText(facts.substring(11, 16));
						// 准时提醒--右侧--下面
						year_tv1.setText(str.substring(0, 10));
						time_tv1.setText(str.substring(11, 16));
					}

				}
			} else {
				// 没有选中项时默认选中准时提醒
				map.put(0, true);
				// Nothing is selected: the on-time key is set again only in map, with no database
				// write, and the label returns to on-time.
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				tixing.setText(onTimeLabel);

			}
			return view;
		}

		/**
		 * Holds a cell's root view and looks each child up on first use, caching the result.
		 */
		class ViewWapper {
			private View view;
			private LinearLayout before_ll;
			private TextView before_tv;
			private TextView before_state;

			private ViewWapper(View view) {
				this.view = view;
			}

			private LinearLayout getBeforLL() {
				if (before_ll == null) {
					before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
				}
				return before_ll;
			}

			private TextView getBeforTime() {
				if (before_tv == null) {
					before_tv = (TextView) view.findViewById(R.id.before_tv);
				}
				return before_tv;
			}

			private TextView getBeforState() {
				if (before_state == null) {
					before_state = (TextView) view.findViewById(R.id.before_state);
				}
				return before_state;
			}
		}
	}

	// Binds the reminder dialog's views into the fragment fields that GridBeforeAdapter writes,
	// works out the initial selection from the current label, and builds the grid. Only the close
	// button listens here.
	class MyBeforeOnClick implements View.OnClickListener {
		private Dialog dialog;
		private LinearLayout detail_close;
		private View view;
		private GridView before_gridview;
		private String[] befStrings;
		private TextView tixing_tv;
		int height;
		Map<String, String> mMap;
		boolean beforeFag;

		public MyBeforeOnClick(Dialog dialog, View v, TextView tixing_tv,
							   Map<String, String> schDailogMap) {
			this.dialog = dialog;
			this.view = v;
			this.mMap = schDailogMap;
			this.tixing_tv = tixing_tv;

			initview();
			initdata();
		}

		// 初始化控件
		private void initview() {
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			// These assignments replace the fragment fields, so the summary always points at the
			// most recently opened reminder dialog.
			ll = (LinearLayout) view.findViewById(R.id.dialogwithsets_ll);
			tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
			year_tv = (TextView) view.findViewById(R.id.year_tv);
			HHmmtime_tv = (TextView) view.findViewById(R.id.HHmmtime_tv);
			tixing_ll = (LinearLayout) view.findViewById(R.id.tixing_ll);
			tixingcishu_tv1 = (TextView) view.findViewById(R.id.tixingcishu_tv1);
			year_tv1 = (TextView) view.findViewById(R.id.year_tv1);
			time_tv1 = (TextView) view.findViewById(R.id.time_tv1);

			before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			// Cell height is 100 dp converted to pixels.
			height = Utils.dipTopx(context, 100);
			// The before_time array supplies the labels in cell order; position 1 must be the
			// 5-minute offset and 8 the one-week offset to match the minute values in the click
			// listener.
			befStrings = context.getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("1");

			detail_close.setOnClickListener(this);

		}

		private void initdata() {
			// With no schID, on-time always starts selected. When editing, it starts selected only
			// if isAlarm is 1 or 3.
			if ("".equals(mMap.get("schID")) || mMap.get("schID") == null) {

				map.put(0, true);
				// The label picks the offset index; a label with or without the "准时提醒\n" prefix
				// maps to the same index, so "准时提醒\n提前2天" gives 7. The plain on-time label gives
				// 0.
				if (tixing_tv.getText().toString().equals("准时提醒")) {
					indexti = 0;
				} else if (tixing_tv.getText().toString().equals("提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString().equals("提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString().equals("提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString().equals("提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString().equals("提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString().equals("提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString().equals("提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString().equals("提前1周")) {
					indexti = 8;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}
				// The index is marked true, then the adapter's constructor runs initMap, which
				// rebuilds keys 1 to 8 around indexti.
				map.put(indexti, true);
				adapterti = new GridBeforeAdapter(context, befStrings, height,
						indexti, tixing_tv, mMap);
				before_gridview.setAdapter(adapterti);
			} else {// 编辑日程时处理的事件
				// Any isAlarm other than 1 or 3 starts with on-time cleared.
				if (1 != isAlarm && 3 != isAlarm) {
					map.put(0, false);
				} else {
					map.put(0, true);
				}
				if (tixing_tv.getText().toString().equals("准时提醒")) {
					indexti = 0;
				} else if (tixing_tv.getText().toString().equals("提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString().equals("提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString().equals("提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString().equals("提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString().equals("提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString().equals("提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString().equals("提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString().equals("提前1周")) {
					indexti = 8;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}

				map.put(indexti, true);
				adapterti = new GridBeforeAdapter(context, befStrings, height,
						indexti, tixing_tv, mMap);
				before_gridview.setAdapter(adapterti);

			}
		}

		@Override
		public void onClick(View v) {

			Animation leftToRight = new TranslateAnimation(-view.getWidth(), 0, 0,
					0);
			Animation rightToleft = new TranslateAnimation(view.getWidth(), 0, 0,
					0);
			leftToRight.setDuration(400);

			rightToleft.setDuration(400);

			switch (v.getId()) {
				case R.id.detail_close:
					dialog.dismiss();
					break;
				default:
					break;
			}

		}
	}
	/**
	 * 获得日程设置时间
	 */
	class MyClick implements OnClickListener{

		/**
		 * Clock-face time picker. Hours 12 to 1 sit on an inner ring and minutes 00 to 55 on an
		 * outer ring, each label sliding out from the centre. Every tap, and each AM/PM switch,
		 * writes the time to the database at once and refreshes the rows, alarms and widgets.
		 */
		private Dialog dialog;
		private TextView time_tv;
		private RelativeLayout rela_hour, rela_minutes;
		private TextView dialog_tv_state;
		private RelativeLayout date_re;
		private TextView tv_clock_state;
		private LinearLayout ll_clock;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private Calendar calendar;
		String time;
		private int width;
		private String chooseHour, chooseMinute;
		/**
		 * Counters used while the labels are built: hours counts down from 12 and minutes up from
		 * 0 in five-minute steps.
		 */
		private int hours=12,minutes=0;
		private int centerX;
		private int centerY;
		private int grState;
		private int lastMinutes;
		Map<String, String> mMap;
		private MyClick(Dialog dialog, View view, TextView tv, Map<String, String> map) {
			this.dialog = dialog;
			this.time_tv = tv;
			this.mMap = map;
			// For an all-day item the stored default time is parsed instead. Either string must be
			// "HH:mm", since both parts go through Integer.parseInt.
			time = mMap.get("schTime");
			calendar = Calendar.getInstance();
			String[] times;
			if ("全天".equals(time)) {
				String allTime = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
				times = allTime.split(":");
			}else{
				times = time.split(":");
			}
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state.setOnClickListener(this);
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);
			width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			// The dial centre is half the screen width minus 16 dp on both axes, raised by half of
			// 40 dp vertically.
			int clockHeight = Utils.dipTopx(context, 40);
			clockHeight /= 2;
			centerX = width/2 - Utils.dipTopx(context, 16);
			centerY = (width/2 - Utils.dipTopx(context, 16))-clockHeight;
			initclockValue();
			initHour();
			initMinutes();
			// AM_PM 0 means morning, so the toggle starts at 上午.
			grState = calendar.get(Calendar.AM_PM);
			if (grState == 0) {
				dialog_tv_state.setText("上午");
			}else{
				dialog_tv_state.setText("下午");
			}
		}

		private void initclockValue() {
			tv_clock_time.setText(time);
		}
		
		private void initHour() {
			// HOUR is 0 to 11, and 0 is shown as 12 so that it matches a dial label.
			int nowhour = calendar.get(Calendar.HOUR);
			if (nowhour == 0) nowhour = 12;
			int r = Utils.dipTopx(context, 90);
			String str;
			for (int i = hours; i >= 1; i--) {
				// 12 positions on the dial, 30 degrees apart
				double rudian = 2*Math.PI/12*i;
				// y uses the cosine and x the sine, and y is subtracted, so 12 is at the top and 3
				// at the right. For i 3 the angle is π/2, giving x offset r and y offset 0.
				int end_y = (int) (r*(Math.cos(rudian)));
				int end_x = (int) (r*(Math.sin(rudian)));
				int final_x = centerX + end_x;
				int final_y = centerY - end_y;
				// hours equals i on each pass, so the label is i zero-padded; 9 becomes "09".
				if (hours<10) {
					str = "0"+hours;
				}else {
					str = hours+"";
				}
				final String text = str;
				TextView tv = new TextView(context);
				tv.setText(str);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params
				= new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				// The tag holds the plain hour 1 to 12, which chageHour matches.
				tv.setTag(i);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Hour 12 becomes HOUR 0, so 12 with AM gives 00 and 3 with PM gives 15.
						// chooseMinute is always set by then, because initMinutes finds the
						// rounded current minute among its labels.
						chooseHour = arg0.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState==0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						}else if (grState==1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour_str, min_str;
						if (calendar.get(Calendar.HOUR_OF_DAY)<10) {
							hour_str = "0"+calendar.get(Calendar.HOUR_OF_DAY);
							}else {
								hour_str = ""+calendar.get(Calendar.HOUR_OF_DAY);
							}
							if (calendar.get(Calendar.MINUTE)<10) {
								min_str = "0"+calendar.get(Calendar.MINUTE);
							}else {
								min_str = ""+calendar.get(Calendar.MINUTE);
							}
							time_tv.setText(hour_str+":"+min_str+"\n"+"设置时间");
							tv_clock_time.setText(hour_str+":"+min_str);
							// The timed write passes 1; the all-day button passes 0 with the old
							// time.
							App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), hour_str+":"+min_str, 1);
							if (!mMap.get("schRepeatID").equals("0")) {
								App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
							}
							loadData();
							adapter.notifyDataSetChanged();
							QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
							PreUtils.RefreshAppWidget(getActivity());
						}
					});
				// Only the current hour's label gets the highlight background.
				if (nowhour==i) {
					chooseHour = text;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				// Each label slides from the dial centre to its place over 200 ms and takes
				// margins when the slide ends.
				tv.setAnimation(animTranslate(centerX, centerY, final_x, final_y, tv, 200));
				hours--;
			}
		}
		private void initMinutes() {
			int nowMinute = calendar.get(Calendar.MINUTE);
			// The current minute is rounded down to a multiple of five, so 58 becomes 55 and
			// always matches one of the twelve labels.
			if (nowMinute%5!=0) {
				nowMinute = nowMinute/5*5;
			}
			int r = Utils.dipTopx(context, 140);
			String minute;
			for (int i = 0; i < 12; i++) {
				double rudian = 2*Math.PI/12*i;
				int end_y = (int) (r*(Math.cos(rudian)));
				int end_x = (int) (r*(Math.sin(rudian)));
				int final_x = centerX + end_x;
				int final_y = centerY - end_y;
				if (minutes*5<10) {
					minute = "0"+minutes*5;
				}else {
					minute = minutes*5+"";
				}
				TextView tv = new TextView(context);
				tv.setText(minute);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params
				= new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				// The tag is the two-digit label, which the click handler divides by five to find
				// the label's index.
				tv.setTag(minute);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// Children were added in order 00 to 55, so minutes/5 is the child index;
						// "35" gives 7.
						chageMinutes(Integer.parseInt(chooseMinute)/5);
						lastMinutes = Integer.parseInt(chooseMinute)/5;
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState==0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						}else if (grState==1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour_str, min_str;
						if (calendar.get(Calendar.HOUR_OF_DAY)<10) {
								hour_str = "0"+calendar.get(Calendar.HOUR_OF_DAY);
							}else {
								hour_str = ""+calendar.get(Calendar.HOUR_OF_DAY);
							}
							if (calendar.get(Calendar.MINUTE)<10) {
								min_str = "0"+calendar.get(Calendar.MINUTE);
							}else {
								min_str = ""+calendar.get(Calendar.MINUTE);
							}
							time_tv.setText(hour_str+":"+min_str+"\n"+"设置时间");
							tv_clock_time.setText(hour_str+":"+min_str);
							App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), hour_str+":"+min_str, 1);
							if (!mMap.get("schRepeatID").equals("0")) {
								App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
							}
							loadData();
							adapter.notifyDataSetChanged();
							QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
							PreUtils.RefreshAppWidget(getActivity());
						}
					});
				// lastMinutes records the highlighted child, so the next pick can clear it by
				// index.
				if (nowMinute==Integer.parseInt(minute)) {
					lastMinutes = i;
					chooseMinute = minute;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, final_x, final_y, tv, 200));
				minutes++;
			}
		}
		private void chageHour(int index){
			// Hour labels were added from 12 down to 1, so a child's index does not equal its
			// hour; matching by tag finds the right one.
			int count = rela_hour.getChildCount()-1;
			for (int i = count;i>=0; i--) {
				View view = rela_hour.getChildAt(i);
				TextView tv= (TextView) view;
				if (index == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				}else {
					tv.setBackgroundDrawable(null);
				}
			}
		}
		private void chageMinutes(int index){
			// Clears only the previous minute's highlight, then highlights the new index.
			View view = rela_minutes.getChildAt(lastMinutes);
			TextView tv = (TextView) view;
			tv.setBackgroundDrawable(null);
			view = rela_minutes.getChildAt(index);
			tv = (TextView) view;
			tv.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_tv_state:
				// Switching AM/PM rebuilds the time from the chosen hour and minute, flips
				// grState, and writes the result right away.
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState==0) {
					dialog_tv_state.setText("下午");
					grState = 1;
					calendar.set(Calendar.AM_PM, grState);
				}else if (grState==1) {
					dialog_tv_state.setText("上午");
					grState = 0;
					calendar.set(Calendar.AM_PM, grState);
				}
				Animation scaleIn = AnimationUtils.loadAnimation(context, R.anim.scale_in);
				dialog_tv_state.startAnimation(scaleIn);
				String hour_str, min_str;
				if (calendar.get(Calendar.HOUR_OF_DAY)<10) {
					hour_str = "0"+calendar.get(Calendar.HOUR_OF_DAY);
				}else {
					hour_str = ""+calendar.get(Calendar.HOUR_OF_DAY);
				}
				if (calendar.get(Calendar.MINUTE)<10) {
					min_str = "0"+calendar.get(Calendar.MINUTE);
				}else {
					min_str = ""+calendar.get(Calendar.MINUTE);
				}
				time_tv.setText(hour_str+":"+min_str+"\n"+"设置时间");
				tv_clock_time.setText(hour_str+":"+min_str);
				App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), hour_str+":"+min_str, 1);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
				PreUtils.RefreshAppWidget(getActivity());
				break;
			case R.id.tv_clock_state:
				// All-day keeps the stored schTime, writes mode 0 and closes the dialog.
				time_tv.setText("全天"+"\n"+"设置时间");
				dialog.dismiss();
				App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"), 0);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
				PreUtils.RefreshAppWidget(getActivity());
				break;
			case R.id.ll_clock:
				
				break;
			default:
				dialog.dismiss();
				break;
			}
		}
		
	}
}
