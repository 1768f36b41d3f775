/*
 * Shows a dialog with the content and time of a schedule item from speech recognition, with
 * buttons to save it, to save it and open the full editor, or to cancel. The constructor builds
 * the whole view and wires the buttons, while onCreate only sizes the window and places it at the
 * bottom of the screen. Both save paths write a row through the application database helper and
 * then call the CallBack. setCallBack must therefore be called before either button is pressed,
 * since callBack is used without a null check.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.CalenderNoteEditActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.util.Date;
import java.util.Map;

/**
 *  语音识别结果点击查看详情弹窗
 **/

public class YuyinDetailDialog  extends Dialog {
    Context context;
    WindowManager windowManager;
    CallBack callBack;
    SharedPrefUtil sharedPrefUtil=null;

    public YuyinDetailDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager,
                              String date, String time, String Content, int displayTime, int isOverDue, String
                              repeat, String adrdesc, String adrmusic) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.reminder_detail_dialog, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.content)).setText(Content);
        TextView time_textView = (TextView) view.findViewById(R.id.time);
        // When the combined date and time string equals the current time formatted the same way,
        // the "now" label is shown and no relative time is computed; substring(5) drops the
        // four-digit year and the separator after it.
        String finaldate = date + " " + time;
        if (finaldate.equals(DateUtil.formatDateTime(new Date()))) {
            time_textView.setText(date.substring(5, date.length()) + "  " + DateUtil.Week(date) + "  待办  现在");
        } else {
            Date d1 = DateUtil.parseDateTime(date + " " + time);
            Date d2 = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
            // The diff is split into whole days, then leftover hours, then leftover minutes; Java
            // division truncates toward zero, so for 90 minutes in the past diff is -5400000, days
            // is 0, hours is -1 and the label becomes "1小时前".
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                    / (1000 * 60);
            String dateText = "";
            // Branches go from the largest unit down and the first nonzero one wins, e.g. 2 days 3
            // hours ahead gives days 2 and "2天后"; a difference under one minute either way leaves
            // minutes at 0 and gives "0分钟前".
            if (days >= 1) {
                dateText = Math.abs(days) + "天后";
            } else if (days < 0) {
                dateText = Math.abs(days) + "天前";
            } else if (hours >= 1) {
                dateText = Math.abs(hours) + "小时后";
            } else if (hours < 0) {
                dateText = Math.abs(hours) + "小时前";
            } else if (minutes >= 1) {
                dateText = Math.abs(minutes) + "分钟后";
            } else {
                dateText = Math.abs(minutes) + "分钟前";
            }

            String yearstr = date.substring(0, 4);
            String datestyle = date;
            // The first four characters of date are taken as the year, and only dates in the
            // current year lose the year prefix.
            if (yearstr.equals(DateUtil.formatDateYYYY(new Date()))) {//跟当前年份相同时去掉年份
                datestyle = date.substring(5, date.length());
            }


            String wholedatestyle = datestyle + "  " + time + "  " + DateUtil.Week(date) + "\n" + dateText;
            String dateGray = dateText;
            // wholedatestyle holds the same text as the SpannableString, so its length minus the
            // label length is where the second line starts; both spans colour that line and set it
            // to 14dp.
            SpannableString ss = new SpannableString(datestyle + "  " + time + "  " + DateUtil.Week(date) + "\n" +
                    dateText);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gongkai_txt3)),
                    wholedatestyle.length() - dateGray.length(), wholedatestyle.length(), Spanned
                            .SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(Utils.dipTopx(context, 14f)), wholedatestyle.length() -
                            dateGray.length(), wholedatestyle.length(), Spanned
                            .SPAN_INCLUSIVE_INCLUSIVE);

            time_textView.setText(ss);
        }


        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // repeat is parsed here outside any try, so a non-numeric repeat throws from this
                // handler; the creation and edit timestamps are both the current time.
                App.getDBcApplication().insertScheduleData(Content, date, time, 1,
                        Integer.parseInt(repeat), displayTime, isOverDue, 0, 0, 0, DateUtil
                                .formatDateTime(new Date()),
                        "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()),
                        1, 0, 0, adrdesc, adrmusic, "",0,0,0,"","",0,0,
                        0,0,"","0","0");

                // 刷新页面
                callBack.abcdefg();
                dismiss();

            }
        });
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 保存后跳转到带有数据的编辑界面
                    int id = App.getDBcApplication().getScheduleTableMinId() - 1;
                    App.getDBcApplication().insertScheduleData(Content, date, time, 1,
                            Integer.parseInt(repeat), displayTime, isOverDue, 0, 0, 0, DateUtil
                                    .formatDateTime(new Date()),
                            "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()),
                            1, 0, 0, adrdesc, adrmusic, "",0,0,0,"","",0,0,
                            0,0,"","0","0");

                    // 刷新页面
                    callBack.abcdefg();

                    // Each column of the queried row is copied into a matching extra for the edit
                    // screen.
                    Map<String,String> map = App.getDBcApplication().querayOneCalenderData(id);
                    Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                    intent.putExtra("lingshengnames",map.get("schRingDesc"));
                    intent.putExtra("lingshengcode",map.get("schRingCode"));
                    intent.putExtra("schTime",map.get("schTime"));
                    intent.putExtra("schDate",map.get("schDate"));
                    intent.putExtra("schIsAlarm",map.get("schIsAlarm"));
                    intent.putExtra("schBeforeTime",map.get("schBeforeTime"));
                    intent.putExtra("schDisplayTime",map.get("schDisplayTime"));
                    intent.putExtra("schIsPostpone",map.get("schIsPostpone"));
                    intent.putExtra("content",map.get("schContent"));
                    intent.putExtra("schSourceDesc",map.get("schSourceDesc"));
                    intent.putExtra("schImagePath",map.get("schImagePath"));
                    intent.putExtra("schID",map.get("schID"));
                    intent.putExtra("schIsEnd",map.get("schIsEnd"));
                    intent.putExtra("schRepeatID",map.get("schRepeatID"));
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context,"操作错误,请重试",Toast.LENGTH_SHORT).show();
                }
                dismiss();

            }

        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The width is the display width minus 30 pixels; windowManager from the constructor must
        // be non-null by the time the dialog is created.
        lp.width = (windowManager.getDefaultDisplay().getWidth()) - 30;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Implemented by the caller to refresh its page after either save button writes a row.
     */
    public interface CallBack {
        void abcdefg();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
