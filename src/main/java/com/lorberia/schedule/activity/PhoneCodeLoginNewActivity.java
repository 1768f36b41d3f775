/*
 * Drives the sign-in screen that uses a phone number and an SMS code, plus a one-tap guest entry.
 * onCreate resets a group of userFile preference keys, binds the views and then calls
 * initListener, whose text watchers keep the isPhoneNumder and isCodeNumder flags and the two
 * buttons' enabled state in step with what is typed. Requesting a code stores the code from the
 * server's reply in yzm and starts a 90-second countdown; the login button then posts the number
 * and code in idToPhone, whose success branches wipe the old session with clearApp, write the
 * returned profile into preferences, reseed the local database and open the next screen. The guest
 * path instead copies the bundled database, registers a random numeric guest id in ResginAsync and
 * opens MainActivity. State is shared through the userFile preferences and App's database, which
 * several of these paths clear with douleClear before writing.
 */
package com.lorberia.schedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.db.DBSourse;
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
 * 验证码登录
 */
public class PhoneCodeLoginNewActivity extends Activity {

    /**
     * Phone input. Its TextWatcher inserts spaces to group the digits 3-4-rest, so every read of
     * this field strips spaces before validating or sending it.
     */
    EditText                   phone_number;
    EditText                   code;
    Button                     login_button;
    TextView                   login_textview;
    TextView                   get_code;
    /**
     * True while the space-stripped phone text passes PhoneFormatCheckUtils.isPhoneCode.
     * login_button's listener requires it together with isCodeNumder.
     */
    boolean                    isPhoneNumder = false;
    /**
     * Set false on every countdown tick and true again in onFinish. The phone watcher checks it so
     * that editing the number cannot re-enable get_code while a countdown is running.
     */
    boolean                    isGetCode     = true;
    /**
     * Set by the code watcher whenever PhoneFormatCheckUtils.isCode accepts the text, even before
     * the phone is valid. The phone watcher later enables login_button once the number becomes
     * valid and this flag is already set.
     */
    boolean                    isCodeNumder  = false;
    SharedPrefUtil             sharedPrefUtil;

    /**
     * ActivityManager1 singleton. This activity registers itself in onCreate, so the
     * doAllActivityFinish calls in clearApp, idToPhone and ResginAsync include it.
     */
    ActivityManager1           activityManager    = null;
    LinearLayout               top_ll_back;
    String                     title              = "";
    /**
     * Replaced in onCreate by the userFile key of the same name, which defaults to "0".
     */
    String                     isnewyouke         = "-1";
    /**
     * Taken from the "type" extra, default 1. A value of 0 makes the email-login link pass
     * login=true. It also makes the code watcher warn when the number equals the stored telephone.
     */
    int                        type               = 1;
    /**
     * Taken from the "login" extra. When true, loginApp's success path and idToPhone's status-9
     * path send the "loginReceiver" broadcast. It is also forwarded to the email screen as
     * "login2".
     */
    boolean                    login              = false;
    Context                    context;
    ProgressUtil               progressUtil;
    String                     USERID             = "";
    /**
     * The field initializer runs at construction, but the callbacks only touch get_code after
     * start(), which the click listener calls once onCreate has found the view. The label shows
     * millisUntilFinished / 1000 in whole seconds, so 45500 ms shows 45, over about 90 one-second
     * ticks.
     */
    CountDownTimer timer = new CountDownTimer(90000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isGetCode = false;
            get_code.setText(String.format(getResources().getString(R.string.get_code), millisUntilFinished
                    / 1000));
        }

        @Override
        public void onFinish() {
            isGetCode = true;
            get_code.setText("获取验证码");
            get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
            get_code.setTextColor(Color.WHITE);
            get_code.setEnabled(true);
        }
    };
    RelativeLayout             top_ll_right;
    TextView                   newtitle_tv;
    boolean                    isLogin            = false;
    int                        heigh              = 0;
    /**
     * The "user" extra. A non-empty value triggers the other-terminal dialog in onCreate, and a
     * value that passes checkMobilePhone is prefilled into the phone field.
     */
    String                     user;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        context = this;
        // Refreshes the home-screen widget first so it reflects the reset below.
        PreUtils.RefreshAppWidget(context);
        user = getIntent().getStringExtra("user");
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        activityManager = ActivityManager1.getInstance();
        activityManager.addActivities(this);
        // These userFile keys are reset on every creation of this screen, including userId, before
        // any view is bound.
        sharedPrefUtil.putString(this, "userFile", "changjiandianzan", "");
        sharedPrefUtil.putString(this, "userFile", "addqdcopy", "0");
        sharedPrefUtil.putString(this, "userFile", "userId",  "");
        sharedPrefUtil.putString(this, "userFile", "SJB", "");
        sharedPrefUtil.putString(this, "userFile", "TYPETITLE", "我的日程");
        sharedPrefUtil.putString(this, "userFile", "TYPEINDEX", "3");
        sharedPrefUtil.putString(this, "userFile", "TYPEUID", "");
        sharedPrefUtil.putString(this, "userFile", "DBCOUNT_SHOW", "4");
        sharedPrefUtil.putString(this, "userFile", "color1", "4");
        sharedPrefUtil.putString(this, "userFile", "color2", "3");
        sharedPrefUtil.putString(this, "userFile", "color3", "2");
        // A non-empty "user" extra shows MacAddressExit's dialog. The dialog cannot be cancelled,
        // so only its button closes it.
        if(user!=null && !user.isEmpty()){
            MacAddressExit();
        }
        get_code = findViewById(R.id.get_code);
        phone_number = findViewById(R.id.phone_number);
        code = findViewById(R.id.code);
        login_button = findViewById(R.id.login_button);
        login_textview = findViewById(R.id.login_textview);
        newtitle_tv = findViewById(R.id.newtitle_tv);
        top_ll_right = findViewById(R.id.top_ll_right);
        top_ll_back = findViewById(R.id.top_ll_back);
        // Read here, not at field initialization, because the Intent is only available once the
        // activity exists.
        type = getIntent().getIntExtra("type", 1);
        login = getIntent().getBooleanExtra("login", false);
        user = getIntent().getStringExtra("user");
        // Prefill case. The digits are grouped by hand: "12345678901" becomes "123 4567 8901".
        // This is done here because the phone TextWatcher is not attached until initListener runs
        // at the end of onCreate. For the same reason isPhoneNumder and the get_code style are set
        // directly instead of by the watcher.
        if(user!=null && Utils.checkMobilePhone(user))
        {
            phone_number.setText(user);
            phone_number.setText(user.substring(0,3)+" "+user.substring(3,7)+" "+user.substring(7,user.length()));
            phone_number.setTextSize(22);
            // Puts the caret after the last character so that typing continues at the end.
            phone_number.setSelection(phone_number.getText().toString().length());
            get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
            get_code.setTextColor(Color.WHITE);
            get_code.setEnabled(true);
            isPhoneNumder = true;
        }
        progressUtil = new ProgressUtil();
        // "0" (also the default) means the push alias has not been set yet. The JPush registration
        // ID is used as the alias, and the key is then set to "1" so this runs once. clearApp
        // writes "0" back, so the alias is set again after a local sign-out.
        if ("0".equals(sharedPrefUtil.getString(context, "userFile", "Push_alias", "0")))
        {
            String push_reg = JPushInterface.getRegistrationID(getApplicationContext());
            JPushInterface.setAliasAndTags(getApplicationContext(), push_reg, null, null);
            sharedPrefUtil.putString(context, "userFile", "Push_alias", "1");
        }
        // Both values are read after the resets above, so USERID sees the userId written a few
        // lines earlier.
        isnewyouke = sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0");
        USERID = sharedPrefUtil.getString(context, "userFile", "userId", "");
        // Listeners are attached last, so the setText calls made during the prefill do not run the
        // watchers.
        initListener();
    }
    /**
     * Shows a dialog that cannot be cancelled, telling the user the account signed in on another
     * terminal. Its single button calls clearApp(true), which wipes the session keys but leaves
     * the activity stack open, and then dismisses the dialog.
     */
    private void MacAddressExit(){
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Writes the window's own attributes back unchanged.
        window.setAttributes(params);
        // Called after show() because the dialog builds its own layout when first shown, which
        // would replace content set earlier.
        window.setContentView(R.layout.dialog_alert_ok);
        final TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView content_tv = (TextView) window.findViewById(R.id.content_tv);
        content_tv.setText("检测到当前账号在其他终端进行登录,如果不是本人登录，请重新登录!");
        ok.setText("退出");
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PhoneCodeLoginNewActivity.this
                        .clearApp(true);
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        finish();
    }
    //点击监听
    private void initListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        // Guest entry. It copies the bundled database synchronously on the UI thread and seeds the
        // guest defaults. WriteDataBase2 then registers the guest.
        top_ll_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toWriteData("data", R.raw.data);
                sharedPrefUtil.putString(PhoneCodeLoginNewActivity.this, "userFile", "isnewyouke", "0");
                sharedPrefUtil.putString(PhoneCodeLoginNewActivity.this, "userFile", "dqrbeforeTime", "4320");
                sharedPrefUtil.putString(PhoneCodeLoginNewActivity.this, "userFile", "zjf", "0");
                sharedPrefUtil.putString(PhoneCodeLoginNewActivity.this, "userFile", "unTaskEnd", "1");
                // persondowntime is written twice in a row. The second write replaces the first,
                // so only the plain-date form is kept.
                sharedPrefUtil.putString(PhoneCodeLoginNewActivity.this, "userFile", "persondowntime", "2016-01-01%2B00:00:00");
                sharedPrefUtil.putString(PhoneCodeLoginNewActivity.this, "userFile", "persondowntime", "2016-01-01");
                sharedPrefUtil.putString(PhoneCodeLoginNewActivity.this, "userFile", "userstate", "1");
                // WriteDataBase2's background step is empty. Its onPostExecute calls ResginAsync
                // on the UI thread, after the synchronous copy above has already finished.
                new WriteDataBase2().execute();
            }
        });

        login_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both branches open NewEmailLoginActivity and differ only in "login": true when
                // type is 0, false otherwise. This screen's login flag goes along as "login2".
                if(type == 0){
                    Intent intent = new Intent(context, NewEmailLoginActivity.class);
                    intent.putExtra("login",true);
                    intent.putExtra("login2",login);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, NewEmailLoginActivity.class);
                    intent.putExtra("login", false);
                    intent.putExtra("login2",login);
                    startActivity(intent);
                }
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Compares the digits-only input with the stored telephone. A match means this
                // number is the one already signed in, so no code is requested.
                if(phone_number.getText().toString().trim().replace(" ","").equals(sharedPrefUtil.getString(PhoneCodeLoginNewActivity.this,"userFile","telephone",""))){
                    normal("该手机号已登录!");
                }else {
                    // The button is disabled before the request so it cannot be tapped twice. The
                    // timer started below re-enables it after 90 seconds whatever the request's
                    // outcome.
                    get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
                    get_code.setTextColor(Color.BLACK);
                    get_code.setEnabled(false);
                    code.setFocusable(true);
                    getPhoneCode(phone_number.getText().toString().trim().replace(" ", ""));
                    timer.start();
                }
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags must hold. The keyboard is hidden from both fields before idToPhone
                // puts up its progress indicator.
                if (isCodeNumder && isPhoneNumder) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(phone_number.getWindowToken(), 0);
                    // The login button goes through idToPhone, not loginApp.
                    idToPhone();
                } else if (!isPhoneNumder) {
                    normal("手机号错误");
                } else if (!isCodeNumder) {
                    normal("验证码错误");
                }
            }
        });

        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int i1) {
                // Validation runs on digits only, with the spaces this same watcher inserts
                // removed first.
                isPhoneNumder = PhoneFormatCheckUtils.isPhoneCode(charSequence.toString().trim().replace(" ",""));
                if (isPhoneNumder) {
                    // get_code is re-enabled only when no countdown is running (isGetCode true).
                    if (isGetCode) {
                        get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                        get_code.setTextColor(Color.WHITE);
                        get_code.setEnabled(true);
                    }
                    if (isCodeNumder) {
                        login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                        login_button.setEnabled(true);
                    }
                } else {
                    // An invalid number disables both buttons and restores their inactive styles.
                    // isCodeNumder keeps its value.
                    get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
                    get_code.setTextColor(getResources().getColor(R.color.gongkai_txt3));
                    get_code.setEnabled(false);
                    login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                    login_button.setEnabled(false);
                }
                String phoneString = phone_number.getText().toString().replace(" ", "");
                // Regrouping is done only for single-character edits: before is 0 for an insert
                // and 1 for a delete. Each setText below runs this method again with before equal
                // to the whole old text length, which is at least 4 here. That nested call
                // therefore skips this block, which stops the recursion, but still updates the
                // flags and the text size.
                if(before==1 || before==0)
                {
                    if (phoneString.length() > 3)
                    {
                        // 4 to 7 digits get one space after the third digit: "1234" becomes "123
                        // 4". This rewrite happens on every such edit, even when the spacing is
                        // already right.
                        if (phoneString.length() < 8)
                        {
                            phone_number.setText(phoneString.substring(0,3)+" "+phoneString.substring(3,phoneString.length()));
                        }
                    }else{
                        // Deleting back to three digits can leave text like "123 " (raw length 4).
                        // Rewriting it from phoneString drops the trailing space.
                        if(phoneString.length()<=3 && charSequence.toString().length() == 4)
                        {
                            phone_number.setText(phoneString);
                        }
                    }
                    // 8 or more digits get a second space after the seventh: "12345678" becomes
                    // "123 4567 8". The first branch skips this length, so only this rewrite
                    // applies.
                    if(phoneString.length()>7){
                        phone_number.setText(phoneString.substring(0, 3) + " " + phoneString.substring(3, 7)+" "+phoneString.substring(7,phoneString.length()));
                    }
                    // setText puts the caret at the start, so it is moved back to the end after
                    // any rewrite.
                    phone_number.setSelection(phone_number.getText().toString().length());
                }

                // Larger text while any digit is present, and the smaller size for the empty hint
                // state.
                if(phoneString.length()>0){
                    phone_number.setTextSize(22);
                }else {
                    phone_number.setTextSize(16);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code has a valid format and the phone is valid, so login is enabled and the
                // flag set.
                if (PhoneFormatCheckUtils.isCode(s.toString()) && isPhoneNumder) {
                    login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                    login_button.setEnabled(true);
                    isCodeNumder = true;
                    // When the typed code equals the one from getPhoneCode's reply (yzm not
                    // empty), the keyboard is hidden. Nothing is submitted here; signing in still
                    // needs the button.
                    if(!yzm.isEmpty() && code.getText().toString().equals(yzm)){
                        if (isCodeNumder && isPhoneNumder) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(phone_number.getWindowToken(), 0);
                            // With type 0, a number equal to the stored telephone gets the
                            // already-signed-in toast.
                            if(type == 0 && phone_number.getText().toString().trim().replace(" ","").equals(sharedPrefUtil.getString(PhoneCodeLoginNewActivity.this,"userFile","telephone",""))){
                                normal("该手机号已登录!");
                            }
                        } else if (!isPhoneNumder) {
                            normal("手机号错误");
                        } else if (!isCodeNumder) {
                            normal("验证码错误");
                        }
                    }
                } else if (PhoneFormatCheckUtils.isCode(s.toString())) {
                    isCodeNumder = true;
                } else {
                    // An invalid code clears the flag and disables login, whatever the phone's
                    // state.
                    isCodeNumder = false;
                    login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                    login_button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While the phone is invalid, every edit of the code field shows this toast.
                if (!isPhoneNumder) {
                    normal("请输入正确的电话号码");
                }
            }
        });
    }

    /**
     * Signs out locally. It cancels alarms, resets the userFile keys to their defaults, calls
     * ClearMAC and clears App's database. With isClear true the activity stack stays open (the
     * dialog path). With false, every activity tracked by ActivityManager1 is finished (the login
     * success paths, which call this before writing the new profile).
     */
    final void clearApp(boolean isClear){
        WriteAlarmClock.clearAlarmClock(context);
        // Only one identity key is cleared. telephone is cleared when it is set; userEmail is
        // cleared only when telephone is already empty.
        if (!"".equals(sharedPrefUtil.getString(context, "userFile", "telephone", ""))) {
            sharedPrefUtil.putString(context, "userFile", "telephone", "");
        } else {
            sharedPrefUtil.putString(context, "userFile", "userEmail", "");
        }
        sharedPrefUtil.putString(context, "userFile", "zdtx", "");
        sharedPrefUtil.putString(context, "userFile", "bdtx", "");
        sharedPrefUtil.putString(context, "userFile", "istx", "1");
        sharedPrefUtil.putString(context, "userFile", "qiaodaostring", "");
        sharedPrefUtil.putString(context, "userFile", "isadmin", "0");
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
        // These values match what the guest path in initListener writes, so a signed-out state
        // starts from the same reminder and display settings.
        sharedPrefUtil.putString(context, "userFile", "dqrbeforeTime", "4320");
        sharedPrefUtil.putString(context, "userFile", "zjf", "0");
        sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");
        sharedPrefUtil.putString(context, "userFile", "personRemark","");
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01%2B00:00:00");
        sharedPrefUtil.putString(context, "userFile", "isnewyouke", "0");
        sharedPrefUtil.putString(context, "userFile", "color1", "4");
        sharedPrefUtil.putString(context, "userFile", "Push_alias", "0");
        sharedPrefUtil.putString(context, "userFile", "color2", "2");
        sharedPrefUtil.putString(context, "userFile", "color3", "3");
        sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE","");
        sharedPrefUtil.putString(context, "userFile", "morningTime", "07:58");
        sharedPrefUtil.putString(context, "userFile", "nightTime", "20:58");
        sharedPrefUtil.putString(context, "userFile", "downTaskTime", "");
        sharedPrefUtil.putString(context, "userFile", "downRepeatTaskTime","");
        // ClearMAC reads isnewyouke, which this method has just written as "0". ClearMAC sends its
        // request only when that key is "-1".
        ClearMAC();
        App.getDBcApplication().douleClear();
        // Written after douleClear and replaces the persondowntime written further up, so the
        // plain-date form is what remains.
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01");
        if(!isClear){
            activityManager.doAllActivityFinish();
        }
    }

    /**
     * Short toast used by the input listeners and by every network callback in this screen.
     */
    final void normal(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The code from the latest getPhoneCode reply. It stays "" when the reply list is empty or the
     * request fails. The code watcher skips its match check while it is empty.
     */
    String yzm = "";
    /**
     * POSTs the number with type "6" to user_getYzm.do, with a 5-second timeout. Status 0 stores
     * the first list entry's yzm and shows the sent toast even when the list is empty. Any other
     * status shows the failure toast. An empty reply body shows nothing.
     */
    private void getPhoneCode(String mobile) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", mobile);
        params.addBodyParameter("type", "6");
        HttpUtils httpUtils = new HttpUtils(5 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_getYzm.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    CodeBean bean = new Gson().fromJson(responseInfo.result, CodeBean.class);
                    if (bean.status == 0) {
                        List<CodeBean.ListBean> list = bean.list;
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
            public void onFailure(HttpException e, String s) {
                normal("网络异常");
            }
        });
    }

    /**
     * Signs in with number and code through user_loginTimetable.do, using the same success
     * handling as idToPhone's status 0. The parameter login shadows the field of the same name,
     * which is why the field is reached as PhoneCodeLoginNewActivity.this.login below.
     */
    private void loginApp(boolean login) {
        // Only a true argument clears the database and shows progress first. Both callbacks call
        // dismiss regardless.
        if (login) {
            App.getDBcApplication().douleClear();
            progressUtil.ShowProgress(PhoneCodeLoginNewActivity.this, true, true, "正在登录");
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim().replace(" ",""));
        params.addBodyParameter("uTocode", "Android");
        // uClintAddr carries this device's JPush registration ID.
        params.addBodyParameter("uClintAddr", JPushInterface.getRegistrationID(getApplicationContext()));
        params.addBodyParameter("yzm", code.getText().toString().trim());
        HttpUtils httpUtils = new HttpUtils(5 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_loginTimetable.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressUtil.dismiss();
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    // This local LoginBean named user shadows the activity's user field within
                    // this callback.
                    LoginBean user = new Gson().fromJson(responseInfo.result, LoginBean.class);
                    if (user.status == 0) {
                        // clearApp(false) runs before the profile writes because it resets these
                        // same keys. Reversing the order would wipe the new profile. It also
                        // finishes the tracked activities, this one included.
                        WriteAlarmClock.clearAlarmClock(context);
                        clearApp(false);
                        List<LoginBean.ListBean> list = user.list;
                        if (list.size() > 0) {
                            sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");
                            // isYouKe is written as "1" here and then replaced by uIsActive
                            // further down, so the server value is what remains.
                            sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                            sharedPrefUtil.putString(context, "userFile", "userEmail", list.get(0).uEmail);
                            sharedPrefUtil.putString(context, "userFile", "telephone", list.get(0).uMobile);
                            sharedPrefUtil.putString(context, "userFile", "userId", list.get(0).uId + "");
                            sharedPrefUtil.putString(context, "userFile", "userName", list.get(0).uNickName);
                            sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                            sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", list.get(0).uBackgroundImage);
                            sharedPrefUtil.putString(context, "userFile", "personRemark", list.get(0).uPersontag);
                            // Every backslash is removed from the portrait path, so "img\/p.png"
                            // is stored as "img/p.png". An empty uPortrait keeps whatever
                            // userPhotoPath clearApp left.
                            if (!"".equals(list.get(0).uPortrait)) {
                                String portrait = list.get(0).uPortrait.toString().replace("\\", "");
                                sharedPrefUtil.putString(context, "userFile", "userPhotoPath", portrait);
                            }
                            sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                            sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", list.get(0).uAccNo);
                            sharedPrefUtil.putString(context, "userFile", "isYouKe", list.get(0).uIsActive + "");
                            sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                            sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                            // The database is cleared again after the profile writes and then
                            // reseeded. WriteDataBase copies the raw data file in the background,
                            // getJson loads cytx.json into preferences, and UpdataTagService is
                            // started with down=downtag.
                            App.getDBcApplication().douleClear();
                            new WriteDataBase().execute();
                            getJson();
                            Intent intent = new Intent(context, UpdataTagService.class);
                            intent.setAction("UpdataTagService");
                            intent.putExtra("down", "downtag");
                            intent.setPackage(getPackageName());
                            startService(intent);
                            // firstLogin "0" and logintype "1" are what this path and idToPhone's
                            // status 9 write; idToPhone's status 0 writes "1" and "0".
                            sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype",  "1");
                            // The field login decides the next step: notify a listener through the
                            // "loginReceiver" broadcast, or open PhoneCodeLoginNewNextActivity.
                            if (PhoneCodeLoginNewActivity.this.login) {
                                sendBroadcast(new Intent("loginReceiver"));
                            } else {
                                Intent intent4 = new Intent(context, PhoneCodeLoginNewNextActivity.class);
                                startActivity(intent4);
                            }
                        }
                    } else if (user.status == 1) {
                        normal("没有该用户");
                    } else if (user.status == 6) {
                        normal("验证码超时");
                    } else if (user.status == 7) {
                        normal("验证码错误");
                    } else if (user.status == 8) {
                        normal("验证码错误");
                    } else {
                        normal("网络异常");
                    }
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
     * Action behind the login button. It posts the number, the stored userId, a random pwd, the
     * code, the JPush ID as pushMac, type "0" and an empty uEmail to
     * user_updateTimetableTouist.do, with a 50-second timeout. Statuses 0 and 9 both replace the
     * local session. Status 0 opens PhoneCodeLoginNewNextActivity. Status 9 finishes the tracked
     * activities and restarts into MainActivity.
     */
    private void idToPhone() {
        // Progress is shown before the request and dismissed in both callbacks.
        progressUtil.ShowProgress(PhoneCodeLoginNewActivity.this, true, true, "正在登录");
        final RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim().replace(" ",""));
        // uId is whatever userId is currently stored in userFile when the button is pressed.
        params.addBodyParameter("uId", sharedPrefUtil.getString(context,"userFile","userId",""));
        params.addBodyParameter("uTocode", "Android");
        // 手机号账号凭验证码登录：密码随机生成，不用人人都能猜到的固定密码
        params.addBodyParameter("pwd", String.format("%016x", new SecureRandom().nextLong()));
        params.addBodyParameter("yzm", code.getText().toString().trim());
        params.addBodyParameter("pushMac", JPushInterface.getRegistrationID(getApplicationContext()));
        params.addBodyParameter("type", "0");
        params.addBodyParameter("uEmail","");
        // The send call is made from a new thread instead of the UI thread; params is final so the
        // lambda can capture it.
        new Thread(() -> {
            HttpUtils httpUtils = new HttpUtils(50 * 1000);
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateTimetableTouist.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressUtil.dismiss();
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        LoginBean user = new Gson().fromJson(responseInfo.result, LoginBean.class);
                        // Status 0 runs the same session replacement as loginApp: clearApp(false)
                        // first, then the profile writes, database reseed, cytx.json load and tag
                        // service start.
                        if (user.status == 0) {
                            WriteAlarmClock.clearAlarmClock(context);
                            clearApp(false);
                            List<LoginBean.ListBean> list = user.list;
                            if (list.size() > 0) {
                                sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                                sharedPrefUtil.putString(context, "userFile", "userEmail", list.get(0).uEmail);
                                sharedPrefUtil.putString(context, "userFile", "telephone", list.get(0).uMobile);
                                sharedPrefUtil.putString(context, "userFile", "userId", list.get(0).uId + "");
                                sharedPrefUtil.putString(context, "userFile", "userName", list.get(0).uNickName);
                                sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                                sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", list.get(0).uBackgroundImage);
                                sharedPrefUtil.putString(context, "userFile", "personRemark", list.get(0).uPersontag);
                                if (!"".equals(list.get(0).uPortrait)) {
                                    String portrait = list.get(0).uPortrait.toString().replace("\\", "");
                                    sharedPrefUtil.putString(context, "userFile", "userPhotoPath", portrait);
                                }
                                sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                                sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", list.get(0).uAccNo);
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", list.get(0).uIsActive + "");
                                sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                                sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                                App.getDBcApplication().douleClear();
                                new WriteDataBase().execute();
                                getJson();
                                Intent intent = new Intent(context, UpdataTagService.class);
                                intent.setAction("UpdataTagService");
                                intent.putExtra("down", "downtag");
                                intent.setPackage(getPackageName());
                                startService(intent);
                                // firstLogin "1" and logintype "0" set this result apart from
                                // status 9 and loginApp, which write "0" and "1".
                                sharedPrefUtil.putString(context, "userFile", "firstLogin", "1");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype",  "0");
                                // This branch always opens the next screen and never sends the
                                // login broadcast.
                                Intent intent4 = new Intent(context, PhoneCodeLoginNewNextActivity.class);
                                startActivity(intent4);
                            }
                        } else if (user.status == 1) {
                            normal("没有该手机号");
                        } else if (user.status == 6) {
                            normal("验证码超时");
                        } else if (user.status == 7) {
                            normal("验证码错误");
                        } else if (user.status == 8) {
                            // Here status 8 shows code-not-found, unlike loginApp, where 8 shows
                            // the wrong-code toast.
                            normal("验证码不存在");
                        } else if (user.status == 9) {
                            WriteAlarmClock.clearAlarmClock(context);
                            clearApp(false);
                            List<LoginBean.ListBean> list = user.list;
                            if (list.size() > 0) {
                                sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                                sharedPrefUtil.putString(context, "userFile", "userEmail", list.get(0).uEmail);
                                sharedPrefUtil.putString(context, "userFile", "telephone", list.get(0).uMobile);
                                sharedPrefUtil.putString(context, "userFile", "userId", list.get(0).uId + "");
                                sharedPrefUtil.putString(context, "userFile", "userName", list.get(0).uNickName);
                                sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                                sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", list.get(0).uBackgroundImage);
                                sharedPrefUtil.putString(context, "userFile", "personRemark", list.get(0).uPersontag);
                                if (!"".equals(list.get(0).uPortrait)) {
                                    String portrait = list.get(0).uPortrait.toString().replace("\\", "");
                                    sharedPrefUtil.putString(context, "userFile", "userPhotoPath", portrait);
                                }
                                sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                                sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", list.get(0).uAccNo);
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", list.get(0).uIsActive + "");
                                sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                                sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                                App.getDBcApplication().douleClear();
                                new WriteDataBase().execute();
                                getJson();
                                Intent intent = new Intent(context, UpdataTagService.class);
                                intent.setAction("UpdataTagService");
                                intent.putExtra("down", "downtag");
                                intent.setPackage(getPackageName());
                                startService(intent);
                                sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype",  "1");
                                // Finishes every tracked activity before starting MainActivity
                                // with FLAG_ACTIVITY_NEW_TASK, so MainActivity becomes the screen
                                // left open. The broadcast follows only when the field login is
                                // true.
                                activityManager.doAllActivityFinish();
                                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                if (PhoneCodeLoginNewActivity.this.login) {
                                    sendBroadcast(new Intent("loginReceiver"));
                                }
                            }
                        } else {
                            normal("网络异常");
                        }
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
        }).start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the countdown so that no tick or onFinish touches get_code after the activity is
        // gone.
        timer.cancel();
    }

    /**
     * Returns "V" followed by the installed versionName, so a versionName "a.b" gives "Va.b". If
     * the PackageManager lookup throws, the hard-coded fallback literal is returned instead.
     */
    public String getVersion() {
        String version = "V6.3.2";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = "V"+info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Does no background work. onPostExecute runs on the UI thread and builds the guest
     * registration URL: HOST plus user_addTbUserTourist.do with phoneType (Build.MODEL with spaces
     * removed), version from getVersion and pushMac. It then hands the URL to ResginAsync, which
     * appends the id.
     */
    class WriteDataBase2 extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            String part = com.lorberia.schedule.constants.URLConstants.HOST + "/user_addTbUserTourist.do" + "?phoneType=" + Build.MODEL.replace(" ","") + "&version="+getVersion() + "&pushMac=" + JPushInterface.getRegistrationID(PhoneCodeLoginNewActivity.this)  ;
            ResginAsync(part);
        }
        @Override
        protected Void doInBackground(Void... unused) {
            return null;
        }
    }
    /**
     * Picks a guest number n in 1..9999 and queues a Volley GET with &id=n, ignoring both the
     * reply and errors. Without waiting, it writes the local guest session: userId becomes -n, so
     * n=42 stores "-42", and userName is the literal prefix followed by 42. It then seeds default
     * tags and opens MainActivity.
     */
    private void ResginAsync(String url) {
        int n =  getRandNum(1,9999);
        //在服务器登记游客（带上游客编号；回复不用）
        StringRequest resgin = new StringRequest(Request.Method.GET, url + "&id=" + n, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        resgin.setTag("resgin");
        // 3000 ms timeout, one retry, backoff multiplier 1.0. The tag "resgin" lets the queue
        // cancel this request by tag.
        resgin.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        App.getHttpQueues().add(resgin);
        sharedPrefUtil.putString(this, "userFile", "userId",(-n)+"");
        sharedPrefUtil.putString(this, "userFile", "userName","游客12110"+n);
        sharedPrefUtil.putString(this, "userFile", "isnewyouke","0");
        sharedPrefUtil.putString(this, "userFile", "userstate", "1");
        sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype",  "1");
        sharedPrefUtil.putString(this, "userFile", "shunyantype", "0");
        sharedPrefUtil.putString(this, "userFile", "isYouKe","2");
        // Clears App's database before inserting the default tags, so they do not pile up on top
        // of a previous session's rows.
        App.getDBcApplication().douleClear();
        getJson();
        App.getDBcApplication().insertTagIntenetData(101, "生日", 0, "0", 0, 0, "1", "");
        String[] namess = {"生活", "工作", "理财", "其它", "分类A", "分类B"};
        // Six tags follow the fixed 101 entry. For i=0 the arguments are id -1, 1 and "2"; for i=5
        // they are -6, 6 and "7".
        for (int i = 0; i < namess.length; i++) {
            App.getDBcApplication().insertTagIntenetData(-(i + 1), namess[i], (i + 1), "0", 1, 1,(i + 2) + "", "");
        }
        sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype",  "1");
        // Finishes every tracked activity, this one included, then opens MainActivity with the
        // isyouke extra set to true.
        activityManager.doAllActivityFinish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isyouke",true);
        startActivity(intent);
    }

    /**
     * Math.random is in [0,1), so the scaled value is in [0, max-min+1). Truncating gives
     * 0..max-min, and adding min gives min..max inclusive. With 1 and 9999, 0.5 gives 1 + 4999 =
     * 5000, and a value just under 1 gives 9999.
     */
    public static int getRandNum(int min, int max) {
        return min + (int) (Math.random() * ((max - min) + 1));
    }

    /**
     * Returns immediately. A background thread reads the asset cytx.json line by line, joins the
     * lines without line breaks (readLine strips them) and stores the result under "cytxjson". Any
     * exception is only printed, leaving the key unchanged.
     */
    final void getJson()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                StringBuilder s = new StringBuilder();
                try
                {
                    AssetManager am = context.getAssets();
                    BufferedReader bis = new BufferedReader(new InputStreamReader(am.open("cytx.json")));
                    String buffer = null;
                    while ((buffer = bis.readLine()) != null)
                    {
                        s.append(buffer);
                    }
                    sharedPrefUtil.putString(context, "userFile", "cytxjson", s.toString());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs only when NetUtil reports a connection and isnewyouke is "-1". It sends a GET to
     * user_updateMac.do with the stored userId and an empty uClintAddr. The request has tag
     * "down", a 20000 ms timeout and one retry; its outcome is ignored.
     */
    private void ClearMAC()
    {

        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE
                && sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1"))
        {
            String part = com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateMac.do" + "?uid=" + sharedPrefUtil.getString(context, "userFile", "userId", "") + "&uClintAddr=&uTocode=android";
            StringRequest stringRequest = new StringRequest(Request.Method.GET, part, new Response.Listener<String>()
            {

                @Override
                public void onResponse(String response)
                {
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {

                }
            });
            stringRequest.setTag("down");
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            App.getHttpQueues().add(stringRequest);
        }
    }

    /**
     * Runs toWriteData for the bundled data file on AsyncTask's background thread. The login
     * success paths use it; the guest path calls toWriteData directly on the UI thread instead.
     */
    class WriteDataBase extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... unused)
        {
            toWriteData("data", R.raw.data);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Copies raw resource id to a file named fileName under a hard-coded path in this package's
     * databases directory. The copy runs only when DBSourse.createFile returns true, in 1024-byte
     * chunks until read returns -1. On success, isDataWrite is set to "1" in the "localchedule"
     * preferences with commit, which writes synchronously. Any exception is only logged and leaves
     * the flag unchanged.
     */
    private void toWriteData(String fileName, int id)
    {
        OutputStream myOutput = null;
        InputStream is = getResources().openRawResource(id);
        try
        {
            String outFileName = "/data/data/com.lorberia.schedule/databases/" + fileName;
            boolean isExits = DBSourse.createFile(outFileName);
            if (isExits)
            {
                myOutput = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1)
                {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                is.close();
                SharedPreferences.Editor editor = getSharedPreferences("localchedule", MODE_PRIVATE).edit();
                editor.putString("isDataWrite", "1");
                editor.commit();
                Log.d("TAG", "数据库导入成功");
            } else
            {
                Log.d("TAG", "数据库导入失败");
            }
        }
        catch (Exception e)
        {
            Log.d("TAG", "数据库导入失败");
        }
    }

    /**
     * Reply of the login endpoints. Gson fills it by field name, not through the getters and
     * setters, so the field names must match the JSON keys. Renaming a field silently leaves it at
     * its default. This screen reads only status and list.
     */
    class LoginBean
    {
        public String message;
        public int status;
        public List<ListBean> list;
        public Object list2;
        public String downTime;

        public String getDownTime() { return downTime; }
        public void setDownTime(String downTime) { this.downTime = downTime; }

        public Object getList2() { return list2; }
        public void setList2(Object list2) { this.list2 = list2; }

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        /**
         * One user record. This screen reads uEmail, uMobile, uId, uNickName, uBackgroundImage,
         * uPersontag, uPortrait, uAccNo and uIsActive. The int fields uId and uIsActive are turned
         * into strings with + "" before being stored.
         */
        public class ListBean
        {
            public String uAccNo;
            public Object uActivationTime;
            public String uBackgroundImage;
            public String uBirthday;
            public String uClientAddr;
            public String uCompany;
            public String uCurPlace;
            public String uCurPlacePoint;
            public String uEmail;
            public String uFindPwdCode;
            public int uFindPwdCount;
            public String uFindPwdTime;
            public int uGgender;
            public int uId;
            public int uIsActive;
            public String uLanguageType;
            public int uLoginCount;
            public String uMobile;
            public String uNickName;
            public int uOccupation;
            public String uOpAddr;
            public String uOpAddrBelong;
            public String uPersontag;
            public String uPinyin;
            public String uPortrait;
            public String uPositions;
            public String uPwd;
            public String uRegTime;
            public String uSchedule;
            public int uSourceType;
            public String uSpecialAccount;
            public String uToCode;
            public String uUpdateTime;
            public Object uValiTime;
            public String uWeixinOpenid;
            public String uWeixinSign;
            public int userIdOne;
            public int userIdTwo;
            public String oldUid;
            public String getOldUid() { return oldUid; }
            public void setOldUid(String oldUid) { this.oldUid = oldUid; }
            public String getUAccNo() { return uAccNo; }
            public void setUAccNo(String uAccNo) { this.uAccNo = uAccNo; }

            public Object getUActivationTime() { return uActivationTime; }
            public void setUActivationTime(Object uActivationTime) { this.uActivationTime = uActivationTime; }

            public String getUBackgroundImage() { return uBackgroundImage; }
            public void setUBackgroundImage(String uBackgroundImage) { this.uBackgroundImage = uBackgroundImage; }

            public String getUBirthday() { return uBirthday; }
            public void setUBirthday(String uBirthday) { this.uBirthday = uBirthday; }

            public String getUClientAddr() { return uClientAddr; }
            public void setUClientAddr(String uClientAddr) { this.uClientAddr = uClientAddr; }

            public String getUCompany() { return uCompany; }
            public void setUCompany(String uCompany) { this.uCompany = uCompany; }

            public String getUCurPlace() { return uCurPlace; }
            public void setUCurPlace(String uCurPlace) { this.uCurPlace = uCurPlace; }

            public String getUCurPlacePoint() { return uCurPlacePoint; }
            public void setUCurPlacePoint(String uCurPlacePoint) { this.uCurPlacePoint = uCurPlacePoint; }

            public String getUEmail() { return uEmail; }
            public void setUEmail(String uEmail) { this.uEmail = uEmail; }

            public String getUFindPwdCode() { return uFindPwdCode; }
            public void setUFindPwdCode(String uFindPwdCode) { this.uFindPwdCode = uFindPwdCode; }

            public int getUFindPwdCount() { return uFindPwdCount; }
            public void setUFindPwdCount(int uFindPwdCount) { this.uFindPwdCount = uFindPwdCount; }

            public String getUFindPwdTime() { return uFindPwdTime; }
            public void setUFindPwdTime(String uFindPwdTime) { this.uFindPwdTime = uFindPwdTime; }

            public int getUGgender() { return uGgender; }
            public void setUGgender(int uGgender) { this.uGgender = uGgender; }

            public int getUId() { return uId; }
            public void setUId(int uId) { this.uId = uId; }

            public int getUIsActive() { return uIsActive; }
            public void setUIsActive(int uIsActive) { this.uIsActive = uIsActive; }

            public String getULanguageType() { return uLanguageType; }
            public void setULanguageType(String uLanguageType) { this.uLanguageType = uLanguageType; }

            public int getULoginCount() { return uLoginCount; }
            public void setULoginCount(int uLoginCount) { this.uLoginCount = uLoginCount; }

            public String getUMobile() { return uMobile; }
            public void setUMobile(String uMobile) { this.uMobile = uMobile; }

            public String getUNickName() { return uNickName; }
            public void setUNickName(String uNickName) { this.uNickName = uNickName; }

            public int getUOccupation() { return uOccupation;  }
            public void setUOccupation(int uOccupation) { this.uOccupation = uOccupation; }

            public String getUOpAddr() { return uOpAddr; }
            public void setUOpAddr(String uOpAddr) { this.uOpAddr = uOpAddr; }

            public String getUOpAddrBelong() { return uOpAddrBelong;}
            public void setUOpAddrBelong(String uOpAddrBelong) { this.uOpAddrBelong = uOpAddrBelong; }

            public String getUPersontag() {  return uPersontag; }
            public void setUPersontag(String uPersontag) { this.uPersontag = uPersontag; }

            public String getUPinyin() { return uPinyin; }
            public void setUPinyin(String uPinyin) { this.uPinyin = uPinyin; }

            public String getUPortrait() { return uPortrait; }
            public void setUPortrait(String uPortrait) { this.uPortrait = uPortrait; }

            public String getUPositions() { return uPositions; }
            public void setUPositions(String uPositions) { this.uPositions = uPositions; }

            public String getUPwd() { return uPwd; }
            public void setUPwd(String uPwd) { this.uPwd = uPwd; }

            public String getURegTime() { return uRegTime; }
            public void setURegTime(String uRegTime) { this.uRegTime = uRegTime; }

            public String getUSchedule() { return uSchedule; }
            public void setUSchedule(String uSchedule) { this.uSchedule = uSchedule; }

            public int getUSourceType() { return uSourceType; }
            public void setUSourceType(int uSourceType) { this.uSourceType = uSourceType; }

            public String getUSpecialAccount() { return uSpecialAccount; }
            public void setUSpecialAccount(String uSpecialAccount) { this.uSpecialAccount = uSpecialAccount; }

            public String getUToCode() { return uToCode; }
            public void setUToCode(String uToCode) { this.uToCode = uToCode; }

            public String getUUpdateTime() { return uUpdateTime; }
            public void setUUpdateTime(String uUpdateTime) { this.uUpdateTime = uUpdateTime; }

            public Object getUValiTime() { return uValiTime; }
            public void setUValiTime(Object uValiTime) { this.uValiTime = uValiTime; }

            public String getUWeixinOpenid() {  return uWeixinOpenid; }
            public void setUWeixinOpenid(String uWeixinOpenid) {  this.uWeixinOpenid = uWeixinOpenid; }

            public String getUWeixinSign() { return uWeixinSign; }
            public void setUWeixinSign(String uWeixinSign) { this.uWeixinSign = uWeixinSign; }

            public int getUserIdOne() { return userIdOne; }
            public void setUserIdOne(int userIdOne) { this.userIdOne = userIdOne;  }

            public int getUserIdTwo() { return userIdTwo; }
            public void setUserIdTwo(int userIdTwo) { this.userIdTwo = userIdTwo; }
        }
    }

    /**
     * Reply of user_getYzm.do, parsed by Gson field names like LoginBean. getPhoneCode reads only
     * status and the first list entry's yzm.
     */
    private class CodeBean
    {
        public String        message;
        public int           status;
        public String        downTime;
        public List<ListBean> list;

        public String getDownTime() { return downTime; }
        public void setDownTime(String downTime) { this.downTime = downTime; }
        public String getMessage()  { return message; }
        public void   setMessage(String message) { this.message = message; }
        public int    getStatus() { return status; }
        public void   setStatus(int status) { this.status = status; }
        public List<ListBean> getList() { return list;}
        public void setList(List<ListBean> list) { this.list = list; }
        /**
         * One entry of the code reply. Only yzm is used, copied into the activity's yzm field for
         * the code watcher's comparison.
         */
        public class ListBean
        {
            public String uname;
            public String yzm;
            public String type;
            public String mobile;
            public String getUname()  { return uname; }
            public void   setUname(String uname)   { this.uname = uname; }
            public String getYzm() { return yzm; }
            public void   setYzm(String yzm)  { this.yzm = yzm; }
            public String getType() { return type; }
            public void   setType(String type)   {   this.type = type; }
            public String getMobile() { return mobile;  }
            public void setMobile(String mobile)  { this.mobile = mobile; }
        }
    }
}
