package com.lorberia.schedule.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 相对本周、本月的日期（旧版重复提醒生成用），格式 yyyy-MM-dd
 */
public class WeekToDate {

	/**
	 * @param weekOffset 0 本周，-1 上周，1 下周
	 * @param dayOfWeek  1 周一 … 7 周日
	 */
	public static String getWeekToDate(int weekOffset, int dayOfWeek) {
		Calendar cal = Calendar.getInstance();
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		// 本周一
		cal.add(Calendar.DATE, dow == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dow);
		cal.add(Calendar.DATE, weekOffset * 7 + dayOfWeek - 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/**
	 * @param monthOffset 0 本月，-1 上月，1 下月
	 * @param maxOrMin    0 该月第一天，1 该月最后一天
	 */
	public static String getMaxMinToDate(int monthOffset, int maxOrMin) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.MONTH, monthOffset);
		if (maxOrMin == 1) {
			cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
}
