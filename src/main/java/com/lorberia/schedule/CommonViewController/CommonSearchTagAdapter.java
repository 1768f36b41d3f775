/*
 * Binds one schedule row, a map of string fields from the local database, into a swipeable list
 * item. From those fields and the current clock it picks a date header, a time label, a reminder
 * countdown, a tag, a repeat label, source annotations and completion styling. Taps, long presses,
 * checkbox clicks, deletes and header clicks become Messages sent to the Handler given at
 * construction, with an action code in what and the row position and map in arg1 and obj.
 * getViewItem reads the previous row of mList to decide whether to draw a date header, so rows of
 * one date must sit next to each other. Shared state includes the registry of swipe layouts, the
 * "userFile" preferences and the repeat colour code kept in color.
 */
package com.lorberia.schedule.CommonViewController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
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
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.my160920.bean.LyNewNumBean;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.UriUtils;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.widget.SwipeLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommonSearchTagAdapter extends CommonAdapter<Map<String, String>> {
    /**
     * Selects the colour of the weekday and lunar header text in most date branches. "0" gives
     * grey #7F7F7F, any other non-empty value gives white, and an empty string gives the white
     * colour resource. Nothing in this class assigns it after construction, so the grey case is
     * what the shown code produces.
     */
    String localpath = "0";
    /**
     * Set to "1" in memory when the out-of-week strip is tapped. The same value is written to the
     * preferences key outWeekfag at that moment, so both stores agree after a dismissal.
     */
    String outweekfag = "0";
    int width = 0;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Starts as an empty list and is replaced by a database query each time row 0 is bound. If
     * that query throws, the exception is printed and the list from the previous bind is kept.
     */
    List<Map<String, String>> outweekList = null;
    private Context context;
    private Handler handler;
    /**
     * The same list instance handed to the base adapter in the constructor. getViewItem reads it
     * by position to compare a row's schDate with the row above it and to read schpisEnd. setData
     * replaces only this reference, so the caller has to keep it in step with what the list
     * displays, or the neighbour comparison reads the wrong rows.
     */
    private List<Map<String, String>> mList;
    private String S4 = "GT-I9500";
    private String userid = "";
    /**
     * Filled only by setNewState, which replaces its contents in place rather than swapping the
     * list object.
     */
    private List<LyNewNumBean.ListBean> listBeanList = new ArrayList<>();
    /**
     * Every distinct swipe layout this adapter has bound. The swipe listener walks it so that a
     * gesture on one row sends scrollAuto(1) to the others. Entries are only ever added, and the
     * contains check stops duplicates, so its size stays at the number of item views the list has
     * created.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    /**
     * Highlight colours indexed by the level stored in schRemark11. Only levels above 0 are
     * applied, so index 0 (white) is not reached from getViewItem. Levels 1 to 5 map to color_m_1
     * through color_m_5, and the level must stay within that range to index the array.
     */
    private int[] colorss = {R.color.white, R.color.color_m_1, R.color.color_m_2, R.color.color_m_3, R.color.color_m_4, R.color.color_m_5};
    /**
     * Repeat colour code from the most recent repeat-labelled row that was bound, later handed to
     * setBGcolor. Both completion branches write it, but only rows that are not ended pass it to
     * setBGcolor. Ended rows keep the background chosen for them.
     */
    String color = "0";

    /**
     * Reads the current user id once, from the "userFile" preferences. A later change of user
     * therefore needs a new adapter. The id decides whether a recommended item belongs to the
     * user, which changes how its name and content are decorated. It is also passed to the
     * note-detail queries.
     */
    public CommonSearchTagAdapter(Context context, List<Map<String, String>> mList, int layoutItemId, Handler handler, int width) {
        super(context, mList, layoutItemId);
        this.context = context;
        this.mList = mList;
        this.handler = handler;
        this.width = width;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        outweekList = new ArrayList<Map<String, String>>();
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
    }


    /**
     * Packs a UI action into a pooled Message: what is the action code, arg1 the row position,
     * arg2 the selection state being reported, and obj the row map itself, not a copy. Codes used
     * in getViewItem: 0 body tap, 7 body long press or tip tap, 4 date header, 3 delete button, 2
     * selection, 5 out-of-week strip. sendMessage queues the message, so the receiver runs after
     * the current touch event returns, on the handler's thread.
     */
    private void setOnclick(int position, Map<String, String> mMap, int flag, int select) {
        Message message = Message.obtain();
        message.arg1 = position;
        message.arg2 = select;
        message.obj = mMap;
        message.what = flag;
        handler.sendMessage(message);
    }

    /**
     * Runs for every row the list binds, in a fixed order: listeners, field reads, date anchors,
     * time label, header layout by date, margins, completion and source styling, link flag,
     * highlight, then preference overrides. Later steps overwrite what earlier ones set. For
     * example, the schpisEnd check restyles the text and background chosen before it. Item views
     * are recycled, so branches set visibility and colour explicitly on the views they touch.
     */
    @SuppressLint("NewApi")
    @Override
    public void getViewItem(ViewHolder holder, final Map<String, String> mMap, final int position) {
        // Kept final so the click listeners below can collapse this row's swipe menu before they
        // report an action.
        final SwipeLinearLayout swipeLayout = (SwipeLinearLayout) holder.getView(R.id.sll);
        // Each layout is stored once, so the rebind of a reused layout adds nothing. The listener
        // below calls scrollAuto(1) on every entry it holds.
        if (!swipeLinearLayouts.contains(swipeLayout)) {
            swipeLinearLayouts.add(swipeLayout);
        }
        //滑开一条时收起其他条目
        swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout view, boolean isLeftSwipe) {
                // A right swipe (isLeftSwipe false) calls scrollAuto(1) on every registered
                // layout, this one included. A left swipe skips the layout reporting the gesture,
                // so only the other rows get collapsed, as the note above says. Null entries are
                // skipped in both loops.
                if (!isLeftSwipe) {
                    for (SwipeLinearLayout mSwipeLayout : swipeLinearLayouts) {
                        if (mSwipeLayout == null) {
                            continue;
                        }
                        mSwipeLayout.scrollAuto(1);
                    }
                } else {

                    for (SwipeLinearLayout mSwipeLayout : swipeLinearLayouts) {
                        if (mSwipeLayout == null || mSwipeLayout.equals(view)) {
                            continue;
                        }
                        mSwipeLayout.scrollAuto(1);
                    }
                }
            }
        });


        // The holder caches these child views. Several local names do not match their ids
        // (defeat_tv is bottom_week, zhongyao_icon is new_img), so trace a branch by the id, not
        // the variable name.
        final LinearLayout home_header = (LinearLayout) holder.getView(R.id.top_ll);
        final LinearLayout main_task_layout_header = (LinearLayout) holder.getView(R.id.timeall_ll);
        final TextView monthday_tv = (TextView) holder.getView(R.id.timeall_tv_month);
        final TextView weeks_tv = (TextView) holder.getView(R.id.timeall_tv_week);
        final TextView date_tv = (TextView) holder.getView(R.id.timeall_tv_daycount);
        final LinearLayout main_ll = (LinearLayout) holder.getView(R.id.timeall_rela_right);
        final TextView homepage_tv = (TextView) holder.getView(R.id.timeall_tv_time);
        final TextView postpone_tv = (TextView) holder.getView(R.id.timeall_tv_shun);
        final TextView remind_left = (TextView) holder.getView(R.id.timeall_tv_lastday);
        final TextView comment = (TextView) holder.getView(R.id.timeall_tv_content);
        final TextView tv_recommend = (TextView) holder.getView(R.id.personstate_tv);
        final TextView defeat_outsite = (TextView) holder.getView(R.id.tv_delete);
        final LinearLayout defeat_ll = (LinearLayout) holder.getView(R.id.tip_ll);
        final LinearLayout tuijian_ll = (LinearLayout) holder.getView(R.id.ll_container);
        final ImageView end_image = (ImageView) holder.getView(R.id.guoqi_img);
        final TextView repeat_tv = (TextView) holder.getView(R.id.comename_tv);
        final LinearLayout header_date_ll = (LinearLayout) holder.getView(R.id.datebackground_ll);
        final CheckBox select_cb = (CheckBox) holder.getView(R.id.select_cb);
        final TextView lunarCalendar = (TextView) holder.getView(R.id.timeall_tv_nongli);
        final TextView zhongyaocontent_tv = (TextView) holder.getView(R.id.bottom_month);
        final TextView defeat_tv = (TextView) holder.getView(R.id.bottom_week);
        final LinearLayout end_ll = (LinearLayout) holder.getView(R.id.select_cb_ll);
        final LinearLayout outweek_ll = (LinearLayout) holder.getView(R.id.outweek_ll);
        final TextView outweekcount_tv = (TextView) holder.getView(R.id.outweekcount_tv);
        final LinearLayout test_ll = (LinearLayout) holder.getView(R.id.newcome_ll);
        final TextView still1_tv = (TextView) holder.getView(R.id.newcome_tv);
        final TextView days_tv = (TextView) holder.getView(R.id.timeall_after);
        final TextView go_play = (TextView) holder.getView(R.id.red_fu_tv);
        final ImageView zhongyao_iv = (ImageView) holder.getView(R.id.zhongyao_icon);
        final ImageView zhongyao_icon = (ImageView) holder.getView(R.id.new_img);

        // Tapping the row body first calls scrollAuto(1) on its own swipe layout and then reports
        // action 0. The long press and the tip area both report action 7 after the same collapse,
        // so the receiver cannot tell them apart.
        main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeLayout.scrollAuto(1);
                setOnclick(position, mMap, 0, 0);
            }
        });

        main_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                swipeLayout.scrollAuto(1);
                setOnclick(position, mMap, 7, 0);
                // Returning true consumes the long press, so Android does not also deliver a click
                // to this view and action 0 is not sent after action 7.
                return true;
            }
        });


        // Header taps send action 4 and leave the swipe state alone, unlike the body, tip and
        // delete listeners.
        main_task_layout_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnclick(position, mMap, 4, 0);
            }
        });

        defeat_outsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete button sits in the swipe menu. It collapses that menu and then
                // reports action 3 with the row map.
                swipeLayout.scrollAuto(1);
                setOnclick(position, mMap, 3, 0);
            }
        });

        defeat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                swipeLayout.scrollAuto(1);

                setOnclick(position, mMap, 7, 0);

            }
        });
        /***
         * 单选多选
         */
        end_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the surrounding layout does not toggle the checkbox, so arg2 reports the
                // state before the tap: 1 while checked, 0 while unchecked, as the box after toggling.
                if (select_cb.isChecked()) {
                    setOnclick(position, mMap, 2, 1);
                } else {
                    setOnclick(position, mMap, 2, 0);
                }
            }
        });


        select_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before its OnClickListener runs, so isChecked already
                // shows the new state. arg2 is inverted to report the state before the tap, which
                // matches what end_ll sends. Example: an unchecked box that is tapped becomes
                // checked and sends arg2 0.
                if (select_cb.isChecked()) {
                    setOnclick(position, mMap, 2, 0);
                } else {
                    setOnclick(position, mMap, 2, 1);
                }
            }
        });


        outweek_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends action 5, then records the dismissal both in preferences and in
                // outweekfag. It hides the strip and its counter at once, so they disappear before
                // any rebind.
                setOnclick(position, mMap, 5, 0);
                //写入文件
                sharedPrefUtil.putString(context, "userFile", "outWeekfag", "1");
                outweekfag = "1";
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
            }
        });


        //获取提醒时间
        String schDisplayTime = mMap.get("schDisplayTime");

        //获取日程审核状态
        String schIsPostpone = mMap.get("schIsPostpone");

        // Row fields are read as strings. Most flags are tested with "1".equals or "0".equals, so
        // a missing key acts like neither value. schBeforeTime is parsed with Integer.parseInt
        // just below, so it must be present and numeric, or binding throws NumberFormatException.
        String schTime = mMap.get("schTime");

        //任务的结束状态
        String schIsEnd = mMap.get("schIsEnd");

        //提前时间
        int schBeforeTime = Integer.parseInt(mMap.get("schBeforeTime"));

        //是否重要
        String schIsImportant = mMap.get("schIsImportant");


        //获取当前的日期
        Calendar now_c = Calendar.getInstance();
        // A single Calendar is moved forward in steps: now, then tomorrow, then a week past
        // tomorrow. The three strings must be formatted in this order, each straight after its set
        // call.
        now_c.setTime(new Date());

        // Branches compare only the first ten characters of these strings with schDate, so schDate
        // must use the same leading date layout as DateUtil.formatDateTime. It is also split on
        // '-' further down.
        String now_time = DateUtil.formatDateTime(now_c.getTime());

        //获取明天的日期
        now_c.set(Calendar.DATE, now_c.get(Calendar.DATE) + 1);
        // Calendar is lenient by default, so setting DATE past the month's end rolls over. Day 31
        // of a 31-day month plus one becomes day 1 of the next month.
        String tommorowtime = DateUtil.formatDateTime(now_c.getTime());

        //明天再往后七天
        int week = now_c.get(Calendar.DATE) + 7;
        // get(DATE) already returns tomorrow's day, so weekendtime ends up eight days after today.
        // Leniency again carries any overflow into the next month.
        now_c.set(Calendar.DATE, week);

        String weekendtime = DateUtil.formatDateTime(now_c.getTime());

        if (position == 0) {
            try {
                // The out-of-week query runs only when row 0 binds, which happens on most
                // refreshes. Any exception is caught and printed, leaving outweekList at its
                // previous value.
                outweekList = App.getDBcApplication().queryAllSchData(5, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    String schData = mList.get(i).get("schDate");

                    // Every row must carry a non-null schDate, because equals is called on it for
                    // the whole list each time row 0 binds.
                    if ((schData.equals(now_time.substring(0, 10)))) {
                        if ("0".equals(mList.get(i).get("schDisplayTime"))) {
                            "1".equals(mList.get(i).get("schIsPostpone"));
                        }
                    } else if (!(mList.get(i).get("schDate").equals(tommorowtime.substring(0, 10)))
                            && DateUtil.parseDate(weekendtime.substring(0, 10)).getTime() >= DateUtil.parseDate(mList.get(i).get("schDate")).getTime()) {
                        long schDay = DateUtil.parseDate(mList.get(i).get("schDate")).getTime();
                        long tomorrowDay = DateUtil.parseDate(tommorowtime).getTime();
                        if (schDay < tomorrowDay) {
                        } else if (schDay == tomorrowDay) {
                        } else {
                        }
                    }
                }
            }
        }


        String schDate = mMap.get("schDate");
        String schTimeTXT = mMap.get("schTime");
        String str = schDate + " " + schTimeTXT;
        // Joins the date and time fields with one space and parses them as a full date-time.
        // schDBtime is the instant used for the countdown and the overdue checks.
        Date schDBtime = DateUtil.parseDateTime(str);

        // Splitting on '-' puts the month and day at indexes 1 and 2, which the headers show as
        // "MM-dd". A schDate with fewer than two dashes throws ArrayIndexOutOfBoundsException
        // wherever the header is drawn.
        String[] array = schDate.split("-");

        Resources resources = context.getResources();
        String mingtian_color = "" + resources.getColor(R.color.mingtian_color);


        String defText;

        // schBeforeTime holds the reminder lead in minutes (60 per hour, 1440 per day), mapped to
        // a short offset label. Any value not listed falls back to "0", which later means no
        // bracket is added. Example: 120 becomes "-2h", and with schTime "09:30" the label renders
        // as 09:30(-2h).
        if (schBeforeTime == 0) { //当前准点
            defText = "0";
        } else if (schBeforeTime == 5) //五分钟前
            defText = "-5";
        else if (schBeforeTime == 15) //十五分钟前
            defText = "-15";
        else if (schBeforeTime == 30) { //三十分钟前
            defText = "-30";
        } else if (schBeforeTime == 60) //一个小时前
            defText = "-1h";
        else if (schBeforeTime == 120) //二个小时前
            defText = "-2h";
        else if (schBeforeTime == 1440) { //前一天
            defText = "-1d";
        } else if (schBeforeTime == 2880) //前二天
            defText = "-2d";
        else if (schBeforeTime == 4320) //前三天
            defText = "-3d";
        else if (schBeforeTime == 7200) //前五天
            defText = "-5d";
        else if (schBeforeTime == 10080) { //前一周
            defText = "-1w";
        } else if (schBeforeTime == 21600) //前三周
            defText = "-3w";
        else defText = "0";


        // Starts as the grey hex string and keeps it for ended rows. Other rows store getColor's
        // packed ARGB int written in decimal. That decimal form reaches only the HTML font tags,
        // because Color.parseColor is called on colro only inside ended branches, where it is
        // still the hex string.
        String colro = "#7F7F7F";
        //暂定标签的背景
        int kuangRes;
        //获取此日程是否是过期事件
        if ("1".equals(schIsEnd)) {
            kuangRes = R.drawable.tv_kuang_before;
        } else {
            if (now_time.substring(0, 10).equals(schDate)) {
                colro = "" + context.getResources().getColor(R.color.mingtian_color);
            } else if (tommorowtime.substring(0, 10).equals(schDate)) {
                colro = "" + context.getResources().getColor(R.color.mingtian_color);
            } else {
                colro = "" + context.getResources().getColor(R.color.mingtian_color);
            }
            kuangRes = R.drawable.tv_kuang_aftertime;
        }

        // A reminder at the exact time shows just the time. Any other lead adds the offset in
        // brackets, inside a font tag coloured with colro, and Html.fromHtml renders it later.
        if (defText.equals("0")) {
            //准点事件不加括号
            defText = "<font color='" + colro + "' size='5px'>" + schTime + "</font>";
        } else {
            defText = "<font color='" + colro + "' size='5px'>" + schTime + "(" + defText + ")" + "</font>";
        }


        // all replaces the time label for rows whose schDisplayTime is "0". shun_g is the
        // postponed tag text put into postpone_tv for timed postponed rows. Both take colro, so
        // they turn grey once a row has ended.
        String all = "<font color='" + colro + "' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";
        String all_g = "<font color='#7F7F7F' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";
        String shun_g = "<font color='" + colro + "'>" + context.getString(R.string.adapter_shun) + "</font>";
        CharSequence content = null;
        // Content starting with the "#%" marker is shown without it, but only when longer than two
        // characters. "#%Report" becomes "Report" and "#%x" becomes "x", while a bare "#%" is
        // shown as is. The same stripping repeats wherever schContent is displayed below.
        if (mMap.get("schContent").length() > 2) {
            if (mMap.get("schContent").substring(0, 2).equals("#%")) {
                content = mMap.get("schContent").substring(2, mMap.get("schContent").length());
            } else {
                content = mMap.get("schContent");
            }
        } else {
            content = mMap.get("schContent");
        }
        comment.setText(content);
        // Ended rows turn time, text and bottom labels grey and strike the content through.
        // Paint.setFlags replaces every flag, so the other branch must set ANTI_ALIAS_FLAG alone
        // to clear a strike-through left on a recycled view.
        if ("1".equals(schIsEnd)) {
            comment.setTextColor(Color.parseColor(colro));
            homepage_tv.setTextColor(Color.parseColor(colro));
            zhongyaocontent_tv.setTextColor(Color.parseColor(colro));
            defeat_tv.setTextColor(Color.parseColor(colro));
            comment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            homepage_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            zhongyaocontent_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            defeat_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            comment.setTextColor(Color.BLACK);
            comment.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // schOpenState must be non-null, since equals is called on it. The "公开" text is set, but
        // tv_recommend was just hidden, so it becomes visible only if the tag lookup below shows
        // it.
        String expression = mMap.get("schOpenState");
        tv_recommend.setVisibility(View.GONE);
        if (expression.equals("0"))
            tv_recommend.setText("");
        else if (expression.equals("1"))
            tv_recommend.setText("公开");
        else tv_recommend.setText("");

        // A colour type of "0" keeps the tag hidden. Any other non-empty value is parsed as an int
        // and looked up as a tag name, and the tag is shown unless that name is "未分类". An empty
        // value changes nothing, and a null value reaches parseInt and throws.
        if ("0".equals(mMap.get("schColorType"))) {
            tv_recommend.setVisibility(View.GONE);
        } else if (!"".equals(mMap.get("schColorType"))) {
            String tagname = App.getDBcApplication().QueryTagNameData(Integer.parseInt(mMap.get("schColorType"))).get("ctgText");
            if ("未分类".equals(tagname))
                tv_recommend.setVisibility(View.GONE);
            else tv_recommend.setVisibility(View.VISIBLE);
            tv_recommend.setText(tagname);
        }
        String Chinanum = "";
        // The lunar date is queried only for schedule dates after the cutoff in this test. For
        // earlier dates Chinanum stays empty, so every header branch that sets lunarCalendar from
        // it shows nothing.
        if (mList.size() > 0 && DateUtil.parseDate(mMap.get("schDate")).after(DateUtil.parseDate("2017-12-31"))) {
            Chinanum = App.getDBcApplication().queryLunartoSolarList(mMap.get("schDate"), 0).get("lunarCalendar");
            lunarCalendar.setText(Chinanum);
        }
        Calendar selectedcal = Calendar.getInstance();
        selectedcal.setTime(DateUtil.parseDate(mMap.get("schDate")));


        // diffTime is now minus the schedule time in whole seconds: positive once the time has
        // passed, negative before it. Java's / and % truncate toward zero, so each part keeps that
        // sign. Example: 3 h 25 min ahead gives -12300 s, days 0, hours -3 and minutes -25.
        // Math.abs then gives 3 and 25. hours is the remainder within a day, so 1 day 2 h ahead
        // gives hours -2.
        long diffTime = (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - schDBtime.getTime()) / 1000;//秒
        long days = diffTime / (60 * 60 * 24);
        long hours = (diffTime % (60 * 60 * 24)) / (60 * 60);
        long minutes = (diffTime % (60 * 60)) / 60;

        // Whole days between today's midnight and the schedule date. Rounding absorbs days of 23
        // or 25 hours, where plain division would drop a day. Future dates give a negative count.
        // Example: a date five days ahead gives -5, which the headers show through Math.abs as
        // "5天后".
        long todaydays = Math.round((DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() - DateUtil.parseDate(schDate).getTime()) / 1000.0 / (60 * 60 * 24));
        //表头时间
        if (position == 0) {
            main_task_layout_header.setVisibility(View.VISIBLE);

            if (now_time.substring(0, 10).equals(schDate)) {
                days_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);

                // An untimed row marked postponed on today's date shows the adapter_untask text in
                // normal style and gongkai_txt colour. It hides the header, the postponed tag, the
                // countdown and the overdue image instead of drawing today's header.
                if ("0".equals(schDisplayTime) && "1".equals(schIsPostpone)) {
                    end_image.setVisibility(View.GONE);
                    main_task_layout_header.setVisibility(View.GONE);
                    postpone_tv.setVisibility(View.GONE);
                    remind_left.setVisibility(View.GONE);
                    zhongyaocontent_tv.setVisibility(View.GONE);
                    defeat_tv.setVisibility(View.GONE);

                    homepage_tv.setText(context.getString(R.string.adapter_untask));
                    homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                    homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                } else {
                    main_task_layout_header.setVisibility(View.VISIBLE);
                    monthday_tv.setVisibility(View.VISIBLE);
                    weeks_tv.setVisibility(View.VISIBLE);
                    lunarCalendar.setVisibility(View.VISIBLE);
                    lunarCalendar.setText(Chinanum);
                    zhongyaocontent_tv.setVisibility(View.GONE);
                    defeat_tv.setVisibility(View.GONE);
                    date_tv.setText(context.getString(R.string.adapter_today));
                    header_date_ll.setBackgroundResource(R.drawable.bg_todaytextview);

                    monthday_tv.setText(array[1] + "-" + array[2]);

                    //设置日期
                    weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                    // Header text colour follows localpath; see the field note. The same three-way
                    // test repeats in each header branch, apart from the other-date cases, which
                    // use grey throughout.
                    if (!"".equals(localpath)) {
                        if ("0".equals(localpath)) {
                            weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            weeks_tv.setTextColor(Color.WHITE);
                            lunarCalendar.setTextColor(Color.WHITE);
                        }
                    } else {
                        weeks_tv.setTextColor(context.getResources().getColor(R.color.white));
                        lunarCalendar.setTextColor(context.getResources().getColor(R.color.white));
                    }

                    //显示距离的时间
                    if (Math.abs(hours) >= 1) {
                        remind_left.setText(Math.abs(hours) + "小时后");
                    } else if (DateUtil.parseDateTimeHm(schTimeTXT).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                        //时间在后面
                        if (Math.abs(minutes) == 0) {
                            remind_left.setText("");
                        } else {
                            remind_left.setText(Math.abs(minutes) + "分钟后");
                        }
                    }
                    //普通事件
                    if ("0".equals(schDisplayTime)) {
                        end_image.setVisibility(View.GONE);
                        remind_left.setVisibility(View.GONE);

                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            remind_left.setVisibility(View.GONE);
                            main_task_layout_header.setVisibility(View.GONE);
                            homepage_tv.setText(context.getString(R.string.adapter_untask));
                            homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setText(Html.fromHtml(all));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            homepage_tv.setText(Html.fromHtml(defText));
                            postpone_tv.setVisibility(View.VISIBLE);
                            postpone_tv.setBackgroundResource(kuangRes);
                            postpone_tv.setText(Html.fromHtml(shun_g));
                        } else {
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setText(Html.fromHtml(defText));
                        }


                        // Current time passed through format and parse, so it has the same
                        // precision as schDBtime. Leftover milliseconds do not make a row count as
                        // overdue a moment early.
                        Date endTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        //判断当前事件是否过期
                        if (schDBtime.getTime() < endTime.getTime()) {
                            if ("0".equals(schDisplayTime)) {
                                if (("1".equals(schIsEnd))) {//过期事件
                                    end_image.setVisibility(View.GONE);
                                } else {
                                    end_image.setVisibility(View.VISIBLE);
                                }
                                end_image.setVisibility(View.GONE);
                                remind_left.setVisibility(View.GONE);
                            } else {
                                if (("1".equals(schIsEnd))) {//过期事件
                                    end_image.setVisibility(View.GONE);
                                } else {
                                    end_image.setVisibility(View.VISIBLE);
                                }
                                remind_left.setVisibility(View.GONE);
                            }
                        } else {
                            end_image.setVisibility(View.GONE);
                            if ("0".equals(schDisplayTime)) {
                                remind_left.setVisibility(View.GONE);
                            } else {
                                remind_left.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (!tommorowtime.substring(0, 10).equals(schDate)) {
                // Row 0 on a date other than today or tomorrow shows the adapter_outweek label
                // with the tomorrow-style background. The day count goes in days_tv, and all
                // header text is grey whatever localpath holds.
                homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                remind_left.setVisibility(View.GONE);
                days_tv.setVisibility(View.VISIBLE);
                date_tv.setVisibility(View.GONE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                end_image.setVisibility(View.GONE);
                main_task_layout_header.setVisibility(View.VISIBLE);
                monthday_tv.setVisibility(View.VISIBLE);
                weeks_tv.setVisibility(View.VISIBLE);
                lunarCalendar.setVisibility(View.VISIBLE);
                lunarCalendar.setText(Chinanum);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);
                date_tv.setText(context.getString(R.string.adapter_outweek));
                monthday_tv.setText(array[1] + "-" + array[2]);
                header_date_ll.setBackgroundResource(R.drawable.bg_tommorowtextview);
                weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));

                if (!"".equals(localpath)) {
                    if ("0".equals(localpath)) {
                        days_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                        weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        days_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                        weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    }
                } else {
                    days_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                    weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                }
                // Uses the rounded day count, not the remainder-based days field. A date three
                // days ahead shows "3天后" even when the clock times would round differently.
                days_tv.setText(Math.abs(todaydays) + "天后");

                if ("0".equals(schDisplayTime)) {
                    //显示暂定中
                    if ("1".equals(schIsPostpone)) {
                        remind_left.setVisibility(View.GONE);
                        main_task_layout_header.setVisibility(View.GONE);
                        homepage_tv.setText(context.getString(R.string.adapter_untask));
                        homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(all));
                    }
                } else {
                    if ("1".equals(schIsPostpone)) {
                        homepage_tv.setText(Html.fromHtml(defText));
                        postpone_tv.setVisibility(View.VISIBLE);
                        postpone_tv.setBackgroundResource(kuangRes);
                        postpone_tv.setText(Html.fromHtml(shun_g));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(defText));
                    }
                }
            } else {
                // Row 0 on tomorrow's date shows the adapter_tomorrow label and a countdown that
                // is never hidden here.
                homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                days_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                end_image.setVisibility(View.GONE);
                monthday_tv.setVisibility(View.VISIBLE);
                weeks_tv.setVisibility(View.VISIBLE);
                lunarCalendar.setVisibility(View.VISIBLE);
                lunarCalendar.setText(Chinanum);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);
                main_task_layout_header.setVisibility(View.VISIBLE);
                date_tv.setText(context.getString(R.string.adapter_tomorrow));
                monthday_tv.setText(array[1] + "-" + array[2]);
                header_date_ll.setBackgroundResource(R.drawable.bg_tommorowtextview);
                weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));

                if (!"".equals(localpath)) {
                    if ("0".equals(localpath)) {
                        weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        weeks_tv.setTextColor(Color.WHITE);
                        lunarCalendar.setTextColor(Color.WHITE);
                    }
                } else {
                    weeks_tv.setTextColor(context.getResources().getColor(R.color.white));
                    lunarCalendar.setTextColor(context.getResources().getColor(R.color.white));
                }

                //显示距离的时间
                if (Math.abs(days) >= 1) {
                    String showday = Math.abs(days) + "天后";
                    remind_left.setText(showday);
                } else {
                    remind_left.setText(Math.abs(hours) + "小时后");
                }

                //普通事件
                if ("0".equals(schDisplayTime)) {
                    // Unlike the other groups, untimed rows on tomorrow's date in row 0 keep the
                    // countdown visible, and so does the postponed case.
                    remind_left.setVisibility(View.VISIBLE);
                    //显示暂定中
                    if ("1".equals(schIsPostpone)) {
                        remind_left.setVisibility(View.VISIBLE);
                        main_task_layout_header.setVisibility(View.VISIBLE);
                        homepage_tv.setText(context.getString(R.string.adapter_untask));
                        homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(all));
                    }
                } else {
                    remind_left.setVisibility(View.VISIBLE);
                    if ("1".equals(schIsPostpone)) {
                        homepage_tv.setText(Html.fromHtml(defText));
                        postpone_tv.setVisibility(View.VISIBLE);
                        postpone_tv.setBackgroundResource(kuangRes);
                        postpone_tv.setText(Html.fromHtml(shun_g));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(defText));
                    }
                }
            }
        } else if (!mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
            //与上一条不是同一天
            if (now_time.substring(0, 10).toString().equals(schDate)) {
                // A new date group: this row's schDate differs from the row above. Position is at
                // least 1 here, so reading position - 1 cannot go below the list start. This first
                // case handles today.
                days_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);

                // Here an untimed postponed row keeps the header visible, unlike the same case for
                // row 0. It shows the adapter_untask text with the countdown and postponed tag
                // hidden.
                if ("0".equals(schDisplayTime) && "1".equals(schIsPostpone)) {
                    remind_left.setVisibility(View.GONE);
                    main_task_layout_header.setVisibility(View.VISIBLE);
                    homepage_tv.setText(context.getString(R.string.adapter_untask));
                    homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                    homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    postpone_tv.setVisibility(View.GONE);
                } else {
                    homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                    main_task_layout_header.setVisibility(View.VISIBLE);
                    lunarCalendar.setText(Chinanum);
                    lunarCalendar.setVisibility(View.VISIBLE);
                    date_tv.setText(context.getString(R.string.adapter_today));
                    header_date_ll.setBackgroundResource(R.drawable.bg_todaytextview);
                    monthday_tv.setText(array[1] + "-" + array[2]);
                    weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    if (!"".equals(localpath)) {
                        if ("0".equals(localpath)) {
                            weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            weeks_tv.setTextColor(Color.WHITE);
                            lunarCalendar.setTextColor(Color.WHITE);
                        }
                    } else {
                        weeks_tv.setTextColor(context.getResources().getColor(R.color.white));
                        lunarCalendar.setTextColor(context.getResources().getColor(R.color.white));
                    }

                    //显示距离的时间
                    if (Math.abs(hours) >= 1) {
                        remind_left.setText(Math.abs(hours) + "小时后");
                    } else {
                        //判断时间是否早与当前时间
                        if (DateUtil.parseDateTimeHm(schTimeTXT).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            //时间在后面
                            if (Math.abs(minutes) == 0) {
                                remind_left.setText("");
                            } else {
                                remind_left.setText(Math.abs(minutes) + "分钟后");
                            }
                        } else {
                            //时间在前面
                            if (Math.abs(minutes) == 0) {
                                remind_left.setText("");
                            } else {
                                remind_left.setText(Math.abs(minutes) + "分钟前");
                            }
                        }

                    }

                    // Timed rows show the time label and, when postponed, the framed postponed
                    // tag. Past-due rows then hide the countdown and show the overdue image unless
                    // already ended. Untimed rows hide the countdown and fall back to the
                    // adapter_untask text or the all-day label.
                    if (!"0".equals(schDisplayTime)) {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            homepage_tv.setText(Html.fromHtml(defText));
                            postpone_tv.setVisibility(View.VISIBLE);
                            postpone_tv.setBackgroundResource(kuangRes);
                            postpone_tv.setText(Html.fromHtml(shun_g));
                        } else {
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setText(Html.fromHtml(defText));
                        }

                        Date endTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        //判断当前事件是否过期
                        if (schDBtime.getTime() < endTime.getTime()) {
                            remind_left.setVisibility(View.GONE);
                            if (("1".equals(schIsEnd))) {//过期事件
                                end_image.setVisibility(View.GONE);
                            } else {
                                end_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            remind_left.setVisibility(View.VISIBLE);
                            end_image.setVisibility(View.GONE);
                        }
                    } else {
                        remind_left.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            remind_left.setVisibility(View.GONE);
                            main_task_layout_header.setVisibility(View.VISIBLE);
                            homepage_tv.setText(context.getString(R.string.adapter_untask));
                            homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setText(Html.fromHtml(all));
                        }
                    }
                }
            } else if (tommorowtime.substring(0, 10).toString().equals(schDate)) {
                // New group on tomorrow's date: header visible with the adapter_tomorrow label.
                // The countdown shows for timed rows and is hidden for untimed ones, postponed or
                // not.
                homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                monthday_tv.setVisibility(View.VISIBLE);
                weeks_tv.setVisibility(View.VISIBLE);
                lunarCalendar.setVisibility(View.VISIBLE);
                lunarCalendar.setText(Chinanum);
                days_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);
                end_image.setVisibility(View.GONE);
                main_task_layout_header.setVisibility(View.VISIBLE);
                lunarCalendar.setText(Chinanum);
                date_tv.setText(context.getString(R.string.adapter_tomorrow));
                monthday_tv.setText(array[1] + "-" + array[2]);
                header_date_ll.setBackgroundResource(R.drawable.bg_tommorowtextview);
                weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                if (!"".equals(localpath)) {
                    if ("0".equals(localpath)) {
                        lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                        weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        weeks_tv.setTextColor(Color.WHITE);
                        lunarCalendar.setTextColor(Color.WHITE);
                    }
                } else {
                    lunarCalendar.setTextColor(context.getResources().getColor(R.color.white));
                    weeks_tv.setTextColor(context.getResources().getColor(R.color.white));
                }

                //显示距离的时间
                if (Math.abs(days) >= 1) {
                    String showday = Math.abs(days) + "天后";
                    remind_left.setText(showday);
                } else {
                    remind_left.setText(Math.abs(hours) + "小时后");
                }

                //普通事件
                if ("0".equals(schDisplayTime)) {
                    remind_left.setVisibility(View.GONE);
                    //显示暂定中
                    if ("1".equals(schIsPostpone)) {
                        remind_left.setVisibility(View.GONE);
                        main_task_layout_header.setVisibility(View.VISIBLE);
                        homepage_tv.setText(context.getString(R.string.adapter_untask));
                        homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(all));
                    }
                } else {
                    remind_left.setVisibility(View.VISIBLE);
                    if ("1".equals(schIsPostpone)) {
                        homepage_tv.setText(Html.fromHtml(defText));
                        postpone_tv.setVisibility(View.VISIBLE);
                        postpone_tv.setBackgroundResource(kuangRes);
                        postpone_tv.setText(Html.fromHtml(shun_g));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(defText));
                    }
                }
            } else {
                // New group on a later date: the header shows weekday, lunar date and a days_tv
                // count, while date_tv itself stays hidden. The same-date test inside this branch
                // compares the same pair as the condition that led here.
                homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                remind_left.setVisibility(View.GONE);
                date_tv.setVisibility(View.GONE);
                if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                    main_task_layout_header.setVisibility(View.GONE);
                    days_tv.setVisibility(View.GONE);
                    monthday_tv.setVisibility(View.GONE);
                    weeks_tv.setVisibility(View.GONE);
                    lunarCalendar.setVisibility(View.GONE);
                } else {
                    main_task_layout_header.setVisibility(View.VISIBLE);
                    days_tv.setVisibility(View.VISIBLE);
                    monthday_tv.setVisibility(View.VISIBLE);
                    weeks_tv.setVisibility(View.VISIBLE);
                    lunarCalendar.setVisibility(View.VISIBLE);
                }
                lunarCalendar.setText(Chinanum);
                end_image.setVisibility(View.GONE);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.GONE);
                date_tv.setText(context.getString(R.string.adapter_outweek));
                monthday_tv.setText(array[1] + "-" + array[2]);
                date_tv.setTextColor(Color.parseColor("#ffffff"));
                header_date_ll.setBackgroundResource(R.drawable.bg_tommorowtextview);
                weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                if (!"".equals(localpath)) {
                    if ("0".equals(localpath)) {
                        weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                        //已结束的事件颜色
                        if ("1".equals(schIsEnd)) {
                            defeat_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            defeat_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                        }
                    } else {
                        weeks_tv.setTextColor(Color.WHITE);
                        lunarCalendar.setTextColor(Color.WHITE);
                        if ("1".equals(schIsEnd)) {
                            defeat_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            defeat_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                        }
                    }
                } else {
                    weeks_tv.setTextColor(Color.WHITE);
                    lunarCalendar.setTextColor(Color.WHITE);
                    if ("1".equals(schIsEnd)) {
                        defeat_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        defeat_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                    }
                }
                // The label switches on the remainder-based days field but prints the rounded
                // todaydays. Under one day it prints the hour part instead.
                if (Math.abs(days) >= 1) {
                    days_tv.setText(Math.abs(todaydays) + "天后");
                } else {
                    days_tv.setText(Math.abs(hours) + "小时后");
                }

                if ("0".equals(schDisplayTime)) {
                    //显示暂定中
                    if ("1".equals(schIsPostpone)) {
                        remind_left.setVisibility(View.GONE);
                        main_task_layout_header.setVisibility(View.VISIBLE);
                        homepage_tv.setText(context.getString(R.string.adapter_untask));
                        homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(all));
                    }
                } else {
                    if ("1".equals(schIsPostpone)) {
                        homepage_tv.setText(Html.fromHtml(defText));
                        postpone_tv.setVisibility(View.VISIBLE);
                        postpone_tv.setBackgroundResource(kuangRes);
                        postpone_tv.setText(Html.fromHtml(shun_g));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(defText));
                    }
                }
            }
        } else {
            //与上一条是同一天
            if (now_time.substring(0, 10).equals(mList.get(position).get("schDate"))) {
                // Same date as the row above, and that date is today. The header is hidden in both
                // sub-cases, so only the first row of the date carries it. The row still fills in
                // the header texts, so they are ready if visibility changes.
                days_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);

                if ("0".equals(schDisplayTime) && "1".equals(schIsPostpone)) {
                    end_image.setVisibility(View.GONE);
                    main_task_layout_header.setVisibility(View.GONE);
                    remind_left.setVisibility(View.GONE);
                    homepage_tv.setText(context.getString(R.string.adapter_untask));
                    homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                    postpone_tv.setVisibility(View.GONE);
                    homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                } else {
                    main_task_layout_header.setVisibility(View.GONE);
                    homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                    monthday_tv.setVisibility(View.VISIBLE);
                    weeks_tv.setVisibility(View.VISIBLE);
                    lunarCalendar.setVisibility(View.VISIBLE);
                    lunarCalendar.setText(Chinanum);
                    date_tv.setText(context.getResources().getString(R.string.adapter_today));
                    header_date_ll.setBackgroundResource(R.drawable.bg_todaytextview);
                    monthday_tv.setText(array[1] + "-" + array[2]);
                    weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    if (!"".equals(localpath)) {
                        if ("0".equals(localpath)) {
                            weeks_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            lunarCalendar.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            weeks_tv.setTextColor(Color.WHITE);
                            lunarCalendar.setTextColor(Color.WHITE);
                        }
                    } else {
                        weeks_tv.setTextColor(context.getResources().getColor(R.color.white));
                        lunarCalendar.setTextColor(context.getResources().getColor(R.color.white));
                    }

                    //显示距离的时间
                    if (Math.abs(hours) >= 1) {
                        remind_left.setText(Math.abs(hours) + "小时后");
                    } else {
                        //判断时间是否早与当前时间
                        if (DateUtil.parseDateTimeHm(schTimeTXT).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            //时间在后面
                            if (Math.abs(minutes) == 0) {
                                remind_left.setText("");
                            } else {
                                remind_left.setText(Math.abs(minutes) + "分钟后");
                            }
                        } else {
                            //时间在前面
                            if (Math.abs(minutes) == 0) {
                                remind_left.setText("");
                            } else {
                                remind_left.setText(Math.abs(minutes) + "分钟前");
                            }
                        }

                    }

                    if ("0".equals(schDisplayTime)) {
                        remind_left.setVisibility(View.GONE);
                        end_image.setVisibility(View.GONE);
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            remind_left.setVisibility(View.GONE);
                            main_task_layout_header.setVisibility(View.GONE);
                            homepage_tv.setText(context.getString(R.string.adapter_untask));
                            homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setText(Html.fromHtml(all));
                        }
                    } else {
                        if ("1".equals(mMap.get("schIsPostpone"))) {
                            homepage_tv.setText(Html.fromHtml(defText));
                            postpone_tv.setVisibility(View.VISIBLE);
                            postpone_tv.setBackgroundResource(kuangRes);
                            postpone_tv.setText(Html.fromHtml(shun_g));
                        } else {
                            postpone_tv.setVisibility(View.GONE);
                            homepage_tv.setText(Html.fromHtml(defText));
                        }

                        Date endTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        //判断当前事件是否过期
                        if (schDBtime.getTime() < endTime.getTime()) {
                            if (("1".equals(schIsEnd))) {//过期事件
                                end_image.setVisibility(View.GONE);
                            } else {
                                end_image.setVisibility(View.VISIBLE);
                            }
                            remind_left.setVisibility(View.GONE);
                        } else {
                            end_image.setVisibility(View.GONE);
                            remind_left.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (!tommorowtime.substring(0, 10).equals(mMap.get("schDate"))) {
                // Same date as the row above, on a later date: the header and its texts are hidden
                // and the countdown stays off. The time label shows all-day, adapter_untask or the
                // HTML time as in the other groups.
                homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                days_tv.setVisibility(View.GONE);
                remind_left.setVisibility(View.GONE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                    main_task_layout_header.setVisibility(View.GONE);
                    monthday_tv.setVisibility(View.GONE);
                    weeks_tv.setVisibility(View.GONE);
                    lunarCalendar.setVisibility(View.GONE);
                } else {
                    main_task_layout_header.setVisibility(View.VISIBLE);
                    monthday_tv.setVisibility(View.VISIBLE);
                    weeks_tv.setVisibility(View.VISIBLE);
                    lunarCalendar.setVisibility(View.VISIBLE);
                }
                lunarCalendar.setText(Chinanum);
                end_image.setVisibility(View.GONE);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.GONE);
                lunarCalendar.setText(Chinanum);
                date_tv.setText(context.getString(R.string.adapter_outweek));
                monthday_tv.setText(array[1] + "-" + array[2]);
                header_date_ll.setBackgroundResource(R.drawable.bg_tommorowtextview);
                weeks_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                if (!"".equals(localpath)) {
                    if ("0".equals(localpath)) {
                        defeat_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        defeat_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                    }
                } else {
                    //已结束的事件颜色
                    if ("1".equals(schIsEnd)) {
                        defeat_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        defeat_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                    }
                }
                days_tv.setText(Math.abs(todaydays) + "天后");

                if ("0".equals(schDisplayTime)) {
                    //显示暂定中
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        remind_left.setVisibility(View.GONE);
                        main_task_layout_header.setVisibility(View.GONE);
                        homepage_tv.setText(context.getString(R.string.adapter_untask));
                        homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(all));
                    }
                } else {
                    if ("1".equals(mMap.get("schIsPostpone"))) {
                        homepage_tv.setText(Html.fromHtml(defText));
                        postpone_tv.setVisibility(View.VISIBLE);
                        postpone_tv.setBackgroundResource(kuangRes);
                        postpone_tv.setText(Html.fromHtml(shun_g));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(defText));
                    }
                }
            } else {
                // Same date as the row above on tomorrow's date: the header is hidden and the
                // countdown is filled like the new-group tomorrow case. It is shown for timed rows
                // only.
                homepage_tv.setTextAppearance(context, R.style.text_style_bold);
                days_tv.setVisibility(View.GONE);
                date_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                end_image.setVisibility(View.GONE);
                main_task_layout_header.setVisibility(View.GONE);
                zhongyaocontent_tv.setVisibility(View.GONE);
                defeat_tv.setVisibility(View.GONE);
                //显示距离的时间
                if (Math.abs(days) >= 1) {
                    remind_left.setText(Math.abs(days) + "天后");
                } else {
                    remind_left.setText(Math.abs(hours) + "小时后");
                }
                if ("0".equals(schDisplayTime)) {
                    remind_left.setVisibility(View.GONE);
                    //显示暂定中
                    if ("1".equals(schIsPostpone)) {
                        remind_left.setVisibility(View.GONE);
                        main_task_layout_header.setVisibility(View.GONE);
                        homepage_tv.setText(context.getString(R.string.adapter_untask));
                        homepage_tv.setTextAppearance(context, R.style.text_style_normal);
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(all));
                    }
                } else {
                    remind_left.setVisibility(View.VISIBLE);
                    if ("1".equals(schIsPostpone)) {
                        homepage_tv.setText(Html.fromHtml(defText));
                        postpone_tv.setVisibility(View.VISIBLE);
                        postpone_tv.setBackgroundResource(kuangRes);
                        postpone_tv.setText(Html.fromHtml(shun_g));
                    } else {
                        postpone_tv.setVisibility(View.GONE);
                        homepage_tv.setText(Html.fromHtml(defText));
                    }
                }
            }
        }
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // When the bottom month label is visible, the time label is nudged 5 dp right. Otherwise
        // its layout params are left as they were.
        if (zhongyaocontent_tv.getVisibility() == View.VISIBLE) {
            params.setMargins(Utils.dipTopx(context, 5.0F), 0, 0, 0);
            homepage_tv.setLayoutParams(params);
        }
        new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A visible date header gets 30 dp of top margin so it does not overlap the previous row,
        // and rows without a header get 3 dp. Both are set on every bind, so a recycled view moves
        // back to the right spacing.
        if (main_task_layout_header.getVisibility() == View.VISIBLE) {
            params1.setMargins(0, Utils.dipTopx(context, 30.0F), 0, 0);
            home_header.setLayoutParams(params1);

        } else {
            params1.setMargins(0, Utils.dipTopx(context, 3.0F), 0, 0);
            home_header.setLayoutParams(params1);
        }
        //判断条件是否已经结束
        if ("1".equals(schIsEnd)) {
            select_cb.setChecked(true);
            if ("1".equals(mMap.get("schIsImportant"))) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.bg_sch_end);
                main_ll.setBackground(drawable);
                zhongyao_iv.setVisibility(View.VISIBLE);
                zhongyao_iv.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
            } else {
                //不是重要
                main_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
                zhongyao_iv.setVisibility(View.GONE);
            }
            repeat_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            //判断是否是推荐日程
            if (!"0".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))) {
                if (!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))
                        && !StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")).equals("到期日")) {//推荐事件
                    repeat_tv.setVisibility(View.GONE);
                    remind_left.setVisibility(View.GONE);
                    // Without a source description the content is prefixed with "@name:" and only
                    // that prefix is coloured. Example: name Team and content "#%Report" give
                    // "@Team:Report", with "@Team:" in gongkai_txt. SPAN_EXCLUSIVE_INCLUSIVE means
                    // text typed right after the prefix would take the same colour.
                    if (mMap.get("schSourceDesc").isEmpty()) {
                        remind_left.setVisibility(View.GONE);
                        String uName = "@" + mMap.get("schcRecommendName") + ":";
                        String sourceContent = null;
                        if (mMap.get("schContent").length() > 2) {
                            if (mMap.get("schContent").substring(0, 2).equals("#%")) {
                                sourceContent = mMap.get("schContent").substring(2, mMap.get("schContent").length());
                            } else {
                                sourceContent = mMap.get("schContent");
                            }
                        } else {
                            sourceContent = mMap.get("schContent");
                        }
                        sourceContent = uName + sourceContent;
                        //名字部分变色
                        SpannableStringBuilder style = new SpannableStringBuilder(sourceContent);
                        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, uName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        comment.setText(style);
                        repeat_tv.setVisibility(View.GONE);
                    } else {
                        // The note value is dropped when it is "0" or empty, otherwise wrapped in
                        // brackets. getCalenderNoteData must not return null, since equals is
                        // called on the result.
                        String formatDateTime = App.getDBcApplication().getCalenderNoteData(mMap.get("schSourceDesc"));
                        if (formatDateTime.equals("0") || formatDateTime.isEmpty()) {
                            formatDateTime = "";
                        } else {
                            formatDateTime = "(" + formatDateTime + ")";
                        }
                        String schTags = mMap.get("schTags");//tag标签
                        comment.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        comment.setText("");
                        String name = "";
                        String mycontent = "";
                        // Only someone else's item gets an "@name" prefix. Tags equal to that
                        // prefix are dropped to avoid showing the name twice, and other tags get a
                        // leading space.
                        if (!mMap.get("schcRecommendId").equals(userid)) {
                            name = "@" + mMap.get("schcRecommendName");
                        }
                        if (!schTags.isEmpty()) {
                            if (schTags.equals(name)) {
                                schTags = "";
                            } else {
                                schTags = " " + schTags;
                            }
                        }


                        // Tags are appended only for items from other users. Example: recommender
                        // Team, note value 3 and tags "work" give "@Team(3) work". For the user's
                        // own item the result is just "(3)".
                        name += formatDateTime + (mMap.get("schcRecommendId").equals(userid) ? "" : schTags);


                        // Content is cut to 25 characters before the "#%" marker is stripped, so
                        // marked content keeps at most 23. The user's own item is wrapped as
                        // "#text#" and other items get only the leading "#". The content is shown
                        // in blue, followed by the grey name part, and nothing is shown when the
                        // content is empty.
                        if (!mMap.get("schContent").isEmpty()) {
                            mycontent = mMap.get("schContent");
                            if (mMap.get("schContent").length() > 25) {
                                mycontent = mMap.get("schContent").substring(0, 25);
                            }

                            if (mycontent.length() > 2) {
                                if (mycontent.substring(0, 2).equals("#%")) {
                                    mycontent = mycontent.substring(2, mycontent.length());
                                }
                            }
                            mycontent = mMap.get("schcRecommendId").equals(userid) ? "#" + mycontent + "#" : "#" + mycontent;
                            SpannableStringBuilder style = new SpannableStringBuilder(mycontent);
                            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, mycontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            comment.append(style);
                            SpannableStringBuilder name_style = new SpannableStringBuilder(name);
                            name_style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            comment.append(name_style);
                        }
                    }
                    // Rebuilding from toString drops the colour spans added above, and the whole
                    // text is then recoloured in endtextcolor. The recolour is repeated because
                    // ended items must not show the blue and grey parts.
                    if ("1".equals(schIsEnd)) {
                        SpannableStringBuilder style = new SpannableStringBuilder(comment.getText().toString());
                        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor)), 0, comment.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        comment.setText(style);
                    }
                } else {
                    // A non-"0" repeat id looks up the repeat type. When schRepeatLink is "0" the
                    // repeat label is hidden. Otherwise it is shown and the new_img icon is hidden
                    // to make room for it.
                    if (!"0".equals(mMap.get("schRepeatID"))) {//有重复
                        String strtime = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                        if ("0".equals(mMap.get("schRepeatLink"))) {//如果是不关联重复天
                            repeat_tv.setVisibility(View.GONE);
                        } else {//关联重复天
                            repeat_tv.setVisibility(View.VISIBLE);
                            zhongyao_icon.setVisibility(View.GONE);
                        }
                        repeat_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        String subweek;
                        // Repeat dates longer than ten characters contribute characters 5 to 9 to
                        // the label. For a value laid out like the schedule date plus time, that
                        // is the "MM-dd" part. Shorter values give no suffix.
                        if (mMap.get("schRepeatDate").length() > 10) {
                            subweek = mMap.get("schRepeatDate").substring(5, 10);
                        } else {
                            subweek = "";
                        }
                        // Type 1 is daily, 2 weekly, 3 monthly, 4 or 6 yearly, and anything else
                        // is labelled as workdays. Weekly, monthly and yearly read a user colour
                        // code from preferences with defaults "4", "3" and "2", while daily and
                        // workday use "0".
                        if ("1".equals(strtime)) {//每天
                            repeat_tv.setText("每天重复 " + (subweek));
                            color = "0";
                        } else if ("2".equals(strtime)) {//每周
                            repeat_tv.setText("每周重复 " + (subweek));
                            color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                        } else if ("3".equals(strtime)) {//每月
                            repeat_tv.setText("每月重复 " + (subweek));
                            color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                        } else if ("4".equals(strtime) || "6".equals(strtime)) {//每年
                            repeat_tv.setText("每年重复 " + (subweek));
                            color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                        } else {//工作日
                            repeat_tv.setText("工作日重复 " + (subweek));
                            color = "0";
                        }
                        // The repeat branch of ended rows shows icon_zhongyao1 for important rows
                        // and hides the mark otherwise.
                        if ("1".equals(schIsImportant)) {
                            zhongyao_iv.setVisibility(View.VISIBLE);
                            zhongyao_iv.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
                        } else {
                            zhongyao_iv.setVisibility(View.GONE);
                        }
                    } else {//无重复
                        repeat_tv.setVisibility(View.GONE);
                    }
                }
            } else {//不是推荐事件
                // For ended rows the colour code is computed but not applied, so the background
                // stays the ended or normal drawable chosen above.
                if (!"0".equals(mMap.get("schRepeatID"))) {//有重复
                    String strtime = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                    if ("0".equals(mMap.get("schRepeatLink"))) {//如果是不关联重复天
                        repeat_tv.setVisibility(View.GONE);
                    } else {//关联重复天
                        repeat_tv.setVisibility(View.VISIBLE);
                        zhongyao_icon.setVisibility(View.GONE);
                    }
                    String subweek;
                    if (mMap.get("schRepeatDate").length() > 10) {
                        subweek = mMap.get("schRepeatDate").substring(5, 10);
                    } else {
                        subweek = "";
                    }

                    if ("1".equals(strtime)) {//每天
                        repeat_tv.setText("每天重复 " + (subweek));
                        color = "0";
                    } else if ("2".equals(strtime)) {//每周
                        repeat_tv.setText("每周重复 " + (subweek));
                        color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                    } else if ("3".equals(strtime)) {//每月
                        repeat_tv.setText("每月重复 " + (subweek));
                        color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                    } else if ("4".equals(strtime) || "6".equals(strtime)) {//每年
                        repeat_tv.setText("每年重复 " + (subweek));
                        color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                    } else {//工作日
                        repeat_tv.setText("工作日重复 " + (subweek));
                        color = "0";
                    }
                    if ("1".equals(schIsImportant)) {
                        zhongyao_iv.setVisibility(View.VISIBLE);
                        zhongyao_iv.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
                    } else {
                        zhongyao_iv.setVisibility(View.GONE);
                    }
                }
            }
            // Source type 2 shows the cleaned content followed by a grey count from the linked
            // note's items, and skips the count when there are no items. The note items are
            // queried with the current user id and the row's source description.
            if ("2".equals(mMap.get("schSourceType"))) {
                String sourceContent = null;
                if (mMap.get("schContent").length() > 2) {
                    if (mMap.get("schContent").substring(0, 2).equals("#%")) {
                        sourceContent = mMap.get("schContent").substring(2, mMap.get("schContent").length());
                    } else {
                        sourceContent = mMap.get("schContent");
                    }
                } else {
                    sourceContent = mMap.get("schContent");
                }
                comment.setText(sourceContent);
                List<CalenderNoteBean.PageBean.ItemsBean> detail = App.getDBcApplication().getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
                if (detail.size() > 0) {
                    // The first item's style decides the count. Style 0 gives done out of total,
                    // counting endstate 1: five items with two done give "(2/5)". Style 4 uses
                    // nums for a three-part count, and any other style gives the total alone.
                    if (detail.get(0).style == 0) {
                        int num = 0;
                        for (CalenderNoteBean.PageBean.ItemsBean mItemsBean : detail) {
                            if (mItemsBean.endstate == 1) {
                                num++;
                            }
                        }
                        sourceContent = "(" + num + "/" + detail.size() + ")";
                    } else if (detail.get(0).style == 4) {
                        sourceContent = "(" + nums(detail.get(0).style, detail) + ")";
                    } else {
                        sourceContent = "(" + detail.size() + ")";
                    }

                    SpannableStringBuilder style = new SpannableStringBuilder(sourceContent);
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, sourceContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    comment.append(style);
                    if ("1".equals(schIsEnd)) {
                        SpannableStringBuilder style_end = new SpannableStringBuilder(comment.getText().toString());
                        style_end.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor)), 0, comment.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        comment.setText(style_end);
                    }
                }
            } else if ("3".equals(mMap.get("schSourceType")) || "4".equals(mMap.get("schSourceType")) || "5".equals(mMap.get("schSourceType"))) {
                // Source types 3, 4 and 5 show the content in mingtian_color for type 3 and blue
                // otherwise, followed by the bracketed note value in grey. The repeat label turns
                // into "@" plus the recommender name. Ended rows are then greyed with colro and
                // struck through.
                String sourceContent = null;
                if (mMap.get("schContent").length() > 2) {
                    if (mMap.get("schContent").substring(0, 2).equals("#%")) {
                        sourceContent = mMap.get("schContent").substring(2, mMap.get("schContent").length());
                    } else {
                        sourceContent = mMap.get("schContent");
                    }
                } else {
                    sourceContent = mMap.get("schContent");
                }
                comment.setText(sourceContent);
                if ("3".equals(mMap.get("schSourceType"))) {
                    comment.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                } else comment.setTextColor(context.getResources().getColor(R.color.blue));
                String formatDateTime = App.getDBcApplication().getCalenderNoteData(mMap.get("schSourceDesc"));
                if (formatDateTime.equals("0") || formatDateTime.isEmpty()) {
                    formatDateTime = "";
                } else {
                    formatDateTime = "(" + formatDateTime + ")";
                }
                SpannableStringBuilder style = new SpannableStringBuilder(formatDateTime);
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, formatDateTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                comment.append(style);
                repeat_tv.setVisibility(View.VISIBLE);
                repeat_tv.setText("@" + mMap.get("schcRecommendName"));
                repeat_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                if (schIsEnd.equals("1")) {
                    comment.setTextColor(Color.parseColor(colro));
                    homepage_tv.setTextColor(Color.parseColor(colro));
                    zhongyaocontent_tv.setTextColor(Color.parseColor(colro));
                    defeat_tv.setTextColor(Color.parseColor(colro));
                    comment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }
        } else {
            // Rows that are not ended use the icon_zhongyao mark when important. They reset the
            // background and clear the box, so a recycled view does not keep the ended look.
            if ("1".equals(schIsImportant)) {
                zhongyao_iv.setVisibility(View.VISIBLE);
                zhongyao_iv.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao));
            } else {
                zhongyao_iv.setVisibility(View.GONE);
            }
            Drawable drawable = context.getResources().getDrawable(R.drawable.bg_sch_normal);
            main_ll.setBackground(drawable);
            select_cb.setChecked(false);
            // The recommended-row logic matches the ended branch, except that the repeat case here
            // also paints the row background from the repeat colour code.
            if (!"0".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendId")))) {
                if (!"".equals(StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")))
                        && !StringUtils.getIsStringEqulesNull(mMap.get("schcRecommendName")).equals("到期日")) {//推荐日程
                    repeat_tv.setVisibility(View.GONE);
                    remind_left.setVisibility(View.GONE);
                    if (mMap.get("schSourceDesc").isEmpty()) {
                        remind_left.setVisibility(View.GONE);
                        String uName = "@" + mMap.get("schcRecommendName") + ":";
                        String sourceContent = null;
                        if (mMap.get("schContent").length() > 2) {
                            if (mMap.get("schContent").substring(0, 2).equals("#%")) {
                                sourceContent = mMap.get("schContent").substring(2, mMap.get("schContent").length());
                            } else {
                                sourceContent = mMap.get("schContent");
                            }
                        } else {
                            sourceContent = mMap.get("schContent");
                        }
                        sourceContent = uName + sourceContent;
                        //名字部分变色
                        SpannableStringBuilder style = new SpannableStringBuilder(sourceContent);
                        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, uName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        comment.setText(style);
                        repeat_tv.setVisibility(View.GONE);
                    } else {
                        String formatDateTime = App.getDBcApplication().getCalenderNoteData(mMap.get("schSourceDesc"));
                        if (formatDateTime.equals("0") || formatDateTime.isEmpty()) {
                            formatDateTime = "";
                        } else {
                            formatDateTime = "(" + formatDateTime + ")";
                        }
                        String schTags = mMap.get("schTags");//tag标签
                        comment.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        comment.setText("");
                        String name = "";
                        String mycontent = "";
                        if (!mMap.get("schcRecommendId").equals(userid)) {//首先判断该日程是否是自己
                            name = "@" + mMap.get("schcRecommendName");
                        }
                        if (!schTags.isEmpty()) {
                            if (schTags.equals(name)) {
                                schTags = "";
                            } else {
                                schTags = " " + schTags;
                            }
                        }
                        name += formatDateTime + (mMap.get("schcRecommendId").equals(userid) ? "" : schTags);
                        if (!mMap.get("schContent").isEmpty()) {
                            mycontent = mMap.get("schContent");
                            if (mMap.get("schContent").length() > 25) {
                                mycontent = mMap.get("schContent").substring(0, 25);
                            }
                            if (mycontent.length() > 2) {
                                if (mycontent.substring(0, 2).equals("#%")) {
                                    mycontent = mycontent.substring(2, mycontent.length());
                                }
                            }
                            mycontent = mMap.get("schcRecommendId").equals(userid) ? "#" + mycontent + "#" : "#" + mycontent;
                            SpannableStringBuilder style = new SpannableStringBuilder(mycontent);
                            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, mycontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            comment.append(style);
                            SpannableStringBuilder name_style = new SpannableStringBuilder(name);
                            name_style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            comment.append(name_style);
                        }
                    }
                    if ("1".equals(schIsEnd)) {
                        SpannableStringBuilder style = new SpannableStringBuilder(comment.getText().toString());
                        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor)), 0, comment.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        comment.setText(style);
                    }
                } else {
                    if (!"0".equals(mMap.get("schRepeatID"))) {//有重复
                        String strtime = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                        if ("0".equals(mMap.get("schRepeatLink"))) {//如果是不关联重复天
                            repeat_tv.setVisibility(View.GONE);
                        } else {//关联重复天
                            repeat_tv.setVisibility(View.VISIBLE);
                            zhongyao_icon.setVisibility(View.GONE);
                        }
                        repeat_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        String subweek;
                        if (mMap.get("schRepeatDate").length() > 10) {
                            subweek = mMap.get("schRepeatDate").substring(5, 10);
                        } else {
                            subweek = "";
                        }
                        if ("1".equals(strtime)) {//每天
                            repeat_tv.setText("每天重复 " + (subweek));
                            color = "0";
                        } else if ("2".equals(strtime)) {//每周
                            repeat_tv.setText("每周重复 " + (subweek));
                            color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                        } else if ("3".equals(strtime)) {//每月
                            repeat_tv.setText("每月重复 " + (subweek));
                            color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                        } else if ("4".equals(strtime) || "6".equals(strtime)) {//每年
                            repeat_tv.setText("每年重复 " + (subweek));
                            color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                        } else {//工作日
                            repeat_tv.setText("工作日重复 " + (subweek));
                            color = "0";
                        }
                        // Applies the colour code just chosen, replacing the bg_sch_normal
                        // background set above. Codes outside "0" to "4" leave that normal
                        // background in place.
                        setBGcolor(main_ll, color);
                    } else {//无重复
                        repeat_tv.setVisibility(View.GONE);
                    }
                }
            } else {
                if (!"0".equals(mMap.get("schRepeatID"))) {//有重复
                    String strtime = App.getDBcApplication().queryRepateType(mMap.get("schRepeatID")).get("type");
                    if ("0".equals(mMap.get("schRepeatLink"))) {//如果是不关联重复天
                        repeat_tv.setVisibility(View.GONE);
                    } else {//关联重复天
                        repeat_tv.setVisibility(View.VISIBLE);
                        zhongyao_icon.setVisibility(View.GONE);
                    }
                    repeat_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    String subweek;
                    if (mMap.get("schRepeatDate").length() > 10) {
                        subweek = mMap.get("schRepeatDate").substring(5, 10);
                    } else {
                        subweek = "";
                    }
                    if ("1".equals(strtime)) {//每天
                        repeat_tv.setText("每天重复 " + (subweek));
                        color = "0";
                    } else if ("2".equals(strtime)) {//每周
                        repeat_tv.setText("每周重复 " + (subweek));
                        color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                    } else if ("3".equals(strtime)) {//每月
                        repeat_tv.setText("每月重复 " + (subweek));
                        color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                    } else if ("4".equals(strtime) || "6".equals(strtime)) {//每年
                        repeat_tv.setText("每年重复 " + (subweek));
                        color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                    } else {//工作日
                        repeat_tv.setText("工作日重复 " + (subweek));
                        color = "0";
                    }
                    if ("1".equals(schIsImportant)) {
                        zhongyao_iv.setVisibility(View.VISIBLE);
                        zhongyao_iv.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao));
                    } else {
                        zhongyao_iv.setVisibility(View.GONE);
                    }
                    setBGcolor(main_ll, color);
                } else {//无重复
                    repeat_tv.setVisibility(View.GONE);
                }
            }
            // As in the ended branch, but the item count is skipped when the repeat's content, or
            // else the row's own content, carries the "#%" marker and the first note item is a
            // URL. In that case go_play is shown instead.
            if ("2".equals(mMap.get("schSourceType"))) {
                String sourceContent = null;
                if (mMap.get("schContent").length() > 2) {
                    if (mMap.get("schContent").substring(0, 2).equals("#%")) {
                        sourceContent = mMap.get("schContent").substring(2, mMap.get("schContent").length());
                    } else {
                        sourceContent = mMap.get("schContent");
                    }
                } else {
                    sourceContent = mMap.get("schContent");
                }
                comment.setText(sourceContent);
                List<CalenderNoteBean.PageBean.ItemsBean> detail = App.getDBcApplication().getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
                if (detail.size() > 0) {
                    if (detail.get(0).style == 0) {
                        int num = 0;
                        for (CalenderNoteBean.PageBean.ItemsBean mItemsBean : detail) {
                            if (mItemsBean.endstate == 1) {
                                num++;
                            }
                        }
                        sourceContent = "(" + num + "/" + detail.size() + ")";
                    } else if (detail.get(0).style == 4) {
                        sourceContent = "(" + nums(detail.get(0).style, detail) + ")";
                    } else {
                        sourceContent = "(" + detail.size() + ")";
                    }
                    SpannableStringBuilder style = new SpannableStringBuilder(sourceContent);
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, sourceContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The repeat record is looked up only when schRepeatID is set. When no record
                    // is found, the row's own schContent decides instead.
                    Map<String, String> mapRepeatId = App.getDBcApplication().QueryhongFuData(mMap.get("schRepeatID"));//重复日
                    if (mapRepeatId != null) {
                        if (mapRepeatId.get("repContent").length() > 2 && mapRepeatId.get("repContent").substring(0, 2).equals("#%")) {
                            List<CalenderNoteBean.PageBean.ItemsBean> detail_repeat = App.getDBcApplication().getCalenderNoteDetailData(userid, mapRepeatId.get("repSourceDesc"), false);
                            if (detail_repeat.size() >= 1 && UriUtils.isUrl(detail_repeat.get(0).contents)) {//链接
                                go_play.setVisibility(View.VISIBLE);
                            } else {
                                comment.append(style);
                            }
                        } else {
                            comment.append(style);
                        }
                    } else {
                        if (mMap.get("schContent").length() > 2 && mMap.get("schContent").substring(0, 2).equals("#%")) {
                            List<CalenderNoteBean.PageBean.ItemsBean> details = App.getDBcApplication().getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
                            if (details.size() >= 1 && UriUtils.isUrl(details.get(0).contents)) {//链接
                                go_play.setVisibility(View.VISIBLE);
                            } else {
                                comment.append(style);
                            }
                        } else {
                            comment.append(style);
                        }
                    }

                    // Ended rows in this branch get the same flattening and recolouring as the
                    // recommended ones.
                    if ("1".equals(schIsEnd)) {
                        SpannableStringBuilder style_end = new SpannableStringBuilder(comment.getText().toString());
                        style_end.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor)), 0, comment.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        comment.setText(style_end);
                    }
                }
            } else if ("3".equals(mMap.get("schSourceType")) || "4".equals(mMap.get("schSourceType")) || "5".equals(mMap.get("schSourceType"))) {
                String sourceContent = null;
                if (mMap.get("schContent").length() > 2) {
                    if (mMap.get("schContent").substring(0, 2).equals("#%")) {
                        sourceContent = mMap.get("schContent").substring(2, mMap.get("schContent").length());
                    } else {
                        sourceContent = mMap.get("schContent");
                    }
                } else {
                    sourceContent = mMap.get("schContent");
                }
                comment.setText(sourceContent);
                if ("3".equals(mMap.get("schSourceType"))) {
                    comment.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                } else comment.setTextColor(context.getResources().getColor(R.color.blue));
                String formatDateTime = App.getDBcApplication().getCalenderNoteData(mMap.get("schSourceDesc"));
                if (formatDateTime.equals("0") || formatDateTime.isEmpty()) {
                    formatDateTime = "";
                } else {
                    formatDateTime = "(" + formatDateTime + ")";
                }
                SpannableStringBuilder style = new SpannableStringBuilder(formatDateTime);
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, formatDateTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                comment.append(style);
                repeat_tv.setVisibility(View.VISIBLE);
                repeat_tv.setText("@" + mMap.get("schcRecommendName"));
                repeat_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                if (schIsEnd.equals("1")) {
                    comment.setTextColor(Color.parseColor(colro));
                    homepage_tv.setTextColor(Color.parseColor(colro));
                    zhongyaocontent_tv.setTextColor(Color.parseColor(colro));
                    defeat_tv.setTextColor(Color.parseColor(colro));
                    comment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }
        }
        // schpisEnd is read from mList at this position, not from mMap, and must be numeric. A
        // value of 1 greys the texts, checks the box, sets the ended background and strikes
        // through the content. It runs after the branches above, so it overrides whatever they
        // chose.
        if (Integer.valueOf(mList.get(position).get("schpisEnd")) == 1) {
            comment.setTextColor(Color.parseColor("#7F7F7F"));
            homepage_tv.setTextColor(Color.parseColor("#7F7F7F"));
            zhongyaocontent_tv.setTextColor(Color.parseColor("#7F7F7F"));
            defeat_tv.setTextColor(Color.parseColor("#7F7F7F"));
            select_cb.setChecked(true);
            main_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            comment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // The recommender id must parse as an integer here, or binding throws. The value -2 makes
        // the repeat label read "来自网页输入" in light grey, replacing any repeat or recommender text
        // set earlier.
        if (Integer.valueOf(mMap.get("schcRecommendId")) == -2) {
            repeat_tv.setVisibility(View.VISIBLE);
            repeat_tv.setText("来自网页输入");
            repeat_tv.setTextColor(Color.parseColor("#aaaaaa"));
        }
        //是否带有可打开的链接
        go_play.setVisibility(View.GONE);
        // go_play is hidden just above, so this chain alone decides its final state, whatever the
        // source-type branches set earlier. Repeating rows check the repeat record: a function
        // bean with a non-empty URL, or marked content whose first note item is a URL.
        // Non-repeating rows check their own marked content, then schRemark6.
        if (!"0".equals(mMap.get("schRepeatID"))) {
            Map<String, String> mapRepeatId = App.getDBcApplication().QueryhongFuData(mMap.get("schRepeatID"));
            if (mapRepeatId != null) {
                // A missing bean for remark2 is treated like one with no url.
                WBA_FindFunctionMy.ListBean repeatFunctionBean = App.getDBcApplication().get_tb_function_my(mapRepeatId.get("remark2"));
                // A missing function bean is treated like one without a URL, so the check moves on
                // to the repeat content.
                if (repeatFunctionBean != null && !repeatFunctionBean.url.isEmpty()) {
                    go_play.setVisibility(View.VISIBLE);
                } else if (mapRepeatId.get("repContent").length() > 2 && mapRepeatId.get("repContent").substring(0, 2).equals("#%")) {
                    List<CalenderNoteBean.PageBean.ItemsBean> detail_repeat = App.getDBcApplication().getCalenderNoteDetailData(userid, mapRepeatId.get("repSourceDesc"), false);
                    if (detail_repeat.size() >= 1 && UriUtils.isUrl(detail_repeat.get(0).contents)) {
                        go_play.setVisibility(View.VISIBLE);
                    }
                } else {
                    go_play.setVisibility(View.GONE);
                }
            }
        } else if (mMap.get("schContent").length() > 2 && mMap.get("schContent").substring(0, 2).equals("#%")) {
            // Only content carrying the "#%" marker is checked for a linked note. The first item
            // must pass UriUtils.isUrl for the link button to show.
            List<CalenderNoteBean.PageBean.ItemsBean> details = App.getDBcApplication().getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
            if (details.size() >= 1 && UriUtils.isUrl(details.get(0).contents)) {
                go_play.setVisibility(View.VISIBLE);
            } else {
                go_play.setVisibility(View.GONE);
            }
        } else if (!"".equals(mMap.get("schRemark6"))) {
            // Non-repeating, unmarked rows with a non-empty schRemark6 show the link button when
            // the matching function bean has a non-empty URL.
            WBA_FindFunctionMy.ListBean functionBean = App.getDBcApplication().get_tb_function_my(mMap.get("schRemark6"));
            if (functionBean != null && !functionBean.url.isEmpty()) {
                go_play.setVisibility(View.VISIBLE);
            } else {
                go_play.setVisibility(View.GONE);
            }
        }
        // Rows that are not ended may carry a highlight level in schRemark11, where null or empty
        // counts as 0. Level 0 leaves the text as it is. Levels 1 to 5 set a background colour
        // from colorss, and levels 3 to 5 also turn the text white.
        if (!"1".equals(schIsEnd)) {
            String showContent = mMap.get("schContent");
            if (mMap.get("schContent").length() > 2) {
                showContent = mMap.get("schContent").substring(0, 2).equals("#%") ? mMap.get("schContent").substring(2, mMap.get("schContent").length()) : mMap.get("schContent");
            }
            SpannableStringBuilder style = new SpannableStringBuilder(showContent);
            String math = mMap.get("schRemark11");
            int type = Integer.valueOf(math == null || math.equals("") ? "0" : math);
            if (type > 0) {
                // The span ends at the length of the cleaned content, which equals showContent's
                // length. Example: "#%Report" gives a span over the six characters of "Report".
                style.setSpan(new BackgroundColorSpan(context.getResources().getColor(colorss[type])), 0, (mMap.get("schContent").length() > 2 ? (mMap.get("schContent").substring(0, 2).equals("#%") ? mMap.get("schContent").substring(2, mMap.get("schContent").length()) : mMap.get("schContent")) : mMap.get("schContent")).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (type > 2) {
                    style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, (mMap.get("schContent").length() > 2 ? (mMap.get("schContent").substring(0, 2).equals("#%") ? mMap.get("schContent").substring(2, mMap.get("schContent").length()) : mMap.get("schContent")) : mMap.get("schContent")).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // setText replaces the whole text, so bracketed counts, note values and name parts
                // appended earlier are not shown on highlighted rows.
                comment.setText(style);
            }
        }

        // TYPEINDEX defaults to "3" and must parse as an integer. A negative value forces white
        // header texts, overriding the localpath colours.
        int taginit = Integer.valueOf(sharedPrefUtil.getString(context, "userFile", "TYPEINDEX", "3"));
        if (taginit < 0) {
            days_tv.setTextColor(Color.WHITE);
            lunarCalendar.setTextColor(Color.WHITE);
            weeks_tv.setTextColor(Color.WHITE);
        }

        //有TYPEUID时屏蔽左滑
        String taguid = sharedPrefUtil.getString(context, "userFile", "TYPEUID", "");

        // Any non-empty TYPEUID in preferences stops swiping and makes the checkbox unclickable.
        // end_ll still sends selection messages, so taps on the area around the box are reported.
        if (!taguid.equals("")) {
            swipeLayout.setScroll(false);
            select_cb.setClickable(false);

        } else {
            swipeLayout.setScroll(true);
            select_cb.setClickable(true);


        }


        // Rows with schRemark1 "1" and a non-empty schRemark5 relabel the repeat text as "To:"
        // plus that value. The label's visibility is left as earlier steps set it.
        if ("1".equals(mMap.get("schRemark1"))) {
            if (mMap.get("schRemark5") != null && !mMap.get("schRemark5").equals("")) {
                repeat_tv.setText("To:" + mMap.get("schRemark5"));
            }
        }
    }

    /**
     * Replaces the list contents in place and asks the list to rebind every visible row.
     */
    public void setNewState(List<LyNewNumBean.ListBean> mlistBeen) {
        listBeanList.clear();
        listBeanList.addAll(mlistBeen);
        notifyDataSetChanged();
    }

    /**
     * 测试文字的高度
     */
    private int measureTextViewHeight(String word, int textSize, int textViewWidth) {
        // Measures text on a throwaway TextView: textSize is in pixels, the width is an upper
        // bound (AT_MOST), and the height is unconstrained. The result is the pixel height the
        // text needs when it wraps at that width.
        TextView textView = new TextView(context);
        textView.setText(word);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        return textView.getMeasuredHeight();
    }

    //增加单条数据
    public void insertData(Map<String, String> map, int postion) {
        // Only asks the list to rebind. The map and position are not read, so the row must already
        // be in the backing list when this is called.
        this.notifyDataSetChanged();
    }

    public void setData(List<Map<String, String>> list) {
        // Swaps the list that getViewItem reads for neighbour-date comparisons and schpisEnd, then
        // refreshes. Pass the list the list view actually shows, or header decisions read the
        // wrong rows.
        mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Counts items with endstate 1 and endstate 2. Style 0 returns "done/total", style 4 returns
     * "done/second/total", and any other style returns the total alone. Styles 0 and 4 return "0"
     * for an empty list. Example: endstates 1, 2, 0, 1 with style 4 give "2/1/4".
     */
    public String nums(int mStyle, List<CalenderNoteBean.PageBean.ItemsBean> items) {
        int num_4 = 0;
        int num_5 = 0;
        for (CalenderNoteBean.PageBean.ItemsBean mItemsBean : items) {
            if (mItemsBean.endstate == 1) {
                num_4++;
            }
            if (mItemsBean.endstate == 2) {
                ++num_5;
            }
        }
        if (mStyle == 0) {
            return items.size() == 0 ? "0" : num_4 + "/" + (items.size());
        }
        if (mStyle == 4) {
            return items.size() == 0 ? "0" : num_4 + "/" + num_5 + "/" + items.size();
        }
        return items.size() + "";
    }

    //删除数据
    public void removeItem(int position) {
        // Like insertData, this only triggers a rebind. The row must already have been taken out
        // of the backing list.
        this.notifyDataSetChanged();
    }

    /**
     * Maps a colour code to a repeat background: "0" and "1" share repeat_bg_color1, and "2" to
     * "4" have their own drawables. Any other code, such as an unexpected preference value, leaves
     * the current background unchanged.
     */
    void setBGcolor(LinearLayout mll, String color) {
        switch (color) {
            case "0":
                mll.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color1));
                break;
            case "1":
                mll.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color1));
                break;
            case "2":
                mll.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color2));
                break;
            case "3":
                mll.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color3));
                break;
            case "4":
                mll.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color4));
                break;
            default:
                break;
        }
    }

}
