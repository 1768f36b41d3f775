/*
 * Builds the app's settings screen. It reads flags and times stored in the "userFile" preferences,
 * shows them as short labels, and lets the user change them or open the screens that do. init
 * reads start-up values and wires the views it looks up itself. onResume re-reads every
 * label-backed key each time the screen becomes visible, so changes made in child activities
 * appear on return. onClick dispatches on the view id: it toggles some preferences in place,
 * launches other screens, and gates several features on "isnewyouke" being "-1". Helper methods
 * run a server version check and build the dialogs for data repair, ring mode and data migration.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.CommonDialog.LocalSynServiceDialog;
import com.lorberia.schedule.CommonDialog.ServerDataDownLocalServiceDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.service.ClockService;
import com.lorberia.schedule.service.DownAPKService;
import com.lorberia.schedule.tools.toexcel.ToExcelActivity;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.File;
import java.util.List;

/**
 * Each listener registered with setOnClickListener(this) is routed to the single onClick below,
 * which switches on the view id, so every registered view needs a matching case there or its tap
 * falls to the default branch and does nothing.
 */
public class AppSetActivity extends BaseActivity implements View.OnClickListener {
    @ViewResId(id = R.id.toggle_notifation)
    private ToggleButton toggle_notifation;
    @ViewResId(id = R.id.cylxr_btn_ll)
    private RelativeLayout cylxr_btn_ll;
    /**
     * Assigned in setContentView and used by almost every method afterwards, so nothing that reads
     * it may run before that method.
     */
    Context context;
    /**
     * Captured once when the class loads and shared by all instances; it supplies today's points
     * in onResume and the record queries in the repair dialog.
     */
    static App app = App.getDBcApplication();
    @ViewResId(id = R.id.status_bar_text)
    private TextView status_bar_text;//通知显示状态
    @ViewResId(id = R.id.hidden_tv)
    private TextView hidden_tv;//设置今日任务屏蔽状态
    @ViewResId(id = R.id.bacl_ll)
    private LinearLayout bacl_ll;
    @ViewResId(id = R.id.updatedata_tv)
    private TextView updatedata_tv;//数据迁移
    @ViewResId(id = R.id.aboutus_tv)
    private TextView aboutus_tv;//关于我们
    @ViewResId(id = R.id.jf_ll)
    private LinearLayout jf_ll;//积分
    @ViewResId(id = R.id.setendsound_tv)
    private TextView setendsound_tv;//提示音和震动

    @ViewResId(id = R.id.ll3)
    private LinearLayout ll3;
    String ringcode;
    String ringname;
    boolean isnotification = true;
    /**
     * Request code used when opening LingShengActivity to pick the ring sound; onResume re-reads
     * "musicDesc" when this screen returns, so the label refreshes.
     */
    private final static int CHOOSE_MUSIC = 2;
    //铃声名字
    @ViewResId(id = R.id.ringname_tv)
    private TextView ringname_tv;
    @ViewResId(id = R.id.jifen_today)
    private TextView jifen_today;
    @ViewResId(id = R.id.zongjifen)
    private TextView zongjifen;
    @ViewResId(id = R.id.rl1)
    private RelativeLayout rl1;
    /**
     * Filled from "isNotification" in init; the status-bar toggle in onClick reads the preference
     * afresh rather than this field.
     */
    String notificationStr = "";
    ActivityManager1 activityManager = null;
    /**
     * Defaults to "1" and is overwritten from the "isYouKe" preference in init.
     */
    String isYouKe = "1";
    String untaskend;
    /**
     * Read in init with default "0"; it scopes the note-title, note-detail and friend queries in
     * the data-repair check.
     */
    String userId;
    File outfile;
    SharedPrefUtil sharedPrefUtil = null;
    @ViewResId(id = R.id.everyday_tv)
    private TextView everyday_tv;
    @ViewResId(id = R.id.allday_time)
    private TextView allday_time;
    @ViewResId(id = R.id.morenbeforetime_tv)
    private TextView morenbeforetime_tv;
    @ViewResId(id = R.id.morenbeforeday_tv)
    private TextView morenbeforeday_tv;
    @ViewResId(id = R.id.alldaytixing_tv)
    private TextView alldaytixing_tv;
    @ViewResId(id = R.id.everydaywenhou_tv)
    private TextView everydaywenhou_tv;
    @ViewResId(id = R.id.end_tv)
    private TextView end_tv;
    @ViewResId(id = R.id.before_time)
    private TextView before_time;
    @ViewResId(id = R.id.daoqiri)
    private TextView daoqiri;
    /**
     * Read once in init and sent as the "time" extra to SetBeforeTimeActivity, so that screen
     * opens on the stored value; both hold minutes as strings.
     */
    String beforetime;
    String qdrbefore_time;
    /**
     * Request code shared by both SetBeforeTimeActivity launches; the "type" extra, not the code,
     * tells that screen whether it edits a time or a day offset.
     */
    private final static int BEFORETIME = 3;
    @ViewResId(id = R.id.ll2)
    private LinearLayout ll2;
    @ViewResId(id = R.id.yijianfankui_tv)
    private TextView yijianfankui_tv;
    @ViewResId(id = R.id.haoping_tv)
    private TextView haoping_tv;
    @ViewResId(id = R.id.udpateapp_tv)
    private TextView udpateapp_tv;
    @ViewResId(id = R.id.tup)
    private TextView tup;
    @ViewResId(id = R.id.sun_rel)
    private RelativeLayout sun_rel;
    @ViewResId(id = R.id.sun_text)
    private TextView sun_text;
    @ViewResId(id = R.id.jifenqiandao_btn_ll)
    private RelativeLayout jifenqiandao_btn_ll;
    @ViewResId(id = R.id.status_bar_image)
    private RelativeLayout status_bar_image;
    @ViewResId(id = R.id.todayend_ll)
    private RelativeLayout todayend_ll;

    /**
     * These views have no annotation and are looked up with findViewById in init, so they stay
     * null, and their listeners unset, until init has run.
     */
    RelativeLayout jifenduihuan_btn_ll;
    RelativeLayout tixing_ll;
    TextView tixing_btn;
    TextView tixingname_tv;
    TextView help_btn;
    @ViewResId(id = R.id.daiban_set)
    private TextView daiban_set;
    @ViewResId(id = R.id.daiban_set_tv)
    private TextView daiban_set_tv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_appset_set);
        context = this;
        activityManager = ActivityManager1.getInstance();
        activityManager.addActivities(AppSetActivity.this);
    }

    @Override
    protected void setListener() {
        bacl_ll.setOnClickListener(this);
        rl1.setOnClickListener(this);
        ringname_tv.setOnClickListener(this);
        morenbeforetime_tv.setOnClickListener(this);
        morenbeforeday_tv.setOnClickListener(this);
        everydaywenhou_tv.setOnClickListener(this);
        alldaytixing_tv.setOnClickListener(this);

        ll2.setOnClickListener(this);
        // A long press on the repair row reveals the hidden export row; returning true consumes
        // the gesture, so the normal click on ll2 does not also fire.
        ll2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ll3.setVisibility(View.VISIBLE);
                return true;
            }
        });
        ll3.setOnClickListener(this);
        haoping_tv.setOnClickListener(this);
        aboutus_tv.setOnClickListener(this);
        setendsound_tv.setOnClickListener(this);
        updatedata_tv.setOnClickListener(this);
        jifenqiandao_btn_ll.setOnClickListener(this);
        sun_rel.setOnClickListener(this);
        status_bar_image.setOnClickListener(this);
        todayend_ll.setOnClickListener(this);
        udpateapp_tv.setOnClickListener(this);
        cylxr_btn_ll.setOnClickListener(this);
        yijianfankui_tv.setOnClickListener(this);
        daiban_set.setOnClickListener(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Every read and write in this class goes through the same "userFile" preference file, and
        // each getString call supplies its own default for a missing key.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userId = sharedPrefUtil.getString(context, "userFile", "userId", "0");
        isYouKe = sharedPrefUtil.getString(context, "userFile", "isYouKe", "1");
        String shunyan = sharedPrefUtil.getString(AppSetActivity.this, "userFile", "shunyantype", "0");
        // A null value is written back as "0" so later reads find the key; any other value shows
        // the open label only when it differs from "0".
        if (shunyan == null) {
            sharedPrefUtil.putString(AppSetActivity.this, "userFile", "shunyantype", "0");
            sun_text.setText("关闭");
        } else {
            sun_text.setText(sharedPrefUtil.getString(AppSetActivity.this, "userFile", "shunyantype", "0").equals("0") ? "关闭" : "打开");
        }
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
        isYouKe = sharedPrefUtil.getString(context, "userFile", "isYouKe", "1");
        beforetime = sharedPrefUtil.getString(context, "userFile", "beforeTime", "0");
        qdrbefore_time = sharedPrefUtil.getString(context, "userFile", "dqrbeforeTime", "0");
        notificationStr = sharedPrefUtil.getString(context, "userFile", "isNotification", "0");
        // "0", which is also the default, means the notification is shown; any other stored value
        // is labelled hidden, matching the toggle in onClick.
        if ("0".equals(notificationStr)) {
            status_bar_text.setText("显示");
        } else {
            status_bar_text.setText("隐藏");
        }
        tixing_btn = (TextView) findViewById(R.id.tixing_btn);
        tixing_btn.setOnClickListener(this);
        help_btn = (TextView) findViewById(R.id.help_btn);
        help_btn.setOnClickListener(this);
        jifenduihuan_btn_ll = (RelativeLayout) findViewById(R.id.jifenduihuan_btn_ll);
        jifenduihuan_btn_ll.setOnClickListener(this);
        tixing_ll = (RelativeLayout) findViewById(R.id.tixing_ll);
        tixing_ll.setOnClickListener(this);
        tixingname_tv = (TextView) findViewById(R.id.tixingname_tv);
        // ringState: 0 语音, 1 静音, 2 短音, 3 振动
        String ringStatetemp = sharedPrefUtil.getString(context, "userFile", "ringState", "0");
        // Each branch sets the label, the colour and the left icon together. Mute alone uses the
        // sunday_txt colour, while voice and short tone share the set_ring_tx icon.
        // alterRingDialogOnClick repeats this mapping, so a new state must be added in both
        // places. An unknown value leaves the layout's own text and icon.
        if (ringStatetemp.equals("0")) {
            tixingname_tv.setText("语音");
            tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx), null, null, null);
        } else if (ringStatetemp.equals("1")) {
            tixingname_tv.setText("静音");
            tixingname_tv.setTextColor(getResources().getColor(R.color.sunday_txt));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_jy), null, null, null);
        } else if (ringStatetemp.equals("2")) {
            tixingname_tv.setText("短音");
            tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx), null, null, null);
        } else if (ringStatetemp.equals("3")) {
            tixingname_tv.setText("振动");
            tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_zd), null, null, null);
        }
    }

    @Override
    protected void setAdapter() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // The stored "0" shows the hide label and "1" the show label; the todayend_ll toggle
        // writes the opposite value and sets the label that this mapping gives for it.
        untaskend = sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0");
        if ("0".equals(untaskend)) {
            hidden_tv.setText("隐藏");
        } else {
            hidden_tv.setText("显示");
        }
        // Today's points come from App's own calculation, while the total is a stored string shown
        // as-is with default "0".
        String jf = app.todayJifen();
        jifen_today.setText("今日积分:" + jf);
        String zongjf = sharedPrefUtil.getString(context, "userFile", "zjf", "0");
        zongjifen.setText("总积分:" + zongjf);


        // The advance time is stored in minutes and only the listed values get their own label.
        // For example, "120" matches the branch that shows two hours and "10080" (1440 × 7) shows
        // one week. Any other number keeps the initial zero-minute label.
        int beforetime_int = Integer.valueOf(sharedPrefUtil.getString(context, "userFile", "beforeTime", "0"));
        String beforetime_str = "0分钟";
        if (beforetime_int == 0) {
            beforetime_str = "0分钟";
        } else if (beforetime_int == 5) {
            beforetime_str = "5分钟";
        } else if (beforetime_int == 15) {
            beforetime_str = "15分钟";
        } else if (beforetime_int == 30) {
            beforetime_str = "30分钟";
        } else if (beforetime_int == 60) {
            beforetime_str = "1小时";
        } else if (beforetime_int == 120) {
            beforetime_str = "2小时";
        } else if (beforetime_int == 1440) {//24*60
            beforetime_str = "1天";
        } else if (beforetime_int == 1440 * 2) {
            beforetime_str = "2天";
        } else if (beforetime_int == 1440 * 7) {
            beforetime_str = "1周";
        }
        before_time.setText(beforetime_str);
        // The due-date advance is also stored in minutes but labelled in days. For example, "4320"
        // equals 3 × 1440 and shows three days, and an unlisted value keeps the zero-day label.
        // The checks are independent equalities, so their order does not matter.
        int dqrday_int = Integer.valueOf(sharedPrefUtil.getString(context, "userFile", "dqrbeforeTime", "0"));
        String dqrday_str = "0天";
        if (dqrday_int == 0) {
            dqrday_str = "0天";
        } else if (dqrday_int == 3 * 1440) {
            dqrday_str = "3天";
        } else if (dqrday_int == 5 * 1440) {
            dqrday_str = "5天";
        } else if (dqrday_int == 7 * 1440) {
            dqrday_str = "7天";
        } else if (dqrday_int == 15 * 1440) {
            dqrday_str = "15天";
        } else if (dqrday_int == 1440) {
            dqrday_str = "1天";
        }
        daoqiri.setText(dqrday_str);
        ringname = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        ringname_tv.setText(ringname);
        // Both reminder times default when missing and are shown only when their state is "0"; a
        // state of "1" leaves that time out.
        String morningTime = sharedPrefUtil.getString(context, "userFile", "morningTime", "07:58");//早晨提醒时间
        String nightTime = sharedPrefUtil.getString(context, "userFile", "nightTime", "20:58");//晚上提醒时间
        String morningState = sharedPrefUtil.getString(context, "userFile", "morningState", "0");//早晨提醒开启0, 关闭1
        String nightState = sharedPrefUtil.getString(context, "userFile", "nightState", "0");//晚上提醒开启0, 关闭1

        // For example, a morning state of "0" and a night state of "1" show only "07:58". Any pair
        // other than the three handled, including unexpected values, shows the none label.
        if (morningState.equals("0") && nightState.equals("0")) {
            everyday_tv.setText(morningTime + " " + nightTime);
        } else if (morningState.equals("0") && nightState.equals("1")) {
            everyday_tv.setText(morningTime);
        } else if (morningState.equals("1") && nightState.equals("0")) {
            everyday_tv.setText(nightTime);
        } else {
            everyday_tv.setText("无");
        }

        // The all-day reminder follows the same rule: its time is shown only when the state is
        // "0".
        String allState = sharedPrefUtil.getString(context, "userFile", "allState", "0");
        String allTime = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        if (allState.equals("0")) {
            allday_time.setText(allTime);
        } else {
            allday_time.setText("无");

        }

        // As with the reminders, "0" means enabled. The four combinations map to sound plus
        // vibration, sound only, vibration only, or none, and any other pair also shows none.
        String endSoundState = sharedPrefUtil.getString(context, "userFile", "endSoundState", "0");
        String endWakeState = sharedPrefUtil.getString(context, "userFile", "endWakeState", "0");
        if (endSoundState.equals("0") && endWakeState.equals("0")) {
            end_tv.setText("短音 + 振动");
        } else if (endSoundState.equals("0") && endWakeState.equals("1")) {
            end_tv.setText("短音");

        } else if (endSoundState.equals("1") && endWakeState.equals("0")) {
            end_tv.setText("振动");
        } else {
            end_tv.setText("无");
        }

        // The number of to-do items to show defaults to "4" and is displayed as text;
        // SetDaiBanActivity edits it.
        String dbcouont_Show = sharedPrefUtil.getString(context, "userFile", "DBCOUNT_SHOW", "4");
        daiban_set_tv.setText("" + dbcouont_Show);
    }

    /**
     * Builds the prompt shown to a non-upgraded user who taps the contacts row. The confirm
     * button, relabelled and coloured red, opens the phone-code login screen with type 1 and login
     * true; the other button just dismisses the dialog.
     */
    private void VipDailog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // show() runs before setContentView so the custom layout set afterwards replaces the
        // default content the AlertDialog installs when shown; the views are then found through
        // the window.
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the dialog window slightly translucent; the same 0.92 alpha is used by the other
        // dialogs in this class.
        params.alpha = 0.92f;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_alter);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setText("注册");
        delete_ok.setTextColor(Color.RED);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("login", true);
                context.startActivity(intent);

            }
        });
        TextView cancle_tv = (TextView) window.findViewById(R.id.cancle_tv);
        cancle_tv.setText("忽略");
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("该功能是正式用户功能\n请注册正式用户");
    }

    @Override
    public void onClick(View view) {
        // A local helper on the same "userFile" file; it shadows the field, so writes here and
        // reads elsewhere go to the same preferences.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        switch (view.getId()) {
            case R.id.bacl_ll:
                onBackPressed();
                break;
            case R.id.common_set:
                startActivity(new Intent(context, AppSetActivity.class));
                break;
            case R.id.personmessage_tv://个性化
                if ("1".equals(isYouKe)) {
                    startActivityForResult(new Intent(context, PersonMessageActivity.class), 999);
                } else {
                    Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("login", true);
                    context.startActivity(intent);
                }
                break;
            case R.id.daiban_set:
                startActivity(new Intent(context, SetDaiBanActivity.class));
                break;
            case R.id.status_bar_image://通知栏显示
                // Flips between "0" and "1". Any value other than "1", including a missing key,
                // becomes "1", so the first tap hides the notice.
                String isnotification = sharedPrefUtil.getString(context, "userFile", "isNotification", "0");
                if (isnotification.equals("1")) {
                    sharedPrefUtil.putString(context, "userFile", "isNotification", "0");
                    status_bar_text.setText("显示");
                } else {
                    sharedPrefUtil.putString(context, "userFile", "isNotification", "1");
                    status_bar_text.setText("隐藏");
                }
                // After the flag changes, ClockService is started with an explicit package and
                // action so it can apply the new notification setting; the extra
                // "WriteAlarmClockwrite" = "0" is passed unchanged to the service.
                Intent intent = new Intent(AppSetActivity.this, ClockService.class);
                intent.setAction("com.lorberia.schedule.service.ClockService");
                intent.setPackage(getPackageName());
                intent.putExtra("WriteAlarmClockwrite", "0");
                startService(intent);
                break;
            case R.id.aboutus_tv://关于我们
                startActivity(new Intent(context, AboutUsActivity.class));
                break;

            case R.id.setbackground_tv://背景设置
                startActivityForResult(new Intent(context, SetBackgroundActivity.class), 999);
                break;
            case R.id.ringname_tv:
                // Both the ring name text and its row open the ring picker with an empty "schID",
                // and use CHOOSE_MUSIC as the request code.
                Intent intentring = new Intent(context, LingShengActivity.class);
                intentring.putExtra("schID", "");
                startActivityForResult(intentring, CHOOSE_MUSIC);
                break;
            case R.id.rl1:
                Intent intentring2 = new Intent(context, LingShengActivity.class);
                intentring2.putExtra("schID", "");
                startActivityForResult(intentring2, CHOOSE_MUSIC);
                break;
            case R.id.morenbeforetime_tv:
                // The same screen edits the default advance time ("type" = "time") or the due-date
                // advance ("type" = "day"); "time" carries the value read in init.
                Intent intent1 = new Intent(context, SetBeforeTimeActivity.class);
                intent1.putExtra("time", beforetime);
                intent1.putExtra("type", "time");
                startActivityForResult(intent1, BEFORETIME);
                break;
            case R.id.morenbeforeday_tv:
                Intent intent2 = new Intent(context, SetBeforeTimeActivity.class);
                intent2.putExtra("time", qdrbefore_time);
                intent2.putExtra("type", "day");
                startActivityForResult(intent2, BEFORETIME);
                break;
            case R.id.everydaywenhou_tv:
                startActivity(new Intent(context, EverydayTimeActivity.class));
                break;
            case R.id.alldaytixing_tv:
                startActivity(new Intent(context, AllDayTimeActivity.class));
                break;
            case R.id.ll2:
                // Only an account whose "isnewyouke" flag is "-1" gets the repair options;
                // everyone else is sent to phone-code login with type 1 and login true.
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {//用户账号已升级为正式用户
                    xiufudatadialog();
                } else {
                    Intent intent1010 = new Intent(context, PhoneCodeLoginActivity.class);
                    intent1010.putExtra("type", 1);
                    intent1010.putExtra("login", true);
                    context.startActivity(intent1010);
                }
                break;
            case R.id.ll3:
                // The export screen is reachable only after a long press on ll2 has made this row
                // visible.
                startActivity(new Intent(context, ToExcelActivity.class));
                break;
            case R.id.udpateapp_tv:
                // Starts the network version check; the progress dialog it shows stays up until
                // the request succeeds or fails.
                getAPPVersion();
                break;
            case R.id.updatedata_tv:
                // Shows the migration warning first; the file checks and the navigation happen
                // only after the user confirms.
                cancleDialog();
                break;
            case R.id.setendsound_tv:
                startActivity(new Intent(context, EndSoundActivity.class));
                break;
            case R.id.sun_rel:
                // Same toggle rule as the status-bar flag, but any value other than "0" is
                // switched back to "0".
                String shuaixin = sharedPrefUtil.getString(AppSetActivity.this, "userFile", "shunyantype", "0");
                if (shuaixin.equals("0")) {
                    sharedPrefUtil.putString(AppSetActivity.this, "userFile", "shunyantype", "1");
                    sun_text.setText("打开");
                } else {
                    sharedPrefUtil.putString(AppSetActivity.this, "userFile", "shunyantype", "0");
                    sun_text.setText("关闭");
                }
                break;
            case R.id.help_btn:
                // Opens the note list with the "name" and "puid" extras given here, which select
                // what that screen loads.
                Intent intent_lxwm = new Intent(context, NoteOtherListActivity.class);
                intent_lxwm.putExtra("name", "常见问题");
                intent_lxwm.putExtra("puid", "5001");
                startActivity(intent_lxwm);
                break;
            case R.id.jifenqiandao_btn_ll:
                // Check-in and points exchange use the same upgraded-account gate as repair,
                // falling back to the login screen.
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {//用户账号已升级为正式用户
                    startActivity(new Intent(context, LocalQiandaoActivity.class));
                } else {
                    Intent intent1010 = new Intent(context, PhoneCodeLoginActivity.class);
                    intent1010.putExtra("type", 1);
                    intent1010.putExtra("login", true);
                    context.startActivity(intent1010);
                }
                break;
            case R.id.jifenduihuan_btn_ll:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {//用户账号已升级为正式用户
                    startActivity(new Intent(context, JiFenDuiHuanActivity.class));
                } else {
                    Intent intent1010 = new Intent(context, PhoneCodeLoginActivity.class);
                    intent1010.putExtra("type", 1);
                    intent1010.putExtra("login", true);
                    context.startActivity(intent1010);
                }
                break;
            case R.id.haoping_tv:
                try {
                    // Opens this package's page through a market: URI. If no app handles that
                    // scheme, startActivity throws; the catch prints the stack trace and the
                    // screen stays as it was.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent_920 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent_920);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cylxr_btn_ll:
                // Unlike the other gated rows, a non-upgraded user here gets the upgrade prompt
                // dialog rather than being sent straight to login.
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    Intent intentFriends = new Intent(context, NewFriendsActivity.class);
                    intentFriends.putExtra("titleid", "00");
                    startActivity(intentFriends);
                } else {
                    VipDailog();
                }
                break;
            case R.id.yijianfankui_tv:
                startActivity(new Intent(context, OpinionBackActivity.class));
                break;
            case R.id.todayend_ll:
                // The preference is read again instead of using the field so that a change made
                // elsewhere since onResume is not flipped twice.
                untaskend = sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0");
                if ("0".equals(untaskend)) {
                    hidden_tv.setText("显示");
                    sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");
                } else {
                    hidden_tv.setText("隐藏");
                    sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "0");
                }
                // Broadcasts carry the change to other components: the first carries data, index
                // and what extras, and the second sets "aappwidget1" for receivers listening on
                // the "appwidget" action. Both are sent after the preference write, so listeners
                // that read it see the new value.
                Intent intent_44 = new Intent("com.lcf.android.shuaxin");
                intent_44.putExtra("data", "success");
                intent_44.putExtra("index", 1);
                intent_44.putExtra("what", 2);
                context.sendBroadcast(intent_44);
                Intent mintent = new Intent();
                mintent.setAction("appwidget");
                mintent.putExtra("aappwidget1", true);
                context.sendBroadcast(mintent);
                break;
            case R.id.tixing_btn:
                // The button and its row open the same ring-mode dialog.
                alterRingDialog();
                break;
            case R.id.tixing_ll:
                alterRingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Posts to the server's version endpoint and compares each returned Android version code with
     * the installed one. On success the JSON body is parsed with Gson. Only status 0 with a
     * non-null list is processed, and every list entry produces either the update dialog or the
     * up-to-date toast. An empty body, another status or a null list closes the progress dialog
     * silently.
     */
    private void getAPPVersion() {
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "版本检测...");
        // The constructor argument is the connection timeout in milliseconds; a timeout ends in
        // onFailure, which only closes the progress dialog.
        HttpUtils httpUtils_notice = new HttpUtils(5000);
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/user_findBanben.do";
        httpUtils_notice.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    MainActivity.AppVersionBean versionBean = gson.fromJson(responseInfo.result, MainActivity.AppVersionBean.class);
                    if (versionBean.status == 0) {
                        List<MainActivity.AppVersionBean.ListBean> appVersionList = versionBean.list;
                        if (appVersionList != null) {
                            for (MainActivity.AppVersionBean.ListBean mListBean : appVersionList) {
                                // The remote code is a string parsed to an int and compared with
                                // the installed versionCode. For example, remote "42" against
                                // installed 40 gives 42 > 40 and opens the update dialog, while
                                // remote "40" shows the toast.
                                if (Integer.valueOf(mListBean.android) > getVersionCode(Integer.valueOf(mListBean.android))) {
                                    updateApp(mListBean.android);
                                } else {
                                    Toast.makeText(context, "当前版本为最新版", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                // Closed after parsing on success, and also in onFailure, so the dialog does not
                // stay up after the request ends either way.
                progressUtil.dismiss();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
            }
        });

    }

    /**
     * Returns the installed package's versionCode. The argument is returned only when the package
     * lookup throws, which makes the caller's strict greater-than test false, so a failed lookup
     * reads as up to date.
     */
    public int getVersionCode(int android_code) {
        int versionCode = android_code;
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Shows the update prompt. The confirm button starts DownAPKService with the "DownAPK" action;
     * the other button only closes the dialog.
     */
    private void updateApp(String android_code) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        // Not cancelable, so back and outside taps do nothing and only the two buttons close the
        // dialog.
        builder.setCancelable(false);
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_alter);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView title = (TextView) window.findViewById(R.id.title);
        TextView cancle_tv = (TextView) window.findViewById(R.id.cancle_tv);
        cancle_tv.setText("暂不更新");
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        title.setText("已有新版本，请下载更新！");
        delete_ok.setText("立即更新");
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                Intent intent = new Intent(context, DownAPKService.class);
                intent.setAction("DownAPK");
                startService(intent);

            }
        });
    }

    /**
     * Bottom-anchored dialog offering three choices. The local option resyncs stored data through
     * LocalSynServiceDialog. The network option opens ServerDataDownLocalServiceDialog. The cancel
     * option just closes the dialog.
     */
    private void xiufudatadialog() {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View cameraView = LayoutInflater.from(context).inflate(R.layout.dialog_appset_shujuxiufu, null);
        // Tapping outside closes the dialog; the width is set from the display width so the sheet
        // spans the screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(cameraView);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        cameraView.findViewById(R.id.local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // Local repair runs only when at least one of these five queries returns rows;
                    // if all are empty a toast reports there is nothing to repair. The option
                    // dialog is dismissed first, and any exception from the queries is printed and
                    // ends the click.
                    if (app.QueryAllChongFuData(2).size() == 0
                            && app.queryAllSchData(-1, 0, 0).size() == 0
                            && App.getDBcApplication().getAllNoteTitlesData(userId, true).size() == 0
                            && App.getDBcApplication().getAllNoteDetailData(userId, true).size() == 0
                            && App.getDBcApplication().getAllNewFriendData(userId, true).size() == 0) {
                        Toast.makeText(context, "没有数据可以修复", Toast.LENGTH_SHORT).show();
                    } else {
                        new LocalSynServiceDialog(context, R.style.dialog_translucent, getWindowManager()).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cameraView.findViewById(R.id.network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Server-side repair opens its dialog with no local check.
                new ServerDataDownLocalServiceDialog(context, R.style.dialog_translucent, getWindowManager()).show();
            }
        });

        cameraView.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Click handler for the ring-mode dialog. Each option stores its "ringState" code ("0" voice,
     * "3" vibration, "1" mute, "2" short tone), updates the label, colour and icon with the same
     * mapping as init, then dismisses the dialog.
     */
    class alterRingDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private TextView yuyin_tv;
        private TextView zd_tv;
        private TextView jingyin_tv;
        private TextView duanyin_tv;
        private TextView canel_tv;

        @SuppressLint("NewApi")
        public alterRingDialogOnClick(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
            initview();
        }

        private void initview() {
            yuyin_tv = (TextView) view.findViewById(R.id.yuyin_tv);
            yuyin_tv.setOnClickListener(this);
            zd_tv = (TextView) view.findViewById(R.id.zd_tv);
            zd_tv.setOnClickListener(this);
            jingyin_tv = (TextView) view.findViewById(R.id.jingyin_tv);
            jingyin_tv.setOnClickListener(this);
            duanyin_tv = (TextView) view.findViewById(R.id.duanyin_tv);
            duanyin_tv.setOnClickListener(this);
            canel_tv = (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.yuyin_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "0");
                    tixingname_tv.setText("语音");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx), null, null, null);
                    dialog.dismiss();
                    break;
                case R.id.zd_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "3");
                    tixingname_tv.setText("振动");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_zd), null, null, null);
                    dialog.dismiss();
                    break;
                case R.id.jingyin_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "1");
                    tixingname_tv.setText("静音");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.sunday_txt));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_jy), null, null, null);
                    dialog.dismiss();
                    break;
                case R.id.duanyin_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "2");
                    tixingname_tv.setText("短音");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx), null, null, null);
                    dialog.dismiss();
                    break;
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Shows the ring-mode chooser as a translucent sheet at the bottom at display width, then
     * attaches the handler to the inflated option views.
     */
    private void alterRingDialog() {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View cameraView = LayoutInflater.from(context).inflate(R.layout.dialog_setyuyin, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(cameraView);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        // The instance is kept alive by the listeners it sets on the dialog's views, so discarding
        // the reference here is enough.
        new alterRingDialogOnClick(dialog, cameraView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getHttpQueues().cancelAll("down");
    }

    /**
     * Warns that migrating data clears all local data. Confirming checks two locations for the old
     * database file: the app's internal databases folder and a folder on external storage. It then
     * opens SetDataUpdateActivity with "type" "0" or "1", or shows the failure dialog when neither
     * file exists.
     */
    private void cancleDialog() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        Window window = builder.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_canclefocus);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
                Intent intent = new Intent(context, SetDataUpdateActivity.class);
                // The internal path is checked first, so when both files exist the internal copy
                // wins and type "0" is sent.
                File su = new File("/data/data/com.lorberia.schedule/databases/plan");
                File su_storage = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/YourAppDataFolder/plan");
                if (su.exists()) {
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (su_storage.exists() && !su.exists()) {
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    alertFailDialog();
                }

            }
        });
        TextView delete_canel = (TextView) window.findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("注意\n迁移数据时，所有本地数据将全部清空!");
    }

    /**
     * Centred single-button dialog reporting that the file to migrate does not exist; its button
     * only cancels the dialog.
     */
    private void alertFailDialog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("所需迁移的数据文件不存在！");
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
    }
}
