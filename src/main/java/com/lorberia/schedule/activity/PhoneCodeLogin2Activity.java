/*
 * Runs a sign-in screen that takes a phone number and an SMS code, asks the server to send the
 * code, and then posts the number and code to sign in. Two text watchers keep the flags
 * isPhoneNumder, isCodeNumder and isGetCode in step with the enabled state of the get-code and
 * login buttons. The 90-second timer holds get-code disabled between requests. A success reply
 * from the server is copied into the "userFile" preferences, and one or two background services
 * are started. Every tracked activity is then finished and MainActivity is opened. The nested
 * LoginBean and CodeBean classes are the Gson targets for the two reply formats.
 */
package com.lorberia.schedule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.service.DownQianDaoService;
import com.lorberia.schedule.service.UpdataTagService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.PhoneFormatCheckUtils;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.List;

//手机号验证码登录
public class PhoneCodeLogin2Activity extends Activity {

    /**
     * get_code also serves as the countdown label while a code request is pending. The two title
     * views are set in onCreate and again in onBackPressed.
     */
    TextView get_code,newtitle_tv,login_textview;//获取验证码
    EditText phone_number,code;
    Button login_button;
    /**
     * True when the phone field passes PhoneFormatCheckUtils.isPhoneCode. The phone watcher
     * updates it on every edit, and onCreate sets it directly when it pre-fills a valid number.
     */
    boolean isPhoneNumder = false;
    /**
     * Stays false while the countdown runs, so the phone watcher does not re-enable get_code part
     * way through a countdown. Only onFinish sets it back to true.
     */
    boolean isGetCode = true;
    /**
     * True when the code field passes PhoneFormatCheckUtils.isCode. The login click sends a
     * request only when both this flag and isPhoneNumder hold.
     */
    boolean isCodeNumder = false;
    /**
     * Bound to the "userFile" store. Every session key read or written on this screen lives there.
     */
    SharedPrefUtil sharedPrefUtil;
    LinearLayout top_ll_back;
    RelativeLayout top_ll_right;
    ProgressUtil progressUtil;

    Context context;
    /**
     * Shared registry of open activities. This screen adds itself, so a later doAllActivityFinish
     * call closes it together with the rest.
     */
    ActivityManager1 activityManager = null;
    String title = "";
    String user;
    /**
     * Loaded from preferences in onCreate with the default "0". Every successful sign-in path
     * writes "-1" back to the stored key.
     */
    String isnewyouke = "-1";
    /**
     * Taken from the "type" extra, default 1. The code watcher shows the already-signed-in toast
     * only when type is 0, and onBackPressed can set it to 0.
     */
    int type = 1;
    /**
     * Taken from the "login" extra. When true, a successful sign-in also broadcasts the
     * "loginReceiver" action after opening MainActivity. The email screen receives the value as
     * its "login2" extra.
     */
    boolean login = false;
    /**
     * Taken from the "welcome" extra. Only decides whether the right-hand area of the top bar is
     * shown.
     */
    boolean welcome = false;

    /**
     * Counts down 90 seconds in one-second ticks. Each tick shows the whole seconds left through
     * the get_code format string; for example, 45300 ms left shows 45. onFinish restores the
     * white, enabled button. The get-code click starts the timer, and it is ended early when the
     * server refuses to send a code.
     */
    CountDownTimer  timer  = new CountDownTimer(90000,1000) {
        @Override
        public void onTick(long l) {
            isGetCode = false;
            get_code.setText(String.format(getResources().getString(R.string.get_code),l/1000));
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
    /**
     * Only onBackPressed reads it. When true, the first back press resets the titles and type
     * instead of closing the screen.
     */
    boolean isLogin = false;
    /**
     * Sent as the "heigh" extra to DownQianDaoService after a status 0 sign-in.
     */
    int heigh = 0;


    /**
     * Binds the views, reads the launch extras, pre-fills a valid number and registers the push
     * alias. initListener runs last, after sharedPrefUtil and every view field are assigned,
     * because the listeners use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        activityManager = ActivityManager1.getInstance();
        // Registering here is what lets a later doAllActivityFinish close this screen along with
        // the others.
        activityManager.addActivities(PhoneCodeLogin2Activity.this);
        get_code  = (TextView) findViewById(R.id.get_code);
        phone_number  = (EditText) findViewById(R.id.phone_number);
        code  = (EditText) findViewById(R.id.code);
        login_button  = (Button) findViewById(R.id.login_button);
        login_textview  = (TextView) findViewById(R.id.login_textview);
        newtitle_tv = (TextView) findViewById(R.id.newtitle_tv);
        top_ll_right = (RelativeLayout) findViewById(R.id.top_ll_right);
        top_ll_back = (LinearLayout) findViewById(R.id.top_ll_back);

        // Every extra has a fallback: type 1, login false, welcome false. user is null when it is
        // absent, and the null check below handles that case.
        type  = getIntent().getIntExtra("type",1);
        login = getIntent().getBooleanExtra("login",false);
        welcome = getIntent().getBooleanExtra("welcome",false);
        user = getIntent().getStringExtra("user");

        // The back arrow is always hidden. The right-hand area is shown only for the welcome flow.
        top_ll_back.setVisibility(View.GONE);
        newtitle_tv.setText("手机号登录");
        login_textview.setText("其他方式登录");
        top_ll_right.setVisibility(View.GONE);
        if (welcome){
            top_ll_right.setVisibility(View.VISIBLE);
        }else{
            top_ll_right.setVisibility(View.GONE);
        }

        // The text watchers are not attached yet, because initListener runs later, so this setText
        // does not update isPhoneNumder. The flag and the enabled get_code look are therefore set
        // by hand. setSelection puts the cursor after the last digit.
        if (user != null && Utils.checkMobilePhone(user)){
            phone_number.setText(user);
            phone_number.setSelection(user.length());
            get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
            get_code.setTextColor(Color.WHITE);
            get_code.setEnabled(true);
            isPhoneNumder = true;
        }
        // Both helpers must exist before initListener, because its click handlers read
        // sharedPrefUtil and the sign-in paths show progressUtil.
        progressUtil = new ProgressUtil();
        sharedPrefUtil = new SharedPrefUtil(PhoneCodeLogin2Activity.this,"userFile");

        // Push_alias works as a once-only flag. While it reads "0" (the default, and the value
        // clearApp writes), the JPush registration ID is set as the alias for this device and the
        // flag becomes "1". The alias is therefore set again only after a session reset.
        if ("0".equals(sharedPrefUtil.getString(context,"userFile","Push_alias","0"))){
            String rid = JPushInterface.getRegistrationID(getApplicationContext());
            JPushInterface.setAliasAndTags(getApplicationContext(), rid, null, null);
            sharedPrefUtil.putString(context,"userFile","Push_alias","1");
        }
        // Read into the field once here. Later changes to the stored value do not update this
        // copy.
        isnewyouke = sharedPrefUtil.getString(context,"userFile","isnewyouke","0");

        initListener();

    }

    /**
     * With isLogin true, the first back press switches the screen to its phone-login state: type
     * 0, titles reset, right area shown. It also clears isLogin, so a second press finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (isLogin){
            type = 0;
            isLogin = false;
            newtitle_tv.setText("手机号登录");
            login_textview.setText("其他方式登录");
            top_ll_right.setVisibility(View.VISIBLE);
        }else{
            finish();
        }

    }

    /**
     * Wires the five listeners that drive the screen. The two text watchers and the flags they set
     * decide whether the get-code and login buttons can be used.
     */
    private void initListener() {
        login_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the email sign-in screen. It passes its own login flag on as "login2" and
                // does not finish this screen.
                Intent i = new Intent(context,NewEmailLoginActivity.class);
                i.putExtra("login",true);
                i.putExtra("login2",login);
                startActivity(i);
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Compares the trimmed number with the stored "telephone". A match means the number
              // already belongs to the current session, so only a toast is shown and no request is
              // sent.
              if (phone_number.getText().toString().trim().equals(sharedPrefUtil.getString(PhoneCodeLogin2Activity.this,"userFile","telephone",""))){
                    normal("该手机号已登录!");
                }else{
                  // Greys out and disables the button before the request is sent, so repeated taps
                  // cannot queue more requests. The timer then keeps isGetCode false until it ends
                  // or is stopped.
                  get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
                  get_code.setTextColor(Color.BLACK);
                  get_code.setEnabled(false);
                  // Makes the code field focusable so the user can move on to it once the request
                  // has gone out.
                  code.setFocusable(true);
                  getPhoneCode(phone_number.getText().toString().trim());
                  timer.start();
              }
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Checked in order. With both flags true the request goes through idToPhone.
              // Otherwise a bad number is reported before a bad code, so only one toast appears
              // per tap.
              if (isCodeNumder && isPhoneNumder) {
                  // Hides the keyboard for both fields, whichever one has focus, before the
                  // request starts.
                  InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                  inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
                  inputManager.hideSoftInputFromWindow(phone_number.getWindowToken(), 0);
                  idToPhone();
                }else if (!isPhoneNumder ){
                    normal("手机号错误");
                }else if (!isCodeNumder){
                    normal("验证码错误");
                }
            }
        });
        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Re-evaluated on every change. For example, deleting one digit of a valid number
                // turns the flag false, and the else branch then disables both buttons.
                isPhoneNumder = PhoneFormatCheckUtils.isPhoneCode(charSequence.toString());
                if (isPhoneNumder){
                  // get_code is re-enabled only when no countdown is running. During a countdown
                  // the timer's own ticks control the label.
                  if (isGetCode) {
                      get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                      get_code.setTextColor(Color.WHITE);
                      get_code.setEnabled(true);
                  }
                    // Login is enabled again only if the code field already holds a code in a
                    // valid format. This is how fixing the number after typing the code makes
                    // login available.
                    if (isCodeNumder){
                      login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                        login_button.setEnabled(true);
                   }
                }else{
                    get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
                    get_code.setTextColor(getResources().getColor(R.color.gongkai_txt3));
                    get_code.setEnabled(false);

                    login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                    login_button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The code counts as ready only when its format is valid and the number is valid.
                // In that case login is enabled at once.
                if (PhoneFormatCheckUtils.isCode(charSequence.toString()) == true && isPhoneNumder == true) {
                    login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                    login_button.setEnabled(true);
                    isCodeNumder = true;

                    // yzm holds the code returned by getPhoneCode and stays empty until a reply
                    // arrives. When the typed code equals it, both keyboards are hidden. With type
                    // 0, a toast then warns if the number already belongs to the current session.
                    // No request is sent from here.
                    if (!yzm.isEmpty() && code.getText().toString().equals(yzm)){
                        if (isCodeNumder && isPhoneNumder) {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
                            inputManager.hideSoftInputFromWindow(phone_number.getWindowToken(), 0);
                            if (type == 0 && phone_number.getText().toString().trim().equals(sharedPrefUtil.getString(PhoneCodeLogin2Activity.this,"userFile","telephone",""))){
                                normal("该手机号已登录!");
                            }
                        }else if (!isPhoneNumder ){
                            normal("手机号错误");
                        }else if (!isCodeNumder){
                            normal("验证码错误");
                        }
                    }
                }else{
                    // If the number is invalid but the code is well formed, isCodeNumder is still
                    // set, so a later fix to the number enables login through the phone watcher. A
                    // malformed code clears the flag and disables login.
                    if (PhoneFormatCheckUtils.isCode(charSequence.toString())){
                        isCodeNumder = true;
                    }else {
                        isCodeNumder = false;
                        login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                        login_button.setEnabled(false);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
              // Runs after every edit of the code field, so each keystroke there shows this toast
              // while the number is invalid.
              if (!isPhoneNumder){
                  normal("请输入正确的电话号码");
              }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop changing get_code once the activity is
        // destroyed.
        timer.cancel();
    }

    /**
     * 清空信息
     */
    private void clearApp() {
        // Wipes the previous session, clearing alarms first. Only one identity key is blanked:
        // telephone if it is set, otherwise userEmail.
        WriteAlarmClock.clearAlarmClock(context);
        if (!"".equals(sharedPrefUtil.getString(context, "userFile", "telephone", ""))) {
            sharedPrefUtil.putString(context, "userFile", "telephone", "");
        } else {
            sharedPrefUtil.putString(context, "userFile", "userEmail", "");
        }
        // The remaining keys are reset to their first-run values, which is not always empty. For
        // example, dqrbeforeTime goes back to "4320", color1 to color3 to "2", "3" and "4", and
        // the morning and night times to 07:58 and 20:58.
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
        // The timestamp keeps its plus sign URL-encoded as %2B, the same form used for
        // persondowntime below.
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
        // Setting Push_alias back to "0" makes the next onCreate of this screen register the push
        // alias again.
        sharedPrefUtil.putString(context, "userFile", "Push_alias", "0");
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

        sharedPrefUtil.putString(context, "userFile", "dqrbeforeTime", "4320");
        sharedPrefUtil.putString(context, "userFile", "zjf", "0");
        sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");

        sharedPrefUtil.putString(context, "userFile", "personRemark", "");
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01%2B00:00:00");
        sharedPrefUtil.putString(context, "userFile", "isnewyouke", "0");

        sharedPrefUtil.putString(context, "userFile", "color1", "2");
        sharedPrefUtil.putString(context, "userFile", "color2", "3");
        sharedPrefUtil.putString(context, "userFile", "color3", "4");
        sharedPrefUtil.putString(context, "userFile", "downTaskTime", "");
        sharedPrefUtil.putString(context, "userFile", "downRepeatTaskTime", "");

        sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "");

        sharedPrefUtil.putString(context,"userFile","morningTime","07:58");
        sharedPrefUtil.putString(context,"userFile","nightTime","20:58");


        // ClearMAC runs after the reset above, so the isnewyouke and userId values it reads are
        // the ones just written.
        ClearMAC();

        // Clears the app's local database once the preferences are reset.
        App.getDBcApplication().douleClear();


        // This second write to persondowntime replaces the "2016-01-01%2B00:00:00" value written
        // earlier, leaving only the date.
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01");

        // Refreshes the home-screen widget from the reset data. Then every registered activity is
        // closed, this one included.
        PreUtils.RefreshAppWidget(context);
        activityManager.doAllActivityFinish();
    }

    /**
     * Shows a short toast built from the given text. Every user-facing message on this screen goes
     * through it.
     */
    private void normal(String s) {
        Toast.makeText(PhoneCodeLogin2Activity.this,s,Toast.LENGTH_SHORT).show();
    }
    /**
     * Holds the code from the last successful get-code reply. It starts empty, and the code
     * watcher compares typed input against it.
     */
    String yzm = "";

    /**
     * Posts the number with type "6" to user_getYzm.do with a 5000 ms timeout. An empty reply body
     * is ignored without a toast, and the countdown keeps running.
     */
    private void getPhoneCode(String phone) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", phone);
        params.addBodyParameter("type", "6");
        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_getYzm.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (!TextUtils.isEmpty(arg0.result)) {
                    Gson gson = new Gson();
                    CodeBean codeBean = gson.fromJson(arg0.result, CodeBean.class);
                    // Status 0 means the code was sent. Any other status is treated as a refusal.
                    if (codeBean.status == 0) {
                        List<CodeBean.ListBean> list  = codeBean.getList();
                        // An empty list still counts as sent. In that case yzm keeps its previous
                        // value, which may be an older code or "".
                        if (list.size() > 0) {
                            yzm = codeBean.getList().get(0).getYzm();
                        }
                        normal("已发送验证码，请注意查看!");
                    } else {
                        // cancel alone does not call onFinish on a CountDownTimer, so onFinish is
                        // called by hand. This re-enables get_code at once instead of after the
                        // full 90 seconds.
                        timer.cancel();
                        timer.onFinish();
                        normal("获取验证码失败");
                    }

                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A transport failure only shows a toast. The countdown keeps running, so get_code
                // stays disabled until it ends.
                normal("网络异常");
            }
        });
    }

    /**
     * Signs in with the number and code at user_loginTimetable.do. With show true, it first clears
     * the local database and shows a progress dialog. Both callbacks dismiss the dialog before
     * doing anything else.
     */
    private void loginApp(boolean show) {
        if (show){
            App.getDBcApplication().douleClear();
            progressUtil.ShowProgress(PhoneCodeLogin2Activity.this, true, true,"正在登录");
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim());
        params.addBodyParameter("uTocode", "Android");
        // The JPush registration ID goes to the server as uClintAddr, so the server receives this
        // device's push ID along with the sign-in.
        params.addBodyParameter("uClintAddr", JPushInterface.getRegistrationID(getApplicationContext()));

        params.addBodyParameter("yzm", code.getText().toString().trim());
        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_loginTimetable.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                progressUtil.dismiss();
                if (TextUtils.isEmpty(arg0.result)) {
                    normal("网络异常");
                }
                else {
                    Gson gson = new Gson();
                    LoginBean bean = gson.fromJson(arg0.result,LoginBean.class);
                    // Status 0 is success, 1 is an unknown user, 6 an expired code, and 7 or 8 a
                    // wrong code. Any other value gets the generic network toast.
                    if (bean.status == 0) {
                        // clearApp resets every session key and finishes the tracked activities,
                        // so the new profile below is written over freshly reset keys.
                        WriteAlarmClock.clearAlarmClock(context);
                        clearApp();
                        List<LoginBean.ListBean> data = bean.list;
                        // An empty list skips the profile copy, the tag service, the navigation
                        // and the broadcast.
                        if (data.size() > 0) {
                            // 设置uid
                            sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");

                            // isYouKe is written as "1" here and overwritten below with the
                            // server's uIsActive; for example, 0 becomes "0".
                            sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                            sharedPrefUtil.putString(context, "userFile", "userEmail", data.get(0).getUEmail());
                            sharedPrefUtil.putString(context, "userFile", "telephone", data.get(0).getUMobile());
                            sharedPrefUtil.putString(context, "userFile", "userId", "" + data.get(0).getUId());
                            sharedPrefUtil.putString(context, "userFile", "userName", data.get(0).getUNickName());
                            sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                            sharedPrefUtil.putString(context, "userFile", "userBackgroundPath",data.get(0).getUBackgroundImage());
                            sharedPrefUtil.putString(context, "userFile", "personRemark", data.get(0).getUPersontag());

                            // Backslashes are stripped from the portrait path, so a\/b.png becomes
                            // a/b.png. Only a non-empty value replaces the path that clearApp
                            // blanked.
                            if (!"".equals(data.get(0).getUPortrait())) {
                                String imeString = data.get(0).getUPortrait().toString();
                                imeString = imeString.replace("\\", "");
                                sharedPrefUtil.putString(context, "userFile", "userPhotoPath", imeString);
                            }

                            sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                            sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", data.get(0).getUAccNo());

                            sharedPrefUtil.putString(context, "userFile", "isYouKe", ""+data.get(0).getUIsActive());

                            sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                            sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");

                            App.getDBcApplication().douleClear();

                            // Reloads the bundled JSON into preferences on a worker thread, after
                            // the database clear just above.
                            getJson();
                            // UpdataTagService
                            Intent tagintent = new Intent(context, UpdataTagService.class);
                            // The explicit action, the "down" extra and setPackage point the
                            // intent at this app's UpdataTagService.
                            tagintent.setAction("UpdataTagService");
                            tagintent.putExtra("down", "downtag");
                            tagintent.setPackage(getPackageName());
                            startService(tagintent);

                            sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");

                            // All tracked activities are closed first. MainActivity is then
                            // started with FLAG_ACTIVITY_NEW_TASK.
                            activityManager.doAllActivityFinish();

                            Intent i7 = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i7);

                            // Only screens opened with the login extra announce the finished
                            // sign-in through this app-wide broadcast.
                            if (login){

                                Intent intent = new Intent("loginReceiver");
                                sendBroadcast(intent);
                            }

                        }
                    }     //没查找到该用户
                    else if (bean.status == 1) {
                        normal("没有该用户");
                    } else if (bean.status == 6) {
                        normal("验证码超时");
                    }
                    else if (bean.status == 7 ||bean.status == 8) {
                        normal("验证码错误");
                    }
                    else {
                        normal("网络异常");
                    }

                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressUtil.dismiss();
                normal("网络异常");
            }
        });

    }


    /**
     * Sends the sign-in request used by the login button to user_updateTimetableTouist.do. The
     * request carries the stored userId (empty if there is none) and type "0". The reply status
     * picks one of three outcomes: the status 0 path, the status 9 path, or an error toast.
     */
    private void idToPhone() {

        // The progress dialog is shown on the calling thread before the worker thread starts. Both
        // callbacks dismiss it.
        progressUtil.ShowProgress(PhoneCodeLogin2Activity.this, true, true,"正在登录");

        RequestParams params = new RequestParams();//请求参数
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim());
        params.addBodyParameter("uId", sharedPrefUtil.getString(context, "userFile", "userId", ""));
        params.addBodyParameter("uTocode", "Android");
        // 手机号账号凭验证码登录：密码随机生成，不用人人都能猜到的固定密码
        params.addBodyParameter("pwd", String.format("%016x", new SecureRandom().nextLong()));
        params.addBodyParameter("yzm", code.getText().toString().trim());
        // Sends the JPush registration ID as pushMac, the same value loginApp sends as uClintAddr.
        params.addBodyParameter("pushMac", JPushInterface.getRegistrationID(getApplicationContext()));
        params.addBodyParameter("type", "0");
        params.addBodyParameter("uEmail", "");
        // The send call is issued from a new thread. Its 50000 ms timeout is ten times the 5000 ms
        // used by the other two requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils utils = new HttpUtils(50000);
                utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateTimetableTouist.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressUtil.dismiss();
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            normal("网络异常");
                        }
                        else {
                            Gson gson = new Gson();
                            LoginBean bean = gson.fromJson(responseInfo.result,LoginBean.class);
                            if (bean.status == 0){
                                // An empty stored userId means no account was signed in. In that
                                // case alarms are cleared, first-open flags are set to "0", and
                                // the local database is wiped before the bundled JSON is reloaded.
                                // Otherwise only newyouketouser is set to "1".
                                if (sharedPrefUtil.getString(context,"userFile","userId","").isEmpty()) {
                                    WriteAlarmClock.clearAlarmClock(context);

                                    sharedPrefUtil.putString(context, "userFile", "newyouketouser", "0");
                                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                                    sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "0");

                                    App.getDBcApplication().douleClear();
                                    getJson();
                                }
                                else {
                                    sharedPrefUtil.putString(context, "userFile", "newyouketouser", "1");
                                }
                                List<LoginBean.ListBean> data = bean.list;
                                if (data.size() > 0) {
                                    sharedPrefUtil.putString(context, "userFile", "userEmail", data.get(0).getUEmail());
                                    sharedPrefUtil.putString(context, "userFile", "telephone", data.get(0).getUMobile());
                                    // The int uid is stored as its decimal text and then passed in
                                    // the same form to updateNoteSate.
                                    sharedPrefUtil.putString(context, "userFile", "userId", "" + data.get(0).getUId());
                                    App.getDBcApplication().updateNoteSate("" + data.get(0).getUId());
                                    sharedPrefUtil.putString(context, "userFile", "userName", data.get(0).getUNickName());
                                    sharedPrefUtil.putString(context, "userFile", "userBackgroundPath",data.get(0).getUBackgroundImage());

                                    // Backslashes are stripped from the portrait path here in the
                                    // same way as in loginApp.
                                    if (!"".equals(data.get(0).getUPortrait())) {
                                        String imeString = data.get(0).getUPortrait().toString();
                                        imeString = imeString.replace("\\", "");
                                        sharedPrefUtil.putString(context, "userFile", "userPhotoPath", imeString);
                                    }
                                    sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                                    // U_ACC_NO is built as "12" followed by the uid, so uid 345
                                    // gives "12345". The status 9 path stores the server's uAccNo
                                    // instead.
                                    sharedPrefUtil.putString(context, "userFile", "U_ACC_NO","12" + data.get(0).getUId());
                                    sharedPrefUtil.putString(context, "userFile", "personRemark",data.get(0).getUPersontag());
                                }
                                // Written after the list check, so isYouKe ends as "1" even when
                                // the list is empty.
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                                sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                                // UpdataTagService
                                Intent tagintent = new Intent(context, UpdataTagService.class);
                                tagintent.setAction("UpdataTagService");
                                tagintent.putExtra("down", "downtag");
                                tagintent.setPackage(getPackageName());
                                startService(tagintent);

                                // Of the three success branches, only this status 0 path starts
                                // DownQianDaoService. It uses action "updateData" with the heigh
                                // field and firstLogin "0" as extras.
                                Intent intent = new Intent(context, DownQianDaoService.class);
                                intent.putExtra("heigh", heigh);
                                intent.putExtra("firstLogin", "0");
                                intent.setAction("updateData");
                                intent.setPackage(getPackageName());
                                startService(intent);

                                sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");
                                sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "0");
                                // Closes every tracked activity, then opens MainActivity in a new
                                // task, the same order loginApp uses.
                                activityManager.doAllActivityFinish();

                                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                if (login){

                                    Intent i = new Intent("loginReceiver");
                                    sendBroadcast(i);
                                }

                            }
                            else if (bean.status == 1) {
                                // Status 1 is an unknown number, 6 an expired code, 7 a wrong
                                // code, and 8 no code on record. Unlike loginApp, 7 and 8 get
                                // separate toasts here.
                                normal("没有该手机号");
                            } else if (bean.status == 6) {
                                normal("验证码超时");
                            }
                            else if (bean.status == 7) {
                                normal("验证码错误");
                            }else if (bean.status == 8) {
                                normal("验证码不存在");
                            }else if (bean.status == 9) {

                                // Status 9 handles sign-in to an existing account. It clears
                                // alarms and copies the profile with the server's account number.
                                // Unlike status 0 it skips clearApp, the database wipe and
                                // DownQianDaoService.
                                WriteAlarmClock.clearAlarmClock(context);
                                List<LoginBean.ListBean> data = bean.list;
                                if (data.size() > 0) {
                                    // 设置uid
                                    sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");

                                    sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
                                    sharedPrefUtil.putString(context, "userFile", "userEmail", data.get(0).getUEmail());
                                    sharedPrefUtil.putString(context, "userFile", "personRemark",data.get(0).getUPersontag());
                                    sharedPrefUtil.putString(context, "userFile", "telephone", data.get(0).getUMobile());
                                    sharedPrefUtil.putString(context, "userFile", "userId", "" + data.get(0).getUId());
                                    sharedPrefUtil.putString(context, "userFile", "userName", data.get(0).getUNickName());
                                    sharedPrefUtil.putString(context, "userFile", "userstate", "1");
                                    sharedPrefUtil.putString(context, "userFile", "userBackgroundPath",data.get(0).getUBackgroundImage());
                                    if (!"".equals(data.get(0).getUPortrait())) {
                                        String imeString = data.get(0).getUPortrait().toString();
                                        imeString = imeString.replace("\\", "");
                                        sharedPrefUtil.putString(context, "userFile", "userPhotoPath", imeString);
                                    }

                                    sharedPrefUtil.putString(getApplication(), "userFile", "firstopenapp", "1");
                                    sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", data.get(0).getUAccNo());

                                    // Written from uIsActive, but the unconditional write after
                                    // the list block replaces it.
                                    sharedPrefUtil.putString(context, "userFile", "isYouKe", ""+data.get(0).getUIsActive());

                                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                                    App.getDBcApplication().updateNoteSate("" + data.get(0).getUId());


                                }
                                // Overwrites the uIsActive value written above, so the status 9
                                // path always ends with isYouKe set to "1".
                                sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");

                                sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");
                                // Reloads the bundled JSON on a worker thread, as in the status 0
                                // path for a device with no prior account.
                                getJson();
                                Intent tagintent = new Intent(context, UpdataTagService.class);
                                tagintent.setAction("UpdataTagService");
                                tagintent.putExtra("down", "downtag");
                                tagintent.setPackage(getPackageName());
                                startService(tagintent);

                                sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
                                sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");

                                activityManager.doAllActivityFinish();

                                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                if (login){

                                    Intent i = new Intent("loginReceiver");
                                    sendBroadcast(i);
                                }


                            }
                            else {
                                // Any status not handled above, including negative values, gets
                                // the generic network toast.
                                normal("网络异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Dismisses the progress dialog before the toast, so a failed request does
                        // not leave the dialog showing.
                        progressUtil.dismiss();
                        normal("网络异常");
                    }
                });
            }
        }).start();

    }

    /**
     * 获取数据
     */
    private void getJson() {
        // Reads the bundled asset cytx.json on a worker thread and stores it whole under
        // "cytxjson". readLine drops line breaks, so the stored text is the lines joined with
        // nothing between them. Any error is only printed, and the previously stored value stays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader br = null;
                try {
                    StringBuilder sb = new StringBuilder();
                    AssetManager am = context.getAssets();
                    br = new BufferedReader(new InputStreamReader(am.open("cytx.json")));
                    String str = null;
                    while ((str = br.readLine()) != null) {
                        sb.append(str);
                    }
                    // Stored only after the whole file is read, so a read failure part way through
                    // writes nothing.
                    sharedPrefUtil.putString(context, "userFile", "cytxjson", sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the reader in finally so the asset stream is released on both the
                    // success and the error paths.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
    /**
     * Sends a GET to user_updateMac.do with the stored uid and an empty uClintAddr. It does so
     * only when a network is present and isnewyouke reads "-1". Both listeners are empty, so
     * neither success nor failure changes any state.
     */
    private void ClearMAC(){
        if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE)
            return;
        if(sharedPrefUtil.getString(context,"userFile","isnewyouke","0").equals("-1")){
            String url =com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateMac.do" + "?uid="+sharedPrefUtil.getString(context,"userFile","userId","")+"&uClintAddr=&uTocode=android";
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
            // The "down" tag lets Volley's cancelAll remove this request together with others
            // tagged the same way.
            request.setTag("down");
            // Volley waits 20000 ms, retries once, and with a multiplier of 1.0 the retry gets the
            // same 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            // Uses the app-wide queue, so the request outlives this activity.
            App.getHttpQueues().add(request);
        }

    }

    /**
     * Gson target for both sign-in replies. status selects the branch and list holds the account
     * record. Gson matches fields to JSON keys by exact name, so a renamed field silently keeps
     * its default value.
     */
    private class LoginBean {

        public String message;
        public String downTime;
        public Object list2;
        /**
         * Compared against 0, 1, 6, 7, 8 and 9 in the callbacks. A missing key leaves 0, which the
         * callbacks treat as success.
         */
        public int status;
        /**
         * Both callbacks call size() on it directly, and only its first element is read.
         */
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

        /**
         * Account record, of which only the first entry is read. When a key is absent, int fields
         * stay 0 and String fields stay null.
         */
        public class ListBean {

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
            /**
             * Because it is an int, the "" + uid concatenations in the callbacks give its plain
             * decimal text.
             */
            public int uId;
            public String oldUid;
            public Object uActivationTime;
            /**
             * Copied into isYouKe as text by the loginApp and status 9 paths before the isYouKe
             * value is overwritten.
             */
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
            /**
             * Checked against "" before backslashes are stripped, then stored as userPhotoPath.
             */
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

            public String getOldUid() {
                return oldUid;
            }

            public void setOldUid(String oldUid) {
                this.oldUid = oldUid;
            }

            public String getUAccNo() {
                return uAccNo;
            }

            public void setUAccNo(String uAccNo) {
                this.uAccNo = uAccNo;
            }

            /**
             * Declared after its accessors, which makes no difference to Gson. It becomes U_ACC_NO
             * in loginApp and the status 9 path.
             */
            public String uAccNo;

            public String getUBackgroundImage() {
                return uBackgroundImage;
            }

            public void setUBackgroundImage(String uBackgroundImage) {
                this.uBackgroundImage = uBackgroundImage;
            }

            public String getUBirthday() {
                return uBirthday;
            }

            public void setUBirthday(String uBirthday) {
                this.uBirthday = uBirthday;
            }

            public String getUClientAddr() {
                return uClientAddr;
            }

            public void setUClientAddr(String uClientAddr) {
                this.uClientAddr = uClientAddr;
            }

            public String getUCompany() {
                return uCompany;
            }

            public void setUCompany(String uCompany) {
                this.uCompany = uCompany;
            }

            public String getUCurPlace() {
                return uCurPlace;
            }

            public void setUCurPlace(String uCurPlace) {
                this.uCurPlace = uCurPlace;
            }

            public String getUCurPlacePoint() {
                return uCurPlacePoint;
            }

            public void setUCurPlacePoint(String uCurPlacePoint) {
                this.uCurPlacePoint = uCurPlacePoint;
            }

            public String getUEmail() {
                return uEmail;
            }

            public void setUEmail(String uEmail) {
                this.uEmail = uEmail;
            }

            public String getUFindPwdCode() {
                return uFindPwdCode;
            }

            public void setUFindPwdCode(String uFindPwdCode) {
                this.uFindPwdCode = uFindPwdCode;
            }

            public int getUFindPwdCount() {
                return uFindPwdCount;
            }

            public void setUFindPwdCount(int uFindPwdCount) {
                this.uFindPwdCount = uFindPwdCount;
            }

            public String getUFindPwdTime() {
                return uFindPwdTime;
            }

            public void setUFindPwdTime(String uFindPwdTime) {
                this.uFindPwdTime = uFindPwdTime;
            }

            public int getUGgender() {
                return uGgender;
            }

            public void setUGgender(int uGgender) {
                this.uGgender = uGgender;
            }

            public int getUId() {
                return uId;
            }

            public void setUId(int uId) {
                this.uId = uId;
            }

            public Object getUActivationTime() {
                return uActivationTime;
            }

            public void setUActivationTime(Object uActivationTime) {
                this.uActivationTime = uActivationTime;
            }

            public int getUIsActive() {
                return uIsActive;
            }

            public void setUIsActive(int uIsActive) {
                this.uIsActive = uIsActive;
            }

            public String getULanguageType() {
                return uLanguageType;
            }

            public void setULanguageType(String uLanguageType) {
                this.uLanguageType = uLanguageType;
            }

            public int getULoginCount() {
                return uLoginCount;
            }

            public void setULoginCount(int uLoginCount) {
                this.uLoginCount = uLoginCount;
            }

            public String getUMobile() {
                return uMobile;
            }

            public void setUMobile(String uMobile) {
                this.uMobile = uMobile;
            }

            public String getUNickName() {
                return uNickName;
            }

            public void setUNickName(String uNickName) {
                this.uNickName = uNickName;
            }

            public int getUOccupation() {
                return uOccupation;
            }

            public void setUOccupation(int uOccupation) {
                this.uOccupation = uOccupation;
            }

            public String getUOpAddr() {
                return uOpAddr;
            }

            public void setUOpAddr(String uOpAddr) {
                this.uOpAddr = uOpAddr;
            }

            public String getUOpAddrBelong() {
                return uOpAddrBelong;
            }

            public void setUOpAddrBelong(String uOpAddrBelong) {
                this.uOpAddrBelong = uOpAddrBelong;
            }

            public String getUPersontag() {
                return uPersontag;
            }

            public void setUPersontag(String uPersontag) {
                this.uPersontag = uPersontag;
            }

            public String getUPinyin() {
                return uPinyin;
            }

            public void setUPinyin(String uPinyin) {
                this.uPinyin = uPinyin;
            }

            public String getUPortrait() {
                return uPortrait;
            }

            public void setUPortrait(String uPortrait) {
                this.uPortrait = uPortrait;
            }

            public String getUPositions() {
                return uPositions;
            }

            public void setUPositions(String uPositions) {
                this.uPositions = uPositions;
            }

            public String getUPwd() {
                return uPwd;
            }

            public void setUPwd(String uPwd) {
                this.uPwd = uPwd;
            }

            public String getURegTime() {
                return uRegTime;
            }

            public void setURegTime(String uRegTime) {
                this.uRegTime = uRegTime;
            }

            public String getUSchedule() {
                return uSchedule;
            }

            public void setUSchedule(String uSchedule) {
                this.uSchedule = uSchedule;
            }

            public int getUSourceType() {
                return uSourceType;
            }

            public void setUSourceType(int uSourceType) {
                this.uSourceType = uSourceType;
            }

            public String getUSpecialAccount() {
                return uSpecialAccount;
            }

            public void setUSpecialAccount(String uSpecialAccount) {
                this.uSpecialAccount = uSpecialAccount;
            }

            public String getUToCode() {
                return uToCode;
            }

            public void setUToCode(String uToCode) {
                this.uToCode = uToCode;
            }

            public String getUUpdateTime() {
                return uUpdateTime;
            }

            public void setUUpdateTime(String uUpdateTime) {
                this.uUpdateTime = uUpdateTime;
            }

            public Object getUValiTime() {
                return uValiTime;
            }

            public void setUValiTime(Object uValiTime) {
                this.uValiTime = uValiTime;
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

    /**
     * Gson target for the get-code reply. Only status and the first list entry's yzm are read.
     */
    private class CodeBean {

        public String message;
        public String downTime;
        /**
         * Only 0 counts as sent. Any other value cancels the countdown.
         */
        public int status;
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
            /**
             * The code text that getPhoneCode stores in the activity's yzm field, which the code
             * watcher compares against what the user types.
             */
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

}
