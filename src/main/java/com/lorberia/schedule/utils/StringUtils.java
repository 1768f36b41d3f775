/*
 * Turns possibly-null values into "" or 0. The String overload of getIsIntEqulesNull also maps any
 * non-integer text to 0.
 */
package com.lorberia.schedule.utils;

/**
 * 空值处理：数据库/接口取出的值为 null 时给出空串或 0
 */
public class StringUtils {

	/**
	 * null 返回 ""，否则返回其字符串
	 */
	public static String getIsStringEqulesNull(Object value) {
		if (value == null) {
			return "";
		}
		return value.toString();
	}

	/**
	 * null 返回 0，否则返回其值
	 */
	public static int getIsIntEqulesNull(Integer value) {
		if (value == null) {
			return 0;
		}
		return value;
	}

	/**
	 * 以字符串存的整数（如 cIsAlarm）：null、空串或不是整数时返回 0，否则返回其值
	 */
	public static int getIsIntEqulesNull(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// Surrounding spaces are trimmed, so " 1 " gives 1, while "1.0" gives 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
