/*
 * Converts between Date and text with a new SimpleDateFormat per call; parseDate returns null for
 * null or unparseable input.
 */
package com.lorberia.schedule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串互转（旧版代码使用）
 */
public class DateTimeHelper {

	/**
	 * 按 pattern 格式化
	 */
	public static String formatDateTimetoString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 解析 yyyy-MM-dd；失败返回 null
	 */
	public static Date parseDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			// Parsing reads from the start of the text, so anything after a valid date, such as "
			// 10:00", is ignored.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
