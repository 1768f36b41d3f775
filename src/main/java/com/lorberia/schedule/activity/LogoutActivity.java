/*
 * Shows a screen that offers to switch account, log out, or cancel. Switching opens
 * PhoneCodeLoginActivity with type 1 and leaves stored data alone, and cancelling only finishes
 * this screen. Logging out clears alarm clocks and empties or resets the saved keys in the
 * "userFile" preferences. It then calls douleClear on the App object, opens
 * PhoneCodeLoginNewActivity with type 0, refreshes the app widget and calls doAllActivityFinish on
 * ActivityManager1. init must run before onClick, since it sets the context, preferences helper
 * and manager that the click branches use.
 */
package com.lorberia.schedule.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.SharedPrefUtil;

public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three ViewResId fields give their view ids, and setListener dereferences all three, so
     * they must be set before it runs.
     */
    @ViewResId(id = R.id.btn_resgin)
    private Button btn_resgin;
    @ViewResId(id = R.id.cancle)
    private TextView cancle;
    @ViewResId(id = R.id.exit)
    private TextView exit;
    /**
     * Set to this activity in init; the click branches use it to start intents and to read and
     * write preferences.
     */
    Context context;
    /**
     * Both helpers stay null until init runs, so the exit branch of onClick depends on init having
     * been called first.
     */
    SharedPrefUtil sharedPrefUtil = null;
    ActivityManager1 activityManager = null;

    /**
     * All three views share this activity as listener, and onClick tells them apart by view id.
     */
    @Override
    protected void setListener() {
        /**
         * 设置换一个账号的响应事件
         */
        btn_resgin.setOnClickListener(this);
        /**
         * 设置退出当前账号的响应事件
         */
        exit.setOnClickListener(this);
        /**
         * 设置取消换/退出账号的响应事件
         */
        cancle.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_logout);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Registering here puts this activity among those the exit branch asks the same manager to
        // finish through doAllActivityFinish.
        activityManager = ActivityManager1.getInstance();
        activityManager.addActivities(this);

        context = this;

        // The helper is built for the "userFile" store, and every read and write below also passes
        // "userFile" as the file name.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");


    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onClick(View view) {
        // Stays null for the cancel and default branches, which start no activity.
        Intent intent = null;
        switch (view.getId()) {
            /**
             * 跳转到登录界面
             */
            case R.id.btn_resgin:
                intent = new Intent(context, PhoneCodeLoginActivity.class);
                // Switching sends type 1 with login true. Unlike the exit branch, nothing is
                // cleared and nothing is finished, so this screen stays on the back stack.
                intent.putExtra("type", 1);
                intent.putExtra("login", true);
                context.startActivity(intent);
                break;
            /**
             * 取消换/退出账号，结束此页面
             */
            case R.id.cancle:
                finish();
                break;
            /**
             * 退出当前登录账号，跳转到登录界面
             */
            case R.id.exit:
                //清空闹钟
                WriteAlarmClock.clearAlarmClock(getApplicationContext());

                //账号有可能是手机号登录，也有可能是邮箱登录
                if (!"".equals(sharedPrefUtil
                        .getString(context, "userFile", "telephone", ""))) {
                    // Only one identity key is cleared. If telephone holds a value it is emptied
                    // and userEmail keeps its stored value; if telephone is already empty,
                    // userEmail is emptied instead.
                    sharedPrefUtil.putString(context, "userFile", "telephone",
                            "");
                } else {
                    sharedPrefUtil.putString(context, "userFile", "userEmail",
                            "");
                }
                App.getDBcApplication().douleClear();

                //清空操作
                sharedPrefUtil.putString(getApplication(), "userFile",
                        "firstopenapp", "0");
                // Not every key is emptied. Many get default values such as "0", "1", "2" or fixed
                // strings, so later reads find those values rather than an empty string.
                sharedPrefUtil.putString(context, "userFile", "isnewyouke",
                        "0");
                sharedPrefUtil.putString(context, "userFile", "qiaodaostring",
                        "");
                sharedPrefUtil.putString(context, "userFile",
                        "userBackgroundPath", "");
                // userId, userName and, a few lines below, U_ACC_NO are emptied, removing the
                // stored account identifiers.
                sharedPrefUtil.putString(context, "userFile", "userId", "");
                sharedPrefUtil.putString(context, "userFile", "userName", "");
                sharedPrefUtil
                        .putString(context, "userFile", "userPhotoPath", "");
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

                // 三天，以分钟计
                sharedPrefUtil.putString(context, "userFile", "dqrbeforeTime", (24 * 60 * 3) +"");
                // The line above stores the string "4320" (24 * 60 * 3). Every value here is
                // written as a string, so the number is concatenated with "" first.
                sharedPrefUtil.putString(context, "userFile", "zjf", "0");
                sharedPrefUtil.putString(context, "userFile", "friendDownRepTime", "");
                sharedPrefUtil.putString(context, "userFile", "friendDownOldTime", "");
                sharedPrefUtil.putString(context, "userFile", "Push_alias", "0");
                sharedPrefUtil.putString(context, "userFile", "WELCOMETOLOGIN", "0");
                // color1, color2 and color3 are reset to fixed codes. color3 keeps its leading
                // zero because it is stored as text.
                sharedPrefUtil.putString(context, "userFile", "color1", "4");
                sharedPrefUtil.putString(context, "userFile", "color2", "3");
                sharedPrefUtil.putString(context, "userFile", "color3", "02");
                sharedPrefUtil.putString(context, "userFile", "refreshFriend", "0");
                sharedPrefUtil.putString(context, "userFile", "friendUpdateTime", "");
                sharedPrefUtil.putString(context, "userFile", "firstDownFocusSch", "");
                sharedPrefUtil.putString(context, "userFile", "shouCangData", "");
                sharedPrefUtil.putString(context, "userFile", "downNewFocusShareSchDate", "");
                sharedPrefUtil.putString(context, "userFile", "downNewFocusShareRepDate", "");
                sharedPrefUtil.putString(context, "userFile", "KuaiJieSouSuo", "");// 快捷进入搜索页面
                sharedPrefUtil.putString(context, "userFile", "shareData", "");
                sharedPrefUtil.putString(context, "userFile", "localpath", "1");

                sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "");// 使用最多的背景
                sharedPrefUtil.putString(context, "userFile", "ISSJMOSTIMAGE", "");
                sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE1", "");
                sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE2", "");
                sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE3", "");
                sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE4", "");
                sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE5", "");
                sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE6", "");
                sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE7", "");

                sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");
                sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01%2B00:00:00");
                sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "0");// 使用最多的背景
                // morningTime and nightTime are restored to fixed "HH:mm" strings rather than
                // emptied.
                sharedPrefUtil.putString(context, "userFile", "morningTime", "07:58");
                sharedPrefUtil.putString(context, "userFile", "nightTime", "20:58");
                sharedPrefUtil.putString(context, "userFile", "personRemark", "");// 用户描述

                // Logging out uses type 0 and a different login activity from the switch branch.
                // The intent is sent before the tracked activities are finished.
                intent = new Intent(context, PhoneCodeLoginNewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("login", true);
                context.startActivity(intent);


                // The widget refresh comes after all preference writes, so anything it reads from
                // these preferences sees the reset values.
                PreUtils.RefreshAppWidget(LogoutActivity.this);

                // This runs last, after the login intent has been sent, and uses the same manager
                // instance that init registered this activity with.
                activityManager.doAllActivityFinish();

                break;
            default:
                break;
        }
    }
}
