/*
 * Converts dates for the month grid. getYMD splits a Date into year, 1-based month and day in the
 * default time zone. getChinaDay turns a solar date into a short Chinese lunar-day label through
 * ICU's ChineseCalendar and the three label tables below.
 */
package com.lorberia.schedule.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the month grid.
 */
public class CalendarUtil {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** {年, 月(1-12), 日} */
    public static int[] getYMD(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 农历日: "初一".."三十"; the first day of a lunar month shows the month instead ("正月",
     * "闰二月", "腊月"). month is 1-12.
     */
    static String getChinaDay(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        // Noon keeps the instant far from either midnight, and clear() first zeroes the
        // milliseconds and every other field.
        solar.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar lunar = new ChineseCalendar(solar.getTime());
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            // ICU's MONTH is 0-based, which matches the table index, so the twelfth lunar month is
            // index 11, "腊月".
            return (leap ? "闰" : "") + LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
        }
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        // Days 10, 20 and 30 are returned above because lunarDay % 10 - 1 would be -1 for them,
        // and 30 / 10 = 3 would run past LUNAR_TENS. For example, 23 gives 廿 + 三 and 5 gives 初 +
        // 五.
        return LUNAR_TENS[lunarDay / 10] + LUNAR_DIGITS[lunarDay % 10 - 1];
    }
}
