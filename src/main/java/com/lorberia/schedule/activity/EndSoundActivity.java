/*
 * Shows and stores two on/off switches for the sound and vibration played when a task is
 * completed. Each toggle writes straight to "userFile" with no confirm step. A missing key reads
 * as "0", so both switches start out on.
 */
package com.lorberia.schedule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 完成任务时的提示音和震动。"userFile" 的 endSoundState、endWakeState："0" 开，"1" 关
 * （首页、月视图、桌面小部件完成任务时读）。
 */
public class EndSoundActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.endsound_tb)
    private ToggleButton endsound_tb;
    @ViewResId(id = R.id.endwake_tb)
    private ToggleButton endwake_tb;

    SharedPrefUtil sharedPrefUtil;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_endsound);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // "0" means on, so a user who never visited this screen sees both switches checked.
        endsound_tb.setChecked("0".equals(sharedPrefUtil.getString(this, "userFile", "endSoundState", "0")));
        endwake_tb.setChecked("0".equals(sharedPrefUtil.getString(this, "userFile", "endWakeState", "0")));
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        // The listeners are attached after init has set the checked state, so the initial
        // setChecked calls do not write back.
        endsound_tb.setOnCheckedChangeListener(this);
        endwake_tb.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any toggle other than the sound switch maps to endWakeState.
        String key = button.getId() == R.id.endsound_tb ? "endSoundState" : "endWakeState";
        // The stored value is the inverse of the switch state: checked writes "0", unchecked
        // writes "1".
        sharedPrefUtil.putString(this, "userFile", key, isChecked ? "0" : "1");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            finish();
        }
    }
}
