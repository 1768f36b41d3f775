/*
 * Shows an hour wheel and a minute wheel that both wrap around, labelled with two-digit strings
 * shifted by one, so index i shows hour (i+1) mod 24 and minute (i+1) mod 60. init converts the
 * current clock time into those indices and selects them, and setNowTime later reselects the same
 * stored indices. Wheel changes go through the listeners to change(), which reports the selected
 * hour and minute labels to the OnChangeListener. getNumber and getType return the same two labels
 * on demand.
 */
package com.lorberia.schedule.my160920.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorberia.schedule.my160920.kankan.wheel.widget.ArrayWheelAdapter;
import com.lorberia.schedule.my160920.kankan.wheel.widget.OnWheelChangedListener2;
import com.lorberia.schedule.my160920.kankan.wheel.widget.WheelView2;

import java.util.Calendar;

public class TimePicker2 extends LinearLayout {

    String[] numberList;
    String[] type;

    private Calendar calendar = Calendar.getInstance();
    private OnChangeListener onChangeListener;
    private WheelView2 hours;
    private WheelView2 mins;
    private final int MARGIN_RIGHT = 100;
    /**
     * Indices of the hour and minute at construction time, kept so setNowTime can restore them;
     * nothing updates them afterwards.
     */
    int hour = 1;
    int minute = 1;

    // 监听器
    private OnWheelChangedListener2 onHoursChangedListener = new OnWheelChangedListener2() {
        @Override
        public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
            // Stores the raw wheel index, which is one less (mod 24) than the hour label shown.
            calendar.set(Calendar.HOUR_OF_DAY, newValue);
            change();
        }
    };

    private OnWheelChangedListener2 onMinsChangedListener = new OnWheelChangedListener2() {
        @Override
        public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
            calendar.set(Calendar.MINUTE, newValue);
            change();
        }
    };

    /**
     * 构造器
     * @param context
     */
    public TimePicker2(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造器
     * @param context
     * @param attrs
     */
    public TimePicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化控件
     * @param context
     */
    private void init(Context context) {

        numberList = new String[24];
        type = new String[60];

        // Index 0..8 gives "01".."09", 9..22 gives "10".."23", and 23 gives "00".
        for (int i=0; i<24; i++) {
            if(i<9){
                numberList[i] = "0"+(i+1);
            }else if(i<23&&i>=9){
                numberList[i] = (i+1)+"";
            }else{
                numberList[i] = "00";
            }
        }

        // Same shift for minutes: 0..8 give "01".."09", 9..58 give "10".."59", and 59 gives "00".
        for (int i=0; i<60; i++) {
            if(i==59){
                type[i] = "00";
            }else if(i<9){
                type[i] = "0"+(i+1);
            }else {
                type[i] = (i+1)+"";
            }

        }

        // Adding 23 or 59 before the modulo subtracts one without going negative, matching the
        // shifted labels: at 14:05, hour is 13 (label "14") and minute is 4 (label "05"); at 00:00
        // they are 23 and 59, both showing "00".
        hour = (calendar.get(Calendar.HOUR_OF_DAY)+23)%24;
        minute = (calendar.get(Calendar.MINUTE)+59)%60;

        hours = new WheelView2(context);
        LayoutParams layoutParams = new LayoutParams(120, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, MARGIN_RIGHT, 0);
        hours.setLayoutParams(layoutParams);
        hours.setAdapter(new ArrayWheelAdapter<String>(numberList, numberList.length));
        hours.setVisibleItems(5);
        hours.setCurrentItem(hour);
        hours.setCyclic(true);
        hours.addChangingListener(onHoursChangedListener);
        addView(hours);

        mins = new WheelView2(context);
        mins.setLayoutParams(new LayoutParams(120, LayoutParams.WRAP_CONTENT));
        mins.setAdapter(new ArrayWheelAdapter<String>(type, type.length));
        mins.setVisibleItems(5);
        mins.setCurrentItem(minute);
        mins.setCyclic(true);
        mins.addChangingListener(onMinsChangedListener);
        addView(mins);

    }

    public void setNowTime(){
        hours.setCurrentItem(hour);
        mins.setCurrentItem(minute);
    }

    /**
     * Unlike TimePicker1, setcuitem1 here moves the hour wheel and setcuitem2 the minute wheel;
     * both take wheel indices, not clock values.
     */
    public void setcuitem1(int jj){
        hours.setCurrentItem(jj);
    }

    public void setcuitem2(int ii){
        mins.setCurrentItem(ii);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * change事件
     */
    private void change() {
        if(onChangeListener != null) {
            onChangeListener.onChange(getNumber(), getType());
        }
    }

    public String getNumber(){
        return numberList[hours.getCurrentItem()];
    }

    public String getType(){
        return type[mins.getCurrentItem()];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnChangeListener {
        void onChange(String number, String type);
    }
}
