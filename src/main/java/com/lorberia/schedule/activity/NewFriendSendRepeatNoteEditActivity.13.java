package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.Calendar;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener ,EasyPermissions.PermissionCallbacks,EditTextC.EdittextCoutomListener{

	Context context;

	@ViewResId(id=R.id.o_ll)
	private LinearLayout o_ll;//设置闹钟layout;

	int id=0;
	SharedPrefUtil sharedPrefUtil=null;
	String schTime="11:11";//闹钟时间
	int copyisAlarm=1;

	int schDisplayTime=0;//isAlarm=1时,用于识别是否显示时间;0:不显示时间；1：显示时间
	int isAlarm=1;//是否设置闹钟(0-否;1-是)
	// Click handler and state for the clock-face time dialog. Every pick writes the result back to
	// the activity's schTime, isAlarm, schDisplayTime and o_ll visibility.
	class MyClick implements View.OnClickListener {

		private Dialog dialog;

		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private RelativeLayout date_re;
		private TextView dialog_tv_state1;
		private TextView time_tv;

		String time;
		private LinearLayout state_ll;
		private LinearLayout ll_clock;
		private TextView tv_clock_state;
		private TextView tv_gt;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;

		private int width;
		private int centerX;
		private int centerY;

		private String chooseHour;//选中的小时
		private String chooseMinute;//选中的分钟

		private int hours = 12;
		private int minutes = 0;
		private int lastMinutes;

		private int grState;//0:上午 1:下午

		private Calendar calendar;//日历对象

		private MyClick(Dialog dialog, View view, TextView date_tv) {
			this.dialog = dialog;
			this.time_tv=date_tv;
			// schTime is either "HH:mm" or "全天". For "全天" the dial starts from the stored
			// "allTime" preference, which defaults to "08:58".
			time=NewFriendSendRepeatNoteEditActivity.this.schTime;
			this.calendar = Calendar.getInstance(); 

			String[]splitTime;
			//判断时间是否为"全天"
			if("全天".equals(time))
				splitTime=sharedPrefUtil.getString(context,"userFile", "allTime", "08:58").split(":");
			else
				splitTime=time.split(":");

			//设置时间:时,分钟
			calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(splitTime[0]));
			// The split parts must be numeric, or parseInt throws here. The pickers below read
			// their starting selection from this calendar.
			calendar.set(Calendar.MINUTE,Integer.parseInt(splitTime[1]));

			//绑定选择孔控件
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) view.findViewById(R.id.dialog_tv_state1);

			state_ll = (LinearLayout) view.findViewById(R.id.state_ll);
			state_ll.setOnClickListener(this);//"完成"
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);//"全天"
			tv_gt = (TextView) view.findViewById(R.id.tv_gt);
			tv_gt.setOnClickListener(this);//"更多"

			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);//下半部分的比loyout
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);//时间
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);

			width = getWindowManager().getDefaultDisplay().getWidth();
			int dip90 = Utils.dipTopx(context,20);

			this.centerX = width / 2 - Utils.dipTopx(context,16);//控制开始的位置x值
			// The dial centre is half the screen width minus 16dp. Y is raised a further 20dp
			// (dip90 holds 20dp, not 90dp).
			this.centerY = width / 2 - Utils.dipTopx(context,16) - dip90;//控制开始的位置y值

			initclockValue();
			initHour();
			initMinutes();

			//验证上下午选中状态
			grState = calendar.get(Calendar.AM_PM);

			// Normalises the AM/PM field to grState 0 or 1 and enlarges the matching label.
			if (grState == calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				this.grState = 1;//下午
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				this.grState = 0;//上午
				calendar.set(Calendar.AM_PM, grState);
			}
		}
		//初始化时间
		private void initclockValue() {
			tv_clock_time.setText(time);
			// Prefixes "凌晨 " when the hour is "00" to "06", e.g. "05:30" becomes "凌晨 05:30". For
			// "全天" the first character is not "0", so the parse on the right is short-circuited.
			if(time.split(":")[0].substring(0, 1).equals("0")&&Integer.valueOf(time.split(":")[0].substring(1, time.split(":")[0].length()))>=0&&Integer.valueOf(time.split(":")[0].substring(1, time.split(":")[0].length()))<=6) {//凌晨
				tv_clock_time.setText("凌晨 "+time);
			}
		}
		/** 初始化12小时 */
		private void initHour() {
			int intHour;
			// Calendar.HOUR reports 12 o'clock as 0. It is mapped to 12 so it matches the face
			// label 12.
			if (calendar.get(Calendar.HOUR) != 0) {
				intHour = calendar.get(Calendar.HOUR);
			} else {
				intHour = 12;
			}

			int length = Utils.dipTopx(context,90);

			// i and the hours counter both run from 12 down to 1, so each label's text equals its
			// tag. The children are therefore ordered 12, 11 … 1, and chageHour looks them up by
			// tag, not by index.
			for (int i = 12; i >= 1; i--) {
				// Angle is i × 30°, measured clockwise from the top. For example, i=3 gives sin=1,
				// cos=0, so the label sits length px to the right of centre.
				double pi2 = Math.PI / 6 * i;
				double x = length * Math.sin(pi2);
				double y = length * Math.cos(pi2);
				int xInt = (int) x;
				int yInt = (int) y;
				int xPoint = centerX + xInt;
				int yPoint = centerY - yInt;

				final TextView tv = new TextView(context);
				String text=hours < 10 ? "0" + hours : hours + "";
				tv.setText(text);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);

				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();

						chageHour(Integer.parseInt(chooseHour));


						// HOUR and MINUTE are set before AM_PM, so the HOUR_OF_DAY read below
						// resolves against the current half-day choice.
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));

						if (grState == 0) {
							calendar.set(Calendar.AM_PM, 0);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, 1);
						}

						String yeah = "";
						// Zero-pads to "HH:mm", e.g. 9:05 becomes "09:05". The constructor's split
						// expects this form.
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							yeah = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							yeah = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}

						String ech = "";
						if (calendar.get(Calendar.MINUTE) < 10) {
							ech = "0" + calendar.get(Calendar.MINUTE);
						} else {
							ech = "" + calendar.get(Calendar.MINUTE);
						}

						time_tv.setText(yeah + ":" + ech);

						NewFriendSendRepeatNoteEditActivity.this.schTime = yeah + ":" + ech;
						// "全天" forces isAlarm to 0, so a real time pick restores the saved
						// copyisAlarm.
						NewFriendSendRepeatNoteEditActivity.this.isAlarm = NewFriendSendRepeatNoteEditActivity.this.copyisAlarm;
						NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 1;
						o_ll.setVisibility(View.VISIBLE);
						
						// Hours 0–6 get the "凌晨" prefix. Unlike initclockValue, no space is added
						// here.
						tv_clock_time.setText(((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6)?"凌晨":"")+yeah + ":" + ech);
					}
				});

				if (intHour == i) {
					if(time.equals("全天")) {
						tv.setBackgroundDrawable(null);
					}else {
						// The starting hour is only preselected when the time is not "全天".
						this.chooseHour = text;
						tv.setTextColor(Color.WHITE);
						tv.setBackgroundResource(R.mipmap.icon_shuzi1);
					}
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, xPoint, yPoint, tv, 200));
				hours--;
			}
		}

		/** 初始化60分钟 */
		private void initMinutes() {
			int intMinutes = calendar.get(Calendar.MINUTE);

			// Rounds down to a dial step so a face label can match, e.g. 58 becomes 55.
			if (intMinutes % 5 != 0) {
				intMinutes = (intMinutes / 5) * 5;
			}

			int length = Utils.dipTopx(context,140);

			// Minute labels run clockwise from "00" at the top in 5-minute steps. Child index i
			// therefore equals the minute divided by 5.
			for (int i = 0; i < 12; i++) {
				double pi2 = Math.PI / 6 * i;
				double x = length * Math.sin(pi2);
				double y = length * Math.cos(pi2);
				int xInt = (int) x;
				int yInt = (int) y;
				int xPoint = centerX + xInt;
				int yPoint = centerY - yInt;

				String text=minutes * 5 < 10 ? "0" + minutes * 5 : minutes * 5 + "";
				final TextView tv = new TextView(context);
				tv.setText(text);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);

				// The tag is the padded text, e.g. "05". parseInt gives 5, and dividing by 5 gives
				// child index 1.
				tv.setTag(text);
				
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						// Must be updated after chageMinutes, which clears the highlight at the
						// previous lastMinutes index.
						lastMinutes = Integer.parseInt(chooseMinute) / 5;

						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));

						if (grState == 0) {
							calendar.set(Calendar.AM_PM, 0);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, 1);
						}

						String yeah = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							yeah = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							yeah = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}
						String ech = "";
						if (calendar.get(Calendar.MINUTE) < 10) {
							ech = "0" + calendar.get(Calendar.MINUTE);
						} else {
							ech = "" + calendar.get(Calendar.MINUTE);
						}
						time_tv.setText(yeah + ":" + ech);

						NewFriendSendRepeatNoteEditActivity.this.schTime = yeah + ":" + ech;
						NewFriendSendRepeatNoteEditActivity.this.isAlarm = NewFriendSendRepeatNoteEditActivity.this.copyisAlarm;
						NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 1;
						o_ll.setVisibility(View.VISIBLE);
						
						tv_clock_time.setText(((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6)?"凌晨":"")+yeah + ":" + ech);
					}
				});

				if (intMinutes == Integer.parseInt(text)) {
					if(time.equals("全天")) {
						tv.setBackgroundDrawable(null);
					}else {
						// lastMinutes stores the child index (0–11) of the highlighted minute, not
						// the minute value.
						lastMinutes = i;
						this.chooseMinute = text;
						tv.setTextColor(Color.WHITE);
						tv.setBackgroundResource(R.mipmap.icon_shuzi2);
					}
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, xPoint, yPoint, tv, 200));
				minutes++;
			}
		}

		private void chageHour(int chooseH) {
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				int num = Integer.parseInt(tv.getTag().toString()) ;
				if (chooseH == num) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
			}
		}

		private void chageMinutes(int chooseM) {
			// Relies on lastMinutes and chooseM both being child indexes in the range 0–11.
			TextView tv = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv.setBackgroundDrawable(null);
			tv = (TextView) rela_minutes.getChildAt(chooseM);
			tv.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_clock:
				break;
			//完成
			case R.id.state_ll:
				// Each tap flips grState between 0 and 1, swaps the AM/PM highlight, then rewrites
				// the time in the other half-day.
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState == 0) {
					dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state1.setTextSize(30);
					dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state.setTextSize(14);
					this.grState = 1;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == 1) {
					dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state.setTextSize(30);
					dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state1.setTextSize(14);
					this.grState = 0;
					calendar.set(Calendar.AM_PM, grState);
				}

				String yeah = "";
				if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
					yeah = "0" + calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					yeah = "" + calendar.get(Calendar.HOUR_OF_DAY);
				}
				String ech = "";
				if (calendar.get(Calendar.MINUTE) < 10) {
					ech = "0" + calendar.get(Calendar.MINUTE);
				} else {
					ech = "" + calendar.get(Calendar.MINUTE);
				}

				time_tv.setText(yeah + ":" + ech);
				tv_clock_time.setText(((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6)?"凌晨":"")+yeah + ":" + ech);

				NewFriendSendRepeatNoteEditActivity.this.schTime = yeah + ":" + ech;
				NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 1;
				o_ll.setVisibility(View.VISIBLE);
				NewFriendSendRepeatNoteEditActivity.this.isAlarm = NewFriendSendRepeatNoteEditActivity.this.copyisAlarm;
				break;
			//更多
			case R.id.tv_gt:
				// Hands time_tv to the other picker, then closes this one.
				dialogMorningTimeOnClick(time_tv);
				dialog.dismiss();
				break;
			//全天
			case R.id.tv_clock_state:
				// Shows "全天" and turns the alarm off, but leaves schTime and the dialog unchanged.
				time_tv.setText("全天");

				NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 0;
				o_ll.setVisibility(View.GONE);
				NewFriendSendRepeatNoteEditActivity.this.isAlarm = 0;
				break;
			default:
				dialog.dismiss();
				break;
			}

		}
	}

}
