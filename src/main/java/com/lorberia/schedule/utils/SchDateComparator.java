/*
 * Orders maps by the text "schDate schTime". This is chronological only while both fields are
 * zero-padded, fixed-width strings. A missing field counts as empty, which sorts ahead of values.
 */
package com.lorberia.schedule.utils;

import java.util.Comparator;
import java.util.Map;

/**
 * 记事按日期、时间（schDate + schTime）先后排序
 */
public class SchDateComparator implements Comparator<Map<String, String>> {

	@Override
	public int compare(Map<String, String> o1, Map<String, String> o2) {
		return key(o1).compareTo(key(o2));
	}

	private String key(Map<String, String> map) {
		return StringUtils.getIsStringEqulesNull(map.get("schDate")) + " "
				+ StringUtils.getIsStringEqulesNull(map.get("schTime"));
	}
}
