/*
 * Binds each schedule row, held as a string map, into a swipeable list item. The item shows a date
 * header, a time label, a countdown or overdue flag, a tag, repeat and recommendation labels, and
 * card colours and margins. getViewItem reads the row's fields and works out yesterday, today and
 * tomorrow from the clock. It then picks a branch by list position, by whether the row shares its
 * date with the row before it, and by which of those days the date falls on. Taps on the item's
 * parts are not handled here: setOnclick posts them to the Handler given to the constructor, with
 * a code telling which part was tapped. An unfinished, postponed row dated before today also has
 * its stored date moved one day later through the application object while it is being bound.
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
import android.view.View.OnClickListener;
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
 * 重要未完成任务列表适配器
 */
public class ImportantNoEndSchAdapter extends CommonAdapter<Map<String, String>>
		implements SwipeXListViewNoHead.onRightViewWidthListener {
	
	/**
	 * The same list the base adapter receives. getViewItem reads the entry at position - 1 from it
	 * to decide whether a row starts a new date group, so its order must match the order the rows
	 * are shown in.
	 */
	private List<Map<String, String>> mList;
	private Context context;
	private SwipeXListViewNoHead swipeXlistview;
	/**
	 * Receives every tap message built by setOnclick; the adapter itself does nothing else with
	 * the taps.
	 */
	private Handler handler;
	/**
	 * Application object used for the tag name lookup; the other database calls below fetch
	 * App.getDBcApplication() again instead of using this field.
	 */
	App app=App.getDBcApplication();
	/**
	 * Width in pixels supplied by the caller; the content height measurement near the end
	 * subtracts 80dp from it to get the text column width.
	 */
	int width;
	
	public ImportantNoEndSchAdapter(Context context,
			List<Map<String, String>> mDatas, int itemLayoutId,Handler handler,SwipeXListViewNoHead swipeXlistview,int width) {
		// The base adapter gets the same list, so the rows it hands to getViewItem and the entries
		// read through mList share indexes.
		super(context, mDatas, itemLayoutId);
		this.context=context;
		this.mList = mDatas;
		this.handler = handler;
		this.swipeXlistview=swipeXlistview;
		this.width=width;
		// Registers this adapter with the list, so the list calls onRightViewWidth back on this
		// object.
		swipeXlistview.setonRightViewWidthListener(this);
	}

	/**
	 * Posts one tap event to the handler. arg1 carries the row position, obj the row map itself
	 * (the same reference, not a new map), and what the tap code. The codes used below are 0 for
	 * the content card, 2 for the check box and its surrounding layout, and 3 for the left
	 * finished label. sendMessage only queues the message, so the handler runs it later on its own
	 * looper.
	 */
	private void setOnclick(int position, Map<String, String> map, int falg) {
		Message msg = Message.obtain();
		msg.arg1 = position;
		msg.obj = map;
		msg.what = falg;
		handler.sendMessage(msg);
	}

	/**
	 * Ignores the width the list reports and always sets the swipe area to the friends_item_80
	 * dimension in pixels, so every row gets the same right-hand swipe width.
	 */
	@Override
	public void onRightViewWidth(int rightViewWidth) {
		swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));
	}
	
	//text自适应高度，返回textview的高度(px)
	private int measureTextViewHeight(String text,int textSize,int width){
		// A TextView never attached to a window, created only to be measured. Its text size is
		// given in pixels, so callers must convert dp before calling.
		TextView textview=new TextView(context);
		textview.setText(text);
        //设置TextView的text size，单位是px
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // AT_MOST caps the width at the given pixels so long text wraps into lines, and
        // UNSPECIFIED lets the height grow to fit every line. The returned height is therefore the
        // height of the wrapped text.
        textview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
        return textview.getMeasuredHeight();
	}
	
	/**
	 * Fills one recycled row view. The view may have shown another row before, so each branch
	 * below sets the visibility of the widgets it cares about; anything a branch leaves untouched
	 * keeps the state of the previous row.
	 */
	@SuppressLint("NewApi")
	@Override
	public void getViewItem(ViewHolder helper,
			final Map<String, String> schedule, final int position) {
		// Card layout whose margins are replaced near the end, depending on whether the date
		// header ends up visible.
		LinearLayout itemContentLy=helper.getView(R.id.item_content_ly);
		//日期栏
		LinearLayout include_date_item_ly=helper.getView(R.id.include_date_item_ly);
        TextView dayTextView=helper.getView(R.id.dayTextView);
        TextView weekTextView=helper.getView(R.id.weekTextView);
        TextView countMonth=helper.getView(R.id.countMonth);
        //app_layout_ly
        LinearLayout app_layout_ly=helper.getView(R.id.app_layout_ly);
        //日程时间
        TextView timeTextView=helper.getView(R.id.timeTextView);
        //延时提示
        TextView schPost_text=helper.getView(R.id.schPost_text);
        //距现在时间计时
        TextView textView_count=helper.getView(R.id.textView_count);
        //内容
        TextView contentTextView=helper.getView(R.id.contentTextView);
        //日程颜色 标签
        TextView showColor=helper.getView(R.id.showColor);
        //日程完成
        TextView finished_textview_left=helper.getView(R.id.finished_textview_left);
        //日程超时的样式标签
        ImageView greyflagImg=helper.getView(R.id.overtime_sign_imgv);
        
        //重复任务提示
        TextView textView_repeat_schedule=helper.getView(R.id.textView_repeat_schedule);
        
        //日期标签的背景
        LinearLayout ly_countdate=helper.getView(R.id.ly_countdate);
        
        // The check box and its wrapping layout both post tap code 2, so a tap on either reports
        // the same event.
        LinearLayout layout_item_child=helper.getView(R.id.layout_item_child);
        CheckBox checkBox_waitend=helper.getView(R.id.checkBox_waitend);
        
        //农历显示
        TextView countLunarTime=helper.getView(R.id.countLunarTime);
        //距离今天的天数
        TextView shun_textview=helper.getView(R.id.shun_textview);
        //五角星样式
        TextView grey_wushu_textview=helper.getView(R.id.grey_wushu_textview);
        TextView red_wushu_textview=helper.getView(R.id.red_wushu_textview);
        
        // Content card. Its background is chosen at the end from the finished and important state,
        // and a tap on it posts code 0.
        LinearLayout content_right_ly=helper.getView(R.id.content_right_ly);
        
		/**
		 * 完成事件监听
		 */
		finished_textview_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is created on every bind and captures this bind's position and
				// map, so a recycled view always reports the row it currently shows.
				setOnclick(position, schedule, 3);
			}
		});
		
		// Tap code 0 stands for the content card as a whole.
		content_right_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclick(position, schedule, 0);
			}
		});
		
		/**
		 * 勾选事件监听
		 */
		layout_item_child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclick(position, schedule, 2);
			}
		});

		checkBox_waitend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclick(position, schedule, 2);
			}
		});
		// A schDisplayTime of "0" means the row has no set time. The time label then shows the
		// all-day text or, when the row is postponed, the unarranged text.
		String isCurrentTime = schedule.get("schDisplayTime");
		// A schIsPostpone of "1" shows the postpone badge on timed rows, and on unfinished rows it
		// also triggers the date shift near the end.
		String isSchIsPostpone = schedule.get("schIsPostpone");

		String date = schedule.get("schDate");
		String time = schedule.get("schTime");
		String isEnd = schedule.get("schIsEnd");
		// Reminder lead time in minutes. parseInt throws NumberFormatException if the value is
		// missing or not an integer, which aborts the whole bind.
		int spinner=Integer.parseInt(schedule.get("schBeforeTime"));
		String isImportant = schedule.get("schIsImportant");
        // Background resource for the postpone badge, set from the finished state below.
        int posCheckBox=0;
		//增加当前日期-1
        Calendar ca = Calendar.getInstance();  
        // Calendar is lenient by default, so on the first of a month DATE 0 rolls back to the last
        // day of the previous month. The same rollover handles the +1 at a month's end further
        // down.
        ca.set(Calendar.DATE , ca.get(Calendar.DATE)-1);  
        // Yesterday as a date string; rows dated strictly before it are treated as older dates.
        String yestDate=DateUtil.formatDate(ca.getTime());//yesterday
          
        // Resets the calendar to now before the next step; otherwise tomorrow would be computed
        // from yesterday.
        ca.setTime(new Date());
        // Today as a date string. All three day strings are compared as text against schDate, so
        // schDate must use the same format that DateUtil.formatDate produces.
        String date_ =DateUtil.formatDate(ca.getTime());
        
        ca.set(Calendar.DATE , ca.get(Calendar.DATE)+1);  
        String tomDate=DateUtil.formatDate(ca.getTime());//tomorrow	
        String stard = schedule.get("schDate");
        
        String start=schedule.get("schTime");
        
        // Full start moment of the row, used for the seconds difference and for the overdue check
        // on today's rows.
        Date scheduleDate=DateUtil.parseDateTime(stard+" "+start);
        
        // Index 1 and index 2 are shown as month-day in the header. schDate needs at least three
        // dash-separated parts, or the array access throws.
        String howliao[]=stard.split("-");
        //提前提醒时间
        String schbefored="";
        // Turns the lead time in minutes into the suffix shown after the time. For example, 120
        // gives "-2h", so "09:30" becomes "09:30(-2h)". Zero, and any value not listed, gives "0",
        // which means no suffix is added.
        if(spinner==0){
        	schbefored="0";
        }else{
        	if(spinner==5){
        		schbefored="-5";
        	}else if(spinner==15){
        		schbefored="-15";
        	}else if(spinner==30){
        		schbefored="-30";
        	}else if(spinner==60){
        		schbefored="-1h";
        	}else if(spinner==120){
        		schbefored="-2h";
        	}else if(spinner==1440){
        		schbefored="-1d";
        	}else if(spinner==2880){
        		schbefored="-2d";
        	}else if(spinner==10080){
        		schbefored="-1w";
        	}else{
        		schbefored="0";
        	}
        }

        String process;
        // Finished rows use grey in hex form and the tv_kuang_before badge. Unfinished rows use
        // the mingtian_color int written as decimal text and the tv_kuang_aftertime badge; all
        // three unfinished branches yield the same colour.
        if ("1".equals(isEnd)) {
        	process="#7F7F7F";
        	posCheckBox=R.drawable.tv_kuang_before;
		} else {
			// substring(0, 10) needs the formatted date to be at least ten characters long, or it
			// throws.
			if(date_.substring(0, 10).equals(date)){
    			process = ""+context.getResources().getColor(R.color.mingtian_color);
        	}else if(tomDate.substring(0,10).equals(date)){
        		process = ""+context.getResources().getColor(R.color.mingtian_color);
        	}else {
        		process = ""+context.getResources().getColor(R.color.mingtian_color);
        	}
        	
        	posCheckBox=R.drawable.tv_kuang_aftertime;
		}
        String beforeTime;
        if(schbefored.equals("0")){
        	// HTML fragment for timed rows; Html.fromHtml below renders it in the colour chosen
        	// above, with the lead-time suffix in parentheses when there is one.
        	beforeTime="<font color='" + process + "' size='5px'>"
    				+ time + "</font>";
        	
        }else{
        	beforeTime="<font color='" + process + "' size='5px'>"
    				+ time + "("+schbefored+")" + "</font>";
        	
        }
        // All-day label in the same colour, used when schDisplayTime is "0" and the row is not
        // postponed.
        String beforeAllTime
        ="<font color='" + process + "' size='5px'>"
                + context.getResources().getString(
                        R.string.adapter_allday) + "</font>";
        // Text for the postpone badge, rendered through Html.fromHtml in the row colour.
        String showType
        = "<font color='" + process + "'>"  
                + context.getResources().getString(
                        R.string.adapter_shun) + "</font>";
        // The plain content text is set first; a recommendation prefix near the end may replace it
        // with a styled version.
        contentTextView.setText(schedule.get("schContent"));
		//根据完成状态，对字体样式进行调整
        if ("1".equals(schedule.get("schIsEnd"))) {
            // Color.parseColor only accepts the hex form, so these calls depend on process being
            // "#7F7F7F". That holds only when schIsEnd is "1", which is the same test made when
            // process was chosen.
            contentTextView.setTextColor(Color.parseColor(process));
            timeTextView.setTextColor(Color.parseColor(process));
            grey_wushu_textview.setTextColor(Color.parseColor(process));
            red_wushu_textview.setTextColor(Color.parseColor(process));
            // setFlags replaces all paint flags, so the else branch resets them to anti-alias
            // only. Without that reset, a recycled view would keep the strike-through of a
            // finished row.
            contentTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        }else{
        	timeTextView.setTextColor(context.getResources().getColor(R.color.mingtian_color));
        	grey_wushu_textview.setTextColor(context.getResources().getColor(R.color.mingtian_color));
        	red_wushu_textview.setTextColor(context.getResources().getColor(R.color.mingtian_color));
        	contentTextView.setTextColor(Color.BLACK);
        	contentTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
		
        //日程--标签
        if("0".equals(schedule.get("schColorType"))){
        	// Tag type "0" hides the tag label.
        	showColor.setVisibility(View.GONE);
    	}else{
    		// An empty tag type leaves the label's visibility and text as the recycled view had
    		// them. Any other value must parse as an int or the bind throws.
    		if(!"".equals(schedule.get("schColorType"))){
    			// Looks up the tag by its numeric type and reads its ctgText. The text is written
    			// even when it is the uncategorized name 未分类, which only hides the label.
    			String ctg=app.QueryTagNameData(Integer.parseInt(schedule.get("schColorType"))).get("ctgText");
    			if("未分类".equals(ctg)){
    				showColor.setVisibility(View.GONE);
    			}else{
    				showColor.setVisibility(View.VISIBLE);
    			}
    			showColor.setText(ctg);
    		}
    	}
         // Holds the row's date; the postpone step at the end adds one day to it.
         Calendar calendar =Calendar.getInstance();
         //convert 字符串格式的日程日期为 date类型的时间
         calendar.setTime(DateUtil.parseDate(schedule.get("schDate")));
         //算相差天数
		 Date nowDate=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
         // Positive when the start moment has passed, negative when it lies ahead. Java's integer
         // division truncates toward zero, so each part keeps the sign of diff, and the code
         // applies Math.abs to them later. Example: a start 2h15m ahead gives diff -8100, days 0,
         // hours -2 and minutes -15.
         long diff = (nowDate.getTime()-scheduleDate.getTime())/1000;//这样得到的差值是秒级别
         long days = diff/(60*60*24);
         long hours = (diff/(60*60))%24;
         long minutes=(diff/60)%60;
         // Today and schDate are taken as date-only values, so timetoday counts calendar days
         // rather than elapsed 24-hour spans.
         String dtate=DateUtil.formatDate(new Date());
         Date newDate=DateUtil.parseDate(dtate);
         Date shceduleDate=DateUtil.parseDate(schedule.get("schDate"));
         // Whole calendar days from schDate to today, positive for past dates. Math.round absorbs
         // the 23- or 25-hour days at daylight-saving changes. For example, a date three days back
         // gives 3, and the header reads 3天前.
         long timetoday=Math.round((newDate.getTime()-shceduleDate.getTime())/1000.0/(60*60*24));//天数

	// 日程
	if (position == 0) {
		// The first row has no row before it, so it opens with the date header. Only a postponed
		// row with no set time hides that header again. The five branches below differ in what the
		// header says.
		app_layout_ly.setVisibility(View.VISIBLE);
		// 是不是逾期日程
		Date scheduleDatetoday = DateUtil.parseDate(date);
		Date yesterday = DateUtil.parseDate(yestDate);       // 昨天
		
		// Dates older than yesterday: the header shows month-day, weekday, lunar text and N天前 from
		// timetoday, and the day label is hidden.
		if (scheduleDatetoday.before(yesterday)) {
			textView_count.setVisibility(View.GONE);
			shun_textview.setVisibility(View.VISIBLE);
			greyflagImg.setVisibility(View.GONE);
			
			//日历
	        countMonth.setVisibility(View.VISIBLE);
	        weekTextView.setVisibility(View.VISIBLE);
	        countLunarTime.setVisibility(View.VISIBLE);
			
			grey_wushu_textview.setVisibility(View.GONE);
			red_wushu_textview.setVisibility(View.GONE);
			
			app_layout_ly.setVisibility(View.VISIBLE);
			// The day label is hidden in this branch, so the text and colour set on it below do
			// not show.
			dayTextView.setVisibility(View.GONE);
			dayTextView.setText(context.getString(R.string.adapter_twodayago));
			//将日历分割
        	//控制日历显示 月和日
	        countMonth.setText(howliao[1] + "-" + howliao[2]);
			dayTextView.setTextColor(Color.parseColor("#ffffff"));
	        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
			
			weekTextView.setText(CharacterUtil.getWeekOfDate(context,
					DateUtil.parseDate(date)));
			
			// Example: a schDate five days ago gives timetoday 5 and the text 5天前.
			shun_textview.setText(Math.abs(timetoday) + "天前");
			// 任务时间
			if ("0".equals(isCurrentTime)) {
				//未安排
				if ("1".equals(schedule.get("schIsPostpone"))) {
					// A postponed row with no set time shows the unarranged text and hides the
					// whole date header, even on the first row. The colour is set after
					// setTextAppearance, so gongkai_txt wins over any colour the style defines.
					textView_count.setVisibility(View.GONE);
					app_layout_ly.setVisibility(View.GONE);
					//显示未安排
					timeTextView.setText(context
							.getString(R.string.adapter_untask));
					timeTextView.setTextAppearance(context,
							R.style.text_style_normal);
					schPost_text.setVisibility(View.GONE);
					timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
				} else {
					schPost_text.setVisibility(View.GONE);
					timeTextView.setText(Html.fromHtml(beforeAllTime));
				}
			} else {
				// Timed postponed rows show the time plus the postpone badge, whose background
				// depends on the finished state chosen above.
				if ("1".equals(schedule.get("schIsPostpone"))) {
					timeTextView.setText(Html.fromHtml(beforeTime));
					
					schPost_text.setVisibility(View.VISIBLE);
					schPost_text.setBackgroundResource(posCheckBox);
					schPost_text.setText(Html.fromHtml(showType));
				}else{
					schPost_text.setVisibility(View.GONE);
					timeTextView.setText(Html.fromHtml(beforeTime));
				}
			}
		} else {
			if(yestDate.equals(date)){
				// Yesterday: the header shows the yesterday label on the same background used for
				// tomorrow. The countdown text is set to 1天前 but stays hidden.
				dayTextView.setVisibility(View.VISIBLE);
				shun_textview.setVisibility(View.GONE);
				greyflagImg.setVisibility(View.GONE);
		        countMonth.setVisibility(View.VISIBLE);
		        weekTextView.setVisibility(View.VISIBLE);
		        countLunarTime.setVisibility(View.VISIBLE);
				grey_wushu_textview.setVisibility(View.GONE);
				red_wushu_textview.setVisibility(View.GONE);
				textView_count.setVisibility(View.GONE);//距离现在多少天
				app_layout_ly.setVisibility(View.VISIBLE);
				
				//昨天
				dayTextView.setText(context.getString(R.string.adapter_yesterday));
				//将日历分割
	        	//控制日历显示 月和日
		        countMonth.setText(howliao[1] + "-" + howliao[2]);
				
		        //设置星期、农历
				dayTextView.setTextColor(Color.parseColor("#ffffff"));
		        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
		        
		        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(date)));
		        
		        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
		        countLunarTime.setTextColor(Color.parseColor("#7F7F7F"));
		        
				textView_count.setText("1天前");
				// 任务时间
				if ("0".equals(isCurrentTime)) {
					//未安排
					if ("1".equals(schedule.get("schIsPostpone"))) {
						textView_count.setVisibility(View.GONE);
						app_layout_ly.setVisibility(View.GONE);
						//显示未安排
						timeTextView.setText(context
								.getString(R.string.adapter_untask));
						timeTextView.setTextAppearance(context,
								R.style.text_style_normal);
						schPost_text.setVisibility(View.GONE);
						timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeAllTime));
					}
				} else {
					if ("1".equals(schedule.get("schIsPostpone"))) {
						timeTextView.setText(Html.fromHtml(beforeTime));
						
						schPost_text.setVisibility(View.VISIBLE);
						schPost_text.setBackgroundResource(posCheckBox);
						schPost_text.setText(Html.fromHtml(showType));
					}else{
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeTime));
					}
				}
			}else if (date_.equals(date)) {
				// 时间在今天
				dayTextView.setVisibility(View.VISIBLE);
				// Today: the only branch that uses the today background, and the one where both
				// the countdown and the overdue flag come into play.
				shun_textview.setVisibility(View.GONE);
				app_layout_ly.setVisibility(View.VISIBLE);
		        countMonth.setVisibility(View.VISIBLE);
		        weekTextView.setVisibility(View.VISIBLE);
		        countLunarTime.setVisibility(View.VISIBLE);
				grey_wushu_textview.setVisibility(View.GONE);
				red_wushu_textview.setVisibility(View.GONE);
				//今天
				dayTextView.setText(context.getString(R.string.adapter_today));
				dayTextView.setTextColor(Color.parseColor("#ffffff"));
		        ly_countdate.setBackgroundResource(R.drawable.bg_todaytextview);
		        
				//将日历分割
	        	//控制日历显示 月和日
		        countMonth.setText(howliao[1] + "-" + howliao[2]);
				
		        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(date)));
		        
		        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
		        countLunarTime.setTextColor(Color.parseColor("#7F7F7F"));
				//距离现在时间
				if (Math.abs(days) >= 1) {
					// A gap of a day or more always reads 1天后, whatever its size. Under a day, the
					// hour part is shown instead; for example, 3 hours ahead reads 3小时后.
					textView_count.setText("1天后");
				} else if (Math.abs(hours) >= 1) {
					textView_count.setText(Math.abs(hours) + "小时后");
				} else {
					// Under an hour, start and now are compared as hour-minute values, and only a
					// later start gets a minutes label. When the start is not later, the label
					// keeps whatever text the recycled view had. A zero minute part clears the
					// text.
					Date startTime = DateUtil.parseDateTimeHm(time);
     				Date newDate1 = DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
     				if (startTime.getTime() > newDate1.getTime()) {
     					//分钟
						if (Math.abs(minutes) == 0) {
							textView_count.setText("");
						}else{
							textView_count.setText(Math.abs(minutes) + "分钟后");
						}
     				}
				}

				// 任务时间
				if ("0".equals(isCurrentTime)) {
					// Rows with no set time never show the countdown.
					textView_count.setVisibility(View.GONE);
					//未安排
					if ("1".equals(schedule.get("schIsPostpone"))) {
						textView_count.setVisibility(View.GONE);
						app_layout_ly.setVisibility(View.GONE);
						//显示未安排
						timeTextView.setText(context
								.getString(R.string.adapter_untask));
						timeTextView.setTextAppearance(context,
								R.style.text_style_normal);
						schPost_text.setVisibility(View.GONE);
						timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeAllTime));
					}
				} else {
					if ("1".equals(schedule.get("schIsPostpone"))) {
						timeTextView.setText(Html.fromHtml(beforeTime));
						
						schPost_text.setVisibility(View.VISIBLE);
						schPost_text.setBackgroundResource(posCheckBox);
						schPost_text.setText(Html.fromHtml(showType));
					}else{
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeTime));
					}
					Date newDate2 = DateUtil.parseDateTime(DateUtil
							.formatDateTime(new Date()));
					// Once the start moment has passed, the overdue flag replaces the countdown.
					// The countdown uses absolute values, so this check keeps a past time from
					// being shown as a future one.
					if (scheduleDate.getTime() < newDate2.getTime()) {
						greyflagImg.setVisibility(View.VISIBLE);
						textView_count.setVisibility(View.GONE);
					} else {
						greyflagImg.setVisibility(View.GONE);
						textView_count.setVisibility(View.VISIBLE);
					}
				}
			} else if (tomDate.equals(date)) {
				// 明天
				dayTextView.setVisibility(View.VISIBLE);
				// Tomorrow: a header with the tomorrow label. Timed rows show the countdown, whose
				// text is written after the visibility logic below.
				shun_textview.setVisibility(View.GONE);
				greyflagImg.setVisibility(View.GONE);
		        countMonth.setVisibility(View.VISIBLE);
		        weekTextView.setVisibility(View.VISIBLE);
		        countLunarTime.setVisibility(View.VISIBLE);
				grey_wushu_textview.setVisibility(View.GONE);
				red_wushu_textview.setVisibility(View.GONE);
				app_layout_ly.setVisibility(View.VISIBLE);
				dayTextView.setText(context.getString(R.string.adapter_tomorrow));
				//将日历分割
	        	//控制日历显示 月和日
		        countMonth.setText(howliao[1] + "-" + howliao[2]);
				
		        dayTextView.setTextColor(Color.parseColor("#ffffff"));
		        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
		        
		        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(date)));
		        
		        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
		        countLunarTime.setTextColor(Color.parseColor("#7F7F7F"));
				
				// 任务时间
				if ("0".equals(isCurrentTime)) {
					textView_count.setVisibility(View.GONE);
					//未安排
					if ("1".equals(schedule.get("schIsPostpone"))) {
						textView_count.setVisibility(View.GONE);
						app_layout_ly.setVisibility(View.GONE);
						//显示未安排
						timeTextView.setText(context
								.getString(R.string.adapter_untask));
						timeTextView.setTextAppearance(context,
								R.style.text_style_normal);
						schPost_text.setVisibility(View.GONE);
						timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeAllTime));
					}
				} else {
					textView_count.setVisibility(View.VISIBLE);
					if ("1".equals(schedule.get("schIsPostpone"))) {
						timeTextView.setText(Html.fromHtml(beforeTime));
						
						schPost_text.setVisibility(View.VISIBLE);
						schPost_text.setBackgroundResource(posCheckBox);
						schPost_text.setText(Html.fromHtml(showType));
					}else{
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeTime));
					}
				}
				
				//距离现在时间
				if (Math.abs(days) >= 1) {
					// Example: a start tomorrow at 10:00 with now at 15:00 gives diff -68400
					// seconds, days 0 and hours -19, so the label reads 19小时后.
					textView_count.setText("1天后");
				} else if (Math.abs(hours) >= 1) {
					textView_count.setText(Math.abs(hours) + "小时后");
				} else {
					// Only hours and minutes are compared here. With now at 23:30 and a start
					// tomorrow at 00:10, 00:10 is not later than 23:30, so no minutes label is
					// written.
					Date startTime = DateUtil.parseDateTimeHm(time);
     				Date newDate3 = DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
     				if (startTime.getTime() > newDate3.getTime()) {
     					//分钟
						if (Math.abs(minutes) == 0) {
							textView_count.setText("");
						}else{
							textView_count.setText(Math.abs(minutes) + "分钟后");
						}
     				}
				}
			} else {
				// Any other date, which the earlier tests place after tomorrow: the header shows
				// month-day, weekday and N天后, with the day label hidden. A date four days ahead
				// gives timetoday -4 and reads 4天后.
				textView_count.setVisibility(View.GONE);
				shun_textview.setVisibility(View.VISIBLE);
				greyflagImg.setVisibility(View.GONE);
				
				app_layout_ly.setVisibility(View.VISIBLE);
		        countMonth.setVisibility(View.VISIBLE);
		        weekTextView.setVisibility(View.VISIBLE);
		        countLunarTime.setVisibility(View.VISIBLE);
				grey_wushu_textview.setVisibility(View.GONE);
				red_wushu_textview.setVisibility(View.GONE);
				
				dayTextView.setVisibility(View.GONE);
				dayTextView.setText(context.getString(R.string.adapter_outweek));
				//将日历分割
	        	//控制日历显示 月和日
		        countMonth.setText(howliao[1] + "-" + howliao[2]);
				
		        dayTextView.setTextColor(Color.parseColor("#ffffff"));
		        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
		        
		        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(date)));
		        
		        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
		        
				shun_textview.setText(Math.abs(timetoday) + "天后");
				
				if ("0".equals(isCurrentTime)) {
					//未安排
					if ("1".equals(schedule.get("schIsPostpone"))) {
						textView_count.setVisibility(View.GONE);
						app_layout_ly.setVisibility(View.GONE);
						//显示未安排
						timeTextView.setText(context
								.getString(R.string.adapter_untask));
						timeTextView.setTextAppearance(context,
								R.style.text_style_normal);
						schPost_text.setVisibility(View.GONE);
						timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeAllTime));
					}
				} else {
					if ("1".equals(schedule.get("schIsPostpone"))) {
						timeTextView.setText(Html.fromHtml(beforeTime));
						
						schPost_text.setVisibility(View.VISIBLE);
						schPost_text.setBackgroundResource(posCheckBox);
						schPost_text.setText(Html.fromHtml(showType));
					}else{
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeTime));
					}
				}
			}
		}
	} else {
		
		// From the second row on, the header shows only when this row's date differs from the
		// previous row's. That way, adjacent rows of one date sit under a single header.
		if (this.mList.get(position).get("schDate").equals(this.mList.get(position - 1).get("schDate"))) {
			//上一个和当前的date相同
			Date scheduleDatetoday = DateUtil.parseDate(date);
			Date yesterday = DateUtil.parseDate(yestDate);       // 昨天
			// Same date as the row before and older than yesterday: the header parts are hidden,
			// and the time label is filled as on a first row.
			if (scheduleDatetoday.before(yesterday)) {
				if (this.mList.get(position).get("schDate").equals(this.mList.get(position - 1).get("schDate"))) {
					shun_textview.setVisibility(View.GONE);
		        	countMonth.setVisibility(View.GONE);
			        weekTextView.setVisibility(View.GONE);
			        countLunarTime.setVisibility(View.GONE);
			        app_layout_ly.setVisibility(View.GONE);
				}else{
					shun_textview.setVisibility(View.VISIBLE);
		        	countMonth.setVisibility(View.VISIBLE);
			        weekTextView.setVisibility(View.VISIBLE);
			        countLunarTime.setVisibility(View.VISIBLE);
			        app_layout_ly.setVisibility(View.VISIBLE);
				}
				
				dayTextView.setVisibility(View.GONE);
				textView_count.setVisibility(View.GONE);//距离现在多少天
				greyflagImg.setVisibility(View.GONE);//超时日程 颜色样式
				grey_wushu_textview.setVisibility(View.GONE);
				red_wushu_textview.setVisibility(View.GONE);
				//距离日期控件  是否显示两天前，一天后等等
				shun_textview.setText(Math.abs(timetoday) + "天前");
				
				//将日历分割
	        	//控制日历显示 月和日
		        countMonth.setText(howliao[1] + "-" + howliao[2]);
				
		        dayTextView.setTextColor(Color.parseColor("#ffffff"));
		        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
		        
		        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(date)));
		        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
		        
				
				if ("0".equals(isCurrentTime)) {
					//未安排
					if ("1".equals(schedule.get("schIsPostpone"))) {
						textView_count.setVisibility(View.GONE);
						app_layout_ly.setVisibility(View.GONE);
						//显示未安排
						timeTextView.setText(context
								.getString(R.string.adapter_untask));
						timeTextView.setTextAppearance(context,
								R.style.text_style_normal);
						schPost_text.setVisibility(View.GONE);
						timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeAllTime));
					}
				} else {
					if ("1".equals(schedule.get("schIsPostpone"))) {
						timeTextView.setText(Html.fromHtml(beforeTime));
						
						schPost_text.setVisibility(View.VISIBLE);
						schPost_text.setBackgroundResource(posCheckBox);
						schPost_text.setText(Html.fromHtml(showType));
					}else{
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeTime));
					}
				}
				
			} else {
				// Yesterday within a group: the whole header is hidden, and only the time label
				// and postpone badge are filled.
				if (yestDate.equals(date)) {
					dayTextView.setVisibility(View.GONE);
					greyflagImg.setVisibility(View.GONE);//超时日程 颜色样式
					//日历控制-------------start----------
		        	countMonth.setVisibility(View.GONE);
			        weekTextView.setVisibility(View.GONE);
			        countLunarTime.setVisibility(View.GONE);
			        //日历控制-------------end----------
					grey_wushu_textview.setVisibility(View.GONE);
					red_wushu_textview.setVisibility(View.GONE);
					app_layout_ly.setVisibility(View.GONE);
					textView_count.setVisibility(View.GONE);//距离现在多少天
					shun_textview.setVisibility(View.GONE);
					
					if ("0".equals(isCurrentTime)) {
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
					}
					
				} else if (date_.equals(date)) {
					// 时间在今天
					dayTextView.setVisibility(View.GONE);
					// Today within a group: the header is hidden, but the countdown and the
					// overdue flag are worked out as for a first today row.
					shun_textview.setVisibility(View.GONE);
					grey_wushu_textview.setVisibility(View.GONE);
					red_wushu_textview.setVisibility(View.GONE);
					app_layout_ly.setVisibility(View.GONE);
		        	countMonth.setVisibility(View.GONE);
			        weekTextView.setVisibility(View.GONE);
			        countLunarTime.setVisibility(View.GONE);
			        
			        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
			        countLunarTime.setTextColor(Color.parseColor("#7F7F7F"));
					// 距离现在时间
					if (Math.abs(days) >= 1) {
						textView_count.setText("1天后");
					} else if (Math.abs(hours) >= 1) {
						textView_count.setText(Math.abs(hours) + "小时后");
					} else {
						Date startTime = DateUtil.parseDateTimeHm(time);
	     				Date newDate5 = DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
	     				if (startTime.getTime() > newDate5.getTime()) {
	     					//分钟
							if (Math.abs(minutes) == 0) {
								textView_count.setText("");
							}else{
								textView_count.setText(Math.abs(minutes) + "分钟后");
							}
	     				}
					}
					
					// 时间在今天
					if ("0".equals(isCurrentTime)) {
						textView_count.setVisibility(View.GONE);
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
						Date newDate4 = DateUtil.parseDateTime(DateUtil
								.formatDateTime(new Date()));
						if (scheduleDate.getTime() < newDate4.getTime()) {
							greyflagImg.setVisibility(View.VISIBLE);
							textView_count.setVisibility(View.GONE);
						} else {
							greyflagImg.setVisibility(View.GONE);
							textView_count.setVisibility(View.VISIBLE);
						}
					}
				} else if (tomDate.equals(date)) {
					// 明天
					dayTextView.setVisibility(View.GONE);
					// Tomorrow within a group: the header layout is hidden, while the countdown is
					// written as for a first tomorrow row.
					shun_textview.setVisibility(View.GONE);
					greyflagImg.setVisibility(View.GONE);
					app_layout_ly.setVisibility(View.GONE);
					grey_wushu_textview.setVisibility(View.GONE);
					red_wushu_textview.setVisibility(View.GONE);
					
					if ("0".equals(isCurrentTime)) {
						textView_count.setVisibility(View.GONE);
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						textView_count.setVisibility(View.VISIBLE);
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
					}
					
					//距离现在时间
					if (Math.abs(days) >= 1) {
						textView_count.setText("1天后");
					} else if (Math.abs(hours) >= 1) {
						textView_count.setText(Math.abs(hours) + "小时后");
					} else {
						Date startTime = DateUtil.parseDateTimeHm(time);
	     				Date newDate6 = DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
	     				if (startTime.getTime() > newDate6.getTime()) {
	     					//分钟
							if (Math.abs(minutes) == 0) {
								textView_count.setText("");
							}else{
								textView_count.setText(Math.abs(minutes) + "分钟后");
							}
	     				}
					}
				} else {
					// Later dates within a group hide the header parts; the texts set below stay
					// in the hidden views.
					if (this.mList.get(position).get("schDate").equals(this.mList.get(position - 1).get("schDate"))) {
						shun_textview.setVisibility(View.GONE);
			        	countMonth.setVisibility(View.GONE);
				        weekTextView.setVisibility(View.GONE);
				        countLunarTime.setVisibility(View.GONE);
				        app_layout_ly.setVisibility(View.GONE);
					}else{
						shun_textview.setVisibility(View.VISIBLE);
			        	countMonth.setVisibility(View.VISIBLE);
				        weekTextView.setVisibility(View.VISIBLE);
				        countLunarTime.setVisibility(View.VISIBLE);
				        app_layout_ly.setVisibility(View.VISIBLE);
					}
					dayTextView.setVisibility(View.GONE);
					textView_count.setVisibility(View.GONE);//距离现在多少天
					greyflagImg.setVisibility(View.GONE);//超时日程 颜色样式
					grey_wushu_textview.setVisibility(View.GONE);
					red_wushu_textview.setVisibility(View.GONE);
					//距离日期控件  是否显示两天前，一天后等等
					shun_textview.setText(Math.abs(timetoday) + "天后");
					
					//将日历分割
		        	//控制日历显示 月和日
			        countMonth.setText(howliao[1] + "-" + howliao[2]);
					
			        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
			        
			        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(date)));
			        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
			        dayTextView.setText(context.getString(R.string.adapter_inweek));
			        dayTextView.setTextColor(Color.parseColor("#ffffff"));
					
					if ("0".equals(isCurrentTime)) {
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
					}
				}

			}
			
		} else {
			//上一个和当前date不相同
			Date scheduleDatetoday = DateUtil.parseDate(date);
			// A new date starts a new group, so the header layout is shown first. A postponed row
			// with no set time can still hide it again below.
			app_layout_ly.setVisibility(View.VISIBLE);
			Date yesterday = DateUtil.parseDate(yestDate);       // 昨天
			
			// Older than yesterday and the first row of its date: the header parts are visible and
			// read N天前.
			if (scheduleDatetoday.before(yesterday)) {
				if (this.mList.get(position).get("schDate").equals(this.mList.get(position - 1).get("schDate"))) {
					shun_textview.setVisibility(View.GONE);
					countMonth.setVisibility(View.GONE);
					weekTextView.setVisibility(View.GONE);
		        	countLunarTime.setVisibility(View.GONE);
		        	app_layout_ly.setVisibility(View.GONE);
				}else{
					shun_textview.setVisibility(View.VISIBLE);
		        	countMonth.setVisibility(View.VISIBLE);
			        weekTextView.setVisibility(View.VISIBLE);
			        countLunarTime.setVisibility(View.VISIBLE);
			        app_layout_ly.setVisibility(View.VISIBLE);
				}
				dayTextView.setVisibility(View.GONE);
				textView_count.setVisibility(View.GONE);//距离现在多少天
				greyflagImg.setVisibility(View.GONE);//超时日程 颜色样式
				grey_wushu_textview.setVisibility(View.GONE);
				red_wushu_textview.setVisibility(View.GONE);
				//距离日期控件  是否显示两天前，一天后等等
				shun_textview.setText(Math.abs(timetoday) + "天前");
				
				//将日历分割
	        	//控制日历显示 月和日
		        countMonth.setText(howliao[1] + "-" + howliao[2]);
				
		        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
		        
		        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
						DateUtil.parseDate(date)));
		        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
		        dayTextView.setText(context.getString(R.string.adapter_inweek));
		        dayTextView.setTextColor(Color.parseColor("#ffffff"));
		        
				if ("0".equals(isCurrentTime)) {
					//未安排
					if ("1".equals(schedule.get("schIsPostpone"))) {
						textView_count.setVisibility(View.GONE);
						app_layout_ly.setVisibility(View.GONE);
						//显示未安排
						timeTextView.setText(context
								.getString(R.string.adapter_untask));
						timeTextView.setTextAppearance(context,
								R.style.text_style_normal);
						schPost_text.setVisibility(View.GONE);
						timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeAllTime));
					}
				} else {
					if ("1".equals(schedule.get("schIsPostpone"))) {
						timeTextView.setText(Html.fromHtml(beforeTime));
						
						schPost_text.setVisibility(View.VISIBLE);
						schPost_text.setBackgroundResource(posCheckBox);
						schPost_text.setText(Html.fromHtml(showType));
					}else{
						schPost_text.setVisibility(View.GONE);
						timeTextView.setText(Html.fromHtml(beforeTime));
					}
				}
			} else {
				// Yesterday as the first row of its date: the same header content as a yesterday
				// row in first position.
				if (yestDate.equals(date)) {
					shun_textview.setVisibility(View.GONE);
					textView_count.setVisibility(View.GONE);//距离现在多少天
					greyflagImg.setVisibility(View.GONE);//超时日程 颜色样式
					//日历
			        countMonth.setVisibility(View.VISIBLE);
			        weekTextView.setVisibility(View.VISIBLE);
			        countLunarTime.setVisibility(View.VISIBLE);
					grey_wushu_textview.setVisibility(View.GONE);
					red_wushu_textview.setVisibility(View.GONE);
					app_layout_ly.setVisibility(View.VISIBLE);
			        
					dayTextView.setVisibility(View.VISIBLE);
					dayTextView.setText(context.getString(R.string.adapter_yesterday));
					//将日历分割
		        	//控制日历显示 月和日
			        countMonth.setText(howliao[1] + "-" + howliao[2]);
					
			        dayTextView.setTextColor(Color.parseColor("#ffffff"));
			        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
			        
			        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(date)));
			        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
			        countLunarTime.setTextColor(Color.parseColor("#7F7F7F"));
					// 任务时间
					if ("0".equals(isCurrentTime)) {
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
					}
				} else if (date_.equals(date)) {
					// 时间在今天
					shun_textview.setVisibility(View.GONE);
					// Today as the first row of its date: today background, countdown and overdue
					// flag.
					app_layout_ly.setVisibility(View.VISIBLE);
					//日历
			        countMonth.setVisibility(View.VISIBLE);
			        weekTextView.setVisibility(View.VISIBLE);
			        countLunarTime.setVisibility(View.VISIBLE);
					grey_wushu_textview.setVisibility(View.GONE);
					red_wushu_textview.setVisibility(View.GONE);
			        
					dayTextView.setVisibility(View.VISIBLE);
					dayTextView.setText(context.getString(R.string.adapter_today));
					dayTextView.setTextColor(Color.parseColor("#ffffff"));
			        ly_countdate.setBackgroundResource(R.drawable.bg_todaytextview);
			        
					//将日历分割
		        	//控制日历显示 月和日
			        countMonth.setText(howliao[1] + "-" + howliao[2]);
					
			        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(date)));
			        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
			        countLunarTime.setTextColor(Color.parseColor("#7F7F7F"));
					// 时间在今天
					if ("0".equals(isCurrentTime)) {
						textView_count.setVisibility(View.GONE);
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							// Here the colour is set before setTextAppearance, so a text colour
							// defined in the style replaces gongkai_txt. The earlier branches use
							// the reverse order.
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
						Date newDate8 = DateUtil.parseDateTime(DateUtil
								.formatDateTime(new Date()));
						// A row whose start moment lies before now is overdue. It shows the flag
						// instead of the countdown.
						if (scheduleDate.getTime() < newDate8.getTime()) {
							greyflagImg.setVisibility(View.VISIBLE);
							textView_count.setVisibility(View.GONE);
						} else {
							greyflagImg.setVisibility(View.GONE);
							textView_count.setVisibility(View.VISIBLE);
						}
					}
					// 距离现在时间
					if (Math.abs(days) >= 1) {
						textView_count.setText("1天后");
					} else if (Math.abs(hours) >= 1) {
						textView_count.setText(Math.abs(hours) + "小时后");
					} else {
						Date startTime = DateUtil.parseDateTimeHm(time);
	     				Date newDate7 = DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
	     				if (startTime.getTime() > newDate7.getTime()) {
	     					//分钟
							if (Math.abs(minutes) == 0) {
								textView_count.setText("");
							}else{
								textView_count.setText(Math.abs(minutes) + "分钟后");
							}
	     				}
					}
				} else if (tomDate.equals(date)) {
					// 明天
					shun_textview.setVisibility(View.GONE);
					// Tomorrow as the first row of its date: tomorrow label and background, with
					// the countdown for timed rows.
					greyflagImg.setVisibility(View.GONE);
			        countMonth.setVisibility(View.VISIBLE);
			        weekTextView.setVisibility(View.VISIBLE);
			        countLunarTime.setVisibility(View.VISIBLE);
					grey_wushu_textview.setVisibility(View.GONE);
					red_wushu_textview.setVisibility(View.GONE);
					app_layout_ly.setVisibility(View.VISIBLE);
					dayTextView.setVisibility(View.VISIBLE);
					dayTextView.setText(context.getString(R.string.adapter_tomorrow));
					//将日历分割
		        	//控制日历显示 月和日
			        countMonth.setText(howliao[1] + "-" + howliao[2]);
					
			        dayTextView.setTextColor(Color.parseColor("#ffffff"));
			        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
			        
			        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(date)));
			        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
			        countLunarTime.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(isCurrentTime)) {
						textView_count.setVisibility(View.GONE);
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							// Same order as in the today branch: the style is applied after the
							// colour.
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						textView_count.setVisibility(View.VISIBLE);
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
					}
					//距离现在时间 
					if (Math.abs(days) >= 1) {
						textView_count.setText("1天后");
					} else if (Math.abs(hours) >= 1) {
						textView_count.setText(Math.abs(hours) + "小时后");
					} else {
						Date startTime = DateUtil.parseDateTimeHm(time);
	     				Date newDate7 = DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));
	     				if (startTime.getTime() > newDate7.getTime()) {
	     					//分钟
							if (Math.abs(minutes) == 0) {
								textView_count.setText("");
							}else{
								textView_count.setText(Math.abs(minutes) + "分钟后");
							}
	     				}
					}
				} else {
					// Dates after tomorrow as the first row of their date: the header reads N天后
					// from timetoday.
					greyflagImg.setVisibility(View.GONE);
					if (this.mList.get(position).get("schDate").equals(this.mList.get(position - 1).get("schDate"))) {
						shun_textview.setVisibility(View.GONE);
						countMonth.setVisibility(View.GONE);
						weekTextView.setVisibility(View.GONE);
			        	countLunarTime.setVisibility(View.GONE);
			        	app_layout_ly.setVisibility(View.GONE);
					}else{
						shun_textview.setVisibility(View.VISIBLE);
			        	countMonth.setVisibility(View.VISIBLE);
				        weekTextView.setVisibility(View.VISIBLE);
				        countLunarTime.setVisibility(View.VISIBLE);
				        app_layout_ly.setVisibility(View.VISIBLE);
					}
					
					dayTextView.setVisibility(View.GONE);
					textView_count.setVisibility(View.GONE);// 距离现在多少天
					greyflagImg.setVisibility(View.GONE);// 超时日程 颜色样式
					grey_wushu_textview.setVisibility(View.GONE);// 五角星 颜色样式
					red_wushu_textview.setVisibility(View.GONE);
					//距离日期控件  是否显示两天前，一天后等等
					shun_textview.setText(Math.abs(timetoday) + "天后");
					
					//日历
					countMonth.setText(howliao[1] + "-" + howliao[2]);
			        ly_countdate.setBackgroundResource(R.drawable.bg_tommorowtextview);
			        weekTextView.setText(CharacterUtil.getWeekOfDate(context,
							DateUtil.parseDate(date)));
			        weekTextView.setTextColor(Color.parseColor("#7F7F7F"));
					if ("0".equals(isCurrentTime)) {
						//未安排
						if ("1".equals(schedule.get("schIsPostpone"))) {
							textView_count.setVisibility(View.GONE);
							app_layout_ly.setVisibility(View.GONE);
							//显示未安排
							timeTextView.setText(context
									.getString(R.string.adapter_untask));
							timeTextView.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							timeTextView.setTextAppearance(context,
									R.style.text_style_normal);
							schPost_text.setVisibility(View.GONE);
						} else {
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeAllTime));
						}
					} else {
						if ("1".equals(schedule.get("schIsPostpone"))) {
							timeTextView.setText(Html.fromHtml(beforeTime));
							
							schPost_text.setVisibility(View.VISIBLE);
							schPost_text.setBackgroundResource(posCheckBox);
							schPost_text.setText(Html.fromHtml(showType));
						}else{
							schPost_text.setVisibility(View.GONE);
							timeTextView.setText(Html.fromHtml(beforeTime));
						}
					}
				}

			}
		}
		
	}
	
	//-------------------------------农历显示--------------------------------------
	if (countLunarTime.getVisibility()==View.VISIBLE) {
		// Lunar text is fetched only when a branch left the lunar view visible. The query takes
		// schDate and 0, and its lunarCalendar entry becomes the text; a hidden lunar view keeps
		// its old text.
		if (this.mList.size() > 0) {
			countLunarTime.setText(App.getDBcApplication().queryLunartoSolarList(schedule.get("schDate"), 0)
					.get("lunarCalendar"));
		}
	}
	
	  // Wrap-content params for the time label, applied only when the grey star is visible, to put
	  // 5dp between the two.
	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	  if(grey_wushu_textview.getVisibility()==View.VISIBLE){
	      params.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
	      timeTextView.setLayoutParams(params);
	  }
	  //内容
	  LinearLayout.LayoutParams paramsbtn = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80),
				LinearLayout.LayoutParams.MATCH_PARENT);
	  // New params objects are created on every bind, so each row gets margins from its own header
	  // state rather than from the recycled view.
	  LinearLayout.LayoutParams paramsimg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	  LinearLayout.LayoutParams paramsFriends = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	  //text自适应高度
	  Utils.pxTodip(context, measureTextViewHeight(schedule.get("schContent"),Utils.dipTopx(context, 17),width-Utils.dipTopx(context, 80)));
	  // With the header shown, the date column moves down 67dp and the card 30dp, so the card sits
	  // below the header, and the content area gets a 10dp top margin. Without the header, both
	  // use 10dp and the content area has no margin.
	  if(app_layout_ly.getVisibility() == View.VISIBLE){ 
	      paramsbtn.setMargins(0, Utils.dipTopx(context, 67), 0, 0);
	      paramsimg.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
	      paramsFriends.setMargins(Utils.dipTopx(context, 8),Utils.dipTopx(context, 30), Utils.dipTopx(context, 8), 0);//重新定义margin
	      include_date_item_ly.setLayoutParams(paramsbtn);
	      itemContentLy.setLayoutParams(paramsFriends);
  	  }else{
  		  paramsbtn.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
  		  paramsFriends.setMargins(Utils.dipTopx(context, 8),Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);//重新定义margin
  		  include_date_item_ly.setLayoutParams(paramsbtn);
  		  itemContentLy.setLayoutParams(paramsFriends);
	  }
	  //日程内容区域
	  content_right_ly.setLayoutParams(paramsimg);
	  
	  if ("1".equals(schedule.get("schRead"))) {
		  content_right_ly
			.setBackground(context.getResources()
					.getDrawable(R.drawable.bg_sch_normal));
	  }else{
		  if ("1".equals(isImportant)) {
				content_right_ly
						.setBackground(context.getResources()
								.getDrawable(R.drawable.bg_sch_normal));
			} else {
				content_right_ly
						.setBackground(context.getResources()
								.getDrawable(R.drawable.bg_sch_normal));
			}
	  }
	  

		// 逾期未完成，修改日期为原日期的后一天
		
			if ("0".equals(isEnd)&& "1".equals(isSchIsPostpone)) {
				
				// Postponed rows that are not finished never show the overdue flag, whatever the
				// branches above set.
				greyflagImg.setVisibility(View.GONE);// 完成日程 颜色样式
				// 判断若已过当前时间，则修改
				Date theDay = DateUtil.parseDate(schedule.get("schDate"));
				// Today as a date-only value, so a row dated today is not moved even if its time
				// has passed.
				Date now = DateUtil.parseDate(DateUtil.formatDate(new Date()));
				// A date before today is moved one day past schDate and written to the database
				// with the same time. It moves by one day, not to today, so a row three days back
				// becomes two days back. This happens on every bind of such a row. The views
				// filled above still show the date read from the map. parseInt needs schID to be
				// an integer string.
				if (theDay.before(now)) {
					calendar.set(Calendar.DATE , calendar.get(Calendar.DATE)+1);  
					String nextDate=DateUtil.formatDate(calendar.getTime());
					// 更新日程表
					App.getDBcApplication().updateScheduleDateData(Integer.parseInt((schedule.get("schID"))),
							nextDate, schedule.get("schTime"));
				}
			}
			// Finished rows: the check box is ticked, the overdue flag is hidden, and the
			// background is chosen by importance.
			if ("1".equals(isEnd)) {
				//当前位置的日程为已完成
				greyflagImg.setVisibility(View.GONE);// 完成日程 颜色样式
				//更改颜色
				checkBox_waitend.setChecked(true);
				if("1".equals(schedule.get("schIsImportant"))){
					content_right_ly
					.setBackground(context.getResources()
							.getDrawable(R.drawable.bg_sch_important_end));
				}else{
					content_right_ly
					.setBackground(context.getResources()
							.getDrawable(R.drawable.bg_sch_end));
				}
				// The repeat label turns grey on finished rows; the recommendation path below
				// hides that label altogether.
				textView_repeat_schedule.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
				//验证是否存在推荐的任务
				if(!"0".equals(StringUtils.getIsStringEqulesNull(schedule.get("schcRecommendId")))){
					if (!"".equals(StringUtils.getIsStringEqulesNull(schedule.get("schcRecommendName"))) && !StringUtils.getIsStringEqulesNull(schedule.get("schcRecommendName")).equals("到期日")) {
						textView_count.setVisibility(View.GONE);
						String lable = "@"+schedule.get("schcRecommendName")+":";
						String androidcontent =  lable+schedule.get("schContent");  
						SpannableStringBuilder style=new SpannableStringBuilder(androidcontent);
						int color = context.getResources().getColor(R.color.gongkai_txt);
						// The span covers only the prefix. With the name "Work", the label
						// "@Work:" has six characters, so characters 0 to 6 take the grey colour
						// and the content after them keeps the text colour set earlier.
						style.setSpan(new ForegroundColorSpan(color), 0,lable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						contentTextView.setText(style);
						textView_repeat_schedule.setVisibility(View.GONE);
					}else{
						// Otherwise, a repeat id other than "0" fills the repeat label, which
						// stays hidden when schRepeatLink is "0". The type from queryRepateType
						// picks its text.
						if (!"0".equals(schedule.get("schRepeatID"))) {
						      String type = App.getDBcApplication().queryRepateType(schedule.get("schRepeatID"))
									.get("type");
							  if ("0".equals(schedule.get("schRepeatLink"))) {
								textView_repeat_schedule.setVisibility(View.GONE);
							 } else {
								textView_repeat_schedule.setVisibility(View.VISIBLE);
							 }
							textView_repeat_schedule.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							// Types 1, 2 and 3 read daily, weekly and monthly, 4 and 6 read
							// yearly, and any other value, a missing type included, reads as
							// workdays.
							if ("1".equals(type)) {
								textView_repeat_schedule.setText(" 每天重复");
								
							} else if ("2".equals(type)) {
								textView_repeat_schedule.setText("每周重复");
								
							} else if ("3".equals(type)) {
								textView_repeat_schedule.setText("每月重复");
							} else if ("4".equals(type) || "6".equals(type)) {
								textView_repeat_schedule.setText("每年重复");
							} else {
								textView_repeat_schedule.setText("工作日重复");
							}
						}else{
							textView_repeat_schedule.setVisibility(View.GONE);
						}
					}
				}else{
					// With no recommendation, only the repeat label logic applies; the label keeps
					// the grey colour set above for finished rows.
					if (!"0".equals(schedule.get("schRepeatID"))) {
					      String type = App.getDBcApplication().queryRepateType(schedule.get("schRepeatID"))
								.get("type");
						  if ("0".equals(schedule.get("schRepeatLink"))) {
							textView_repeat_schedule.setVisibility(View.GONE);
						 } else {
							textView_repeat_schedule.setVisibility(View.VISIBLE);
						 }
						if ("1".equals(type)) {
							textView_repeat_schedule.setText("每天重复");
						} else if ("2".equals(type)) {
							textView_repeat_schedule.setText("每周重复");
						} else if ("3".equals(type)) {
							textView_repeat_schedule.setText("每月重复");
						} else if ("4".equals(type) || "6".equals(type)) {
							textView_repeat_schedule.setText("每年重复");
						} else {
							textView_repeat_schedule.setText("工作日重复");
						}
					}else{
						textView_repeat_schedule.setVisibility(View.GONE);
					}
				}
			}else {
				//当前位置的日程没有完成
				if ("1".equals(isImportant)) {
					content_right_ly
					.setBackground(context.getResources()
							.getDrawable(R.drawable.bg_sch_important));
				} else {
					content_right_ly
					.setBackground(context.getResources()
							.getDrawable(R.drawable.bg_sch_normal));
				}
				checkBox_waitend.setChecked(false);
				
				//验证是否存在推荐的任务
				if(!"0".equals(StringUtils.getIsStringEqulesNull(schedule.get("schcRecommendId")))){
					if (!"".equals(StringUtils.getIsStringEqulesNull(schedule.get("schcRecommendName"))) && !StringUtils.getIsStringEqulesNull(schedule.get("schcRecommendName")).equals("到期日")) {
						textView_count.setVisibility(View.GONE);
						String lable = "@"+schedule.get("schcRecommendName")+":";
						String androidcontent =  lable+schedule.get("schContent");  
						SpannableStringBuilder style=new SpannableStringBuilder(androidcontent);
						// Unfinished rows colour the prefix with mingtian_color rather than grey.
						int color = context.getResources().getColor(R.color.mingtian_color);
						style.setSpan(new ForegroundColorSpan(color), 0,lable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						contentTextView.setText(style);
						textView_repeat_schedule.setVisibility(View.GONE);
					}else{
						if (!"0".equals(schedule.get("schRepeatID"))) {
						      String type = App.getDBcApplication().queryRepateType(schedule.get("schRepeatID"))
									.get("type");
						  if ("0".equals(schedule.get("schRepeatLink"))) {
							textView_repeat_schedule.setVisibility(View.GONE);
						  } else {
							textView_repeat_schedule.setVisibility(View.VISIBLE);
						  }
						textView_repeat_schedule.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						if ("1".equals(type)) {
							textView_repeat_schedule.setText("每天重复");
						} else if ("2".equals(type)) {
							textView_repeat_schedule.setText("每周重复");
						} else if ("3".equals(type)) {
							textView_repeat_schedule.setText("每月重复");
						} else if ("4".equals(type) || "6".equals(type)) {
							textView_repeat_schedule.setText("每年重复");
						} else {
							textView_repeat_schedule.setText("工作日重复");
						}
						}else{
							textView_repeat_schedule.setVisibility(View.GONE);
						}
					}
				}else{
					// With no recommendation, the repeat label appears when a repeat id is set,
					// and the background is set again by importance.
					if (!"0".equals(schedule.get("schRepeatID"))) {
					      String type = App.getDBcApplication().queryRepateType(schedule.get("schRepeatID"))
								.get("type");
					  if ("0".equals(schedule.get("schRepeatLink"))) {
						textView_repeat_schedule.setVisibility(View.GONE);
					  } else {
						textView_repeat_schedule.setVisibility(View.VISIBLE);
					  }
					textView_repeat_schedule.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					if ("1".equals(type)) {
						textView_repeat_schedule.setText("每天重复");
					} else if ("2".equals(type)) {
						textView_repeat_schedule.setText("每周重复");
					} else if ("3".equals(type)) {
						textView_repeat_schedule.setText("每月重复");
					} else if ("4".equals(type) || "6".equals(type)) {
						textView_repeat_schedule.setText("每年重复");
					} else {
						textView_repeat_schedule.setText("工作日重复");
					}
					if ("1".equals(isImportant)) {
						content_right_ly
						.setBackground(context.getResources()
								.getDrawable(R.drawable.bg_sch_important));
					} else {
						content_right_ly
						.setBackground(context.getResources()
								.getDrawable(R.drawable.bg_sch_normal));
					}
					}else{
						textView_repeat_schedule.setVisibility(View.GONE);
					}
				}
			}
	}

}
