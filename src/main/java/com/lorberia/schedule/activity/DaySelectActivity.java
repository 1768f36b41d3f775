/*
 * Single-choice version of the day grid, reusing DayActivity's layout, labels and parser. The
 * confirm button is hidden, so tapping any day returns immediately. The incoming "dayS" only
 * decides which day starts checked.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

/**
 * 每月重复选一个日子（1—31 号）。传入 "dayS"（现在的日子，如 "05"），点一天即以 "dayS" 返回这一天的数字，如 "5"。
 */
public class DaySelectActivity extends BaseActivity {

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
        // 单选，点一天就返回，不要确定按钮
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
        day_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes the shared labels, so position 4 returns "5".
                intent.putExtra("dayS", DayActivity.DAYS[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setAdapter() {
        day_gv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        day_gv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                DayActivity.DAYS));
        String dayS = getIntent().getStringExtra("dayS");
        // The whole extra goes to parseDay, so a list like "3,15" fails to parse, yields 0, and
        // nothing is pre-checked.
        int day = dayS == null ? 0 : DayActivity.parseDay(dayS);
        if (day >= 1 && day <= 31) {
            day_gv.setItemChecked(day - 1, true);
        }
    }
}
