/*
 * Edits and saves a repeating reminder whose starting values come from the launching intent. init
 * fills the form, pickers started from onClick report back through onActivityResult, and the save
 * tap turns the form's labels back into numbers. It then writes one or more repeat rows through
 * App, plus schedule rows when the show-in-schedule toggle is on. Two dialogs are built on demand:
 * a clock dial (MyClick) that writes HH:mm into time_tv, and a reminder-offset grid
 * (GridBeforeAdapter) whose selection map sets tixing_tv and isAlarm. The exact texts of date_tv,
 * time_tv, tixing_tv and dateselect_tv are the state that every step reads.
 */
package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatDateUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields marked ViewResId name views of activity_addmyrepeat by id and are used as ready views
 * from setListener on. The other fields are the form state that the save branch of onClick reads.
 */
public class EditBirthRepeatActivity extends BaseActivity implements OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private RelativeLayout top_ll_right;
    @ViewResId(id = R.id.choosecontent_tv)
    private TextView choosecontent_tv;
    @ViewResId(id = R.id.addrepeatcontent_et)
    private EditText addrepeatcontent_et;
    @ViewResId(id = R.id.lingsheng_ll)
    private LinearLayout lingsheng_ll;
    @ViewResId(id = R.id.timeanniu_imag)
    private ImageView timeanniu_imag;
    @ViewResId(id = R.id.time_rl)
    private RelativeLayout time_rl;
    @ViewResId(id = R.id.time_tv)
    private TextView time_tv;
    @ViewResId(id = R.id.date_tv)
    private TextView date_tv;
    @ViewResId(id = R.id.zhuangtai_re)
    private RelativeLayout zhuangtai_re;
    @ViewResId(id = R.id.state_tv)
    private TextView state_tv;
    @ViewResId(id = R.id.morenlingshen_tv)
    private TextView morenlingshen_tv;
    @ViewResId(id = R.id.toggle_sch)
    private ToggleButton toggle_sch;
    @ViewResId(id = R.id.dateselect_tv)
    private TextView dateselect_tv;
    @ViewResId(id = R.id.line_view)
    private View line_view;
    @ViewResId(id = R.id.tixing_tv)
    private TextView tixing_tv;
    /**
     * Reads and writes the "userFile" preferences: allTime (the time used for all-day entries,
     * default 08:58), repSelectState and userId.
     */
    SharedPrefUtil prefUtil = null;
    /**
     * These views belong to the offset dialog, not the form. They are assigned in
     * MyBeforeOnClick.initview, so they stay null until that dialog has been opened once, and
     * GridBeforeAdapter writes its preview into them.
     */
    private LinearLayout tixing_ll;
    private LinearLayout ll;
    //提醒次数
    private TextView tixingcishu_tv;
    // 年
    private TextView year_tv;
    // 小时时间
    private TextView HHmmtime_tv;
    //闹钟的提醒次数
    private TextView tixingcishu_tv1;
    // 年
    private TextView year_tv1;
    // 时间
    private TextView time_tv1;
    /**
     * Offset value meaning an on-time reminder. initValues maps a beforeTime equal to it to grid
     * position 0.
     */
    int timeInt = 0;
    /**
     * Label of the on-time choice. The save step leaves its offset at 0 when tixing_tv shows
     * exactly this text.
     */
    String timeStr = "准时提醒";
    Context context;
    /**
     * Grid position, 0 to 8, of the current beforeTime as computed by initValues.
     */
    int lastIndex;
    /**
     * 1 for a timed entry and 0 when time_tv reads 全天. It is stored with every row as the all-day
     * flag and is recomputed on save and after the time picker returns.
     */
    int timeState;
    /**
     * Offset in minutes returned by ChooseTimeActivity (5 when that extra is absent) and sent back
     * to it. The save step does not use this field; it derives its own local offset from
     * tixing_tv.
     */
    private int beforeTime;
    /**
     * Values taken from the launching intent in init. The state picker replaces tagname later.
     */
    String tagname;
    String beforetime;
    String content;
    String repdate;
    /**
     * Request codes for startActivityForResult; onActivityResult picks its branch by them.
     */
    private static final int STATE_CHOOSE = 0;
    private static final int DATE_CHOOSE = 1;
    private static final int TIME_CHOOSE = 2;
    private static final int CHOOSE_MUSIC = 3;
    private static final int REQUESTCODE_WEEK = 4;
    private static final int REQUESTCODE_DAY = 5;
    private static final int REQUESTCODE_DATE = 6;
    private static final int URL_SELECT = 7;
    /**
     * Last animation built by animTranslate; each call replaces it.
     */
    private Animation animationTranslate;
    /**
     * Weekday text handed to WeekSelectActivity. DateTypeSelect appends today's day number to it,
     * and a tap on dateselect_tv replaces it with the shown text.
     */
    private String weeks = "0";
    // 闹钟类型
    private String yearType = "0";
    /**
     * Month and day handed to DateSetActivity when the yearly date is edited.
     */
    private int month;
    private String day;
    private String key_tpLcDate = "";
    private String key_tpDate = "";
    /**
     * Attached URL from AddRepeateWebUrlActivity. An empty string means none, and the rows are
     * then saved with a URL flag of 0.
     */
    String url = "";
    String ring;
    /**
     * Ring code saved with every row. It comes from the intent and is replaced by the code that
     * LingShengActivity returns.
     */
    String ringcode = "";
    /**
     * "0" or "1" read from preferences at save time. Only "0" also inserts schedule rows, and the
     * value is stored in each repeat row as an int.
     */
    String repselectstate;
    /**
     * Reminder mode stored with each row: 1 for on-time only, 2 for one advance reminder only, 3
     * for both. init derives it from beforetime, and the offset grid rewrites it.
     */
    int isAlarm = 3;
    boolean repFlag = true;
    String dateselectData;
    /**
     * Colour value saved with each row. It comes from the intent and is replaced by the state
     * picker's result.
     */
    int coclor = 0;
    /**
     * allTime preference read once in init; the offset grid's preview uses it when time_tv shows
     * 全天.
     */
    String alltime = "";
    /**
     * Initial repeat label written into date_tv by init.
     */
    String dateStr;

    /**
     * Routes every tappable row of the form to onClick.
     */
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        date_tv.setOnClickListener(this);
        zhuangtai_re.setOnClickListener(this);
        time_tv.setOnClickListener(this);
        timeanniu_imag.setOnClickListener(this);
        tixing_tv.setOnClickListener(this);
        lingsheng_ll.setOnClickListener(this);
        choosecontent_tv.setOnClickListener(this);
        dateselect_tv.setOnClickListener(this);
        time_rl.setOnClickListener(this);
    }

    /**
     * Uses the shared add-repeat layout whose view ids the ViewResId fields name.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_addmyrepeat);
    }

    /**
     * Fills the form from intent extras and resets the toggle preference. The time label always
     * starts at 08:20, so timeState starts at 1 and the grid index at 0.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        prefUtil = new SharedPrefUtil(context, "userFile");
        alltime = prefUtil.getString(context, "userFile", "allTime", "08:58");
        // A yeartype of "0" takes the plain MM-dd path on save and edit. Other values go through
        // queryLunartoSolarList and changaSZ and are stored as repeat type 6.
        yearType = this.getIntent().getStringExtra("yeartype");
        content = this.getIntent().getStringExtra("content");
        repdate = this.getIntent().getStringExtra("date");
        beforetime = this.getIntent().getStringExtra("beforetime");
        ringcode = this.getIntent().getStringExtra("alamsound");
        ring = this.getIntent().getStringExtra("alamsoundDesc");
        tagname = this.getIntent().getStringExtra("tagname");
        coclor = this.getIntent().getIntExtra("coclor", 0);
        // An offset of "0" means on-time only (mode 1). Any other value, including a missing
        // extra, means on-time plus advance (mode 3).
        isAlarm = "0".equals(beforetime) ? 1 : 3;
        dateStr = "每年";

        // repdate is shown exactly as given. The yearly save branch and a tap on dateselect_tv
        // later parse this text, as MM-dd when yearType is "0".
        dateselect_tv.setText(repdate);

        dateselect_tv.setVisibility(View.VISIBLE);
        line_view.setVisibility(View.VISIBLE);

        state_tv.setText(tagname);
        String beforeText;
        // Turns the minute count from the intent into the label that both the offset grid and the
        // save step recognise. For example, "60" becomes 1小时 and is shown as 提前1小时. An unknown or
        // missing value gives an empty label, so tixing_tv then reads only 提前.
        if ("0".equals(beforetime)) {
            beforeText = "准时提醒";
        } else if ("5".equals(beforetime)) {
            beforeText = "5分钟";
        } else if ("15".equals(beforetime)) {
            beforeText = "15分钟";
        } else if ("30".equals(beforetime)) {
            beforeText = "30分钟";
        } else if ("60".equals(beforetime)) {
            beforeText = "1小时";
        } else if ("120".equals(beforetime)) {
            beforeText = "2小时";
        } else if ("1440".equals(beforetime)) {
            beforeText = "1天";
        } else if ("2880".equals(beforetime)) {
            beforeText = "2天";
        } else if ("10080".equals(beforetime)) {
            beforeText = "1周";
        } else {
            beforeText = "";
        }

        if ("0".equals(beforetime)) {
            tixing_tv.setText(beforeText);
        } else {
            tixing_tv.setText("提前" + beforeText);
        }

        // The repeat label starts as 每年, so a save without changing it takes the yearly branch and
        // needs dateselect_tv to hold a yearly date.
        date_tv.setText(dateStr);
        time_tv.setText("08:20");
        morenlingshen_tv.setText(ring);
        addrepeatcontent_et.setText(content);
        // Puts the cursor after the existing content so typing appends to it.
        addrepeatcontent_et.setSelection(addrepeatcontent_et.getText().toString().length());

        // Since time_tv was just set to 08:20, this always yields the timed state 1 here.
        if ("全天".equals(time_tv.getText().toString())) {
            timeState = 0;
        } else {
            timeState = 1;
        }
        repFlag = true;
        // Resets the show-in-schedule preference on every open so the previous value does not
        // reach this save. The toggle below keeps the preference in step with its checked state
        // from then on.
        prefUtil.putString(context, "userFile", "repSelectState", "0");
        // beforeTime is still 0 at this point, so this always selects position 0.
        initValues();
        toggle_sch.setChecked(repFlag);
        // Checked writes "0", which makes the save also insert schedule rows. Unchecked writes
        // "1".
        toggle_sch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefUtil.putString(context, "userFile", "repSelectState", "0");
                } else {
                    prefUtil.putString(context, "userFile", "repSelectState", "1");
                }
            }
        });
    }

    /**
     * Dispatches taps on the form. Most targets open a picker for result or a dialog, and
     * top_ll_right validates and saves.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.top_ll_back:
            // Back returns RESULT_OK without saving anything.
            setResult(RESULT_OK, new Intent());
            finish();
            break;
        case R.id.choosecontent_tv:
            // The current URL is passed in so the picker can show it. The answer arrives as
            // URL_SELECT.
            intent = new Intent(context, AddRepeateWebUrlActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, URL_SELECT);
            break;
        // Save: rebuilds the numeric fields from the visible labels, writes the rows, then queues
        // the upload, rebuilds alarms and closes.
        case R.id.top_ll_right:
            repselectstate = prefUtil.getString(context, "userFile", "repSelectState", "0");
            App mDbcApplication = App.getDBcApplication();
            CalendarChangeValue changeValue = new CalendarChangeValue();
            String tixingTv = tixing_tv.getText().toString();
            // This local offset shadows the beforeTime field. It is rebuilt from the label: for
            // example, 提前2小时 gives 120 and 提前1周 gives 10080. The on-time label, or any text that
            // is not matched, leaves it at 0.
            int beforeTime = 0;
            boolean isUrl = false;
            // Any non-empty url marks the rows as carrying a URL.
            if (!"".equals(url)) {
                isUrl = true;
            }
            if (!timeStr.equals(tixingTv)) {
                if ("提前5分钟".equals(tixingTv)) {
                    beforeTime = 5;
                } else if ("提前15分钟".equals(tixingTv)) {
                    beforeTime = 15;
                } else if ("提前30分钟".equals(tixingTv)) {
                    beforeTime = 30;
                } else if ("提前1小时".equals(tixingTv)) {
                    beforeTime = 60;
                } else if ("提前2小时".equals(tixingTv)) {
                    beforeTime = 120;
                } else if ("提前1天".equals(tixingTv)) {
                    beforeTime = 1440;
                } else if ("提前2天".equals(tixingTv)) {
                    beforeTime = 2880;
                } else if ("提前1周".equals(tixingTv)) {
                    beforeTime = 1440 * 7;
                }

            }
            // Repeat type from the label: 每天 1, 每周 2, 每月 3, 每年 4, 工作日 5. An unrecognised label
            // keeps 1. Yearly rows whose yearType is not "0" are stored as 6 further down instead.
            String repeatDate = date_tv.getText().toString();
            int repeatType = 1;
            if ("每天".equals(repeatDate)) {
                repeatType = 1;
            } else if ("每周".equals(repeatDate)) {
                repeatType = 2;
            } else if ("每月".equals(repeatDate)) {
                repeatType = 3;
            } else if ("每年".equals(repeatDate)) {
                repeatType = 4;
            } else if ("工作日".equals(repeatDate)) {
                repeatType = 5;
            }
            String time = null;
            // An all-day entry is stored with the allTime preference as its time, read again here
            // rather than from the alltime field.
            if ("全天".equals(time_tv.getText().toString())) {
                timeState = 0;
                time = prefUtil.getString(mContext, "userFile", "allTime", "08:58");
            } else {
                timeState = 1;
                time = time_tv.getText().toString();
            }
            boolean boolean1 = false;
            // trim() never returns null, so only the emptiness check decides. Content made only of
            // spaces is rejected by the toast at the end.
            if (addrepeatcontent_et.getText().toString().trim() != null
                    && !addrepeatcontent_et.getText().toString().trim().equals("")) {
                try {
                    RepeatBean repeatBean = null;
                    // Each branch asks RepeatDateUtils.saveCalendar for the next and last
                    // occurrence of its kind (1 daily, 5 workdays, 2 weekly, 3 monthly, 4 yearly)
                    // and stores both. The list argument holds the chosen days, "[]" when there
                    // are none.
                    if ("每天".equals(date_tv.getText().toString())) {
                        repeatBean = RepeatDateUtils.saveCalendar(time, 1, "", "");
                        // boolean1 holds this insert's result, and the code after the branches
                        // decides from it whether the screen closes.
                        boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor,
                                timeState, repeatType, isAlarm, 0, 0, 0, 1, "[]",
                                repeatBean.repNextCreatedTime, repeatBean.repLastCreatedTime,
                                DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, addrepeatcontent_et.getText().toString()
                                        .trim(), DateUtil.formatDateTime(new Date()), "", "", time,
                                morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil
                                        .formatDateTime(new Date()), //createtime
                                0, "", 0, "", "", 0, 0, isUrl ? 1 : 0, url, "", Integer.parseInt(repselectstate), 0,
                                "", 0, 0, "0", "", "", "", "", "", "");

                        // With the toggle on, the next occurrence is also inserted as a schedule
                        // entry. Its date is the first ten characters of repNextCreatedTime, and
                        // it is linked through App.repschId.
                        if ("0".equals(repselectstate)) {
                            mDbcApplication.insertScheduleData(addrepeatcontent_et.getText().toString()
                                            .trim(),
                                    repeatBean.repNextCreatedTime.substring(0, 10), time, isAlarm, beforeTime, timeState, 0,
                                    0, coclor, 0, repeatBean.repNextCreatedTime, "", 0, "", "", App.repschId,
                                    repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1,
                                    morenlingshen_tv.getText().toString().trim(), ringcode,
                                    "", 0, 0, isUrl ? 1 : 0, url, "", 0, 0, 0, 0, "", "0", "0");
                        }
                    } else if ("工作日".equals(date_tv.getText().toString())) {
                        // Same as the daily branch, except that saveCalendar is asked for kind 5.
                        repeatBean = RepeatDateUtils.saveCalendar(time, 5, "", "");
                        boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor,
                                timeState, repeatType, isAlarm, 0, 0, 0, 1, "[]",
                                repeatBean.repNextCreatedTime, repeatBean.repLastCreatedTime,
                                DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, addrepeatcontent_et.getText().toString()
                                        .trim(), DateUtil.formatDateTime(new Date()), "", "", time, morenlingshen_tv
                                .getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 0, "", 0,
                                "", "", 0, 0, isUrl ? 1 : 0, url, "", Integer.parseInt(repselectstate), 0, "", 0, 0,
                                "0", "", "", "", "", "", "");

                        if ("0".equals(repselectstate)) {
                            mDbcApplication.insertScheduleData(addrepeatcontent_et.getText().toString()
                                            .trim(),
                                    repeatBean.repNextCreatedTime.substring(0, 10), time, isAlarm, beforeTime, timeState, 0,
                                    0, coclor, 0, repeatBean.repNextCreatedTime, "", 0, "", "", App.repschId,
                                    repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1,
                                    morenlingshen_tv.getText().toString().trim(), ringcode,
                                    "", 0, 0, isUrl ? 1 : 0, url, "", 0, 0, 0, 0, "", "0", "0");
                        }
                    } else if ("每周".equals(date_tv.getText().toString())) {
                        // Weekly: one repeat row, and optionally one schedule row, per selected
                        // weekday.
                        String DateStr = "";
                        String[] DateStrings;
                        // A single weekday has no comma, so it is wrapped as a one-element array
                        // and goes through the same loop.
                        if (dateselect_tv.getText().toString().contains(",")) {
                            DateStrings = dateselect_tv.getText().toString().split(",");
                        } else {
                            DateStrings = new String[]{dateselect_tv.getText().toString()};
                        }
                        for (int i = 0; i < DateStrings.length; i++) {
                            String calendarData = DateStrings[i];
                            repeatBean = RepeatDateUtils.saveCalendar(time, 2, calendarData, "");
                            String date = DateStrings[i];
                            DateStr = "";
                            // Entries like 星期三 drop their two-character prefix and compare the
                            // rest, so 星期三 gives ["3"]. Anything other than 一 to 六 falls to 7,
                            // which covers both Sunday spellings and any unmatched text.
                            if (DateStrings[i].contains("星期")) {////星期天星期一
                                if ("一".equals(date.substring(2, date.length()))) {
                                    DateStr = "[\"1\"]";
                                } else if ("二".equals(date.substring(2, date.length()))) {
                                    DateStr = "[\"2\"]";
                                } else if ("三".equals(date.substring(2, date.length()))) {
                                    DateStr = "[\"3\"]";
                                } else if ("四".equals(date.substring(2, date.length()))) {
                                    DateStr = "[\"4\"]";
                                } else if ("五".equals(date.substring(2, date.length()))) {
                                    DateStr = "[\"5\"]";
                                } else if ("六".equals(date.substring(2, date.length()))) {
                                    DateStr = "[\"6\"]";
                                } else {
                                    DateStr = "[\"7\"]";
                                }
                            } else {///星期
                                // Bare weekday characters are compared whole, with the same
                                // mapping and the same fallback to 7.
                                if ("一".equals(DateStrings[i])) {
                                    DateStr = "[\"1\"]";
                                } else if ("二".equals(DateStrings[i])) {
                                    DateStr = "[\"2\"]";
                                } else if ("三".equals(DateStrings[i])) {
                                    DateStr = "[\"3\"]";
                                } else if ("四".equals(DateStrings[i])) {
                                    DateStr = "[\"4\"]";
                                } else if ("五".equals(DateStrings[i])) {
                                    DateStr = "[\"5\"]";
                                } else if ("六".equals(DateStrings[i])) {
                                    DateStr = "[\"6\"]";
                                } else {
                                    DateStr = "[\"7\"]";
                                }
                            }
                            // Inside the loop boolean1 is overwritten on each pass, so the check
                            // after the branches sees only the last row's result.
                            boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor,
                                    timeState, repeatType, isAlarm, 0, 0, 0, 1, DateStr,
                                    repeatBean.repNextCreatedTime, repeatBean.repLastCreatedTime,
                                    DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, addrepeatcontent_et.getText().toString()
                                            .trim(), DateUtil.formatDateTime(new Date()), "", "", time, morenlingshen_tv
                                    .getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 0, "",
                                    0, "", "", 0, 0, isUrl ? 1 : 0, url, "", Integer.parseInt(repselectstate), 0, "", 0,
                                    0, "0", "", "", "", "", "", "");

                            if ("0".equals(repselectstate)) {
                                mDbcApplication.insertScheduleData(
                                        addrepeatcontent_et.getText().toString().trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), time, isAlarm, beforeTime, timeState
                                        , 0,
                                        0, coclor, 0, repeatBean.repNextCreatedTime, "", 0, "", "", App.repschId,
                                        repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1,
                                        morenlingshen_tv.getText().toString().trim(), ringcode,
                                        "", 0, 0, isUrl ? 1 : 0, url, "", 0, 0, 0, 0, "", "0", "0");
                            }
                        }
                    } else if ("每月".equals(date_tv.getText().toString())) {
                        // Monthly: one row per comma-separated day.
                        String DateStr = "";
                        String[] DateStrings;
                        if (dateselect_tv.getText().toString().contains(",")) {
                            DateStrings = dateselect_tv.getText().toString().split(",");
                        } else {
                            DateStrings = new String[]{dateselect_tv.getText().toString()};
                        }
                        for (int i = 0; i < DateStrings.length; i++) {
                            String calendarData = DateStrings[i];
                            repeatBean = RepeatDateUtils.saveCalendar(time, 3, calendarData, "");
                            DateStr = "";
                            // A trailing 日 is removed, so 15日 is stored as ["15"]. Text without it
                            // is stored unchanged.
                            if (DateStrings[i].contains("日")) {////有2日
                                calendarData = calendarData.substring(0, calendarData.length() - 1);
                                DateStr = "[\"" + calendarData + "\"]";
                            } else {///没日
                                DateStr = "[\"" + calendarData + "\"]";
                            }
                            boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor,
                                    timeState, repeatType, isAlarm, 0, 0, 0, 1, DateStr,
                                    repeatBean.repNextCreatedTime, repeatBean.repLastCreatedTime,
                                    DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, addrepeatcontent_et.getText().toString()
                                            .trim(), DateUtil.formatDateTime(new Date()), "", "", time, morenlingshen_tv
                                    .getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 0, "",
                                    0, "", "", 0, 0, isUrl ? 1 : 0, url, "", Integer.parseInt(repselectstate), 0, "", 0,
                                    0, "0", "", "", "", "", "", "");

                            if ("0".equals(repselectstate)) {
                                mDbcApplication.insertScheduleData(
                                        addrepeatcontent_et.getText().toString().trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), time, isAlarm, beforeTime, timeState
                                        , 0,
                                        0, coclor, 0, repeatBean.repNextCreatedTime, "", 0, "", "", App.repschId,
                                        repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1,
                                        morenlingshen_tv.getText().toString().trim(), ringcode,
                                        "", 0, 0, isUrl ? 1 : 0, url, "", 0, 0, 0, 0, "", "0", "0");
                            }
                        }
                    } else {
                        // Every label other than the four handled above reaches this yearly path,
                        // which splits multiple dates on 、.
                        String[] dateSelect = null;
                        String DateStr = "";
                        // For example, "03-08、05-01" produces two rows, each with its own next and
                        // last occurrence.
                        if (dateselect_tv.getText().toString().contains("、")) {
                            dateSelect = dateselect_tv.getText().toString().split("、");
                            for (int i = 0; i < dateSelect.length; i++) {
                                DateStr = "[\"" + dateSelect[i] + "\"]";

                                repeatBean = RepeatDateUtils.saveCalendar(time, 4, dateSelect[i], yearType);
                                // When yearType is "0", the row keeps the form's repeat type.
                                // Otherwise it is stored as type 6, with changaSZ's conversion of
                                // the date text in an extra column.
                                if ("0".equals(yearType)) {
                                    boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor, timeState,
                                            repeatType, isAlarm, 0, 0, 0, 1, DateStr, repeatBean.repNextCreatedTime,
                                            repeatBean.repLastCreatedTime, DateUtil.formatDateTime(new Date()),
                                            repeatBean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(),
                                            DateUtil.formatDateTime(new Date()), "", "", time, morenlingshen_tv.getText().toString().trim(),
                                            ringcode, DateUtil.formatDateTime(new Date()), 0, "", 0, "", "", 0, 0, isUrl ? 1 : 0, url,
                                            "", Integer.parseInt(repselectstate), 0, "", 0, 0, "0", "", "", "", "", "", "");
                                } else {
                                    boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor, timeState, 6,
                                            isAlarm, 0, 0, 0, 1, DateStr, repeatBean.repNextCreatedTime, repeatBean.repLastCreatedTime,
                                            DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, addrepeatcontent_et.getText()
                                                    .toString().trim(), DateUtil.formatDateTime(new Date()), "", "", time, morenlingshen_tv.getText()
                                            .toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 0, "", 0, "", "",
                                            0, 0, isUrl ? 1 : 0, url, "", Integer.parseInt(repselectstate), 0, changeValue.changaSZ(dateSelect[i]),
                                            0, 0, "0", "", "", "", "", "", "");
                                }
                                if ("0".equals(repselectstate)) {
                                    mDbcApplication.insertScheduleData(
                                            addrepeatcontent_et.getText().toString().trim(),
                                            repeatBean.repNextCreatedTime.substring(0, 10), // next date
                                            time, // time
                                            isAlarm, // alarm
                                            beforeTime, // beyondtime
                                            timeState, // isallt
                                            0, // mkey
                                            0, // sort
                                            coclor, // colro
                                            0, // type
                                            repeatBean.repNextCreatedTime, // date
                                            "", 0, "", "", App.repschId, repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0,
                                            0, 1, morenlingshen_tv.getText().toString().trim(), ringcode, "", 0, 0, isUrl ? 1 : 0, url
                                            , "", 0, 0, 0, 0, "", "0", "0");
                                }
                            }
                        } else {
                            // One date: the whole label becomes the day list and the saveCalendar
                            // input.
                            DateStr = "[\"" + dateselect_tv.getText().toString() + "\"]";
                            repeatBean = RepeatDateUtils.saveCalendar(time, 4, dateselect_tv.getText().toString(), yearType);
                            if ("0".equals(yearType)) {
                                boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor,
                                        timeState, repeatType, isAlarm, 0, 0, 1, 1, DateStr, repeatBean.repNextCreatedTime,
                                        repeatBean.repLastCreatedTime, DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, addrepeatcontent_et.getText()
                                                .toString().trim(), DateUtil.formatDateTime(new Date()), "", "", time, morenlingshen_tv.getText().toString()
                                        .trim(), ringcode, DateUtil.formatDateTime(new Date()), 0, "", 0, "", "", 0, 0,
                                        isUrl ? 1 : 0, url, "", Integer.parseInt(repselectstate), 0, "", 0, 0, "0", "", "", "", "", "", "");
                            } else {
                                boolean1 = mDbcApplication.insertCLRepeatTableData(beforeTime, coclor,
                                        timeState, 6, isAlarm, 0, 0, 0, 1, DateStr, repeatBean.repNextCreatedTime,
                                        repeatBean.repLastCreatedTime, DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, addrepeatcontent_et.getText()
                                                .toString().trim(), DateUtil.formatDateTime(new Date()), "", "", time, morenlingshen_tv.getText()
                                        .toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 0, "", 0, "", "", 0,
                                        0, isUrl ? 1 : 0, url, "", Integer.parseInt(repselectstate), 0, changeValue
                                        .changaSZ(dateselect_tv.getText().toString()), 0, 0, "0", "", "", "", "", "", "");
                            }
                            if ("0".equals(repselectstate)) {//如果在日程界面显示重复日程
                                mDbcApplication.insertScheduleData(addrepeatcontent_et.getText().toString()
                                                .trim(),
                                        repeatBean.repNextCreatedTime.substring(0, 10), time, isAlarm, beforeTime, timeState, 0,
                                        0, coclor, 0, repeatBean.repNextCreatedTime, "", 0, "", "", App.repschId,
                                        repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1,
                                        morenlingshen_tv.getText().toString().trim(), ringcode,
                                        "", 0, 0, isUrl ? 1 : 0, url, "", 0, 0, 0, 0, "", "0", "0");
                            }
                        }
                    }
                    // A failed insert shows a toast and keeps the screen open, so the user can try
                    // saving again.
                    if (!boolean1) {
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The upload service is started only when some network is present. UpLoad
                    // below is queued in every case.
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                        Intent mIntent = new Intent(context, UpLoadService.class);
                        mIntent.setAction("com.lcf.android.shuaxin");
                        mIntent.setPackage(getPackageName());
                        context.startService(mIntent);
                    }
                    // These calls run only after all inserts above have returned successfully. The
                    // screen then reports RESULT_OK and closes.
                    UpLoad();
                    QueryAlarmData.writeAlarm(getApplicationContext());
                    setResult(RESULT_OK, new Intent());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "重复内容不可以为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        case R.id.date_tv:
            // Passes the current label so the picker can mark it. The answer updates date_tv
            // through DATE_CHOOSE.
            intent = new Intent(context, ChooseDateTypeActivity.class);
            intent.putExtra("datetype", date_tv.getText().toString());
            startActivityForResult(intent, DATE_CHOOSE);

            break;
        // The time row, its label and its button all open the clock dial.
        case R.id.time_rl:
            selectTimeView();
            break;
        case R.id.time_tv:
            selectTimeView();
            break;

        case R.id.timeanniu_imag:
            selectTimeView();
            break;
        case R.id.zhuangtai_re:
            // Passes the current tag name. The answer sets both tagname and coclor.
            intent = new Intent(context, StateActivity.class);
            intent.putExtra("statename", state_tv.getText().toString());
            startActivityForResult(intent, STATE_CHOOSE);
            break;
        case R.id.tixing_tv:
            // Opens the offset grid dialog, which edits tixing_tv and isAlarm directly.
            initBeforeDiaLog();
            break;
        case R.id.lingsheng_ll:
            intent = new Intent(context, LingShengActivity.class);
            startActivityForResult(intent, CHOOSE_MUSIC);
            break;
        // The picker depends on the repeat label. Weekly passes the shown weekdays, monthly strips
        // the last character (15日 gives 15), and any other label opens the yearly date picker.
        case R.id.dateselect_tv:
            if ("每周".equals(date_tv.getText().toString())) {
                intent = new Intent(EditBirthRepeatActivity.this, WeekSelectActivity.class);
                weeks = dateselect_tv.getText().toString();
                intent.putExtra("weeks", weeks);
                startActivityForResult(intent, REQUESTCODE_WEEK);
            } else if ("每月".equals(date_tv.getText().toString())) {
                day = dateselect_tv.getText().toString().substring(0, dateselect_tv.getText().toString().length() - 1);
                intent = new Intent(EditBirthRepeatActivity.this, DaySelectActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("dayS", day);
                startActivityForResult(intent, REQUESTCODE_DAY);
            } else {///每年
                intent = new Intent(EditBirthRepeatActivity.this, DateSetActivity.class);
                // Solar text is MM-dd, so 03-08 gives month 3 and day "08". For other year types
                // the text is converted with queryLunartoSolarList, and month and day are parts 1
                // and 2 of the returned calendar value split on "-".
                if ("0".equals(yearType)) {
                    month = Integer.parseInt(dateselect_tv.getText().toString().split("-")[0]);
                    day = dateselect_tv.getText().toString().split("-")[1];
                } else {
                    String calendar = App.getDBcApplication().queryLunartoSolarList(
                            dateselect_tv.getText().toString(), 1).get("calendar");
                    month = Integer.parseInt(calendar.split("-")[1]);
                    day = calendar.split("-")[2];
                }
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivityForResult(intent, REQUESTCODE_DATE);
            }
            break;
        default:
            break;

        }
    }

    /**
     * Adjusts time_tv before showing the dial. An all-day label becomes the current HH:mm.
     * Whenever the current clock minute is not a multiple of 5, the shown minute is then moved up
     * to the next multiple of 5.
     */
    private void selectTimeView() {
        String nowtime = DateUtil.formatDateTime(new Date());

        String[] mmss = nowtime.split(" ");
        // Takes the minute from the time part after the space in the formatted date and time.
        String timemm = mmss[1].split(":")[1];

        int aint = Integer.parseInt(timemm);//当前12分
        // Only the current clock minute decides whether rounding happens; the minute shown in
        // time_tv does not.
        int mint = aint % 5;

        if ("全天".equals(time_tv.getText().toString())) {//如果为全天则默认点击选择时的时间
            time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
        }

        // nintu/5+1 steps always move forward, even from a multiple of 5. For example, 08:20
        // becomes 08:25, 08:57 reaches 60 and becomes 09:00, and 23:55 wraps to 00:00.
        if (mint != 0) {
            int nintu = Integer.parseInt(time_tv.getText().toString().split(":")[1]);
            int fiveMinuteSteps = nintu / 5 + 1;
            int roundedMinute = fiveMinuteSteps * 5;
            if (roundedMinute == 60) {
                int hourt = Integer.parseInt(time_tv.getText().toString().split(":")[0]);
                if (hourt == 23) {
                    time_tv.setText("00:00");
                } else {
                    time_tv.setText((hourt + 1 < 10 ? "0" : "") + (hourt + 1) + ":00");
                }
            } else {
                // Keeps two-digit minutes, so 5 is written as 05.
                time_tv.setText(time_tv.getText().toString().split(":")[0] + ":" + (roundedMinute < 10 ? "0" + roundedMinute : roundedMinute));
            }
        }
        initDiaLog();
    }

    /**
     * Maps the beforeTime field in minutes to its grid position: 0 gives 0, 5 gives 1, and so on
     * up to one week (10080), which gives 8. Any other value leaves lastIndex unchanged.
     */
    private void initValues() {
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
        } else if (beforeTime == 7 * 1440) {
            lastIndex = 8;
        }
    }

    /**
     * Applies each picker's result to the form. The first two checks are independent of each
     * other; the rest form one chain keyed by requestCode. Apart from DATE_CHOOSE and
     * STATE_CHOOSE, which also require RESULT_OK, each branch ignores cancelled results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STATE_CHOOSE && resultCode == RESULT_OK) {
            tagname = data.getStringExtra("state");
            // The colour arrives as a string extra and is parsed here, so non-numeric text would
            // throw.
            coclor = Integer.parseInt(data.getStringExtra("coclor"));
            state_tv.setText(tagname);
        }
        if (DATE_CHOOSE == requestCode && resultCode == RESULT_OK) {
            String dateType = data.getStringExtra("datetype");
            date_tv.setText(dateType);
            // Resets the detail row and its default value to suit the new repeat type.
            DateTypeSelect();
        }
        if (requestCode == TIME_CHOOSE) {
            if (resultCode == RESULT_OK) {
                String timeset = data.getStringExtra("timeSet");
                // Only this branch updates the beforeTime field, with 5 when the extra is absent.
                // The save step still reads the offset from tixing_tv.
                beforeTime = data.getIntExtra("beforeTime", 5);
                time_tv.setText(timeset);
                if ("全天".equals(time_tv.getText().toString())) {
                    timeState = 0;
                } else {
                    timeState = 1;
                }
            }
        } else if (CHOOSE_MUSIC == requestCode) {
            if (resultCode == RESULT_OK) {
                String lingName = data.getStringExtra("lingshengname");
                ringcode = data.getStringExtra("code");
                morenlingshen_tv.setText(lingName);
            }
        } else if (requestCode == REQUESTCODE_WEEK) {
            if (resultCode == RESULT_OK) {
                // The returned weekday text replaces both the field and the label. The save step
                // splits this label on commas.
                this.weeks = data.getStringExtra("weeks");

                dateselect_tv.setText(this.weeks);
            }
        } else if (requestCode == REQUESTCODE_DAY) {
            if (resultCode == RESULT_OK) {
                String day2 = data.getStringExtra("dayS");
                // Pads single-digit days: "3" is shown as 03日 and "21" as 21日. A non-numeric extra
                // throws.
                if (Integer.parseInt(day2) < 10) {
                    day = 0 + "" + Integer.parseInt(day2);
                } else {
                    day = Integer.parseInt(day2) + "";
                }
                dateselect_tv.setText(day + "日");
            }
        } else if (requestCode == REQUESTCODE_DATE) {
            if (resultCode == RESULT_OK) {
                String dayselect = "";
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                String[] strs = getResources().getStringArray(R.array.monthStr);
                String[] lunarstr = getResources().getStringArray(R.array.lunarstr);
                List<String> str = data.getStringArrayListExtra("list");
                // yearType is taken from the result even when the list is null or empty, so the
                // label can keep a date of the other kind.
                yearType = data.getStringExtra("type");
                List<String> strlist = new ArrayList<String>();
                if (str != null) {
                    if (str.size() > 0) {
                        // Solar entries are shown as received, joined with 、. The loop rebuilds
                        // the label on each pass and the last pass holds the full join. Only sizes
                        // one to five build a label; any other size leaves it empty.
                        if ("0".equals(yearType)) {
                            for (int i = 0; i < str.size(); i++) {
                                if (str.size() == 1) {
                                    dayselect = str.get(i);
                                } else if (str.size() == 2) {
                                    dayselect = str.get(0) + "、" + str.get(i);
                                } else if (str.size() == 3) {
                                    dayselect = str.get(0) + "、" + str.get(1) + "、" + str.get(i);
                                } else if (str.size() == 4) {
                                    dayselect = str.get(0) + "、" + str.get(1) + "、" + str.get(2) + "、" + str.get(i);
                                } else if (str.size() == 5) {
                                    dayselect = str.get(0) + "、" + str.get(1) + "、" + str.get(2) + "、" + str.get(3) + "、" + str.get(i);
                                }
                            }
                        } else {
                            // Each lunar entry arrives as month-day numbers and is shown as the
                            // monthStr label at month-1 followed by the lunarstr label at day-1.
                            // For example, "2-15" uses strs[1] and lunarstr[14].
                            String monthLabel = "";
                            String dayLabel = "";
                            for (int i = 0; i < str.size(); i++) {
                                for (int j = 1; j <= strs.length; j++) {
                                    // Both labels are declared outside the loop, so a number with
                                    // no matching label reuses the previous entry's text.
                                    if (Integer.parseInt(str.get(i).split("-")[0]) == j) {
                                        monthLabel = strs[j - 1];
                                    }
                                }
                                for (int j = 1; j <= lunarstr.length; j++) {
                                    if (Integer.parseInt(str.get(i).split("-")[1]) == j) {
                                        dayLabel = lunarstr[j - 1];
                                    }
                                }
                                strlist.add(monthLabel + dayLabel);
                            }
                            // Same one-to-five joining as the solar case, applied to the built
                            // labels.
                            for (int i = 0; i < strlist.size(); i++) {
                                if (strlist.size() == 1) {
                                    dayselect = strlist.get(i);
                                } else if (strlist.size() == 2) {
                                    dayselect = strlist.get(0) + "、" + strlist.get(i);
                                } else if (strlist.size() == 3) {
                                    dayselect = strlist.get(0) + "、" + strlist.get(1) + "、" + strlist.get(i);
                                } else if (strlist.size() == 4) {
                                    dayselect = strlist.get(0) + "、" + strlist.get(1) + "、" + strlist.get(2) + "、" + strlist.get(i);
                                } else if (strlist.size() == 5) {
                                    dayselect = strlist.get(0) + "、" + strlist.get(1) + "、" + strlist.get(2) + "、" + strlist.get(3) + "、" + strlist.get(i);
                                }
                            }
                        }
                        // Both year types show the joined label. The save step later tells them
                        // apart through yearType.
                        if ("0".equals(yearType)) {
                            dateselect_tv.setText(dayselect);
                        } else {
                            dateselect_tv.setText(dayselect);
                        }
                    }
                }
            }
        } else if (URL_SELECT == requestCode) {
            if (resultCode == RESULT_OK) {
                url = data.getStringExtra("url");
                // Marks the row label when a URL is attached.
                if ("".equals(url)) {
                    choosecontent_tv.setText("附加信息");
                } else {
                    choosecontent_tv.setText("附加信息      URL");
                }
            }
        }
    }

    /**
     * Shows or hides the detail row for the chosen repeat type and fills in a default based on
     * today's date. That date comes from the part of formatDateTime before the space, split on "-"
     * into year, month and day.
     */
    private void DateTypeSelect() {
        Date dateo = new Date();
        String dateStr = DateUtil.formatDateTime(dateo);

        String dateVlue1[] = dateStr.split(" ");
        String dateType = date_tv.getText().toString();
        if ("每天".equals(dateType)) {
            dateselect_tv.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
        } else if ("每周".equals(dateType)) {
            dateselect_tv.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            // The weekly default is today's weekday name.
            dateselect_tv.setText(getWeekOfDate(dateo));

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Converts Calendar's Sunday-first numbering to Monday 1 through Sunday 7. A Wednesday
            // (4) gives 3 and a Sunday (1) gives 7. The number is appended to weeks, so "0"
            // becomes "0,3".
            int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 1表示周日
            if (dayWeek == Calendar.SUNDAY) {
                dayWeek = 7;
            } else {
                dayWeek = dayWeek - 1;
            }
            weeks = weeks + "," + dayWeek;
        } else if ("每月".equals(dateType)) {
            dateselect_tv.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            // Monthly default is today's day of month, for example 08日.
            day = dateVlue1[0].split("-")[2];
            dateselect_tv.setText(day + "日");
        } else if ("每年".equals(dateType)) {
            dateselect_tv.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            // Yearly default is today's MM-dd, also stored as month and day. yearType returns to
            // "0", so a newly chosen yearly repeat starts on the solar path.
            dateselect_tv.setText(dateVlue1[0].split("-")[1] + "-" + dateVlue1[0].split("-")[2]);
            month = Integer.parseInt(dateVlue1[0].split("-")[1]);
            day = dateVlue1[0].split("-")[2];
            yearType = "0";
        } else {
            line_view.setVisibility(View.GONE);
            dateselect_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the detail row's visibility from the repeat label whenever the screen returns to
     * the front, without changing its text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String dateType = date_tv.getText().toString();
        if ("每天".equals(dateType)) {
            line_view.setVisibility(View.GONE);
            dateselect_tv.setVisibility(View.GONE);
        } else if ("每周".equals(dateType)) {
            line_view.setVisibility(View.VISIBLE);
            dateselect_tv.setVisibility(View.VISIBLE);
        } else if ("每月".equals(dateType)) {
            line_view.setVisibility(View.VISIBLE);
            dateselect_tv.setVisibility(View.VISIBLE);
        } else if ("每年".equals(dateType)) {
            line_view.setVisibility(View.VISIBLE);
            dateselect_tv.setVisibility(View.VISIBLE);
        } else {
            line_view.setVisibility(View.GONE);
            dateselect_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Calendar numbers weekdays 1 (Sunday) to 7, so subtracting 1 gives the index into this
     * Sunday-first name array.
     */
    private String getWeekOfDate(Date mnDate) {
        String[] strdate = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(mnDate);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return strdate[dayOfWeek - 1];
    }

    /**
     * Drives the clock-dial dialog: two rings of twelve tiles, for hours and five-minute steps,
     * around a point near the dialog's centre, plus a morning/afternoon switch. Each tap rebuilds
     * calendar from chooseHour, chooseMinute and grState and writes HH:mm into both time_tv and
     * the dialog header.
     */
    class MyClick implements OnClickListener {
        private Calendar calendar;
        private int centerX;
        private int centerY;
        private Dialog dialog;
        private RelativeLayout rela_hour;
        private RelativeLayout rela_minutes;
        private TextView dialog_tv_state;
        private TextView tv_clock_state;
        private LinearLayout ll_clock;
        private TextView tv_clock_time;
        private TextView tv_clock_beforetime;
        /**
         * These counters step along with the loop indexes in initHour and initMinutes and are only
         * correct for one pass. initDiaLog creates a new MyClick for every dialog.
         */
        private int hours = 12;
        private int minutes = 0;
        private int width;
        /**
         * 0 for morning and 1 for afternoon, the same encoding as Calendar.AM_PM. Taps use it to
         * place the 12-hour value.
         */
        private int grState;
        /**
         * Padded text of the highlighted hour and minute tiles. initHour and initMinutes set the
         * starting values and taps replace them. Each tap handler parses both, so both must be set
         * before any tap.
         */
        private String chooseHour;
        private String chooseMinute;
        /**
         * Child index of the highlighted minute tile; chageMinutes clears the tile at this index.
         */
        private int lastMinutes;

        private MyClick(Dialog dialog, View view) {
            this.dialog = dialog;
            calendar = Calendar.getInstance();
            String time[] = null;
            // An all-day entry starts the dial at the allTime preference instead of at the label.
            if ("全天".equals(time_tv.getText().toString())) {
                time = prefUtil.getString(context, "userFile", "allTime", "08:58").split(":");
            } else {
                time = time_tv.getText().toString().split(":");
            }
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);// 时钟盘
            rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);// 分钟盘
            dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);//切换上下午
            dialog_tv_state.setOnClickListener(this);

            tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);//选择时间取消
            tv_clock_state.setOnClickListener(this);
            // The all-day option is hidden in this screen.
            tv_clock_state.setVisibility(View.GONE);

            ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
            ll_clock.setOnClickListener(this);
            tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
            tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);

            // The dial is laid out from the screen width because initDiaLog makes the dialog
            // square at that width.
            width = getWindowManager().getDefaultDisplay().getWidth();

            // Centre point: half the width minus 16dp, with Y raised further by half of a 40dp
            // tile. If dipTopx gives 48 for 16 and 120 for 40, a width of 1080 yields centerX 492
            // and centerY 432.
            int childwidth = Utils.dipTopx(context, 40) / 2;
            centerX = width / 2 - Utils.dipTopx(context, 16);
            centerY = width / 2 - Utils.dipTopx(context, 16) - childwidth;
            initclockValue();
            initHour();
            initMinutes();
            // The switch label starts from the time just loaded into calendar.
            grState = calendar.get(Calendar.AM_PM);// 0上午1下午
            if (grState == 0) {
                dialog_tv_state.setText("上午");
            } else {
                dialog_tv_state.setText("下午");
            }
        }

        /**
         * The dialog header starts with the label's current text.
         */
        private void initclockValue() {
            tv_clock_time.setText(time_tv.getText().toString());
        }

        /**
         * Lays out hour tiles 12 down to 1 on a 90dp circle. Tile i sits i·30° clockwise from the
         * top, because x adds r·sin and y subtracts r·cos: 12 lands straight above the centre and
         * 3 straight to its right.
         */
        private void initHour() {
            int hour = calendar.get(Calendar.HOUR);

            // Calendar.HOUR reads 0 at noon and at midnight. That case is shown as 12 so it
            // matches a tile.
            if (hour == 0) {
                hour = 12;
            }

            int radius = Utils.dipTopx(context, 90);
            int j = 12;
            // i and hours both start at 12 and fall together, so each tile's text always equals
            // its Integer tag.
            for (int i = j; i >= j - 11; i--, hours--) {

                int left = (int) (radius * Math.cos(i * Math.PI / 6));// 到中心点，x轴的距离
                int top = (int) (radius * Math.sin(i * Math.PI / 6));// 到中心点，y轴的距离
                int x = centerX + top;
                int y = centerY - left;
                String text = "";
                if (hours < 10) {
                    text = "0" + hours;
                } else {
                    text = hours + "";
                }

                final TextView tv = new TextView(context);
                tv.setText(text);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                tv.setTag(i);
                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 12 % 12 gives 0, which with grState 1 yields 12:xx. For example, tapping
                        // 3 with chooseMinute "25" in the afternoon gives 15:25.
                        chooseHour = v.getTag().toString();
                        chageHour(Integer.parseInt(chooseHour));

                        calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                        if (grState == 0) {//如果之前是上午，则不用管
                            calendar.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == 1) {//如果之前是下午，则不用管
                            calendar.set(Calendar.AM_PM, Calendar.PM);
                        }
                        String hour = "";
                        String minute = "";
                        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                            hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);

                        } else {
                            hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
                        }
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            minute = "0" + calendar.get(Calendar.MINUTE);
                        } else {
                            minute = calendar.get(Calendar.MINUTE) + "";
                        }
                        time_tv.setText(hour + ":" + minute);
                        tv_clock_time.setText(hour + ":" + minute);
                    }
                });

                // The tile for the current hour is highlighted and becomes the initial chooseHour,
                // in padded form such as "08".
                if (hour == i) {
                    chooseHour = text;
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.mipmap.icon_shuzi1);
                } else {
                    tv.setBackgroundDrawable(null);
                }
                rela_hour.addView(tv);
                // Each tile animates from the dial centre to its place over 200 ms.
                TranslateAnimation trans = (TranslateAnimation) animTranslate(centerX, centerY, x, y, tv, 200);
                tv.setAnimation(trans);
            }
        }

        /**
         * Lays out 00 to 55 in steps of 5 on a 140dp circle, with 00 at the top. The current
         * minute is first rounded down to a multiple of 5 (27 becomes 25), so exactly one tile
         * matches. That tile is highlighted and its index goes into lastMinutes.
         */
        private void initMinutes() {
            int min = calendar.get(Calendar.MINUTE);
            if (min % 5 != 0) {
                min = (min / 5) * 5;//默认设置到5分钟
            }
            TranslateAnimation trans;
            int radius = Utils.dipTopx(context, 140);
            int j = 0;
            for (int i = j; i < j + 12; i++, minutes++) {


                int left = (int) (radius * Math.cos(i * Math.PI / 6));// 到中心点，x轴的距离
                int top = (int) (radius * Math.sin(i * Math.PI / 6));// 到中心点，y轴的距离
                int x = centerX + top;
                int y = centerY - left;
                String text = "";
                if (minutes * 5 < 10) {
                    text = "0" + minutes * 5;
                } else {
                    text = minutes * 5 + "";
                }
                final TextView tv = new TextView(context);
                tv.setText(text);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);

                // The tag is the padded text, for example "05", unlike the hour tiles, which carry
                // Integer tags.
                tv.setTag(text);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseMinute = v.getTag().toString();
                        // Tile index is value/5, which matches the order the tiles were added; for
                        // example, "35" is child 7.
                        chageMinutes(Integer.parseInt(chooseMinute) / 5);
                        // lastMinutes is updated only after chageMinutes has cleared the old tile.
                        lastMinutes = Integer.parseInt(chooseMinute) / 5;

                        // Reuses the hour chosen so far, so the minute tap keeps the current half
                        // of the day.
                        calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));

                        if (grState == 0) {//如果之前是上午，则不用管
                            calendar.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == 1) {//如果之前是下午，则不用管
                            calendar.set(Calendar.AM_PM, Calendar.PM);
                        }
                        String hour = "";
                        String minute = "";
                        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                            hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);

                        } else {
                            hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
                        }
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            minute = "0" + calendar.get(Calendar.MINUTE);
                        } else {
                            minute = calendar.get(Calendar.MINUTE) + "";
                        }

                        time_tv.setText(hour + ":" + minute);
                        tv_clock_time.setText(hour + ":" + minute);
                    }
                });
                if (min == Integer.parseInt(text)) {
                    lastMinutes = i;
                    chooseMinute = text;
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.mipmap.icon_shuzi2);
                } else {
                    tv.setBackgroundDrawable(null);
                }
                rela_minutes.addView(tv);
                trans = (TranslateAnimation) animTranslate(centerX, centerY, x, y, tv, 200);
                tv.setAnimation(trans);
            }
        }

        /**
         * Scans all hour tiles and highlights only the one whose Integer tag equals pos.
         */
        private void chageHour(int pos) {
            for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
                View v = rela_hour.getChildAt(i);
                TextView tv = (TextView) v;
                if (pos == Integer.parseInt(tv.getTag().toString())) {
                    tv.setBackgroundResource(R.mipmap.icon_shuzi1);
                } else {
                    tv.setBackgroundDrawable(null);
                }
            }
        }

        /**
         * Clears only the previously highlighted tile and highlights child pos. This relies on
         * lastMinutes being current and on child order matching value/5.
         */
        private void chageMinutes(int pos) {
            ((TextView) rela_minutes.getChildAt(lastMinutes)).setBackgroundDrawable(null);
            ((TextView) rela_minutes.getChildAt(pos)).setBackgroundResource(R.mipmap.icon_shuzi2);
        }

        /**
         * Handles the dialog's own controls. Any other view routed here closes the dialog.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_clock_state:
                // Sets the all-day label and closes the dial.
                time_tv.setText("全天");
                dialog.dismiss();
                break;
            case R.id.ll_clock:
                // Hands the current time and the beforeTime field to the full time picker. Its
                // answer returns as TIME_CHOOSE and the dial closes.
                Intent intent = new Intent(context, ChooseTimeActivity.class);
                intent.putExtra("source", 0);
                intent.putExtra("beforeTime", beforeTime);
                intent.putExtra("timeSet", time_tv.getText().toString());
                startActivityForResult(intent, TIME_CHOOSE);
                dialog.dismiss();
                break;
            case R.id.dialog_tv_state:
                // Flips morning and afternoon and reapplies the switch to the current hour and
                // minute. For example, 08:20 becomes 20:20 and a second tap gives 08:20 again.
                calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                if (grState == 0) {
                    dialog_tv_state.setText("下午");
                    grState = 1;
                    calendar.set(Calendar.AM_PM, grState);
                } else if (grState == 1) {
                    dialog_tv_state.setText("上午");
                    grState = 0;
                    calendar.set(Calendar.AM_PM, grState);
                }
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_in);
                dialog_tv_state.startAnimation(anim);
                String hour="";
                String minute="";
                if(calendar.get(Calendar.HOUR_OF_DAY)<10){
                    hour="0"+calendar.get(Calendar.HOUR_OF_DAY);
                
                }else{
                    hour=calendar.get(Calendar.HOUR_OF_DAY)+"";
                }
                if(calendar.get(Calendar.MINUTE)<10){
                    minute="0"+calendar.get(Calendar.MINUTE);
                }else{
                    minute=calendar.get(Calendar.MINUTE)+"";
                }
                time_tv.setText(hour+":"+minute);
                tv_clock_time.setText(hour+":"+minute);
               
                break;
            default:
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Builds the translation for one dial tile. The delayed argument is used as the duration, and
     * both callers pass 200 ms. The new animation is also kept in animationTranslate.
     */
    protected Animation animTranslate(float x, float mX, int l, int t, final TextView tv, long delayed) {
        // The tile moves from (x, mX), the dial centre, to its final margins (l, t). On end it is
        // given those margins, so it stays in place after clearAnimation.
        animationTranslate = new TranslateAnimation(x, l, mX, t);
        animationTranslate.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end assigns a fresh object to the activity's params field before giving it
                // to this tile, so no two tiles share a LayoutParams.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(l, t, 0, 0);
                tv.setLayoutParams(params);
                // Padding values are in pixels and are applied only after the move ends.
                tv.setPadding(12, 7, 12, 7);
                tv.clearAnimation();
            }
        });
        animationTranslate.setDuration(delayed);
        return animationTranslate;

    }

    /**
     * Binds the offset dialog's views, mostly into activity fields, then seeds the selection map
     * and the grid from isAlarm and tixing_tv. The grid adapter handles everything after that.
     */
    class MyBeforeOnClick implements OnClickListener {

        private Dialog dialog;
        private View view;
        private LinearLayout detail_close;
        private GridView before_gridview;

        private String[] befStrings;
        int height;
        boolean beforeFag;

        public MyBeforeOnClick(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
            initview();
            initdata();
        }

        private void initview() {
            detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
            // These are activity fields, so GridBeforeAdapter can update this dialog's preview
            // lines (ll, tixing_ll and their texts).
            ll = (LinearLayout) view.findViewById(R.id.ll);
            tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
            year_tv = (TextView) view.findViewById(R.id.year_tv);
            HHmmtime_tv = (TextView) view.findViewById(R.id.time_tv);
            tixing_ll = (LinearLayout) view.findViewById(R.id.tixing_ll);
            tixingcishu_tv1 = (TextView) view.findViewById(R.id.tixingcishu_tv1);
            year_tv1 = (TextView) view.findViewById(R.id.year_tv1);
            time_tv1 = (TextView) view.findViewById(R.id.time_tv1);
            before_gridview = (GridView) view.findViewById(R.id.before_gridview);
            // Each grid row is 100dp tall.
            height = Utils.dipTopx(context, 100);
            befStrings = context.getResources().getStringArray(R.array.before_time);
            tixingcishu_tv.setText("1");
            detail_close.setOnClickListener(this);
        }

        private void initdata() {

            // On-time (slot 0) starts selected in modes 1 and 3 and unselected in mode 2.
            if (1 == isAlarm || 3 == isAlarm) {
                map.put(0, true);
            } else {
                map.put(0, false);
            }

            // Turns the label into a grid slot. Unknown text leaves index at its previous value,
            // which is 0 the first time.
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
            // The slot is marked here and again by the adapter's initMap. Keys 0 to 8 are filled,
            // and getView reads the map for every position of the array.
            map.put(index, true);
            adapter = new GridBeforeAdapter(context, befStrings, height, index);
            before_gridview.setAdapter(adapter);


        }

        @Override
        public void onClick(View v) {
            // Only detail_close acts, by closing the dialog.
            Animation animqd = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
            Animation animhd = new TranslateAnimation(view.getWidth(), 0, 0, 0);
            animqd.setDuration(400);
            animhd.setDuration(400);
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
     * Shows the offset dialog pinned to the bottom at 92% opacity, closable by tapping outside.
     * MyBeforeOnClick is attached after show() and works on the inflated view directly.
     */
    private void initBeforeDiaLog() {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(param);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_naozhongtiqian, null);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
        dialog.show();
        new MyBeforeOnClick(dialog, view);
    }

    /**
     * Shows the clock dial as a square dialog the width of the screen at 80% opacity, then
     * attaches MyClick to it.
     */
    private void initDiaLog() {
        final Dialog dialog = new Dialog(context, R.style.dialog_clock_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.alpha = 0.8f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(param);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        param.height = getWindowManager().getDefaultDisplay().getWidth();
        param.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new MyClick(dialog, view);
    }

    /**
     * Grid adapter for the offset dialog. Its click handlers refresh through this field.
     */
    private GridBeforeAdapter adapter = null;
    /**
     * Layout params reassigned by every animation end in animTranslate.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    /**
     * Selection state of the offset grid by position: 0 is on-time and 1 to 8 are the advance
     * offsets. At most one of 1 to 8 is true at a time, while 0 is toggled on its own.
     */
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    /**
     * Marks only the slot given by index among 1 to 8. Slot 0 is left as initdata set it.
     */
    private void initMap() {
        for (int i = 1; i < 9; i++) {
            if (i == index) {
                map.put(i, true);
            } else {
                map.put(i, false);
            }
        }
    }

    /**
     * Clears every advance slot before a different one is selected.
     */
    private void initMap1() {
        for (int i = 1; i < 9; i++) {
            map.put(i, false);
        }
    }

    /**
     * Renders the before_time labels as grid rows. On each render it recomputes tixing_tv, isAlarm
     * and the reminder preview lines from the shared map. Clicks change the map and redraw the
     * whole grid.
     */
    public class GridBeforeAdapter extends BaseAdapter {
        private Context context;
        private String[] beforeTime;// 提醒时间集合
        private int height; // 提醒的gridview的高度
        private int lastIndex;
        String defaultBefore = "准时提醒";

        public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex) {
            this.context = context;
            this.beforeTime = beforeTime;
            this.height = height;
            // The adapter's own lastIndex starts at the preselected slot. Tapping that advance
            // slot again toggles it; tapping another replaces the selection.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewWapper wapper;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_before_item, null);
                wapper = new ViewWapper(view);
                view.setTag(wapper);
            } else {
                view = convertView;
                wapper = (ViewWapper) view.getTag();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height);

            LinearLayout ll = wapper.getBeforLL();
            ll.setLayoutParams(params);

            TextView timeTv = wapper.getBeforTime();
            TextView stateTv = wapper.getBeforState();
            // Labels other than the on-time one have the form number-unit, for example "30-分钟",
            // and are split into the two text views.
            final String item = beforeTime[position];
            if (item.equals(defaultBefore)) {
                timeTv.setText(item);
            } else {
                timeTv.setText(item.split("-")[0]);
                stateTv.setText(item.split("-")[1]);
            }

            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On-time toggles on its own. Advance slots either toggle, when tapped again,
                    // or clear the others first, so at most two slots are ever selected.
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
                        // lastIndex follows the clicked advance slot, including one that was just
                        // switched off.
                        lastIndex = position;
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            if (map.get(position)) {
                ll.setBackgroundColor(Color.parseColor("#F4E8C2"));
                timeTv.setTextColor(Color.parseColor("#F24040"));
            } else {
                ll.setBackgroundColor(Color.parseColor("#fef8f0"));
                timeTv.setTextColor(Color.parseColor("#938761"));
            }
            // num counts the selected slots. tixing_ll is hidden here whenever any slot is
            // unselected and is shown again below only when two are selected.
            int num = 0;
            for (int i = 0; i < beforeTime.length; i++) {
                if (map.get(i)) {
                    num++;
                } else {
                    tixing_ll.setVisibility(View.GONE);
                }
            }
            // Offset in minutes of this row's label; the on-time label and any unknown label give
            // 0.
            int beyond = 0;
            if (!defaultBefore.equals(item)) {
                if ("5-分钟".equals(item)) {
                    beyond = 5;
                } else if ("15-分钟".equals(item)) {
                    beyond = 15;
                } else if ("30-分钟".equals(item)) {
                    beyond = 30;
                } else if ("1-小时".equals(item)) {
                    beyond = 60;
                } else if ("2-小时".equals(item)) {
                    beyond = 120;
                } else if ("1-天".equals(item)) {
                    beyond = 1440;
                } else if ("2-天".equals(item)) {
                    beyond = 2880;
                } else if ("1-周".equals(item)) {
                    beyond = 7 * 1440;
                }
            }
            // The preview is based on today's date and the entry's time, with the all-day time
            // standing in when the label reads 全天.
            String dateStr = DateUtil.formatDate(new Date());
            String time = null;
            if ("全天".equals(time_tv.getText().toString())) {
                time = alltime;
            } else {
                time = time_tv.getText().toString();
            }
            // num is 1 when only on-time or only one advance slot is selected. On-time gives mode
            // 1 and shows today's date with the time. An advance slot gives mode 2 and shows the
            // time minus the offset: 08:20 with "30-分钟" shows today at 07:50, and with "1-天"
            // yesterday at 08:20.
            if (num == 1) {// 默认准时提醒
                EditBirthRepeatActivity.this.ll.setVisibility(View.VISIBLE);
                tixing_ll.setVisibility(View.GONE);
                if (map.get(0)) {
                    tixing_tv.setText(defaultBefore);
                    isAlarm = 1;
                    dateStr = DateUtil.formatDate(new Date());
                    year_tv.setText(dateStr);
                    HHmmtime_tv.setText(time);
                } else if (map.get(position)) {
                    // getView runs for every row, so this case acts only while the selected row is
                    // being rendered.
                    isAlarm = 2;
                    if ("5-分钟".equals(item)) {
                        tixing_tv.setText("提前5分钟");
                    } else if ("15-分钟".equals(item)) {
                        tixing_tv.setText("提前15分钟");
                    } else if ("30-分钟".equals(item)) {
                        tixing_tv.setText("提前30分钟");
                    } else if ("1-小时".equals(item)) {
                        tixing_tv.setText("提前1小时");
                    } else if ("2-小时".equals(item)) {
                        tixing_tv.setText("提前2小时");
                    } else if ("1-天".equals(item)) {
                        tixing_tv.setText("提前1天");
                    } else if ("2-天".equals(item)) {
                        tixing_tv.setText("提前2天");
                    } else if ("1-周".equals(item)) {
                        tixing_tv.setText("提前1周");
                    }
                    // Of the formatted result, characters 0 to 9 are used as the date and
                    // characters 11 to 15 as HH:mm.
                    dateStr = DateUtil.formatDateTime(new Date(DateUtil.parseDateTime(dateStr + " " + time).getTime() - ((long) (beyond * 60 * 1000))));
                    year_tv.setText(dateStr.substring(0, 10));
                    HHmmtime_tv.setText(dateStr.substring(11, 16));
                }
            } else if (num == 2) {
                EditBirthRepeatActivity.this.ll.setVisibility(View.VISIBLE);
                tixing_ll.setVisibility(View.VISIBLE);
                isAlarm = 3;
                if (map.get(position)) {
                    if ("5-分钟".equals(item)) {
                        tixing_tv.setText("提前5分钟");
                    } else if ("15-分钟".equals(item)) {
                        tixing_tv.setText("提前15分钟");
                    } else if ("30-分钟".equals(item)) {
                        tixing_tv.setText("提前30分钟");
                    } else if ("1-小时".equals(item)) {
                        tixing_tv.setText("提前1小时");
                    } else if ("2-小时".equals(item)) {
                        tixing_tv.setText("提前2小时");
                    } else if ("1-天".equals(item)) {
                        tixing_tv.setText("提前1天");
                    } else if ("2-天".equals(item)) {
                        tixing_tv.setText("提前2天");
                    } else if ("1-周".equals(item)) {
                        tixing_tv.setText("提前1周");
                    }
                    beyond = 0;
                    if (!defaultBefore.equals(item)) {
                        if ("5-分钟".equals(item)) {
                            beyond = 5;
                        } else if ("15-分钟".equals(item)) {
                            beyond = 15;
                        } else if ("30-分钟".equals(item)) {
                            beyond = 30;
                        } else if ("1-小时".equals(item)) {
                            beyond = 60;
                        } else if ("2-小时".equals(item)) {
                            beyond = 120;
                        } else if ("1-天".equals(item)) {
                            beyond = 1440;
                        } else if ("2-天".equals(item)) {
                            beyond = 2880;
                        } else if ("1-周".equals(item)) {
                            beyond = 7 * 1440;
                        }
                    }
                    // The on-time row is also selected in this case but has offset 0, so only the
                    // advance row writes the preview.
                    if (beyond != 0) {
                        String dateStrlocal = DateUtil.formatDateTime(new Date());
                        dateStr = DateUtil.formatDateTime(new Date(DateUtil.parseDateTime(dateStr + " " + time).getTime() - ((long) (beyond * 60 * 1000))));
                        year_tv.setText(dateStr.substring(0, 10));
                        HHmmtime_tv.setText(dateStr.substring(11, 16));
                        year_tv1.setText(dateStrlocal.substring(0, 10));
                        time_tv1.setText(time);
                    }
                }
            } else {
                // No slot selected: both previews are hidden and the label falls back to on-time.
                // isAlarm keeps its previous value.
                EditBirthRepeatActivity.this.ll.setVisibility(View.GONE);
                tixing_ll.setVisibility(View.GONE);
                tixing_tv.setText(defaultBefore);
            }

            return view;
        }

        /**
         * Caches each row's views after the first lookup, so recycled rows skip findViewById.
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

        /**
         * Exposes the label array the grid was built from.
         */
        public String[] getBeforeTime() {
            return beforeTime;
        }
    }

    /**
     * Grid slot of the current tixing_tv label, shared by MyBeforeOnClick.initdata and initMap.
     */
    int index = 0;

    /**
     * Queues a GET to appFrends_createTbCaldar.do for the stored userId, which defaults to "0",
     * with createRep=0. Both callbacks ignore the outcome.
     */
    private void UpLoad() {
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_createTbCaldar.do?uId="
                + prefUtil.getString(context, "userFile", "userId", "0") + "&createRep=" + 0;

        StringRequest strRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The tag lets onDestroy cancel this request.
        strRequest.setTag("down");
        // 10 s timeout, one retry, backoff multiplier 1.0.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(strRequest);
    }

    /**
     * Nothing to bind here; the grid adapter is created when the offset dialog opens.
     */
    @Override
    protected void setAdapter() {

    }

    /**
     * Cancels every request still pending under the "down" tag in the shared App queue, whichever
     * screen added it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getHttpQueues().cancelAll("down");
    }
}
