package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.ComeNoEndSchAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.Calendar;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class DaibanNoEndSchFragment extends Fragment{
	ComeNoEndSchAdapter adapter = null;
	Context context;
	SharedPrefUtil sharedPrefUtil = null;
	/**
	 * 获得日程设置时间
	 */
	class MyClick implements OnClickListener{

		private Dialog dialog;
		private TextView time_tv;
		private RelativeLayout rela_hour, rela_minutes;
		private TextView dialog_tv_state;
		private RelativeLayout date_re;
		private TextView tv_clock_state;
		private LinearLayout ll_clock;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private Calendar calendar;
		String time;
		private int width;
		private String chooseHour, chooseMinute;
		private int hours=12,minutes=0;
		private int centerX;
		private int centerY;
		private int grState;
		private int lastMinutes;
		Map<String, String> mMap;
		private MyClick(Dialog dialog, View view, TextView tv, Map<String, String> map) {
			this.dialog = dialog;
			this.time_tv = tv;
			this.mMap = map;
			time = mMap.get("schTime");
			calendar = Calendar.getInstance();
			String[] times;
			// For an all-day entry the dial starts from the stored allTime, which defaults to
			// 08:58. Otherwise schTime must be "HH:mm", or parseInt throws.
			if ("全天".equals(time)) {
				String allTime = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
				times = allTime.split(":");
			}else{
				times = time.split(":");
			}
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state.setOnClickListener(this);
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);
			width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			int clockHeight = Utils.dipTopx(context, 40);
			clockHeight /= 2;
			// This is the dial centre: half the screen width minus a 16dp margin, raised by half
			// of 40dp. For example, at 1080px wide and density 3: 540-48=492 for x, and 492-60=432
			// for y.
			centerX = width/2 - Utils.dipTopx(context, 16);
			centerY = (width/2 - Utils.dipTopx(context, 16))-clockHeight;
			initclockValue();
			initHour();
			initMinutes();
			grState = calendar.get(Calendar.AM_PM);
			if (grState == 0) {
				dialog_tv_state.setText("上午");
			}else{
				dialog_tv_state.setText("下午");
			}
		}

		private void initclockValue() {
			tv_clock_time.setText(time);
		}
		
		private void initHour() {
			int nowhour = (int) (calendar.get(Calendar.HOUR));
			// Calendar.HOUR reports 12 o'clock as 0, so it is mapped to 12 to match a dial tag.
			if (nowhour == 0) nowhour = 12;
			int r = Utils.dipTopx(context, 90);
			String str;
			// The loop counts i down from 12 while the hours field counts down with it, so each
			// label equals its tag. Because hours ends at 0, this can only build the dial once per
			// MyClick.
			for (int i = hours; i >= 1; i--) {
				// 12 positions on the dial, 30 degrees apart
				double rudian = 2*Math.PI/12*i;
				int end_y = (int) (r*(Math.cos(rudian)));
				int end_x = (int) (r*(Math.sin(rudian)));
				int final_x = centerX + end_x;
				int final_y = centerY - end_y;
				if (hours<10) {
					str = "0"+hours;
				}else {
					str = hours+"";
				}
				final String text = str;
				TextView tv = new TextView(context);
				tv.setText(str);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params
				= new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				// The tag is the unpadded hour 1–12, while the label may be zero-padded ("09").
				tv.setTag(i);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						chooseHour = arg0.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						// AM_PM is set after HOUR so the Calendar resolves the hour from HOUR plus
						// AM_PM rather than from the HOUR_OF_DAY set in the constructor;
						// HOUR_OF_DAY is then read back as 0–23.
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState==0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						}else if (grState==1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour_str, min_str;
						if (calendar.get(Calendar.HOUR_OF_DAY)<10) {
							hour_str = "0"+calendar.get(Calendar.HOUR_OF_DAY);
							}else {
								hour_str = ""+calendar.get(Calendar.HOUR_OF_DAY);
							}
							if (calendar.get(Calendar.MINUTE)<10) {
								min_str = "0"+calendar.get(Calendar.MINUTE);
							}else {
								min_str = ""+calendar.get(Calendar.MINUTE);
							}
							time_tv.setText(hour_str+":"+min_str+"\n"+"设置时间");
							tv_clock_time.setText(hour_str+":"+min_str);
							App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), hour_str+":"+min_str, 1);
							if (!mMap.get("schRepeatID").equals("0")) {
								App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
							}
							loadData();
							adapter.notifyDataSetChanged();
							QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
							Intent broadcastIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);  
							broadcastIntent.putExtras(new Bundle());  
							getActivity().sendBroadcast(broadcastIntent);  
						}
					});
				// Every hour 1–12 has a label, so chooseHour is always set before any click
				// handler reads it.
				if (nowhour==i) {
					chooseHour = text;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, final_x, final_y, tv, 200));
				hours--;
			}
		}
		private void initMinutes() {
			int nowMinute = (int) (calendar.get(Calendar.MINUTE));
			// The time is rounded down to the 5-minute label, for example 37 to 35. This means one
			// label always matches and chooseMinute is always set.
			if (nowMinute%5!=0) {
				nowMinute = nowMinute/5*5;
			}
			int r = Utils.dipTopx(context, 140);
			String minute;
			for (int i = 0; i < 12; i++) {
				double rudian = 2*Math.PI/12*i;
				int end_y = (int) (r*(Math.cos(rudian)));
				int end_x = (int) (r*(Math.sin(rudian)));
				int final_x = centerX + end_x;
				int final_y = centerY - end_y;
				if (minutes*5<10) {
					minute = "0"+minutes*5;
				}else {
					minute = minutes*5+"";
				}
				TextView tv = new TextView(context);
				tv.setText(minute);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params
				= new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				// The tag is the padded text, for example "05". parseInt/5 turns it back into the
				// child index 0–11, because children are added in that order.
				tv.setTag(minute);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// lastMinutes must still hold the previously highlighted index here, so
						// chageMinutes can clear it. It is updated only afterward.
						chageMinutes(Integer.parseInt(chooseMinute)/5);
						lastMinutes = Integer.parseInt(chooseMinute)/5;
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState==0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						}else if (grState==1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour_str, min_str;
						if (calendar.get(Calendar.HOUR_OF_DAY)<10) {
								hour_str = "0"+calendar.get(Calendar.HOUR_OF_DAY);
							}else {
								hour_str = ""+calendar.get(Calendar.HOUR_OF_DAY);
							}
							if (calendar.get(Calendar.MINUTE)<10) {
								min_str = "0"+calendar.get(Calendar.MINUTE);
							}else {
								min_str = ""+calendar.get(Calendar.MINUTE);
							}
							time_tv.setText(hour_str+":"+min_str+"\n"+"设置时间");
							tv_clock_time.setText(hour_str+":"+min_str);
							App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), hour_str+":"+min_str, 1);
							if (!mMap.get("schRepeatID").equals("0")) {
								App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
							}
							loadData();
							adapter.notifyDataSetChanged();
							QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
							Intent broadcastIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);  
							broadcastIntent.putExtras(new Bundle());  
							getActivity().sendBroadcast(broadcastIntent);  
						}
					});
				if (nowMinute==Integer.parseInt(minute)) {
					lastMinutes = i;
					chooseMinute = minute;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, final_x, final_y, tv, 200));
				minutes++;
			}
		}
		/**
		 * Hour children were added from 12 down to 1, so a child's index is not its hour. Each tag
		 * is compared instead.
		 */
		private void chageHour(int index){
			int count = rela_hour.getChildCount()-1;
			for (int i = count;i>=0; i--) {
				View view = rela_hour.getChildAt(i);
				TextView tv= (TextView) view;
				if (index == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				}else {
					tv.setBackgroundDrawable(null);
				}
			}
		}
		private void chageMinutes(int index){
			View view = rela_minutes.getChildAt(lastMinutes);
			TextView tv = (TextView) view;
			tv.setBackgroundDrawable(null);
			view = rela_minutes.getChildAt(index);
			tv = (TextView) view;
			tv.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_tv_state:
				// grState is 0 for AM and 1 for PM, the same values as Calendar.AM and
				// Calendar.PM, so it is passed to AM_PM directly.
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState==0) {
					dialog_tv_state.setText("下午");
					grState = 1;
					calendar.set(Calendar.AM_PM, grState);
				}else if (grState==1) {
					dialog_tv_state.setText("上午");
					grState = 0;
					calendar.set(Calendar.AM_PM, grState);
				}
				Animation scaleIn = AnimationUtils.loadAnimation(context, R.anim.scale_in);
				dialog_tv_state.startAnimation(scaleIn);
				String hour_str, min_str;
				if (calendar.get(Calendar.HOUR_OF_DAY)<10) {
					hour_str = "0"+calendar.get(Calendar.HOUR_OF_DAY);
				}else {
					hour_str = ""+calendar.get(Calendar.HOUR_OF_DAY);
				}
				if (calendar.get(Calendar.MINUTE)<10) {
					min_str = "0"+calendar.get(Calendar.MINUTE);
				}else {
					min_str = ""+calendar.get(Calendar.MINUTE);
				}
				time_tv.setText(hour_str+":"+min_str+"\n"+"设置时间");
				tv_clock_time.setText(hour_str+":"+min_str);
				// The third argument is 1 on every dial path and 0 on the all-day path.
				App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), hour_str+":"+min_str, 1);
				// Repeating entries (schRepeatID not "0") also get their repeat record updated.
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}
				// After saving, the list is reloaded, the alarms are rewritten and widgets are
				// told to refresh. All three dial paths repeat this sequence.
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
				Intent broadcastIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);  
				broadcastIntent.putExtras(new Bundle());  
				getActivity().sendBroadcast(broadcastIntent);  
				break;
			case R.id.tv_clock_state:
				time_tv.setText("全天"+"\n"+"设置时间");
				dialog.dismiss();
				// This saves the entry's original schTime, not the time shown on the dial, and
				// closes the dialog.
				App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"), 0);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
				Intent broadcastIntent1 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);  
				broadcastIntent1.putExtras(new Bundle());  
				getActivity().sendBroadcast(broadcastIntent1);  
				break;
			case R.id.ll_clock:
				
				break;
			default:
				// Any other view using this listener just closes the dialog.
				dialog.dismiss();
				break;
			}
		}
		
	}
	
}
