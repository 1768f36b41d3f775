/*
 * Bottom action menu with five buttons, each of which forwards to one CallBack method and then
 * dismisses the dialog. When constructed it reads the stored userId from the "userFile"
 * preferences and creates a ProgressUtil, though the shown handlers use neither. onCreate docks
 * the window at the bottom, 30 pixels narrower than the display, with a height that wraps the
 * content.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 分享弹窗
 */

public class NewSixTaskDetailDialog extends Dialog {

    Context context;
    CallBack callBack;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;
    String UserId = "";
    ProgressUtil progressUtil;

    /**
     * Each click handler calls callBack without a null check, so setCallBack must be called before
     * the user can tap any item.
     */
    public NewSixTaskDetailDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        this.setCanceledOnTouchOutside(true);//当点击外除时是否消失

        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // Read once at construction, falling back to "" when no userId is stored, so later changes
        // to the preference are not seen by an open dialog.
        UserId =  sharedPrefUtil.getString(context,"userFile","userId","") ;
        progressUtil = new ProgressUtil();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_six_task_right_menu, null);
        this.setContentView(view);
        // The callback runs before dismiss(), so the host's handler runs while this dialog is
        // still showing.
        view.findViewById(R.id.copy_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.copyall();
                dismiss();
            }
        });

        view.findViewById(R.id.copy_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.weixin();
                dismiss();
            }
        });

        view.findViewById(R.id.save_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.savenote();
                dismiss();
            }
        });

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.share();
                dismiss();
            }
        });

        view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.weixin();
                dismiss();
            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();  //此处相当于activity的onCreat方法
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
        // The width is the display width in pixels minus 30. For example, a 1080-pixel display
        // gives a 1050-pixel-wide menu.
        lp.width = windowManager.getDefaultDisplay().getWidth() - 30;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    //需要回调的
    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Host-side actions for the menu items. The host implements these and passes the
     * implementation in through setCallBack.
     */
    public interface CallBack{
        void copyall();
        void copy();
        void savenote();
        void share();
        void weixin();

    }

}
