/*
 * Shows a CalendarView and returns the chosen day as "dateTime" in yyyy-MM-dd with RESULT_OK. init
 * parses the incoming "dateTime", uses today when it is missing, blank or unparsed, and stores the
 * formatted form. Tapping a day replaces that value and returns at once. Confirm returns whatever
 * is stored, which is the opening day if nothing was tapped.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历选日期。传入 "dateTime"（yyyy-MM-dd，日历从这一天打开；空或认不出时从今天），
 * 点一天或点确定后以 "dateTime"（yyyy-MM-dd）返回 RESULT_OK。
 * 新版编辑页和旧版导出页（根包 ExportActivity）都用这一个页面。
 */
public class DateCalendarActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.datecalendar_cv)
    private CalendarView datecalendar_cv;

    /** 当前选中的日期 yyyy-MM-dd */
    private String dateTime;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_datecalendar);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Date date = null;
        String given = getIntent().getStringExtra("dateTime");
        if (given != null && !"".equals(given.trim())) {
            date = DateUtil.parseDate(given.trim());
        }
        // A null from parseDate is treated like a missing extra: the calendar opens on today.
        if (date == null) {
            date = new Date();
        }
        dateTime = DateUtil.formatDate(date);
        // Moves the calendar to that day without animation and centres it in view.
        datecalendar_cv.setDate(date.getTime(), false, true);
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        datecalendar_cv.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // clear() zeroes the time fields so only year, month and day remain. The month is
                // zero-based in both CalendarView and Calendar, so it is passed through unchanged.
                c.clear();
                c.set(year, month, dayOfMonth);
                dateTime = DateUtil.formatDate(c.getTime());
                back();
            }
        });
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_right:
                back();
                break;
            default:
                break;
        }
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("dateTime", dateTime);
        setResult(RESULT_OK, intent);
        finish();
    }
}
