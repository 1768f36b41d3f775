/*
 * Gives the short weekday name of a date by reading Calendar.DAY_OF_WEEK in the default time zone
 * and locale.
 */
package com.lorberia.schedule.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * 星期文字。旧版的 util.CharacterUtil 也由本类承担。
 */
public class CharacterUtil {

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 日期是星期几，如 "周三"
	 */
	public static String getWeekOfDate(Context context, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK starting at 周日.
		return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
