/*
 * Shows a full-screen progress dialog that cannot be cancelled while LoginDownDataService runs the
 * four post-login steps: initialize data, download personal settings, download personal data and
 * set alarms. The constructor registers the inner receiver for "LoginDownDataReceiver" before
 * starting the service. Each broadcast names one step by an extra key, and the receiver sets that
 * step's flag and moves the loading indicators forward. The setData report finishes the run after
 * a ten-second delay: it closes the dialog, refreshes the app widget, and opens
 * LoginDownErrorServiceDialog if ifLoginDownData was cleared. The four flags and ifLoginDownData
 * are the state shared across broadcasts.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.service.LoginDownDataService;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 登录之后下载数据
 */
public class LoginDownServiceDialog extends Dialog {

    /**
     * This same context is used both to register the receiver and to unregister it in
     * dismissDialog and onDetachedFromWindow.
     */
    Context context;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;

    public LoginDownServiceDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCancelable(false);
        View vv = LayoutInflater.from(context).inflate(R.layout.server_down_local_dialog, null);
        setContentView(vv);
        initialize_pr=(AVLoadingIndicatorView)vv.findViewById(R.id.init_av);
        downperson_pr=(AVLoadingIndicatorView)vv.findViewById(R.id.downp_av);
        downcalender_pr=(AVLoadingIndicatorView)vv.findViewById(R.id.downc_av);
        setcalender_pr=(AVLoadingIndicatorView)vv.findViewById(R.id.setc_av);
        // Posting to the main looper defers the show() calls to a later pass of the UI thread,
        // after the constructor has returned and the views are in place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialize_pr.show();
                downperson_pr.show();
                downcalender_pr.show();
                setcalender_pr.show();
            }
        });
        initialize_im = (ImageView) vv.findViewById(R.id.initialize_im);
        downperson_im = (ImageView) vv.findViewById(R.id.downperson_im);
        downcalender_im = (ImageView) vv.findViewById(R.id.downcalender_im);
        setcalender_im = (ImageView) vv.findViewById(R.id.setcalender_im);
        t1 = (TextView) vv.findViewById(R.id.t1);
        t2 = (TextView) vv.findViewById(R.id.t2);
        t3 = (TextView) vv.findViewById(R.id.t3);
        t4 = (TextView) vv.findViewById(R.id.t4);
        t1.setText("初始化数据");
        t2.setText("下载个人设置");
        t3.setText("下载个人数据");
        t4.setText("设置闹钟");
        sharedPrefUtil =new SharedPrefUtil(context,"userFile");
        /**
         * 启动服务
         */
        loginDownDataReceiver = new LoginDownDataReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("LoginDownDataReceiver");
        // The receiver is registered before the service starts, so the first step report cannot
        // arrive while nothing is listening.
        context.registerReceiver(loginDownDataReceiver, intentFilter2);
        Intent intent = new Intent(context, LoginDownDataService.class);
        intent.setAction("LoginDownDataService");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 0.52f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loginDownDataReceiver != null) {
            context.unregisterReceiver(loginDownDataReceiver);
            loginDownDataReceiver = null;
        }
    }

    private void dismissDialog() {
        // The try/catch absorbs the exception unregisterReceiver throws when the receiver is no
        // longer registered. Clearing the field afterwards keeps onDetachedFromWindow from
        // unregistering it a second time.
        if (loginDownDataReceiver != null) {
            try{
                context.unregisterReceiver(loginDownDataReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
            loginDownDataReceiver = null;
        }
        //刷新桌面
        PreUtils.RefreshAppWidget(context);
        // Dismissal comes after the widget refresh, and the receiver is gone by then, so late
        // broadcasts no longer reach this dialog.
        dismiss();
    }

    /**
     * Keys arrive in the order personimage, downperson, downData, setData. A value equal to the
     * key's name marks success. Any later step's report marks an earlier step that is not at 1 as
     * -1.
     */
    class LoginDownDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                if (intent.getStringExtra("personimage") != null) {
                    initialize = -1;
                    if (intent.getStringExtra("personimage").equals("personimage")) {  //初始化数据
                        initialize = 1;
                    } else {
                        initialize = -1;
                    }
                    initialize_pr.setVisibility(View.GONE);
                    initialize_im.setVisibility(View.VISIBLE);
                    // Finishing initialization starts the settings-download indicator. Each later
                    // branch likewise starts the indicator of the step after it.
                    downperson_pr.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("downperson") != null) {
                    initialize_pr.setVisibility(View.GONE);
                    initialize_im.setVisibility(View.VISIBLE);
                    if (initialize != 1) {
                        initialize = -1;
                    }
                    if (intent.getStringExtra("downperson").equals("downperson")) {  //下载个人设置

                        downperson = 1;
                    } else {
                        downperson = -1;
                    }
                    downperson_pr.setVisibility(View.GONE);
                    downperson_im.setVisibility(View.VISIBLE);
                    downcalender_pr.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("downData") != null) {
                    downperson_pr.setVisibility(View.GONE);
                    downperson_im.setVisibility(View.VISIBLE);
                    if (downperson != 1) {
                        downperson = -1;
                    }
                    if (intent.getStringExtra("downData").equals("downData")) {  //下载个人数据

                        downcalender = 1;
                    } else {
                        downcalender = -1;
                    }
                    downcalender_pr.setVisibility(View.GONE);
                    downcalender_im.setVisibility(View.VISIBLE);
                    setcalender_pr.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("setData") != null) {
                    downcalender_pr.setVisibility(View.GONE);
                    downcalender_im.setVisibility(View.VISIBLE);
                    // new Handler() binds to the calling thread's looper. onReceive for a receiver
                    // registered this way runs on the main thread, so the runnable runs there ten
                    // seconds later. The error check below runs immediately, while setcalender is
                    // still 0.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (downcalender != 1) {
                                downcalender = -1;
                            }
                            // This reads the intent captured as final from onReceive, not a fresh
                            // broadcast.
                            if (intent.getStringExtra("setData").equals("setData")) {  //设置闹钟
                                setcalender = 1;
                            } else {
                                setcalender = -1;
                                ifLoginDownData =false;
                                // A failed alarm step is painted here directly. The else-if chain
                                // below cannot reach setcalender once an earlier step is at -1.
                                setcalender_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                            }
                            setcalender_pr.setVisibility(View.GONE);
                            setcalender_im.setVisibility(View.VISIBLE);
                            // The error dialog opens after this one is dismissed, and only if
                            // ifLoginDownData was cleared by an earlier broadcast or by this step.
                            dismissDialog();

                            if(!ifLoginDownData){
                                // The error dialog is built with the context passed to onReceive
                                // and uses the translucent dialog style.
                                new LoginDownErrorServiceDialog(context, R.style.dialog_translucent, windowManager).show();
                            }
                        }
                    }, 10*1000);

                }

                // Only the first step found at -1 is painted on each broadcast, and a -1 flag
                // never changes back. Example: if downperson fails while initialize is 1,
                // downperson_im is painted on that broadcast and on every later one. A downData
                // failure after that leaves downcalender_im unpainted.
                if (initialize == -1) {  //初始化数据
                    ifLoginDownData =false;
                    initialize_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                } else if (downperson == -1) {  //下载个人设置
                    ifLoginDownData =false;
                    downperson_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                } else if (downcalender == -1) {  //下载个人数据
                    ifLoginDownData =false;
                    downcalender_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                } else if (setcalender == -1) {  //设置闹钟
                    ifLoginDownData =false;
                    setcalender_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }
            } else {
                // A null intent closes the dialog right away and does not open the error dialog.
                dismissDialog();
            }

        }
    }

    private ImageView initialize_im, downperson_im, downcalender_im, setcalender_im;
    private AVLoadingIndicatorView initialize_pr,downperson_pr,downcalender_pr,setcalender_pr;
    /**
     * Step flags: 0 means not reported, 1 means success, and -1 means failed or skipped.
     */
    private int initialize = 0;
    private int downperson = 0;
    private int downcalender = 0;
    private int setcalender = 0;
    /**
     * Starts true and is only ever set to false, so a single failure anywhere in the run causes
     * the error dialog to be shown.
     */
    boolean ifLoginDownData = true;
    private TextView t1, t2, t3, t4;
    LoginDownDataReceiver loginDownDataReceiver;

}
