/*
 * Shows a full-screen, non-cancelable progress dialog for a four-step download carried out by
 * ServerDataDownLocalService, which the constructor starts right after registering a receiver for
 * the "ServerDataDownLocalReceiver" action. Each broadcast carries one extra naming a finished
 * step; the receiver hides that step's spinner, shows its icon, records success or failure in an
 * int state field and shows the next spinner. The "downPerson" broadcast, or a null intent, ends
 * the dialog through dismissDialog, which also shows a completion toast. After every broadcast the
 * first failed step, in order, gets the btn_cuo image.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.service.ServerDataDownLocalService;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 数据下载对话框
 */
public class ServerDataDownLocalServiceDialog extends Dialog{

    Context context;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;

    private ProgressBar initialize_pr;
    private ProgressBar downperson_pr;
    private ProgressBar downcalender_pr;
    private ProgressBar setcalender_pr;

    private ImageView initialize_im;
    private ImageView downperson_im;
    private ImageView downcalender_im;
    private ImageView setcalender_im;

    ServerDataDownLocalReceiver serverDataDownLocalReceiver;

    /**
     * The 0 / -1 / 1 meaning holds for all four state fields; a step still at 0 when the next step
     * reports is turned into -1, so a missing report counts as a failure.
     */
    private int initialize = 0;//0：进行中 -1，不成功 1，成功
    private int downperson = 0;
    private int downcalender = 0;
    private int setcalender = 0;

    public ServerDataDownLocalServiceDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        // Back and outside taps cannot close it; within this class only dismissDialog does.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.server_down_local_dialog,null);
        setContentView(view);

        initialize_pr = (ProgressBar)view.findViewById(R.id.initialize_pr);
        // Only the first spinner starts visible; the receiver shows the others one at a time as
        // each earlier step reports.
        initialize_pr.setVisibility(View.VISIBLE);
        downperson_pr = (ProgressBar)view.findViewById(R.id.downperson_pr);
        downcalender_pr = (ProgressBar)view.findViewById(R.id.downcalender_pr);
        setcalender_pr = (ProgressBar)view.findViewById(R.id.setcalender_pr);

        initialize_im = (ImageView)view.findViewById(R.id.initialize_im);
        downperson_im = (ImageView)view.findViewById(R.id.downperson_im);
        downcalender_im = (ImageView)view.findViewById(R.id.downcalender_im);
        setcalender_im = (ImageView)view.findViewById(R.id.setcalender_im);

        sharedPrefUtil =  new SharedPrefUtil(context,"userFile");

        serverDataDownLocalReceiver = new ServerDataDownLocalReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ServerDataDownLocalReceiver");
        // The receiver is registered before the service is started, so no broadcast the service
        // sends can arrive before something is listening.
        context.registerReceiver(serverDataDownLocalReceiver,filter);

        Intent i = new Intent(context, ServerDataDownLocalService.class);
        i.setAction("ServerDataDownLocalService");
        i.setPackage(context.getPackageName());
        context.startService(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // alpha applies to the whole window, contents included, making it 52% opaque.
        params.alpha = 0.52f;//透明度

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);//设置对话框位置
    }

    /**
     * The receiver is registered once in the constructor and unregistered here or when the window
     * detaches. Unregistering it a second time throws IllegalArgumentException, so the field is
     * cleared once it is unregistered.
     */
    private void dismissDialog(){
        // The toast is shown whatever the step states are, including after failures.
        this.dismiss();

        if(null != serverDataDownLocalReceiver){
            context.unregisterReceiver(serverDataDownLocalReceiver);
            serverDataDownLocalReceiver = null;
        }
        Toast.makeText(context,"数据下载完成",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null != serverDataDownLocalReceiver){
            context.unregisterReceiver(serverDataDownLocalReceiver);
            serverDataDownLocalReceiver = null;
        }
    }

    /**
     * Non-static inner class so it can update the dialog's views and state fields directly; a
     * receiver registered without a Handler runs onReceive on the main thread, which lets it touch
     * the views.
     */
    class ServerDataDownLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent) {

                // Extras map to rows as follows: "downCalender" drives initialize, "downRepeat"
                // downperson, "downNote" downcalender and "downPerson" setcalender. A step
                // succeeds only when the extra's value equals its own key; any other non-null
                // value is a failure, and the icon is shown either way.
                if(null != intent.getStringExtra("downCalender")){
                    initialize = -1;
                    if(intent.getStringExtra("downCalender").equals("downCalender")){
                        initialize = 1;
                        initialize_pr.setVisibility(View.GONE);
                        initialize_im.setVisibility(View.VISIBLE);
                    }else{
                        initialize = -1;
                        initialize_pr.setVisibility(View.GONE);
                        initialize_im.setVisibility(View.VISIBLE);
                    }
                    downperson_pr.setVisibility(View.VISIBLE);
                }else if(null != intent.getStringExtra("downRepeat")){
                    initialize_pr.setVisibility(View.GONE);
                    initialize_im.setVisibility(View.VISIBLE);
                    if(initialize != 1){
                        initialize = -1;
                    }
                    if(intent.getStringExtra("downRepeat").equals("downRepeat")){
                        downperson = 1;
                        downperson_pr.setVisibility(View.GONE);
                        downperson_im.setVisibility(View.VISIBLE);
                    }else{
                        downperson = -1;
                        downperson_pr.setVisibility(View.GONE);
                        downperson_im.setVisibility(View.VISIBLE);
                    }
                    downcalender_pr.setVisibility(View.VISIBLE);
                }else if(null != intent.getStringExtra("downNote")){
                    downperson_pr.setVisibility(View.GONE);
                    downperson_im.setVisibility(View.VISIBLE);
                    if(downperson != 1){
                        downperson = -1;
                    }
                    if(intent.getStringExtra("downNote").equals("downNote")){
                        downcalender = 1;
                        downcalender_pr.setVisibility(View.GONE);
                        downcalender_im.setVisibility(View.VISIBLE);
                    }else{
                        downcalender = -1;
                        downcalender_pr.setVisibility(View.GONE);
                        downcalender_im.setVisibility(View.VISIBLE);
                    }
                    setcalender_pr.setVisibility(View.VISIBLE);
                }else if(null != intent.getStringExtra("downPerson")){
                    downcalender_pr.setVisibility(View.GONE);
                    downcalender_im.setVisibility(View.VISIBLE);
                    if(downcalender != 1){
                        downcalender = -1;
                    }
                    if(intent.getStringExtra("downPerson").equals("downPerson")){
                        setcalender = 1;
                        setcalender_pr.setVisibility(View.GONE);
                        setcalender_im.setVisibility(View.VISIBLE);
                    }else{
                        setcalender = -1;
                        setcalender_pr.setVisibility(View.GONE);
                        setcalender_im.setVisibility(View.VISIBLE);
                    }

                    // dismissDialog runs only while the dialog is still on screen.
                    if(isShowing()){
                        dismissDialog();
                    }
                }

                // The else-if chain marks only the first step whose state is -1; for example with
                // initialize 1, downperson -1 and downcalender -1, only downperson_im gets btn_cuo
                // and downcalender_im keeps its default icon.
                if(initialize == -1){
                    initialize_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }else if(downperson == -1){
                    downperson_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }else if(downcalender == -1){
                    downcalender_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }else if(setcalender == -1){
                    setcalender_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }
            }else{
                // A null intent closes the dialog at once, with the same completion toast.
                dismissDialog();
            }
        }
    }
}
