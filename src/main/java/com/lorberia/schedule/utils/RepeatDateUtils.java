/*
 * Finds the next and previous occurrence of a repeat rule by walking one day at a time. Rule
 * parses the type and param once, and each day is tested with Rule.matches. The next occurrence is
 * the first matching day from today whose reminder moment is still ahead. The previous one is the
 * nearest matching day before it, found with no time check. Both walks stop after MAX_SEARCH_DAYS,
 * and type 6 counts as a yearly lunar rule.
 */
package com.lorberia.schedule.utils;

import com.lorberia.schedule.bean.RepeatBean;

import java.util.Calendar;
import java.util.Date;

/**
 * 重复提醒：按重复规则算出下一次（repNextCreatedTime）和上一次（repLastCreatedTime）的时间，
 * 格式 yyyy-MM-dd HH:mm。
 */
public class RepeatDateUtils {

	/** 向前/向后查找的最多天数（农历年最长 385 天，三十日的月份可能隔年才有） */
	private static final int MAX_SEARCH_DAYS = 800;

	/**
	 * @param time     提醒时间 HH:mm
	 * @param type     1 每天，2 每周，3 每月，4 每年，5 工作日（周一至周五）
	 * @param param    每周：星期（"星期三"、"三"、"3"，7 或 "日" 为周日）；每月：几号（"15"、"15日"）；
	 *                 每年公历："MM-dd"；每年农历：如 "正月初一"
	 * @param yearType 每年时 "0" 为公历，其他为农历
	 */
	public static RepeatBean saveCalendar(String time, int type, String param, String yearType) {
		RepeatBean bean = new RepeatBean();
		Rule rule = new Rule(type, param, yearType);
		int[] hm = parseTime(time);
		Calendar now = Calendar.getInstance();

		Calendar day = Calendar.getInstance();
		// Starting at midnight means only moment() adds the reminder time: a daily rule at 08:00
		// checked at 09:15 skips today and picks tomorrow.
		clearTime(day);
		Calendar next = null;
		for (int i = 0; i < MAX_SEARCH_DAYS; i++) {
			if (rule.matches(day) && moment(day, hm).after(now)) {
				next = (Calendar) day.clone();
				break;
			}
			day.add(Calendar.DATE, 1);
		}
		if (next == null) {
			bean.repNextCreatedTime = "";
			bean.repLastCreatedTime = "";
			return bean;
		}
		// The caller's time string is stored, not the parsed hour and minute. An unparseable time
		// therefore appears as given, even though the search used 23:59.
		bean.repNextCreatedTime = DateUtil.formatDate(next.getTime()) + " " + time;

		Calendar last = (Calendar) next.clone();
		bean.repLastCreatedTime = "";
		// For a daily rule this is simply the day before next.
		for (int i = 0; i < MAX_SEARCH_DAYS; i++) {
			last.add(Calendar.DATE, -1);
			if (rule.matches(last)) {
				bean.repLastCreatedTime = DateUtil.formatDate(last.getTime()) + " " + time;
				break;
			}
		}
		return bean;
	}

	/** HH:mm 解析为 {时, 分}；无法解析时按当天结束（23:59）计 */
	private static int[] parseTime(String time) {
		Date d = DateUtil.parseDateTimeHm(time);
		if (d == null) {
			return new int[] { 23, 59 };
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return new int[] { cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE) };
	}

	private static Calendar moment(Calendar day, int[] hm) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, hm[0]);
		c.set(Calendar.MINUTE, hm[1]);
		return c;
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	private static class Rule {
		int type;
		boolean lunar;
		/** 每周：Calendar.DAY_OF_WEEK 各天是否重复 */
		boolean[] weekDays = new boolean[8];
		int month;
		int dayOfMonth;

		Rule(int type, String param, String yearType) {
			this.type = type;
			String p = param == null ? "" : param.trim();
			if (type == 2) {
				// Weekdays may be separated by ASCII or full-width commas or 、: "星期一,三" sets
				// Monday and Wednesday. Unknown parts are skipped.
				for (String one : p.split("[,，、]")) {
					int w = weekDay(one.replace("星期", "").replace("周", "").trim());
					if (w > 0) {
						weekDays[w] = true;
					}
				}
			} else if (type == 3) {
				dayOfMonth = toInt(p.replace("日", "").replace("号", ""));
			} else if (type == 4 || type == 6) {
				lunar = type == 6 || !"0".equals(yearType);
				// Lunar text goes through CalendarChangeValue.changaSZ first; both forms are then
				// split on "-" into month and day.
				String md = lunar ? new CalendarChangeValue().changaSZ(p) : p;
				String[] parts = md.split("-");
				if (parts.length >= 2) {
					month = toInt(parts[0]);
					dayOfMonth = toInt(parts[1]);
				} else {
					// 只有日：每个（农历）月的这一天
					month = 0;
					dayOfMonth = toInt(parts[0]);
				}
			}
		}

		/** 一…六 为周一至周六，日/天/七/7 为周日，1-6 为数字写法 */
		private static int weekDay(String s) {
			// Returns a Calendar.DAY_OF_WEEK value: 日 is 1 (Sunday) and 一 is 2. Digits 1-6 shift
			// by one, so "3" gives 4 (Wednesday). Anything else gives 0.
			String[] cn = { "日", "一", "二", "三", "四", "五", "六" };
			for (int i = 0; i < cn.length; i++) {
				if (cn[i].equals(s)) {
					return i + 1;
				}
			}
			if ("天".equals(s) || "七".equals(s) || "7".equals(s)) {
				return Calendar.SUNDAY;
			}
			int n = toInt(s);
			if (n >= 1 && n <= 6) {
				return n + 1;
			}
			return 0;
		}

		private static int toInt(String s) {
			try {
				return Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		boolean matches(Calendar day) {
			int dow = day.get(Calendar.DAY_OF_WEEK);
			switch (type) {
			case 1:
				return true;
			case 2:
				return weekDays[dow];
			case 3:
				// Day 31 matches the 30th in a 30-day month and the last day of February.
				return sameDay(day.get(Calendar.DATE), day.getActualMaximum(Calendar.DATE));
			case 4:
			case 6:
				if (lunar) {
					return matchesLunar(day);
				}
				return day.get(Calendar.MONTH) + 1 == month
						&& sameDay(day.get(Calendar.DATE), day.getActualMaximum(Calendar.DATE));
			case 5:
				return dow != Calendar.SATURDAY && dow != Calendar.SUNDAY;
			default:
				return false;
			}
		}

		/** 当月没有这一天（如 31 日、2 月 29 日）时取当月最后一天 */
		private boolean sameDay(int date, int maxDate) {
			return date == dayOfMonth || (dayOfMonth > maxDate && date == maxDate);
		}

		private boolean matchesLunar(Calendar day) {
			int[] l = CalendarChange.solarToLunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
					day.get(Calendar.DATE));
			// Days whose l[3] equals 1 never match. A month of 0 compares the day alone.
			if (l == null || l[3] == 1) {
				return false;
			}
			if (month != 0 && l[1] != month) {
				return false;
			}
			int max = CalendarChange.lunarMonthDays(l[0], l[1]);
			// A day beyond the lunar month's length falls on its last day; for example, 30 in a
			// 29-day month matches the 29th.
			return l[2] == dayOfMonth || (dayOfMonth > max && l[2] == max);
		}
	}
}
