/*
 * Bottom action menu for one note type, chosen by its index `position` in `bean`. Each button
 * either writes a change itself or hands a request to the caller through CallBack, then closes the
 * menu. Moving up or down sends the entry's and its neighbor's ids to the App database object.
 * Renaming dismisses this menu and opens a NoteTypeNameEditDialog, whose result is forwarded to
 * this dialog's CallBack. The settings button depends on a stored preference and otherwise shows a
 * registration prompt.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

public class NoteTypeMenuDialog extends Dialog {
    CallBack callBack;
    Context context;
    WindowManager windowManager;
    TextView last;
    TextView next;
    TextView name;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * All handlers are wired here and capture `bean` and `position`, so the list must not change
     * while the menu is open. The neighbor on the tapped side must exist, because next reads index
     * position+1 and last reads position-1. setCallBack must be called before any tap, since every
     * handler except the rename one calls callBack directly.
     */
    public NoteTypeMenuDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager,  final List<NoteTypeBean.ListBean> bean,int position) {
        super(context, themeResId);
        this.context=context;
        this.windowManager=windowManager;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // An outside touch only closes the menu; no callback method is invoked in that case.
        this.setCanceledOnTouchOutside(true);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_note_type_menu,null);
        this.setContentView(view);
        last= (TextView) view.findViewById(R.id.last);
        next= (TextView) view.findViewById(R.id.next);
        name= (TextView) view.findViewById(R.id.name);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current and next local ids, then their order ids crossed, with the
                // next entry's first. For example, order ids 3 at position 0 and 4 at position 1
                // are passed as 4, then 3. The caller is then told that the order changed.
                App.getDBcApplication().updateNoteTyeOrderId(bean.get(position).localId,bean.get(position+1).localId,bean.get(position+1).orderId,bean.get(position).orderId);
                callBack.updateTypeOrder();
                dismiss();
            }
        });
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the next handler, using the previous entry at position-1 with the
                // order ids crossed the same way.
                App.getDBcApplication().updateNoteTyeOrderId(bean.get(position).localId,bean.get(position-1).localId,bean.get(position-1).orderId,bean.get(position).orderId);
                callBack.updateTypeOrder();
                dismiss();
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu closes first, so only the edit dialog remains on screen. Setting its
                // callback after show() still works, because the edit dialog only calls it from
                // save(), which needs user input.
                dismiss();
                // Type 1 makes the edit dialog rename a note type. The local id is passed as a
                // string.
                NoteTypeNameEditDialog noteTypeNameEditDialog=new NoteTypeNameEditDialog(context,R.style.dialog_translucent,windowManager,bean.get(position).localId+"", bean.get(position).content,1);
                noteTypeNameEditDialog.show();
                //回调
                noteTypeNameEditDialog.setCallBack(new NoteTypeNameEditDialog.CallBack() {
                    @Override
                    public void updateTypeName(String content) {
                           // Forwards the new name through this menu's callBack field, which is
                           // still set after the menu was dismissed.
                           callBack.updateTypeName(content);
                    }
                });
            }
        });
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The entry's styleId is passed to the caller as a string.
                   callBack.add(bean.get(position).styleId+"");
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
        view.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored value "-1" under key isnewyouke in userFile calls set(). A
                // missing key reads as "0" and leads to the registration prompt.
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    callBack.set();
                }else{
                    VipDailog();
                }
                // Runs in both branches. The prompt is a separate AlertDialog, so it stays visible
                // after this menu closes.
                dismiss();
            }
        });
        view.findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sort(bean.get(position).localId);
                dismiss();
            }
        });
    }

    /**
     * Shows an AlertDialog with a custom layout offering registration or ignore.
     */
    private void VipDailog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown. Replacing the window content afterwards keeps the custom layout in place.
        builder.show();
        Window window = builder.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 0.92 makes the prompt slightly translucent.
        layoutParams.alpha = 0.92f;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_alter);
        window.findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PhoneCodeLoginActivity with extras type 1 and login true. This handler
                // does not dismiss the prompt.
                Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("login", true);
                context.startActivity(intent);
            }
        });
        ((TextView) window.findViewById(R.id.delete_ok)).setText("注册");
        ((TextView) window.findViewById(R.id.delete_ok)).setTextColor(Color.RED);
        window.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        ((TextView) window.findViewById(R.id.cancle_tv)).setText("忽略");
        ((TextView) window.findViewById(R.id.id_hint)).setText("该功能是正式用户功能\n请注册正式用户");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        WindowManager.LayoutParams layoutParams= window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        // Width is the display width minus 30 pixels, e.g. 1080 becomes 1050, with the window
        // anchored to the bottom center.
        layoutParams.width=windowManager.getDefaultDisplay().getWidth()-30;
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
    /**
     * Events this menu reports. updateTypeOrder carries no data, so the caller must re-read the
     * order itself.
     */
    public  interface  CallBack{
        void updateTypeName(String content);
        void updateTypeOrder();
        void add(String styleId);
        void copy();
        void sort(int localId);
        void set();
    }

    public  CallBack getCallBack() {
        return callBack;
    }

    public  void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
