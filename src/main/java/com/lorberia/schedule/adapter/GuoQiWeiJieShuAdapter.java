/*
 * Binds each schedule record, a map of string columns, to one row of a SwipeXListViewNoHead.
 * getViewItem reads the map, queries the App database helper for category, lunar, repeat, note and
 * function data, and then sets text, spans, colors, visibility and margins on views fetched from
 * the ViewHolder. A date header is shown at position 0 and wherever a row's schDate differs from
 * the previous row's in mList, so equal dates must stay adjacent in the list. Taps are not acted
 * on here: setOnclick turns them into Messages for the constructor's Handler, with what naming the
 * action, arg1 the position, arg2 a flag and obj the map. Later steps in getViewItem override
 * earlier ones, so the schpisEnd, link-icon and schRemark11 passes near its end decide the final
 * look. Binding also writes to the database: an unfinished, postponed schedule dated before today
 * is moved one day forward through updateScheduleDateData.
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
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.UriUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 记录未结束的 schIsEnd=0
 */
public class GuoQiWeiJieShuAdapter extends CommonAdapter<Map<String, String>> implements SwipeXListViewNoHead.onRightViewWidthListener {
    /**
     * Used for every resource and string lookup, and to create the throwaway TextView in
     * measureTextViewHeight.
     */
    private Context context;
    /**
     * The same list passed to the superclass. getViewItem reads mList.get(position - 1) to decide
     * whether a date header is needed and mList.get(position) for schpisEnd, so this list must
     * stay in step with the rows on screen.
     */
    private List<Map<String, String>> mList;
    /**
     * Database helper taken once at construction. Only the category lookup goes through this
     * field; every other query calls App.getDBcApplication() again.
     */
    App app = App.getDBcApplication();
    /**
     * Receives every Message built by setOnclick. Whoever owns this Handler decides what each
     * action code does.
     */
    private Handler handler;
    private SwipeXListViewNoHead swipeXlistview;
    /**
     * Row width in pixels. getViewItem subtracts a converted dp value from it before measuring the
     * title, so it must not be in dp.
     */
    int width;
    /**
     * Reads the "userFile" preferences: the user id once in the constructor, and on each bind the
     * repeat colors color1 to color3, TYPEINDEX and TYPEUID.
     */
    SharedPrefUtil sharedPrefUtil;
    /**
     * Read once in the constructor, so an adapter that already exists never sees a later change to
     * the stored userId. It is compared with schcRecommendId to tell the user's own shared entries
     * from other users' entries.
     */
    String userid="";

    public GuoQiWeiJieShuAdapter(Context context, List<Map<String, String>> mDatas, int itemLayoutId, Handler handler, SwipeXListViewNoHead swipeXlistview, int width) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mList = mDatas;
        this.handler = handler;
        this.swipeXlistview = swipeXlistview;
        this.width = width;
        // This registration must come after the field assignment above, because onRightViewWidth
        // reads swipeXlistview.
        this.swipeXlistview.setonRightViewWidthListener(this);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(context,"userFile","userId","");

    }


    //给按钮设置点击事件
    private void setOnclick(int position, Map<String, String> map, int title, int flag) {
        // Message.obtain reuses a Message from the global pool instead of allocating one. The
        // action codes used in this class are 0 for a tap on the row body, 2 for the check area
        // (with the flag in arg2) and 3 for removeDate.
        Message message = Message.obtain();//得到一个消息对象
        message.arg1 = position;
        message.arg2 = flag;
        message.obj = map;
        message.what = title;//传递的消息
        //Handler用于发送和处理Message对象或Runnable对象
        handler.sendMessage(message);
    }

    //传递宽度
    @Override
    public void onRightViewWidth(int rightViewWidth) {

        // The reported width is ignored. The swipe area is always set to the friends_item_80
        // dimension, which getDimensionPixelSize rounds to whole pixels.
        swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.friends_item_80));

    }
    //根据TextView自适应高度，需先写好TextView里面的内容，根据根据高度对应的item会变化
    private int measureTextViewHeight(String str, int textSize, int width) {
        // Creates an unattached TextView only so it can be measured. The size unit is
        // COMPLEX_UNIT_PX, so callers must pass textSize already converted to pixels.
        TextView tv = new TextView(context);
        tv.setText(str);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // AT_MOST makes the text wrap at the given width, and the UNSPECIFIED height lets it grow
        // freely. The measured height therefore follows the wrapped line count: text that wraps to
        // three lines returns about three line heights plus padding.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        tv.measure(widthMeasureSpec, heightMeasureSpec);

        // The result is in pixels.
        return tv.getMeasuredHeight();
    }

    /**
     * Indexed by schRemark11 in getViewItem. Only indexes 1 to 5 are read, and a stored value
     * above 5 throws ArrayIndexOutOfBoundsException there.
     */
    private int[] colorss = {R.color.white, R.color.color_m_1, R.color.color_m_2, R.color.color_m_3, R.color.color_m_4, R.color.color_m_5,};

    /**
     * Kept as a field, so its value carries over from one row to the next. Every setBGcolor call
     * is preceded by an assignment in the same branch, so a previous row's value is never what
     * gets applied.
     */
    String color = "0";

    /**
     * Called once per bound row, and the views come from a holder. Any view property set in one
     * branch therefore has to be set in the others too, or a value from an earlier row stays on
     * screen. The NewApi suppression covers View.setBackground, which needs API level 16 and is
     * used throughout.
     */
    @SuppressLint("NewApi")
    @Override
    public void getViewItem(final ViewHolder viewHolder, final Map<String, String> map, final int position) {

        LinearLayout postion_item = viewHolder.getView(R.id.postion_item);
        // The date header block. Its final visibility also decides the top margins of the whole
        // row further down.
        final LinearLayout li_before_day = viewHolder.getView(R.id.li_before_day);
        TextView tv_item_before_days = viewHolder.getView(R.id.tv_item_before_days);
        TextView tv_item_before_day = viewHolder.getView(R.id.tv_item_before_day);
        TextView tv_item_before_week = viewHolder.getView(R.id.tv_item_before_week);
        LinearLayout item_lin_all = viewHolder.getView(R.id.item_lin_all);
        TextView diffTime = viewHolder.getView(R.id.diffTime);
        TextView time = viewHolder.getView(R.id.time);
        TextView tv_item_title = viewHolder.getView(R.id.tv_item_title);
        TextView importantType = viewHolder.getView(R.id.importantType);
        TextView removeDate = viewHolder.getView(R.id.removeDate);
        LinearLayout li_before_day_tommorw = viewHolder.getView(R.id.li_before_day_tommorw);
        LinearLayout left = viewHolder.getView(R.id.left);
        CheckBox cb_item_checkBox = viewHolder.getView(R.id.cb_item_checkBox);
        TextView tv_item_before_lunarsolar = viewHolder.getView(R.id.tv_item_before_lunarsolar);
        TextView untask = viewHolder.getView(R.id.untask);
        TextView shun = viewHolder.getView(R.id.shun);
        LinearLayout ll_checkuncheck = viewHolder.getView(R.id.ll_checkuncheck);
        TextView before_daysago = viewHolder.getView(R.id.tv_item_before_daysago);
        final ImageView is_important = viewHolder.getView(R.id.is_important);
        final TextView repeatDays = viewHolder.getView(R.id.repeatDays);
        TextView tommorwTime = viewHolder.getView(R.id.tommorwTime);
        TextView ur_add = viewHolder.getView(R.id.ur_add);

        // A tap on the row body sends action 0 with flag 0.
        item_lin_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, map, 0, 0);
            }
        });
        // A tap on removeDate sends action 3 with flag 0.
        removeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, map, 3, 0);
            }
        });
        // The container does not toggle the checkbox, so the flag it sends reflects the state
        // shown before the tap: 1 when checked, 0 when not, as the checkbox sends after toggling.
        ll_checkuncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_item_checkBox.isChecked()) {
                    setOnclick(position, map, 2, 1);
                } else {
                    setOnclick(position, map, 2, 0);
                }
            }
        });
        // The CheckBox has already toggled by the time onClick runs. Inverting isChecked therefore
        // sends the state from before the tap, the same value the container sends: a box that was
        // unchecked becomes checked and sends 0.
        cb_item_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_item_checkBox.isChecked()) {
                    setOnclick(position, map, 2, 0);
                } else {
                    setOnclick(position, map, 2, 1);
                }
            }
        });
        //isDelay       1表示推迟，0表示不推迟
        String isDelay = map.get("schIsPostpone");
        // Kept raw for now. This local is rewritten into HTML below, so the database update near
        // the end reads schTime from the map again.
        String schTime = map.get("schTime");
        // Always compared as a string with "1". Any other value, including null, is treated as not
        // ended.
        String schisend = map.get("schIsEnd");
        // A second name for the same CheckBox, so checking it through either name has the same
        // effect.
        final CheckBox schpisEnd = cb_item_checkBox;
        // parseInt throws NumberFormatException when schBeforeTime is missing or is not an
        // integer.
        int beforetime = Integer.parseInt(map.get("schBeforeTime"));
        /**
         * 提醒时间   0分钟不显示 5分钟显示 -5
         schBeforeTime         提醒方式
         0分钟                   不显示
         5分钟                   -5
         15分钟                  -15
         30分钟                  -30
         60分钟(1小时)           -1h
         120分钟(2小时)          -2h
         1440分钟(1天)           -1d
         2880分钟(2天)           -2d
         4320分钟(3天)           -3d
         7200分钟(5天)           -5d
         10080分钟(1周)          -1w
         21600分钟(3周)          -3w
         */
        final String schIsImportant = map.get("schIsImportant");
        // Moves the calendar back one day. Calendar is lenient by default, so on the first of a
        // month day 0 rolls over to the last day of the previous month.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);

        // Only the first ten characters of this value are compared with schDate. Those comparisons
        // rely on formatDateTime starting with the same date text that formatDate produces.
        String yesterday = DateUtil.formatDateTime(calendar.getTime());//昨天

        //如果没有设置日期，给日期赋值为当前日期
        String scdate = map.get("schDate");
        // Only the empty string is replaced with today. A missing schDate makes isEmpty throw
        // NullPointerException.
        if (scdate.isEmpty()) {
            scdate = DateUtil.formatDate(new Date());
        }

        // Used only to decide whether the untask label shows for a first-row entry dated
        // yesterday.
        Date dateTime = DateUtil.parseDateTime(scdate + " " + map.get("schTime"));

        // sz[1] and sz[2] are shown as the header's month and day, so scdate needs at least two
        // dashes, as in yyyy-MM-dd. With fewer, the array access throws
        // ArrayIndexOutOfBoundsException.
        String[] sz = scdate.split("-");

        // This starting value is always replaced by the end-state branch below.
        String color2 = "" + context.getResources().getColor(R.color.mingtian_color);
        String field;
        // Any value not listed in the table above, including a negative one, ends as "0" just like
        // zero, so no reminder suffix is shown.
        if (beforetime != 0) {
            if (beforetime == 5) {
                field = "-5";

            } else if (beforetime == 15) {
                field = "-15";

            } else if (beforetime == 30) {
                field = "-30";

            } else if (beforetime == 60) {
                field = "-1h";

            } else if (beforetime == 120) {
                field = "-2h";
            } else if (beforetime == 1440) {
                field = "-1d";

            } else if (beforetime == 2880) {
                field = "-2d";

            } else if (beforetime == 4320) {
                field = "-3d";

            } else if (beforetime == 7200) {
                field = "-5d";

            } else if (beforetime == 10080) {
                field = "-1w";

            } else if (beforetime == 21600) {
                field = "-3w";

            } else {
                field = "0";

            }
        } else {
            field = "0";

        }
        // The badge background for postponed entries, chosen by the end state together with
        // color2.
        int beforBackground = R.drawable.tv_kuang_aftertime;
        // For ended rows color2 is a hex string. For open rows it is the decimal text of the ARGB
        // int from getColor, and that value only reaches the HTML font tags. Color.parseColor
        // receives color2 only in branches where schisend is "1", where it is "#7F7F7F".
        if ("1".equals(schisend)) {
            color2 = "#7F7F7F";
            beforBackground = R.drawable.tv_kuang_before;
        } else {
            color2 = "" + context.getResources().getColor(R.color.mingtian_color);
            beforBackground = R.drawable.tv_kuang_aftertime;
        }
        // With a reminder the time gets its suffix in parentheses. For example, schTime "09:30"
        // with schBeforeTime 15 becomes "09:30(-15)" inside the font tag.
        if (field.equals("0")) {
            schTime = "<font color='" + color2 + "' size='5px'>" + schTime + "</font>";
        } else {
            schTime = "<font color='" + color2 + "' size='5px'>" + schTime + "(" + field + ")" + "</font>";
        }
        // allday and shu hold the HTML for the all-day text and for the postponed badge, in the
        // same color as the time.
        String allday = "<font color='" + color2 + "' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";
        String shu = "<font color='" + color2 + "'>" + context.getString(R.string.adapter_shun) + "</font>";
        // A leading "#%" is stripped only when the content is longer than two characters: "#%Call"
        // shows as "Call", but a bare "#%" stays as it is. The same rule recurs wherever content
        // is shown below.
        if (map.get("schContent").length() > 2) {
            if (map.get("schContent").substring(0, 2).equals("#%")) {
                tv_item_title.setText(map.get("schContent").substring(2, map.get("schContent").length()));
            } else {
                tv_item_title.setText(map.get("schContent"));
            }
        } else {
            tv_item_title.setText(map.get("schContent"));
        }

        // setFlags replaces every paint flag at once. Setting plain ANTI_ALIAS_FLAG in the else
        // branch therefore also clears a strike-through left by a recycled ended row.
        if ("1".equals(map.get("schIsEnd"))) {
            tv_item_title.setTextColor(Color.parseColor(color2));
            time.setTextColor(Color.parseColor("#7F7F7F"));
            diffTime.setTextColor(Color.parseColor("#7F7F7F"));
            tommorwTime.setTextColor(Color.parseColor("#7F7F7F"));
            tv_item_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            time.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            tv_item_title.setTextColor(Color.BLACK);
            diffTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            tommorwTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));

            tv_item_title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // "0" hides the category label. Any other non-empty value is parsed as a category id, so a
        // non-numeric value throws NumberFormatException.
        if ("0".equals(map.get("schColorType"))) {
            importantType.setVisibility(View.GONE);
        } else if (!"".equals(map.get("schColorType"))) {
            Map<String, String> stringStringMap = app.QueryTagNameData(Integer.parseInt(map.get("schColorType")));
            String ctgText = stringStringMap.get("ctgText");
            // The label is hidden when the category text equals the literal compared here, but its
            // text is set either way.
            if ("未分类".equals(ctgText)) {
                importantType.setVisibility(View.GONE);
            } else {
                importantType.setVisibility(View.VISIBLE);

            }
            importantType.setText(ctgText);
        }

        Calendar caledar = Calendar.getInstance();
        // An unparseable schDate falls back to today. caledar is only used further down, to
        // compute the postponed date.
        Date curTime = DateUtil.parseDate(map.get("schDate")) == null ? DateUtil.parseDate(DateUtil.formatDate(new Date())) : DateUtil.parseDate(map.get("schDate"));
        caledar.setTime(curTime); //设置时间为日程日期
        // Formatting and then parsing back drops the time of day, so nowtt is today at midnight.
        Date nowtt = DateUtil.parseDate(DateUtil.formatDate(new Date()));
        Date sstime = DateUtil.parseDate(scdate);
        // t is the whole number of days between today and the schedule date, with both taken at
        // midnight through format/parse. For example, 259,200,000 ms / 1000 / 60 / 60 / 24 = 3
        // days. The "days ago" text uses Math.abs, so a future date also shows a positive count.
        // Rounding keeps a 23- or 25-hour daylight-saving day at one day.
        long t = Math.round((nowtt.getTime() - sstime.getTime()) / 1000.0 / 60 / 60 / 24);
        // The first row has no earlier row to compare with, so its header is made visible here.
        // The all-day postponed case below can still hide it again.
        if (position == 0) {
            li_before_day.setVisibility(View.VISIBLE);
            // Header for an entry dated yesterday: the adapter_yesterday label is shown in place
            // of the days-ago count.
            if (yesterday.substring(0, 10).equals(scdate)) {

                before_daysago.setVisibility(View.GONE);
                untask.setVisibility(View.GONE);
                diffTime.setVisibility(View.GONE);
                tommorwTime.setVisibility(View.GONE);
                tv_item_before_day.setVisibility(View.VISIBLE);
                tv_item_before_week.setVisibility(View.VISIBLE);
                tv_item_before_lunarsolar.setVisibility(View.VISIBLE);
                tv_item_before_days.setVisibility(View.VISIBLE);
                tv_item_before_days.setText(context.getString(R.string.adapter_yesterday));
                tv_item_before_days.setTextColor(Color.parseColor("#ffffff"));
                li_before_day_tommorw.setBackgroundResource(R.drawable.bg_tommorowtextview);
                tv_item_before_day.setText(sz[1] + "-" + sz[2]);
                tv_item_before_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(scdate)));
                tv_item_before_week.setTextColor(Color.parseColor("#7F7F7F"));
                tv_item_before_lunarsolar.setTextColor(Color.parseColor("#7F7F7F"));
                //隐藏/显示 全天的
                if ("0".equals(map.get("schDisplayTime"))) {
                    // For a postponed all-day entry, the time slot shows adapter_untask and the
                    // whole header is hidden, even on the first row.
                    if ("1".equals(isDelay)) {
                        untask.setVisibility(View.GONE);
                        li_before_day.setVisibility(View.GONE);
                        time.setText(context.getString(R.string.adapter_untask));
                        // setTextAppearance can apply the text color defined in the style, so the
                        // color must be set after it, as the next lines do. Reversing the two
                        // would lose gongkai_txt.
                        time.setTextAppearance(context, R.style.text_style_normal);
                        shun.setVisibility(View.GONE);
                        time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        shun.setVisibility(View.GONE);
                        time.setText(Html.fromHtml(allday));
                    }

                } else {
                    // A timed, postponed entry shows its time plus the badge, whose background
                    // follows the end state chosen above.
                    if ("1".equals(isDelay)) {
                        time.setText(Html.fromHtml(schTime));
                        shun.setVisibility(View.VISIBLE);
                        shun.setBackgroundResource(beforBackground);
                        shun.setText(Html.fromHtml(shu));
                    } else {
                        shun.setVisibility(View.GONE);
                        time.setText(Html.fromHtml(schTime));
                    }
                    // The round trip through formatDateTime drops any precision that format lacks,
                    // so now is compared at the same precision at which dateTime was parsed.
                    Date dateToday = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));//当前时间
                    // untask is shown only while the entry's date and time are still ahead of now.
                    if (dateTime.getTime() < dateToday.getTime()) {
                        untask.setVisibility(View.GONE);
                    } else {
                        untask.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                // Header for an older first row: before_daysago shows the day count from schDate
                // to today, so t = 3 shows "3天前".
                before_daysago.setVisibility(View.VISIBLE);
                untask.setVisibility(View.GONE);
                tv_item_before_days.setVisibility(View.GONE);
                li_before_day.setVisibility(View.VISIBLE);
                tv_item_before_day.setVisibility(View.VISIBLE);
                tv_item_before_week.setVisibility(View.VISIBLE);
                tv_item_before_lunarsolar.setVisibility(View.VISIBLE);
                diffTime.setVisibility(View.GONE);
                tommorwTime.setVisibility(View.GONE);

                tv_item_before_days.setText(context.getString(R.string.adapter_twodayago));
                tv_item_before_day.setText(sz[1] + "-" + sz[2]);
                tv_item_before_days.setTextColor(Color.parseColor("#ffffff"));
                li_before_day_tommorw.setBackgroundResource(R.drawable.bg_tommorowtextview);
                tv_item_before_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(scdate)));
                tv_item_before_week.setTextColor(Color.parseColor("#7F7F7F"));
                before_daysago.setText(Math.abs(t) + "天前");
                //隐藏/显示 全天的
                if ("0".equals(map.get("schDisplayTime"))) {
                    if ("1".equals(isDelay)) {
                        untask.setVisibility(View.GONE);
                        li_before_day.setVisibility(View.GONE);
                        time.setText(context.getString(R.string.adapter_untask));
                        time.setTextAppearance(context, R.style.text_style_normal);
                        shun.setVisibility(View.GONE);
                        time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        shun.setVisibility(View.GONE);
                        time.setText(Html.fromHtml(allday));
                    }

                } else {
                    if ("1".equals(isDelay)) {
                        time.setText(Html.fromHtml(schTime));
                        shun.setVisibility(View.VISIBLE);
                        shun.setBackgroundResource(beforBackground);
                        shun.setText(Html.fromHtml(shu));
                    } else {
                        shun.setVisibility(View.GONE);
                        time.setText(Html.fromHtml(schTime));
                    }
                }
                // Only the color changes here; tommorwTime stays hidden from the step above.
                if ("1".equals(map.get("schIsEnd"))) {

                    tommorwTime.setTextColor(Color.parseColor("#7F7F7F"));
                } else {
                    tommorwTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                }
            }

        } else {
            //同一日期只显示一次日期标题
            String beforeTime = mList.get(position).get("schDate");
            String afterTime = mList.get(position - 1).get("schDate");
            if (beforeTime.equals(afterTime)) {
                // Same date as the row above and dated yesterday: the header block stays hidden
                // and only the time slot is filled.
                if (yesterday.substring(0, 10).equals(map.get("schDate"))) {
                    tv_item_before_days.setVisibility(View.GONE);
                    before_daysago.setVisibility(View.GONE);
                    li_before_day.setVisibility(View.GONE);
                    untask.setVisibility(View.GONE);
                    diffTime.setVisibility(View.GONE);
                    tommorwTime.setVisibility(View.GONE);

                    untask.setText("1天前");

                    if ("0".equals(map.get("schDisplayTime"))) {
                        if ("1".equals(isDelay)) {
                            untask.setVisibility(View.GONE);
                            li_before_day.setVisibility(View.GONE);
                            time.setText(context.getString(R.string.adapter_untask));
                            time.setTextAppearance(context, R.style.text_style_normal);
                            shun.setVisibility(View.GONE);
                            time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(allday));
                        }

                    } else {
                        if ("1".equals(isDelay)) {
                            time.setText(Html.fromHtml(schTime));
                            shun.setVisibility(View.VISIBLE);
                            shun.setBackgroundResource(beforBackground);
                            shun.setText(Html.fromHtml(shu));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(schTime));
                        }

                    }

                } else {

                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        li_before_day.setVisibility(View.GONE);
                        tv_item_before_day.setVisibility(View.GONE);
                        tv_item_before_week.setVisibility(View.GONE);
                        tv_item_before_lunarsolar.setVisibility(View.GONE);
                        before_daysago.setVisibility(View.GONE);
                    } else {
                        li_before_day.setVisibility(View.VISIBLE);
                        tv_item_before_day.setVisibility(View.VISIBLE);
                        tv_item_before_week.setVisibility(View.VISIBLE);
                        tv_item_before_lunarsolar.setVisibility(View.VISIBLE);
                        before_daysago.setVisibility(View.VISIBLE);
                    }
                    // Same date as the row above but not yesterday: the time slot follows the same
                    // all-day, postponed and timed rules as the first row.
                    untask.setVisibility(View.GONE);
                    tv_item_before_days.setVisibility(View.GONE);
                    diffTime.setVisibility(View.GONE);
                    tommorwTime.setVisibility(View.GONE);

                    tv_item_before_days.setText(context.getString(R.string.adapter_inweek));
                    tv_item_before_day.setText(sz[1] + "-" + sz[2]);
                    tv_item_before_days.setTextColor(Color.parseColor("#ffffff"));
                    li_before_day_tommorw.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    tv_item_before_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(scdate)));
                    tv_item_before_week.setTextColor(Color.parseColor("#7F7F7F"));
                    before_daysago.setText(Math.abs(t) + "天前");
                    if ("0".equals(map.get("schDisplayTime"))) {
                        if ("1".equals(isDelay)) {
                            untask.setVisibility(View.GONE);
                            li_before_day.setVisibility(View.GONE);
                            time.setText(context.getString(R.string.adapter_untask));
                            time.setTextAppearance(context, R.style.text_style_normal);
                            shun.setVisibility(View.GONE);
                            time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(allday));
                        }

                    } else {
                        if ("1".equals(isDelay)) {
                            time.setText(Html.fromHtml(schTime));
                            shun.setVisibility(View.VISIBLE);
                            shun.setBackgroundResource(beforBackground);
                            shun.setText(Html.fromHtml(shu));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(schTime));
                        }
                    }
                    if ("1".equals(map.get("schIsEnd"))) {

                        tommorwTime.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        tommorwTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                    }

                }

            } else {
                // A new date that equals yesterday gets the adapter_yesterday header, as on the
                // first row.
                if (yesterday.substring(0, 10).toString().equals(scdate)) {
                    untask.setVisibility(View.GONE);
                    before_daysago.setVisibility(View.GONE);
                    diffTime.setVisibility(View.GONE);
                    tommorwTime.setVisibility(View.GONE);
                    li_before_day.setVisibility(View.VISIBLE);
                    tv_item_before_days.setVisibility(View.VISIBLE);
                    tv_item_before_days.setText(context.getString(R.string.adapter_yesterday));
                    tv_item_before_days.setTextColor(Color.parseColor("#ffffff"));
                    li_before_day_tommorw.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    tv_item_before_day.setText(sz[1] + "-" + sz[2]);
                    tv_item_before_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(scdate)));
                    tv_item_before_week.setTextColor(Color.parseColor("#7F7F7F"));
                    tv_item_before_lunarsolar.setTextColor(Color.parseColor("#7F7F7F"));

                    untask.setText("1天前");


                    if ("0".equals(map.get("schDisplayTime"))) {
                        if ("1".equals(isDelay)) {
                            untask.setVisibility(View.GONE);
                            li_before_day.setVisibility(View.GONE);
                            time.setText(context.getString(R.string.adapter_untask));
                            time.setTextAppearance(context, R.style.text_style_normal);
                            shun.setVisibility(View.GONE);
                            time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(allday));
                        }

                    } else {
                        if ("1".equals(isDelay)) {
                            time.setText(Html.fromHtml(schTime));
                            shun.setVisibility(View.VISIBLE);
                            shun.setBackgroundResource(beforBackground);
                            shun.setText(Html.fromHtml(shu));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(schTime));
                        }

                    }
                } else {
                    // A new date other than yesterday: when the header is visible it shows the
                    // days-ago count. tv_item_before_days is hidden even though its text is set.
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        li_before_day.setVisibility(View.GONE);
                        tv_item_before_day.setVisibility(View.GONE);
                        tv_item_before_week.setVisibility(View.GONE);
                        tv_item_before_lunarsolar.setVisibility(View.GONE);
                        before_daysago.setVisibility(View.GONE);
                    } else {
                        li_before_day.setVisibility(View.VISIBLE);
                        tv_item_before_day.setVisibility(View.VISIBLE);
                        tv_item_before_week.setVisibility(View.VISIBLE);
                        tv_item_before_lunarsolar.setVisibility(View.VISIBLE);
                        before_daysago.setVisibility(View.VISIBLE);
                    }
                    untask.setVisibility(View.GONE);
                    diffTime.setVisibility(View.GONE);
                    tommorwTime.setVisibility(View.GONE);
                    tv_item_before_days.setVisibility(View.GONE);
                    tv_item_before_days.setText(context.getString(R.string.adapter_twodayago));
                    tv_item_before_day.setText(sz[1] + "-" + sz[2]);
                    tv_item_before_days.setTextColor(Color.parseColor("#ffffff"));
                    li_before_day_tommorw.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    tv_item_before_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(scdate)));
                    tv_item_before_week.setTextColor(Color.parseColor("#7F7F7F"));
                    before_daysago.setText(Math.abs(t) + "天前");
                    if ("0".equals(map.get("schDisplayTime"))) {
                        if ("1".equals(isDelay)) {
                            untask.setVisibility(View.GONE);
                            li_before_day.setVisibility(View.GONE);
                            time.setText(context.getString(R.string.adapter_untask));
                            time.setTextAppearance(context, R.style.text_style_normal);
                            shun.setVisibility(View.GONE);
                            time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(allday));
                        }

                    } else {
                        if ("1".equals(isDelay)) {
                            time.setText(Html.fromHtml(schTime));
                            shun.setVisibility(View.VISIBLE);
                            shun.setBackgroundResource(beforBackground);
                            shun.setText(Html.fromHtml(shu));
                        } else {
                            shun.setVisibility(View.GONE);
                            time.setText(Html.fromHtml(schTime));
                        }

                    }
                    if ("1".equals(map.get("schIsEnd"))) {

                        tommorwTime.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        tommorwTime.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                    }

                }
            }
        }
        // The lunar lookup runs only for rows whose lunar view is visible, so rows that hide the
        // header skip the query. The lunarCalendar value is shown as it comes back.
        if (tv_item_before_lunarsolar.getVisibility() == View.VISIBLE) {
            if (mList.size() > 0) {
                Map<String, String> stringStringMap = App.getDBcApplication().queryLunartoSolarList(map.get("schDate"), 0);
                String lunarCalendar = stringStringMap.get("lunarCalendar");
                tv_item_before_lunarsolar.setText(lunarCalendar);
            }

        }
        // time gets a 5dp start margin only when diffTime is visible.
        LinearLayout.LayoutParams tommorwTimeLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (diffTime.getVisibility() == View.VISIBLE) {
            tommorwTimeLP.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
            time.setLayoutParams(tommorwTimeLP);
        }
        // The left column is fixed at 80dp wide. Its top margin lines it up below the header when
        // a header is shown.
        LinearLayout.LayoutParams leftLP = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80), LinearLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams lpAll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The title area is the row width minus the pixel value Utils.dipTopx returns for 80dp. If
        // that value is 240 px, a width of 1080 leaves 840 px for measuring 17dp text.
        int cwjj = width - Utils.dipTopx(context, 80);
        int contentHeight = measureTextViewHeight(map.get("schContent"), Utils.dipTopx(context, 17), cwjj);
        Utils.pxTodip(context, contentHeight);
        // With a header, the left column moves 55dp down, the outer row gets a 10dp top margin and
        // the content gets 20dp. Without one, the left column and the content both use 10dp and
        // the outer row has no margin.
        if (li_before_day.getVisibility() == View.VISIBLE) {
            leftLP.setMargins(0, Utils.dipTopx(context, 55), 0, 0);
            lpAll.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
            lpRight.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 20), Utils.dipTopx(context, 8), 0);
            left.setLayoutParams(leftLP);
            postion_item.setLayoutParams(lpRight);//设置布局参数
        } else {
            leftLP.setMargins(0, Utils.dipTopx(context, 10), 0, 0);
            lpRight.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);
            left.setLayoutParams(leftLP);
            postion_item.setLayoutParams(lpRight);

        }
        item_lin_all.setLayoutParams(lpAll);//设置布局参数
        // A read entry (schRead "1") gets the normal background even when it is important. The
        // end-state, repeat-color and schpisEnd steps below can still replace this background.
        if ("1".equals(map.get("schRead"))) {
            item_lin_all.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        } else if ("1".equals(schIsImportant)) {
            item_lin_all.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
        } else {
            item_lin_all.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        }

        //顺延的未结束日程已过期时，将日期推到下一天
        if ("0".equals(schisend) && "1".equals(isDelay) && curTime.before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
            caledar.set(Calendar.DAY_OF_MONTH, caledar.get(Calendar.DAY_OF_MONTH) + 1);
            String date = DateUtil.formatDate(caledar.getTime());
            // parseInt throws when schID is missing or is not an integer.
            int schID = Integer.parseInt(map.get("schID"));
            // The raw schTime is passed because the local schTime was rewritten into HTML above.
            String schTime1 = map.get("schTime");
            App.getDBcApplication().updateScheduleDateData(schID, date, schTime1);
        }
        /*显示重要日图标*/
        if ("1".equals(schisend)) {
            schpisEnd.setChecked(true);
            if ("1".equals(map.get("schIsImportant"))) {
                item_lin_all.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
                is_important.setVisibility(View.VISIBLE);
                is_important.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
            } else {
                is_important.setVisibility(View.GONE);
            }
            repeatDays.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            // Shared entries need a schcRecommendId other than "0" after
            // StringUtils.getIsStringEqulesNull, and a recommend name that is neither empty nor
            // the literal compared on the next line.
            if (!"0".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendId")))) {
                if (!"".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendName"))) && !StringUtils.getIsStringEqulesNull(map.get("schcRecommendName")).equals("到期日")) {
                    repeatDays.setVisibility(View.GONE);
                    untask.setVisibility(View.GONE);
                    // Without a source note, the title is "@name:" followed by the content, and
                    // only that prefix is gray. Name "team" with content "#%Sync" gives
                    // "@team:Sync" with its first six characters gray.
                    if (map.get("schSourceDesc").isEmpty()) {
                        untask.setVisibility(View.GONE);
                        String a = map.get("schcRecommendName");
                        String s = "@" + a + ":";
                        String s1;
                        if (map.get("schContent").length() > 2) {
                            if (map.get("schContent").substring(0, 2).equals("#%")) {
                                s1 = map.get("schContent").substring(2, map.get("schContent").length());
                            } else {
                                s1 = map.get("schContent");
                            }
                        } else {
                            s1 = map.get("schContent");
                        }
                        String titleText = s + s1;
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(titleText);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                        stringBuilder.setSpan(colorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_item_title.setText(stringBuilder);
                        repeatDays.setVisibility(View.GONE);
                    } else {
                        String breNum = "";
                        // getCalenderNoteData returns a count as text. "0" or empty shows no
                        // count; any other value is wrapped in parentheses, so "2" becomes "(2)".
                        String number = App.getDBcApplication().getCalenderNoteData(map.get("schSourceDesc"));
                        if (number.equals("0") || number.isEmpty()) {
                            breNum = "";
                        } else {
                            breNum = "(" + number + ")";
                        }
                        String a = map.get("schTags");

                        tv_item_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        tv_item_title.setText("");
                        String schcRecommendName = "";
                        // An entry recommended by someone other than the current user gets an
                        // "@name" prefix. The user's own entries get no prefix and also drop the
                        // tag.
                        if (!map.get("schcRecommendId").equals(userid)) {
                            schcRecommendName = "@" + map.get("schcRecommendName");
                        }
                        // A tag identical to the "@name" prefix is dropped; any other non-empty
                        // tag gets a leading space.
                        if (!a.isEmpty()) {
                            if (a.equals(schcRecommendName)) {
                                a = "";
                            } else {
                                a = " " + a;
                            }
                        }
                        // For another user's entry with name "team", count "(2)" and tag "work",
                        // the suffix is "@team(2) work". The user's own entry gets just the count.
                        String s = schcRecommendName + breNum + (map.get("schcRecommendId").equals(userid) ? "" : a);
                        String s1 = "";
                        if (!map.get("schContent").isEmpty()) {
                            String substring = map.get("schContent");
                            // The content is cut to 25 characters before "#%" is stripped, so a
                            // prefixed entry shows at most 23 characters of its text.
                            if (map.get("schContent").length() > 25) {
                                substring = map.get("schContent").substring(0, 25);
                            }
                            if (substring.length() > 2) {
                                if (substring.substring(0, 2).equals("#%")) {
                                    s1 = substring.substring(2, substring.length());
                                } else {
                                    s1 = substring;
                                }
                            } else {
                                s1 = substring;
                            }
                            // The user's own entries are wrapped as "#text#"; other users' entries
                            // get only the leading "#".
                            if (map.get("schcRecommendId").equals(userid)) {
                                s1 = "#" + s1 + "#";

                            } else {
                                s1 = "#" + s1;

                            }
                            // The title, cleared above, is rebuilt as the blue content part
                            // followed by the gray suffix s.
                            SpannableStringBuilder sb = new SpannableStringBuilder(s1);
                            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
                            sb.setSpan(span, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_item_title.append(sb);
                            SpannableStringBuilder suffixText = new SpannableStringBuilder(s);
                            ForegroundColorSpan suffixSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                            suffixText.setSpan(suffixSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_item_title.append(suffixText);
                        }
                    }
                    // This branch only runs for ended rows, so the title is always rebuilt here
                    // from its plain text. The blue and gray spans are dropped and the whole title
                    // takes endtextcolor.
                    if ("1".equals(schisend)) {
                        SpannableStringBuilder sb = new SpannableStringBuilder(tv_item_title.getText().toString());
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor));
                        sb.setSpan(span, 0, tv_item_title.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_item_title.setText(sb);
                    }

                } else {
                    //循环重复
                    if (!"0".equals(map.get("schRepeatID"))) {
                        // The "type" value of the repeat rule picks the label. When schRepeatLink
                        // is "0" the label is hidden, but its text is still set.
                        Map<String, String> stringStringMap1 = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));

                        String repeatType = stringStringMap1.get("type");
                        //没循环在日程显示 时间
                        if ("0".equals(map.get("schRepeatLink"))) {
                            repeatDays.setVisibility(View.GONE);
                        } else {
                            repeatDays.setVisibility(View.VISIBLE);
                        }
                        repeatDays.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        String strday = "";
                        // For schRepeatDate in the form yyyy-MM-dd HH:mm, characters 5 to 10 give
                        // MM-dd. A value of ten characters or fewer adds no date.
                        if (map.get("schRepeatDate").length() > 10) {
                            strday = map.get("schRepeatDate").substring(5, 10);
                        }
                        // Types 4 and 6 share a label. Any other type, including a missing one,
                        // falls through to the last label.
                        if ("1".equals(repeatType)) {
                            repeatDays.setText("每天重复 " + strday);
                        } else if ("2".equals(repeatType)) {
                            repeatDays.setText("每周重复 " + strday);

                        } else if ("3".equals(repeatType)) {
                            repeatDays.setText("每月重复 " + strday);

                        } else if ("4".equals(repeatType) || "6".equals(repeatType)) {
                            repeatDays.setText("每年重复 " + strday);

                        } else {
                            repeatDays.setText("工作日重复 " + strday);

                        }

                    } else {
                        repeatDays.setVisibility(View.GONE);
                    }
                }
            } else {
                //如果重复ID有值
                if (!"0".equals(map.get("schRepeatID"))) {
                    Map<String, String> stringStringMap1 = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));

                    String repeatType = stringStringMap1.get("type");
                    //没循环在日程显示 时间
                    if ("0".equals(map.get("schRepeatLink"))) {
                        repeatDays.setVisibility(View.GONE);
                    } else {
                        repeatDays.setVisibility(View.VISIBLE);
                    }
                    String strday = "";
                    if (map.get("schRepeatDate").length() > 10) {
                        strday = map.get("schRepeatDate").substring(5, 10);
                    }
                    // Reads the color1 to color3 preferences, with defaults "4", "3" and "2". In
                    // this ended branch no setBGcolor call follows, so the background set earlier
                    // stays.
                    if ("1".equals(repeatType)) {
                        repeatDays.setText("每天重复 " + strday);
                        color = "0";
                    } else if ("2".equals(repeatType)) {
                        repeatDays.setText("每周重复 " + strday);
                        color = sharedPrefUtil.getString(context, "userFile", "color1", "4");

                    } else if ("3".equals(repeatType)) {
                        repeatDays.setText("每月重复 " + strday);
                        color = sharedPrefUtil.getString(context, "userFile", "color2", "3");

                    } else if ("4".equals(repeatType)||"6".equals(repeatType)) {
                        repeatDays.setText("每年重复 " + strday);
                        color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                    } else {
                        repeatDays.setText("工作日重复 " + strday);
                        color = "0";
                    }
                    // Ended important entries use icon_zhongyao1; open entries use icon_zhongyao.
                    if ("1".equals(schIsImportant)) {
                        is_important.setVisibility(View.VISIBLE);
                        is_important.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));

                    } else {
                        is_important.setVisibility(View.GONE);
                    }
                }
            }
            // Source type 2 shows the content plus a count built from the note's detail items, and
            // the first item's style picks the format. Style 0 counts items with endstate 1, so 2
            // done out of 5 gives "(2/5)". Style 4 goes through nums, and any other style shows
            // the item count.
            if ("2".equals(map.get("schSourceType"))) {
                String content = "";
                if (map.get("schContent").length() > 2) {
                    if (map.get("schContent").substring(0, 2).equals("#%")) {
                        content = map.get("schContent").substring(2, map.get("schContent").length());
                    } else {
                        content = map.get("schContent");
                    }
                } else {
                    content = map.get("schContent");
                }
                tv_item_title.setText(content);
                List<CalenderNoteBean.PageBean.ItemsBean> noteDetailData = App.getDBcApplication().getCalenderNoteDetailData(userid, map.get("schSourceDesc"), false);
                // When the note has no detail items, nothing is appended.
                if (noteDetailData.size() > 0) {
                    String nums = "";
                    if (noteDetailData.get(0).style == 0) {
                        int numss = 0;
                        for (CalenderNoteBean.PageBean.ItemsBean ss : noteDetailData) {
                            if (ss.endstate == 1) {
                                numss += 1;
                            }
                        }
                        nums = "(" + numss + "/" + noteDetailData.size() + ")";
                    } else if (noteDetailData.get(0).style == 4) {
                        // nums receives style 4 here, so it returns done/endstate-2/total, for
                        // example "2/1/5".
                        nums = "(" + nums(noteDetailData.get(0).style, noteDetailData) + ")";
                    } else {
                        nums = "(" + noteDetailData.size() + ")";
                    }
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(nums);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                    stringBuilder.setSpan(colorSpan, 0, nums.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_item_title.append(stringBuilder);
                    // Inside the ended branch this always holds, so the appended count loses its
                    // gray span and the whole title takes endtextcolor.
                    if ("1".equals(schisend)) {
                        SpannableStringBuilder sb = new SpannableStringBuilder(tv_item_title.getText().toString());
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor));
                        sb.setSpan(span, 0, tv_item_title.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_item_title.setText(sb);
                    }
                }
            } else if ("3".equals(map.get("schSourceType")) || "4".equals(map.get("schSourceType")) || "5".equals(map.get("schSourceType"))) {

                String content = "";
                if (map.get("schContent").length() > 2) {
                    if (map.get("schContent").substring(0, 2).equals("#%")) {
                        content = map.get("schContent").substring(2, map.get("schContent").length());
                    } else {
                        content = map.get("schContent");
                    }
                } else {
                    content = map.get("schContent");
                }
                if ("3".equals(map.get("schSourceType"))) {
                    tv_item_title.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                } else {
                    tv_item_title.setTextColor(context.getResources().getColor(R.color.blue));
                }
                tv_item_title.setText(content);
                String breNum = "";
                String number = App.getDBcApplication().getCalenderNoteData(map.get("schSourceDesc"));
                if (number.equals("0") || number.isEmpty()) {
                    breNum = "";
                } else {

                    breNum = "(" + number + ")";
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(breNum);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                stringBuilder.setSpan(colorSpan, 0, breNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_item_title.append(stringBuilder);
                repeatDays.setVisibility(View.VISIBLE);
                repeatDays.setText("@" + map.get("schcRecommendName"));
                repeatDays.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                // schisend is "1" here, so color2 is "#7F7F7F" and parseColor receives a valid hex
                // value.
                if (schisend.equals("1")) {
                    tv_item_title.setTextColor(Color.parseColor(color2));
                    time.setTextColor(Color.parseColor(color2));
                    diffTime.setTextColor(Color.parseColor(color2));
                    tommorwTime.setTextColor(Color.parseColor(color2));

                    tv_item_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }

        } else {
            //显示重要日图标

            if ("1".equals(schIsImportant)) {
                is_important.setVisibility(View.VISIBLE);
                is_important.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao));

            } else {
                is_important.setVisibility(View.GONE);
            }
            item_lin_all.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            schpisEnd.setChecked(false);
            // Same shared-entry title rules as in the ended branch above.
            if (!"0".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendId")))) {
                if (!"".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendName"))) && !StringUtils.getIsStringEqulesNull(map.get("schcRecommendName")).equals("到期日")) {
                    repeatDays.setVisibility(View.GONE);
                    untask.setVisibility(View.GONE);
                    if (map.get("schSourceDesc").isEmpty()) {
                        untask.setVisibility(View.GONE);
                        String a = map.get("schcRecommendName");
                        String s = "@" + a + ":";
                        String s1 = "";
                        if (map.get("schContent").length() > 2) {
                            if (map.get("schContent").substring(0, 2).equals("#%")) {
                                s1 = map.get("schContent").substring(2, map.get("schContent").length());
                            } else {
                                s1 = map.get("schContent");
                            }
                        } else {
                            s1 = map.get("schContent");
                        }
                        String titleText = s + s1;
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(titleText);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                        stringBuilder.setSpan(colorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_item_title.setText(stringBuilder);
                        repeatDays.setVisibility(View.GONE);
                    } else {
                        String breNum = "";
                        String number = App.getDBcApplication().getCalenderNoteData(map.get("schSourceDesc"));
                        if (number.equals("0") || number.isEmpty()) {
                            breNum = "";
                        } else {
                            breNum = "(" + number + ")";
                        }
                        String a = map.get("schTags");

                        tv_item_title.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        tv_item_title.setText("");
                        String schcRecommendName = "";
                        if (!map.get("schcRecommendId").equals(userid)) {
                            schcRecommendName = "@" + map.get("schcRecommendName");
                        }
                        if (!a.isEmpty()) {
                            if (a.equals(schcRecommendName)) {

                                a = "";
                            } else {
                                a = " " + a;
                            }
                        }
                        String s = schcRecommendName + breNum + (map.get("schcRecommendId").equals(userid) ? "" : a);
                        String s1 = "";
                        if (!map.get("schContent").isEmpty()) {
                            String substring = map.get("schContent");
                            if (map.get("schContent").length() > 25) {
                                substring = map.get("schContent").substring(0, 25);
                            }
                            if (substring.length() > 2) {
                                if (substring.substring(0, 2).equals("#%")) {
                                    s1 = substring.substring(2, substring.length());
                                } else {
                                    s1 = substring;
                                }
                            } else {
                                s1 = substring;
                            }
                            if (map.get("schcRecommendId").equals(userid)) {
                                s1 = "#" + s1 + "#";

                            } else {
                                s1 = "#" + s1;

                            }
                            SpannableStringBuilder sb = new SpannableStringBuilder(s1);
                            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
                            sb.setSpan(span, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_item_title.append(sb);
                            SpannableStringBuilder suffixText = new SpannableStringBuilder(s);
                            ForegroundColorSpan suffixSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                            suffixText.setSpan(suffixSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_item_title.append(suffixText);
                        }
                    }
                    if ("1".equals(schisend)) {
                        SpannableStringBuilder sb = new SpannableStringBuilder(tv_item_title.getText().toString());
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor));
                        sb.setSpan(span, 0, tv_item_title.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_item_title.setText(sb);
                    }

                } else {
                    //循环重复
                    if (!"0".equals(map.get("schRepeatID"))) {
                        // Open repeating entries also take a background color from the repeat type
                        // through setBGcolor.
                        Map<String, String> stringStringMap1 = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));
                        String repeatType = stringStringMap1.get("type");
                        //没循环在日程显示 时间
                        if ("0".equals(map.get("schRepeatLink"))) {
                            repeatDays.setVisibility(View.GONE);
                        } else {
                            repeatDays.setVisibility(View.VISIBLE);
                        }
                        repeatDays.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        String strday = "";
                        if (map.get("schRepeatDate").length() > 10) {
                            strday = map.get("schRepeatDate").substring(5, 10);
                        }
                        if ("1".equals(repeatType)) {
                            repeatDays.setText("每天重复 " + strday);
                            // Daily entries use "0", which setBGcolor maps to the same drawable as
                            // "1".
                            color = "0";
                        } else if ("2".equals(repeatType)) {
                            repeatDays.setText("每周重复 " + strday);
                            color = sharedPrefUtil.getString(context, "userFile", "color1", "4");

                        } else if ("3".equals(repeatType)) {
                            repeatDays.setText("每月重复 " + strday);
                            color = sharedPrefUtil.getString(context, "userFile", "color2", "3");

                        } else if ("4".equals(repeatType) || "6".equals(repeatType)) {
                            repeatDays.setText("每年重复 " + strday);
                            color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                        } else {
                            repeatDays.setText("工作日重复 " + strday);
                            color = "0";
                        }
                        // A preference value outside "0" to "4" leaves the bg_sch_normal
                        // background set above.
                        setBGcolor(item_lin_all,color);

                    } else {
                        repeatDays.setVisibility(View.GONE);
                    }

                }
            } else {
                //如果重复ID有值
                if (!"0".equals(map.get("schRepeatID"))) {

                    Map<String, String> stringStringMap1 = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));

                    String repeatType = stringStringMap1.get("type");
                    //没循环在日程显示 时间
                    if ("0".equals(map.get("schRepeatLink"))) {
                        repeatDays.setVisibility(View.GONE);
                    } else {
                        repeatDays.setVisibility(View.VISIBLE);
                    }
                    repeatDays.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    String strday = "";
                    if (map.get("schRepeatDate").length() > 10) {
                        strday = map.get("schRepeatDate").substring(5, 10);
                    }
                    if ("1".equals(repeatType)) {
                        repeatDays.setText("每天重复 " + strday);
                        color = "0";
                    } else if ("2".equals(repeatType)) {
                        repeatDays.setText("每周重复 " + strday);
                        color = sharedPrefUtil.getString(context, "userFile", "color1", "4");

                    } else if ("3".equals(repeatType)) {
                        repeatDays.setText("每月重复 " + strday);
                        color = sharedPrefUtil.getString(context, "userFile", "color2", "3");

                    } else if ("4".equals(repeatType)||"6".equals(repeatType)) {
                        repeatDays.setText("每年重复 " + strday);
                        color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                    } else {
                        repeatDays.setText("工作日重复 " + strday);
                        color = "0";
                    }
                    if ("1".equals(schIsImportant)) {
                        is_important.setVisibility(View.VISIBLE);
                        is_important.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao));
                    } else {
                        is_important.setVisibility(View.GONE);
                    }
                    // Same mapping as above. Non-repeating open entries keep bg_sch_normal.
                    setBGcolor(item_lin_all,color);
                } else {
                    repeatDays.setVisibility(View.GONE);
                }

            }
            // Source type 2 for open entries works as in the ended branch, except that the count
            // is left off when the linked note's first detail item is a URL; ur_add is shown
            // instead.
            if ("2".equals(map.get("schSourceType"))) {
                String content = "";
                if (map.get("schContent").length() > 2) {
                    if (map.get("schContent").substring(0, 2).equals("#%")) {
                        content = map.get("schContent").substring(2, map.get("schContent").length());
                    } else {
                        content = map.get("schContent");
                    }
                } else {
                    content = map.get("schContent");
                }
                tv_item_title.setText(content);
                List<CalenderNoteBean.PageBean.ItemsBean> noteDetailData = App.getDBcApplication().getCalenderNoteDetailData(userid, map.get("schSourceDesc"), false);
                if (noteDetailData.size() > 0) {
                    String nums = "";
                    if (noteDetailData.get(0).style == 0) {
                        int numss = 0;
                        for (CalenderNoteBean.PageBean.ItemsBean ss : noteDetailData) {
                            if (ss.endstate == 1) {
                                numss += 1;
                            }
                        }
                        nums = "(" + numss + "/" + noteDetailData.size() + ")";
                    } else if (noteDetailData.get(0).style == 4) {
                        nums = "(" + nums(noteDetailData.get(0).style, noteDetailData) + ")";
                    } else {
                        nums = "(" + noteDetailData.size() + ")";
                    }
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(nums);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                    stringBuilder.setSpan(colorSpan, 0, nums.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // QueryhongFuData looks up the repeat record by schRepeatID. When it returns
                    // null, the entry's own content and schSourceDesc are checked instead.
                    Map<String, String> stringStringMap1 = App.getDBcApplication().QueryhongFuData(map.get("schRepeatID"));
                    if (stringStringMap1 != null) {
                        // Only content starting with "#%" is checked for a link; every other case
                        // appends the count.
                        if (stringStringMap1.get("repContent").length() > 2) {
                            if (stringStringMap1.get("repContent").substring(0, 2).equals("#%")) {
                                List<CalenderNoteBean.PageBean.ItemsBean> noteDetailData1 = App.getDBcApplication().getCalenderNoteDetailData(userid, stringStringMap1.get("repSourceDesc"), false);
                                if (noteDetailData1.size() >= 1) {
                                    // The link test uses only the contents of the first detail
                                    // item.
                                    if (UriUtils.isUrl(noteDetailData1.get(0).contents)) {
                                        ur_add.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_item_title.append(stringBuilder);
                                    }

                                } else {
                                    tv_item_title.append(stringBuilder);
                                }
                            } else {
                                tv_item_title.append(stringBuilder);
                            }
                        } else {
                            tv_item_title.append(stringBuilder);
                        }

                    } else {
                        if (map.get("schContent").length() > 2) {
                            if (map.get("schContent").substring(0, 2).equals("#%")) {
                                List<CalenderNoteBean.PageBean.ItemsBean> noteDetailData1 = App.getDBcApplication().getCalenderNoteDetailData(userid, map.get("schSourceDesc"), false);
                                if (noteDetailData1.size() >= 1) {
                                    if (UriUtils.isUrl(noteDetailData1.get(0).contents)) {
                                        ur_add.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_item_title.append(stringBuilder);
                                    }

                                } else {
                                    tv_item_title.append(stringBuilder);
                                }
                            } else {
                                tv_item_title.append(stringBuilder);
                            }
                        } else {
                            tv_item_title.append(stringBuilder);
                        }

                    }
                    if ("1".equals(schisend)) {
                        SpannableStringBuilder sb = new SpannableStringBuilder(tv_item_title.getText().toString());
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor));
                        sb.setSpan(span, 0, tv_item_title.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_item_title.setText(sb);
                    }
                }
            } else if ("3".equals(map.get("schSourceType")) || "4".equals(map.get("schSourceType")) || "5".equals(map.get("schSourceType"))) {
                String content = "";
                if (map.get("schContent").length() > 2) {
                    if (map.get("schContent").substring(0, 2).equals("#%")) {
                        content = map.get("schContent").substring(2, map.get("schContent").length());
                    } else {
                        content = map.get("schContent");
                    }
                } else {
                    content = map.get("schContent");
                }
                if ("3".equals(map.get("schSourceType"))) {
                    tv_item_title.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                } else {
                    tv_item_title.setTextColor(context.getResources().getColor(R.color.blue));
                }
                tv_item_title.setText(content);
                String breNum = "";
                String number = App.getDBcApplication().getCalenderNoteData(map.get("schSourceDesc"));
                if (number.equals("0") || number.isEmpty()) {
                    breNum = "";
                } else {
                    breNum = "(" + number + ")";
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(breNum);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt));
                stringBuilder.setSpan(colorSpan, 0, breNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_item_title.append(stringBuilder);
                repeatDays.setVisibility(View.VISIBLE);
                repeatDays.setText("@" + map.get("schcRecommendName"));
                repeatDays.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                if (schisend.equals("1")) {
                    tv_item_title.setTextColor(Color.parseColor(color2));
                    time.setTextColor(Color.parseColor(color2));
                    diffTime.setTextColor(Color.parseColor(color2));
                    tommorwTime.setTextColor(Color.parseColor(color2));

                    tv_item_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }
        }
        //设置状态
        int isEnd = Integer.valueOf(mList.get(position).get("schpisEnd"));
        // Applied after all the branches above, so it overrides their colors, check state and
        // background. setTextColor does not affect text covered by a ForegroundColorSpan, so
        // spanned parts of the title keep their span colors.
        if (isEnd == 1) {
            tv_item_title.setTextColor(Color.parseColor("#7F7F7F"));
            time.setTextColor(Color.parseColor("#7F7F7F"));
            diffTime.setTextColor(Color.parseColor("#7F7F7F"));
            tommorwTime.setTextColor(Color.parseColor("#7F7F7F"));
            schpisEnd.setChecked(true);
            item_lin_all.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            tv_item_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // Integer.valueOf unboxes for ==, so this compares values. A schcRecommendId of -2
        // replaces the repeat label with the literal here, in light gray; a missing or non-numeric
        // id throws.
        if (Integer.valueOf(map.get("schcRecommendId")) == -2) {
            repeatDays.setVisibility(View.VISIBLE);
            repeatDays.setText("来自网页输入");
            repeatDays.setTextColor(Color.parseColor("#aaaaaa"));
        }
        // ur_add is hidden first and then recomputed, which overrides the choices made in the
        // source type 2 branch above.
        ur_add.setVisibility(View.GONE);
        // For repeating entries, the icon shows when the repeat record's remark2 finds a function
        // entry with a non-empty url. Failing that, it shows when a "#%" repContent has a first
        // detail item that is a URL.
        if (!"0".equals(map.get("schRepeatID"))) {
            Map<String, String> stringStringMap1 = App.getDBcApplication().QueryhongFuData(map.get("schRepeatID"));
            if (stringStringMap1 != null) {
                WBA_FindFunctionMy.ListBean listBean1 = App.getDBcApplication().get_tb_function_my(stringStringMap1.get("remark2"));
                if (listBean1 != null && !listBean1.url.isEmpty()) {
                    ur_add.setVisibility(View.VISIBLE);

                } else if (stringStringMap1.get("repContent").length() > 2) {
                    if (stringStringMap1.get("repContent").substring(0, 2).equals("#%")) {
                        List<CalenderNoteBean.PageBean.ItemsBean> noteDetailData = App.getDBcApplication().getCalenderNoteDetailData(userid, stringStringMap1.get("repSourceDesc"), false);
                        if (noteDetailData.size() >= 1) {
                            if (UriUtils.isUrl(noteDetailData.get(0).contents)) {
                                ur_add.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ur_add.setVisibility(View.GONE);
                    }

                } else {
                    ur_add.setVisibility(View.GONE);
                }
            }
        } else if (map.get("schContent").length() > 2 && map.get("schContent").substring(0, 2).equals("#%")) {
            List<CalenderNoteBean.PageBean.ItemsBean> noteDetailData = App.getDBcApplication().getCalenderNoteDetailData(userid, map.get("schSourceDesc"), false);
            if (noteDetailData.size() >= 1 && UriUtils.isUrl(noteDetailData.get(0).contents)) {
                ur_add.setVisibility(View.VISIBLE);
            } else {
                ur_add.setVisibility(View.GONE);
            }
        } else if (!"".equals(map.get("schRemark6"))) {
            WBA_FindFunctionMy.ListBean listBean1 = App.getDBcApplication().get_tb_function_my(map.get("schRemark6"));
            if (listBean1 != null && !listBean1.url.isEmpty()) {
                ur_add.setVisibility(View.VISIBLE);
            } else {
                ur_add.setVisibility(View.GONE);
            }
        }
        // Only open rows get the highlight. It replaces the whole title with the plain content, so
        // counts, "@name" parts and spans built above are not shown on highlighted rows.
        if (!"1".equals(schisend)) {
            String text1 = "";
            if (map.get("schContent").length() > 2) {
                if (map.get("schContent").substring(0, 2).equals("#%")) {
                    text1 = map.get("schContent").substring(2, map.get("schContent").length());
                } else {
                    text1 = map.get("schContent");
                }
            } else {
                text1 = map.get("schContent");
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text1);
            String schRemark11 = map.get("schRemark11");
            // A missing or empty schRemark11 counts as 0, which means no highlight. A non-numeric
            // value throws NumberFormatException.
            int ss = Integer.valueOf(schRemark11 != null && !schRemark11.equals("") ? schRemark11 : "0");
            if (ss > 0) {
                BackgroundColorSpan colorSpan = new BackgroundColorSpan(context.getResources().getColor(colorss[ss]));
                stringBuilder.setSpan(colorSpan, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Values 3 to 5 also turn the text white: 4 gives a color_m_4 background with
                // white text, while 1 and 2 keep the current text color.
                if (ss > 2) {
                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
                    stringBuilder.setSpan(whiteSpan, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                tv_item_title.setText(stringBuilder);
            }

        }
        // TYPEINDEX defaults to "3". A negative value turns the header's days-ago, lunar and week
        // texts white.
        int typeValue = Integer.valueOf(sharedPrefUtil.getString(context, "userFile", "TYPEINDEX", "3"));
        if (typeValue < 0) {
            before_daysago.setTextColor(Color.WHITE);
            tv_item_before_lunarsolar.setTextColor(Color.WHITE);
            tv_item_before_week.setTextColor(Color.WHITE);
        }
        // While a TYPEUID is stored, the box itself no longer reacts to taps; the surrounding
        // ll_checkuncheck container keeps its listener.
        if (!sharedPrefUtil.getString(context, "userFile", "TYPEUID", "").equals("")) {
            cb_item_checkBox.setClickable(false);
        } else {
            cb_item_checkBox.setClickable(true);

        }
        // Only the text changes here. The repeat label shows it only if an earlier step made the
        // label visible.
        if ("1".equals(map.get("schRemark1")) && map.get("schRemark5") != null && !map.get("schRemark5").equals("")) {
            //显示协作人
            repeatDays.setText("To:" + map.get("schRemark5"));

        }
    }

    /**
     * Counts items with endstate 1 and with endstate 2 in a single pass. Style 0 returns
     * "done/total", style 4 returns "done/endstate-2/total", and any other style returns the item
     * count. An empty list gives "0" for every style, while style 4 with items of endstate 1, 2
     * and 0 gives "1/1/3".
     */
    public String nums(int style, List<CalenderNoteBean.PageBean.ItemsBean> cc) {
        String breNum = "0";
        int numss = 0;
        int ncondit = 0;
        for (CalenderNoteBean.PageBean.ItemsBean ss : cc) {
            if (ss.endstate == 1) {
                numss += 1;
            }
            if (ss.endstate == 2) {
                ncondit += 1;
            }
        }
        if (style == 0) {
            if (cc.size() != 0) {
                breNum = numss + "/" + cc.size();
            }
        } else if (style == 4) {
            if (cc.size() != 0) {
                breNum = numss + "/" + ncondit + "/" + cc.size();
            }
        } else {
            breNum = cc.size() + "";
        }
        return breNum;
    }

    /**
     * Maps a repeat color value to a row background. "0" and "1" share repeat_bg_color1, and any
     * value outside "0" to "4" leaves the current background unchanged. A null string makes the
     * switch throw NullPointerException.
     */
    void setBGcolor(LinearLayout item,String a){
        switch (a) {
            case "0":
            case "1":
                item.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color1));
                break;
            case "2":
                item.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color2));
                break;
            case "3":
                item.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color3));
                break;
            case "4":
                item.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color4));
                break;
            default:
                break;
        }

    }
}
