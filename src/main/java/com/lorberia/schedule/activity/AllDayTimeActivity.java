/*
 * Edits the all-day reminder switch and time kept in the "userFile" preferences, writing each
 * change at once rather than on exit. The toggle mirrors allState, with checked meaning "0", and
 * enables or disables the time row. Tapping the row opens a 24-hour TimePickerDialog seeded from
 * the stored allTime and saves the chosen value back.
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
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 全天日程的提醒时间。"userFile" 的 allState（"0" 提醒，"1" 不提醒）和 allTime（HH:mm，默认 08:58）；
 * 新建全天日程、设置页和设置上传都读这两个值。
 */
public class AllDayTimeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.allstate_tb)
    private ToggleButton allstate_tb;
    @ViewResId(id = R.id.alltime_rl)
    private RelativeLayout alltime_rl;
    @ViewResId(id = R.id.alltime_tv)
    private TextView alltime_tv;

    SharedPrefUtil sharedPrefUtil;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_alldaytime);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // The checked state is set in init, which BaseActivity runs before setListener attaches
        // the change listener, so opening the page does not rewrite allState.
        allstate_tb.setChecked("0".equals(sharedPrefUtil.getString(this, "userFile", "allState", "0")));
        alltime_tv.setText(sharedPrefUtil.getString(this, "userFile", "allTime", "08:58"));
        // The time row can be tapped only while the reminder is on.
        alltime_rl.setEnabled(allstate_tb.isChecked());
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        alltime_rl.setOnClickListener(this);
        allstate_tb.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        sharedPrefUtil.putString(this, "userFile", "allState", isChecked ? "0" : "1");
        alltime_rl.setEnabled(isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.alltime_rl:
                // The picker starts from the stored value, not from the label, and expects HH:mm:
                // "08:58" splits into hour 8 and minute 58.
                String[] hm = sharedPrefUtil.getString(this, "userFile", "allTime", "08:58").split(":");
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        // Zero-pads both parts so the stored value keeps the HH:mm shape that the
                        // split above relies on: 7 and 5 give "07:05".
                        String time = String.format("%02d:%02d", hour, minute);
                        sharedPrefUtil.putString(AllDayTimeActivity.this, "userFile", "allTime", time);
                        alltime_tv.setText(time);
                    }
                }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
                break;
            default:
                break;
        }
    }
}
