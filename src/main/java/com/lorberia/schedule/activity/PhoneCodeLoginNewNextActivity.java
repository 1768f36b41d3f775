/*
 * Welcome step shown after a phone-code login that created or upgraded an account. It shows the
 * nickname, account number and phone number already saved in the "userFile" preferences. The start
 * button and the back key both lead to the same exit: finish every activity registered with
 * ActivityManager1, then open MainActivity.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 手机号验证码登录后新建了账号（或游客转为正式用户）时的下一步：PhoneCodeLoginNewActivity 已把
 * 服务器返回的用户存进 "userFile"，这里显示新账号（昵称、账号、手机号），"开始使用"（或返回键）
 * 关掉登录相关的页面，进入主页。
 */
public class PhoneCodeLoginNewNextActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.name_tv)
    private TextView name_tv;
    @ViewResId(id = R.id.accno_tv)
    private TextView accno_tv;
    @ViewResId(id = R.id.phone_tv)
    private TextView phone_tv;
    @ViewResId(id = R.id.start_btn)
    private Button start_btn;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login_new_next);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered with the same ActivityManager1 instance whose doAllActivityFinish is called
        // in enterMain.
        ActivityManager1.getInstance().addActivities(this);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        name_tv.setText(sharedPrefUtil.getString(this, "userFile", "userName", ""));
        accno_tv.setText(sharedPrefUtil.getString(this, "userFile", "U_ACC_NO", ""));
        phone_tv.setText(sharedPrefUtil.getString(this, "userFile", "telephone", ""));
    }

    @Override
    protected void setListener() {
        start_btn.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_btn) {
            enterMain();
        }
    }

    @Override
    public void onBackPressed() {
        enterMain();
    }

    private void enterMain() {
        // Registered pages are finished first, then MainActivity is started and this page finishes
        // itself last.
        ActivityManager1.getInstance().doAllActivityFinish();
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
