package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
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
public class DaibanNoEndSchFragment extends Fragment {

    App application = App.getDBcApplication();

    Context context;
    InWeekUtils inWeekUtils = new InWeekUtils();
    String	today;

    /**
     * 日程详情单击布局
     */
    class MyGeneralDetailOnClick implements
            View.OnClickListener {

        private TextView timebefore_tv;
        private LinearLayout detail_close;//关闭
        private LinearLayout detail;//详情
        private LinearLayout after;//推迟
        private LinearLayout setting;//设置界面
        private TextView detail_after;
        private TextView detail_more;
        private LinearLayout more_openstate;
        private TextView more_openstate_tv;
        private TextView more_zhuanfasjb;
        private TextView more_zhuanfawx;
        private TextView more_setdaiban;
        private TextView more_shitingmusic;
        private TextView more_delete;//删除日程

        private LinearLayout detail_zhuanfa;//转发
        private LinearLayout detail_edit_ll;//编辑

        private TextView detail_date, detail_year_date, detail_time_date, detail_content;//星期、日期（今天/明天/日期）、时间、内容
        private TextView after_autopostone, after_onehour, after_oneday, after_oneweek, after_onemonth,
                after_nextweekfirstday, after_today, after_tommrow;//自动顺延、一小时后、一天后、一周后、一个月后、下周一、今天、明天
        private View after_today_view, after_tommrow_view, after_onehour_view, after_oneday_view, after_oneweek_view, after_onemonth_view, after_nextweekfirstday_view;
        private TextView detail_tv_shun;//顺延
        private TextView detail_important;//重要
        private int setType = 0;
        private View mianView;//日程详情大布局
        private Dialog dialog;
        private Map<String, String> mMap ;//详情
        int position;
        Calendar calendar = Calendar.getInstance();//初始化calendar日历管理器
        String today, tomorrow;

        @SuppressLint("NewApi")
        public MyGeneralDetailOnClick(Dialog dialog, Map<String, String> map, View mianView, int id) {
            this.position = id;
            this.dialog = dialog;
            this.mMap = map;
            this.mianView = mianView;
            calendar.setTime(new Date());
            today = DateUtil.formatDate(calendar.getTime());
            // Calendar is lenient, so adding a day past the end of a month rolls over. For
            // example, Jan 31 becomes Feb 1.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            tomorrow = DateUtil.formatDate(calendar.getTime());
            String schDate = map.get("schDate");
            String schTime = map.get("schTime");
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
            more_shitingmusic = (TextView) mianView.findViewById(R.id.more_shitingmusic);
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
            detail_tv_shun = (TextView) mianView.findViewById(R.id.detail_tv_shun);//顺延的日程显示顺字
            // 改变“顺”字的背景和颜色
            int color = context.getResources().getColor(R.color.mingtian_color);
            String colorHtml = color + "";
            detail_tv_shun.setText(Html.fromHtml("<font color='" + colorHtml + "'>" + context.getString(R.string.adapter_shun) + "</font>"));
            detail_tv_shun.setBackgroundResource(R.drawable.tv_kuang_aftertime);
            // The labels match only when schDate is in the same format DateUtil.formatDate
            // produced for today and tomorrow.
            if (today.equals(schDate)) {
                detail_year_date.setText("今天");
            } else if (tomorrow.equals(schDate)) {
                detail_year_date.setText("明天");
            } else {
                detail_year_date.setText(schDate);
            }
            detail_time_date = (TextView) mianView.findViewById(R.id.detail_time_date);
            detail_time_date.setText(map.get("schTime"));
            timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);//日程时间与现在时间差
            detail_content = (TextView) mianView.findViewById(R.id.detail_content);
            detail_content.setText(map.get("schContent"));
            if ("1".equals(map.get("schIsPostpone"))) {
                detail_tv_shun.setVisibility(View.VISIBLE);
            } else {
                detail_tv_shun.setVisibility(View.GONE);
            }
            //下面的是推迟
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

            // Resources and the activity are taken from the fragment, so the fragment must be
            // attached when the dialog is built.
            detail_date.setText(CharacterUtil.getWeekOfDate(getActivity(), DateUtil.parseDate(schDate)));
            //下面是日程时间和当前对比
            String productDateTime = schDate + " " + schTime;
            Date date = DateUtil.parseDateTime(productDateTime);
            // Now passes through formatDateTime and parseDateTime before the subtraction, so both
            // sides take the same form as the parsed schedule time.
            long diff = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - date.getTime();//这样得到的差值是毫秒级别
            // The difference is now minus the schedule time, so it is positive for a past schedule
            // and negative for a future one. Long division truncates toward zero, so every part
            // keeps that sign. For example, a schedule 2 h 30 min ahead gives diff = -9,000,000
            // ms, so days = 0, hours = -2 and minutes = -30. Math.abs below then shows "2小时后".
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (60 * 1000);
            if (today.equals(schDate)) {//schDate是今天
                //如果现在的时间大于日程时间，显示“前”字，否则显示后
                if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).after(DateUtil.parseDateTime(DateUtil.formatDateTime(date)))) {
                    if (Math.abs(hours) >= 1) timebefore_tv.setText(Math.abs(hours) + "小时前");
                    else timebefore_tv.setText(Math.abs(minutes) + "分钟前");
                } else {
                    if (Math.abs(hours) >= 1) timebefore_tv.setText(Math.abs(hours) + "小时后");
                    else timebefore_tv.setText(Math.abs(minutes) + "分钟后");
                }
            } else if (tomorrow.equals(schDate)) {//schDate是明天
                // A schedule dated tomorrow but less than 24 hours away gives days = 0, so the gap
                // is shown in hours instead.
                if (Math.abs(days) >= 1) timebefore_tv.setText(Math.abs(days) + "天后");
                else timebefore_tv.setText(Math.abs(hours) + "小时后");
            } else {
                // Days is truncated, so one is added to count a partial day as a whole one. For
                // example, a schedule 2 days 5 hours ahead gives days = -2 and shows "3天后".
                timebefore_tv.setText((Math.abs(days) + 1) + "天后");
            }
            detail_important = (TextView) mianView.findViewById(R.id.detail_important);
            detail_important.setOnClickListener(this);
            // Any value other than "0", including null, shows "取消顺延" here, while the 顺 mark above
            // appears only for exactly "1".
            if ("0".equals(map.get("schIsPostpone"))) {//从数据中查
                after_autopostone.setText("自动顺延");
            } else {
                after_autopostone.setText("取消顺延");
            }
            Drawable drawable_gray = getResources().getDrawable(R.mipmap.btn_quxiaozhongyao);
            Drawable drawable_red = getResources().getDrawable(R.mipmap.btn_zhongyao);
            drawable_gray.setBounds(0, 0, drawable_gray.getMinimumWidth(), drawable_gray.getMinimumHeight());
            // The red icon takes the gray icon's size, so toggling the state does not change the
            // button's size. setCompoundDrawables draws by the bounds set here, so these calls
            // must come before it.
            drawable_red.setBounds(0, 0, drawable_gray.getMinimumWidth(), drawable_gray.getMinimumHeight());

            // As with postponing, any value other than "0" is treated as important.
            if ("0".equals(map.get("schIsImportant"))) {//不重要，不重要用灰色设为重要
                detail_important.setText("设为重要");
                detail_important.setCompoundDrawables(null, drawable_gray, null, null);
            } else {//设为重要，重要用红色
                detail_important.setText("取消重要");
                detail_important.setCompoundDrawables(null, drawable_red, null, null);
            }
            // schColorType must be an integer string; Integer.parseInt throws
            // NumberFormatException on null or other text.
            int schColorType = Integer.parseInt(map.get("schColorType"));
            more_openstate_tv.setText("(" + (String) application.QueryTagNameData(schColorType).get("ctgText") + ")");

            //通过传过来的日程日期和当前时间做对比
            if (DateUtil.parseDate(schDate).getTime() <= DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()) {//日程日期不晚于今天
                // For dates up to today, the options that would still land in the past are hidden
                // as the date gets older. This week keeps one week, one month and next Monday.
                // This month keeps one month and next Monday. Anything older keeps only next
                // Monday. Today and tomorrow stay shown in all three cases.
                if (inWeekUtils.isInWeek(schDate)) {//日程日期在本周
                    // Each option and its matching *_view divider must be toggled together, or a
                    // divider is left with no option beside it. Auto-postpone is set visible in
                    // every branch.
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
                } else if (inWeekUtils.isInMonth(schDate)) {//日程日期在本月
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
                } else {//更早的日程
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
            } else {//传过来的日程日期大于当前时间
                //判断schDate是哪一周的
                if (inWeekUtils.getNextWeek(context, schDate)) {//schDate在下一周
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.VISIBLE);
                    after_oneday.setVisibility(View.VISIBLE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);
                    after_today.setVisibility(View.GONE);
                    after_tommrow.setVisibility(View.GONE);
                    after_today_view.setVisibility(View.GONE);
                    after_tommrow_view.setVisibility(View.GONE);
                    after_onehour_view.setVisibility(View.VISIBLE);
                    after_oneday_view.setVisibility(View.VISIBLE);
                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);
                } else {//隐藏下周一
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.VISIBLE);
                    after_oneday.setVisibility(View.VISIBLE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.GONE);
                    after_today.setVisibility(View.GONE);
                    after_tommrow.setVisibility(View.GONE);
                    after_today_view.setVisibility(View.GONE);
                    after_tommrow_view.setVisibility(View.GONE);
                    after_onehour_view.setVisibility(View.VISIBLE);
                    after_oneday_view.setVisibility(View.VISIBLE);
                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.GONE);
                }
            }
            // When setType is 1, the settings panel replaces the detail and postpone panels.
            if (setType == 1) {
                after.setVisibility(View.GONE);
                detail.setVisibility(View.GONE);
                setting.setVisibility(View.VISIBLE);
            }
        }

    }
}
