/*
 * Shows two cyclic wheels for hours and minutes, built from lists of DateObject entries, and
 * reports the selected hour and minute to an OnChangeListener. init() fills hourList and
 * minuteList, hands them to the wheel adapters and preselects entries from the current time. When
 * either wheel changes, its listener stores the wheel index in the calendar and calls change(),
 * which reads the values back from the lists through getHourOfDay() and getMinute().
 */
package com.lorberia.schedule.my160920.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorberia.schedule.my160920.kankan.wheel.widget.DateObject;
import com.lorberia.schedule.my160920.kankan.wheel.widget.OnWheelChangedListener;
import com.lorberia.schedule.my160920.kankan.wheel.widget.StringWheelAdapter;
import com.lorberia.schedule.my160920.kankan.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePicker extends LinearLayout {
	private WheelView hours;
	private WheelView mins;
	private DateObject dateObject;
	private OnChangeListener onChangeListener;
	private ArrayList<DateObject> hourList; // 24小时
	private ArrayList<DateObject> minuteList; // 60分
	
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Right margin applied to the hour wheel only, spacing it from the minute wheel.
	 */
	private final int MARGIN_RIGHT = 15;

	public TimePicker(Context context) {
		super(context);
		init(context);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		hourList = new ArrayList<DateObject>();
		minuteList = new ArrayList<DateObject>();
		int hourSelectedIndex = 0;
		for (int i = 0; i < 24; i++) {
			// Entries are built from hour + i, so with hour 14 the list runs from 14 to 37; hour
			// == hour + i holds only for i == 0, so the hour wheel starts at index 0.
			dateObject = new DateObject(hour + i, -1, true);
			hourList.add(dateObject);
			if (hour == hour + i)
				hourSelectedIndex = hourList.size() - 1;
		}
		int minuteSelectedIndex = 0;
		// Rounds up to the next multiple of 5, so 52 becomes 55; minutes 56 to 59 reach 60, which
		// matches no entry, so the index stays 0.
		while (minute % 5 != 0)
			minute++;// 使分钟为5的倍数
		for (int j = 0; j < 60; j++) {
			dateObject = new DateObject(-1, j, false);
			minuteList.add(dateObject);
			if (minute == j)
				minuteSelectedIndex = minuteList.size() - 1;
		}
		// hour和minute为实时时间
		hours = new WheelView(context);
		LayoutParams layoutParams_HH = new LayoutParams(
				100, LayoutParams.WRAP_CONTENT);
		layoutParams_HH.setMargins(0, 0, MARGIN_RIGHT, 0);
		hours.setLayoutParams(layoutParams_HH);
		hours.setAdapter(new StringWheelAdapter(hourList, 24));
		hours.setVisibleItems(5);
		hours.setCurrentItem(hourSelectedIndex);
		hours.setCyclic(true);
		hours.addChangingListener(onHoursChangedListener);
		addView(hours);

		mins = new WheelView(context);
		LayoutParams layoutParams_MM = new LayoutParams(
				100, LayoutParams.WRAP_CONTENT);
		mins.setLayoutParams(layoutParams_MM);
		mins.setAdapter(new StringWheelAdapter(minuteList, 60));
		mins.setVisibleItems(5);
		mins.setCurrentItem(minuteSelectedIndex);
		mins.setCyclic(true);
		mins.addChangingListener(onMinsChangedListener);
		addView(mins);
	}

	private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Stores the wheel index rather than the entry's hour; change() reports from hourList
			// instead of the calendar.
			calendar.set(Calendar.HOUR_OF_DAY, newValue);
			change();
		}
	};

	private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			calendar.set(Calendar.MINUTE, newValue);
			change();
		}
	};

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	private void change() {
		if (onChangeListener != null) {
			onChangeListener.onChange(getHourOfDay(), getMinute());
		}
	}

	/**
	 * Reads the hour from the DateObject at the hour wheel's current index.
	 */
	public int getHourOfDay() {
		return hourList.get(hours.getCurrentItem()).getHour();
	}

	public int getMinute() {
		return minuteList.get(mins.getCurrentItem()).getMinute();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Receives the values returned by getHourOfDay() and getMinute().
	 */
	public interface OnChangeListener {
		public void onChange(int hourOfDay, int minute);
	}

}
