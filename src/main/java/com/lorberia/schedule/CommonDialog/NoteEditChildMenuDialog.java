/*
 * Bottom menu for one child note in an ordered list, with previous/next arrows and actions that
 * forward to a CallBack and then dismiss. The constructor compares current_orderID with the
 * orderId of the list's first and last entries to grey out and disable the arrows that have no
 * neighbour. The colour item closes this menu, opens a CalenderColorDialog, writes the chosen
 * colour to the database under title_id and id, and then reports it through updateColor. Every
 * action needs setCallBack to have been called first, because callBack is used without checks.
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
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

/**
 * 编辑便利贴右上角菜单
 */

public class NoteEditChildMenuDialog extends Dialog {

    Context context;
    CallBack callBack;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;

    /**
     * the_list must be non-empty, since get(0) and get(size-1) are called unconditionally.
     * title_id and id are used only by the colour-selection handler.
     */
    public NoteEditChildMenuDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager,
                                   List<NoteTitleDetailBean.ListBean> the_list, int current_orderID,
                                   String title_id, int id) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;

        this.setCanceledOnTouchOutside(true);//当点击外除时是否消失
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note_edit_child_menu, null);
        this.setContentView(view);

        TextView last = (TextView) view.findViewById(R.id.last);
        TextView next = (TextView) view.findViewById(R.id.next);

        //处理上下箭头的颜色（一个子便签、最开头&&末尾）
        if(current_orderID == the_list.get(0).orderId){
            last.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            last.setEnabled(false);
            last.setClickable(false);
        }

        // For example, with the same [3, 5, 9] list and current 9, only "next" is disabled.
        if(current_orderID == the_list.get(the_list.size()-1).orderId){
            next.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            next.setEnabled(false);
            next.setClickable(false);
        }

        // A one-element list such as [4] with current 4 matches both ends, so both arrows are
        // greyed and disabled.
        if(current_orderID == the_list.get(0).orderId && current_orderID == the_list.get(the_list.size()-1).orderId){
            last.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            last.setEnabled(false);
            last.setClickable(false);

            next.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            next.setEnabled(false);
            next.setClickable(false);
        }

        // A disabled arrow does not fire clicks from touch, so last() and next() are reached only
        // when a neighbour exists in that direction.
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.last();
                dismiss();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.next();
                dismiss();
            }
        });

        view.findViewById(R.id.copy_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        view.findViewById(R.id.copy_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.copytoothernote();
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

        // This menu is dismissed before the colour dialog opens, so only the colour picker stays
        // on screen while the user chooses.
        view.findViewById(R.id.select_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //选择颜色
                CalenderColorDialog calender_color_dialog = new CalenderColorDialog(context,R.style.dialog_translucent,windowManager,"",0);
                calender_color_dialog.show();
                calender_color_dialog.setCallBack(new CalenderColorDialog.CallBack() {
                    @Override
                    public void reminderEditTime(String color, String name) {
                        // The database row keyed by title_id and id is updated before the host is
                        // told, so the host sees the stored colour when updateColor runs.
                        App.getDBcApplication().updateNoteDetailColor(title_id,id,color,name);

                        callBack.updateColor(color,name);
                    }
                });
            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();  //此处相当于activity的onCreat方法
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
        // The width is the display width minus 30 pixels, bottom-centred, with a height that wraps
        // the menu items.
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
     * last() and next() are called only from enabled arrows. updateColor is called only after the
     * colour has been saved to the database.
     */
    public interface CallBack{
        void last();
        void next();
        void copycontent();
        void copy();
        void settitle();
        void copytoothernote();
        void adddaiban();
        void add_calender();
        void updateColor(String color,String name);
    }

}
