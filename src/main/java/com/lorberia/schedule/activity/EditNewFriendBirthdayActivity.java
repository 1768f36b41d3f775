/*
 * Edits a reminder for a friend's date, prefilled from the launching intent, and saves it as a
 * pair of rows inserted through App. The user picks a repeat type, the date within it, a time on a
 * clock-dial dialog, an on-time and/or advance alarm on a grid dialog, a ring and an optional URL;
 * each picker either returns through onActivityResult or writes straight into the on-screen
 * labels. The send handler reads everything back from those labels, turns it into codes, asks
 * RepeatDateUtils for the next and last occurrence, inserts the rows and starts
 * NewFriendDataUpLoadService. The grid dialog shares the selection map, index and isAlarm with the
 * activity, and tixing_tv's text is the hand-off between the grid and the send handler. A separate
 * routine serialises local friend rows pending add, update or delete into JSON, posts them with
 * Volley and applies the server's per-row result to the local tables.
 */
package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBackBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBean;
import com.lorberia.schedule.service.NewFriendDataUpLoadService;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.RepeatDateUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改新朋友的日期 新建提醒
 */
public class EditNewFriendBirthdayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity context used for preferences, intents, dialogs, toasts and dp conversion; init
     * assigns it first, before any other step reads it.
     */
    Context context;
    /**
     * Preference store opened on the "userFile" file in init; it supplies the user id and name and
     * the all-day time, and the send handler reads the repeat selection state from it.
     */
    SharedPrefUtil prefUtil = null;
    String dateselectData;
    /**
     * Repeat-type label shown in date_tv at start. init fixes it to the yearly label "每年", so a
     * screen saved without touching the repeat chooser goes through the yearly branch of the send
     * handler.
     */
    String dateStr;
    // 定义跳转编码
    private static final int DATE_CHOOSE = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. TIME_CHOOSE
     * is launched from the clock dialog's inner listener rather than from this activity's onClick,
     * and every result branch acts only on RESULT_OK.
     */
    private static final int TIME_CHOOSE = 2;
    private static final int CHOOSE_MUSIC = 3;
    private static final int REQUESTCODE_WEEK = 4;
    private static final int REQUESTCODE_DAY = 5;
    private static final int REQUESTCODE_DATE = 6;
    private static final int URL_SELECT = 7;

    /**
     * Weekday selection text, starting at "0". It is refreshed from dateselect_tv before
     * WeekSelectActivity opens and replaced by that screen's "weeks" result; DateTypeSelect
     * appends ",N" for today, so choosing weekly on a Wednesday turns "0" into "0,3".
     */
    private String weeks = "0";
    /**
     * Baseline for "no advance time": a beforeTime equal to this 0 maps to grid position 0 in
     * initValues and is the first case checked after a time result.
     */
    int timeInt = 0;
    /**
     * On-time label; the send handler compares tixing_tv's text with it so that the on-time choice
     * yields an advance of 0 minutes.
     */
    String timeStr = "准时提醒";// 默认为准时提醒
    /**
     * Calendar kind of the yearly date: "0" keeps dateselect_tv as month-day text, any other value
     * sends the date through the lunar conversions. It comes from the "yeartype" extra and from
     * NewDateSetActivity's "type" result, and DateTypeSelect resets it to "0"; a missing extra
     * leaves null, which takes the non-"0" branches.
     */
    private String yearType = "0";
    /**
     * Advance minutes returned by ChooseTimeActivity, 5 when that result lacks the extra, and
     * handed back to it on the next launch from the clock dialog; it stays 0 until that screen
     * returns.
     */
    private int beforeTime;
    int timestr;

    private String key_tpLcDate = "";
    private String key_tpDate = "";
    String repselectstate;
    /**
     * 0 when time_tv shows the all-day label "全天", otherwise 1. It is recomputed in init, after a
     * TIME_CHOOSE result and again on send, and is passed to both inserts.
     */
    int timeState;
    /**
     * The user's stored all-day time, "08:58" when unset; the advance grid uses it as the base
     * time for its preview whenever time_tv shows all-day.
     */
    String alltime = "";
    /**
     * Date text from the "date" extra, shown unchanged in dateselect_tv at start and later wrapped
     * into the repeat parameter of the yearly branch.
     */
    String repdate;
    String content;
    /**
     * Ring code from the "alamsound" extra, replaced by LingShengActivity's "code" result; stored
     * with both rows next to the ring name read from morenlingshen_tv.
     */
    String ringcode = "";
    String ring;
    String beforetime;
    /**
     * Attached web address, "" when none. A non-empty value makes atype 1 on send; it is passed to
     * AddRepeateWebUrlActivity and replaced by that screen's "url" result.
     */
    String url = "";
    String tagname;
    int userid;
    String userName;
    /**
     * Alarm mode stored with both rows. The grid adapter sets 1 when only the on-time cell is
     * selected, 2 when only an advance cell is, 3 when both are; with nothing selected it keeps
     * whatever value it had.
     */
    int isAlarm = 3;
    /**
     * Colour value from the "coclor" extra, 0 when absent, passed unchanged to both inserts.
     */
    int coclor = 0;
    /**
     * Friend id from the "friendid" extra, 0 when absent; it is the second argument of every
     * insert.
     */
    int friendid;
    String friendname;
    /**
     * Last payload built by UpdateLoadData: a JSON object holding the "addData", "updateData" and
     * "deleData" arrays, sent as the "data" form field.
     */
    String json;
    /**
     * Day-of-month text. After a DaySelectActivity result it has two digits ("7" becomes "07"); it
     * is sent as "dayS" to DaySelectActivity and as "day" to NewDateSetActivity.
     */
    private String day;
    /**
     * Month number handed to NewDateSetActivity; parsed from the month-day text for solar dates or
     * from the lunar-to-solar lookup otherwise, and set from today by DateTypeSelect.
     */
    private int month;
    /**
     * Rows pending upload, refilled by UpdateLoadData from queryAllLocalFriendsData with -1 for
     * additions, -2 for updates and -3 for deletions; the clear calls run first and the query
     * results then replace the lists.
     */
    List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.top_ll_send)
    private LinearLayout top_ll_send;

    App app = null;
    @ViewResId(id = R.id.date_tv)
    private TextView date_tv;//文本日期类型
    @ViewResId(id = R.id.time_tv)
    private TextView time_tv;//时间
    @ViewResId(id = R.id.timeanniu_imag)
    private ImageView timeanniu_imag;//选择时间按钮
    /**
     * Layout params for the clock labels, replaced in every onAnimationEnd; each label ends up
     * with its own instance because a new one is built before setMargins is called.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    @ViewResId(id = R.id.time_rl)
    private RelativeLayout time_rl;//时间点击区域

    @ViewResId(id = R.id.tixing_tv)
    private TextView tixing_tv;//提醒
    @ViewResId(id = R.id.lingsheng_ll)
    private LinearLayout lingsheng_ll;//响铃位置
    @ViewResId(id = R.id.morenlingshen_tv)
    private TextView morenlingshen_tv;//铃声
    @ViewResId(id = R.id.addrepeatcontent_et)
    private EditText addrepeatcontent_et;//填写事件提醒内容
    @ViewResId(id = R.id.friendsName_tv)
    private TextView friendsName_tv;//朋友名字
    @ViewResId(id = R.id.choosecontent_tv)
    private TextView choosecontent_tv;//选择提醒内容
    @ViewResId(id = R.id.dateselect_tv)
    private TextView dateselect_tv;//具体日期时间
    @ViewResId(id = R.id.line_view)
    private View line_view;

    /**
     * Most recent TranslateAnimation; animTranslate overwrites it for every label and returns the
     * new object, so callers use the return value rather than this field.
     */
    private Animation animationTranslate;
    /**
     * Grid position of the advance option named by tixing_tv: 0 for on-time, 1 to 8 for 5 minutes
     * through 1 week. initdata sets it from the label and initMap reads it to choose the selected
     * cell.
     */
    int index = 0;
    /**
     * Adapter of the advance grid. Its cell click handler calls notifyDataSetChanged through this
     * field, so it must be assigned before any cell is tapped, which initdata does before
     * setAdapter.
     */
    GridBeforeAdapter adapter = null;
    /**
     * Preview panels inside the advance dialog. MyBeforeOnClick.initview reassigns them every time
     * the dialog opens and getView writes to them, so they always point at the latest dialog's
     * views.
     */
    private LinearLayout ll, tixing_ll;
    /**
     * Grid position derived from beforeTime by initValues; the adapter keeps a separate lastIndex
     * of its own for tap handling.
     */
    int lastIndex;
    private TextView HHmmtime_tv;
    private TextView tixingcishu_tv, year_tv, tixingcishu_tv1, year_tv1, time_tv1;
    /**
     * Selection state of the advance grid keyed by position: 0 is the on-time cell, 1 to 8 the
     * advance options. initdata writes entry 0 and the current index, initMap fills 1 to 8, and
     * getView unboxes every position's entry, so all nine keys must exist before the grid renders.
     */
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();


    /**
     * Routes taps on the back and send buttons, the repeat-type, time and reminder labels, the
     * time button and area, the ring row, the URL row and the date label to this activity's
     * onClick, which switches on the view id.
     */
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_send.setOnClickListener(this);
        date_tv.setOnClickListener(this);
        time_tv.setOnClickListener(this);
        timeanniu_imag.setOnClickListener(this);
        tixing_tv.setOnClickListener(this);
        lingsheng_ll.setOnClickListener(this);
        choosecontent_tv.setOnClickListener(this);
        dateselect_tv.setOnClickListener(this);
        time_rl.setOnClickListener(this);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_newfriendbirthday);
    }

    /**
     * Nothing is bound here; the only adapter is built each time the advance dialog opens.
     */
    @Override
    protected void setAdapter() {

    }

    /**
     * Fills the screen from preferences and the launching intent. The send handler later reads the
     * values back from the labels rather than from these fields, so the text written here is also
     * what gets saved if the user changes nothing.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        app = App.getDBcApplication();
        prefUtil = new SharedPrefUtil(context, "userFile");
        // The stored id is parsed as an int; with the "0" fallback an absent id becomes 0, and a
        // stored value that is not a number throws NumberFormatException here.
        userid = Integer.parseInt(prefUtil.getString(context, "userFile", "userId", "0"));
        userName = prefUtil.getString(context, "userFile", "userName", "");
        alltime = prefUtil.getString(context, "userFile", "allTime", "08:58");
        // String extras read here are null when the caller did not supply them; the ring name and
        // content then reach setText as null.
        yearType = getIntent().getStringExtra("yeartype");
        content = getIntent().getStringExtra("content");
        repdate = getIntent().getStringExtra("date");
        beforetime = getIntent().getStringExtra("beforetime");
        ringcode = getIntent().getStringExtra("alamsound");
        ring = getIntent().getStringExtra("alamsoundDesc");

        friendid = getIntent().getIntExtra("friendid", 0);
        friendname = getIntent().getStringExtra("friendname");
        tagname = getIntent().getStringExtra("tagname");
        coclor = getIntent().getIntExtra("coclor", 0);

        // isAlarm 3 means both the on-time alarm and an advance alarm, the two-row state of the
        // reminder grid; an on-time-only reminder uses 1.
        isAlarm = "0".equals(beforetime) ? 1 : 3;
        // date_tv receives this yearly label below, which also makes onResume keep the date row
        // visible.
        dateStr = "每年";
        dateselect_tv.setText(repdate);
        dateselect_tv.setVisibility(View.VISIBLE);
        line_view.setVisibility(View.VISIBLE);
        friendsName_tv.setText(friendname);
        // Turns the "beforetime" minutes string into a label: "60" gives "1小时" and the label
        // "提前1小时". A value not in the list leaves beforeStr empty, so the label reads just "提前"
        // and the send handler finds no match and saves 0 minutes.
        String beforeStr = "";
        if ("0".equals(beforetime)) {
            beforeStr = "准时提醒";
        } else {
            if ("5".equals(beforetime)) {
                beforeStr = "5分钟";
            } else if ("15".equals(beforetime)) {
                beforeStr = "15分钟";
            } else if ("30".equals(beforetime)) {
                beforeStr = "30分钟";

            } else if ("60".equals(beforetime)) {
                beforeStr = "1小时";
            } else if ("120".equals(beforetime)) {
                beforeStr = "2小时";

            } else if ("1440".equals(beforetime)) {
                beforeStr = "1天";
            } else if ("2880".equals(beforetime)) {
                beforeStr = "2天";
            } else if ("10080".equals(beforetime)) {
                beforeStr = "1周";
            }
        }
        if ("0".equals(beforetime)) {
            tixing_tv.setText(beforeStr);
        } else {
            tixing_tv.setText("提前" + beforeStr);
        }

        date_tv.setText(dateStr);
        // The starting time is the fixed text "08:20"; no time extra is read from the intent.
        time_tv.setText("08:20");
        morenlingshen_tv.setText(ring);
        addrepeatcontent_et.setText(content);
        // Places the cursor after the prefilled content so typing continues at the end.
        addrepeatcontent_et.setSelection(addrepeatcontent_et.getText().toString().length());
        // time_tv holds "08:20" at this point, so this check yields timeState 1 in init.
        if ("全天".equals(time_tv.getText().toString())) {
            timeState = 0;
        } else {
            timeState = 1;
        }
        // beforeTime is still 0 here, equal to timeInt, so initValues sets lastIndex to 0.
        initValues();
    }

    /**
     * Single click handler for the screen. The send case performs the whole save and closes the
     * screen; every other case opens a picker activity or dialog whose result lands in
     * onActivityResult or directly in the labels.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_send:
                // Read on each send from the "repSelectState" preference, defaulting to "0".
                repselectstate = prefUtil.getString(context, "userFile", "repSelectState", "0");

                CalendarChangeValue calendarChangeValue = new CalendarChangeValue();
                String alarmtime = tixing_tv.getText().toString();
                // Reverses init's label mapping: "提前2天" gives 2880 minutes and "提前1周" 10080; the
                // on-time label gives 0, and a label not in the list also leaves 0.
                int beviousTime = 0;
                if (timeStr.equals(alarmtime)) {
                    beviousTime = 0;
                } else {
                    if ("提前5分钟".equals(alarmtime)) {
                        beviousTime = 5;
                    } else if ("提前15分钟".equals(alarmtime)) {
                        beviousTime = 15;
                    } else if ("提前30分钟".equals(alarmtime)) {
                        beviousTime = 30;
                    } else if ("提前1小时".equals(alarmtime)) {
                        beviousTime = 60;
                    } else if ("提前2小时".equals(alarmtime)) {
                        beviousTime = 120;

                    } else if ("提前1天".equals(alarmtime)) {
                        beviousTime = 1440;
                    } else if ("提前2天".equals(alarmtime)) {
                        beviousTime = 2880;
                    } else if ("提前1周".equals(alarmtime)) {
                        beviousTime = 10080;
                    }
                }
                // Repeat code from date_tv: 每天 1, 每周 2, 每月 3, 每年 4, 工作日 5; any other label keeps
                // the starting 1. The lunar yearly insert passes 6 in place of this code.
                int cateype = 1;
                // 重复方式判断
                String datestr = date_tv.getText().toString();
                if ("每天".equals(datestr)) {
                    cateype = 1;
                } else if ("每周".equals(datestr)) {
                    cateype = 2;
                } else if ("每月".equals(datestr)) {
                    cateype = 3;
                } else if ("每年".equals(datestr)) {
                    cateype = 4;
                } else if ("工作日".equals(datestr)) {
                    cateype = 5;
                }

                // When all-day is shown, the stored allTime replaces the label so RepeatDateUtils
                // and the inserts still receive an HH:mm value.
                String timstr = time_tv.getText().toString();
                if ("全天".equals(time_tv.getText().toString())) {
                    timeState = 0;
                    timstr = prefUtil.getString(context, "userFile", "allTime", "08:58");
                } else {
                    timeState = 1;
                }
                // atype becomes 1 whenever a URL is attached, 0 otherwise.
                int atype = 0;
                if (!"".equals(url)) {
                    atype = 1;
                }
                // Content that is empty after trimming shows a toast and keeps the screen open;
                // nothing is inserted and the keyboard stays as it was.
                if (addrepeatcontent_et.getText().toString().trim() != null
                        && !addrepeatcontent_et.getText().toString().trim().equals("")) {

                    try {
                        boolean isSeccuss = false;
                        // liststr carries the repeat parameter as bracketed list text. Daily and
                        // workday keep "[]"; the weekly, monthly and yearly branches build their
                        // own value before inserting.
                        String liststr = "[]";
                        // 新建日程第一步事件提醒
                        if ("每天".equals(date_tv.getText().toString())) {
                            // saveCalendar receives the time, the repeat code, the parameter text
                            // and yearType and returns repNextCreatedTime and repLastCreatedTime;
                            // the first ten characters of repNextCreatedTime become the date of
                            // the second row.
                            RepeatBean repeatBean = RepeatDateUtils.saveCalendar(timstr, 1, "", "");
                            // First row: fifth argument 2, the repeat code, today's date from
                            // formatDate, 1 where the second row has 0, and 0 where the second row
                            // passes App.nfmId. Its boolean result gates both the second insert
                            // and the upload service.
                            isSeccuss = app.insertMessageSendData(userid, friendid, 0, 0, 2, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                    cateype, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                    DateUtil.formatDate(new Date()), timstr, "", "", "", morenlingshen_tv.getText()
                                            .toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                    DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                    repeatBean.repNextCreatedTime, url, "", userName, "", 1, 0, 0,
                                    "", 0, 0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            //同时新建日程但已选朋友
                            if (isSeccuss) {
                                // Runs only when the first insert returned true, and its own
                                // result is not checked. It differs from the first row in the
                                // fifth argument 1, repeat code 0, the next-occurrence date and
                                // App.nfmId.
                                app.insertMessageSendData(userid, friendid, 0, 0, 1, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                        0, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), timstr, "", "", "", morenlingshen_tv
                                                .getText().toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                        DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                        repeatBean.repNextCreatedTime, url, "", userName, "", 0, App.nfmId, 0, "", 0,
                                        0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            }

                        } else if ("工作日".equals(date_tv.getText().toString())) {
                            // Workday uses repeat code 5 with an empty parameter and otherwise
                            // repeats the daily pair of inserts.
                            RepeatBean repeatBean = RepeatDateUtils.saveCalendar(timstr, 5, "", "");
                            isSeccuss = app.insertMessageSendData(userid, friendid, 0, 0, 2, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                    cateype, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                    DateUtil.formatDate(new Date()), timstr, "", "", "", morenlingshen_tv.getText()
                                            .toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                    DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                    repeatBean.repNextCreatedTime, url, "", userName, "", 1, 0, 0,
                                    "", 0, 0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            //同时新建日程但已选朋友
                            if (isSeccuss) {
                                app.insertMessageSendData(userid, friendid, 0, 0, 1, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                        0, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), timstr, "", "", "", morenlingshen_tv
                                                .getText().toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                        DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                        repeatBean.repNextCreatedTime, url, "", userName, "", 0, App.nfmId, 0, "", 0,
                                        0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            }

                        } else if ("每周".equals(date_tv.getText().toString())) {
                            // Weekly text reads "星期X": the substring from index 2 is the character
                            // after "星期", so "星期三" gives ["3"]; 一 to 六 give 1 to 6 and any other
                            // character gives 7. Text without "星期" leaves liststr empty.
                            liststr = "";
                            RepeatBean repeatBean = RepeatDateUtils.saveCalendar(timstr, 2, dateselect_tv.getText().toString(), "");
                            if (dateselect_tv.getText().toString().contains("星期")) {
                                if ("一".equals(dateselect_tv.getText().toString()
                                        .substring(2, dateselect_tv.getText().toString().length()))) {
                                    liststr = "[\"1\"]";
                                } else if ("二".equals(dateselect_tv.getText().toString()
                                        .substring(2, dateselect_tv.getText().toString().length()))) {
                                    liststr = "[\"2\"]";
                                } else if ("三".equals(dateselect_tv.getText().toString()
                                        .substring(2, dateselect_tv.getText().toString().length()))) {
                                    liststr = "[\"3\"]";
                                } else if ("四".equals(dateselect_tv.getText().toString()
                                        .substring(2, dateselect_tv.getText().toString().length()))) {
                                    liststr = "[\"4\"]";

                                } else if ("五".equals(dateselect_tv.getText().toString()
                                        .substring(2, dateselect_tv.getText().toString().length()))) {
                                    liststr = "[\"5\"]";

                                } else if ("六".equals(dateselect_tv.getText().toString()
                                        .substring(2, dateselect_tv.getText().toString().length()))) {
                                    liststr = "[\"6\"]";
                                } else {
                                    liststr = "[\"7\"]";
                                }
                            }
                            isSeccuss = app.insertMessageSendData(userid, friendid, 0, 0, 2, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                    cateype, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                    DateUtil.formatDate(new Date()), timstr, "", "", "", morenlingshen_tv.getText()
                                            .toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                    DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                    repeatBean.repNextCreatedTime, url, "", userName, "", 1, 0, 0,
                                    "", 0, 0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            //同时新建日程但已选朋友
                            if (isSeccuss) {
                                app.insertMessageSendData(userid, friendid, 0, 0, 1, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                        0, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), timstr, "", "", "", morenlingshen_tv
                                                .getText().toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                        DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                        repeatBean.repNextCreatedTime, url, "", userName, "", 0, App.nfmId, 0, "", 0,
                                        0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            }

                        } else if ("每月".equals(date_tv.getText().toString())) {
                            // Monthly text such as "05日" loses its trailing character and becomes
                            // ["05"]; text without "日" is wrapped whole.
                            liststr = "[";
                            RepeatBean repeatBean = RepeatDateUtils.saveCalendar(timstr, 3, dateselect_tv.getText().toString(), "");
                            if (dateselect_tv.getText().toString().contains("日")) {
                                liststr = liststr + "\"" + dateselect_tv.getText().toString()
                                        .substring(0, dateselect_tv.getText().toString().length() - 1) + "\"]";
                            } else {

                                liststr = liststr + "\"" + dateselect_tv.getText().toString() + "\"]";
                            }

                            isSeccuss = app.insertMessageSendData(userid, friendid, 0, 0, 2, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                    cateype, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                    DateUtil.formatDate(new Date()), timstr, "", "", "", morenlingshen_tv.getText()
                                            .toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                    DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                    repeatBean.repNextCreatedTime, url, "", userName, "", 1, 0, 0,
                                    "", 0, 0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            //同时新建日程但已选朋友
                            if (isSeccuss) {
                                app.insertMessageSendData(userid, friendid, 0, 0, 1, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                        0, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), timstr, "", "", "", morenlingshen_tv
                                                .getText().toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                        DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                        repeatBean.repNextCreatedTime, url, "", userName, "", 0, App.nfmId, 0, "", 0,
                                        0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            }

                        } else {
                            // Yearly text is wrapped whole into a one-element list, and
                            // saveCalendar also receives yearType so it can work out the next
                            // occurrence for the right calendar.
                            liststr = "[\"" + dateselect_tv.getText().toString() + "\"]";
                            RepeatBean repeatBean = RepeatDateUtils.saveCalendar(timstr, 4, dateselect_tv.getText().toString(),
                                    yearType);
                            // A solar date ("0") inserts with repeat code 4 and an empty lunar
                            // field. Any other yearType converts the text with changaSZ, passes
                            // repeat code 6 and puts the converted text in the next-to-last
                            // argument.
                            if ("0".equals(yearType)) {
                                isSeccuss = app.insertMessageSendData(userid, friendid, 0, 0, 2, isAlarm, 0, coclor, timeState,
                                        beviousTime, 0, cateype, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText()
                                                .toString().trim(), DateUtil.formatDate(new Date()), timstr, "", "", "",
                                        morenlingshen_tv.getText().toString().trim(), ringcode,
                                        repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()),
                                        repeatBean.repLastCreatedTime, repeatBean.repNextCreatedTime, url, "",
                                        userName, "", 1, 0, 0, "", 0, 0, "", 0, "",
                                        DateUtil.formatDateTimeSs(new Date()));
                            } else {
                                String dataNL = calendarChangeValue.changaSZ(dateselect_tv.getText().toString());
                                isSeccuss = app.insertMessageSendData(userid, friendid, 0, 0, 2, isAlarm, 0, coclor, timeState,
                                        beviousTime, 0, 6, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText()
                                                .toString().trim(), DateUtil.formatDate(new Date()), timstr, "", "", "",
                                        morenlingshen_tv.getText().toString().trim(), ringcode,
                                        repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()),
                                        repeatBean.repLastCreatedTime, repeatBean.repNextCreatedTime, url, "",
                                        userName, "", 1, 0, 0, "", 0, 0, "", 0, dataNL, DateUtil.formatDateTimeSs(new Date()));
                            }
                            //同时新建日程但已选朋友
                            if (isSeccuss) {
                                app.insertMessageSendData(userid, friendid, 0, 0, 1, isAlarm, 0, coclor, timeState, beviousTime, 0,
                                        0, atype, 0, 0, 0, 0, liststr, addrepeatcontent_et.getText().toString().trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), timstr, "", "", "", morenlingshen_tv
                                                .getText().toString().trim(), ringcode, repeatBean.repNextCreatedTime,
                                        DateUtil.formatDateTime(new Date()), repeatBean.repLastCreatedTime,
                                        repeatBean.repNextCreatedTime, url, "", userName, "", 0, App.nfmId, 0, "", 0,
                                        0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                            }

                        }

                        // The upload service is started with an explicit action and this app's
                        // package, and only after the first row was inserted.
                        if (isSeccuss) {
                            Intent service = new Intent(context, NewFriendDataUpLoadService.class);
                            service.setAction("com.lorberia.schedule.service.NewFriendDataUpLoadService");
                            service.setPackage(getPackageName());
                            startService(service);
                        }
                    } catch (Exception e) {
                        // Any exception raised while saving is printed and swallowed; the keyboard
                        // is still hidden and the screen still closes, so a failed save shows no
                        // message.
                        e.printStackTrace();
                    }
                    // 关闭软件盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput with HIDE_NOT_ALWAYS hides the keyboard opened for the
                    // content field before finish.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    finish();
                } else {
                    Toast.makeText(context, "重复内容不可以为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.date_tv:
                //日期选择
                intent = new Intent(context, ChooseDateTypeActivity.class);
                // Passes the current repeat label to the chooser; its DATE_CHOOSE result sets
                // date_tv and calls DateTypeSelect to reset the date row to today.
                intent.putExtra("datetype", date_tv.getText().toString());
                startActivityForResult(intent, DATE_CHOOSE);
                break;
            // The time label, the time button and the whole time area all open the same clock
            // dialog through selectTimeView.
            case R.id.time_tv:
                //时间选择
                selectTimeView();
                break;
            case R.id.timeanniu_imag:
                //时间选择
                selectTimeView();
                break;
            // The grid dialog returns no result: the choice comes back only through tixing_tv's
            // text and isAlarm, both written by the adapter.
            case R.id.tixing_tv:
                //添加提醒选择

                initBeforeDiaLog();
                break;
            case R.id.lingsheng_ll://响铃选择
                // Ring picker; the result carries the display name and the code separately.
                intent = new Intent(context, LingShengActivity.class);
                startActivityForResult(intent, CHOOSE_MUSIC);
                break;
            case R.id.choosecontent_tv:
                //选择内容,可选择url
                intent = new Intent(context, AddRepeateWebUrlActivity.class);
                // Passes the current URL so the chooser can show it; a "" result resets the row
                // label.
                intent.putExtra("url", url);
                startActivityForResult(intent, URL_SELECT);
                break;

            case R.id.dateselect_tv:
                // Opens the picker that matches the repeat type, seeded from dateselect_tv's
                // current text.
                if ("每周".equals(date_tv.getText().toString())) {
                    // 每周选择
                    Intent intent_week = new Intent(this, WeekSelectActivity.class);
                    weeks = dateselect_tv.getText().toString();
                    intent_week.putExtra("weeks", weeks);
                    startActivityForResult(intent_week, REQUESTCODE_WEEK);
                } else if ("每月".equals(date_tv.getText().toString())) {
                    // 每月选择
                    day = dateselect_tv.getText().toString().substring(0, dateselect_tv.getText().toString().length() - 1);
                    // The day is the text minus its last character, so "05日" gives "05"; it is
                    // sent with type 2 and comes back as REQUESTCODE_DAY.
                    Intent intent_day = new Intent(this, DaySelectActivity.class);
                    intent_day.putExtra("type", 2);
                    intent_day.putExtra("dayS", day);
                    startActivityForResult(intent_day, REQUESTCODE_DAY);
                } else {

                    // 每年日期选择
                    Intent intent_date = new Intent(this, NewDateSetActivity.class);
                    // Solar text is "month-day" with the month at index 0 and day at index 1.
                    // Lunar text goes through queryLunartoSolarList, whose "calendar" value is
                    // split on "-" with the month at index 1 and the day at index 2.
                    if ("0".equals(yearType)) {
                        // 将日期通过中间转换修改选择框显示参数
                        String str = dateselect_tv.getText().toString();
                        month = Integer.parseInt(str.split("-")[0]);
                        day = str.split("-")[1];
                    } else {
                        // 将日期通过中间转换修改选择框显示参数
                        String str = dateselect_tv.getText().toString();
                        String string = App.getDBcApplication().queryLunartoSolarList(str, 1).get("calendar");
                        month = Integer.parseInt(string.split("-")[1]);
                        day = string.split("-")[2];
                    }
                    intent_date.putExtra("month", month);
                    intent_date.putExtra("day", day);
                    startActivityForResult(intent_date, REQUESTCODE_DATE);
                }
                break;
            case R.id.time_rl://时间选择区域
                selectTimeView();
                break;
            default:
                break;
        }


    }

    /**
     * 选择时间页面
     */
    private void selectTimeView() {

        // Before the dialog opens, an all-day label becomes the current HH:mm, then the shown
        // minute is moved up to the next multiple of five, but only when the current clock minute
        // is not one already. Example: at a clock minute of 7 with "08:20" shown, (20 / 5 + 1) * 5
        // = 25 gives "08:25"; at minute 10 the label stays.
        Date curDate = new Date();
        String[] curtime = DateUtil.formatDateTime(curDate).split(" ");
        int curminute = Integer.parseInt(curtime[1].split(":")[1]) % 5;
        if ("全天".equals(time_tv.getText().toString())) {
            time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
        }
        if (curminute != 0) {
            int nextMinute = (Integer.parseInt(time_tv.getText().toString().split(":")[1]) / 5 + 1) * 5;
            // Minutes 55 to 59 roll over. 08:57 becomes "09:00", keeping the hour zero-padded.
            // 23:57 wraps to "00:00" with no change of date.
            if (nextMinute == 60) {
                if (Integer.parseInt(time_tv.getText().toString().split(":")[0]) == 23) {
                    time_tv.setText("00:" + "00");
                } else {
                    int nextHour = Integer.parseInt(time_tv.getText().toString().split(":")[0]) + 1;
                    time_tv.setText((nextHour < 10 ? "0" + nextHour : "" + nextHour) + ":" + "00");
                }
            } else {
                // Minutes below 10 get a leading zero, so "00:03" gives (0 / 5 + 1) * 5 = 5 and
                // becomes "00:05".
                time_tv.setText(time_tv.getText().toString().split(":")[0] + ":"
                        + (nextMinute < 10 ? "0" + nextMinute : "" + nextMinute));
            }

        }

        // The dialog then seeds its dial from the label just adjusted.
        initDiaLog();
    }

    /**
     * Maps beforeTime minutes to a grid position: 0 gives 0, 5 gives 1, 120 gives 5, 10080 gives
     * 8. A value outside the list leaves lastIndex unchanged.
     */
    private void initValues() {
        // 获取事件提醒时间值
        if (beforeTime == timeInt) {
            lastIndex = 0;
        } else if (beforeTime == 5) {
            lastIndex = 1;
        } else if (beforeTime == 15) {
            lastIndex = 2;
        } else if (beforeTime == 30) {
            lastIndex = 3;
        } else if (beforeTime == 60) {
            lastIndex = 4;
        } else if (beforeTime == 120) {
            lastIndex = 5;
        } else if (beforeTime == 1440) {
            lastIndex = 6;
        } else if (beforeTime == 2880) {
            lastIndex = 7;
        } else if (beforeTime == 10080) {
            lastIndex = 8;
        }
    }

    /**
     * DATE_CHOOSE is checked on its own; the remaining codes form one else-if chain beginning with
     * TIME_CHOOSE. Each branch reads extras from data only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        super.onActivityResult(requsetCode, resultCode, data);
        if (DATE_CHOOSE == requsetCode) {
            if (resultCode == RESULT_OK) {
                // DateTypeSelect runs after the new label is set because it branches on date_tv's
                // text.
                String datetime = data.getStringExtra("datetype");
                date_tv.setText(datetime);
                DateTypeSelect();
            }
        }
        if (requsetCode == TIME_CHOOSE) {
            if (resultCode == RESULT_OK) {
                String time = data.getStringExtra("timeSet");
                // beforeTime falls back to 5 when the result omits the extra; the label it returns
                // replaces time_tv.
                beforeTime = data.getIntExtra("beforeTime", 5);
                time_tv.setText(time);
                // 将界面数据通过状态返回
                if ("全天".equals(time_tv.getText().toString())) {
                    // A returned "全天" switches the reminder to all-day; any other text counts as a
                    // timed reminder.
                    timeState = 0;
                } else {
                    timeState = 1;
                }
                int beforeTime1 = beforeTime;
                if (beforeTime1 == timeInt) {
                } else if (beforeTime1 == 5) {
                } else if (beforeTime1 == 10) {
                } else if (beforeTime1 == 15) {
                } else if (beforeTime1 == 30) {
                } else if (beforeTime1 == 45) {
                } else if (beforeTime1 == 60) {
                } else if (beforeTime1 == 120) {
                } else if (beforeTime1 == 1440) {
                }
            }
        } else if (CHOOSE_MUSIC == requsetCode) {// 铃声选择返回
            if (resultCode == RESULT_OK) {
                // The name goes to the label and the code to ringcode; both are stored with the
                // rows on send.
                String musicStr = data.getStringExtra("lingshengname");
                ringcode = data.getStringExtra("code");
                morenlingshen_tv.setText(musicStr);
            }
        } else if (requsetCode == REQUESTCODE_WEEK) {
            // 切换到周选择显示中
            if (resultCode == RESULT_OK) {
                // The returned text becomes both the stored selection and the shown date, so the
                // send handler parses whatever format that screen returns.
                weeks = data.getStringExtra("weeks");
                dateselect_tv.setText(weeks);
            }
        } else if (requsetCode == REQUESTCODE_DAY) {
            // 每月日期选择返回
            if (resultCode == RESULT_OK) {
                // The day is normalised to two digits: "7" becomes "07" and shows as "07日"; text
                // that is not a number throws NumberFormatException here.
                String dayS = data.getStringExtra("dayS");
                if (Integer.parseInt(dayS) < 10) {
                    day = "0" + Integer.parseInt(dayS);
                } else {
                    day = Integer.parseInt(dayS) + "";
                }
                dateselect_tv.setText(day + "日");
            }
        } else if (requsetCode == REQUESTCODE_DATE) {
            // 跳转到日期选择切换结果选择
            if (resultCode == RESULT_OK) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Name arrays for the lunar display: entry k-1 of monthStr names month k, entry
                // k-1 of lunarstr names day k.
                String softs[] = getResources().getStringArray(R.array.monthStr);
                String softd[] = getResources().getStringArray(R.array.lunarstr);
                List<String> list = data.getStringArrayListExtra("list");
                yearType = data.getStringExtra("type");
                List<String> yangLiList = new ArrayList<String>();
                String date = "";
                String dateStr = "";
                // Joins up to five selected dates with "、". Each loop pass rebuilds dateStr ending
                // with entry j, so after the last pass a three-entry list reads "a、b、c". An empty
                // or null list leaves dateselect_tv unchanged, and more than five entries leave
                // dateStr "".
                if (list != null && list.size() > 0) {
                    if ("0".equals(yearType)) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.size() == 1) {
                                dateStr = list.get(j);
                            } else if (list.size() == 2) {
                                dateStr = list.get(0) + "、" + list.get(j);
                            } else if (list.size() == 3) {
                                dateStr = list.get(0) + "、" + list.get(1) + "、" + list.get(j);
                            } else if (list.size() == 4) {
                                dateStr = list.get(0) + "、" + list.get(1) + "、" + list.get(2) + "、" + list.get(j);
                            } else if (list.size() == 5) {
                                dateStr = list.get(0) + "、" + list.get(1) + "、" + list.get(2) + "、" + list.get(3) + "、" + list.get(j);
                            }
                        }
                    } else {
                        // 农历日期转为月、日名称
                        String monthName = "";
                        // Each lunar entry is "month-day" in numbers; month and day are looked up
                        // separately in the name arrays.
                        String dayName = "";
                        for (int i = 0; i < list.size(); i++) {
                            for (int k = 1; k <= softs.length; k++) {
                                if (Integer.parseInt(list.get(i).split("-")[0]) == k) {
                                    monthName = softs[k - 1];
                                }
                            }
                            for (int k = 1; k <= softd.length; k++) {
                                if (Integer.parseInt(list.get(i).split("-")[1]) == k) {
                                    dayName = softd[k - 1];
                                }
                            }
                            // "8-15" becomes softs[7] followed by softd[14]. A number outside an
                            // array keeps the name from the previous entry, or "" for the first.
                            date = monthName + dayName;
                            yangLiList.add(date);
                        }
                        for (int j = 0; j < yangLiList.size(); j++) {
                            if (yangLiList.size() == 1) {
                                dateStr = yangLiList.get(j);
                            } else if (yangLiList.size() == 2) {
                                dateStr = yangLiList.get(0) + "、" + yangLiList.get(j);
                            } else if (yangLiList.size() == 3) {
                                dateStr = yangLiList.get(0) + "、" + yangLiList.get(1) + "、" + yangLiList.get(j);
                            } else if (yangLiList.size() == 4) {
                                dateStr = yangLiList.get(0) + "、" + yangLiList.get(1) + "、" + yangLiList.get(2) + "、" + yangLiList.get(j);
                            } else if (yangLiList.size() == 5) {
                                dateStr = yangLiList.get(0) + "、" + yangLiList.get(1) + "、" + yangLiList.get(2) + "、" + yangLiList.get(3) + "、"
                                        + yangLiList.get(j);
                            }
                        }
                    }
                    // Both calendar kinds show the joined text the same way.
                    if ("0".equals(yearType)) {
                        dateselect_tv.setText(dateStr);
                    } else {
                        dateselect_tv.setText(dateStr);
                    }

                }

            }
        } else if (URL_SELECT == requsetCode) {
            if (resultCode == RESULT_OK) {
                // An empty result clears the URL and resets the row label; otherwise the label
                // gains a URL marker.
                url = data.getStringExtra("url");
                if ("".equals(url)) {
                    choosecontent_tv.setText("附加信息");
                } else {
                    choosecontent_tv.setText("附加信息      URL");
                }
            }
        }

    }

    /**
     * Resets the date row after the repeat type changes, using today as the default: weekly shows
     * today's weekday name, monthly today's day as "dd日", yearly today's month-day with yearType
     * back to "0"; daily and any other type hide the row.
     */
    private void DateTypeSelect() {
        Date curDate = new Date();
        String[] str = DateUtil.formatDateTime(curDate).split(" ");
        if ("每天".equals(date_tv.getText().toString())) {
            dateselect_tv.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
        } else if ("每周".equals(date_tv.getText().toString())) {
            dateselect_tv.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);

            dateselect_tv.setText(getWeekOfDate(curDate));
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(new Date());
            // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives 0 for Sunday, remapped to 7;
            // Monday is 1 and Saturday 6.
            int week = rightNow.get(Calendar.DAY_OF_WEEK) - 1;
            if (week == 0) {
                week = 7;
            }
            weeks = weeks + "," + week;
        } else if ("每月".equals(date_tv.getText().toString())) {
            dateselect_tv.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            // 点中每月则默认日方式就是当前点中时间
            day = str[0].split("-")[2];
            // str[0] is the date part of formatDateTime; split on "-", index 2 is the day and
            // index 1 the month.
            dateselect_tv.setText(day + "日");

        } else if ("每年".equals(date_tv.getText().toString())) {
            dateselect_tv.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            // Month-day text built here is the format the solar branch of the date click splits on
            // "-".
            dateselect_tv.setText(str[0].split("-")[1] + "-" + str[0].split("-")[2]);
            yearType = "0";
            month = Integer.parseInt(str[0].split("-")[1]);
            day = str[0].split("-")[2];
        } else {
            line_view.setVisibility(View.GONE);
            dateselect_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重复选中每天则不显示具体日期
        if ("每天".equals(date_tv.getText().toString())) {
            line_view.setVisibility(View.GONE);
            dateselect_tv.setVisibility(View.GONE);
        }
        // 重复选中每周则显示周几
        else if ("每周".equals(date_tv.getText().toString())) {
            line_view.setVisibility(View.VISIBLE);
            dateselect_tv.setVisibility(View.VISIBLE);
        }
        // 重复选中每月则显示几号
        else if ("每月".equals(date_tv.getText().toString())) {
            line_view.setVisibility(View.VISIBLE);
            dateselect_tv.setVisibility(View.VISIBLE);

        }
        // 重复选中每年则显示几月几日
        else if ("每年".equals(date_tv.getText().toString())) {
            line_view.setVisibility(View.VISIBLE);
            dateselect_tv.setVisibility(View.VISIBLE);

        } else {
            line_view.setVisibility(View.GONE);
            dateselect_tv.setVisibility(View.GONE);
        }
    }

    // 根据日期获得星期
    private String getWeekOfDate(Date date) {
        // DAY_OF_WEEK minus 1 gives 0 to 6 starting from Sunday, matching this array's order; the
        // result feeds the weekly parse in the send handler.
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }

    /**
     * Builds the clock dialog at the bottom of the screen with 0.8 alpha; it closes on an outside
     * tap. MyClick takes over all of its views and keeps the dialog to dismiss it.
     */
    private void initDiaLog() {
        Dialog dialog = new Dialog(context, R.style.dialog_clock_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.8;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        lp.height = getWindowManager().getDefaultDisplay().getWidth();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new MyClick(dialog, dialogView);
    }

    /**
     * Drives the clock dialog: twelve hour labels on an inner ring and twelve five-minute labels
     * on an outer ring, each fading out from the centre. Taps rebuild the time from the selected
     * hour, the selected minute and the AM/PM state and write it to time_tv and the dialog header.
     */
    class MyClick implements View.OnClickListener {

        private RelativeLayout rela_hour;
        private RelativeLayout rela_minutes;

        private Dialog dialog;
        private Calendar calendar;
        private TextView dialog_tv_state;
        private LinearLayout ll_clock;
        private TextView tv_clock_time;
        private TextView tv_clock_beforetime;
        private TextView tv_clock_state;
        private int width;
        private int centerX;
        private int centerY;

        /**
         * Seeds calendar from the label, or from the stored all-day time when all-day is shown,
         * before any ring is built; the rings and the AM/PM text all read from it.
         */
        private MyClick(Dialog dialog, View dialogView) {
            this.dialog = dialog;

            calendar = Calendar.getInstance();

            String alltime;
            if ("全天".equals(time_tv.getText().toString())) {
                alltime = prefUtil.getString(context, "userFile", "allTime", "08:58");
            } else {
                alltime = time_tv.getText().toString();
            }
            String[] times = alltime.split(":");
            int hour = Integer.parseInt(times[0]);
            int miniuts = Integer.parseInt(times[1]);

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, miniuts);

            rela_hour = (RelativeLayout) dialogView.findViewById(R.id.rela_hour);
            rela_minutes = (RelativeLayout) dialogView.findViewById(R.id.rela_minutes);

            dialog_tv_state = (TextView) dialogView.findViewById(R.id.dialog_tv_state);
            dialog_tv_state.setOnClickListener(this);

            tv_clock_state = (TextView) dialogView.findViewById(R.id.tv_clock_state);
            tv_clock_state.setOnClickListener(this);
            tv_clock_state.setVisibility(View.GONE);

            ll_clock = (LinearLayout) dialogView.findViewById(R.id.ll_clock);
            ll_clock.setOnClickListener(this);
            tv_clock_time = (TextView) dialogView.findViewById(R.id.tv_clock_time);
            tv_clock_beforetime = (TextView) dialogView.findViewById(R.id.tv_clock_beforetime);

            // Ring centre in pixels: with a 1080 px wide screen and 3 px per dp, 16 dp is 48 and
            // half a 40 dp item is 60, so centerX is 540 - 48 = 492 and centerY is 492 - 60 = 432.
            width = getWindowManager().getDefaultDisplay().getWidth();

            int itemWidth = Utils.dipTopx(context, 40);

            int flag = itemWidth / 2;

            centerX = (width / 2) - Utils.dipTopx(context, 16);
            centerY = (width / 2) - Utils.dipTopx(context, 16) - flag;

            // Order matters: initHour sets chooseHour and initMinutes sets chooseMinute, and every
            // tap handler parses both.
            initclockValue();

            initHour();
            initMinutes();

            // AM/PM comes from the seeded time, so 20:20 shows "下午" and the first toggle switches
            // to AM.
            grState = calendar.get(Calendar.AM_PM);
            if (grState == Calendar.AM) {
                dialog_tv_state.setText("上午");
            } else {
                dialog_tv_state.setText("下午");
            }


        }

        /**
         * Zero-padded labels of the highlighted hour and minute. hours counts down from 12 and
         * minutes up from 0 while the rings are built, once per dialog.
         */
        String chooseHour, chooseMinute;
        private int hours = 12;
        private int minutes = 0;
        private int grState;

        /**
         * The header starts with time_tv's current text, which may still be the all-day label.
         */
        private void initclockValue() {
            tv_clock_time.setText(time_tv.getText().toString());
        }

        /**
         * Places hour labels 12 down to 1 on a 90 dp circle, each starting at the centre; tag a is
         * the hour number and the label is hours, which steps in line with a.
         */
        private void initHour() {

            // Calendar.HOUR is 0 for noon and midnight, mapped to 12 so it matches the top label.
            int flag = calendar.get(Calendar.HOUR);

            if (flag == 0) {
                flag = 12;
            }

            int flag2 = Utils.dipTopx(context, 90);

            // 按表盘位置排列 12 个小时
            for (int a = 12; a >= 1; a--) {
                // Angle a times 30 degrees from the top: for a = 3 the cosine is effectively 0 and
                // the sine 1, so the label sits 90 dp right of centre; a = 12 puts it straight
                // above.
                int b = (int) (flag2 * Math.cos(a * (Math.PI / 6)));
                int c = (int) (flag2 * Math.sin(a * (Math.PI / 6)));
                int l = centerX + c;
                int t = centerY - b;
                String hour;
                if (hours < 10) {
                    hour = "0" + hours;
                } else {
                    hour = "" + hours;
                }
                final TextView view = new TextView(context);
                view.setText(hour);
                view.setTextColor(Color.WHITE);
                view.setTextSize(18);
                view.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                view.setTag(a);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is 1 to 12; modulo 12 turns 12 into Calendar.HOUR 0, and the
                        // AM/PM state is reapplied, so 12 in PM reads "12" while 12 in AM reads
                        // "00".
                        chooseHour = v.getTag().toString();
                        chageHour(Integer.parseInt(chooseHour));
                        calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                        if (grState == Calendar.AM) {
                            calendar.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == Calendar.PM) {
                            calendar.set(Calendar.AM_PM, Calendar.PM);
                        }
                        String hourOfDay;
                        String minute;
                        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                            hourOfDay = "0" + calendar.get(Calendar.HOUR_OF_DAY);
                        } else {
                            hourOfDay = "" + calendar.get(Calendar.HOUR_OF_DAY);
                        }

                        if (calendar.get(Calendar.MINUTE) < 10) {
                            minute = "0" + calendar.get(Calendar.MINUTE);
                        } else {
                            minute = "" + calendar.get(Calendar.MINUTE);
                        }
                        time_tv.setText(hourOfDay + ":" + minute);
                        tv_clock_time.setText(hourOfDay + ":" + minute);

                    }
                });

                // Exactly one hour label matches the seeded hour and receives the highlight
                // background.
                if (flag == a) {
                    chooseHour = hour;
                    view.setTextColor(Color.WHITE);
                    view.setBackgroundResource(R.mipmap.icon_shuzi1);
                } else {
                    view.setBackgroundDrawable(null);
                }

                rela_hour.addView(view);

                // Each label animates from the ring centre to its own position over 200 ms;
                // onAnimationEnd then fixes it there with margins.
                view.setAnimation(animTranslate(centerX, centerY, l, t, view, 200));


                hours--;
            }

        }

        /**
         * Child index of the highlighted minute label, used by chageMinutes to clear the old
         * highlight.
         */
        private int lastMinutes;

        /**
         * Places "00" to "55" clockwise on a 140 dp circle starting at the top, each tagged with
         * its label text.
         */
        private void initMinutes() {
            // Minutes round down to a label: 37 becomes 35, so one label always matches and
            // chooseMinute is always set.
            int flag = calendar.get(Calendar.MINUTE);
            if (flag % 5 != 0) {
                flag = (flag / 5) * 5;
            }

            int flag2 = Utils.dipTopx(context, 140);
            // 按表盘位置排列 0-55 分钟
            for (int a = 0; a < 12; a++) {
                int b = (int) (flag2 * Math.cos(a * (Math.PI / 6)));
                int c = (int) (flag2 * Math.sin(a * (Math.PI / 6)));
                int l = centerX + c;
                int t = centerY - b;
                String minute;
                if (minutes * 5 < 10) {
                    minute = "0" + minutes * 5;
                } else {
                    minute = "" + minutes * 5;
                }
                final TextView view = new TextView(context);
                view.setText(minute);
                view.setTextColor(Color.WHITE);
                view.setTextSize(18);
                view.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);

                // The tag is the label text; parsing "05" gives 5, and dividing by 5 gives child
                // index 1 because labels are added in index order.
                view.setTag(minute);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        chooseMinute = v.getTag().toString();

                        // The old highlight is cleared through lastMinutes before it is updated to
                        // the new index.
                        chageMinutes(Integer.parseInt(chooseMinute) / 5);
                        lastMinutes = Integer.parseInt(chooseMinute) / 5;
                        calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                        if (grState == Calendar.AM) {
                            calendar.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == Calendar.PM) {
                            calendar.set(Calendar.AM_PM, Calendar.PM);
                        }
                        String hourOfDay;
                        String minute;
                        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                            hourOfDay = "0" + calendar.get(Calendar.HOUR_OF_DAY);
                        } else {
                            hourOfDay = "" + calendar.get(Calendar.HOUR_OF_DAY);
                        }
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            minute = "0" + calendar.get(Calendar.MINUTE);
                        } else {
                            minute = "" + calendar.get(Calendar.MINUTE);
                        }
                        time_tv.setText(hourOfDay + ":" + minute);
                        tv_clock_time.setText(hourOfDay + ":" + minute);
                    }
                });

                // The seeded minute's label gets the highlight and sets both lastMinutes and
                // chooseMinute.
                if (flag == Integer.parseInt(minute)) {
                    lastMinutes = a;
                    chooseMinute = minute;
                    view.setTextColor(Color.WHITE);
                    view.setBackgroundResource(R.mipmap.icon_shuzi2);
                } else {
                    view.setBackgroundDrawable(null);
                }


                rela_minutes.addView(view);

                view.setAnimation(animTranslate(centerX, centerY, l, t, view, 200));

                minutes++;
            }
        }

        /**
         * Scans every hour label and highlights only the one whose tag equals the chosen hour,
         * clearing the rest.
         */
        private void chageHour(int flag) {
            for (int a = rela_hour.getChildCount() - 1; a >= 0; a--) {
                TextView view = (TextView) rela_hour.getChildAt(a);
                if (flag == Integer.parseInt(view.getTag().toString())) {

                    view.setBackgroundResource(R.mipmap.icon_shuzi1);
                } else {

                    view.setBackgroundDrawable(null);
                }

            }
        }

        /**
         * Clears the label at lastMinutes and highlights the one at flag; both are child indexes,
         * which equal the minute divided by 5.
         */
        private void chageMinutes(int flag) {

            ((TextView) rela_minutes.getChildAt(lastMinutes)).setBackgroundDrawable(null);
            ((TextView) rela_minutes.getChildAt(flag)).setBackgroundResource(R.mipmap.icon_shuzi2);
        }

        /**
         * Handles the AM/PM toggle, the all-day text, the header row that opens the full time
         * screen, and any other registered view, which just dismisses the dialog.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.dialog_tv_state:
                    // Flips AM/PM on the current selection: 08:20 in AM becomes 20:20, and
                    // toggling again returns to 08:20.
                    calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                    calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                    if (grState == Calendar.AM) {
                        dialog_tv_state.setText("下午");
                        grState = Calendar.PM;
                        calendar.set(Calendar.AM_PM, grState);
                    } else if (grState == Calendar.PM) {
                        dialog_tv_state.setText("上午");
                        grState = Calendar.AM;
                        calendar.set(Calendar.AM_PM, grState);
                    }

                    dialog_tv_state.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_in));

                    String hourOfDay;
                    String minute;
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                        hourOfDay = "0" + calendar.get(Calendar.HOUR_OF_DAY);
                    } else {
                        hourOfDay = "" + calendar.get(Calendar.HOUR_OF_DAY);
                    }
                    if (calendar.get(Calendar.MINUTE) < 10) {
                        minute = "0" + calendar.get(Calendar.MINUTE);
                    } else {
                        minute = "" + calendar.get(Calendar.MINUTE);
                    }
                    time_tv.setText(hourOfDay + ":" + minute);
                    tv_clock_time.setText(hourOfDay + ":" + minute);

                    break;

                case R.id.tv_clock_state:
                    // Switches the reminder to all-day and closes the dialog; timeState follows on
                    // the next send.
                    time_tv.setText("全天");
                    dialog.dismiss();

                    break;
                case R.id.ll_clock:

                    // Opens the full time screen with the current time and advance minutes; its
                    // TIME_CHOOSE result updates time_tv and beforeTime, and this dialog closes at
                    // once.
                    Intent intent = new Intent(context, ChooseTimeActivity.class);
                    intent.putExtra("source", 0);
                    intent.putExtra("beforeTime", beforeTime);

                    intent.putExtra("timeSet", time_tv.getText().toString());
                    startActivityForResult(intent, TIME_CHOOSE);
                    dialog.dismiss();

                    break;

                default:
                    // Any other registered view only closes the dialog.
                    dialog.dismiss();
                    break;
            }
        }

    }

    /**
     * Builds the advance-reminder dialog at the bottom with 0.92 alpha, closing on an outside tap;
     * MyBeforeOnClick fills its grid and previews.
     */
    private void initBeforeDiaLog() {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.92;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_naozhongtiqian, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
        dialog.show();
        new MyBeforeOnClick(dialog, dialogView);
    }

    /**
     * Owns one advance dialog: binds its views into the activity's fields, rebuilds the selection
     * map from the current label and isAlarm, and attaches a fresh grid adapter.
     */
    class MyBeforeOnClick implements View.OnClickListener {
        private LinearLayout detail_close;

        private Dialog dialog;
        private View dialogView;
        private GridView before_gridview;
        int height;
        private String[] befStrings;
        boolean beforeFag;

        /**
         * initview must run before initdata, because initdata builds the adapter whose getView
         * writes to the preview views bound in initview.
         */
        public MyBeforeOnClick(Dialog dialog, View dialogView) {
            this.dialog = dialog;
            this.dialogView = dialogView;
            initview();
            initdata();
        }

        /**
         * Binds the preview views into activity fields that getView reads; befStrings entries are
         * either the on-time label or "amount-unit" such as "5-分钟".
         */
        private void initview() {
            detail_close = (LinearLayout) dialogView.findViewById(R.id.detail_close);
            ll = (LinearLayout) dialogView.findViewById(R.id.ll);
            tixingcishu_tv = (TextView) dialogView.findViewById(R.id.tixingcishu_tv);
            year_tv = (TextView) dialogView.findViewById(R.id.year_tv);
            HHmmtime_tv = (TextView) dialogView.findViewById(R.id.time_tv);
            tixing_ll = (LinearLayout) dialogView.findViewById(R.id.tixing_ll);
            tixingcishu_tv1 = (TextView) dialogView.findViewById(R.id.tixingcishu_tv1);
            year_tv1 = (TextView) dialogView.findViewById(R.id.year_tv1);
            time_tv1 = (TextView) dialogView.findViewById(R.id.time_tv1);

            before_gridview = (GridView) dialogView.findViewById(R.id.before_gridview);
            height = Utils.dipTopx(context, 100);
            befStrings = context.getResources().getStringArray(R.array.before_time);

            tixingcishu_tv.setText("1");
            detail_close.setOnClickListener(this);

        }

        /**
         * Entry 0 follows isAlarm, so modes 1 and 3 mark the on-time cell; index comes from
         * tixing_tv's label and is marked true, and the adapter's constructor then sets entries 1
         * to 8 through initMap.
         */
        private void initdata() {

            if (1 == isAlarm || 3 == isAlarm) {
                map.put(0, true);
            } else {

                map.put(0, false);
            }
            if (tixing_tv.getText().toString().equals("准时提醒")) {
                index = 0;
            } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                index = 1;
            } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                index = 2;

            } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                index = 3;
            } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                index = 4;
            } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                index = 5;
            } else if (tixing_tv.getText().toString().equals("提前1天")) {
                index = 6;
            } else if (tixing_tv.getText().toString().equals("提前2天")) {
                index = 7;
            } else if (tixing_tv.getText().toString().equals("提前1周")) {
                index = 8;
            }
            map.put(index, true);

            adapter = new GridBeforeAdapter(context, befStrings, height, index);
            before_gridview.setAdapter(adapter);

        }

        /**
         * Only the close area is registered with this listener, and it dismisses the dialog.
         */
        @Override
        public void onClick(View v) {
            Animation animRightIn = new TranslateAnimation(-dialogView.getWidth(), 0, 0, 0);
            Animation animLeftOut = new TranslateAnimation(dialogView.getWidth(), 0, 0, 0);
            animRightIn.setDuration(400);
            animLeftOut.setDuration(400);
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
     * Callers pass the ring centre as the start, the label's computed left and top as the end and
     * 200 ms as the duration.
     */
    protected Animation animTranslate(final float startX, final float starty, final int arg2, final int arg3,
                                      final TextView textView, long duration) {
        // The label moves from the dial centre to its computed (l, t) over the duration.
        // onAnimationEnd then sets those margins, so it stays in place after clearAnimation.
        animationTranslate = new TranslateAnimation(startX, arg2, starty, arg3);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(arg2, arg3, 0, 0);
                textView.setLayoutParams(params);
                // Padding is set after the move so the highlight background has room around the
                // digits.
                textView.setPadding(12, 7, 12, 7);
                textView.clearAnimation();
            }
        });
        animationTranslate.setDuration(duration);
        return animationTranslate;
    }

    /**
     * 初始化提醒gridview
     */
    private void initMap() {
        // Marks only the advance cell at index and clears the others; entry 0 is untouched, and
        // when index is 0 every advance cell is cleared.
        for (int i = 1; i < 9; i++) {
            if (i == index) {
                map.put(i, true);
            } else {
                map.put(i, false);
            }
        }
    }

    /**
     * 清除提前提醒的选中
     */
    private void initMap1() {
        // Clears all advance cells so a newly tapped one becomes the only advance selection; the
        // on-time entry is untouched.
        for (int i = 1; i < 9; i++) {
            map.put(i, false);
        }
    }

    /**
     * 提醒adapter
     */
    public class GridBeforeAdapter extends BaseAdapter {
        /**
         * Adapter of the advance grid. Selection lives in the activity's map, and every getView
         * call also recomputes the summary: it counts selected cells and updates tixing_tv,
         * isAlarm and the preview panels.
         */
        private int height;
        private String[] beforeTime;
        private Context context;
        /**
         * Position of the last advance cell tapped, starting at the index passed in; a second tap
         * on it toggles it rather than reselecting it.
         */
        private int lastIndex;

        /**
         * initMap runs here and reads the activity's index, which initdata sets just before
         * building the adapter.
         */
        public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex) {
            this.context = context;
            this.beforeTime = beforeTime;
            this.height = height;
            this.lastIndex = lastIndex;
            initMap();
        }

        @Override
        public int getCount() {
            return beforeTime.length;
        }

        @Override
        public Object getItem(int position) {
            return beforeTime[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String[] getBeforeTime() {
            return beforeTime;
        }

        /**
         * Views are cached through ViewWapper on the recycled cell. The cell and the summary are
         * recomputed from the map on every call, and a tap redraws the grid through
         * notifyDataSetChanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewWapper viewWapper = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_before_item, null);
                viewWapper = new ViewWapper(convertView);
                convertView.setTag(viewWapper);
            } else {
                viewWapper = (ViewWapper) convertView.getTag();
            }
            // Every cell gets the same fixed height, 100 dp converted to pixels in initview.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            LinearLayout beforLL = viewWapper.getBeforLL();
            beforLL.setLayoutParams(params);
            TextView beforTime = viewWapper.getBeforTime();
            TextView beforState = viewWapper.getBeforState();
            String str = beforeTime[position];
            // 表示头
            if (str.equals("准时提醒")) {
                // The on-time label fills one text view; "5-分钟" splits into "5" and "分钟" across
                // the two.
                beforTime.setText(str);
            } else {
                beforTime.setText(str.split("-")[0]);
                beforState.setText(str.split("-")[1]);
            }
            // The on-time cell toggles on its own. Tapping the last-tapped advance cell toggles
            // it; tapping another clears every advance cell and selects it. So at most one advance
            // cell is selected and the count below is 0, 1 or 2.
            beforLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (map.get(0)) {
                            map.put(position, false);

                        } else {
                            map.put(position, true);
                        }
                    } else {

                        if (position == lastIndex) {

                            if (map.get(position)) {
                                map.put(position, false);

                            } else {
                                map.put(position, true);
                            }
                        } else {
                            initMap1();
                            map.put(position, true);

                        }
                        lastIndex = position;
                    }

                    adapter.notifyDataSetChanged();
                }
            });
            // Selected cells get the highlighted background and text colour; unselected ones get
            // the plain pair.
            if (map.get(position)) {
                beforLL.setBackgroundColor(Color.parseColor("#F4E8C2"));
                beforTime.setTextColor(Color.parseColor("#F24040"));
            } else {

                beforLL.setBackgroundColor(Color.parseColor("#fef8f0"));
                beforTime.setTextColor(Color.parseColor("#938761"));
            }
            // Counts selected cells across the whole map; tixing_ll is hidden as soon as any cell
            // is unselected, and the count 2 branch shows it again.
            int coount = 0;
            for (int i = 0; i < beforeTime.length; i++) {
                if (map.get(i)) {
                    coount++;
                } else {

                    tixing_ll.setVisibility(View.GONE);
                }
            }
            // Advance minutes named by this cell's label, 0 for the on-time cell; "2-小时" gives
            // 120.
            int aftnn = 0;

            if (!"准时提醒".equals(str)) {
                if ("5-分钟".equals(str)) {
                    aftnn = 5;
                } else if ("15-分钟".equals(str)) {
                    aftnn = 15;
                } else if ("30-分钟".equals(str)) {
                    aftnn = 30;

                } else if ("1-小时".equals(str)) {
                    aftnn = 60;
                } else if ("2-小时".equals(str)) {
                    aftnn = 120;

                } else if ("1-天".equals(str)) {
                    aftnn = 1440;
                } else if ("2-天".equals(str)) {
                    aftnn = 2880;
                } else if ("1-周".equals(str)) {
                    aftnn = 10080;
                }
            }
            String timstr;
            if ("全天".equals(time_tv.getText().toString())) {
                timstr = alltime;
            } else {
                timstr = time_tv.getText().toString();
            }
            // With one selection, the on-time cell yields isAlarm 1 and previews today at the base
            // time. Otherwise only the selected advance cell's pass acts: isAlarm 2, its label,
            // and a preview of the base time minus its minutes.
            if (coount == 1) {

                ll.setVisibility(View.VISIBLE);
                tixing_ll.setVisibility(View.GONE);
                if (map.get(0)) {
                    tixing_tv.setText("准时提醒");
                    isAlarm = 1;
                    String strDate = DateUtil.formatDate(new Date());
                    year_tv.setText(strDate);
                    HHmmtime_tv.setText(timstr);
                } else if (map.get(position)) {
                    isAlarm = 2;
                    if ("5-分钟".equals(str)) {
                        tixing_tv.setText("提前5分钟");
                    } else if ("15-分钟".equals(str)) {
                        tixing_tv.setText("提前15分钟");
                    } else if ("30-分钟".equals(str)) {
                        tixing_tv.setText("提前30分钟");
                    } else if ("1-小时".equals(str)) {
                        tixing_tv.setText("提前1小时");
                    } else if ("2-小时".equals(str)) {
                        tixing_tv.setText("提前2小时");
                    } else if ("1-天".equals(str)) {
                        tixing_tv.setText("提前1天");
                    } else if ("2-天".equals(str)) {
                        tixing_tv.setText("提前2天");
                    } else if ("1-周".equals(str)) {
                        tixing_tv.setText("提前1周");
                    }
                    // Today's date plus the base time, minus the advance: base "08:20" with "1-小时"
                    // previews 07:20 today, and with "1-天" the same time on the previous day.
                    String time = DateUtil.formatDateTime(new Date(DateUtil.parseDateTime(DateUtil.formatDate(new Date()) + " " + timstr)
                            .getTime()
                            - (aftnn * 60 * 1000L)));
                    year_tv.setText(time.substring(0, 10));
                    HHmmtime_tv.setText(time.substring(11, 16));
                }

            } else if (coount == 2) {

                // Both an on-time and an advance selection give isAlarm 3 and show both preview
                // rows. Only the advance cell's pass updates them, since the on-time cell's
                // minutes stay 0.
                ll.setVisibility(View.VISIBLE);
                tixing_ll.setVisibility(View.VISIBLE);
                isAlarm = 3;
                if (map.get(position)) {

                    if ("5-分钟".equals(str)) {
                        tixing_tv.setText("提前5分钟");
                    } else if ("15-分钟".equals(str)) {
                        tixing_tv.setText("提前15分钟");
                    } else if ("30-分钟".equals(str)) {
                        tixing_tv.setText("提前30分钟");
                    } else if ("1-小时".equals(str)) {
                        tixing_tv.setText("提前1小时");
                    } else if ("2-小时".equals(str)) {
                        tixing_tv.setText("提前2小时");
                    } else if ("1-天".equals(str)) {
                        tixing_tv.setText("提前1天");
                    } else if ("2-天".equals(str)) {
                        tixing_tv.setText("提前2天");
                    } else if ("1-周".equals(str)) {
                        tixing_tv.setText("提前1周");
                    }
                    int timeMinutes = 0;

                    if (!"准时提醒".equals(str)) {
                        if ("5-分钟".equals(str)) {
                            timeMinutes = 5;
                        } else if ("15-分钟".equals(str)) {
                            timeMinutes = 15;
                        } else if ("30-分钟".equals(str)) {
                            timeMinutes = 30;

                        } else if ("1-小时".equals(str)) {
                            timeMinutes = 60;
                        } else if ("2-小时".equals(str)) {
                            timeMinutes = 120;

                        } else if ("1-天".equals(str)) {
                            timeMinutes = 1440;
                        } else if ("2-天".equals(str)) {
                            timeMinutes = 2880;
                        } else if ("1-周".equals(str)) {
                            timeMinutes = 10080;
                        }
                    }

                    // The first row previews the advance alarm and the second today's date with
                    // the base time.
                    if (timeMinutes != 0) {
                        String nowTime = DateUtil.formatDateTime(new Date());
                        String alarmTime = DateUtil.formatDateTime(new Date(DateUtil.parseDateTime(DateUtil.formatDate(new Date()) + " "
                                                + timstr)
                                                .getTime()
                                        - (timeMinutes * 60 * 1000L)
                        ));
                        year_tv.setText(alarmTime.substring(0, 10));
                        HHmmtime_tv.setText(alarmTime.substring(11, 16));
                        year_tv1.setText(nowTime.substring(0, 10));
                        time_tv1.setText(timstr);
                    }
                }

            } else {
                // With nothing selected both previews hide and the label returns to on-time;
                // isAlarm keeps its earlier value.
                ll.setVisibility(View.GONE);
                tixing_ll.setVisibility(View.GONE);
                tixing_tv.setText("准时提醒");
            }

            return convertView;

        }

        /**
         * Holds a cell's root view and finds each child on first request, caching it for later
         * binds.
         */
        class ViewWapper {
            private TextView before_tv, before_state;
            private LinearLayout before_ll;
            private View view;

            private ViewWapper(View view) {
                this.view = view;
            }

            private LinearLayout getBeforLL() {
                if (null == before_ll) {
                    before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
                }
                return before_ll;
            }

            private TextView getBeforTime() {
                if (null == before_tv) {
                    before_tv = (TextView) view.findViewById(R.id.before_tv);
                }
                return before_tv;
            }

            private TextView getBeforState() {
                if (null == before_state) {
                    before_state = (TextView) view.findViewById(R.id.before_state);
                }
                return before_state;
            }

        }
    }

    /**
     * 上传本地新朋友数据
     */
    private void UpdateLoadData() {
        // Collects local friend rows pending addition, update and deletion, maps each to the
        // server's field names, and posts all three arrays in one request. Without a network it
        // closes the screen with RESULT_OK and posts nothing.
        addList.clear();
        updateList.clear();
        deleteList.clear();
        JSONArray jsonArrayUpdate = new JSONArray();
        JSONArray jsonArrayAdd = new JSONArray();
        JSONArray jsonArrayDel = new JSONArray();
        JSONObject object = new JSONObject();
        // If a query throws, the exception is printed and any list not yet reassigned stays empty.
        try {
            // 添加
            addList = app.queryAllLocalFriendsData(-1, 0);
            // 修改
            updateList = app.queryAllLocalFriendsData(-2, 0);
            // 删除
            deleteList = app.queryAllLocalFriendsData(-3, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three arrays are always sent, empty when there is nothing to sync. Without a
        // connection the screen closes with RESULT_OK.
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            try {
                if (addList != null && addList.size() > 0) {
                    for (int i = 0; i < addList.size(); i++) {
                        // Each row is a map of column names to strings, copied one field at a time
                        // to the server's keys; the same copy is repeated for the update and
                        // delete lists.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", addList.get(i).get("nfmId"));
                        jsonObject.put("uid", addList.get(i).get("nfmSendId"));
                        jsonObject.put("cpId", addList.get(i).get("nfmGetId"));
                        jsonObject.put("message", addList.get(i).get("nfmContent"));
                        jsonObject.put("status", addList.get(i).get("nfmStatus"));
                        jsonObject.put("cisAlarm", addList.get(i).get("nfmIsAlarm"));
                        jsonObject.put("cdate", addList.get(i).get("nfmDate"));
                        jsonObject.put("ctime", addList.get(i).get("nfmTime"));
                        jsonObject.put("cbeforTime", addList.get(i).get("nfmBeforeTime"));
                        jsonObject.put("CAlarmsound", addList.get(i).get("nfmRingCode"));
                        jsonObject.put("CAlarmsoundDesc", addList.get(i).get("nfmRingDesc"));
                        jsonObject.put("repType", addList.get(i).get("nfmType"));
                        // Newlines and quotes are stripped from the repeat parameter, so ["3"] is
                        // sent as [3].
                        jsonObject.put("repTypeParameter", addList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "")
                                .replace("\"", "").toString());
                        jsonObject.put("CPostpone", addList.get(i).get("nfmPostpone"));
                        jsonObject.put("CTags", addList.get(i).get("nfmTags"));
                        jsonObject.put("COpenstate", addList.get(i).get("nfmOpenState"));
                        // The light-app id and importance flag are always sent as "0".
                        jsonObject.put("CLightAppId", "0");
                        jsonObject.put("CRecommendName", addList.get(i).get("nfmSendName"));
                        jsonObject.put("repColorType", addList.get(i).get("nfmColorType"));
                        jsonObject.put("repDisplayTime", addList.get(i).get("nfmDisplayTime"));
                        jsonObject.put("endState", addList.get(i).get("nfmIsEnd"));
                        jsonObject.put("schIsImportant", "0");
                        jsonObject.put("calendaId", addList.get(i).get("nfmCalendarId"));
                        jsonObject.put("atype", addList.get(i).get("nfmAType"));
                        jsonObject.put("webUrl", addList.get(i).get("nfmWebURL"));
                        jsonObject.put("imgPath", addList.get(i).get("nfmImagePath"));
                        jsonObject.put("repInStable", addList.get(i).get("nfmInSTable"));
                        jsonObject.put("downstate", addList.get(i).get("nfmDownState"));
                        jsonObject.put("remark", addList.get(i).get("nfmRemark"));
                        jsonObject.put("poststate", addList.get(i).get("nfmPostState"));
                        jsonObject.put("repnextcreatedtime", addList.get(i).get("nfmNextCreatedTime"));
                        jsonObject.put("replastcreatedtime", addList.get(i).get("nfmLastCreatedTime"));
                        jsonObject.put("repstartdate", addList.get(i).get("nfmStartDate"));
                        jsonObject.put("repinitialcreatedtime", addList.get(i).get("nfmInitialCreatedTime"));
                        jsonObject.put("cType", addList.get(i).get("nfmSourceType"));
                        jsonObject.put("cTypeDesc", addList.get(i).get("nfmSourceDesc"));
                        jsonObject.put("cTypeSpare", addList.get(i).get("nfmSourceDescSpare"));
                        jsonObject.put("pId", addList.get(i).get("nfmPId"));
                        jsonObject.put("repstatetwo", addList.get(i).get("nfmSubState"));
                        jsonObject.put("repdatetwo", addList.get(i).get("nfmSubDate"));
                        jsonObject.put("repState", addList.get(i).get("nfmCState"));
                        jsonObject.put("repCalendaState", addList.get(i).get("nfmSubEnd"));
                        jsonObject.put("repCalendaTime", addList.get(i).get("nfmSubEndDate"));
                        jsonObject.put("repIsPuase", addList.get(i).get("nfmIsPuase"));
                        jsonObject.put("parReamrk", addList.get(i).get("parReamrk"));
                        jsonArrayAdd.put(jsonObject);
                    }
                    // The key is written in both branches, so an empty array is still sent.
                    object.put("addData", jsonArrayAdd);
                } else {
                    object.put("addData", jsonArrayAdd);
                }
                if (updateList != null && updateList.size() > 0) {
                    for (int i = 0; i < updateList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", updateList.get(i).get("nfmId"));
                        jsonObject.put("uid", updateList.get(i).get("nfmSendId"));
                        jsonObject.put("cpId", updateList.get(i).get("nfmGetId"));
                        jsonObject.put("message", updateList.get(i).get("nfmContent"));
                        jsonObject.put("status", updateList.get(i).get("nfmStatus"));
                        jsonObject.put("cisAlarm", updateList.get(i).get("nfmIsAlarm"));
                        jsonObject.put("cdate", updateList.get(i).get("nfmDate"));
                        jsonObject.put("ctime", updateList.get(i).get("nfmTime"));
                        jsonObject.put("cbeforTime", updateList.get(i).get("nfmBeforeTime"));
                        jsonObject.put("CAlarmsound", updateList.get(i).get("nfmRingCode"));
                        jsonObject.put("CAlarmsoundDesc", updateList.get(i).get("nfmRingDesc"));
                        jsonObject.put("repType", updateList.get(i).get("nfmType"));
                        jsonObject.put("repTypeParameter", updateList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "")
                                .replace("\"", "").toString());
                        jsonObject.put("CPostpone", updateList.get(i).get("nfmPostpone"));
                        jsonObject.put("CTags", updateList.get(i).get("nfmTags"));
                        jsonObject.put("COpenstate", updateList.get(i).get("nfmOpenState"));
                        jsonObject.put("CLightAppId", "0");
                        jsonObject.put("CRecommendName", updateList.get(i).get("nfmSendName"));
                        jsonObject.put("repColorType", updateList.get(i).get("nfmColorType"));
                        jsonObject.put("repDisplayTime", updateList.get(i).get("nfmDisplayTime"));
                        jsonObject.put("endState", updateList.get(i).get("nfmIsEnd"));
                        jsonObject.put("schIsImportant", "0");
                        jsonObject.put("calendaId", updateList.get(i).get("nfmCalendarId"));
                        jsonObject.put("atype", updateList.get(i).get("nfmAType"));
                        jsonObject.put("webUrl", updateList.get(i).get("nfmWebURL"));
                        jsonObject.put("imgPath", updateList.get(i).get("nfmImagePath"));
                        jsonObject.put("repInStable", updateList.get(i).get("nfmInSTable"));
                        jsonObject.put("downstate", updateList.get(i).get("nfmDownState"));
                        jsonObject.put("remark", updateList.get(i).get("nfmRemark"));
                        jsonObject.put("poststate", updateList.get(i).get("nfmPostState"));
                        jsonObject.put("repnextcreatedtime", updateList.get(i).get("nfmNextCreatedTime"));
                        jsonObject.put("replastcreatedtime", updateList.get(i).get("nfmLastCreatedTime"));
                        jsonObject.put("repstartdate", updateList.get(i).get("nfmStartDate"));
                        jsonObject.put("repinitialcreatedtime", updateList.get(i).get("nfmInitialCreatedTime"));
                        jsonObject.put("cType", updateList.get(i).get("nfmSourceType"));
                        jsonObject.put("cTypeDesc", updateList.get(i).get("nfmSourceDesc"));
                        jsonObject.put("cTypeSpare", updateList.get(i).get("nfmSourceDescSpare"));
                        jsonObject.put("pId", updateList.get(i).get("nfmPId"));
                        jsonObject.put("repstatetwo", updateList.get(i).get("nfmSubState"));
                        jsonObject.put("repdatetwo", updateList.get(i).get("nfmSubDate"));
                        jsonObject.put("repState", updateList.get(i).get("nfmCState"));
                        jsonObject.put("repCalendaState", updateList.get(i).get("nfmSubEnd"));
                        jsonObject.put("repCalendaTime", updateList.get(i).get("nfmSubEndDate"));
                        jsonObject.put("repIsPuase", updateList.get(i).get("nfmIsPuase"));
                        jsonObject.put("parReamrk", updateList.get(i).get("parReamrk"));
                        jsonArrayUpdate.put(jsonObject);
                    }
                    object.put("updateData", jsonArrayUpdate);
                } else {
                    object.put("updateData", jsonArrayUpdate);
                }

                if (deleteList != null && deleteList.size() > 0) {
                    for (int i = 0; i < deleteList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", deleteList.get(i).get("nfmId"));
                        jsonObject.put("uid", deleteList.get(i).get("nfmSendId"));
                        jsonObject.put("cpId", deleteList.get(i).get("nfmGetId"));
                        jsonObject.put("message", deleteList.get(i).get("nfmContent"));
                        jsonObject.put("status", deleteList.get(i).get("nfmStatus"));
                        jsonObject.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));
                        jsonObject.put("cdate", deleteList.get(i).get("nfmDate"));
                        jsonObject.put("ctime", deleteList.get(i).get("nfmTime"));
                        jsonObject.put("cbeforTime", deleteList.get(i).get("nfmBeforeTime"));
                        jsonObject.put("CAlarmsound", deleteList.get(i).get("nfmRingCode"));
                        jsonObject.put("CAlarmsoundDesc", deleteList.get(i).get("nfmRingDesc"));
                        jsonObject.put("repType", deleteList.get(i).get("nfmType"));
                        jsonObject.put("repTypeParameter", deleteList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "")
                                .replace("\"", "").toString());
                        jsonObject.put("CPostpone", deleteList.get(i).get("nfmPostpone"));
                        jsonObject.put("CTags", deleteList.get(i).get("nfmTags"));
                        jsonObject.put("COpenstate", deleteList.get(i).get("nfmOpenState"));
                        jsonObject.put("CLightAppId", "0");
                        jsonObject.put("CRecommendName", deleteList.get(i).get("nfmSendName"));
                        jsonObject.put("repColorType", deleteList.get(i).get("nfmColorType"));
                        jsonObject.put("repDisplayTime", deleteList.get(i).get("nfmDisplayTime"));
                        jsonObject.put("endState", deleteList.get(i).get("nfmIsEnd"));
                        jsonObject.put("schIsImportant", "0");
                        jsonObject.put("calendaId", deleteList.get(i).get("nfmCalendarId"));
                        jsonObject.put("atype", deleteList.get(i).get("nfmAType"));
                        jsonObject.put("webUrl", deleteList.get(i).get("nfmWebURL"));
                        jsonObject.put("imgPath", deleteList.get(i).get("nfmImagePath"));
                        jsonObject.put("repInStable", deleteList.get(i).get("nfmInSTable"));
                        jsonObject.put("downstate", deleteList.get(i).get("nfmDownState"));
                        jsonObject.put("remark", deleteList.get(i).get("nfmRemark"));
                        jsonObject.put("poststate", deleteList.get(i).get("nfmPostState"));
                        jsonObject.put("repnextcreatedtime", deleteList.get(i).get("nfmNextCreatedTime"));
                        jsonObject.put("replastcreatedtime", deleteList.get(i).get("nfmLastCreatedTime"));
                        jsonObject.put("repstartdate", deleteList.get(i).get("nfmStartDate"));
                        jsonObject.put("repinitialcreatedtime", deleteList.get(i).get("nfmInitialCreatedTime"));
                        jsonObject.put("cType", deleteList.get(i).get("nfmSourceType"));
                        jsonObject.put("cTypeDesc", deleteList.get(i).get("nfmSourceDesc"));
                        jsonObject.put("cTypeSpare", deleteList.get(i).get("nfmSourceDescSpare"));
                        jsonObject.put("pId", deleteList.get(i).get("nfmPId"));
                        jsonObject.put("repstatetwo", deleteList.get(i).get("nfmSubState"));
                        jsonObject.put("repdatetwo", deleteList.get(i).get("nfmSubDate"));
                        jsonObject.put("repState", deleteList.get(i).get("nfmCState"));
                        jsonObject.put("repCalendaState", deleteList.get(i).get("nfmSubEnd"));
                        jsonObject.put("repCalendaTime", deleteList.get(i).get("nfmSubEndDate"));
                        jsonObject.put("repIsPuase", deleteList.get(i).get("nfmIsPuase"));
                        jsonObject.put("parReamrk", deleteList.get(i).get("parReamrk"));
                        jsonArrayDel.put(jsonObject);
                    }
                    object.put("deleData", jsonArrayDel);
                } else {
                    object.put("deleData", jsonArrayDel);
                }
                json = object.toString();
                // The payload goes to the friend sync endpoint under the configured host.
                UpdateLoadAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do", json);
            } catch (JSONException e1) {
                // A JSON error stops the upload and leaves the screen open, with no request sent.
                e1.printStackTrace();
            }
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    /**
     * 上传新朋友数据
     *
     * @param url  接口地址
     * @param json 上传的数据
     */
    private void UpdateLoadAsync(String url, final String json) {
        // Posts the JSON as the "data" form field with a progress dialog. On a parsed response it
        // updates the local tables per returned row and closes the screen with RESULT_OK; a
        // network error only hides the progress dialog.
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "正在发送...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressUtil.dismiss();
                // An empty body closes the progress dialog but keeps the screen open.
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    try {
                        UpdateNewFriendMessageBackBean friendBackBean = gson.fromJson(s, UpdateNewFriendMessageBackBean.class);
                        // Only status 0 applies row results, but any response that parses still
                        // closes the screen.
                        if (friendBackBean.status == 0) {
                            List<UpdateNewFriendMessageBean> list = friendBackBean.list;
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).state == 0) {
                                        // dataState 1 and 2 rewrite the local row and its child
                                        // rows from oldId to the server id and calendar id, with 0
                                        // as the last argument.
                                        if (list.get(i).dataState == 1 || list.get(i).dataState == 2) {
                                            // 添加或修改成功
                                            app.updateNewFriendsData(list.get(i).oldId, list.get(i).id,
                                                    Integer.parseInt(list.get(i).calendId), 0);
                                            app.updateNewFriendsChildData(list.get(i).oldId, list.get(i).id,
                                                    Integer.parseInt(list.get(i).calendId));

                                        } else if (list.get(i).dataState == 3) {
                                            // 删除成功

                                            app.deleteNewFriendsData(list.get(i).id);
                                            // dataState 3 removes the row and its child rows by
                                            // server id.
                                            app.deleteNewFriendsChildData(list.get(i).id);

                                        }
                                    } else {
                                        // 业务出错
                                        app.updateNewFriendsData(list.get(i).oldId, list.get(i).id,
                                                Integer.parseInt(list.get(i).calendId), list.get(i).dataState);
                                        // A row with a non-zero state is rewritten with its
                                        // dataState as the last argument instead of 0.
                                        app.updateNewFriendsChildData(list.get(i).oldId, list.get(i).id,
                                                Integer.parseInt(list.get(i).calendId));
                                    }
                                }
                            }
                        }
                        // The caller receives RESULT_OK after the per-row updates finish.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures after retries only close the progress dialog, leaving the screen open for
            // another attempt.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 关闭等待框
                progressUtil.dismiss();
            }
        }) {
            // Volley sends these params as a form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", json);
                return params;
            }
        };
        stringRequest.setTag("down");
        // 10 second timeout, one retry, backoff multiplier 1.0, so the retry also waits 10
        // seconds.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        App.getHttpQueues().add(stringRequest);
    }

    /**
     * Cancelling the "down" tag stops pending upload requests from delivering a response to this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getHttpQueues().cancelAll("down");
    }
}
