/*
 * Date arithmetic for postponing entries: yyyy-MM-dd strings are parsed with DateUtil, moved or
 * compared with Calendar in the default time zone, and formatted back. The week checks share
 * thisMonday, which gives midnight of the current week's Monday and counts Sunday as the last day
 * of the week.
 */
package com.lorberia.schedule.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * 记事顺延用的日期计算。日期均为 yyyy-MM-dd，一周从周一开始。
 */
public class InWeekUtils {

	/**
	 * 是否在本周（周一至周日）内
	 */
	public boolean isInWeek(String date) {
		Date d = DateUtil.parseDate(date);
		if (d == null) {
			return false;
		}
		Calendar monday = thisMonday();
		Calendar nextMonday = (Calendar) monday.clone();
		nextMonday.add(Calendar.DATE, 7);
		// Half-open range from Monday 00:00 up to but not including next Monday 00:00, so all of
		// Sunday counts as inside.
		return !d.before(monday.getTime()) && d.before(nextMonday.getTime());
	}

	/**
	 * 是否在本月内
	 */
	public boolean isInMonth(String date) {
		Date d = DateUtil.parseDate(date);
		if (d == null) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		Calendar now = Calendar.getInstance();
		// Year and month must both match, so the same month in another year is outside.
		return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == now.get(Calendar.MONTH);
	}

	/**
	 * 日期是否在下周开始（下周一）之前，即还能顺延到下周第一天
	 */
	public boolean getNextWeek(Context context, String date) {
		Date d = DateUtil.parseDate(date);
		if (d == null) {
			return false;
		}
		// Past dates also pass, since only the upper bound is checked.
		Calendar nextMonday = thisMonday();
		nextMonday.add(Calendar.DATE, 7);
		return d.before(nextMonday.getTime());
	}

	/**
	 * 下周第一天（下周一）
	 */
	public String AfterNextWeekFirstDay(Context context, String date) {
		// The result depends only on the current day, not on the date argument.
		Calendar nextMonday = thisMonday();
		nextMonday.add(Calendar.DATE, 7);
		return DateUtil.formatDate(nextMonday.getTime());
	}

	/**
	 * 顺延一天
	 */
	public String AfterOneDay(String date) {
		return add(date, Calendar.DATE, 1);
	}

	/**
	 * 顺延一周
	 */
	public String AfterOneWeek(String date) {
		return add(date, Calendar.DATE, 7);
	}

	/**
	 * 顺延一个月（下月没有这一天时取月末）
	 */
	public String AfterOneMonth(String date) {
		// Calendar.add clamps to month end: the 31st plus one month, landing in a 30-day month,
		// gives the 30th.
		return add(date, Calendar.MONTH, 1);
	}

	/**
	 * 顺延一小时
	 *
	 * @return yyyy-MM-dd HH:mm
	 */
	public String AfterOneHours(String date, String time) {
		// date and time together must parse as yyyy-MM-dd HH:mm. A 23:30 start returns 00:30 on
		// the following date.
		Date d = DateUtil.parseDateTime(date + " " + time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.add(Calendar.HOUR_OF_DAY, 1);
		return DateUtil.formatDateTime(cal.getTime());
	}

	private String add(String date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		// The date must parse; a null from parseDate cannot be passed to setTime.
		cal.setTime(DateUtil.parseDate(date));
		cal.add(field, amount);
		return DateUtil.formatDate(cal.getTime());
	}

	/** 本周一 0 点 */
	private Calendar thisMonday() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		// Sunday (1) steps back 6 days; every other day steps back by MONDAY minus its value, so
		// Wednesday (4) gives -2.
		cal.add(Calendar.DATE, dow == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dow);
		return cal;
	}
}
