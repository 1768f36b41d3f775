/*
 * Signs a user in by nickname and security code, then switches the device over to that account.
 * The login button posts the credentials with Volley. A status-0 reply that carries at least one
 * account record opens a warning dialog about unsynced local data. From that dialog the user
 * either uploads first, through LocalSynServiceDialog, or continues without uploading. Both paths
 * run clearApp, which wipes the previous account's preferences, alarms, database and open
 * activities, and then loginToMain, which writes the new account from list element 0 into the
 * "userFile" preferences and opens MainActivity.
 */
package com.lorberia.schedule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorberia.schedule.CommonDialog.LocalSynServiceDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.service.UpdataTagService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.GetDeviceId;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OLoginActivity extends BaseActivity {
    /**
     * Created in setContentView, so it must exist before the login button, the dialog callbacks or
     * clearApp can run.
     */
    SharedPrefUtil sharedPrefUtil=null;
    ActivityManager1 activityManager=null;
    Context context;
    ProgressUtil progressUtil;
    /**
     * Back-button container; clearApp hides it so the user cannot leave the screen once the wipe
     * has started.
     */
    LinearLayout bacl_ll;
    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setContentView() {
        // All view setup happens here because init is empty.
        setContentView(R.layout.activity_ologin);
        activityManager=ActivityManager1.getInstance();
        context=this;
        sharedPrefUtil=new SharedPrefUtil(context,"userFile");
        // Pre-fills the nickname with the last stored userName, or "" when there is none.
        String name= sharedPrefUtil.getString(context,"userFile","userName","");
        bacl_ll=(LinearLayout) findViewById(R.id.bacl_ll);
        final EditText name_et=(EditText)findViewById(R.id.name);
        name_et.setText(name);
        final EditText pwd_et=(EditText)findViewById(R.id.pwd);
        findViewById(R.id.login).setOnClickListener(v -> {
           // Both fields must be non-empty; nothing is trimmed, so a field holding only spaces
           // passes this check.
           if(!name_et.getText().toString().isEmpty()&&!pwd_et.getText().toString().isEmpty()){
               login(name_et.getText().toString(),pwd_et.getText().toString());
           }else {
               Toast.makeText(OLoginActivity.this,"昵称或安全码不能为空",Toast.LENGTH_SHORT).show();
           }
        });
        findViewById(R.id.bacl_ll).setOnClickListener(v -> {
                OLoginActivity.this.finish();
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }
    private void login(final String user, final String pwd ){
        progressUtil=new ProgressUtil();
        progressUtil.ShowProgress(OLoginActivity.this, true, true, "登录...");
        // The thread only builds and enqueues the request; Volley delivers the response and error
        // callbacks on the main thread, so the toasts and dialogs below can touch the UI.
        new Thread(() -> {
            StringRequest stringRequest=new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_regisTbUserByUnionNumberTimetable.do", response -> {
                progressUtil.dismiss();
                Gson gson = new Gson();
                PhoneCodeLoginNewActivity.LoginBean loginBean = null;

                // Malformed JSON is caught and an empty body makes Gson return null, and both end
                // in the generic failure toast instead of a crash.
                try {
                    loginBean = gson.fromJson(response, PhoneCodeLoginNewActivity.LoginBean.class);
                } catch (JsonParseException e) {
                    loginBean = null;
                }
                if (loginBean == null) {
                    Toast.makeText(OLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Status 0 means success, 4 means the user does not exist and 5 means a wrong
                // security code; every other status shows the generic failure message.
                if (loginBean.status == 0) {
                    // Success also needs a non-empty list, because loginToMain reads element 0
                    // unconditionally.
                    if (loginBean.list!=null&&loginBean.list.size()>0) {
                        final List<PhoneCodeLoginNewActivity.LoginBean.ListBean> list = loginBean.list;
                        // A successful reply does not sign in yet; the dialog makes the user
                        // choose between uploading local data and discarding it.
                        ExitDailog(list);
                    } else {
                        Toast.makeText(OLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (loginBean.status == 4) {
                    Toast.makeText(OLoginActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                } else if (loginBean.status == 5) {
                    Toast.makeText(OLoginActivity.this, "安全码错误", Toast.LENGTH_SHORT).show();
                } else  {
                    Toast.makeText(OLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            },error -> {
                progressUtil.dismiss();
                Toast.makeText(OLoginActivity.this, "网络异常,请检测网络", Toast.LENGTH_SHORT).show();
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Colons in the device id become '0' and percent signs become '1', so
                    // "a1:b2%c" is sent as "TimeSheet_A_a10b21c".
                    String deviceId =  GetDeviceId.getDeviceId(OLoginActivity.this);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("uname", user);
                    map.put("yzm", pwd);
                    map.put("data", "TimeSheet_A_" + deviceId.replaceAll(":", "0").replaceAll("%", "1"));
                    return map;
                }
            };
            // The tag lets the shared queue cancel this request by name.
            stringRequest.setTag("downUserNewLy");
            // 100000 ms timeout with one retry; with a backoff multiplier of 1.0 Volley doubles
            // the timeout, so the retry waits up to 200000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,1, 1.0f));
            App.queues.add(stringRequest);
        }).start();
    }
    //退出应用弹窗
    private void ExitDailog(final List<PhoneCodeLoginNewActivity.LoginBean.ListBean> list) {
        //创建一个大弹窗
        final AlertDialog exit = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced; otherwise AlertDialog's own
        // layout would override dialog_alter.
        exit.show();
        Window win = exit.getWindow();
        //获取WindowManager.LayoutParams 对象
        WindowManager.LayoutParams params = win.getAttributes();
        // 0.92 alpha leaves the dialog slightly see-through.
        params.alpha = 0.92f;
        win.setAttributes(params);
        //然后获取对应的布局，设置给这个弹窗
        win.setContentView(R.layout.dialog_alter);
        final TextView dele = (TextView) win.findViewById(R.id.delete_ok);
        dele.setText("上传数据");
        dele.setTextColor(Color.RED);
        dele.setOnClickListener(v -> {
            // Uploading needs a connection; without one only a toast appears. Either way the
            // warning dialog closes at the end of the listener.
            if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                final LocalSynServiceDialog localSynServiceDialog = new LocalSynServiceDialog(context, R.style.dialog_translucent, getWindowManager());
                localSynServiceDialog.show();
                // Clearing and switching wait for the sync dialog's callback, so local data is
                // uploaded before clearApp deletes it.
                localSynServiceDialog.setCallBack(() -> {
                    clearApp();
                    loginToMain(list);
                });
            } else {
                Toast.makeText(context, "请检查您的网络!", Toast.LENGTH_LONG).show();
            }
            exit.dismiss();

        });
        TextView cancle =  win.findViewById(R.id.cancle_tv);
        cancle.setText("继续退出");
        // This path clears and switches immediately, discarding any unsynced local data.
        cancle.setOnClickListener(v -> {
            exit.dismiss();
            clearApp();
            loginToMain(list);
        });
        TextView outaccount =  win.findViewById(R.id.outaccount_tv);
        outaccount.setText("本地还有未同步的数据，如果继续切换，数据将会丢失，点击返回按钮可以取消操作,否则将停留在此页面。请您在网络畅通的环境，先上传数据，再切换账号。");
    }
    /**
     * Only the first account record is used; any further entries in the list are ignored.
     */
    private void loginToMain(final List<PhoneCodeLoginNewActivity.LoginBean.ListBean> list ) {
        //更新本地存储的用户信息
        sharedPrefUtil.putString(context, "userFile", "NewMyFoundFenXiangFirst", "1");
        sharedPrefUtil.putString(context, "userFile", "isYouKe", "1");
        sharedPrefUtil.putString(context, "userFile", "userEmail", list.get(0).uEmail);
        sharedPrefUtil.putString(context, "userFile", "telephone", list.get(0).uMobile);
        sharedPrefUtil.putString(context, "userFile", "userId", list.get(0).uId + "");
        sharedPrefUtil.putString(context, "userFile", "userName", list.get(0).uNickName);
        sharedPrefUtil.putString(context, "userFile", "userstate", "1");
        sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", list.get(0).uBackgroundImage);
        sharedPrefUtil.putString(context, "userFile", "personRemark", list.get(0).uPersontag);
        // An empty portrait leaves userPhotoPath as clearApp reset it; otherwise backslashes are
        // stripped, so "a\/b.png" is stored as "a/b.png".
        if (!"".equals(list.get(0).uPortrait)) {
            String put = list.get(0).uPortrait.replace("\\", "");
            sharedPrefUtil.putString(context, "userFile", "userPhotoPath", put);
        }
        sharedPrefUtil.putString(OLoginActivity.this.getApplication(), "userFile", "firstopenapp", "1");
        sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", list.get(0).uAccNo);
        // This second write replaces the "1" stored earlier, so isYouKe ends up holding uIsActive.
        sharedPrefUtil.putString(context, "userFile", "isYouKe", list.get(0).uIsActive + "");
        sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
        sharedPrefUtil.putString(context, "userFile", "isnewyouke", "-1");

        Intent intent = new Intent(context, UpdataTagService.class);
        intent.setAction("UpdataTagService");
        intent.putExtra("down", "downtag");
        // Setting the package keeps the service intent explicit to this app.
        intent.setPackage(getPackageName());
        startService(intent);
        sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
        sharedPrefUtil.putString(context, "userFile", "ISNEWLOCAL", "0");
        sharedPrefUtil.putString(OLoginActivity.this.getApplicationContext(), "userFile", "logintype", "0");
        // The activity finishes first; MainActivity starts in a new task, and the "loginReceiver"
        // broadcast tells registered receivers that an account was signed in.
        OLoginActivity.this.finish();
        startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        sendBroadcast(new Intent("loginReceiver"));
    }
    /**
     * Resets the account-specific preferences to fixed defaults, clears alarm clocks and the
     * database, finishes every tracked activity and refreshes the home-screen widgets.
     */
    private void clearApp(){
        bacl_ll.setVisibility(View.GONE);
        WriteAlarmClock.clearAlarmClock(OLoginActivity.this);
        // Only one identifier is cleared: if a telephone is stored, only it is blanked and
        // userEmail keeps its value; with no telephone, userEmail is blanked.
        if (!"".equals(sharedPrefUtil.getString(OLoginActivity.this, "userFile", "telephone", ""))) {
            sharedPrefUtil.putString(OLoginActivity.this, "userFile", "telephone", "");
        } else {
            sharedPrefUtil.putString(OLoginActivity.this, "userFile", "userEmail", "");

        }
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "WELCOMETOLOGIN", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "zdtx", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "zdtx", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "bdtx", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "istx", "1");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "qiaodaostring", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "isadmin", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "userId", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "userName", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "userBackgroundPath", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "userPhotoPath", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "userstate", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "firstLogin", "0");//第一次登录标记
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "U_ACC_NO", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "maxFocusId", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "outWeekfag", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "updateSetTime", "");
        // "%2B" is the URL-encoded '+', so this timestamp is stored ready to be placed in a URL.
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "updatenoteSetTime", "2017-01-01%2B00:00:00");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "downSchTime", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "downRepTime", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "ringState", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "isYouKe", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "downTagDate", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "openStyleState", "2");//首页模式
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "friendDownSchTime", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "friendDownRepTime", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "friendDownOldTime", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "Push_alias", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "refreshFriend", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "firstDownFocusSch", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "shouCangData", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "downNewFocusShareSchDate", "");//上次获取日程
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "downNewFocusShareRepDate", "");//上次获取重复模板
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "KuaiJieSouSuo", "");//快捷搜索
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "shareData", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "localpath", "1");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "ISSJMOSTIMAGE", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "CUSTIOMMOSTIMAGE1", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "CUSTIOMMOSTIMAGE2", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "CUSTIOMMOSTIMAGE3", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "CUSTIOMMOSTIMAGE4", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "CUSTIOMMOSTIMAGE5", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "CUSTIOMMOSTIMAGE6", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "CUSTIOMMOSTIMAGE7", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "dqrbeforeTime", "4320");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "zjf", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "unTaskEnd", "1");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "personRemark", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "persondowntime", "2016-01-01%2B00:00:00");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "isnewyouke", "0");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "color1", "2");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "color2", "3");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "color3", "4");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "ISMOSTIMAGE", "");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "morningTime", "07:58");
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "nightTime", "20:58");

        // The database and open activities are cleared only after all preference defaults are
        // written.
        App.getDBcApplication().douleClear();
        activityManager.doAllActivityFinish();
        // Overwrites the value set above, so persondowntime finally holds the date-only form.
        sharedPrefUtil.putString(OLoginActivity.this, "userFile", "persondowntime", "2016-01-01");

        // Widgets refresh last so they read the cleared state.
        PreUtils.RefreshAppWidget(OLoginActivity.this);
    }

}
