/*
 * Bottom-sheet dialog for adding a schedule entry on a given date, with the text coming from an
 * input field supplied by the caller rather than found in this dialog's own layout. The
 * constructor inflates the layout, looks up the action views and asks for the soft keyboard, and
 * onCreate sizes the window. save() writes a row through the App database with a fixed time of
 * 23:59, then rebuilds alarms, broadcasts a refresh and sets a shared-preference flag. It finishes
 * by calling CallBack.reminderEditTime(), so setCallBack must run before save() is reached with
 * non-empty text. Touches outside the window, checked with the system touch slop, also dismiss the
 * dialog.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.picker.TimePicker;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 便利贴弹窗
 * 主要是写入【日程】 以便可以显示在首页
 */
public class MonthActivityAddDialog extends Dialog {

    Context context;
    CallBack callBack;
    WindowManager windowManager;
    View view;

    InputMethodManager imm;
    EditTextC edit_add;
    TextView cancel,ok,paste_tv,all_today,time_tv;

    /**
     * The date the new entry is filed under. The constructor overwrites it, and save() uses it
     * both as the schedule date and as the prefix of the remind timestamp.
     */
    String date_str = "";

    /**
     * The time of day for the entry, "HH:mm" with no seconds, so save() appends ":00" when it
     * builds the full timestamp.
     */
    String schTime = "23:59";
    int schDisplayTime = 0;

    SharedPrefUtil sharedPrefUtil;

    TimePicker timePicker;


    /**
     * edit_add belongs to the caller, so the keyboard request at the end of the constructor and
     * the text read in save() both go to that external field.
     */
    public MonthActivityAddDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, String date_str, EditTextC edit_add) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        this.edit_add = edit_add;
        this.setCanceledOnTouchOutside(true);//当点击外除时是否消失
        view = LayoutInflater.from(context).inflate(R.layout.dialog_add_monthview_calender, null);
        this.setContentView(view);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // ALWAYS_VISIBLE opens the keyboard whenever this window takes focus, which works together
        // with the explicit showSoftInput call at the end.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        this.date_str = date_str;

        // Bound to the "userFile" store, which is the same store save() later writes the
        // is_month_re flag into.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");

        paste_tv = (TextView) view.findViewById(R.id.paste_tv);
        all_today = (TextView) view.findViewById(R.id.all_today);
        time_tv = (TextView) view.findViewById(R.id.time_tv);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.ok);

        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        time_tv.setText(DateUtil.nowTimes());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        paste_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        all_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imm.showSoftInput(edit_add, 0);
    }

    /**
     * Dismisses before checking the text, so an empty field closes the dialog without writing,
     * broadcasting or calling back.
     */
    void save(){
        dismiss();
        if(!edit_add.getText().toString().isEmpty()){

            // The remind timestamp is date_str + " " + schTime + ":00". With date_str D and the
            // default schTime it becomes "D 23:59:00".
            App.getDBcApplication().insertScheduleData(edit_add.getText().toString(),date_str,schTime,0,0,schDisplayTime,1,0,
                    0,0,date_str+" "+schTime+":00","",2, DateUtil.nowTime2(),"0",0,"","",
                    1,0,0,"完成任务","g_88","",
                    0,0,0,"","",0,0,0,0,"0","0","0");

            QueryAlarmData.writeAlarm(context);
            Toast.makeText(context,"新建成功",Toast.LENGTH_SHORT).show();

            // Receivers registered for this action get data="success", index=1 and what=2, which
            // is how other screens learn that a row was added.
            Intent intent = new Intent("com.lcf.android.shuaxin");
            intent.putExtra("data", "success");
            intent.putExtra("index", 1);
            intent.putExtra("what", 2);
            context.sendBroadcast(intent);

            // Stores "1" under is_month_re in "userFile", so any code that reads the flag sees it
            // set after a successful add.
            sharedPrefUtil.putString(context,"userFile","is_month_re","1");

            // callBack is used without a null check, so it must be set before a non-empty save.
            callBack.reminderEditTime();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }

    /**
     * A touch outside the window dismisses the dialog and returns false, leaving the event
     * unconsumed. A touch inside goes to the default Dialog handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击外部区域，直接dismiss
        if (isOutOfBounds(getContext(), event)) {
            this.dismiss();
        } else {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Coordinates are relative to the window, and the slop lets slightly-outside touches still
     * count as inside. With slop 8, x = -5 is inside and x = -9 is outside, and likewise past
     * decorView width + 8.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        //判断是否在边界之外，使用ViewConfiguration.get(context)获得的slop值
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop() ;
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Anchors the window at the bottom centre, spans the full display width in pixels and lets the
     * height wrap the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();  //此处相当于activity的onCreat方法
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
        lp.width = windowManager.getDefaultDisplay().getWidth() ;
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


    public interface CallBack{
        void reminderEditTime();
    }

}
