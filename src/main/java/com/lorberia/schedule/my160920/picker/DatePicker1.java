/*
 * Lets the user pick a year, month and day on three cyclic wheels laid out side by side, starting
 * at today's date. Each wheel's current item is an index, and change() maps the three indices
 * through the years, months and days lists to report actual values to an OnChangeListener. Month
 * and year changes rebuild the day wheel's adapter and the days list together, using the shared
 * isRN flag for February, and every wheel change ends in change().
 */
package com.lorberia.schedule.my160920.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorberia.schedule.my160920.kankan.wheel.widget.NumericWheelAdapter;
import com.lorberia.schedule.my160920.kankan.wheel.widget.OnWheelChangedListener2;
import com.lorberia.schedule.my160920.kankan.wheel.widget.WheelView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker1 extends LinearLayout {
	private WheelView2 newYears;
	private WheelView2 newMonths;
	private WheelView2 newDays;
	private NumericWheelAdapter numericWheelAdapter;
	private OnChangeListener onChangeListener;
	/**
	 * Read once in init() for today's year, month and day and not updated afterwards.
	 */
	private Calendar calendar = Calendar.getInstance();

	private final int MARGIN_RIGHT = 0;

	/**
	 * Leap-year flag, set in init() from the current year and rewritten by the year listener; the
	 * month listener reads it when February is chosen.
	 */
	boolean isRN = false;

	int day = 1;
	int year = 2000;
	int month = 1;

	/**
	 * Tables from wheel index to value: years holds 2000..2100, months 1..12, and days is rebuilt
	 * by setDay() to match the day wheel's length.
	 */
	private List<Integer> years = new ArrayList<Integer>();
	private List<Integer> months = new ArrayList<Integer>();
	private List<Integer> days = new ArrayList<Integer>();

	/**
	 * Field initializers, including the listener fields, run before init() in the constructor
	 * body, so the listeners are non-null when init() registers them.
	 */
	public DatePicker1(Context context) {
		super(context);
		init(context);
	}

	public DatePicker1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// A century year is leap only if divisible by 400 (2000 yes); any other year is leap if
		// divisible by 4 (2024 yes, 2023 no).
		if ((year % 100 == 0) && (year % 400 == 0))
			isRN = true; // 判断是否为闰年
		else if ((year % 100 != 0) && (year % 4 == 0))
			isRN = true;

		for (int i = 2000; i <= 2100; i++) {
			years.add(i);
		}
		for (int i = 1; i <= 12; i++) {
			months.add(i);
		}
		for (int i = 1; i <= 31; i++) {
			days.add(i);
		}

		newYears = new WheelView2(context);
		LayoutParams layoutParams_YY = new LayoutParams(200,
				LayoutParams.WRAP_CONTENT);
		layoutParams_YY.setMargins(0, 0, 0, 0);
		newYears.setLayoutParams(layoutParams_YY);

		// Wheel indices 0..100 line up with the years list, so index 24 means 2024.
		newYears.setAdapter(new NumericWheelAdapter(2000, 2100));
		newYears.setVisibleItems(5);
		newYears.setCyclic(true);
		newYears.addChangingListener(onYearsChangedListener);

		addView(newYears);

		newMonths = new WheelView2(context);
		LayoutParams layoutParams_MM = new LayoutParams(200,
				LayoutParams.WRAP_CONTENT);
		layoutParams_MM.setMargins(0, 0, 0, 0);
		newMonths.setLayoutParams(layoutParams_MM);
		newMonths.setAdapter(new NumericWheelAdapter(1, 12));
		newMonths.setVisibleItems(5);

		newMonths.setCyclic(true);
		newMonths.addChangingListener(onMonthsChangedListener);
		addView(newMonths);

		newDays = new WheelView2(context);
		LayoutParams layoutParams_DD = new LayoutParams(200,
				LayoutParams.WRAP_CONTENT);
		layoutParams_DD.setMargins(0, 0, 0, 0);
		newDays.setLayoutParams(layoutParams_DD);

		newDays.setAdapter(new NumericWheelAdapter(1, 31));
		newDays.setVisibleItems(5);

		newDays.setCyclic(true);
		newDays.addChangingListener(onDaysChangedListener);
		addView(newDays);

		setToday();

	}

	public void setToday() {
		// Years outside 2000..2100 fall back to index 0 (2000); 2024 maps to index 24.
		this.newYears
				.setCurrentItem((year > 2100 || year < 2000) ? 0 : year - 2000);
		this.newMonths.setCurrentItem(month - 1);
		// The day is capped at the days list size before becoming a zero-based index, so day 15
		// becomes index 14.
		this.newDays.setCurrentItem((day > days.size() ? days.size() : day) - 1);
	}

    private OnWheelChangedListener2 onDaysChangedListener = new OnWheelChangedListener2() {
        @Override
        public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
            change();
        }
    };
    
    private OnWheelChangedListener2 onMonthsChangedListener = new OnWheelChangedListener2() {
        @Override
        public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
            // newValue is the month wheel index, so index 3 is April (below 7, even, 30 days) and
            // index 9 is October (at least 9, even, 31 days).
            int monthNum = newValue + 1;
            // 判断大小月及是否闰年,用来确定"日"的数据
            if (monthNum < 7 && monthNum != 2) {
                if (monthNum % 2 == 0) {
                    newDays.setAdapter(new NumericWheelAdapter(1, 30));
                    setDay(30);
                } else {
                    newDays.setAdapter(new NumericWheelAdapter(1, 31));
                    setDay(31);
                }
            } else if ((monthNum == 7) || (monthNum == 8)) {
                newDays.setAdapter(new NumericWheelAdapter(1, 31));
                setDay(31);
            } else if (monthNum >= 9) {
                if (monthNum % 2 == 0) {
                    newDays.setAdapter(new NumericWheelAdapter(1, 31));
                    setDay(31);
                } else {
                    newDays.setAdapter(new NumericWheelAdapter(1, 30));
                    setDay(30);
                }
            } else if (monthNum == 2) {
                if (isRN) {
                    newDays.setAdapter(new NumericWheelAdapter(1, 29));
                    setDay(29);
                } else if (!isRN) {
                    newDays.setAdapter(new NumericWheelAdapter(1, 28));
                    setDay(28);
                }
            }
            change();
        }
    };

    
    /**
     * Rebuilds the day wheel with 29 or 28 entries when February is selected and updates isRN,
     * which the month listener reads for February.
     */
    private OnWheelChangedListener2 onYearsChangedListener = new OnWheelChangedListener2() {
        @Override
        public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
            // Applies the divisible-by-400 or divisible-by-4-but-not-100 test to newValue; month
            // wheel index 1 is February, the only month whose day count depends on the result.
            int yearNum = newValue % 100;
            boolean february = newMonths.getCurrentItem() == 1;
            if ((yearNum == 0) && (newValue % 400 == 0) || (yearNum != 0) && (newValue % 4 == 0)) {
                if (february) {
                    newDays.setAdapter(new NumericWheelAdapter(1, 29));
                    setDay(29);
                }
                isRN = true;
            } else {
                if (february) {
                    setDay(28);
                    newDays.setAdapter(new NumericWheelAdapter(1, 28));
                }
                isRN = false;
            }
            change();
        }
    };

	/**
	 * Refills days with 1..day so change() can map day-wheel indices at the new length, then moves
	 * the wheel to its first item, so each call leaves day 1 selected.
	 */
	private void setDay(int day) {
		days.clear();
		for (int i = 1; i <= day; i++) {
			days.add(i);
		}
		newDays.setCurrentItem(0);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/**
	 * Looks up each wheel's current index in its list, so indices 24, 2 and 9 report 2024, 3 and
	 * 10; does nothing while no listener is set.
	 */
	private void change() {

		if (onChangeListener != null) {
			onChangeListener.onChange(years.get(newYears.getCurrentItem()),
					months.get(newMonths.getCurrentItem()),
					days.get(newDays.getCurrentItem()));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday, to the Chinese
	 * weekday name; any other value returns null.
	 */
	public static String getDayOfWeekCN(int day) {
		String dayNames = null;
		switch (day) {

		case 1:
			dayNames = "星期日";
			break;
		case 2:
			dayNames = "星期一";
			break;
		case 3:
			dayNames = "星期二";
			break;
		case 4:
			dayNames = "星期三";
			break;
		case 5:
			dayNames = "星期四";
			break;
		case 6:
			dayNames = "星期五";
			break;
		case 7:
			dayNames = "星期六";
			break;

		}
		return dayNames;
	}

	/**
	 * Receives the selected year, the month as 1..12 and the day of month.
	 */
	public interface OnChangeListener {
		public void onChange(int startYear, int startMonth, int startDay);
	}
}
