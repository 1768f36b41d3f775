/*
 * Builds DateObjects for 366 consecutive days starting today and shows them in one non-cyclic
 * WheelView. Each wheel change becomes one onChange call carrying the picked day's fields. The
 * list is built once, at construction, so its first entry is the day the view was created.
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

/**
 * One wheel of days, from today ("今天") to a year ahead. The chosen day is reported through
 * OnChangeListener each time the wheel changes.
 */
public class DatePicker extends LinearLayout {
	/**
	 * Today plus the 365 days after it.
	 */
	private static final int DAY_COUNT = 366;

	private WheelView days;
	private ArrayList<DateObject> dayList;
	private OnChangeListener onChangeListener;

	public DatePicker(Context context) {
		super(context);
		init(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		dayList = new ArrayList<DateObject>();
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so the entries stay consecutive
		// across month ends and leap days.
		for (int i = 0; i < DAY_COUNT; i++) {
			dayList.add(new DateObject(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK)));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		days = new WheelView(context);
		days.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The wheel starts at item 0, today, and setAdapter notifies nobody, so onChange is not
		// called until the wheel first moves.
		days.setAdapter(new StringWheelAdapter(dayList, DAY_COUNT));
		days.setVisibleItems(5);
		days.setCyclic(false);
		days.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				change();
			}
		});
		addView(days);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	private void change() {
		if (onChangeListener != null) {
			// The wheel index maps straight onto dayList because the adapter wraps this same list
			// with all 366 entries.
			DateObject day = dayList.get(days.getCurrentItem());
			onChangeListener.onChange(day.getYear(), day.getMonth(), day.getDay(), day.getWeek());
		}
	}

	/**
	 * Month is 1 to 12; week is Calendar.DAY_OF_WEEK (1 is Sunday).
	 */
	public interface OnChangeListener {
		void onChange(int year, int month, int day, int week);
	}
}
