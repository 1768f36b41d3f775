package com.lorberia.schedule.CommonViewController;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.Calendar;
import java.util.Map;

public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener {
	int search_type=0;

	class MyClick implements View.OnClickListener {
		private Dialog dialog;
		private Calendar calendar;
		private TextView time_tv;
		private TextView tv_clock_state;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private TextView dialog_tv_state1;
		private RelativeLayout date_re;
		private LinearLayout state_ll;
		private LinearLayout ll_clock;
		private TextView tv_gt;
		private int width;
		private int centerX;
		private int centerY;
		private int hours = 12;
		private int minutes = 0;
		private int lastMinutes;
		private String chooseHour;
		private String chooseMinute;
		private int grState;//0:上午 1:下午
		String time ;
		Map<String,String> mMap;
		/**
		 * Builds the clock-dial dialog for one schedule item. mMap must hold "schID", "schTime"
		 * and "schRepeatID". schTime must be non-null and either "全天" or "HH:mm", or the parse
		 * below throws.
		 */
		private MyClick(Dialog dialog,View view,TextView time_tv,Map<String,String> map) {
			this.dialog = dialog;
			this.time_tv = time_tv;
			mMap = map ;
			time= map.get("schTime");
			//		获取当前时间
			calendar = Calendar.getInstance();
			// An all-day item has no clock time, so the dial starts at the stored "allTime"
			// preference, which defaults to "08:58".
			if( "全天".equals(time)) {

				String allTime= sharedPrefUtil.getString(CommonSearchTagActivity.this,"userFile","allTime","08:58");
				String[] temp = allTime.split(":");
				//设置时间
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temp[0]));
				calendar.set(Calendar.MINUTE, Integer.parseInt(temp[1]));
			}else{
				String[] temp = time.split(":");
				//设置时间
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temp[0]));
				calendar.set(Calendar.MINUTE, Integer.parseInt(temp[1]));
			}
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) view.findViewById(R.id.dialog_tv_state1);
			state_ll = (LinearLayout) view.findViewById(R.id.state_ll);
			state_ll.setOnClickListener( this);

			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			//将时间置为空
			tv_clock_state.setOnClickListener( this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener( this);

			view.findViewById(R.id.tv_gt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The dialog is closed before time_tv and mMap are handed on.
					dialogMorningTimeOnClick(time_tv, mMap);
				}
			});

			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);


//		获取屏幕宽度

			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			int circleWidth = Utils.dipTopx(CommonSearchTagActivity.this, 40);
			int radius = circleWidth / 2;
//		设置圆心位置
			centerX = width / 2 - Utils.dipTopx(CommonSearchTagActivity.this, 16);
			// The circle is 40dp wide, so radius is 20dp. For example, a 1080px-wide display at 3x
			// density gives centerX = 540 - 48 = 492 and centerY = 492 - 60 = 432.
			centerY = (width / 2 - Utils.dipTopx(CommonSearchTagActivity.this, 16)) - radius;

//			初始化
			initclockValue();
			initHour();
			initMinutes();
			// Picks which half-day label is enlarged: dialog_tv_state1 for PM, dialog_tv_state for
			// AM.
			grState=calendar.get(Calendar.AM_PM);
			if (grState == Calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = Calendar.PM;
				calendar.set(Calendar.AM_PM, grState);
			}  else if (grState == Calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = Calendar.AM;
				calendar.set(Calendar.AM_PM, grState);
			}
		}

		//初始化时间
		private void initclockValue() {
			tv_clock_time.setText(time);
			// For an all-day item the first character is not "0", so there is no prefix. For
			// "05:30" the hour digit 5 falls in 0..6 and gets the 凌晨 prefix. "07:00" does not.
			String hour = time.split(":")[0].substring(0, 1);
			String hourMinute = time.split(":")[0].substring(1, time.split(":")[0].length());
			if (hour.equals("0")) {
				if (Integer.valueOf(hourMinute) >= 0 && Integer.valueOf(hourMinute) <= 6) {
					tv_clock_time.setText("凌晨 "+time);
				}
			}
		}


		/**
		 * 初始化钟表的小时
		 */
		@SuppressLint("RtlHardcoded")
		private void initHour() {
			// Calendar.HOUR reports 12 o'clock as 0, but the dial has no 0 label, so it is mapped
			// to 12.
			int hour = calendar.get(Calendar.HOUR);
			if(hour==0){
				hour=12;
			}
			TextView tv;
			int width = Utils.dipTopx(CommonSearchTagActivity.this, 90);
			// The hours field starts at 12 and drops once per pass, so each label matches its tag
			// i. Because the field is consumed here, this runs only once per instance.
			for (int i = 12; i >= 1; i--) {
				// The angle is i * 30 degrees with sin on x and cos on y, so 12 sits at the top
				// and 3 at the right. The radius is 90dp.
				int x = (int) (width * Math.cos((Math.PI / 6) * i));
				int y = (int) (width * Math.sin((Math.PI / 6) * i));
				int premiumX = centerX + y;
				int premiumY = centerY - x;
				String time = hours < 10 ? "0" + hours : "" + hours;

				tv = new TextView(CommonSearchTagActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				tv.setTag(i);
				// 添加点击事件
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						// the dial shows 12 for hour 0 of the half day
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String showHour;
						String showMinute;
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							showHour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							showHour = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}

						if (calendar.get(Calendar.MINUTE) < 10) {
							showMinute = "0" + calendar.get(Calendar.MINUTE);
						} else {
							showMinute = "" + calendar.get(Calendar.MINUTE);
						}

						String showHour1 = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6) {
							showHour1 = "凌晨";
						} else {
							showHour1 = "";
						}
						time_tv.setText("\"" + showHour + ":" + showMinute+"\""+ "\n"+"设置时间");
						tv_clock_time.setText(showHour1+showHour+":"+showMinute);
						// The third argument is 1 on every timed save and 0 on the all-day save.
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),showHour+":"+showMinute,1);
						// Only items with a repeat ID other than "0" also update their repeat
						// record. A missing "schRepeatID" entry throws here.
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}

						// This runs after the database write so the reloaded list, the rewritten
						// alarms and the widget update broadcast all see the new time.
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						Intent launchintenty = new Intent(
								AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						Bundle bundle = new Bundle();
						launchintenty.putExtras(bundle);
						sendBroadcast(launchintenty);

					}
				});
				// hour is always 1..12, so exactly one label matches. That sets chooseHour before
				// any minute or AM/PM click parses it.
				if (hour == i) {
					chooseHour = time;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				}else{
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				Animation anim = animTranslate(centerX, centerY, premiumX,
						premiumY, tv, 200);
				tv.setAnimation(anim);
				hours--;
			}
		}

		/**
		 * 初始化钟表的分钟
		 */
		@SuppressLint("RtlHardcoded")
		private void initMinutes() {
			int currentMinute = calendar.get(Calendar.MINUTE);

			// Floors the minute to the 5-minute grid, e.g. 58 becomes 55. Every save path writes
			// chooseMinute, so the floored value is what gets stored once any click happens.
			if (currentMinute % 5 != 0) {
				currentMinute = currentMinute / 5 * 5;
			}

			TextView tv;
			// Minute labels sit on a 140dp radius, outside the 90dp hour ring. Label k is k*5,
			// zero-padded, in child order 0..11.
			int width = Utils.dipTopx(CommonSearchTagActivity.this, 140);
			for (int i = 0; i < 12; i++) {
				int x = (int) (width * Math.cos((Math.PI / 6) * i));
				int y = (int) (width * Math.sin((Math.PI / 6) * i));
				int premiumX = centerX + y;
				int premiumY = centerY - x;
				String time = "";
				if ((minutes * 5) < 10) {
					time = "0" + minutes * 5;
				} else {
					time = "" + minutes * 5;
				}
				tv = new TextView(CommonSearchTagActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				tv.setTag(time);
				// 添加点击事件
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// The tag "05" parsed and divided by 5 gives 1, which is also the child
						// index. chageMinutes relies on that index matching.
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;

						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String showHour;
						String showMinute;
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							showHour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							showHour = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}

						if (calendar.get(Calendar.MINUTE) < 10) {
							showMinute = "0" + calendar.get(Calendar.MINUTE);
						} else {
							showMinute = "" + calendar.get(Calendar.MINUTE);
						}

						String showHour1 = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6) {
							showHour1 = "凌晨";
						} else {
							showHour1 = "";
						}
						time_tv.setText("\"" + showHour + ":" + showMinute+"\""+ "\n"+"设置时间");
						tv_clock_time.setText(showHour1+showHour+":"+showMinute);
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),showHour+":"+showMinute,1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}

						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						Intent launchintenty = new Intent(
								AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						Bundle bundle = new Bundle();
						launchintenty.putExtras(bundle);
						sendBroadcast(launchintenty);

					}
				});
				// The floored minute is always one of 00..55, so chooseMinute and lastMinutes are
				// always set here.
				if (currentMinute == Integer.parseInt(time)) {
					chooseMinute = time;
					lastMinutes = i;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				}else{
					tv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tv);
				Animation anim = animTranslate(centerX, centerY, premiumX,
						premiumY, tv, 200);
				tv.setAnimation(anim);
				minutes++;
			}
		}

		/**
		 * 切换小时
		 *
		 * @param hour
		 */
		private void chageHour(int hour) {
			TextView childAt;
			// Hour children were added 12 down to 1, so a child's index is not its hour. Each tag
			// is compared instead.
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				childAt = (TextView) rela_hour.getChildAt(i);
				if (hour == Integer.parseInt(childAt.getTag().toString())) {
					childAt.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					childAt.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * 切换分钟
		 *
		 * @param minute
		 */
		private void chageMinutes(int minute) {
			// lastMinutes must be the index of the currently highlighted child. Callers update it
			// after this call.
			TextView jfChild = (TextView) rela_minutes.getChildAt(lastMinutes);
			jfChild.setBackgroundDrawable(null);
			TextView xjChild = (TextView) rela_minutes.getChildAt(minute);
			xjChild.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_clock:
					break;
				case R.id.tv_clock_state://全天
					// Only the all-day choice closes the dialog. Timed clicks save right away but
					// leave the dial open for more changes.
					time_tv.setText("\"全天\"\n设置时间");
					dialog.dismiss();

					// The item's original time string is passed back unchanged, and the flag marks
					// it as all-day.
					App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),mMap.get("schTime"),0);
					if(!mMap.get("schRepeatID").equals("0")){
						App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
					}
					loaddata(search_type);
					QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
					Intent launchintenty = new Intent(
							AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					Bundle bundle = new Bundle();
					launchintenty.putExtras(bundle);
					sendBroadcast(launchintenty);
					break;
				case R.id.state_ll://上午或下午

					// HOUR and MINUTE are set from the chosen labels before AM_PM flips, so the
					// saved time is the picked one in the other half-day.
					calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
					calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
					if (grState == Calendar.AM) {
						dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
						dialog_tv_state1.setTextSize(30);
						dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
						dialog_tv_state.setTextSize(14);
						grState = Calendar.PM;
						calendar.set(Calendar.AM_PM, grState);
					} else if (grState == Calendar.PM) {
						dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
						dialog_tv_state.setTextSize(30);
						dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
						dialog_tv_state1.setTextSize(14);
						grState = Calendar.AM;
						calendar.set(Calendar.AM_PM, grState);
					}
					String showHour;
					String showMinute;
					if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
						showHour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
					} else {
						showHour = "" + calendar.get(Calendar.HOUR_OF_DAY);
					}

					if (calendar.get(Calendar.MINUTE) < 10) {
						showMinute = "0" + calendar.get(Calendar.MINUTE);
					} else {
						showMinute = "" + calendar.get(Calendar.MINUTE);
					}

					String showHour1 = "";
					if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6) {
						showHour1 = "凌晨";
					} else {
						showHour1 = "";
					}

					time_tv.setText("\"" + showHour + ":" + showMinute+"\""+ "\n"+"设置时间");
					tv_clock_time.setText(showHour1+showHour+":"+showMinute);

					App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),showHour+":"+showMinute,1);
					if(!mMap.get("schRepeatID").equals("0")){
						App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
					}

					loaddata(search_type);
					QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
					Intent launchintenty2 = new Intent(
							AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					Bundle bundle2 = new Bundle();
					launchintenty2.putExtras(bundle2);
					sendBroadcast(launchintenty2);
					break;
				default:
					dialog.dismiss();
					break;
			}
		}
	}
	/**
	 * 加载数据
	 */
	class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			//查询展示数据
			GenData(true,curDate);
			//展示
			GenView();

		}

		@Override
		protected Void doInBackground(Void... voids) {

			return null;
		}
	}
	/**
	 * Must be assigned before a MyClick is built for an all-day item, because the constructor
	 * reads the stored all-day time through it.
	 */
	SharedPrefUtil sharedPrefUtil=null;
	String curDate="";
}
