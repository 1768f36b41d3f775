/*
 * Shows two side-by-side wheels: one picks a number from 1 to 60 and the other picks a unit among
 * minutes, hours and days. When either wheel changes, its listener writes the new index into
 * calendar and calls change(). change() passes the two currently selected labels to the registered
 * OnChangeListener. getNumber and getType read labels by each wheel's current index, so an index
 * of 4 reads as "5", and setcuitem2 and setcuitem1 preset those indices.
 */
package com.lorberia.schedule.my160920.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorberia.schedule.my160920.kankan.wheel.widget.ArrayWheelAdapter;
import com.lorberia.schedule.my160920.kankan.wheel.widget.OnWheelChangedListener2;
import com.lorberia.schedule.my160920.kankan.wheel.widget.WheelView2;

import java.util.Calendar;

public class TimePicker1 extends LinearLayout {

    /**
     * Labels for the number wheel; index i holds i+1, so indices 0..59 show "1".."60".
     */
    String[] numberList;
    String[] type;

    private Calendar calendar = Calendar.getInstance();
    private OnChangeListener onChangeListener;
    private WheelView2 hours;
    private WheelView2 mins;
    /**
     * Right margin in pixels between the number wheel and the unit wheel; both wheels also get a
     * fixed width of 220 pixels.
     */
    private final int MARGIN_RIGHT = 100;

    // 监听器
    private OnWheelChangedListener2 onHoursChangedListener = new OnWheelChangedListener2() {
        @Override
        public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
            // newValue is the wheel index, not the label shown, and it is stored as is.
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
    public TimePicker1(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造器
     * @param context
     * @param attrs
     */
    public TimePicker1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化控件
     * @param context
     */
    private void init(Context context) {

        numberList = new String[60];

        for (int i=0; i<60; i++) {
            numberList[i] = (i+1)+"";
        }

        type = new String[]{"分钟", "小时", "天"};

        hours = new WheelView2(context);
        LayoutParams layoutParams = new LayoutParams(220, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, MARGIN_RIGHT, 0);
        hours.setLayoutParams(layoutParams);
        hours.setAdapter(new ArrayWheelAdapter<String>(numberList, numberList.length));
        hours.setVisibleItems(5);
        hours.setCurrentItem(0);
        // The number wheel wraps from "60" back to "1", while the unit wheel below stops at its
        // first and last entries.
        hours.setCyclic(true);
        hours.addChangingListener(onHoursChangedListener);
        addView(hours);

        mins = new WheelView2(context);
        mins.setLayoutParams(new LayoutParams(220, LayoutParams.WRAP_CONTENT));
        mins.setAdapter(new ArrayWheelAdapter<String>(type, type.length));
        mins.setVisibleItems(5);
        mins.setCurrentItem(0);
        mins.setCyclic(false);
        mins.addChangingListener(onMinsChangedListener);
        addView(mins);

    }

    /**
     * Moves the number wheel to an index into numberList, e.g. 4 selects "5".
     */
    public void setcuitem2(int ii){
        hours.setCurrentItem(ii);
    }

    /**
     * Moves the unit wheel; only 0 to 2 are valid indices into type.
     */
    public void setcuitem1(int jj){
        mins.setCurrentItem(jj);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * change事件
     */
    private void change() {
        // Nothing is reported until a listener has been set.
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
