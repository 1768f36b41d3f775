/*
 * Binds one schedule row of a swipe list from a map of string fields: the date group header, the
 * time text with a reminder-offset suffix, the tag chip, the lunar date, the repeat or
 * recommendation label, the completion check and a status badge. Rows are grouped by schDate.
 * Position 0 and any row whose date differs from the previous row in mList show the header,
 * labelled yesterday, today or tomorrow, or with a day count. Taps on the row are sent as Messages
 * to the Handler given to the constructor, with what as the action and arg1 as the position.
 * Binding also writes back: an unfinished postponed schedule dated before today has its stored
 * date moved one day later through App.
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
 * Each row is a Map keyed by schedule column names such as schDate, schTime, schIsEnd and
 * schRepeatID. Every value is a String, so flags are compared as "0" or "1" text and numeric
 * fields are parsed at the point of use. Implementing the swipe list's width listener lets the
 * list ask this adapter for the width of the swiped-in right view.
 */
public class UpdateSchTiXingAdapter extends CommonAdapter<Map<String, String>> implements SwipeXListViewNoHead.onRightViewWidthListener {
	/**
	 * App handle taken once when the adapter is built and used for the tag-name lookup; the other
	 * lookups below call App.getDBcApplication() again.
	 */
	App app = App.getDBcApplication();
	private Context context;
	/**
	 * Same list reference handed to the superclass. getViewItem compares the entry at paramInt
	 * with the entry at paramInt - 1 to decide whether a date header is drawn, so the order of
	 * this list decides how rows are grouped.
	 */
	private List<Map<String, String>> mList;
	/**
	 * Receives every click Message built by setOnclick; the messages are handled on the thread of
	 * this Handler's Looper.
	 */
	private Handler handler;
	private SwipeXListViewNoHead swipeXlistview;
	/**
	 * Row width in pixels; 80dp is subtracted from it to get the line width passed to
	 * measureTextViewHeight.
	 */
	int width;

	public UpdateSchTiXingAdapter(Context paramContext,
			List<Map<String, String>> paramList, int paramInt,
			Handler handler, SwipeXListViewNoHead swipeXlistview,int width) {
		// Context, list and paramInt go to CommonAdapter; the fields below keep the extra
		// collaborators this adapter needs for clicks and swiping.
		super(paramContext, paramList, paramInt);
		this.context = paramContext;
		this.mList = paramList;
		this.handler = handler;
		this.swipeXlistview = swipeXlistview;
		this.width=width;
		// Registers this adapter with the swipe list so that onRightViewWidth is called back by
		// the list.
		swipeXlistview.setonRightViewWidthListener(this);
	}

	/**
	 * Packs a tap into one Message: paramInt1 becomes arg1 (row position), rightViewSubChoose
	 * becomes arg2, mapdata becomes obj and paramInt2 becomes what. The listeners below use what 0
	 * for a tap on the row body, 2 for a completion toggle and 3 for the overdue percentage label.
	 */
	private void setOnclick(int paramInt1, Map<String, String> mapdata,
			int paramInt2,int rightViewSubChoose) {
		// Message.obtain takes a Message from the framework pool; after sendMessage the Handler
		// owns it, so the code does not touch it again.
		Message localMessage = Message.obtain();
		localMessage.arg1 = paramInt1;
		localMessage.arg2 = rightViewSubChoose;
		localMessage.obj = mapdata;
		localMessage.what = paramInt2;
		this.handler.sendMessage(localMessage);
	}

	@Override
	public void onRightViewWidth(int rightViewWidth) {
		// The right view width is always the friends_item_80 dimension converted to whole pixels
		// by getDimensionPixelSize.
		swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));
	}

	/**
	 * This measures how tall the text wraps at most lineWdith pixels wide with no height limit.
	 * fontHeight is in pixels.
	 */
	private int measureTextViewHeight(String text, int fontHeight, int lineWdith) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontHeight);
		textView.measure(View.MeasureSpec.makeMeasureSpec(lineWdith, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		// measure() stores the measured size directly on the view, so getMeasuredHeight is valid
		// even though this TextView is never attached to a window or laid out.
		return textView.getMeasuredHeight();
	}

	@SuppressLint("NewApi")
	@Override
	public void getViewItem(ViewHolder paramViewHolder, Map<String, String> paramT, int paramInt) {
		// All views are fetched from the holder on every bind, and every visibility used below is
		// set again by each bind.
		LinearLayout file_neirong = paramViewHolder.getView(R.id.file_neirong);
		final LinearLayout ll_date = paramViewHolder.getView(R.id.ll_date);
		TextView tv_day = paramViewHolder.getView(R.id.tv_day);
		TextView tv_week = paramViewHolder.getView(R.id.tv_week);
		TextView tv_solarday = paramViewHolder.getView(R.id.tv_solarday);
		final LinearLayout content = paramViewHolder.getView(R.id.item_content);
		TextView tv_neirong = paramViewHolder.getView(R.id.tv_neirong);
		final TextView postPonedSch = paramViewHolder.getView(R.id.postPonedSch);
		TextView tv_time = paramViewHolder.getView(R.id.tv_time);
		TextView tv_title = paramViewHolder.getView(R.id.tv_title);
		TextView tv_bz = paramViewHolder.getView(R.id.tv_bz);
		TextView percentageOverduetv = paramViewHolder.getView(R.id.percentage_overdue);
		final ImageView tixing_overdue = paramViewHolder.getView(R.id.tixing_overdue);
		final TextView tvRepeatIcon = paramViewHolder.getView(R.id.tv_repeat_icon);
		final LinearLayout file_top = paramViewHolder.getView(R.id.newcontent_move);
		LinearLayout ll_yestoday = paramViewHolder.getView(R.id.ll_yestoday);
		final CheckBox iv_statu = paramViewHolder.getView(R.id.iv_statu);
		TextView lunarCalendarTv = paramViewHolder.getView(R.id.lunarcalendar);
		TextView tvStartTag = paramViewHolder.getView(R.id.tv_tag_start);
		TextView tvEndTag = paramViewHolder.getView(R.id.tv_tag_end);

		LinearLayout checkClick = paramViewHolder.getView(R.id.ll_top);
		TextView shiftchange = paramViewHolder.getView(R.id.shiftchange);
		LinearLayout itemCheck = paramViewHolder.getView(R.id.have_modity_ll);//有更改的Layout
		TextView itemCheckText=paramViewHolder.getView(R.id.have_modity);

		// setOnClickListener replaces any listener left by an earlier bind, so a tap always
		// reports the paramInt and paramT of the last bind of this view.
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclick(paramInt, paramT, 0,0);
			}
		});

		percentageOverduetv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overdue percentage label sends what 3 with arg2 0; the handler tells it
				// apart from a row tap only by what.
				setOnclick(paramInt, paramT, 3,0);
			}
		});

		checkClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the ll_top area does not toggle the CheckBox, so isChecked() here is
				// the state before the tap. Checked sends arg2 1 and unchecked sends 0, as the box does.
				if (iv_statu.isChecked()){
					setOnclick(paramInt, paramT, 2,1);//被取消选中状态
				}else{
					setOnclick(paramInt, paramT, 2,0);//被选中状态
				}
			}
		});

		// CompoundButton toggles its checked state before it calls onClick, so isChecked here is
		// the state after the tap. A box that is now checked sends arg2 0 and one now unchecked
		// sends 1, the same values checkClick sends for the same change.
		iv_statu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iv_statu.isChecked()){//被取消完成状态
					setOnclick(paramInt, paramT, 2,0);
				}else{//有完成状态
					setOnclick(paramInt, paramT, 2,1);
				}
			}
		});

		// schDisplayTime "0" marks an all-day schedule in every branch below; any other value is
		// treated as a timed schedule.
		String timetype = paramT.get("schDisplayTime");

		String isPostPone = paramT.get("schIsPostpone");

		String sniptime = paramT.get("schTime");

		String isEnd = paramT.get("schIsEnd");
		// parseInt throws NumberFormatException when schBeforeTime is missing or not a whole
		// number, so every row map must carry it as digits.
		int schBeforetime = Integer.parseInt(paramT.get("schBeforeTime"));
		String isImportant = paramT.get("schIsImportant");

		// yesterday, today and tomorrow are built as DateUtil.formatDate strings. The branches
		// below match them to schDate by string equality, so schDate has to be stored in exactly
		// that format.
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so on the first of a month DATE becomes 0 and is
		// normalized to the last day of the previous month.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
		String yesterday = DateUtil.formatDate(calendar.getTime());

		// Resetting to now before the next step makes tomorrow count from today instead of from
		// yesterday.
		calendar.setTime(new Date());
		String today = DateUtil.formatDate(calendar.getTime());

		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
		String tom = DateUtil.formatDate(calendar.getTime());

		// schDate and schTime are joined with a space and parsed as one datetime; scheduledate
		// feeds the diff below and the overdue checks in the today branches.
		String date=paramT.get("schDate");
		String time=paramT.get("schTime");
		Date scheduledate= DateUtil.parseDateTime(date+" "+time);

		// tv_day shows datestr[1] and datestr[2] joined by a dash, so schDate needs at least two
		// '-' separators or the indexing throws ArrayIndexOutOfBoundsException.
		String datestr[] =date.split("-");
		// getColor returns a packed ARGB int and appending "" gives its decimal text; a fully
		// opaque color, with alpha 0xFF, prints as a negative number. This text goes into the font
		// color attributes of the HTML snippets below.
		String bgtx = context.getResources().getColor(R.color.mingtian_color) + "";
		// a becomes the reminder-offset suffix for schBeforeTime minutes: 5, 15 and 30 stay
		// minutes, 60 and 120 become hours, 1440 and 2880 become days, and 10080 becomes one week.
		// Any other value, zero included, gives "0", which later means no suffix.
		String a;
		if (schBeforetime!=0){
			if (schBeforetime==5) {
				a = "-5";
			}else if (schBeforetime==15) {
				a = "-15";
			}else if (schBeforetime==30) {
				a = "-30";
			}else if (schBeforetime==60) {
				a = "-1h";
			}else if (schBeforetime==120) {
				a = "-2h";
			}else if (schBeforetime==1440) {
				a = "-1d";
			}else if (schBeforetime==2880) {
				a = "-2d";
			}else if (schBeforetime==10080) {
				a = "-1w";
			}else {
				a = "0";
			}
		}else{
			a = "0";
		}
		int resid =0;
		// Only finished rows (schIsEnd "1") get the gray hex string and the tv_kuang_before frame;
		// the other three arms all choose mingtian_color and tv_kuang_aftertime, so only finished
		// versus unfinished changes bgtx and resid.
		if ("1".equals(isEnd)) {
			bgtx="#7F7F7F";
			resid = R.drawable.tv_kuang_before;
		} else if (today.substring(0, 10).equals(date)) {
			bgtx=context.getResources().getColor(R.color.mingtian_color)+"";
			resid = R.drawable.tv_kuang_aftertime;
		} else if (tom.substring(0, 10).equals(date)) {
			bgtx=context.getResources().getColor(R.color.mingtian_color)+"";
			resid = R.drawable.tv_kuang_aftertime;
		} else {
			bgtx=context.getResources().getColor(R.color.mingtian_color)+"";
			resid = R.drawable.tv_kuang_aftertime;
		}
		String time1 ;
		// Worked case: schTime "09:00" with schBeforeTime 120 gives a = "-2h" and the visible text
		// 09:00(-2h); with 0 or an unlisted offset only 09:00 is shown.
		if (a.equals("0")) {
			time1 = "<font color='" + bgtx + "' size='5px'>"+sniptime+"</font>";
		}else {
			time1 = "<font color='" + bgtx + "' size='5px'>" + sniptime + "(" + a +")"+ "</font>";
		}

		// allday and shun_tixing are HTML font snippets in the same color as the time; the
		// branches below render them with Html.fromHtml.
		String allday= "<font color='"+bgtx+"' size='5px'>"+context.getString(R.string.adapter_allday)+"</font>";
		String shun_tixing="<font color='"+bgtx+"'>"+context.getString(R.string.adapter_shun)+"</font>";

		tv_title.setText(paramT.get("schContent"));
		// Color.parseColor(bgtx) is reached only when schIsEnd is "1", the same test that put
		// "#7F7F7F" into bgtx. In the other case bgtx holds a decimal int string, which parseColor
		// rejects with IllegalArgumentException, so these two tests must stay in step.
		if ("1".equals(paramT.get("schIsEnd"))) {
			tv_title.setTextColor(Color.parseColor(bgtx));
			tv_neirong.setTextColor(Color.parseColor(bgtx));
			tvStartTag.setTextColor(Color.parseColor(bgtx));
			tvEndTag.setTextColor(Color.parseColor(bgtx));
			// setFlags replaces every paint flag, so anti-aliasing is set again together with
			// strike-through. The else arm sets anti-aliasing alone, which removes strike-through
			// if the same TextView showed a finished row before.
			tv_title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG| Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			tv_neirong.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			tvStartTag.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			tvEndTag.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			tv_title.setTextColor(Color.BLACK);
			tv_title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}


		// "0" hides the tag chip. Any other non-empty value is parsed as a tag id, and a
		// non-numeric value throws NumberFormatException. An empty string changes neither the
		// chip's visibility nor its text.
		if ("0".equals(paramT.get("schColorType"))) {
			tv_bz.setVisibility(View.GONE);
		} else if (!"".equals(paramT.get("schColorType"))) {
			String text = app.QueryTagNameData(Integer.parseInt(paramT.get("schColorType"))).get("ctgText");
			// When the tag's ctgText equals the literal 未分类 the chip is hidden, but its text is
			// still set on the next step.
			if ("未分类".equals(text)) {
				tv_bz.setVisibility(View.GONE);
			} else {
				tv_bz.setVisibility(View.VISIBLE);
			}
			tv_bz.setText(text);
		}

		// mCalendar holds the schedule's own date; it is used at the end to compute the day after
		// it for the postpone write-back.
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(DateUtil.parseDate(paramT.get("schDate")));
		// Now goes through DateUtil's datetime format and parse, the same path that produced
		// scheduledate, so both values carry the same precision.
		String nowStr= DateUtil.formatDateTime(new Date());
		Date nowDate=DateUtil.parseDateTime(nowStr);
		// diff is in seconds and is positive when the schedule is already past. Java's / and %
		// keep the sign of the dividend, so for a future time every part is zero or negative,
		// which is why later uses wrap them in Math.abs. Worked case: now 10:00, schedule 13:30
		// the same day gives diff -12600, day 0, hour -3 (-3.5 truncated) and minute -30.
		long diff=  (nowDate.getTime() - scheduledate.getTime())/1000;
		long day=diff/(24*60*60);
		long hour=(diff%(24*60*60))/(60*60);
		long minute=(diff%(60*60))/(60);

		String todayStr= DateUtil.formatDate(new Date());
		// days counts whole days from schDate to today, positive for past dates. Dividing by
		// 1000.0 and rounding absorbs 23- or 25-hour days: 90000 seconds is 1.04 days, which
		// rounds to 1.
		long days=  Math.round((DateUtil.parseDate(todayStr).getTime() - DateUtil.parseDate(date).getTime())/1000.0/(24*60*60));

		// The first row always starts a date group. Its date falls into one of five arms, tested
		// in this order: before yesterday, yesterday, today, tomorrow, anything else. The first
		// test compares parsed dates and the others compare strings.
		if (paramInt == 0) {//设置每组数据的第一行的展示内容
			ll_date.setVisibility(View.VISIBLE);
			// Dates older than yesterday show a day count in shiftchange in place of a time or
			// overdue mark.
			if (DateUtil.parseDate(date).before(DateUtil.parseDate(yesterday))) {
				tv_time.setVisibility(View.GONE);
				shiftchange.setVisibility(View.VISIBLE);
				tixing_overdue.setVisibility(View.GONE);
				tv_day.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunarCalendarTv.setVisibility(View.VISIBLE);
				tvStartTag.setVisibility(View.GONE);
				tvEndTag.setVisibility(View.GONE);
				ll_date.setVisibility(View.VISIBLE);
				tv_solarday.setVisibility(View.GONE);
				tv_solarday.setText(context.getString(R.string.adapter_twodayago));
				tv_day.setText(datestr[1]+"-"+datestr[2]);
				tv_solarday.setTextColor(Color.parseColor("#ffffff"));
				ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context,DateUtil.parseDate(date)));

				// days is positive for past dates, so a schedule three days back reads 3天前.
				shiftchange.setText(Math.abs(days) + "天前");
				// An all-day postponed row hides the whole date header, shows the adapter_untask
				// text in gongkai_txt color and keeps the postponed tag hidden. A plain all-day
				// row shows the all-day label.
				if ("0".equals(timetype)) { // 全天
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_time.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
						tv_neirong.setText(context.getString(R.string.adapter_untask));
						tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						tv_neirong.setTextAppearance(context,R.style.text_style_normal);
						postPonedSch.setVisibility(View.GONE);
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(allday));
					}
				}else{
					// A timed postponed row shows its time and the postPonedSch tag, framed with
					// the resid drawable and carrying the shun_tixing text; without postponement
					// the tag is hidden.
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_neirong.setText(Html.fromHtml(time1));
						postPonedSch.setVisibility(View.VISIBLE);
						postPonedSch.setBackgroundResource(resid);
						postPonedSch.setText(Html.fromHtml(shun_tixing));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(time1));
					}

				}
			} else if (yesterday.equals(date)) {
				tv_solarday.setVisibility(View.VISIBLE);
				shiftchange.setVisibility(View.GONE);
				tixing_overdue.setVisibility(View.GONE);
				tv_day.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunarCalendarTv.setVisibility(View.VISIBLE);
				tvStartTag.setVisibility(View.GONE);
				tvEndTag.setVisibility(View.GONE);
				tv_time.setVisibility(View.GONE);
				ll_date.setVisibility(View.VISIBLE);
				tv_solarday.setText(context.getString(R.string.adapter_yesterday));
				tv_day.setText(datestr[1]+"-"+datestr[2]);
				tv_solarday.setTextColor(Color.parseColor("#ffffff"));
				ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context,DateUtil.parseDate(date)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				lunarCalendarTv.setTextColor(Color.parseColor("#7F7F7F"));
				tv_time.setText("1天前");
				if ("0".equals(timetype)) { // 全天
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_time.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
						tv_neirong.setText(context.getString(R.string.adapter_untask));
						tv_neirong.setTextAppearance(context,R.style.text_style_normal);
						postPonedSch.setVisibility(View.GONE);
						// Here the color is set after setTextAppearance, so a text color defined
						// in the style cannot replace gongkai_txt.
						tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(allday));
					}
				}else{
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_neirong.setText(Html.fromHtml(time1));
						postPonedSch.setVisibility(View.VISIBLE);
						postPonedSch.setBackgroundResource(resid);
						postPonedSch.setText(Html.fromHtml(shun_tixing));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(time1));
					}

				}
			} else if (today.equals(date)) {
				tixing_overdue.setVisibility(View.GONE);
				tv_solarday.setVisibility(View.VISIBLE);
				shiftchange.setVisibility(View.GONE);
				ll_date.setVisibility(View.VISIBLE);
				tv_day.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunarCalendarTv.setVisibility(View.VISIBLE);
				tvStartTag.setVisibility(View.GONE);
				tvEndTag.setVisibility(View.GONE);
				tv_solarday.setText(context.getString(R.string.adapter_today));
				tv_solarday.setTextColor(Color.parseColor("#ffffff"));
				ll_yestoday.setBackgroundResource(R.drawable.bg_todaytextview);
				tv_day.setText(datestr[1]+"-"+datestr[2]);
				tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				lunarCalendarTv.setTextColor(Color.parseColor("#7F7F7F"));

				// Relative text is picked from the diff parts: 24 hours or more gives 1天后, one
				// hour or more gives the hour count, and minutes are used only when the schedule's
				// HH:mm is later than now. When none of these apply the text is left as it was;
				// for past timed rows the overdue check below hides tv_time anyway.
				if (Math.abs(day)>=1){
					tv_time.setText("1天后");
				}else if(Math.abs(hour)>=1){
					tv_time.setText(Math.abs(hour)+"小时后");
				}else if (DateUtil.parseDateTimeHm(time).getTime()>DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()){
					// A zero minute part means the schedule is less than a minute away, so the
					// text is emptied. Worked case: now 10:00, schedule 10:45 gives minute -45 and
					// 45分钟后.
					if (Math.abs(minute)==0){
						tv_time.setText("");
					}else{
						tv_time.setText(Math.abs(minute)+"分钟后");
					}
				}

				// All-day rows dated today never show the relative time, and tixing_overdue stays
				// hidden because the overdue check below runs only for timed rows.
				if ("0".equals(timetype)) { // 全天
					tv_time.setVisibility(View.GONE);
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_time.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
						tv_neirong.setText(context.getString(R.string.adapter_untask));
						tv_neirong.setTextAppearance(context,R.style.text_style_normal);
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(allday));
					}
				}else{

					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_neirong.setText(Html.fromHtml(time1));
						postPonedSch.setVisibility(View.VISIBLE);
						postPonedSch.setBackgroundResource(resid);
						postPonedSch.setText(Html.fromHtml(shun_tixing));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(time1));
					}

					// Once the schedule datetime is earlier than now, the overdue icon replaces
					// the relative text; until then the relative text is shown.
					Date date2=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
					if(scheduledate.getTime()<date2.getTime()){
						tixing_overdue.setVisibility(View.VISIBLE);
						tv_time.setVisibility(View.GONE);
					}else{
						tixing_overdue.setVisibility(View.GONE);
						tv_time.setVisibility(View.VISIBLE);
					}
				}
			} else if (tom.equals(date)) {
				tv_solarday.setVisibility(View.VISIBLE);
				shiftchange.setVisibility(View.GONE);
				tixing_overdue.setVisibility(View.GONE);
				tv_day.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunarCalendarTv.setVisibility(View.VISIBLE);
				tvStartTag.setVisibility(View.GONE);
				tvEndTag.setVisibility(View.GONE);
				ll_date.setVisibility(View.VISIBLE);
				tv_solarday.setText(context.getString(R.string.adapter_tomorrow));
				tv_day.setText(datestr[1]+"-"+datestr[2]);
				tv_solarday.setTextColor(Color.parseColor("#ffffff"));
				ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				lunarCalendarTv.setTextColor(Color.parseColor("#7F7F7F"));
				if ("0".equals(timetype)) { // 全天
					tv_time.setVisibility(View.GONE);
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_time.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
						tv_neirong.setText(context.getString(R.string.adapter_untask));
						tv_neirong.setTextAppearance(context,R.style.text_style_normal);
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(allday));
					}
				}else{
					tv_time.setVisibility(View.VISIBLE);
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_neirong.setText(Html.fromHtml(time1));
						postPonedSch.setVisibility(View.VISIBLE);
						postPonedSch.setBackgroundResource(resid);
						postPonedSch.setText(Html.fromHtml(shun_tixing));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(time1));
					}

				}

				if (Math.abs(day)>=1){
					tv_time.setText("1天后");
				}else if(Math.abs(hour)>=1){
					tv_time.setText(Math.abs(hour)+"小时后");
				}else if (DateUtil.parseDateTimeHm(time).getTime()>DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()){
					if (Math.abs(minute)==0){
						tv_time.setText("");
					}else{
						tv_time.setText(Math.abs(minute)+"分钟后");
					}
				}

			}else{
				tv_time.setVisibility(View.GONE);
				shiftchange.setVisibility(View.VISIBLE);
				tixing_overdue.setVisibility(View.GONE);
				ll_date.setVisibility(View.VISIBLE);
				tv_day.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunarCalendarTv.setVisibility(View.VISIBLE);
				tvStartTag.setVisibility(View.GONE);
				tvEndTag.setVisibility(View.GONE);
				tv_solarday.setVisibility(View.GONE);
				tv_solarday.setText(context.getString(R.string.adapter_outweek));
				tv_day.setText(datestr[1]+"-"+datestr[2]);
				tv_solarday.setTextColor(Color.parseColor("#ffffff"));
				ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				// Future dates give a negative days value, so Math.abs turns four days ahead from
				// -4 into 4天后.
				shiftchange.setText(Math.abs(days) + "天后");

				if ("0".equals(timetype)) { // 全天
					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_time.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
						tv_neirong.setText(context.getString(R.string.adapter_untask));
						tv_neirong.setTextAppearance(context,R.style.text_style_normal);
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(allday));
					}
				}else{

					if ("1".equals(paramT.get("schIsPostpone"))){
						tv_neirong.setText(Html.fromHtml(time1));
						postPonedSch.setVisibility(View.VISIBLE);
						postPonedSch.setBackgroundResource(resid);
						postPonedSch.setText(Html.fromHtml(shun_tixing));
					}else{
						postPonedSch.setVisibility(View.GONE);
						tv_neirong.setText(Html.fromHtml(time1));
					}
				}
			}

		} else {
			/**
			 * 每天的第一行的内容设置完成之后，根据日期来去判断和前一天的数据是否相同，如果相同的话，那么相对应的文本内容的排版如下所示
			 */
			String mlistdate= mList.get(paramInt).get("schDate");
			String namnlistdate= mList.get(paramInt-1).get("schDate");
			// A row with the same schDate as the row above continues its group, and every arm
			// below hides ll_date so that only the first row of a date group carries the header.
			if (mlistdate.equals(namnlistdate)){
				if (DateUtil.parseDate(date).before(DateUtil.parseDate(yesterday))) {
					// Inside this same-date block the comparison holds, so the first arm runs and
					// hides the header views.
					if (mList.get(paramInt).get("schDate").equals(mList.get(paramInt - 1).get("schDate"))) {
						shiftchange.setVisibility(View.GONE);
						tv_day.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunarCalendarTv.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
					} else {
						shiftchange.setVisibility(View.VISIBLE);
						tv_day.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunarCalendarTv.setVisibility(View.VISIBLE);
						ll_date.setVisibility(View.VISIBLE);
					}
					tv_solarday.setVisibility(View.GONE);
					tv_time.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					// The day count and date text are still filled in while hidden, keeping every
					// header view's text from this bind.
					shiftchange.setText(Math.abs(days) + "天前");
					tv_day.setText(datestr[1]+"-"+datestr[2]);
					tv_solarday.setTextColor(Color.parseColor("#ffffff"));
					ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(timetype)) { // 全天
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}
					}
				} else if (yesterday.equals(date)) {
					tv_solarday.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					tv_day.setVisibility(View.GONE);
					tv_week.setVisibility(View.GONE);
					lunarCalendarTv.setVisibility(View.GONE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					ll_date.setVisibility(View.GONE);
					tv_time.setVisibility(View.GONE);
					shiftchange.setVisibility(View.GONE);
					if ("0".equals(timetype)) { // 全天
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}
					}
				} else if (today.equals(date)) {
					tixing_overdue.setVisibility(View.GONE);
					tv_solarday.setVisibility(View.GONE);
					shiftchange.setVisibility(View.GONE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					ll_date.setVisibility(View.GONE);
					tv_day.setVisibility(View.GONE);
					tv_week.setVisibility(View.GONE);
					lunarCalendarTv.setVisibility(View.GONE);
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunarCalendarTv.setTextColor(Color.parseColor("#7F7F7F"));

					if ("0".equals(timetype)) { // 全天
						tv_time.setVisibility(View.GONE);
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{

						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}


						Date date2=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
						if(scheduledate.getTime()<date2.getTime()){
							tixing_overdue.setVisibility(View.VISIBLE);
							tv_time.setVisibility(View.GONE);
						}else{
							tixing_overdue.setVisibility(View.GONE);
							tv_time.setVisibility(View.VISIBLE);
						}

					}

					if (Math.abs(day)>=1){
						tv_time.setText("1天后");
					}else if(Math.abs(hour)>=1){
						tv_time.setText(Math.abs(hour)+"小时后");
					}else if (DateUtil.parseDateTimeHm(time).getTime()>DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()){
						if (Math.abs(minute)==0){
							tv_time.setText("");
						}else{
							tv_time.setText(Math.abs(minute)+"分钟后");
						}
					}

				} else if (tom.equals(date)) {
					tv_solarday.setVisibility(View.GONE);
					shiftchange.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					ll_date.setVisibility(View.GONE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					if ("0".equals(timetype)) { // 全天
						tv_time.setVisibility(View.GONE);
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{

						tv_time.setVisibility(View.VISIBLE);
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}

					}

					if (Math.abs(day)>=1){
						tv_time.setText("1天后");
					}else if(Math.abs(hour)>=1){
						tv_time.setText(Math.abs(hour)+"小时后");
					}else if (DateUtil.parseDateTimeHm(time).getTime()>DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()){
						if (Math.abs(minute)==0){
							tv_time.setText("");
						}else{
							tv_time.setText(Math.abs(minute)+"分钟后");
						}
					}

				}else{
					if (mList.get(paramInt).get("schDate").equals(mList.get(paramInt-1).get("schDate"))) {
						shiftchange.setVisibility(View.GONE);
						tv_day.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunarCalendarTv.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
					}else {
						shiftchange.setVisibility(View.VISIBLE);
						tv_day.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunarCalendarTv.setVisibility(View.VISIBLE);
						ll_date.setVisibility(View.VISIBLE);
					}
					tv_solarday.setVisibility(View.GONE);
					tv_time.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					shiftchange.setText(Math.abs(days) + "天后");
					tv_day.setText(datestr[1]+"-"+datestr[2]);
					ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					tv_solarday.setText(context.getString(R.string.adapter_inweek));
					tv_solarday.setTextColor(Color.parseColor("#ffffff"));
					if ("0".equals(timetype)) { // 全天
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{

						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}

					}
				}
			}else{
				// The date differs from the row above, so this row starts a new date group and the
				// header is shown, unless an all-day postponed branch below hides it again.
				ll_date.setVisibility(View.VISIBLE);
				if (DateUtil.parseDate(date).before(DateUtil.parseDate(yesterday))) {
					// In this block the previous row has a different date, so this comparison is
					// false and the header views are made visible.
					if (mList.get(paramInt).get("schDate").equals(mList.get(paramInt - 1).get("schDate"))) {
						shiftchange.setVisibility(View.GONE);
						tv_day.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunarCalendarTv.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
					}else {
						shiftchange.setVisibility(View.VISIBLE);
						tv_day.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunarCalendarTv.setVisibility(View.VISIBLE);
						ll_date.setVisibility(View.VISIBLE);
					}
					tv_solarday.setVisibility(View.GONE);
					tv_time.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					shiftchange.setText(Math.abs(days) + "天前");
					tv_day.setText(datestr[1]+"-"+datestr[2]);
					ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					tv_solarday.setText(context.getString(R.string.adapter_inweek));
					tv_solarday.setTextColor(Color.parseColor("#ffffff"));
					if ("0".equals(timetype)) { // 全天
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}
					}
				} else if (yesterday.equals(date)) {
					shiftchange.setVisibility(View.GONE);
					tv_time.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					tv_day.setVisibility(View.VISIBLE);
					tv_week.setVisibility(View.VISIBLE);
					lunarCalendarTv.setVisibility(View.VISIBLE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					ll_date.setVisibility(View.VISIBLE);
					tv_solarday.setVisibility(View.VISIBLE);
					tv_solarday.setText(context.getString(R.string.adapter_yesterday));
					tv_day.setText(datestr[1]+"-"+datestr[2]);
					tv_solarday.setTextColor(Color.parseColor("#ffffff"));
					ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunarCalendarTv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(timetype)) { // 全天
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}
					}
				} else if (today.equals(date)) {
					tixing_overdue.setVisibility(View.GONE);
					shiftchange.setVisibility(View.GONE);
					ll_date.setVisibility(View.VISIBLE);
					tv_day.setVisibility(View.VISIBLE);
					tv_week.setVisibility(View.VISIBLE);
					lunarCalendarTv.setVisibility(View.VISIBLE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					tv_solarday.setVisibility(View.VISIBLE);
					tv_solarday.setText(context.getString(R.string.adapter_today));
					tv_solarday.setTextColor(Color.parseColor("#ffffff"));
					ll_yestoday.setBackgroundResource(R.drawable.bg_todaytextview);
					tv_day.setText(datestr[1]+"-"+datestr[2]);
					tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunarCalendarTv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(timetype)) { // 全天
						tv_time.setVisibility(View.GONE);
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}

						Date date2=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
						if(scheduledate.getTime()<date2.getTime()){
							tixing_overdue.setVisibility(View.VISIBLE);
							tv_time.setVisibility(View.GONE);
						}else{
							tixing_overdue.setVisibility(View.GONE);
							tv_time.setVisibility(View.VISIBLE);
						}

					}

					if (Math.abs(day)>=1){
						tv_time.setText("1天后");
					}else if(Math.abs(hour)>=1){
						tv_time.setText(Math.abs(hour)+"小时后");
					}else if (DateUtil.parseDateTimeHm(time).getTime()>DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()){
						if (Math.abs(minute)==0){
							tv_time.setText("");
						}else{
							tv_time.setText(Math.abs(minute)+"分钟后");
						}
					}

				} else if (tom.equals(date)) {
					shiftchange.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					ll_date.setVisibility(View.VISIBLE);
					tv_day.setVisibility(View.VISIBLE);
					tv_week.setVisibility(View.VISIBLE);
					lunarCalendarTv.setVisibility(View.VISIBLE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					tv_solarday.setVisibility(View.VISIBLE);
					tv_solarday.setText(context.getString(R.string.adapter_tomorrow));
					tv_day.setText(datestr[1]+"-"+datestr[2]);
					tv_solarday.setTextColor(Color.parseColor("#ffffff"));
					ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunarCalendarTv.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(timetype)) { // 全天
						tv_time.setVisibility(View.GONE);
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{
						tv_time.setVisibility(View.VISIBLE);
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}
					}

					if (Math.abs(day)>=1){
						tv_time.setText("1天后");
					}else if(Math.abs(hour)>=1){
						tv_time.setText(Math.abs(hour)+"小时后");
					}else if (DateUtil.parseDateTimeHm(time).getTime()>DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()){
						if (Math.abs(minute)==0){
							tv_time.setText("");
						}else{
							tv_time.setText(Math.abs(minute)+"分钟后");
						}
					}

				} else {
					// New groups for later dates show the forward day count; tixing_overdue is
					// hidden twice in this arm.
					tixing_overdue.setVisibility(View.GONE);
					if (mList.get(paramInt).get("schDate").equals(mList.get(paramInt - 1).get("schDate"))) {
						shiftchange.setVisibility(View.GONE);
						tv_day.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunarCalendarTv.setVisibility(View.GONE);
						ll_date.setVisibility(View.GONE);
					} else {
						shiftchange.setVisibility(View.VISIBLE);
						tv_day.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunarCalendarTv.setVisibility(View.VISIBLE);
						ll_date.setVisibility(View.VISIBLE);
					}
					tv_solarday.setVisibility(View.GONE);
					tv_time.setVisibility(View.GONE);
					tixing_overdue.setVisibility(View.GONE);
					tvStartTag.setVisibility(View.GONE);
					tvEndTag.setVisibility(View.GONE);
					shiftchange.setText(Math.abs(days) + "天后");
					tv_day.setText(datestr[1]+"-"+datestr[2]);
					ll_yestoday.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(timetype)) { // 全天
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_time.setVisibility(View.GONE);
							ll_date.setVisibility(View.GONE);
							tv_neirong.setText(context.getString(R.string.adapter_untask));
							tv_neirong.setTextAppearance(context,R.style.text_style_normal);
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(allday));
						}
					}else{
						if ("1".equals(paramT.get("schIsPostpone"))){
							tv_neirong.setText(Html.fromHtml(time1));
							postPonedSch.setVisibility(View.VISIBLE);
							postPonedSch.setBackgroundResource(resid);
							postPonedSch.setText(Html.fromHtml(shun_tixing));
						}else{
							postPonedSch.setVisibility(View.GONE);
							tv_neirong.setText(Html.fromHtml(time1));
						}

					}
				}
			}
		}
		// The lunar date is looked up only when the header branches left the lunar view visible,
		// which skips the App lookup for rows whose header is hidden.
		if (lunarCalendarTv.getVisibility() == View.VISIBLE) {
			if (mList.size()>0){
				// The lookup takes the row's schDate and 0, and the lunarCalendar entry of the
				// returned map becomes the view's text.
				Map<String, String> tag = App.getDBcApplication().queryLunartoSolarList(paramT.get("schDate"), 0);
				String str = tag.get("lunarCalendar");
				lunarCalendarTv.setText(str);
			}
		}
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// tv_neirong gets a 5dp left margin only when the start tag is visible; otherwise its
		// existing layout params stay.
		if (tvStartTag.getVisibility() == View.VISIBLE) {
			lps.setMargins(Utils.dipTopx(context,5f), 0, 0, 0);
			tv_neirong.setLayoutParams(lps);
		}
		// file_top gets a fixed 80dp width at full height; its top margin is chosen below from the
		// final ll_date visibility, so this step must run after every header branch.
		LinearLayout.LayoutParams lprParms = new LinearLayout.LayoutParams(
				Utils.dipTopx(context,80f),
				LinearLayout.LayoutParams.MATCH_PARENT);

		// The row body gets a 10dp top margin only when the header is visible; otherwise these
		// params keep zero margins.
		LinearLayout.LayoutParams lprs = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams lprParmsCont = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Utils.pxTodip(context,measureTextViewHeight(paramT.get("schContent"),Utils.dipTopx(context,17f),(this.width-Utils.dipTopx(context,80f))));
		// With a header, file_top moves down 67dp and file_neirong 30dp (2 + 28) to clear it;
		// without one, both use a 10dp top margin.
		if (ll_date.getVisibility()==View.VISIBLE) {
			lprParms.setMargins(0, Utils.dipTopx(context,67f),0,0);
			lprs.setMargins(0, Utils.dipTopx(context,10f), 0, 0);
			lprParmsCont.setMargins(Utils.dipTopx(context,8f),Utils.dipTopx(context,2f+28f),Utils.dipTopx(context,8f),0);
			file_top.setLayoutParams(lprParms);
			file_neirong.setLayoutParams(lprParmsCont);
		}else{
			lprParms.setMargins(0, Utils.dipTopx(context,10f),0,0);
			lprParmsCont.setMargins(Utils.dipTopx(context,8f),Utils.dipTopx(context,10f),Utils.dipTopx(context,8f),0);
			file_top.setLayoutParams(lprParms);
			file_neirong.setLayoutParams(lprParmsCont);
		}
		content.setLayoutParams(lprs);

		// First background choice: a read row (schRead "1") gets the normal background even when
		// it is marked important.
		if ("1".equals(paramT.get("schRead"))) {
			content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
		} else if ("1".equals(isImportant)) {
			content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
		} else {
			content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
		}

		/**
		 * 根据重复标记来去获取重复项
		 */
		if (!"0".equals(paramT.get("schRepeatID"))){
			Map<String, String> queryRepate = App.getDBcApplication().queryRepateType(paramT.get("schRepeatID"));
			String text= queryRepate.get("type");
			tvRepeatIcon.setVisibility(View.VISIBLE);
			tvRepeatIcon.setTextColor(context.getResources().getColor(R.color.black));
			// Types 1 to 4 select the daily, weekly, monthly and yearly labels; every other type
			// value selects the workday label.
			if ("1".equals(text)){
				tvRepeatIcon.setText("   每天重复");
			}else if ("2".equals(text)){
				tvRepeatIcon.setText("   每周重复");
			}else if ("3".equals(text)){
				tvRepeatIcon.setText("   每月重复");
			}else if ("4".equals(text)){
				tvRepeatIcon.setText("   每年重复");
			}else{
				tvRepeatIcon.setText("   工作日重复");
			}
		}else{
			/**
			 * 根据推荐来判断显示内容
			 */
			if ("".equals(StringUtils.getIsStringEqulesNull(paramT.get("schcRecommendName")))) {
				tvRepeatIcon.setVisibility(View.GONE);
			}else{
				tv_time.setVisibility(View.GONE);
				// Worked case: a recommend name abc gives top "@abc:" of length 5, so the span
				// covers indexes 0 to 5. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after
				// the prefix take the same color.
				String top = "@" + paramT.get("schcRecommendName") + ":";
				String atsomeone =top +paramT.get("schContent");
				SpannableStringBuilder ssb = new SpannableStringBuilder(atsomeone);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
				ssb.setSpan(foregroundColorSpan, 0, top.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_title.setText(ssb);
				tvRepeatIcon.setVisibility(View.GONE);
				if ("1".equals(paramT.get("schRead"))) {
					content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
				} else if ("1".equals(isImportant)) {
					content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
				} else {
					content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
				}
			}
		}

		// An unfinished postponed row dated before today is written back with its date moved one
		// day later and its time unchanged. This runs on every bind, so a row dated three days
		// back is stored two days back after one bind.
		if ("0".equals(isEnd)&&"1".equals(isPostPone)){
			tixing_overdue.setVisibility(View.GONE);
			if (DateUtil.parseDate(paramT.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))){
				// mCalendar was set from schDate at the top, so this is the day after the
				// schedule's own date, not the day after today.
				mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) + 1);
				String schdate= DateUtil.formatDate(mCalendar.getTime());
				// parseInt needs schID to be a numeric string, or NumberFormatException is thrown
				// during binding.
				App.getDBcApplication().updateScheduleDateData(Integer.parseInt(paramT.get("schID")),schdate,paramT.get("schTime"));
			}
		}

		// Both arms of this block set the row background, so the background shown is the one
		// picked here. Finished rows use the end variants.
		if ("1".equals(isEnd)) {
			tixing_overdue.setVisibility(View.GONE);
			// The check state comes from the data on every bind, so a reused row does not keep an
			// earlier tick. setChecked does not fire the OnClickListener, so no Message is sent.
			iv_statu.setChecked(true);
			if ("1".equals(paramT.get("schIsImportant"))){
				content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
			}else{
				content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
			}
			tvRepeatIcon.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
			// A normalized recommend id of "0" means no recommendation. A recommended row with a
			// name gets the prefix and no repeat label; one without a name falls back to the
			// repeat label.
			if (!"0".equals(StringUtils.getIsStringEqulesNull(paramT.get("schcRecommendId")))){
				if (!"".equals(StringUtils.getIsStringEqulesNull(paramT.get("schcRecommendName")))) {
					tv_time.setVisibility(View.GONE);
					String top = "@" + paramT.get("schcRecommendName") + ":";
					String atsomeone =top +paramT.get("schContent");
					SpannableStringBuilder ssb = new SpannableStringBuilder(atsomeone);
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
					ssb.setSpan(foregroundColorSpan, 0, top.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tv_title.setText(ssb);
					tvRepeatIcon.setVisibility(View.GONE);
				}else if (!"0".equals(paramT.get("schRepeatID"))){
					Map<String, String> queryRepate = App.getDBcApplication().queryRepateType(paramT.get("schRepeatID"));
					String text= queryRepate.get("type");
					// schRepeatLink "0" hides the repeat label even for a repeating schedule,
					// though its text is still set.
					if ("0".equals(paramT.get("schRepeatLink"))){
						tvRepeatIcon.setVisibility(View.GONE);
					}else{
						tvRepeatIcon.setVisibility(View.VISIBLE);
					}
					tvRepeatIcon.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if ("1".equals(text)){
						tvRepeatIcon.setText(" 每天重复");
					}else if ("2".equals(text)){
						tvRepeatIcon.setText(" 每周重复");
					}else if ("3".equals(text)){
						tvRepeatIcon.setText(" 每月重复");
					}else if ("4".equals(text)||"6".equals(text)){
						tvRepeatIcon.setText(" 每年重复");
					}else{
						tvRepeatIcon.setText(" 工作日重复");
					}
				}else{
					tvRepeatIcon.setVisibility(View.GONE);
				}
			}else if (!"0".equals(paramT.get("schRepeatID"))){
				Map<String, String> queryRepate = App.getDBcApplication().queryRepateType(paramT.get("schRepeatID"));
				String text= queryRepate.get("type");
				if ("0".equals(paramT.get("schRepeatLink"))){
					tvRepeatIcon.setVisibility(View.GONE);
				}else{
					tvRepeatIcon.setVisibility(View.VISIBLE);
				}
				if ("1".equals(text)){
					tvRepeatIcon.setText(" 每天重复");
				}else if ("2".equals(text)){
					tvRepeatIcon.setText(" 每周重复");
				}else if ("3".equals(text)){
					tvRepeatIcon.setText(" 每月重复");
				}else if ("4".equals(text)||"6".equals(text)){
					tvRepeatIcon.setText(" 每年重复");
				}else{
					tvRepeatIcon.setText(" 工作日重复");
				}
			}
		} else {
			// Unfinished rows use the important or normal background whether or not they have been
			// read, and the box is unchecked.
			if ("1".equals(isImportant)) {
				content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
			} else {
				content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
			}
			iv_statu.setChecked(false);
			if (!"0".equals(StringUtils.getIsStringEqulesNull(paramT.get("schcRecommendId")))){
				if (!"".equals(StringUtils.getIsStringEqulesNull(paramT.get("schcRecommendName")))) {
					tv_time.setVisibility(View.GONE);
					String top = "@" + paramT.get("schcRecommendName") + ":";
					String atsomeone =top +paramT.get("schContent");
					SpannableStringBuilder ssb = new SpannableStringBuilder(atsomeone);
					// The recommendation prefix of an unfinished row uses mingtian_color, while a
					// finished row's prefix uses gongkai_txt.
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.mingtian_color));
					ssb.setSpan(foregroundColorSpan, 0, top.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tv_title.setText(ssb);
					tvRepeatIcon.setVisibility(View.GONE);
				}else if (!"0".equals(paramT.get("schRepeatID"))){
					Map<String, String> queryRepate = App.getDBcApplication().queryRepateType(paramT.get("schRepeatID"));
					String text= queryRepate.get("type");
					if ("0".equals(paramT.get("schRepeatLink"))){
						tvRepeatIcon.setVisibility(View.GONE);
					}else{
						tvRepeatIcon.setVisibility(View.VISIBLE);
					}
					tvRepeatIcon.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if ("1".equals(text)){
						tvRepeatIcon.setText(" 每天重复");
					}else if ("2".equals(text)){
						tvRepeatIcon.setText(" 每周重复");
					}else if ("3".equals(text)){
						tvRepeatIcon.setText(" 每月重复");
					}else if ("4".equals(text)||"6".equals(text)){
						tvRepeatIcon.setText(" 每年重复");
					}else{
						tvRepeatIcon.setText(" 工作日重复");
					}
				}else{
					tvRepeatIcon.setVisibility(View.GONE);
				}
			}else if (!"0".equals(paramT.get("schRepeatID"))){
				Map<String, String> queryRepate = App.getDBcApplication().queryRepateType(paramT.get("schRepeatID"));
				String text= queryRepate.get("type");
				if ("0".equals(paramT.get("schRepeatLink"))){
					tvRepeatIcon.setVisibility(View.GONE);
				}else{
					tvRepeatIcon.setVisibility(View.VISIBLE);
				}
				tvRepeatIcon.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
				if ("1".equals(text)){
					tvRepeatIcon.setText(" 每天重复");
				}else if ("2".equals(text)){
					tvRepeatIcon.setText(" 每周重复");
				}else if ("3".equals(text)){
					tvRepeatIcon.setText(" 每月重复");
				}else if ("4".equals(text)||"6".equals(text)){
					tvRepeatIcon.setText(" 每年重复");
				}else{
					tvRepeatIcon.setText(" 工作日重复");
				}
				// The repeating-row arm sets the same background as the start of this else arm, so
				// the result does not change.
				if ("1".equals(isImportant)) {
					content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
				} else {
					content.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
				}
			}else {
				tvRepeatIcon.setVisibility(View.GONE);
			}
		}

		// The badge shows only for read rows: schIsEnd "3" gives 已修改 and "0" gives New!. A
		// recommendation-only row hides the badge together with the time, overdue icon and repeat
		// label. That means a recommend id above zero, schAID 0 and no repeat.
		if ("3".equals(isEnd) && "1".equals(paramT.get("schRead"))) {
			// Integer.valueOf throws NumberFormatException unless schcRecommendId is numeric. &&
			// stops after the first false test, so schAID is parsed only when the recommend id is
			// above zero, and schRepeatID only when schAID is 0.
			if (Integer.valueOf((mList.get(paramInt)).get("schcRecommendId")) > 0 && Integer.valueOf((mList.get(paramInt)).get("schAID")) == 0 && Integer.valueOf((mList.get(paramInt)).get("schRepeatID")) == 0) {
				tv_time.setVisibility(View.GONE);
				tixing_overdue.setVisibility(View.GONE);
				itemCheck.setVisibility(View.GONE);
				tvRepeatIcon.setVisibility(View.GONE);
			} else {
				itemCheck.setVisibility(View.VISIBLE);
				itemCheckText.setVisibility(View.VISIBLE);
				itemCheckText.setText("已修改");
			}
		} else if ("0".equals(isEnd) && "1".equals(paramT.get("schRead"))) {
			if (Integer.valueOf((mList.get(paramInt)).get("schcRecommendId")) > 0 && Integer.valueOf((mList.get(paramInt)).get("schAID")) == 0 && Integer.valueOf((mList.get(paramInt)).get("schRepeatID")) == 0) {
				tv_time.setVisibility(View.GONE);
				tixing_overdue.setVisibility(View.GONE);
				itemCheck.setVisibility(View.GONE);
				tvRepeatIcon.setVisibility(View.GONE);
			} else {
				itemCheck.setVisibility(View.VISIBLE);
				itemCheckText.setVisibility(View.VISIBLE);
				itemCheckText.setText("New!");
			}
		} else {
			// Any other combination hides the badge, including every unread row and finished rows
			// with schIsEnd "1".
			itemCheck.setVisibility(View.GONE);
			itemCheckText.setVisibility(View.GONE);
		}
	}

}
