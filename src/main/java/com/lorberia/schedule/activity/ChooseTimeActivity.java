/*
 * Lets the user pick a reminder time or all day, plus one advance reminder, and returns both on
 * confirm. init seeds the TimePicker and the all-day box from "timeSet", and setAdapter ticks the
 * advance row that matches "beforeTime". While the all-day box is checked, the picker is disabled.
 * Confirm builds "timeSet" from the box or the picker and "beforeTime" from the ticked row.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

import java.util.Calendar;

/**
 * 时间选择。传入 "timeSet"（HH:mm 或 "全天"）和 "beforeTime"（提前提醒的分钟数），
 * 确定后以同样的键返回：timeSet 为 HH:mm，勾选全天时为 "全天"；beforeTime 为所选的提前分钟数。
 */
public class ChooseTimeActivity extends BaseActivity implements View.OnClickListener {

    /** 可选的提前提醒分钟数，与编辑页的提前提醒文字一一对应 */
    private static final int[] BEFORE_MINUTES = {0, 5, 15, 30, 60, 120, 1440, 2880, 10080};
    /**
     * Same order as BEFORE_MINUTES, so one row index selects both its label and its minutes.
     */
    private static final String[] BEFORE_LABELS = {"准时提醒", "提前5分钟", "提前15分钟", "提前30分钟",
            "提前1小时", "提前2小时", "提前1天", "提前2天", "提前1周"};

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.choosetime_tp)
    private TimePicker choosetime_tp;
    @ViewResId(id = R.id.choosetime_allday_cb)
    private CheckBox choosetime_allday_cb;
    @ViewResId(id = R.id.choosetime_before_lv)
    private ListView choosetime_before_lv;

    /**
     * Incoming advance time, kept so it can be returned when no row is ticked.
     */
    private int beforeTime;
    private String timeSet;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choosetime);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        beforeTime = getIntent().getIntExtra("beforeTime", 0);
        timeSet = getIntent().getStringExtra("timeSet");
        choosetime_tp.setIs24HourView(true);
        int hour;
        int minute;
        // 全天或认不出的时间从现在开始选
        String[] hm = timeSet == null ? new String[0] : timeSet.split(":");
        try {
            hour = Integer.parseInt(hm[0].trim());
            minute = Integer.parseInt(hm[1].trim());
        } catch (Exception e) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
        }
        choosetime_tp.setCurrentHour(hour);
        choosetime_tp.setCurrentMinute(minute);
        choosetime_allday_cb.setChecked("全天".equals(timeSet));
        // For all day the picker starts disabled, matching what the listener below does on later
        // changes.
        choosetime_tp.setEnabled(!choosetime_allday_cb.isChecked());
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        choosetime_allday_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                choosetime_tp.setEnabled(!isChecked);
            }
        });
    }

    @Override
    protected void setAdapter() {
        choosetime_before_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        choosetime_before_lv.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, BEFORE_LABELS));
        for (int i = 0; i < BEFORE_MINUTES.length; i++) {
            // A beforeTime that is not in the table, such as 45, ticks no row.
            if (BEFORE_MINUTES[i] == beforeTime) {
                choosetime_before_lv.setItemChecked(i, true);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_right:
                Intent intent = new Intent();
                if (choosetime_allday_cb.isChecked()) {
                    intent.putExtra("timeSet", "全天");
                } else {
                    intent.putExtra("timeSet", pad(choosetime_tp.getCurrentHour()) + ":"
                            + pad(choosetime_tp.getCurrentMinute()));
                }
                // With no row ticked this is -1, so the incoming beforeTime is returned unchanged:
                // 45 in, 45 out.
                int checked = choosetime_before_lv.getCheckedItemPosition();
                intent.putExtra("beforeTime", checked >= 0 && checked < BEFORE_MINUTES.length
                        ? BEFORE_MINUTES[checked] : beforeTime);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Two-digit form for HH:mm: 7 gives "07", 12 stays "12".
     */
    private static String pad(int i) {
        return i < 10 ? "0" + i : "" + i;
    }
}
