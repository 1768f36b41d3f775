package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.view.CycleWheelView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Context context;
    // Starts null and is used in every listener below, so it and context must be assigned before
    // any wheel or toggle change fires.
    SharedPrefUtil sharedPrefUtil = null;

    // 时间设置
    class TimeOnClick {
        CycleWheelView hour_cy;
        String hour;
        CycleWheelView min_cy;
        String minute;

        Map<String, String> mMap;

        private TextView time_tv;

        private View view;

        private Dialog dialog;

        /**
         * The current "H:M" time. It starts as the map's schTime and then follows the last wheel
         * selection, e.g. "07:05".
         */
        private String timeSet = "";

        ToggleButton toggleButton;

        /**
         * Every change on the hour wheel, minute wheel or toggle is written to the schedule table
         * at once. The list is then reloaded, alarms are rewritten and widgets are told to
         * refresh.
         */
        @SuppressLint("NewApi")
        public TimeOnClick(Dialog dialog, View view, TextView time_tv, Map<String, String> map) {
            this.dialog = dialog;
            this.view = view;
            this.time_tv = time_tv;
            this.mMap = map;

            // Must hold integer hour and minute parts separated by ':'; anything else throws in
            // initdata.
            timeSet = map.get("schTime");
            initview();
            initdata();
        }

        private void initview() {
            hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
            min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle);
            // The state is set before the listener is attached, so this initial setting causes no
            // database write. A null schDisplayTime throws here.
            if (mMap.get("schDisplayTime").equals("0")) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        sharedPrefUtil.putString(context, "userFile", "schID", "" + q);
                        // The checked state writes the time from the map, not timeSet, with flag
                        // 0.
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"), 0);
                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(context);
                        Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                        Bundle mBundle = new Bundle();
                        intent.putExtras(mBundle);
                        sendBroadcast(intent);
                    } else {
                        int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        sharedPrefUtil.putString(context, "userFile", "schID", "" + q);
                        // The unchecked state writes the wheels' current time with flag 1.
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, 1);
                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(context);
                        Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                        Bundle mBundle = new Bundle();
                        intent.putExtras(mBundle);
                        sendBroadcast(intent);
                    }
                }
            });
        }

        private void initdata() {
            // "7:05" gives h = 7 and m = 5, so the wheels open on "07" and "05".
            String time_hh = timeSet.split(":")[0];
            int h = Integer.parseInt(time_hh);
            String time_mm = timeSet.split(":")[1];
            int m = Integer.parseInt(time_mm);

            hour = "" + h;
            minute = "" + m;
            List<String> hourList = new ArrayList<String>();
            List<String> minList = new ArrayList<String>();
            int max_hour = 24;
            int max_min = 60;
            for (int i = 0; i < max_hour; i++) {
                if (i < 10) {
                    hourList.add("0" + i);

                } else {
                    hourList.add("" + i);
                }
            }
            for (int j = 0; j < max_min; j++) {
                if (j < 10) {
                    minList.add("0" + j);
                } else {
                    minList.add("" + j);
                }
            }

            int position = 0;
            int position_min = 0;
            // An hour outside 0–23 or a minute outside 0–59 leaves the matching position at 0.
            for (int i = 0; i < hourList.size(); i++) {
                if (h == Integer.parseInt(hourList.get(i))) {
                    position = i;
                }
            }
            for (int i = 0; i < minList.size(); i++) {
                if (m == Integer.parseInt(minList.get(i))) {
                    position_min = i;
                }
            }

            hour_cy.setLabels(hourList);
            try {
                hour_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            hour_cy.setCycleEnable(true);
            hour_cy.setSelection(position);
            hour_cy.setAlphaGradual(0.6f);
            hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            hour_cy.setSolid(Color.WHITE, Color.WHITE);
            hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            hour_cy.setLabelSelectColor(Color.BLACK);

            hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {

                @Override
                public void onItemSelected(int position, String label) {
                    // Both parts are zero-padded so timeSet compares as "HH:MM". An hour of "7"
                    // set in initdata becomes "07" here.
                    hour = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : label;
                    minute = Integer.parseInt(minute) < 10 ? ("0" + Integer.parseInt(minute)) : minute;

                    int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID", "" + q);

                    // If this changes the toggle state, the toggle listener runs first and writes
                    // the previous timeSet with flag 1; the new time is written below. If schTime
                    // was stored unpadded, the first selection counts as a change from padding
                    // alone, e.g. "7:05" against "07:05".
                    if (!timeSet.equals(hour + ":" + minute))
                        toggleButton.setChecked(false);
                    timeSet = hour + ":" + minute;

                    // The flag is 0 while the toggle is checked and 1 otherwise.
                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, toggleButton.isChecked() == true ? 0 : 1);

                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData();
                    QueryAlarmData.writeAlarm(context);

                    Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                    Bundle mBundle = new Bundle();
                    intent.putExtras(mBundle);
                    sendBroadcast(intent);
                }
            });

            min_cy.setLabels(minList);
            try {
                min_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            min_cy.setCycleEnable(true);
            min_cy.setSelection(position_min);
            min_cy.setAlphaGradual(0.6f);
            min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            min_cy.setSolid(Color.WHITE, Color.WHITE);
            min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            min_cy.setLabelSelectColor(Color.BLACK);
            min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {

                @Override
                public void onItemSelected(int position, String label) {
                    // Follows the same order as the hour listener: pad, compare, store, write,
                    // reload.
                    hour = Integer.parseInt(hour) < 10 ? ("0" + Integer.parseInt(hour)) : hour;
                    minute = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : label;

                    int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID", "" + q);

                    if (!timeSet.equals(hour + ":" + minute))
                        toggleButton.setChecked(false);
                    timeSet = hour + ":" + minute;

                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, toggleButton.isChecked() == true ? 0 : 1);
                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData();
                    QueryAlarmData.writeAlarm(context);

                    Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                    Bundle mBundle = new Bundle();
                    intent.putExtras(mBundle);
                    sendBroadcast(intent);

                }

            });

        }
    }

}
