/*
 * Entry screen that offers two ways in: card1 starts phone-code login, and card2 registers an
 * anonymous visitor with a random negative ID and opens MainActivity. On creation it copies the
 * bundled raw database into the app's databases directory, resets several "userFile" preferences,
 * asks for storage and audio permissions if they are missing, clears alarms, refreshes the
 * home-screen widget and sets the push alias once. When it is started with a non-empty "user"
 * extra, it shows a dialog that cannot be cancelled, and its button wipes the stored account
 * through clear(). Nearly all state passes through the "userFile" preferences via SharedPrefUtil,
 * and those preferences are shared with other screens.
 */
package com.lorberia.schedule.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.db.DBSourse;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.AfterPermissionGranted;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

/**
 * Handles clicks on both cards and receives the EasyPermissions callbacks for the request made in
 * checkPhonePermission.
 */
public class NewLoginActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    private CardView card1, card2;
    SharedPrefUtil sharedPrefUtil;
    ActivityManager1 activityManager;
    /**
     * Static handle assigned in onCreate, so it points at the most recently created instance of
     * this screen.
     */
    public static NewLoginActivity instance;
    /**
     * Set from the "user" intent extra, which is null when the extra is absent; hence the null
     * checks before it is used or forwarded.
     */
    String user = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login);
        instance = this;
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        activityManager = ActivityManager1.getInstance();
        activityManager.addActivities(this);//进行Activity的管理
        //复制数据库
        toWriteData("data", R.raw.data);
        user = getIntent().getStringExtra("user");
        sharedPrefUtil.putString(this, "userFile", "changjiandianzan", "");
        sharedPrefUtil.putString(this, "userFile", "addqdcopy", "0");
        //重置当前登录的用户ID
        sharedPrefUtil.putString(this, "userFile", "userId", "");
        // The same three colour defaults are written again in clear(), so a fresh start and a
        // logout leave equal values.
        sharedPrefUtil.putString(this, "userFile", "color1", "4");
        sharedPrefUtil.putString(this, "userFile", "color2", "3");
        sharedPrefUtil.putString(this, "userFile", "color3", "2");
        // The permission request does not block; onCreate carries on whether or not the user has
        // answered yet.
        checkPhonePermission();


        // A null or empty extra skips the dialog, so only a caller that passes a user name
        // triggers the forced logout prompt.
        if (user != null && !user.isEmpty()) {
            MacAddressExit();
        }
        // Alarms are cleared every time this screen is created, not only on logout.
        WriteAlarmClock.clearAlarmClock(getApplicationContext());//删除闹钟
        //刷新桌面Widget
        PreUtils.RefreshAppWidget(NewLoginActivity.this);

        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card1.setOnClickListener(this);
        card2.setOnClickListener(this);

        // The default "0" means the alias is set on the first run and then skipped, until clear()
        // writes "0" back to Push_alias.
        if ("0".equals(sharedPrefUtil.getString(this, "userFile", "Push_alias", "0"))) {
            //设置推送别名
            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
            Set<String> tags = null;
            JPushInterface.setAliasAndTags(getApplicationContext(), registrationID, tags, null);
            sharedPrefUtil.putString(this, "userFile", "Push_alias", "1");
        }
    }

    /**
     * Shows a dialog with no cancel path: the only way out is its button, which runs clear() and
     * then dismisses it. The dialog is shown first and its window content is then replaced with
     * the dialog_alert_ok layout.
     */
    private void MacAddressExit() {

        final AlertDialog builderfast = new AlertDialog.Builder(this).create();
        builderfast.setCancelable(false);
        builderfast.show();
        Window windowfast = builderfast.getWindow();
        // 将属性设置给窗体
        windowfast.setAttributes(windowfast.getAttributes());
        windowfast.setContentView(R.layout.dialog_alert_ok);
        TextView ok = (TextView) windowfast.findViewById(R.id.delete_ok);
        TextView dialog_message = (TextView) windowfast.findViewById(R.id.dialog_message);
        dialog_message.setText("检测到当前账号在其他终端进行登录,如果不是本人登录，请重新登录!");
        ok.setText("退出");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                builderfast.dismiss();
            }
        });
    }

    /**
     * Resets account keys in "userFile" to their logged-out defaults, calls ClearMAC, empties the
     * local database through douleClear and refreshes the widget. Only one of the two login
     * identifiers is cleared: if telephone holds "123", telephone becomes "" and userEmail is
     * kept; if telephone is already empty, userEmail is cleared instead.
     */
    private synchronized void clear() {
        WriteAlarmClock.clearAlarmClock(getApplicationContext());//删除闹钟
        if (!"".equals(sharedPrefUtil.getString(this, "userFile", "telephone", ""))) {
            sharedPrefUtil.putString(this, "userFile", "telephone", "");
        } else {
            sharedPrefUtil.putString(this, "userFile", "userEmail", "");
        }
        sharedPrefUtil.putString(this, "userFile", "zdtx", "");
        sharedPrefUtil.putString(this, "userFile", "bdtx", "");
        sharedPrefUtil.putString(this, "userFile", "istx", "1");//是否提醒
        sharedPrefUtil.putString(this, "userFile", "qiaodaostring", "");//签到名称
        sharedPrefUtil.putString(this, "userFile", "isadmin", "0");//登录切换为普通用户
        sharedPrefUtil.putString(this, "userFile", "userId", "");
        sharedPrefUtil.putString(this, "userFile", "userName", "");
        sharedPrefUtil.putString(this, "userFile", "isnewyouke", "0");
        sharedPrefUtil.putString(this, "userFile", "userBackgroundPath", "");
        sharedPrefUtil.putString(this, "userFile", "userPhotoPath", "");
        sharedPrefUtil.putString(this, "userFile", "userstate", "0");
        sharedPrefUtil.putString(this, "userFile", "firstLogin", "0");
        sharedPrefUtil.putString(this, "userFile", "U_ACC_NO", "");
        sharedPrefUtil.putString(this, "userFile", "maxFocusId", "0");//重置最大Focus
        sharedPrefUtil.putString(this, "userFile", "outWeekfag", "0");

        sharedPrefUtil.putString(this, "userFile", "updateSetTime", "");


        // A date and time joined by "%2B", the percent-encoded form of '+', so the value can go
        // straight into a URL query.
        sharedPrefUtil.putString(this, "userFile", "updatenoteSetTime", "2017-01-01%2B00:00:00");

        sharedPrefUtil.putString(this, "userFile", "downSchTime", "");
        sharedPrefUtil.putString(this, "userFile", "downRepTime", "");
        sharedPrefUtil.putString(this, "userFile", "ringState", "0");
        sharedPrefUtil.putString(this, "userFile", "isYouKe", "");
        sharedPrefUtil.putString(this, "userFile", "downTagDate", "");
        sharedPrefUtil.putString(this, "userFile", "openStyleState", "2");
        sharedPrefUtil.putString(this, "userFile", "friendDownSchTime", "");
        sharedPrefUtil.putString(this, "userFile", "friendDownRepTime", "");
        sharedPrefUtil.putString(this, "userFile", "friendDownOldTime", "");
        //重置推送别名设置
        sharedPrefUtil.putString(this, "userFile", "Push_alias", "0");
        sharedPrefUtil.putString(this, "userFile", "refreshFriend", "0");

        sharedPrefUtil.putString(this, "userFile", "firstDownFocusSch", "");
        //收藏-置空
        sharedPrefUtil.putString(this, "userFile", "shouCangData", "");
        sharedPrefUtil.putString(this, "userFile", "downNewFocusShareSchDate", "");
        sharedPrefUtil.putString(this, "userFile", "downNewFocusShareRepDate", "");
        sharedPrefUtil.putString(this, "userFile", "KuaiJieSouSuo", "");
        //删除文件分享
        sharedPrefUtil.putString(this, "userFile", "shareData", "");
        sharedPrefUtil.putString(this, "userFile", "localpath", "1");

        sharedPrefUtil.putString(this, "userFile", "ISMOSTIMAGE", "1");

        sharedPrefUtil.putString(this, "userFile", "ISSJMOSTIMAGE", "");
        //自定义背景
        sharedPrefUtil.putString(this, "userFile", "CUSTIOMMOSTIMAGE1", "");
        sharedPrefUtil.putString(this, "userFile", "CUSTIOMMOSTIMAGE2", "");
        sharedPrefUtil.putString(this, "userFile", "CUSTIOMMOSTIMAGE3", "");
        sharedPrefUtil.putString(this, "userFile", "CUSTIOMMOSTIMAGE4", "");
        sharedPrefUtil.putString(this, "userFile", "CUSTIOMMOSTIMAGE5", "");
        sharedPrefUtil.putString(this, "userFile", "CUSTIOMMOSTIMAGE6", "");
        sharedPrefUtil.putString(this, "userFile", "CUSTIOMMOSTIMAGE7", "");

        sharedPrefUtil.putString(this, "userFile", "dqrbeforeTime", "4320");

        sharedPrefUtil.putString(this, "userFile", "zjf", "0");
        sharedPrefUtil.putString(this, "userFile", "unTaskEnd", "1");

        sharedPrefUtil.putString(this, "userFile", "persondowntime", "2016-01-01" + "%2B00:00:00");
        // This second write replaces the one above, so persondowntime ends up holding the bare
        // date.
        sharedPrefUtil.putString(this, "userFile", "persondowntime", "2016-01-01");
        sharedPrefUtil.putString(this, "userFile", "WELCOMETOLOGIN", "1");
        sharedPrefUtil.putString(this, "userFile", "color1", "4");
        sharedPrefUtil.putString(this, "userFile", "color2", "3");
        sharedPrefUtil.putString(this, "userFile", "color3", "2");
        sharedPrefUtil.putString(this, "userFile", "downTaskTime", "");
        sharedPrefUtil.putString(this, "userFile", "downRepeatTaskTime", "");
        ClearMAC();
        //清空数据库
        App.getDBcApplication().douleClear();
        // Rewrites persondowntime after the database clear, leaving it at the bare date.
        sharedPrefUtil.putString(this, "userFile", "persondowntime", "2016-01-01");
        //刷新桌面Widget
        PreUtils.RefreshAppWidget(NewLoginActivity.this);
    }

    /**
     * 退出登录接口
     */
    private void ClearMAC() {
        // Sends the logout request only when some network is available and isnewyouke reads "-1".
        // The GET sends the stored userId with an empty uClintAddr; the response and any error are
        // both ignored.
        if (NetUtil.getConnectState(this) != NetUtil.NetWorkState.NONE) {
            if (sharedPrefUtil.getString(this, "userFile", "isnewyouke", "0").equals("-1")) {
                String down = com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateMac.do" + "?uid=" + sharedPrefUtil.getString(this, "userFile", "userId", "") + "&uClintAddr=&uTocode=android";
                StringRequest stringRequest = new StringRequest(Request.Method.GET, down, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
                // The tag lets the shared queue cancel this request by the name "down".
                stringRequest.setTag("down");
                // First attempt times out after 20 s; with one retry and multiplier 1.0, Volley
                // adds timeout × multiplier, so the retry waits 40 s.
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);//设置超时时间
                stringRequest.setRetryPolicy(retryPolicy);
                App.getHttpQueues().add(stringRequest);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // card1 marks the pending phone login, and card2 creates a visitor account; both write the
        // same group of task-related defaults first.
        switch (view.getId()) {
            case R.id.card1:
                // "-1" is the value ClearMAC checks before it sends its request.
                sharedPrefUtil.putString(NewLoginActivity.this, "userFile", "isnewyouke", "-1");
                //待确认任务相关
                sharedPrefUtil.putString(this, "userFile", "dqrbeforeTime", "4320");
                sharedPrefUtil.putString(this, "userFile", "zjf", "0");
                sharedPrefUtil.putString(this, "userFile", "unTaskEnd", "1");
                sharedPrefUtil.putString(this, "userFile", "persondowntime", "2016-01-01" + "%2B00:00:00");
                sharedPrefUtil.putString(this, "userFile", "persondowntime", "2016-01-01");
                // This activity is not finished here, so returning from phone login comes back to
                // this screen.
                Intent intent1 = new Intent(this, PhoneCodeLoginNewActivity.class);
                intent1.putExtra("type", 0);
                intent1.putExtra("login", false);
                intent1.putExtra("welcome", true);
                if (user != null) {
                    intent1.putExtra("user", user);
                }
                startActivity(intent1);
                break;
            case R.id.card2:
                // The database is copied again before visitor setup, so the visitor starts from
                // the bundled data file whenever createFile allows the copy.
                toWriteData("data", R.raw.data);

                sharedPrefUtil.putString(this, "userFile", "isnewyouke", "0");
                //待确认任务相关
                sharedPrefUtil.putString(this, "userFile", "dqrbeforeTime", "4320");
                sharedPrefUtil.putString(this, "userFile", "zjf", "0");
                sharedPrefUtil.putString(this, "userFile", "unTaskEnd", "1");
                sharedPrefUtil.putString(this, "userFile", "persondowntime", "2016-01-01" + "%2B00:00:00");
                sharedPrefUtil.putString(this, "userFile", "persondowntime", "2016-01-01");
                sharedPrefUtil.putString(NewLoginActivity.this, "userFile", "userstate", "1");
                // The task does nothing in the background; all of its work runs in onPostExecute
                // on the main thread.
                new WriteDataBase2().execute();
                break;
        }
    }

    /**
     * 生成随机数
     */
    public static int getRandNum(int min, int max) {
        // Inclusive on both ends. For min 1 and max 9999, Math.random() in [0, 1) times 9999 gives
        // 0 to 9998.99…, the cast gives 0 to 9998, and adding 1 gives 1 to 9999.
        return min + (int) (Math.random() * ((max - min) + 1));
    }

    /**
     * Registers a visitor on the server without waiting for a reply, then sets up local state and
     * enters MainActivity. The account is stored as the negative of the random number: nameID 42
     * gives userId "-42" and a user name of the fixed prefix followed by "42". Because the
     * response is ignored, a failed registration does not stop entry.
     */
    private void ResginAsync(String downSchedule) {
        //游客使用随机生成的负数ID
        int nameID = getRandNum(1, 9999);
        //在服务器登记游客（带上游客编号，与桌面小部件的游客注册一样；回复不用）
        StringRequest resgin = new StringRequest(Request.Method.GET, downSchedule + "&id=" + nameID, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        resgin.setTag("resgin");
        // 3 s for the first attempt; the single retry gets 3 s + 3 s × 1.0 = 6 s.
        resgin.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        App.getHttpQueues().add(resgin);
        sharedPrefUtil.putString(this, "userFile", "userId", "" + (-nameID));
        sharedPrefUtil.putString(this, "userFile", "userName", "游客12110" + nameID);
        sharedPrefUtil.putString(this, "userFile", "isnewyouke", "0");
        sharedPrefUtil.putString(this, "userFile", "userstate", "1");
        sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");
        sharedPrefUtil.putString(this, "userFile", "shunyantype", "0");
        sharedPrefUtil.putString(this, "userFile", "isYouKe", "2");
        // The database is emptied before the default tags below are inserted.
        App.getDBcApplication().douleClear();
        // getJson runs on its own thread, so MainActivity can start before "cytxjson" has been
        // stored.
        getJson();
        App.getDBcApplication().insertTagIntenetData(101, "生日", 0, "0", 0, 0, "1", "");
        String[] tagNames = {"生活", "工作", "理财", "其它", "分类A", "分类B"};
        for (int i = 0; i < tagNames.length; i++) {
            // Visitor tag IDs count down from -1: i = 0 inserts ID -1 with the first name, order 1
            // and the string "2", and i = 5 inserts ID -6 with order 6 and "7".
            App.getDBcApplication().insertTagIntenetData(-(i + 1), tagNames[i], i + 1, "0", 1, 1, "" + (i + 2), "");
        }
        sharedPrefUtil.putString(getApplicationContext(), "userFile", "logintype", "1");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isyouke", true);
        startActivity(intent);
        finish();
        // After finishing itself, it also finishes every activity held by ActivityManager1, so
        // MainActivity becomes the only screen left in the flow.
        activityManager.doAllActivityFinish();
    }

    /**
     * 网络请求失败的提示框
     */
    private void alertFailIntenetDialog(int DialogType, String mess) {
        // Type 0 shows a fixed timeout message; every other type, -1 included, shows the text
        // passed in as mess. The window is centred, set to alpha 0.92 and cancelled by its button.
        final AlertDialog builderfast = new AlertDialog.Builder(this).create();
        builderfast.show();
        Window windowfast = builderfast.getWindow();
        WindowManager.LayoutParams params = windowfast.getAttributes();
        params.alpha = 0.92f;
        params.gravity = Gravity.CENTER;
        windowfast.setAttributes(params);
        windowfast.setGravity(Gravity.CENTER);
        windowfast.setContentView(R.layout.dialog_alert_ok);
        TextView ok = (TextView) windowfast.findViewById(R.id.delete_ok);
        TextView message = (TextView) windowfast.findViewById(R.id.dialog_message);
        if (DialogType == -1) {
            message.setText(mess);
        } else if (DialogType == 0) {
            message.setText("网络请求超时！");
        } else {
            message.setText(mess);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderfast.cancel();
            }
        });
    }

    /**
     * Holds no background work; it only defers building the registration URL to onPostExecute,
     * which runs on the main thread.
     */
    class WriteDataBase2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Spaces are stripped from the device model before it goes into the query. The push
            // registration ID is sent as pushMac.
            String down = com.lorberia.schedule.constants.URLConstants.HOST + "/user_addTbUserTourist.do" + "?phoneType=" + Build.MODEL.replace(" ", "") + "&version=" + getVersion() + "&pushMac=" + JPushInterface.getRegistrationID(NewLoginActivity.this);
            ResginAsync(down);
        }
    }

    /**
     * 手机权限申请
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private void checkPhonePermission() {
        // Both permissions are checked together, and a request goes out if either one is missing.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "该应用需要这些权限，为了保证应用正常运行!", RC_LOCATION_CONTACTS_PERM, perms);

        }
        // Written right after the check or request, whatever the user later answers.
        sharedPrefUtil.putString(this, "userFile", "permissionState", "1");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the system result to EasyPermissions, with this activity as the receiver of the
        // granted and denied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the request code and the number of permissions granted.
        Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.action_settings, R.string.cancel,
                null, perms);
    }

    /**
     * 获取当前本地apk的版本
     */
    public String getVersion() {
        // Returns "V" followed by the installed versionName: versionName "2.1" gives "V2.1". Any
        // exception returns the fixed string instead.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return "V" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "V6.3.2";
        }
    }

    /**
     * Plain data holder for a message, a status code and a list of ListBean entries, with public
     * fields and matching getters and setters. As a non-static inner class, it can only be created
     * with an enclosing NewLoginActivity.
     */
    class Beans {

        public String message;
        public int status;
        public List<ListBean> list;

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
         * One list entry. It is a non-static inner class of Beans, so each instance needs a Beans
         * instance; the two remark fields are typed Object and accept any value.
         */
        public class ListBean {

            public String createTime;
            public int id;
            public int integrals;
            public String phoneType;
            public Object remark;
            public Object remark1;
            public int versions;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIntegrals() {
                return integrals;
            }

            public void setIntegrals(int integrals) {
                this.integrals = integrals;
            }

            public String getPhoneType() {
                return phoneType;
            }

            public void setPhoneType(String phoneType) {
                this.phoneType = phoneType;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getRemark1() {
                return remark1;
            }

            public void setRemark1(Object remark1) {
                this.remark1 = remark1;
            }

            public int getVersions() {
                return versions;
            }

            public void setVersions(int versions) {
                this.versions = versions;
            }
        }
    }

    /**
     * Reads the asset cytx.json on a new thread and stores its whole text under "cytxjson".
     * readLine drops line breaks, so the lines are joined without them. If any read fails, the
     * error is printed and nothing is stored; the reader is closed in every case.
     */
    private void getJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader bf = null;
                try {
                    AssetManager assetManager = NewLoginActivity.this.getAssets();
                    bf = new BufferedReader(new InputStreamReader(
                            assetManager.open("cytx.json")));
                    String line;
                    while ((line = bf.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    sharedPrefUtil.putString(NewLoginActivity.this, "userFile", "cytxjson", stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(bf);
                }
            }
        }).start();
    }

    /**
     * 复制数据库
     *
     * @param csDatabase 复制的数据库文件的名称
     * @param rawId      要复制的文件ID
     */
    private void toWriteData(String csDatabase, int rawId) {
        // Copies a raw resource to the fixed path
        // /data/data/com.lorberia.schedule/databases/<csDatabase>. It writes only when
        // DBSourse.createFile returns true, and on success it sets isDataWrite to "1" in the
        // "localchedule" preferences. Any exception is logged as a failed import, and no flag is
        // written.
        InputStream input = getResources().openRawResource(rawId);
        OutputStream out = null;

        try {
            String outFilename = "/data/data/" + "com.lorberia.schedule" + "/databases/" + csDatabase;
            //outFilename是自己希望的数据库路径
            if (DBSourse.createFile(outFilename)) {
                out = new FileOutputStream(outFilename);
                byte buf[] = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, and the last chunk can be shorter than
                // 1024 bytes, so only len bytes are written.
                while ((len = input.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                input.close();
                SharedPreferences.Editor editor = getSharedPreferences("localchedule", MODE_PRIVATE).edit();
                editor.putString("isDataWrite", "1");
                editor.commit();
                Log.d("TAG", "数据库导入成功");

            } else {
                Log.d("TAG", "数据库导入失败");
            }
        } catch (Exception e) {
            Log.d("TAG", "数据库导入失败");
        } finally {
            // Closes the streams again so they are released when copying throws; an exception from
            // closing an already closed stream is swallowed.
            closeQuietly(out);
            closeQuietly(input);
        }


    }

    /**
     * Accepts null, and swallows any exception thrown by close, so callers can use it in finally
     * blocks without extra checks.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
