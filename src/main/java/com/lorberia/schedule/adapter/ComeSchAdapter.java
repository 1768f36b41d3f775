/*
 * Binds one schedule entry, held as a map of strings, into a recycled row of a swipeable list, and
 * reports taps on that row to a Handler. getViewItem reads the entry's fields and builds HTML time
 * labels from them. It then decides the date header and countdown by comparing the entry's date
 * with yesterday, today and tomorrow and with the previous row's date, and finally sets margins,
 * backgrounds, completion state, a recommendation prefix and a repeat tag. Clicks become Messages
 * through setOnclick, and the constructor registers the adapter so the list can call
 * onRightViewWidth. Binding also reads tag, lunar and repeat data through App, and writes a new
 * date for postponed entries that lie before today.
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
 * Scheduleの適配器
 */
public class ComeSchAdapter extends CommonAdapter<Map<String, String>> implements SwipeXListView.onRightViewWidthListener {

    /**
     * Used for resources, strings and dimensions, and to build the detached TextView that
     * measureTextViewHeight measures.
     */
    private Context context;
    /**
     * List whose right swipe area onRightViewWidth resizes; the constructor registers this adapter
     * on it as the width listener.
     */
    private SwipeXListView swipeXlistview;
    /**
     * Receives every Message built by setOnclick; the adapter itself never handles these clicks,
     * it only forwards them.
     */
    private Handler handler;
    /**
     * Same list reference that is handed to the superclass; getViewItem reads mList.get(position -
     * 1) to decide whether a row opens a new date group, so it must stay the list the adapter
     * actually shows.
     */
    private List<Map<String, String>> mList;
    /**
     * Application object used for the tag-name lookup; the lunar, repeat-type and date-update
     * calls reach the same singleton again through App.getDBcApplication().
     */
    App app = App.getDBcApplication();
    /**
     * Pixel width supplied by the caller; getViewItem subtracts the 80-unit left column from it to
     * get the width at which the content text is measured.
     */
    int width;

    /**
     * Stores the collaborators and then registers this adapter with the swipe list, so the list
     * can call onRightViewWidth once the adapter exists; a null swipeXlistview makes that
     * registration throw NullPointerException.
     */
    public ComeSchAdapter(Context context, List<Map<String, String>> mDatas, int itemLayoutID, Handler handler, SwipeXListView swipeXlistview, int width) {
        super(context, mDatas, itemLayoutID);
        this.context = context;
        this.mList = mDatas;
        this.handler = handler;
        this.swipeXlistview = swipeXlistview;
        this.width = width;
        swipeXlistview.setonRightViewWidthListener(this);
    }

    /**
     * 发送对应行数与item数据
     *
     * @param position 对应行数
     * @param item     item数据
     * @param what     发送值
     * @param arg2     附加值
     */
    private void setOnclick(int position, Map<String, String> item, int what, final int arg2) {
        // Message.obtain takes a Message from the shared pool; arg1 carries the row position, arg2
        // the extra flag, obj the row's map and what the kind of click: 0 for the row body, 2 for
        // the completion toggle, 3 for the ti view.
        Message m = Message.obtain();
        m.arg1 = position;
        m.arg2 = arg2;
        m.obj = item;
        m.what = what;
        // sendMessage only enqueues the message, so the Handler processes the click on its own
        // thread's loop after this listener has returned, not inside it.
        handler.sendMessage(m);
    }

    /**
     * 设置XListView右边滑动区域的宽度
     *
     * @param widthType 宽度类型
     */
    @Override
    public void onRightViewWidth(final int widthType) {
        // Only widthType 2 selects the friends_item_0 dimension; every other value, including 0 or
        // negatives, falls through to friends_item_80.
        if (widthType == 2) {
            int rightWidth = context.getResources().getDimensionPixelSize(R.dimen.friends_item_0);
            swipeXlistview.setRightViewWidth(rightWidth);
        } else {
            int rightWidth = context.getResources().getDimensionPixelSize(R.dimen.friends_item_80);
            swipeXlistview.setRightViewWidth(rightWidth);
        }
    }

    /**
     * 计算内容占用的高度
     *
     * @param str
     * @param textSize
     * @param textWidth
     * @return
     */
    private int measureTextViewHeight(String str, int textSize, int textWidth) {
        int width = textWidth;

        // A TextView that is never attached to a window is built on every call just to measure the
        // string; it takes the given text but none of the row's styling.
        TextView txv = new TextView(context);
        txv.setText(str);
        // The size is read as raw pixels, so callers must pass a pixel value, as getViewItem does
        // after converting 17 through Utils.dipTopx.
        txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // AT_MOST caps the width so long text wraps onto more lines, and UNSPECIFIED lets the
        // height grow freely, so the measured height rises with the number of wrapped lines.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        txv.measure(widthMeasureSpec, heightMeasureSpec);

        // The returned height is in pixels and is only valid for the width and size passed in.
        return txv.getMeasuredHeight();
    }

    /**
     * 绑定适配器
     *
     * @param viewHolder
     * @param item
     * @param position
     */
    @Override
    @SuppressLint("NewApi")
    public void getViewItem(ViewHolder viewHolder, final Map<String, String> item, final int position) {
        // Every view comes from the recycled ViewHolder, so any visibility, text, color or paint
        // flag that this bind does not set again may remain from the row that was shown in it
        // before; that is why each date branch below sets visibility on nearly every view
        // explicitly.
        LinearLayout message_item_layout = viewHolder.getView(R.id.message_item_layout);
        LinearLayout ll_date = viewHolder.getView(R.id.ll_date);
        TextView sch_date = viewHolder.getView(R.id.sch_date);
        TextView sch_week = viewHolder.getView(R.id.sch_week);
        TextView day_show = viewHolder.getView(R.id.day_show);
        LinearLayout ll_day = viewHolder.getView(R.id.ll_day);
        TextView tv_img = viewHolder.getView(R.id.tv_img);
        TextView message_time = viewHolder.getView(R.id.message_time);
        TextView isPostponeTv = viewHolder.getView(R.id.tv_translatetime);
        TextView jishiqi = viewHolder.getView(R.id.tv_jishiqi);
        TextView message_nr = viewHolder.getView(R.id.message_nr);
        TextView categoryTxt = viewHolder.getView(R.id.tv_category);
        TextView tv_translatetwotime = viewHolder.getView(R.id.tv_translatetwotime);
        ImageView overdue = viewHolder.getView(R.id.iv_overdue);
        TextView tv_repeat = viewHolder.getView(R.id.tv_repeat);
        LinearLayout ll_message_area = viewHolder.getView(R.id.ll_message_area);
        TextView ll_day_shuzi = viewHolder.getView(R.id.ll_day_shuzi);
        // cb is final so the click listeners below can read its state at the moment of the click.
        final CheckBox cb = viewHolder.getView(R.id.cb);
        TextView lunar = viewHolder.getView(R.id.lunar);
        LinearLayout leftLayout = viewHolder.getView(R.id.ll_left);
        TextView ti = viewHolder.getView(R.id.ti);

        // SchedulerのItemをクリックするイベント
        message_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and item are final parameters captured by this listener, so the message
                // carries the values of this bind; rebinding the view replaces the listener with
                // one holding the new values.
                setOnclick(position, item, 0, 0);
            }
        });

        // SchedulerのItemの左側に「未完了/完了」チェックボックスをクリックするイベント
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox toggles itself before its click listener runs, so isChecked already
                // reports the new state: arg2 is 0 when the box has just become checked and 1 when
                // it has just been cleared.
                if (cb.isChecked()) {
                    setOnclick(position, item, 2, 0);
                } else {
                    setOnclick(position, item, 2, 1);
                }

            }
        });
        ti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ti view sends what 3 with arg2 0; it carries no checkbox state.
                setOnclick(position, item, 3, 0);
            }
        });
        LinearLayout rl = viewHolder.getView(R.id.rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking this area does not toggle the box, so arg2 is flipped from the box's
                // current state to mean what a direct checkbox click with what = 2 means.
                if (cb.isChecked()) {
                    setOnclick(position, item, 2, 1);
                } else {
                    setOnclick(position, item, 2, 0);
                }
            }
        });

        // Every field is read from the map as a string; a missing key yields null, which the
        // "x".equals(...) tests below treat as a non-match rather than throwing.
        String iswhole = item.get("schDisplayTime");
        String isPostponeStr = item.get("schIsPostpone");
        String scTime = item.get("schTime");
        String scEnd = item.get("schIsEnd");
        // schBeforeTime must be an integer string; Integer.parseInt throws NumberFormatException
        // on null or non-numeric text, which aborts binding this row.
        int beforetime = Integer.parseInt(item.get("schBeforeTime"));
        String schIsImportant = item.get("schIsImportant");


        // Calendar is lenient by default, so subtracting one from DATE on the first of a month
        // rolls back to the last day of the previous month instead of failing.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        String yesterdayDetr = DateUtil.formatDate(calendar.getTime());
        // Resetting to now is required before today and tomorrow are computed; without it the +1
        // would be applied to yesterday and tomorrowDetr would equal today.
        calendar.setTime(new Date());
        String todayStr = DateUtil.formatDate(calendar.getTime());
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        String tomorrowDetr = DateUtil.formatDate(calendar.getTime());

        String scheduletime = item.get("schDate");
        String scheduledate = item.get("schTime");
        // schDate and schTime are joined with a space and parsed as one date-time; scheduletemp is
        // later subtracted from now for the countdown and compared with now to detect passed
        // times.
        Date scheduletemp = DateUtil.parseDateTime(scheduletime + " " + scheduledate);

        // A schDate shaped like yyyy-MM-dd splits into three parts and the header shows s[1] + "-"
        // + s[2], i.e. MM-dd; a date with fewer than two hyphens throws
        // ArrayIndexOutOfBoundsException once a header is filled in.
        String[] s = scheduletime.split("-");

        String str = context.getResources().getColor(R.color.mingtian_color) + "";
        String shunshi = "0";
        // Turns the schBeforeTime number into the suffix shown after the time: 5, 15 and 30 keep
        // their number, 60 and 120 become hour labels, 1440 and 2880 day labels and 10080 a
        // one-week label; 0 or any unlisted value leaves shunshi as "0", which later means no
        // suffix at all.
        if (beforetime != 0) {
            if (beforetime == 5) {
                shunshi = "-5";
            } else if (beforetime == 15) {
                shunshi = "-15";
            } else if (beforetime == 30) {
                shunshi = "-30";
            } else if (beforetime == 60) {
                shunshi = "-1h";
            } else if (beforetime == 120) {
                shunshi = "-2h";
            } else if (beforetime == 1440) {
                shunshi = "-1d";
            } else if (beforetime == 2880) {
                shunshi = "-2d";
            } else if (beforetime == 10080) {
                shunshi = "-1w";
            } else {
                shunshi = "0";
            }
        } else {
            shunshi = "0";
        }

        String result;
        int drawabele;
        // Finished rows (schIsEnd "1") get the #7F7F7F literal as their color and tv_kuang_before
        // as the postponed badge background; all others get the decimal text of the mingtian_color
        // int and tv_kuang_aftertime.
        if ("1".equals(scEnd)) {
            result = "#7F7F7F";
            drawabele = R.drawable.tv_kuang_before;
        } else {
            if (todayStr.substring(0, 10).equals(scheduletime)) {

                result = context.getResources().getColor(R.color.mingtian_color) + "";

            } else if (tomorrowDetr.substring(0, 10).equals(scheduletime)) {

                result = context.getResources().getColor(R.color.mingtian_color) + "";
            } else {
                result = context.getResources().getColor(R.color.mingtian_color) + "";
            }
            drawabele = R.drawable.tv_kuang_aftertime;
        }
        String sb = "";
        // Worked example: scTime "09:30" with schBeforeTime 15 gives shunshi "-15" and the label
        // 09:30(-15) in the chosen color; with schBeforeTime 0 the label is only 09:30.
        if (shunshi.equals("0")) {
            sb = "<font color='" + result
                    + "' size='5px'>" + scTime + "</font>";
        } else {
            sb = "<font color='" + result
                    + "' size='5px'>" + scTime
                    + "(" + shunshi + ")</font>";
        }
        // sb2 replaces the time with the adapter_allday string for rows whose schDisplayTime is
        // "0", and sb3 wraps the adapter_shun string shown on the postponed badge isPostponeTv.
        String sb2 = "<font color='" + result
                + "' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";
        String sb3 = "<font color='" + result
                + "'>" + context.getString(R.string.adapter_shun) + "</font>";
        // The plain content is set first; the recommendation step near the end may replace it with
        // a prefixed, partly colored version.
        message_nr.setText(item.get("schContent"));

        if ("1".equals(item.get("schIsEnd"))) {
            // Color.parseColor is only reached when schIsEnd is "1", the same key that made result
            // the # hex literal; in the other case result holds a decimal int string, which is why
            // the else branch calls getColor directly instead.
            message_nr.setTextColor(Color.parseColor(result));
            message_time.setTextColor(Color.parseColor(result));
            tv_translatetwotime.setTextColor(Color.parseColor(result));
            tv_img.setTextColor(Color.parseColor(result));
            // setFlags replaces the whole flag set, so both branches include ANTI_ALIAS_FLAG, and
            // the else branch removes a strike-through left on a recycled view by a finished row.
            message_nr.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            message_time.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            tv_img.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            tv_translatetwotime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            message_nr.setTextColor(Color.BLACK);
            message_nr.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // カテゴリー
        if ("0".equals(item.get("schColorType"))) {
            categoryTxt.setVisibility(View.GONE);
        } else if (!"".equals(item.get("schColorType"))) {
            // QueryTagNameData is asked for the tag with this integer id, and its ctgText becomes
            // the category text whether shown or hidden.
            Map<String, String> temp = app.QueryTagNameData(Integer.parseInt(item.get("schColorType")));
            String tx = temp.get("ctgText");
            if ("未分类".equals(tx)) {
                categoryTxt.setVisibility(View.GONE);
            } else {
                categoryTxt.setVisibility(View.VISIBLE);
            }
            categoryTxt.setText(tx);
        }
        Calendar time1 = Calendar.getInstance();
        // time1 starts at the row's date as parsed by DateUtil.parseDate and is only used near the
        // end to push a postponed row forward by one day.
        time1.setTime(DateUtil.parseDate(item.get("schDate")));
        // Formatting and reparsing now reduces it to the precision of DateUtil's date-time format,
        // the same format scheduletemp was parsed with, so both sides of the subtraction match.
        String today = DateUtil.formatDateTime(new Date());
        Date d1 = DateUtil.parseDateTime(today);
        // diff is positive when the schedule has passed and negative when it lies ahead; integer
        // division truncates toward zero, so days, hours and minutes keep the sign of diff and the
        // labels apply Math.abs. The day constant 86,400,000 fits in an int, so the int product
        // does not overflow.
        long diff = d1.getTime() - scheduletemp.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        // Worked example: a schedule at 15:30 viewed at 13:10 gives diff −8,400,000 ms, days 0,
        // hours −8,400,000 / 3,600,000 = −2, and minutes (−8,400,000 + 7,200,000) / 60,000 = −20.
        long hours = (diff - days * (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60))
                / (1000 * 60);

        // Dto1 counts whole calendar days from the row's date to today: both sides are reduced to
        // dates, divided as doubles by the day length and rounded, so a 23 or 25 hour day across a
        // clock change still rounds to the right count. A date three days back gives 3, one five
        // days ahead gives −5.
        long Dto1 = Math.round((DateUtil.parseDate(DateUtil
                .formatDate(new Date())).getTime() - DateUtil
                .parseDate(scheduletime).getTime()) / (1000.0 * 60 * 60 * 24));
        // The first row always opens a date group, so its header is shown; the chain below tests
        // earlier-than-yesterday first, then equality with yesterday, today and tomorrow, and
        // treats everything else as a later date.
        if (position == 0) {
            ll_date.setVisibility(View.VISIBLE);
            // Dates before yesterday show the numeric day count in ll_day_shuzi and hide the
            // countdown, the overdue image and the day_show word.
            if (DateUtil.parseDate(scheduletime).before(
                    DateUtil.parseDate(yesterdayDetr))) {
                jishiqi.setVisibility(View.GONE);
                ll_day_shuzi.setVisibility(View.VISIBLE);
                overdue.setVisibility(View.GONE);
                sch_date.setVisibility(View.VISIBLE);
                sch_week.setVisibility(View.VISIBLE);
                lunar.setVisibility(View.VISIBLE);

                tv_translatetwotime.setVisibility(View.GONE);
                tv_img.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                day_show.setVisibility(View.GONE);
                day_show.setText(context
                        .getString(R.string.adapter_twodayago));
                // sch_date shows only the month and day parts of schDate, e.g. MM-dd from a
                // yyyy-MM-dd value.
                sch_date.setText(s[1] + "-" + s[2]);
                day_show.setTextColor(Color.parseColor("#ffffff"));
                ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                sch_week.setText(CharacterUtil.getWeekOfDate(context,
                        DateUtil.parseDate(scheduletime)));
                // Dto1 is positive for past dates, so three days back shows 3 followed by 天前.
                ll_day_shuzi.setText(Math.abs(Dto1) + "天前");
                // An all-day row that is also postponed shows the adapter_untask text in
                // gongkai_txt color instead of a time and hides the whole date header and badge; a
                // non-postponed all-day row shows sb2.
                if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                    if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                        jishiqi.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        message_time.setText(context.getString(R.string.adapter_untask));
                        message_time.setTextAppearance(context, R.style.text_style_normal);
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb2));
                    }
                } else {
                    // Timed rows always show sb; when postponed they also show isPostponeTv with
                    // the background chosen from schIsEnd and the sb3 text.
                    if ("1".equals(item.get("schIsPostpone"))) {
                        message_time.setText(Html.fromHtml(sb));

                        isPostponeTv.setVisibility(View.VISIBLE);
                        isPostponeTv.setBackgroundResource(drawabele);
                        isPostponeTv.setText(Html.fromHtml(sb3));
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb));
                    }
                }
            } else if (yesterdayDetr.equals(scheduletime)) {
                // Yesterday's first row shows the adapter_yesterday word in day_show instead of a
                // day count and keeps the countdown hidden.
                day_show.setVisibility(View.VISIBLE);
                ll_day_shuzi.setVisibility(View.GONE);
                overdue.setVisibility(View.GONE);
                sch_date.setVisibility(View.VISIBLE);
                sch_week.setVisibility(View.VISIBLE);
                lunar.setVisibility(View.VISIBLE);
                tv_translatetwotime.setVisibility(View.GONE);
                tv_img.setVisibility(View.GONE);
                jishiqi.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                day_show.setText(context.getString(R.string.adapter_yesterday));
                sch_date.setText(s[1] + "-" + s[2]);
                day_show.setTextColor(Color.parseColor("#ffffff"));
                ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                sch_week.setText(CharacterUtil.getWeekOfDate(context,
                        DateUtil.parseDate(scheduletime)));
                sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                lunar.setTextColor(Color.parseColor("#7F7F7F"));
                jishiqi.setText("1天前");

                if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                    if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                        jishiqi.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        message_time.setText(context.getString(R.string.adapter_untask));
                        message_time.setTextAppearance(context, R.style.text_style_normal);
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb2));
                    }
                } else {
                    if ("1".equals(item.get("schIsPostpone"))) {
                        message_time.setText(Html.fromHtml(sb));

                        isPostponeTv.setVisibility(View.VISIBLE);
                        isPostponeTv.setBackgroundResource(drawabele);
                        isPostponeTv.setText(Html.fromHtml(sb3));
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb));
                    }
                }
            } else if (todayStr.equals(scheduletime)) {
                // Today's first row uses bg_todaytextview where the other date branches use
                // bg_tommorowtextview, and fills the countdown from days, hours and minutes.
                day_show.setVisibility(View.VISIBLE);
                ll_day_shuzi.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                sch_date.setVisibility(View.VISIBLE);
                sch_week.setVisibility(View.VISIBLE);
                lunar.setVisibility(View.VISIBLE);
                tv_translatetwotime.setVisibility(View.GONE);
                tv_img.setVisibility(View.GONE);
                day_show.setText(context.getString(R.string.adapter_today));
                day_show.setTextColor(Color.parseColor("#ffffff"));
                ll_day.setBackgroundResource(R.drawable.bg_todaytextview);
                sch_date.setText(s[1] + "-" + s[2]);
                sch_week.setText(CharacterUtil.getWeekOfDate(context,
                        DateUtil.parseDate(scheduletime)));
                sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                lunar.setTextColor(Color.parseColor("#7F7F7F"));

                // Countdown text: a gap of one day or more shows the fixed 1天后 text, one hour or
                // more the hour count, and under an hour the minute count, but only while scTime
                // is still later than now as formatted by DateUtil.formatDateTimeHm; a zero-minute
                // gap clears the text, and a passed time leaves it as it was. The 15:30 / 13:10
                // example gives 2 with 小时后.
                if (Math.abs(days) >= 1) {
                    jishiqi.setText("1天后");
                } else if (Math.abs(hours) >= 1) {
                    jishiqi.setText(Math.abs(hours) + "小时后");
                } else {
                    // Both sides go through DateUtil's hour-and-minute parse, so only the time of
                    // day is compared, not the date.
                    if (DateUtil.parseDateTimeHm(scTime).getTime() > DateUtil
                            .parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()))
                            .getTime()) {
                        if (Math.abs(minutes) == 0) {

                            jishiqi.setText("");
                        } else {
                            jishiqi.setText(Math.abs(minutes) + "分钟后");
                        }
                    }
                }
                // All-day rows hide both the overdue image and the countdown, whatever their time.
                if ("0".equals(item.get("schDisplayTime"))) {
                    overdue.setVisibility(View.GONE);
                    jishiqi.setVisibility(View.GONE);
                    if ("1".equals(item.get("schIsPostpone"))) {
                        jishiqi.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        message_time.setText(context.getString(R.string.adapter_untask));
                        message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        message_time.setTextAppearance(context, R.style.text_style_normal);
                        isPostponeTv.setVisibility(View.GONE);
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb2));
                    }
                } else {
                    if ("1".equals(item.get("schIsPostpone"))) {
                        message_time.setText(Html.fromHtml(sb));

                        isPostponeTv.setVisibility(View.VISIBLE);

                        isPostponeTv.setBackgroundResource(drawabele);
                        isPostponeTv.setText(Html.fromHtml(sb3));
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb));
                    }
                    Date d = DateUtil.parseDateTime(DateUtil
                            .formatDateTime(new Date()));
                    // A scheduletemp earlier than now means the time has passed: unfinished rows
                    // then show the overdue image and the countdown is hidden; a time still ahead
                    // hides the overdue image and shows the countdown only for timed rows.
                    if (scheduletemp.getTime() < d.getTime()) {
                        if ("0".equals(iswhole)) {// 整日
                            if ("1".equals(scEnd)) {
                                overdue.setVisibility(View.GONE);

                            } else {// 逾期

                                overdue.setVisibility(View.VISIBLE);

                            }
                            overdue.setVisibility(View.GONE);
                            jishiqi.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(scEnd)) {
                                overdue.setVisibility(View.GONE);

                            } else {// 逾期

                                overdue.setVisibility(View.VISIBLE);

                            }
                            jishiqi.setVisibility(View.GONE);
                        }
                    } else {
                        overdue.setVisibility(View.GONE);
                        if ("0".equals(iswhole)) {
                            jishiqi.setVisibility(View.GONE);
                        } else {
                            jishiqi.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (tomorrowDetr.equals(scheduletime)) {
                // Tomorrow's first row shows the countdown for timed rows; since days truncates, a
                // schedule under 24 hours ahead shows hours, and one 24 hours or more ahead shows
                // the fixed 1天后 text.
                day_show.setVisibility(View.VISIBLE);
                jishiqi.setVisibility(View.VISIBLE);
                ll_day_shuzi.setVisibility(View.GONE);
                overdue.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                sch_date.setVisibility(View.VISIBLE);
                sch_week.setVisibility(View.VISIBLE);
                lunar.setVisibility(View.VISIBLE);

                tv_translatetwotime.setVisibility(View.GONE);
                tv_img.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                day_show.setText(context
                        .getString(R.string.adapter_tomorrow));
                sch_date.setText(s[1] + "-" + s[2]);
                day_show.setTextColor(Color.parseColor("#ffffff"));
                ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                sch_week.setText(CharacterUtil.getWeekOfDate(context,
                        DateUtil.parseDate(scheduletime)));

                sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                lunar.setTextColor(Color.parseColor("#7F7F7F"));
                if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                    jishiqi.setVisibility(View.GONE);
                    if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                        jishiqi.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        message_time.setText(context.getString(R.string.adapter_untask));
                        message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        message_time.setTextAppearance(context, R.style.text_style_normal);
                        isPostponeTv.setVisibility(View.GONE);
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb2));
                    }
                } else {
                    jishiqi.setVisibility(View.VISIBLE);
                    if ("1".equals(item.get("schIsPostpone"))) {
                        message_time.setText(Html.fromHtml(sb));

                        isPostponeTv.setVisibility(View.VISIBLE);

                        isPostponeTv.setBackgroundResource(drawabele);
                        isPostponeTv.setText(Html.fromHtml(sb3));
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb));
                    }
                }
                if (Math.abs(days) >= 1) {
                    jishiqi.setText("1天后");
                } else if (Math.abs(hours) >= 1) {
                    jishiqi.setText(Math.abs(hours) + "小时后");
                } else {
                    if (DateUtil.parseDateTimeHm(scTime).getTime() > DateUtil
                            .parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()))
                            .getTime()) {
                        if (Math.abs(minutes) == 0) {

                            jishiqi.setText("");
                        } else {
                            jishiqi.setText(Math.abs(minutes) + "分钟后");
                        }
                    }
                }
            } else {
                // Dates after tomorrow show the day count with 天后; Dto1 is negative here, so
                // Math.abs turns −5 into 5.
                jishiqi.setVisibility(View.GONE);
                ll_day_shuzi.setVisibility(View.VISIBLE);
                overdue.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                sch_date.setVisibility(View.VISIBLE);
                sch_week.setVisibility(View.VISIBLE);
                lunar.setVisibility(View.VISIBLE);

                tv_translatetwotime.setVisibility(View.GONE);
                tv_img.setVisibility(View.GONE);
                day_show.setVisibility(View.GONE);
                day_show.setText(context
                        .getString(R.string.adapter_outweek));
                sch_date.setText(s[1] + "-" + s[2]);
                day_show.setTextColor(Color.parseColor("#ffffff"));
                ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                sch_week.setText(CharacterUtil.getWeekOfDate(context,
                        DateUtil.parseDate(scheduletime)));
                sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                ll_day_shuzi.setText(Math.abs(Dto1) + "天后");
                if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                    if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                        jishiqi.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        message_time.setText(context.getString(R.string.adapter_untask));
                        message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        message_time.setTextAppearance(context, R.style.text_style_normal);
                        isPostponeTv.setVisibility(View.GONE);
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb2));
                    }
                } else {
                    if ("1".equals(item.get("schIsPostpone"))) {
                        message_time.setText(Html.fromHtml(sb));

                        isPostponeTv.setVisibility(View.VISIBLE);

                        isPostponeTv.setBackgroundResource(drawabele);
                        isPostponeTv.setText(Html.fromHtml(sb3));
                    } else {
                        isPostponeTv.setVisibility(View.GONE);
                        message_time.setText(Html.fromHtml(sb));
                    }
                }
            }
        } else {

            // For later rows the header depends on the previous row: equal schDate means the row
            // continues the group above it. Grouping this way only works if rows with equal
            // schDate sit next to each other in mList, since only position − 1 is compared;
            // position is at least 1 here, so that index exists.
            if (mList.get(position).get("schDate")
                    .equals(mList.get(position - 1).get("schDate"))) {
                // A continuing row dated before yesterday hides the whole header, including the
                // day count, and keeps only the time label and badge.
                if (DateUtil.parseDate(scheduletime).before(
                        DateUtil.parseDate(yesterdayDetr))) {
                    if (mList.get(position).get("schDate")
                            .equals(mList.get(position - 1).get("schDate"))) {
                        ll_date.setVisibility(View.GONE);
                        ll_day_shuzi.setVisibility(View.GONE);
                        sch_date.setVisibility(View.GONE);
                        sch_week.setVisibility(View.GONE);
                        lunar.setVisibility(View.GONE);
                    } else {
                        ll_date.setVisibility(View.VISIBLE);
                        sch_date.setVisibility(View.VISIBLE);
                        sch_week.setVisibility(View.VISIBLE);
                        lunar.setVisibility(View.VISIBLE);
                        ll_day_shuzi.setVisibility(View.VISIBLE);// passの数字
                    }
                    day_show.setVisibility(View.GONE);
                    jishiqi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_day_shuzi.setText(Math.abs(Dto1) + "天前");
                    sch_date.setText(s[1] + "-" + s[2]);
                    day_show.setTextColor(Color.parseColor("#ffffff"));
                    ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    sch_week.setText(CharacterUtil.getWeekOfDate(context,
                            DateUtil.parseDate(scheduletime)));
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                } else if (yesterdayDetr.equals(scheduletime)) {
                    // A continuing row for yesterday hides every header element and the countdown,
                    // leaving only the time and content.
                    day_show.setVisibility(View.GONE);
                    ll_day_shuzi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    ll_date.setVisibility(View.GONE);
                    sch_date.setVisibility(View.GONE);
                    sch_week.setVisibility(View.GONE);
                    lunar.setVisibility(View.GONE);

                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_date.setVisibility(View.GONE);
                    jishiqi.setVisibility(View.GONE);
                    ll_day_shuzi.setVisibility(View.GONE);
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);
                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                } else if (todayStr.equals(scheduletime)) {
                    // A continuing row for today hides the header but still tracks the overdue
                    // state: a passed time shows the overdue image and hides the countdown, a time
                    // ahead shows the countdown.
                    day_show.setVisibility(View.GONE);
                    ll_day_shuzi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_date.setVisibility(View.GONE);
                    sch_date.setVisibility(View.GONE);
                    sch_week.setVisibility(View.GONE);
                    lunar.setVisibility(View.GONE);
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        jishiqi.setVisibility(View.GONE);
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                        Date d = DateUtil.parseDateTime(DateUtil
                                .formatDateTime(new Date()));
                        if (scheduletemp.getTime() < d.getTime()) {
                            overdue.setVisibility(View.VISIBLE);
                            jishiqi.setVisibility(View.GONE);
                        } else {
                            overdue.setVisibility(View.GONE);
                            jishiqi.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Math.abs(days) >= 1) {
                        jishiqi.setText("1天后");
                    } else if (Math.abs(hours) >= 1) {
                        jishiqi.setText(Math.abs(hours) + "小时后");
                    } else {
                        if (DateUtil.parseDateTimeHm(scTime).getTime() > DateUtil
                                .parseDateTimeHm(
                                        DateUtil.formatDateTimeHm(new Date()))
                                .getTime()) {
                            if (Math.abs(minutes) == 0) {

                                jishiqi.setText("");
                            } else {
                                jishiqi.setText(Math.abs(minutes) + "分钟后");
                            }
                        }
                    }
                } else if (tomorrowDetr.equals(scheduletime)) {
                    // A continuing row for tomorrow hides the header; timed rows show the
                    // countdown and all-day rows hide it.
                    day_show.setVisibility(View.GONE);
                    ll_day_shuzi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_date.setVisibility(View.GONE);
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        jishiqi.setVisibility(View.GONE);
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        jishiqi.setVisibility(View.VISIBLE);
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                    if (Math.abs(days) >= 1) {
                        jishiqi.setText("1天后");
                    } else if (Math.abs(hours) >= 1) {
                        jishiqi.setText(Math.abs(hours) + "小时后");
                    } else {
                        if (DateUtil.parseDateTimeHm(scTime).getTime() > DateUtil
                                .parseDateTimeHm(
                                        DateUtil.formatDateTimeHm(new Date()))
                                .getTime()) {
                            if (Math.abs(minutes) == 0) {

                                jishiqi.setText("");
                            } else {
                                jishiqi.setText(Math.abs(minutes) + "分钟后");
                            }
                        }
                    }

                } else {
                    // Later future dates in a continuing group hide the header; the day count text
                    // with 天后 is still filled in.
                    if (mList.get(position).get("schDate")
                            .equals(mList.get(position - 1).get("schDate"))) {
                        ll_date.setVisibility(View.GONE);
                        ll_day_shuzi.setVisibility(View.GONE);
                        sch_date.setVisibility(View.GONE);
                        sch_week.setVisibility(View.GONE);
                        lunar.setVisibility(View.GONE);
                    } else {
                        ll_date.setVisibility(View.VISIBLE);
                        sch_date.setVisibility(View.VISIBLE);
                        sch_week.setVisibility(View.VISIBLE);
                        lunar.setVisibility(View.VISIBLE);
                        ll_day_shuzi.setVisibility(View.VISIBLE);// passの数字
                    }
                    day_show.setVisibility(View.GONE);
                    jishiqi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_day_shuzi.setText(Math.abs(Dto1) + "天后");
                    sch_date.setText(s[1] + "-" + s[2]);
                    ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    sch_week.setText(CharacterUtil.getWeekOfDate(context,
                            DateUtil.parseDate(scheduletime)));
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    day_show.setText(context.getString(R.string.adapter_inweek));
                    day_show.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                }
            } else {
                // A schDate different from the previous row opens a new group, so the header is
                // made visible first and the date-specific branch then adjusts it, much like the
                // first-row case.
                ll_date.setVisibility(View.VISIBLE);
                if (DateUtil.parseDate(scheduletime).before(
                        DateUtil.parseDate(yesterdayDetr))) {
                    if (mList.get(position).get("schDate")
                            .equals(mList.get(position - 1).get("schDate"))) {
                        ll_date.setVisibility(View.GONE);
                        ll_day_shuzi.setVisibility(View.GONE);
                        sch_date.setVisibility(View.GONE);
                        sch_week.setVisibility(View.GONE);
                        lunar.setVisibility(View.GONE);
                    } else {
                        ll_date.setVisibility(View.VISIBLE);
                        sch_date.setVisibility(View.VISIBLE);
                        sch_week.setVisibility(View.VISIBLE);
                        lunar.setVisibility(View.VISIBLE);
                        sch_date.setVisibility(View.VISIBLE);
                        sch_week.setVisibility(View.VISIBLE);
                        ll_day_shuzi.setVisibility(View.VISIBLE);// passの数字
                    }
                    day_show.setVisibility(View.GONE);
                    jishiqi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_day_shuzi.setText(Math.abs(Dto1) + "天前");
                    sch_date.setText(s[1] + "-" + s[2]);
                    ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    sch_week.setText(CharacterUtil.getWeekOfDate(context,
                            DateUtil.parseDate(scheduletime)));
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    day_show.setText(context.getString(R.string.adapter_inweek));
                    day_show.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                } else if (yesterdayDetr.equals(scheduletime)) {
                    jishiqi.setVisibility(View.GONE);
                    ll_day_shuzi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    sch_date.setVisibility(View.VISIBLE);
                    sch_week.setVisibility(View.VISIBLE);
                    lunar.setVisibility(View.VISIBLE);

                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_date.setVisibility(View.VISIBLE);
                    day_show.setVisibility(View.VISIBLE);
                    day_show.setText(context.getString(R.string.adapter_yesterday));
                    sch_date.setText(s[1] + "-" + s[2]);
                    day_show.setTextColor(Color.parseColor("#ffffff"));
                    ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    sch_week.setText(CharacterUtil.getWeekOfDate(context,
                            DateUtil.parseDate(scheduletime)));
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);
                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                } else if (todayStr.equals(scheduletime)) {
                    // A today header that opens a new group uses bg_todaytextview and the same
                    // overdue and countdown rules as the continuing today rows.
                    ll_day_shuzi.setVisibility(View.GONE);
                    ll_date.setVisibility(View.VISIBLE);
                    sch_date.setVisibility(View.VISIBLE);
                    sch_week.setVisibility(View.VISIBLE);
                    lunar.setVisibility(View.VISIBLE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    day_show.setVisibility(View.VISIBLE);
                    day_show.setText(context.getString(R.string.adapter_today));
                    day_show.setTextColor(Color.parseColor("#ffffff"));
                    ll_day.setBackgroundResource(R.drawable.bg_todaytextview);
                    sch_date.setText(s[1] + "-" + s[2]);
                    sch_week.setText(CharacterUtil.getWeekOfDate(context,
                            DateUtil.parseDate(scheduletime)));
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        jishiqi.setVisibility(View.GONE);
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                        Date d = DateUtil.parseDateTime(DateUtil
                                .formatDateTime(new Date()));
                        if (scheduletemp.getTime() < d.getTime()) {
                            overdue.setVisibility(View.VISIBLE);
                            jishiqi.setVisibility(View.GONE);
                        } else {
                            overdue.setVisibility(View.GONE);
                            jishiqi.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Math.abs(days) >= 1) {
                        jishiqi.setText("1天后");
                    } else if (Math.abs(hours) >= 1) {
                        jishiqi.setText(Math.abs(hours) + "小时后");
                    } else {
                        if (DateUtil.parseDateTimeHm(scTime).getTime() > DateUtil
                                .parseDateTimeHm(
                                        DateUtil.formatDateTimeHm(new Date()))
                                .getTime()) {
                            if (Math.abs(minutes) == 0) {

                                jishiqi.setText("");
                            } else {
                                jishiqi.setText(Math.abs(minutes) + "分钟后");
                            }
                        }
                    }
                } else if (tomorrowDetr.equals(scheduletime)) {
                    // A tomorrow header that opens a new group shows day_show with
                    // adapter_tomorrow and the countdown for timed rows.
                    ll_day_shuzi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    ll_date.setVisibility(View.VISIBLE);
                    sch_date.setVisibility(View.VISIBLE);
                    sch_week.setVisibility(View.VISIBLE);
                    lunar.setVisibility(View.VISIBLE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    day_show.setVisibility(View.VISIBLE);
                    day_show.setText(context
                            .getString(R.string.adapter_tomorrow));
                    sch_date.setText(s[1] + "-" + s[2]);
                    day_show.setTextColor(Color.parseColor("#ffffff"));
                    ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    sch_week.setText(CharacterUtil.getWeekOfDate(context,
                            DateUtil.parseDate(scheduletime)));
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        jishiqi.setVisibility(View.GONE);
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        jishiqi.setVisibility(View.VISIBLE);
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                    if (Math.abs(days) >= 1) {
                        jishiqi.setText("1天后");
                    } else if (Math.abs(hours) >= 1) {
                        jishiqi.setText(Math.abs(hours) + "小时后");
                    } else {
                        if (DateUtil.parseDateTimeHm(scTime).getTime() > DateUtil
                                .parseDateTimeHm(
                                        DateUtil.formatDateTimeHm(new Date()))
                                .getTime()) {
                            if (Math.abs(minutes) == 0) {

                                jishiqi.setText("");
                            } else {
                                jishiqi.setText(Math.abs(minutes) + "分钟后");
                            }
                        }
                    }
                } else {
                    // Later future dates that open a new group show the header with the day count,
                    // using Dto1 as in the first-row case.
                    overdue.setVisibility(View.GONE);
                    if (mList.get(position).get("schDate")
                            .equals(mList.get(position - 1).get("schDate"))) {
                        ll_date.setVisibility(View.GONE);
                        ll_day_shuzi.setVisibility(View.GONE);
                        sch_date.setVisibility(View.GONE);
                        sch_week.setVisibility(View.GONE);
                        lunar.setVisibility(View.GONE);
                    } else {
                        ll_date.setVisibility(View.VISIBLE);
                        sch_date.setVisibility(View.VISIBLE);
                        sch_week.setVisibility(View.VISIBLE);
                        lunar.setVisibility(View.VISIBLE);
                        ll_day_shuzi.setVisibility(View.VISIBLE);// passの数字
                    }
                    day_show.setVisibility(View.GONE);
                    jishiqi.setVisibility(View.GONE);
                    overdue.setVisibility(View.GONE);
                    tv_translatetwotime.setVisibility(View.GONE);
                    tv_img.setVisibility(View.GONE);
                    ll_day_shuzi.setText(Math.abs(Dto1) + "天后");
                    sch_date.setText(s[1] + "-" + s[2]);
                    ll_day.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    sch_week.setText(CharacterUtil.getWeekOfDate(context,
                            DateUtil.parseDate(scheduletime)));
                    sch_week.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(item.get("schDisplayTime"))) {//isAllDay
                        if ("1".equals(item.get("schIsPostpone"))) {//schIsPostpone
                            jishiqi.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            message_time.setText(context.getString(R.string.adapter_untask));
                            message_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            message_time.setTextAppearance(context, R.style.text_style_normal);
                            isPostponeTv.setVisibility(View.GONE);
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb2));
                        }
                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            message_time.setText(Html.fromHtml(sb));

                            isPostponeTv.setVisibility(View.VISIBLE);

                            isPostponeTv.setBackgroundResource(drawabele);
                            isPostponeTv.setText(Html.fromHtml(sb3));
                        } else {
                            isPostponeTv.setVisibility(View.GONE);
                            message_time.setText(Html.fromHtml(sb));
                        }
                    }
                }
            }
        }
        // The lunar text is queried only when the lunar view ended up visible, so rows that
        // continue a group cost no lunar lookup; the 0 argument is passed as is.
        if (lunar.getVisibility() == View.VISIBLE && mList.size() > 0) {
            Map<String, String> map = App.getDBcApplication()
                    .queryLunartoSolarList(item.get("schDate"), 0);
            lunar.setText(map.get("lunarCalendar"));
        }

        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 5-unit left margin is applied to message_time only while tv_translatetwotime is
        // visible.
        if (tv_translatetwotime.getVisibility() == View.VISIBLE) {
            ps.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
            message_time.setLayoutParams(ps);
        }

        // llparams gives the left column an 80-unit width filling the parent height; llparams1 and
        // llparams2 stretch the row and the message area to the parent width.
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                Utils.dipTopx(context, 80), LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams llparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams llparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int r = measureTextViewHeight(item.get("schContent"), Utils.dipTopx(context, 17), width - Utils.dipTopx(context, 80));
        Utils.pxTodip(context, r);
        // A visible date header needs room above the row, so the left column gets a top margin of
        // 67 and the message area 30, both through Utils.dipTopx; without a header both drop to
        // 10. This must run after the date branches, which decide ll_date visibility.
        if (ll_date.getVisibility() == View.VISIBLE) {
            llparams.setMargins(0, Utils.dipTopx(context, 67), 0, 0);
            llparams1.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
            llparams2.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 30), Utils.dipTopx(context, 8), 0);
            leftLayout.setLayoutParams(llparams);
            ll_message_area.setLayoutParams(llparams2);
        } else {
            llparams.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
            llparams2.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);
            leftLayout.setLayoutParams(llparams);
            ll_message_area.setLayoutParams(llparams2);
        }

        String sdfRead = item.get("schRead");
        // llparams1 carries its 10-unit top margin only when the header is visible; otherwise the
        // row gets parameters with no margins.
        message_item_layout.setLayoutParams(llparams1);
        if ("1".equals(sdfRead)) {
            message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        } else {
            if ("1".equals(schIsImportant)) {
                message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            } else {
                message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            }
        }

        // Unfinished postponed rows never show the overdue image; this runs after the date
        // branches and overrides whatever they chose.
        if ("0".equals(scEnd) && "1".equals(isPostponeStr)) {
            overdue.setVisibility(View.GONE);
            // If such a row's date is before today, it is moved to the next day in storage: time1
            // is advanced one day, with the lenient Calendar rolling month and year, and written
            // back with the unchanged schTime.
            if (DateUtil.parseDate(item.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                time1.set(Calendar.DATE, time1.get(Calendar.DATE) + 1);//把日期往后增加一天.整数往后推,负数往前移动
                Date date1 = time1.getTime(); //这个时间就是日期往后推一天的结果
                String futureTime = DateUtil.formatDate(date1);
                // Neither item nor mList is changed by this step, so the row keeps showing its old
                // date until the data is reloaded, and a rebind before then writes the same
                // next-day date again, because time1 always starts from the map's schDate.
                App.getDBcApplication().updateScheduleDateData(Integer.parseInt(item.get("schID")), futureTime, item.get("schTime"));
            }
        }
        // Finished rows check the box and use the end backgrounds for important and normal rows;
        // setChecked here sends no message, because only click listeners are attached to the box.
        if ("1".equals(scEnd)) {
            overdue.setVisibility(View.GONE);
            cb.setChecked(true);//チェック済み
            if ("1".equals(item.get("schIsImportant"))) {
                message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
            } else {
                message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            }
            // The repeat tag color is set once here for finished rows, ahead of both
            // recommendation branches.
            tv_repeat.setTextColor(context.getResources().getColor(R.color.gongkai_txt));

            // The value returned by StringUtils.getIsStringEqulesNull is compared with "0"; a
            // non-"0" id with a non-empty name switches the content to a prefixed form and hides
            // both the repeat tag and the countdown.
            String reID = StringUtils.getIsStringEqulesNull(item.get("schcRecommendId"));
            if (!"0".equals(reID)) {//如果不为零就是接受
                if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))) {
                    jishiqi.setVisibility(View.GONE);
                    // Example: name A and content B give "@A:B"; the span covers indices 0 to 3,
                    // so only "@A:" takes the gongkai_txt color.
                    String reName = "@" + item.get("schcRecommendName") + ":";
                    String result_ = reName + item.get("schContent");
                    SpannableStringBuilder style = new SpannableStringBuilder(result_);
                    style.setSpan(new ForegroundColorSpan(context.getResources()
                                    .getColor(R.color.gongkai_txt)), 0,
                            reName.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    message_nr.setText(style);
                    tv_repeat.setVisibility(View.GONE);
                } else {
                    // schRepeatID "0" means no repeat tag; otherwise the repeat type is queried
                    // and schRepeatLink "0" still hides the tag while its text is set.
                    if (!"0".equals(item.get("schRepeatID"))) {
                        Map<String, String> repateTypereq = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));
                        String type = repateTypereq.get("type");
                        if ("0".equals(item.get("schRepeatLink"))) {
                            tv_repeat.setVisibility(View.GONE);
                        } else {
                            tv_repeat.setVisibility(View.VISIBLE);
                        }
                        tv_repeat.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        // Type mapping: 1, 2 and 3 each get their own label, 4 and 6 share the
                        // yearly label, and every other value, including a null type, gets the
                        // workday label.
                        if ("1".equals(type)) {
                            tv_repeat.setText("每天重复");
                        } else if ("2".equals(type)) {
                            tv_repeat.setText("每周重复");
                        } else if ("3".equals(type)) {
                            tv_repeat.setText("每月重复");
                        } else if ("4".equals(type) || "6".equals(type)) {
                            tv_repeat.setText("每年重复");
                        } else {
                            tv_repeat.setText("工作日重复");
                        }
                    } else {
                        tv_repeat.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no recommendation id the repeat tag follows the same schRepeatID and
                // schRepeatLink rules, keeping the color set for finished rows.
                if (!"0".equals(item.get("schRepeatID"))) {
                    Map<String, String> repateTypereq = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));
                    String type = repateTypereq.get("type");
                    if ("0".equals(item.get("schRepeatLink"))) {
                        tv_repeat.setVisibility(View.GONE);
                    } else {
                        tv_repeat.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(type)) {
                        tv_repeat.setText("每天重复");
                    } else if ("2".equals(type)) {
                        tv_repeat.setText("每周重复");
                    } else if ("3".equals(type)) {
                        tv_repeat.setText("每月重复");
                    } else if ("4".equals(type) || "6".equals(type)) {
                        tv_repeat.setText("每年重复");
                    } else {
                        tv_repeat.setText("工作日重复");
                    }
                } else {
                    tv_repeat.setVisibility(View.GONE);
                }
            }
        } else {
            // Unfinished rows clear the box explicitly so a checked state from a recycled view
            // does not carry over, and choose the important or normal background.
            if ("1".equals(schIsImportant)) {
                message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
            } else {
                message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            }
            cb.setChecked(false);
            String reID = StringUtils.getIsStringEqulesNull(item.get("schcRecommendId"));
            if (!"0".equals(reID)) {//如果不为零就是接受
                if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))) {
                    jishiqi.setVisibility(View.GONE);
                    String reName = "@" + item.get("schcRecommendName") + ":";
                    String result_ = reName + item.get("schContent");
                    SpannableStringBuilder style = new SpannableStringBuilder(result_);
                    // Same prefix layout as for finished rows, but the "@name:" prefix uses
                    // mingtian_color.
                    style.setSpan(new ForegroundColorSpan(context.getResources()
                                    .getColor(R.color.mingtian_color)), 0,
                            reName.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    message_nr.setText(style);
                    tv_repeat.setVisibility(View.GONE);
                } else {
                    // Repeat handling here matches the finished case, with the gongkai_txt color
                    // set again because this path skipped the finished-row color step.
                    if (!"0".equals(item.get("schRepeatID"))) {
                        Map<String, String> repateTypereq = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));
                        String type = repateTypereq.get("type");
                        if ("0".equals(item.get("schRepeatLink"))) {
                            tv_repeat.setVisibility(View.GONE);
                        } else {
                            tv_repeat.setVisibility(View.VISIBLE);
                        }
                        tv_repeat.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        if ("1".equals(type)) {
                            tv_repeat.setText("每天重复");
                        } else if ("2".equals(type)) {
                            tv_repeat.setText("每周重复");
                        } else if ("3".equals(type)) {
                            tv_repeat.setText("每月重复");
                        } else if ("4".equals(type) || "6".equals(type)) {
                            tv_repeat.setText("每年重复");
                        } else {
                            tv_repeat.setText("工作日重复");
                        }
                    } else {
                        tv_repeat.setVisibility(View.GONE);
                    }
                }
            } else {
                // Rows without a recommendation id get the same repeat tag rules and then choose
                // the background again from schIsImportant.
                if (!"0".equals(item.get("schRepeatID"))) {
                    Map<String, String> repateTypereq = App.getDBcApplication().queryRepateType(item.get("schRepeatID"));
                    String type = repateTypereq.get("type");
                    if ("0".equals(item.get("schRepeatLink"))) {
                        tv_repeat.setVisibility(View.GONE);
                    } else {
                        tv_repeat.setVisibility(View.VISIBLE);
                    }
                    tv_repeat.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    if ("1".equals(type)) {
                        tv_repeat.setText("每天重复");
                    } else if ("2".equals(type)) {
                        tv_repeat.setText("每周重复");
                    } else if ("3".equals(type)) {
                        tv_repeat.setText("每月重复");
                    } else if ("4".equals(type) || "6".equals(type)) {
                        tv_repeat.setText("每年重复");
                    } else {
                        tv_repeat.setText("工作日重复");
                    }
                    if ("1".equals(schIsImportant)) {
                        message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
                    } else {
                        message_item_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
                    }
                } else {
                    tv_repeat.setVisibility(View.GONE);
                }
            }
        }
    }
}
