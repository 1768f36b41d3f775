package com.lorberia.schedule.CommonViewController;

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
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.view.CycleWheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener{
	int search_type = 0;
	SharedPrefUtil sharedPrefUtil=null;

	/**
	 * Binds a time-picker dialog to one schedule row in mMap. Every change to the wheels or the
	 * toggle is written to the database right away.
	 */
	class TimeOnClick {
		private String timeSet = "";
		CycleWheelView hour_cy,min_cy;
		String hour;
		Map<String,String> mMap;
		String minute;
		private Dialog dialog;
		private View view;
		ToggleButton toggleButton;
		private TextView time_tv;

		@SuppressLint("NewApi")
		public TimeOnClick(Dialog dialog, View view, TextView time_tv, Map<String,String> mMap) {
			this.dialog = dialog;
			this.view = view;
			this.time_tv = time_tv;
			this.mMap = mMap;
			// timeSet tracks the time being edited. It starts from schTime and is later rebuilt as
			// zero-padded "HH:mm".
			timeSet = mMap.get("schTime");
			initview();
			initdata();
		}
		
		private void initview() {
			hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
			min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
			toggleButton = (ToggleButton) view.findViewById(R.id.toggle);
			// schDisplayTime "0" shows as checked. Writes map this back as checked to 0 and
			// unchecked to 1.
			if(mMap.get("schDisplayTime").equals("0")){
				toggleButton.setChecked(true);
			}else{
				toggleButton.setChecked(false);
			}
			toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button,boolean isChecked) {
					if(isChecked){
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						// Checking writes the stored schTime, not the edited timeSet.
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"),0);
						// A schID with a schRepeatID other than "0" also has its repeat entry
						// updated.
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						// Alarms are rebuilt and widgets refreshed only after the database write,
						// so both read the new time.
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						Bundle b = new Bundle();
						intent.putExtras(b);
						sendBroadcast(intent);
					}else{
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet,1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						Bundle b = new Bundle();
						intent.putExtras(b);
						sendBroadcast(intent);
					}
				}
			});
		}

		private void initdata() {
			// This expects schTime as hours:minutes. For example, "08:30" parses to 8 and 30,
			// since parseInt accepts the leading zero.
			int hour_s = Integer.parseInt(timeSet.split(":")[0]);
			int minute_s = Integer.parseInt(timeSet.split(":")[1]);
			
			hour = hour_s + "";
			minute = minute_s + "";
			List<String> hourlist = new ArrayList<String>();
			List<String> minutelist = new ArrayList<String>();
			for (int i = 0; i < 24; i++) {
				hourlist.add(i < 10?("0"+i):"" + i);
			}
			for (int i = 0; i < 60; i++) {
				minutelist.add(i < 10?("0"+i):"" + i);
			}
			
			int hour_index = 0;
			// The labels run 0..23, so the index equals the hour. A value outside the range leaves
			// the index at 0.
			for (int i = 0; i < hourlist.size(); i++) {
				if(hour_s == Integer.parseInt(hourlist.get(i))){
					hour_index = i;
				}
			}
			
			int minute_index =0;
			for (int i = 0; i < minutelist.size(); i++) {
				if(minute_s == Integer.parseInt(minutelist.get(i))){
					minute_index = i;
				}
			}
			
			hour_cy.setLabels(hourlist);
			try {
				hour_cy.setWheelSize(5);
			} catch (CycleWheelView.CycleWheelViewException e) {
				e.printStackTrace();
			}
			hour_cy.setCycleEnable(true);
			hour_cy.setSelection(hour_index);
			hour_cy.setAlphaGradual(0.6f);
			hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
			hour_cy.setSolid(Color.WHITE, Color.WHITE);
			hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
			hour_cy.setLabelSelectColor(Color.BLACK);
			hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
				@Override
				public void onItemSelected(int position, String label) {
					// 小时的选择监听，label为小时
						hour = Integer.parseInt(label) < 10?("0"+Integer.parseInt(label)):label;
						// minute starts unpadded from initdata, for example "5", so it is padded
						// to "05". This keeps timeSet in the same "HH:mm" form as the comparison
						// below.
						minute = Integer.parseInt(minute) < 10?("0"+Integer.parseInt(minute)):minute;
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						// setChecked(false) runs the toggle listener only if the toggle was
						// checked. That listener writes timeSet before it is reassigned on the
						// next line, and the write below then stores the new time.
						if(!timeSet.equals(hour + ":" + minute)){
							toggleButton.setChecked(false);
						}
						timeSet = hour + ":" + minute;
						// Once the time differs, the toggle is unchecked, so this writes flag 1.
						// It writes 0 only when the time is unchanged and the toggle was already
						// checked.
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet,toggleButton.isChecked()?0:1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						Bundle b = new Bundle();
						intent.putExtras(b);
						sendBroadcast(intent);
				}
			});
			
			min_cy.setLabels(minutelist);
			try {
				min_cy.setWheelSize(5);
			} catch (CycleWheelView.CycleWheelViewException e) {
				e.printStackTrace();
			}
			min_cy.setCycleEnable(true);
			min_cy.setSelection(minute_index);
			min_cy.setAlphaGradual(0.6f);
			min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
			min_cy.setSolid(Color.WHITE, Color.WHITE);
			min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
			min_cy.setLabelSelectColor(Color.BLACK);
			min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
				@Override
				public void onItemSelected(int position, String label) {
					// 分钟的选择监听，label为分钟
						hour = Integer.parseInt(hour) < 10?("0"+Integer.parseInt(hour)):hour;
						minute = Integer.parseInt(label) < 10?("0"+Integer.parseInt(label)):label;
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						if(!timeSet.equals(hour + ":" + minute)){
							toggleButton.setChecked(false);
						}
						timeSet = hour + ":" + minute;
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet,toggleButton.isChecked()?0:1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						Bundle b = new Bundle();
						intent.putExtras(b);
						sendBroadcast(intent);
				}
			});
			
		}
	}
}
