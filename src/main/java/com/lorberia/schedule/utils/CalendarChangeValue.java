/*
 * Turns lunar date text into zero-padded numbers: changaSZ trims the text, drops the leap marker,
 * and splits it into month and day at the month character or at a hyphen. It then runs each half
 * through toMonth and toDay. These try plain digits first, then the CalendarChange name tables
 * (entry i stands for i+1), and otherwise return the text unchanged.
 */
package com.lorberia.schedule.utils;

/**
 * 农历日期文字转数字：如 "正月初一" 转为 "01-01"，"冬月廿三" 转为 "11-23"，
 * 只有日的 "十五" 转为 "15"（两位，调用方自行补月份）。已是数字的部分原样补足两位。
 * 月份前的 "闰" 字忽略；月份也可写作 "一月"、"十一月"、"十二月"。
 */
public class CalendarChangeValue {

	public String changaSZ(String lunarText) {
		if (lunarText == null) {
			return "";
		}
		// Dropping 闰 gives a leap month the same number as the ordinary month of the same name.
		String text = lunarText.trim().replace("闰", "");
		int monthEnd = text.indexOf("月");
		String dayPart = text;
		String month = null;
		if (monthEnd >= 0) {
			month = toMonth(text.substring(0, monthEnd));
			dayPart = text.substring(monthEnd + 1);
		} else if (text.contains("-")) {
			String[] parts = text.split("-");
			month = toMonth(parts[0]);
			dayPart = parts.length > 1 ? parts[1] : "";
		}
		// Day suffixes 日 and 号 are stripped before lookup, so "15日" and "15" both give "15".
		String day = toDay(dayPart.replace("日", "").replace("号", ""));
		if (month == null) {
			return day;
		}
		return month + "-" + day;
	}

	private String toMonth(String s) {
		s = s.trim();
		// Digits go straight to two(); a digit run too long for an int makes parseInt throw
		// NumberFormatException.
		if (s.matches("\\d+")) {
			return two(Integer.parseInt(s));
		}
		for (int i = 0; i < CalendarChange.MONTH_NAMES.length; i++) {
			if (CalendarChange.MONTH_NAMES[i].equals(s)) {
				return two(i + 1);
			}
		}
		// These three spellings are checked only when the table lookup has found no match.
		if ("一".equals(s)) {
			return "01";
		} else if ("十一".equals(s)) {
			return "11";
		} else if ("十二".equals(s)) {
			return "12";
		}
		// Unmatched text comes back trimmed but not converted, so the result can mix words and
		// digits.
		return s;
	}

	private String toDay(String s) {
		s = s.trim();
		if (s.matches("\\d+")) {
			return two(Integer.parseInt(s));
		}
		for (int i = 0; i < CalendarChange.DAY_NAMES.length; i++) {
			if (CalendarChange.DAY_NAMES[i].equals(s)) {
				return two(i + 1);
			}
		}
		return s;
	}

	/**
	 * Pads values below 10 to two characters: 3 becomes "03", while 23 stays "23".
	 */
	private String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
