/*
 * Turns schedule rows into reminder entries for WriteAlarmClock. writeAlarm only hands over to
 * WriteAlarmClock.writeAlarm, which calls back into queryAlarms. queryAlarms reads every row from
 * App, drops the ones that must not ring, and builds zero, one or two maps per row through
 * alarm().
 */
package com.lorberia.schedule.clock;

import android.content.Context;

import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日程改动后（新建、编辑、结束、删除、顺延……）按数据库重写提醒闹钟。
 * 闹钟的写入在 WriteAlarmClock；这里从程序的日程表（ScheduleTable）查出要响的提醒。
 * <p>
 * 日程的提醒：schIsAlarm 0 不提醒，1 准时，2 只提前，3 准时加提前（提前 schBeforeTime 分钟）；
 * 时间是 schDate + schTime（全天日程存的是设置里的全天提醒时间，设置 allState 为 "1" 时全天日程不提醒）；
 * 结束了的、删除了的不提醒；顺延的（schIsPostpone 1）过了时间还没结束时，在今天或明天的同一时间提醒。
 */
public class QueryAlarmData {

	public static void writeAlarm(Context context) {
		WriteAlarmClock.writeAlarm(context);
	}

	/**
	 * 日程表里要响的提醒（不分先后，含已过时间的），每项 noticeContent、alarmSound（assets 里的
	 * "铃声代码.mp3"）、alarmClockTime（事项时间 HH:mm）、alarmResultTime（响铃时间 yyyy-MM-dd HH:mm）。
	 */
	static List<Map<String, String>> queryAlarms(Context context) {
		List<Map<String, String>> alarms = new ArrayList<Map<String, String>>();
		App app = App.getDBcApplication();
		if (app == null) {
			return alarms;
		}
		// A missing allState counts as "0", so all-day reminders are on by default.
		boolean allDayOn = "0".equals(new SharedPrefUtil(context, "userFile")
				.getString(context, "userFile", "allState", "0"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		long now = new Date().getTime();
		for (Map<String, String> sch : app.queryAllSchData(-4, 0, 0)) {
			int isAlarm = toInt(sch.get("schIsAlarm"));
			// toInt maps a missing or non-numeric schIsAlarm to 0, so such rows are skipped too.
			if (isAlarm == 0 || "1".equals(sch.get("schIsEnd"))) {
				continue;
			}
			if ("0".equals(sch.get("schDisplayTime")) && !allDayOn) {
				continue;
			}
			String time = sch.get("schTime");
			Date when;
			try {
				when = sdf.parse(sch.get("schDate") + " " + time);
			} catch (ParseException e) {
				// A row whose date or time does not parse is skipped, and the remaining rows still
				// go through.
				continue;
			} catch (NullPointerException e) {
				continue;
			}
			Calendar at = Calendar.getInstance();
			at.setTime(when);
			// Example: a postponed 09:30 row from two days ago moves to tomorrow 09:30 when
			// checked at 14:00, and to today 09:30 when checked at 08:00.
			if ("1".equals(sch.get("schIsPostpone")) && at.getTimeInMillis() < now) {
				// 顺延：还没结束，今天（已过就明天）同一时间再提醒
				Calendar today = Calendar.getInstance();
				today.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
				today.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				if (today.getTimeInMillis() < now) {
					today.add(Calendar.DATE, 1);
				}
				at = today;
			}
			int before = toInt(sch.get("schBeforeTime"));
			// An on-time entry is made unless the row is early-only with a positive lead, so an
			// early-only row with no lead still rings on time.
			if (isAlarm != 2 || before <= 0) {
				alarms.add(alarm(sch, time, sdf.format(at.getTime())));
			}
			if ((isAlarm == 2 || isAlarm == 3) && before > 0) {
				// Cloned so the on-time value stays unchanged. For example, 10:00 with a 15-minute
				// lead and schIsAlarm 3 yields 10:00 and 09:45.
				Calendar early = (Calendar) at.clone();
				early.add(Calendar.MINUTE, -before);
				alarms.add(alarm(sch, time, sdf.format(early.getTime())));
			}
		}
		return alarms;
	}

	private static Map<String, String> alarm(Map<String, String> sch, String time, String resultTime) {
		Map<String, String> alarm = new HashMap<String, String>();
		String ring = sch.get("schRingCode");
		alarm.put("noticeContent", sch.get("schContent"));
		alarm.put("alarmSound", ring == null || "".equals(ring) ? "" : ring + ".mp3");
		// alarmClockTime stays the row's own time, even for early or postponed entries.
		alarm.put("alarmClockTime", time);
		alarm.put("alarmResultTime", resultTime);
		return alarm;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
