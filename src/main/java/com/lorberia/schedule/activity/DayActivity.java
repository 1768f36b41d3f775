/*
 * Multi-choice grid of days 1–31 for monthly repeats. setAdapter fills the grid from DAYS and
 * pre-checks the days parsed from the "dayS" extra. On confirm, the checked positions are read
 * back in index order into a comma list. parseDay and DAYS are package-visible and are reused by
 * DaySelectActivity.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

/**
 * 每月重复选日子（1—31 号，可多选）。传入 "dayS"（现在的日子，如 "05" 或 "3,15"，可带 "日"），
 * 确定后以 "dayS" 返回所选日子，逗号分隔、从小到大，如 "3,15"。
 */
public class DayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels "1" to "31"; position i in the grid always means day i + 1.
     */
    static final String[] DAYS = new String[31];

    static {
        for (int i = 0; i < 31; i++) {
            DAYS[i] = String.valueOf(i + 1);
        }
    }

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.day_gv)
    private GridView day_gv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_day);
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
        day_gv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        day_gv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, DAYS));
        String dayS = getIntent().getStringExtra("dayS");
        if (dayS != null) {
            // For example, "3,15日" checks positions 2 and 14. Parts that parse to 0 or fall
            // outside 1–31 are skipped.
            for (String part : dayS.split(",")) {
                int day = parseDay(part);
                if (day >= 1 && day <= 31) {
                    // The adapter has to be set first, otherwise there are no items to check.
                    day_gv.setItemChecked(day - 1, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_right:
                StringBuilder dayS = new StringBuilder();
                // Walking positions in order makes the result ascending no matter what order the
                // days were checked in.
                for (int i = 0; i < 31; i++) {
                    if (day_gv.isItemChecked(i)) {
                        if (dayS.length() > 0) {
                            dayS.append(",");
                        }
                        dayS.append(i + 1);
                    }
                }
                // Confirming with nothing checked keeps the screen open instead of returning an
                // empty string.
                if (dayS.length() == 0) {
                    Toast.makeText(this, "请至少选择一天", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("dayS", dayS.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /** "05"、"15日" 之类的日子；认不出时为 0 */
    static int parseDay(String s) {
        try {
            // For example, " 15日" becomes 15 and "05" becomes 5. Text that is not a number, such
            // as "abc", throws and returns 0, which callers treat as out of range.
            return Integer.parseInt(s.replace("日", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
