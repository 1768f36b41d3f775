/*
 * Binds each schedule row of a swipeable list from a map of string fields. For every row it
 * decides which date header, countdown, overdue marker, repeat label and colours to show.
 * getViewItem computes yesterday, today and tomorrow as formatted date strings and compares the
 * row's schDate with them. It also compares schDate with the previous row's schDate, so that
 * consecutive rows of one date share a single header. Taps are not handled here but forwarded as
 * Handler messages carrying the position and the map. The App database object supplies category
 * names, lunar dates and repeat types, and one call writes a new date for postponed incomplete
 * rows.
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
import android.view.ViewGroup;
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
 * Adapter over a list of string maps, one map per schedule. It registers itself with the swipe
 * list, so the list's right-view width callback comes back to this class. The list handed to the
 * constructor is also kept as mList and read by index, because a row's header depends on the row
 * above it.
 */
public class DaoqiriNoEndSchAdapter extends CommonAdapter<Map<String, String>> implements SwipeXListViewNoHead.onRightViewWidthListener {
    /**
     * Used for resources, strings, drawables, dimension conversion and the detached TextView built
     * when measuring text.
     */
    private Context context;
    /**
     * Database-backed application object. Only the category-name lookup goes through this field;
     * the lunar, repeat-type and date-update calls fetch App.getDBcApplication() again.
     */
    App app = App.getDBcApplication();
    /**
     * Same list given to the superclass. getViewItem reads mList.get(position - 1) to see whether
     * the row above has the same schDate, so the order of this list controls how rows are grouped
     * under date headers.
     */
    private List<Map<String, String>> mList;
    /**
     * Receives every click from a row as a Message. arg1 is the row position and obj is the row's
     * map. what is 0 for the content area, 2 for the checkbox or its container, and 3 for the
     * button in the hidden right panel.
     */
    private Handler handler;
    /**
     * Swipe list whose hidden right-view width is set in onRightViewWidth; the adapter registers
     * itself on it in the constructor.
     */
    private SwipeXListViewNoHead swipeXlistview;
    /**
     * Pixel width supplied by the caller. The content text is measured against this width minus
     * 80dp, the width of the hidden right panel.
     */
    int width;

    /**
     * Stores the collaborators and then registers this adapter as the right-view width listener,
     * so the swipe list calls onRightViewWidth on this instance. The swipe list argument must be
     * non-null because the registration happens here.
     */
    public DaoqiriNoEndSchAdapter(Context context, List<Map<String, String>> list,
                                  int itemLayoutId, Handler handler, SwipeXListViewNoHead swipeXlistview, int width) {
        super(context, list, itemLayoutId);
        this.context = context;
        this.mList = list;
        this.handler = handler;
        this.swipeXlistview = swipeXlistview;
        this.width = width;
        // Registration comes last, after every field is assigned, so a callback arriving during
        // registration already finds swipeXlistview and context set.
        swipeXlistview.setonRightViewWidthListener(this);
    }

    /**
     * Wraps a click into a pooled Message and posts it to the handler, so the owning screen
     * decides what the action does. For example, tapping the checkbox of row 4 sends what = 2,
     * arg1 = 4 and obj = that row's map. Nothing in this adapter changes the row's data in
     * response.
     */
    private void setOnclick(int position, Map<String, String> mMap, int point) {
        Message message = Message.obtain();
        message.arg1 = position;
        message.obj = mMap;
        message.what = point;
        handler.sendMessage(message);
    }

    /**
     * The reported width is not used. Each call sets the swipe list's right view width to the
     * friends_item_80 dimension in pixels, so the hidden panel size comes only from resources.
     */
    @Override
    public void onRightViewWidth(int rightViewWidthPix) {
        swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));
    }

    /**
     * 计算 文本内容textView高度并返回
     */
    private int measureTextViewHeight(String text, int fontSizePix, int layoutWidthPix){
        // Builds a TextView that is never attached to a layout. It exists only to measure how tall
        // the given text becomes at the given pixel font size.
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePix);

        // AT_MOST lets the text wrap at the given width and UNSPECIFIED lets the height grow
        // freely, so the measured height is the wrapped height. Text that wraps onto three lines
        // yields about three line heights plus the view's default padding.
        int widthMM = View.MeasureSpec.makeMeasureSpec(layoutWidthPix, View.MeasureSpec.AT_MOST);
        int heightMM = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMM,heightMM);

        return textView.getMeasuredHeight();
    }

    /**
     * Fills one recycled row. Steps run in a fixed order: click wiring, reading the map fields,
     * building the colour and HTML strings, a large date-based branch for header and countdown,
     * lunar text, layout margins, then completion, recommendation and repeat state. The later
     * steps read visibilities set by the date branch. The map must hold a whole-number
     * schBeforeTime, and a schDate with at least three dash-separated parts; otherwise
     * Integer.parseInt or the split indexing throws.
     */
    @SuppressLint("NewApi")
    @Override
    public void getViewItem(ViewHolder helper, final Map<String, String> mMap,
                            final int position) {

        // These ids must match the row layout given as itemLayoutId.
        LinearLayout content_layout = (LinearLayout) helper.getView(R.id.top_ll);
        // Date header block with month-day, weekday, day tag, day distance and lunar text. The
        // branches below decide whether this row shows it, and the margin step near the end reads
        // its final visibility.
        LinearLayout l_time_in = (LinearLayout) helper.getView(R.id.timeall_ll);
        // Shows month-day, built from the second and third dash-separated parts of schDate.
        TextView temp_day = (TextView) helper.getView(R.id.timeall_tv_month);
        // Weekday name from CharacterUtil.getWeekOfDate for the row's date, drawn in grey in most
        // branches.
        TextView week_day = (TextView) helper.getView(R.id.timeall_tv_week);
        // Day tag such as yesterday, today or tomorrow. Dates before yesterday or after tomorrow
        // hide it and show the day distance in delete_time instead.
        TextView tv_time_tag = (TextView) helper.getView(R.id.timeall_tv_daycount);
        // 日程内容区域
        LinearLayout l_content_item = (LinearLayout) helper.getView(R.id.timeall_rela_right);
        // Time line of the row. It receives excuteTimeTemp, the all-day string, or the untask
        // string, depending on schDisplayTime and schIsPostpone.
        TextView schTime = (TextView) helper.getView(R.id.timeall_tv_time);
        // Badge shown only for postponed timed schedules. It carries the shun text on the
        // tv_backRID background.
        TextView mtimesBeforeSchTxt = (TextView) helper.getView(R.id.timeall_tv_shun);
        // 距日程时间还有多久
        TextView tv_ongoing_time = (TextView) helper.getView(R.id.timeall_tv_lastday);
        // 日程内容
        TextView mShuoShuokeyBackTxt2 = (TextView) helper.getView(R.id.timeall_tv_content);
        // 日程中的tag
        TextView tag_textview = (TextView) helper.getView(R.id.personstate_tv);
        // Button inside the hidden right panel that the swipe reveals; its click sends what = 3.
        TextView mRightTv_wancheng = (TextView) helper.getView(R.id.tv_delete);
        // Overdue marker. Only the today branches can show it, and only for a timed schedule whose
        // time is already past; completed and postponed incomplete rows hide it again near the
        // end.
        ImageView tv_statu_size = (ImageView) helper.getView(R.id.guoqi_img);
        // 日程重复类型
        TextView mrepeat_text = (TextView) helper.getView(R.id.comename_tv);
        // 右边隐藏的部分
        LinearLayout l_context_hide = (LinearLayout) helper.getView(R.id.ll_container);
        // Background of the date header. Today uses bg_todaytextview, every other date
        // bg_tommorowtextview.
        LinearLayout l_time = (LinearLayout) helper.getView(R.id.datebackground_ll);
        // Completion checkbox. The adapter does not store a toggled state; the next bind sets it
        // again from schIsEnd, and a tap only sends what = 2.
        CheckBox tv_statu = (CheckBox) helper.getView(R.id.select_cb);
        // 农历
        TextView mShuoShuokeyBackTxt3 = (TextView) helper.getView(R.id.timeall_tv_nongli);
        // Bottom month and week views; every date branch below hides both of them.
        TextView mExcuteTime = (TextView) helper.getView(R.id.bottom_month);
        TextView mshortTime = (TextView) helper.getView(R.id.bottom_week);
        // Container around the checkbox; tapping it sends the same what = 2 as the checkbox
        // itself, so both targets lead to one action.
        LinearLayout iscompleted_tv = (LinearLayout) helper.getView(R.id.select_cb_ll);
        // 与今天相差的天数
        TextView delete_time = (TextView) helper.getView(R.id.timeall_after);

        // Listeners are attached again on every bind so the captured position and map belong to
        // the row currently shown. The recycled view's old listeners would otherwise report the
        // row it displayed before.
        l_content_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 0);
            }
        });
        mRightTv_wancheng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 3);
            }
        });
        iscompleted_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 2);
            }
        });
        tv_statu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 2);
            }
        });

        // Raw fields of the row. schTime is read twice, as timeIn and itemTimeIn, both holding the
        // same string.
        String schTimeStr = mMap.get("schDisplayTime");
        String mTimeIsPostpone = mMap.get("schIsPostpone");
        String timeIn = mMap.get("schTime");
        String isEnd = mMap.get("schIsEnd");
        // Reminder offset. Integer.parseInt throws NumberFormatException when the key is missing
        // or the value is not a whole number, so every map must carry it.
        int beforeSchTime = Integer.parseInt(mMap.get("schBeforeTime"));
        String mImportant = mMap.get("schIsImportant");
        // Derives yesterday, today and tomorrow as formatted strings by shifting one Calendar. The
        // results are compared with schDate by string equality, so both must use the same DateUtil
        // format.
        Calendar cal = Calendar.getInstance();

        // Calendar is lenient by default. Subtracting one from day 1 therefore rolls back to the
        // last day of the previous month instead of failing.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        String yesterday = DateUtil.formatDate(cal.getTime());
        // Reset to the current time before adding a day. Without the reset, tomorrow would be
        // computed from yesterday and would equal today.
        cal.setTime(new Date());
        String today = DateUtil.formatDate(cal.getTime());
        // The same roll-over works forward: the last day of a month plus one becomes day 1 of the
        // next month.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        String newDate = DateUtil.formatDate(cal.getTime());
        String time = mMap.get("schDate");
        String itemTimeIn = mMap.get("schTime");
        // Full date and time of the schedule, joined with a space. It drives the countdown
        // difference and the overdue check for today.
        Date schDateTime = DateUtil.parseDateTime(time + " " + itemTimeIn);
        // schDate split on dashes. Parts 1 and 2 become the header's month-day text, so a value
        // with fewer than three parts throws ArrayIndexOutOfBoundsException when the header is
        // filled.
        String[] split = time.split("-");

        String higilightColor = context.getResources().getColor(R.color.mingtian_color) + "";
        // 提前提醒时间的显示文本
        String showtimebefo = "0";
        String tv_backColor = "#7F7F7F";
        // Maps the reminder offset to a short label; only the listed values get one. For example
        // 15 gives -15, 60 gives -1h, 1440 gives -1d and 10080 gives -1w. Any other value, such as
        // 45, falls back to 0, and the time is then shown with no suffix.
        if (beforeSchTime != 0) {
            if (beforeSchTime == 5) {
                showtimebefo = "-5";
            } else if (beforeSchTime == 15) {
                showtimebefo = "-15";
            } else if (beforeSchTime == 30) {
                showtimebefo = "-30";
            } else if (beforeSchTime == 60) {
                showtimebefo = "-1h";
            } else if (beforeSchTime == 120) {
                showtimebefo = "-2h";
            } else if (beforeSchTime == 1440) {
                showtimebefo = "-1d";
            } else if (beforeSchTime == 2880) {
                showtimebefo = "-2d";
            } else if (beforeSchTime == 10080) {
                showtimebefo = "-1w";
            } else {
                showtimebefo = "0";
            }
        } else {
            showtimebefo = "0";
        }
        // tv_backRID picks the badge background: completed rows get tv_kuang_before, all others
        // get tv_kuang_aftertime. tv_backColor is the colour string written into the HTML font
        // tags below and used for completed rows' text colours.
        int tv_backRID;
        if (("1").equals(isEnd)) { // 已完成
            tv_backColor = "#7F7F7F";
            tv_backRID = R.drawable.tv_kuang_before;
        } else {
            if (today.substring(0, 10).equals(time)) {
                tv_backColor = context.getResources().getColor(R.color.mingtian_color) + "";
            } else if (newDate.substring(0, 10).equals(time)) {
                tv_backColor = context.getResources().getColor(R.color.mingtian_color) + "";
            } else {
                tv_backColor = context.getResources().getColor(R.color.mingtian_color) + "";
            }
            tv_backRID = R.drawable.tv_kuang_aftertime;
        }
        // Time text as HTML so the colour travels with the string. With timeIn 09:30 and an offset
        // of 15 the result is 09:30(-15) inside a font tag; with offset 0 it is just 09:30.
        String excuteTimeTemp = "";
        if (showtimebefo.equals("0")) {
            excuteTimeTemp = "<font color='" + tv_backColor + "' size='5px'>" + timeIn + "</font>";
        } else {
            excuteTimeTemp = "<font color='" + tv_backColor + "' size='5px'>" + timeIn + "(" + showtimebefo + ")" + "</font>";
        }
        // The all-day text and the postponed marker are wrapped in the same colour as the time
        // text, so all three match within a row.
        String excuteTime_alldayTemp = "<font color='" + tv_backColor + "' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";
        String shun = "<font color='" + tv_backColor + "'>" + context.getString(R.string.adapter_shun) + "</font>";

        // Content text is set first. For recommended schedules with a sender name, the completion
        // step near the end replaces it with the @name: form.
        mShuoShuokeyBackTxt2.setText(mMap.get("schContent"));
        // Completed rows paint content and time views in tv_backColor. Incomplete rows use
        // mingtian_color for the time views and black for the content. Setting the paint flags to
        // ANTI_ALIAS_FLAG alone clears any other flag, such as strike-through, that a recycled
        // view may still carry.
        if (("1").equals(mMap.get("schIsEnd"))) { // 已完成
            mShuoShuokeyBackTxt2.setTextColor(Color.parseColor(tv_backColor));
            schTime.setTextColor(Color.parseColor(tv_backColor));
            mExcuteTime.setTextColor(Color.parseColor(tv_backColor));
            mshortTime.setTextColor(Color.parseColor(tv_backColor));
            mShuoShuokeyBackTxt2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        } else {
            schTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            mExcuteTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            mshortTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            mShuoShuokeyBackTxt2.setTextColor(Color.BLACK);
            mShuoShuokeyBackTxt2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // schColorType 0 hides the tag. Other non-empty values are parsed as an integer id and
        // looked up for their category name; a non-numeric value makes parseInt throw.
        if (("0").equals(mMap.get("schColorType"))) {
            tag_textview.setVisibility(View.GONE);
        } else if (!("").equals(mMap.get("schColorType"))) {
            String categoryName = app
                    .QueryTagNameData(Integer.parseInt(mMap.get("schColorType"))).get("ctgText");

            // The name 未分类 (uncategorized) is treated like having no tag and hidden. The name is
            // still set as the text either way.
            if ("未分类".equals(categoryName)) {
                tag_textview.setVisibility(View.GONE);
            } else {
                tag_textview.setVisibility(View.VISIBLE);
            }
            tag_textview.setText(categoryName);
        }

        // Calendar on the schedule date. It is kept for the postponement step near the end, where
        // one day is added to it.
        Calendar cal_data = Calendar.getInstance();
        cal_data.setTime(DateUtil.parseDate(mMap.get("schDate")));

        // The current time is formatted and parsed again with the same DateUtil date-time helpers
        // used for the schedule. Now then carries the same precision as the schedule time before
        // the two are subtracted.
        Date dateTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
        // 计算日程时间和今天时间的差异化
        long alertTime = dateTime.getTime();
        long scheduleTime = schDateTime.getTime();

        // A positive difference means the schedule is in the past; a negative one means it is
        // still ahead.
        long diff = alertTime - scheduleTime;

        // Splits the difference into whole days, remaining hours and remaining minutes. Java
        // remainders keep the sign. For a schedule 2 h 5 min ahead, diff is -7500 s, so diffDays
        // is 0, diffHours is -7500 % 86400 / 3600 = -2, and diffMinutes is -7500 % 3600 / 60 = -5.
        // The branches below apply Math.abs to these values.
        long diffSeconds = diff / 1000;
        long diffDays = diffSeconds / 86400;
        long diffHours = diffSeconds % 86400 / 3600;
        long diffMinutes = diffSeconds % 3600 / 60;

        // 日程日期与今日差异
        Date strTime = DateUtil.parseDate(DateUtil.formatDate(new Date()));
        // differentDays is today minus the schedule date, both taken at day precision. Rounding
        // absorbs days that are not 24 hours long: a 23-hour day across a daylight saving change
        // gives 0.96 and rounds to 1. The value is negative for future dates, so labels use
        // Math.abs; a date five days ahead gives -5 and shows 5天后.
        Date startDate = DateUtil.parseDate(time);
        //制定日期与今天的相差天数
        long differentDays = Math.round((strTime.getTime() - startDate.getTime()) / 1000.0 / 60 / 60 / 24);


        // The first row has no predecessor, so it starts with the date header visible. The
        // branches below choose the header content by comparing schDate with yesterday, today and
        // tomorrow. The first test is before yesterday, so every later case covers yesterday or a
        // later date.
        if (position == 0) {
            l_time_in.setVisibility(View.VISIBLE);
            // Dates before yesterday show the absolute day distance as N天前 (N days ago) instead of
            // a tag. A schedule three days back shows 3天前, and the countdown and overdue marker
            // stay hidden.
            if (DateUtil.parseDate(time).before(DateUtil.parseDate(yesterday))) {
                tv_ongoing_time.setVisibility(View.GONE);
                delete_time.setVisibility(View.VISIBLE);
                tv_statu_size.setVisibility(View.GONE);
                temp_day.setVisibility(View.VISIBLE);
                week_day.setVisibility(View.VISIBLE);
                mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                mExcuteTime.setVisibility(View.GONE);
                mshortTime.setVisibility(View.GONE);
                l_time_in.setVisibility(View.VISIBLE);
                tv_time_tag.setVisibility(View.GONE);
                tv_time_tag.setText(context.getString(R.string.adapter_twodayago));
                temp_day.setText(split[1] + "-" + split[2]);
                tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                delete_time.setText(Math.abs(differentDays) + "天前");
                // schDisplayTime 0 takes the all-day path. A postponed all-day row shows the
                // untask string in the normal text style and hides the header and countdown. A
                // non-postponed one shows the all-day text.
                if ("0".equals(schTimeStr)) {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                        schTime.setText(context.getString(R.string.adapter_untask));
                        schTime.setTextAppearance(context, R.style.text_style_normal);
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                    }
                } else {
                    // A postponed timed row shows its time and the shun badge on tv_backRID; a
                    // non-postponed one shows only the time and hides the badge.
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                        mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                        mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                        mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                    }
                }
            } else if (yesterday.equals(time)) {
                // Yesterday shows the yesterday tag, the tomorrow-style header background and grey
                // weekday and lunar text. The countdown view is given 1天前 but stays hidden.
                tv_time_tag.setVisibility(View.VISIBLE);
                delete_time.setVisibility(View.GONE);
                tv_statu_size.setVisibility(View.GONE);
                temp_day.setVisibility(View.VISIBLE);
                week_day.setVisibility(View.VISIBLE);
                mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                mExcuteTime.setVisibility(View.GONE);
                mshortTime.setVisibility(View.GONE);
                tv_ongoing_time.setVisibility(View.GONE);
                l_time_in.setVisibility(View.VISIBLE);
                tv_time_tag.setText(context.getString(R.string.adapter_yesterday));
                temp_day.setText(split[1] + "-" + split[2]);
                tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                week_day.setTextColor(Color.parseColor("#7F7F7F"));
                mShuoShuokeyBackTxt3.setTextColor(Color.parseColor("#7F7F7F"));
                tv_ongoing_time.setText("1" + "天前");
                if ("0".equals(schTimeStr)) {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                        schTime.setText(context.getString(R.string.adapter_untask));
                        schTime.setTextAppearance(context, R.style.text_style_normal);
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                    }
                } else {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                        mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                        mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                        mtimesBeforeSchTxt.setText(Html.fromHtml(shun));

                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                    }
                }
            } else if (today.equals(time)) {
                // Today gets the today tag, the bg_todaytextview header background, and a
                // countdown toward the schedule time.
                tv_time_tag.setVisibility(View.VISIBLE);
                delete_time.setVisibility(View.GONE);
                l_time_in.setVisibility(View.VISIBLE);
                temp_day.setVisibility(View.VISIBLE);
                week_day.setVisibility(View.VISIBLE);
                mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                mExcuteTime.setVisibility(View.GONE);
                mshortTime.setVisibility(View.GONE);
                tv_time_tag.setText(context.getString(R.string.adapter_today));
                tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                l_time.setBackgroundResource(R.drawable.bg_todaytextview);
                temp_day.setText(split[1] + "-" + split[2]);
                week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                week_day.setTextColor(Color.parseColor("#7F7F7F"));
                mShuoShuokeyBackTxt3.setTextColor(Color.parseColor("#7F7F7F"));
                // Countdown text follows three steps. A gap of a whole day or more shows 1天后; a
                // gap of at least one hour shows N小时后. Otherwise minutes are shown only while the
                // schedule's time is still ahead of now. A schedule 40 minutes ahead gives
                // diffMinutes -40 and shows 40分钟后; one at the current minute shows an empty
                // string.
                if (Math.abs(diffDays) >= 1) {
                    tv_ongoing_time.setText("1" + "天后");
                } else if (Math.abs(diffHours) >= 1) {
                    tv_ongoing_time.setText(Math.abs(diffHours) + "小时后");
                } else {
                    // The current time is formatted with the same Hm helper that parses schTime,
                    // so both sides are compared in the same form without the date part.
                    String nowDateTimes = DateUtil.formatDateTimeHm(new Date());
                    Date nowDateThh = DateUtil.parseDateTimeHm(nowDateTimes);
                    Date todayDateThh = DateUtil.parseDateTimeHm(itemTimeIn);

                    if (todayDateThh.getTime() > nowDateThh.getTime()) {
                        if (Math.abs(diffMinutes) == 0) {
                            tv_ongoing_time.setText("");
                        } else {
                            tv_ongoing_time.setText(Math.abs(diffMinutes) + "分钟后");
                        }
                    }
                }
                // An all-day row has no countdown. For timed rows the overdue check runs after the
                // countdown text is set. A schedule earlier than now shows the overdue marker and
                // hides the countdown; a later one hides the marker and shows the countdown.
                if ("0".equals(schTimeStr)) {
                    tv_ongoing_time.setVisibility(View.GONE);
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                        schTime.setText(context.getString(R.string.adapter_untask));
                        schTime.setTextAppearance(context, R.style.text_style_normal);
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                    }
                } else {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                        mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                        mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                        mtimesBeforeSchTxt.setText(Html.fromHtml(shun));

                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                    }
                    Date nowDate = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                    if (schDateTime.getTime() < nowDate.getTime()) {
                        tv_statu_size.setVisibility(View.VISIBLE);
                        tv_ongoing_time.setVisibility(View.GONE);
                    } else {
                        tv_statu_size.setVisibility(View.GONE);
                        tv_ongoing_time.setVisibility(View.VISIBLE);
                    }
                }
            } else if (newDate.equals(time)) {
                // Tomorrow shows the tomorrow tag and grey texts. The countdown is visible only
                // for timed rows, and its text follows the same day, hour and minute rules as
                // today: 14 hours ahead shows 14小时后, while 30 hours ahead shows 1天后.
                tv_time_tag.setVisibility(View.VISIBLE);
                delete_time.setVisibility(View.GONE);
                tv_statu_size.setVisibility(View.GONE);
                temp_day.setVisibility(View.VISIBLE);
                week_day.setVisibility(View.VISIBLE);
                mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                mExcuteTime.setVisibility(View.GONE);
                mshortTime.setVisibility(View.GONE);
                l_time_in.setVisibility(View.VISIBLE);
                tv_time_tag.setText(context.getString(R.string.adapter_tomorrow));
                temp_day.setText(split[1] + "-" + split[2]);
                tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                week_day.setTextColor(Color.parseColor("#7F7F7F"));
                mShuoShuokeyBackTxt3.setTextColor(Color.parseColor("#7F7F7F"));
                if ("0".equals(schTimeStr)) {
                    tv_ongoing_time.setVisibility(View.GONE);
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                        schTime.setText(context.getString(R.string.adapter_untask));
                        schTime.setTextAppearance(context, R.style.text_style_normal);
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                    }
                } else {
                    tv_ongoing_time.setVisibility(View.VISIBLE);
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                        mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                        mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                        mtimesBeforeSchTxt.setText(Html.fromHtml(shun));

                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                    }
                }
                if (Math.abs(diffDays) >= 1) {
                    tv_ongoing_time.setText("1" + "天后");
                } else if (Math.abs(diffHours) >= 1) {
                    tv_ongoing_time.setText(Math.abs(diffHours) + "小时后");
                } else {
                    String nowDateTimes = DateUtil.formatDateTimeHm(new Date());
                    Date nowDateThh = DateUtil.parseDateTimeHm(nowDateTimes);
                    Date todayDateThh = DateUtil.parseDateTimeHm(itemTimeIn);

                    if (todayDateThh.getTime() > nowDateThh.getTime()) {
                        if (Math.abs(diffMinutes) == 0) {
                            tv_ongoing_time.setText("");
                        } else {
                            tv_ongoing_time.setText(Math.abs(diffMinutes) + "分钟后");
                        }
                    }
                }
            } else {
                // A date here lies after tomorrow. The header shows N天后 from the absolute
                // differentDays, with no tag, countdown or overdue marker.
                tv_ongoing_time.setVisibility(View.GONE);
                delete_time.setVisibility(View.VISIBLE);
                tv_statu_size.setVisibility(View.GONE);
                l_time_in.setVisibility(View.VISIBLE);
                temp_day.setVisibility(View.VISIBLE);
                week_day.setVisibility(View.VISIBLE);
                mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                mExcuteTime.setVisibility(View.GONE);
                mshortTime.setVisibility(View.GONE);
                tv_time_tag.setVisibility(View.GONE);
                tv_time_tag.setText(context.getString(R.string.adapter_outweek));
                temp_day.setText(split[1] + "-" + split[2]);
                tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                week_day.setTextColor(Color.parseColor("#7F7F7F"));
                delete_time.setText(Math.abs(differentDays) + "天后");
                if ("0".equals(schTimeStr)) {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                        schTime.setText(context.getString(R.string.adapter_untask));
                        schTime.setTextAppearance(context, R.style.text_style_normal);
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                    }
                } else {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                        mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                        mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                        mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                    } else {
                        mtimesBeforeSchTxt.setVisibility(View.GONE);
                        schTime.setText(Html.fromHtml(excuteTimeTemp));
                    }
                }
            }


        } else {
            // For later rows the header depends on the row above. mList is read at position - 1,
            // which exists because position is at least 1 here. A row whose date equals the
            // previous row's date hides its header, so a run of same-date rows shares the header
            // of its first row; this relies on the list being ordered by date.
            String date = mList.get(position).get("schDate");
            String dateJian2 = mList.get(position - 1).get("schDate");
            if (date.equals(dateJian2)) {
                // The row above has the same date here, so the header views are hidden while their
                // text is still filled in. Time, badge and content are refreshed by the same
                // all-day and postponed rules as the first row.
                if (DateUtil.parseDate(time).before(DateUtil.parseDate(yesterday))) {
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        delete_time.setVisibility(View.GONE);
                        temp_day.setVisibility(View.GONE);
                        week_day.setVisibility(View.GONE);
                        mShuoShuokeyBackTxt3.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                    } else {
                        delete_time.setVisibility(View.VISIBLE);
                        temp_day.setVisibility(View.VISIBLE);
                        week_day.setVisibility(View.VISIBLE);
                        mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                        l_time_in.setVisibility(View.VISIBLE);
                    }
                    tv_time_tag.setVisibility(View.GONE);
                    tv_ongoing_time.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    delete_time.setText(Math.abs(differentDays) + "天前");
                    temp_day.setText(split[1] + "-" + split[2]);
                    tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                    l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schTimeStr)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                } else if (yesterday.equals(time)) {
                    // Same-date yesterday row: every header view and the countdown are hidden,
                    // leaving only time, badge and content.
                    tv_time_tag.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    temp_day.setVisibility(View.GONE);
                    week_day.setVisibility(View.GONE);
                    mShuoShuokeyBackTxt3.setVisibility(View.GONE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    l_time_in.setVisibility(View.GONE);
                    tv_ongoing_time.setVisibility(View.GONE);
                    delete_time.setVisibility(View.GONE);
                    if ("0".equals(schTimeStr)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                } else if (today.equals(time)) {
                    // Same-date today row: the header is hidden, but the overdue check and the
                    // countdown text run as they do for the first row of today.
                    tv_time_tag.setVisibility(View.GONE);
                    delete_time.setVisibility(View.GONE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    l_time_in.setVisibility(View.GONE);
                    temp_day.setVisibility(View.GONE);
                    week_day.setVisibility(View.GONE);
                    mShuoShuokeyBackTxt3.setVisibility(View.GONE);
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    mShuoShuokeyBackTxt3.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schTimeStr)) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }

                        Date nowDate = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (schDateTime.getTime() < nowDate.getTime()) {
                            tv_statu_size.setVisibility(View.VISIBLE);
                            tv_ongoing_time.setVisibility(View.GONE);
                        } else {
                            tv_statu_size.setVisibility(View.GONE);
                            tv_ongoing_time.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Math.abs(diffDays) >= 1) {
                        tv_ongoing_time.setText("1" + "天后");
                    } else if (Math.abs(diffHours) >= 1) {
                        tv_ongoing_time.setText(Math.abs(diffHours) + "小时后");
                    } else {
                        String nowDateTimes = DateUtil.formatDateTimeHm(new Date());
                        Date nowDateThh = DateUtil.parseDateTimeHm(nowDateTimes);
                        Date todayDateThh = DateUtil.parseDateTimeHm(itemTimeIn);

                        if (todayDateThh.getTime() > nowDateThh.getTime()) {
                            if (Math.abs(diffMinutes) == 0) {
                                tv_ongoing_time.setText("");
                            } else {
                                tv_ongoing_time.setText(Math.abs(diffMinutes) + "分钟后");
                            }
                        }
                    }
                } else if (newDate.equals(time)) {
                    // Same-date tomorrow row: the header is hidden; the countdown is shown for
                    // timed rows and follows the same text rules.
                    tv_time_tag.setVisibility(View.GONE);
                    delete_time.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    l_time_in.setVisibility(View.GONE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    if ("0".equals(schTimeStr)) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        tv_ongoing_time.setVisibility(View.VISIBLE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                    if (Math.abs(diffDays) >= 1) {
                        tv_ongoing_time.setText("1" + "天后");
                    } else if (Math.abs(diffHours) >= 1) {
                        tv_ongoing_time.setText(Math.abs(diffHours) + "小时后");
                    } else {
                        String nowDateTimes = DateUtil.formatDateTimeHm(new Date());
                        Date nowDateThh = DateUtil.parseDateTimeHm(nowDateTimes);
                        Date todayDateThh = DateUtil.parseDateTimeHm(itemTimeIn);

                        if (todayDateThh.getTime() > nowDateThh.getTime()) {
                            if (Math.abs(diffMinutes) == 0) {
                                tv_ongoing_time.setText("");
                            } else {
                                tv_ongoing_time.setText(Math.abs(diffMinutes) + "分钟后");
                            }
                        }
                    }
                } else {

                    // Same-date row after tomorrow: the header is hidden and the N天后 text is
                    // prepared for it.
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        delete_time.setVisibility(View.GONE);
                        temp_day.setVisibility(View.GONE);
                        week_day.setVisibility(View.GONE);
                        mShuoShuokeyBackTxt3.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                    } else {
                        delete_time.setVisibility(View.VISIBLE);
                        temp_day.setVisibility(View.VISIBLE);
                        week_day.setVisibility(View.VISIBLE);
                        mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                        l_time_in.setVisibility(View.VISIBLE);
                    }
                    tv_time_tag.setVisibility(View.GONE);
                    tv_ongoing_time.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    delete_time.setText(Math.abs(differentDays) + "天后");
                    temp_day.setText(split[1] + "-" + split[2]);
                    l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    tv_time_tag.setText(context.getString(R.string.adapter_inweek));
                    tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(schTimeStr)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                }
            } else {
                // The date differs from the row above, so a new header starts. The same per-date
                // cases follow as for the first row, each with its own tag and header background.
                l_time_in.setVisibility(View.VISIBLE);
                // Past date starting a new group. The dates differ, so the inner comparison leads
                // to the visible header with month-day, weekday and N天前.
                if (DateUtil.parseDate(time).before(DateUtil.parseDate(yesterday))) {
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        delete_time.setVisibility(View.GONE);
                        temp_day.setVisibility(View.GONE);
                        week_day.setVisibility(View.GONE);
                        mShuoShuokeyBackTxt3.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                    } else {
                        delete_time.setVisibility(View.VISIBLE);
                        temp_day.setVisibility(View.VISIBLE);
                        week_day.setVisibility(View.VISIBLE);
                        mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                        l_time_in.setVisibility(View.VISIBLE);
                    }
                    tv_time_tag.setVisibility(View.GONE);
                    tv_ongoing_time.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    delete_time.setText(Math.abs(differentDays) + "天前");
                    temp_day.setText(split[1] + "-" + split[2]);
                    l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    tv_time_tag.setText(context.getString(R.string.adapter_inweek));
                    tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(schTimeStr)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                } else if (yesterday.equals(time)) {
                    // Yesterday starting a new group shows the yesterday tag with grey weekday and
                    // lunar text; the countdown is hidden.
                    delete_time.setVisibility(View.GONE);
                    tv_ongoing_time.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    temp_day.setVisibility(View.VISIBLE);
                    week_day.setVisibility(View.VISIBLE);
                    mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    l_time_in.setVisibility(View.VISIBLE);
                    tv_time_tag.setVisibility(View.VISIBLE);
                    tv_time_tag.setText(context.getString(R.string.adapter_yesterday));
                    temp_day.setText(split[1] + "-" + split[2]);
                    tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                    l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    mShuoShuokeyBackTxt3.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schTimeStr)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                } else if (today.equals(time)) {
                    // Today starting a new group shows the today tag and bg_todaytextview. For
                    // timed rows it also runs the overdue check and the countdown text.
                    delete_time.setVisibility(View.GONE);
                    l_time_in.setVisibility(View.VISIBLE);
                    temp_day.setVisibility(View.VISIBLE);
                    week_day.setVisibility(View.VISIBLE);
                    mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    tv_time_tag.setVisibility(View.VISIBLE);
                    tv_time_tag.setText(context.getString(R.string.adapter_today));
                    tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                    l_time.setBackgroundResource(R.drawable.bg_todaytextview);
                    temp_day.setText(split[1] + "-" + split[2]);

                    week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    mShuoShuokeyBackTxt3.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schTimeStr)) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                        Date nowDate = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (schDateTime.getTime() < nowDate.getTime()) {
                            tv_statu_size.setVisibility(View.VISIBLE);
                            tv_ongoing_time.setVisibility(View.GONE);
                        } else {
                            tv_statu_size.setVisibility(View.GONE);
                            tv_ongoing_time.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Math.abs(diffDays) >= 1) {
                        tv_ongoing_time.setText("1" + "天后");
                    } else if (Math.abs(diffHours) >= 1) {
                        tv_ongoing_time.setText(Math.abs(diffHours) + "小时后");
                    } else {
                        String nowDateTimes = DateUtil.formatDateTimeHm(new Date());
                        Date nowDateThh = DateUtil.parseDateTimeHm(nowDateTimes);
                        Date todayDateThh = DateUtil.parseDateTimeHm(itemTimeIn);

                        if (todayDateThh.getTime() > nowDateThh.getTime()) {
                            if (Math.abs(diffMinutes) == 0) {
                                tv_ongoing_time.setText("");
                            } else {
                                tv_ongoing_time.setText(Math.abs(diffMinutes) + "分钟后");
                            }
                        }
                    }
                } else if (newDate.equals(time)) {
                    // Tomorrow starting a new group shows the tomorrow tag. The countdown is
                    // visible for timed rows and hidden for all-day ones.
                    delete_time.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    temp_day.setVisibility(View.VISIBLE);
                    week_day.setVisibility(View.VISIBLE);
                    mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    l_time_in.setVisibility(View.VISIBLE);
                    tv_time_tag.setVisibility(View.VISIBLE);
                    tv_time_tag.setText(context.getString(R.string.adapter_tomorrow));
                    temp_day.setText(split[1] + "-" + split[2]);
                    tv_time_tag.setTextColor(Color.parseColor("#ffffff"));
                    l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    mShuoShuokeyBackTxt3.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schTimeStr)) {
                        tv_ongoing_time.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        tv_ongoing_time.setVisibility(View.VISIBLE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                    if (Math.abs(diffDays) >= 1) {
                        tv_ongoing_time.setText("1" + "天后");
                    } else if (Math.abs(diffHours) >= 1) {
                        tv_ongoing_time.setText(Math.abs(diffHours) + "小时后");
                    } else {
                        String nowDateTimes = DateUtil.formatDateTimeHm(new Date());
                        Date nowDateThh = DateUtil.parseDateTimeHm(nowDateTimes);
                        Date todayDateThh = DateUtil.parseDateTimeHm(itemTimeIn);

                        if (todayDateThh.getTime() > nowDateThh.getTime()) {
                            if (Math.abs(diffMinutes) == 0) {
                                tv_ongoing_time.setText("");
                            } else {
                                tv_ongoing_time.setText(Math.abs(diffMinutes) + "分钟后");
                            }
                        }
                    }
                } else {
                    // Date after tomorrow starting a new group: the header is visible with N天后,
                    // with no tag and no countdown. A date seven days ahead shows 7天后.
                    tv_statu_size.setVisibility(View.GONE);
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        delete_time.setVisibility(View.GONE);
                        temp_day.setVisibility(View.GONE);
                        week_day.setVisibility(View.GONE);
                        mShuoShuokeyBackTxt3.setVisibility(View.GONE);
                        l_time_in.setVisibility(View.GONE);
                    } else {
                        delete_time.setVisibility(View.VISIBLE);
                        temp_day.setVisibility(View.VISIBLE);
                        week_day.setVisibility(View.VISIBLE);
                        mShuoShuokeyBackTxt3.setVisibility(View.VISIBLE);
                        l_time_in.setVisibility(View.VISIBLE);
                    }
                    tv_time_tag.setVisibility(View.GONE);
                    tv_ongoing_time.setVisibility(View.GONE);
                    tv_statu_size.setVisibility(View.GONE);
                    mExcuteTime.setVisibility(View.GONE);
                    mshortTime.setVisibility(View.GONE);
                    delete_time.setText(Math.abs(differentDays) + "天后");
                    temp_day.setText(split[1] + "-" + split[2]);
                    l_time.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    week_day.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(time)));
                    week_day.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schTimeStr)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            tv_ongoing_time.setVisibility(View.GONE);
                            l_time_in.setVisibility(View.GONE);
                            schTime.setText(context.getString(R.string.adapter_untask));
                            schTime.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            schTime.setTextAppearance(context, R.style.text_style_normal);
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTime_alldayTemp));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                            mtimesBeforeSchTxt.setVisibility(View.VISIBLE);
                            mtimesBeforeSchTxt.setBackgroundResource(tv_backRID);
                            mtimesBeforeSchTxt.setText(Html.fromHtml(shun));
                        } else {
                            mtimesBeforeSchTxt.setVisibility(View.GONE);
                            schTime.setText(Html.fromHtml(excuteTimeTemp));
                        }
                    }
                }
            }

        }

        // The lunar date is queried only when the lunar view ended up visible. Rows that continue
        // a date group therefore skip this database lookup.
        if (mShuoShuokeyBackTxt3.getVisibility() == View.VISIBLE && mList.size() > 0) {
            mShuoShuokeyBackTxt3.setText(App.getDBcApplication()
                    .queryLunartoSolarList(mMap.get("schDate"), 0).get("lunarCalendar"));
        }

        LinearLayout.LayoutParams mLLLparamsLinear = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The time view gets a 5dp left margin only when bottom_month is visible; the date
        // branches above hide that view.
        if (mExcuteTime.getVisibility() == View.VISIBLE) {
            mLLLparamsLinear.setMargins(Utils.dipTopx(context, 5.0F), 0, 0, 0);
            schTime.setLayoutParams(mLLLparamsLinear);
        }

        // Params for the hidden right panel: 80dp wide and full height. This matches the 80dp
        // subtracted from the list width when the content text is measured.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80.0F), ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams mContentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content item params use full width and wrap height, so the row grows with the wrapped
        // schedule text.
        LinearLayout.LayoutParams mContentItemLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //文本占用像素
        int pixTextContent = measureTextViewHeight(mMap.get("schContent"), Utils.dipTopx(context, 17.0F), width - Utils.dipTopx(context, 80.0F));
        Utils.pxTodip(context, pixTextContent);
        // With a date header, the hidden panel is pushed down 67dp and the content block 30dp so
        // both start below the header. Without a header both use a 10dp top margin; the 8dp side
        // margins apply in both cases.
        if (l_time_in.getVisibility() == View.VISIBLE) {
            mLayoutParams.setMargins(0, Utils.dipTopx(context, 67.0F), 0, 0);
            mContentItemLayoutParams.setMargins(0, Utils.dipTopx(context, 10.0F), 0, 0);
            mContentLayoutParams.setMargins(Utils.dipTopx(context, 8.0F), Utils.dipTopx(context, 30.0F), Utils.dipTopx(context, 8.0F), 0);
            l_context_hide.setLayoutParams(mLayoutParams);
            content_layout.setLayoutParams(mContentLayoutParams);
        } else {
            mLayoutParams.setMargins(0, Utils.dipTopx(context, 10.0F), 0, 0);
            mContentLayoutParams.setMargins(Utils.dipTopx(context, 8.0F), Utils.dipTopx(context, 10.0F), Utils.dipTopx(context, 8.0F), 0);
            l_context_hide.setLayoutParams(mLayoutParams);
            content_layout.setLayoutParams(mContentLayoutParams);
        }
        l_content_item.setLayoutParams(mContentItemLayoutParams);

        // This background is provisional: the completion branch below sets the final background
        // for every row.
        if (("1").equals(mMap.get("schRead"))) {
            l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        } else if (("1").equals(mImportant)) {
            l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        } else {
            l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        }

        // An incomplete postponed row hides the overdue marker. If its date is before today, the
        // day after schDate is written to the database with the same schTime; Calendar roll-over
        // turns the last day of a month into day 1 of the next. The map itself is not changed, so
        // each bind before the list reloads computes and writes the same next-day value.
        if (("0").equals(isEnd) && ("1").equals(mTimeIsPostpone)) {// 遗漏，需要改变时间
            tv_statu_size.setVisibility(View.GONE);
            if (DateUtil.parseDate(mMap.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                cal_data.set(Calendar.DAY_OF_MONTH, cal_data.get(Calendar.DAY_OF_MONTH) + 1);
                String tommoSchDate = DateUtil.formatDate(cal_data.getTime());
                App.getDBcApplication().updateScheduleDateData(Integer.parseInt(mMap.get("schID")), tommoSchDate, mMap.get("schTime"));
            }
        }
        // Completed rows: the checkbox is checked, the end background depends on schIsImportant,
        // and the repeat label is drawn in gongkai_txt.
        if (("1").equals(isEnd)) { // 已完成
            tv_statu_size.setVisibility(View.GONE);
            tv_statu.setChecked(true);
            if ("1".equals(mMap.get("schIsImportant"))) {
                l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
            } else {
                l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            }
            mrepeat_text.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            // A schcRecommendId that StringUtils normalizes to 0 marks an own schedule. It gets a
            // repeat label only when schRepeatID is not 0.
            if (("0").equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))) {
                mrepeat_text.setVisibility(View.GONE);
                if (!("0").equals(mMap.get("schRepeatID"))) {
                    // The repeat type comes from the database by schRepeatID. schRepeatLink 0
                    // hides the label even though its text is still set.
                    String repateType = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");

                    if (("0").equals(mMap.get("schRepeatLink"))) {
                        mrepeat_text.setVisibility(View.GONE);
                    } else {
                        mrepeat_text.setVisibility(View.VISIBLE);
                    }
                    // Label by type: 1 repeats daily (每天重复), 2 weekly (每周重复), 3 monthly (每月重复), 4
                    // or 6 yearly (每年重复). Any other value shows the workday label (工作日重复).
                    if (("1").equals(repateType)) {
                        mrepeat_text.setText("每天重复");
                    } else if (("2").equals(repateType)) {
                        mrepeat_text.setText("每周重复");
                    } else if (("3").equals(repateType)) {
                        mrepeat_text.setText("每月重复");
                    } else if (("4").equals(repateType)||("6").equals(repateType)) {
                        mrepeat_text.setText("每年重复");
                    } else {
                        mrepeat_text.setText("工作日重复");
                    }
                }
            } else {
                // A recommended schedule with a sender name shows @name: before the content and
                // hides both the repeat label and the countdown.
                if (!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))) {
                    tv_ongoing_time.setVisibility(View.GONE);
                    String atName = "@" + mMap.get("schcRecommendName") + ":";
                    String atContentStr = atName + mMap.get("schContent");
                    // The span colours only the @name: prefix. For a name ab the prefix @ab: has
                    // length 4, so characters 0 to 3 get gongkai_txt. EXCLUSIVE_INCLUSIVE means
                    // text inserted at the span's end would take the colour too.
                    SpannableStringBuilder mStyle = new SpannableStringBuilder(atContentStr);
                    mStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)),
                            0, atName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mShuoShuokeyBackTxt2.setText(mStyle);
                    mrepeat_text.setVisibility(View.GONE);
                } else {
                    // A recommended schedule without a sender name falls back to the repeat-label
                    // rules of own schedules.
                    if (("0").equals(mMap.get("schRepeatID"))) {
                        mrepeat_text.setVisibility(View.GONE);
                    } else {
                        String repateType = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");

                        if (("0").equals(mMap.get("schRepeatLink"))) {
                            mrepeat_text.setVisibility(View.GONE);
                        } else {
                            mrepeat_text.setVisibility(View.VISIBLE);
                        }
                        mrepeat_text.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        if (("1").equals(repateType)) {
                            mrepeat_text.setText(" 每天重复");
                        } else if (("2").equals(repateType)) {
                            mrepeat_text.setText("每周重复");
                        } else if (("3").equals(repateType)) {
                            mrepeat_text.setText("每月重复");
                        } else if (("4").equals(repateType) || ("6").equals(repateType)) {
                            mrepeat_text.setText("每年重复");
                        } else {
                            mrepeat_text.setText("工作日重复");
                        }
                    }
                }
            }
        } else { // 未完成
            // Incomplete rows use bg_sch_important when important and bg_sch_normal otherwise. The
            // checkbox is cleared so a recycled, checked box does not carry over.
            if ("1".equals(mImportant)) {
                l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
            } else {
                l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            }

            tv_statu.setChecked(false);
            // Same split between own and recommended schedules as for completed rows, with the
            // repeat label again drawn in gongkai_txt.
            if (("0").equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))) {
                if (("0").equals(mMap.get("schRepeatID"))) {
                    mrepeat_text.setVisibility(View.GONE);
                } else {
                    String repateType = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");

                    if (("0").equals(mMap.get("schRepeatLink"))) {
                        mrepeat_text.setVisibility(View.GONE);
                    } else {
                        mrepeat_text.setVisibility(View.VISIBLE);
                    }
                    mrepeat_text.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    if (("1").equals(repateType)) {
                        mrepeat_text.setText("每天重复");
                    } else if (("2").equals(repateType)) {
                        mrepeat_text.setText("每周重复");
                    } else if (("3").equals(repateType)) {
                        mrepeat_text.setText("每月重复");
                    } else if (("4").equals(repateType)||("6").equals(repateType)) {
                        mrepeat_text.setText("每年重复");
                    } else {
                        mrepeat_text.setText("工作日重复");
                    }

                    if ("1".equals(mImportant)) {
                        l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
                    } else {
                        l_content_item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
                    }
                }
            } else {
                // A sender name turns the content into @name: followed by the schedule text, and
                // the repeat label and countdown are hidden.
                if (!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))) {
                    tv_ongoing_time.setVisibility(View.GONE);
                    String atName = "@" + mMap.get("schcRecommendName") + ":";
                    String atContentStr = atName + mMap.get("schContent");
                    SpannableStringBuilder mStyle = new SpannableStringBuilder(atContentStr);
                    // The prefix colour here is mingtian_color, where completed recommended rows
                    // use gongkai_txt.
                    mStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mingtian_color)),
                            0, atName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mShuoShuokeyBackTxt2.setText(mStyle);
                    mrepeat_text.setVisibility(View.GONE);
                } else {
                    if (("0").equals(mMap.get("schRepeatID"))) {
                        mrepeat_text.setVisibility(View.GONE);
                    } else {
                        String repateType = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");

                        if (("0").equals(mMap.get("schRepeatLink"))) {
                            mrepeat_text.setVisibility(View.GONE);
                        } else {
                            mrepeat_text.setVisibility(View.VISIBLE);
                        }
                        mrepeat_text.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        if (("1").equals(repateType)) {
                            mrepeat_text.setText("每天重复");
                        } else if (("2").equals(repateType)) {
                            mrepeat_text.setText("每周重复");
                        } else if (("3").equals(repateType)) {
                            mrepeat_text.setText("每月重复");
                        } else if (("4").equals(repateType) || ("6").equals(repateType)) {
                            mrepeat_text.setText("每年重复");
                        } else {
                            mrepeat_text.setText("工作日重复");
                        }
                    }
                }
            }
        }
    }
}
