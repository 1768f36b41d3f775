package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.Calendar;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Context context;
	YiQianAdapter adapter = null;
	SharedPrefUtil sharedPrefUtil = null;

	/**
	 * 定闹时间选择对话框：钟面上的小时、分钟以及上下午切换
	 */
	class MyClick implements View.OnClickListener {
		private int centerX;
		private int centerY;
		private int hours = 12;
		private int grState;
		private int minutes = 0;
		private int lastMinutes;
		private String chooseHour;
		private String chooseMinute;
		private Calendar calendar;
		private int width;
		private Dialog dialog;
		Map<String, String> mMap;
		private RelativeLayout rela_hour, rela_minutes, date_re;
		private TextView dialog_tv_state, dialog_tv_state1, tv_clock_time,
				tv_clock_state, tv_clock_beforetime, tv_gt;
		private LinearLayout state_ll, ll_clock;
		private TextView time_tv;
		String time;

		private MyClick(Dialog dialog, View view,
				final TextView time_tv, Map<String, String> mMap) {
			this.dialog = dialog;
			this.time_tv = time_tv;
			this.mMap = mMap;
			time = mMap.get("schTime");
			calendar = Calendar.getInstance();
			String[] times;
			// "全天" has no hours or minutes, so the dial starts from the stored all-day time, or
			// 08:58 if none is stored.
			if ("全天".equals(time)) {
				String allTime = sharedPrefUtil.getString(context,
						"userFile", "allTime", "08:58");
				times = allTime.split(":");
			}else{
				// Expects "HH:mm"; any other form fails in parseInt or on times[1].
				times = time.split(":");
			}
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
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
			tv_clock_state = (TextView) view
					.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			view.findViewById(R.id.tv_gt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes this dialog before opening the morning time dialog for the same
					// entry.
					dialog.dismiss();
					dialogMorningTimeOnClick(time_tv, mMap);
				}
			});
			tv_clock_time = (TextView) view
					.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view
					.findViewById(R.id.tv_clock_beforetime);

			width = getWindowManager().getDefaultDisplay().getWidth();
			// The centre is half the screen width less a 16dp margin, and y is raised by a further
			// half of 40dp. For example, 1080px at density 3 gives centerX 492 and centerY 432.
			int dateReW = Utils.dipTopx(context, 40) / 2;
			centerX = width / 2 - Utils.dipTopx(context, 16);
			centerY = width / 2 - Utils.dipTopx(context, 16) - dateReW;
			initclockValue();
			initHour();
			initMinutes();
			grState = calendar.get(Calendar.AM_PM);
			if (grState == Calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state
						.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = Calendar.PM;
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == Calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1
						.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = Calendar.AM;
				calendar.set(Calendar.AM_PM, grState);
			}
		}

		private void initclockValue() {
			tv_clock_time.setText(time);
			// Marks 00 to 06 as early morning. For "全天" the first character is not "0", so the
			// label stays as it is.
			if (((time.split(":")[0].substring(0, 1)).equals("0"))
					&& Integer.valueOf(time.split(":")[0].substring(1,
							time.split(":")[0].length())) >= 0
					&& Integer.valueOf(time.split(":")[0].substring(1,
							time.split(":")[0].length())) <= 6) {
				tv_clock_time.setText("凌晨 " + time);
			}

		}

		private void initHour() {
			int currentHour = calendar.get(Calendar.HOUR);
			// Calendar.HOUR reports twelve o'clock as 0, while the dial tags run 1 to 12. Mapping
			// 0 to 12 lets one label match and set chooseHour.
			currentHour = (currentHour == 0 ? 12 : currentHour);
			int k = Utils.dipTopx(context, 90);
			for (int i = 12; i >= 1; i--) {
				// The angle is i*30 degrees clockwise from twelve. Sine is added to x and cosine
				// subtracted from y, so i=12 sits at the top and i=3 at the right, k pixels from
				// the centre.
				int stageX = (int) (k * Math.cos(Math.PI / 6 * i));
				int stageY = (int) (k * Math.sin(Math.PI / 6 * i));
				int pX = centerX + stageY;
				int pY = centerY - stageX;
				// hours starts at 12 and drops with i, so the label always equals the tag i.
				// initHour must run only once per MyClick because it uses up this field.
				String hourStr = ((hours < 10) ? "0" : "") + hours + "";
				TextView tv = new TextView(context);
				tv.setText(hourStr);
				tv.setTextColor(0xffffffff);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt((chooseHour)));
						// Hour, minute and half-day are set in this order so AM_PM from grState is
						// applied last. HOUR_OF_DAY below then gives the 24-hour value.
						calendar.set(Calendar.HOUR,
								Integer.parseInt((chooseHour)));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt((chooseMinute)));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String getHour = ""; 
						String getMinutes = ""; 
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							getHour =  "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							getHour =  ""
									+ calendar.get(Calendar.HOUR_OF_DAY);
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							getMinutes =  "0" + calendar.get(Calendar.MINUTE);
						} else {
							getMinutes =  ""
									+ calendar.get(Calendar.MINUTE);
						}
						
						time_tv.setText("\"" + getHour + ":"+ getMinutes+ "\"\n设置时间");
						String str = "";
						str = calendar.get(Calendar.HOUR_OF_DAY) >= 0
								&& calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨"
								: "";

						tv_clock_time.setText(str  + getHour + ":" +getMinutes);

						// The new HH:mm is stored with 1, while the all-day branch stores the
						// unchanged schTime with 0.
						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), getHour+":"+getMinutes, 1);
						// "0" marks an entry without a repeat. mMap must hold schRepeatID or this
						// call throws.
						if(!mMap.get("schRepeatID").equals("0")){
							// 更换定闹关系
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						
						// The record is written first so the list reload, the rewritten alarms and
						// the widget update all see the new time.
						loadData();
						adapter.notifyDataSetChanged();
						QueryAlarmData.writeAlarm(context);
						Intent updateIntent = new Intent(
								"android.appwidget.action.APPWIDGET_UPDATE");
						updateIntent.putExtras(new Bundle());
						sendBroadcast(updateIntent);
					}
				});
				if (currentHour == i) {
					chooseHour = hourStr;
					tv.setTextColor(0xffffffff);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, pX, pY, tv,
						200));// 动画
				hours--;
			}
		}

		private void initMinutes() {
			int current = calendar.get(Calendar.MINUTE);
			// Both branches give current/5*5, rounding down to the 5-minute mark shown on the
			// dial, e.g. 58 becomes 55. This makes one label match, so chooseMinute is always set.
			current = (current % 5 == 0 ? current : current
					/ 5 * 5);
			int k = Utils.dipTopx(context, 140);
			for (int i = 0; i < 12; i++) {
				int stageX = (int) (k * Math.cos(Math.PI / 6 * i));
				int stageY = (int) (k * Math.sin(Math.PI / 6 * i));
				int pX = centerX + stageY;
				int pY = centerY - stageX;
				// minutes counts 0 to 11 alongside i, giving zero-padded labels "00" to "55". Like
				// hours, it is used up after one pass.
				String minuStr = ((minutes * 5 < 10) ? "0"
						+ ((minutes) * 5) : "" + ((minutes) * 5));
				TextView tv = new TextView(context);
				tv.setText(minuStr);
				tv.setTextColor(0xffffffff);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setTag((minuStr));
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is the padded string, e.g. "05"; parseInt accepts the leading
						// zero.
						chooseMinute = v.getTag().toString();
						chageMinutes((Integer.parseInt(chooseMinute) / 5));
						lastMinutes = (Integer.parseInt(chooseMinute) / 5);

						calendar.set(Calendar.HOUR,
								Integer.parseInt((chooseHour)));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt((chooseMinute)));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String getHour =  ""; 
						String getMinutes =  ""; 
						if (calendar.get(Calendar.HOUR_OF_DAY)< 10) {
							getHour =  "0"+ calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							getHour =  ""
									+ calendar.get(Calendar.HOUR_OF_DAY);
						}

						if (calendar.get(Calendar.MINUTE) < 10) {
							getMinutes =  "0" + calendar.get(Calendar.MINUTE);
						} else {
							getMinutes =  ""+ calendar.get(Calendar.MINUTE);
						}
						time_tv.setText("\"" + getHour + ":"+ getMinutes+  "\"\n设置时间");

						String str = "";
						str = calendar.get(Calendar.HOUR_OF_DAY) >= 0
								&& calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨"
								: "";

						tv_clock_time.setText(str  + getHour + ":" +getMinutes);
						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), getHour+":"+getMinutes, 1);
						if(!mMap.get("schRepeatID").equals("0")){
							// 更换定闹关系
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						
						loadData();
						adapter.notifyDataSetChanged();
						QueryAlarmData.writeAlarm(context);
						Intent updateIntent = new Intent(
								"android.appwidget.action.APPWIDGET_UPDATE");
						updateIntent.putExtras(new Bundle());
						sendBroadcast(updateIntent);
					}
				});
				if (current == Integer.parseInt(minuStr)) {
					lastMinutes = i;
					chooseMinute = minuStr;
					tv.setTextColor(0xffffffff);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tv.setBackgroundDrawable(null);// 设置背景
				}
				rela_minutes.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, pX, pY, tv,
						200));// 动画
				minutes++;
			}
		}

		private void chageHour(int index) {
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				// Matches by tag rather than position, since the hour views were added from 12
				// down to 1.
				if (index == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
			}
		}
		private void chageMinutes(int index) {
			// Relies on child index equalling minute/5, which holds because initMinutes adds the
			// twelve views in order 00 to 55. lastMinutes must still hold the previous index here,
			// so it is updated only after this call.
			TextView tv1 = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv1.setBackgroundDrawable(null);
			TextView tv2 = (TextView) rela_minutes.getChildAt(index);
			tv2.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_clock) {
				// 点击钟面区域不做处理
			} else if (id == R.id.state_ll) {// 改变上下午
				// Reapplies the chosen hour and minute before flipping the half-day, so the toggle
				// keeps the time selected on the dial.
				calendar.set(Calendar.HOUR,
						Integer.parseInt((chooseHour)));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt((chooseMinute)));
				// dialog_tv_state is the AM label and dialog_tv_state1 the PM label. The active
				// one is drawn large and cyan, the other small and grey.
				if (grState == Calendar.AM) {
					dialog_tv_state1.setTextColor(Color
							.parseColor("#08f0ff"));
					dialog_tv_state1.setTextSize(30);
					dialog_tv_state.setTextColor(Color
							.parseColor("#aaaaaa"));
					dialog_tv_state.setTextSize(14);
					grState = Calendar.PM;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == Calendar.PM) {
					dialog_tv_state.setTextColor(Color
							.parseColor("#08f0ff"));
					dialog_tv_state.setTextSize(30);
					dialog_tv_state1.setTextColor(Color
							.parseColor("#aaaaaa"));
					dialog_tv_state1.setTextSize(14);
					grState = Calendar.AM;
					calendar.set(Calendar.AM_PM, grState);
				}

				String getHour =  ""; 
				String getMinutes =  ""; 
				if (calendar.get(Calendar.HOUR_OF_DAY)< 10) {
					getHour =  "0"+ calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					getHour =  ""+ calendar.get(Calendar.HOUR_OF_DAY);
				}

				if (calendar.get(Calendar.MINUTE) < 10) {
					getMinutes =  "0" + calendar.get(Calendar.MINUTE);
				} else {
					getMinutes =  ""+ calendar.get(Calendar.MINUTE);
				}
				time_tv.setText("\"" + getHour + ":"+ getMinutes+  "\"\n设置时间");

				String str = "";
				str = calendar.get(Calendar.HOUR_OF_DAY) >= 0
						&& calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨"
						: "";

				tv_clock_time.setText(str  + getHour + ":" +getMinutes);
				App.getDBcApplication().updateSceduleDataTime(
						mMap.get("schID"), getHour+":"+getMinutes, 1);
				
				if(!mMap.get("schRepeatID").equals("0")){
					// 更换定闹关系
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}
				
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
				Intent updateIntent = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				updateIntent.putExtras(new Bundle());
				sendBroadcast(updateIntent);
			} else if (id == R.id.tv_clock_state) {// 全天
				time_tv.setText( "\"全天\"\n"+ "设置时间");

				dialog.dismiss();
				
				App.getDBcApplication().updateSceduleDataTime(
						mMap.get("schID"), mMap.get("schTime"), 0);
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
				Intent updateIntent = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				updateIntent.putExtras(new Bundle());
				sendBroadcast(updateIntent);
			} else {
				dialog.dismiss();
			}
		}
	}
}
