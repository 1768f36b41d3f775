/*
 * Both modes share one list and one save path. Init picks a mode from the "type" extra, chooses
 * the matching value and name arrays, and sets `current` from the extra or the stored pref.
 * ChooseAdapter draws the rows and ticks the one whose value equals `current`. A tap stores the
 * chosen minutes under that mode's key, returns them and closes.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 默认提前提醒时间。extra "type"："time" 改新建日程的默认提前时间（"userFile" 的 beforeTime），
 * "day" 改到期日的默认提前天数（dqrbeforeTime）；两者都以分钟存（1 天 = 1440）。extra "time" 是当前值。
 * 选中一项后保存，返回 RESULT_OK，结果 extra "time" 为所选分钟数。
 */
public class SetBeforeTimeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Values in minutes, in step with TIME_NAMES by index. For example, 1440 * 7 = 10080 is one
     * week.
     */
    private static final int[] TIME_VALUES = {0, 5, 15, 30, 60, 120, 1440, 1440 * 2, 1440 * 7};
    private static final String[] TIME_NAMES = {"0分钟", "5分钟", "15分钟", "30分钟", "1小时", "2小时", "1天", "2天", "1周"};
    /**
     * Day choices also stored in minutes: 15 * 1440 = 21600. The array runs in step with
     * DAY_NAMES.
     */
    private static final int[] DAY_VALUES = {0, 1440, 3 * 1440, 5 * 1440, 7 * 1440, 15 * 1440};
    private static final String[] DAY_NAMES = {"0天", "1天", "3天", "5天", "7天", "15天"};

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.title_tv)
    private TextView title_tv;
    @ViewResId(id = R.id.before_lv)
    private ListView before_lv;

    SharedPrefUtil sharedPrefUtil;
    boolean isDay;
    int[] values;
    String[] names;
    int current;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setbeforetime);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // Any value other than "day", including a missing extra, selects the minute list.
        isDay = "day".equals(getIntent().getStringExtra("type"));
        values = isDay ? DAY_VALUES : TIME_VALUES;
        names = isDay ? DAY_NAMES : TIME_NAMES;
        title_tv.setText(isDay ? "到期日提前提醒" : "默认提前提醒");
        // A caller-supplied value takes precedence. The stored pref is used only when the extra is
        // absent.
        String time = getIntent().getStringExtra("time");
        if (time == null) {
            time = sharedPrefUtil.getString(this, "userFile", isDay ? "dqrbeforeTime" : "beforeTime", "0");
        }
        try {
            // Whitespace is tolerated, and any non-number becomes 0, which ticks the "0" row.
            current = Integer.parseInt(time.trim());
        } catch (NumberFormatException e) {
            current = 0;
        }
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        before_lv.setOnItemClickListener(this);
    }

    @Override
    protected void setAdapter() {
        before_lv.setAdapter(new ChooseAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes values and names alike, so each pair of arrays must stay the same
        // length: 9 for minutes and 6 for days.
        current = values[position];
        // Saved before returning, so the new default persists even if the caller ignores the
        // result.
        sharedPrefUtil.putString(this, "userFile", isDay ? "dqrbeforeTime" : "beforeTime", String.valueOf(current));
        Intent data = new Intent();
        data.putExtra("time", String.valueOf(current));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            // Leaves without a result, so the caller sees RESULT_CANCELED and the pref is
            // unchanged.
            finish();
        }
    }

    /**
     * Reads the values, names and current fields directly, so it must only be created after init
     * has set them.
     */
    class ChooseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused. The text and the tick are set on every call, so a
                // reused row never keeps the previous row's state.
                convertView = LayoutInflater.from(SetBeforeTimeActivity.this).inflate(R.layout.item_set_choose, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(names[position]);
            ((ImageView) convertView.findViewById(R.id.check_iv)).setVisibility(values[position] == current ? View.VISIBLE : View.INVISIBLE);
            // When `current` matches none of the values (for example 45), no row is ticked.
            // INVISIBLE still keeps the tick's space in the row.
            return convertView;
        }
    }
}
