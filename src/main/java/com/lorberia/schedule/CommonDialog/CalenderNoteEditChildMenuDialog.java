/*
 * Bottom-anchored menu dialog for a note's child item that offers five actions. Each button
 * forwards to the matching CallBack method and then dismisses the dialog, so the host performs the
 * action and the menu never stays open. A callback must be set before the dialog is shown, because
 * each click calls it directly.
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
import android.view.Window;
import android.view.WindowManager;

import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.SharedPrefUtil;

public class CalenderNoteEditChildMenuDialog extends Dialog {

    Context context;
    WindowManager windowManager;

    SharedPrefUtil sharedPrefUtil = null;

    /**
     * Each listener is attached here right after inflation, so every action is wired before
     * onCreate sizes the window.
     */
    public CalenderNoteEditChildMenuDialog(@NonNull Context context, @StyleRes int themeResId,
                                           WindowManager windowManager) {
        super(context, themeResId);

        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_calender_note_edit_child_menu, null);
        setContentView(view);

        view.findViewById(R.id.copy_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the host acts while the menu is still
                // attached to its window.
                callBack.copycontent();
                dismiss();
            }
        });
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.copy();
                dismiss();
            }
        });
        view.findViewById(R.id.settitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.settitle();
                dismiss();
            }
        });
        view.findViewById(R.id.add_daiban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.adddaiban();
                dismiss();
            }
        });
        view.findViewById(R.id.add_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.add_calender();
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        // The menu is the display width minus 30 pixels, so a 1080-pixel display gives 1050. Its
        // height wraps the five rows.
        lp.width = windowManager.getDefaultDisplay().getWidth() - 30;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each method matches one menu row: copy the current content, copy the page, set the title,
     * mark as to-do, and import into the calendar.
     */
    public interface CallBack {
        void copycontent(); //复制当前内容

        void copy(); // 复制页

        void settitle(); // 标题设置

        void adddaiban(); // 标记为待办

        void add_calender(); // 导入日历中
    }
}
