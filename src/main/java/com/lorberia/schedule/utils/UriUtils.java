/*
 * Accepts text that, once trimmed, is a single http or https link in any letter case with no
 * whitespace.
 */
package com.lorberia.schedule.utils;

/**
 * 链接判断
 */
public class UriUtils {

	/**
	 * 内容是否为一个网址（http/https 开头、中间无空白）
	 */
	public static boolean isUrl(String text) {
		return text != null && text.trim().matches("(?i)^https?://\\S+$");
	}
}
