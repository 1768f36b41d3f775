package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.Calendar;
import java.util.Map;

/**
 * Search screen for the user's schedules. The inner MyClick class builds a clock-face time picker
 * inside a dialog, and every choice made in it is saved at once.
 */
public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {
	String curDate = "";

	SharedPrefUtil sharedPrefUtil = null;
	String mContent = "";

	/**
	 * The background step returns right away, so all the work runs on the UI thread in
	 * onPostExecute.
	 */
	class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			GenData(true,curDate);
			 GenView();
		}
	}

	/**
	 * Each change (hour, minute or half-day) is written to the database straight away. After that
	 * it reloads the list, rewrites the alarms and asks the widgets to refresh.
	 */
	class MyClick implements View.OnClickListener {

		/**
		 * hours and minutes are counters that initHour and initMinutes change as they build the
		 * dial. This means the dial can be built only once per instance.
		 */
		private int hours = 12;
		private int minutes = 0;

		private Dialog dialog;
		String time;

		private TextView time_tv;
		Map<String, String> mMap;

		private int width;
		private int centerX;
		private int centerY;
		private Calendar calendar;
		private LinearLayout state_ll;
		private TextView tv_gt;
		private LinearLayout ll_clock;
		private TextView tv_clock_state;
		private TextView tv_clock_beforetime;
		private TextView tv_clock_time;

		/**
		 * mMap must contain schTime, schID and schRepeatID. schTime must be "HH:mm" or the special
		 * literal; any other value makes the parsing below throw.
		 */
		private MyClick(Dialog dialog, View view, TextView time_tv,
				Map<String, String> mMap) {
			this.dialog = dialog;
			this.time_tv = time_tv;
			this.mMap = mMap;
			this.time = mMap.get("schTime");

			calendar = Calendar.getInstance();
			// The literal is not a clock time, so the user's allTime preference (default "08:58")
			// supplies the hour and minute.
			if ("\u5168\u5929".equals(time)) {
				String allTime = sharedPrefUtil.getString(
						MySchSerachActivity.this, "userFile", "allTime",
						"08:58");
				calendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(allTime.split(":")[0]));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt(allTime.split(":")[1]));
			} else {
				calendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(time.split(":")[0]));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt(time.split(":")[1]));
			}

			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view
					.findViewById(R.id.rela_minutes);

			dialog_tv_state = (TextView) view
					.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) view
					.findViewById(R.id.dialog_tv_state1);
			state_ll = (LinearLayout) view.findViewById(R.id.state_ll);
			state_ll.setOnClickListener(this);
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			view.findViewById(R.id.tv_gt).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialogMorningTimeOnClick(time_tv, mMap);
				}
			});
			
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view
					.findViewById(R.id.tv_clock_beforetime);
			
			// Screen width 1080 px at density 3: centerX = 540 - 48 = 492, and centerY = 492 - 60
			// = 432, because bHeight is half of 40dp.
			width = getWindowManager().getDefaultDisplay().getWidth();

			int bHeight = Utils.dipTopx(MySchSerachActivity.this, 40) / 2;

			centerX = (width / 2) - Utils.dipTopx(MySchSerachActivity.this, 16);
			centerY = (width / 2) - Utils.dipTopx(MySchSerachActivity.this, 16)
					- bHeight;

			// 设置时钟上的时间
			initclockValue();

			// 默认选中时钟
			initHour();
			// 默认选中5的倍数
			initMinutes();

			// AM_PM is reduced to 0 or 1 in grState. The handlers and the state_ll toggle rely on
			// those two values only.
			grState = calendar.get(Calendar.AM_PM);
			if (grState == Calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = 1;
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == Calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = 0;
				calendar.set(Calendar.AM_PM, grState);
			}

		}

		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private RelativeLayout date_re;
		private TextView dialog_tv_state;
		private TextView dialog_tv_state1;

		private void initclockValue() {
			tv_clock_time.setText(time);
			// Only hours "00" to "06" get the prefix. For example "05:30" is prefixed and "07:00"
			// is not. The special literal does not start with "0", so the check stops before
			// parsing.
			if ((time.split(":")[0]).substring(0, 1).equals("0")
					&& Integer.valueOf((time.split(":")[0]).substring(1,
							(time.split(":")[0]).length())) >= 00
					&& Integer.valueOf((time.split(":")[0]).substring(1,
							(time.split(":")[0]).length())) <= 6) {
				tv_clock_time.setText("\u51cc\u6668 " + time);
			}
		}

		/**
		 * 时针变化情况 *
		 */
		private void initHour() {
			int hour = calendar.get(Calendar.HOUR);
			// Calendar.HOUR returns 0 at twelve o'clock, and the dial has no 0 face.
			if (hour == 0) {
				hour = 12;
			}

			int r = Utils.dipTopx(MySchSerachActivity.this, 90);

			for (int i = 12; i >= 1; i--) {
				// The step is π/6 (30°). With i = 12 the number sits straight above the centre,
				// and with i = 3 it sits to the right.
				double angle = 0.5235987755982988 * i;

				int hy = (int) (r * Math.cos(angle));
				int hx = (int) (r * Math.sin(angle));

				int realX = centerX + hx;
				// Screen y grows downward, so the cosine part is subtracted.
				int realY = centerY - hy;

				String str = "";
				if (hours < 10) {
					str = "0";
				}
				// The hours counter falls together with i, so the label always equals i. The tag
				// stores i as an Integer.
				String time = str + hours;

				TextView tv = new TextView(MySchSerachActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);
				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						// AM_PM is set again after HOUR so that HOUR_OF_DAY follows the half of
						// the day chosen in grState.
						calendar.set(Calendar.HOUR,
								Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, 0);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, 1);
						}
						String h = "";
						String m = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							h = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							h = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							m = "0" + calendar.get(Calendar.MINUTE);
						} else {
							m = "" + calendar.get(Calendar.MINUTE);
						}
						time_tv.setText("\"" + h + ":" + m + "\"\n\u8bbe\u7f6e\u65f6\u95f4");

						tv_clock_time.setText((calendar
								.get(Calendar.HOUR_OF_DAY) >= 00 && calendar
								.get(Calendar.HOUR_OF_DAY) <= 6) ? "\u51cc\u6668" + h
								+ ":" + m : h + ":" + m);
						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), h + ":" + m, 1);

						// A schRepeatID of "0" skips the repeat update. A missing key makes this
						// call throw.
						if (!mMap.get("schRepeatID").equals("0")) {
							App.getDBcApplication().updateSchuledRepeatTo(
									mMap.get("schID"));
						}
						loadData(mContent);
						QueryAlarmData.writeAlarm(MySchSerachActivity.this);

						final Intent intent = new Intent(
								"android.appwidget.action.APPWIDGET_UPDATE");
						Bundle bd = new Bundle();
						intent.putExtras(bd);
						sendBroadcast(intent);
					}
				});

				if (hour == i) {
					// chooseHour takes the zero-padded label, for example "09", which parseInt
					// still reads as 9.
					chooseHour = time;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);

				} else {
					tv.setBackgroundDrawable(null);
				}

				rela_hour.addView(tv);

				Animation ttAnimation = animTranslate(centerX, centerY,
						realX, realY, tv, 200);
				tv.setAnimation(ttAnimation);
				hours--;
			}
		}

		private int lastMinutes;
		private String chooseMinute;
		private String chooseHour;
		private int grState;

		/** 分针变化情况 */
		private void initMinutes() {
			int m = calendar.get(Calendar.MINUTE);

			// The time is rounded down to the dial's 5-minute grid, for example 37 becomes 35.
			// This way exactly one face matches below and lastMinutes is always set.
			if ((m % 5) != 0) {
				m = (m / 5) * 5;
			}

			int r = Utils.dipTopx(MySchSerachActivity.this, 140);

			for (int i = 0; i < 12; i++) {
				double angle = 0.5235987755982988 * i;

				int hy = (int) (r * Math.cos(angle));
				int hx = (int) (r * Math.sin(angle));

				int realX = centerX + hx;
				int realY = centerY - hy;

				String str = "";
				if ((minutes * 5) < 10) {
					str = "0" + (minutes * 5);
				} else {
					str = "" + (minutes * 5);
				}
				String time = str;

				TextView tv = new TextView(MySchSerachActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);
				// The tag is the label, for example "35". Dividing it by 5 gives 7, which is also
				// its child index, because the faces are added in order from 0 to 11.
				tv.setTag(time);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						// lastMinutes must be updated after chageMinutes, because chageMinutes
						// clears the old face by this index.
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						calendar.set(Calendar.HOUR,
								Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, 0);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, 1);
						}
						String h = "";
						String m = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							h = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							h = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							m = "0" + calendar.get(Calendar.MINUTE);
						} else {
							m = "" + calendar.get(Calendar.MINUTE);
						}
						time_tv.setText("\"" + h + ":" + m + "\"\n\u8bbe\u7f6e\u65f6\u95f4");
						tv_clock_time.setText((calendar
								.get(Calendar.HOUR_OF_DAY) >= 00 && calendar
								.get(Calendar.HOUR_OF_DAY) <= 6) ? "\u51cc\u6668" + h
								+ ":" + m : h + ":" + m);

						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), h + ":" + m, 1);

						if (!mMap.get("schRepeatID").equals("0")) {
							App.getDBcApplication().updateSchuledRepeatTo(
									mMap.get("schID"));
						}

						loadData(mContent);
						QueryAlarmData.writeAlarm(MySchSerachActivity.this);
						final Intent intent = new Intent(
								"android.appwidget.action.APPWIDGET_UPDATE");
						Bundle bd = new Bundle();
						intent.putExtras(bd);
						sendBroadcast(intent);
					}
				});

				if (m == Integer.parseInt(time)) {
					lastMinutes = i;
					chooseMinute = time;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tv.setBackgroundDrawable(null);
				}

				rela_minutes.addView(tv);

				Animation ttAnimation = animTranslate(centerX, centerY,
						realX, realY, tv, 200);
				tv.setAnimation(ttAnimation);

				minutes++;
			}
		}

		/**
		 * 改变时钟选中项
		 *
		 * @param hour
		 *            *
		 */
		private void chageHour(int hour) {
			// Hour faces are found by comparing tags, not by position.
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				if (hour == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * 改变分针选中项
		 * *
		 * @param index
		 * 
		 */
		private void chageMinutes(int index) {
			// This relies on lastMinutes being a valid child index, which initMinutes guarantees.
			TextView tv = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv.setBackgroundDrawable(null);

			TextView tv2 = (TextView) rela_minutes.getChildAt(index);
			tv2.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// This switches between AM and PM, keeps the chosen hour and minute, and saves the new
			// time.
			case R.id.state_ll: {

				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState == 0) {
					dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state1.setTextSize(30);
					dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state.setTextSize(14);
					grState = 1;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == 1) {
					dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state.setTextSize(30);
					dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state1.setTextSize(14);
					grState = 0;
					calendar.set(Calendar.AM_PM, grState);
				}
				String h = "";
				String m = "";
				if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
					h = "0" + calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					h = "" + calendar.get(Calendar.HOUR_OF_DAY);
				}
				if (calendar.get(Calendar.MINUTE) < 10) {
					m = "0" + calendar.get(Calendar.MINUTE);
				} else {
					m = "" + calendar.get(Calendar.MINUTE);
				}
				time_tv.setText("\"" + h + ":" + m + "\"\n\u8bbe\u7f6e\u65f6\u95f4");
				tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY) >= 00 &&calendar.get(Calendar.HOUR_OF_DAY) <= 6) ? "\u51cc\u6668"+h +":"+m:h+":"+m);
				App.getDBcApplication().updateSceduleDataTime(
						mMap.get("schID"), h + ":" + m, 1);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(
							mMap.get("schID"));
				}
				loadData(mContent);
				QueryAlarmData.writeAlarm(MySchSerachActivity.this);
				Intent intent = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				Bundle bd = new Bundle();
				intent.putExtras(bd);
				sendBroadcast(intent);
				break;
			}
			// Clicks on the clock area are consumed here so they do not reach the default branch
			// and close the dialog.
			case R.id.ll_clock:
				
				break;
			case R.id.tv_clock_state: {
				time_tv.setText("\"\u5168\u5929\"\n\u8bbe\u7f6e\u65f6\u95f4");
				dialog.dismiss();
				// The existing schTime is saved with flag 0, unlike the 1 used when a clock time
				// is chosen.
				App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),mMap.get("schTime"), 0);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(
							mMap.get("schID"));
				}
				loadData(mContent);
				QueryAlarmData.writeAlarm(MySchSerachActivity.this);
				Intent intent = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				Bundle bd = new Bundle();
				intent.putExtras(bd);
				sendBroadcast(intent);
				break;
			}
			default:
				dialog.dismiss();
				break;
			}

		}
	}

}
