/*
 * Binds each schedule record, held as a string map, to one row of a swipeable list and reports
 * taps back through a Handler. getViewItem reads the record's fields and works out its reminder
 * label, colours, day bucket (before yesterday, yesterday, today, tomorrow, later) and countdown.
 * It shows or hides a date header depending on whether the row is first or shares its date with
 * the row before it. It then sizes the row from the content text height measured by
 * measureTextViewHeight, moves an unfinished postponed past schedule forward one day in the app
 * database, and picks the attachment tag. The swipe list's right view width is always set to a
 * fixed dimension resource, whatever width the list reports.
 */
package com.lorberia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keeps its own reference to the list given to the superclass so a row can compare its date with
 * the previous row's. Registers itself as the swipe list's width callback.
 */
public class NewFocusShareAllDataAdapter extends CommonAdapter<Map<String,String>> implements SwipeXListViewNoHead.onRightViewWidthListener{
	private Context context;
	/**
	 * Same list reference passed to CommonAdapter; getViewItem reads entries at position and
	 * position - 1, so it must stay in the order the rows are displayed.
	 */
	private List<Map<String,String>> mList;
	/**
	 * Receives every tap message built by setOnclick; a null handler would make the first tap
	 * throw.
	 */
	private Handler handler;
	private SwipeXListViewNoHead swipeXlistview;
	/**
	 * Row width in pixels from the caller; with 80dp subtracted, it is the width the content text
	 * is measured against when choosing the row height.
	 */
	int width =0;
	/**
	 * Stores the collaborators and registers this adapter on swipeXlistView at once, so that
	 * argument must not be null.
	 */
	public NewFocusShareAllDataAdapter(Context context,
						   List<Map<String,String>> data, final int layoutId,
						   Handler hander,SwipeXListViewNoHead swipeXlistView, int width) {
		super(context, data, layoutId);
		this.context = context;
		this.mList = data;
		this.handler = hander;
		this.swipeXlistview = swipeXlistView;
		this.width = width;
		swipeXlistView.setonRightViewWidthListener(this);
	}

	/**
	 * Packs the tapped row's position into arg1, its record map into obj and the action code into
	 * what, taking a pooled Message. The handler tells a row tap (0) from a delete tap (1) by
	 * what.
	 */
	private void setOnclick(int position, Map<String,String> obj, int what) {
		Message msg = Message.obtain();
		msg.arg1 = position;
		msg.obj = obj;
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Fills one row from mMap. The branches below set visibility explicitly because a ViewHolder
	 * row can be reused and would otherwise keep the previous record's header, countdown and delay
	 * state.
	 */
	@SuppressLint("NewApi")
	@Override
	public void getViewItem(ViewHolder viewHolder, final Map<String,String> mMap, final int position) {
		LinearLayout stackedViewSch = viewHolder.getView(R.id.content);
		LinearLayout NoSchLayout = viewHolder.getView(R.id.ll_no_sch);
		TextView monthTV = viewHolder.getView(R.id.tv_no_sch_month);
		TextView weekTV = viewHolder.getView(R.id.tv_no_sch_week);
		TextView daytv = viewHolder.getView(R.id.schedule_day);
		RelativeLayout mainLayout = viewHolder.getView(R.id.layout_content);
		TextView tvTime = viewHolder.getView(R.id.schedule_main_time);
		TextView tvDelay = viewHolder.getView(R.id.tv_delay);
		TextView tvCountDown = viewHolder.getView(R.id.schedule_main_countdown);
		TextView tvContent = viewHolder.getView(R.id.schedule_main_description);
		TextView delete = viewHolder.getView(R.id.tv_delete);
		TextView importantTag = viewHolder.getView(R.id.tv_ink);
		LinearLayout llDay = viewHolder.getView(R.id.ll_day);
		LinearLayout llDaytvBackground = viewHolder.getView(R.id.ll_day_background);
		TextView lunarTV = viewHolder.getView(R.id.tv_no_sch_lunar);//农历
		TextView dayBefore = viewHolder.getView(R.id.schedule_main_beforetime);//距离今天的天数
		// A tap anywhere on the main content area sends action 0 with this row's position and map.
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclick(position, mMap, 0);
			}
		});
		// The delete view, revealed by swiping, sends action 1 so the handler can remove this
		// record.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclick(position, mMap, 1);
			}
		});
		// "1" in fstIsPostpone shows the postponed label beside the time and, for unfinished past
		// dates, triggers the database write-back at the end of this method.
		String isDelay = mMap.get("fstIsPostpone");//是否顺延了
		String fstTimeHourMinute = mMap.get("fstTime");
		// Runs the stored time through DateUtil's hour-minute parser and formatter so the
		// displayed clock text always uses that one format.
		String fstTime = DateUtil.formatDateTimeHm(DateUtil.parseDateTimeHm(fstTimeHourMinute));
		String postState = mMap.get("fstPostState");//0未完成1完成
		// Reminder lead time in minutes; a missing or non-numeric fstBeforeTime makes
		// Integer.parseInt throw and the row fails to bind.
		int remenberBefore = Integer.parseInt(mMap.get("fstBeforeTime"));
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient, so subtracting a day on the 1st rolls back into the previous
		// month's last day; the same rollover handles tomorrow at month end.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
		String yedtoday = DateUtil.formatDate(cal.getTime());// 昨天的时间
		// Resets to the current instant before deriving today and tomorrow, because cal was moved
		// back a day above.
		cal.setTime(new Date());
		String today = DateUtil.formatDate(cal.getTime());// 今天的时间
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
		String tomorrowDay = DateUtil.formatDate(cal.getTime());// 明天的时间
		// The day-bucket tests below compare fstDate as text with DateUtil.formatDate output, so
		// the stored date must use exactly that format or it falls into the later-date branch.
		String fstDate = mMap.get("fstDate");// 日程日期
		// Exact start instant of the schedule, built from the date and the normalised time; it
		// drives the countdown and the already-started checks.
		Date startdate = DateUtil.parseDateTime(fstDate + " " + DateUtil.formatDateTimeHm(DateUtil.parseDateTimeHm(mMap.get("fstTime"))));// 日程时间
		// fstDate must have at least three '-'-separated parts; parts 1 and 2 form the month-day
		// text, and fewer parts throw ArrayIndexOutOfBoundsException.
		String[] fstDate1 = fstDate.split("-");
		String remenberTime = "";//提醒提前量
		String beforTime = "";//时间显示
		// getColor returns a packed int, so color holds that int as decimal text, not a #RRGGBB
		// string; it is spliced into the font tags below.
		String color = context.getResources().getColor(R.color.mingtian_color) + "";	//设置默认颜色
		// Maps the lead time in minutes to a short suffix, e.g. 60 gives "-1h" and 2880 gives
		// "-2d". Zero and any value not listed, such as 10, give "0", which means no suffix.
		if (remenberBefore == 0) {
			remenberTime = "0";
		} else if (remenberBefore == 5) {
			remenberTime = "-5";
		} else if (remenberBefore == 15) {
			remenberTime = "-15";
		} else if (remenberBefore == 30) {
			remenberTime = "-30";
		} else if (remenberBefore == 60) {
			remenberTime = "-1h";
		} else if (remenberBefore == 120) {
			remenberTime = "-2h";
		} else if (remenberBefore == 1440) {
			remenberTime = "-1d";
		} else if (remenberBefore == 2880) {
			remenberTime = "-2d";
		} else if (remenberBefore == 10080) {
			remenberTime = "-1w";
		}else{
			remenberTime = "0";
		}
		// With lead time 60 and time 09:30 the text reads 09:30(-1h). This string is built with
		// the default colour before the finished-state grey is chosen below, so the clock text of
		// a finished schedule keeps the default colour.
		if (remenberTime.equals("0")) {//有提醒时在时间后显示提前量（-5，-15，-30，-1h，-2h，-1d，-2d，-1w）
			beforTime = "<font color='" + color + "' size='5px'>" + fstTime + "</font>";
		} else {
			beforTime = "<font color='" + color + "' size='5px'>" + fstTime + "(" + remenberTime + ")</font>";
		}
		// background holds a drawable resource id as text; it is turned back into an int with
		// Integer.parseInt wherever tvDelay's background is set.
		String background = "";
		// A finished schedule ("1") gets grey #7F7F7F and the tv_kuang_before drawable; any other
		// state keeps the default colour and tv_kuang_aftertime.
		if(("1").equals(postState)){//结束了
			color = "#7F7F7F";
			background = R.drawable.tv_kuang_before+"";
		}else{
			// All three date cases assign the same mingtian_color value, so today, tomorrow and
			// other dates currently get the same colour.
			if(today.equals(fstDate)){//今天
				color = context.getResources().getColor(R.color.mingtian_color)+"";
			}else if(tomorrowDay.equals(fstDate)){//明天
				color = context.getResources().getColor(R.color.mingtian_color)+"";
			}else{
				color = context.getResources().getColor(R.color.mingtian_color)+"";	//设置默认颜色
			}
			background = R.drawable.tv_kuang_aftertime+"";
		}
		// Built after the colour decision, so the all-day and postponed labels turn grey for
		// finished schedules, unlike beforTime.
		String allday = "<font color='" + color + "' size='5px'>"+context.getString(R.string.adapter_allday)+"</font>";
		String isdelaystring = "<font color='" + color + "'>"+context.getString(R.string.adapter_shun)+"</font>";
		tvContent.setText(mMap.get("fstContent"));
		// For finished rows the content colour is set twice and endtextcolor wins. setFlags
		// replaces the whole paint flag set, so any strike-through left on a reused row is cleared
		// in both cases.
		if ("1".equals(mMap.get("fstPostState"))) {
			tvContent.setTextColor(Color.parseColor(color));
			tvTime.setTextColor(Color.parseColor(color));
			tvContent.setTextColor(context.getResources().getColor(R.color.endtextcolor));
			tvContent.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		} else {
			tvTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			tvContent.setTextColor(Color.BLACK);
			tvContent.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}
		String lunarDay="";
		// The lunar text is only looked up in the app database for schedule dates before the fixed
		// cut-off in this condition; later dates show an empty lunar line.
		if(mList.size()>0 && DateUtil.parseDate(mMap.get("fstDate")).before(DateUtil.parseDate("2017-12-31"))){
			lunarDay = App.getDBcApplication().queryLunartoSolarList(mMap.get("fstDate"), 0).get("lunarCalendar");
		}else{
			lunarDay = "";
		}
		// Starts at the schedule's date; the write-back near the end advances it by one day.
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(DateUtil.parseDate(mMap.get("fstDate")));
		// Current time reparsed through DateUtil's date-time format, so it keeps only the
		// precision that format keeps before it is compared with startdate.
		Date curPersent = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
		// nd, nh and nm are milliseconds per day, hour and minute. The lines below split now minus
		// start into whole days, leftover hours and leftover minutes, all truncated toward zero
		// and negative while the schedule is still ahead. Example: now 10:00, start 13:30 the same
		// day gives diff -12,600,000, day1 0, hour1 -3, min1 -30.
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		// 获得两个时间的毫秒时间差异
		long diff = curPersent.getTime() - startdate.getTime();
		// 计算差多少天
		long day1 = diff / nd;
		// 计算差多少小时
		long hour1 = diff % nd / nh;
		// 计算差多少分钟
		long min1 = diff % nd % nh / nm;
		// Both dates are cut to midnight through format and parse, so their difference is a whole
		// number of days apart from daylight-saving shifts.
		Date curDate_ = DateUtil.parseDate(DateUtil.formatDate(new Date()));
		Date cellDate_ = DateUtil.parseDate(fstDate);
		// 获得两个时间的毫秒时间差异
		diff = curDate_.getTime() - cellDate_.getTime();
		// Math.round absorbs a daylight-saving hour, e.g. 71 hours gives 2.96 and rounds to 3. The
		// value is positive for past dates and negative for future ones; the labels use its
		// absolute value.
		long curepos = Math.round((diff / 1000.0) / 60 / 60 / 24);// 日程距离今天的天数

			// The first row always gets a date header because there is no earlier row to share a
			// date with.
			if (position == 0) {//日程集合的第一个
				NoSchLayout.setVisibility(View.VISIBLE);
				// Strictly earlier than yesterday: the header shows month-day, weekday, lunar text
				// and a days-ago count, and the day badge and countdown stay hidden.
				if (DateUtil.parseDate(fstDate).before(DateUtil.parseDate(yedtoday))) {
					tvCountDown.setVisibility(View.GONE);
					dayBefore.setVisibility(View.VISIBLE);
					monthTV.setVisibility(View.VISIBLE);
					weekTV.setVisibility(View.VISIBLE);
					lunarTV.setVisibility(View.VISIBLE);
					NoSchLayout.setVisibility(View.VISIBLE);
					daytv.setVisibility(View.GONE);
					// The badge text is still filled even though daytv was just hidden.
					daytv.setText(context.getString(R.string.adapter_twodayago));// 前天
					monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
					daytv.setTextColor(Color.parseColor("#ffffff"));
					llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
					weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
					lunarTV.setText(lunarDay);
					// A schedule three days back gives curepos 3 and shows 3天前.
					dayBefore.setText(Math.abs(curepos) + "天前");

					// fstDisplayTime "0" swaps the clock text for the all-day label. fstIsPostpone
					// "1" also shows tvDelay with the postponed label on the state background,
					// otherwise tvDelay is hidden. The same four-way block repeats in every bucket
					// below.
					if ("0".equals(mMap.get("fstDisplayTime"))) {
						if ("1".equals(mMap.get("fstIsPostpone"))) {//顺延
							tvTime.setText(Html.fromHtml(allday));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(allday));
						}
					} else {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(beforTime));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(beforTime));
						}
					}

				} else if (yedtoday.equals(fstDate)) {//昨天
					// Yesterday shows the named day badge instead of a days-ago count, with
					// weekday and lunar text in grey.
					daytv.setVisibility(View.VISIBLE);
					dayBefore.setVisibility(View.GONE);//昨天不显示几天前
					monthTV.setVisibility(View.VISIBLE);
					weekTV.setVisibility(View.VISIBLE);
					lunarTV.setVisibility(View.VISIBLE);
					tvCountDown.setVisibility(View.GONE);
					NoSchLayout.setVisibility(View.VISIBLE);
					daytv.setText(context.getString(R.string.adapter_yesterday));
					monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
					daytv.setTextColor(Color.parseColor("#ffffff"));
					llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
					weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
					weekTV.setTextColor(Color.parseColor("#7F7F7F"));
					lunarTV.setTextColor(Color.parseColor("#7F7F7F"));
					lunarTV.setText(lunarDay);
					if ("0".equals(mMap.get("fstDisplayTime"))) {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(allday));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(allday));
						}
					} else {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(beforTime));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(beforTime));
						}
					}
				} else if (today.equals(fstDate)) {//今天
					// Today uses its own badge drawable, and the countdown text is computed here;
					// its visibility is decided after the time text is set.
					dayBefore.setVisibility(View.GONE);
					daytv.setVisibility(View.VISIBLE);
					NoSchLayout.setVisibility(View.VISIBLE);
					monthTV.setVisibility(View.VISIBLE);
					weekTV.setVisibility(View.VISIBLE);
					lunarTV.setVisibility(View.VISIBLE);
					lunarTV.setText(lunarDay);
					daytv.setText(context.getString(R.string.adapter_today));
					daytv.setTextColor(Color.parseColor("#ffffff"));
					llDaytvBackground.setBackgroundResource(R.drawable.bg_todaytextview);//设置当天的背景
					// Drops the first five characters (the year and its dash) of today's formatted
					// date to leave month-day, matching the split-based text of the other buckets.
					monthTV.setText(today.substring(5));
					weekTV.setText(CharacterUtil.getWeekOfDate(context,	DateUtil.parseDate(fstDate)));
					lunarTV.setTextColor(Color.parseColor("#7F7F7F"));
					// Whole hours win when at least one remains, e.g. 3 h 30 min ahead gives 3小时后.
					// Below an hour the minutes show, e.g. 45分钟后, and exactly zero minutes leaves
					// the text empty.
					if (Math.abs(hour1) >= 1) {
						tvCountDown.setText(Math.abs(hour1) + "小时后");
					} else {
						if(Math.abs(min1) == 0){
							tvCountDown.setText("");
						}else{
							tvCountDown.setText(Math.abs(min1) + "分钟后");
						}
					}
					if ("0".equals(mMap.get("fstDisplayTime"))) {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(allday));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setText(Html.fromHtml(isdelaystring));
							tvDelay.setBackgroundResource(Integer.parseInt(background));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(allday));
						}
					} else {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(beforTime));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(beforTime));
						}
						// Inside the timed branch the countdown shows only while the start is
						// still ahead; a started schedule hides it. For all-day rows the branch
						// above does not touch the countdown's visibility.
						if (startdate.getTime() < curPersent.getTime()) {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.GONE);
							}
						} else {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if (tomorrowDay.equals(fstDate)) {//明天
					// For tomorrow the countdown text is still filled below, but both visibility
					// branches hide the view.
					dayBefore.setVisibility(View.GONE);
					daytv.setVisibility(View.VISIBLE);
					monthTV.setVisibility(View.VISIBLE);
					weekTV.setVisibility(View.VISIBLE);
					lunarTV.setVisibility(View.VISIBLE);
					lunarTV.setText(lunarDay);
					NoSchLayout.setVisibility(View.VISIBLE);
					daytv.setText(context.getString(R.string.adapter_tomorrow));
					monthTV.setText(tomorrowDay.substring(5));
					daytv.setTextColor(Color.parseColor("#ffffff"));
					llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
					weekTV.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(fstDate)));
					weekTV.setTextColor(Color.parseColor("#7F7F7F"));
					lunarTV.setTextColor(Color.parseColor("#7F7F7F"));

					if ("0".equals(mMap.get("fstDisplayTime"))) {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(allday));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(allday));
						}
					} else {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(beforTime));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(beforTime));
						}
					}

					if ("0".equals(mMap.get("fstDisplayTime"))) {
						tvCountDown.setVisibility(View.GONE);
					} else {
						tvCountDown.setVisibility(View.GONE);
					}


					// Tomorrow 09:00 seen from today 20:00 gives diff -13 h, so day1 is 0 and the
					// text becomes 13小时后. A gap of a full day or more gives N天后.
					if (Math.abs(day1) >= 1) {
						tvCountDown.setText(Math.abs(day1) + "天后");
					} else {
						tvCountDown.setText(Math.abs(hour1) + "小时后");
					}
				} else {//明天以后
					// Anything not matched above lands here, which in practice means dates after
					// tomorrow. The header shows month-day and a days-ahead count, and the badge
					// stays hidden.
					tvCountDown.setVisibility(View.GONE);
					dayBefore.setVisibility(View.VISIBLE);
					daytv.setVisibility(View.GONE);
					NoSchLayout.setVisibility(View.VISIBLE);
					monthTV.setVisibility(View.VISIBLE);
					weekTV.setVisibility(View.VISIBLE);
					lunarTV.setVisibility(View.VISIBLE);
					lunarTV.setText(lunarDay);

					daytv.setText(context.getString(R.string.adapter_outweek));
					monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
					daytv.setTextColor(Color.parseColor("#ffffff"));
					llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
					weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
					// A schedule five days ahead has curepos -5, shown as 5天后.
					dayBefore.setText(Math.abs(curepos) + "天后");
					if ("0".equals(mMap.get("fstDisplayTime"))) {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(allday));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(allday));
						}
					} else {
						if ("1".equals(mMap.get("fstIsPostpone"))) {
							tvTime.setText(Html.fromHtml(beforTime));
							tvDelay.setVisibility(View.VISIBLE);
							tvDelay.setBackgroundResource(Integer.parseInt(background));
							tvDelay.setText(Html.fromHtml(isdelaystring));
						} else {
							tvDelay.setVisibility(View.GONE);
							tvTime.setText(Html.fromHtml(beforTime));
						}
					}

				}
			} else {//不是第一个日程的情况下
				// position is at least 1 here, so position - 1 is valid. Rows are grouped by
				// comparing this row's date text with the previous row's.
				String nextDate = mList.get(position).get("fstDate");
				String firstDate = mList.get(position - 1).get("fstDate");
				if (nextDate.equals(firstDate)) {//不是第一个但是和前一个日期是相同的
					// Same date as the previous row: the header belongs to that earlier row, so
					// this row hides it and only the time line and content change.
					if (DateUtil.parseDate(fstDate).before(DateUtil.parseDate(yedtoday))) {
						if (mList.get(position).get("fstDate").equals(mList.get(position - 1).get("fstDate"))) {
							dayBefore.setVisibility(View.GONE);
							monthTV.setVisibility(View.GONE);
							weekTV.setVisibility(View.GONE);
							lunarTV.setVisibility(View.GONE);
							NoSchLayout.setVisibility(View.GONE);
						} else {
							dayBefore.setVisibility(View.VISIBLE);
							monthTV.setVisibility(View.VISIBLE);
							weekTV.setVisibility(View.VISIBLE);
							lunarTV.setVisibility(View.VISIBLE);
							NoSchLayout.setVisibility(View.VISIBLE);
						}

						lunarTV.setText(lunarDay);
						daytv.setVisibility(View.GONE);
						tvCountDown.setVisibility(View.GONE);
						// Text is still updated so the hidden counter is correct if this reused
						// row later shows it.
						dayBefore.setText(Math.abs(curepos) + "天前");

						monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
						daytv.setTextColor(Color.parseColor("#ffffff"));
						llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						weekTV.setTextColor(Color.parseColor("#7F7F7F"));

						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}
					} else if (yedtoday.equals(fstDate)) {
						// A later yesterday row in a same-date group hides every header element,
						// including the day badge.
						tvCountDown.setVisibility(View.GONE);
						daytv.setVisibility(View.GONE);
						monthTV.setVisibility(View.GONE);
						weekTV.setVisibility(View.GONE);
						lunarTV.setVisibility(View.GONE);
						NoSchLayout.setVisibility(View.GONE);
						dayBefore.setVisibility(View.GONE);//昨天不显示距离今天的天数
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}

					} else if (today.equals(mList.get(position).get("fstDate"))) {
						// Later rows for today hide the header layout and lunar line while still
						// setting the badge and month-day texts.
						dayBefore.setVisibility(View.GONE);
						daytv.setVisibility(View.VISIBLE);
						NoSchLayout.setVisibility(View.GONE);
						monthTV.setVisibility(View.VISIBLE);
						weekTV.setVisibility(View.VISIBLE);
						lunarTV.setVisibility(View.GONE);
						lunarTV.setText(lunarDay);
						daytv.setText(context.getResources().getString(R.string.adapter_today));
						daytv.setTextColor(Color.parseColor("#ffffff"));
						llDaytvBackground.setBackgroundResource(R.drawable.bg_todaytextview);
						monthTV.setText(today.substring(5));
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						weekTV.setTextColor(Color.parseColor("#7F7F7F"));
						lunarTV.setTextColor(Color.parseColor("#7F7F7F"));
						// The hour case hides the countdown for all-day rows here. For timed rows
						// the start-time check further down makes the final visibility decision.
						if (Math.abs(hour1) >= 1) {
							tvCountDown.setText(Math.abs(hour1) + "小时后");
							tvCountDown.setVisibility("0".equals(mMap.get("fstDisplayTime")) ? View.GONE : View.VISIBLE);
						} else {
							if(Math.abs(min1) == 0){
								tvCountDown.setText("");
							}else{
								tvCountDown.setText(Math.abs(min1) + "分钟后");
							}
						}

						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
							// The countdown shows only for a timed schedule whose start is still
							// ahead.
							if (startdate.getTime() < curPersent.getTime()) {
								if ("0".equals(mMap.get("fstDisplayTime"))) {
									tvCountDown.setVisibility(View.GONE);
								} else {
									tvCountDown.setVisibility(View.GONE);
								}
							} else {
								if ("0".equals(mMap.get("fstDisplayTime"))) {
									tvCountDown.setVisibility(View.GONE);
								} else {
									tvCountDown.setVisibility(View.VISIBLE);
								}
							}
						}

					} else if (tomorrowDay.equals(mMap.get("fstDate"))) {
						// Repeated tomorrow rows hide the header, and the countdown shows only for
						// a timed schedule whose start is still ahead.
						dayBefore.setVisibility(View.GONE);
						daytv.setVisibility(View.VISIBLE);
						NoSchLayout.setVisibility(View.GONE);
						lunarTV.setVisibility(View.GONE);
						lunarTV.setText(lunarDay);
						if (startdate.getTime() < curPersent.getTime()) {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.GONE);
							}
						} else {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.VISIBLE);
							}
						}
						// Same day-or-hour choice as the first-row tomorrow case: a gap of one
						// full day or more gives N天后, otherwise whole hours.
						if (Math.abs(day1) >= 1) {
							tvCountDown.setText(Math.abs(day1) + "天后");
						} else {
							tvCountDown.setText(Math.abs(hour1) + "小时后");
						}
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}
					} else {
						// Later-date rows sharing the previous row's date hide the header
						// elements. The checks below rely on that equality, which the enclosing
						// branch already established.
						dayBefore.setVisibility(View.GONE);
						tvCountDown.setVisibility(View.GONE);
						if (mList.get(position).get("fstDate").equals(mList.get(position - 1).get("fstDate"))) {
							NoSchLayout.setVisibility(View.GONE);
							monthTV.setVisibility(View.GONE);
							weekTV.setVisibility(View.GONE);
							lunarTV.setVisibility(View.GONE);
						} else {
							NoSchLayout.setVisibility(View.VISIBLE);
							monthTV.setVisibility(View.VISIBLE);
							weekTV.setVisibility(View.VISIBLE);
							lunarTV.setVisibility(View.VISIBLE);
						}
						lunarTV.setText(lunarDay);
						daytv.setVisibility(View.GONE);
						daytv.setText(context.getString(R.string.adapter_outweek));
						monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
						daytv.setTextColor(Color.parseColor("#ffffff"));
						llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						dayBefore.setText(Math.abs(curepos) + "天后");
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}

					}
				} else {
					// Different date from the previous row, so this row starts a new group. The
					// header is shown for past dates, and the inner equality check falls to the
					// visible branch here.
					if (DateUtil.parseDate(fstDate).before(DateUtil.parseDate(yedtoday))) {
						if (mList.get(position).get("fstDate").equals(mList.get(position - 1).get("fstDate"))) {
							dayBefore.setVisibility(View.GONE);
							monthTV.setVisibility(View.GONE);
							weekTV.setVisibility(View.GONE);
							lunarTV.setVisibility(View.GONE);
							NoSchLayout.setVisibility(View.GONE);
						} else {
							dayBefore.setVisibility(View.VISIBLE);
							monthTV.setVisibility(View.VISIBLE);
							weekTV.setVisibility(View.VISIBLE);
							lunarTV.setVisibility(View.VISIBLE);
							NoSchLayout.setVisibility(View.VISIBLE);
						}
						lunarTV.setText(lunarDay);
						daytv.setVisibility(View.GONE);
						tvCountDown.setVisibility(View.GONE);
						dayBefore.setText(Math.abs(curepos) + "天前");
						monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
						llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						weekTV.setTextColor(Color.parseColor("#7F7F7F"));
						// Badge text is set but daytv stays hidden for this bucket.
						daytv.setText(context.getString(R.string.adapter_inweek));
						daytv.setTextColor(Color.parseColor("#ffffff"));
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}

					} else if (yedtoday.equals(fstDate)) {
						// A new group for yesterday shows the full header with the yesterday badge
						// and no countdown.
						dayBefore.setVisibility(View.GONE);
						tvCountDown.setVisibility(View.GONE);
						monthTV.setVisibility(View.VISIBLE);
						weekTV.setVisibility(View.VISIBLE);
						lunarTV.setVisibility(View.VISIBLE);
						NoSchLayout.setVisibility(View.VISIBLE);
						daytv.setVisibility(View.VISIBLE);
						daytv.setText(context.getString(R.string.adapter_yesterday));
						monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
						daytv.setTextColor(Color.parseColor("#ffffff"));
						llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						weekTV.setTextColor(Color.parseColor("#7F7F7F"));
						lunarTV.setTextColor(Color.parseColor("#7F7F7F"));
						lunarTV.setText(lunarDay);
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}

					} else if (today.equals(fstDate)) {
						// A new group for today shows the full header and today badge. The
						// countdown visibility set in the hour case is overridden by the
						// start-time check below.
						dayBefore.setVisibility(View.GONE);
						daytv.setVisibility(View.VISIBLE);
						NoSchLayout.setVisibility(View.VISIBLE);
						monthTV.setVisibility(View.VISIBLE);
						weekTV.setVisibility(View.VISIBLE);
						lunarTV.setVisibility(View.VISIBLE);
						lunarTV.setText(lunarDay);
						daytv.setText(context.getString(R.string.adapter_today));
						daytv.setTextColor(Color.parseColor("#ffffff"));
						llDaytvBackground.setBackgroundResource(R.drawable.bg_todaytextview);
						monthTV.setText(today.substring(5));
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						lunarTV.setTextColor(Color.parseColor("#7F7F7F"));
						if (Math.abs(hour1) >= 1) {
							tvCountDown.setVisibility(View.VISIBLE);
							tvCountDown.setText(Math.abs(hour1) + "小时后");
						} else {
							if(Math.abs(min1) == 0){
								tvCountDown.setText("");
							}else{
								tvCountDown.setText(Math.abs(min1) + "分钟后");
							}
						}
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}
						// Final decision for the countdown: visible only for a timed schedule that
						// has not started yet.
						if (startdate.getTime() < curPersent.getTime()) {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.GONE);
							}
						} else {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.VISIBLE);
							}
						}

					} else if (tomorrowDay.equals(fstDate)) {
						// A new group for tomorrow shows the header with the tomorrow badge. The
						// countdown shows only while the start is ahead and the schedule is not
						// all-day.
						dayBefore.setVisibility(View.GONE);
						daytv.setVisibility(View.VISIBLE);
						monthTV.setVisibility(View.VISIBLE);
						weekTV.setVisibility(View.VISIBLE);
						NoSchLayout.setVisibility(View.VISIBLE);
						lunarTV.setVisibility(View.VISIBLE);
						lunarTV.setText(lunarDay);
						daytv.setText(context.getString(R.string.adapter_tomorrow));
						monthTV.setText(tomorrowDay.substring(5));
						daytv.setTextColor(Color.parseColor("#ffffff"));
						llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						lunarTV.setTextColor(Color.parseColor("#7F7F7F"));
						weekTV.setTextColor(Color.parseColor("#7F7F7F"));
						if (startdate.getTime() < curPersent.getTime()) {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.GONE);
							}
						} else {
							if ("0".equals(mMap.get("fstDisplayTime"))) {
								tvCountDown.setVisibility(View.GONE);
							} else {
								tvCountDown.setVisibility(View.VISIBLE);
							}
						}
						if (Math.abs(day1) >= 1) {
							tvCountDown.setText(Math.abs(day1) + "天后");
						} else {
							tvCountDown.setText(Math.abs(hour1) + "小时后");
						}
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}
					} else {
						// daytv is made visible here and hidden again a few lines down, so the
						// later-date badge ends up hidden.
						tvCountDown.setVisibility(View.GONE);
						daytv.setVisibility(View.VISIBLE);
						if (mList.get(position).get("fstDate").equals(mList.get(position - 1).get("fstDate"))) {
							NoSchLayout.setVisibility(View.GONE);
							dayBefore.setVisibility(View.GONE);
							monthTV.setVisibility(View.GONE);
							weekTV.setVisibility(View.GONE);
							lunarTV.setVisibility(View.GONE);
						} else {
							NoSchLayout.setVisibility(View.VISIBLE);
							dayBefore.setVisibility(View.VISIBLE);
							monthTV.setVisibility(View.VISIBLE);
							weekTV.setVisibility(View.VISIBLE);
							lunarTV.setVisibility(View.VISIBLE);
						}
						// Days-ahead text from curepos, e.g. -4 gives 4天后; it is shown only when
						// this row starts a new date group.
						dayBefore.setText(Math.abs(curepos) + "天后");
						lunarTV.setText(lunarDay);
						daytv.setVisibility(View.GONE);
						daytv.setText(context.getString(R.string.adapter_outweek));
						monthTV.setText(fstDate1[1] + "-" + fstDate1[2]);
						daytv.setTextColor(Color.parseColor("#ffffff"));
						llDaytvBackground.setBackgroundResource(R.drawable.bg_tommorowtextview);
						weekTV.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(fstDate)));
						if ("0".equals(mMap.get("fstDisplayTime"))) {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(allday));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(allday));
							}
						} else {
							if ("1".equals(mMap.get("fstIsPostpone"))) {
								tvTime.setText(Html.fromHtml(beforTime));
								tvDelay.setVisibility(View.VISIBLE);
								tvDelay.setBackgroundResource(Integer.parseInt(background));
								tvDelay.setText(Html.fromHtml(isdelaystring));
							} else {
								tvDelay.setVisibility(View.GONE);
								tvTime.setText(Html.fromHtml(beforTime));
							}
						}

					}
				}
			}
			// ll1 sizes the 80dp-wide day column, ll2 the main content block and ll3 the swipe
			// container. Fresh params are built for each bind, so earlier margins never carry
			// over.
			LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Measures the content at 17dp text size within the row width minus the 80dp day
			// column, then converts the height back to dp for the threshold below.
			int px = measureTextViewHeight(mMap.get("fstContent"), Utils.dipTopx(context, 17), width-Utils.dipTopx(context, 80));
			px = Utils.pxTodip(context,px);
			// Content under 30dp high gets a 70dp column and row, anything taller gets 90dp. The
			// measurement is capped only in width, so very long text still only reaches 90dp.
			if(px<30){
				ll1.height = Utils.dipTopx(context, 70);
				ll2.height =Utils.dipTopx(context, 70);

			}else{
				ll1.height = Utils.dipTopx(context, 90);
				ll2.height = Utils.dipTopx(context, 90);
			}
			// Reads the header visibility set by the branches above, so this must run after them.
			// With a header the column is pushed down 67dp and the container 30dp to make room;
			// without one both margins are 10dp.
			if (NoSchLayout.getVisibility() == View.VISIBLE) {
				ll1.setMargins(0, Utils.dipTopx(context, 67), 0, 0);
				ll2.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
				ll3.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 30), Utils.dipTopx(context, 8), 0);
				llDay.setLayoutParams(ll1);
				stackedViewSch.setLayoutParams(ll3);

			} else{
				ll1.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
				ll3.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);
				llDay.setLayoutParams(ll1);
				stackedViewSch.setLayoutParams(ll3);
			}
			mainLayout.setLayoutParams(ll2);

		/**实时判断日程的当前状态*/
		if ("0".equals(postState) && "1".equals(isDelay) && DateUtil.parseDate(mMap.get("fstDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date()))) ) {
			// An unfinished ("0") postponed schedule whose date is before today has its stored
			// date moved to the day after fstDate. Only the database row changes: mMap keeps the
			// old date, so this bind still shows the old date, and rebinding the same map computes
			// the same target.
			aCalendar.set(Calendar.DAY_OF_MONTH, aCalendar.get(Calendar.DAY_OF_MONTH) + 1);
			// The id and time come from the same record; a missing or non-numeric fstSchID makes
			// Integer.parseInt throw during the write-back.
			String updateData = DateUtil.formatDate(aCalendar.getTime());
			//更新数据
			App.getDBcApplication().updateScheduleDateData(Integer.parseInt(mMap.get("fstSchID")), updateData,mMap.get("fstTime"));
		}

		// fstIsEnd "1" selects the ended background, anything else the normal one. The tag logic
		// inside both arms is the same.
		if ("1".equals(mMap.get("fstIsEnd"))) {
			mainLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
			// A record tied to a repeat (non-"0" fstRepeatId with fstRepeatLink "1") always shows
			// the tag, falling back to the repeat label when it has neither link nor image.
			if(!"0".equals(mMap.get("fstRepeatId"))&& "1".equals(mMap.get("fstRepeatLink"))){
				importantTag.setVisibility(View.VISIBLE);
				// Both fstWebURL and fstImagePath non-empty after
				// StringUtils.getIsStringEqulesNull gives the image-plus-link label; only the
				// image gives the image label; only the link gives the link label.
				if(!("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))||"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath"))))){
					importantTag.setText("  图片+链接");
				}else if("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  图片");
				}else if(!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  链接");
				}else {
					importantTag.setText("(来自 重复)");
				}
			}else{
				// Records not tied to a repeat show the tag only when they have a link or an
				// image, otherwise it is hidden.
				importantTag.setVisibility(View.VISIBLE);
				if(!("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))||"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath"))))){
					importantTag.setText("  图片+链接");
				}else if("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  图片");
				}else if(!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  链接");
				}else {
					importantTag.setVisibility(View.GONE);
				}

			}

		} else {
			// Normal background, with the same repeat-first tag rules as the ended case above.
			mainLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
			if(!"0".equals(mMap.get("fstRepeatId")) && "1".equals(mMap.get("fstRepeatLink"))){
				importantTag.setVisibility(View.VISIBLE);
				if(!("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))||"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath"))))){
					importantTag.setText("  图片+链接");
				}else if("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  图片");
				}else if(!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  链接");
				}else {
					importantTag.setText("(来自 重复)");
				}
			}else{
				importantTag.setVisibility(View.VISIBLE);
				if(!("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))||"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath"))))){
					importantTag.setText("  图片+链接");
				}else if("".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  图片");
				}else if(!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstWebURL")))&&"".equals(StringUtils.getIsStringEqulesNull(mMap.get("fstImagePath")))){
					importantTag.setText("  链接");
				}else {
					importantTag.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * 获取文本在给定宽度内所占的高度
	 */
	private int measureTextViewHeight(String string, int textSize,int tvWidth) {
		// A throwaway TextView that is never attached is used only to let Android lay the text out
		// with the given pixel size and width.
		TextView tv = new TextView(context);
		tv.setText(string);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// AT_MOST lets the text wrap at tvWidth pixels, and UNSPECIFIED height lets it grow to as
		// many lines as it needs.
		int w = View.MeasureSpec.makeMeasureSpec(tvWidth, View.MeasureSpec.AT_MOST);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		// Height in pixels; the caller converts it to dp before comparing with its threshold.
		return tv.getMeasuredHeight();
	}

	@Override
	public void onRightViewWidth(int rightViewWidth) {
		// Ignores the reported rightViewWidth and always sets the swipe area to the
		// friends_item_80 dimension in pixels.
		this.swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));
	}
}
