/*
 * Binds each schedule entry, held as a string-keyed map, to one row of a swipeable list, and
 * forwards taps to a Handler as Messages. For every row, getViewItem sorts the entry's date
 * against yesterday, today and tomorrow. When the previous row in mList has the same date, it
 * hides the date header so entries of one day group under a single header. Time text, postpone
 * badge, countdown, tag name, lunar date, repeat label, margins and background are then filled
 * from the map and from lookups on App. Binding also writes back: an unfinished postponed entry
 * whose date has passed is moved one day forward in the database.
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

//List的日程适配器
public class ImportantSchAdapter extends CommonAdapter<Map<String, String>> implements
        SwipeXListView.onRightViewWidthListener {

    /**
     * Used for resources and strings, and to build the detached TextView in measureTextViewHeight.
     */
    private Context context;
    /**
     * Same list handed to the base adapter. getViewItem indexes it by position and position - 1 to
     * compare each row's date with the previous row, so its order must match the rows on screen.
     */
    private List<Map<String, String>> mList;
    /**
     * Receives every click as a Message built by setOnclick; the code that created the adapter
     * decides what each what code does.
     */
    private Handler handler;
    /**
     * The list this adapter is bound to. The constructor registers the adapter on it, and
     * onRightViewWidth sets its right-view width.
     */
    private SwipeXListView swipeXlistview;
    /**
     * Fetched once per adapter and used only for the tag-name lookup. The lunar, repeat-type and
     * date-update calls fetch App.getDBcApplication() again each time.
     */
    App app = App.getDBcApplication();
    /**
     * Treated as a width in pixels: getViewItem subtracts 80dp converted to pixels from it before
     * measuring the content text.
     */
    int width;

    /**
     * Stores the collaborators, then registers itself as the swipe list's right-view width
     * listener. A null swipeXlistview therefore throws a NullPointerException during construction.
     */
    public ImportantSchAdapter(Context context, List<Map<String, String>> mList,
                               int mLayoutId, Handler handler, SwipeXListView swipeXlistview, int width) {
        super(context, mList, mLayoutId);
        this.context = context;
        this.mList = mList;
        this.handler = handler;
        this.swipeXlistview = swipeXlistview;
        this.width = width;
        // Registration comes last, after context and swipeXlistview, which onRightViewWidth reads,
        // have been assigned.
        this.swipeXlistview.setonRightViewWidthListener(this);
    }

    /**
     * 按钮点击事件
     */
    private void setOnclick(int position, Map<String, String> map, int type) {
        // Message.obtain() takes a message from the platform pool instead of allocating one. arg1
        // carries the row position, obj the row's map and what the action code: 0 for a tap on the
        // row body, 3 for actionTxt, and 2 for the checkbox or the tag-name area. sendMessage only
        // queues it, so the Handler acts on it later, on its own looper.
        Message message = Message.obtain();
        message.arg1 = position;
        message.obj = map;
        message.what = type;
        handler.sendMessage(message);
    }

    /**
     * 设置RightView的宽度
     */
    @Override
    public void onRightViewWidth(int width) {
        // The argument is tested here, not the width field it shadows: 2 selects the
        // friends_item_0 dimension and every other value selects friends_item_80.
        // getDimensionPixelSize turns the dimension into whole pixels for the swipe list.
        if (width == 2) {
            swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(
                    R.dimen.friends_item_0));
        } else {
            swipeXlistview.setRightViewWidth(context.getResources().getDimensionPixelSize(
                    R.dimen.friends_item_80));
        }
    }

    /**
     * 计算任务文字界面高度
     */
    private int measureTextViewHeight(String content, int size, int width) {
        // Builds a TextView that is never attached to a window and sets its text size in raw
        // pixels. It measures with AT_MOST width so lines wrap at width, while an UNSPECIFIED
        // height lets it grow to fit every line. The measured height in pixels is returned;
        // getViewItem passes a 17dp size and the row width minus the 80dp header column.
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * Lint's API-level check is suppressed for this method; View.setBackground, used for the row
     * background, needs API 16.
     */
    @SuppressLint("NewApi")
    @Override
    public void getViewItem(ViewHolder holder, final Map<String, String> map, final int position) {
        // tommorowTxt's final visibility decides, further down, which header, footer and item
        // margins the row gets.
        LinearLayout tommorowTxt = holder.getView(R.id.tommorowTxt);
        //农历
        TextView tommorowDateTxt = holder.getView(R.id.tommorowDateTxt);
        // Shows the second and third dash-separated parts of schDate, taken from spname2.
        TextView imptWeek = holder.getView(R.id.imptWeek);
        TextView dateTxt = holder.getView(R.id.dateTxt);
        LinearLayout item = holder.getView(R.id.item);
        TextView timeTxt = holder.getView(R.id.timeTxt);
        TextView postpone_txt = holder.getView(R.id.postpone_txt);
        // Shows the weekday name that CharacterUtil.getWeekOfDate derives from schDate.
        TextView currentPosition = holder.getView(R.id.currentPosition);
        TextView content = holder.getView(R.id.content);
        TextView TagViewName = holder.getView(R.id.TagViewName);
        TextView actionTxt = holder.getView(R.id.actionTxt);
        // Made visible only by the overdue checks on today's timed entries; the ended and
        // postponed paths near the end hide it again.
        ImageView overdueImg = holder.getView(R.id.overdueImg);
        //重复标签
        TextView repeatID = holder.getView(R.id.repeatID);
        LinearLayout header = holder.getView(R.id.header);
        LinearLayout footer = holder.getView(R.id.footer);
        // Its checked state is set from schIsEnd near the end of the method. Taps go through the
        // click listener with code 2, not through a checked-change listener.
        CheckBox mianTabChecSchk = holder.getView(R.id.mianTabChecSchk);
        TextView today = holder.getView(R.id.today);
        // Shows the whole-day distance held in day, suffixed with days ago or days later.
        TextView daysAgo = holder.getView(R.id.daysAgo);
        TextView allDayTxt = holder.getView(R.id.allDayTxt);
        LinearLayout tag = holder.getView(R.id.ll_Tag);

        // Countdown text in days, hours or minutes. Several branches set its text even while the
        // view is hidden.
        TextView countNum = holder.getView(R.id.countNum);
        LinearLayout ll_tagName = holder.getView(R.id.ll_tagName);

        // Each listener captures this row's position and map as final values, so a tap reports the
        // entry the views were bound to at that moment.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setOnclick(position, map, 0);

            }
        };

        // actionTxt reports code 3.
        View.OnClickListener onImageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setOnclick(position, map, 3);

            }
        };

        // Shared by the checkbox and the tag-name container, so both report code 2.
        View.OnClickListener checkboxListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setOnclick(position, map, 2);
            }
        };

        // Listeners are set on every bind, replacing those from the entry the views showed before.
        item.setOnClickListener(onClickListener);
        actionTxt.setOnClickListener(onImageClickListener);
        ll_tagName.setOnClickListener(checkboxListener);
        mianTabChecSchk.setOnClickListener(checkboxListener);
        // Fields are read as strings, and flags are compared against "0" and "1" with the literal
        // first, so a missing key gives false rather than a NullPointerException.
        String schDisplayTime = map.get("schDisplayTime");
        String schIsPostponeString = map.get("schIsPostpone");
        String schTimeString = map.get("schTime");
        String schIsEndString = map.get("schIsEnd");
        // The only field parsed up front: a missing or non-numeric schBeforeTime makes
        // Integer.parseInt throw NumberFormatException, and the row fails to bind.
        int schBeforeTime = Integer.parseInt(map.get("schBeforeTime"));
        String imptString = map.get("schIsImportant");
        //昨天、今天、明天的日期
        Calendar calendarNowtime = Calendar.getInstance();

        // Calendar is lenient by default, so DATE - 1 on the first of a month rolls back to the
        // last day of the previous month. DATE + 1 below rolls forward the same way at month end.
        calendarNowtime.set(Calendar.DATE, calendarNowtime.get(Calendar.DATE) - 1);
        Date yesDble = calendarNowtime.getTime();
        String yesTime = DateUtil.formatDate(yesDble);
        // Reset to the current time before adding one, so tomorrow is counted from today rather
        // than from yesterday.
        calendarNowtime.setTime(new Date());
        Date nowDble = calendarNowtime.getTime();
        // yesTime, nowTime and tomorrowTime are compared with schDate as plain strings below, so
        // DateUtil.formatDate must produce exactly the format stored in schDate.
        String nowTime = DateUtil.formatDate(nowDble);
        calendarNowtime.set(Calendar.DATE, calendarNowtime.get(Calendar.DATE) + 1);
        Date tomorrowDble = calendarNowtime.getTime();
        String tomorrowTime = DateUtil.formatDate(tomorrowDble);
        String schDate = map.get("schDate");
        String schTime = map.get("schTime");
        // Full date-time of the entry, built by joining date and time with one space. The
        // countdown and overdue checks compare it with now.
        Date schDateTime = DateUtil.parseDateTime(schDate + " " + schTime);
        // The header code reads indexes 1 and 2 of this split, so schDate needs at least three
        // dash-separated parts whenever a header is shown, or an ArrayIndexOutOfBoundsException
        // follows.
        String[] spname2 = schDate.split("-");
        String tomoColor = context.getResources().getColor(R.color.mingtian_color) + "";
        //提前提醒时间
        String aheadTime = "0";
        // Turns the advance-reminder minutes into a short suffix. 5, 15 and 30 stay as minutes, 60
        // and 120 become hours, 1440 and 2880 become days, and 10080 becomes one week. Any value
        // not listed, such as 45, leaves "0", and then timeColor shows no suffix at all.
        if (!(schBeforeTime == 0)) {
            if (schBeforeTime == 5) {
                aheadTime = "-5";
            } else if (schBeforeTime == 15) {
                aheadTime = "-15";
            } else if (schBeforeTime == 30) {
                aheadTime = "-30";
            } else if (schBeforeTime == 60) {
                aheadTime = "-1h";
            } else if (schBeforeTime == 120) {
                aheadTime = "-2h";
            } else if (schBeforeTime == 1440) {
                aheadTime = "-1d";
            } else if (schBeforeTime == 2880) {
                aheadTime = "-2d";
            } else if (schBeforeTime == 10080) {
                aheadTime = "-1w";
            }
        }
        int tvCorner = 0;
        String nowDateStringRemind = "";
        // Ended entries use the tv_kuang_before badge and gray #7F7F7F; all others use
        // tv_kuang_aftertime and the mingtian_color resource. nowDateStringRemind therefore holds
        // either a #RRGGBB literal or the decimal text of a packed ARGB int. Color.parseColor is
        // applied to it only on the ended path, where it is the literal.
        if ("1".equals(schIsEndString)) {
            tvCorner = R.drawable.tv_kuang_before;
            nowDateStringRemind = "#7F7F7F";
        } else {
            if (nowTime.substring(0, 10).equals(schDate)) {
                nowDateStringRemind = "" + context.getResources().getColor(R.color.mingtian_color);
            } else if (tomorrowTime.substring(0, 10).equals(schDate)) {
                nowDateStringRemind = "" + context.getResources().getColor(R.color.mingtian_color);
            } else {
                nowDateStringRemind = "" + context.getResources().getColor(R.color.mingtian_color);
            }
            tvCorner = R.drawable.tv_kuang_aftertime;
        }
        String timeColor;
        // Example: schTime "09:30" with schBeforeTime 15 gives a font tag wrapping "09:30(-15)";
        // with 0 it wraps just "09:30".
        if (aheadTime.equals("0")) {
            timeColor = "<font color='" + nowDateStringRemind + "'" + " size='5px'" + ">" + schTimeString + "</font>";
        } else {
            timeColor = "<font color='" + nowDateStringRemind + "'" + " size='5px'" + ">" + schTimeString + "(" + aheadTime + ")" + "</font>";
        }
        // HTML snippets rendered later with Html.fromHtml: the all-day label and the postpone
        // badge text, both in the same color as the time.
        String dayhour_allDayTxt = "<font color='" + nowDateStringRemind + "'" + " size='5px'" + ">" + context.getString(R.string.adapter_allday) + "</font>";
        String postponeColor = "<font color='" + nowDateStringRemind + "'" + ">" + context.getString(R.string.adapter_shun) + "</font>";
        // Plain content is set first; for a recommended entry, the prefixed span near the end of
        // the method replaces it.
        content.setText(map.get("schContent"));
        // Reads schIsEnd from the map again; it is the same value as schIsEndString.
        if ("1".equals(map.get("schIsEnd"))) {
            content.setTextColor(Color.parseColor(nowDateStringRemind));
            timeTxt.setTextColor(Color.parseColor(nowDateStringRemind));
            allDayTxt.setTextColor(Color.parseColor(nowDateStringRemind));
            dateTxt.setTextColor(Color.parseColor(nowDateStringRemind));
            //日程已结束时添加删除线
            content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Active entries get the resource color for the time, date and all-day labels, and
            // black content.
            timeTxt.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            allDayTxt.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            dateTxt.setTextColor(context.getResources().getColor(R.color.mingtian_color));
            content.setTextColor(Color.BLACK);
            // setFlags replaces the whole flag set, so resetting to ANTI_ALIAS_FLAG alone removes
            // a strike-through left on the view by an earlier ended entry.
            content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // Tag label: "0" hides it. Any other non-empty value is parsed as a category id and looked
        // up through App, and the label is hidden when the name found is "未分类" (uncategorized). An
        // empty string matches neither branch, so the label keeps what the view last showed.
        if ("0".equals(map.get("schColorType"))) {
            TagViewName.setVisibility(View.GONE);
        } else if (!"".equals(map.get("schColorType"))) {
            //标签名称
            String lableName = app.QueryTagNameData(Integer.parseInt(map.get("schColorType"))).get("ctgText");
            if ("未分类".equals(lableName)) {
                TagViewName.setVisibility(View.GONE);
            } else {
                TagViewName.setVisibility(View.VISIBLE);
            }
            TagViewName.setText(lableName);
        }
        //获取提醒时间
        Calendar  calendar = Calendar.getInstance();
        // Holds the entry's date only; it is used again just for the next-day write-back of
        // postponed entries.
        calendar.setTime(DateUtil.parseDate(map.get("schDate")));
        // Passing now through formatDateTime and parseDateTime drops any precision the format
        // leaves out, so now compares on the same footing as schDateTime.
        String remindTimeString = DateUtil.formatDateTime(new Date());
        Date remindTime2 = DateUtil.parseDateTime(remindTimeString);
        // 获取毫秒值的差，并将天、时和分都剥出来
        long difference = (remindTime2.getTime() - schDateTime.getTime()) / 1000;
        long days = difference / (24 * 3600);
        long hours = difference % (24 * 3600) / 3600;
        long mintues = difference % 3600 / 60;

        //系统时间
        String thisTimeStr = DateUtil.formatDate(new Date());
        // Whole-day distance between today and schDate, both taken at date precision. Math.round
        // on a floating division absorbs a day an hour shorter or longer, such as around a
        // daylight-saving change: -255600 seconds (71 hours) still rounds to -3. The value is
        // positive for past entries and negative for future ones.
        Date thisTime = DateUtil.parseDate(thisTimeStr);
        Date remindTime = DateUtil.parseDate(schDate);
        long value = (thisTime.getTime() - remindTime.getTime()) / 1000;
        long day = Math.round(value / (24.0 * 3600));
        //设置日期、时间

        if (position == 0) {
            //日期
            tommorowTxt.setVisibility(View.VISIBLE);
            // The first row always shows the date header. Buckets are tested in order: before
            // yesterday by date comparison, then yesterday, today and tomorrow by string equality,
            // and the last else takes every later date. Only the first test can catch dates older
            // than yesterday, so it has to stay first.
            Date changeTime = DateUtil.parseDate(schDate);
            Date outTime = DateUtil.parseDate(yesTime);
            //早于昨天（已过去）
            if (changeTime.before(outTime)) {
                // Entries older than yesterday show daysAgo and hide both the today badge and the
                // countdown. The badge text is still set while the badge is hidden.
                countNum.setVisibility(View.GONE);
                daysAgo.setVisibility(View.VISIBLE);
                overdueImg.setVisibility(View.GONE);
                imptWeek.setVisibility(View.VISIBLE);
                currentPosition.setVisibility(View.VISIBLE);
                tommorowDateTxt.setVisibility(View.VISIBLE);
                allDayTxt.setVisibility(View.GONE);
                dateTxt.setVisibility(View.GONE);
                tommorowTxt.setVisibility(View.VISIBLE);
                today.setVisibility(View.GONE);
                today.setText(context.getString(R.string.adapter_twodayago));
                // imptWeek shows the second and third parts of schDate joined by a dash.
                imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                today.setTextColor(Color.parseColor("#ffffff"));
                tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                // day is positive here: an entry three days old gives day 3 and "3天前".
                daysAgo.setText(Math.abs(day) + "天前");
                // All-day entries (schDisplayTime "0") that are postponed swap the time for the
                // adapter_untask string in gongkai_txt color and hide the whole date header, which
                // also gives the row the grouped margins further down. Other all-day entries show
                // the all-day HTML label. Timed entries show timeColor, plus a postpone badge with
                // the tvCorner background when postponed.
                if ("0".equals(schDisplayTime)) {
                    if ("1".equals(map.get("schIsPostpone"))) {
                        countNum.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                        timeTxt.setText(context.getString(R.string.adapter_untask));
                        int descriptionColor = context.getResources().getColor(
                                R.color.gongkai_txt);
                        timeTxt.setTextColor(descriptionColor);
                        // setTextAppearance runs after setTextColor, so if text_style_normal
                        // defines a text color, that color takes over.
                        timeTxt.setTextAppearance(context,
                                R.style.text_style_normal);
                        postpone_txt.setVisibility(View.GONE);
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                    }
                } else {
                    if ("1".equals(map.get("schIsPostpone"))) {
                        // Postponed timed entries show both the time and the badge; the badge
                        // background is tv_kuang_before for ended entries and tv_kuang_aftertime
                        // otherwise.
                        timeTxt.setText(Html.fromHtml(timeColor));
                        postpone_txt.setVisibility(View.VISIBLE);
                        postpone_txt.setBackgroundResource(tvCorner);
                        postpone_txt.setText(Html.fromHtml(postponeColor));
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(timeColor));
                    }
                }
            } else if (yesTime.equals(schDate)) {//昨天
                // Yesterday shows the today badge with adapter_yesterday text and no countdown.
                // countNum's text is set to one day ago while the view stays hidden.
                today.setVisibility(View.VISIBLE);
                daysAgo.setVisibility(View.GONE);
                overdueImg.setVisibility(View.GONE);
                imptWeek.setVisibility(View.VISIBLE);
                currentPosition.setVisibility(View.VISIBLE);
                tommorowDateTxt.setVisibility(View.VISIBLE);
                allDayTxt.setVisibility(View.GONE);
                dateTxt.setVisibility(View.GONE);
                countNum.setVisibility(View.GONE);
                tommorowTxt.setVisibility(View.VISIBLE);
                today.setText(context.getString(R.string.adapter_yesterday));
                imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                today.setTextColor(Color.parseColor("#ffffff"));
                tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                tommorowDateTxt.setTextColor(Color.parseColor("#7F7F7F"));
                countNum.setText("1天前");
                if ("0".equals(schDisplayTime)) {
                    if ("1".equals(map.get("schIsPostpone"))) {
                        countNum.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                        timeTxt.setText(context.getString(R.string.adapter_untask));
                        int descriptionColor = context.getResources().getColor(
                                R.color.gongkai_txt);
                        timeTxt.setTextColor(descriptionColor);
                        timeTxt.setTextAppearance(context,
                                R.style.text_style_normal);
                        postpone_txt.setVisibility(View.GONE);
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                    }
                } else {
                    if ("1".equals(map.get("schIsPostpone"))) {
                        timeTxt.setText(Html.fromHtml(timeColor));
                        postpone_txt.setVisibility(View.VISIBLE);
                        postpone_txt.setBackgroundResource(tvCorner);
                        postpone_txt.setText(Html.fromHtml(postponeColor));
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(timeColor));
                    }
                }
            } else if (nowTime.equals(schDate)) {//今天
                // Today uses the bg_todaytextview badge background, unlike the other buckets, and
                // among these first-row buckets only today checks for overdue entries.
                today.setVisibility(View.VISIBLE);
                daysAgo.setVisibility(View.GONE);
                tommorowTxt.setVisibility(View.VISIBLE);
                imptWeek.setVisibility(View.VISIBLE);
                currentPosition.setVisibility(View.VISIBLE);
                tommorowDateTxt.setVisibility(View.VISIBLE);
                allDayTxt.setVisibility(View.GONE);
                dateTxt.setVisibility(View.GONE);
                today.setText(context.getString(R.string.adapter_today));
                today.setTextColor(Color.parseColor("#ffffff"));
                tag.setBackgroundResource(R.drawable.bg_todaytextview);
                imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                tommorowDateTxt.setTextColor(Color.parseColor("#7F7F7F"));
                //时间、天、小时
                if ("0".equals(schDisplayTime)) {
                    // All-day entries never show a countdown.
                    countNum.setVisibility(View.GONE);
                    if ("1".equals(map.get("schIsPostpone"))) {
                        countNum.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                        timeTxt.setText(context.getString(R.string.adapter_untask));
                        int descriptionColor = context.getResources().getColor(
                                R.color.gongkai_txt);
                        timeTxt.setTextColor(descriptionColor);
                        timeTxt.setTextAppearance(context,
                                R.style.text_style_normal);
                        postpone_txt.setVisibility(View.GONE);
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                    }
                } else {
                    if ("1".equals(map.get("schIsPostpone"))) {
                        timeTxt.setText(Html.fromHtml(timeColor));
                        postpone_txt.setVisibility(View.VISIBLE);
                        postpone_txt.setBackgroundResource(tvCorner);
                        postpone_txt.setText(Html.fromHtml(postponeColor));
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(timeColor));
                    }
                    // A timed entry is overdue once its date-time is earlier than now; the overdue
                    // icon then replaces the countdown, and otherwise the countdown shows.
                    Date sysnowtimeig = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                    if (schDateTime.getTime() < sysnowtimeig.getTime()) {//过期
                        overdueImg.setVisibility(View.VISIBLE);
                        countNum.setVisibility(View.GONE);
                    } else {
                        overdueImg.setVisibility(View.GONE);
                        countNum.setVisibility(View.VISIBLE);
                    }
                }
                // Countdown text for today: whole days first, then hours, then minutes. Minutes
                // are written only when the entry's HH:mm is later than now's HH:mm; for a passed
                // time no text is set here, and the overdue check above keeps countNum hidden.
                // Example: entry 14:00 with now 13:20 gives a difference of -2400, hours 0 and
                // minutes -40, so 40 minutes later.
                if (Math.abs(days) >= 1) {
                    countNum.setText("1天后");
                } else {
                    if (Math.abs(hours) >= 1) {
                        countNum.setText(Math.abs(hours) + "小时后");
                    } else {
                        if (DateUtil.parseDateTimeHm(schTimeString).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            if (Math.abs(mintues) == 0) {
                                // A difference under one minute leaves the countdown empty instead
                                // of showing 0 minutes.
                                countNum.setText("");
                            } else {
                                countNum.setText(Math.abs(mintues) + "分钟后");
                            }
                        }
                    }
                }
            } else if (tomorrowTime.equals(schDate)) {//明天
                // Tomorrow shows the badge with adapter_tomorrow text. Its countdown is visible
                // for timed entries and hidden for all-day ones.
                today.setVisibility(View.VISIBLE);
                daysAgo.setVisibility(View.GONE);
                overdueImg.setVisibility(View.GONE);
                imptWeek.setVisibility(View.VISIBLE);
                currentPosition.setVisibility(View.VISIBLE);
                tommorowDateTxt.setVisibility(View.VISIBLE);
                allDayTxt.setVisibility(View.GONE);
                dateTxt.setVisibility(View.GONE);
                tommorowTxt.setVisibility(View.VISIBLE);
                today.setText(context.getString(R.string.adapter_tomorrow));
                imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                today.setTextColor(Color.parseColor("#ffffff"));
                tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                tommorowDateTxt.setTextColor(Color.parseColor("#7F7F7F"));
                //时间、天、小时
                countNum.setText("2天后");
                if ("0".equals(schDisplayTime)) {
                    countNum.setVisibility(View.GONE);
                    if ("1".equals(map.get("schIsPostpone"))) {
                        countNum.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                        timeTxt.setText(context.getString(R.string.adapter_untask));
                        int descriptionColor = context.getResources().getColor(
                                R.color.gongkai_txt);
                        timeTxt.setTextColor(descriptionColor);
                        timeTxt.setTextAppearance(context,
                                R.style.text_style_normal);
                        postpone_txt.setVisibility(View.GONE);
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                    }
                } else {
                    countNum.setVisibility(View.VISIBLE);
                    if ("1".equals(map.get("schIsPostpone"))) {
                        timeTxt.setText(Html.fromHtml(timeColor));
                        postpone_txt.setVisibility(View.VISIBLE);
                        postpone_txt.setBackgroundResource(tvCorner);
                        postpone_txt.setText(Html.fromHtml(postponeColor));
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(timeColor));
                    }
                }
                // Example: entry tomorrow at 09:00 with now 21:00 gives -43200, days 0 and hours
                // -12, so 12 hours later. With now 08:00 today, the difference is -90000, days -1,
                // and the text reads one day later. The minute case compares full date-times with
                // remindTime2, since HH:mm alone would rank tomorrow's early times before today's
                // later ones.
                if (Math.abs(days) >= 1) {
                    countNum.setText("1天后");
                } else {
                    if (Math.abs(hours) >= 1) {
                        countNum.setText(Math.abs(hours) + "小时后");
                    } else {
                        if (schDateTime.getTime() > remindTime2.getTime()) {
                            if (Math.abs(mintues) == 0) {
                                countNum.setText("");
                            } else {
                                countNum.setText(Math.abs(mintues) + "分钟后");
                            }
                        }
                    }
                }
            } else {//超出本周
                // Reached only by dates after tomorrow, because every earlier date is caught
                // above. day is negative here: an entry four days ahead gives -4, shown as "4天后".
                countNum.setVisibility(View.GONE);
                daysAgo.setVisibility(View.VISIBLE);
                overdueImg.setVisibility(View.GONE);
                tommorowTxt.setVisibility(View.VISIBLE);
                imptWeek.setVisibility(View.VISIBLE);
                currentPosition.setVisibility(View.VISIBLE);
                tommorowDateTxt.setVisibility(View.VISIBLE);
                allDayTxt.setVisibility(View.GONE);
                dateTxt.setVisibility(View.GONE);
                today.setVisibility(View.GONE);
                today.setText(context.getString(R.string.adapter_outweek));
                imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                today.setTextColor(Color.parseColor("#ffffff"));
                tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                daysAgo.setText(Math.abs(day) + "天后");
                if ("0".equals(schDisplayTime)) {
                    if ("1".equals(map.get("schIsPostpone"))) {
                        countNum.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                        timeTxt.setText(context.getString(R.string.adapter_untask));
                        int descriptionColor = context.getResources().getColor(
                                R.color.gongkai_txt);
                        timeTxt.setTextColor(descriptionColor);
                        timeTxt.setTextAppearance(context,
                                R.style.text_style_normal);
                        postpone_txt.setVisibility(View.GONE);
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                    }
                } else {
                    if ("1".equals(map.get("schIsPostpone"))) {
                        timeTxt.setText(Html.fromHtml(timeColor));
                        postpone_txt.setVisibility(View.VISIBLE);
                        postpone_txt.setBackgroundResource(tvCorner);
                        postpone_txt.setText(Html.fromHtml(postponeColor));
                    } else {
                        postpone_txt.setVisibility(View.GONE);
                        timeTxt.setText(Html.fromHtml(timeColor));
                    }
                }
            }
        } else {
            // Later rows compare their date with the previous row in mList. An equal date
            // continues the group, so the header parts are hidden; a different date starts a new
            // group with the header shown, as for the first row.
            String dateOne = mList.get(position).get("schDate");
            String dateTwo = mList.get(position - 1).get("schDate");
            //与上一条日程同一天
            if (dateOne.equals(dateTwo)) {
                // Same buckets in the same order as for the first row, but most header views are
                // hidden because the previous row already shows this date.
                Date changeTime = DateUtil.parseDate(schDate);
                Date outTime = DateUtil.parseDate(yesTime);
                //早于昨天（已过去）
                if (changeTime.before(outTime)) {
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        daysAgo.setVisibility(View.GONE);
                        imptWeek.setVisibility(View.GONE);
                        currentPosition.setVisibility(View.GONE);
                        tommorowDateTxt.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                    } else {
                        daysAgo.setVisibility(View.VISIBLE);
                        imptWeek.setVisibility(View.VISIBLE);
                        currentPosition.setVisibility(View.VISIBLE);
                        tommorowDateTxt.setVisibility(View.VISIBLE);
                        tommorowTxt.setVisibility(View.VISIBLE);
                    }
                    // A grouped past row shows no badge, countdown or overdue icon; only the time
                    // text and the postpone badge vary.
                    today.setVisibility(View.GONE);
                    countNum.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    daysAgo.setText(Math.abs(day) + "天前");
                    imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                    today.setTextColor(Color.parseColor("#ffffff"));
                    tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schDisplayTime)) {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }
                } else if (yesTime.equals(schDate)) {//昨天
                    // A grouped yesterday row hides every header and countdown view, leaving the
                    // time text and the postpone badge.
                    today.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    imptWeek.setVisibility(View.GONE);
                    currentPosition.setVisibility(View.GONE);
                    tommorowDateTxt.setVisibility(View.GONE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    tommorowTxt.setVisibility(View.GONE);
                    countNum.setVisibility(View.GONE);
                    daysAgo.setVisibility(View.GONE);
                    if ("0".equals(schDisplayTime)) {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }
                } else if (nowTime.equals(schDate)) {//今天
                    // A grouped row for today hides the header block but keeps the countdown for
                    // timed entries.
                    today.setVisibility(View.GONE);
                    daysAgo.setVisibility(View.GONE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    tommorowTxt.setVisibility(View.GONE);
                    imptWeek.setVisibility(View.GONE);
                    currentPosition.setVisibility(View.GONE);
                    tommorowDateTxt.setVisibility(View.GONE);
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    tommorowDateTxt.setTextColor(Color.parseColor("#7F7F7F"));
                    //时间、天、小时
                    if (Math.abs(hours) >= 1) {
                        countNum.setText(Math.abs(hours) + "小时后");
                    } else {
                        if (DateUtil.parseDateTimeHm(schTimeString).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                            if (Math.abs(mintues) == 0) {
                                countNum.setText("");
                            } else {
                                countNum.setText(Math.abs(mintues) + "分钟后");
                            }
                        } else {
                            if (Math.abs(mintues) == 0) {
                                countNum.setText("");
                            } else {
                                countNum.setText(Math.abs(mintues) + "分钟前");
                            }
                        }
                    }
                    if ("0".equals(schDisplayTime)) {
                        countNum.setVisibility(View.GONE);
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                        Date sysnowtimeig = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (schDateTime.getTime() < sysnowtimeig.getTime()) {//过期
                            overdueImg.setVisibility(View.VISIBLE);
                            countNum.setVisibility(View.GONE);
                        } else {
                            overdueImg.setVisibility(View.GONE);
                            countNum.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (tomorrowTime.equals(schDate)) {//明天
                    // Grouped tomorrow rows keep a countdown for timed entries. The minute case
                    // here compares HH:mm values, unlike the first row's tomorrow case, which
                    // compares full date-times.
                    today.setVisibility(View.GONE);
                    daysAgo.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    tommorowTxt.setVisibility(View.GONE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    //时间、天、小时
                    if ("0".equals(schDisplayTime)) {
                        countNum.setVisibility(View.GONE);
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        countNum.setVisibility(View.VISIBLE);
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }

                    if (Math.abs(days) >= 1) {
                        countNum.setText("1天后");
                    } else {
                        if (Math.abs(hours) >= 1) {
                            countNum.setText(Math.abs(hours) + "小时后");
                        } else {
                            if (DateUtil.parseDateTimeHm(schTimeString).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                                if (Math.abs(mintues) == 0) {
                                    countNum.setText("");
                                } else {
                                    countNum.setText(Math.abs(mintues) + "分钟后");
                                }
                            }
                        }
                    }
                } else {//超出本周
                    // Grouped rows after tomorrow show only the time text. The today badge text
                    // becomes adapter_inweek while the badge stays hidden.
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        daysAgo.setVisibility(View.GONE);
                        imptWeek.setVisibility(View.GONE);
                        currentPosition.setVisibility(View.GONE);
                        tommorowDateTxt.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                    } else {
                        daysAgo.setVisibility(View.VISIBLE);
                        imptWeek.setVisibility(View.VISIBLE);
                        currentPosition.setVisibility(View.VISIBLE);
                        tommorowDateTxt.setVisibility(View.VISIBLE);
                        tommorowTxt.setVisibility(View.VISIBLE);
                    }
                    today.setVisibility(View.GONE);
                    countNum.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    daysAgo.setText(Math.abs(day) + "天后");
                    imptWeek.setText(spname2[1] + "-" + spname2[2] + "");

                    tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    today.setText(context.getString(R.string.adapter_inweek));
                    today.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(schDisplayTime)) {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }
                }
            } else {
                // First row of a new date group: the header is shown and the buckets are tested in
                // the same order as for the first row.
                tommorowTxt.setVisibility(View.VISIBLE);
                //日期
                Date changeTime = DateUtil.parseDate(schDate);
                Date outTime = DateUtil.parseDate(yesTime);
                //早于昨天（已过去）
                if (changeTime.before(outTime)) {
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        daysAgo.setVisibility(View.GONE);
                        imptWeek.setVisibility(View.GONE);
                        currentPosition.setVisibility(View.GONE);
                        tommorowDateTxt.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                    } else {
                        daysAgo.setVisibility(View.VISIBLE);
                        imptWeek.setVisibility(View.VISIBLE);
                        currentPosition.setVisibility(View.VISIBLE);
                        tommorowDateTxt.setVisibility(View.VISIBLE);
                        tommorowTxt.setVisibility(View.VISIBLE);
                    }
                    today.setVisibility(View.GONE);
                    countNum.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    daysAgo.setText(Math.abs(day) + "天前");
                    imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                    tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    today.setText(context.getString(R.string.adapter_inweek));
                    today.setTextColor(Color.parseColor("#ffffff"));
                    if ("0".equals(schDisplayTime)) {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }
                } else if (yesTime.equals(schDate)) {//昨天
                    // A new group for yesterday shows the header with the adapter_yesterday badge
                    // and no countdown or overdue icon.
                    daysAgo.setVisibility(View.GONE);
                    countNum.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    imptWeek.setVisibility(View.VISIBLE);
                    currentPosition.setVisibility(View.VISIBLE);
                    tommorowDateTxt.setVisibility(View.VISIBLE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    tommorowTxt.setVisibility(View.VISIBLE);
                    today.setVisibility(View.VISIBLE);
                    today.setText(context.getString(R.string.adapter_yesterday));
                    imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                    today.setTextColor(Color.parseColor("#ffffff"));
                    tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    tommorowDateTxt.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schDisplayTime)) {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }
                } else if (nowTime.equals(schDate)) {//今天
                    // Same as the first row's today case: today background, overdue check, and
                    // minutes decided by comparing HH:mm values.
                    daysAgo.setVisibility(View.GONE);
                    tommorowTxt.setVisibility(View.VISIBLE);
                    imptWeek.setVisibility(View.VISIBLE);
                    currentPosition.setVisibility(View.VISIBLE);
                    tommorowDateTxt.setVisibility(View.VISIBLE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    today.setVisibility(View.VISIBLE);
                    today.setText(context.getString(R.string.adapter_today));
                    today.setTextColor(Color.parseColor("#ffffff"));
                    tag.setBackgroundResource(R.drawable.bg_todaytextview);
                    imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                    currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    tommorowDateTxt.setTextColor(Color.parseColor("#7F7F7F"));
                    if ("0".equals(schDisplayTime)) {
                        countNum.setVisibility(View.GONE);
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                        Date sysnowtimeig = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (schDateTime.getTime() < sysnowtimeig.getTime()) {//过期
                            overdueImg.setVisibility(View.VISIBLE);
                            countNum.setVisibility(View.GONE);
                        } else {
                            overdueImg.setVisibility(View.GONE);
                            countNum.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Math.abs(days) >= 1) {
                        countNum.setText("1天后");
                    } else {
                        if (Math.abs(hours) >= 1) {
                            countNum.setText(Math.abs(hours) + "小时后");
                        } else {
                            if (DateUtil.parseDateTimeHm(schTimeString).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                                if (Math.abs(mintues) == 0) {
                                    countNum.setText("");
                                } else {
                                    countNum.setText(Math.abs(mintues) + "分钟后");
                                }
                            }
                        }
                    }
                } else if (tomorrowTime.equals(schDate)) {//明天
                    // A new group for tomorrow shows the badge. Its minute countdown compares
                    // HH:mm values, not the full date-times that the first row's tomorrow case
                    // uses.
                    daysAgo.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    imptWeek.setVisibility(View.VISIBLE);
                    currentPosition.setVisibility(View.VISIBLE);
                    tommorowDateTxt.setVisibility(View.VISIBLE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    tommorowTxt.setVisibility(View.VISIBLE);
                    today.setVisibility(View.VISIBLE);
                    today.setText(context.getString(R.string.adapter_tomorrow));
                    imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                    today.setTextColor(Color.parseColor("#ffffff"));
                    tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    tommorowDateTxt.setTextColor(Color.parseColor("#7F7F7F"));
                    //时间、天、小时
                    if ("0".equals(schDisplayTime)) {
                        countNum.setVisibility(View.GONE);
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        countNum.setVisibility(View.VISIBLE);
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }
                    if (Math.abs(days) >= 1) {
                        countNum.setText("1天后");
                    } else {
                        if (Math.abs(hours) >= 1) {
                            countNum.setText(Math.abs(hours) + "小时后");
                        } else {
                            if (DateUtil.parseDateTimeHm(schTimeString).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime()) {
                                if (Math.abs(mintues) == 0) {
                                    countNum.setText("");
                                } else {
                                    countNum.setText(Math.abs(mintues) + "分钟后");
                                }
                            }
                        }
                    }
                } else {//超出本周
                    // A new group after tomorrow shows daysAgo with the later-days text built from
                    // day, and hides the badge and countdown.
                    overdueImg.setVisibility(View.GONE);
                    if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
                        daysAgo.setVisibility(View.GONE);
                        imptWeek.setVisibility(View.GONE);
                        currentPosition.setVisibility(View.GONE);
                        tommorowDateTxt.setVisibility(View.GONE);
                        tommorowTxt.setVisibility(View.GONE);
                    } else {
                        daysAgo.setVisibility(View.VISIBLE);
                        imptWeek.setVisibility(View.VISIBLE);
                        currentPosition.setVisibility(View.VISIBLE);
                        tommorowDateTxt.setVisibility(View.VISIBLE);
                        tommorowTxt.setVisibility(View.VISIBLE);
                    }
                    today.setVisibility(View.GONE);
                    countNum.setVisibility(View.GONE);
                    overdueImg.setVisibility(View.GONE);
                    allDayTxt.setVisibility(View.GONE);
                    dateTxt.setVisibility(View.GONE);
                    daysAgo.setText(Math.abs(day) + "天后");
                    imptWeek.setText(spname2[1] + "-" + spname2[2] + "");
                    tag.setBackgroundResource(R.drawable.bg_tommorowtextview);
                    currentPosition.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(schDate)));
                    currentPosition.setTextColor(Color.parseColor("#7F7F7F"));
                    // All-day and postpone handling is the same as in the other buckets.
                    if ("0".equals(schDisplayTime)) {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            countNum.setVisibility(View.GONE);
                            tommorowTxt.setVisibility(View.GONE);
                            timeTxt.setText(context.getString(R.string.adapter_untask));
                            int descriptionColor = context.getResources().getColor(
                                    R.color.gongkai_txt);
                            timeTxt.setTextColor(descriptionColor);
                            timeTxt.setTextAppearance(context,
                                    R.style.text_style_normal);
                            postpone_txt.setVisibility(View.GONE);
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(dayhour_allDayTxt));
                        }
                    } else {
                        if ("1".equals(map.get("schIsPostpone"))) {
                            timeTxt.setText(Html.fromHtml(timeColor));
                            postpone_txt.setVisibility(View.VISIBLE);
                            postpone_txt.setBackgroundResource(tvCorner);
                            postpone_txt.setText(Html.fromHtml(postponeColor));
                        } else {
                            postpone_txt.setVisibility(View.GONE);
                            timeTxt.setText(Html.fromHtml(timeColor));
                        }
                    }
                }
            }
        }

        //农历
        if (tommorowDateTxt.getVisibility() == View.VISIBLE && mList.size() > 0) {
            // The lunar date is fetched only while its view is visible, one database lookup per
            // bound row. queryLunartoSolarList receives schDate and 0, and the "lunarCalendar"
            // entry of its result is shown.
            String lunarDate = map.get("schDate");
            Map<String, String> lunarMap = App.getDBcApplication()
                    .queryLunartoSolarList(lunarDate, 0);
            String stringLunar = lunarMap.get("lunarCalendar");
            tommorowDateTxt.setText(stringLunar);
        }
        // New params are built on every bind, so margins never pile up across rebinds; timeTxt
        // gets a 5dp left margin only while allDayTxt is visible.
        LinearLayout.LayoutParams timeparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建一个线性布局的LayoutParams;
        //如果描述显示则宽度调整
        if (allDayTxt.getVisibility() == View.VISIBLE) {
            timeparams.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);// 设置5dp的左外边距;
            timeTxt.setLayoutParams(timeparams);
        }
        LinearLayout.LayoutParams itemparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建一个线性布局的LayoutParams;

        // The header column is fixed at 80dp wide and fills the row's height; the same 80dp is
        // subtracted from width when the content is measured.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80), LinearLayout.LayoutParams.MATCH_PARENT);//创建一个线性布局的LayoutParams;

        LinearLayout.LayoutParams footerparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建一个线性布局的LayoutParams;

        // Content height measured at 17dp text in the width left beside the header column; dx is
        // that height converted back to dp through Utils.pxTodip.
        int texttopx = measureTextViewHeight(map.get("schContent"), Utils.dipTopx(context, 17), width - Utils.dipTopx(context, 80));
        int dx = Utils.pxTodip(context, texttopx);
        // A visible date header moves the header column down 67dp, the item 10dp and the footer
        // 30dp. A grouped row uses 10dp for the header and footer and no item margin, so entries
        // of one day sit close together.
        if (tommorowTxt.getVisibility() == View.VISIBLE) {
            headerParams.setMargins(0, Utils.dipTopx(context, 67), 0, 0);// 设置67dp的上外边距;
            itemparams.setMargins(0, Utils.dipTopx(context, 10), 0, 0);// 设置10dp的上外边距;
            footerparams.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 30), Utils.dipTopx(context, 8), 0);
            header.setLayoutParams(headerParams);
            footer.setLayoutParams(footerparams);
        } else {
            headerParams.setMargins(0, Utils.dipTopx(context, 10), 0, 0);// 设置10dp的上外边距;
            footerparams.setMargins(Utils.dipTopx(context, 8), Utils.dipTopx(context, 10), Utils.dipTopx(context, 8), 0);
            header.setLayoutParams(headerParams);
            footer.setLayoutParams(footerparams);
        }
        // itemparams is applied in both cases; on a grouped row it has no margins, which clears a
        // margin left by an earlier bind.
        item.setLayoutParams(itemparams);
        if ("1".equals(map.get("schRead"))) {
            item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        } else {
            //重要日程
            if ("1".equals(imptString)) {
                item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            } else {
                //普通日程
                item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            }
        }
        // Writes to the database during binding: an unfinished postponed entry whose date is
        // before today gets schDate plus one day, saved through updateScheduleDateData, keyed by
        // schID with schTime unchanged. calendar still holds schDate, so an entry three days old
        // moves to two days old. The map itself is not changed, so the row keeps showing the old
        // date until the list data is reloaded, and a missing or non-numeric schID throws
        // NumberFormatException.
        if ("0".equals(schIsEndString)) {
            if ("1".equals(schIsPostponeString)) {
                //未结束的顺延日程，日期已过时顺延到下一天
                overdueImg.setVisibility(View.GONE);
                if (DateUtil.parseDate(map.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                    calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                    String gengxinRiqi = DateUtil.formatDate(calendar.getTime());
                    App.getDBcApplication().updateScheduleDateData(Integer.parseInt(map.get("schID")), gengxinRiqi,
                            map.get("schTime"));
                }
            }
        }
        // Ended entries get a checked checkbox, the end backgrounds (important or normal), a gray
        // repeat label and a gray recommendation prefix. The else branch does the same with the
        // active backgrounds and a mingtian_color prefix.
        if ("1".equals(schIsEndString)) {
            overdueImg.setVisibility(View.GONE);
            // Sets the state directly; no checked-change listener is registered, so this does not
            // send a Message.
            mianTabChecSchk.setChecked(true);
            if ("1".equals(map.get("schIsImportant"))) {
                item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
            } else {
                item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
            }
            int endRepeatColor = context.getResources().getColor(R.color.gongkai_txt);
            repeatID.setTextColor(endRepeatColor);

            //推荐日程
            if (!"0".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendId"))) && !"".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendName"))) && !StringUtils.getIsStringEqulesNull(map.get("schcRecommendName")).equals("到期日")) {
                countNum.setVisibility(View.GONE);
                String beforeStr = "@" + map.get("schcRecommendName") + ":";
                String aftersStr = beforeStr + map.get("schContent");
                SpannableStringBuilder style = new SpannableStringBuilder(aftersStr);
                // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at the end of the prefix
                // would also take its color; here the span covers exactly the prefix.
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt)), 0, beforeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style);
                repeatID.setVisibility(View.GONE);
            } else {
                //重复标签
                if (!"0".equals(map.get("schRepeatID"))) {
                    String repeatID1 = map.get("schRepeatID");
                    Map<String, String> repeatMap = App.getDBcApplication()
                            .queryRepateType(repeatID1);
                    String types = repeatMap.get("type");
                    if ("0".equals(map.get("schRepeatLink"))) {
                        repeatID.setVisibility(View.GONE);
                    } else {
                        repeatID.setVisibility(View.VISIBLE);
                    }
                    int repeatEndColor = context.getResources().getColor(R.color.gongkai_txt);
                    repeatID.setTextColor(repeatEndColor);
                    if ("1".equals(types)) {
                        repeatID.setText("每天重复");
                    } else if ("2".equals(types)) {
                        repeatID.setText("每周重复");
                    } else if ("3".equals(types)) {
                        repeatID.setText("每月重复");
                    } else if ("4".equals(types) || "6".equals(types)) {
                        repeatID.setText("每年重复");
                    } else {
                        repeatID.setText("工作日重复");
                    }
                } else {
                    repeatID.setVisibility(View.GONE);
                }
            }
        } else {
            //重要日程
            if ("1".equals(imptString)) {
                item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
            } else {
                //普通日程
                item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
            }
            // Clears a checked state the view may keep from an ended entry it showed before.
            mianTabChecSchk.setChecked(false);
            //推荐日程
            if (!"0".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendId"))) && !"".equals(StringUtils.getIsStringEqulesNull(map.get("schcRecommendName"))) && !StringUtils.getIsStringEqulesNull(map.get("schcRecommendName")).equals("到期日")) {
                countNum.setVisibility(View.GONE);
                String beforeStr = "@" + map.get("schcRecommendName") + ":";
                String aftersStr = beforeStr + map.get("schContent");
                SpannableStringBuilder style = new SpannableStringBuilder(aftersStr);
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mingtian_color)), 0, beforeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style);
                repeatID.setVisibility(View.GONE);
            } else {
                //重复标签
                if (!"0".equals(map.get("schRepeatID"))) {
                    String repeatID1 = map.get("schRepeatID");
                    Map<String, String> repeatMap = App.getDBcApplication()
                            .queryRepateType(repeatID1);
                    // Same type-to-text mapping as in the ended case, with the label in
                    // gongkai_txt color.
                    String types = repeatMap.get("type");
                    if ("0".equals(map.get("schRepeatLink"))) {
                        repeatID.setVisibility(View.GONE);
                    } else {
                        repeatID.setVisibility(View.VISIBLE);
                    }
                    int repeatColor = context.getResources().getColor(R.color.gongkai_txt);
                    repeatID.setTextColor(repeatColor);

                    if ("1".equals(types)) {
                        repeatID.setText("每天重复");
                    } else if ("2".equals(types)) {
                        repeatID.setText("每周重复");
                    } else if ("3".equals(types)) {
                        repeatID.setText("每月重复");
                    } else if ("4".equals(types) || "6".equals(types)) {
                        repeatID.setText("每年重复");
                    } else {
                        repeatID.setText("工作日重复");
                    }
                    //重要日程
                    if ("1".equals(imptString)) {
                        item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
                    } else {
                        //普通日程
                        item.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
                    }
                } else {
                    repeatID.setVisibility(View.GONE);
                }
            }
        }
    }
}
