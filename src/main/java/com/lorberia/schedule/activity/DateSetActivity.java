/*
 * Lets the user collect up to maxCount() yearly month-day pairs in either the solar or the lunar
 * calendar and hands them back to the caller. init seeds both pickers from the extras. setType
 * then swaps the month labels and calls setDayRange, which recomputes the day picker's limit and
 * labels; the month picker's listener also calls setDayRange. The add button appends picked() to
 * the shared list, and showList renders that list in whichever calendar is active. Since list
 * entries are only meaningful in the calendar they were picked in, every calendar switch empties
 * the list.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 每年重复选日期（公历或农历，最多 5 个）。传入 "month"（int 或 "MM"）和 "day"（"dd"），选择器从这一天开始；
 * “添加”把当前月日加入列表，确定后返回 "list"（ArrayList，每项 "MM-dd"；农历时是农历的月、日号）
 * 和 "type"（"0" 公历，"1" 农历）。列表为空时返回选择器上的这一天。点列表清空重选。
 */
public class DateSetActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.dateset_solar_tv)
    private TextView dateset_solar_tv;
    @ViewResId(id = R.id.dateset_lunar_tv)
    private TextView dateset_lunar_tv;
    @ViewResId(id = R.id.dateset_month_np)
    private NumberPicker dateset_month_np;
    @ViewResId(id = R.id.dateset_day_np)
    private NumberPicker dateset_day_np;
    @ViewResId(id = R.id.dateset_add_tv)
    private TextView dateset_add_tv;
    @ViewResId(id = R.id.dateset_list_tv)
    private TextView dateset_list_tv;

    /**
     * Current calendar; it starts false, so the first setType(false) in init does not clear
     * anything.
     */
    private boolean lunar;
    private String[] lunarMonths;
    private String[] lunarDays;
    /**
     * Entries are "MM-dd" strings with no duplicates, at most maxCount() of them; the same list
     * object is passed back as the result.
     */
    private ArrayList<String> list = new ArrayList<String>();

    /** 最多可选几个日期 */
    protected int maxCount() {
        return 5;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dateset);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        lunarMonths = getResources().getStringArray(R.array.monthStr);
        lunarDays = getResources().getStringArray(R.array.lunarstr);
        Calendar today = Calendar.getInstance();
        // The "month" extra may be an Integer or a String, so it is read as a plain Object.
        // number() turns it into text, which means a missing extra becomes "null", fails to parse
        // and falls back to today's month.
        int month = number(getIntent().getExtras() == null ? null : getIntent().getExtras().get("month"),
                today.get(Calendar.MONTH) + 1);
        int day = number(getIntent().getStringExtra("day"), today.get(Calendar.DAY_OF_MONTH));
        // A parsed but impossible month such as 0 or 13 would break the picker range, so it also
        // falls back to today.
        if (month < 1 || month > 12) {
            month = today.get(Calendar.MONTH) + 1;
        }
        dateset_month_np.setMinValue(1);
        dateset_month_np.setMaxValue(12);
        dateset_month_np.setValue(month);
        dateset_day_np.setMinValue(1);
        // setType must run before the day is set, because it is what gives the day picker its
        // maximum; the clamp below depends on that maximum.
        setType(false);
        // Out-of-range days are pulled into range; for example, day "31" with month 4 becomes 30.
        dateset_day_np.setValue(Math.max(1, Math.min(day, dateset_day_np.getMaxValue())));
        // With a single allowed date, collecting makes no sense; confirm then returns just the
        // picker's date.
        if (maxCount() <= 1) {
            dateset_add_tv.setVisibility(View.GONE);
            dateset_list_tv.setVisibility(View.GONE);
        }
        showList();
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        dateset_solar_tv.setOnClickListener(this);
        dateset_lunar_tv.setOnClickListener(this);
        dateset_add_tv.setOnClickListener(this);
        dateset_list_tv.setOnClickListener(this);
        dateset_month_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setDayRange();
            }
        });
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.dateset_solar_tv:
                setType(false);
                break;
            case R.id.dateset_lunar_tv:
                setType(true);
                break;
            case R.id.dateset_add_tv:
                String picked = picked();
                // Adding the same date twice is silently ignored.
                if (list.contains(picked)) {
                    return;
                }
                if (list.size() >= maxCount()) {
                    Toast.makeText(this, "最多选择" + maxCount() + "个日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                list.add(picked);
                showList();
                break;
            case R.id.dateset_list_tv:
                list.clear();
                showList();
                break;
            case R.id.top_ll_right:
                // Nothing added yet, so the currently shown date becomes the only result.
                if (list.isEmpty()) {
                    list.add(picked());
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("list", list);
                intent.putExtra("type", lunar ? "1" : "0");
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /** 换公历/农历：已选的日期属于原来的历法，清空 */
    private void setType(boolean lunar) {
        // Only a real change clears the list, so tapping the calendar that is already active keeps
        // the picks.
        if (this.lunar != lunar) {
            list.clear();
            showList();
        }
        this.lunar = lunar;
        dateset_solar_tv.setSelected(!lunar);
        dateset_lunar_tv.setSelected(lunar);
        // Lunar mode shows the first 12 names from the month array over the values 1–12; null
        // restores plain numbers.
        dateset_month_np.setDisplayedValues(lunar ? Arrays.copyOf(lunarMonths, 12) : null);
        setDayRange();
    }

    /** 公历按月份的天数（二月 29 天），农历 30 天 */
    private void setDayRange() {
        int max;
        if (lunar) {
            max = 30;
        } else {
            // February allows 29 so that the 29th can be chosen for leap years.
            switch (dateset_month_np.getValue()) {
                case 2:
                    max = 29;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    max = 30;
                    break;
                default:
                    max = 31;
                    break;
            }
        }
        int value = dateset_day_np.getValue();
        // 显示名的个数不能少于范围，先去掉再改范围
        dateset_day_np.setDisplayedValues(null);
        dateset_day_np.setMaxValue(max);
        if (lunar) {
            dateset_day_np.setDisplayedValues(Arrays.copyOf(lunarDays, max));
        }
        // Keeps the old day where possible; for example, 31 on March moved to February becomes 29.
        dateset_day_np.setValue(Math.max(1, Math.min(value, max)));
    }

    private String picked() {
        // Month 3, day 5 gives "03-05". In lunar mode these are the picker's numbers, not
        // converted solar dates.
        return pad(dateset_month_np.getValue()) + "-" + pad(dateset_day_np.getValue());
    }

    private void showList() {
        StringBuilder text = new StringBuilder();
        for (String date : list) {
            if (text.length() > 0) {
                text.append("、");
            }
            if (lunar) {
                // For example, "01-15" is shown as month name index 0 followed by day name index
                // 14.
                String[] md = date.split("-");
                text.append(lunarMonths[Integer.parseInt(md[0]) - 1]).append(lunarDays[Integer.parseInt(md[1]) - 1]);
            } else {
                text.append(date);
            }
        }
        dateset_list_tv.setText(text.toString());
    }

    private static int number(Object value, int def) {
        try {
            // Leading and trailing spaces are tolerated; anything else unparseable yields def.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String pad(int i) {
        // Two-digit padding keeps every entry in "MM-dd" form, so the contains() check matches
        // equal dates.
        return i < 10 ? "0" + i : "" + i;
    }
}
