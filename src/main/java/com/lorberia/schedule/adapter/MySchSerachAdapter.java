/*
 * Binds one schedule row of a search result list onto a swipeable list item, where each row is a
 * string map: a date header, the time text, a postpone badge, a countdown, a category tag, a lunar
 * date and a repeat label. getViewItem first works out yesterday, today and tomorrow as date
 * strings. It then chooses a branch by whether the row opens a date group (the first row, or a
 * schDate that differs from the previous row's) and by where schDate falls relative to those days.
 * setOnclick turns taps on the row, the edit view and the check box into Messages for the Handler
 * given to the constructor; the constructor also registers the adapter as the swipe list's
 * right-view width listener. Binding can also write data: an unfinished postponed schedule whose
 * date has passed is passed to App's updateScheduleDateData with a date one day later.
 */
package com.lorberia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 主要功能:搜索界面adapter
 * 
 */
public class MySchSerachAdapter extends CommonAdapter<Map<String, String>>
		implements SwipeXListViewNoHead.onRightViewWidthListener {

	/**
	 * Application-wide object from App.getDBcApplication(). This field serves only the
	 * category-name lookup; the later lookups call App.getDBcApplication() again directly.
	 */
	App app = App.getDBcApplication();
	private Context context;
	/**
	 * The same list handed to the superclass. getViewItem reads the previous row from it by index,
	 * so position must index this list. Rows that share a schDate must be adjacent for their date
	 * headers to collapse into one group.
	 */
	private List<Map<String, String>> mList;
	/**
	 * Receives every Message built in setOnclick. It is used only from click listeners and never
	 * while a row is being bound.
	 */
	private Handler handler;
	/**
	 * The swipe list this adapter is attached to. The constructor registers on it, and
	 * onRightViewWidth resizes its right view.
	 */
	private SwipeXListViewNoHead swipeXlistview;
	/**
	 * Pixel width the rows are laid out in. getViewItem subtracts an 80dp left column from it
	 * before measuring the content text.
	 */
	int width;

	/**
	 * Besides storing its arguments, the constructor registers this adapter as the list's
	 * right-view width listener. swipeXlistview must therefore be non-null, and each new adapter
	 * registers on that list again.
	 */
	public MySchSerachAdapter(Context context, List<Map<String, String>> mList, int itemLayoutId, Handler mHandler,
			SwipeXListViewNoHead swipeXlistview, int width) {
		super(context, mList, itemLayoutId);
		this.context = context;
		this.mList = mList;
		this.handler = mHandler;
		this.swipeXlistview = swipeXlistview;
		this.width = width;
		swipeXlistview.setonRightViewWidthListener(this);

	}

	/****
	 * 在这里传递一个Message对象出去
	 * 
	 * @param position
	 */
	private void setOnclick(int position, Map<String, String> map, int tag, int f) {
		// what carries the action code as sent from getViewItem: 0 for a row tap, 2 for the check
		// box, 3 for edit. arg1 is the row position, obj the row map itself, and arg2 a flag that
		// only action 2 varies. Message.obtain takes a Message from the pool instead of allocating
		// one.
		Message message = Message.obtain();
		message.arg1 = position;
		message.arg2 = f;
		message.obj = map;
		message.what = tag;
		handler.sendMessage(message);
	}

	@Override
	public void onRightViewWidth(int item_position) {
		// The position argument is ignored, so every row gets the same right-view width, read in
		// pixels from the friends_item_80 dimension.
		swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));

	}

	// 计算textview进行配置时的高度
	private int measureTextViewHeight(String content, final int width, int height) {
		// Builds a throwaway TextView on context and measures it without attaching it. The second
		// argument becomes the text size in raw pixels and the third becomes the at-most width
		// bound, with height unspecified. The result is the wrapped text height in pixels.
		TextView tv_desc;
		tv_desc = new TextView(context);
		tv_desc.setText(content);
		tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, width);
		tv_desc.measure(View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int tvHeight = 0;
		tvHeight = tv_desc.getMeasuredHeight();
		return tvHeight;
	}

	/**
	 * Binds one row. It reads the schedule fields from item, styles the time text, then sets
	 * header and countdown visibility from whether the row opens a date group and where schDate
	 * falls. After that it sets the lunar date, the margins, the background, the check state and
	 * the repeat label, and it may call App's updateScheduleDateData for a postponed row.
	 */
	@SuppressLint("NewApi")
	@Override
	public void getViewItem(ViewHolder vh, final Map<String, String> item, final int position) {
		final LinearLayout content_layout = vh.getView(R.id.content_layout);
		LinearLayout dateline_layout = vh.getView(R.id.dateline_layout);
		TextView day_tv = vh.getView(R.id.day_tv);
		TextView week_tv = vh.getView(R.id.week_tv);
		TextView dayText_tv = vh.getView(R.id.dayText_tv);

		final LinearLayout schedule_layout = vh.getView(R.id.schedule_layout);
		TextView time_tv = vh.getView(R.id.time_tv);
		TextView postpone_tv = vh.getView(R.id.postpone_tv);
		TextView second_day_tv = vh.getView(R.id.second_day_tv);
		TextView schContent = vh.getView(R.id.repetitrive_ontent);
		TextView categorytype = vh.getView(R.id.categorytype);
		TextView edit_sch_tv = vh.getView(R.id.edit_sch_tv);
		ImageView overDue_iv = vh.getView(R.id.over_due_iv);
		TextView repeatType = vh.getView(R.id.repeatType);

		final LinearLayout left_layout = vh.getView(R.id.left_layout);
		LinearLayout day_bg_layout = (LinearLayout) vh.getView(R.id.day_bg_layout);
		final CheckBox select_cb = vh.getView(R.id.select_cb);
		final TextView month_tv = (TextView) vh.getView(R.id.month_tv);
		final TextView leadtime = (TextView) vh.getView(R.id.leadtime);
		TextView trailtime = (TextView) vh.getView(R.id.trailtime);
		LinearLayout check_layout = (LinearLayout) vh.getView(R.id.check_layout);
		final TextView dayson_text_again = (TextView) vh.getView(R.id.dayson_text_again);
		// A tap anywhere on the schedule layout sends action 0, with arg2 always 0.
		schedule_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnclick(position, item, 0, 0);
			}
		});
		// A tap on the edit view sends action 3 for this row.
		edit_sch_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setOnclick(position, item, 3, 0);

			}
		});

		// Tapping the surrounding layout does not toggle the box, so isChecked here is the state
		// before the tap. arg2 is 1 when the box is currently checked and 0 when it is not, so
		// the handler gets the same meaning for tag 2 from both listeners.
		check_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (select_cb.isChecked()) {
					setOnclick(position, item, 2, 1);
				} else {
					setOnclick(position, item, 2, 0);
				}
			}
		});
		// A tap on the box itself toggles it before onClick runs, so isChecked already holds the
		// new state. Its branches are therefore the reverse of check_layout's, which keeps arg2
		// meaning the state before the tap.
		select_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (select_cb.isChecked()) {
					setOnclick(position, item, 2, 0);
				} else {
					setOnclick(position, item, 2, 1);
				}
			}
		});
		// 显示的时间风格
		String schDisplayTime = item.get("schDisplayTime");
		// 是否顺延
		String postponeString = item.get("schIsPostpone");
		// Same object as select_cb. Its setChecked calls near the end set the box from schIsEnd.
		CheckBox ischeckBox = select_cb;
		// 详细的时间
		String detailtime = item.get("schTime");
		// 定义是否结束

		String schIsEnd = item.get("schIsEnd");
		// schBeforeTime must hold an integer string. A null or non-numeric value throws
		// NumberFormatException here, and the row is not bound.
		int schBeforeMinute = Integer.parseInt(item.get("schBeforeTime"));
		// 是否重要
		String schIsImportant = item.get("schIsImportant");
		// Calendar's lenient roll-over handles month and year edges: day 1 of a month minus one
		// lands on the last day of the previous month, and the +1 below rolls forward in the same
		// way. The three strings are later compared with schDate to choose the branch.
		Calendar ca = Calendar.getInstance(); // 昨天
		ca.set(Calendar.DATE, ca.get(Calendar.DATE) - 1);
		String afterDayDate_Y = DateUtil.formatDate(ca.getTime());// 昨天
		// Resets to now before taking today, because ca was moved back a day above. Tomorrow is
		// then counted from today, not from yesterday.
		ca.setTime(new Date()); // 今天
		String nowDate = DateUtil.formatDate(ca.getTime());
		ca.set(Calendar.DATE, ca.get(Calendar.DATE) + 1); // 明天
		String afterDayDate = DateUtil.formatDate(ca.getTime());
		// schDate drives every date comparison. It is compared by string equality with
		// DateUtil.formatDate output, so it must be in that same format. A null schDate fails at
		// the split below.
		String afterDayDate_today = item.get("schDate");
		// Joined to schDate with a space, this time is parsed into the full scheduled instant
		// schTime. The overdue checks and the day, hour and minute difference all use that
		// instant.
		String dataString = item.get("schTime");
		// 计算时间差
		Date schTime = DateUtil.parseDateTime(afterDayDate_today + " " + dataString);
		// Only parts 1 and 2 of the hyphen-split date are shown in day_tv, as "part1-part2", and
		// the first part is dropped. schDate needs at least two hyphens, or the indexing throws.
		String[] dateTime = afterDayDate_today.split("-");
		// getColor returns a packed int, so this string is its decimal form, which is negative for
		// opaque colors. It is used only inside HTML font tags. Color.parseColor is called on
		// color only after the ended branch below has replaced it with a hex string.
		String color = context.getResources().getColor(R.color.mingtian_color) + "";
		String beforeTime = "";
		// Maps the reminder lead in minutes to a short suffix: 5, 15 and 30 stay as minutes, 60
		// and 120 become hours, 1440 and 2880 become days, and 10080 becomes one week. Zero and
		// any other value give "0", which the time text treats as no suffix. For example, 120
		// yields "-2h", shown after schTime as "(-2h)".
		if (schBeforeMinute != 0) {
			if (schBeforeMinute == 5) {
				beforeTime = "-5";
			} else if (schBeforeMinute == 15) {
				beforeTime = "-15";
			} else if (schBeforeMinute == 30) {
				beforeTime = "-30";
			} else if (schBeforeMinute == 60) {
				beforeTime = "-1h";
			} else if (schBeforeMinute == 120) {
				beforeTime = "-2h";
			} else if (schBeforeMinute == 1440) {
				beforeTime = "-1d";
			} else if (schBeforeMinute == 2880) {
				beforeTime = "-2d";
			} else if (schBeforeMinute == 10080) {
				beforeTime = "-1w";
			} else {
				beforeTime = "0";
			}
		} else {
			beforeTime = "0";
		}
		// An ended schedule (schIsEnd "1") gets a grey hex color and the before-time border
		// drawable. Any other value, null included, takes the else path. All three date cases
		// there assign the same resource color, so only the ended state changes the color.
		int textBorderBg = 0;
		// 判断是否结束，结束的日程把颜色改成灰色
		if ("1".equals(schIsEnd)) {
			// 用灰色代替。7f7f7f
			color = "#7F7F7F";
			textBorderBg = R.drawable.tv_kuang_before;
		} else {
			// substring(0, 10) needs the formatted date to have at least ten characters; a shorter
			// format would throw StringIndexOutOfBoundsException.
			if (nowDate.substring(0, 10).equals(afterDayDate_today)) {

				color = context.getResources().getColor(R.color.mingtian_color) + "";
			} else if (afterDayDate.substring(0, 10).equals(afterDayDate_today)) {

				color = context.getResources().getColor(R.color.mingtian_color) + "";
			} else {
				color = context.getResources().getColor(R.color.mingtian_color) + "";
			}

			textBorderBg = R.drawable.tv_kuang_aftertime;
		}
		// 时间差
		String leadTimee = "";
		// The time text is HTML: schTime alone when there is no reminder suffix, otherwise schTime
		// followed by the suffix in brackets. Both forms are wrapped in a font tag with the chosen
		// color.
		if (beforeTime.equals("0")) {
			leadTimee = "<font color='" + color + "'" + " size='5px'>" + detailtime + "</font>";
		} else {
			leadTimee = "<font color='" + color + "'" + " size='5px'>" + detailtime + "(" + beforeTime + ")"
					+ "</font>";
		}
		// The all-day and postpone labels use the same color so they match the time text. allDay
		// replaces the time wherever schDisplayTime is "0".
		String allDay = "<font color='" + color + "'" + " size='5px'>" + context.getString(R.string.adapter_allday)
				+ "</font>";
		String postponeText = "<font color='" + color + "'" + ">" + context.getString(R.string.adapter_shun) + "</font>";
		// The plain content is set first. The recommend branches near the end may replace it with
		// a spanned "@name:" version.
		schContent.setText(item.get("schContent"));
		// An ended row's content is greyed and struck through. setFlags replaces every paint flag,
		// so the else branch must set anti-alias only; otherwise a view last bound to an ended row
		// would keep the strike-through.
		if ("1".equals(item.get("schIsEnd"))) {
			schContent.setTextColor(Color.parseColor(color));
			time_tv.setTextColor(Color.parseColor(color));
			leadtime.setTextColor(Color.parseColor(color));
			trailtime.setTextColor(Color.parseColor(color));
			schContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		} else {
			time_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			leadtime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			trailtime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			schContent.setTextColor(Color.BLACK);
			schContent.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

		}

		// Category tag: "0" hides it, an empty string leaves the view as it was, and any other
		// value must parse as an int. The looked-up ctgText is shown unless it equals the
		// uncategorized label 未分类, which hides the tag.
		if ("0".equals(item.get("schColorType"))) {
			categorytype.setVisibility(View.GONE);
		} else if (!"".equals(item.get("schColorType"))) {
			// QueryTagNameData must return a non-null map. Its ctgText is set as the text even
			// when the tag is hidden.
			String ctgText = app.QueryTagNameData(Integer.parseInt(item.get("schColorType"))).get("ctgText");
			if ("未分类".equals(ctgText)) {
				categorytype.setVisibility(View.GONE);
			} else {
				categorytype.setVisibility(View.VISIBLE);
			}

			categorytype.setText(ctgText);
		}
		// calendar holds the schedule's own date. Only the postpone update near the end advances
		// it; nothing reads it before then.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtil.parseDate(item.get("schDate")));
		// 计算时间差s
		Date currentTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
		// currentTime is now passed through formatDateTime and parseDateTime, so it and schTime
		// come from the same parser. diff is in seconds: positive once the scheduled time has
		// passed, negative before it. Java's % keeps the sign of the dividend, so for future times
		// hour and min are negative, and the display code applies Math.abs. Example: 2h30m ahead
		// gives diff -9000, day1 0, hour -2, min -30.
		long diff = (currentTime.getTime() - schTime.getTime()) / 1000;
		long day1 = diff / (24 * 60 * 60);// 计算差多少天
		long hour = (diff % (24 * 60 * 60)) / (60 * 60);// 计算差多少小时
		long min = ((diff % (24 * 60 * 60)) % (60 * 60)) / 60;// 计算差多少分钟
		Date currentDate = DateUtil.parseDate(DateUtil.formatDate(new Date()));
		// Whole days between today and schDate, ignoring the time of day. Rounding the double
		// means a span slightly off whole days, such as 71 or 73 hours, still counts as 3. The
		// value is positive for past dates and negative for future ones; the display uses
		// Math.abs.
		long days = Math.round((currentDate.getTime() - DateUtil.parseDate(afterDayDate_today).getTime()) / 1000.0 / (24 * 60 * 60));// 按日期计算差多少天
		// The first row always opens a date group, so its header starts visible. Later rows show a
		// header only when their schDate differs from the previous row's.
		if (0 == position) {
			dateline_layout.setVisibility(View.VISIBLE);

			// Dates before yesterday: the header shows month-day, weekday and "N天前" (N days ago)
			// from days, so a schDate three days back gives "3天前". dayText_tv is given text but
			// stays hidden.
			if (DateUtil.parseDate(afterDayDate_today).before(DateUtil.parseDate(afterDayDate_Y))) {
				second_day_tv.setVisibility(View.GONE);
				dayson_text_again.setVisibility(View.VISIBLE);
				overDue_iv.setVisibility(View.GONE);// 是否逾期
				day_tv.setVisibility(View.VISIBLE);
				week_tv.setVisibility(View.VISIBLE);

				month_tv.setVisibility(View.VISIBLE);
				leadtime.setVisibility(View.GONE);
				trailtime.setVisibility(View.GONE);
				dateline_layout.setVisibility(View.VISIBLE);
				dayText_tv.setVisibility(View.GONE);
				dayText_tv.setText(context.getString(R.string.adapter_twodayago));
				day_tv.setText(dateTime[1] + "-" + dateTime[2]);
				dayText_tv.setTextColor(Color.parseColor("#ffffff"));
				day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
				week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
				dayson_text_again.setText(Math.abs(days) + "天前");
				// When schDisplayTime is "0", the time is replaced by a label. A postponed row
				// (schIsPostpone "1") shows the untask string in the plain style and hides the
				// whole date header, even on the first row. Any other row shows the all-day label.
				if ("0".equals(schDisplayTime)) {
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延
						second_day_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);

						time_tv.setText(context.getString(R.string.adapter_untask));
						time_tv.setTextAppearance(context, R.style.text_style_normal);
						postpone_tv.setVisibility(View.GONE);
						time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(allDay));
					}
				} else {
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延
						time_tv.setText(Html.fromHtml(leadTimee));
						// A timed, postponed row shows the time text plus a visible postpone badge
						// framed with textBorderBg. That border is the before-time drawable for
						// ended rows and the after-time drawable otherwise.
						postpone_tv.setVisibility(View.VISIBLE);
						postpone_tv.setBackgroundResource(textBorderBg);
						postpone_tv.setText(Html.fromHtml(postponeText));
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(leadTimee));
					}
				}

			} else if (afterDayDate_Y.equals(afterDayDate_today)) {
				// Yesterday: the header carries the yesterday label on the tomorrow-style
				// background. second_day_tv is given "1天前" (1 day ago) but stays hidden.
				dayText_tv.setVisibility(View.VISIBLE);
				dayson_text_again.setVisibility(View.GONE);
				overDue_iv.setVisibility(View.GONE);// 是否逾期
				day_tv.setVisibility(View.VISIBLE);
				week_tv.setVisibility(View.VISIBLE);

				month_tv.setVisibility(View.VISIBLE);
				leadtime.setVisibility(View.GONE);
				trailtime.setVisibility(View.GONE);

				second_day_tv.setVisibility(View.GONE);
				dateline_layout.setVisibility(View.VISIBLE);
				dayText_tv.setText(context.getString(R.string.adapter_yesterday));
				day_tv.setText(dateTime[1] + "-" + dateTime[2]);
				dayText_tv.setTextColor(Color.parseColor("#ffffff"));
				day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
				week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
				week_tv.setTextColor(Color.parseColor("#7F7F7F"));
				month_tv.setTextColor(Color.parseColor("#7F7F7F"));
				second_day_tv.setText("1天前");
				if ("0".equals(schDisplayTime)) {
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延
						second_day_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);
						time_tv.setText(context.getString(R.string.adapter_untask));
						time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						time_tv.setTextAppearance(context, R.style.text_style_normal);
						postpone_tv.setVisibility(View.GONE);
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(allDay));
					}
				} else {
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延

						time_tv.setText(Html.fromHtml(leadTimee));
						postpone_tv.setVisibility(View.VISIBLE);
						postpone_tv.setBackgroundResource(textBorderBg);
						postpone_tv.setText(Html.fromHtml(postponeText));
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(leadTimee));
					}

				}
			} else if (nowDate.equals(afterDayDate_today)) {
				// 今天
				dayText_tv.setVisibility(View.VISIBLE);
				// Today: the today background marks the header. A countdown to the scheduled time
				// is shown only for timed rows that are not yet due.
				dayson_text_again.setVisibility(View.GONE);
				dateline_layout.setVisibility(View.VISIBLE);
				day_tv.setVisibility(View.VISIBLE);
				week_tv.setVisibility(View.VISIBLE);
				month_tv.setVisibility(View.VISIBLE);
				leadtime.setVisibility(View.GONE);
				trailtime.setVisibility(View.GONE);
				dayText_tv.setText(context.getString(R.string.adapter_today));
				dayText_tv.setTextColor(Color.parseColor("#ffffff"));
				day_bg_layout.setBackgroundResource(R.drawable.bg_todaytextview);

				// 计算月份
				day_tv.setText(dateTime[1] + "-" + dateTime[2]);
				week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
				week_tv.setTextColor(Color.parseColor("#7F7F7F"));
				month_tv.setTextColor(Color.parseColor("#7F7F7F"));
				if ("0".equals(schDisplayTime)) {
					second_day_tv.setVisibility(View.GONE);
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延
						second_day_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);
						time_tv.setText(context.getString(R.string.adapter_untask));
						time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						time_tv.setTextAppearance(context, R.style.text_style_normal);
						postpone_tv.setVisibility(View.GONE);
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(allDay));
					}
				} else {
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延

						time_tv.setText(Html.fromHtml(leadTimee));
						postpone_tv.setVisibility(View.VISIBLE);
						postpone_tv.setBackgroundResource(textBorderBg);
						postpone_tv.setText(Html.fromHtml(postponeText));
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(leadTimee));
					}
					// A row is overdue when its scheduled instant is earlier than now; the overdue
					// icon then replaces the countdown. A row that is not overdue shows
					// second_day_tv with the text set below.
					if (schTime.getTime() < DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime()) {
						// 过期
						overDue_iv.setVisibility(View.VISIBLE);
						second_day_tv.setVisibility(View.GONE);
					} else {
						// 没过期
						overDue_iv.setVisibility(View.GONE);
						second_day_tv.setVisibility(View.VISIBLE);
					}
					// 判断时间差
					if (Math.abs(hour) >= 1) {
						// An hour or more away shows whole hours, so 2h30m ahead reads "2小时后" (2
						// hours later). Under an hour, minutes are shown only when schTime's
						// hour-minute is later than now's, and a zero-minute difference clears the
						// text.
						second_day_tv.setText(Math.abs(hour) + "小时后");
					} else {
						// 时间+分钟
						if ((DateUtil.parseDateTimeHm(dataString))
								.getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
							// Example: a schedule 45 minutes ahead gives diff -2700, hour 0, min
							// -45, and so "45分钟后".
							if (Math.abs(min) == 0) {
								second_day_tv.setText("");
							} else {
								second_day_tv.setText(Math.abs(min) + "分钟后");
							}

						}
					}
				}
			} else if (afterDayDate.equals(afterDayDate_today)) {
				// Tomorrow: the header carries the tomorrow label. second_day_tv is preset to
				// "2天后", then replaced by the day, hour and minute checks below, which run whether
				// or not the time is displayed.
				dayText_tv.setVisibility(View.VISIBLE);
				dayson_text_again.setVisibility(View.GONE);
				overDue_iv.setVisibility(View.GONE);// 是否逾期
				day_tv.setVisibility(View.VISIBLE);
				week_tv.setVisibility(View.VISIBLE);

				month_tv.setVisibility(View.VISIBLE);
				leadtime.setVisibility(View.GONE);
				trailtime.setVisibility(View.GONE);

				dateline_layout.setVisibility(View.VISIBLE);
				dayText_tv.setText(context.getString(R.string.adapter_tomorrow));
				day_tv.setText(dateTime[1] + "-" + dateTime[2]);
				dayText_tv.setTextColor(Color.parseColor("#ffffff"));
				day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
				week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
				week_tv.setTextColor(Color.parseColor("#7F7F7F"));
				month_tv.setTextColor(Color.parseColor("#7F7F7F"));
				second_day_tv.setText("2天后");
				if ("0".equals(schDisplayTime)) {
					second_day_tv.setVisibility(View.GONE);
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延
						second_day_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);
						time_tv.setText(context.getString(R.string.adapter_untask));
						time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						time_tv.setTextAppearance(context, R.style.text_style_normal);
						postpone_tv.setVisibility(View.GONE);
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(allDay));
					}
				} else {
					second_day_tv.setVisibility(View.VISIBLE);
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延

						time_tv.setText(Html.fromHtml(leadTimee));
						postpone_tv.setVisibility(View.VISIBLE);
						postpone_tv.setBackgroundResource(textBorderBg);
						postpone_tv.setText(Html.fromHtml(postponeText));
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(leadTimee));
					}

				}
				// A schedule at least 24 hours away reads "1天后" (1 day later); tomorrow at the
				// same clock time gives diff -86400 and day1 -1. Anything closer falls through to
				// hours, so 20 hours ahead reads "20小时后".
				if (Math.abs(day1) >= 1) {

					second_day_tv.setText("1天后");

				} else if (Math.abs(hour) >= 1) {

					second_day_tv.setText(Math.abs(hour) + "小时后");

				} else {

					if ((DateUtil.parseDateTimeHm(dataString))
							.getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
						if (Math.abs(min) == 0) {
							second_day_tv.setText("");
						} else {
							second_day_tv.setText(Math.abs(min) + "分钟后");
						}

					}

				}

			} else {
				// 其他日期
				second_day_tv.setVisibility(View.GONE);
				// Dates after tomorrow: the header shows month-day, weekday and "N天后" (N days
				// later) from days. dayText_tv is given the out-of-week label but stays hidden.
				dayson_text_again.setVisibility(View.VISIBLE);
				overDue_iv.setVisibility(View.GONE);// 是否逾期
				day_tv.setVisibility(View.VISIBLE);
				week_tv.setVisibility(View.VISIBLE);
				month_tv.setVisibility(View.VISIBLE);
				leadtime.setVisibility(View.GONE);
				trailtime.setVisibility(View.GONE);
				dateline_layout.setVisibility(View.VISIBLE);
				dayText_tv.setVisibility(View.GONE);
				dayText_tv.setText(context.getString(R.string.adapter_outweek));
				day_tv.setText(dateTime[1] + "-" + dateTime[2]);
				dayText_tv.setTextColor(Color.parseColor("#ffffff"));
				day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
				week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
				week_tv.setTextColor(Color.parseColor("#7F7F7F"));

				// days is negative for future dates, hence Math.abs: four days ahead gives days -4
				// and "4天后".
				dayson_text_again.setText(Math.abs(days) + "天后");
				if ("0".equals(schDisplayTime)) {
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延
						second_day_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);
						time_tv.setText(context.getString(R.string.adapter_untask));
						time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						time_tv.setTextAppearance(context, R.style.text_style_normal);
						postpone_tv.setVisibility(View.GONE);
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(allDay));
					}
				} else {
					if ("1".equals(item.get("schIsPostpone"))) {
						// 顺延

						time_tv.setText(Html.fromHtml(leadTimee));
						postpone_tv.setVisibility(View.VISIBLE);
						postpone_tv.setBackgroundResource(textBorderBg);
						postpone_tv.setText(Html.fromHtml(postponeText));
					} else {
						// 非顺延
						postpone_tv.setVisibility(View.GONE);
						time_tv.setText(Html.fromHtml(leadTimee));
					}

				}
			}

		} else {
			// 非第一条
			if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
				// From here the row continues the previous row's date group. In every date case
				// below dateline_layout is hidden, and only the time text, the badge and the
				// countdown change.
				if (DateUtil.parseDate(afterDayDate_today).before(DateUtil.parseDate(afterDayDate_Y))) {

					if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
						dayson_text_again.setVisibility(View.GONE);
						day_tv.setVisibility(View.GONE);
						week_tv.setVisibility(View.GONE);
						month_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);

					} else {
						dayson_text_again.setVisibility(View.VISIBLE);
						day_tv.setVisibility(View.VISIBLE);
						week_tv.setVisibility(View.VISIBLE);
						month_tv.setVisibility(View.VISIBLE);
						dateline_layout.setVisibility(View.VISIBLE);
					}

					dayText_tv.setVisibility(View.GONE);
					second_day_tv.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					dayson_text_again.setText(Math.abs(days) + "天前");
					day_tv.setText(dateTime[1] + "-" + dateTime[2]);
					dayText_tv.setTextColor(Color.parseColor("#ffffff"));
					day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
					week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(schDisplayTime)) {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延

							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);

							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}
				} else if (afterDayDate_Y.equals(afterDayDate_today)) {
					// Continuing yesterday's group: every header view and the countdown are
					// hidden.
					dayText_tv.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					day_tv.setVisibility(View.GONE);
					week_tv.setVisibility(View.GONE);
					month_tv.setVisibility(View.GONE);
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					dateline_layout.setVisibility(View.GONE);
					second_day_tv.setVisibility(View.GONE);
					dayson_text_again.setVisibility(View.GONE);
					if ("0".equals(schDisplayTime)) {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延

							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}

				} else if (nowDate.equals(afterDayDate_today)) {
					// 今天
					dayText_tv.setVisibility(View.GONE);
					// Continuing today's group: the header is hidden, but the countdown text is
					// still computed. Unlike the first-row case, a past time under an hour reads
					// "N分钟前" (N minutes ago). Visibility is then set by schDisplayTime and by the
					// overdue check below.
					dayson_text_again.setVisibility(View.GONE);

					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					dateline_layout.setVisibility(View.GONE);
					day_tv.setVisibility(View.GONE);
					week_tv.setVisibility(View.GONE);
					month_tv.setVisibility(View.GONE);

					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					month_tv.setTextColor(Color.parseColor("#7F7F7F"));

					if (Math.abs(hour) >= 1) {
						second_day_tv.setText(Math.abs(hour) + "小时后");
					} else {
						// 时间+分钟
						if ((DateUtil.parseDateTimeHm(dataString))
								.getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
							if (Math.abs(min) == 0) {
								second_day_tv.setText("");
							} else {
								second_day_tv.setText(Math.abs(min) + "分钟后");
							}

						} else {
							// Example: a schedule 20 minutes ago gives diff 1200, hour 0, min 20,
							// and so "20分钟前". The text is hidden whenever the overdue check below
							// fires.
							if (Math.abs(min) == 0) {
								second_day_tv.setText("");
							} else {
								second_day_tv.setText(Math.abs(min) + "分钟前");
							}

						}
					}
					if ("0".equals(schDisplayTime)) {
						second_day_tv.setVisibility(View.GONE);
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}
						if (schTime.getTime() < DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()))
								.getTime()) {
							// 过期
							overDue_iv.setVisibility(View.VISIBLE);
							second_day_tv.setVisibility(View.GONE);
						} else {
							// 没过期
							overDue_iv.setVisibility(View.GONE);
							second_day_tv.setVisibility(View.VISIBLE);
						}
					}

				} else if (afterDayDate.equals(afterDayDate_today)) {

					// Continuing tomorrow's group: the header and the overdue icon are hidden.
					// Countdown visibility follows schDisplayTime, and its text follows the same
					// day, hour and minute order as the first-row tomorrow case.
					dayText_tv.setVisibility(View.GONE);
					dayson_text_again.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					dateline_layout.setVisibility(View.GONE);
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);

					if ("0".equals(schDisplayTime)) {
						second_day_tv.setVisibility(View.GONE);
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						second_day_tv.setVisibility(View.VISIBLE);
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}
					if (Math.abs(day1) >= 1) {

						second_day_tv.setText("1天后");

					} else if (Math.abs(hour) >= 1) {

						second_day_tv.setText(Math.abs(hour) + "小时后");

					} else {

						if ((DateUtil.parseDateTimeHm(dataString))
								.getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()))
										.getTime()) {
							if (Math.abs(min) == 0) {
								second_day_tv.setText("");
							} else {
								second_day_tv.setText(Math.abs(min) + "分钟后");
							}

						}

					}

				} else {

					// 一周内
					if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
						dayson_text_again.setVisibility(View.GONE);
						day_tv.setVisibility(View.GONE);
						week_tv.setVisibility(View.GONE);
						month_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);

					} else {
						dayson_text_again.setVisibility(View.VISIBLE);
						day_tv.setVisibility(View.VISIBLE);
						week_tv.setVisibility(View.VISIBLE);
						month_tv.setVisibility(View.VISIBLE);
						dateline_layout.setVisibility(View.VISIBLE);
					}
					dayText_tv.setVisibility(View.GONE);
					second_day_tv.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					// In a continuing group for dates after tomorrow, the countdown and overdue
					// icon are hidden. The days-later text and the in-week label are still set on
					// their views.
					dayson_text_again.setText(Math.abs(days) + "天后");
					day_tv.setText(dateTime[1] + "-" + dateTime[2]);
					day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
					week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					dayText_tv.setText(context.getString(R.string.adapter_inweek));
					dayText_tv.setTextColor(Color.parseColor("#ffffff"));
					if ("0".equals(schDisplayTime)) {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}

				}
			} else {
				// A new date group starts at this row, so the header is made visible first. The
				// branches below may still hide it, as they do for postponed all-day rows.
				dateline_layout.setVisibility(View.VISIBLE);
				// Before yesterday, as a new group: the header shows "N天前", computed from days as
				// in the first-row case.
				if (DateUtil.parseDate(afterDayDate_today).before(DateUtil.parseDate(afterDayDate_Y))) {

					if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
						dayson_text_again.setVisibility(View.GONE);
						day_tv.setVisibility(View.GONE);
						week_tv.setVisibility(View.GONE);
						month_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);

					} else {
						dayson_text_again.setVisibility(View.VISIBLE);
						day_tv.setVisibility(View.VISIBLE);
						week_tv.setVisibility(View.VISIBLE);
						month_tv.setVisibility(View.VISIBLE);
						dateline_layout.setVisibility(View.VISIBLE);
					}

					dayText_tv.setVisibility(View.GONE);
					second_day_tv.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					dayson_text_again.setText(Math.abs(days) + "天前");
					day_tv.setText(dateTime[1] + "-" + dateTime[2]);
					day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
					week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					dayText_tv.setText(context.getString(R.string.adapter_inweek));
					dayText_tv.setTextColor(Color.parseColor("#ffffff"));
					if ("0".equals(schDisplayTime)) {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}
				} else if (afterDayDate_Y.equals(afterDayDate_today)) {
					// Yesterday, as a new group: the same header as the first row's yesterday
					// case, without the "1天前" preset.
					dayson_text_again.setVisibility(View.GONE);
					second_day_tv.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					day_tv.setVisibility(View.VISIBLE);
					week_tv.setVisibility(View.VISIBLE);
					month_tv.setVisibility(View.VISIBLE);
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					dateline_layout.setVisibility(View.VISIBLE);
					dayText_tv.setVisibility(View.VISIBLE);
					dayText_tv.setText(context.getString(R.string.adapter_yesterday));
					day_tv.setText(dateTime[1] + "-" + dateTime[2]);
					dayText_tv.setTextColor(Color.parseColor("#ffffff"));
					day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
					week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					month_tv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(schDisplayTime)) {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延

							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}

				} else if (nowDate.equals(afterDayDate_today)) {
					// 今天
					dayson_text_again.setVisibility(View.GONE);
					// Today, as a new group: like the first-row today case, except that the
					// countdown text is computed after the display branch and includes the one-day
					// check.
					dateline_layout.setVisibility(View.VISIBLE);
					day_tv.setVisibility(View.VISIBLE);
					week_tv.setVisibility(View.VISIBLE);
					month_tv.setVisibility(View.VISIBLE);
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					dayText_tv.setVisibility(View.VISIBLE);
					dayText_tv.setText(context.getString(R.string.adapter_today));
					dayText_tv.setTextColor(Color.parseColor("#ffffff"));
					day_bg_layout.setBackgroundResource(R.drawable.bg_todaytextview);

					// 计算月份
					day_tv.setText(dateTime[1] + "-" + dateTime[2]);
					week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					month_tv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(schDisplayTime)) {
						second_day_tv.setVisibility(View.GONE);
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);

							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延

							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}
						// Same overdue rule as for the first row: a passed scheduled instant shows
						// the overdue icon and hides the countdown.
						if (schTime.getTime() < DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()))
								.getTime()) {
							// 过期
							overDue_iv.setVisibility(View.VISIBLE);
							second_day_tv.setVisibility(View.GONE);
						} else {
							// 没过期
							overDue_iv.setVisibility(View.GONE);
							second_day_tv.setVisibility(View.VISIBLE);
						}
					}
					// 判断时间差
					if (Math.abs(day1) >= 1) {

						second_day_tv.setText("1天后");

					} else if (Math.abs(hour) >= 1) {

						second_day_tv.setText(Math.abs(hour) + "小时后");

					} else {

						if ((DateUtil.parseDateTimeHm(dataString))
								.getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()))
										.getTime()) {
							if (Math.abs(min) == 0) {
								second_day_tv.setText("");
							} else {
								second_day_tv.setText(Math.abs(min) + "分钟后");
							}

						}

					}

				} else if (afterDayDate.equals(afterDayDate_today)) {
					// Tomorrow, as a new group: the header carries the tomorrow label, and the
					// countdown logic matches the first-row tomorrow case.
					dayson_text_again.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					day_tv.setVisibility(View.VISIBLE);
					week_tv.setVisibility(View.VISIBLE);
					month_tv.setVisibility(View.VISIBLE);
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);

					dateline_layout.setVisibility(View.VISIBLE);
					dayText_tv.setVisibility(View.VISIBLE);
					dayText_tv.setText(context.getString(R.string.adapter_tomorrow));
					day_tv.setText(dateTime[1] + "-" + dateTime[2]);
					dayText_tv.setTextColor(Color.parseColor("#ffffff"));
					day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
					week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					month_tv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(schDisplayTime)) {
						second_day_tv.setVisibility(View.GONE);
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						second_day_tv.setVisibility(View.VISIBLE);
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}
					if (Math.abs(day1) >= 1) {

						second_day_tv.setText("1天后");

					} else if (Math.abs(hour) >= 1) {

						second_day_tv.setText(Math.abs(hour) + "小时后");

					} else {

						if ((DateUtil.parseDateTimeHm(dataString))
								.getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()))
										.getTime()) {
							if (Math.abs(min) == 0) {
								second_day_tv.setText("");
							} else {
								second_day_tv.setText(Math.abs(min) + "分钟后");
							}

						}

					}

				} else {

					// 一周内
					overDue_iv.setVisibility(View.GONE);
					// After tomorrow, as a new group: the header views are set from the schDate
					// comparison, and the days-later text comes from days, so five days ahead
					// reads "5天后".
					if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
						dayson_text_again.setVisibility(View.GONE);
						day_tv.setVisibility(View.GONE);
						week_tv.setVisibility(View.GONE);
						month_tv.setVisibility(View.GONE);
						dateline_layout.setVisibility(View.GONE);

					} else {
						dayson_text_again.setVisibility(View.VISIBLE);
						day_tv.setVisibility(View.VISIBLE);
						week_tv.setVisibility(View.VISIBLE);
						month_tv.setVisibility(View.VISIBLE);
						dateline_layout.setVisibility(View.VISIBLE);
					}

					dayText_tv.setVisibility(View.GONE);
					second_day_tv.setVisibility(View.GONE);
					overDue_iv.setVisibility(View.GONE);// 是否逾期
					leadtime.setVisibility(View.GONE);
					trailtime.setVisibility(View.GONE);
					dayson_text_again.setText(Math.abs(days) + "天后");
					day_tv.setText(dateTime[1] + "-" + dateTime[2]);
					day_bg_layout.setBackgroundResource(R.drawable.bg_tommorowtextview);
					week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(afterDayDate_today)));
					week_tv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(schDisplayTime)) {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							second_day_tv.setVisibility(View.GONE);
							dateline_layout.setVisibility(View.GONE);
							time_tv.setText(context.getString(R.string.adapter_untask));
							time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							time_tv.setTextAppearance(context, R.style.text_style_normal);
							postpone_tv.setVisibility(View.GONE);
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(allDay));
						}
					} else {
						if ("1".equals(item.get("schIsPostpone"))) {
							// 顺延
							time_tv.setText(Html.fromHtml(leadTimee));
							postpone_tv.setVisibility(View.VISIBLE);
							postpone_tv.setBackgroundResource(textBorderBg);
							postpone_tv.setText(Html.fromHtml(postponeText));
						} else {
							// 非顺延
							postpone_tv.setVisibility(View.GONE);
							time_tv.setText(Html.fromHtml(leadTimee));
						}

					}
				}
			}
		}
		// 显示农历
		if (month_tv.getVisibility() == View.VISIBLE && mList.size() > 0) {
			// The lunar date is looked up only when the month view is visible. The lookup goes
			// through App by schDate, must return a map, and its lunarCalendar value replaces
			// month_tv's text.
			String lunarCalendar = App.getDBcApplication().queryLunartoSolarList(item.get("schDate"), 0)
					.get("lunarCalendar");
			month_tv.setText(lunarCalendar);
		}
		// 控制剩余时间
		LinearLayout.LayoutParams leadLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// time_tv gets a 5dp left margin only when leadtime is visible. Every date branch above
		// hides leadtime.
		if (leadtime.getVisibility() == View.VISIBLE) {

			leadLinearParams.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
			time_tv.setLayoutParams(leadLinearParams);
		}
		// 获取左侧时间控件高度
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80),
				LinearLayout.LayoutParams.MATCH_PARENT);
		// New LayoutParams are built on every bind, so margins from an earlier row never carry
		// over. The left column is 80dp wide and full height; the schedule and content layouts are
		// full width.
		LinearLayout.LayoutParams mParamslineParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams mParamslineParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Measures the content text at a 17dp size within the row width less the 80dp left column.
		// The pixel height it returns is passed to Utils.pxTodip.
		int jianheight = measureTextViewHeight(item.get("schContent"), Utils.dipTopx(context, 17),
				width - Utils.dipTopx(context, 80));
		Utils.pxTodip(context, jianheight);

		// With a visible date header, the left column drops 67dp and the content 30dp to clear it,
		// and mParamslineParams1 gets a 10dp top margin. Without a header, both use 10dp and
		// mParamslineParams1 keeps no margin. schedule_layout takes mParamslineParams1 right after
		// this.
		if (dateline_layout.getVisibility() == View.VISIBLE) {
			mParams.setMargins(0, Utils.dipTopx(context, 67), 0, 0);
			mParamslineParams1.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
			mParamslineParams2.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 30), Utils.dipTopx(context, 8), 0);
			left_layout.setLayoutParams(mParams);
			content_layout.setLayoutParams(mParamslineParams2);
		} else {
			mParams.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
			mParamslineParams2.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);
			left_layout.setLayoutParams(mParams);
			content_layout.setLayoutParams(mParamslineParams2);
		}

		// 第一行的高度
		schedule_layout.setLayoutParams(mParamslineParams1);

		// 是否已读
		if ("1".equals(item.get("schRead"))) {
			// Read rows (schRead "1") get the normal background, and unread rows choose by
			// importance. The schIsEnd block below sets the background again, so its choice is the
			// one that shows.
			schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
		} else {
			// 是否重要
			if ("1".equals(schIsImportant)) {
				schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
			} else {
				schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
			}
		}
		// An unfinished (schIsEnd "0") postponed schedule dated before today is passed to
		// updateScheduleDateData with its date one day later and the same time. The step is
		// counted from schDate, not from today, so a schedule three days old is stored as two days
		// old. This pass still shows the values already read from item.
		if ("0".equals(schIsEnd)) {
			if ("1".equals(postponeString)) {
				overDue_iv.setVisibility(View.GONE);
				// 未结束的顺延日程日期已过，则顺延一天
				Date afterTime = DateUtil.parseDate(DateUtil.formatDate(new Date()));
				if (DateUtil.parseDate(item.get("schDate")).before(afterTime)) {
					// calendar was set to schDate earlier. Adding a day rolls over months and
					// years, so the last day of a month becomes the first of the next.
					calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1); // 日程日期的后一天
					String tomorrow = DateUtil.formatDate(calendar.getTime());
					// schID must parse as an int, or this throws after the row has been partly
					// bound.
					App.getDBcApplication().updateScheduleDateData(Integer.parseInt(item.get("schID")), tomorrow,
							item.get("schTime"));
				}
			}
		}

		// Ended rows: the box is checked, the overdue icon hidden, and an end background chosen by
		// importance. setChecked does not fire the OnClickListeners set above, so binding sends no
		// Message.
		if ("1".equals(schIsEnd)) {
			// 判断重要做变化
			ischeckBox.setChecked(true);

			overDue_iv.setVisibility(View.GONE);

			if ("1".equals(item.get("schIsImportant"))) {
				schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
			} else {
				schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
			}
			// 重复日程
			repeatType.setTextColor(context.getResources().getColor(R.color.gongkai_txt));

			// schcRecommendId is normalized by StringUtils.getIsStringEqulesNull before it is
			// compared with "0". When it is not "0" and schcRecommendName is non-empty, the
			// content becomes "@name:" plus schContent with the prefix colored, and the repeat
			// label and countdown are hidden.
			if (!"0".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendId")))) {
				if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))) {
					second_day_tv.setVisibility(View.GONE);
					// 日程内容
					String description = "@" + item.get("schcRecommendName") + ":";

					String CloudString = description + item.get("schContent");// 得到内容字符串
					SpannableStringBuilder ss = new SpannableStringBuilder(CloudString);// 传入的为String类型的字符串
					ForegroundColorSpan fColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
					// 装载颜色

					ss.setSpan(fColorSpan, 0, description.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// The span covers exactly the "@name:" prefix, from 0 to description.length().
					// The rest keeps the view's text color, which is grey for ended rows.
					schContent.setText(ss);

					repeatType.setVisibility(View.GONE);

				} else if (!"0".equals(item.get("schRepeatID"))) {
					// The repeat label comes from the repeat record's type: "1" daily (每天重复), "2"
					// weekly, "3" monthly, "4" or "6" yearly, and any other value, null included,
					// workdays (工作日重复). queryRepateType must return a map. schRepeatLink "0" hides
					// the label, but its text is still set.
					String type = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
					if ("0".equals(item.get("schRepeatLink"))) {
						repeatType.setVisibility(View.GONE);
					} else {
						repeatType.setVisibility(View.VISIBLE);
					}
					repeatType.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if ("1".equals(type)) {
						repeatType.setText("每天重复");
					} else if ("2".equals(type)) {
						repeatType.setText("每周重复");
					} else if ("3".equals(type)) {
						repeatType.setText("每月重复");
					} else if ("4".equals(type) || "6".equals(type)) {
						repeatType.setText("每年重复");
					} else {
						repeatType.setText("工作日重复");
					}
				} else {
					repeatType.setVisibility(View.GONE);
				}

			} else {
				// Without a recommend id, the same repeat-label mapping applies, keyed only on
				// schRepeatID being other than "0".
				if (!"0".equals(item.get("schRepeatID"))) {
					String type = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
					if ("0".equals(item.get("schRepeatLink"))) {
						repeatType.setVisibility(View.GONE);
					} else {
						repeatType.setVisibility(View.VISIBLE);
					}
					if ("1".equals(type)) {
						repeatType.setText("每天重复");
					} else if ("2".equals(type)) {
						repeatType.setText("每周重复");
					} else if ("3".equals(type)) {
						repeatType.setText("每月重复");
					} else if ("4".equals(type) || "6".equals(type)) {
						repeatType.setText("每年重复");
					} else {
						repeatType.setText("工作日重复");
					}
				} else {
					repeatType.setVisibility(View.GONE);
				}
			}

		} else {
			// 判断重要做变化
			if ("1".equals(schIsImportant)) {
				// Unfinished rows: the background follows importance regardless of schRead. The
				// box is cleared, so a view that last showed an ended row is reset.
				schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
			} else {
				schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
			}
			ischeckBox.setChecked(false);

			if (!"0".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendId")))) {
				if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))) {
					second_day_tv.setVisibility(View.GONE);
					// 日程内容
					String description = "@" + item.get("schcRecommendName") + ":";

					String CloudString = description + item.get("schContent");// 得到内容字符串
					SpannableStringBuilder ss = new SpannableStringBuilder(CloudString);// 传入的为String类型的字符串
					// Same "@name:" prefix as in the ended case, but in the active color so it
					// matches the time text.
					ForegroundColorSpan fColorSpan = new ForegroundColorSpan(
							context.getResources().getColor(R.color.mingtian_color));// 装载颜色

					ss.setSpan(fColorSpan, 0, description.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					schContent.setText(ss);

					repeatType.setVisibility(View.GONE);

				} else if (!"0".equals(item.get("schRepeatID"))) {
					String type = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
					if ("0".equals(item.get("schRepeatLink"))) {
						repeatType.setVisibility(View.GONE);
					} else {
						repeatType.setVisibility(View.VISIBLE);
					}
					repeatType.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if ("1".equals(type)) {
						repeatType.setText("每天重复");
					} else if ("2".equals(type)) {
						repeatType.setText("每周重复");
					} else if ("3".equals(type)) {
						repeatType.setText("每月重复");
					} else if ("4".equals(type) || "6".equals(type)) {
						repeatType.setText("每年重复");
					} else {
						repeatType.setText("工作日重复");
					}
				} else {
					repeatType.setVisibility(View.GONE);
				}

			} else {

				// A repeating unfinished row without a recommend id sets its label, then sets the
				// importance background again; that is the same choice made at the top of this
				// branch.
				if (!"0".equals(item.get("schRepeatID"))) {
					final String type = App.getDBcApplication().queryRepateType(item.get("schRepeatID"))
							.get("type");
					if ("0".equals(item.get("schRepeatLink"))) {
						repeatType.setVisibility(View.GONE);
					} else {
						repeatType.setVisibility(View.VISIBLE);
					}
					repeatType.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if ("1".equals(type)) {
						repeatType.setText("每天重复");
					} else if ("2".equals(type)) {
						repeatType.setText("每周重复");
					} else if ("3".equals(type)) {
						repeatType.setText("每月重复");
					} else if ("4".equals(type) || "6".equals(type)) {
						repeatType.setText("每年重复");
					} else {
						repeatType.setText("工作日重复");
					}

					if ("1".equals(schIsImportant)) {
						schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
					} else {
						schedule_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));

					}

				} else {
					repeatType.setVisibility(View.GONE);
				}
			}
		}
	}
}
