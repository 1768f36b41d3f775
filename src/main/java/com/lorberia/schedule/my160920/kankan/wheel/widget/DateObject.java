package com.lorberia.schedule.my160920.kankan.wheel.widget;

import java.util.Calendar;

/**
 * One entry of a time or date wheel: an hour, a minute or a day, with the text the wheel shows.
 */
public class DateObject {
    private int year;
    private int month;
    private int day;
    private int week;
    private int hour;
    private int minute;
    private String listItem;

    /**
     * An hour entry (isHourType; an hour past 23 wraps round, so 25 is 1) or a minute entry
     * (minutes past 59 wrap the same way); the other value is passed as -1.
     */
    public DateObject(int hour, int minute, boolean isHourType) {
        if (isHourType && hour != -1) {
            this.hour = hour % 24;
            this.listItem = String.format("%02d时", this.hour);
        } else if (!isHourType && minute != -1) {
            this.minute = minute % 60;
            this.listItem = String.format("%02d分", this.minute);
        }
    }

    /**
     * A day entry; month is 1 to 12 and week is Calendar.DAY_OF_WEEK (1 is Sunday). Today shows
     * as "今天", other days as e.g. "3月5日 星期三".
     */
    public DateObject(int year, int month, int day, int week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month
                && today.get(Calendar.DAY_OF_MONTH) == day) {
            this.listItem = "今天";
        } else {
            this.listItem = month + "月" + day + "日 " + WEEK_NAMES[week - 1];
        }
    }

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getListItem() {
        return listItem;
    }
}
