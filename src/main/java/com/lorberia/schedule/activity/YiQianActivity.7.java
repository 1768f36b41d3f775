package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    Context context;

    String today;
    App application = App.getDBcApplication();
    InWeekUtils inWeekUtils = new InWeekUtils();

    /**
     * 点击之后的详细细节面板
     */
    class MyGeneralDetailOnClick implements View.OnClickListener {
        private int setType = 0;
        /**
         * After the constructor runs, this calendar holds tomorrow, not the current time.
         */
        Calendar calendar = Calendar.getInstance();
        int position;
        private Dialog dialog;
        private Map<String, String> mMap;
        private View mianView;
        String today;
        String tomorrow;
        private LinearLayout detail_close;
        private TextView timebefore_tv;
        private LinearLayout detail;
        private LinearLayout after;
        private LinearLayout setting;
        private TextView detail_after;
        private TextView detail_more;
        private LinearLayout more_openstate;
        private TextView more_openstate_tv;
        private TextView more_zhuanfasjb;
        private TextView more_zhuanfawx;
        private TextView more_setdaiban;
        private TextView more_shitingmusic;
        private TextView more_delete;
        private LinearLayout detail_zhuanfa;
        private LinearLayout detail_edit_ll;
        private TextView detail_date;
        private TextView detail_year_date;
        private TextView detail_tv_shun;
        private TextView detail_time_date;
        private TextView detail_content;
        private TextView after_autopostone;
        private TextView after_onehour;
        private TextView after_oneday;
        private TextView after_oneweek;
        private TextView after_onemonth;
        private TextView after_nextweekfirstday;
        private TextView after_today;
        private TextView after_tommrow;
        private View after_today_view;
        private View after_tommrow_view;
        private View after_onehour_view;
        private View after_oneday_view;
        private View after_oneweek_view;
        private View after_onemonth_view;
        private View after_nextweekfirstday_view;
        private TextView detail_important;

        /**
         * Binds the panel views inside mianView and registers this listener on every clickable
         * one. It then fills the panel from the map keys schDate, schTime, schContent,
         * schIsPostpone, schIsImportant and schColorType.
         */
        @SuppressLint("NewApi")
        public MyGeneralDetailOnClick(Dialog dialog, Map<String, String> map,
                                      View mianView, int position) {
            super();
            this.position = position;
            this.dialog = dialog;

            this.mMap = map;
            this.mianView = mianView;
            calendar.setTime(new Date());
            today = DateUtil.formatDate(calendar.getTime());
            // Calendar is lenient by default, so adding one to the last day of a month rolls over.
            // For example, 31 Jan becomes 1 Feb, and 31 Dec becomes 1 Jan of the next year.
            calendar.set(Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) + 1);
            tomorrow = DateUtil.formatDate(calendar.getTime());
            String date = map.get("schDate");
            String time = map.get("schTime");

            detail_close = (LinearLayout) mianView.findViewById(R.id.detail_close);
            detail_close.setOnClickListener(this);

            timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);

            detail = (LinearLayout) mianView.findViewById(R.id.detail);
            after = (LinearLayout) mianView.findViewById(R.id.after);
            setting = (LinearLayout) mianView.findViewById(R.id.setting);

            detail_after = (TextView) mianView.findViewById(R.id.detail_after);
            detail_after.setOnClickListener(this);

            detail_more = (TextView) mianView.findViewById(R.id.detail_more);
            detail_more.setOnClickListener(this);

            more_openstate = (LinearLayout) mianView.findViewById(R.id.more_openstate);
            more_openstate_tv = (TextView) mianView.findViewById(R.id.more_openstate_tv);
            more_zhuanfasjb = (TextView) mianView.findViewById(R.id.more_zhuanfasjb);
            more_zhuanfawx = (TextView) mianView.findViewById(R.id.more_zhuanfawx);
            more_setdaiban = (TextView) mianView.findViewById(R.id.more_setdaiban);
            more_shitingmusic = (TextView) mianView
                    .findViewById(R.id.more_shitingmusic);
            more_delete = (TextView) mianView.findViewById(R.id.more_delete);

            more_openstate.setOnClickListener(this);
            more_zhuanfasjb.setOnClickListener(this);
            more_zhuanfawx.setOnClickListener(this);
            more_setdaiban.setOnClickListener(this);
            more_shitingmusic.setOnClickListener(this);
            more_delete.setOnClickListener(this);
            detail_zhuanfa = (LinearLayout) mianView.findViewById(R.id.detail_zhuanfa);
            detail_zhuanfa.setOnClickListener(this);
            detail_edit_ll = (LinearLayout) mianView.findViewById(R.id.detail_edit_ll);
            detail_edit_ll.setOnClickListener(this);

            detail_date = (TextView) mianView.findViewById(R.id.detail_date);

            detail_year_date = (TextView) mianView.findViewById(R.id.detail_year_date);

            detail_tv_shun = (TextView) mianView.findViewById(R.id.detail_tv_shun);
            // The outer context must be assigned before this constructor runs, or this call throws
            // a NullPointerException.
            String colorStr = context.getResources().getColor(
                    R.color.mingtian_color)
                    + "";
            detail_tv_shun.setText(Html.fromHtml("<font color='" + colorStr
                    + "'>" + context.getString(R.string.adapter_shun) + "</font>"));
            detail_tv_shun.setBackgroundResource(R.drawable.tv_kuang_aftertime);

            // The labels 今天 and 明天 only match if schDate uses the same string format that
            // DateUtil.formatDate produces.
            if (today.equals(date)) {
                detail_year_date.setText("今天");
            } else {
                if (tomorrow.equals(date)) {
                    detail_year_date.setText("明天");
                } else {
                    detail_year_date.setText(date);
                }

            }

            detail_time_date = (TextView) mianView.findViewById(R.id.detail_time_date);
            detail_time_date.setText(map.get("schTime"));
            timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);
            detail_content = (TextView) mianView.findViewById(R.id.detail_content);
            detail_content.setText(map.get("schContent"));

            // Only the exact value "1" shows the 顺 tag. A null or any other value hides it.
            if ("1".equals(map.get("schIsPostpone"))) {
                detail_tv_shun.setVisibility(View.VISIBLE);
            } else {
                detail_tv_shun.setVisibility(View.GONE);

            }
            after_autopostone = (TextView) mianView.findViewById(R.id.after_autopostone);
            after_autopostone.setOnClickListener(this);
            after_onehour = (TextView) mianView.findViewById(R.id.after_onehour);
            after_onehour.setOnClickListener(this);
            after_oneday = (TextView) mianView.findViewById(R.id.after_oneday);
            after_oneday.setOnClickListener(this);
            after_oneweek = (TextView) mianView.findViewById(R.id.after_oneweek);
            after_oneweek.setOnClickListener(this);
            after_onemonth = (TextView) mianView.findViewById(R.id.after_onemonth);
            after_onemonth.setOnClickListener(this);
            after_nextweekfirstday = (TextView) mianView.findViewById(R.id.after_nextweekfirstday);
            after_nextweekfirstday.setOnClickListener(this);

            after_today = (TextView) mianView.findViewById(R.id.after_today);
            after_today.setOnClickListener(this);
            after_tommrow = (TextView) mianView.findViewById(R.id.after_tommrow);
            after_tommrow.setOnClickListener(this);

            after_today_view = mianView.findViewById(R.id.after_today_view);
            after_tommrow_view = mianView.findViewById(R.id.after_tommrow_view);
            after_onehour_view = mianView.findViewById(R.id.after_onehour_view);
            after_oneday_view = mianView.findViewById(R.id.after_oneday_view);
            after_oneweek_view = mianView.findViewById(R.id.after_oneweek_view);
            after_onemonth_view = mianView.findViewById(R.id.after_onemonth_view);
            after_nextweekfirstday_view = mianView.findViewById(R.id.after_nextweekfirstday_view);
            // 星期

            String week2 = CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date));
            detail_date.setText(week2);

            // 提醒时间
            Date remindDate = DateUtil.parseDateTime(date + " " + time);
            // 获得两个时间的秒数差异

            long diff = (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - remindDate
                    .getTime()) / 1000;

            // Java's / and % keep the sign of diff, so dayCount, hours and min are all negative
            // for a reminder in the future. This is why every label below uses Math.abs. For
            // example, diff = 93784 s gives dayCount 1, hours 2, min 3.
            long dayCount = diff / (60 * 60 * 24);

            long hours = (diff % (60 * 60 * 24)) / (60 * 60);

            long min = ((diff % (60 * 60 * 24)) % (60 * 60)) / 60;
            if (today.equals(date)) {

                if (DateUtil.parseDateTime(
                        DateUtil.formatDateTime(new Date())).after(
                        DateUtil.parseDateTime(DateUtil
                                .formatDateTime(remindDate)))) {// 当前时间在提醒时间之后
                    // Once the gap reaches an hour, the minutes are dropped. For example, 90
                    // minutes shows as "1小时前".
                    if (Math.abs(hours) >= 1) {
                        timebefore_tv.setText(Math.abs(hours) + "小时前");
                    } else {
                        timebefore_tv.setText(Math.abs(min) + "分钟前");
                    }
                } else {
                    if (Math.abs(hours) >= 1) {
                        timebefore_tv.setText(Math.abs(hours) + "小时后");
                    } else {
                        timebefore_tv.setText(Math.abs(min) + "分钟后");
                    }
                }

            } else {

                if (tomorrow.equals(date)) {
                    // A date of tomorrow shows days only when the reminder is at least 24 hours
                    // away. Otherwise it shows hours, and "0小时后" is possible.
                    if (Math.abs(dayCount) >= 1) {
                        timebefore_tv.setText(Math.abs(dayCount) + "天后");
                    } else {
                        timebefore_tv.setText(Math.abs(hours) + "小时后");
                    }
                } else {

                    // Any other date shows the absolute day count plus one. For example, a
                    // reminder 2 days and 5 hours away gives dayCount 2 and shows "3天后". The
                    // suffix is 天后 whatever the sign of diff.
                    timebefore_tv.setText((Math.abs(dayCount) + 1) + "天后");

                }

            }
            detail_important = (TextView) mianView.findViewById(R.id.detail_important);
            detail_important.setOnClickListener(this);

            // Only "0" offers 自动顺延. Any other value, null included, offers 取消顺延, so this test and
            // the tag test above disagree for values other than "0" and "1".
            if ("0".equals(map.get("schIsPostpone"))) {
                after_autopostone.setText("自动顺延");
            } else {
                after_autopostone.setText("取消顺延");
            }

            Drawable quxiaoImportant = getResources().getDrawable(
                    R.mipmap.btn_quxiaozhongyao);
            Drawable important = getResources().getDrawable(
                    R.mipmap.btn_zhongyao);

            // 这一步必须要做,否则不会显示.
            quxiaoImportant.setBounds(0, 0,
                    quxiaoImportant.getMinimumWidth(),
                    quxiaoImportant.getMinimumHeight());
            // Both icons get the size of quxiaoImportant, so toggling between them does not change
            // the layout of detail_important.
            important.setBounds(0, 0, quxiaoImportant.getMinimumWidth(),
                    quxiaoImportant.getMinimumHeight());

            // Only "0" counts as not important. Any other value, null included, shows 取消重要.
            if ("0".equals(map.get("schIsImportant"))) {
                detail_important.setText("设为重要");
                detail_important.setCompoundDrawables(null, quxiaoImportant,
                        null, null);
            } else {
                detail_important.setText("取消重要");
                detail_important
                        .setCompoundDrawables(null, important, null, null);
            }

            // A missing or non-numeric schColorType throws a NumberFormatException here, so the
            // panel is never completed.
            int colorType = Integer.parseInt(map.get("schColorType"));
            Map<String, String> maptag = application
                    .QueryTagNameData(colorType);

            // If the tag map has no ctgText entry, the text reads "(null)".
            more_openstate_tv.setText("(" + maptag.get("ctgText") + ")");

            // Every postpone option has a divider view whose visibility must be kept in step with
            // it. Auto-postpone, today and tomorrow are always shown, and one-hour and one-day are
            // always hidden. Within this week, the week, month and next-week-first-day options are
            // all shown. Within this month, the week option is dropped. Otherwise, only
            // next-week-first-day remains.
            if (inWeekUtils.isInWeek(date)) {

                after_autopostone.setVisibility(View.VISIBLE);
                after_onehour.setVisibility(View.GONE);
                after_oneday.setVisibility(View.GONE);

                after_oneweek.setVisibility(View.VISIBLE);
                after_onemonth.setVisibility(View.VISIBLE);
                after_nextweekfirstday.setVisibility(View.VISIBLE);

                after_today.setVisibility(View.VISIBLE);
                after_tommrow.setVisibility(View.VISIBLE);
                after_today_view.setVisibility(View.VISIBLE);
                after_tommrow_view.setVisibility(View.VISIBLE);

                after_onehour_view.setVisibility(View.GONE);
                after_oneday_view.setVisibility(View.GONE);

                after_oneweek_view.setVisibility(View.VISIBLE);
                after_onemonth_view.setVisibility(View.VISIBLE);
                after_nextweekfirstday_view.setVisibility(View.VISIBLE);

            } else {
                if (inWeekUtils.isInMonth(date)) {

                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);

                    after_oneweek.setVisibility(View.GONE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);

                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);
                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);

                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);

                    after_oneweek_view.setVisibility(View.GONE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);

                } else {

                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);
                    after_oneweek.setVisibility(View.GONE);
                    after_onemonth.setVisibility(View.GONE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);

                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);
                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);

                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);
                    after_oneweek_view.setVisibility(View.GONE);
                    after_onemonth_view.setVisibility(View.GONE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);
                }

            }
            // A value of 1 switches the panel to the settings section and hides the detail and
            // postpone sections. In this constructor setType is still 0, so the detail section
            // stays in view.
            if (setType == 1) {
                after.setVisibility(View.GONE);
                detail.setVisibility(View.GONE);
                setting.setVisibility(View.VISIBLE);

            }

        }

    }
}
