/*
 * Shows a parsed reminder (date, time, count with unit and content) and offers save, save-and-edit
 * or cancel. The unit text picks the row to insert through the App database object. "分钟" stores a
 * countdown reminder titled from Time, and "小时" stores a wake-up reminder with a fixed title. Any
 * other unit inserts nothing. QueryAlarmData.writeAlarm is called after each insert. The edit path
 * looks up a row by an id computed before the insert and copies its columns into Intent extras for
 * CalenderNoteEditActivity.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.CalenderNoteEditActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Date;
import java.util.Map;

public class ReminderDetailDialog extends Dialog {
    CallBack callBack;
    Context context;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;

    /**
     * `Date`, `Time`, `TimeType` and `count` are display and storage strings. `TimeType` must be
     * non-null, because both click handlers call equals on it.
     */
    public ReminderDetailDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, final String Date, final String Time, final String TimeType , String count, String content) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        this.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.reminder_detail_dialog, null);
        this.setContentView(view);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        ((TextView) view.findViewById(R.id.time)).setText(Date + " " + Time + " " + count + TimeType+"后");
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two exact unit strings insert a row. Any other value just closes the
                // dialog.
                if (TimeType.equals("分钟")) {
                    // The title is built from Time, not from count. Inside new Date(), Java
                    // resolves Date as a type name, so it means java.util.Date rather than the
                    // String parameter named Date. That timestamp is stored through
                    // DateUtil.formatDateTimeSs.
                    App.getDBcApplication().insertScheduleData((Time + "分钟倒计时提醒"),
                            Date, Time, 1, 0, 1, 0, 0, 0,
                            0, DateUtil.formatDateTimeSs(new Date()), "", 0, "",
                            "", 0, "", "", 1, 0, 0,
                            "到点提醒", "g_001", "",
                            0, 0, 0, "", "", 0, 0, 0,
                            0, "", "0","0");
                    // Each insert is followed by writeAlarm with this dialog's context.
                    QueryAlarmData.writeAlarm(context);
                }else if (TimeType.equals("小时")) {
                    // The wake-up row uses the fixed title and the ring name and code "起床" and
                    // "g_202" instead of "到点提醒" and "g_001".
                    App.getDBcApplication().insertScheduleData(("起床提醒"),
                            Date, Time, 1, 0, 1, 0, 0, 0,
                            0, DateUtil.formatDateTimeSs(new Date()), "", 0, "",
                            "", 0, "", "", 1, 0, 0,
                            "起床", "g_202", "",
                            0, 0, 0, "", "", 0, 0, 0,
                            0, "", "0","0");
                    QueryAlarmData.writeAlarm(context);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The smallest existing id is read before the insert, and the lookup below
                    // uses one less. For example, a smallest id of -3 leads to a query for -4
                    // after inserting.
                    int max=App.getDBcApplication().getScheduleTableMinId();
                    max=max-1;
                    if (TimeType.equals("分钟")) {
                        App.getDBcApplication().insertScheduleData((Time + "分钟倒计时提醒"),
                                Date, Time, 1, 0, 1, 0, 0, 0,
                                0, DateUtil.formatDateTimeSs(new Date()), "", 0, "",
                                "", 0, "", "", 1, 0, 0,
                                "到点提醒", "g_001", "",
                                0, 0, 0, "", "", 0, 0, 0,
                                0, "", "0","0");
                        QueryAlarmData.writeAlarm(context);
                    }else  if (TimeType.equals("小时")) {
                        App.getDBcApplication().insertScheduleData(("起床提醒"),
                                Date, Time, 1, 0, 1, 0, 0, 0,
                                0, DateUtil.formatDateTimeSs(new Date()), "", 0, "",
                                "", 0, "", "", 1, 0, 0,
                                "起床", "g_202", "",
                                0, 0, 0, "", "", 0, 0, 0,
                                0, "", "0","0");
                        QueryAlarmData.writeAlarm(context);
                    }
                    // Any exception from the insert, the query or reading the map lands in the
                    // catch below.
                    Map<String,String> map= App.getDBcApplication().querayOneCalenderData(max);
                    Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                    // Most extras reuse the column name as the key. The ring description, ring
                    // code and content go under lingshengnames, lingshengcode and content instead.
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
                    // A failure prints the stack trace and shows a retry toast instead of opening
                    // the editor.
                    e.printStackTrace();
                    Toast.makeText(context,"操作错误,请重试",Toast.LENGTH_SHORT).show();
                }
                // Runs on both success and failure.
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
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Width is the display width minus 30 pixels, anchored to the bottom center.
        layoutParams.width = windowManager.getDefaultDisplay().getWidth() - 30;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public interface CallBack {

    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
