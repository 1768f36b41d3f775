/*
 * Lets the user pick a reminder lead time in minutes with +1, -1, +10 and -10 buttons, and reports
 * it on confirm. `timenumber` holds the working value, and the `number` label shows its integer
 * part. A step that leaves the allowed range is undone by reading the label back, and a toast is
 * shown. On confirm, the value goes to CallBack either in hours with type 2 or in minutes with
 * type 1, so setCallBack must be called before confirming.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.SharedPrefUtil;

public class ReminderEditDialog extends Dialog {
    CallBack callBack;
    Context context;
    WindowManager windowManager;
    double timenumber=5.0;
    LinearLayout bianji;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * `timeNumber` is not checked against the range. The label shows it truncated, e.g. 12.7 is
     * shown as 12.
     */
    public ReminderEditDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, double timeNumber) {
        super(context, themeResId);
        this.context=context;
        this.windowManager=windowManager;
        this.setCanceledOnTouchOutside(true);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_changyong_edit,null);
        this.setContentView(view);
        this.timenumber=timeNumber;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        bianji= (LinearLayout) view.findViewById(R.id.bianji);
        final TextView number= (TextView) view.findViewById(R.id.number);
        number.setText((int) timenumber+"");
        Button aone= (Button) view.findViewById(R.id.aone);
        Button jone= (Button) view.findViewById(R.id.jone);
        Button aten= (Button) view.findViewById(R.id.aten);
        Button jten= (Button) view.findViewById(R.id.jten);

        aone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               timenumber=timenumber+1;
               // The upper bound is exclusive: from 599, +1 gives 600, which is rejected, so 599
               // is the largest value that can be reached. From 595, +10 gives 605, which is
               // rejected and restored to 595.
               if (  timenumber<600){
                   number.setText((int) timenumber+"");
               }else{
                   // Restoring from the label keeps `timenumber` and the display in step, though
                   // it drops any fraction of the starting value.
                   timenumber=Integer.valueOf(number.getText().toString());
                   Toast.makeText(context,"最大值不能大于600",Toast.LENGTH_SHORT).show();
               }
            }
        });
        jone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timenumber=timenumber-1;
                // The lower bound is inclusive: from 6, -1 gives 5, which is kept, while from 5 it
                // gives 4, which is rejected and restored to 5.
                if ( timenumber<5){
                    timenumber=Integer.valueOf(number.getText().toString());
                    Toast.makeText(context,"最小值不能低于5",Toast.LENGTH_SHORT).show();
                }else{
                    number.setText((int) timenumber+"");
                }
            }
        });
        aten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the +1 button with a step of 10.
                timenumber=timenumber+10;
                if (  timenumber<600){
                    number.setText((int) timenumber+"");
                }else{
                    timenumber=Integer.valueOf(number.getText().toString());
                    Toast.makeText(context,"最大值不能大于600",Toast.LENGTH_SHORT).show();
                }
            }
        });
        jten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the -1 button. From 14, -10 gives 4, which is rejected, so the
                // value stays at 14.
                timenumber=timenumber-10;
                if ( timenumber<5){
                    timenumber=Integer.valueOf(number.getText().toString());
                    Toast.makeText(context,"最小值不能低于5",Toast.LENGTH_SHORT).show();
                }else{
                    number.setText((int) timenumber+"");
                }
            }
        });
        view.findViewById(R.id.queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole or half hours above 60 minutes are reported in hours (type 2), otherwise minutes (type 1)
                if(timenumber>60&&(timenumber%60==0||timenumber%30==0)){
                    // For example, 90 becomes 1.5 and 120 becomes 2.0, both with type 2. 60 is not
                    // above 60 and 100 is not a multiple of 30, so both are sent as minutes with
                    // type 1.
                    callBack.reminderEditTime(timenumber/60,2);
                }else{
                    callBack.reminderEditTime(timenumber,1);
                }

                dismiss();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        // Keeps the keyboard hidden when the dialog opens, since input comes only from the
        // buttons.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams layoutParams= window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        // Full display width, anchored to the bottom center.
        layoutParams.width=windowManager.getDefaultDisplay().getWidth();
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
    public  interface  CallBack{

       /**
        * `type` 1 means `timenumber` is in minutes, and 2 means it is in hours and may be
        * fractional, e.g. 1.5.
        */
       void  reminderEditTime(double timenumber,int type);

    }

    public  CallBack getCallBack() {
        return callBack;
    }

    public  void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
