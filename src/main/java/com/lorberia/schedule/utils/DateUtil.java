/*
 * Formats and parses dates with fixed SimpleDateFormat patterns and derives from them weekday
 * names, day differences and Monday-to-Sunday week lists. Each helper creates its own
 * SimpleDateFormat or Calendar per call, using the default locale and time zone, so no formatter
 * state is shared between calls. All parsing goes through one private helper that turns null input
 * and ParseException into null. The weekday, day-count and week helpers build on parseDate,
 * dayStart and the shared WEEK table.
 */
package com.lorberia.schedule.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期格式化与解析。格式：日期 yyyy-MM-dd，日期时间 yyyy-MM-dd HH:mm，带秒 yyyy-MM-dd HH:mm:ss，
 * 时分 HH:mm。解析失败（或传入 null）返回 null。
 * 旧版的 util.DateUtil 也由本类承担（formatDateTime(Date, String)、weekBothMonSun）。
 */
public class DateUtil {

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
	private static final String DATE_TIME_SS = "yyyy-MM-dd HH:mm:ss";
	private static final String TIME_HM = "HH:mm";

	/**
	 * Indexed by DAY_OF_WEEK minus 1, so index 0 is Sunday.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Unlike parse, this has no null check on the date.
	 */
	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static Date parse(String str, String pattern) {
		if (str == null) {
			return null;
		}
		try {
			// SimpleDateFormat is lenient by default and parses from the start of the text. A
			// month of 13 therefore rolls into January of the next year, and trailing text after
			// the pattern, such as a time after a date, is ignored.
			return new SimpleDateFormat(pattern).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date) {
		return format(date, DATE);
	}

	public static String formatDateTime(Date date) {
		return format(date, DATE_TIME);
	}

	/**
	 * 毫秒时间戳按 yyyy-MM-dd HH:mm 输出
	 */
	public static String formatDateTime(long millis) {
		return format(new Date(millis), DATE_TIME);
	}

	/**
	 * 按给定格式输出
	 */
	public static String formatDateTime(Date date, String pattern) {
		return format(date, pattern);
	}

	public static String formatDateTimeSs(Date date) {
		return format(date, DATE_TIME_SS);
	}

	/**
	 * HH:mm
	 */
	public static String formatDateTimeHm(Date date) {
		return format(date, TIME_HM);
	}

	/**
	 * MM-dd
	 */
	public static String formatDateMMDD(Date date) {
		return format(date, "MM-dd");
	}

	/**
	 * yyyy
	 */
	public static String formatDateYYYY(Date date) {
		return format(date, "yyyy");
	}

	public static Date parseDate(String str) {
		return parse(str, DATE);
	}

	public static Date parseDateTime(String str) {
		return parse(str, DATE_TIME);
	}

	public static Date parseDateTimeSs(String str) {
		return parse(str, DATE_TIME_SS);
	}

	/**
	 * HH:mm
	 */
	public static Date parseDateTimeHm(String str) {
		return parse(str, TIME_HM);
	}

	/**
	 * 今天 yyyy-MM-dd
	 */
	public static String nowTodyTime() {
		return format(new Date(), DATE);
	}

	/**
	 * 今天 yyyy-MM-dd（每月重复默认显示的日期）
	 */
	public static String nowDay() {
		return format(new Date(), DATE);
	}

	/**
	 * 今天是几号 dd
	 */
	public static String nowDay1() {
		return format(new Date(), "dd");
	}

	/**
	 * 本月 MM
	 */
	public static String nowMonth() {
		return format(new Date(), "MM");
	}

	/**
	 * 今年 yyyy
	 */
	public static String nowYear() {
		return format(new Date(), "yyyy");
	}

	/**
	 * 今天 MM-dd
	 */
	public static String nowMMdd() {
		return format(new Date(), "MM-dd");
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss（创建、修改时间）
	 */
	public static String nowTime() {
		return format(new Date(), DATE_TIME_SS);
	}

	/**
	 * 当前时间 HH:mm
	 */
	public static String nowTimes() {
		return format(new Date(), TIME_HM);
	}

	/**
	 * 以当前时间生成的编号 yyyyMMddHHmmssSSS（清单 titleId 等）
	 */
	public static String nowTime1() {
		// Two calls within the same millisecond return the same string.
		return format(new Date(), "yyyyMMddHHmmssSSS");
	}

	/**
	 * 以当前时间生成的编号：毫秒数
	 */
	public static String nowTime2() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 星期，如 "周一"
	 */
	public static String Week(String date) {
		// Returns an empty string when the text is not a yyyy-MM-dd date.
		Date d = parseDate(date);
		if (d == null) {
			return "";
		}
		return "周" + WEEK[dayOfWeek(d)];
	}

	/**
	 * 星期，如 "星期一"
	 */
	public static String Week2(String date) {
		Date d = parseDate(date);
		if (d == null) {
			return "";
		}
		return "星期" + WEEK[dayOfWeek(d)];
	}

	private static int dayOfWeek(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Maps DAY_OF_WEEK 1..7 onto 0..6 so the result indexes WEEK directly.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 给定日期距今天的天数，今天为 0，明天为 1，昨天为 -1
	 */
	public static int days(String date) {
		// Compares against today's date string, so the current time of day never shifts the count.
		return days(nowTodyTime(), date);
	}

	/**
	 * 从 start 到 end 的天数（只看日期部分），end 在后为正
	 */
	public static int days(String start, String end) {
		// Both arguments must be valid yyyy-MM-dd strings: a failed parse yields null, and
		// dayStart has no branch for null.
		Date s = parseDate(start);
		Date e = parseDate(end);
		// The offsets added in dayStart put each day start on a UTC midnight. Across a
		// spring-forward day the raw gap of 82800000 ms plus the 3600000 ms extra DST offset gives
		// 86400000, which is exactly 1 day. Math.round absorbs any remaining fraction.
		return (int) Math.round((dayStart(e) - dayStart(s)) / 86400000.0);
	}

	/**
	 * Returns local midnight of the date shifted by the zone and DST offsets, as a value that can
	 * be compared day by day.
	 */
	private static long dayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// 加上时区偏移，夏令时切换日也能按整天相减
		return cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
	}

	/**
	 * 今天加 dayOffset 天所在的那一周，周一到周日共 7 天，每项 "ymd"=yyyy-MM-dd，"week"=周几
	 */
	public static List<Map<String, String>> weekBothMonSun(int dayOffset) {
		// The offset picks the week: 0 is the current week, 7 the next one, -7 the previous one.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, dayOffset);
		// Sunday is the last day of its week, so it steps back 6 days. Other days step back by
		// MONDAY minus dow; Thursday (5) gives 2 - 5 = -3.
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		// 退到本周一
		cal.add(Calendar.DATE, dow == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dow);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 7; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ymd", format(cal.getTime(), DATE));
			// Each entry holds "ymd" (yyyy-MM-dd) and "week" (周 plus the weekday character), in
			// order from Monday to Sunday.
			map.put("week", "周" + WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
			list.add(map);
			cal.add(Calendar.DATE, 1);
		}
		return list;
	}
}
