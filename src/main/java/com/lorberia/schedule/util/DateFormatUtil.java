/*
 * Finds dates, times and ring names in a sentence. replaceChineseByCon turns Chinese numerals into
 * digits so the regex methods can match. The keyword methods pick the longest key from an XML
 * list. filterByCon removes a recognized piece so later searches don't see it again. Each lookup
 * returns an array holding the matched text first and the parsed values after it, all "" when
 * nothing matches.
 */
package com.lorberia.schedule.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从一句话（语音或输入的内容）里找出日期、时间和铃声，例如 "明天下午3点半开会"。
 * 关键词表由调用方以 XML 流给出，每个带 key 属性的元素是一项：
 * <ul>
 * <li>日期词表（aihelplist1.xml）：key=词，value=距今天的天数，如 &lt;item key="明晚" value="1"/&gt;</li>
 * <li>时间词表（ttaitimehelper.xml）：key=词，time=预设时间 HH:mm，type=1 早上 / 2 下午晚上 / 3 立即 /
 * 5 若干分钟后（value=分钟数）/ 其他为固定时间，如 &lt;item key="半小时后" type="5" value="30"/&gt;</li>
 * <li>铃声词表（ttairinghelper.xml）：key=词，value=铃声描述，code=铃声代码</li>
 * </ul>
 * 同一句里有多个词时取最长的那个。找不到时各项返回 ""。
 */
public class DateFormatUtil {

	private static final String CN_NUM = "零〇一二两三四五六七八九十";

	/** 后面跟这些字时，前面的中文数字才换成阿拉伯数字 */
	private static final Pattern CN_NUMBER = Pattern
			.compile("([零〇一二两三四五六七八九十]+)(?=(点|时|分|月|日|号|年|天|小时|个小时|个月|周后|个星期))");

	private static final Pattern FULL_DATE = Pattern
			.compile("(\\d{4})[-年/.](\\d{1,2})[-月/.](\\d{1,2})[日号]?");
	private static final Pattern MONTH_DAY = Pattern.compile("(\\d{1,2})月(\\d{1,2})[日号]?");
	private static final Pattern DAY_ONLY = Pattern.compile("(\\d{1,2})[日号]");

	private static final Pattern TIME_COLON = Pattern.compile("(\\d{1,2})[:：](\\d{2})");
	private static final Pattern TIME_HALF = Pattern.compile("(\\d{1,2})[点时]半");
	private static final Pattern TIME_MINUTE = Pattern.compile("(\\d{1,2})[点时](\\d{1,2})分?");
	private static final Pattern TIME_HOUR = Pattern.compile("(\\d{1,2})[点时](钟)?");

	/**
	 * 把日期、时间里的中文数字换成阿拉伯数字，如 "三点半" 变 "3点半"，"十二月五号" 变 "12月5号"
	 */
	public static String replaceChineseByCon(String con) {
		Matcher m = CN_NUMBER.matcher(con);
		StringBuffer sb = new StringBuffer();
		// appendReplacement copies the text between matches unchanged, and appendTail adds what
		// follows the last match.
		while (m.find()) {
			m.appendReplacement(sb, String.valueOf(chineseToInt(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Reads a numeral made of digits and 十: "十二" gives 10 + 2 = 12, "二十三" gives 20 + 3 = 23, and
	 * "十" alone gives 10; a character not in CN_NUM counts as 0.
	 */
	private static int chineseToInt(String s) {
		int result = 0;
		int current = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '十') {
				result += (current == 0 ? 1 : current) * 10;
				current = 0;
			} else {
				int d = CN_NUM.indexOf(c);
				// 零〇 为 0，一 为 1，二两 为 2 …
				current = d <= 1 ? 0 : (d <= 3 ? d - 1 : d - 2);
			}
		}
		return result + current;
	}

	/**
	 * 日期词
	 *
	 * @return {词, yyyy-MM-dd}
	 */
	public static String[] formatDateTypeByCon(String con, InputStream xml) {
		Map<String, String> item = longestMatch(con, readItems(xml));
		if (item == null) {
			return new String[] { "", "" };
		}
		Calendar cal = Calendar.getInstance();
		// The value is a day offset from today, so "1" gives tomorrow's date; a missing or
		// non-numeric value parses as 0, giving today.
		cal.add(Calendar.DATE, toInt(item.get("value")));
		return new String[] { item.get("key"), format(cal, "yyyy-MM-dd") };
	}

	/**
	 * 写明的日期：2015-3-5、2015年3月5日、3月5号、5号（本月）
	 *
	 * @return {原文, yyyy-MM-dd}
	 */
	public static String[] formatDateByCon(String con) {
		Calendar cal = Calendar.getInstance();
		Matcher m = FULL_DATE.matcher(con);
		// Patterns run from most to least specific, so "2015年3月5日" is taken whole rather than as
		// "3月5日".
		if (m.find()) {
			// Calendar months count from 0, hence the minus 1; in Calendar's default lenient mode
			// a day past the month's end, such as 2月30日, rolls into the next month.
			cal.set(toInt(m.group(1)), toInt(m.group(2)) - 1, toInt(m.group(3)));
			return new String[] { m.group(), format(cal, "yyyy-MM-dd") };
		}
		m = MONTH_DAY.matcher(con);
		if (m.find()) {
			cal.set(cal.get(Calendar.YEAR), toInt(m.group(1)) - 1, toInt(m.group(2)));
			return new String[] { m.group(), format(cal, "yyyy-MM-dd") };
		}
		m = DAY_ONLY.matcher(con);
		if (m.find()) {
			// Only the day changes; the year and month stay today's.
			cal.set(Calendar.DATE, toInt(m.group(1)));
			return new String[] { m.group(), format(cal, "yyyy-MM-dd") };
		}
		return new String[] { "", "" };
	}

	/**
	 * 写明的时间：8:30、8点半、8点30分、8点
	 *
	 * @return {原文, HH:mm}
	 */
	public static String[] formatRegxTimeByCon(String con) {
		// Each pattern searches the whole sentence, so rank decides, not position. TIME_HALF must
		// precede TIME_HOUR, or "3点半" would give 03:00. TIME_MINUTE must precede it too, or
		// "8点30分" would give 08:00.
		Matcher m = TIME_COLON.matcher(con);
		if (m.find()) {
			return time(m.group(), toInt(m.group(1)), toInt(m.group(2)));
		}
		m = TIME_HALF.matcher(con);
		if (m.find()) {
			return time(m.group(), toInt(m.group(1)), 30);
		}
		m = TIME_MINUTE.matcher(con);
		if (m.find()) {
			return time(m.group(), toInt(m.group(1)), toInt(m.group(2)));
		}
		m = TIME_HOUR.matcher(con);
		if (m.find()) {
			return time(m.group(), toInt(m.group(1)), 0);
		}
		return new String[] { "", "" };
	}

	private static String[] time(String text, int hour, int minute) {
		// An out-of-range value such as "25点" yields empty results instead of trying the next
		// pattern.
		if (hour > 23 || minute > 59) {
			return new String[] { "", "" };
		}
		// Example: 8 and 5 give "08:05".
		return new String[] { text, two(hour) + ":" + two(minute) };
	}

	/**
	 * 时间词
	 *
	 * @return {词, 预设时间 HH:mm, 类型, 值}
	 */
	public static String[] formatTimeByCon(String con, InputStream xml) {
		Map<String, String> item = longestMatch(con, readItems(xml));
		if (item == null) {
			return new String[] { "", "", "", "" };
		}
		return new String[] { item.get("key"), nonNull(item.get("time")), nonNull(item.get("type")),
				nonNull(item.get("value")) };
	}

	/**
	 * 铃声词
	 *
	 * @return {词, 铃声描述, 铃声代码}
	 */
	public static String[] formatRingByCon(String con, InputStream xml) {
		Map<String, String> item = longestMatch(con, readItems(xml));
		if (item == null) {
			return new String[] { "", "", "" };
		}
		return new String[] { item.get("key"), nonNull(item.get("value")), nonNull(item.get("code")) };
	}

	/**
	 * 从内容中去掉已识别的文字
	 */
	public static String filterByCon(String con, String text) {
		return con.replace(text, "").trim();
	}

	private static Map<String, String> longestMatch(String con, List<Map<String, String>> items) {
		Map<String, String> best = null;
		for (Map<String, String> item : items) {
			String key = item.get("key");
			// Entries with a null or empty key are skipped, and ties keep the entry read first
			// because a key must be strictly longer to win; with "明天" and "明天下午" both present,
			// "明天下午" is chosen.
			if (key != null && !"".equals(key) && con.contains(key)
					&& (best == null || key.length() > best.get("key").length())) {
				best = item;
			}
		}
		return best;
	}

	/**
	 * 读出所有带 key 属性的元素的属性；流为 null 时为空表。读完关闭流。
	 */
	private static List<Map<String, String>> readItems(InputStream in) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (in == null) {
			return items;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Every attribute of such a tag is copied, so time, type, value or code can be
				// read by name.
				if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "key") != null) {
					Map<String, String> item = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					items.add(item);
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	private static int toInt(String s) {
		try {
			// Null, blank or non-numeric text all give 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	private static String format(Calendar cal, String pattern) {
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}
}
