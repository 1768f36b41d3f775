/*
 * Lets the user edit a schedule recognised from text before saving it. init copies content, date,
 * time and the reminder settings from the Intent. The date and time labels open system pickers
 * that overwrite the date and time fields. Save inserts a new row that includes those fields, then
 * rewrites alarms, refreshes the home-screen widget and broadcasts a refresh.
 */
package com.lorberia.schedule.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;

import java.util.Date;
import java.util.Locale;

/**
 * 编辑从文字里识别出的日程：Intent 带 content、date、time、displaytime、postpone、ringdesc、ringcode。
 * 改好内容、日期、时间后保存为一条新日程（提醒、铃声沿用带来的设置），结果 RESULT_OK。
 */
public class EditSchActivity extends BaseActivity implements View.OnClickListener {
    @ViewResId(id = R.id.editsch_back)
    private LinearLayout editsch_back;
    @ViewResId(id = R.id.editsch_content)
    private EditText editsch_content;
    @ViewResId(id = R.id.editsch_date)
    private TextView editsch_date;
    @ViewResId(id = R.id.editsch_time)
    private TextView editsch_time;
    @ViewResId(id = R.id.editsch_save)
    private Button editsch_save;

    /**
     * Holds the activity itself, so the anonymous listeners can use it as a Context.
     */
    Context context;
    String date;
    String time;
    int displaytime;
    int postpone;
    String ringdesc;
    String ringcode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_sch);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        Intent intent = getIntent();
        editsch_content.setText(intent.getStringExtra("content"));
        date = intent.getStringExtra("date");
        time = intent.getStringExtra("time");
        // A missing or non-numeric extra becomes 0.
        displaytime = toInt(intent.getStringExtra("displaytime"));
        postpone = toInt(intent.getStringExtra("postpone"));
        ringdesc = intent.getStringExtra("ringdesc");
        ringcode = intent.getStringExtra("ringcode");
        editsch_date.setText(date);
        editsch_time.setText(time);
    }

    @Override
    protected void setListener() {
        editsch_back.setOnClickListener(this);
        editsch_date.setOnClickListener(this);
        editsch_time.setOnClickListener(this);
        editsch_save.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    /**
     * Catching Exception also covers null, which Integer.parseInt rejects with
     * NumberFormatException.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editsch_back:
                finish();
                break;
            case R.id.editsch_date: {
                // date 为 yyyy-MM-dd
                String[] ymd = date.split("-");
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        editsch_date.setText(date);
                    }
                }, toInt(ymd[0]), toInt(ymd[1]) - 1, toInt(ymd[2])).show();
                break;
            }
            case R.id.editsch_time: {
                // time 为 HH:mm
                String[] hm = time.split(":");
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
                        editsch_time.setText(time);
                    }
                }, toInt(hm[0]), toInt(hm[1]), true).show();
                break;
            }
            case R.id.editsch_save:
                String content = editsch_content.getText().toString().trim();
                // The content has already been trimmed, so text made only of spaces is rejected
                // too.
                if ("".equals(content)) {
                    Toast.makeText(context, "内容不能为空..", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The current time is written twice as a formatted timestamp; all other values are
                // fixed except content, date, time, displaytime, postpone, ringdesc and ringcode.
                App.getDBcApplication().insertScheduleData(content, date, time, 1, 0, displaytime, postpone, 0,
                        0, 0, DateUtil.formatDateTime(new Date()),
                        "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()), 1, 0, 0, ringdesc, ringcode,
                        "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
                // 闹钟提醒
                QueryAlarmData.writeAlarm(context.getApplicationContext());
                // Alarms are written first, then the widget is refreshed, then the broadcast is
                // sent, all before the result is set.
                PreUtils.RefreshAppWidget(EditSchActivity.this);
                // 通知刷新
                Intent refresh = new Intent("com.lcf.android.shuaxin");
                refresh.putExtra("data", "success");
                refresh.putExtra("index", 1);
                refresh.putExtra("what", 2);
                sendBroadcast(refresh);
                Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                // The caller only learns that a save happened; no data travels back.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
