/*
 * Binds schedule entries, each a map of string fields, into list rows grouped by day: today,
 * tomorrow and later dates. A date header appears on the first row of a day, and one row can carry
 * a collapsible count of entries beyond the week. The constructor takes the row list, per-group
 * counts, a localpath flag, an outweekfag flag and a Handler. getViewItem reads each map and picks
 * a branch from the row's date and the previous row's date, then sets text, colors, visibility and
 * backgrounds, with later sections overriding earlier ones. Taps go to the Handler as Messages
 * whose what field names the tapped part. Binding row 0 recomputes the group counts that later
 * rows read, and the edit methods change mList and the counts before calling notifyDataSetChanged.
 */
package com.lorberia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.my160920.bean.LyNewNumBean;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.widget.SwipeLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each row is a Map<String, String> keyed by names such as schDate, schTime, schIsEnd,
 * schBeforeTime, schcRecommendId and schAID. getViewItem calls equals, parseInt or Integer.valueOf
 * on many of these values without null checks. So every map must carry them, and the numeric ones
 * must hold integer strings, or binding throws.
 */
public class MyScheduleAdapter extends CommonAdapter<Map<String, String>> {

    private Context context;
    /**
     * The list given to the constructor. insertData, deletetData and updateData change it in
     * place, setData swaps it, and getViewItem reads neighbouring entries from it by position.
     */
    private List<Map<String, String>> mList;
    /**
     * The group sizes uncount, todaycount, tomorrowcount and inweekcount are set from the
     * constructor or the edit methods, and are recomputed when row 0 binds. Their sum minus one is
     * the index of the row that may show the out-week toggle. uncount also picks the header margin
     * and the index of the first headed today row.
     */
    int uncount = 0;
    int todaycount = 0;
    int tomorrowcount = 0;
    int inweekcount = 0;
    int outweekcount = 0;
    /**
     * "0" selects gray #7F7F7F for the weekday, lun and day-count texts. Any other value,
     * including empty, selects white.
     */
    String localpath = "0";
    /**
     * Becomes "1" after the out-week row is tapped; from then on the out-week views stay hidden on
     * every row. The tap also stores it in shared preferences under outWeekfag, but only the
     * constructor and edit-method arguments read it back into this field.
     */
    String outweekfag = "0";
    /**
     * Receives every Message built by setOnclick; it is used without a null check, so the caller
     * must supply one.
     */
    private Handler handler;
    int width = 0;
    /**
     * Opened on the "userFile" preferences in the constructor. It supplies userId and the color1,
     * color2 and color3 repeat colors, and it stores outWeekfag.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Replaced on each bind of row 0 by queryAllSchData(5, 0, 0); only its size is read, as
     * outweekcount. If that query throws, the previous list stays and sets the count.
     */
    List<Map<String, String>> outweekList = null;
    String userid = "";
    private String deviceModel = "GT-I9500";
    /**
     * Filled only by setNewState. A row shows diandian_icon_iv when an entry's CId, trimmed,
     * equals the row's trimmed schID and that entry's count is 1.
     */
    private List<LyNewNumBean.ListBean> listBeanList = new ArrayList<>();
    /**
     * Holds each distinct row view that has been bound. The contains check below keeps duplicates
     * out, so the list grows only as new row views are created.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    /**
     * A repeat-color key, "0" to "4", chosen from the repeat type and passed to setBGcolor. Inside
     * getViewItem a local String color holds the HTML text color, so this key is always reached
     * there as this.color.
     */
    String color = "0";

    /**
     * Stores the list, counts, flags and handler, and reads the current userId from preferences
     * with "" as the default. Nothing is drawn here; the counts only matter once rows bind.
     */
    public MyScheduleAdapter(Context context, List<Map<String, String>> mDatas, int itemLayoutId, Handler handler, int uncount, int todaycount, int tomorrowcount, int inweekcount, int outweekcount, String local, String outfaf, int width) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mList = mDatas;
        this.handler = handler;
        this.uncount = uncount;
        this.todaycount = todaycount;
        this.tomorrowcount = tomorrowcount;
        this.inweekcount = inweekcount;
        this.outweekcount = outweekcount;
        this.localpath = local;
        this.outweekfag = outfaf;
        this.width = width;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        outweekList = new ArrayList<>();
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
    }


    /**
     * Returns the adapter's own list object, so changes made through it affect what the next bind
     * reads.
     */
    public List<Map<String, String>> list() {
        return mList;
    }

    /**
     * Packs position into arg1, the extra flag boo into arg2, the row map into obj and the action
     * code i into what. The codes sent in this file are 0 for the row body, 2 for the check box, 3
     * for tv_delete, 4 for the date header, 5 for the out-week row and 7 for tip_ll.
     * Message.obtain draws from the platform message pool instead of allocating each time.
     */
    private void setOnclick(int position, Map<String, String> item, int i, int boo) {
        Message msg = Message.obtain();
        msg.arg1 = position;
        msg.arg2 = boo;
        msg.obj = item;
        msg.what = i;
        handler.sendMessage(msg);
    }

    /**
     * Fills one row in ordered stages. First it attaches listeners and reads the fields. At
     * position 0 it recounts the groups, then builds the reminder label and the HTML time and tag
     * texts. Next it sets the date header by today, tomorrow or later, and by whether the previous
     * row has the same date. After that it decides the out-week toggle and margins, and applies
     * the ended, important, recommended and repeat decorations, the source-type suffixes and the
     * final overrides. Each stage may overwrite what an earlier one set, so moving a block changes
     * the result.
     */
    @SuppressLint("NewApi")
    @Override
    public void getViewItem(ViewHolder helper, final Map<String, String> item, final int position) {

        // Final because the listeners below capture it, so a tap closes the swipe on this exact
        // row before the Handler is told.
        final SwipeLinearLayout swipeLayout = (SwipeLinearLayout) helper.getView(R.id.sll);
        // Tracked once so the swipe listener can restore the other rows.
        if (!swipeLinearLayouts.contains(swipeLayout)) {
            swipeLinearLayouts.add(swipeLayout);
        }
//当前条目的滑动状态
        swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout swipeLayout, boolean xInScreen) {
                // When the gesture is judged not to be a horizontal swipe inside the screen, every
                // tracked row returns to its rest position. Otherwise every row except the one
                // being swiped does, so at most one row stays open. Null entries are skipped.
                if (!xInScreen) {
                    for (SwipeLinearLayout swipeLinearLayout : swipeLinearLayouts) {
                        if (swipeLinearLayout == null) continue;
//将所有条目滚动到右边界，即还原
                        swipeLinearLayout.scrollAuto(1);
                    }
                } else {
                    for (SwipeLinearLayout swipeLinearLayout : swipeLinearLayouts) {
                        if (swipeLinearLayout == null) continue;
//手指正在屏幕上滑动时，除当前滑动条目外的所有条目还原
                        if (!swipeLinearLayout.equals(swipeLayout))
                            swipeLinearLayout.scrollAuto(1);
                    }
                }
            }
        });
        LinearLayout lltop_margin = (LinearLayout) helper.getView(R.id.ll_margin);
        LinearLayout ll_date = (LinearLayout) helper.getView(R.id.timeall_ll);
        TextView item_month_day_tv = (TextView) helper.getView(R.id.item_month_day_tv);
        TextView item_week_tv = (TextView) helper.getView(R.id.item_week_tv);
        TextView today_tv = (TextView) helper.getView(R.id.today_tv);
        LinearLayout rll = (LinearLayout) helper.getView(R.id.right_ll);
        TextView time_tv = (TextView) helper.getView(R.id.timeall_tv_time);
        TextView shun_tv = (TextView) helper.getView(R.id.timeall_tv_shun);
        TextView remind_time_tv = (TextView) helper.getView(R.id.remind_time_tv);
        TextView recommentcontent = (TextView) helper.getView(R.id.recommendcontent_tv);
        TextView gongkai_txt = (TextView) helper.getView(R.id.gongkai_txt);
        TextView recommend_name_tv = (TextView) helper.getView(R.id.tv_delete);
        LinearLayout tip_ll = (LinearLayout) helper.getView(R.id.tip_ll);
        LinearLayout ll_container = (LinearLayout) helper.getView(R.id.ll_container);
        ImageView unread_iv = (ImageView) helper.getView(R.id.guoqi_img);
        TextView local_name_tv = (TextView) helper.getView(R.id.local_name_tv);
        LinearLayout ll_date_bg = (LinearLayout) helper.getView(R.id.datebackground_ll);
        final CheckBox select_cb = (CheckBox) helper.getView(R.id.select_cb);
        TextView lun = (TextView) helper.getView(R.id.lun_txt);
        TextView prefix_tv = (TextView) helper.getView(R.id.bottom_month);
        TextView suffix_tv = (TextView) helper.getView(R.id.bottom_week);
        LinearLayout select_cb_ll = (LinearLayout) helper.getView(R.id.select_cb_ll);
        final LinearLayout outweek_ll = (LinearLayout) helper.getView(R.id.outweek_ll);
        final TextView outweekcount_tv = (TextView) helper.getView(R.id.outweekcount_tv);
        LinearLayout ll_recommend = (LinearLayout) helper.getView(R.id.newcome_ll);
        TextView recommend_tv = (TextView) helper.getView(R.id.newcome_tv);
        TextView outWeek_day_tv = (TextView) helper.getView(R.id.timeall_after);
        ImageView zhongyao = (ImageView) helper.getView(R.id.zhongyao_icon);
        TextView red_fu_tv = (TextView) helper.getView(R.id.red_fu_tv);
        ImageView diandian_icon_iv = (ImageView) helper.getView(R.id.diandian_icon_iv);
        // Row-body tap: the open swipe is closed before code 0 is sent, so the Handler never acts
        // on a row still showing its hidden buttons.
        rll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击屏幕滚到原始位置
                swipeLayout.scrollAuto(1);
                setOnclick(position, item, 0, 0);
            }
        });

        // Returning false leaves the long press unconsumed, so the view still delivers the
        // ordinary click to the listener above when the finger lifts.
        rll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Header tap sends code 4 and, unlike the other taps, leaves the swipe position as it is.
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, item, 4, 0);
            }
        });
        // This view is the one with id tv_delete; its tap closes the swipe and sends code 3.
        recommend_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击屏幕滚到原始位置
                swipeLayout.scrollAuto(1);
                setOnclick(position, item, 3, 0);
            }
        });

        // Closes the swipe and sends code 7 for taps on tip_ll.
        tip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击屏幕滚到原始位置
                swipeLayout.scrollAuto(1);
                setOnclick(position, item, 7, 0);
            }
        });
        // Tapping the container does not toggle the box, so isChecked is still the state set by
        // the last bind: checked sends arg2 1, unchecked sends 0, as the box does after toggling.
        select_cb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_cb.isChecked()) {
                    setOnclick(position, item, 2, 1);
                } else {
                    setOnclick(position, item, 2, 0);
                }
            }
        });
        // The CheckBox has already toggled when onClick runs, so a box that was unchecked now
        // reads true and sends 0, and one that was checked sends 1. Both this path and the
        // container path therefore put the pre-tap checked state in arg2.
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
        // Sends code 5, stores outWeekfag "1" in preferences, sets the field and hides both
        // out-week views at once. From then on the block after the date branches keeps them hidden
        // on every row until an edit method passes a different flag.
        outweek_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, item, 5, 0);
                sharedPrefUtil.putString(context, "userFile", "outWeekfag", "1");
                outweekfag = "1";
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
            }
        });
        String schDisplayTime = item.get("schDisplayTime");
        String schIsPostpone = item.get("schIsPostpone");
        String schTime = item.get("schTime");

        String isEnd = item.get("schIsEnd");
        // Throws NumberFormatException if schBeforeTime is missing or not an integer; its value
        // selects the short lead-time label below.
        int beforetime = Integer.parseInt(item.get("schBeforeTime"));
        String isImportant = item.get("schIsImportant");
        // Calendar is lenient by default, so adding 1 to the last day of a month rolls into day 1
        // of the next. Adding 7 is applied to tomorrow, so mInWeekDate lies eight days after
        // today. Day comparisons use the first ten characters of formatDateTime, so schDate must
        // use that same date format.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String mCurrentDate = DateUtil.formatDateTime(calendar.getTime());//当前时间
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        String mTomorrowDate = DateUtil.formatDateTime(calendar.getTime());//明天
        calendar.set(Calendar.DAY_OF_MONTH, (calendar.get(Calendar.DAY_OF_MONTH)) + 7);
        String mInWeekDate = DateUtil.formatDateTime(calendar.getTime());//一周后
        //此处判断当前显示数据的状态
        String itemDate;
        // Row 0 refreshes the shared counts that the rows after it read. The out-week total comes
        // from the database, and the other four come from a pass over the whole list.
        if (position == 0) {
            try {
                outweekList = App.getDBcApplication().queryAllSchData(5, 0, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A null or empty query result gives an out-week count of 0.
            if (outweekList != null && outweekList.size() > 0) {
                outweekcount = outweekList.size();
            } else {
                outweekcount = 0;
            }
            if (mList != null && mList.size() > 0) {
                int uncoutcount = 0;
                int todaycountcount = 0;
                int tomorrowcountCount = 0;
                int inweekcountcount = 0;

                // Each row is classified by its schDate. Today's untimed rows (schDisplayTime "0")
                // that are postponed (schIsPostpone "1") count as uncount, and other today rows
                // count as todaycount. Tomorrow counts as tomorrowcount. Dates after tomorrow up
                // to mInWeekDate count as inweekcount, and earlier or later dates are counted
                // nowhere. Example: two today rows (one untimed and postponed), one tomorrow row
                // and three within the week give 1, 1, 1, 3, so the toggle is decided at index 5.
                for (int i = 0; i < mList.size(); i++) {
                    itemDate = mList.get(i).get("schDate");
                    if (itemDate.equals(mCurrentDate.substring(0, 10))) {
                        if ("0".equals(mList.get(i).get("schDisplayTime")) && "1".equals(mList.get(i).get("schIsPostpone"))) {
                            uncoutcount++;
                        } else {
                            todaycountcount++;
                        }

                    } else if (mList.get(i).get("schDate").equals(mTomorrowDate.substring(0, 10))) {
                        tomorrowcountCount++;
                    } else if ((DateUtil.parseDate(mInWeekDate.substring(0, 10)).getTime() >= DateUtil.parseDate(mList.get(i).get("schDate")).getTime()) && DateUtil.parseDate(mList.get(i).get("schDate")).getTime() > DateUtil.parseDate(mTomorrowDate).getTime()) {
                        inweekcountcount++;
                    }

                }
                // Written only when the list is non-empty; with an empty list the previous counts
                // stay.
                uncount = uncoutcount;
                todaycount = todaycountcount;
                tomorrowcount = tomorrowcountCount;
                inweekcount = inweekcountcount;
            }
        }

        itemDate = item.get("schDate");
        String itemTime = item.get("schTime");
        // Combines date and time into one moment. That moment drives the overdue color, the hour
        // and minute distances and the overdue checks inside the date branches.
        Date schTime2 = DateUtil.parseDateTime(itemDate + " " + itemTime);
        // For a schDate of the form yyyy-MM-dd the parts are year, month and day, and item3[1] +
        // "-" + item3[2] gives the MM-dd header text.
        String[] item3 = itemDate.split("-");
        // Maps the lead time in minutes to a short label. For example, 60 gives "-1h", 1440 gives
        // "-1d" and 10080 gives "-1w". Any value not listed keeps "0", which means no label is
        // added to the time.
        String needTime = "0";
        if (beforetime == 0) {
            needTime = "0";
        } else if (beforetime == 5) {
            needTime = "-5";
        } else if (beforetime == 15) {
            needTime = "-15";
        } else if (beforetime == 30) {
            needTime = "-30";
        } else if (beforetime == 60) {
            needTime = "-1h";
        } else if (beforetime == 120) {
            needTime = "-2h";
        } else if (beforetime == 1440) {
            needTime = "-1d";
        } else if (beforetime == 2880) {
            needTime = "-2d";
        } else if (beforetime == 4320) {
            needTime = "-3d";
        } else if (beforetime == 7200) {
            needTime = "-5d";
        } else if (beforetime == 10080) {
            needTime = "-1w";
        } else if (beforetime == 21600) {
            needTime = "-3w";
        }
        // Shadows the color field. Ended rows get the hex string #7F7F7F. Other rows get the
        // decimal text of the int returned by getColor, switched to bg_red when the row's moment
        // is before now. Color.parseColor(color) is reached only inside isEnd "1" checks, where
        // the value is the hex string.
        String color = "";
        // Background for the shun_tv badge: tv_kuang_before for ended rows, tv_kuang_aftertime
        // otherwise.
        int beforetimeBgDrawableId = (R.drawable.tv_kuang_aftertime);
        if ("1".equals(isEnd)) {
            color = "#7F7F7F";
            beforetimeBgDrawableId = R.drawable.tv_kuang_before;
        } else {
            if (mCurrentDate.substring(0, 10).equals(itemDate)) {
                color = context.getResources().getColor(R.color.mingtian_color) + "";
            } else if (mTomorrowDate.substring(0, 10).equals(itemDate)) {
                color = context.getResources().getColor(R.color.mingtian_color) + "";
            } else {
                color = context.getResources().getColor(R.color.mingtian_color) + "";
            }
            String sysDate = DateUtil.formatDateTime(new Date());
            Date sys = DateUtil.parseDateTime(sysDate);
            if (schTime2.getTime() < sys.getTime()) {
                color = context.getResources().getColor(R.color.bg_red) + "";
            }
            beforetimeBgDrawableId = R.drawable.tv_kuang_aftertime;
        }
        String time_title;
        // Adds the lead-time label in parentheses when there is one. For example, schTime 09:00
        // with schBeforeTime 15 shows 09:00(-15) in the chosen color.
        if (needTime.equals("0")) {
            time_title = "<font color='" + color + "' size='5px'>" + schTime + "</font>";
        } else {
            time_title = "<font color='" + color + "' size='5px'>" + schTime + "(" + needTime + ")</font>";
        }
        // The all-day and shun texts share the time title's color, so an overdue row shows all
        // three in bg_red.
        String allDay_title = "<font color='" + color + "' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";

        String shun_title = "<font color='" + color + "'>" + context.getString(R.string.adapter_shun) + "</font>";

        CharSequence content = item.get("schContent");
        recommentcontent.setText(content);
        // setFlags replaces the whole flag set. The else branch therefore removes a strike-through
        // left by a recycled row, while keeping anti-aliasing on in both cases.
        if ("1".equals(isEnd)) {
            recommentcontent.setTextColor(Color.parseColor(color));
            time_tv.setTextColor(Color.parseColor(color));
            prefix_tv.setTextColor(Color.parseColor(color));
            suffix_tv.setTextColor(Color.parseColor(color));
            //设置删除线
            recommentcontent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            time_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            prefix_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            suffix_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            recommentcontent.setTextColor(Color.BLACK);
            recommentcontent.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // The tag view starts hidden on every bind, because rows are recycled. Its text then
        // follows schOpenState, and a schColorType other than "0" or empty replaces it with the
        // tag name from the database.
        String type = item.get("schOpenState");
        gongkai_txt.setVisibility(View.GONE);
        if (type.equals("0")) {
            gongkai_txt.setText("");
        } else if (type.equals("1")) {
            gongkai_txt.setText("公开");
        } else {
            gongkai_txt.setText("");
        }
        if ("0".equals(item.get("schColorType"))) {
            gongkai_txt.setVisibility(View.GONE);
        } else {
            if (!"".equals(item.get("schColorType"))) {
                // Looks up the tag by the numeric schColorType and reads ctgText. The view stays
                // hidden when the name equals the "未分类" literal and is shown otherwise.
                String tagsname = App.getDBcApplication().QueryTagNameData(Integer.parseInt(item.get("schColorType"))).get("ctgText");
                if ("未分类".equals(tagsname)) {
                    gongkai_txt.setVisibility(View.GONE);
                } else {
                    gongkai_txt.setVisibility(View.VISIBLE);
                }
                gongkai_txt.setText(tagsname);
            }

        }
        String mylunartext = "";
        // The lunar text is looked up only for schDate values before the fixed cutoff passed to
        // parseDate; later dates keep an empty string.
        if (mList.size() > 0) {//农历只能展示2017年之前的
            if (DateUtil.parseDate(item.get("schDate")).before(DateUtil.parseDate("2017-12-31"))) {
                mylunartext = App.getDBcApplication().queryLunartoSolarList(item.get("schDate"), 0).get("lunarCalendar");
            }
        }

        Calendar cal = Calendar.getInstance();
        Date today = DateUtil.parseDate(item.get("schDate"));
        cal.setTime(today);
        // Seconds from the row's moment to now: positive when past, negative when ahead. Java's %
        // keeps the dividend's sign, so all three parts share that sign and Math.abs is used when
        // showing them. Example: 3 h 20 min ahead gives -12000 s, so min 0, hours -3 and minte
        // -20, shown as 3 hours.
        long else_min = (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - schTime2.getTime()) / 1000;
        long min = else_min / 86400;
        long hours = (else_min % 86400) / 3600;
        long minte = (else_min % 3600) / 60;

        //获取天数相差
        long outWeek_times = (DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() - DateUtil.parseDate(itemDate).getTime()) / 1000;
        long outWeek_day = Math.round(outWeek_times / 86400.0);
        // The first row always takes one of three header styles: today, tomorrow or any other
        // date. It needs no comparison with a previous row.
        if (position == 0) {
            ll_date.setVisibility(View.VISIBLE);

            if (mCurrentDate.substring(0, 10).equals(itemDate)) {//判断是否是今天
                outWeek_day_tv.setVisibility(View.GONE);
                today_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                prefix_tv.setVisibility(View.GONE);
                suffix_tv.setVisibility(View.GONE);
                // Today's untimed, postponed rows show only the untask text in normal style and
                // gray, with the date header hidden.
                if ("0".equals(schDisplayTime) && "1".equals(schIsPostpone)) {
                    unread_iv.setVisibility(View.GONE);
                    ll_date.setVisibility(View.GONE);
                    shun_tv.setVisibility(View.GONE);
                    remind_time_tv.setVisibility(View.GONE);
                    prefix_tv.setVisibility(View.GONE);
                    suffix_tv.setVisibility(View.GONE);
                    time_tv.setText(context.getString(R.string.adapter_untask));
                    time_tv.setTextAppearance(context, R.style.text_style_normal);
                    time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                } else {
                    ll_date.setVisibility(View.VISIBLE);
                    item_month_day_tv.setVisibility(View.VISIBLE);
                    item_week_tv.setVisibility(View.VISIBLE);
                    lun.setVisibility(View.VISIBLE);
                    lun.setText(mylunartext);
                    prefix_tv.setVisibility(View.GONE);
                    suffix_tv.setVisibility(View.GONE);
                    today_tv.setText(context.getString(R.string.adapter_today));
                    ll_date_bg.setBackgroundResource(R.drawable.bg_todaytextview);

                    item_month_day_tv.setText(item3[1] + "-" + item3[2]);
                    item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));

                    time_tv.setTextAppearance(context, R.style.text_style_bold);
                    // The same localpath rule repeats in every header branch: "0" gives gray,
                    // anything else gives white.
                    if (!"".equals(localpath)) {
                        if ("0".equals(localpath)) {
                            item_week_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            lun.setTextColor(Color.parseColor("#7F7F7F"));
                            outWeek_day_tv.setTextColor(Color.parseColor("#7F7F7F"));

                        } else {
                            item_week_tv.setTextColor(Color.WHITE);
                            lun.setTextColor(Color.WHITE);
                            outWeek_day_tv.setTextColor(Color.WHITE);

                        }
                    } else {
                        item_week_tv.setTextColor(context.getResources().getColor(R.color.white));
                        lun.setTextColor(context.getResources().getColor(R.color.white));
                        outWeek_day_tv.setTextColor(Color.WHITE);
                    }
                    // Shows whole hours when at least one hour remains. Otherwise, when today's
                    // clock time is still before the row's HH:mm, it shows minutes, or blank at
                    // zero. When neither holds, the label's text is not set here.
                    if (Math.abs(hours) >= 1) {
                        remind_time_tv.setText(Math.abs(hours) + "小时后");
                    } else if (DateUtil.parseDateTimeHm(itemTime).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                        if (Math.abs(minte) == 0) {
                            remind_time_tv.setText("");
                        } else {
                            remind_time_tv.setText(Math.abs(minte) + "分钟后");
                        }
                    }

                    // Timed rows show the time title, plus the shun badge when postponed. When the
                    // moment is already past, the remaining-time label is hidden. Every path in
                    // this block hides unread_iv, which only the later recommendation blocks can
                    // show again.
                    if (!"0".equals(schDisplayTime)) {
                        if ("1".equals(schIsPostpone)) {
                            time_tv.setText(Html.fromHtml(time_title));

                            shun_tv.setVisibility(View.VISIBLE);
                            shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                            shun_tv.setText(Html.fromHtml(shun_title));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(time_title));
                        }
                        Date sysdateTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (schTime2.getTime() < sysdateTime.getTime()) {
                            //判断是否已过时
                            if ("0".equals(schDisplayTime)) {
                                if ("1".equals(isEnd)) {
                                    unread_iv.setVisibility(View.GONE);
                                } else {
                                    unread_iv.setVisibility(View.GONE);
                                }
                                unread_iv.setVisibility(View.GONE);
                                remind_time_tv.setVisibility(View.GONE);
                            } else {
                                if ("1".equals(isEnd)) {
                                    unread_iv.setVisibility(View.GONE);
                                } else {
                                    unread_iv.setVisibility(View.GONE);
                                }
                                remind_time_tv.setVisibility(View.GONE);
                            }
                        } else {
                            unread_iv.setVisibility(View.GONE);
                            if ("0".equals(schDisplayTime)) {
                                remind_time_tv.setVisibility(View.GONE);
                            } else {
                                remind_time_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        unread_iv.setVisibility(View.GONE);
                        remind_time_tv.setVisibility(View.GONE);
                        if ("1".equals(item.get("schIsPostpone"))) {
                            remind_time_tv.setVisibility(View.GONE);
                            ll_date.setVisibility(View.GONE);
                            time_tv.setText(context.getString(R.string.adapter_untask));
                            time_tv.setTextAppearance(context, R.style.text_style_normal);
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(allDay_title));
                        }

                    }
                }
            } else if (mTomorrowDate.substring(0, 10).equals(itemDate)) {//判断是否是明天
                time_tv.setTextAppearance(context, R.style.text_style_bold);
                outWeek_day_tv.setVisibility(View.GONE);
                today_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                unread_iv.setVisibility(View.GONE);
                item_month_day_tv.setVisibility(View.VISIBLE);
                item_week_tv.setVisibility(View.VISIBLE);
                lun.setVisibility(View.VISIBLE);
                lun.setText(mylunartext);
                prefix_tv.setVisibility(View.GONE);
                suffix_tv.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                today_tv.setText(context.getString(R.string.adapter_tomorrow));
                item_month_day_tv.setText(item3[1] + "-" + item3[2]);
                today_tv.setTextColor(Color.parseColor("#ffffff"));
                ll_date_bg.setBackgroundResource(R.drawable.bg_tommorowtextview);
                item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));
                if (!"".equals(localpath)) {
                    if ("0".equals(localpath)) {
                        item_week_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        lun.setTextColor(Color.parseColor("#7F7F7F"));
                        outWeek_day_tv.setTextColor(Color.parseColor("#7F7F7F"));

                    } else {
                        item_week_tv.setTextColor(Color.WHITE);
                        lun.setTextColor(Color.WHITE);
                        outWeek_day_tv.setTextColor(Color.WHITE);

                    }
                } else {
                    item_week_tv.setTextColor(context.getResources().getColor(R.color.white));
                    lun.setTextColor(context.getResources().getColor(R.color.white));
                    outWeek_day_tv.setTextColor(Color.WHITE);
                }
                if (Math.abs(min) >= 1) {
                    remind_time_tv.setText(Math.abs(min) + "天后");
                } else {
                    remind_time_tv.setText(Math.abs(hours) + "小时后");
                }
                if ("0".equals(schDisplayTime)) {
                    remind_time_tv.setVisibility(View.VISIBLE);
                    if ("1".equals(schIsPostpone)) {
                        remind_time_tv.setVisibility(View.VISIBLE);
                        ll_date.setVisibility(View.VISIBLE);
                        time_tv.setText(context.getString(R.string.adapter_untask));
                        time_tv.setTextAppearance(context, R.style.text_style_normal);
                        shun_tv.setVisibility(View.GONE);
                        time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        shun_tv.setVisibility(View.GONE);
                        time_tv.setText(Html.fromHtml(allDay_title));
                    }
                } else {
                    remind_time_tv.setVisibility(View.VISIBLE);
                    if ("1".equals(schIsPostpone)) {
                        time_tv.setText(Html.fromHtml(time_title));

                        shun_tv.setVisibility(View.VISIBLE);
                        shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                        shun_tv.setText(Html.fromHtml(shun_title));
                    } else {
                        shun_tv.setVisibility(View.GONE);
                        time_tv.setText(Html.fromHtml(time_title));
                    }
                }

            } else {//判断是否是一周后的事件
                time_tv.setTextAppearance(context, R.style.text_style_bold);
                remind_time_tv.setVisibility(View.GONE);
                outWeek_day_tv.setVisibility(View.VISIBLE);
                today_tv.setVisibility(View.GONE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                unread_iv.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                item_month_day_tv.setVisibility(View.VISIBLE);
                item_week_tv.setVisibility(View.VISIBLE);
                lun.setVisibility(View.VISIBLE);
                prefix_tv.setVisibility(View.GONE);
                suffix_tv.setVisibility(View.GONE);
                today_tv.setText(context.getString(R.string.adapter_outweek));
                item_month_day_tv.setText(item3[1] + "-" + item3[2]);

                today_tv.setTextColor(Color.parseColor("#ffffff"));
                ll_date_bg.setBackgroundResource(R.drawable.bg_tommorowtextview);
                item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));
                if (!"".equals(localpath)) {
                    if ("0".equals(localpath)) {
                        outWeek_day_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        lun.setTextColor(Color.parseColor("#7F7F7F"));
                        item_week_tv.setTextColor(Color.parseColor("#7F7F7F"));
                    } else {
                        lun.setTextColor(Color.WHITE);
                        outWeek_day_tv.setTextColor(Color.WHITE);
                        item_week_tv.setTextColor(context.getResources().getColor(R.color.white));
                    }
                } else {
                    outWeek_day_tv.setTextColor(Color.WHITE);
                    lun.setTextColor(Color.WHITE);
                    item_week_tv.setTextColor(context.getResources().getColor(R.color.white));
                }

                outWeek_day_tv.setText(Math.abs(outWeek_day) + "天后");
                if ("0".equals(schDisplayTime)) {
                    if ("1".equals(schIsPostpone)) {
                        remind_time_tv.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        time_tv.setText(context.getString(R.string.adapter_untask));
                        time_tv.setTextAppearance(context, R.style.text_style_normal);
                        shun_tv.setVisibility(View.GONE);
                        time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        shun_tv.setVisibility(View.GONE);
                        time_tv.setText(Html.fromHtml(allDay_title));
                    }
                } else {
                    if ("1".equals(schIsPostpone)) {
                        time_tv.setText(Html.fromHtml(time_title));

                        shun_tv.setVisibility(View.VISIBLE);
                        shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                        shun_tv.setText(Html.fromHtml(shun_title));
                    } else {
                        shun_tv.setVisibility(View.GONE);
                        time_tv.setText(Html.fromHtml(time_title));
                    }
                }

            }

        } else {
            // Rows after the first compare their date with the previous row. A shared date usually
            // hides the header, so only the first row of each day carries it.
            if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                if (mCurrentDate.substring(0, 10).equals(mList.get(position).get("schDate"))) {//判断是否是今天
                    outWeek_day_tv.setVisibility(View.GONE);
                    today_tv.setVisibility(View.VISIBLE);
                    outweek_ll.setVisibility(View.GONE);
                    outweekcount_tv.setVisibility(View.GONE);
                    prefix_tv.setVisibility(View.GONE);
                    suffix_tv.setVisibility(View.GONE);
                    if ("0".equals(schDisplayTime) && "1".equals(schIsPostpone)) {
                        unread_iv.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        remind_time_tv.setVisibility(View.GONE);

                        time_tv.setText(context.getString(R.string.adapter_untask));
                        time_tv.setTextAppearance(context, R.style.text_style_normal);
                        shun_tv.setVisibility(View.GONE);
                        time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    } else {
                        // Today's postponed untimed rows are counted in uncount. When they are
                        // listed first, index uncount is the first remaining today row, which is
                        // where the header is shown.
                        if (position == uncount) {
                            ll_date.setVisibility(View.VISIBLE);
                        } else {
                            ll_date.setVisibility(View.GONE);
                        }
                        Context UicontentContext = context;
                        time_tv.setTextAppearance(UicontentContext, R.style.text_style_bold);

                        item_month_day_tv.setVisibility(View.VISIBLE);
                        item_week_tv.setVisibility(View.VISIBLE);
                        lun.setVisibility(View.VISIBLE);
                        lun.setText(mylunartext);
                        today_tv.setText(context.getResources().getString(R.string.adapter_today));
                        today_tv.setTextColor(Color.parseColor("#ffffff"));
                        ll_date_bg.setBackgroundResource(R.drawable.bg_todaytextview);
                        item_month_day_tv.setText(item3[1] + "-" + item3[2]);
                        item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));
                        if (!"".equals(localpath)) {
                            if ("0".equals(localpath)) {
                                item_week_tv.setTextColor(Color.parseColor("#7F7F7F"));
                                lun.setTextColor(Color.parseColor("#7F7F7F"));
                                outWeek_day_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            } else {
                                item_week_tv.setTextColor(Color.WHITE);
                                lun.setTextColor(Color.WHITE);
                                outWeek_day_tv.setTextColor(Color.WHITE);
                            }
                        } else {
                            item_week_tv.setTextColor(context.getResources().getColor(R.color.white));
                            lun.setTextColor(context.getResources().getColor(R.color.white));
                            outWeek_day_tv.setTextColor(Color.WHITE);
                        }

                        //处理过去时间的展示逻辑
                        if (Math.abs(hours) >= 1) {
                            remind_time_tv.setText(Math.abs(hours) + "小时后");
                        } else if (DateUtil.parseDateTimeHm(itemTime).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            if (Math.abs(minte) == 0) {
                                remind_time_tv.setText("");
                            } else {
                                remind_time_tv.setText(Math.abs(minte) + "分钟后");
                            }
                        } else {
                            if (Math.abs(minte) == 0) {
                                remind_time_tv.setText("");
                            } else {
                                //如果相差小于0
                                remind_time_tv.setText(Math.abs(minte) + "分钟前");
                            }
                        }

                        // The untimed check runs after the label was filled, so an untimed row
                        // hides the label whatever text it received.
                        if ("0".equals(schDisplayTime)) {
                            remind_time_tv.setVisibility(View.GONE);
                            unread_iv.setVisibility(View.GONE);
                            if ("1".equals(item.get("schIsPostpone"))) {
                                remind_time_tv.setVisibility(View.GONE);
                                ll_date.setVisibility(View.GONE);
                                time_tv.setText(context.getString(R.string.adapter_untask));
                                time_tv.setTextAppearance(context, R.style.text_style_normal);
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            } else {
                                shun_tv.setVisibility(View.GONE);

                                if (isEnd.equals("1")) {
                                    time_tv.setText(Html.fromHtml(allDay_title));

                                } else {
                                    time_tv.setText(Html.fromHtml(allDay_title));

                                }

                            }

                        } else {
                            if ("1".equals(item.get("schIsPostpone"))) {
                                time_tv.setText(Html.fromHtml(time_title));

                                shun_tv.setVisibility(View.VISIBLE);
                                shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                                shun_tv.setText(Html.fromHtml(shun_title));

                            } else {
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setText(Html.fromHtml(time_title));
                            }
                            // A timed row that is already past hides the remaining-time label; a
                            // row still ahead shows it.
                            Date sysdateTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                            if (schTime2.getTime() < sysdateTime.getTime()) {
                                //判断是否已过时
                                if (isEnd.equals("1")) {
                                    unread_iv.setVisibility(View.GONE);
                                } else {
                                    unread_iv.setVisibility(View.GONE);
                                }
                                remind_time_tv.setVisibility(View.GONE);
                            } else {
                                unread_iv.setVisibility(View.GONE);
                                remind_time_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                } else {
                    //不是今日时间
                    if (mTomorrowDate.substring(0, 10).equals(item.get("schDate"))) {
                        time_tv.setTextAppearance(context, R.style.text_style_bold);
                        outWeek_day_tv.setVisibility(View.GONE);
                        today_tv.setVisibility(View.VISIBLE);
                        outweek_ll.setVisibility(View.GONE);
                        outweekcount_tv.setVisibility(View.GONE);
                        unread_iv.setVisibility(View.GONE);
                        ll_date.setVisibility(View.GONE);
                        prefix_tv.setVisibility(View.GONE);
                        suffix_tv.setVisibility(View.GONE);
                        if (Math.abs(min) >= 1) {
                            remind_time_tv.setText(Math.abs(min) + "天后");
                        } else {
                            remind_time_tv.setText(Math.abs(hours) + "小时后");
                        }
                        if ("0".equals(schDisplayTime)) {
                            remind_time_tv.setVisibility(View.GONE);
                            if ("1".equals(schIsPostpone)) {
                                remind_time_tv.setVisibility(View.GONE);
                                ll_date.setVisibility(View.GONE);
                                time_tv.setText(context.getString(R.string.adapter_untask));
                                time_tv.setTextAppearance(context, R.style.text_style_normal);
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            } else {
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setText(Html.fromHtml(allDay_title));
                            }
                        } else {
                            remind_time_tv.setVisibility(View.VISIBLE);
                            if ("1".equals(schIsPostpone)) {
                                time_tv.setText(Html.fromHtml(time_title));

                                shun_tv.setVisibility(View.VISIBLE);
                                shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                                shun_tv.setText(Html.fromHtml(shun_title));
                            } else {
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setText(Html.fromHtml(time_title));
                            }
                        }
                    } else {
                        time_tv.setTextAppearance(context, R.style.text_style_bold);
                        outWeek_day_tv.setVisibility(View.GONE);
                        remind_time_tv.setVisibility(View.GONE);
                        outweek_ll.setVisibility(View.GONE);
                        outweekcount_tv.setVisibility(View.GONE);
                        if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                            ll_date.setVisibility(View.GONE);
                            item_month_day_tv.setVisibility(View.GONE);
                            item_week_tv.setVisibility(View.GONE);
                            lun.setVisibility(View.GONE);

                        } else {
                            ll_date.setVisibility(View.VISIBLE);
                            item_month_day_tv.setVisibility(View.VISIBLE);
                            item_week_tv.setVisibility(View.VISIBLE);
                            lun.setVisibility(View.VISIBLE);
                        }
                        unread_iv.setVisibility(View.GONE);
                        prefix_tv.setVisibility(View.GONE);
                        suffix_tv.setVisibility(View.GONE);
                        today_tv.setVisibility(View.GONE);
                        lun.setText(mylunartext);
                        today_tv.setText(context.getString(R.string.adapter_outweek));
                        item_month_day_tv.setText(item3[1] + "-" + item3[2]);
                        today_tv.setTextColor(Color.parseColor("#ffffff"));
                        ll_date_bg.setBackgroundResource(R.drawable.bg_tommorowtextview);
                        item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));
                        if (!"".equals(localpath)) {
                            if ("0".equals(localpath)) {
                                suffix_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            } else {
                                suffix_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                            }
                        } else {
                            if ("1".equals(isEnd)) {
                                suffix_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            } else {
                                suffix_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                            }
                        }
                        outWeek_day_tv.setText(Math.abs(outWeek_day) + "天后");
                        if ("0".equals(schDisplayTime)) {
                            if ("1".equals(item.get("schIsPostpone"))) {
                                remind_time_tv.setVisibility(View.GONE);
                                ll_date.setVisibility(View.GONE);
                                time_tv.setText(context.getString(R.string.adapter_untask));
                                time_tv.setTextAppearance(context, R.style.text_style_normal);
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            } else {
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setText(Html.fromHtml(allDay_title));
                            }
                        } else {
                            if ("1".equals(item.get("schIsPostpone"))) {
                                time_tv.setText(Html.fromHtml(time_title));

                                shun_tv.setVisibility(View.VISIBLE);
                                shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                                shun_tv.setText(Html.fromHtml(shun_title));
                            } else {
                                shun_tv.setVisibility(View.GONE);
                                time_tv.setText(Html.fromHtml(time_title));
                            }
                        }
                    }
                }
            } else if (mCurrentDate.substring(0, 10).toString().equals(itemDate)) {
                outWeek_day_tv.setVisibility(View.GONE);
                today_tv.setVisibility(View.VISIBLE);
                outweek_ll.setVisibility(View.GONE);
                outweekcount_tv.setVisibility(View.GONE);
                prefix_tv.setVisibility(View.GONE);
                suffix_tv.setVisibility(View.GONE);
                if ("0".equals(schDisplayTime) && "1".equals(schIsPostpone)) {
                    remind_time_tv.setVisibility(View.GONE);
                    ll_date.setVisibility(View.VISIBLE);
                    time_tv.setText(context.getString(R.string.adapter_untask));
                    time_tv.setTextAppearance(context, R.style.text_style_normal);
                    time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    shun_tv.setVisibility(View.GONE);
                } else {
                    Context UicontentContext = context;
                    time_tv.setTextAppearance(UicontentContext, R.style.text_style_bold);
                    ll_date.setVisibility(View.VISIBLE);
                    lun.setText(mylunartext);
                    today_tv.setText(context.getString(R.string.adapter_today));
                    today_tv.setTextColor(Color.parseColor("#ffffff"));
                    ll_date_bg.setBackgroundResource(R.drawable.bg_todaytextview);
                    item_month_day_tv.setText(item3[1] + "-" + item3[2]);
                    item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));
                    if (!"".equals(localpath)) {
                        if ("0".equals(localpath)) {
                            item_week_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            lun.setTextColor(Color.parseColor("#7F7F7F"));
                            outWeek_day_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            item_week_tv.setTextColor(Color.WHITE);
                            lun.setTextColor(Color.WHITE);
                            outWeek_day_tv.setTextColor(Color.WHITE);
                        }
                    } else {
                        item_week_tv.setTextColor(Color.WHITE);
                        lun.setTextColor(Color.WHITE);
                        outWeek_day_tv.setTextColor(Color.WHITE);
                    }
                    //处理过去时间的展示逻辑
                    if (Math.abs(hours) >= 1) {
                        remind_time_tv.setText(Math.abs(hours) + "小时后");
                    } else if (DateUtil.parseDateTimeHm(itemTime).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                        if (Math.abs(minte) == 0) {
                            remind_time_tv.setText("");
                        } else {
                            remind_time_tv.setText(Math.abs(minte) + "分钟后");
                        }
                    } else {
                        if (Math.abs(minte) == 0) {
                            remind_time_tv.setText("");
                        } else {
                            //如果相差小于0
                            remind_time_tv.setText(Math.abs(minte) + "分钟前");
                        }
                    }
                    if ("0".equals(schDisplayTime)) {
                        remind_time_tv.setVisibility(View.GONE);
                        if ("1".equals(item.get("schIsPostpone"))) {
                            remind_time_tv.setVisibility(View.GONE);
                            ll_date.setVisibility(View.VISIBLE);
                            time_tv.setText(context.getString(R.string.adapter_untask));
                            time_tv.setTextAppearance(context, R.style.text_style_normal);
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(allDay_title));
                        }

                    } else {
                        if ("1".equals(item.get("schIsPostpone"))) {
                            time_tv.setText(Html.fromHtml(time_title));

                            shun_tv.setVisibility(View.VISIBLE);
                            shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                            shun_tv.setText(Html.fromHtml(shun_title));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(time_title));
                        }
                        // Same overdue rule as the first row: a past time hides the remaining-time
                        // label, and a time still ahead shows it.
                        Date sysdateTime = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (schTime2.getTime() < sysdateTime.getTime()) {
                            //判断是否已过时
                            remind_time_tv.setVisibility(View.GONE);
                            if (isEnd.equals("1")) {
                                unread_iv.setVisibility(View.GONE);
                            } else {
                                unread_iv.setVisibility(View.GONE);
                            }
                        } else {
                            remind_time_tv.setVisibility(View.VISIBLE);
                            unread_iv.setVisibility(View.GONE);
                        }
                    }
                }


            } else {
                // First row of tomorrow: the header is shown with the tomorrow text, and the
                // remaining label shows days or hours.
                if (mTomorrowDate.substring(0, 10).toString().equals(itemDate)) {
                    time_tv.setTextAppearance(context, R.style.text_style_bold);
                    item_month_day_tv.setVisibility(View.VISIBLE);
                    item_week_tv.setVisibility(View.VISIBLE);
                    lun.setVisibility(View.VISIBLE);
                    outWeek_day_tv.setVisibility(View.GONE);
                    today_tv.setVisibility(View.VISIBLE);
                    outweek_ll.setVisibility(View.GONE);
                    outweekcount_tv.setVisibility(View.GONE);
                    prefix_tv.setVisibility(View.GONE);
                    suffix_tv.setVisibility(View.GONE);
                    unread_iv.setVisibility(View.GONE);
                    ll_date.setVisibility(View.VISIBLE);
                    lun.setText(mylunartext);
                    today_tv.setText(context.getString(R.string.adapter_tomorrow));
                    item_month_day_tv.setText(item3[1] + "-" + item3[2]);
                    today_tv.setTextColor(Color.parseColor("#ffffff"));
                    ll_date_bg.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));
                    if (!"".equals(localpath)) {
                        if ("0".equals(localpath)) {
                            item_week_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            lun.setTextColor(Color.parseColor("#7F7F7F"));
                            outWeek_day_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            item_week_tv.setTextColor(Color.WHITE);
                            lun.setTextColor(Color.WHITE);
                            outWeek_day_tv.setTextColor(Color.WHITE);
                        }
                    } else {
                        item_week_tv.setTextColor(Color.WHITE);
                        lun.setTextColor(Color.WHITE);
                        outWeek_day_tv.setTextColor(Color.WHITE);
                    }
                    if (Math.abs(min) >= 1) {
                        remind_time_tv.setText(Math.abs(min) + "天后");
                    } else {
                        remind_time_tv.setText(Math.abs(hours) + "小时后");
                    }
                    if ("0".equals(schDisplayTime)) {
                        remind_time_tv.setVisibility(View.GONE);
                        if ("1".equals(schIsPostpone)) {
                            remind_time_tv.setVisibility(View.GONE);
                            ll_date.setVisibility(View.VISIBLE);
                            time_tv.setText(context.getString(R.string.adapter_untask));
                            time_tv.setTextAppearance(context, R.style.text_style_normal);
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(allDay_title));
                        }

                    } else {
                        remind_time_tv.setVisibility(View.VISIBLE);
                        if ("1".equals(schIsPostpone)) {
                            time_tv.setText(Html.fromHtml(time_title));

                            shun_tv.setVisibility(View.VISIBLE);
                            shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                            shun_tv.setText(Html.fromHtml(shun_title));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(time_title));
                        }
                    }

                } else {
                    // First row of a later date: the header and day count are shown, and today_tv
                    // stays hidden.
                    time_tv.setTextAppearance(context, R.style.text_style_bold);
                    remind_time_tv.setVisibility(View.GONE);
                    today_tv.setVisibility(View.GONE);
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        ll_date.setVisibility(View.GONE);
                        outWeek_day_tv.setVisibility(View.GONE);
                        item_month_day_tv.setVisibility(View.GONE);
                        item_week_tv.setVisibility(View.GONE);
                        lun.setVisibility(View.GONE);
                    } else {
                        ll_date.setVisibility(View.VISIBLE);
                        outWeek_day_tv.setVisibility(View.VISIBLE);
                        item_month_day_tv.setVisibility(View.VISIBLE);
                        item_week_tv.setVisibility(View.VISIBLE);
                        lun.setVisibility(View.VISIBLE);
                    }
                    lun.setText(mylunartext);
                    unread_iv.setVisibility(View.GONE);
                    prefix_tv.setVisibility(View.GONE);
                    suffix_tv.setVisibility(View.GONE);
                    today_tv.setVisibility(View.GONE);
                    today_tv.setText(context.getString(R.string.adapter_outweek));
                    item_month_day_tv.setText(item3[1] + "-" + item3[2]);
                    today_tv.setTextColor(Color.parseColor("#ffffff"));
                    ll_date_bg.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    item_week_tv.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(itemDate)));
                    if (!"".equals(localpath)) {
                        if ("0".equals(localpath)) {
                            item_week_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            lun.setTextColor(Color.parseColor("#7F7F7F"));
                            outWeek_day_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            if ("1".equals(isEnd)) {
                                suffix_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            } else {
                                suffix_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                            }
                        } else {
                            item_week_tv.setTextColor(Color.WHITE);
                            outWeek_day_tv.setTextColor(Color.WHITE);
                            lun.setTextColor(Color.WHITE);
                            if ("1".equals(isEnd)) {
                                suffix_tv.setTextColor(Color.parseColor("#7F7F7F"));
                            } else {
                                suffix_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                            }
                        }
                    } else {
                        item_week_tv.setTextColor(Color.WHITE);
                        lun.setTextColor(Color.WHITE);
                        outWeek_day_tv.setTextColor(Color.WHITE);
                        if ("1".equals(isEnd)) {
                            suffix_tv.setTextColor(Color.parseColor("#7F7F7F"));
                        } else {
                            suffix_tv.setTextColor(context.getResources().getColor(R.color.mingtian_color));
                        }
                    }
                    // Shows the rounded day distance when at least a day separates the moments,
                    // otherwise the hour part.
                    if (Math.abs(min) >= 1) {
                        outWeek_day_tv.setText(Math.abs(outWeek_day) + "天后");
                    } else {
                        outWeek_day_tv.setText(Math.abs(hours) + "小时后");
                    }
                    if ("0".equals(schDisplayTime)) {
                        if ("1".equals(schIsPostpone)) {
                            remind_time_tv.setVisibility(View.GONE);
                            ll_date.setVisibility(View.VISIBLE);
                            time_tv.setText(context.getString(R.string.adapter_untask));
                            time_tv.setTextAppearance(context, R.style.text_style_normal);
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(allDay_title));
                        }
                    } else {
                        if ("1".equals(schIsPostpone)) {
                            time_tv.setText(Html.fromHtml(time_title));

                            shun_tv.setVisibility(View.VISIBLE);
                            shun_tv.setBackgroundResource(beforetimeBgDrawableId);
                            shun_tv.setText(Html.fromHtml(shun_title));
                        } else {
                            shun_tv.setVisibility(View.GONE);
                            time_tv.setText(Html.fromHtml(time_title));
                        }
                    }
                }
            }
        }


        // With all four near-term groups empty the out-week views are hidden. Otherwise the last
        // near-term row, at index sum minus one, shows "一周后(n)" only when outweekfag is not "1"
        // and outweekcount is above zero. Example: counts 1, 2, 0, 3 put the toggle at index 5.
        if (uncount == 0 && todaycount == 0 && tomorrowcount == 0 && inweekcount == 0) {
            outweek_ll.setVisibility(View.GONE);
            outweekcount_tv.setVisibility(View.GONE);
        } else {
            if (position == (uncount + todaycount + tomorrowcount + inweekcount - 1)) {
                if ("1".equals(outweekfag)) {
                    outweek_ll.setVisibility(View.GONE);
                    outweekcount_tv.setVisibility(View.GONE);

                } else {
                    if (outweekcount == 0) {
                        outweek_ll.setVisibility(View.GONE);
                        outweekcount_tv.setVisibility(View.GONE);

                    } else {
                        outweek_ll.setVisibility(View.VISIBLE);
                        outweekcount_tv.setVisibility(View.VISIBLE);
                        outweekcount_tv.setText("一周后(" + outweekcount + ")");
                    }
                }
            } else {
                // Other rows keep the visibility set by the date branches, except that a collapsed
                // flag hides the views outright.
                if ("1".equals(outweekfag)) {
                    outweek_ll.setVisibility(View.GONE);
                    outweekcount_tv.setVisibility(View.GONE);

                }
            }
        }
        LinearLayout.LayoutParams end_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the time a 5 dp left margin only when the prefix text is visible beside it.
        if (prefix_tv.getVisibility() == View.VISIBLE) {
            end_ll.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
            time_tv.setLayoutParams(end_ll);

        }
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top spacing: a visible header gets 20 dp when there are no postponed untimed rows and 30
        // dp otherwise, and a row without a header gets 3 dp.
        end_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (ll_date.getVisibility() == View.VISIBLE) {
            if (uncount == 0) {
                end_ll.setMargins(0, Utils.dipTopx(context, 20), 0, 0);
                lltop_margin.setLayoutParams(end_ll);
            } else {
                end_ll.setMargins(0, Utils.dipTopx(context, 30), 0, 0);
                lltop_margin.setLayoutParams(end_ll);
            }
        } else {
            end_ll.setMargins(0, Utils.dipTopx(context, 3), 0, 0);
            lltop_margin.setLayoutParams(end_ll);

        }
        // The important icon starts hidden on every bind. In the ended branch the check box is set
        // checked and the row gets the ended background, with the icon_zhongyao1 variant when
        // important.
        zhongyao.setVisibility(View.GONE);
        if ("1".equals(isEnd)) {
            select_cb.setChecked(true);
            if ("1".equals(item.get("schIsImportant"))) {
                rll.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
                zhongyao.setVisibility(View.VISIBLE);
                zhongyao.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
            } else {
                zhongyao.setVisibility(View.GONE);
                rll.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            }
            local_name_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            // Recommended rows are those whose schcRecommendId, as returned by
            // getIsStringEqulesNull, is not "0". With a name other than the "到期日" literal, content
            // is rewritten with the sender's name. Otherwise the row falls through to the repeat
            // label.
            if (!"0".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendId")))) {
                if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))) {
                    if (!StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")).equals("到期日"))  {
                        local_name_tv.setVisibility(View.GONE);
                        remind_time_tv.setVisibility(View.GONE);
                        // Without schSourceDesc the content becomes "@name:content", with the name
                        // part in gray. The dot icon appears when setNewState supplied a matching
                        // entry whose count is 1.
                        if (item.get("schSourceDesc").isEmpty()) {
                            int notifyCount = 0;
                            for (int i = 0; i < listBeanList.size(); i++) {
                                if (listBeanList.get(i).getCId().trim().equals(mList.get(position).get("schID").trim()) && listBeanList.get(i).getCount() == 1) {
                                    notifyCount = 1;
                                    break;
                                }
                            }
                            Drawable notifyDrawable = context.getResources().getDrawable(R.mipmap.icon_diandian);
                            diandian_icon_iv.setBackground(notifyDrawable);
                            diandian_icon_iv.setVisibility(notifyCount == 1 ? View.VISIBLE : View.GONE);
                            String notifyName = "@" + item.get("schcRecommendName") + ":";
                            String notifyNameMsg = notifyName + item.get("schContent");
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(notifyNameMsg);
                            // SPAN_EXCLUSIVE_INCLUSIVE lets the color span grow over text later
                            // inserted at its end.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0,
                                    notifyName.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            recommentcontent.setText(spannableStringBuilder);
                        } else {
                            if (item.get("schRead").equals("1") || item.get("schRead").equals("-1")) {
                                unread_iv.setVisibility(View.VISIBLE);
                            } else {
                                unread_iv.setVisibility(View.GONE);
                            }
                            String countStr = App.getDBcApplication().getCalenderNoteData(item.get("schSourceDesc"));
                            // A count of "0" or empty adds nothing; any other value is wrapped, so
                            // "3" becomes "(3)".
                            if (countStr.equals("0") || countStr.isEmpty()) {
                                countStr = "";
                            } else {
                                countStr = "(" + countStr + ")";
                            }
                            String strTags = item.get("schTags");
                            recommentcontent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            recommentcontent.setText("");
                            String sourceFrom = "";
                            if (!item.get("schcRecommendId").equals(userid)) {
                                sourceFrom = "@" + item.get("schcRecommendName");
                            }
                            // A tag string equal to the sender label is dropped to avoid showing
                            // the name twice; other tags get a leading space.
                            if (!strTags.isEmpty()) {
                                if (!strTags.equals(sourceFrom)) {
                                    strTags = " " + strTags;
                                } else {
                                    strTags = "";
                                }
                            }
                            // The sender, count and tags are joined, with the tags left out for
                            // the user's own rows. Example: sender A, count "(3)", tags "x" gives
                            // "@A(3) x".
                            String sourceString = sourceFrom + countStr + (item.get("schcRecommendId").equals(userid) ? "" : strTags);//完整的名称
                            if (!item.get("schContent").isEmpty()) {
                                String sourceContent = item.get("schContent");
                                // Content is cut to its first 25 characters and prefixed with #. A
                                // closing # is added only for the user's own rows, so others read
                                // as "#topic" followed by the sender.
                                if (item.get("schContent").length() > 25) {
                                    sourceContent = item.get("schContent").substring(0, 25);
                                }
                                String tip = "#" + sourceContent;
                                if (item.get("schcRecommendId").equals(userid)) {
                                    tip += "#";
                                }
                                SpannableStringBuilder builder1 = new SpannableStringBuilder(tip);
                                builder1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0,
                                        tip.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                recommentcontent.append(builder1);
                                SpannableStringBuilder builder2 = new SpannableStringBuilder(sourceString);
                                builder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0,
                                        sourceString.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                recommentcontent.append(builder2);
                            }
                        }
                        // Rebuilding from toString() drops the blue and gray spans, so an ended
                        // row shows its whole text in endtextcolor.
                        if (isEnd.equals("1")) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(recommentcontent.getText().toString());
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor)), 0,
                                    recommentcontent.getText().toString().length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            recommentcontent.setText(spannableStringBuilder);
                        }
                    } else {
                        // Repeating rows show their repeat kind as "每…重复" plus the month-day. A
                        // schRepeatLink of "0" hides that label, while any other value shows it
                        // and hides the dot icon.
                        if (!"0".equals(item.get("schRepeatID"))) {
                            String sourcetype = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
                            if ("0".equals(item.get("schRepeatLink"))) {
                                local_name_tv.setVisibility(View.GONE);
                            } else {
                                local_name_tv.setVisibility(View.VISIBLE);
                                diandian_icon_iv.setVisibility(View.GONE);
                            }
                            local_name_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                            String repeatDate;
                            // A schRepeatDate longer than ten characters, such as yyyy-MM-dd
                            // HH:mm, yields its MM-dd part. Shorter values add nothing.
                            if (item.get("schRepeatDate").length() > 10) {
                                repeatDate = item.get("schRepeatDate").substring(5, 10);
                            } else {
                                repeatDate = "";
                            }
                            // Type 1 and unlisted types use color key "0". Types 2, 3 and 4 or 6
                            // read color1, color2 and color3, falling back to "4", "3" and "2". In
                            // the ended branch the key is stored but setBGcolor is not called, so
                            // the ended background stays.
                            if ("1".equals(sourcetype)) {
                                local_name_tv.setText("每天重复 " + repeatDate);
                                this.color = "0";
                            } else if ("2".equals(sourcetype)) {
                                local_name_tv.setText("每周重复 " + repeatDate);
                                this.color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                            } else if ("3".equals(sourcetype)) {
                                local_name_tv.setText("每月重复 " + repeatDate);
                                this.color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                            } else if ("4".equals(sourcetype) || "6".equals(sourcetype)) {
                                local_name_tv.setText("每年重复 " + repeatDate);
                                this.color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                            } else {
                                local_name_tv.setText("工作日重复 " + repeatDate);
                                this.color = "0";
                            }

                            if ("1".equals(isImportant)) {
                                zhongyao.setVisibility(View.VISIBLE);
                                zhongyao.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
                            } else {
                                zhongyao.setVisibility(View.GONE);
                            }
                        } else {
                            local_name_tv.setVisibility(View.GONE);
                        }
                    }


                } else {
                    if (!"0".equals(item.get("schRepeatID"))) {
                        String sourcetype = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
                        if ("0".equals(item.get("schRepeatLink"))) {
                            local_name_tv.setVisibility(View.GONE);
                        } else {
                            local_name_tv.setVisibility(View.VISIBLE);
                            diandian_icon_iv.setVisibility(View.GONE);
                        }
                        local_name_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        String repeatDate;
                        if (item.get("schRepeatDate").length() > 10) {
                            repeatDate = item.get("schRepeatDate").substring(5, 10);
                        } else {
                            repeatDate = "";
                        }
                        if ("1".equals(sourcetype)) {
                            local_name_tv.setText("每天重复 " + repeatDate);
                            this.color = "0";
                        } else if ("2".equals(sourcetype)) {
                            local_name_tv.setText("每周重复 " + repeatDate);
                            this.color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                        } else if ("3".equals(sourcetype)) {
                            local_name_tv.setText("每月重复 " + repeatDate);
                            this.color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                        } else if ("4".equals(sourcetype) || "6".equals(sourcetype)) {
                            local_name_tv.setText("每年重复 " + repeatDate);
                            this.color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                        } else {
                            local_name_tv.setText("工作日重复 " + repeatDate);
                            this.color = "0";
                        }
                        if ("1".equals(isImportant)) {
                            zhongyao.setVisibility(View.VISIBLE);
                            zhongyao.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
                        } else {
                            zhongyao.setVisibility(View.GONE);
                        }
                    } else {
                        local_name_tv.setVisibility(View.GONE);
                    }
                }

            } else {
                if (!"0".equals(item.get("schRepeatID"))) {
                    String sourcetype = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
                    if ("0".equals(item.get("schRepeatLink"))) {
                        local_name_tv.setVisibility(View.GONE);
                    } else {
                        local_name_tv.setVisibility(View.VISIBLE);
                        diandian_icon_iv.setVisibility(View.GONE);
                    }
                    String repeatDate;
                    if (item.get("schRepeatDate").length() > 10) {
                        repeatDate = item.get("schRepeatDate").substring(5, 10);
                    } else {
                        repeatDate = "";
                    }
                    if ("1".equals(sourcetype)) {
                        local_name_tv.setText("每天重复 " + repeatDate);
                        this.color = "0";
                    } else if ("2".equals(sourcetype)) {
                        local_name_tv.setText("每周重复 " + repeatDate);
                        this.color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                    } else if ("3".equals(sourcetype)) {
                        local_name_tv.setText("每月重复 " + repeatDate);
                        this.color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                    } else if ("4".equals(sourcetype) || "6".equals(sourcetype)) {
                        local_name_tv.setText("每年重复 " + repeatDate);
                        this.color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                    } else {
                        local_name_tv.setText("工作日重复 " + repeatDate);
                        this.color = "0";
                    }

                    if ("1".equals(isImportant)) {
                        zhongyao.setVisibility(View.VISIBLE);
                        zhongyao.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao1));
                    } else {
                        zhongyao.setVisibility(View.GONE);

                    }
                }
            }
        } else {
            // Not ended: the check box is cleared and the normal background is set. A repeat color
            // from setBGcolor later in this branch replaces that background.
            if ("1".equals(isImportant)) {
                zhongyao.setVisibility(View.VISIBLE);
                zhongyao.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao));
            } else {
                zhongyao.setVisibility(View.GONE);
            }
            rll.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            select_cb.setChecked(false);
            if (!"0".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendId")))) {
                // Same recommendation rule as the ended branch, but the sender name is colored
                // mingtian_color instead of gray.
                if (!"".equals(StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")))
                        && !StringUtils.getIsStringEqulesNull(item.get("schcRecommendName")).equals("到期日")) {
                    local_name_tv.setVisibility(View.GONE);
                    remind_time_tv.setVisibility(View.GONE);
                    if (item.get("schSourceDesc").isEmpty()) {
                        int notifyCount = 0;
                        for (int i = 0; i < listBeanList.size(); i++) {
                            if (listBeanList.get(i).getCId().trim().equals(mList.get(position).get("schID").trim()) && listBeanList.get(i).getCount() == 1) {
                                notifyCount = 1;
                                break;
                            }
                        }
                        Drawable notifyDrawable = context.getResources().getDrawable(R.mipmap.icon_diandian);
                        diandian_icon_iv.setBackground(notifyDrawable);
                        diandian_icon_iv.setVisibility(notifyCount == 1 ? View.VISIBLE : View.GONE);
                        String notifyName = "@" + item.get("schcRecommendName") + ":";
                        String notifyNameMsg = notifyName + item.get("schContent");
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(notifyNameMsg);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mingtian_color)), 0,
                                notifyName.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        recommentcontent.setText(spannableStringBuilder);

                    } else {
                        if (item.get("schRead").equals("1") || item.get("schRead").equals("-1")) {
                            unread_iv.setVisibility(View.VISIBLE);
                        } else {
                            unread_iv.setVisibility(View.GONE);
                        }
                        String countStr = App.getDBcApplication().getCalenderNoteData(item.get("schSourceDesc"));
                        if (countStr.equals("0") || countStr.isEmpty()) {
                            countStr = "";
                        } else {
                            countStr = "(" + countStr + ")";
                        }
                        String strTags = item.get("schTags");
                        recommentcontent.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        recommentcontent.setText("");
                        String sourceFrom = "";
                        if (!item.get("schcRecommendId").equals(userid)) {
                            sourceFrom = "@" + item.get("schcRecommendName");
                        }
                        if (!strTags.isEmpty()) {
                            if (strTags.equals(sourceFrom)) {
                                strTags = "";
                            } else {
                                strTags = " " + strTags;
                            }
                        }
                        String sourceString = sourceFrom + countStr + (item.get("schcRecommendId").equals(userid) ? "" : strTags);//完整的名称
                        String sourceContent ="";
                        if (!item.get("schContent").isEmpty()) {
                            sourceContent = item.get("schContent");
                            if (item.get("schContent").length() > 25) {
                                sourceContent = item.get("schContent").substring(0, 25);
                            }
                            String tip = "#" + sourceContent;
                            if (item.get("schcRecommendId").equals(userid)) {
                                tip += "#";
                            }
                            SpannableStringBuilder builder1 = new SpannableStringBuilder(tip);
                            builder1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0,
                                    tip.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            recommentcontent.append(builder1);
                            SpannableStringBuilder builder2 = new SpannableStringBuilder(sourceString);
                            builder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0,
                                    sourceString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            recommentcontent.append(builder2);
                        }

                    }
                    if (isEnd.equals("1")) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(recommentcontent.getText().toString());
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor)), 0,
                                recommentcontent.getText().toString().length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        recommentcontent.setText(spannableStringBuilder);
                    }
                } else {
                    if (!"0".equals(item.get("schRepeatID"))) {
                        String sourcetype = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
                        if ("0".equals(item.get("schRepeatLink"))) {
                            local_name_tv.setVisibility(View.GONE);
                        } else {
                            local_name_tv.setVisibility(View.VISIBLE);
                            diandian_icon_iv.setVisibility(View.GONE);
                        }
                        local_name_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                        String repeatDate;
                        if (item.get("schRepeatDate").length() > 10) {
                            repeatDate = item.get("schRepeatDate").substring(5, 10);
                        } else {
                            repeatDate = "";
                        }
                        if ("1".equals(sourcetype)) {
                            local_name_tv.setText("每天重复 " + repeatDate);
                            this.color = "0";
                        } else if ("2".equals(sourcetype)) {
                            local_name_tv.setText("每周重复 " + repeatDate);
                            this.color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                        } else if ("3".equals(sourcetype)) {
                            local_name_tv.setText("每月重复 " + repeatDate);
                            this.color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                        } else if ("4".equals(sourcetype) || "6".equals(sourcetype)) {
                            local_name_tv.setText("每年重复 " + repeatDate);
                            this.color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                        } else {
                            local_name_tv.setText("工作日重复 " + repeatDate);
                            this.color = "0";
                        }

                        // Applies the repeat color chosen just above, replacing the normal
                        // background.
                        setBGcolor(rll, this.color);
                    } else {
                        local_name_tv.setVisibility(View.GONE);
                    }
                }
            } else {
                if (!"0".equals(item.get("schRepeatID"))) {
                    String sourcetype = App.getDBcApplication().queryRepateType(item.get("schRepeatID")).get("type");
                    if ("0".equals(item.get("schRepeatLink"))) {
                        local_name_tv.setVisibility(View.GONE);
                    } else {
                        local_name_tv.setVisibility(View.VISIBLE);
                        diandian_icon_iv.setVisibility(View.GONE);
                    }
                    local_name_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                    String repeatDate;
                    if (item.get("schRepeatDate").length() > 10) {
                        repeatDate = item.get("schRepeatDate").substring(5, 10);
                    } else {
                        repeatDate = "";
                    }
                    if ("1".equals(sourcetype)) {
                        local_name_tv.setText("每天重复 " + repeatDate);
                        this.color = "0";
                    } else if ("2".equals(sourcetype)) {
                        local_name_tv.setText("每周重复 " + repeatDate);
                        this.color = sharedPrefUtil.getString(context, "userFile", "color1", "4");
                    } else if ("3".equals(sourcetype)) {
                        local_name_tv.setText("每月重复 " + repeatDate);
                        this.color = sharedPrefUtil.getString(context, "userFile", "color2", "3");
                    } else if ("4".equals(sourcetype) || "6".equals(sourcetype)) {
                        local_name_tv.setText("每年重复 " + repeatDate);
                        this.color = sharedPrefUtil.getString(context, "userFile", "color3", "2");
                    } else {
                        local_name_tv.setText("工作日重复 " + repeatDate);
                        this.color = "0";
                    }
                    if ("1".equals(isImportant)) {
                        zhongyao.setVisibility(View.VISIBLE);
                        zhongyao.setBackground(context.getResources().getDrawable(R.mipmap.icon_zhongyao));
                    } else {
                        zhongyao.setVisibility(View.GONE);
                    }
                    setBGcolor(rll, this.color);
                } else {
                    local_name_tv.setVisibility(View.GONE);
                }
            }
        }
        // For source type 2 the content gets a count from the note detail list, decided by the
        // first item's style. Style 0 shows "(done/total)", style 4 uses nums for three numbers,
        // and any other style shows "(total)". Example: five items, two with endstate 1, style 0
        // gives "(2/5)". An empty list adds nothing.
        if ("2".equals(item.get("schSourceType"))) {
            recommentcontent.setText(item.get("schContent"));

            List<CalenderNoteBean.PageBean.ItemsBean> dataList = App.getDBcApplication().getCalenderNoteDetailData(userid, item.get("schSourceDesc"), false);
            String countStr;
            if (dataList.size() > 0) {
                if (dataList.get(0).style == 0) {
                    int count = 0;
                    for (CalenderNoteBean.PageBean.ItemsBean itemsBean : dataList) {
                        if (itemsBean.endstate == 1) {
                            count++;
                        }
                    }
                    countStr = "(" + count + "/" + dataList.size() + ")";
                } else if (dataList.get(0).style == 4) {
                    countStr = "(" + nums(dataList.get(0).style, dataList) + ")";
                } else {
                    countStr = "(" + dataList.size() + ")";

                }
                SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0,
                        countStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recommentcontent.append(builder);

                // Ended rows again lose their spans and show the whole text, count included, in
                // endtextcolor.
                if (isEnd.equals("1")) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(recommentcontent.getText().toString());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.endtextcolor)), 0,
                            recommentcontent.getText().toString().length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    recommentcontent.setText(spannableStringBuilder);
                }
            }
        } else if ("3".equals(item.get("schSourceType")) || "4".equals(item.get("schSourceType")) || "5".equals(item.get("schSourceType"))) {
            recommentcontent.setText(item.get("schContent"));
            if ("3".equals(item.get("schSourceType"))) {
                recommentcontent.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            } else {
                recommentcontent.setTextColor(context.getResources().getColor(R.color.blue));
            }
            String countStr = App.getDBcApplication().getCalenderNoteData(item.get("schSourceDesc"));
            if (countStr.equals("0") || countStr.isEmpty()) {
                countStr = "";
            } else {
                countStr = "(" + countStr + ")";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0,
                    countStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            recommentcontent.append(builder);
            local_name_tv.setVisibility(View.VISIBLE);
            local_name_tv.setText("@" + item.get("schcRecommendName"));
            local_name_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));

            // isEnd is "1" here, so color holds #7F7F7F and parseColor accepts it.
            if (isEnd.equals("1")) {
                recommentcontent.setTextColor(Color.parseColor(color));
                time_tv.setTextColor(Color.parseColor(color));
                prefix_tv.setTextColor(Color.parseColor(color));
                suffix_tv.setTextColor(Color.parseColor(color));
                //设置删除线
                recommentcontent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

        }
        // A negative sender id with an empty name shows the "到期日" label. Integer.valueOf throws if
        // schcRecommendId is not an integer.
        if (Integer.valueOf(item.get("schcRecommendId")).intValue() < 0 && item.get("schcRecommendName").isEmpty()) {
            local_name_tv.setVisibility(View.VISIBLE);
            local_name_tv.setText("到期日");
        }
        // For a positive sender id with schAID 0 and schRead "1", states "3" and "2" show the dot
        // icon, while state "0" shows unread_iv. All three hide the reminder, recommendation and
        // source views.
        if ("3".equals(isEnd) && "1".equals(item.get("schRead"))) {
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() > 0 && Integer.valueOf(mList.get(position).get("schAID")).intValue() == 0) {
                Drawable notifyDrawable = context.getResources().getDrawable(R.mipmap.icon_diandian);
                diandian_icon_iv.setBackground(notifyDrawable);
                diandian_icon_iv.setVisibility(View.VISIBLE);
                remind_time_tv.setVisibility(View.GONE);
                unread_iv.setVisibility(View.GONE);
                ll_recommend.setVisibility(View.GONE);
                local_name_tv.setVisibility(View.GONE);
            }
        } else if ("0".equals(isEnd) && "1".equals(item.get("schRead"))) {
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() > 0 && Integer.valueOf(mList.get(position).get("schAID")).intValue() == 0) {
                remind_time_tv.setVisibility(View.GONE);
                unread_iv.setVisibility(View.VISIBLE);
                ll_recommend.setVisibility(View.GONE);
                local_name_tv.setVisibility(View.GONE);
            }
        } else if ("2".equals(isEnd) && "1".equals(item.get("schRead"))) {

            if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() > 0 && Integer.valueOf(mList.get(position).get("schAID")).intValue() == 0) {
                Drawable notifyDrawable = context.getResources().getDrawable(R.mipmap.icon_diandian);
                diandian_icon_iv.setBackground(notifyDrawable);
                diandian_icon_iv.setVisibility(View.VISIBLE);
                remind_time_tv.setVisibility(View.GONE);
                unread_iv.setVisibility(View.GONE);
                ll_recommend.setVisibility(View.GONE);
                local_name_tv.setVisibility(View.GONE);
            }
        } else {
            // The dot icon is hidden only for non-positive sender ids with a non-zero schAID. The
            // recommendation views are hidden in every case of this branch.
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() <= 0 && Integer.valueOf(mList.get(position).get("schAID")).intValue() != 0) {
                diandian_icon_iv.setVisibility(View.GONE);
            }
            ll_recommend.setVisibility(View.GONE);
            recommend_tv.setVisibility(View.GONE);
        }

        // Runs after all earlier coloring, so a schpisEnd of 1 forces the gray, checked,
        // struck-through ended look even when schIsEnd is not "1".
        if (Integer.valueOf(mList.get(position).get("schpisEnd")).intValue() == 1) {
            recommentcontent.setTextColor(Color.parseColor("#7F7F7F"));
            time_tv.setTextColor(Color.parseColor("#7F7F7F"));
            prefix_tv.setTextColor(Color.parseColor("#7F7F7F"));
            suffix_tv.setTextColor(Color.parseColor("#7F7F7F"));
            select_cb.setChecked(true);
            rll.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            recommentcontent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // A sender id of -2 always ends with the "来自网页输入" label in #aaaaaa, overriding any earlier
        // text or visibility of local_name_tv.
        if (Integer.valueOf(item.get("schcRecommendId")).intValue() == -2) {
            local_name_tv.setVisibility(View.VISIBLE);
            local_name_tv.setText("来自网页输入");
            local_name_tv.setTextColor(Color.parseColor("#aaaaaa"));
        }

        if (!"0".equals(item.get("schRepeatID"))) {
//            表示红符
            Map<String, String> item2 = App.getDBcApplication().QueryhongFuData(item.get("schRepeatID"));
            // red_fu_tv is shown only when remark2 is one of the listed codes. It is hidden for
            // any other code and left untouched when schRepeatID is "0".
            if (item2.get("remark2").equals("100") || item2.get("remark2").equals("101") || item2.get("remark2").equals("102") || item2.get("remark2").equals("103") || item2.get("remark2").equals("104") || item2.get("remark2").equals("118") || item2.get("remark2").equals("121") || item2.get("remark2").equals("122")) {
                red_fu_tv.setVisibility(View.VISIBLE);
            } else {
                red_fu_tv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Replaces the notification entries read by the dot-icon loops and redraws, so icons follow
     * the newest list.
     */
    public void setNewState(List<LyNewNumBean.ListBean> newlist) {
        listBeanList.clear();
        listBeanList.addAll(newlist);
        notifyDataSetChanged();
    }
    /**
     * Builds a detached TextView with the text at a pixel size. It measures the view against a
     * width cap and an unbounded height and returns the resulting height in pixels.
     */
    private int measureTextViewHeight(String text, int textSize, int deviceWidth) {
        TextView textViewTemp = new TextView(context);
        textViewTemp.setText(text);
        textViewTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        textViewTemp.measure(widthMeasureSpec, heightMeasureSpec);
        return textViewTemp.getMeasuredHeight();
    }

    /**
     * 修改提醒
     *
     * @param mData
     */
    public void insertData(Map<String, String> mData, int pos, int uncount, int todaycount, int tomorrowcount, int inweekcount, int outweekount, String local, String outweekfag) {
        // Finds the first map with the same schID, removes it and inserts mData at pos. Breaking
        // at once avoids continuing the for-each over a changed list. pos must be valid for the
        // shortened list. When no schID matches, the list is unchanged but the counts below are
        // still replaced.
        for (Map<String, String> schDataBean : mList) {
            if (schDataBean.get("schID").equals(mData.get("schID"))) {
                mList.remove(schDataBean);
                mList.add(pos, mData);
                break;
            }
        }
        // The caller's counts take effect right away; they are replaced again when row 0 next
        // binds.
        this.uncount = uncount;
        this.todaycount = todaycount;
        this.tomorrowcount = tomorrowcount;
        this.inweekcount = inweekcount;
        this.outweekcount = outweekount;
        this.localpath = local;
        this.outweekfag = outweekfag;
        notifyDataSetChanged();
    }

    public void deletetData(int pos, int uncount, int todaycount, int tomorrowcount, int inweekcount, int outweekcount, String localpath, String outweekfag) {
        // Removes by index; pos must be within the list. The counts and flags from the caller
        // replace the stored ones before redrawing.
        mList.remove(pos);
        this.uncount = uncount;
        this.todaycount = todaycount;
        this.tomorrowcount = tomorrowcount;
        this.inweekcount = inweekcount;
        this.outweekcount = outweekcount;
        this.localpath = localpath;
        this.outweekfag = outweekfag;
        notifyDataSetChanged();
    }

    /**
     * 修改提醒
     *
     * @param mData
     */
    public void updateData(Map<String, String> mData, int pos) {
        // Same replace-by-schID as insertData, but it redraws only when a match is found and
        // leaves the counts and flags as they are.
        for (Map<String, String> schDataBean : mList) {
            if (schDataBean.get("schID").equals(mData.get("schID"))) {
                mList.remove(schDataBean);
                mList.add(pos, mData);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Empties the adapter's list and returns that same object, so a caller that refills it changes
     * the rows directly. No redraw is triggered here.
     */
    public List<Map<String, String>> getDataList() {
        mList.clear();
        return mList;
    }

    /**
     * Points mList at the given list and redraws.
     */
    public void setData(List<Map<String, String>> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Counts items with endstate 1 as finishcount and items with endstate 2 as actionnum. Style 0
     * gives "finishcount/size" and style 4 gives "finishcount/actionnum/size", with "0" for an
     * empty list. Other styles give just the size. Example: endstates 1, 2, 2 and 0 with style 4
     * give "1/2/4".
     */
    public String nums(int style, List<CalenderNoteBean.PageBean.ItemsBean> mSchDataItem) {
        int finishcount = 0;
        int actionnum = 0;
        String countNum = "0";
        for (CalenderNoteBean.PageBean.ItemsBean itemsBean : mSchDataItem) {
            if (itemsBean.endstate == 1) {
                finishcount++;
            }
            if (itemsBean.endstate == 2) {
                actionnum++;
            }
        }
        if (style == 0) {
            if (mSchDataItem.size() != 0) {
                countNum = finishcount + "/" + mSchDataItem.size();
            }
        } else if (style == 4) {
            if (mSchDataItem.size() != 0) {
                countNum = finishcount + "/" + actionnum + "/" + mSchDataItem.size();
            }
        } else {
            countNum = mSchDataItem.size() + "";
        }
        return countNum;
    }

    public void removeItem(int pos) {
        notifyDataSetChanged();
    }

    /**
     * Keys "0" and "1" both use repeat_bg_color1, and "2" to "4" use the matching drawable. Any
     * other key leaves the current background. Example: a weekly row with no stored color1 uses
     * "4" and gets repeat_bg_color4.
     */
    void setBGcolor(LinearLayout layout, String colorBG) {
        switch (colorBG) {
            case "0":
                layout.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color1));
                break;
            case "1":
                layout.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color1));
                break;
            case "2":
                layout.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color2));
                break;
            case "3":
                layout.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color3));
                break;
            case "4":
                layout.setBackground(context.getResources().getDrawable(R.drawable.repeat_bg_color4));
                break;
        }

    }
}
