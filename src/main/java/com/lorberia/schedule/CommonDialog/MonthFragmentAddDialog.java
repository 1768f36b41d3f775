/*
 * Provides a bottom-sheet dialog that creates one schedule entry for a date chosen in a month
 * view. The user types text, picks a highlight colour and optionally sets a time of day. save()
 * then writes a row through App.getDBcApplication().insertScheduleData and rebuilds alarms. The
 * time can be picked with two scrolling wheels (TimeOnClick) or with a clock-face dial (MyClick);
 * the CLOCKORDER preference decides which opens, and both pickers write the schTime,
 * schDisplayTime and isAlarm fields that save() reads. A separate calendar-grid dialog
 * (initRiliDiaLog, GenData, GenView, CalHoliday) builds 42 day cells with lunar or festival
 * labels.
 */
package com.lorberia.schedule.CommonDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.sinaadd.BaseDialog;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.view.CycleWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  月历界面点击事件弹出的新增日程或提醒的dialog
 *
 */

public class MonthFragmentAddDialog extends Dialog {
    /**
     * Used for resources, system services, preferences, toasts and the refresh broadcast, and as
     * the parent of every nested dialog this class opens.
     */
    Context context;
    View view ;
    WindowManager windowManager;
    /**
     * Negative operation code from the caller; save() turns it into repeat, postpone, skip and
     * due-date behaviour, e.g. -2 sets repeatFlag to 1 and -8 sets ifSkipType to 3.
     */
    int newopeartType;
    //保存时间
    String date_str ;
    //编辑界面
    EditText content;
    //时间显示
    TextView week_date;
    //颜色显示
    TextView check_color;
    /**
     * Heading of the calendar-grid dialog, assigned only in initRiliDiaLog; the two reset branches
     * of GenData write the year-month text into it, so they need that dialog to have been built
     * first.
     */
    private TextView title;

    //颜色
    TextView color1_tv;
    TextView color2_tv;
    TextView color3_tv;
    TextView color4_tv;
    TextView color5_tv;
    TextView color6_tv;
    //选择所有颜色布局
    LinearLayout colors_ll;

    // 颜色选择框
    int[] check_colors =new int[]{R.drawable.month_button_color1, R.drawable.month_button_color2, R.drawable.month_button_color3, R.drawable.month_button_color4, R.drawable.month_button_color5, R.drawable.month_button_color6};
    /**
     * Span background colours for the typed text, indexed by color_position in step with
     * check_colors; index 0 is white, and indexes 3 to 5 are paired with white text by
     * setContentColor.
     */
    int[] colors =new int[]{R.color.white, R.color.color_m_1, R.color.color_m_2, R.color.color_m_3, R.color.color_m_4, R.color.color_m_5};

    //返回颜色选择
    TextView back;

    //关闭键盘 仅仅是保存
    RelativeLayout close;

    //输入法
    InputMethodManager imm;
    // 输入框改变
    boolean isEd = false;
    //数据保存
    CallBack callBack;


    /**
     * Builds the whole dialog eagerly: inflates month_input_data, forces the keyboard visible and
     * wires every listener. date_str is expected as "yyyy-MM-dd", because initView cuts its first
     * five characters and save() builds "date_str schTime:00" from it. windowManager sizes this
     * dialog and each picker dialog to the full display width.
     */
    public MonthFragmentAddDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, String date_str, int newopeartType) {
        super(context, themeResId);

        this.context = context;
        this.windowManager = windowManager;
        this.newopeartType = newopeartType;
        // Outside touches are also caught by onTouchEvent, which closes through the overridden
        // dismiss so the keyboard is hidden first.
        setCanceledOnTouchOutside(true);
        view = LayoutInflater.from(context).inflate(R.layout.month_input_data, null);
        setContentView(view);

        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // ALWAYS_VISIBLE asks for the keyboard whenever this window gains focus, so typing can
        // start at once; initView also requests focus and calls showSoftInput at its end.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Must be assigned before initView, which reads date_str to build the header text.
        this.date_str = date_str;

        // Created before initView so the header click handler can read CLOCKORDER; the same
        // "userFile" store also holds allTime and is_month_re.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        initView();
    }

    SharedPrefUtil sharedPrefUtil;
    /***
    功能:初始化UI组件
    ***/
    private void initView() {
        // Looks up every child of the inflated view; all listeners below and save() use these
        // fields, so the lookups come before any listener is attached.
        content = view.findViewById(R.id.content);
        week_date = view.findViewById(R.id.week_date);
        check_color = view.findViewById(R.id.check_color);
        color1_tv = view.findViewById(R.id.color1_tv);
        color2_tv = view.findViewById(R.id.color2_tv);
        color3_tv = view.findViewById(R.id.color3_tv);
        color4_tv = view.findViewById(R.id.color4_tv);
        color5_tv = view.findViewById(R.id.color5_tv);
        color6_tv = view.findViewById(R.id.color6_tv);
        colors_ll = view.findViewById(R.id.colors_ll);
        back = view.findViewById(R.id.back);
        close = view.findViewById(R.id.close);


        // The header first shows only "MM-dd": substring(5) drops the year and dash of
        // "yyyy-MM-dd". The weekday comes from DateUtil.Week2, followed by the all-day label.
        // Every later picker update writes the full date_str instead.
        week_date.setText(date_str.substring(5, date_str.length()) + " " + DateUtil.Week2(date_str) + " 全天");

        // The close area saves rather than just closing: save() dismisses first and then returns
        // early on empty text, so an empty entry closes the dialog without storing anything.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        // All six swatches follow one pattern: put the swatch drawable on check_color, pick its
        // text colour, then restyle the input. Indexes 0 to 2 use black text and 3 to 5 white,
        // matching the threshold inside setContentColor.
        color1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_color.setBackground(context.getResources().getDrawable(check_colors[0]));
                check_color.setTextColor(Color.BLACK);
                setContentColor(0);
            }
        });
        color2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_color.setBackground(context.getResources().getDrawable(check_colors[1]));
                check_color.setTextColor(Color.BLACK);
                setContentColor(1);
            }
        });
        color3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_color.setBackground(context.getResources().getDrawable(check_colors[2]));
                check_color.setTextColor(Color.BLACK);
                setContentColor(2);
            }
        });
        color4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_color.setBackground(context.getResources().getDrawable(check_colors[3]));
                check_color.setTextColor(Color.WHITE);
                setContentColor(3);
            }
        });
        color5_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_color.setBackground(context.getResources().getDrawable(check_colors[4]));
                check_color.setTextColor(Color.WHITE);
                setContentColor(4);
            }
        });
        color6_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_color.setBackground(context.getResources().getDrawable(check_colors[5]));
                check_color.setTextColor(Color.WHITE);
                setContentColor(5);
            }
        });

        // Each edit reapplies the colour span so that newly typed characters are covered too.
        // setContentColor calls content.setText, which fires onTextChanged again; isEd is true
        // during that inner call, so the nested call returns at once instead of recursing.
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 防止嵌套
                    if(isEd) return;
                    isEd = true;
                    setContentColor(color_position);
                    isEd = false;
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Opening the colour row hides the keyboard; the window token comes from the focused view,
        // which initView gave to the content field.
        check_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colors_ll.setVisibility(View.VISIBLE);

                //隐藏掉输入法
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // The back button and a tap on the text field both close the colour row and bring the
        // keyboard back for the field.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colors_ll.setVisibility(View.GONE);
                imm.showSoftInput(content,0);

            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colors_ll.setVisibility(View.GONE);
                imm.showSoftInput(content,0);

            }
        });
        // CLOCKORDER picks the picker: "0", which is also the default when unset, opens the wheel
        // picker, and any other value opens the clock dial. Each picker stores its own value when
        // closed by an outside touch, so the picker last closed that way opens next time.
        week_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出提醒时间选择dialog
                if(sharedPrefUtil.getString(context,"userFile","CLOCKORDER","0").equals("0")){
                    dialogMorningTimeOnClick(week_date);
                }else {
                    initDiaLog(week_date);
                }
            }
        });

        // 唤起软键盘
        content.requestFocus();
        // Runs last so the content field already holds focus when the keyboard is requested.
        imm.showSoftInput(content, 0);

    }



    /**
     * Reached from save(), onBackPressed, onTouchEvent and the close area, so every way out of
     * this dialog hides the keyboard.
     */
    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away.
        // This needs a focused view to get a window token from.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.dismiss();
    }

    // 颜色序号
    int color_position = 0;
    // 重置输入框文字颜色
    private void setContentColor(int position){
        // Stored for the TextWatcher, which reapplies it on each edit, and for save(), which
        // stores it as text next to color_position_f. Example: position 4 gives white text, flag
        // "1" and background colors[4].
        color_position = position;
        if(color_position>2) {
            content.setTextColor(Color.WHITE);
            color_position_f = "1";
        }else {
            content.setTextColor(Color.BLACK);
            color_position_f = "0";
        }

        // The span covers the whole current text, from 0 to its length; EXCLUSIVE_INCLUSIVE lets
        // it extend over characters typed at its end, and each edit rebuilds it anyway. On empty
        // text the span has zero length.
        String inputStr = content.getText().toString();
        StringBuffer inputStrbuffer = new StringBuffer(inputStr);

        SpannableStringBuilder builder=new SpannableStringBuilder(inputStrbuffer.toString());
        BackgroundColorSpan redSpan = new BackgroundColorSpan(context.getResources().getColor(colors[color_position]));
        builder.setSpan(redSpan, 0,inputStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // setText replaces the content along with its selection, so the caret is put back at the
        // end of the text for the next keystroke.
        content.setText(builder);
        content.setSelection(inputStr.length());
    }

    // 保存
    void save(){
        // Dismisses before anything else, so the dialog closes even when nothing is stored; the
        // EditText keeps its text after dismissal, so the reads below still see it.
        dismiss();
        if(content.getText().toString().isEmpty()) return;
        // 提醒设计
        int ifSkipType = 0;
        int repeatFlag = 0;

        // Worked mappings: -2 gives repeatFlag 1; -3 gives schIsPostpone 1 and leaves repeatFlag
        // 0; -6 to -12 give ifSkipType |code| - 5, that is 1 to 7, e.g. -9 gives 4; -4 and every
        // other code leave ifSkipType at 0.
        if(newopeartType==-2){
            repeatFlag=1;
        }else if(newopeartType==-3){
            // schIsPostpone is a field, so this value stays on the instance; it reaches the
            // database only in the insert branch used for codes other than -4.
            schIsPostpone = 1;  //：0不顺延，1顺延
        }else{
            switch (newopeartType){
                case -4:
                    break;
                case -6:
                    ifSkipType = Math.abs(newopeartType) - 5;
                    break;
                case -7:
                    ifSkipType = Math.abs(newopeartType) - 5;
                    break;
                case -8:
                    ifSkipType = Math.abs(newopeartType) - 5;
                    break;
                case -9:
                    ifSkipType = Math.abs(newopeartType) - 5;
                    break;
                case -10:
                    ifSkipType = Math.abs(newopeartType) - 5;
                    break;
                case -11:
                    ifSkipType = Math.abs(newopeartType) - 5;
                    break;
                case -12:
                    ifSkipType = Math.abs(newopeartType) - 5;
                    break;
            }
            repeatFlag=0;
        }

        // Code -4 uses its own insert: the title gets the date appended in brackets, and fixed
        // values replace isAlarm, schBeforeTime, schDisplayTime and schIsPostpone. The tag text
        // and code also differ, and -1 stands where the other branch passes 0. Both branches pass
        // the alarm moment as "date_str schTime:00", e.g. "yyyy-MM-dd 23:59:00" when no time was
        // picked.
        if(newopeartType==-4){
            App.getDBcApplication().insertScheduleData(content.getText().toString()+" (到期日 "+date_str+")",
                    date_str, schTime, 1, 0, 1, 0,
                    0, 0, 0, date_str + " " + schTime + ":00",
                    "", 2, DateUtil.nowTime2(),
                    "0", 0, "", "",
                    1, 0, 0, "到点提醒", "g_001", "",
                    0, 0, 0, "", "", 0, 0, -1, 0,"0",color_position_f,color_position+"");
        }else {
            // Reads the fields the pickers wrote: isAlarm and schDisplayTime are 1 after a time is
            // chosen and 0 for all-day. schTime is passed even for all-day entries and defaults to
            // "23:59".
            App.getDBcApplication().insertScheduleData(content.getText().toString(),
                    date_str, schTime, isAlarm, schBeforeTime, schDisplayTime, schIsPostpone,
                    repeatFlag, ifSkipType, 0, date_str + " " + schTime + ":00",
                    "", 2, DateUtil.nowTime2(),
                    "0", 0, "", "",
                    1, 0, 0, "完成任务", "g_88", "",
                    0, 0, 0, "", "", 0, 0, 0, 0,"0",color_position_f,color_position+"");
        }
        // After the insert, the alarm list is rebuilt, a toast confirms, and a broadcast carrying
        // data "success", index 1 and what 2 goes out; is_month_re is then set to "1" in the
        // userFile preferences.
        QueryAlarmData.writeAlarm(context);
        Toast.makeText(context, "新建成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("com.lcf.android.shuaxin");
        intent.putExtra("data", "success");
        intent.putExtra("index", 1);
        intent.putExtra("what", 2);
        context.sendBroadcast(intent);
        sharedPrefUtil.putString(context,"userFile","is_month_re","1");

        // Called with no null check, so the caller has to register a CallBack through setCallBack
        // before a save can happen.
        callBack.reminderEditTime();
    }


    //按back键的回调
    @Override
    public void onBackPressed() {
        // The explicit dismiss() after the base handler makes sure the keyboard-hiding override
        // runs when back is pressed.
        super.onBackPressed();
        dismiss();
    }

    //点击dialog窗口外部区域的回调
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the decor view plus a slop margin closes the dialog and is reported as
        // unhandled; every other touch goes to the base class.
        if (isOutOfBounds(getContext(), event)) {
            dismiss();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the dialog window, so negative values or values past the decor
     * size mean the touch landed outside. Example: with slop 16 and a decor width of 1080 px, x =
     * 1100 is outside because 1100 > 1096, while x = -10 still counts as inside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Anchors the window at the bottom centre, spanning the full display width from
        // windowManager, with the height wrapping the content.
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.width = windowManager.getDefaultDisplay().getWidth(); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT-0; // 高度
        window.setAttributes(lp);

    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Notified once at the end of a successful save(), after the insert, the alarm rebuild and the
     * broadcast; not notified when the text is empty.
     */
    public interface CallBack{
        void reminderEditTime();
    }




    /********************************************时间相关***********************************************/

    private Animation animationTranslate;
    /**
     * Reused by animTranslate, which replaces it at each animation end with wrap-content params
     * that hold the label's final margins.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    int schIsPostpone = 0;
    //0全天 1显示具体时间
    int schDisplayTime = 0;
    /**
     * Time in "HH:mm" written by both pickers and read by save(); each picker starts from it, so
     * reopening a picker shows the last chosen time.
     */
    String schTime = "23:59";
    int schBeforeTime = 0;//提前提醒
    /**
     * Derived in setContentColor: colour indexes 0 to 2 give "0" and 3 to 5 give "1".
     */
    String color_position_f = "0";//文字颜色 0黑 1白
    /**
     * Set to 1, together with schDisplayTime, whenever a time is picked, and back to 0 by the
     * all-day toggle or the all-day label; save() passes it as the alarm flag.
     */
    int isAlarm = 0;//提醒
    /**
     * Opens the two-wheel hour and minute picker as a translucent bottom dialog, with TimeOnClick
     * doing the wiring. An outside touch stores CLOCKORDER "0", so the next header tap opens this
     * picker again.
     */
    private void dialogMorningTimeOnClick(TextView timeTextView) {//点击弹出自定义复选框
        final BaseDialog schStartTimeDialog = new BaseDialog(context, R.style.dialog_translucent);
        Window window = schStartTimeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View schStartTimeDialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_gundong_time, null);
        schStartTimeDialog.setCanceledOnTouchOutside(true);
        schStartTimeDialog.setContentView(schStartTimeDialogView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = windowManager.getDefaultDisplay().getWidth(); // 宽度
        schStartTimeDialog.show();
        schStartTimeDialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void onTouchOutside() {
                sharedPrefUtil.putString(context, "userFile",
                        "CLOCKORDER", "0");
                schStartTimeDialog.dismiss();
            }
        });

        new TimeOnClick(schStartTimeDialog, schStartTimeDialogView, timeTextView);

    }
    /**
     * Wires the wheel picker: a toggle for all-day and two cyclic wheels for hour and minute. It
     * keeps timeSet as the last committed "HH:mm" and writes schTime, schDisplayTime, isAlarm and
     * the outer header text directly.
     */
    class TimeOnClick{
        /**
         * Current wheel values as strings: unpadded at first (e.g. "8"), then padded to two digits
         * as soon as either wheel fires.
         */
        String hour;
        String minute;
        CycleWheelView hour_cy;
        CycleWheelView min_cy;
        ToggleButton toggleButton;
        private String timeSet = "";
        private Dialog dialog;
        private View view;
        private TextView time_tv;
        Map<String, String> mMap;

        @SuppressLint("NewApi")
        public TimeOnClick(Dialog dialog, View view, TextView time_tv) {
            this.dialog = dialog;
            this.view = view;
            this.time_tv = time_tv;

            // Starts from the outer schTime, which defaults to "23:59", so a fresh picker opens on
            // 23 and 59.
            timeSet = schTime;

            // initview runs before initdata because the wheel listeners created in initdata read
            // toggleButton.
            initview();

            initdata();

        }

        private void initview() {
            hour_cy = (CycleWheelView)view.findViewById(R.id.hour_cy);
            min_cy = (CycleWheelView)view.findViewById(R.id.min_cy);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle);

            // Toggle on means all-day; it mirrors schDisplayTime so that reopening the picker
            // shows the current mode.
            if(schDisplayTime==0){
                toggleButton.setChecked(true);
            }else {
                toggleButton.setChecked(false);
            }
            // Turning the toggle on switches to all-day and clears the alarm flag but leaves
            // schTime untouched. Turning it off shows timeSet, the last wheel time, in the header.
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // 按钮开    全天
                    // 按钮关    非全天
                    if(b){
                        week_date.setText(date_str+" "+DateUtil.Week2(date_str)+" 全天");
                        schDisplayTime=0;
                        isAlarm = 0;
                    }else {
                        schDisplayTime=1;
                        isAlarm = 1;
                        week_date.setText(date_str+" "+DateUtil.Week2(date_str)+" "+timeSet);
                    }

                }
            });



        }

        private void initdata() {
            String[] tempString = timeSet.split(":");
            int initposition = 0;
            int initposition_min = 0;
            // Example: "23:59" gives int_hour 23 and int_min 59; leading zeros parse normally, so
            // "08:05" gives 8 and 5.
            int int_hour = Integer.parseInt(tempString[0]);
            int int_min = Integer.parseInt(timeSet.split(":")[1]);

            hour = int_hour+"";
            minute = int_min+"";

            List<String> labels_hour = new ArrayList<>();
            List<String> labels_min = new ArrayList<>();

            // Labels are zero-padded "00" to "23" and "00" to "59", so each label's list index
            // equals its numeric value; the two search loops below therefore end with index = hour
            // and index = minute.
            for (int i = 0; i < 24; i++) {
                labels_hour.add(i<10?"0"+i:""+i);
            }

            for (int i = 0; i < 60; i++) {
                labels_min.add(i<10?"0"+i:""+i);
            }

            for (int i = 0; i < labels_hour.size(); i++) {
                if(int_hour == Integer.parseInt(labels_hour.get(i))){
                    initposition = i;
                }
            }

            for (int i = 0; i < labels_min.size(); i++) {
                if(int_min == Integer.parseInt(labels_min.get(i))){
                    initposition_min = i;
                }
            }


            hour_cy.setLabels(labels_hour);
            // setWheelSize declares a checked exception; it is only logged, and setup carries on.
            try {
                hour_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            // Cycle mode lets the wheel wrap from 23 back to 00; setSelection uses the index found
            // above.
            hour_cy.setCycleEnable(true);
            hour_cy.setSelection(initposition);
            hour_cy.setAlphaGradual(0.6f);
            hour_cy.setDivider(context.getResources().getColor(R.color.gongkai_txt), 1);
            hour_cy.setSolid(Color.WHITE, Color.WHITE);
            hour_cy.setLabelColor(context.getResources().getColor(R.color.gongkai_txt));
            hour_cy.setLabelSelectColor(Color.BLACK);  //选中时字颜色
            hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Labels already have two digits, but minute may still hold the unpadded start
                    // value, e.g. "5" becomes "05".
                    hour = Integer.parseInt(label)<10?"0"+Integer.parseInt(label):label;
                    minute = Integer.parseInt(minute)<10?"0"+Integer.parseInt(minute):minute;

                    // When the time really changes, the toggle is switched off first. That fires
                    // the toggle listener, which writes the old timeSet into the header, and the
                    // lines below then replace it with the new time. If the wheel lands on the
                    // same time, the toggle is left as it is.
                    if(!timeSet.equals(hour+":"+minute)){
                        toggleButton.setChecked(false);
                    }
                    timeSet = hour+":"+minute;
                    schTime = timeSet;
                    // After a real change the toggle is off, so the new time is shown and the
                    // alarm enabled. If the time is unchanged and the toggle is on, all-day stays
                    // in effect while schTime still takes the wheel value.
                    if(!toggleButton.isChecked()) {
                        isAlarm = 1;
                        schDisplayTime=1;
                        week_date.setText(date_str+" "+DateUtil.Week2(date_str)+" "+timeSet);
                    }
                }
            });

            min_cy.setLabels(labels_min);
            try {
                min_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            min_cy.setCycleEnable(true);
            min_cy.setSelection(initposition_min);
            min_cy.setAlphaGradual(0.6f);
            min_cy.setDivider(context.getResources().getColor(R.color.gongkai_txt), 1);
            min_cy.setSolid(Color.WHITE, Color.WHITE);
            min_cy.setLabelColor(context.getResources().getColor(R.color.gongkai_txt));
            min_cy.setLabelSelectColor(Color.BLACK);  //选中时字颜色
            min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Mirror of the hour listener with the roles swapped: the label supplies the
                    // minute, and hour may still hold the unpadded start value.
                    hour = Integer.parseInt(hour)<10?"0"+Integer.parseInt(hour):hour;
                    minute = Integer.parseInt(label)<10?"0"+Integer.parseInt(label):label;
                    if(!timeSet.equals(hour+":"+minute)){
                        toggleButton.setChecked(false);
                    }
                    timeSet = hour+":"+minute;
                    schTime = timeSet;

                    if(!toggleButton.isChecked()) {
                        isAlarm = 1;
                        schDisplayTime=1;
                        week_date.setText(date_str+" "+DateUtil.Week2(date_str)+" "+timeSet);
                    }
                }
            });

        }

    }

    /******************表盘式时间选择弹框**********************/
    private void initDiaLog(final TextView time_tv) {//点击弹出自定义复选框
        // Opens the clock-face picker, with MyClick building the dial inside dialog_calender_time.
        // An outside touch stores CLOCKORDER "1", so the next header tap opens the dial again.
        final BaseDialog date_dialog = new BaseDialog(context, R.style.dialog_translucent);
        Window window = date_dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        // 布局位置
        View date_dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_calender_time, null);
        date_dialog.setCanceledOnTouchOutside(true);
        date_dialog.setContentView(date_dialogView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = windowManager.getDefaultDisplay().getWidth(); // 宽度
        date_dialog.show();
        date_dialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void onTouchOutside() {
                sharedPrefUtil.putString(context, "userFile",
                        "CLOCKORDER", "1");
                date_dialog.dismiss();
            }
        });
        new MyClick(date_dialog, date_dialogView,time_tv);
    }
    /**
     * Builds a dial picker: twelve hour labels on an inner ring and twelve five-minute labels on
     * an outer ring, each flying out from the centre through animTranslate, plus an AM/PM switch.
     * A Calendar holds the chosen time. Each hour, minute or AM/PM click sets HOUR, MINUTE and
     * AM_PM on it and reads HOUR_OF_DAY back to form the 24-hour schTime.
     */
    class MyClick implements View.OnClickListener{

        private Dialog date_dialog;
        private TextView time_tv;
        private RelativeLayout date_re;

        private RelativeLayout rela_hour;
        private RelativeLayout rela_minutes;
        private TextView dialog_tv_state;
        private TextView dialog_tv_state1;
        private LinearLayout state_ll;
        private TextView tv_clock_state;
        private TextView tv_gt;
        private TextView tv_clock_time;
        private TextView tv_clock_beforetime;

        private Calendar cal;

        private LinearLayout ll_clock;

        /**
         * Fields rather than loop locals: initHour counts j down from 12 to 1 and initMinutes
         * counts k up from 0 to 11. After the first pass they stay at 0 and 12, so each ring is
         * built once per instance.
         */
        private int j = 12,k=0;
        private int width;
        /**
         * Dial centre inside the ring layouts: half the display width minus 16 dp across, and a
         * further 20 dp higher down the screen; both rings are laid out around this point.
         */
        private int MarginLeft;
        private int MarginTop;
        /**
         * 0 for AM and 1 for PM, the same values as Calendar.AM_PM; only the state_ll click flips
         * it after construction.
         */
        private int grState;
        /**
         * Last selected hour tag (e.g. "12") and minute tag (e.g. "05"). The constructor fills
         * them only for labels that match the starting time, and every click handler parses both.
         */
        private String chooseHour;
        private String chooseMinute;
        String time;
        /**
         * Child index of the highlighted minute label (its minute / 5), so chageMinutes can clear
         * it without scanning.
         */
        private int lastMinutes;

        private MyClick(Dialog date_dialog, View date_dialogView, TextView time_tv) {
            this.date_dialog = date_dialog;
            this.time_tv = time_tv;
            time = schTime;
            cal = Calendar.getInstance();
            String[] tempString;
            // For the all-day text, the start time comes from the allTime preference, defaulting
            // to "08:58"; otherwise schTime is split. Either way cal keeps today's date with that
            // hour and minute.
            if("全天".equals(time)){
                tempString = sharedPrefUtil.getString(context,"userFile","allTime","08:58").split(":");
            }else {
                tempString = time.split(":");
            }


            cal.set(cal.HOUR_OF_DAY,Integer.parseInt(tempString[0]));
            cal.set(cal.MINUTE,Integer.parseInt(tempString[1]));

            rela_hour = (RelativeLayout)date_dialogView.findViewById(R.id.rela_hour);
            rela_minutes = (RelativeLayout)date_dialogView.findViewById(R.id.rela_minutes);
            dialog_tv_state = (TextView)date_dialogView.findViewById(R.id.dialog_tv_state);
            date_re = (RelativeLayout)date_dialogView.findViewById(R.id.date_re);
            dialog_tv_state1 = (TextView)date_dialogView.findViewById(R.id.dialog_tv_state1);
            state_ll = (LinearLayout)date_dialogView.findViewById(R.id.state_ll);
            state_ll.setOnClickListener(this);
            tv_clock_state = (TextView)date_dialogView.findViewById(R.id.tv_clock_state);
            tv_clock_state.setOnClickListener(this);
            tv_gt = (TextView)date_dialogView.findViewById(R.id.tv_gt);
            tv_gt.setOnClickListener(this);
            ll_clock = (LinearLayout)date_dialogView.findViewById(R.id.ll_clock);
            ll_clock.setOnClickListener(this);
            tv_clock_time = (TextView)date_dialogView.findViewById(R.id.tv_clock_time);
            tv_clock_beforetime = (TextView)date_dialogView.findViewById(R.id.tv_clock_beforetime);


            width = windowManager.getDefaultDisplay().getWidth();

            // dp values go through Utils.dipTopx. Example: with a 1080 px width, and dipTopx
            // returning 48 for 16 dp and 60 for 20 dp, MarginLeft = 540 - 48 = 492 and MarginTop =
            // 492 - 60 = 432.
            int oneDimension = Utils.dipTopx(context, 20);
            MarginLeft = width / 2 - Utils.dipTopx(context, 16.0f);
            MarginTop = width / 2 - Utils.dipTopx(context, 16.0f) - oneDimension;


            // The readout and both rings need cal and the margins already set; the rings also fill
            // chooseHour and chooseMinute for the starting time, which the click handlers later
            // parse.
            initclockValue();

            initHour();

            initMinutes();
            // The AM_PM of the starting time decides which label is enlarged and highlighted:
            // dialog_tv_state for AM and dialog_tv_state1 for PM. Example: "23:59" gives 1, so the
            // PM label is drawn at size 30 and the AM label at 14.
            grState = cal.get(cal.AM_PM);
            if( grState == 1){
                dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
                dialog_tv_state1.setTextSize(30);
                dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
                dialog_tv_state.setTextSize(14);
                grState = 1;
                cal.set(cal.AM_PM,grState);
            }else if(grState == 0 ){
                dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
                dialog_tv_state.setTextSize(30);
                dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
                dialog_tv_state1.setTextSize(14);
                grState = 0;
                cal.set(cal.AM_PM,grState);
            }

        }

        /**
         * Shows time in the readout and adds the early-morning prefix when the hour part starts
         * with "0" and its remaining digit is 0 to 6. Example: "05:30" gets the prefix, while
         * "08:00" and "23:59" do not.
         */
        private void initclockValue() {
            tv_clock_time.setText(time );
            if(time.split(":")[0].substring(0,1).equals("0")){//凌晨0-6点
                if(Integer.valueOf(time.split(":")[0].substring(1,time.split(":")[0].length())) >=0 && Integer.valueOf(time.split(":")[0].substring(1,time.split(":")[0].length())) <=6 ){
                    tv_clock_time.setText("凌晨 " + time );
                }
            }

        }





        /**
         * Places hour labels 12 down to 1 on a circle of radius 90 dp around the centre, at j * 30
         * degrees clockwise from the top: x adds the sine and y subtracts the cosine. Example: j =
         * 3 gives sine 1 and cosine about 0, so "03" sits 90 dp right of centre; j = 12 sits 90 dp
         * above. Children are added in the order 12, 11, and so on down to 1.
         */
        private void initHour() {
            int curHour = cal.get(Calendar.HOUR);
            // Calendar.HOUR is 0 for both midnight and noon, and the ring has no 0 label, so
            // either maps to the "12" label.
            if(curHour == 0){
                curHour = 12;
            }

            int dimension = Utils.dipTopx(context, 90);

            for (; j >= 1; j--) {
                int ydistance = (int) (dimension * Math.cos(j * (Math.PI / 6)));
                int xdistance = (int) (dimension * Math.sin(j * (Math.PI / 6)));
                int centerY = MarginTop + (curHour == j ? 0 : 0);
                final int centerX = MarginLeft + (curHour == j ? 0 : 0);
                int xPpoint = centerX + xdistance - (curHour == j ? 0 : 0);
                int yPpoint = centerY - ydistance - (curHour == j ? 0 : 0);
                // The text is zero-padded ("09") while the tag is the integer j; chageHour and the
                // click handler parse the tag, so the comparison is numeric.
                String hourStr = (j < 10 ? "0" + j : j)+"";
                final TextView tv = new TextView(context);
                tv.setText(hourStr);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(mLayoutParamss);
                tv.setTag(j);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hour clicks also parse chooseMinute, which holds the pre-highlighted
                        // minute or the last minute clicked.
                        chooseHour = v.getTag().toString();

                        //chageBackground
                        chageHour(Integer.parseInt(chooseHour));



                        // HOUR is the 12-hour clock. Example: grState 1 with hour 3 and
                        // minute 15 reads back HOUR_OF_DAY 15, so schTime becomes "15:15".
                        cal.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        cal.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                        // The AM/PM half comes from grState, not from the clicked label, so an
                        // hour click never changes the half; only state_ll does.
                        if (grState == 0) {
                            cal.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == 1) {
                            cal.set(Calendar.AM_PM, Calendar.PM);
                        }

                        String cHour = cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + cal.get(Calendar.HOUR_OF_DAY) : cal.get(Calendar.HOUR_OF_DAY) + "";
                        String cMinute = cal.get(Calendar.MINUTE) < 10 ? "0" + cal.get(Calendar.MINUTE) : cal.get(Calendar.MINUTE)
                                + "";
                        schDisplayTime=1;
                        isAlarm = 1;
                        schTime = cHour + ":" + cMinute;
                        week_date.setText(date_str + " " + DateUtil.Week2(date_str)+" "+schTime );
                        // The early-morning prefix is added for HOUR_OF_DAY 0 to 6; e.g. choosing
                        // 12 with minute 30 in AM gives 00:30 with the prefix.
                        tv_clock_time.setText((cal.get(Calendar.HOUR_OF_DAY) >= 0 && cal.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨" : "") + cHour + ":" + cMinute  );

                    }
                });
                // Only the label matching the starting hour is highlighted and recorded in
                // chooseHour; when time is the all-day text, no label is highlighted.
                if(curHour == j){
                    if(time.equals("全天")){
                        tv.setBackgroundDrawable(null);
                    }else {
                        chooseHour = hourStr;
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.mipmap.icon_shuzi1);
                    }

                }else {
                    tv.setBackgroundDrawable(null);
                }
                rela_hour.addView(tv);

                // The label is added to the ring first so that the animation runs on an attached
                // view; its final margins are applied when the animation ends.
                tv.setAnimation(animTranslate(MarginLeft, MarginTop, xPpoint, yPpoint, tv, 200));

            }
        }

        /**
         * Places twelve labels "00" to "55" on a 140 dp circle, outside the 90 dp hour ring, with
         * the same angle scheme: i = 3 ("15") sits to the right and i = 6 ("30") below. The
         * starting minute is rounded down to a multiple of five, e.g. 59 becomes 55, so exactly
         * one label matches it.
         */
        private void initMinutes() {
            int curMinute = cal.get(Calendar.MINUTE);
            if (curMinute % 5 != 0) {
                curMinute = curMinute / 5 * 5;
            }
            int dimension = Utils.dipTopx(context, 140);
            for (int i = 0; i < 12; i++) {
                int ydistance = (int) (dimension * Math.cos(i * (Math.PI / 6)));
                int xdistance = (int) (dimension * Math.sin(i * (Math.PI / 6)));
                int centerY = MarginTop+ (curMinute == k ? 0 : 0);
                int centerX = MarginLeft+ (curMinute == k ? 0 : 0);
                int xPpoint = centerX + xdistance - (curMinute == k ? 0 : 0);
                int yPpoint = centerY - ydistance - (curMinute == k ? 0 : 0);
                // k equals i throughout this loop, so the tag is i * 5 zero-padded, and child
                // index i holds minute i * 5; chageMinutes depends on that index.
                String tagString = (k*5 < 10 ? "0" + k*5 : k*5 ) + "";
                final TextView tv = new TextView(context);
                tv.setText(tagString);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(mLayoutParamss);
                tv.setTag(tagString);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseMinute = v.getTag().toString();
                        // chooseMinute / 5 gives the child index, e.g. "35" gives 7. The old
                        // highlight at lastMinutes is cleared inside chageMinutes before
                        // lastMinutes is updated here.
                        chageMinutes(Integer.parseInt(chooseMinute)/5);
                        lastMinutes = Integer.parseInt(chooseMinute)/5;
                        // Recomputes the full time from the stored hour, the clicked minute and
                        // grState, the same way the hour handler does, so hour and minute can be
                        // picked in either order once both strings are set.
                        cal.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        cal.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                        if (grState == 0) {
                            cal.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == 1) {
                            cal.set(Calendar.AM_PM, Calendar.PM);
                        }

                        String cHour = cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + cal.get(Calendar.HOUR_OF_DAY) : cal.get(Calendar.HOUR_OF_DAY) + "";
                        String cMinute = cal.get(Calendar.MINUTE) < 10 ? "0" + cal.get(Calendar.MINUTE) : cal.get(Calendar.MINUTE) + "";
                        schDisplayTime=1;
                        isAlarm = 1;
                        schTime = cHour + ":" + cMinute;
                        week_date.setText(date_str + " " + DateUtil.Week2(date_str)+" "+schTime );
                        tv_clock_time.setText((cal.get(Calendar.HOUR_OF_DAY) >= 0 && cal.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨" : "") +  cHour + ":" + cMinute);

                    }
                });

                if (curMinute == Integer.parseInt(tagString)) {
                    if(time.equals("全天")){
                        tv.setBackgroundDrawable(null);
                    }else {
                        // i here equals curMinute / 5, the child index of this label.
                        lastMinutes = i;
                        chooseMinute = tagString;
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.mipmap.icon_shuzi2);
                    }
                } else {
                    tv.setBackgroundDrawable(null);
                }
                rela_minutes.addView(tv);

                tv.setAnimation(animTranslate(MarginLeft, MarginTop, xPpoint, yPpoint, tv, 200));

                k++;
            }
        }


        /**
         * Children run from 12 down to 1, so a child's index is not its hour; the loop compares
         * the integer tags instead and highlights only the match.
         */
        private void chageHour(int hour) {
            for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
                TextView view = (TextView) rela_hour.getChildAt(i);
                if (hour == Integer.parseInt(view.getTag().toString())) {
                    view.setBackgroundResource(R.mipmap.icon_shuzi1);
                } else {
                    view.setBackgroundDrawable(null);
                }
            }
        }

        /**
         * Works by child index: clears the label at lastMinutes and highlights the one at minute,
         * which is the minute value / 5. The caller updates lastMinutes afterwards.
         */
        private void chageMinutes(int minute) {
            View lastView = rela_minutes.getChildAt(lastMinutes);
            lastView.setBackgroundDrawable(null);
            View curView = rela_minutes.getChildAt(minute);
            curView.setBackgroundResource(R.mipmap.icon_shuzi2);
        }

        @Override
        public void onClick(View v) {
            // Handles the views registered in the constructor: tv_gt swaps to the wheel picker,
            // state_ll flips AM/PM, tv_clock_state switches to all-day and ll_clock does nothing;
            // any other id closes the dialog.
            switch (v.getId()) {
                case R.id.tv_gt:
                    // The wheel picker opens before this dialog closes; closing through dismiss()
                    // rather than an outside touch leaves CLOCKORDER unchanged.
                    dialogMorningTimeOnClick(time_tv);
                    date_dialog.dismiss();
                    break;
                case R.id.state_ll:
                    // Re-applies the chosen hour and minute, then sets the opposite half. Example:
                    // chooseHour "12", chooseMinute "00" and grState 1 give HOUR 0 and MINUTE 0;
                    // switching to AM reads HOUR_OF_DAY 0, so schTime becomes "00:00" and the
                    // readout gets the early-morning prefix.
                    cal.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                    cal.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                    // grState 0 (AM) switches to PM and enlarges dialog_tv_state1; grState 1
                    // switches to AM and enlarges dialog_tv_state.
                    if (grState == 0) {
                        dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
                        dialog_tv_state1.setTextSize(30);
                        dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
                        dialog_tv_state.setTextSize(14);
                        grState = 1;
                        cal.set(cal.AM_PM,grState);
                    } else if (grState == 1) {
                        dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
                        dialog_tv_state.setTextSize(30);
                        dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
                        dialog_tv_state1.setTextSize(14);
                        grState = 0;
                        cal.set(cal.AM_PM,grState);
                    }

                    String cHour = cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + cal.get(Calendar.HOUR_OF_DAY) : cal.get(Calendar.HOUR_OF_DAY) + "";
                    String cMinute = cal.get(Calendar.MINUTE) < 10 ? "0" + cal.get(Calendar.MINUTE) : cal.get(Calendar.MINUTE)
                            + "";

                    tv_clock_time.setText((cal.get(Calendar.HOUR_OF_DAY) >= 0 && cal.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨" : "") + cHour + ":" + cMinute  );
                    schTime = cHour + ":" + cMinute;
                    schDisplayTime=1;
                    isAlarm = 1;
                    week_date.setText(date_str + " " + DateUtil.Week2(date_str)+" "+schTime );
                    break;

                case R.id.tv_clock_state://全天
                    // All-day resets only the flags and the header; schTime keeps the last dial
                    // time and is still passed to the database.
                    schDisplayTime = 0;
                    isAlarm = 0;
                    week_date.setText(date_str + " " + DateUtil.Week2(date_str)+" 全天" );

                    break;

                case R.id.ll_clock:

                    break;
                default:
                    date_dialog.dismiss();
                    break;
            }
        }
    }


    /**
     * The label moves from the dial centre to its ring position (marginLeft, marginTop) over
     * durationMillis. When the animation ends, its margins are set to (marginLeft, marginTop),
     * which keeps it at its ring position. Despite the names, marginLeft and marginTop are the
     * final x and y, not the start.
     */
    protected Animation animTranslate(float formXvalue, float formYvalue, final int marginLeft, final int marginTop, final TextView tView, long durationMillis) {
        // Each call creates a new animation; the field keeps only the most recent one, and each
        // label holds its own through setAnimation.
        animationTranslate = new TranslateAnimation(formXvalue, marginLeft, formYvalue, marginTop);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation only moves the drawing; replacing the layout params with
                // these margins moves the view itself, so its touch area matches where it is
                // drawn.
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.setMargins(marginLeft, marginTop, 0, 0);

                tView.setLayoutParams(params);
                tView.setPadding(12, 7, 12, 7);
                tView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationTranslate.setDuration(durationMillis);
        return animationTranslate;
    }


    int to_year, to_month, to_day;//今天的年月日
    int standard_year, standard_month, standard_day;// 当前显示的年月日
    /**
     * Working year, month and day while GenData walks from the previous month into the next; when
     * it finishes they point at the month after the displayed one.
     */
    int temp_year, temp_month, temp_day;
    /**
     * Cell maps built by GenData and rendered by GenView, with keys day, time, isToday, isMonth,
     * lunar and isHoliday.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Created in initRiliDiaLog and handed to dataLinear; messages 0 to 3 step the month or the
     * year, and 9 closes the dialog.
     */
    Handler handlerrili;
    MyLinearLayout dataLinear;
    /**
     * Anchor date string of the last reset, in "yyyy-MM-dd" form; compared with each anchor cell
     * to set isToday.
     */
    String today;
    int sourse;
    // 日期
    String curDate = "";
    /**
     * Start date for the calendar dialog; while empty, GenData starts from the system clock.
     */
    String dateTime = "";
    /**********************************日历dialog**********************************************/
    private void initRiliDiaLog(boolean showdialog, String date) {
        // Builds the calendar dialog; the start date comes from dateTime through curDate, and the
        // grid is filled once LoadDataAsyncTask posts its result.
        final Dialog date_dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = date_dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        //布局
        View date_dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_calender_rili, null);
        date_dialog.setCanceledOnTouchOutside(true);
        date_dialog.setContentView(date_dialogView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = windowManager.getDefaultDisplay().getWidth(); // 宽度
        date_dialog.show();

        curDate = dateTime;

        // dataLinear and title are reassigned each time this dialog opens, so GenData and GenView
        // draw into the newest dialog.
        dataLinear = (MyLinearLayout) date_dialogView.findViewById(R.id.datalinear);
        title  = (TextView) date_dialogView.findViewById(R.id.title) ;
        dataLinear.setBackgroundColor(Color.parseColor("#FFFFFF"));

        date_dialogView.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the current date: DateUtil.formatDate supplies the string that
                // GenData splits on "-", and resetDate true moves both the anchor and today there.
                curDate = DateUtil.formatDate(new Date());
                GenData(true, curDate);
                GenView();
            }
        });
        // 上一月
        date_dialogView.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Month arithmetic wraps the year, so January goes back to December of the
                // previous year. resetDate false keeps to_day and today, so the highlighted day
                // number carries over to the new month.
                if (standard_month == 1) {
                    standard_month = 12;
                    standard_year--;
                } else {
                    standard_month--;
                }

                GenData(false, curDate);
                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                // Backward moves play right_in on the grid and forward moves left_in; the year
                // steps in the handler use down_in and up_in.
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
            }
        });
        // 下一月
        date_dialogView.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Mirror of the previous-month button: December wraps to January of the next year.
                if (standard_month == 12) {
                    standard_month = 1;
                    standard_year++;
                } else {
                    standard_month++;
                }

                GenData(false, curDate);
                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
            }
        });

        // Cases 0 and 1 repeat the previous and next month buttons, cases 2 and 3 change only the
        // year and keep the month, and case 9 closes the dialog without reading msg.obj.
        handlerrili = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg == null)
                    return;
                switch (msg.what) {
                    case 0:
                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year--;
                        } else {
                            standard_month--;
                        }

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                        break;
                    case 1:
                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year++;
                        } else {
                            standard_month++;
                        }

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
                        break;
                    case 2:
                        standard_year--;

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_in));

                        break;
                    case 3:
                        standard_year++;

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));

                        break;

                    case 9:
                        date_dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        dataLinear.setHandler(handlerrili);
        // The first GenData and GenView run from the task's onPostExecute on the main thread,
        // after the dialog is already shown.
        new LoadDataAsyncTask().execute();
    }

    /**
     * doInBackground does no work, so the task only defers the first grid build to onPostExecute,
     * which runs on the main thread where views can be changed.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // 刷新
            GenData(true, curDate);
            GenView();

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Builds the 42 cells, six Sunday-first weeks, of the displayed month. It adds the anchor day
     * temp_day, puts the earlier days of that month before it, puts the last wk days of the
     * previous month before those, appends the days after to_day up to month end, and pads with
     * days 1 onward of the next month. Example: a 30-day month starting on Wednesday (wk 3) with
     * anchor 15 gives 1 + 14 + 3 + 15 = 33 cells, then 9 padding days.
     */
    public ArrayList<HashMap<String, String>> GenData(boolean resetDate, String date) {
        // Three entry modes: a non-empty date with resetDate moves today and the anchor to that
        // date; an empty date with resetDate uses the system clock; resetDate false keeps today
        // and rebuilds for standard_year and standard_month.
        if (!date.equals("") && resetDate) {
            data = new ArrayList<HashMap<String, String>>();
            // Expects "yyyy-MM-dd"; a missing part throws ArrayIndexOutOfBoundsException and a
            // non-number throws NumberFormatException, and neither is caught here.
            to_year = Integer.parseInt(date.split("-")[0].toString());
            to_month = Integer.parseInt(date.split("-")[1].toString());
            to_day = Integer.parseInt(date.split("-")[2].toString());
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_year = temp_year;
            standard_month = temp_month;
            standard_day = temp_day;
            today = date;
            title.setText(standard_year + "年" + standard_month + "月");


        } else if (resetDate) {
            data = new ArrayList<HashMap<String, String>>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1 below; today is then zero-padded, so
            // month 3 and day 7 become "-03-07".
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month = to_month + 1;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_year = temp_year;
            standard_month = temp_month;
            standard_day = temp_day;
            today = to_year + "-" + (to_month > 9 ? ("") : ("0")) + to_month + "-"
                    + (to_day > 9 ? ("") : ("0")) + to_day;
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<HashMap<String, String>>();
            // Clamps the carried-over day to the new month's length, e.g. standard_day 31 in a
            // 30-day month gives 30; GregorianCalendar takes a zero-based month, hence
            // standard_month - 1.
            temp_day = Math.min(standard_day, new GregorianCalendar(standard_year, standard_month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }

        // 当前日高亮显示
        HashMap<String, String> map = new HashMap<String, String>();
        // The anchor is the first map added; each earlier day is inserted at index 0, so the list
        // stays in date order.
        map.put("day", temp_day + "");
        map.put("isMonth", "1");
        String thisTime = temp_year + "-" + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month)) + "-"
                + (temp_day > 9 ? ("" + temp_day) : ("0" + temp_day));
        // When StringUtils.getIsStringEqulesNull returns an empty string for thisTime, the anchor
        // falls back to today.
        if ("".equals(StringUtils.getIsStringEqulesNull(thisTime))) {
            thisTime = today;
        }

        // Only the anchor cell can be marked as today, and only when it equals today, so after
        // moving to another month no cell is marked.
        if (today.equals(thisTime)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", thisTime);
        }

        // 增加节日显示
        try
        {
            // CalHoliday takes month * 100 + day built from digits, e.g. month 10 and day 1 give
            // "1001", that is 1001. When it returns false, CalendarChange converts the date string
            // into its lunar label instead.
            if (CalHoliday(Integer.valueOf(temp_month
                    + "" + (temp_day > 9 ? ("") + temp_day
                    : ("0" + temp_day))))) {
                map.put("lunar", holiday);
            } else {
                String date2;
                date2 = CalendarChange.CalendarChange(thisTime);
                map.put("lunar", date2);
            }
            // isRed is set only by CalHoliday for code 101 and is cleared right after being read
            // here, so it does not carry over into the next cell.
            if (isRed)
            {
                map.put("isHoliday", "1");
                isRed = false;
            }
            else {
                map.put("isHoliday", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.add(map);
        // 添加今天之前日期
        for (int i = temp_day - 1; i > 0; i--) {
            String time = temp_year + "-" + (temp_month > 9 ? ("") : ("0")) + temp_month + "-"
                    + (i > 9 ? ("") : ("0")) + i;
            map = new HashMap<String, String>();
            map.put("day", i + "");
            map.put("time", time);
            map.put("isToday", "0");
            map.put("isMonth", "1");
            try
            {
                if (CalHoliday(Integer.valueOf(""
                        + temp_month
                        + (i > 9 ? ("") + i : ("0" + i))))) {
                    map.put("lunar", holiday);
                } else {
                    String date2;
                    date2 = CalendarChange.CalendarChange(time);
                    map.put("lunar", date2);
                }
                if (isRed)
                {
                    map.put("isHoliday", "1");
                    isRed = false;
                }
                else {
                    map.put("isHoliday", "0");
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            data.add(0, map);

        }
        // wk is the number of cells before the 1st in a Sunday-first row: 0 when the 1st is a
        // Sunday, so no previous-month days are added then.
        int wk = calWeek(temp_year, temp_month, 1);
        // Steps back one month, wrapping January to December of the previous year, so the switch
        // below uses that month's length.
        if (temp_month == 1) {
            temp_year = temp_year - 1;
            temp_month = 12;
        } else {
            temp_month = temp_month - 1;
        }

        // isLeap is set for temp_year, now the previous month's year, before the February case
        // reads it.
        calLeapYear(temp_year);
        switch (temp_month) {
            case 4:
            case 6:
            case 9:
            case 11:
                // Takes the last wk days of a 30-day month, counting down from 30 and inserting
                // each at the front; e.g. wk 3 ends up as 28, 29, 30 in that order.
                for (int i = 30; i > 30 - wk; i--) {
                    String time = temp_year + "-"
                            + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month)) + "-"
                            + (i > 9 ? ("") + i : ("0" + i));
                    map = new HashMap<String, String>();
                    map.put("day", i + "");
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try
                    {
                        if (CalHoliday(Integer.valueOf(""
                                + temp_month + (i > 9 ? ("") + i
                                : ("0" + i))))) {
                            map.put("lunar", holiday);
                        } else {
                            String date2;
                            date2 = CalendarChange.CalendarChange(time);
                            map.put("lunar", date2);
                        }
                        if (isRed)
                        {
                            map.put("isHoliday", "1");
                            isRed = false;
                        }
                        else {
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map);
                }
                break;
            case 2:
                // February's length depends on isLeap: 29 days in a leap year and 28 otherwise,
                // with the same countdown and front insertion.
                if (isLeap) {
                    for (int i = 29; i > 29 - wk; i--) {
                        String time = temp_year
                                + "-"
                                + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                                + "-" + (i > 9 ? ("") + i : ("0" + i));
                        map = new HashMap<String, String>();
                        map.put("day", i + "");
                        map.put("time", time);
                        map.put("isToday", "0");
                        map.put("isMonth", "0");
                        try
                        {
                            if (CalHoliday(Integer.valueOf(""
                                    + temp_month
                                    + (i > 9 ? ("") + i
                                    : ("0" + i))))) {
                                map.put("lunar", holiday);
                            } else {
                                String date2;
                                date2 = CalendarChange.CalendarChange(time);
                                map.put("lunar", date2);
                            }
                            if (isRed)
                            {
                                map.put("isHoliday", "1");
                                isRed = false;
                            }
                            else {
                                map.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(0, map);
                    }
                } else {
                    for (int i = 28; i > 28 - wk; i--) {
                        String time = temp_year
                                + "-"
                                + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                                + "-" + (i > 9 ? ("") + i : ("0" + i));
                        map = new HashMap<String, String>();
                        map.put("day", i + "");
                        map.put("time", time);
                        map.put("isToday", "0");
                        map.put("isMonth", "0");
                        try
                        {
                            if (CalHoliday(Integer.valueOf(""
                                    + temp_month
                                    + (i > 9 ? ("") + i
                                    : ("0" + i))))) {
                                map.put("lunar", holiday);
                            } else {
                                String date2;
                                date2 = CalendarChange.CalendarChange(time);
                                map.put("lunar", date2);
                            }
                            if (isRed)
                            {
                                map.put("isHoliday", "1");
                                isRed = false;
                            }
                            else {
                                map.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(0, map);
                    }
                }
                break;
            default:
                // Every remaining month has 31 days; the countdown starts at 31.
                for (int i = 31; i > 31 - wk; i--) {
                    String time = temp_year
                            + "-"
                            + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                            + "-"
                                    + (i > 9 ? ("") + i : ("0" + i));
                    map = new HashMap<String, String>();
                    map.put("day", i + "");
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try
                    {
                        if (CalHoliday(Integer.valueOf(""
                                + temp_month
                                + (i > 9 ? ("") + i
                                : ("0" + i))))) {
                            map.put("lunar", holiday);
                        } else {
                            String date2;
                            date2 = CalendarChange.CalendarChange(time);
                            map.put("lunar", date2);
                        }
                        if (isRed)
                        {
                            map.put("isHoliday", "1");
                            isRed = false;
                        }
                        else {
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map);
                }
                break;
        }


        // Moves forward again to the displayed month for the days after the anchor.
        if (temp_month == 12) {
            temp_year = temp_year + 1;
            temp_month = 1;
        } else {
            temp_month = temp_month + 1;
        }

        calLeapYear(temp_year);
        switch (temp_month) {
            case 4:
            case 6:
            case 9:
            case 11:
                // Appends to_day + 1 through 30 in order; these belong to the displayed month, so
                // isMonth is "1".
                for (int i = to_day + 1; i <= 30; i++) {
                    String time = temp_year
                            + "-"
                            + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                            + "-"
                                    + (i > 9 ? ("") + i : ("0" + i));
                    map = new HashMap<String, String>();
                    map.put("day", i + "");
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try
                    {
                        if (CalHoliday(Integer.valueOf(""
                                + temp_month
                                + (i > 9 ? ("") + i
                                : ("0" + i))))) {
                            map.put("lunar", holiday);
                        } else {
                            String date2;
                            date2 = CalendarChange.CalendarChange(time);
                            map.put("lunar", date2);
                        }
                        if (isRed)
                        {
                            map.put("isHoliday", "1");
                            isRed = false;
                        }
                        else {
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map);
                }
                break;
            case 2:
                if (isLeap) {
                    // February's end depends on the isLeap value set for the displayed month's
                    // year just above.
                    for (int i = to_day + 1; i <= 29; i++) {
                        String time = temp_year
                                + "-"
                                + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                                + "-" + (i > 9 ? ("") + i : ("0" + i));
                        map = new HashMap<String, String>();
                        map.put("day", i + "");
                        map.put("time", time);
                        map.put("isToday", "0");
                        map.put("isMonth", "1");
                        try
                        {
                            if (CalHoliday(Integer.valueOf(""
                                    + temp_month
                                    + (i > 9 ? ("") + i
                                    : ("0" + i))))) {
                                map.put("lunar", holiday);
                            } else {
                                String date2;
                                date2 = CalendarChange.CalendarChange(time);
                                map.put("lunar", date2);
                            }
                            if (isRed)
                            {
                                map.put("isHoliday", "1");
                                isRed = false;
                            }
                            else {
                                map.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(map);
                    }
                } else {
                    for (int i = to_day + 1; i <= 28; i++) {
                        String time = temp_year
                                + "-"
                                + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                                + "-" + (i > 9 ? ("") + i : ("0" + i));
                        map = new HashMap<String, String>();
                        map.put("day", i + "");
                        map.put("time", time);
                        map.put("isToday", "0");
                        map.put("isMonth", "1");
                        try
                        {
                            if (CalHoliday(Integer.valueOf(""
                                    + temp_month
                                    + (i > 9 ? ("") + i
                                    : ("0" + i))))) {
                                map.put("lunar", holiday);
                            } else {
                                String date2;
                                date2 = CalendarChange.CalendarChange(time);
                                map.put("lunar", date2);
                            }
                            if (isRed)
                            {
                                map.put("isHoliday", "1");
                                isRed = false;
                            }
                            else {
                                map.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(map);
                    }
                }
                break;
            default:
                // The 31-day months append up to day 31.
                for (int i = to_day + 1; i <= 31; i++) {
                    String time = temp_year
                            + "-"
                            + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                            + "-"
                                    + (i > 9 ? ("") + i : ("0" + i));
                    map = new HashMap<String, String>();
                    map.put("day", i + "");
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try
                    {
                        if (CalHoliday(Integer.valueOf(""
                                + temp_month
                                + (i > 9 ? ("") + i
                                : ("0" + i))))) {
                            map.put("lunar", holiday);
                        } else {
                            String date2;
                            date2 = CalendarChange.CalendarChange(time);
                            map.put("lunar", date2);
                        }
                        if (isRed)
                        {
                            map.put("isHoliday", "1");
                            isRed = false;
                        }
                        else {
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map);
                }
                break;
        }

        // Moves on to the month after the displayed one for the trailing padding cells.
        if (temp_month >= 12) {
            temp_year = temp_year + 1;
            temp_month = 1;
        } else {
            temp_month = temp_month + 1;
        }

        // Pads to 42 cells, six rows of seven, with days 1, 2, and onward of the next month marked
        // isMonth "0"; when the list already holds 42 or more, the loop adds nothing.
        int surplus = 42 - data.size();
        for (int i = 1; i <= surplus; i++) {
            String time = temp_year
                    + "-"
                    + (temp_month > 9 ? (temp_month + "") : ("0" + temp_month))
                    + "-"
                            + (i > 9 ? ("") + i : ("0" + i));
            map = new HashMap<String, String>();
            map.put("day", i + "");
            map.put("time", time);
            map.put("isToday", "0");
            map.put("isMonth", "0");
            try
            {
                if (CalHoliday(Integer.valueOf(""
                        + temp_month
                        + (i > 9 ? ("") + i
                        : ("0" + i))))) {
                    map.put("lunar", holiday);
                } else {
                    String date2;
                    date2 = CalendarChange.CalendarChange(time);
                    map.put("lunar", date2);
                }
                if (isRed)
                {
                    map.put("isHoliday", "1");
                    isRed = false;
                }
                else {
                    map.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(map);
        }
        return data;
    }


    /**
     * Month-day codes (month * 100 + day) that CalHoliday compares against: indexes 0 to 21 in
     * pairs cover February to December, 22 and 23 cover January, and index 24 is not read.
     */
    int[] solartime = new int[25];// 存放节气时间
    boolean isRed = false;
    /**
     * Returns true and stores a label in holiday when date, a month * 100 + day code, matches a
     * solar-term entry in solartime or a fixed festival. The solar-term switch runs first and the
     * fixed-date switch overrides it when both match. Example: 1001 has month 10, so solartime[16]
     * and [17] are checked, then the fixed switch sets the National Day label.
     */
    public boolean CalHoliday(int date) {
        boolean result = true;
        // date / 100 is the month, e.g. 315 / 100 = 3 selects the March pair; codes outside 101 to
        // 1231 fall to the default and give false here.
        switch (date / 100) {
            case 1:
                if (date == solartime[22]) {
                    holiday = "小寒";
                } else if (date == solartime[23]) {
                    holiday = "大寒";
                } else {
                    result = false;
                }
                break;
            case 2:
                if (date == solartime[0]) {
                    holiday = "立春";
                } else if (date == solartime[1]) {
                    holiday = "雨水";
                } else {
                    result = false;
                }
                break;
            case 3:
                if (date == solartime[2]) {
                    holiday = "惊蛰";
                } else if (date == solartime[3]) {
                    holiday = "春分";
                } else {
                    result = false;
                }
                break;
            case 4:
                if (date == solartime[4]) {
                    holiday = "清明";
                } else if (date == solartime[5]) {
                    holiday = "谷雨";
                } else {
                    result = false;
                }
                break;
            case 5:
                if (date == solartime[6]) {
                    holiday = "立夏";
                } else if (date == solartime[7]) {
                    holiday = "小满";
                } else {
                    result = false;
                }
                break;
            case 6:
                if (date == solartime[8]) {
                    holiday = "芒种";
                } else if (date == solartime[9]) {
                    holiday = "夏至";
                } else {
                    result = false;
                }
                break;
            case 7:
                if (date == solartime[10]) {
                    holiday = "小暑";
                } else if (date == solartime[11]) {
                    holiday = "大暑";
                } else {
                    result = false;
                }
                break;
            case 8:
                if (date == solartime[12]) {
                    holiday = "立秋";
                } else if (date == solartime[13]) {
                    holiday = "处暑";
                } else {
                    result = false;
                }
                break;
            case 9:
                if (date == solartime[14]) {
                    holiday = "白露";
                } else if (date == solartime[15]) {
                    holiday = "秋分";
                } else {
                    result = false;
                }
                break;
            case 10:
                if (date == solartime[16]) {
                    holiday = "寒露";
                } else if (date == solartime[17]) {
                    holiday = "霜降";
                } else {
                    result = false;
                }
                break;
            case 11:
                if (date == solartime[18]) {
                    holiday = "立冬";
                } else if (date == solartime[19]) {
                    holiday = "小雪";
                } else {
                    result = false;
                }
                break;
            case 12:
                if (date == solartime[20]) {
                    holiday = "大雪";
                } else if (date == solartime[21]) {
                    holiday = "冬至";
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }

        // A fixed festival replaces any solar-term label and forces the result to true; only 101
        // also sets isRed, which the caller reads and clears. Unmatched codes keep the result from
        // the switch above.
        switch (date) {
            case 101:
                holiday = "元旦";
                result = true;
                isRed = true;
                break;
            case 214:
                holiday = "情人节";
                result = true;
                break;
            case 308:
                holiday = "妇女节";
                result = true;
                break;
            case 312:
                holiday = "植树节";
                result = true;
                break;
            case 315:
                holiday = "消费日";
                result = true;
                break;
            case 401:
                holiday = "愚人节";
                result = true;
                break;
            case 501:
                holiday = "劳动节";
                result = true;
                break;
            case 504:
                holiday = "青年节";
                result = true;
                break;
            case 601:
                holiday = "儿童节";
                result = true;
                break;
            case 605:
                holiday = "世界环境日";
                result = true;
                break;
            case 701:
                holiday = "建党节";
                result = true;
                break;
            case 801:
                holiday = "建军节";
                result = true;
                break;
            case 910:
                holiday = "教师节";
                result = true;
                break;
            case 1001:
                holiday = "国庆节";
                result = true;
                break;
            case 1225:
                holiday = "圣诞节";
                result = true;
                break;
        }
        return result;
    }
    /**
     * Output slot of CalHoliday; GenData reads it only after CalHoliday returns true, and every
     * true path sets it first.
     */
    String holiday = "";
    /**
     * Rebuilds the grid from data. It inflates a gritem cell for each map and styles it by
     * isMonth, isToday and isHoliday. Cells of the displayed month get rest or work badges from
     * the database. Cells are packed seven to a row into dataLinear, so 42 maps give six rows.
     */
    public void GenView() {
        int m = 0;

        // 先删除所有子view
        dataLinear.removeAllViews();

        // mLayoutParamss is shared by every cell and every row; weight 1 lets the seven cells of a
        // row split its width evenly.
        mLayoutParamss.weight = 1;

        // 遍历data数据放入每一个格子里

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearLayout;
        linearLayout = new LinearLayout(context);
        for (int i = 0, size = data.size(); i < size; i++) {

            View RiliItem = inflater.inflate(R.layout.gritem, null);
            TextView tv_time = (TextView) RiliItem.findViewById(R.id.time);
            TextView tv_lunar = (TextView) RiliItem.findViewById(R.id.lunar);
            TextView tv_fruction = (TextView) RiliItem.findViewById(R.id.fraction);
            LinearLayout ll_item = (LinearLayout)RiliItem.findViewById(R.id.itemroot);

            HashMap<String, String> item = data.get(i);
            // A cell whose next cell carries the Spring Festival lunar label is relabelled as New
            // Year's Eve; the map inside data is changed in place.
            if(i+1 <size && data.get(i+1).get("lunar").equals("春节")){//春节前一天为除夕
                item.put("lunar","除夕");
            }


            // Cells of the displayed month keep their text and get the click tag "1". Other cells
            // get grey colours and tag "0", and further down all their text is hidden, so they
            // show as blank squares that ignore clicks.
            if (item.get("isMonth").equals("1")) {// 当前置于当前月的日期高亮显示
                ll_item.setBackgroundDrawable(context.getResources().
                        getDrawable(R.drawable.bg_riliactivity
                        ));
                if (item.get("isToday").equals("1")) {// 当天日期高亮显示
                    tv_time.setTextColor(context.getResources().
                            getColor(R.color.sunday_txt
                            ));
                    tv_lunar.setTextColor(context.getResources().
                            getColor(R.color.sunday_txt
                            ));
                } else {
                    ll_item.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.bg_riliactivity
                            ));
                }
                if (item.get("isHoliday").equals("1"))

                {// 当节假日日期高亮显示
                    tv_time.setTextColor(Color.RED);
                }
                ll_item.setTag(R.id.calendar_index, "1");
            } else {
                tv_time.setTextColor(context.getResources().
                        getColor(R.color.othermonth_txt
                        ));
                tv_lunar.setTextColor(context.getResources().
                        getColor(R.color.othermonth_txt
                        ));
                ll_item.setBackgroundDrawable(context.getResources().
                        getDrawable(R.drawable.bg_riliactivity
                        ));
                ll_item.setTag(R.id.calendar_index, "0");
            }

            String dayStr = item.get("day");
            // timeStr joins standard_year and standard_month with the cell's day; the badge query
            // below runs only for cells with isMonth "1", for which that is the cell's own date.
            String timeStr = standard_year + "-"
                    + (standard_month > 9 ? (standard_month + "") : ("0" + standard_month))
                    + "-"
                    + ( dayStr.length() > 1 ?  dayStr : ("0" + dayStr) );

            if (item.get("isMonth").equals("1")) {
                // A result of "1" shows the rest badge and "2" the work badge; any other value
                // clears the badge. The query is issued a second time when the first answer is not
                // "1".
                if (App.getDBcApplication().queryISNOTHOLIDAY(timeStr).equals("1")) {
                    tv_fruction.setText("休");
                    tv_fruction.setTextColor(context.getResources().getColor(R.color.sunday_txt));
                } else if (App.getDBcApplication().queryISNOTHOLIDAY(timeStr).equals("2")) {
                    tv_fruction.setText("班");
                    tv_fruction.setTextColor(context.getResources().getColor(R.color.title0));
                } else {
                    tv_fruction.setText("");
                }
            }

            if (!item.get("isMonth").equals("1")) {
                tv_time.setVisibility(View.GONE);
                tv_fruction.setVisibility(View.GONE);
                tv_lunar.setVisibility(View.GONE);
            }

            tv_time.setText(dayStr);

            tv_lunar.setText(item.get("lunar"));
            // setTag(Object) and setTag(int, Object) use separate slots, so the calendar_index tag
            // set above survives this plain day-number tag.
            ll_item.setTag(dayStr);
            // A click on a displayed-month cell builds "yyyy-MM-dd" from standard_year,
            // standard_month and the zero-padded day tag and sends it as message 9; the handler
            // then closes the dialog.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();

                    if ("1".equals(v.getTag(R.id.calendar_index).toString())) {
                        String day = Integer.parseInt(tag)>9?tag:"0"+tag;
                        String date = Integer.toString(standard_year) + "-"
                                + (standard_month > 9 ? (standard_month + "") : ("0" + standard_month)) + "-"
                                + day;

                        Message msg = new Message();
                        msg.obj = date;
                        msg.what = 9;
                        handlerrili.sendMessage(msg);
                    }
                }
            });

            // m counts cells from 1; each seventh cell ends a row, which is added to dataLinear
            // and replaced by a fresh row, so 42 cells give six complete rows with none left over.
            m++;
            if (m % 7 != 0)
                linearLayout.addView(RiliItem,mLayoutParamss);

            else if(i!=0) {
                linearLayout.addView(RiliItem,mLayoutParamss);
                dataLinear.addView(linearLayout,mLayoutParamss);

                linearLayout = new LinearLayout(context);
            }
        }
    }


    // 返回该日期是星期几（0为周日）
    private int calWeek(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year. The raw result runs
        // from 1 for Monday to 7 for Sunday, and 7 is then mapped to 0. Example: year 2000, month
        // 1, day 1 becomes month 13 of 1999: (1 + 26 + 8 + 1999 + 499 - 19 + 4) % 7 + 1 = 6, a
        // Saturday.
        if (month == 1 || month == 2) {
            month += 12;
            year -= 1;
        }
        int week = (day + month * 2 + (month + 1) * 3 / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
        if (week == 7)
            week = 0;
        return week;
    }

    // 根据年份判断是否为闰年
    boolean isLeap = false;
    /**
     * Gregorian rule: a century year is a leap year only when divisible by 400. Examples: 1900
     * gives false, 2000 true, 2024 true and 2023 false. The answer goes into isLeap, which GenData
     * reads right after each call.
     */
    public void calLeapYear(int year) {
        if (year % 100 == 0) {
            if (year % 400 == 0) {
                this.isLeap = true;
            } else {
                this.isLeap = false;
            }
        } else {
            if (year % 4 == 0) {
                this.isLeap = true;
            } else {
                this.isLeap = false;
            }
        }
    }





    /**
     * Shared layout params for grid cells and rows, created with MATCH_PARENT in both directions;
     * GenView sets weight 1 before the first use.
     */
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

}
