/*
 * Fills the version label from the installed package's versionName with a "V" prefix; the back row
 * closes the screen.
 */
package com.lorberia.schedule.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

/**
 * 关于我们：应用名称和当前版本号。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.version_tv)
    private TextView version_tv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_aboutus);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String version = "";
        // If the package lookup throws, the label is set to an empty string instead of the screen
        // failing.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = "V" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        version_tv.setText(version);
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            finish();
        }
    }
}
