/*
 * Full-screen dialog for one calendar day. Its title joins the date without its first five
 * characters, the weekday from DateUtil.Week and a relative-day label worked out from
 * DateUtil.days. The constructor builds the whole view, and the close icon only dismisses.
 * onCreate keeps the keyboard hidden, pans instead of resizing, and stretches the window to match
 * the parent in both directions.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 月视图日期弹窗
 */

public class MonthViewDialog extends Dialog {

    Context context;
    CallBack callBack;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;

    List<TagCommandBean> list = new ArrayList<>();

    App app = App.getDBcApplication();

    public MonthViewDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, String date) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;

        this.setCanceledOnTouchOutside(true);//当点击外除时是否消失
        View view = LayoutInflater.from(context).inflate(R.layout.monthviewdialog, null);
        this.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView close = (ImageView) view.findViewById(R.id.close);

        // DateUtil.days returns a signed offset that the branches below read as negative for past
        // days and positive for future days. Offsets from -2 to 2 map to named words, and any
        // other value is handled by the two range checks after them.
        int int_day = DateUtil.days(date);
        String str_day = "";
        if(int_day==-2){
            str_day = "前天";
        }else if(int_day==-1){
            str_day = "昨天";
        }else if(int_day==2){
            str_day = "后天";
        }else if(int_day==1){
            str_day = "明天";
        }else if(int_day==0){
            str_day = "今天";
        }

        // Offsets beyond two days become a count with a suffix. For example, 5 gives "5天后".
        if(int_day>2){
            str_day = int_day+"天后";
        }

        // The sign is flipped so the count reads as positive. For example, -7 gives "7天前".
        if(int_day<-2){
            str_day = (-int_day)+"天前";
        }

        // substring(5) assumes date has at least five characters, or it throws. The rest of the
        // string comes first, followed by the weekday and the relative label, separated by spaces.
        title.setText(date.substring(5,date.length())+" "+DateUtil.Week(date)+" "+str_day);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }



    /**
     * MATCH_PARENT in both directions fills the screen, so the bottom gravity has an effect only
     * if the content is smaller. STATE_HIDDEN keeps the keyboard closed when the dialog opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();  //此处相当于activity的onCreat方法
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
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
        void reminderEditTime(String title, String content);
    }



}
