/*
 * Binds one schedule entry, held as a map of string fields, into a row of a SwipeXListView and
 * groups rows under date headers. The constructor registers the adapter as the list's right-view
 * width listener. Each call of getViewItem wires the row's taps to the shared Handler as Messages
 * that carry the position, the map and an action code. getViewItem then sorts the entry into a
 * date bucket: before yesterday, yesterday, today, tomorrow or later. For rows after the first it
 * also compares schDate with the previous entry's to decide whether a header shows, and that
 * header's visibility later drives the lunar-date lookup and the row margins. Along the way it
 * queries the App database for tag names, repeat types and lunar text, and it writes a next-day
 * date back for unfinished postponed entries dated before today.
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
 * 任务列表适配器<br />
 */
@SuppressWarnings("ALL")
public class DaoqiriSchAdapter extends CommonAdapter<Map<String, String>> implements SwipeXListView.onRightViewWidthListener {
    /**
     * App对象
     */
    App app = App.getDBcApplication();

    /**
     * The same list handed to the superclass. getViewItem reads mList.get(position - 1) for every
     * position above 0, so the date-grouping comparisons assume positions index this list directly
     * and in display order.
     */
    private List<Map<String, String>> mList;
    private Context context;
    /**
     * Receives every tap on a row as a Message built by setOnclick, so the screen owning this
     * handler decides what each action does.
     */
    private Handler handler;
    private SwipeXListView swipeXlistview;
    int width;

    /**
     * Keeps its own references to the list, handler and list view, then registers itself with
     * swipeXlistview so that onRightViewWidth is called back. A null swipeXlistview throws at the
     * registration call.
     */
    public DaoqiriSchAdapter(Context context, List<Map<String, String>> mList, int itemLayoutId, Handler handler, SwipeXListView swipeXlistview, int width) {
        super(context, mList, itemLayoutId);
        this.context = context;
        this.mList = mList;
        this.handler = handler;
        this.swipeXlistview = swipeXlistview;
        this.width = width;
        swipeXlistview.setonRightViewWidthListener(this);
    }

    /**
     * Builds a pooled Message with arg1 set to the row position, obj set to the row's own map
     * object (not a copy) and what set to the action code. getViewItem uses three codes: 0 for a
     * tap on the content, 2 for the checkbox or its container, and 3 for delete. Delivery is
     * asynchronous on the handler's looper, so the handler reads the map as it is at delivery
     * time.
     */
    private void setOnclick(int position, Map<String, String> mMap, int type) {
        Message msg = Message.obtain();
        msg.arg1 = position;
        msg.obj = mMap;
        msg.what = type;
        handler.sendMessage(msg);
    }

    /**
     * Callback from SwipeXListView, registered in the constructor. Flag 2 sets the right-view
     * width from dimension friends_item_0, and any other flag sets it from friends_item_80.
     */
    @Override
    public void onRightViewWidth(int flag) {
        if (flag == 2) {
            swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_0));
        } else {
            swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));
        }
    }

    /**
     * 计算textview的高度 <br />
     */
    private int measureTextViewHeight(String text, int textSize, int textViewWidth) {
        // Measures with a throwaway TextView that is never attached to the window. The text size
        // is taken in raw pixels (COMPLEX_UNIT_PX), so callers convert dp first. AT_MOST lets the
        // text wrap at textViewWidth, and UNSPECIFIED height lets it grow to fit every line. The
        // returned height is in pixels.
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    /**
     * 渲染任务列表 <br />
     */
    @SuppressLint("NewApi")
    @Override
    public void getViewItem(final ViewHolder holder, final Map<String, String> mMap, final int position) {
        // Text, colour and visibility set on these views stay on them until changed again. For
        // that reason each date branch below sets the visibility of every header part it touches
        // instead of relying on layout defaults. Some paths leave beizhu_txt's text as it was,
        // which matters if a view is bound more than once.
        final LinearLayout linearLayout_view = holder.getView(R.id.linearLayout_view);
        final LinearLayout ll_mingtian = holder.getView(R.id.ll_mingtian);
        final TextView mingtian_time = holder.getView(R.id.mingtian_time);
        final TextView mingtian_week = holder.getView(R.id.mingtian_week);
        final TextView mingtian_txt = holder.getView(R.id.mingtian_txt);
        final LinearLayout linearLayout_contentlyaout = holder.getView(R.id.schedulelist_item_linearLayout_contentlyaout);
        final TextView sch_time_txt = holder.getView(R.id.sch_time_txt);
        final TextView beizhu_txt_3 = holder.getView(R.id.beizhu_txt_3);
        final TextView beizhu_txt = holder.getView(R.id.beizhu_txt);
        final TextView sch_content = holder.getView(R.id.sch_content);
        final TextView tv_ctgText = holder.getView(R.id.personstate_tv);
        final TextView item_center_delete = holder.getView(R.id.item_center_delete);
        final ImageView overdueView = holder.getView(R.id.overdue_view);
        final TextView repat_img = holder.getView(R.id.cc_check_repeat_text);
        final LinearLayout rllayout = holder.getView(R.id.relative);
        final LinearLayout ll_view = holder.getView(R.id.ll_view);
        final CheckBox checkBox = holder.getView(R.id.linearLayout_item_checkBox);
        final TextView lunar_time = holder.getView(R.id.schedulelist_item_lunar_textview);
        final TextView tv_tagName = holder.getView(R.id.tv_rightAction_1);
        final TextView tv_categoryText = holder.getView(R.id.tv_rightAction_2);
        final LinearLayout checkBoxLinear = holder.getView(R.id.linearLayout_item_linearlayout_checked_id);
        final TextView tv_dayCount = holder.getView(R.id.timeall_after);
        // Listeners are installed again on every bind so that the captured position and mMap
        // belong to this bind rather than to an earlier one. A tap on the delete view sends action
        // code 3.
        item_center_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 3);
            }
        });
        // A tap on the content area sends action code 0 with this row's position and map.
        linearLayout_contentlyaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 0);
            }
        });
        // The checkbox container and the checkbox itself both send code 2, so either tap reports
        // the same action. The checkbox's displayed state is set again from schIsEnd further down
        // on the next bind, not by the click.
        checkBoxLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 2);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, mMap, 2);
            }
        });
        // Flag fields are compared as strings throughout, with "1" meaning set. Both sch_time_text
        // and time_string below hold schTime.
        final String displayTime = mMap.get("schDisplayTime");
        final String sch_postone = mMap.get("schIsPostpone");
        final String sch_time_text = mMap.get("schTime");
        final String sch_end = mMap.get("schIsEnd");
        // Integer.parseInt throws NumberFormatException when schBeforeTime is missing or not a
        // decimal number, which aborts the whole bind.
        final int beforetime = Integer.parseInt(mMap.get("schBeforeTime"));
        final String mark = mMap.get("schIsImportant");
        // Calendar is lenient, so subtracting one day rolls across a month boundary. For example,
        // day 1 of March minus one becomes the last day of February.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
        final String yesteday = DateUtil.formatDate(c.getTime());
        // c holds yesterday at this point, so it is reset to the current time before today is
        // formatted. Tomorrow is then derived from today, so the order of these three steps
        // matters.
        c.setTime(new Date());
        final String today = DateUtil.formatDate(c.getTime());
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
        final String tomorrow = DateUtil.formatDate(c.getTime());
        // The date and time are parsed together into mDate, which feeds the overdue check and the
        // day, hour and minute difference below.
        final String date_string = mMap.get("schDate");
        final String time_string = mMap.get("schTime");
        final Date mDate = DateUtil.parseDateTime(date_string + " " + time_string);
        // Only dateTime[1] and dateTime[2] are used, to build the header's "part1-part2" text. A
        // schDate with fewer than two dashes throws ArrayIndexOutOfBoundsException where the
        // header is filled.
        final String[] dateTime = date_string.split("-");
        final String color_text = context.getResources().getColor(R.color.mingtian_color) + "";
        // Maps the reminder lead time in minutes to a short suffix: 5, 15 and 30 stay as minutes,
        // 60 and 120 become hours, 1440 and 2880 days, and 10080 one week. Any other value, such
        // as 45, leaves "0", and then no suffix is added.
        String time_string_beforetime = "0";
        if (beforetime != 0) {
            if (beforetime == 5) {
                time_string_beforetime = "-5";
            } else if (beforetime == 15) {
                time_string_beforetime = "-15";
            } else if (beforetime == 30) {
                time_string_beforetime = "-30";
            } else if (beforetime == 60) {
                time_string_beforetime = "-1h";
            } else if (beforetime == 120) {
                time_string_beforetime = "-2h";
            } else if (beforetime == 1440) {
                time_string_beforetime = "-1d";
            } else if (beforetime == 2880) {
                time_string_beforetime = "-2d";
            } else if (beforetime == 10080) {
                time_string_beforetime = "-1w";
            }
        }
        // A finished entry ("1") gets the grey #7F7F7F and the tv_kuang_before border. All others
        // get tv_kuang_aftertime and the mingtian_color resource.
        int backgroudLayout;
        String color;
        if ("1".equals(sch_end)) {
            backgroudLayout = R.drawable.tv_kuang_before;// 边框颜色
            color = "#7F7F7F";// 字体颜色
        } else {
            backgroudLayout = R.drawable.tv_kuang_aftertime;
            // All three branches produce the same value: the decimal string of the packed ARGB int
            // from getColor, not a "#RRGGBB" string. That value is only placed inside the font
            // tags built below.
            if (today.substring(0, 10).equals(date_string)) {
                color = context.getResources().getColor(R.color.mingtian_color) + "";
            } else if (tomorrow.substring(0, 10).equals(date_string)) {
                color = context.getResources().getColor(R.color.mingtian_color) + "";
            } else {
                color = context.getResources().getColor(R.color.mingtian_color) + "";
            }
        }
        // For example, schTime "09:30" with schBeforeTime 15 gives "09:30(-15)" inside a font tag.
        // With a lead time of 0 or an unmapped one, only "09:30" is shown.
        String times = "";
        if (time_string_beforetime.equals("0")) {
            times = "<font color='" + color + "' size='5px'>" + sch_time_text + "</font>";
        } else {
            times = "<font color='" + color + "' size='5px'>" + sch_time_text + "(" + time_string_beforetime + ")" + "</font>";
        }
        // The all-day label and the badge text are wrapped in the same colour, so finished entries
        // render them grey.
        String allday = "<font color='" + color + "' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";
        String shun = "<font color='" + color + "'>" + context.getString(R.string.adapter_shun) + "</font>";
        sch_content.setText(mMap.get("schContent"));
        // This reads the same key as sch_end, so color here is always "#7F7F7F", a form that
        // Color.parseColor accepts.
        if ("1".equals(mMap.get("schIsEnd"))) {
            sch_content.setTextColor(Color.parseColor(color));
            sch_time_txt.setTextColor(Color.parseColor(color));
            tv_tagName.setTextColor(Color.parseColor(color));
            tv_categoryText.setTextColor(Color.parseColor(color));
            sch_content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        } else {
            // Unfinished rows colour the time and tag labels with mingtian_color and the content
            // black. setFlags in both branches replaces all paint flags with anti-aliasing alone,
            // which also clears any other flag an earlier bind left on the paint.
            sch_time_txt.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            tv_tagName.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            tv_categoryText.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            sch_content.setTextColor(Color.BLACK);
            sch_content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // A schColorType of "0" hides the tag label without querying the database.
        if ("0".equals(mMap.get("schColorType"))) {
            tv_ctgText.setVisibility(View.GONE);
        } else {
            if (!"".equals(mMap.get("schColorType"))) {
                // schColorType must be "0", "" or a decimal tag id. null passes both checks and
                // reaches parseInt, which throws. An empty string skips this block and hides
                // tv_ctgText.
                String name = app.QueryTagNameData(Integer.parseInt(mMap.get("schColorType"))).get("ctgText");
                // A tag whose name is "未分类" is hidden, although its name is still set as the
                // label's text on the next step.
                if ("未分类".equals(name)) {
                    tv_ctgText.setVisibility(View.GONE);
                } else {
                    tv_ctgText.setVisibility(View.VISIBLE);
                }
                tv_ctgText.setText(name);
            } else {
                tv_ctgText.setVisibility(View.GONE);
            }
        }
        // Starts at the entry's date and is used only by the postpone step near the end, which
        // moves it forward one day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));
        //获取当前时间
        Date nowSystemDate = new Date();
        // Formatting and then re-parsing the current time gives now the same precision as mDate,
        // which was parsed through the same DateUtil family.
        String now = DateUtil.formatDateTime(nowSystemDate);
        Date nowDate = DateUtil.parseDateTime(now);
        // Positive when the entry's date and time have passed, negative when it is still ahead.
        long diff = nowDate.getTime() - mDate.getTime();
        // For example, diff = 95,400,000 ms (26.5 h) gives day 1, hour 2, min 30. Java's % keeps
        // the sign of the dividend, so for a future entry all three values come out negative
        // together. That is why every later use goes through Math.abs.
        long day = diff / (1000 * 60 * 60 * 24);
        long hour = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
        // Compares dates only, by turning both into day starts. Math.round absorbs a day that is
        // 23 or 25 hours long: 23 h / 24 h ≈ 0.96, which rounds to 1. day2 is positive for past
        // dates.
        Date now_date = DateUtil.parseDate(DateUtil.formatDate(new Date()));
        Date mDate2 = DateUtil.parseDate(date_string);
        long diff2 = now_date.getTime() - mDate2.getTime();
        // For example, with today on the 10th and schDate on the 6th, day2 is 4, shown as "4天前".
        // With schDate on the 14th, day2 is -4, and Math.abs turns it into "4天后".
        long day2 = Math.round(diff2 / (1000.0 * 60 * 60 * 24));
        // The first row has no predecessor, so it always starts with the header visible. Each
        // bucket below then decides which header parts show.
        if (position == 0) {
            ll_mingtian.setVisibility(View.VISIBLE);
            // Dates before yesterday: the header shows the date text, weekday, lunar line and a
            // day count, while the label view mingtian_txt stays hidden.
            if (DateUtil.parseDate(date_string).before(DateUtil.parseDate(yesteday))) {
                beizhu_txt.setVisibility(View.GONE);
                tv_dayCount.setVisibility(View.VISIBLE);
                overdueView.setVisibility(View.GONE);
                mingtian_time.setVisibility(View.VISIBLE);
                mingtian_week.setVisibility(View.VISIBLE);
                lunar_time.setVisibility(View.VISIBLE);
                tv_tagName.setVisibility(View.GONE);
                tv_categoryText.setVisibility(View.GONE);
                ll_mingtian.setVisibility(View.VISIBLE);
                mingtian_txt.setVisibility(View.GONE);
                mingtian_txt.setText(context.getString(R.string.adapter_twodayago));
                mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                tv_dayCount.setText(Math.abs(day2) + "天前");
                // Every bucket ends with the same three outcomes. An untimed (displayTime "0")
                // postponed entry shows the adapter_untask text and hides the header. An untimed
                // entry shows the all-day label. A timed entry shows its time, and if postponed
                // adds the shun badge framed by backgroudLayout.
                if ("0".equals(displayTime)) {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        beizhu_txt.setVisibility(View.GONE);
                        // Hiding ll_mingtian here overrides the VISIBLE set above, and that
                        // switches the row to the smaller margins chosen after the date branches.
                        ll_mingtian.setVisibility(View.GONE);
                        sch_time_txt.setText(context.getString(R.string.adapter_untask));
                        sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                        beizhu_txt_3.setVisibility(View.GONE);
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(allday));
                    }
                } else {
                    // Timed entries reuse the times markup built earlier, so the reminder suffix
                    // appears on every bucket's time label.
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        sch_time_txt.setText(Html.fromHtml(times));
                        beizhu_txt_3.setVisibility(View.VISIBLE);
                        beizhu_txt_3.setBackgroundResource(backgroudLayout);
                        beizhu_txt_3.setText(Html.fromHtml(shun));
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(times));
                    }
                }
            } else if (yesteday.equals(date_string)) {
                // Yesterday bucket: the header shows the yesterday label with a grey weekday and
                // lunar line. beizhu_txt is hidden in every path of this bucket.
                mingtian_txt.setVisibility(View.VISIBLE);
                tv_dayCount.setVisibility(View.GONE);
                overdueView.setVisibility(View.GONE);
                mingtian_time.setVisibility(View.VISIBLE);
                mingtian_week.setVisibility(View.VISIBLE);
                lunar_time.setVisibility(View.VISIBLE);
                tv_tagName.setVisibility(View.GONE);
                tv_categoryText.setVisibility(View.GONE);
                beizhu_txt.setVisibility(View.GONE);
                ll_mingtian.setVisibility(View.VISIBLE);
                mingtian_txt.setText(context.getString(R.string.adapter_yesterday));
                mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                lunar_time.setTextColor(Color.parseColor("#7F7F7F"));
                beizhu_txt.setText("1天前");
                if ("0".equals(displayTime)) {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        beizhu_txt.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                        sch_time_txt.setText(context.getString(R.string.adapter_untask));
                        sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                        beizhu_txt_3.setVisibility(View.GONE);
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(allday));
                    }
                } else {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        sch_time_txt.setText(Html.fromHtml(times));
                        beizhu_txt_3.setVisibility(View.VISIBLE);
                        beizhu_txt_3.setBackgroundResource(backgroudLayout);
                        beizhu_txt_3.setText(Html.fromHtml(shun));
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(times));
                    }
                }
            } else if (today.equals(date_string)) {
                // Today bucket: the only one that uses the bg_todaytextview background behind the
                // header label.
                mingtian_txt.setVisibility(View.VISIBLE);
                tv_dayCount.setVisibility(View.GONE);
                ll_mingtian.setVisibility(View.VISIBLE);
                mingtian_time.setVisibility(View.VISIBLE);
                mingtian_week.setVisibility(View.VISIBLE);
                lunar_time.setVisibility(View.VISIBLE);
                tv_tagName.setVisibility(View.GONE);
                tv_categoryText.setVisibility(View.GONE);
                mingtian_txt.setText(context.getString(R.string.adapter_today));
                mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                ll_view.setBackgroundResource(R.drawable.bg_todaytextview);
                mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                lunar_time.setTextColor(Color.parseColor("#7F7F7F"));
                // Untimed entries for today never show the overdue icon or the countdown text.
                if ("0".equals(displayTime)) {
                    beizhu_txt.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        beizhu_txt.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                        sch_time_txt.setText(context.getString(R.string.adapter_untask));
                        sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                        beizhu_txt_3.setVisibility(View.GONE);
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(allday));
                    }
                } else {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        sch_time_txt.setText(Html.fromHtml(times));
                        beizhu_txt_3.setVisibility(View.VISIBLE);
                        beizhu_txt_3.setBackgroundResource(backgroudLayout);
                        beizhu_txt_3.setText(Html.fromHtml(shun));
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(times));
                    }
                    // For a timed entry, the icon shows once its date and time are before the
                    // current minute-level time. Otherwise the countdown text shows instead, so
                    // the two never appear together.
                    Date date = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                    if (mDate.getTime() < date.getTime()) {
                        overdueView.setVisibility(View.VISIBLE);
                        beizhu_txt.setVisibility(View.GONE);
                    } else {
                        overdueView.setVisibility(View.GONE);
                        beizhu_txt.setVisibility(View.VISIBLE);
                    }
                }
                // The countdown text is chosen from the signed difference. For example, at 10:00
                // an entry at 13:20 gives hour -3 and shows "3小时后". An entry at 10:45 gives hour 0
                // and min -45.
                if (Math.abs(day) >= 1) {
                    beizhu_txt.setText("1天后");
                } else {
                    if (Math.abs(hour) >= 1) {
                        beizhu_txt.setText(Math.abs(hour) + "小时后");
                    } else if (DateUtil.parseDateTimeHm(time_string).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                        // This branch is reached only when schTime's HH:mm is later than the
                        // current HH:mm. Zero minutes shows an empty string. If neither check
                        // holds, the text is left unchanged by this bind.
                        if (Math.abs(min) == 0) {
                            beizhu_txt.setText("");
                        } else {
                            beizhu_txt.setText(Math.abs(min) + "分钟后");
                        }
                    }
                }
            } else if (tomorrow.equals(date_string)) {
                // Tomorrow bucket: "2天后" is a default that the countdown below replaces whenever
                // the day or hour check matches.
                mingtian_txt.setVisibility(View.VISIBLE);
                tv_dayCount.setVisibility(View.GONE);
                overdueView.setVisibility(View.GONE);
                mingtian_time.setVisibility(View.VISIBLE);
                mingtian_week.setVisibility(View.VISIBLE);
                lunar_time.setVisibility(View.VISIBLE);
                tv_tagName.setVisibility(View.GONE);
                tv_categoryText.setVisibility(View.GONE);
                ll_mingtian.setVisibility(View.VISIBLE);
                mingtian_txt.setText(context.getString(R.string.adapter_tomorrow));
                mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                lunar_time.setTextColor(Color.parseColor("#7F7F7F"));
                beizhu_txt.setText("2天后");
                if ("0".equals(displayTime)) {
                    beizhu_txt.setVisibility(View.GONE);
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        beizhu_txt.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                        sch_time_txt.setText(context.getString(R.string.adapter_untask));
                        sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                        beizhu_txt_3.setVisibility(View.GONE);
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(allday));
                    }
                } else {
                    // Timed entries dated tomorrow always show beizhu_txt, and the overdue icon
                    // stays hidden.
                    beizhu_txt.setVisibility(View.VISIBLE);
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        sch_time_txt.setText(Html.fromHtml(times));
                        beizhu_txt_3.setVisibility(View.VISIBLE);
                        beizhu_txt_3.setBackgroundResource(backgroudLayout);
                        beizhu_txt_3.setText(Html.fromHtml(shun));
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(times));
                    }
                }
                // For example, at 20:00 an entry tomorrow at 09:00 gives diff -13 h: day 0, so it
                // shows "13小时后". An entry tomorrow at 21:00 gives -25 h, so day -1 and it shows
                // "1天后".
                if (Math.abs(day) >= 1) {
                    beizhu_txt.setText("1天后");
                } else {
                    if (Math.abs(hour) >= 1) {
                        beizhu_txt.setText(Math.abs(hour) + "小时后");
                    } else if (DateUtil.parseDateTimeHm(time_string).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                        if (Math.abs(min) == 0) {
                            beizhu_txt.setText("");
                        } else {
                            beizhu_txt.setText(Math.abs(min) + "分钟后");
                        }
                    }
                }
            } else {
                // Reached only for dates after tomorrow, because the earlier tests covered
                // everything from before yesterday through tomorrow. The header shows a forward
                // day count built from day2.
                beizhu_txt.setVisibility(View.GONE);
                tv_dayCount.setVisibility(View.VISIBLE);
                overdueView.setVisibility(View.GONE);
                ll_mingtian.setVisibility(View.VISIBLE);
                mingtian_time.setVisibility(View.VISIBLE);
                mingtian_week.setVisibility(View.VISIBLE);
                lunar_time.setVisibility(View.VISIBLE);
                tv_tagName.setVisibility(View.GONE);
                tv_categoryText.setVisibility(View.GONE);
                mingtian_txt.setVisibility(View.GONE);
                mingtian_txt.setText(context.getString(R.string.adapter_outweek));
                mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                tv_dayCount.setText(Math.abs(day2) + "天后");
                if ("0".equals(displayTime)) {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        beizhu_txt.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                        sch_time_txt.setText(context.getString(R.string.adapter_untask));
                        sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                        beizhu_txt_3.setVisibility(View.GONE);
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(allday));
                    }
                } else {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        sch_time_txt.setText(Html.fromHtml(times));
                        beizhu_txt_3.setVisibility(View.VISIBLE);
                        beizhu_txt_3.setBackgroundResource(backgroudLayout);
                        beizhu_txt_3.setText(Html.fromHtml(shun));
                    } else {
                        beizhu_txt_3.setVisibility(View.GONE);
                        sch_time_txt.setText(Html.fromHtml(times));
                    }
                }
            }
        } else {
            // For later rows, a schDate equal to the previous entry's marks a continuation of the
            // same date group, and most branches in this half hide the header. position - 1 is
            // valid here because position is above 0.
            if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                // Continuation rows of an older date hide the date text, weekday, lunar line, day
                // count and the whole header.
                if (DateUtil.parseDate(date_string).before(DateUtil.parseDate(yesteday))) {
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        tv_dayCount.setVisibility(View.GONE);
                        mingtian_time.setVisibility(View.GONE);
                        mingtian_week.setVisibility(View.GONE);
                        lunar_time.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                    } else {
                        tv_dayCount.setVisibility(View.VISIBLE);
                        mingtian_time.setVisibility(View.VISIBLE);
                        mingtian_week.setVisibility(View.VISIBLE);
                        lunar_time.setVisibility(View.VISIBLE);
                        ll_mingtian.setVisibility(View.VISIBLE);
                    }
                    mingtian_txt.setVisibility(View.GONE);
                    beizhu_txt.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    tv_dayCount.setText(Math.abs(day2) + "天前");
                    mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                    mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                    ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(displayTime)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                } else if (yesteday.equals(date_string)) {
                    // A continuation row for yesterday hides every header part and beizhu_txt, so
                    // only the time line and content remain.
                    mingtian_txt.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    mingtian_time.setVisibility(View.GONE);
                    mingtian_week.setVisibility(View.GONE);
                    lunar_time.setVisibility(View.GONE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    ll_mingtian.setVisibility(View.GONE);
                    beizhu_txt.setVisibility(View.GONE);
                    tv_dayCount.setVisibility(View.GONE);
                    if ("0".equals(displayTime)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                } else if (today.equals(date_string)) {
                    // A continuation row for today hides the header but still computes beizhu_txt,
                    // including a past form that the first-row branch does not have.
                    mingtian_txt.setVisibility(View.GONE);
                    tv_dayCount.setVisibility(View.GONE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    ll_mingtian.setVisibility(View.GONE);
                    mingtian_time.setVisibility(View.GONE);
                    mingtian_week.setVisibility(View.GONE);
                    lunar_time.setVisibility(View.GONE);
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar_time.setTextColor(Color.parseColor("#7F7F7F"));
                    // For example, at 10:00 an entry at 09:40 gives diff +20 min with hour 0.
                    // schTime is not later than now, so the text becomes "20分钟前".
                    if (Math.abs(hour) >= 1) {
                        beizhu_txt.setText(Math.abs(hour) + "小时后");
                    } else if (DateUtil.parseDateTimeHm(time_string).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                        if (Math.abs(min) == 0) {
                            beizhu_txt.setText("");
                        } else {
                            beizhu_txt.setText(Math.abs(min) + "分钟后");
                        }
                    } else {
                        if (Math.abs(min) == 0) {
                            beizhu_txt.setText("");
                        } else {
                            beizhu_txt.setText(Math.abs(min) + "分钟前");
                        }
                    }
                    if ("0".equals(displayTime)) {
                        beizhu_txt.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                        // As for the first row, the overdue icon and the countdown text take
                        // turns, based on mDate against the current time.
                        Date date = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (mDate.getTime() < date.getTime()) {
                            overdueView.setVisibility(View.VISIBLE);
                            beizhu_txt.setVisibility(View.GONE);
                        } else {
                            overdueView.setVisibility(View.GONE);
                            beizhu_txt.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (tomorrow.equals(date_string)) {
                    // A continuation row for tomorrow hides the header. beizhu_txt is hidden when
                    // untimed and shown when timed.
                    mingtian_txt.setVisibility(View.GONE);
                    tv_dayCount.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    ll_mingtian.setVisibility(View.GONE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    if ("0".equals(displayTime)) {
                        beizhu_txt.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        beizhu_txt.setVisibility(View.VISIBLE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                    if (Math.abs(day) >= 1) {
                        beizhu_txt.setText("1天后");
                    } else {
                        if (Math.abs(hour) >= 1) {
                            beizhu_txt.setText(Math.abs(hour) + "小时后");
                        } else if (DateUtil.parseDateTimeHm(time_string).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            if (Math.abs(min) == 0) {
                                beizhu_txt.setText("");
                            } else {
                                beizhu_txt.setText(Math.abs(min) + "分钟后");
                            }
                        }
                    }
                } else {
                    // Continuation rows for later dates hide the header parts, while the day count
                    // text is still prepared.
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        tv_dayCount.setVisibility(View.GONE);
                        mingtian_time.setVisibility(View.GONE);
                        mingtian_week.setVisibility(View.GONE);
                        lunar_time.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                    } else {
                        tv_dayCount.setVisibility(View.VISIBLE);
                        mingtian_time.setVisibility(View.VISIBLE);
                        mingtian_week.setVisibility(View.VISIBLE);
                        lunar_time.setVisibility(View.VISIBLE);
                        ll_mingtian.setVisibility(View.VISIBLE);
                    }
                    mingtian_txt.setVisibility(View.GONE);
                    beizhu_txt.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    // The count is in days from today, for example 3 for an entry three days
                    // ahead.
                    tv_dayCount.setText(Math.abs(day2) + "天后");
                    mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                    ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    mingtian_txt.setText(context.getString(R.string.adapter_inweek));
                    mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(displayTime)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                }
            } else {
                // A date different from the previous entry's starts a new group, so the header is
                // shown again and each bucket fills it much like the first row.
                ll_mingtian.setVisibility(View.VISIBLE);
                // Older dates in a new group get the header with the date text, weekday, lunar
                // line and "N天前" count.
                if (DateUtil.parseDate(date_string).before(DateUtil.parseDate(yesteday))) {
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        tv_dayCount.setVisibility(View.GONE);
                        mingtian_time.setVisibility(View.GONE);
                        mingtian_week.setVisibility(View.GONE);
                        lunar_time.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                    } else {
                        tv_dayCount.setVisibility(View.VISIBLE);
                        mingtian_time.setVisibility(View.VISIBLE);
                        mingtian_week.setVisibility(View.VISIBLE);
                        lunar_time.setVisibility(View.VISIBLE);
                        ll_mingtian.setVisibility(View.VISIBLE);
                    }
                    mingtian_txt.setVisibility(View.GONE);
                    beizhu_txt.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    // The absolute day2 is shown for past dates, since day2 is positive when the
                    // date lies behind today.
                    tv_dayCount.setText(Math.abs(day2) + "天前");
                    mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                    ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    mingtian_txt.setText(context.getString(R.string.adapter_inweek));
                    mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(displayTime)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                } else if (yesteday.equals(date_string)) {
                    // Yesterday as a new group: the header shows the yesterday label, and
                    // beizhu_txt and the day count stay hidden.
                    tv_dayCount.setVisibility(View.GONE);
                    beizhu_txt.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    mingtian_time.setVisibility(View.VISIBLE);
                    mingtian_week.setVisibility(View.VISIBLE);
                    lunar_time.setVisibility(View.VISIBLE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    ll_mingtian.setVisibility(View.VISIBLE);
                    mingtian_txt.setVisibility(View.VISIBLE);
                    mingtian_txt.setText(context.getString(R.string.adapter_yesterday));
                    mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                    mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                    ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar_time.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(displayTime)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                } else if (today.equals(date_string)) {
                    // Today as a new group mirrors the first-row today bucket, including the today
                    // background and the overdue test.
                    tv_dayCount.setVisibility(View.GONE);
                    ll_mingtian.setVisibility(View.VISIBLE);
                    mingtian_time.setVisibility(View.VISIBLE);
                    mingtian_week.setVisibility(View.VISIBLE);
                    lunar_time.setVisibility(View.VISIBLE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    mingtian_txt.setVisibility(View.VISIBLE);
                    mingtian_txt.setText(context.getString(R.string.adapter_today));
                    mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                    ll_view.setBackgroundResource(R.drawable.bg_todaytextview);
                    mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                    mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar_time.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(displayTime)) {
                        beizhu_txt.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                        // The current time is re-read for each bind, so a row that is bound again
                        // later can switch from countdown to overdue.
                        Date date = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (mDate.getTime() < date.getTime()) {
                            overdueView.setVisibility(View.VISIBLE);
                            beizhu_txt.setVisibility(View.GONE);
                        } else {
                            overdueView.setVisibility(View.GONE);
                            beizhu_txt.setVisibility(View.VISIBLE);
                        }
                    }
                    // The same countdown rules as the first-row today bucket: one day or more,
                    // then hours, then minutes only if schTime's HH:mm is still ahead.
                    if (Math.abs(day) >= 1) {
                        beizhu_txt.setText("1天后");
                    } else {
                        if (Math.abs(hour) >= 1) {
                            beizhu_txt.setText(Math.abs(hour) + "小时后");
                        } else if (DateUtil.parseDateTimeHm(time_string).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            if (Math.abs(min) == 0) {
                                beizhu_txt.setText("");
                            } else {
                                beizhu_txt.setText(Math.abs(min) + "分钟后");
                            }
                        }
                    }
                } else if (tomorrow.equals(date_string)) {
                    // Tomorrow as a new group: the header shows the tomorrow label, and the
                    // countdown below sets beizhu_txt.
                    tv_dayCount.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    mingtian_time.setVisibility(View.VISIBLE);
                    mingtian_week.setVisibility(View.VISIBLE);
                    lunar_time.setVisibility(View.VISIBLE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    ll_mingtian.setVisibility(View.VISIBLE);
                    mingtian_txt.setVisibility(View.VISIBLE);
                    mingtian_txt.setText(context.getString(R.string.adapter_tomorrow));
                    mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                    mingtian_txt.setTextColor(Color.parseColor("#ffffff"));
                    ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    lunar_time.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(displayTime)) {
                        beizhu_txt.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        beizhu_txt.setVisibility(View.VISIBLE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                    // For example, at 23:30 an entry tomorrow at 00:10 gives hour 0 and min -40.
                    // 00:10 is not later than 23:30 by HH:mm alone, so beizhu_txt keeps its
                    // earlier text.
                    if (Math.abs(day) >= 1) {
                        beizhu_txt.setText("1天后");
                    } else {
                        if (Math.abs(hour) >= 1) {
                            beizhu_txt.setText(Math.abs(hour) + "小时后");
                        } else if (DateUtil.parseDateTimeHm(time_string).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            if (Math.abs(min) == 0) {
                                beizhu_txt.setText("");
                            } else {
                                beizhu_txt.setText(Math.abs(min) + "分钟后");
                            }
                        }
                    }
                } else {
                    // Later dates in a new group show the header with the forward day count.
                    overdueView.setVisibility(View.GONE);
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        tv_dayCount.setVisibility(View.GONE);
                        mingtian_time.setVisibility(View.GONE);
                        mingtian_week.setVisibility(View.GONE);
                        lunar_time.setVisibility(View.GONE);
                        ll_mingtian.setVisibility(View.GONE);
                    } else {
                        tv_dayCount.setVisibility(View.VISIBLE);
                        mingtian_time.setVisibility(View.VISIBLE);
                        mingtian_week.setVisibility(View.VISIBLE);
                        lunar_time.setVisibility(View.VISIBLE);
                        ll_mingtian.setVisibility(View.VISIBLE);
                    }
                    mingtian_txt.setVisibility(View.GONE);
                    beizhu_txt.setVisibility(View.GONE);
                    overdueView.setVisibility(View.GONE);
                    tv_tagName.setVisibility(View.GONE);
                    tv_categoryText.setVisibility(View.GONE);
                    // For example, an entry five days ahead shows "5天后".
                    tv_dayCount.setText(Math.abs(day2) + "天后");
                    mingtian_time.setText(dateTime[1] + "-" + dateTime[2]);
                    ll_view.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    mingtian_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date_string)));
                    mingtian_week.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(displayTime)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            beizhu_txt.setVisibility(View.GONE);
                            ll_mingtian.setVisibility(View.GONE);
                            sch_time_txt.setText(context.getString(R.string.adapter_untask));
                            sch_time_txt.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            sch_time_txt.setTextAppearance(context, R.style.text_style_normal);
                            beizhu_txt_3.setVisibility(View.GONE);
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(allday));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            sch_time_txt.setText(Html.fromHtml(times));
                            beizhu_txt_3.setVisibility(View.VISIBLE);
                            beizhu_txt_3.setBackgroundResource(backgroudLayout);
                            beizhu_txt_3.setText(Html.fromHtml(shun));
                        } else {
                            beizhu_txt_3.setVisibility(View.GONE);
                            sch_time_txt.setText(Html.fromHtml(times));
                        }
                    }
                }

            }
        }
        // The lunar text is fetched from the App database only when lunar_time ended up visible,
        // which saves a query for continuation rows. The check on mList.size() holds whenever a
        // row is being bound.
        if (lunar_time.getVisibility() == View.VISIBLE) {
            if (mList.size() > 0) {
                String l = App.getDBcApplication().queryLunartoSolarList(mMap.get("schDate"), 0).get("lunarCalendar");
                lunar_time.setText(l);
            }
        }
        // Only applied when the tag label is visible, giving the time label a 5 dp left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (tv_tagName.getVisibility() == View.VISIBLE) {
            params.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
            sch_time_txt.setLayoutParams(params);
        }

        // Fresh LayoutParams are built on every bind, so no margins from an earlier bind carry
        // over. The side column is 80 dp wide and as tall as its parent.
        LinearLayout.LayoutParams params_rlayout = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80), LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Utils.pxTodip(context, measureTextViewHeight(mMap.get("schContent"), Utils.dipTopx(context, 17), (width - Utils.dipTopx(context, 80))));
        // With a header the side column is pushed down 67 dp, the content gets a 10 dp top margin
        // and the row gets 8 dp sides with a 30 dp top. Without a header, both top gaps shrink to
        // 10 dp.
        if (ll_mingtian.getVisibility() == View.VISIBLE) {
            params_rlayout.setMargins(0, Utils.dipTopx(context, 67), 0, 0);
            params2.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
            params3.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 30), Utils.dipTopx(context, 8), 0);
            rllayout.setLayoutParams(params_rlayout);
            linearLayout_view.setLayoutParams(params3);

        } else {
            // The content params (params2) get no margins in this branch, so header-less rows have
            // no gap above their content.
            params_rlayout.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
            params3.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);
            rllayout.setLayoutParams(params_rlayout);
            linearLayout_view.setLayoutParams(params3);
        }
        // params2 is applied after the branch, so both header states set the content area's
        // layout.
        linearLayout_contentlyaout.setLayoutParams(params2);
        if ("1".equals(mMap.get("schRead"))) {
            linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        } else {
            if ("1".equals(mark)) {
                linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            } else {

                linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            }
        }
        // Unfinished postponed entries never show the overdue icon, and those dated before today
        // are moved forward in the database.
        if ("0".equals(sch_end) && "1".equals(sch_postone)) {
            overdueView.setVisibility(View.GONE);
            // The comparison is date-only: both sides are parsed from formatted dates, so an entry
            // dated today is not moved.
            if (DateUtil.parseDate(mMap.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                // calendar still holds schDate, so the new date is schDate plus one day. For
                // example, an entry dated three days ago is written as two days ago, not as today.
                // The map in mList keeps the old date, so binding it again writes the same value.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                String date = DateUtil.formatDate(calendar.getTime());
                // Integer.parseInt on schID throws when the id is missing or not numeric. The
                // update runs inside the bind on the thread calling getViewItem.
                App.getDBcApplication().updateScheduleDateData(Integer.parseInt(mMap.get("schID")), date, mMap.get("schTime"));
            }
        }
        // Finished entries get a checked box, an ended background (with a separate drawable for
        // important ones) and a grey repeat label.
        if ("1".equals(sch_end)) {
            overdueView.setVisibility(View.GONE);
            checkBox.setChecked(true);
            if ("1".equals(mMap.get("schIsImportant"))) {
                linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
            } else {
                linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            }
            repat_img.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            // Both values go through StringUtils.getIsStringEqulesNull before comparison. When a
            // recommender id other than "0" and a non-empty name are present, an "@name:" prefix
            // replaces the repeat label and beizhu_txt.
            if (!"0".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))) {
                if (!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))) {
                    beizhu_txt.setVisibility(View.GONE);
                    // The prefix is built before the content so that its length marks the span's
                    // end.
                    String name = "@" + mMap.get("schcRecommendName") + ":";
                    String content = name + mMap.get("schContent");
                    SpannableStringBuilder str = new SpannableStringBuilder(content);
                    // For example, a name "abc" gives the prefix "@abc:" of length 5, so
                    // characters 0 to 5 are coloured grey. SPAN_EXCLUSIVE_INCLUSIVE makes text
                    // inserted at the span's end take the colour too.
                    str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sch_content.setText(str);
                    repat_img.setVisibility(View.GONE);
                } else {
                    // A schRepeatID of "0" means no repeat label. Any other value queries the
                    // repeat type, and schRepeatLink "0" hides the label even though its text is
                    // still set.
                    if (!"0".equals(mMap.get("schRepeatID"))) {
                        String schRepeatTypeState = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                        if ("0".equals(mMap.get("schRepeatLink"))) {
                            repat_img.setVisibility(View.GONE);
                        } else {
                            repat_img.setVisibility(View.VISIBLE);
                        }
                        repat_img.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        // Type "1" is daily, "2" weekly, "3" monthly and "4" or "6" yearly. Every
                        // other value, including a missing type, falls back to the workday label.
                        if ("1".equals(schRepeatTypeState)) {
                            repat_img.setText("每天重复");
                        } else if ("2".equals(schRepeatTypeState)) {
                            repat_img.setText("每周重复");
                        } else if ("3".equals(schRepeatTypeState)) {
                            repat_img.setText("每月重复");
                        } else if ("4".equals(schRepeatTypeState) || "6".equals(schRepeatTypeState)) {
                            repat_img.setText("每年重复");
                        } else {
                            repat_img.setText("工作日重复");
                        }
                    } else {
                        repat_img.setVisibility(View.GONE);
                    }
                }
            } else {
                // Finished entries without a recommender show the same repeat labels. Their colour
                // is the grey already set just above.
                if (!"0".equals(mMap.get("schRepeatID"))) {
                    String schRepeatTypeState = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                    if ("0".equals(mMap.get("schRepeatLink"))) {
                        repat_img.setVisibility(View.GONE);
                    } else {
                        repat_img.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(schRepeatTypeState)) {
                        repat_img.setText("每天重复");
                    } else if ("2".equals(schRepeatTypeState)) {
                        repat_img.setText("每周重复");
                    } else if ("3".equals(schRepeatTypeState)) {
                        repat_img.setText("每月重复");
                    } else if ("4".equals(schRepeatTypeState) || "6".equals(schRepeatTypeState)) {
                        repat_img.setText("每年重复");
                    } else {
                        repat_img.setText("工作日重复");
                    }
                } else {
                    repat_img.setVisibility(View.GONE);
                }
            }
        } else {
            // Unfinished entries choose the important or the normal background from schIsImportant
            // and an unchecked box.
            if ("1".equals(mark)) {
                linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
            } else {
                linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            }
            checkBox.setChecked(false);
            if (!"0".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))) {
                if (!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))) {
                    beizhu_txt.setVisibility(View.GONE);
                    String name = "@" + mMap.get("schcRecommendName") + ":";
                    String content = name + mMap.get("schContent");
                    SpannableStringBuilder str = new SpannableStringBuilder(content);
                    // Unfinished rows colour the recommender prefix with mingtian_color, where
                    // finished rows use the grey gongkai_txt.
                    str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mingtian_color)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sch_content.setText(str);
                    repat_img.setVisibility(View.GONE);
                } else {
                    if (!"0".equals(mMap.get("schRepeatID"))) {
                        String schRepeatTypeState = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                        if ("0".equals(mMap.get("schRepeatLink"))) {
                            repat_img.setVisibility(View.GONE);
                        } else {
                            repat_img.setVisibility(View.VISIBLE);
                        }
                        // The repeat label is grey whether or not the entry is finished.
                        repat_img.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        if ("1".equals(schRepeatTypeState)) {
                            repat_img.setText("每天重复");
                        } else if ("2".equals(schRepeatTypeState)) {
                            repat_img.setText("每周重复");
                        } else if ("3".equals(schRepeatTypeState)) {
                            repat_img.setText("每月重复");
                        } else if ("4".equals(schRepeatTypeState) || "6".equals(schRepeatTypeState)) {
                            repat_img.setText("每年重复");
                        } else {
                            repat_img.setText("工作日重复");
                        }
                    } else {
                        repat_img.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a recommender the repeat label follows the same type mapping, and the
                // background is chosen again from schIsImportant inside this branch.
                if (!"0".equals(mMap.get("schRepeatID"))) {
                    String schRepeatTypeState = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                    if ("0".equals(mMap.get("schRepeatLink"))) {
                        repat_img.setVisibility(View.GONE);
                    } else {
                        repat_img.setVisibility(View.VISIBLE);
                    }
                    repat_img.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    if ("1".equals(schRepeatTypeState)) {
                        repat_img.setText("每天重复");
                    } else if ("2".equals(schRepeatTypeState)) {
                        repat_img.setText("每周重复");
                    } else if ("3".equals(schRepeatTypeState)) {
                        repat_img.setText("每月重复");
                    } else if ("4".equals(schRepeatTypeState) || "6".equals(schRepeatTypeState)) {
                        repat_img.setText("每年重复");
                    } else {
                        repat_img.setText("工作日重复");
                    }
                    if ("1".equals(mark)) {
                        linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
                    } else {
                        linearLayout_contentlyaout.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
                    }
                } else {
                    repat_img.setVisibility(View.GONE);
                }
            }

        }
    }
}
