/*
 * Connects seven rows to seven pref keys by index. Day i (0 to 6) reads CUSTIOMMOSTIMAGE(i+1) and
 * opens the picker with week_image i+1. The picker writes the choice straight into prefs, so this
 * page learns of changes only when onResume reloads them. onResume also asks the main page to
 * redraw its background.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 背景设置：一周七天各一张背景（周一到周日对应 "userFile" 的 CUSTIOMMOSTIMAGE1 到 7）。
 * 点一天打开 SetBackgroundMorenActivity（extra week_image 1~7）选图：存 "a"~"h"（第 1~8 张），
 * "0" 或空为无背景。返回时按新的设置重画主页背景，并回 RESULT_OK。
 */
public class SetBackgroundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index i matches rows[i], labels[i] and key CUSTIOMMOSTIMAGE(i+1), so all three must keep the
     * same Monday-first order.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.week1_rl)
    private RelativeLayout week1_rl;
    @ViewResId(id = R.id.week2_rl)
    private RelativeLayout week2_rl;
    @ViewResId(id = R.id.week3_rl)
    private RelativeLayout week3_rl;
    @ViewResId(id = R.id.week4_rl)
    private RelativeLayout week4_rl;
    @ViewResId(id = R.id.week5_rl)
    private RelativeLayout week5_rl;
    @ViewResId(id = R.id.week6_rl)
    private RelativeLayout week6_rl;
    @ViewResId(id = R.id.week7_rl)
    private RelativeLayout week7_rl;
    @ViewResId(id = R.id.week1_tv)
    private TextView week1_tv;
    @ViewResId(id = R.id.week2_tv)
    private TextView week2_tv;
    @ViewResId(id = R.id.week3_tv)
    private TextView week3_tv;
    @ViewResId(id = R.id.week4_tv)
    private TextView week4_tv;
    @ViewResId(id = R.id.week5_tv)
    private TextView week5_tv;
    @ViewResId(id = R.id.week6_tv)
    private TextView week6_tv;
    @ViewResId(id = R.id.week7_tv)
    private TextView week7_tv;

    SharedPrefUtil sharedPrefUtil;
    RelativeLayout[] rows;
    TextView[] labels;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setbackground);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // Built in init, and setListener iterates `rows`, so init has to run before setListener or
        // the loop hits null.
        rows = new RelativeLayout[]{week1_rl, week2_rl, week3_rl, week4_rl, week5_rl, week6_rl, week7_rl};
        labels = new TextView[]{week1_tv, week2_tv, week3_tv, week4_tv, week5_tv, week6_tv, week7_tv};
        // Set before anything else happens, so leaving the page in any way, including the back
        // button, reports RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        for (RelativeLayout row : rows) {
            row.setOnClickListener(this);
        }
    }

    @Override
    protected void setAdapter() {

    }

    /** 选图页关闭回来时刷新每天的说明，并让主页按新设置画背景 */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display and again each time the picker closes, so every label
        // reflects what is stored now.
        for (int i = 0; i < labels.length; i++) {
            String choice = sharedPrefUtil.getString(this, "userFile", "CUSTIOMMOSTIMAGE" + (i + 1), "");
            // Only a single letter from a to h counts as a background. Example: "c" gives
            // 'c'-'a'+1 = 3, so day index 2 shows 周三：背景3. "0", "", "i" or "ab" all show 无.
            if (choice.length() == 1 && choice.charAt(0) >= 'a' && choice.charAt(0) <= 'h') {
                labels[i].setText(WEEK_NAMES[i] + "：背景" + (choice.charAt(0) - 'a' + 1));
            } else {
                labels[i].setText(WEEK_NAMES[i] + "：无");
            }
        }
        // instance is a static that may be null, for example when the main page is not alive. The
        // redraw is then skipped.
        if (MainActivity.instance != null) {
            MainActivity.instance.setmainbg();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            finish();
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            // Rows are matched by identity to find the day index. The third row sends week_image
            // 3.
            if (rows[i] == view) {
                Intent intent = new Intent(this, SetBackgroundMorenActivity.class);
                intent.putExtra("week_image", i + 1);
                // Started without waiting for a result; the choice comes back through prefs, which
                // onResume reads.
                startActivity(intent);
                return;
            }
        }
    }
}
