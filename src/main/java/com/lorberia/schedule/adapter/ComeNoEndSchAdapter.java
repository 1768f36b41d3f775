/*
 * Binds each schedule entry, held as a map of strings, into a row of a swipeable list and reports
 * taps back as Messages on a Handler. The constructor stores its arguments and registers the
 * adapter as the list's right-view-width listener. getViewItem is called for each row with its
 * position. It reads the map's keys and sorts the date into one of five cases: before yesterday,
 * yesterday, today, tomorrow or later. For rows after the first, it compares schDate with the row
 * above to decide whether the date header shows. Binding also asks App for tag names, repeat rules
 * and lunar dates, and writes a new date to the database for a postponed item dated before today.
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
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead.onRightViewWidthListener;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 未过期日程适配器
 */
public class ComeNoEndSchAdapter extends
		CommonAdapter<Map<String, String>> implements onRightViewWidthListener{
	/**
	 * The same list passed to the super constructor. getViewItem reads position-1 from it to
	 * compare a row's schDate with the row above, so the header logic assumes this list's order
	 * matches the rows' positions.
	 */
	private List<Map<String, String>> mList;
	private Context context ;
	/**
	 * Gets this adapter as its right-view-width listener in the constructor, and gets the
	 * right-area width from onRightViewWidth.
	 */
	private SwipeXListViewNoHead swipeXlistview;
	/**
	 * Application object used for the tag-name lookup; the repeat, lunar and date-update calls go
	 * through App.getDBcApplication() directly instead.
	 */
	App app=App.getDBcApplication();
	/**
	 * Receives every click as a Message built by setOnclick. The what codes sent are 0 for a tap
	 * on the item body, 2 for the check box or its surrounding layout, and 3 for the delete
	 * button.
	 */
	private Handler handler;
	/**
	 * List width as given by the caller, in the same pixel units that Utils.dipTopx returns. Minus
	 * the 80dp time column, it is the text width passed to measureTextViewHeight.
	 */
	int width;
	/**
	 * The listener is registered after every field is set, so a callback into onRightViewWidth
	 * during registration already finds context and swipeXlistview assigned; swipeXListViewNoHead
	 * must not be null.
	 */
	public ComeNoEndSchAdapter(Context context,
                               List<Map<String, String>> mList,int resId, Handler handler,
                               SwipeXListViewNoHead swipeXListViewNoHead,int swipexListViewWidth) {
		super(context, mList, resId);
		this.context=context;
		this.mList=mList;
		this.handler=handler;
		this.swipeXlistview=swipeXListViewNoHead;
		this.width=swipexListViewWidth;
		swipeXlistview.setonRightViewWidthListener(this);
	}



	/**
	 * Packs one click into a pooled Message: arg1 is the row position, arg2 the extra flag (0 or 1
	 * for the check box, 0 for the other actions), obj the row's map and what the action code.
	 * sendMessage only queues it, so the Handler handles it on its Looper after this click
	 * returns.
	 */
	private void setOnclick(int position,Map<String,String> data,int what,int Type){
		Message msg=Message.obtain();
		msg.arg1=position;
		msg.arg2=Type;
		msg.obj=data;
		msg.what=what;
		handler.sendMessage(msg);
	}

	/**
	 * The width reported by the list is not used. The value set is the friends_item_80 dimension
	 * converted to pixels, so the right button area depends on screen density, not on what the
	 * list measured.
	 */
	@Override
	public void onRightViewWidth(int rightViewWidth) {
		//设置swipXListView右边按钮的宽度，使其全部显示
		swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));
	}

	/**
	 * @param content 字符串
	 * @param textsize 字体大小
	 * @param textWidth 字体宽度
	 * @return
	 * 根据字符串，字体大小，字体的宽度来计算TextView的高度
	 */
	private int measureTextViewHeight(String content,int textsize,int textWidth){
		// A throwaway TextView that is never attached to a window; it exists only so the framework
		// can run a measure pass on the text.
		TextView textView = new TextView(context);
		textView.setText(content);
		//设置字体大小(px)
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		//宽度最多为textWidth
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST);
		//没有具体的建议，想要多大的View就给你多大（自适应高度值）
		int makeMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// The width is capped at textWidth and the height is unspecified, so the text wraps at
		// textWidth and the measured height grows with the number of wrapped lines.
		textView.measure(widthMeasureSpec, makeMeasureSpec);
		//返回view的高度
		return textView.getMeasuredHeight();
	}

	
	/**
	 * Fills one row from its map in a fixed order. The steps are: click listeners, raw fields,
	 * reminder label and colors, content style, tag, date header for each date case, lunar text,
	 * margins, background, auto-move of postponed items, and last the completion styling and
	 * repeat label. Later steps overwrite earlier ones; for example, the background chosen from
	 * schRead is replaced in the completion block. Views come from a reused holder, so a view that
	 * a branch does not touch keeps the state another row left on it. SuppressLint covers the
	 * newer setBackground call.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void getViewItem(ViewHolder holder, final Map<String, String> item,final int position) {
		// Views are fetched through the holder on every bind. Because the row may be reused, each
		// one can still show another item's text, color or visibility until it is set below.
		LinearLayout schLayoutRoot=holder.getView(R.id.schLayoutRoot);
		LinearLayout schLayoutDate=holder.getView(R.id.schLayoutDate);
		TextView schTxt_dayMonth=holder.getView(R.id.schTxt_dayMonth);
		TextView schTxt_week=holder.getView(R.id.schTxt_week);
		TextView schTxt_day=holder.getView(R.id.schTxt_day);
		LinearLayout schLayout_item=holder.getView(R.id.schLayout_item);
		TextView schTxt_title=holder.getView(R.id.schTxt_title);
		TextView schTxt_state=holder.getView(R.id.schTxt_state);
		TextView schTxt_delay=holder.getView(R.id.schTxt_delay);//日程延期
		TextView schTxt_content=holder.getView(R.id.schTxt_content);
		TextView schTxt_tag=holder.getView(R.id.schTxt_tag);
		TextView btn_del_sch=holder.getView(R.id.btn_del_sch);
		ImageView schImg_overdue = holder.getView(R.id.schImg_overdue);
		TextView schTxt_repeatState =holder.getView(R.id.schTxt_repeatState);
		LinearLayout schLayout_time=holder.getView(R.id.schLayout_time);
		LinearLayout schLayout_day=holder.getView(R.id.schLayout_day);
		CheckBox select_cb=holder.getView(R.id.select_cb);
		TextView schTxt_Lunar = holder.getView(R.id.schTxt_Lunar);
		TextView schTxt_badgeA = holder.getView(R.id.schTxt_badgeA);
		TextView schTxt_badgeB = holder.getView(R.id.schTxt_badgeB);
		LinearLayout schLayout_checkbox=holder.getView(R.id.schLayout_checkbox);
		TextView schList_txt_daysAgo =holder.getView(R.id.schList_txt_daysAgo);
		// A tap on the item body sends what 0 with arg2 0; the Handler gets the position and the
		// map itself.
		schLayout_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnclick(position, item,0, 0);
			}
		});
		// The delete button sits in the swipe-revealed right area and sends what 3 for this row.
		btn_del_sch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnclick(position,item,3,0);
			}
		});
		// Tapping the surrounding layout does not toggle the box. arg2 therefore reports the state
		// the box would have after toggling, as a tap on the box does.
		schLayout_checkbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(select_cb.isChecked()){
					setOnclick(position, item,2,1);
				}else{
					setOnclick(position, item,2,0);
				}
			}
		});
		// CompoundButton flips its checked state before the click listener runs, so isChecked
		// reads the new state. A box that has just become checked sends 0, and one that has just
		// become unchecked sends 1. The layout handler sends the same codes for the same intended
		// change.
		select_cb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(select_cb.isChecked()){
					setOnclick(position, item,2,0);
				}else{
					setOnclick(position, item,2,1);
				}
			}
		});
		
		/**
		 * 获取日程数据
		 */
		String schDisplayTimes=item.get("schDisplayTime");
		// Values are read from the map by key. A missing key gives null, and the "x".equals(value)
		// checks below treat null as not matching.
		String schIsPostpones=item.get("schIsPostpone");
		String schTimes = item.get("schTime");
		String schDoneStates = item.get("schIsEnd");
		// Integer.parseInt throws on a missing or non-numeric schBeforeTime, so every row map
		// needs this key as a whole number.
		int schBeforeTime = Integer.parseInt(item.get("schBeforeTime"));
		String schIsImportants=item.get("schIsImportant");
		
		// Today, yesterday and tomorrow are formatted as strings so the date cases can compare
		// them with schDate by equals. This works only if schDate has the same text form that
		// DateUtil.formatDate produces.
		String fomatNowDate=DateUtil.formatDate(new Date());
		Calendar calYer = Calendar.getInstance();
		// Calendar is lenient by default, so subtracting one from DATE on the first of a month
		// rolls back to the last day of the previous month.
		calYer.set(Calendar.DATE, calYer.get(Calendar.DATE) - 1);//让日期减1
		String fomatYerDate = DateUtil.formatDate(calYer.getTime());
		calYer.setTime(new Date());
		
		Calendar calTomorrow = Calendar.getInstance();
		// Adding one on the last day of a month likewise rolls over to the first day of the next
		// month.
		calTomorrow.set(Calendar.DATE, calTomorrow.get(Calendar.DATE) + 1);//让日期加1
		String fomatTD = DateUtil.formatDate(calTomorrow.getTime());

		// The item's date text. It drives every date-case test, the header text and the days-ago
		// or days-ahead count.
		String itemcal = item.get("schDate");
		//日期与时间字符串
		String DateTime = item.get("schDate")+" "+item.get("schTime");
		//将字符串转成date类型
		Date date = DateUtil.parseDateTime(DateTime);
		// Splitting schDate on dashes gives year, month and day parts, and the header shows parts
		// 1 and 2 joined by a dash. A schDate with fewer than three parts makes strTemp[2] throw.
		String strTemp []=itemcal.split("-");
		
		//字体颜色判断
		String txtBefore=""+context.getResources().getColor(R.color.mingtian_color);
		// The color int turned into decimal text, used only inside font tags. A done item replaces
		// it with a hex string, because Color.parseColor below accepts that form.
		String txtAfter=""+context.getResources().getColor(R.color.mingtian_color);
		String txtType="";

		// Maps the reminder lead time, in minutes, to a short label; for example, 120 gives "-2h"
		// and 1440 (24 × 60) gives "-1d". Zero and any value not listed give "0", which the title
		// code treats as having no reminder.
		if(schBeforeTime!=0){
			if(schBeforeTime==5){
				txtType="-5";
			}else if(schBeforeTime==15){
				txtType="-15";
			}else if(schBeforeTime==30){
				txtType="-30";
			}else if(schBeforeTime==60){
				txtType="-1h";
			}else if(schBeforeTime==120){
				txtType="-2h";
			}else if(schBeforeTime==1440){
				txtType="-1d";
			}else if(schBeforeTime==2880){
				txtType="-2d";
			}else if(schBeforeTime==10080){
				txtType="-1w";
			}else{
				txtType="0";
			}
		}else{
			txtType="0";
		}
		// Background drawable for the state badge; the -1 start value is replaced in both arms
		// below.
		int texback=-1;
		//判断2种颜色及背景颜色
		if("1".equals(schDoneStates)){//日程是否已完成
			txtAfter="#7F7F7F";
			texback=R.drawable.tv_kuang_before;
		}else{
			// substring(0, 10) keeps the first ten characters of the formatted date, and it throws
			// if formatDate returns a shorter string.
			if(fomatNowDate.substring(0, 10).equals(itemcal)){//今天
				txtAfter=""+context.getResources().getColor(R.color.mingtian_color);
			}else{
				if(fomatTD.substring(0, 10).equals(itemcal)){//明天
					txtAfter=""+context.getResources().getColor(R.color.mingtian_color);
				}else{
					txtAfter=""+context.getResources().getColor(R.color.mingtian_color);
				}
			}
			texback=R.drawable.tv_kuang_aftertime;
		}
		//有时间：09:40(30)
		String shijian=("<font color='"+txtAfter+"' size='5px'>")+schTimes+"</font>";
		if(txtType.equals("0")){//没有提前提醒
			shijian=("<font color='"+txtAfter+"' size='5px'>")+schTimes+"</font>";//09:40
		}else{
			shijian=("<font color='"+txtAfter+"' size='5px'>")+schTimes+"("+txtType+")"+"</font>";//09:40(30)
		}
		//全天
		String quantian=("<font color='"+txtAfter+"' size='5px'>")+context.getString(R.string.adapter_allday)+"</font>";
		//顺序延期、顺延
		String yanqi=("<font color='"+txtAfter+"'>")+context.getString(R.string.adapter_shun)+"</font>";
		// Content is set here, before the completion block, which may replace it with an @name:
		// prefix version.
		schTxt_content.setText(item.get("schContent"));
		
		//已完成的日程添加删除线，未完成的取消删除线
		if("1".equals(item.get("schIsEnd"))){
			schTxt_content.setTextColor(Color.parseColor(txtAfter));
			schTxt_title.setTextColor(Color.parseColor(txtAfter));
			schTxt_badgeA.setTextColor(Color.parseColor(txtAfter));
			schTxt_badgeB.setTextColor(Color.parseColor(txtAfter));
			// setFlags replaces every paint flag at once, so strike-through and anti-aliasing have
			// to be set together here.
			schTxt_content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
		}else{
			schTxt_title.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			schTxt_badgeA.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			schTxt_badgeB.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			// Opaque black in ARGB form, restoring the content color a done row may have left
			// gray.
			schTxt_content.setTextColor(0xFF000000);
			// Setting anti-aliasing alone clears a strike-through that a reused view kept from a
			// done row.
			schTxt_content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}
		
		//日程标签
		if("0".equals(item.get("schColorType"))){//没有标签
			// Tag id "0" hides the tag. An empty id falls into the empty branch below and leaves
			// the tag view as the reused row had it.
			schTxt_tag.setVisibility(View.GONE);
		}else if("".equals(item.get("schColorType"))){//标签ID为空时代表没有标签
			
		}else{
			//查询标签名称
			Map<String,String> tagData=app.QueryTagNameData(Integer.parseInt(item.get("schColorType")));
			// The tag id is parsed as an int for the lookup, so a non-numeric schColorType throws.
			// The name found under ctgText is written into the view even when the view stays
			// hidden.
			String tagName=tagData.get("ctgText");
			// A tag whose name is the literal 未分类 stays hidden; every other name is shown.
			if("未分类".equals(tagName)){
				schTxt_tag.setVisibility(View.GONE);
			}else{
				schTxt_tag.setVisibility(View.VISIBLE);
			}
			schTxt_tag.setText(tagName);
		}
		//日程的时间

		Calendar cal = Calendar.getInstance();
		// cal starts at the item's schDate. The only later use is moving a postponed item forward
		// to today.
		cal.setTime(DateUtil.parseDate(item.get("schDate")));//计划时间
		String systemDate=DateUtil.formatDateTime(new Date());
		// Now goes through the same DateUtil text format as the item time before the two are
		// compared, so both carry the same precision.
		Date sysTime=DateUtil.parseDateTime(systemDate);
		// Seconds from the item time to now: positive for a past item, negative for a future one.
		long schItemTime=(sysTime.getTime()-date.getTime())/1000;
		// Java's / and % keep the sign of the dividend. For an item 2h30m ahead (-9000 s), d is 0,
		// h is -2 and m is -30; the labels below take Math.abs of each.
		long d = schItemTime/(24*3600);//天
		long h = schItemTime%(24*3600)/3600;//小时
		long m = schItemTime%3600/60;//分钟
		
		// Whole days from the item's date to today, both taken at the start of the day. An item
		// three days back gives 3, and one five days ahead gives -5. Rounding keeps a span that
		// crosses a 23-hour daylight-saving day from losing a day.
		final long tommorw = Math.round((DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()-DateUtil.parseDate(itemcal).getTime())/1000.0 / (24*3600));
		
		// The first row has no row above to compare with, so it starts with the date header shown.
		// The only thing that hides the header again is an undecided item that has no display
		// time.
		if(position==0){//这里要先拿第一条日程来判断哪天
			schLayoutDate.setVisibility(View.VISIBLE);
			// Dates strictly before yesterday: the header shows month-day, weekday and a days-ago
			// count, and the day word stays hidden.
			if(DateUtil.parseDate(itemcal).before(DateUtil.parseDate(fomatYerDate))){
				//判断是否是前天以前的日程
				schTxt_delay.setVisibility(View.GONE);
				schList_txt_daysAgo.setVisibility(View.VISIBLE);
				schImg_overdue.setVisibility(View.GONE);
				schTxt_dayMonth.setVisibility(View.VISIBLE);
				schTxt_week.setVisibility(View.VISIBLE);
				schTxt_Lunar.setVisibility(View.VISIBLE);
				schTxt_badgeA.setVisibility(View.GONE);
				schTxt_badgeB.setVisibility(View.GONE);
				schLayoutDate.setVisibility(View.VISIBLE);
				schTxt_day.setVisibility(View.GONE);
				schTxt_day.setText(context.getString(R.string.adapter_twodayago));
				schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
				schTxt_day.setTextColor(Color.parseColor("#ffffff"));
				schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
				schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
				// For dates before yesterday tommorw is at least 2; for example, 3 becomes 3天前.
				schList_txt_daysAgo.setText(Math.abs(tommorw)+"天前");
				//在进行判断
				if("0".equals(item.get("schDisplayTime"))){//不显示时间
					if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
						// With no display time and postpone 1, the row is an undecided task: its
						// header and state badge are hidden, and the title switches to
						// adapter_untask in the gongkai_txt color.
						schTxt_delay.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
						schTxt_title.setText(context.getString(R.string.adapter_untask));
						schTxt_title.setTextAppearance(context, R.style.text_style_normal);
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(quantian));
					}
				}else{//显示时间
					if("1".equals(item.get("schIsPostpone"))){//顺延
						// With a display time and postpone 1, the state badge shows the postponed
						// text over texback, which is the gray frame for done items.
						schTxt_title.setText(Html.fromHtml(shijian));
						schTxt_state.setVisibility(View.VISIBLE);
						schTxt_state.setBackgroundResource(texback);
						schTxt_state.setText(Html.fromHtml(yanqi));
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(shijian));
					}
				}
			}else if(fomatYerDate.equals(itemcal)){//判断是否是昨天的日程(显示昨天)
				// Yesterday matches the formatted yesterday by string equality. The header shows
				// the yesterday word, with the week and lunar text in gray.
				schTxt_day.setVisibility(View.VISIBLE);
				schList_txt_daysAgo.setVisibility(View.GONE);
				schImg_overdue.setVisibility(View.GONE);
				schTxt_dayMonth.setVisibility(View.VISIBLE);
				schTxt_week.setVisibility(View.VISIBLE);
				schTxt_Lunar.setVisibility(View.VISIBLE);
				schTxt_badgeA.setVisibility(View.GONE);
				schTxt_badgeB.setVisibility(View.GONE);
				schTxt_delay.setVisibility(View.GONE);
				schLayoutDate.setVisibility(View.VISIBLE);
				schTxt_day.setText(context.getString(R.string.adapter_yesterday));
				schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
				schTxt_day.setTextColor(Color.parseColor("#ffffff"));
				schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
				schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
				schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
				schTxt_Lunar.setTextColor(Color.parseColor("#7F7F7F"));
				schTxt_delay.setText("1天前");
				//在进行判断
				if("0".equals(item.get("schDisplayTime"))){//不显示时间
					if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
						schTxt_delay.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
						schTxt_title.setText(context.getString(R.string.adapter_untask));
						schTxt_title.setTextAppearance(context, R.style.text_style_normal);
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(quantian));
					}
				}else{//显示时间
					if("1".equals(item.get("schIsPostpone"))){//顺延
						schTxt_title.setText(Html.fromHtml(shijian));
						schTxt_state.setVisibility(View.VISIBLE);
						schTxt_state.setBackgroundResource(texback);
						schTxt_state.setText(Html.fromHtml(yanqi));
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(shijian));
					}
				}
			}else if(fomatNowDate.equals(itemcal)){//判断是否是当前系统时间的日程
				// The today header uses the today background, and the delay label counts down to
				// the item's time.
				schTxt_day.setVisibility(View.VISIBLE);
				schList_txt_daysAgo.setVisibility(View.GONE);
				schLayoutDate.setVisibility(View.VISIBLE);
				schTxt_dayMonth.setVisibility(View.VISIBLE);
				schTxt_week.setVisibility(View.VISIBLE);
				schTxt_Lunar.setVisibility(View.VISIBLE);
				schTxt_badgeA.setVisibility(View.GONE);
				schTxt_badgeB.setVisibility(View.GONE);
				schTxt_day.setText(context.getString(R.string.adapter_today));
				schTxt_day.setTextColor(Color.parseColor("#ffffff"));
				schLayout_day.setBackgroundResource(R.drawable.bg_todaytextview);
				schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
				schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
				schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
				schTxt_Lunar.setTextColor(Color.parseColor("#7F7F7F"));
				// d stays 0 for any time within 24 hours of now, so a today item normally reaches
				// the hour or minute arm; 2h30m ahead gives 2小时后. The day arm prints a literal 1
				// whatever d is.
				if(Math.abs(d)>=1){
					schTxt_delay.setText("1天后");
				}else if(Math.abs(h)>=1){
					schTxt_delay.setText(Math.abs(h)+"小时后");
				}else {
					// Within the hour, only the HH:mm texts are compared. A later item time shows
					// its minutes (25 minutes ahead gives 25分钟后), an m of 0 gives an empty label,
					// and an equal or earlier time leaves the delay text as it was.
					Date schTime=DateUtil.parseDateTimeHm(schTimes);
					Date nowTime=DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
					if(schTime.getTime()>nowTime.getTime()){
						if(Math.abs(m)==0){
							schTxt_delay.setText("");
						}else {
							schTxt_delay.setText(Math.abs(m)+"分钟后");
						}
					}
				}
				//在进行判断
				if("0".equals(item.get("schDisplayTime"))){//不显示时间
					schImg_overdue.setVisibility(View.GONE);
					schTxt_delay.setVisibility(View.GONE);
					if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
						schTxt_delay.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
						schTxt_title.setText(context.getString(R.string.adapter_untask));
						schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						schTxt_title.setTextAppearance(context, R.style.text_style_normal);
						schTxt_state.setVisibility(View.GONE);
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(quantian));
					}
				}else{//显示时间
					if("1".equals(item.get("schIsPostpone"))){//顺延
						schTxt_title.setText(Html.fromHtml(shijian));
						schTxt_state.setVisibility(View.VISIBLE);
						schTxt_state.setBackgroundResource(texback);
						schTxt_state.setText(Html.fromHtml(yanqi));
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(shijian));
					}
					// With a display time, an item time before now marks a not-done item as
					// overdue and hides the countdown. A future time hides the overdue mark and
					// shows the countdown.
					Date schTime=DateUtil.parseDateTime(DateTime);
					Date nowTime=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
					if(schTime.getTime()<nowTime.getTime()){
						if("0".equals(schDisplayTimes)){
							if("1".equals(schDoneStates)){
								schImg_overdue.setVisibility(View.GONE);
							}else {
								schImg_overdue.setVisibility(View.VISIBLE);
							}
							schImg_overdue.setVisibility(View.GONE);
							schTxt_delay.setVisibility(View.GONE);
						}else{
							if("1".equals(schDoneStates)){
								schImg_overdue.setVisibility(View.GONE);
							}else {
								schImg_overdue.setVisibility(View.VISIBLE);
							}
							schTxt_delay.setVisibility(View.GONE);
						}
					}else{
						schImg_overdue.setVisibility(View.GONE);
						if("0".equals(schDisplayTimes)){
							schTxt_delay.setVisibility(View.GONE);
						}else{
							schTxt_delay.setVisibility(View.VISIBLE);
						}
					}
				}
			}else if (fomatTD.equals(itemcal)) {//判断是否是明天
				// The tomorrow header shows the tomorrow word. The countdown below is computed
				// after the title branch, so its text is set whether or not the delay view ends up
				// visible.
				schTxt_day.setVisibility(View.VISIBLE);
				schTxt_delay.setVisibility(View.VISIBLE);
				schList_txt_daysAgo.setVisibility(View.GONE);
				schImg_overdue.setVisibility(View.GONE);
				schTxt_dayMonth.setVisibility(View.VISIBLE);
				schTxt_week.setVisibility(View.VISIBLE);
				schTxt_Lunar.setVisibility(View.VISIBLE);
				schTxt_badgeA.setVisibility(View.GONE);
				schTxt_badgeB.setVisibility(View.GONE);
				schLayoutDate.setVisibility(View.VISIBLE);
				schTxt_day.setText(context.getString(R.string.adapter_tomorrow));
				schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
				schTxt_day.setTextColor(Color.parseColor("#ffffff"));
				schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
				schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
				schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
				schTxt_Lunar.setTextColor(Color.parseColor("#7F7F7F"));
				//在进行判断
				if("0".equals(item.get("schDisplayTime"))){//不显示时间
					schTxt_delay.setVisibility(View.GONE);
					if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
						schTxt_delay.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
						schTxt_title.setText(context.getString(R.string.adapter_untask));
						schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						schTxt_title.setTextAppearance(context, R.style.text_style_normal);
						schTxt_state.setVisibility(View.GONE);
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(quantian));
					}
				}else{//显示时间
					schTxt_delay.setVisibility(View.VISIBLE);
					if("1".equals(item.get("schIsPostpone"))){//顺延
						schTxt_title.setText(Html.fromHtml(shijian));
						schTxt_state.setVisibility(View.VISIBLE);
						schTxt_state.setBackgroundResource(texback);
						schTxt_state.setText(Html.fromHtml(yanqi));
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(shijian));
					}
				}
					// For a tomorrow item more than 24 hours ahead, d is -1 and the label reads
					// 1天后. Tomorrow 08:00 seen at 20:00 is 12 hours ahead (-43200 s), so d is 0
					// and the label reads 12小时后.
					if(Math.abs(d)>=1){
						schTxt_delay.setText("1天后");
					}else if(Math.abs(h)>=1){
						schTxt_delay.setText(Math.abs(h)+"小时后");
					}else {
						Date schTime=DateUtil.parseDateTimeHm(schTimes);
						Date nowTime=DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
						if(schTime.getTime()>nowTime.getTime()){
							if(Math.abs(m)==0){
								schTxt_delay.setText("");
							}else {
								schTxt_delay.setText(Math.abs(m)+"分钟后");
							}
						}
					}
				
			
			}else {//过一周的日程
				// Catches the dates the tests above do not match, such as dates after tomorrow.
				// There tommorw is negative, so Math.abs turns five days ahead into 5天后.
				schList_txt_daysAgo.setVisibility(View.VISIBLE);
				schTxt_delay.setVisibility(View.GONE);
				schImg_overdue.setVisibility(View.GONE);
				schLayoutDate.setVisibility(View.VISIBLE);
				schTxt_dayMonth.setVisibility(View.VISIBLE);
				schTxt_week.setVisibility(View.VISIBLE);
				schTxt_Lunar.setVisibility(View.VISIBLE);
				schTxt_badgeA.setVisibility(View.GONE);
				schTxt_badgeB.setVisibility(View.GONE);
				// The day-word view stays hidden here; the days-ahead count shows in its place.
				schTxt_day.setVisibility(View.GONE);
				schTxt_day.setText(context.getString(R.string.adapter_outweek));
				schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
				schTxt_day.setTextColor(Color.parseColor("#ffffff"));
				schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
				schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
				schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
				schList_txt_daysAgo.setText(Math.abs(tommorw)+"天后");
				//在进行判断
				if("0".equals(item.get("schDisplayTime"))){//不显示时间
					if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
						schTxt_delay.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
						schTxt_title.setText(context.getString(R.string.adapter_untask));
						schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						schTxt_title.setTextAppearance(context, R.style.text_style_normal);
						schTxt_state.setVisibility(View.GONE);
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(quantian));
					}
				}else{//显示时间
					if("1".equals(item.get("schIsPostpone"))){//顺延
						schTxt_title.setText(Html.fromHtml(shijian));
						schTxt_state.setVisibility(View.VISIBLE);
						schTxt_state.setBackgroundResource(texback);
						schTxt_state.setText(Html.fromHtml(yanqi));
					}else{//透明
						schTxt_state.setVisibility(View.GONE);
						schTxt_title.setText(Html.fromHtml(shijian));
					}
				}
			}
		}else{
			//这里判断日期是否一致
			
			if(this.mList.get(position).get("schDate").equals(this.mList.get(position-1).get("schDate"))){
				// Rows after the first reach this branch when their schDate equals the row above,
				// which already shows the header, so the header is hidden here. The nested
				// equality checks repeat the same comparison, so their first arm runs.
				if(DateUtil.parseDate(itemcal).before(DateUtil.parseDate(fomatYerDate))){
					//判断这条日程的日期跟上一条日程的日期是否一致
					if(this.mList.get(position).get("schDate").equals(this.mList.get(position-1).get("schDate"))){
						schList_txt_daysAgo.setVisibility(View.GONE);
						schTxt_dayMonth.setVisibility(View.GONE);
						schTxt_week.setVisibility(View.GONE);
						schTxt_Lunar.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
					}else{//不一致则显示
						schList_txt_daysAgo.setVisibility(View.VISIBLE);
						schTxt_dayMonth.setVisibility(View.VISIBLE);
						schTxt_week.setVisibility(View.VISIBLE);
						schTxt_Lunar.setVisibility(View.VISIBLE);
						schLayoutDate.setVisibility(View.VISIBLE);
					}
					schTxt_day.setVisibility(View.GONE);
					schTxt_delay.setVisibility(View.GONE);
					schImg_overdue.setVisibility(View.GONE);
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					schList_txt_daysAgo.setText(Math.abs(tommorw)+"天前");
					schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
					schTxt_day.setTextColor(Color.parseColor("#ffffff"));
					schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
					schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
				}else if(fomatYerDate.equals(itemcal)){//判断是否是昨天的日程(显示昨天)
					// A second yesterday row hides the whole header, including the day word that
					// the first yesterday row shows.
					schImg_overdue.setVisibility(View.GONE);
					schTxt_dayMonth.setVisibility(View.GONE);
					schTxt_week.setVisibility(View.GONE);
					schTxt_Lunar.setVisibility(View.GONE);
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					schLayoutDate.setVisibility(View.GONE);
					schTxt_delay.setVisibility(View.GONE);
					schTxt_day.setVisibility(View.GONE);
					schList_txt_daysAgo.setVisibility(View.GONE);
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
				}else if(fomatNowDate.equals(itemcal)){//判断是否是当前系统时间的日程
					// Today rows under an existing today header drop the header but keep the
					// overdue mark and countdown.
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					schList_txt_daysAgo.setVisibility(View.GONE);
					schLayoutDate.setVisibility(View.GONE);
					schTxt_dayMonth.setVisibility(View.GONE);
					schTxt_week.setVisibility(View.GONE);
					schTxt_Lunar.setVisibility(View.GONE);
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					schTxt_Lunar.setTextColor(Color.parseColor("#7F7F7F"));
					schTxt_day.setVisibility(View.GONE);
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						schTxt_delay.setVisibility(View.GONE);
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
						Date schTime=DateUtil.parseDateTime(DateTime);
						Date nowTime=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
						// This check does not read schIsEnd. The completion block further down
						// hides the overdue mark again for done items.
						if(schTime.getTime()<nowTime.getTime()){
							schImg_overdue.setVisibility(View.VISIBLE);
							schTxt_delay.setVisibility(View.GONE);
						}else{
							schImg_overdue.setVisibility(View.GONE);
							schTxt_delay.setVisibility(View.VISIBLE);
						}
					}
					// Countdown text as for the first row. It is set even when the delay view is
					// hidden, so it is ready if the view is shown.
					if(Math.abs(d)>=1){
						schTxt_delay.setText("1天后");
					}else if(Math.abs(h)>=1){
						schTxt_delay.setText(Math.abs(h)+"小时后");
					}else {
						Date schTime=DateUtil.parseDateTimeHm(schTimes);
						Date nowTime=DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
						if(schTime.getTime()>nowTime.getTime()){
							if(Math.abs(m)==0){
								schTxt_delay.setText("");
							}else {
								schTxt_delay.setText(Math.abs(m)+"分钟后");
							}
						}
					}
				}else if (fomatTD.equals(itemcal)) {//判断是否是明天
					  // A tomorrow row under an existing header hides the header; the delay view
					  // is shown only when the item has a display time.
					  schImg_overdue.setVisibility(View.GONE);
					  schTxt_day.setVisibility(View.GONE);
					  schList_txt_daysAgo.setVisibility(View.GONE);
					  schTxt_badgeA.setVisibility(View.GONE);
					  schTxt_badgeB.setVisibility(View.GONE);
					  schLayoutDate.setVisibility(View.GONE);
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						schTxt_delay.setVisibility(View.GONE);
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						schTxt_delay.setVisibility(View.VISIBLE);
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
					if(Math.abs(d)>=1){
						schTxt_delay.setText("1天后");
					}else if(Math.abs(h)>=1){
						schTxt_delay.setText(Math.abs(h)+"小时后");
					}else {
						Date schTime=DateUtil.parseDateTimeHm(schTimes);
						Date nowTime=DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
						if(schTime.getTime()>nowTime.getTime()){
							if(Math.abs(m)==0){
								schTxt_delay.setText("");
							}else {
								schTxt_delay.setText(Math.abs(m)+"分钟后");
							}
						}
					}
				} else {
					  // Dates after tomorrow under a header from the row above: the header is
					  // hidden, and the days-ahead count is still filled into its hidden label.
					  schTxt_delay.setVisibility(View.GONE);
					  schImg_overdue.setVisibility(View.GONE);
					//判断这条日程的日期跟上一条日程的日期是否一致
					if(this.mList.get(position).get("schDate").equals(this.mList.get(position-1).get("schDate"))){
						schList_txt_daysAgo.setVisibility(View.GONE);
						schTxt_dayMonth.setVisibility(View.GONE);
						schTxt_week.setVisibility(View.GONE);
						schTxt_Lunar.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
					}else{//不一致则显示
						schList_txt_daysAgo.setVisibility(View.VISIBLE);
						schTxt_dayMonth.setVisibility(View.VISIBLE);
						schTxt_week.setVisibility(View.VISIBLE);
						schTxt_Lunar.setVisibility(View.VISIBLE);
						schLayoutDate.setVisibility(View.VISIBLE);
					}
					schTxt_day.setVisibility(View.GONE);
					schTxt_delay.setVisibility(View.GONE);
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					schList_txt_daysAgo.setText(Math.abs(tommorw)+"天后");
					schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
					schTxt_day.setTextColor(Color.parseColor("#ffffff"));
					schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
					schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					schTxt_day.setText(context.getString(R.string.adapter_inweek));
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
				}
			}else{//不一致,显示日期等内容
					// A schDate that differs from the row above starts a new date group, so the
					// header is shown. The nested same-date checks are false on this path, so
					// their else arm runs.
					schLayoutDate.setVisibility(View.VISIBLE);
				if(DateUtil.parseDate(itemcal).before(DateUtil.parseDate(fomatYerDate))){
					//判断这条日程的日期跟上一条日程的日期是否一致
					if(this.mList.get(position).get("schDate").equals(this.mList.get(position-1).get("schDate"))){
						schList_txt_daysAgo.setVisibility(View.GONE);
						schTxt_dayMonth.setVisibility(View.GONE);
						schTxt_week.setVisibility(View.GONE);
						schTxt_Lunar.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
					}else{//不一致则显示
						schList_txt_daysAgo.setVisibility(View.VISIBLE);
						schTxt_dayMonth.setVisibility(View.VISIBLE);
						schTxt_week.setVisibility(View.VISIBLE);
						schTxt_Lunar.setVisibility(View.VISIBLE);
						schLayoutDate.setVisibility(View.VISIBLE);
					}
					schTxt_day.setVisibility(View.GONE);
					schTxt_delay.setVisibility(View.GONE);
					schImg_overdue.setVisibility(View.GONE);
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					// Days-ago label as for the first row; for example, 4 days back gives 4天前.
					schList_txt_daysAgo.setText(Math.abs(tommorw)+"天前");
					schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
					schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
					schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					schTxt_day.setText(context.getString(R.string.adapter_inweek));
					schTxt_day.setTextColor(Color.parseColor("#ffffff"));
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
				}else if(fomatYerDate.equals(itemcal)){//判断是否是昨天的日程(显示昨天)
					// A new yesterday group shows the header with the yesterday word, as the first
					// row does.
					schList_txt_daysAgo.setVisibility(View.GONE);
					schTxt_delay.setVisibility(View.GONE);
					schImg_overdue.setVisibility(View.GONE);
					schTxt_dayMonth.setVisibility(View.VISIBLE);
					schTxt_week.setVisibility(View.VISIBLE);
					schTxt_Lunar.setVisibility(View.VISIBLE);
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					schLayoutDate.setVisibility(View.VISIBLE);
					schTxt_day.setVisibility(View.VISIBLE);
					schTxt_day.setText(context.getString(R.string.adapter_yesterday));
					schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
					schTxt_day.setTextColor(Color.parseColor("#ffffff"));
					schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
					schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					schTxt_Lunar.setTextColor(Color.parseColor("#7F7F7F"));
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
				}else if(fomatNowDate.equals(itemcal)){//判断是否是当前系统时间的日程
					// A new today group shows the header on the today background. The overdue
					// check and the countdown then follow the same-date today rows.
					schList_txt_daysAgo.setVisibility(View.GONE);
					schLayoutDate.setVisibility(View.VISIBLE);
					schTxt_dayMonth.setVisibility(View.VISIBLE);
					schTxt_week.setVisibility(View.VISIBLE);
					schTxt_Lunar.setVisibility(View.VISIBLE);
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					schTxt_day.setVisibility(View.VISIBLE);
					schTxt_day.setText(context.getString(R.string.adapter_today));
					schTxt_day.setTextColor(Color.parseColor("#ffffff"));
					schLayout_day.setBackgroundResource(R.drawable.bg_todaytextview);
					schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
					schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					schTxt_Lunar.setTextColor(Color.parseColor("#7F7F7F"));
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						schTxt_delay.setVisibility(View.GONE);
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
						Date schTime=DateUtil.parseDateTime(DateTime);
						Date nowTime=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
						if(schTime.getTime()<nowTime.getTime()){
							schImg_overdue.setVisibility(View.VISIBLE);
							schTxt_delay.setVisibility(View.GONE);
						}else{
							schImg_overdue.setVisibility(View.GONE);
							schTxt_delay.setVisibility(View.VISIBLE);
						}
							
					}
					if(Math.abs(d)>=1){
						schTxt_delay.setText("1天后");
					}else if(Math.abs(h)>=1){
						schTxt_delay.setText(Math.abs(h)+"小时后");
					}else {
						Date schTime=DateUtil.parseDateTimeHm(schTimes);
						Date nowTime=DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
						if(schTime.getTime()>nowTime.getTime()){
							if(Math.abs(m)==0){
								schTxt_delay.setText("");
							}else {
								schTxt_delay.setText(Math.abs(m)+"分钟后");
							}
						}
					}
				}else if (fomatTD.equals(itemcal)) {//判断是否是明天
					// A new tomorrow group shows the header with the tomorrow word; the delay
					// view's visibility follows the display-time flag.
					schImg_overdue.setVisibility(View.GONE);
                    schList_txt_daysAgo.setVisibility(View.GONE);
                    schLayoutDate.setVisibility(View.VISIBLE);
                    schTxt_day.setVisibility(View.VISIBLE);
                    schTxt_dayMonth.setVisibility(View.VISIBLE);
                    schTxt_week.setVisibility(View.VISIBLE);
                    schTxt_Lunar.setVisibility(View.VISIBLE);
                    schTxt_badgeA.setVisibility(View.GONE);
                    schTxt_badgeB.setVisibility(View.GONE);
					schLayoutDate.setVisibility(View.VISIBLE);
					schTxt_day.setText(context.getString(R.string.adapter_tomorrow));
					schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);
					schTxt_day.setTextColor(Color.parseColor("#ffffff"));
					schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
					schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					schTxt_Lunar.setTextColor(Color.parseColor("#7F7F7F"));
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						schTxt_delay.setVisibility(View.GONE);
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						schTxt_delay.setVisibility(View.VISIBLE);
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
					if(Math.abs(d)>=1){
						schTxt_delay.setText("1天后");
					}else if(Math.abs(h)>=1){
						schTxt_delay.setText(Math.abs(h)+"小时后");
					}else {
						Date schTime=DateUtil.parseDateTimeHm(schTimes);
						Date nowTime=DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
						if(schTime.getTime()>nowTime.getTime()){
							if(Math.abs(m)==0){
								schTxt_delay.setText("");
							}else {
								schTxt_delay.setText(Math.abs(m)+"分钟后");
							}
						}
					}
				}else{//过一周的日程
					// Later dates that start a new group show the header with the days-ahead
					// count, and hide the day word.
					schImg_overdue.setVisibility(View.GONE);
					//判断这条日程的日期跟上一条日程的日期是否一致
					if(this.mList.get(position).get("schDate").equals(this.mList.get(position-1).get("schDate"))){
						schList_txt_daysAgo.setVisibility(View.GONE);
						schTxt_dayMonth.setVisibility(View.GONE);
						schTxt_week.setVisibility(View.GONE);
						schTxt_Lunar.setVisibility(View.GONE);
						schLayoutDate.setVisibility(View.GONE);
					}else{//不一致则显示
						schList_txt_daysAgo.setVisibility(View.VISIBLE);
						schTxt_dayMonth.setVisibility(View.VISIBLE);
						schTxt_week.setVisibility(View.VISIBLE);
						schTxt_Lunar.setVisibility(View.VISIBLE);
						schLayoutDate.setVisibility(View.VISIBLE);
					}
					schTxt_day.setVisibility(View.GONE);
					schTxt_delay.setVisibility(View.GONE);
					schTxt_badgeA.setVisibility(View.GONE);
					schTxt_badgeB.setVisibility(View.GONE);
					schList_txt_daysAgo.setText(Math.abs(tommorw)+"天后");
					schTxt_dayMonth.setText(strTemp[1]+"-"+strTemp[2]);

					schLayout_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
					schTxt_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemcal)));
					schTxt_week.setTextColor(Color.parseColor("#7F7F7F"));
					//在进行判断
					if("0".equals(item.get("schDisplayTime"))){//不显示时间
						if("1".equals(item.get("schIsPostpone"))){//判断是否是不定日程
							schTxt_delay.setVisibility(View.GONE);
							schLayoutDate.setVisibility(View.GONE);
							schTxt_title.setText(context.getString(R.string.adapter_untask));
							schTxt_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							schTxt_title.setTextAppearance(context, R.style.text_style_normal);
							schTxt_state.setVisibility(View.GONE);
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(quantian));
						}
					}else{//显示时间
						if("1".equals(item.get("schIsPostpone"))){//顺延
							schTxt_title.setText(Html.fromHtml(shijian));
							schTxt_state.setVisibility(View.VISIBLE);
							schTxt_state.setBackgroundResource(texback);
							schTxt_state.setText(Html.fromHtml(yanqi));
						}else{//透明
							schTxt_state.setVisibility(View.GONE);
							schTxt_title.setText(Html.fromHtml(shijian));
						}
					}
				}
			}
		}

		//首先判断农历是否显示
		if (schTxt_Lunar.getVisibility() == View.VISIBLE && mList.size() > 0) {
			// The lunar text is looked up only when a branch above left the lunar view visible, so
			// rows with a hidden header skip the query. queryLunartoSolarList gets the item's
			// schDate and 0.
			Map<String, String> map = App.getDBcApplication()
					.queryLunartoSolarList(item.get("schDate"), 0);
			String lunar = map.get("lunarCalendar");//农历
			schTxt_Lunar.setText(lunar);
		}
		
		// New LayoutParams on every bind, so margins set for another row are not carried over to
		// this one.
		LayoutParams layout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title gets a 5dp left margin to clear badgeA only when badgeA is visible.
		if(schTxt_badgeA.getVisibility()==View.VISIBLE){//然后判断内容的距离边距
			layout.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
			schTxt_title.setLayoutParams(layout);
		}
		//内容与日期上
		LayoutParams layoutdate=new LayoutParams(
				Utils.dipTopx(context, 80),LayoutParams.MATCH_PARENT);
		//圆角矩形
		LayoutParams layout_item=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		LayoutParams layoutroot=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		//measureTextViewHeight   文本框高度=(内容,字体大小,字体宽度)
		Utils.pxTodip(context, measureTextViewHeight(item.get("schContent"), Utils.dipTopx(context, 17), width-Utils.dipTopx(context, 80)));

		// With the header visible, the root gets a 30dp top margin to make room for it, and the
		// time column is pushed down 67dp. Without the header, both use 10dp, so rows of one date
		// sit close together. Left and right margins are 8dp in both cases.
		if(schLayoutDate.getVisibility()==View.VISIBLE){
			layoutdate.setMargins(0,Utils.dipTopx(context, 67),0, 0);
			layout_item.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
			layoutroot.setMargins(
					Utils.dipTopx(context, 8),
					Utils.dipTopx(context, 30),
					Utils.dipTopx(context, 8), 0);
		    schLayout_time.setLayoutParams(layoutdate);
		    schLayoutRoot.setLayoutParams(layoutroot);
		}else{
			layoutdate.setMargins(0,Utils.dipTopx(context, 10),0, 0);
			layoutroot.setMargins(
					Utils.dipTopx(context, 8),
					Utils.dipTopx(context, 10),
					Utils.dipTopx(context, 8), 0);
		    schLayout_time.setLayoutParams(layoutdate);
		    schLayoutRoot.setLayoutParams(layoutroot);
        }
        // The item's params are replaced in both cases; the item's top margin stays 0 when no
        // header shows.
        schLayout_item.setLayoutParams(layout_item);
        //判断是否已经读过(未读日程)
        if("1".equals(item.get("schRead"))){
        	// Every arm here sets bg_sch_normal, and the completion block below sets the final
        	// background in each case.
        	schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        }else{
        	if("1".equals(schIsImportants)){
        		schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
      		}else{
      			schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
      		}
        }
        
		// Auto-move applies only to items that are not done, are marked postponed and are dated
		// before today.
		if("0".equals(schDoneStates)){//未完成
			//将推迟的日程改为即将到来的日程
			if("1".equals(schIsPostpones)){//这里判断是否为顺延
				// Postponed not-done items do not show the overdue mark; nothing later in this
				// method shows it again for them.
				schImg_overdue.setVisibility(View.GONE);
				// Compares at day level by formatting now as a date string and parsing it back
				// before the before() test.
				boolean isCompare=DateUtil.parseDate(item.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())));
				if(isCompare){
					// This database write runs while the row is being bound, every time the
					// condition holds. cal holds the item's own schDate and tommorw is its days
					// late, so the item moves to today. Binding the same unchanged map again
					// writes the same value.
					cal.add(Calendar.DATE, (int) tommorw);//移到今天
					// The new date keeps the item's schTime. schID is parsed as an int for the
					// update, so it must be numeric.
					String tomDate = DateUtil.formatDate(cal.getTime());
					App.getDBcApplication().updateScheduleDateData(Integer.parseInt(item.get("schID")), tomDate,item.get("schTime"));
				}
			}
		}
		
		// Done items get an end-style background chosen by importance, and the repeat label in the
		// gongkai_txt color.
		if("1".equals(schDoneStates)){//已完成的日程：勾选并隐藏逾期图标
			schImg_overdue.setVisibility(View.GONE);
			// setChecked does not fire the OnClickListeners, so binding sends no Messages. The box
			// state comes from schIsEnd on every bind, not from earlier taps.
			select_cb.setChecked(true);
			if("1".equals(item.get("schIsImportant"))){
				schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
			}else{
				schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
			}
			schTxt_repeatState.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
			// A recommend id other than "0" after getIsStringEqulesNull, together with a non-empty
			// recommend name, turns the content into @name: plus the content. The prefix is
			// colored, and the repeat label and delay view are hidden.
			if (!"0".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendId")))) {
				if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))) {
					schTxt_delay.setVisibility(View.GONE);
					String itemSchContent = "@" + item.get("schcRecommendName") + ":";
					itemSchContent = itemSchContent + item.get("schContent");
					SpannableStringBuilder builder = new SpannableStringBuilder(
							itemSchContent);
					ForegroundColorSpan Span = new ForegroundColorSpan(
							context.getResources().getColor(R.color.gongkai_txt));
					// The span covers exactly the prefix. For the name ab, "@ab:" has length 4, so
					// characters 0 to 3 are colored and the content after them keeps the view's
					// color.
					builder.setSpan(
							Span,
							0,
							("@" + item.get("schcRecommendName") + ":").length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					schTxt_content.setText(builder);
					schTxt_repeatState.setVisibility(View.GONE);
				} else if(!"0".equals(item.get("schRepeatID"))){
					// queryRepateType is keyed by schRepeatID, and the type value it returns picks
					// the label text.
					Map<String,String> mRepeat = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));//查询重复规则
					String repeatType = mRepeat.get("type");
					// schRepeatLink "0" hides the label, but the text is still set below.
					if("0".equals(item.get("schRepeatLink"))){
						schTxt_repeatState.setVisibility(View.GONE);
					}else{
						schTxt_repeatState.setVisibility(View.VISIBLE);
					}
					schTxt_repeatState.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					// Type 1 is daily, 2 weekly, 3 monthly, and 4 or 6 yearly. Any other type,
					// including a missing one, is shown as the workday label.
					if("1".equals(repeatType)){
						schTxt_repeatState.setText("每天重复");
					}else if("2".equals(repeatType)){
						schTxt_repeatState.setText("每周重复");
					}else if("3".equals(repeatType)){
						schTxt_repeatState.setText("每月重复");
					}else if("4".equals(repeatType) || "6".equals(repeatType)){
						schTxt_repeatState.setText("每年重复");
					}else{
						schTxt_repeatState.setText("工作日重复");
					}
				}else{
					schTxt_repeatState.setVisibility(View.GONE);
				}
			}else if(!"0".equals(item.get("schRepeatID"))){
				// Items without a recommend id show the repeat label from the same type table.
				Map<String,String> mRepeat = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));//查询重复规则
				String repeatType = mRepeat.get("type");
				
				if("0".equals(item.get("schRepeatLink"))){
					schTxt_repeatState.setVisibility(View.GONE);
				}else{
					schTxt_repeatState.setVisibility(View.VISIBLE);
				}
				if("1".equals(repeatType)){
					schTxt_repeatState.setText("每天重复");
				}else if("2".equals(repeatType)){
					schTxt_repeatState.setText("每周重复");
				}else if("3".equals(repeatType)){
					schTxt_repeatState.setText("每月重复");
				}else if("4".equals(repeatType) || "6".equals(repeatType)){
					schTxt_repeatState.setText("每年重复");
				}else{
					schTxt_repeatState.setText("工作日重复");
				}
			}else{
				schTxt_repeatState.setVisibility(View.GONE);
			}
		}else{
			//这里要判断日程是否有重复
			/**
			 * 未完成的日程
			 */
			
			if("1".equals(schIsImportants)){//重要日程背景样式
				// Not-done items get a background chosen by importance and a cleared check box.
				// They use the same recommend and repeat logic, but the recommend prefix is in the
				// mingtian color instead of gray.
				schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
			}else{
				schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
			}
			// Clearing the box here undoes a checked state that a reused view may carry from a
			// done row.
			select_cb.setChecked(false);
			if (!"0".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendId")))) {
				if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))) {
					schTxt_delay.setVisibility(View.GONE);
					String itemSchContent = "@" + item.get("schcRecommendName") + ":";
					itemSchContent = itemSchContent + item.get("schContent");
					SpannableStringBuilder builder = new SpannableStringBuilder(
							itemSchContent);
					ForegroundColorSpan Span = new ForegroundColorSpan(
							context.getResources().getColor(R.color.mingtian_color));
					builder.setSpan(
							Span,
							0,
							("@" + item.get("schcRecommendName") + ":").length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					schTxt_content.setText(builder);
					schTxt_repeatState.setVisibility(View.GONE);
				} else if(!"0".equals(item.get("schRepeatID"))){
					Map<String,String> mRepeat = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));//查询重复规则
					String repeatType = mRepeat.get("type");
					
					if("0".equals(item.get("schRepeatLink"))){
						schTxt_repeatState.setVisibility(View.GONE);
					}else{
						schTxt_repeatState.setVisibility(View.VISIBLE);
					}
					schTxt_repeatState.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if("1".equals(repeatType)){
						schTxt_repeatState.setText("每天重复");
					}else if("2".equals(repeatType)){
						schTxt_repeatState.setText("每周重复");
					}else if("3".equals(repeatType)){
						schTxt_repeatState.setText("每月重复");
					}else if("4".equals(repeatType)|| "6".equals(repeatType)){
						schTxt_repeatState.setText("每年重复");
					}else{
						schTxt_repeatState.setText("工作日重复");
					}
				}else{
					schTxt_repeatState.setVisibility(View.GONE);
				}
			}else if(!"0".equals(item.get("schRepeatID"))){
				// Same repeat lookup and type table as in the done branch, here followed by the
				// not-done background chosen by importance.
				Map<String,String> mRepeat = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));//查询重复规则
				String repeatType = mRepeat.get("type");
				
				if("0".equals(item.get("schRepeatLink"))){
					schTxt_repeatState.setVisibility(View.GONE);
				}else{
					schTxt_repeatState.setVisibility(View.VISIBLE);
				}
				schTxt_repeatState.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
				if("1".equals(repeatType)){
					schTxt_repeatState.setText("每天重复");
				}else if("2".equals(repeatType)){
					schTxt_repeatState.setText("每周重复");
				}else if("3".equals(repeatType)){
					schTxt_repeatState.setText("每月重复");
				}else if("4".equals(repeatType)|| "6".equals(repeatType)){
					schTxt_repeatState.setText("每年重复");
				}else{
					schTxt_repeatState.setText("工作日重复");
				}
				
				if("1".equals(schIsImportants)){//重要日程背景样式
					schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
				}else{
					schLayout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
				}
			}else{
				schTxt_repeatState.setVisibility(View.GONE);
			}
		
		}
		
	
	}

	

}
