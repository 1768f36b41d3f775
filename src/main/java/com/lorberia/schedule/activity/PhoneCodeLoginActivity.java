/*
 * Runs sign-in and registration by phone number and SMS verification code. The user types a
 * number, taps get_code to have the server send a code, and a 90-second countdown blocks repeat
 * requests. Then login_button calls loginApp when type is 0 (sign in) or idToPhone otherwise
 * (register by binding the stored userId to the phone). Two text watchers keep the isPhoneNumder
 * and isCodeNumder flags, and those flags decide which buttons are enabled. On a successful reply,
 * the account returned by the server is written into the "userFile" preferences, the local
 * database is re-seeded from a raw resource, services are started, every tracked activity is
 * finished and MainActivity is launched.
 */
package com.lorberia.schedule.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.CommonDialog.LocalSynServiceDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.db.DBSourse;
import com.lorberia.schedule.service.DownQianDaoService;
import com.lorberia.schedule.service.UpdataTagService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.PhoneFormatCheckUtils;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.List;

/**
 * The screen has two modes held in type: 0 means sign in and 1 means register. All network
 * callbacks, watchers and timers of this class read and write the plain fields below, so they
 * share state only through this instance.
 */
public class PhoneCodeLoginActivity extends Activity {
    TextView         get_code;
    EditText         phone_number;
    EditText         code;
    Button           login_button;
    TextView         login_textview;
    TextView         newtitle_tv;
    RelativeLayout   top_ll_right;
    LinearLayout     top_ll_back;
    /**
     * Set by the phone watcher from PhoneFormatCheckUtils.isPhoneCode, or set directly in onCreate
     * when a valid "user" extra is prefilled. It gates both get_code and login_button.
     */
    boolean          isPhoneNumder      = false;
    /**
     * False while the countdown is ticking and true again in onFinish, so the phone watcher does
     * not re-enable get_code in the middle of a countdown.
     */
    boolean          isGetCode          = true;
    /**
     * Becomes true once the typed code passes PhoneFormatCheckUtils.isCode. login_button acts only
     * when this flag and isPhoneNumder are both true.
     */
    boolean          isCodeNumder       = false;
    ActivityManager1 activityManager    = null;
    String           title              = "";
    String           isnewyouke         = "-1";
    /**
     * Taken from the "type" intent extra, with 1 (register) as the default. top_ll_right switches
     * it to 1 and onBackPressed sets it back to 0. The login click branches on it.
     */
    int              type               = 1;
    /**
     * Copied from the "login" extra. On success it decides whether the "loginReceiver" broadcast
     * is sent, and it is passed on as "login2" to the email screen.
     */
    boolean          login              = false;
    boolean          welcome            = false;
    /**
     * Snapshot of the stored userId taken in onCreate. idToPhone uses its emptiness to choose
     * between a first-time setup and the dialog path.
     */
    String           USERID             = "";
    /**
     * Countdown of 90 s that fires every 1000 ms. get_code.onClick starts it and onDestroy cancels
     * it.
     */
    CountDownTimer timer = new CountDownTimer(90 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isGetCode = false;
            // Integer division of the remaining milliseconds gives the whole seconds shown, so
            // 45300 ms left displays as 45 inside the R.string.get_code format.
            get_code.setText(String.format(getResources().getString(R.string.get_code), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Clearing the busy state here and restoring the enabled white-on-highlight look lets
            // the user ask for a new code after the 90 seconds.
            isGetCode = true;
            get_code.setText("获取验证码");
            get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
            get_code.setTextColor(Color.WHITE);
            get_code.setEnabled(true);
        }
    };
    /**
     * True only after top_ll_right has switched a sign-in screen into register mode. onBackPressed
     * then returns to sign-in instead of closing the screen.
     */
    boolean      isLogin      = false;
    Context      context;
    ProgressUtil progressUtil;
    SharedPrefUtil sharedPrefUtil;
    /**
     * Code value returned by the server in getPhoneCode. It stays empty until that request
     * succeeds, and the code watcher compares the typed text against it.
     */
    String yzm  = "";
    /**
     * Sent as the "heigh" extra to DownQianDaoService. Nothing in this class assigns it, so it
     * stays 0.
     */
    int    heigh=0;
    /**
     * Optional "user" extra. When it passes Utils.checkMobilePhone, it is prefilled into the phone
     * field.
     */
    String user;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // Registering this activity with ActivityManager1 lets doAllActivityFinish close it
        // together with the rest of the stack after a successful login.
        activityManager = ActivityManager1.getInstance();
        activityManager.addActivities(this);
        get_code = (TextView) findViewById(R.id.get_code);
        phone_number = (EditText) findViewById(R.id.phone_number);
        code = (EditText) findViewById(R.id.code);
        login_button = (Button) findViewById(R.id.login_button);
        login_textview = (TextView) findViewById(R.id.login_textview);
        newtitle_tv = (TextView) findViewById(R.id.newtitle_tv);
        top_ll_right = (RelativeLayout) findViewById(R.id.top_ll_right);
        top_ll_back = (LinearLayout) findViewById(R.id.top_ll_back);
        // Each extra has a default: type 1 (register), login false, welcome false. user is null
        // when the caller did not supply it.
        type = getIntent().getIntExtra("type", 1);
        login = getIntent().getBooleanExtra("login", false);
        welcome = getIntent().getBooleanExtra("welcome", false);
        user=getIntent().getStringExtra("user");
        // Type 0 shows the sign-in titles ("手机号登录", sign in by phone). Any other value shows the
        // register titles ("手机号注册").
        if (type == 0) {
            newtitle_tv.setText("手机号登录");
            login_textview.setText("其他方式登录");
            top_ll_right.setVisibility(View.VISIBLE);
        } else {
            newtitle_tv.setText("手机号注册");
            login_textview.setText("其他方式注册");
            top_ll_right.setVisibility(View.GONE);
        }
        // This block runs after the type block and overrides its visibility choice. top_ll_right
        // ends up visible only when the screen was opened with welcome set, whatever the type.
        if (welcome) {
            top_ll_right.setVisibility(View.VISIBLE);
        } else {
            top_ll_right.setVisibility(View.GONE);
        }

        // A prefilled valid number skips the text watcher's first run, so the enabled look of
        // get_code and isPhoneNumder are set by hand here. setSelection puts the cursor after the
        // last digit.
        if(user!=null) {
            if (Utils.checkMobilePhone(user)) {
                phone_number.setText(user);
                phone_number.setSelection(user.length());
                get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                get_code.setTextColor(Color.WHITE);
                get_code.setEnabled(true);
                isPhoneNumder=true;
            }
        }
        progressUtil = new ProgressUtil();
        // All user state in this class lives in the "userFile" store behind this helper.
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // Push_alias is "0" by default and after clearApp. In that case the device's JPush
        // registration ID is set as its alias and the flag is set to "1", so this runs once until
        // the next clearApp.
        if ("0".equals(sharedPrefUtil.getString(context, "userFile", "Push_alias", "0"))) {
            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
            JPushInterface.setAliasAndTags(getApplicationContext(), registrationID, null, null);
            sharedPrefUtil.putString(context, "userFile", "Push_alias", "1");
        }
        isnewyouke = sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0");
        // Read before initListener, so USERID reflects the account that was stored when the screen
        // opened, not one written later by a login callback.
        USERID = sharedPrefUtil.getString(context, "userFile", "userId", "");
        initListener();

    }
    @Override
    public void onBackPressed() {
        // Undoes the switch made by top_ll_right: the screen returns to sign-in mode with its
        // titles and right button. Only when no such switch is pending does back close the screen.
        if (isLogin) {
            type = 0;
            isLogin = false;
            newtitle_tv.setText("手机号登录");
            login_textview.setText("其他方式登录");
            top_ll_right.setVisibility(View.VISIBLE);
        } else {
            finish();
        }

    }



    private void initListener() {
        // The back arrow goes through onBackPressed, so it follows the same register-to-sign-in
        // rule as the hardware back key.
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Acts only in sign-in mode. It switches to register mode and sets isLogin so that back
        // can undo the switch. The button hides itself, so a second tap cannot happen.
        top_ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    type = 1;
                    isLogin = true;
                    newtitle_tv.setText("手机号注册");
                    login_textview.setText("其他方式注册");
                    top_ll_right.setVisibility(View.GONE);
                }

            }
        });
        // Both modes open NewEmailLoginActivity. The "login" extra is true for sign-in and false
        // for register, and "login2" passes this screen's own login extra through.
        login_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    Intent intent1 = new Intent(context, NewEmailLoginActivity.class);
                    intent1.putExtra("login", true);
                    intent1.putExtra("login2", login);
                    startActivity(intent1);

                } else {
                    Intent intent1 = new Intent(context, NewEmailLoginActivity.class);
                    intent1.putExtra("login", false);
                    intent1.putExtra("login2", login);
                    startActivity(intent1);
                }
            }
        });

        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number equal to the stored telephone is rejected with a toast ("该手机号已登录!",
                // already logged in), and no code is requested. After clearApp the stored value is
                // empty, so any number passes this check.
                if (phone_number.getText().toString().trim().equals(sharedPrefUtil.getString(PhoneCodeLoginActivity.this, "userFile", "telephone", ""))) {
                    normal("该手机号已登录!");
                } else {
                    // The button is disabled and greyed before the request is sent. It is
                    // re-enabled only by the timer's onFinish, even when getPhoneCode fails.
                    get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
                    get_code.setTextColor(Color.BLACK);
                    get_code.setEnabled(false);
                    code.setFocusable(true);
                    getPhoneCode(phone_number.getText().toString().trim());
                    timer.start();
                }

            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both format checks must pass before anything is sent. When neither passes, the
                // phone error is reported first, because the else-if reports one error per tap.
                if (isCodeNumder && isPhoneNumder) {
                    // The keyboard is hidden from both fields before the progress dialog appears,
                    // whichever field held focus.
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(code.getWindowToken(), 0);
                    imm1.hideSoftInputFromWindow(phone_number.getWindowToken(), 0);
                    if (type == 0) {
                        loginApp(true);
                    } else {
                        idToPhone();
                    }
                } else {
                    if (!isPhoneNumder) {
                        normal("手机号错误");
                    } else if (!isCodeNumder) {
                        normal("验证码错误");
                    }
                }

            }
        });
        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit, so deleting one digit of a valid number clears the
                // flag. The else branch then disables both buttons.
                isPhoneNumder = PhoneFormatCheckUtils.isPhoneCode(s.toString());
                if (isPhoneNumder) {
                    // While the countdown runs, isGetCode is false, so a valid number does not
                    // re-enable get_code early.
                    if (isGetCode) {
                        get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                        get_code.setTextColor(Color.WHITE);
                        get_code.setEnabled(true);
                    }
                    // The login button is restored only if the code already passed its check.
                    // Otherwise it stays disabled until the code watcher enables it.
                    if (isCodeNumder) {
                        login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                        login_button.setEnabled(true);
                    }
                } else {
                    get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
                    get_code.setTextColor(getResources().getColor(R.color.gongkai_txt3));
                    get_code.setEnabled(false);
                    login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                    login_button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button is enabled only when the code format and the phone number are
                // both valid.
                if (PhoneFormatCheckUtils.isCode(s.toString()) && isPhoneNumder) {
                    login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                    login_button.setEnabled(true);
                    isCodeNumder = true;
                    // yzm is empty until getPhoneCode receives a successful reply, so the match
                    // below is skipped before any code has been requested.
                    if (!yzm.isEmpty()) {
                        // A typed code equal to the server's code hides the keyboard. In sign-in
                        // mode it also warns again when the number equals the stored telephone.
                        if (code.getText().toString().equals(yzm)) {
                            if (isCodeNumder && isPhoneNumder) {
                                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm1.hideSoftInputFromWindow(code.getWindowToken(), 0);
                                imm1.hideSoftInputFromWindow(phone_number.getWindowToken(), 0);
                                if (type == 0) {
                                    if (phone_number.getText().toString().trim().equals(sharedPrefUtil.getString(PhoneCodeLoginActivity.this, "userFile", "telephone", ""))) {
                                        normal("该手机号已登录!");
                                    }
                                }
                            } else {
                                if (!isPhoneNumder) {
                                    normal("手机号错误");
                                } else if (!isCodeNumder) {
                                    normal("验证码错误");
                                }
                            }

                        }
                    }
                } else {
                    // The code format is valid but the phone number is not. The flag is still
                    // recorded, so fixing the number later lets the phone watcher enable
                    // login_button.
                    if ((PhoneFormatCheckUtils.isCode(s.toString()))) {
                        isCodeNumder = true;
                    } else {
                        isCodeNumder = false;
                        login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                        login_button.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of the code field, so each keystroke there shows
                // "请输入正确的电话号码" (enter a correct phone number) while the number is invalid.
                if (!isPhoneNumder) {
                    normal("请输入正确的电话号码");
                }
            }
        });
    }

    /**
     * Wipes the previous account's local state before a new sign-in writes its own: alarms, the
     * server push address, user preferences and the database. It then finishes every tracked
     * activity, including this one.
     */
    private void clearApp() {
        WriteAlarmClock.clearAlarmClock(context);
        // Must run before the resets below. ClearMAC reads userId and isnewyouke from the store,
        // and once userId is blanked and isnewyouke becomes "0", it would send nothing.
        ClearMAC();

        // Only one identifier is cleared. If a telephone is stored, it is blanked and userEmail is
        // kept. If not, userEmail is blanked.
        if (!"".equals(sharedPrefUtil.getString(context, "userFile", "telephone", ""))) {
            sharedPrefUtil.putString(context, "userFile", "telephone", "");
        } else {
            sharedPrefUtil.putString(context, "userFile", "userEmail", "");
        }
        // 以下参数属于用户特有的,用户登录或者退出就要清除。
        sharedPrefUtil.putString(context, "userFile", "zdtx", "");
        sharedPrefUtil.putString(context, "userFile", "bdtx", "");
        sharedPrefUtil.putString(context, "userFile", "istx", "1");
        sharedPrefUtil.putString(context, "userFile", "qiaodaostring", "");
        sharedPrefUtil.putString(context, "userFile", "isadmin", "0");//是否是管理员 0否，1是
        sharedPrefUtil.putString(context, "userFile", "userId", "");
        sharedPrefUtil.putString(context, "userFile", "userName", "");

        sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", "");
        sharedPrefUtil.putString(context, "userFile", "userPhotoPath", "");
        sharedPrefUtil.putString(context, "userFile", "userstate", "0");
        sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
        sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", "");
        sharedPrefUtil.putString(context, "userFile", "maxFocusId", "0");
        sharedPrefUtil.putString(context, "userFile", "outWeekfag", "0");

        sharedPrefUtil.putString(context, "userFile", "updateSetTime", "");
        // The stored time keeps "+" already percent-encoded as %2B, the form it takes inside a URL
        // query.
        sharedPrefUtil.putString(context, "userFile", "updatenoteSetTime", "2017-01-01%2B00:00:00");

        sharedPrefUtil.putString(context, "userFile", "downSchTime", "");
        sharedPrefUtil.putString(context, "userFile", "downRepTime", "");
        sharedPrefUtil.putString(context, "userFile", "ringState", "0");
        sharedPrefUtil.putString(context, "userFile", "isYouKe", "");
        sharedPrefUtil.putString(context, "userFile", "downTagDate", "");
        sharedPrefUtil.putString(context, "userFile", "openStyleState", "2");


        sharedPrefUtil.putString(context, "userFile", "friendDownSchTime", "");
        sharedPrefUtil.putString(context, "userFile", "friendDownRepTime", "");
        sharedPrefUtil.putString(context, "userFile", "friendDownOldTime", "");
        sharedPrefUtil.putString(context, "userFile", "refreshFriend", "0");
        sharedPrefUtil.putString(context, "userFile", "firstDownFocusSch", "");

        sharedPrefUtil.putString(context, "userFile", "shouCangData", "");
        sharedPrefUtil.putString(context, "userFile", "downNewFocusShareSchDate", "");
        sharedPrefUtil.putString(context, "userFile", "downNewFocusShareRepDate", "");
        sharedPrefUtil.putString(context, "userFile", "KuaiJieSouSuo", "");
        sharedPrefUtil.putString(context, "userFile", "shareData", "");
        sharedPrefUtil.putString(context, "userFile", "localpath", "1");
        sharedPrefUtil.putString(context, "userFile", "ISSJMOSTIMAGE", "");

        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE1", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE2", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE3", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE4", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE5", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE6", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE7", "");
        // Preference defaults are restored as strings, for example dqrbeforeTime "4320" and the
        // color1 to color3 values "4", "2" and "3".
        sharedPrefUtil.putString(context, "userFile", "dqrbeforeTime", "4320");
        sharedPrefUtil.putString(context, "userFile", "zjf", "0");
        sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");//未完成任务一级页面是否显示任务结束的 开关,默认为1
        sharedPrefUtil.putString(context, "userFile", "personRemark", "");//个人标签
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01%2B00:00:00");//联系人下载时间

        sharedPrefUtil.putString(context, "userFile", "isnewyouke", "0");
        sharedPrefUtil.putString(context, "userFile", "color1", "4");
        // Resetting Push_alias to "0" makes the next onCreate register the JPush alias again.
        sharedPrefUtil.putString(context, "userFile", "Push_alias", "0");
        sharedPrefUtil.putString(context, "userFile", "color2", "2");
        sharedPrefUtil.putString(context, "userFile", "color3", "3");
        sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "");
        // morningTime and nightTime go back to "07:58" and "20:58" in HH:mm form.
        sharedPrefUtil.putString(context, "userFile", "morningTime", "07:58");
        sharedPrefUtil.putString(context, "userFile", "nightTime", "20:58");
        sharedPrefUtil.putString(context, "userFile", "downTaskTime", "");//收藏的任务下载的时间
        sharedPrefUtil.putString(context, "userFile", "downRepeatTaskTime", "");//收藏的重复任务下载的时间

        App.getDBcApplication().douleClear();

        // This later write replaces the persondowntime value written above, so the stored value
        // has no time part.
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01");//联系人下载时间

        // Tell Widget Provider that there is new data to load
        PreUtils.RefreshAppWidget(context);
        // The method continues after this call because finishing an activity does not stop the
        // code that is running. loginApp depends on this when it writes the new account after
        // clearApp returns.
        activityManager.doAllActivityFinish();
    }

    /**
     * Every message in this class goes through this helper as a short toast on this activity.
     */
    private void normal(String mss) {
        Toast.makeText(this, mss, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode(String uMobile) {
        // Sends the number with type "6" as a POST form body through xUtils HttpUtils, with a 5000
        // ms timeout.
        String uUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/user_getYzm.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", uMobile);
        params.addBodyParameter("type", "6");
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, uUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty reply body is ignored with no toast. The user only sees the get_code
                // button already disabled by its click handler.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    CodeBean codeBean = gson.fromJson(responseInfo.result, CodeBean.class);
                    // Status 0 means the code was sent. The yzm of the first list entry is kept
                    // for the code watcher, and an empty list leaves yzm unchanged.
                    if (codeBean.status == 0) {
                        List<CodeBean.ListBean> list = codeBean.list;
                        if (list.size() > 0) {
                            yzm = list.get(0).yzm;
                        }
                        normal("已发送验证码，请注意查看!");
                    } else {
                        normal("获取验证码失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                normal("网络异常");
            }
        });
    }

    /**
     * Signs in with phone number and code. The flag only controls whether the progress dialog is
     * shown, and the click handler passes true.
     */
    private void loginApp(boolean isdouleclear) {
        String uUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/user_loginTimetable.do";
        if (isdouleclear) {
            progressUtil.ShowProgress(this, true, true, "正在登录");
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim());
        params.addBodyParameter("uTocode", "Android");
        // The JPush registration ID is sent as uClintAddr so the server can push to this device.
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        params.addBodyParameter("uClintAddr", registrationID);
        params.addBodyParameter("yzm", code.getText().toString().trim());
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, uUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed first on every reply, before the body is checked, so it
                // never stays open after a response.
                progressUtil.dismiss();
                if (TextUtils.isEmpty(responseInfo.result)) {
                    normal("网络异常");
                } else {
                    Gson gson = new Gson();
                    LoginBean loginBean = gson.fromJson(responseInfo.result, LoginBean.class);
                    if (loginBean.status == 0) {
                        WriteAlarmClock.clearAlarmClock(context);
                        // clearApp runs before the new account is written. Reversing the order
                        // would wipe the values written below.
                        clearApp();
                        List<LoginBean.ListBean> list = loginBean.list;
                        if (list.size() > 0) {
                            sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");
                            // isYouKe is written as "1" here, but the later write of uIsActive
                            // replaces it. For uIsActive 0 the stored value ends up "0".
                            sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                            sharedPrefUtil.putString(context, "userFile", "userEmail", list.get(0).uEmail);
                            sharedPrefUtil.putString(context, "userFile", "telephone", list.get(0).uMobile);
                            sharedPrefUtil.putString(context, "userFile", "userId", list.get(0).uId + "");
                            sharedPrefUtil.putString(context, "userFile", "userName", list.get(0).uNickName);
                            sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                            sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", list.get(0).uBackgroundImage);
                            sharedPrefUtil.putString(context, "userFile", "personRemark", list.get(0).uPersontag);
                            // An empty portrait keeps the cleared path. Otherwise backslashes are
                            // removed, so "img\/p.png" is stored as "img/p.png".
                            if (!"".equals(list.get(0).uPortrait)) {
                                String portrait = list.get(0).uPortrait.toString().replace("\\", "");
                                sharedPrefUtil.putString(context, "userFile", "userPhotoPath", portrait);
                            }
                            sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                            sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", list.get(0).uAccNo);
                            sharedPrefUtil.putString(context, "userFile", "isYouKe", list.get(0).uIsActive + "");
                            sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                            //登录成功，游客状态还原
                            sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                            // The database is reset once more after clearApp. WriteDataBase then
                            // copies the bundled raw database on a background thread, and getJson
                            // caches the asset JSON.
                            App.getDBcApplication().douleClear();
                            new WriteDataBase().execute();
                            getJson();
                            // UpdataTagService is started with action "UpdataTagService" and extra
                            // down="downtag". setPackage limits the intent to this app.
                            Intent intent = new Intent(context, UpdataTagService.class);
                            intent.setAction("UpdataTagService");
                            intent.putExtra("down", "downtag");
                            intent.setPackage(getPackageName());
                            startService(intent);
                            sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");
                            // All tracked activities are finished, then MainActivity is started in
                            // a new task, so it becomes the only screen of the app.
                            activityManager.doAllActivityFinish();
                            startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            // 登录成功发送广播
                            if (login) {
                                sendBroadcast(new Intent("loginReceiver"));
                            }
                        }
                    } else if (loginBean.status == 1) {
                        normal("没有该用户");
                    } else if (loginBean.status == 6) {
                        normal("验证码超时");
                    } else if (loginBean.status == 7 || loginBean.status == 8) {
                        normal("验证码错误");
                    } else {
                        normal("网络异常");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                progressUtil.dismiss();
                normal("网络异常");
            }
        });

    }

    /**
     * Registers by attaching the phone to the account stored under userId. The stored userId may
     * be empty. Unlike loginApp, this path does not call clearApp.
     */
    private void idToPhone() {
        progressUtil.ShowProgress(this, true, true, "正在登录");
        String uUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateTimetableTouist.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim());
        // The stored userId is read at send time. USERID holds its onCreate snapshot and is used
        // later to choose the branch.
        params.addBodyParameter("uId", sharedPrefUtil.getString(this, "userFile", "userId", ""));
        params.addBodyParameter("uTocode", "Android");
        // 手机号账号凭验证码登录：密码随机生成，不用人人都能猜到的固定密码
        params.addBodyParameter("pwd", String.format("%016x", new SecureRandom().nextLong()));
        params.addBodyParameter("yzm", code.getText().toString().trim());
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        params.addBodyParameter("pushMac", registrationID);
        // type "0" and an empty uEmail tell the server the account is identified by phone.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("uEmail", "");
        // The request is started from a new thread with a 50000 ms timeout, ten times longer than
        // the other requests in this class.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpUtils httpUtils = new HttpUtils(50000);
                httpUtils.send(HttpRequest.HttpMethod.POST, uUrl, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressUtil.dismiss();
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            normal("网络异常");

                        } else {
                            Gson gson = new Gson();
                            LoginBean loginBean = gson.fromJson(responseInfo.result, LoginBean.class);
                            if (loginBean.status == 0) {
                                // With no account stored when the screen opened, the local data is
                                // rebuilt from scratch. With one, newyouketouser "1" records a
                                // conversion of existing data, and the dialog below handles it.
                                if (USERID.isEmpty()) {
                                    WriteAlarmClock.clearAlarmClock(context);
                                    sharedPrefUtil.putString(context, "userFile", "newyouketouser", "0");
                                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                                    sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "0");
                                    App.getDBcApplication().douleClear();
                                    new WriteDataBase().execute();

                                    getJson();
                                } else {
                                    sharedPrefUtil.putString(context, "userFile", "newyouketouser", "1");
                                }
                                List<LoginBean.ListBean> list = loginBean.list;
                                if (list.size() > 0) {
                                    sharedPrefUtil.putString(context, "userFile", "userEmail", list.get(0).uEmail);
                                    sharedPrefUtil.putString(context, "userFile", "telephone", list.get(0).uMobile);
                                    sharedPrefUtil.putString(context, "userFile", "userId", list.get(0).uId + "");
                                    // Local notes are tagged with the server's new uId right after
                                    // it is stored.
                                    App.getDBcApplication().updateNoteSate(list.get(0).uId + "");
                                    sharedPrefUtil.putString(context, "userFile", "userName", list.get(0).uNickName);
                                    sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", list.get(0).uBackgroundImage);
                                    if (!"".equals(list.get(0).uPortrait)) {
                                        String portrait = list.get(0).uPortrait.toString().replace("\\", "");
                                        sharedPrefUtil.putString(context, "userFile", "userPhotoPath", portrait);
                                    }
                                    sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                                    // Unlike loginApp, the account number is built locally as "12"
                                    // followed by the id, so uId 345 gives "12345".
                                    sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", "12" + list.get(0).uId);
                                    sharedPrefUtil.putString(context, "userFile", "personRemark", list.get(0).uPersontag);
                                }
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                                sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                                Intent intent = new Intent(context, UpdataTagService.class);
                                intent.setAction("UpdataTagService");
                                intent.putExtra("down", "downtag");
                                intent.setPackage(getPackageName());
                                startService(intent);


                                // DownQianDaoService is started with action "updateData", the
                                // heigh value and firstLogin "0".
                                Intent intent2 = new Intent(context, DownQianDaoService.class);
                                intent2.putExtra("heigh", heigh);
                                intent2.putExtra("firstLogin", "0");
                                intent2.setAction("updateData");
                                intent2.setPackage(getPackageName());
                                startService(intent2);

                                // The new-account case finishes every tracked activity and opens
                                // MainActivity at once. The existing-account case waits for the
                                // dialog.
                                if (USERID.isEmpty()) {
                                    sharedPrefUtil.putString(context, "userFile", "firstLogin", "1");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");
                                    sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "0");
                                    sharedPrefUtil.putString(getApplication(), "userFile", "isShowDialog", "0");

                                    activityManager.doAllActivityFinish();
                                    startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                } else {
                                    sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");

                                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "firstLogin", "1");

                                    // MainActivity is opened only from the dialog's callback. Then
                                    // only this activity finishes, so the rest of the stack
                                    // survives.
                                    LocalSynServiceDialog dialog = new LocalSynServiceDialog(context, R.style.dialog_translucent, getWindowManager());
                                    dialog.show();
                                    dialog.setCallBack(() -> {
                                        startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        // 登录成功发送广播
                                        if (login) {
                                            sendBroadcast(new Intent("loginReceiver"));
                                        }
                                        sharedPrefUtil.putString(getApplication(), "userFile", "YOUKETOUSER", "1");

                                        finish();
                                    });
                                }
                            } else if (loginBean.status == 1) {
                                normal("没有该手机号");
                            } else if (loginBean.status == 6) {
                                normal("验证码超时");
                            } else if (loginBean.status == 7) {
                                normal("验证码错误");
                            } else if (loginBean.status == 8) {
                                normal("验证码不存在");
                            }else if (loginBean.status==9){
                                WriteAlarmClock.clearAlarmClock(context);
                                List<LoginBean.ListBean> list = loginBean.list;
                                if (list.size() > 0) {
                                    sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");
                                    sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                                    sharedPrefUtil.putString(context, "userFile", "userEmail", list.get(0).uEmail);
                                    sharedPrefUtil.putString(context, "userFile", "personRemark", list.get(0).uPersontag);
                                    sharedPrefUtil.putString(context, "userFile", "telephone", list.get(0).uMobile);
                                    sharedPrefUtil.putString(context, "userFile", "userId", list.get(0).uId + "");
                                    sharedPrefUtil.putString(context, "userFile", "userName", list.get(0).uNickName);
                                    sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                                    sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", list.get(0).uBackgroundImage);
                                    if (!"".equals(list.get(0).uPortrait)) {
                                        String portrait = list.get(0).uPortrait.toString().replace("\\", "");
                                        sharedPrefUtil.putString(context, "userFile", "userPhotoPath", portrait);
                                    }
                                    sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                                    sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", list.get(0).uAccNo);
                                    sharedPrefUtil.putString(context, "userFile", "isYouKe", list.get(0).uIsActive + "");
                                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");

                                    App.getDBcApplication().updateNoteSate(list.get(0).uId + "");
                                }
                                // These two writes run even when the list is empty, and the
                                // isYouKe value from uIsActive written above is replaced by "1".
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                                sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                                getJson();
                                Intent intent = new Intent(context, UpdataTagService.class);
                                intent.setAction("UpdataTagService");
                                intent.putExtra("down", "downtag");
                                intent.setPackage(getPackageName());
                                startService(intent);
                                sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");

                                activityManager.doAllActivityFinish();
                                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                // 登录成功发送广播
                                if (login) {
                                    sendBroadcast(new Intent("loginReceiver"));
                                }
                            } else {
                                // Statuses not listed above, including unknown ones, fall back to
                                // the network error toast.
                                normal("网络异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressUtil.dismiss();
                        normal("网络异常");
                    }
                });
            }
        }).start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops onTick and onFinish from touching get_code after the
        // activity is gone.
        timer.cancel();
    }

    /**
     * Json扩展数据
     */
    private void getJson() {
        // Reads the asset cytx.json on a new thread and stores it under "cytxjson". readLine drops
        // line breaks, so the two lines "{" and "\"a\":1}" are stored as "{\"a\":1}".
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder jsonString = new StringBuilder();
                    AssetManager am = context.getAssets();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(am.open("cytx.json")));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        jsonString.append(line);
                    }
                    bufferedReader.close();
                    sharedPrefUtil.putString(context, "userFile", "cytxjson", jsonString.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 通知服务器清空当前用户的推送地址
     */
    private void ClearMAC() {
        // With no network the reset is skipped entirely. No later step retries it, and it is not
        // queued.
        if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
            return;
        }
        String svnType = sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0");
        // Sends only when isnewyouke is "-1", the value written after a successful sign-in.
        // Accounts never signed in through these paths are skipped.
        if (svnType.equals("-1")) {
            // A GET with the stored userId and an empty uClintAddr. Both listeners ignore the
            // result, so success and failure look the same to the caller.
            String uUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateMac.do?uid=" + sharedPrefUtil.getString(context, "userFile", "userId", "") + "&uClintAddr=" + "" + "&uTocode=" + "android";
            StringRequest jsonRequest;
            jsonRequest = new StringRequest(Request.Method.GET, uUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // The "down" tag lets requests queued under it be cancelled together through the
            // shared queue.
            jsonRequest.setTag("down");
            // Volley starts with a 20000 ms timeout and allows one retry. The multiplier 1.0 makes
            // the retry's timeout 20000 + 20000 = 40000 ms.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            App.getHttpQueues().add(jsonRequest);
        }
    }

    /**
     * Copies a raw resource byte for byte into the app's databases folder under the given name. On
     * success it sets isDataWrite to "1" in the "localchedule" preferences.
     */
    private void toWriteData(String dataBaseName, int rId) {
        InputStream inputStream = getResources().openRawResource(rId);
        OutputStream outputStream = null;
        try {
            // The path is built from a fixed package name rather than taken from the Context.
            String path = "/data/data/" + "com.lorberia.schedule" + "/databases/" + dataBaseName;
            // When DBSourse.createFile returns false, nothing is copied and only the failure is
            // logged.
            if (DBSourse.createFile(path)) {
                outputStream = new FileOutputStream(path);
                // Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte file
                // is written as 1024, 1024 and 452.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                SharedPreferences sp = getSharedPreferences("localchedule",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // The flag is written only after the copy completes, so a failed copy leaves
                // isDataWrite as it was.
                editor.putString("isDataWrite", "1");// 是否导入数据
                editor.commit();
                Log.d("TAG", "数据库导入成功");

            } else {
                Log.d("TAG", "数据库导入失败");
            }
        } catch (Exception e) {
            Log.d("TAG", "数据库导入失败");
        } finally {
            // The finally block closes both streams again, swallowing any error, so that they are
            // also closed when an exception interrupts the copy.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Runs toWriteData("data", R.raw.data) off the main thread. loginApp and idToPhone start it
     * after the database reset, and nothing follows when it finishes.
     */
    class WriteDataBase extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            toWriteData("data", R.raw.data);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }
    /**
     * Gson target for the get-code reply, matched to JSON keys by field name. status 0 means
     * success, and the first list entry carries yzm.
     */
    private class CodeBean {

        public String    downTime;
        public String    message;
        public int       status;
        public List<ListBean> list;

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public class ListBean {

            public String uname;
            public String yzm;
            public String type;
            public String mobile;

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getYzm() {
                return yzm;
            }

            public void setYzm(String yzm) {
                this.yzm = yzm;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }

    /**
     * Gson target for the login and register replies. status selects the branch in the callbacks,
     * and the first list entry supplies the account fields.
     */
    private class LoginBean {

        public Object          list2;
        public String          downTime;
        public String          message;
        public int             status;
        public List<ListBean> list;

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public Object getList2() {
            return list2;
        }

        public void setList2(Object list2) {
            this.list2 = list2;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public class ListBean {

            public String oldUid;

            public String     uEmail;
            public String     uPwd;
            public String     uClientAddr;
            public String     uAccNo;
            /**
             * uId is numeric and is turned into a string with + "" before it is stored, so 345 is
             * stored as "345".
             */
            public int        uId;
            public String     uNickName;
            public String     uLanguageType;
            public String     uSpecialAccount;
            public String     uMobile;
            public int        uGgender;
            public String     uCurPlace;
            public String     uRegTime;
            public int        uFindPwdCount;
            public String     uCurPlacePoint;
            public int        uLoginCount;
            public String     uPersontag;
            public String     uSchedule;
            public String     uPortrait;
            public String     uFindPwdCode;
            public int        uSourceType;
            public String     uPositions;
            public String     uCompany;
            public String     uBirthday;
            public int        uOccupation;
            /**
             * Numeric, and written as text into isYouKe by the sign-in success paths.
             */
            public int        uIsActive;
            public String     uFindPwdTime;
            public String     uBackgroundImage;
            public String     uWeixinOpenid;
            public String     uWeixinSign;
            public String     uOpAddr;
            public String     uUpdateTime;
            public String     uOpAddrBelong;
            public Object     uActivationTime;
            public Object     uValiTime;
            public String     uPinyin;
            public String     uToCode;
            public  int        userIdOne;
            public  int        userIdTwo;

            public String getOldUid() {
                return oldUid;
            }

            public void setOldUid(String oldUid) {
                this.oldUid = oldUid;
            }

            public String getUEmail() {
                return uEmail;
            }

            public void setUEmail(String uEmail) {
                this.uEmail = uEmail;
            }

            public String getUPwd() {
                return uPwd;
            }

            public void setUPwd(String uPwd) {
                this.uPwd = uPwd;
            }

            public String getUClientAddr() {
                return uClientAddr;
            }

            public void setUClientAddr(String uClientAddr) {
                this.uClientAddr = uClientAddr;
            }

            public String getUAccNo() {
                return uAccNo;
            }

            public void setUAccNo(String uAccNo) {
                this.uAccNo = uAccNo;
            }

            public int getUId() {
                return uId;
            }

            public void setUId(int uId) {
                this.uId = uId;
            }

            public String getUNickName() {
                return uNickName;
            }

            public void setUNickName(String uNickName) {
                this.uNickName = uNickName;
            }

            public String getULanguageType() {
                return uLanguageType;
            }

            public void setULanguageType(String uLanguageType) {
                this.uLanguageType = uLanguageType;
            }

            public String getUSpecialAccount() {
                return uSpecialAccount;
            }

            public void setUSpecialAccount(String uSpecialAccount) {
                this.uSpecialAccount = uSpecialAccount;
            }

            public String getUMobile() {
                return uMobile;
            }

            public void setUMobile(String uMobile) {
                this.uMobile = uMobile;
            }

            public int getUGgender() {
                return uGgender;
            }

            public void setUGgender(int uGgender) {
                this.uGgender = uGgender;
            }

            public String getUCurPlace() {
                return uCurPlace;
            }

            public void setUCurPlace(String uCurPlace) {
                this.uCurPlace = uCurPlace;
            }

            public String getURegTime() {
                return uRegTime;
            }

            public void setURegTime(String uRegTime) {
                this.uRegTime = uRegTime;
            }

            public int getUFindPwdCount() {
                return uFindPwdCount;
            }

            public void setUFindPwdCount(int uFindPwdCount) {
                this.uFindPwdCount = uFindPwdCount;
            }

            public String getUCurPlacePoint() {
                return uCurPlacePoint;
            }

            public void setUCurPlacePoint(String uCurPlacePoint) {
                this.uCurPlacePoint = uCurPlacePoint;
            }

            public int getULoginCount() {
                return uLoginCount;
            }

            public void setULoginCount(int uLoginCount) {
                this.uLoginCount = uLoginCount;
            }

            public String getUPersontag() {
                return uPersontag;
            }

            public void setUPersontag(String uPersontag) {
                this.uPersontag = uPersontag;
            }

            public String getUSchedule() {
                return uSchedule;
            }

            public void setUSchedule(String uSchedule) {
                this.uSchedule = uSchedule;
            }

            public String getUPortrait() {
                return uPortrait;
            }

            public void setUPortrait(String uPortrait) {
                this.uPortrait = uPortrait;
            }

            public String getUFindPwdCode() {
                return uFindPwdCode;
            }

            public void setUFindPwdCode(String uFindPwdCode) {
                this.uFindPwdCode = uFindPwdCode;
            }

            public int getUSourceType() {
                return uSourceType;
            }

            public void setUSourceType(int uSourceType) {
                this.uSourceType = uSourceType;
            }

            public String getUPositions() {
                return uPositions;
            }

            public void setUPositions(String uPositions) {
                this.uPositions = uPositions;
            }

            public String getUCompany() {
                return uCompany;
            }

            public void setUCompany(String uCompany) {
                this.uCompany = uCompany;
            }

            public String getUBirthday() {
                return uBirthday;
            }

            public void setUBirthday(String uBirthday) {
                this.uBirthday = uBirthday;
            }

            public int getUOccupation() {
                return uOccupation;
            }

            public void setUOccupation(int uOccupation) {
                this.uOccupation = uOccupation;
            }

            public int getUIsActive() {
                return uIsActive;
            }

            public void setUIsActive(int uIsActive) {
                this.uIsActive = uIsActive;
            }

            public String getUFindPwdTime() {
                return uFindPwdTime;
            }

            public void setUFindPwdTime(String uFindPwdTime) {
                this.uFindPwdTime = uFindPwdTime;
            }

            public String getUBackgroundImage() {
                return uBackgroundImage;
            }

            public void setUBackgroundImage(String uBackgroundImage) {
                this.uBackgroundImage = uBackgroundImage;
            }

            public String getUWeixinOpenid() {
                return uWeixinOpenid;
            }

            public void setUWeixinOpenid(String uWeixinOpenid) {
                this.uWeixinOpenid = uWeixinOpenid;
            }

            public String getUWeixinSign() {
                return uWeixinSign;
            }

            public void setUWeixinSign(String uWeixinSign) {
                this.uWeixinSign = uWeixinSign;
            }

            public String getUOpAddr() {
                return uOpAddr;
            }

            public void setUOpAddr(String uOpAddr) {
                this.uOpAddr = uOpAddr;
            }

            public String getUUpdateTime() {
                return uUpdateTime;
            }

            public void setUUpdateTime(String uUpdateTime) {
                this.uUpdateTime = uUpdateTime;
            }

            public String getUOpAddrBelong() {
                return uOpAddrBelong;
            }

            public void setUOpAddrBelong(String uOpAddrBelong) {
                this.uOpAddrBelong = uOpAddrBelong;
            }

            public Object getUActivationTime() {
                return uActivationTime;
            }

            public void setUActivationTime(Object uActivationTime) {
                this.uActivationTime = uActivationTime;
            }

            public Object getUValiTime() {
                return uValiTime;
            }

            public void setUValiTime(Object uValiTime) {
                this.uValiTime = uValiTime;
            }

            public String getUPinyin() {
                return uPinyin;
            }

            public void setUPinyin(String uPinyin) {
                this.uPinyin = uPinyin;
            }

            public String getUToCode() {
                return uToCode;
            }

            public void setUToCode(String uToCode) {
                this.uToCode = uToCode;
            }

            public int getUserIdOne() {
                return userIdOne;
            }

            public void setUserIdOne(int userIdOne) {
                this.userIdOne = userIdOne;
            }

            public int getUserIdTwo() {
                return userIdTwo;
            }

            public void setUserIdTwo(int userIdTwo) {
                this.userIdTwo = userIdTwo;
            }

        }
    }
}
