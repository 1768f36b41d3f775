package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {
    SharedPrefUtil sharedPrefUtil = null;
    String mContent = "";

    /**
     * Binds one hour wheel, one minute wheel and a toggle to the schedule row in mMap. Every
     * change writes to the database at once, reloads the list, rewrites alarms and broadcasts a
     * widget update.
     */
    class TimeOnClick {
        Map<String, String> mMap;
        CycleWheelView hour_cy;
        CycleWheelView min_cy;
        ToggleButton toggleButton;
        String hour;
        String minute;
        private Dialog dialog;
        private View view;
        private TextView time_tv;
        private String timeSet = "";

        @SuppressLint("NewApi")
        public TimeOnClick(Dialog dialog, View view, TextView tx, Map<String, String> map) {
            this.dialog = dialog;
            this.view = view;
            time_tv = tx;
            mMap = map;

            // schTime must be "H:M" with a colon. Otherwise initdata throws NumberFormatException
            // or ArrayIndexOutOfBoundsException.
            timeSet = mMap.get("schTime");
            // initview must run first, because initdata dereferences hour_cy and min_cy, which are
            // null until found there.
            initview();
            initdata();
        }

        private void initview() {
            hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
            min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle);
            // schDisplayTime "0" shows the toggle checked. The map must hold this key and
            // schRepeatID, or equals throws NullPointerException. The listener is attached after
            // this, so opening the dialog writes nothing.
            if (mMap.get("schDisplayTime").equals("0")) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        // Checked stores flag 0 with the original schTime from the map, not the
                        // wheel time. Unchecked stores flag 1 with timeSet.
                        int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        // sharedPrefUtil starts null and must be assigned by the activity before
                        // any listener fires.
                        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"), 0);
                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData(mContent);
                        QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                        // The bundle is empty, so the broadcast carries no widget ids.
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        Bundle extras = new Bundle();
                        intent.putExtras(extras);
                        sendBroadcast(intent);
                    } else {
                        int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, 1);

                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData(mContent);
                        QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        Bundle extras = new Bundle();
                        intent.putExtras(extras);
                        sendBroadcast(intent);
                    }

                }
            });
        }

        private void initdata() {
            int type = 0;

            String[] sp = timeSet.split(":");
            // Hour and minute stay unpadded here: "09:05" gives hour "9" and minute "5". The wheel
            // listeners pad them back to two digits.
            int ho = Integer.parseInt(sp[0]);
            int mi = Integer.parseInt(timeSet.split(":")[1]);
            hour = ho + "";
            minute = mi + "";
            final List<String> listhour = new ArrayList<String>();    // 时结果
            final List<String> listmin = new ArrayList<String>(); // 分结果
            // Each label's value equals its index ("09" is at index 9), so the loops below land on
            // ho and mi. A value outside 0–23 or 0–59 leaves index 0.
            int houInd = type;    // 默认显示第一项
            int minInd = type;
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    listhour.add("0" + i);
                } else {
                    listhour.add(i + "");
                }
            }
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    listmin.add("0" + i);
                } else {
                    listmin.add(i + "");
                }
            }
            for (int i = 0; i < listhour.size(); i++) {
                int iRem = Integer.parseInt(listhour.get(i));
                if (ho == iRem) {
                    houInd = i;
                }
            }
            for (int i = 0; i < listmin.size(); i++) {
                int iRem = Integer.parseInt(listmin.get(i));
                if (mi == iRem) {
                    minInd = i;
                }
            }
            hour_cy.setLabels(listhour);        // 设置刻度列表
            try {
                // A failing setWheelSize is only logged, and the rest of the wheel is still
                // configured.
                hour_cy.setWheelSize(5);        // 设置item个数
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            hour_cy.setCycleEnable(true);        // 是否循环滚动
            hour_cy.setSelection(houInd);        // 设置初始位置
            hour_cy.setAlphaGradual(0.6f);        // 设置透明渐变
            hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);            // 设置条目间分隔线
            hour_cy.setSolid(Color.WHITE, Color.WHITE);        // 设置外层边缘颜色和内层颜色
            hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));        // 设置文字颜色
            hour_cy.setLabelSelectColor(Color.BLACK);        // 设置选中item文字颜色
            hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                public void onItemSelected(int index, String label) {
                    // The minute is re-padded because it may still hold the unpadded value from
                    // initdata. Picking hour 10 with minute "5" yields "10:05".
                    hour = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : (label + "");

                    minute = Integer.parseInt(minute) < 10 ? ("0" + Integer.parseInt(minute)) : (minute + "");
                    int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");
                    // If the toggle was checked, unchecking it fires its listener while timeSet
                    // still holds the previous time. That listener writes the old time with flag
                    // 1, and the update below then overwrites it with the new time.
                    if (!timeSet.equals(hour + ":" + minute)) {
                        toggleButton.setChecked(false);
                    }
                    timeSet = hour + ":" + minute;
                    // Flag 0 when the toggle is checked and 1 otherwise, the same mapping as the
                    // toggle listener.
                    int isOpen = 1;
                    if (toggleButton.isChecked()) {
                        isOpen = 0;
                    }
                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, isOpen);

                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData(mContent);
                    QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    sendBroadcast(intent);
                }
            });


            min_cy.setLabels(listmin);        // 设置刻度列表
            try {
                min_cy.setWheelSize(5);        // 设置item个数
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            min_cy.setCycleEnable(true);        // 是否循环滚动
            min_cy.setSelection(minInd);        // 设置初始位置
            min_cy.setAlphaGradual(0.6f);        // 设置透明渐变
            min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);            // 设置条目间分隔线
            min_cy.setSolid(Color.WHITE, Color.WHITE);        // 设置外层边缘颜色和内层颜色
            min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));        // 设置文字颜色
            min_cy.setLabelSelectColor(Color.BLACK);        // 设置选中item文字颜色
            min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                public void onItemSelected(int index, String label) {

                    // Same padding as the hour wheel, with the roles swapped.
                    hour = Integer.parseInt(hour) < 10 ? ("0" + Integer.parseInt(hour)) : (hour + "");
                    minute = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : (label + "");
                    int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");

                    if (!timeSet.equals(hour + ":" + minute)) {
                        toggleButton.setChecked(false);
                    }
                    timeSet = hour + ":" + minute;

                    int isOpen = 1;
                    if (toggleButton.isChecked()) {
                        isOpen = 0;
                    }
                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, isOpen);
                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData(mContent);
                    QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    sendBroadcast(intent);
                }
            });
        }
    }


}
