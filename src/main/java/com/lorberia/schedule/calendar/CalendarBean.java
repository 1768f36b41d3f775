package com.lorberia.schedule.calendar;

/**
 * One day cell of the month grid.
 */
public class CalendarBean {

    public int year;
    public int moth; // 1-12
    public int day;
    /** 0: 本月的日期, -1: 上月的日期, 1: 下月的日期 (cells that fill the first and last week) */
    public int mothFlag;
    /** 农历日, 初一显示月份 (e.g. "初五", "正月", "闰二月") */
    public String chinaDay;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
