/*
 * Shows a ten-row list of counts (1 to 10) and lets the user pick how many to-do items to show.
 * The saved choice is read into `current` when the screen starts, and the adapter uses it to
 * decide which row gets the check mark. Tapping a row saves the new value under the same key,
 * sends the refresh broadcast, and closes the screen.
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
 * 首页顶部待办显示的条数（"userFile" 的 DBCOUNT_SHOW，默认 4）。选中后保存，并通知列表刷新。
 */
public class SetDaiBanActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Number of rows offered, so the values that can be saved run from "1" to "10".
     */
    private static final int MAX_COUNT = 10;

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.daiban_lv)
    private ListView daiban_lv;

    SharedPrefUtil sharedPrefUtil;
    /**
     * Kept as a string because that is how it is stored, and getView compares it as text. A stored
     * value outside "1"–"10" leaves every row unchecked.
     */
    String current;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setdaiban);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        current = sharedPrefUtil.getString(this, "userFile", "DBCOUNT_SHOW", "4");
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        daiban_lv.setOnItemClickListener(this);
    }

    @Override
    protected void setAdapter() {
        daiban_lv.setAdapter(new CountAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 becomes "1" and position 9 becomes "10", which matches the labels getView
        // draws.
        current = String.valueOf(position + 1);
        sharedPrefUtil.putString(this, "userFile", "DBCOUNT_SHOW", current);
        // The action and the extras ("success", 1, 2) are the same as those SetDataUpdateActivity
        // sends after a migration.
        Intent refresh = new Intent("com.lcf.android.shuaxin");
        refresh.putExtra("data", "success");
        refresh.putExtra("index", 1);
        refresh.putExtra("what", 2);
        sendBroadcast(refresh);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            finish();
        }
    }

    class CountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return MAX_COUNT;
        }

        @Override
        public Object getItem(int position) {
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SetDaiBanActivity.this).inflate(R.layout.item_set_choose, parent, false);
            }
            // Visibility is set on every call, not only when the row is inflated, so a recycled
            // row never keeps a check mark from the position it showed before.
            String count = String.valueOf(position + 1);
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(count + "条");
            ((ImageView) convertView.findViewById(R.id.check_iv)).setVisibility(count.equals(current) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
