/*
 * Handles email login and email registration on one screen; the "login" extra picks the mode.
 * onClick checks the email pattern and the minimum password length, then submit posts the
 * credentials, the push registration id and, when registering, the current local user id to the
 * login or register endpoint. The reply is parsed into ResginBackBean. On success loggedIn
 * prepares local data, clearing it for login and reassigning it for registration, writes the
 * user's profile and state flags to the userFile preferences, starts the tag download, optionally
 * broadcasts, and opens the main screen or the follow-up page. Every failure ends in a toast,
 * after the progress dialog has been dismissed.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.ResginBackBean;
import com.lorberia.schedule.bean.ResginBean;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.service.UpdataTagService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 邮箱登录 / 注册（手机号登录页的"其他方式"）。extra "login"：true 用邮箱和密码登录已有账号
 * （user_loginUser.do），false 用邮箱注册（user_regis.do，带上当前的本地 uid，游客由此转为正式用户）。
 * extra "login2"：从应用内的登录提示打开时为 true，成功后广播 "loginReceiver"。
 * 返回 ResginBackBean：status 0 成功（list[0] 为用户），1 登录时邮箱或密码错、注册时邮箱已注册。
 * 成功后与手机号登录一样存用户信息：登录已有账号进主页（logintype "1"，主页下载该账号的数据），
 * 注册的新账号进 PhoneCodeLoginNewNextActivity。
 */
public class NewEmailLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Counted after trimming: "12345" is rejected and "123456" is accepted.
     */
    private static final int MIN_PWD_LENGTH = 6;

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.newtitle_tv)
    private TextView newtitle_tv;
    @ViewResId(id = R.id.email_et)
    private EditText email_et;
    @ViewResId(id = R.id.pwd_et)
    private EditText pwd_et;
    @ViewResId(id = R.id.login_button)
    private Button login_button;

    SharedPrefUtil sharedPrefUtil;
    ProgressUtil progressUtil = new ProgressUtil();
    /**
     * Defaults to true when the extra is absent, so the screen opens in login mode.
     */
    boolean login;
    boolean login2;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_email_login);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered with ActivityManager1; doAllActivityFinish is called on it after a successful
        // login, before the main screen opens.
        ActivityManager1.getInstance().addActivities(this);
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        login = getIntent().getBooleanExtra("login", true);
        login2 = getIntent().getBooleanExtra("login2", false);
        newtitle_tv.setText(login ? "邮箱登录" : "邮箱注册");
        login_button.setText(login ? "登录" : "注册");
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        login_button.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.login_button:
                String email = email_et.getText().toString().trim();
                // Both inputs are trimmed, so spaces around the password are dropped before
                // sending and before the length check.
                String pwd = pwd_et.getText().toString().trim();
                // The email is checked first, so a bad email is reported even if the password is
                // also too short.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    normal("邮箱格式不正确");
                } else if (pwd.length() < MIN_PWD_LENGTH) {
                    normal("密码不能少于" + MIN_PWD_LENGTH + "位");
                } else {
                    submit(email, pwd);
                }
                break;
            default:
                break;
        }
    }

    private void submit(String email, String pwd) {
        progressUtil.ShowProgress(this, true, true, login ? "正在登录" : "正在注册");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uEmail", email);
        params.addBodyParameter("uPwd", pwd);
        params.addBodyParameter("uTocode", "Android");
        // The push registration id is sent with both login and registration.
        params.addBodyParameter("uClintAddr", JPushInterface.getRegistrationID(getApplicationContext()));
        if (!login) {
            // Empty string when no local userId is stored.
            params.addBodyParameter("uId", sharedPrefUtil.getString(this, "userFile", "userId", ""));
        }
        String url = com.lorberia.schedule.constants.URLConstants.HOST + (login ? "/user_loginUser.do" : "/user_regis.do");
        // The 10-second value is the HttpUtils connection timeout.
        new HttpUtils(10 * 1000).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed first on both paths so every outcome closes the dialog.
                progressUtil.dismiss();
                ResginBackBean bean = null;
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        bean = new Gson().fromJson(responseInfo.result, ResginBackBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // bean is null when the body is empty or is not valid JSON.
                if (bean == null) {
                    normal("网络异常");
                } else if (bean.status == 0 && bean.list != null && !bean.list.isEmpty()) {
                    loggedIn(bean.list.get(0));
                } else if (bean.status == 1) {
                    normal(login ? "邮箱或密码错误" : "该邮箱已注册");
                } else {
                    normal("网络异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
                normal("网络异常");
            }
        });
    }

    /**
     * 登录：换成这个账号，清掉上一个用户的本地数据和闹钟；注册：游客转为正式用户，本地数据记到新账号下
     * 并上传（与手机号绑定游客一样）。然后存新用户。
     */
    private void loggedIn(ResginBean user) {
        if (login) {
            // On login the old user's alarms are cleared before the local database is wiped.
            WriteAlarmClock.clearAlarmClock(this);
            App.getDBcApplication().douleClear();
        } else {
            // On registration local data is kept and reassigned to the new uId.
            App.getDBcApplication().updateNoteSate(user.uId);
        }
        sharedPrefUtil.putString(this, "userFile", "userId", user.uId);
        sharedPrefUtil.putString(this, "userFile", "userName", user.uNickName);
        sharedPrefUtil.putString(this, "userFile", "userEmail", user.uEmail);
        // Null mobile, background and tag fields are stored as ""; the other fields are stored as
        // returned.
        sharedPrefUtil.putString(this, "userFile", "telephone", user.uMobile == null ? "" : user.uMobile);
        sharedPrefUtil.putString(this, "userFile", "U_ACC_NO", user.uAccNo);
        sharedPrefUtil.putString(this, "userFile", "userBackgroundPath", user.uBackgroundImage == null ? "" : user.uBackgroundImage);
        sharedPrefUtil.putString(this, "userFile", "personRemark", user.uPersontag == null ? "" : user.uPersontag);
        // The portrait path is only overwritten when it is non-empty, and every backslash is
        // removed from it.
        if (user.uPortrait != null && !"".equals(user.uPortrait)) {
            sharedPrefUtil.putString(this, "userFile", "userPhotoPath", user.uPortrait.replace("\\", ""));
        }
        // An empty uIsActive is stored as "1".
        sharedPrefUtil.putString(this, "userFile", "isYouKe", TextUtils.isEmpty(user.uIsActive) ? "1" : user.uIsActive);
        sharedPrefUtil.putString(this, "userFile", "userstate", "1");
        sharedPrefUtil.putString(this, "userFile", "isnewyouke", "-1");
        sharedPrefUtil.putString(this, "userFile", "shunyantype", "0");
        sharedPrefUtil.putString(this, "userFile", "firstopenapp", "1");
        // Login stores firstLogin "0" and logintype "1"; registration stores "1" and "0".
        sharedPrefUtil.putString(this, "userFile", "firstLogin", login ? "0" : "1");
        sharedPrefUtil.putString(this, "userFile", "logintype", login ? "1" : "0");

        // An explicit package, the action and the extra "down" = "downtag" are set on the intent
        // that starts UpdataTagService.
        Intent tag = new Intent(this, UpdataTagService.class);
        tag.setAction("UpdataTagService");
        tag.putExtra("down", "downtag");
        tag.setPackage(getPackageName());
        startService(tag);
        if (login2) {
            sendBroadcast(new Intent("loginReceiver"));
        }
        if (login) {
            // On login, the activities registered with the manager are finished, and the main
            // screen starts in a new task.
            ActivityManager1.getInstance().doAllActivityFinish();
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Registration starts the upload of local data and opens the follow-up page without
            // finishing this screen.
            startService(new Intent(this, UpLoadService.class).setAction("com.lcf.android.uploaddata").setPackage(getPackageName()));
            startActivity(new Intent(this, PhoneCodeLoginNewNextActivity.class));
        }
    }

    /**
     * Shared short toast for validation errors and every failure path.
     */
    private void normal(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
