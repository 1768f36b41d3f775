/*
 * Shows the five repeat kinds as a single-choice list and returns the tapped label as "datetype"
 * with RESULT_OK. setAdapter builds the list from DATE_TYPES and ticks the row equal to the
 * incoming "datetype". Ticking with setItemChecked does not fire the item-click listener, so the
 * page does not close on open.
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
 * 重复类型选择：每天、工作日、每周、每月、每年。传入 "datetype"（现在的类型，标为选中），
 * 点一项即以 "datetype" 返回 RESULT_OK。
 */
public class ChooseDateTypeActivity extends BaseActivity {

    /**
     * The order matters: the tapped position indexes this array directly, because the adapter is
     * built from it.
     */
    private static final String[] DATE_TYPES = {"每天", "工作日", "每周", "每月", "每年"};

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.datetype_lv)
    private ListView datetype_lv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choosedatetype);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        datetype_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("datetype", DATE_TYPES[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setAdapter() {
        datetype_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        datetype_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                DATE_TYPES));
        String datetype = getIntent().getStringExtra("datetype");
        // An unknown or missing datetype ticks no row.
        for (int i = 0; i < DATE_TYPES.length; i++) {
            if (DATE_TYPES[i].equals(datetype)) {
                datetype_lv.setItemChecked(i, true);
                break;
            }
        }
    }
}
