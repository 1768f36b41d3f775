/*
 * Shows a full-screen progress dialog that cannot be cancelled while LocalSynService runs a
 * five-step sync, with one progress bar and one icon per step. The constructor registers the inner
 * receiver for the action "localSynServiceReciver" and only then starts the service, so a report
 * sent as soon as the service starts already has a receiver. Each broadcast names one step through
 * an extra, in the order c, r, n, l, p. The receiver records that step's result in its flag, swaps
 * the step's spinner for its icon, starts the next spinner and paints failed steps. The p report
 * or a null intent runs dismissDialog, which closes the dialog, notifies the optional CallBack and
 * shows a completion toast.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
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
import com.lorberia.schedule.receiver.BootBroadcastReceiver;
import com.lorberia.schedule.service.LocalSynService;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 同步到服务器
 */
public class LocalSynServiceDialog extends Dialog {

    /**
     * The receiver is registered and unregistered on this same context, so it must not be replaced
     * while the receiver is live.
     */
    Context context;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;

    public LocalSynServiceDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        // With cancel disabled, the back key cannot close the dialog; it closes only through
        // dismissDialog.
        setCancelable(false);
        View vv = LayoutInflater.from(context).inflate(R.layout.local_to_server_dialog, null);
        setContentView(vv);
        // The view fields are declared at the end of the class, but their initializers run before
        // this constructor body, so assigning them here is safe. The flags start at 0 when these
        // lines run.
        c_pr = (ProgressBar) vv.findViewById(R.id.c_pr);
        r_pr = (ProgressBar) vv.findViewById(R.id.r_pr);
        n_pr = (ProgressBar) vv.findViewById(R.id.n_pr);
        l_pr = (ProgressBar) vv.findViewById(R.id.l_pr);
        p_pr = (ProgressBar) vv.findViewById(R.id.p_pr);
        c_im = (ImageView) vv.findViewById(R.id.c_im);
        r_im = (ImageView) vv.findViewById(R.id.r_im);
        n_im = (ImageView) vv.findViewById(R.id.n_im);
        l_im = (ImageView) vv.findViewById(R.id.l_im);
        p_im = (ImageView) vv.findViewById(R.id.p_im);

        sharedPrefUtil =new SharedPrefUtil(context,"userFile");
        /**
         * 启动服务
         */
        localSynServiceReciver = new LocalSynServiceReciver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("localSynServiceReciver");
        // Registering before startService matters: a broadcast sent while no receiver is
        // registered would be dropped, and the dialog would then never close.
        context.registerReceiver(localSynServiceReciver, intentFilter2);
        Intent intent = new Intent(context, LocalSynService.class);
        intent.setAction("LocalSynService");
        // setPackage makes the start intent explicit to this app's package as well as to the
        // service class.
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
        // The alpha applies to the whole window, content included, not only to the dim behind it.
        layoutParams.alpha = 0.52f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check guards against unregistering a receiver that was never set up or was
        // already cleared here; unregisterReceiver throws for a receiver that is not registered.
        if (localSynServiceReciver != null) {
            context.unregisterReceiver(localSynServiceReciver);
            localSynServiceReciver = null;
        }
    }

    /**
     * Dismisses first and then calls the callback, so the listener sees the dialog already
     * closing. Both the p report and a null broadcast intent end here.
     */
    private void dismissDialog() {
        dismiss();
        if (callBack != null) {
            callBack.dialogDismiss();
        }
        if (localSynServiceReciver != null) {
            context.unregisterReceiver(localSynServiceReciver);
        }
        Toast.makeText(context, "数据同步完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each broadcast carries one of the extras cflag, rflag, nflag, lflag or pflag. A value equal
     * to the key's own name means success; any other non-null value means failure. Because the
     * branches form an else-if chain, an intent that carries several keys is handled only for the
     * first key in that order.
     */
    class LocalSynServiceReciver extends BootBroadcastReceiver {
        //重写的onReceive()会调用父类
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent != null) {
                if (intent.getStringExtra("cflag") != null) {
                    cflag = -1;
                    if (intent.getStringExtra("cflag").equals("cflag")) {

                        cflag = 1;
                        c_pr.setVisibility(View.GONE);
                        c_im.setVisibility(View.VISIBLE);
                    } else {
                        cflag = -1;
                        c_pr.setVisibility(View.GONE);
                        c_im.setVisibility(View.VISIBLE);
                    }
                    r_pr.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("rflag") != null) {
                    // A report for r implies c has finished. c's spinner is hidden, and c is
                    // marked failed unless it already recorded success. Example: if no c report
                    // ever arrived (cflag 0), an rflag of "rflag" leaves cflag at -1 and rflag at
                    // 1, and the error pass below paints c_im.
                    c_pr.setVisibility(View.GONE);
                    c_im.setVisibility(View.VISIBLE);
                    if (cflag != 1) {
                        cflag = -1;
                    }
                    if (intent.getStringExtra("rflag").equals("rflag")) {

                        rflag = 1;
                        r_pr.setVisibility(View.GONE);
                        r_im.setVisibility(View.VISIBLE);
                    } else {
                        rflag = -1;
                        r_pr.setVisibility(View.GONE);
                        r_im.setVisibility(View.VISIBLE);
                    }
                    // Each step's report also starts the spinner of the step that follows it,
                    // which gives the step-by-step progress display.
                    n_pr.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("nflag") != null) {
                    r_pr.setVisibility(View.GONE);
                    r_im.setVisibility(View.VISIBLE);
                    if (rflag != 1) {
                        rflag = -1;
                    }
                    if (intent.getStringExtra("nflag").equals("nflag")) {

                        nflag = 1;
                        n_pr.setVisibility(View.GONE);
                        n_im.setVisibility(View.VISIBLE);

                    } else {
                        nflag = -1;
                        n_pr.setVisibility(View.GONE);
                        n_im.setVisibility(View.VISIBLE);
                    }
                    l_pr.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("lflag") != null) {
                    n_pr.setVisibility(View.GONE);
                    n_im.setVisibility(View.VISIBLE);
                    // Same rule for n: reaching l means n is over, so anything short of a recorded
                    // success counts as a failure.
                    if (nflag != 1) {
                        nflag = -1;
                    }
                    if (intent.getStringExtra("lflag").equals("lflag")) {

                        lflag = 1;
                        l_pr.setVisibility(View.GONE);
                        l_im.setVisibility(View.VISIBLE);
                    } else {
                        lflag = -1;
                        l_pr.setVisibility(View.GONE);
                        l_im.setVisibility(View.VISIBLE);
                    }
                    p_pr.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("pflag") != null) {
                    l_pr.setVisibility(View.GONE);
                    l_im.setVisibility(View.VISIBLE);
                    if (lflag != 1) {
                        lflag = -1;
                    }
                    if (intent.getStringExtra("pflag").equals("pflag")) {

                        pflag = 1;
                        p_pr.setVisibility(View.GONE);
                        p_im.setVisibility(View.VISIBLE);
                    } else {
                        pflag = -1;
                        p_pr.setVisibility(View.GONE);
                        p_im.setVisibility(View.VISIBLE);
                    }
                    // p is the last step, so its report closes the dialog.
                    dismissDialog();
                }

                // On each broadcast every step at -1 gets the error background.
                if (cflag == -1) {
                    // getDrawable(int) on Resources is the older, theme-less overload. The error
                    // image goes on the ImageView's background, not its src.
                    c_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }
                if (rflag == -1) {
                    r_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }
                if (nflag == -1) {
                    n_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }
                if (lflag == -1) {
                    l_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }
                if (pflag == -1) {
                    p_im.setBackground(context.getResources().getDrawable(R.mipmap.btn_cuo));
                }
            } else {
                // A null intent is taken as an end signal and closes the dialog without touching
                // any flags.
                dismissDialog();
            }
        }
    }

    private ImageView c_im, r_im, n_im, l_im, p_im;
    private ProgressBar c_pr, r_pr, n_pr, l_pr, p_pr;
    /**
     * Step flags: 0 means no report yet, 1 means success, and -1 means failed or skipped. Flags
     * are only ever set to 1 or -1 after the start, never back to 0.
     */
    private int cflag = 0;
    private int rflag = 0;
    private int nflag = 0;
    private int lflag = 0;
    private int pflag = 0;
    LocalSynServiceReciver localSynServiceReciver;
    /**
     * Lets the owner react once the sync dialog has been closed by dismissDialog.
     */
    public interface CallBack {
        void dialogDismiss();
    }

    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
