/*
 * Binds schedule rows, each a map of string fields, into a swipeable list item with a date header
 * column, time or reminder text, tag, status text, checkbox and recurrence label. Each bind works
 * out yesterday, today and tomorrow as strings and the offset between now and the item's date and
 * time. It then picks which views show from two things: whether the row opens a new date group
 * (the first row, or a schDate that differs from the previous row's) and which day bucket the date
 * falls in. Taps are forwarded as Messages to the Handler given to the constructor, and the swipe
 * list's right-view width is set through a listener callback. Binding also writes to the database:
 * an unfinished postponed item dated before today has its stored date moved forward one day.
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
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.swipexlistview.SwipeXListView;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Rows are Map<String, String> keyed by sch* names, and flags are compared as strings such as "0"
 * and "1". A missing key therefore reads as null and simply fails those comparisons.
 */
public class DaibanSchAdapter extends CommonAdapter<Map<String, String>>  implements SwipeXListView.onRightViewWidthListener{
	/**
	 * The same list handed to the base adapter. It is kept so a row can compare its schDate with
	 * the previous row's, which decides whether a date header is drawn.
	 */
	private List<Map<String, String>> mList;
	private Context context;
	/**
	 * Resolved once when the adapter is created and used for the tag-name lookup. Other lookups
	 * call App.getDBcApplication() directly instead.
	 */
	App app = App.getDBcApplication();
	/**
	 * Receives every click Message built by setOnclick, so it must be non-null before the first
	 * tap.
	 */
	private Handler handler;
	/**
	 * Held so onRightViewWidth can resize the swipe area. The constructor dereferences it, so a
	 * null list throws there.
	 */
	private SwipeXListView swipeXlistview;

	/**
	 * Fields are assigned before this adapter registers itself with the swipe list, so the
	 * callback never sees an unset context or list. width is the available row width in pixels.
	 */
	public DaibanSchAdapter(Context context, List<Map<String, String>> mList,
			int itemLayoutId, Handler handler,SwipeXListView swipeXlistview,int width) {
		super(context, mList, itemLayoutId);
		this.context = context;
		this.mList = mList;
		this.handler = handler;
		this.swipeXlistview = swipeXlistview;
		this.width = width;
		this.swipeXlistview.setonRightViewWidthListener(this);
	}

	/**
	 * Packs one tap into a Message: what tells the kind of tap (0 content, 2 selection, 3 delete),
	 * arg1 the row position, arg2 the selection flag, and obj the row map itself, not a copy.
	 */
	private void setOnclick(int position,Map<String, String> map,int where,int flag) {
		// Message.obtain reuses a pooled instance, and the Handler recycles it after dispatch, so
		// receivers must not keep the Message itself.
		Message msg = Message.obtain();
		msg.arg1 = position;
		msg.arg2 = flag;
		msg.obj = map;
		msg.what = where;
		handler.sendMessage(msg);
	}

	/**
	 * Total row width in pixels from the constructor. Text measurement subtracts the 80dp date
	 * column from it.
	 */
	int width;
	
	/**
	 * Called by SwipeXListView. Type 2 selects the friends_item_0 dimension and any other type
	 * selects friends_item_80. getDimensionPixelSize converts the dimension to whole pixels for
	 * the current density.
	 */
	@Override
	public void onRightViewWidth(int type) {
		if(type==2){
			swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_0));
		}else{
			swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));
		}
	}
	/**
	 * Builds a throwaway TextView on each call and measures the wrapped height of text in pixels.
	 * textSize is applied as raw pixels (COMPLEX_UNIT_PX), so callers must convert dp first.
	 */
	private int measureTextViewHeight(final String text,final int textSize,final int width) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // AT_MOST lets the text wrap at the given width without forcing the view to be that wide.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        // UNSPECIFIED height lets the view report as many lines as the wrapped text needs.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }
	/**
	 * NewApi is suppressed for View.setBackground, which needs API 16. The method binds one row:
	 * it reads the map, fills the views, then wires the click handlers.
	 */
	@SuppressLint("NewApi")
	@Override
	public void getViewItem(ViewHolder holder, final Map<String, String> mMap,
			final int position) {
		// Views come from the ViewHolder by id. Because a holder's view can be rebound to a
		// different map, the branches below set visibility and text explicitly rather than relying
		// on the layout's defaults.
		LinearLayout linearLayout = holder
				.getView(R.id.id_friend_item_right_normal_content);
		LinearLayout dayLinearLayout = holder
				.getView(R.id.id_friend_item_left_date);
		TextView tv_date = holder.getView(R.id.id_friend_item_left_date_text);
		TextView tv_week = holder.getView(R.id.id_friend_item_left_week_text);
		TextView tv_laber = holder.getView(R.id.id_friend_item_left_date_labern_tv);
		LinearLayout rllay = holder.getView(R.id.con_sch);
		TextView scContent = holder.getView(R.id.id_friend_item_right_normal_content_info);
		TextView tv_show_sh = holder.getView(R.id.id_friend_item_right_normal_content_show_hind);
		TextView contextText = holder
				.getView(R.id.id_friend_item_right_normal_content_text);
		TextView deleteText = holder.getView(R.id.id_swipeXlistview_delimg);
		TextView titleText = holder
				.getView(R.id.id_friend_item_right_normal_type);
		TextView day_status = holder.getView(R.id.id_friend_item_right_normal_date);
		ImageView flagImage = holder.getView(R.id.id_friend_item_overdue);
		TextView recurrence = holder.getView(R.id.id_friend_item_right_normal_type_recurrence);
		LinearLayout lsytime = holder.getView(R.id.id_friend_item_left_time);
		LinearLayout hint = holder.getView(R.id.id_friend_item_left_wireframe);
		CheckBox select_cb = holder.getView(R.id.id_friend_item_right_select_chekbox);
		TextView lunardate = holder.getView(R.id.id_lunar_date_text);
		TextView timedateone = holder.getView(R.id.id_friend_item_jinxin_one);
		TextView timedatetwo = holder.getView(R.id.id_friend_item_jinxin_two);
		LinearLayout s_check = holder.getView(R.id.id_friend_item_right_select);
		TextView tv_position = holder.getView(R.id.id_friend_item_left_position_text);
		// Listeners are replaced on every bind so that they capture this bind's final position and
		// mMap, not the values from an earlier row that used the same view.
		deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The delete button in the swipe area sends what 3 with arg2 0.
				setOnclick(position, mMap, 3,0);
			}
		});
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the content block sends what 0, which the handler owner can treat as
				// opening the item.
				setOnclick(position, mMap, 0,0);
			}
		});
		s_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// arg2 is 1 when the checkbox reads checked at click time and 0 otherwise.
				// Clicking the CheckBox itself toggles it before its listener runs, but tapping the
				// surrounding layout does not, so this sends what the box would after toggling.
				if(select_cb.isChecked()){
					setOnclick(position, mMap, 2,1);
				}else {
					setOnclick(position, mMap, 2,0);
				}
			}
		});
		// The CheckBox has already toggled when its click listener runs. Inverting isChecked here
		// gives the same arg2 as tapping the surrounding layout: 1 if the box was checked before
		// the tap, 0 if not.
		select_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(select_cb.isChecked()){
					setOnclick(position, mMap, 2,0);
				}else {
					setOnclick(position, mMap, 2,1);
				}
			}
		});
		// schDisplayTime "0" marks an all-day item, schIsPostpone "1" a postponed one, and
		// schIsEnd "1" a finished one. Each of the branches below tests these exact strings.
		String scheduleDayType = mMap.get("schDisplayTime");
		String postType = mMap.get("schIsPostpone");
		CheckBox ck = select_cb;
		String title = mMap.get("schTime");
		String ifType = mMap.get("schIsEnd");
		// Throws NumberFormatException if schBeforeTime is missing or not an integer, so every row
		// map must carry it.
		int min = Integer.parseInt(mMap.get("schBeforeTime"));
		String flag = mMap.get("schIsImportant");
		// Calendar is lenient, so subtracting from DATE on the first of a month rolls back into
		// the previous month instead of failing.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
		Date datetime = calendar.getTime();
		String nianyue =DateUtil.formatDate(datetime);
		// The calendar was moved back a day to get yesterday. It is reset to now so that the +1
		// below yields tomorrow rather than today.
		calendar.setTime(new Date());
		Date datetime1 = calendar.getTime();
		String nianyue1 =DateUtil.formatDate(datetime1);

		 calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
		 Date datetime2 = calendar.getTime();
		 String tomorrow =DateUtil.formatDate(datetime2);
		 String nianyue2= "" ;
		// schDate is used both as a string to compare with the formatted days and as input to
		// DateUtil parsing.
		String schedeyear = mMap.get("schDate");
		String titletime = mMap.get("schTime");
		// The item's full start moment, made from schDate and schTime joined by a space. It drives
		// the hour and minute offsets and the overdue test.
		Date scheduletime =DateUtil.parseDateTime(schedeyear + " " + titletime);
		// The month and day labels use s[1] and s[2], so schDate needs at least three
		// dash-separated parts or an ArrayIndexOutOfBoundsException follows.
		String[] s = schedeyear.split("-");
		String ctime = "";

		// The colour resource's int value written as a decimal string for the font tags below;
		// opaque colours come out negative.
		String yel_col = context.getResources().getColor(R.color.mingtian_color)+"";
		// Maps the reminder lead time in minutes to a short suffix, for example 60 gives "-1h" and
		// 1440 gives "-1d". Zero and any value not listed, such as 45, give "0", which means no
		// suffix.
		if(min!=0){
			if(min==5){
				ctime = "-5";
			}else if(min==15){
				ctime = "-15";
			}else if(min==30){
				ctime = "-30";
			}else if(min==60){
				ctime = "-1h";
			}else if(min==120){
				ctime = "-2h";
			}else if(min==1440){
				ctime = "-1d";
			}else if(min==2880){
				ctime = "-2d";
			}else if(min==10080){
				ctime = "-1w";
			}else{
				ctime ="0";
			}
		}else{
			ctime ="0";
		}
		// With schTime "09:00" and 60 minutes of lead, the markup wraps "09:00(-1h)". With "0" it
		// wraps just "09:00".
		if(ctime.equals("0")){
			nianyue2 = "<font color='" + yel_col + "' size='5px'>" + title + "</font>";
		}else{
			nianyue2 = "<font color='" + yel_col + "' size='5px'>" + title + "("+ctime+")"+ "</font>";
		}
		String daibancol ="";
		String time_td = "";
		int imgageid = 0;
		// Finished items get the grey hex colour and the tv_kuang_before frame. Unfinished items
		// get mingtian_color's int value and the tv_kuang_aftertime frame, which later frames the
		// postponed tag.
		if ("1".equals(ifType)) {
			daibancol = "#7F7F7F";
			imgageid = R.drawable.tv_kuang_before;
		}else{
			// substring(0,10) requires DateUtil.formatDate to return at least ten characters,
			// otherwise it throws StringIndexOutOfBoundsException.
			if(nianyue1.substring(0,10).equals(schedeyear)){
				daibancol = context.getResources().getColor(R.color.mingtian_color)+"";
			}else if(tomorrow.substring(0,10).equals(schedeyear)){
				daibancol = context.getResources().getColor(R.color.mingtian_color)+"";
			}else{
				daibancol = context.getResources().getColor(R.color.mingtian_color)+"";
			}
			imgageid = R.drawable.tv_kuang_aftertime;
		}
		// The all-day label shown in place of a time when schDisplayTime is "0" and the item is
		// not postponed.
		time_td = "<font color='"+daibancol+"' size='5px'>"+ context.getString(R.string.adapter_allday) + "</font>";
		// Label for the postponed tag, coloured like the rest of the row's state.
		String shun = "<font color='"+daibancol+"'>"+ context.getString(R.string.adapter_shun) +"</font>";
		titleText.setText(mMap.get("schContent"));
		// 是否完成
		if ("1".equals(mMap.get("schIsEnd"))) {
			// Color.parseColor accepts the "#7F7F7F" form set for finished items. This branch runs
			// only when schIsEnd is "1", so it never sees the decimal colour string used for
			// unfinished items.
			titleText.setTextColor(Color.parseColor(daibancol));
			scContent.setTextColor(Color.parseColor(daibancol));
			timedateone.setTextColor(Color.parseColor(daibancol));
			timedatetwo.setTextColor(Color.parseColor(daibancol));
			// setFlags replaces every paint flag, so a finished title gets strike-through plus
			// anti-aliasing.
			titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			scContent.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			timedateone.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			timedatetwo.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			titleText.setTextColor(Color.BLACK);
			// Resetting to anti-aliasing alone removes strike-through left on a reused view by a
			// finished item.
			titleText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}
		/***
		 * 设置标签
		 * 
		 */
		if ("0".equals(mMap.get("schColorType"))) {
			// schColorType "0" hides the tag. An empty string changes nothing, so the tag keeps
			// whatever an earlier bind of this view left.
			contextText.setVisibility(View.GONE);
		} else if (!"".equals(mMap.get("schColorType"))) {
			// A null schColorType passes the empty-string test and makes parseInt throw. A number
			// is looked up as a tag and its ctgText is shown.
			String str = app.QueryTagNameData(Integer.parseInt(mMap.get("schColorType"))).get("ctgText");
			// The 未分类 tag text is still set but kept hidden.
			if("未分类".equals(str)){
				contextText.setVisibility(View.GONE);
			}else{
				contextText.setVisibility(View.VISIBLE);
			}
			contextText.setText(str);
		}
		// 计算与当前时间相差的天、小时、分钟
		Calendar calendar3 = Calendar.getInstance();
		// calendar3 starts at the item's date and is used only by the postponement step near the
		// end, which moves it forward one day.
		calendar3.setTime(DateUtil.parseDate(mMap.get("schDate")));
		// Formatting and reparsing now gives it the same precision as scheduletime, which is
		// parsed from strings.
		Date nowDate = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
		Date disTime = scheduletime;
		// Signed seconds from the item's start to now: positive when it has passed. Now 10:00 and
		// item 12:30 the same day gives -9000.
		long l = (nowDate.getTime() - disTime.getTime()) / 1000;
		// Java division truncates toward zero, so for future items day, hour and minute are all
		// zero or negative. With -9000, day is 0, hour is -2 and the minute part is -30, which is
		// why Math.abs wraps them when shown.
		long day = l / (24 * 60 * 60);
		long hour = l % (24 * 60 * 60) / (60 * 60);
		long min2123 = l % (60 * 60) / 60;
		String date1 = DateUtil.formatDate(new Date());
		// Both ends are parsed from date-only strings, so day1 counts whole calendar days from
		// schDate to today.
		Date begin = DateUtil.parseDate(schedeyear);
		Date end = DateUtil.parseDate(date1);
		long between = (end.getTime() - begin.getTime())
				/ 1000;
		// Rounding rather than truncating keeps a 23- or 25-hour day, as across a daylight-saving
		// change, counted as one. An item three days back gives 3, and one five days ahead gives
		// -5.
		long day1 = Math.round(between / (24.0 * 60 * 60));
		// A row opens a new date group when it is the first row or its schDate differs from the
		// previous row's. Rows with the same date share one header only when they sit next to each
		// other in mList.
		if (position != 0) {// 当此项不是第一项时
			// This arm handles a row that continues the previous row's date, so header parts are
			// mostly hidden and only the time column is filled in.
			if (mList.get(position).get("schDate")
					.equals(mList.get(position - 1).get("schDate"))) {// 判断与上一项的是不是同一天
				// Strictly before yesterday. Yesterday, today and tomorrow are matched by string
				// equality in the next arms, and any date not matched falls to the last arm.
				if (DateUtil.parseDate(schedeyear).before(DateUtil.parseDate(nianyue))) {/* 此条数据早于昨天 */
					if (mList.get(position).get("schDate")
							.equals(mList.get(position - 1).get("schDate"))) {/* 与上条数据为同一天 */
						tv_date.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunardate.setVisibility(View.GONE);
						tv_position.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
					} else {/* 与上条数据不为同一天 */
						tv_date.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunardate.setVisibility(View.VISIBLE);
						tv_position.setVisibility(View.VISIBLE);
						dayLinearLayout.setVisibility(View.VISIBLE);
					}
					tv_laber.setVisibility(View.GONE);
					day_status.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					// day1 is positive for past dates, so three days back shows "3天前". Math.abs
					// only guards the sign.
					tv_position.setText(Math.abs(day1) + "天前");
					// The header shows month and day as MM-dd taken straight from the schDate
					// parts, without any reformatting.
					tv_date.setText(s[1] + "-" + s[2]);
					tv_laber
							.setTextColor(Color.parseColor("#ffffff"));
					lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(schedeyear)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					// All-day and postponed: the untask text replaces the time and the header box
					// is hidden. All-day but not postponed: the all-day label is shown and the
					// postponed tag is hidden.
					if ("0".equals(scheduleDayType)) {// 判断为全天还是顺延
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							// setTextAppearance runs after setTextColor, so if the style defines a
							// text colour, that colour replaces the gongkai_txt just set.
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
							
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}
					} else {
						// Timed items always show the time markup. When postponed, the tag also
						// appears, framed by the drawable chosen from the finished state.
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
				} else if (nianyue.equals(schedeyear)) {/* 此条数据为昨天 */
					// Yesterday inside an existing group: every header and status view is hidden,
					// leaving only the content and time text.
					tv_laber.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					tv_date.setVisibility(View.GONE);
					tv_week.setVisibility(View.GONE);
					lunardate.setVisibility(View.GONE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					dayLinearLayout.setVisibility(View.GONE);
					day_status.setVisibility(View.GONE);
					tv_position.setVisibility(View.GONE);
					if ("0".equals(scheduleDayType)) {// 判断为全天还是其它情况
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}

					} else {
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
				} else if (nianyue1.equals(schedeyear)) {/* 此条数据为今天 */
					// Today inside an existing group: the header stays hidden, but day_status can
					// show a countdown.
					tv_laber.setVisibility(View.GONE);
					tv_position.setVisibility(View.GONE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					dayLinearLayout.setVisibility(View.GONE);
					tv_date.setVisibility(View.GONE);
					tv_week.setVisibility(View.GONE);
					lunardate.setVisibility(View.GONE);
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunardate.setTextColor(Color.parseColor("#7F7F7F"));
					// Here |hour| of 1 or more shows the hour count with the 小时后 suffix. Below an
					// hour, the minute branch decides the suffix.
					if(Math.abs(hour)>=1){
						day_status.setText(Math.abs(hour)+"小时后");
					}else{
						 // Compares only hour and minute of the item time with now. Because
						 // min2123 has been made positive by Math.abs, the sign of this difference
						 // alone picks the suffix. Item 10:20 at 10:05 gives l = -900, hour 0,
						 // minutes 15, a positive difference, so "15分钟后".
						 long mediate_time_long = DateUtil.parseDateTimeHm(titletime).getTime() -DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime();
						 if(mediate_time_long>0){
							 if(Math.abs(min2123)==0){
									day_status.setText("");
								}else{
									day_status.setText(Math.abs(min2123)+"分钟后");
								}
						 }else if(Math.abs(min2123)==0){
							 day_status.setText("");
						 }else{
							 day_status.setText(Math.abs(min2123)+"分钟前");
						 }
					}
					// All-day items today show no countdown. day_status is hidden whatever text
					// was computed above.
					if ("0".equals(scheduleDayType)) {// 判断为全天还是其它情况
						day_status.setVisibility(View.GONE);
						// 判断为顺延还是其它情况
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}
					} else {
						// 设定点提醒时间的情况
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
						// A timed item whose start is earlier than now, compared at the
						// formatter's precision, shows the overdue image in place of the
						// countdown.
						Date startDate1 = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
						Date endDate1 = scheduletime;
						if (endDate1.getTime() < startDate1.getTime()) {
							flagImage.setVisibility(View.VISIBLE);
							day_status.setVisibility(View.GONE);
						} else {
							flagImage.setVisibility(View.GONE);
							day_status.setVisibility(View.VISIBLE);
						}
					}
				} else if (tomorrow.equals(schedeyear)) {/* 此条数据为明天 */
					// Tomorrow inside an existing group: the countdown is visible only for timed
					// items.
					tv_laber.setVisibility(View.GONE);
					tv_position.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					dayLinearLayout.setVisibility(View.GONE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					if ("0".equals(scheduleDayType)) {// 判断为全天还是其它情况
						
						day_status.setVisibility(View.GONE);
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}

					} else {
						day_status.setVisibility(View.VISIBLE);
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
					// Now 10:00 and the item tomorrow at 11:00 gives l = -90000 and day -1, so
					// "1天后". Tomorrow at 09:00 gives day 0 and hour -23, so "23小时后".
					if(Math.abs(day)>=1){
						day_status.setText("1天后");
					}else if(Math.abs(hour)>=1){
						day_status.setText(Math.abs(hour)+"小时后");
					}else{
						 long mediate_time_long = DateUtil.parseDateTimeHm(titletime).getTime() -DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime();
						 if(mediate_time_long>0){
							 if(Math.abs(min2123)==0){
									day_status.setText("");
								}else{
									day_status.setText(Math.abs(min2123)+"分钟后");
								}
						 }
					}

				} else {/* 此条数据为其它日期 */
					// Dates after tomorrow, plus any schDate string the earlier equality checks
					// did not match, land here.
					if (mList.get(position).get("schDate")
							.equals(mList.get(position - 1).get("schDate"))) {/* 与上条数据为同一天 */
						tv_date.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunardate.setVisibility(View.GONE);
						tv_position.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
					} else {/* 与上条数据不为同一天 */
						tv_date.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunardate.setVisibility(View.VISIBLE);
						tv_position.setVisibility(View.VISIBLE);
						dayLinearLayout.setVisibility(View.VISIBLE);
					}
					tv_laber.setVisibility(View.GONE);
					day_status.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					// For future dates day1 is negative, so five days ahead gives -5, shown as
					// "5天后" through Math.abs.
					tv_position.setText(Math.abs(day1) + "天后");
					tv_date.setText(s[1] + "-" + s[2]);
					lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(schedeyear)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					tv_laber.setText(context.getString(R.string.adapter_inweek));
					tv_laber
							.setTextColor(Color.parseColor("#ffffff"));
					if ("0".equals(scheduleDayType)) {// 判断为全天 or 其他
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}

					} else {
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
				}
			}

			else {/* 与上条数据不为同一天时 */
				// A new date group starts here, so the header column is shown first. An all-day
				// postponed item below can still hide it.
				dayLinearLayout.setVisibility(View.VISIBLE);
				if (DateUtil.parseDate(schedeyear).before(DateUtil.parseDate(nianyue))) {/* 此条数据早于昨天 */
					if (mList.get(position).get("schDate")
							.equals(mList.get(position - 1).get("schDate"))) {/* 本条数据与上条数据为同一天 */
						tv_date.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunardate.setVisibility(View.GONE);
						tv_position.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
					} else {/* 本条数据与上条数据不为同一天 */
						tv_date.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunardate.setVisibility(View.VISIBLE);
						tv_position.setVisibility(View.VISIBLE);
						dayLinearLayout.setVisibility(View.VISIBLE);
					}

					tv_laber.setVisibility(View.GONE);
					day_status.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					tv_position.setText(Math.abs(day1) + "天前");
					tv_date.setText(s[1] + "-" + s[2]);
					lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context,DateUtil.parseDate(schedeyear)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					tv_laber.setText(context.getString(R.string.adapter_inweek));
					tv_laber
							.setTextColor(Color.parseColor("#ffffff"));
					// In this arm too, an all-day postponed item hides dayLinearLayout. The layout
					// step later then uses the smaller margins meant for rows without a header.
					if ("0".equals(scheduleDayType)) {// 是否全天
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}

					} else {
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
				} else if (nianyue.equals(schedeyear)) {/* 此条数据为昨天 */
					// A yesterday header labels the date with adapter_yesterday and hides the
					// relative day count.
					tv_position.setVisibility(View.GONE);
					day_status.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					tv_date.setVisibility(View.VISIBLE);
					tv_week.setVisibility(View.VISIBLE);
					lunardate.setVisibility(View.VISIBLE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					dayLinearLayout.setVisibility(View.VISIBLE);
					tv_laber.setVisibility(View.VISIBLE);
					tv_laber.setText(context.getString(R.string.adapter_yesterday));
					tv_date.setText(s[1] + "-" + s[2]);
					tv_laber
							.setTextColor(Color.parseColor("#ffffff"));
					lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(schedeyear)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunardate.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(scheduleDayType)) {// 是否全天
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}

					} else {
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
				} else if (nianyue1.equals(schedeyear)) {/* 此条数据为今天 */
					// A today header also shows the time status when the item is timed.
					tv_position.setVisibility(View.GONE);
					dayLinearLayout.setVisibility(View.VISIBLE);
					tv_date.setVisibility(View.VISIBLE);
					tv_week.setVisibility(View.VISIBLE);
					lunardate.setVisibility(View.VISIBLE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					tv_laber.setVisibility(View.VISIBLE);
					tv_laber.setText(context.getString(R.string.adapter_today));
					tv_laber
							.setTextColor(Color.parseColor("#ffffff"));
					// The today header gets bg_todaytextview. Every other header here uses
					// bg_tommorowtextview.
					lsytime.setBackgroundResource(R.drawable.bg_todaytextview);
					tv_date.setText(s[1] + "-" + s[2]);
					tv_week.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(schedeyear)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunardate.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(scheduleDayType)) {
						day_status.setVisibility(View.GONE);
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}
					} else {
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
						Date startDate1 = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
						Date endDate1 =scheduletime;
						if (endDate1.getTime() < startDate1.getTime()) {
							flagImage.setVisibility(View.VISIBLE);
							day_status.setVisibility(View.GONE);
						} else {
							flagImage.setVisibility(View.GONE);
							day_status.setVisibility(View.VISIBLE);
						}
					}
					// Same countdown rules as a today row inside a group. Below an hour, a past
					// item gets no new text, but for timed items the overdue check has already
					// hidden day_status.
					if(Math.abs(day)>=1){
						day_status.setText("1天后");
					}else if(Math.abs(hour)>=1){
						day_status.setText(Math.abs(hour)+"小时后");
					}else{
						 long mediate_time_long = DateUtil.parseDateTimeHm(titletime).getTime() -DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime();
						 if(mediate_time_long>0){
							 if(Math.abs(min2123)==0){
									day_status.setText("");
								}else{
									day_status.setText(Math.abs(min2123)+"分钟后");
								}
						 }
					}
				} else if (tomorrow.equals(schedeyear)) {/* 此条数据为明天 */
					// The tomorrow header shows adapter_tomorrow, the date and the weekday, and
					// hides the relative day count.
					tv_position.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					tv_date.setVisibility(View.VISIBLE);
					tv_week.setVisibility(View.VISIBLE);
					lunardate.setVisibility(View.VISIBLE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					dayLinearLayout.setVisibility(View.VISIBLE);
					tv_laber.setVisibility(View.VISIBLE);
					tv_laber.setText(context.getString(R.string.adapter_tomorrow));
					tv_date.setText(s[1] + "-" + s[2]);
					tv_laber
							.setTextColor(Color.parseColor("#ffffff"));
					lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(schedeyear)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					lunardate.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(scheduleDayType)) {// 判断为全天

						day_status.setVisibility(View.GONE);
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}

					} else {
						day_status.setVisibility(View.VISIBLE);
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
					// Tomorrow's countdown. The whole-day check comes first, so most of tomorrow
					// reads "1天后" and only the last hours before the item show hours or minutes.
					if(Math.abs(day)>=1){
						day_status.setText("1天后");
					}else if(Math.abs(hour)>=1){
						day_status.setText(Math.abs(hour)+"小时后");
					}else{
						 long mediate_time_long = DateUtil.parseDateTimeHm(titletime).getTime() -DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime();
						 if(mediate_time_long>0){
							 if(Math.abs(min2123)==0){
									day_status.setText("");
								}else{
									day_status.setText(Math.abs(min2123)+"分钟后");
								}
						 }
					}

				} else {/*
						 * 其它的情况
						 */
					flagImage.setVisibility(View.GONE);
					// Later dates that start a new group show the full header with the relative
					// day count.
					if (mList.get(position).get("schDate")
							.equals(mList.get(position - 1).get("schDate"))) {/*
																			 * 与上条数据相同
																			 */
						tv_date.setVisibility(View.GONE);
						tv_week.setVisibility(View.GONE);
						lunardate.setVisibility(View.GONE);
						tv_position.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
					} else {/*
							 * 与上条数据不相同
							 */
						tv_date.setVisibility(View.VISIBLE);
						tv_week.setVisibility(View.VISIBLE);
						lunardate.setVisibility(View.VISIBLE);
						tv_position.setVisibility(View.VISIBLE);
						dayLinearLayout.setVisibility(View.VISIBLE);
					}
					tv_laber.setVisibility(View.GONE);
					day_status.setVisibility(View.GONE);
					flagImage.setVisibility(View.GONE);
					timedateone.setVisibility(View.GONE);
					timedatetwo.setVisibility(View.GONE);
					// Uses the same Math.abs(day1) plus 天后 form as a later date inside a group.
					tv_position.setText(Math.abs(day1) + "天后");
					tv_date.setText(s[1] + "-" + s[2]);
					lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
					tv_week.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(schedeyear)));
					tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(scheduleDayType)) {
						if ("1".equals(postType)) {
							day_status.setVisibility(View.GONE);
							dayLinearLayout.setVisibility(View.GONE);
							scContent.setText(context.getString(R.string.adapter_untask));
							scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							scContent.setTextAppearance(context,
									R.style.text_style_normal);
							tv_show_sh.setVisibility(View.GONE);
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(time_td));
						}

					} else {
						if ("1".equals(postType)) {
							scContent.setText(Html.fromHtml(nianyue2));
							tv_show_sh.setVisibility(View.VISIBLE);
							tv_show_sh.setBackgroundResource(imgageid);
							tv_show_sh.setText(Html.fromHtml(shun));
						} else {
							tv_show_sh.setVisibility(View.GONE);
							scContent.setText(Html.fromHtml(nianyue2));
						}
					}
				}
			}
		} else {/* 当此项为第一项时 */
			// The first row always starts a group, so its header column is shown unless an all-day
			// postponed item hides it below.
			dayLinearLayout.setVisibility(View.VISIBLE);
			if (DateUtil.parseDate(schedeyear).before(
					DateUtil.parseDate(nianyue))) {/* 此条数据早于昨天 */
				day_status.setVisibility(View.GONE);
				tv_position.setVisibility(View.VISIBLE);
				flagImage.setVisibility(View.GONE);
				tv_date.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunardate.setVisibility(View.VISIBLE);
				timedateone.setVisibility(View.GONE);
				timedatetwo.setVisibility(View.GONE);
				dayLinearLayout.setVisibility(View.VISIBLE);
				tv_laber.setVisibility(View.GONE);
				tv_laber.setText(context.getString(R.string.adapter_twodayago));
				tv_date.setText(s[1] + "-" + s[2]);
				tv_laber
						.setTextColor(Color.parseColor("#ffffff"));
				lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(schedeyear)));
				// For the first row dated before yesterday the relative count is the only visible
				// label, since tv_laber is hidden.
				tv_position.setText(Math.abs(day1) + "天前");

				if ("0".equals(scheduleDayType)) {// 是否全天

					if ("1".equals(postType)) {
						day_status.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
						scContent.setText(context.getString(R.string.adapter_untask));
						scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						scContent.setTextAppearance(context,
								R.style.text_style_normal);
						tv_show_sh.setVisibility(View.GONE);
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(time_td));
					}
				} else {
					if ("1".equals(postType)) {
						scContent.setText(Html.fromHtml(nianyue2));
						tv_show_sh.setVisibility(View.VISIBLE);
						tv_show_sh.setBackgroundResource(imgageid);
						tv_show_sh.setText(Html.fromHtml(shun));
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(nianyue2));
					}
				}
			} else if (nianyue.equals(schedeyear)) {/* 此条数据为昨天 */
				// First row dated yesterday: the label is shown and the day count hidden, as for a
				// yesterday header lower in the list.
				tv_laber.setVisibility(View.VISIBLE);
				tv_position.setVisibility(View.GONE);
				flagImage.setVisibility(View.GONE);
				tv_date.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunardate.setVisibility(View.VISIBLE);
				timedateone.setVisibility(View.GONE);
				timedatetwo.setVisibility(View.GONE);
				day_status.setVisibility(View.GONE);
				dayLinearLayout.setVisibility(View.VISIBLE);
				tv_laber.setText(context.getString(R.string.adapter_yesterday));
				tv_date.setText(s[1] + "-" + s[2]);
				tv_laber
						.setTextColor(Color.parseColor("#ffffff"));
				lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(schedeyear)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				lunardate.setTextColor(Color.parseColor("#7F7F7F"));
				if ("0".equals(scheduleDayType)) {// 是否是全天

					if ("1".equals(postType)) {
						day_status.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
						scContent.setText(context.getString(R.string.adapter_untask));
						scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						scContent.setTextAppearance(context,
								R.style.text_style_normal);
						tv_show_sh.setVisibility(View.GONE);
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(time_td));
					}

				} else {
					if ("1".equals(postType)) {
						scContent.setText(Html.fromHtml(nianyue2));
						tv_show_sh.setVisibility(View.VISIBLE);
						tv_show_sh.setBackgroundResource(imgageid);
						tv_show_sh.setText(Html.fromHtml(shun));
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(nianyue2));
					}
				}
			} else if (nianyue1.equals(schedeyear)) {/* 此条数据为今天 */
				// First row dated today uses the today header background and can show the
				// countdown and overdue image.
				tv_laber.setVisibility(View.VISIBLE);
				tv_position.setVisibility(View.GONE);
				dayLinearLayout.setVisibility(View.VISIBLE);
				tv_date.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunardate.setVisibility(View.VISIBLE);
				timedateone.setVisibility(View.GONE);
				timedatetwo.setVisibility(View.GONE);
				tv_laber.setText(context.getString(R.string.adapter_today));
				tv_laber
						.setTextColor(Color.parseColor("#ffffff"));
				lsytime.setBackgroundResource(R.drawable.bg_todaytextview);
				tv_date.setText(s[1] + "-" + s[2]);
				tv_week.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(schedeyear)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				lunardate.setTextColor(Color.parseColor("#7F7F7F"));
				if ("0".equals(scheduleDayType)) {
					day_status.setVisibility(View.GONE);
					if ("1".equals(postType)) {
						day_status.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
						scContent.setText(context.getString(R.string.adapter_untask));
						scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						scContent.setTextAppearance(context,
								R.style.text_style_normal);
						tv_show_sh.setVisibility(View.GONE);
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(time_td));
					}
				} else {
					if ("1".equals(postType)) {
						scContent.setText(Html.fromHtml(nianyue2));
						tv_show_sh.setVisibility(View.VISIBLE);
						tv_show_sh.setBackgroundResource(imgageid);
						tv_show_sh.setText(Html.fromHtml(shun));
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(nianyue2));
					}
					Date startDate1 = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
					Date endDate1 = scheduletime;
					// Past timed items swap the countdown for the overdue image. Future ones keep
					// day_status visible for the text set next.
					if (endDate1.getTime() < startDate1.getTime()) {
						flagImage.setVisibility(View.VISIBLE);
						day_status.setVisibility(View.GONE);
					} else {
						flagImage.setVisibility(View.GONE);
						day_status.setVisibility(View.VISIBLE);
					}
				}
				// The countdown text is written even when day_status was hidden by the all-day or
				// overdue checks. It only shows when the view is visible.
				if(Math.abs(day)>=1){
					day_status.setText("1天后");
				}else if(Math.abs(hour)>=1){
					day_status.setText(Math.abs(hour)+"小时后");
				}else{
					 long mediate_time_long = DateUtil.parseDateTimeHm(titletime).getTime() -DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime();
					 if(mediate_time_long>0){
						 if(Math.abs(min2123)==0){
								day_status.setText("");
							}else{
								day_status.setText(Math.abs(min2123)+"分钟后");
							}
					 }
				}
			} else if (tomorrow.equals(schedeyear)) {/* 此条数据为明天 */
				// First row dated tomorrow mirrors the tomorrow header used for later rows.
				tv_laber.setVisibility(View.VISIBLE);
				tv_position.setVisibility(View.GONE);
				flagImage.setVisibility(View.GONE);
				tv_date.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunardate.setVisibility(View.VISIBLE);
				timedateone.setVisibility(View.GONE);
				timedatetwo.setVisibility(View.GONE);
				dayLinearLayout.setVisibility(View.VISIBLE);
				tv_laber.setText(context.getString(R.string.adapter_tomorrow));
				tv_date.setText(s[1] + "-" + s[2]);
				tv_laber
						.setTextColor(Color.parseColor("#ffffff"));
				lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(schedeyear)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				lunardate.setTextColor(Color.parseColor("#7F7F7F"));
				if ("0".equals(scheduleDayType)) {
					day_status.setVisibility(View.GONE);
					if ("1".equals(postType)) {
						day_status.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
						scContent.setText(context.getString(R.string.adapter_untask));
						scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						scContent.setTextAppearance(context,
								R.style.text_style_normal);
						tv_show_sh.setVisibility(View.GONE);
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(time_td));
					}

				} else {
					day_status.setVisibility(View.VISIBLE);
					if ("1".equals(postType)) {
						scContent.setText(Html.fromHtml(nianyue2));
						tv_show_sh.setVisibility(View.VISIBLE);
						tv_show_sh.setBackgroundResource(imgageid);
						tv_show_sh.setText(Html.fromHtml(shun));
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(nianyue2));
					}
				}
				// The same day, hour and minute cascade as tomorrow's header rows, worked from l.
				if(Math.abs(day)>=1){
					day_status.setText("1天后");
				}else if(Math.abs(hour)>=1){
					day_status.setText(Math.abs(hour)+"小时后");
				}else{
					 long mediate_time_long = DateUtil.parseDateTimeHm(titletime).getTime() -DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime();
					 if(mediate_time_long>0){
						 if(Math.abs(min2123)==0){
								day_status.setText("");
							}else{
								day_status.setText(Math.abs(min2123)+"分钟后");
							}
					 }
				}

			} else {/* 此条数据为其它的情况 */
				// First row on any other date shows the date, the weekday and a day count in the
				// 天后 form.
				day_status.setVisibility(View.GONE);
				tv_position.setVisibility(View.VISIBLE);
				flagImage.setVisibility(View.GONE);
				dayLinearLayout.setVisibility(View.VISIBLE);
				tv_date.setVisibility(View.VISIBLE);
				tv_week.setVisibility(View.VISIBLE);
				lunardate.setVisibility(View.VISIBLE);
				timedateone.setVisibility(View.GONE);
				timedatetwo.setVisibility(View.GONE);
				tv_laber.setVisibility(View.GONE);
				tv_laber.setText(context.getString(R.string.adapter_outweek));
				tv_date.setText(s[1] + "-" + s[2]);
				tv_laber
						.setTextColor(Color.parseColor("#ffffff"));
				lsytime.setBackgroundResource(R.drawable.bg_tommorowtextview);
				tv_week.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(schedeyear)));
				tv_week.setTextColor(Color.parseColor("#7F7F7F"));
				// Dates before yesterday never reach this arm, so day1 is zero or negative here
				// and Math.abs gives the days ahead.
				tv_position.setText(Math.abs(day1) + "天后");
				if ("0".equals(scheduleDayType)) {

					if ("1".equals(postType)) {
						day_status.setVisibility(View.GONE);
						dayLinearLayout.setVisibility(View.GONE);
						scContent.setText(context.getString(R.string.adapter_untask));
						scContent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						scContent.setTextAppearance(context,
								R.style.text_style_normal);
						tv_show_sh.setVisibility(View.GONE);
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(time_td));
					}
				} else {
					if ("1".equals(postType)) {
						scContent.setText(Html.fromHtml(nianyue2));
						tv_show_sh.setVisibility(View.VISIBLE);
						tv_show_sh.setBackgroundResource(imgageid);
						tv_show_sh.setText(Html.fromHtml(shun));
					} else {
						tv_show_sh.setVisibility(View.GONE);
						scContent.setText(Html.fromHtml(nianyue2));
					}
				}
			}

		}
		// The lunar date is looked up only when the branch above left it visible. The query
		// result's lunarCalendar entry is shown.
		if (lunardate.getVisibility() == View.VISIBLE && mList.size()>0){
			lunardate.setText(App.getDBcApplication().queryLunartoSolarList(mMap.get("schDate"), 0).get("lunarCalendar"));
		}
		LinearLayout.LayoutParams scLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if(timedateone.getVisibility() == View.VISIBLE){
			scLayout.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
			scContent.setLayoutParams(scLayout);
		}
		// The left column is fixed at 80dp wide and fills the row height. Its top margin depends
		// on whether a header is drawn.
		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams width_content = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
		int textheight =  measureTextViewHeight(mMap.get("schContent"),Utils.dipTopx(context, 17),width-Utils.dipTopx(context, 80));
        int textwidthpx =  Utils.pxTodip(context,textheight);
	      // With a header the column starts 67dp down and the content 30dp down, leaving room for
	      // the date block. Without one, both start 10dp down.
	      if(dayLinearLayout.getVisibility() == View.VISIBLE){
		      dateParams.setMargins(0, Utils.dipTopx(context, 67), 0, 0);
		      params5.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
		      width_content.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 30), Utils.dipTopx(context, 8), 0);
		      hint.setLayoutParams(dateParams);
		      rllay.setLayoutParams(width_content);
	      }else{
	    	  dateParams.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
	    	  width_content.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);
	    	  hint.setLayoutParams(dateParams);
	    	  rllay.setLayoutParams(width_content);
	      }
		// The content block gets params5 in both cases. It has a 10dp top margin only when the
		// header is visible and none otherwise.
		linearLayout.setLayoutParams(params5);
		if("1".equals(mMap.get("schRead"))){
			linearLayout.setBackground(context.getResources().getDrawable(
					R.drawable.bg_sch_normal));
		}else{
			if("1".equals(flag)){
				linearLayout.setBackground(context.getResources().getDrawable(
						R.drawable.bg_sch_normal));
			}else{
				linearLayout.setBackground(context.getResources().getDrawable(
						R.drawable.bg_sch_normal));
			}
		}
		// Unfinished postponed items never show the overdue image. If their date is already before
		// today, the stored date is moved forward one day as part of binding.
		if ("0".equals(ifType) && "1".equals(postType)) {
			flagImage.setVisibility(View.GONE);
			Date nowDate0 = DateUtil.parseDate(mMap.get("schDate"));
			Date sysDate = DateUtil.parseDate(DateUtil.formatDate(new Date()));
			if (nowDate0.before(sysDate)) {// 未完成的顺延日程日期已过时，把日期后推一天
				// calendar3 still holds schDate, so this gives the day after the stored date, not
				// the day after today. An item three days late is written as two days late.
				calendar3.set(Calendar.DATE, calendar3.get(Calendar.DATE) + 1);
				Date nextDate = calendar3.getTime();
				String nowDates = DateUtil.formatDate(nextDate);
				// mMap is not updated, so this bind still shows the old date. Binding the same map
				// again writes the same next date until the list is reloaded.
				App.getDBcApplication().updateScheduleDateData(Integer.parseInt(mMap.get("schID")), nowDates,
						mMap.get("schTime"));
			}
		}
		// The finished and unfinished arms below set the final background, replacing the one set a
		// few steps earlier.
		if ("1".equals(ifType)) {
			// setChecked fires no OnClickListener, so syncing the box here sends no Message to the
			// handler.
			ck.setChecked(true);
			// A finished important item gets its own finished background.
			if("1".equals(mMap.get("schIsImportant"))){
				linearLayout.setBackground(context.getResources().getDrawable(
						R.drawable.bg_sch_important_end));
			}else{
				linearLayout.setBackground(context.getResources().getDrawable(
						R.drawable.bg_sch_end));
			}
			
			recurrence.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
			// A recommended item has a schcRecommendId other than "0", after normalising through
			// StringUtils.getIsStringEqulesNull. With a non-empty recommender name, the title is
			// rebuilt with an @name: prefix.
			if(!"0".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))){
				if(!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))){
					day_status.setVisibility(View.GONE);
					
					// For name "team" and content "Call" the title becomes "@team:Call". The span
					// covers the six prefix characters.
					String recommendStr = "@"+mMap.get("schcRecommendName")+":";
					
					String str = recommendStr+mMap.get("schContent");
					SpannableStringBuilder s3 = null;
					int i3 = context.getResources().getColor(R.color.gongkai_txt);
                    s3 = new SpannableStringBuilder(str);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(i3);
                    // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of the prefix take
                    // its colour, while text inserted before it does not.
                    s3.setSpan(foregroundColorSpan, 0, recommendStr.length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    titleText.setText(s3);
                    recurrence.setVisibility(View.GONE);
				}else{
					// Non-recommended items, or those with no recommender name, get a recurrence
					// label when schRepeatID is not "0".
					if(!"0".equals(mMap.get("schRepeatID"))){
						// The repeat id is looked up to get its type code. schRepeatLink "0" hides
						// the label even though its text is still set.
						String schRepeatID = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
						if("0".equals(mMap.get("schRepeatLink"))){
							recurrence.setVisibility(View.GONE);
						}else{
							recurrence.setVisibility(View.VISIBLE);
						}
						recurrence.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						// Type 1 gets 每天重复, 2 gets 每周重复, 3 gets 每月重复, and 4 or 6 get 每年重复. Any
						// other value, including null, falls through to 工作日重复.
						if("1".equals(schRepeatID)){
							recurrence.setText("每天重复");
						}else if("2".equals(schRepeatID)){
							recurrence.setText("每周重复");
						}else if("3".equals(schRepeatID)){
							recurrence.setText("每月重复");
						}else if("4".equals(schRepeatID)||"6".equals(schRepeatID)){
							recurrence.setText("每年重复");
						}else{
							recurrence.setText("工作日重复");
						}
					}else{
						recurrence.setVisibility(View.GONE);
					}
				}
			}else{
				// Items that are not recommended use the same recurrence mapping as the branch
				// above.
				if(!"0".equals(mMap.get("schRepeatID"))){
					String schRepeatID = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
					if("0".equals(mMap.get("schRepeatLink"))){
						recurrence.setVisibility(View.GONE);
					}else{
						recurrence.setVisibility(View.VISIBLE);
					}
					if("1".equals(schRepeatID)){
						recurrence.setText("每天重复");
					}else if("2".equals(schRepeatID)){
						recurrence.setText("每周重复");
					}else if("3".equals(schRepeatID)){
						recurrence.setText("每月重复");
					}else if("4".equals(schRepeatID)||"6".equals(schRepeatID)){
						recurrence.setText("每年重复");
					}else{
						recurrence.setText("工作日重复");
					}
				}else{
					recurrence.setVisibility(View.GONE);
				}
			}
		} else {
			// Unfinished items choose their background from schIsImportant alone: "1" gives
			// bg_sch_important and anything else gives bg_sch_normal.
			if("1".equals(flag )){
				linearLayout.setBackground(context.getResources().getDrawable(
						R.drawable.bg_sch_important));
			}else{
				linearLayout.setBackground(context.getResources().getDrawable(
						R.drawable.bg_sch_normal));
			}
			// Clearing the box is needed because this view may previously have shown a finished
			// row.
			ck.setChecked(false);
			// Unfinished recommended items get the same @name: title, with the prefix in
			// mingtian_color instead of grey.
			if(!"0".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))){
				if(!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))){
					day_status.setVisibility(View.GONE);
					String recommendStr = "@"+mMap.get("schcRecommendName")+":";
					
					String str = recommendStr+mMap.get("schContent");
					SpannableStringBuilder s3 = null;
					int i3 = context.getResources().getColor(R.color.mingtian_color);
                    s3 = new SpannableStringBuilder(str);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(i3);
                    s3.setSpan(foregroundColorSpan, 0, recommendStr.length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    titleText.setText(s3);
                    recurrence.setVisibility(View.GONE);
                    if("1".equals(ifType)){
            			titleText.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            		}
				}else{
					// Unfinished items without a recommender name follow the same repeat lookup,
					// visibility rule and label mapping as finished ones.
					if(!"0".equals(mMap.get("schRepeatID"))){
						String schRepeatID = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
						if("0".equals(mMap.get("schRepeatLink"))){
							recurrence.setVisibility(View.GONE);
						}else{
							recurrence.setVisibility(View.VISIBLE);
						}
						recurrence.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						if("1".equals(schRepeatID)){
							recurrence.setText("每天重复");
						}else if("2".equals(schRepeatID)){
							recurrence.setText("每周重复");
						}else if("3".equals(schRepeatID)){
							recurrence.setText("每月重复");
						}else if("4".equals(schRepeatID)||"6".equals(schRepeatID)){
							recurrence.setText("每年重复");
						}else{
							recurrence.setText("工作日重复");
						}
					}else{
						recurrence.setVisibility(View.GONE);
					}
				}
			}else{
				// Unfinished items that are not recommended get the recurrence label and have the
				// background set again from schIsImportant.
				if(!"0".equals(mMap.get("schRepeatID"))){
					String schRepeatID = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
					if("0".equals(mMap.get("schRepeatLink"))){
						recurrence.setVisibility(View.GONE);
					}else{
						recurrence.setVisibility(View.VISIBLE);
					}
					recurrence.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if("1".equals(schRepeatID)){
						recurrence.setText("每天重复");
					}else if("2".equals(schRepeatID)){
						recurrence.setText("每周重复");
					}else if("3".equals(schRepeatID)){
						recurrence.setText("每月重复");
					}else if("4".equals(schRepeatID)||"6".equals(schRepeatID)){
						recurrence.setText("每年重复");
					}else{
						recurrence.setText("工作日重复");
					}
					if("1".equals(flag)){
						linearLayout.setBackground(context.getResources().getDrawable(
								R.drawable.bg_sch_important));
					}else{
						linearLayout.setBackground(context.getResources().getDrawable(
								R.drawable.bg_sch_normal));
					}
				}else{
					// A schRepeatID of "0" hides the recurrence label, so a reused view does not
					// keep a label from another row.
					recurrence.setVisibility(View.GONE);
				}
			}
		}
	
	}

}
