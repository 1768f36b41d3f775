/*
 * Controls the morning and evening greeting reminders. Switch states and HH:mm times live in
 * "userFile", with "0" meaning on. Every change, whether a toggle or a newly picked time, goes
 * through writeHelloClocks. That method deletes both greeting alarm rows, re-inserts each one that
 * is switched on with its next ring time, and then reschedules system alarms.
 */
package com.lorberia.schedule.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 每日问候：早上（morningState/morningTime，默认 07:58）和晚上（nightState/nightTime，默认 20:58），
 * State "0" 开，"1" 关。改动后重写问候闹钟（EveryClockTable 里 clockSchID -1 早上、-2 晚上，
 * 与登录下载设置时写的一样），再重排系统闹钟。
 */
public class EverydayTimeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.morning_tb)
    private ToggleButton morning_tb;
    @ViewResId(id = R.id.morningtime_rl)
    private RelativeLayout morningtime_rl;
    @ViewResId(id = R.id.morningtime_tv)
    private TextView morningtime_tv;
    @ViewResId(id = R.id.night_tb)
    private ToggleButton night_tb;
    @ViewResId(id = R.id.nighttime_rl)
    private RelativeLayout nighttime_rl;
    @ViewResId(id = R.id.nighttime_tv)
    private TextView nighttime_tv;

    SharedPrefUtil sharedPrefUtil;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_everydaytime);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        morning_tb.setChecked("0".equals(sharedPrefUtil.getString(this, "userFile", "morningState", "0")));
        night_tb.setChecked("0".equals(sharedPrefUtil.getString(this, "userFile", "nightState", "0")));
        morningtime_tv.setText(sharedPrefUtil.getString(this, "userFile", "morningTime", "07:58"));
        nighttime_tv.setText(sharedPrefUtil.getString(this, "userFile", "nightTime", "20:58"));
        // A time row can only be tapped while its switch is on.
        morningtime_rl.setEnabled(morning_tb.isChecked());
        nighttime_rl.setEnabled(night_tb.isChecked());
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        morningtime_rl.setOnClickListener(this);
        nighttime_rl.setOnClickListener(this);
        // The listeners are attached after init, so restoring the switch states does not trigger a
        // rewrite.
        morning_tb.setOnCheckedChangeListener(this);
        night_tb.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button.getId() == R.id.morning_tb) {
            sharedPrefUtil.putString(this, "userFile", "morningState", isChecked ? "0" : "1");
            morningtime_rl.setEnabled(isChecked);
        } else {
            sharedPrefUtil.putString(this, "userFile", "nightState", isChecked ? "0" : "1");
            nighttime_rl.setEnabled(isChecked);
        }
        // Both greetings are rewritten even though only one switch changed.
        writeHelloClocks();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.morningtime_rl:
                chooseTime("morningTime", "07:58", morningtime_tv);
                break;
            case R.id.nighttime_rl:
                chooseTime("nightTime", "20:58", nighttime_tv);
                break;
            default:
                break;
        }
    }

    private void chooseTime(final String key, String def, final TextView label) {
        // The stored or default "HH:mm" value is split to pre-fill the picker.
        String[] hm = sharedPrefUtil.getString(this, "userFile", key, def).split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                String time = String.format("%02d:%02d", hour, minute);
                sharedPrefUtil.putString(EverydayTimeActivity.this, "userFile", key, time);
                label.setText(time);
                writeHelloClocks();
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    /** 按当前设置重写两条问候闹钟，然后重排系统闹钟 */
    private void writeHelloClocks() {
        writeHelloClock(-1, "morningState", "morningTime", "07:58", "早上问候", "morninghello.wav");
        writeHelloClock(-2, "nightState", "nightTime", "20:58", "下午问候", "nighthello.ogg");
        // System alarms are rescheduled once, after both rows are up to date.
        QueryAlarmData.writeAlarm(getApplicationContext());
    }

    /** 开着时写下一次响的时间：今天这个时刻已过就写明天 */
    private void writeHelloClock(int clockSchID, String stateKey, String timeKey, String defTime, String content,
                                 String ring) {
        App app = App.getDBcApplication();
        // Deleting first means a switched-off greeting leaves no row behind, and a switched-on one
        // is never duplicated.
        app.deleteEveryClock(clockSchID);
        if (!"0".equals(sharedPrefUtil.getString(this, "userFile", stateKey, "0"))) {
            return;
        }
        String time = sharedPrefUtil.getString(this, "userFile", timeKey, defTime);
        Calendar calendar = Calendar.getInstance();
        // Only hours and minutes are compared. At 08:10, a 07:58 morning time has already passed,
        // so it goes to tomorrow. At exactly 07:58 it is not "before", so it stays today.
        if (DateUtil.parseDateTimeHm(time).before(DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())))) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Builds "date HH:mm" for the chosen day, parses it, and re-formats it with seconds.
        String when = DateUtil.formatDateTimeSs(DateUtil.parseDateTime(DateUtil.formatDate(calendar.getTime()) + " " + time));
        app.insertEveryClockData(clockSchID, when, content, 0, when, "", ring, 1, 1, 7, 0, 0, 1, 0, "", 0, 0, "", "");
    }
}
