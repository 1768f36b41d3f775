/*
 * Turns free text into value, date, time and ring entries by running the DateFormatUtil
 * recognisers over it and then cutting every matched phrase out. Later date and time matches
 * override earlier ones. Each word list is opened from assets on every call.
 */
package com.lorberia.schedule.utils;

import android.content.Context;

import com.lorberia.schedule.util.DateFormatUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 识别一段文字（微信、语音转来的内容）里的日期、时间和铃声，词表是 assets 下的
 * aihelplist1.xml、ttaitimehelper.xml、ttairinghelper.xml（格式见 util.DateFormatUtil）。
 */
public class ReadTextContentXml {

	public static class ReadWeiXinXml {

		/**
		 * @return "value" 去掉日期时间等词后的内容，"date" yyyy-MM-dd，"time" HH:mm，
		 *         "ringDesc" 铃声代码，"ringVal" 铃声描述；内容为空时返回 null
		 */
		public static Map<Object, Object> yuyinSb(Context context, String content) {
			if (content == null || "".equals(content.trim())) {
				return null;
			}
			String con = DateFormatUtil.replaceChineseByCon(content.trim());

			// Date starts as today. A word-list match from aihelplist1.xml overrides it, and a
			// written date overrides that, so a written date wins.
			String date = DateUtil.formatDate(new Date());
			String[] dateType = DateFormatUtil.formatDateTypeByCon(con, open(context, "aihelplist1.xml"));
			if (!"".equals(dateType[1])) {
				date = dateType[1];
			}
			String[] dates = DateFormatUtil.formatDateByCon(con);
			if (!"".equals(dates[1])) {
				date = dates[1];
			}

			String time = "";
			// A written clock time comes first. A time word from ttaitimehelper.xml then adjusts
			// it through adjustTime rather than replacing it.
			String[] regxTime = DateFormatUtil.formatRegxTimeByCon(con);
			if (!"".equals(regxTime[1])) {
				time = regxTime[1];
			}
			String[] wordTime = DateFormatUtil.formatTimeByCon(con, open(context, "ttaitimehelper.xml"));
			if (!"".equals(wordTime[0])) {
				time = adjustTime(time, wordTime);
			}
			if ("".equals(time)) {
				// 只说了日期时默认 9 点，什么都没说时用当前时间
				boolean hasDate = !"".equals(dateType[1]) || !"".equals(dates[1]);
				time = hasDate ? "09:00" : DateUtil.formatDateTimeHm(new Date());
			}

			// Ring defaults are the saved user choice, or g_88 and 完成任务 when none is saved. A ring
			// word in the text replaces both.
			SharedPrefUtil prefUtil = new SharedPrefUtil(context, "userFile");
			String ringCode = prefUtil.getString(context, "userFile", "musicCode", "g_88");
			String ringDesc = prefUtil.getString(context, "userFile", "musicDesc", "完成任务");
			String[] ring = DateFormatUtil.formatRingByCon(con, open(context, "ttairinghelper.xml"));
			if (!"".equals(ring[0])) {
				ringDesc = ring[1];
				ringCode = ring[2];
			}

			String value = con;
			// Index 0 of each result is the matched phrase, which is removed from the text. If
			// nothing remains, the trimmed input is kept as the value.
			for (String text : new String[] { dateType[0], dates[0], regxTime[0], wordTime[0], ring[0] }) {
				if (!"".equals(text)) {
					value = DateFormatUtil.filterByCon(value, text);
				}
			}
			if ("".equals(value)) {
				value = content.trim();
			}

			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("value", value);
			map.put("date", date);
			map.put("time", time);
			map.put("ringDesc", ringCode);
			map.put("ringVal", ringDesc);
			return map;
		}

		/**
		 * 按时间词的类型修正时间：1 早上（下午的钟点折回上午），2 下午晚上（上午的钟点加 12），
		 * 3 立即，5 若干分钟后，其他取词表的预设时间（已写明钟点时不覆盖）
		 */
		private static String adjustTime(String time, String[] wordTime) {
			String type = wordTime[2];
			// Types 3 and 5 ignore any written time and build the time from now.
			if ("3".equals(type)) {
				return DateUtil.formatDateTimeHm(new Date());
			}
			if ("5".equals(type)) {
				Calendar cal = Calendar.getInstance();
				int minutes = 0;
				try {
					minutes = Integer.parseInt(wordTime[3]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				cal.add(Calendar.MINUTE, minutes);
				return DateUtil.formatDateTimeHm(cal.getTime());
			}
			// With no written time, the word's preset time in index 1 is used as is.
			if ("".equals(time)) {
				return wordTime[1];
			}
			// For example, written 08:30 with type 2 gives 20:30, and written 15:00 with type 1
			// gives 03:00. An hour of 12 stays 12 with either type.
			String[] hm = time.split(":");
			int h = Integer.parseInt(hm[0]);
			if ("1".equals(type) && h > 12) {
				h -= 12;
			} else if ("2".equals(type) && h < 12) {
				h += 12;
			}
			return (h < 10 ? "0" + h : String.valueOf(h)) + ":" + hm[1];
		}

		private static InputStream open(Context context, String fileName) {
			try {
				return context.getAssets().open(fileName);
			} catch (IOException e) {
				return null;
			}
		}
	}
}
