package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.ReadTextContentXml;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.view.CycleWheelView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    @ViewResId(id = R.id.o_ll)
    private LinearLayout o_ll;
    @ViewResId(id = R.id.calender_time)
    private TextView calender_time;
    Context context;
    int id = 0;
    SharedPrefUtil sharedPrefUtil = null;
    Map<String, String> mMap;
    List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();

    String schTime = "11:11";
    int copyisAlarm = 1;

    int schDisplayTime = 0;//是否是全天
    int displaytime;
    int postpone;

    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    int isAlarm = 1;

    // Binds the hour and minute wheels and the all-day toggle in the time dialog. It writes back
    // to the activity's schTime, schDisplayTime and isAlarm, and to calender_time and o_ll.
    class TimeOnClick {
        private TextView time_tv;
        private Dialog dialog;
        private View view;
        CycleWheelView hour_cy;
        CycleWheelView min_cy;
        Map<String, String> mMap;
        ToggleButton toggleButton;
        private String timeSet = "";
        String hour;
        String minute;

        @SuppressLint("NewApi")
        public TimeOnClick(Dialog dialog, View view, TextView time_tv) {
            this.dialog = dialog;
            this.view = view;
            this.time_tv = time_tv;
            timeSet = schTime;
            initview();
            initdata();
        }

        private void initview() {
            hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
            min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle);

            // schDisplayTime 0 means all-day, so the toggle starts checked.
            if (schDisplayTime == 0) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);

            }
            // The listener is attached after the initial setChecked, so opening the dialog does
            // not overwrite calender_time, schDisplayTime or isAlarm.
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Checked means all-day: the o_ll layout is hidden and isAlarm is 0.
                    // Unchecking puts back the saved copyisAlarm.
                    if (isChecked) {
                        o_ll.setVisibility(View.GONE);
                        calender_time.setText("全天");
                        schDisplayTime = 0;// 是否是全天
                        isAlarm = 0;

                    } else {
                        o_ll.setVisibility(View.VISIBLE);
                        schDisplayTime = 1;
                        isAlarm = copyisAlarm;
                        calender_time.setText(timeSet);
                    }
                }
            });
        }

        private void initdata() {
            // timeSet must be "H:m" with numeric parts. Without a colon, split throws
            // ArrayIndexOutOfBoundsException; a non-numeric part throws NumberFormatException.
            int hourSet = Integer.parseInt(timeSet.split(":")[0]);
            int minuteSet = Integer.parseInt(timeSet.split(":")[1]);
            hour = hourSet + "";
            minute = minuteSet + "";

            List<String> labels = new ArrayList<String>();
            List<String> labels2 = new ArrayList<String>();
            int index = 0;
            for (int i = 0; i < 24; i++) {
                labels.add(((i < 10) ? ("0" + i) : ("" + i)));
            }
            for (int i = 0; i < 60; i++) {
                labels2.add(((i < 10) ? ("0" + i) : ("" + i)));
            }
            // The labels are 0..23 in order, so index ends equal to hourSet. An hour outside that
            // range leaves the wheel at position 0.
            for (int i = 0; i < labels.size(); i++) {
                if (hourSet == Integer.parseInt(labels.get(i))) {
                    index = i;
                }

            }
            int index2 = 0;
            for (int i = 0; i < labels2.size(); i++) {
                if (minuteSet == Integer.parseInt(labels2.get(i))) {
                    index2 = i;
                }
            }
            hour_cy.setLabels(labels);
            try {
                // A failure here is only logged, and the wheel keeps its previous size.
                hour_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            hour_cy.setCycleEnable(true);
            hour_cy.setSelection(index);
            hour_cy.setAlphaGradual(0.6f);
            hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            hour_cy.setSolid(0xFFFFFFFF, 0xFFFFFFFF);
            hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            hour_cy.setLabelSelectColor(0xFF000000);
            hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Both parts are zero-padded so timeSet keeps the "HH:mm" form used in the
                    // comparison below. The minute wheel pads hour the same way.
                    hour = (Integer.parseInt(label) < 10) ? ("0" + Integer.parseInt(label)) : label;
                    minute = (Integer.parseInt(minute) < 10) ? ("0" + Integer.parseInt(minute)) : minute;
                    // Only a time different from the current one clears the all-day toggle. Its
                    // listener then shows o_ll, sets schDisplayTime to 1 and restores isAlarm from
                    // copyisAlarm.
                    if (!(timeSet.equals(hour + ":" + minute))) {
                        toggleButton.setChecked(false);
                    }
                    // schTime is updated as well, so the next TimeOnClick opens at the last chosen
                    // time.
                    schTime = timeSet = hour + ":" + minute;
                    if (!toggleButton.isChecked()) {
                        calender_time.setText(timeSet);
                        o_ll.setVisibility(View.VISIBLE);
                        schDisplayTime = 1;
                        isAlarm = copyisAlarm;
                    }

                }
            });
            min_cy.setLabels(labels2);
            try {
                min_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            min_cy.setCycleEnable(true);
            min_cy.setSelection(index2);
            min_cy.setAlphaGradual(0.6f);
            min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            min_cy.setSolid(0xFFFFFFFF, 0xFFFFFFFF);
            min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            min_cy.setLabelSelectColor(0xFF000000);
            min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    hour = (Integer.parseInt(hour) < 10) ? ("0" + Integer.parseInt(hour)) : hour;
                    minute = (Integer.parseInt(label) < 10) ? ("0" + Integer.parseInt(label)) : label;
                    if (!(timeSet.equals(hour + ":" + minute))) {
                        toggleButton.setChecked(false);
                    }
                    schTime = timeSet = hour + ":" + minute;
                    if (!toggleButton.isChecked()) {
                        calender_time.setText(timeSet);
                        o_ll.setVisibility(View.VISIBLE);
                        schDisplayTime = 1;
                        isAlarm = copyisAlarm;
                    }
                }
            });
        }
    }

    // Preview dialog for content parsed by ReadTextContentXml. It offers edit, which hands the
    // fields to EditSchActivity, send, which stores a schedule, and close.
    class SendMessageDetailOnClick implements View.OnClickListener {
        private View mainView;
        private String content;
        private Dialog dialog;
        private LinearLayout detail_close;
        private LinearLayout detail_edit;
        private Button suresend_bt;
        private TextView content_tv;
        private TextView time_date;
        private TextView year_date;
        private TextView shunyan_tv;
        private TextView week_date;
        private TextView timebefore_tv;

        String date;
        String today;
        String tomorrow;
        Calendar calendar = Calendar.getInstance();
        Map<Object, Object> map;

        private String alamsound;
        private String alamsoundDesc;

        public SendMessageDetailOnClick(Dialog dialog, View view, String content) {
            this.mainView = view;
            this.dialog = dialog;
            this.content = content;
            initview();
            initdata();
        }

        public void initview() {
            detail_edit = (LinearLayout) mainView.findViewById(R.id.detail_edit);
            detail_edit.setOnClickListener(this);
            detail_close = (LinearLayout) mainView.findViewById(R.id.detail_close);
            detail_close.setOnClickListener(this);
            suresend_bt = (Button) mainView.findViewById(R.id.suresend_bt);
            suresend_bt.setOnClickListener(this);
            time_date = (TextView) mainView.findViewById(R.id.time_date);
            year_date = (TextView) mainView.findViewById(R.id.year_date);
            shunyan_tv = (TextView) mainView.findViewById(R.id.shunyan_tv);
            content_tv = (TextView) mainView.findViewById(R.id.content_tv);
            timebefore_tv = (TextView) mainView.findViewById(R.id.timebefore_tv);
            week_date = (TextView) mainView.findViewById(R.id.week_date);
            map = ReadTextContentXml.ReadWeiXinXml.yuyinSb(context, content);
        }


        public void initdata() {
            // Every field of the dialog is filled from the parsed map. When it is null, nothing is
            // set.
            if (null != map) {
                alamsound = (String) map.get("ringDesc");
                alamsoundDesc = (String) map.get("ringVal");

                content = (String) map.get("value");
                calendar.setTime(new Date());
                today = DateUtil.formatDate(calendar.getTime());
                // Calendar is lenient by default, so adding one to DATE rolls over the month and
                // year, e.g. Jan 31 to Feb 1.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                tomorrow = DateUtil.formatDate(calendar.getTime());
                content_tv.setText(content);
                // Parsing and reformatting brings the date into formatDate's form so the string
                // comparisons with today and tomorrow match.
                date = DateUtil.formatDate(DateUtil.parseDate((String) map.get("date")));//解析新的日期
                if (today.equals(date)) {
                    year_date.setText(date);
                } else if (tomorrow.equals(date)) {
                    year_date.setText("明天");
                } else {
                    year_date.setText(date);
                }
                String time;
                if (displaytime == 0) {
                    time_date.setText("全天");
                    // All-day entries have no time of their own, so the countdown uses the stored
                    // "allTime" preference, defaulting to 08:30.
                    time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:30");
                } else {
                    time_date.setText((String) map.get("time"));
                    time = time_date.getText().toString();
                }

                week_date.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));

                int selectId = context.getResources().getColor(R.color.mingtian_color);
                String htmlText = "<font color='" + selectId + "'>" + context.getString(R.string.adapter_shun) + "</font>";
                shunyan_tv.setBackgroundResource(R.drawable.tv_kuang_aftertime);
                shunyan_tv.setText(Html.fromHtml(htmlText));

                if (postpone == 0) {
                    shunyan_tv.setVisibility(View.GONE);
                } else {
                    shunyan_tv.setVisibility(View.VISIBLE);
                }

                Date d1 = DateUtil.parseDateTime(date + " " + time);
                // Now is round-tripped through formatDateTime and parseDateTime so it carries the
                // same precision as d1 before subtracting.
                Date now1 = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));

                long diff = d1.getTime() - now1.getTime();

                // Splits diff into whole days, leftover hours and leftover minutes. For example,
                // 93,900,000 ms gives days 1, hours 2 and minutes 5. Java's / and % truncate
                // toward zero, so a past time gives zero or negative parts, which is why Math.abs
                // is applied below.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);

                if (today.equals(date)) {

                    if (displaytime == 0 && postpone == 1) {
                        timebefore_tv.setText("今天");
                    } else {
                        // Formatting and reparsing both dates drops the time of day, so this
                        // compares calendar days only.
                        if (DateUtil.parseDate(DateUtil.formatDate(new Date())).after(DateUtil.parseDate(DateUtil.formatDate(d1)))) {
                            if (Math.abs(hours) >= 1) {
                                timebefore_tv.setText(Math.abs(hours) + "小时前");
                            } else {
                                timebefore_tv.setText(Math.abs(minutes) + "分钟前");
                            }
                        } else {
                            if (Math.abs(hours) >= 1) {
                                timebefore_tv.setText(Math.abs(hours) + "小时后");
                            } else {
                                timebefore_tv.setText(Math.abs(minutes) + "分钟后");
                            }
                        }
                    }
                } else if (tomorrow.equals(date)) {
                    // When the target is tomorrow but less than 24 hours away, days is 0 and hours
                    // are shown instead.
                    if (Math.abs(days) >= 1) {
                        timebefore_tv.setText(Math.abs(days) + "天后");
                    } else {
                        timebefore_tv.setText(Math.abs(hours) + "小时后");
                    }
                } else {
                    // Integer division drops the partial day, so dates beyond tomorrow add one. A
                    // target 2 days 5 hours away shows 3天后.
                    timebefore_tv.setText(Math.abs(days) + 1 + "天后");
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.detail_edit:
                    // Trimming means whitespace-only content is also refused.
                    if ("".equals(content_tv.getText().toString().trim())) {
                        Toast.makeText(context, "内容不能为空..", Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(context, EditSchActivity.class);
                        intent.putExtra("content", content);
                        intent.putExtra("displaytime", "" + displaytime);
                        intent.putExtra("postpone", "" + postpone);
                        intent.putExtra("ringdesc", alamsoundDesc);
                        intent.putExtra("ringcode", alamsound);
                        intent.putExtra("date", date);
                        intent.putExtra("time", (String) map.get("time"));
                        // Request code 100 identifies this edit in onActivityResult.
                        startActivityForResult(intent, 100);
                        dialog.dismiss();
                    }
                    break;
                case R.id.suresend_bt:
                    // Only NumberFormatException is caught. The dialog is dismissed after this
                    // block whether or not the insert succeeded.
                    try {
                        App.getDBcApplication().insertScheduleData(content, date, (String) map.get("time"), 1, 0, displaytime, postpone, 0,
                                0, 0, DateUtil.formatDateTime(new Date()),
                                "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()), 1, 0, 0, alamsoundDesc, alamsound,
                                "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
                        // 闹钟提醒
                        QueryAlarmData.writeAlarm(context.getApplicationContext());
                        // Asks home-screen widgets to refresh after the new schedule is stored.
                        Intent intent5 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        intent5.putExtras(new Bundle());
                        sendBroadcast(intent5);
                        // 通知刷新
                        Intent refresh = new Intent("com.lcf.android.shuaxin");
                        refresh.putExtra("data", "success");
                        refresh.putExtra("index", 1);
                        refresh.putExtra("what", 2);
                        context.sendBroadcast(refresh);
                        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                case R.id.detail_close:
                    dialog.dismiss();
                    break;
            }
        }
    }

    // Every callback is empty, so platform results are ignored.
    class newOneCallBack implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {

        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {


        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {

        }
    }
}
