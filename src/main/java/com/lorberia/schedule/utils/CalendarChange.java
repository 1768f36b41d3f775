/*
 * Converts Gregorian dates to lunar dates by counting days. Dates are mapped to a day count from
 * 1970-01-01 with epochDay and back with civil. The gap from the base date is walked through the
 * per-year table: whole lunar years first, then month by month, with the leap month right after
 * its ordinary month. CalendarChange adds parsing and the cell text on top of solarToLunar, and
 * lunarToSolar walks the same table the other way. monthDays, leapDays and yearDays read the
 * table's bit fields.
 */
package com.lorberia.schedule.utils;

/**
 * 公历转农历。CalendarChange(yyyy-MM-dd) 给出日历格子里显示的农历文字：
 * 农历节日（春节、元宵、端午、七夕、中元、中秋、重阳、腊八）显示节日名，
 * 初一显示月份（如 "正月"、"闰四月"），其余显示日（如 "初五"、"廿三"）。
 * 支持 1900-01-31（农历 1900 年正月初一）至 2100 年底。
 */
public class CalendarChange {

	/**
	 * 农历 1900—2100 年数据（公开数据表）。每年一项：
	 * 低 4 位为闰月月份（0 无闰月）；第 4—15 位从高到低依次是 1—12 月的大小（1 为 30 天，0 为 29 天）；
	 * 第 16 位为闰月大小（1 为 30 天）。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06aa0, 0x1a6c4, 0x0aae0, // 2050
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520 // 2100
	};

	private static final int MIN_YEAR = 1900;

	static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	static final String[] DAY_NAMES = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	/** 1900-01-31 的序号（自 1970-01-01 起的天数） */
	private static final long BASE_DAY = epochDay(1900, 1, 31);

	/**
	 * @param date yyyy-MM-dd（后面可带时间）
	 * @return 农历文字；日期无法解析或超出范围时返回 ""
	 */
	public static String CalendarChange(String date) {
		int[] ymd = parseYmd(date);
		if (ymd == null) {
			return "";
		}
		int[] lunar = solarToLunar(ymd[0], ymd[1], ymd[2]);
		if (lunar == null) {
			return "";
		}
		int month = lunar[1];
		int day = lunar[2];
		boolean leap = lunar[3] == 1;
		// Festivals apply only to ordinary months, so day 1 of a leap first month shows its month
		// name, not the festival.
		if (!leap) {
			String festival = festival(month, day);
			if (festival != null) {
				return festival;
			}
		}
		if (day == 1) {
			// On day 1 the month name replaces the day name; lunar month m reads MONTH_NAMES[m -
			// 1].
			return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
		}
		return DAY_NAMES[day - 1];
	}

	private static String festival(int month, int day) {
		if (month == 1 && day == 1) {
			return "春节";
		} else if (month == 1 && day == 15) {
			return "元宵";
		} else if (month == 5 && day == 5) {
			return "端午";
		} else if (month == 7 && day == 7) {
			return "七夕";
		} else if (month == 7 && day == 15) {
			return "中元";
		} else if (month == 8 && day == 15) {
			return "中秋";
		} else if (month == 9 && day == 9) {
			return "重阳";
		} else if (month == 12 && day == 8) {
			return "腊八";
		}
		return null;
	}

	private static int[] parseYmd(String date) {
		if (date == null) {
			return null;
		}
		// Splitting on hyphens and spaces lets a trailing time through. In "yyyy-MM-dd HH:mm" the
		// fourth part is the time and is ignored. Month and day are not range-checked here.
		String[] parts = date.trim().split("[- ]");
		if (parts.length < 3) {
			return null;
		}
		try {
			return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 公历转农历
	 *
	 * @return {农历年, 农历月 1-12, 农历日 1-30, 是否闰月 1/0}；超出表的范围返回 null
	 */
	public static int[] solarToLunar(int year, int month, int day) {
		// A negative offset means a day before the table's first lunar new year, which is out of
		// range.
		long offset = epochDay(year, month, day) - BASE_DAY;
		if (offset < 0) {
			return null;
		}
		int index = 0;
		// Whole lunar years are subtracted while the remainder still covers one. Afterwards index
		// is the lunar year's position in the table, and offset is the day within that year,
		// counted from 0.
		while (index < LUNAR_INFO.length) {
			int days = yearDays(index);
			if (offset < days) {
				break;
			}
			offset -= days;
			index++;
		}
		// Running off the end means the date lies after the last lunar year in the table.
		if (index >= LUNAR_INFO.length) {
			return null;
		}
		// The low four bits hold the leap month, or 0 when the year has none; in that case m ==
		// leapMonth never matches.
		int leapMonth = LUNAR_INFO[index] & 0xf;
		for (int m = 1; m <= 12; m++) {
			int days = monthDays(index, m);
			if (offset < days) {
				return new int[] { MIN_YEAR + index, m, (int) offset + 1, 0 };
			}
			offset -= days;
			// The leap month follows the ordinary month with the same number, so its days are
			// checked right after that month's.
			if (m == leapMonth) {
				days = leapDays(index);
				if (offset < days) {
					return new int[] { MIN_YEAR + index, m, (int) offset + 1, 1 };
				}
				offset -= days;
			}
		}
		// This line is not reached when offset is below yearDays, because the months walked add up
		// to exactly that total.
		return null;
	}

	/**
	 * 农历转公历（非闰月）
	 *
	 * @return {公历年, 月, 日}；年份超出表的范围或这一月没有这一天时返回 null
	 */
	public static int[] lunarToSolar(int lunarYear, int month, int day) {
		int index = lunarYear - MIN_YEAR;
		if (index < 0 || index >= LUNAR_INFO.length || month < 1 || month > 12 || day < 1
				|| day > monthDays(index, month)) {
			return null;
		}
		long offset = 0;
		// Every earlier lunar year is summed, which takes at most 200 iterations for the table's
		// last year.
		for (int i = 0; i < index; i++) {
			offset += yearDays(i);
		}
		int leapMonth = LUNAR_INFO[index] & 0xf;
		for (int m = 1; m < month; m++) {
			offset += monthDays(index, m);
			// When an earlier month carries the leap month, the leap month's days are added too,
			// since it falls before the target month.
			if (m == leapMonth) {
				offset += leapDays(index);
			}
		}
		// The base day number plus the days before the target gives the target's day count, which
		// civil turns back into year, month and day.
		return civil(BASE_DAY + offset + day - 1);
	}

	/**
	 * 农历某年某月（非闰月）的天数；年份超出范围返回 0
	 */
	static int lunarMonthDays(int lunarYear, int month) {
		int index = lunarYear - MIN_YEAR;
		if (index < 0 || index >= LUNAR_INFO.length) {
			return 0;
		}
		return monthDays(index, month);
	}

	private static int monthDays(int index, int month) {
		// Month m is tested with 0x10000 >> m, so month 1 reads bit 15 and month 12 reads bit 4. A
		// set bit means 30 days and a clear bit means 29.
		return (LUNAR_INFO[index] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int leapDays(int index) {
		// Bit 16 holds the leap month's length. It is read even in years whose leap-month field is
		// 0, so callers check that field first.
		return (LUNAR_INFO[index] & 0x10000) != 0 ? 30 : 29;
	}

	private static int yearDays(int index) {
		int sum = 0;
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(index, m);
		}
		// A year with a leap month has 13 months, so its total is the twelve ordinary months plus
		// the leap month.
		if ((LUNAR_INFO[index] & 0xf) != 0) {
			sum += leapDays(index);
		}
		return sum;
	}

	/**
	 * 自 1970-01-01 起的天数对应的公历 {年, 月, 日}（epochDay 的逆运算）
	 */
	private static int[] civil(long epochDay) {
		// Inverse of epochDay on the same March-based 400-year cycle. The shift by 719468 makes
		// day 0 fall on March 1 of year 0, and era picks the 146097-day block. yoe, doy and mp
		// then recover the year within the era, the day of the year and the March-based month.
		// Month indexes 10 and 11 become January and February of the next year.
		long z = epochDay + 719468;
		long era = (z >= 0 ? z : z - 146096) / 146097;
		long doe = z - era * 146097;
		long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
		long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
		long mp = (5 * doy + 2) / 153;
		long d = doy - (153 * mp + 2) / 5 + 1;
		long m = mp < 10 ? mp + 3 : mp - 9;
		long y = yoe + era * 400 + (m <= 2 ? 1 : 0);
		return new int[] { (int) y, (int) m, (int) d };
	}

	/**
	 * 公历日期自 1970-01-01 起的天数（与时区无关）
	 */
	private static long epochDay(int year, int month, int day) {
		// January and February count as the end of the previous year, so each leap day falls at
		// the end of a counted year. For year 1970, month 1, day 1 this gives y = 1969, era 4, yoe
		// 369, doy 306 and doe 135080, and 4 * 146097 + 135080 - 719468 = 0.
		long y = month <= 2 ? year - 1 : year;
		long era = (y >= 0 ? y : y - 399) / 400;
		long yoe = y - era * 400;
		// (153 * m + 2) / 5 gives the days before a March-based month m: 0 for March, 31 for April
		// and 306 for January.
		long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097 + doe - 719468;
	}
}
