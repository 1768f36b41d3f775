/*
 * Keeps the system alarms matching the database. writeAlarm cancels ids 1..alarmCount, then merges
 * and sorts the entries, schedules the earliest future ones as ids 1, 2, 3 and stores the new
 * count. clearAlarmClock rebuilds the same PendingIntents from those ids to cancel them.
 * alarmFired records the fired time and rewrites once the last id rings. All three are
 * synchronized on the class, so the nested writeAlarm call simply re-enters the lock.
 */
package com.lorberia.schedule.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.util.AlarmBootReciver;
import com.lorberia.schedule.util.SystemOut;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 把数据库里待提醒的日程写成系统闹钟（AlarmManager），到时间发广播
 * "com.lorberia.schedule.util.AlarmBootReciver"（与每天早晚问候的闹钟同一个动作，发给 util.AlarmBootReciver），
 * 带 cdId（闹钟号，从 1 起）、content（内容）、alarmSound（铃声文件）、time（HH:mm）、when（响铃时间，毫秒）。
 * 待提醒的日程来自程序的日程表（QueryAlarmData.queryAlarms）和老版本的记事表
 * （DBContextApplication.getAlarmData()），按提醒时间升序；只写最近的
 * MAX_ALARMS 个，最后一个响过后再写一次（alarmFired）。
 * 写了几个闹钟记在私有 xml alarmclockxml 里，重写或 clearAlarmClock 时按此取消。
 */
public class WriteAlarmClock {

	/** 闹钟广播的动作 */
	public static final String ACTION_ALARM = "com.lorberia.schedule.util.AlarmBootReciver";
	/** 一次最多写多少个闹钟 */
	private static final int MAX_ALARMS = 50;

	private static final String ALARM_XML = "alarmclockxml";
	private static final String KEY_COUNT = "alarmCount";
	/** 最近响过的闹钟的响铃时间：这个时间及以前的不再写 */
	private static final String KEY_FIRED = "firedTime";

	/**
	 * 取消已写的闹钟，按数据库重新写最近的闹钟
	 */
	public static synchronized void writeAlarm(Context context) {
		Context c = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Clearing first cancels every earlier id; for example, 50 old alarms followed by 3 new
		// entries leaves only ids 1-3 set.
		clearAlarmClock(c);
		List<Map<String, String>> alarms = new ArrayList<Map<String, String>>();
		try {
			// 程序的日程表，加上老版本记事表里的提醒
			alarms.addAll(QueryAlarmData.queryAlarms(c));
			DBContextApplication db = DBContextApplication.getDBcApplication();
			if (db != null) {
				alarms.addAll(db.getAlarmData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// yyyy-MM-dd HH:mm 按字符串排就是按时间排
		Collections.sort(alarms, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				// String.valueOf turns a missing time into "null", which sorts after every digit
				// and is then dropped by the parse below.
				return String.valueOf(a.get("alarmResultTime")).compareTo(String.valueOf(b.get("alarmResultTime")));
			}
		});
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		long now = new Date().getTime();
		long fired = c.getSharedPreferences(ALARM_XML, Context.MODE_PRIVATE).getLong(KEY_FIRED, 0);
		int count = 0;
		for (Map<String, String> alarm : alarms) {
			// Since the list is ascending, the ids go to the MAX_ALARMS earliest usable entries.
			if (count >= MAX_ALARMS) {
				break;
			}
			long when;
			try {
				when = sdf.parse(alarm.get("alarmResultTime")).getTime();
			} catch (ParseException e) {
				continue;
			} catch (NullPointerException e) {
				continue;
			}
			// 本分钟的也写上（马上就响），更早的跳过
			if (when < now - 60 * 1000 || when <= fired) {
				continue;
			}
			// Ids run contiguously from 1, which is what clearAlarmClock's loop relies on.
			count++;
			setAlarm(c, count, alarm.get("noticeContent"), alarm.get("alarmSound"),
					alarm.get("alarmClockTime"), when);
		}
		c.getSharedPreferences(ALARM_XML, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).commit();
		SystemOut.println("WriteAlarmClock " + count + " alarms");
	}

	/**
	 * 日程闹钟 cdId 响了（它的响铃时间 when）：记下 when，响的是写过的最后一个时重写闹钟，接上后面的提醒
	 */
	public static synchronized void alarmFired(Context context, int cdId, long when) {
		SharedPreferences sp = context.getSharedPreferences(ALARM_XML, Context.MODE_PRIVATE);
		// max keeps the fired time from moving back if an older alarm is delivered late.
		sp.edit().putLong(KEY_FIRED, Math.max(when, sp.getLong(KEY_FIRED, 0))).commit();
		// True for the last written id, and for any id once the count is 0. The rewrite then
		// schedules the entries after the fired time.
		if (cdId >= sp.getInt(KEY_COUNT, 0)) {
			writeAlarm(context);
		}
	}

	/**
	 * 取消所有已写的日程闹钟（退出登录、换账号时）
	 */
	public static synchronized void clearAlarmClock(Context context) {
		SharedPreferences sp = context.getSharedPreferences(ALARM_XML, Context.MODE_PRIVATE);
		int count = sp.getInt(KEY_COUNT, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int cdId = 1; cdId <= count; cdId++) {
			// A PendingIntent is matched by request code plus the intent's action and component,
			// not its extras, so this bare intent finds the one setAlarm made.
			PendingIntent sender = PendingIntent.getBroadcast(context, cdId, alarmIntent(context, cdId),
					PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(sender);
			sender.cancel();
		}
		sp.edit().putInt(KEY_COUNT, 0).commit();
	}

	private static Intent alarmIntent(Context context, int cdId) {
		Intent intent = new Intent(ACTION_ALARM);
		intent.setClass(context, AlarmBootReciver.class);
		intent.putExtra("cdId", cdId);
		return intent;
	}

	private static void setAlarm(Context context, int cdId, String content, String alarmSound,
			String time, long when) {
		Intent intent = alarmIntent(context, cdId);
		intent.putExtra("content", content == null ? "" : content);
		intent.putExtra("alarmSound", alarmSound == null ? "" : alarmSound);
		intent.putExtra("time", time == null ? "" : time);
		intent.putExtra("when", when);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id.
		PendingIntent sender = PendingIntent.getBroadcast(context, cdId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// From Android 12, without exact-alarm permission only an inexact alarm is allowed and it
		// may ring late. From KitKat plain set is inexact, hence setExact; before KitKat, set is
		// exact.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
			am.set(AlarmManager.RTC_WAKEUP, when, sender);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setExact(AlarmManager.RTC_WAKEUP, when, sender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, when, sender);
		}
	}
}
