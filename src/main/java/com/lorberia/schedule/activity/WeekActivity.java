/*
 * Multi-choice weekday picker. setAdapter lists the seven names from WEEK_NAMES and pre-checks the
 * days parseWeeks finds in the "weeks" extra. The confirm button joins the checked positions as
 * day numbers and returns them. parseWeeks is static and is also used by WeekSelectActivity, so
 * changes to it affect both screens.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

/**
 * 每周重复选星期（可多选）。传入 "weeks"：逗号分隔的星期号（1 周一 … 7 周日，0 不算，如 "0,3"），
 * 或显示用的文字（如 "星期一,三"）；确定后以 "weeks" 返回所选星期号，从小到大，如 "1,3,7"。
 */
public class WeekActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index i is day number i+1, so index 0 is Monday (1) and index 6 is Sunday (7).
     * WeekSelectActivity uses the same array.
     */
    static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.week_lv)
    private ListView week_lv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_week);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {
        week_lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        week_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
                WEEK_NAMES));
        // parseWeeks always returns seven entries, so the loop below can index it directly.
        boolean[] days = parseWeeks(getIntent().getStringExtra("weeks"));
        for (int i = 0; i < 7; i++) {
            week_lv.setItemChecked(i, days[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_right:
                StringBuilder weeks = new StringBuilder();
                // The loop walks the positions in order, so the result is always ascending.
                // Checking Monday, Wednesday and Sunday yields "1,3,7".
                for (int i = 0; i < 7; i++) {
                    if (week_lv.isItemChecked(i)) {
                        if (weeks.length() > 0) {
                            weeks.append(",");
                        }
                        weeks.append(i + 1);
                    }
                }
                // With nothing checked, a toast is shown and the screen stays open without setting
                // a result.
                if (weeks.length() == 0) {
                    Toast.makeText(this, "请至少选择一天", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("weeks", weeks.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 认出星期号（"3"）或文字（"星期三"、"三"、"日"/"天"），返回周一到周日是否选中
     */
    static boolean[] parseWeeks(String weeks) {
        // A null input returns all false, so nothing is pre-checked.
        boolean[] days = new boolean[7];
        if (weeks == null) {
            return days;
        }
        for (String part : weeks.split(",")) {
            // Stripping both prefixes lets "星期三", "周三" and "三" all reduce to "三".
            String s = part.trim().replace("星期", "").replace("周", "");
            int day;
            if (s.length() == 1 && "一二三四五六日天".indexOf(s) >= 0) {
                // "日" 和 "天" 都是周日
                day = Math.min("一二三四五六日天".indexOf(s) + 1, 7);
            } else {
                try {
                    day = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    // Unparseable parts become 0, which the range check below drops, as it does
                    // "0" itself. For example, "0,3" marks only Wednesday.
                    day = 0;
                }
            }
            if (day >= 1 && day <= 7) {
                days[day - 1] = true;
            }
        }
        return days;
    }
}
