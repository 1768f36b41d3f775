package com.lorberia.schedule.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the cells of a month grid.
 */
public class CalendarFactory {

    /**
     * The days of the month in whole weeks, Sunday first: the days of the previous month that
     * share the first week (mothFlag -1), the month itself (0) and the days of the next month
     * that fill the last week (1). month is 1-12. Each day carries its lunar day.
     */
    public static List<CalendarBean> getMonthOfDayList(int year, int month) {
        List<CalendarBean> list = new ArrayList<CalendarBean>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int cells = (leading + daysInMonth + 6) / 7 * 7;

        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < cells; i++) {
            CalendarBean bean = new CalendarBean(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            bean.mothFlag = i < leading ? -1 : (i < leading + daysInMonth ? 0 : 1);
            bean.chinaDay = CalendarUtil.getChinaDay(bean.year, bean.moth, bean.day);
            list.add(bean);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
