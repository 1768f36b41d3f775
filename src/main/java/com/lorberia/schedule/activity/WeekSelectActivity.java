/*
 * Single-choice weekday picker that reuses WeekActivity's layout, names and parser. The confirm
 * button is hidden, and tapping a row returns that row's display name at once. setAdapter
 * pre-selects one day from the "weeks" extra.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

/**
 * 每周重复选一个星期。传入 "weeks"（"星期三" 这样的文字，或星期号列表如 "0,3"，取最后一个），
 * 点一项即以 "weeks" 返回显示用的文字，如 "星期三"（周日为 "星期日"）。
 */
public class WeekSelectActivity extends BaseActivity {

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
        // 单选，点一项就返回，不要确定按钮
        top_ll_right.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        week_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The result is the display name, not a number: position 6 returns "星期日".
                intent.putExtra("weeks", WeekActivity.WEEK_NAMES[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setAdapter() {
        week_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        week_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                WeekActivity.WEEK_NAMES));
        String weeks = getIntent().getStringExtra("weeks");
        // -1 means no day is recognised, and then nothing is pre-selected.
        int checked = -1;
        if (weeks != null) {
            // Each part is parsed on its own, and later parts overwrite earlier ones. "0,3"
            // selects index 2 (Wednesday), and "1,5" selects index 4.
            for (String part : weeks.split(",")) {
                boolean[] days = WeekActivity.parseWeeks(part);
                for (int i = 0; i < 7; i++) {
                    if (days[i]) {
                        checked = i;
                    }
                }
            }
        }
        if (checked >= 0) {
            week_lv.setItemChecked(checked, true);
        }
    }
}
