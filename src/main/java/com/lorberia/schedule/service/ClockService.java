/*
 * A sticky service that may first rewrite reminder alarms. It then shows or removes an ongoing
 * notification with the next reminder, following the isNotification setting. Each start command
 * repeats both steps, so starting it again refreshes the notification.
 */
package com.lorberia.schedule.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;
import java.util.Map;

/**
 * 提醒的常驻服务（action "com.lorberia.schedule.service.ClockService"）。
 * 启动时：额外参数 WriteAlarmClockwrite 不是 "0"（或被系统重启、没有参数）时先重写提醒闹钟，
 * 调用方已写过闹钟时传 "0"；然后按设置 userFile/isNotification 显示（"0"）或去掉（"1"）
 * 通知栏上的常驻通知，通知里是下一个提醒。服务一直运行（桌面小部件以它在运行为前提）。
 */
public class ClockService extends Service {

	private static final String CHANNEL_ID = "schedule_status";
	private static final int NOTIFICATION_ID = 1001;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from the system restarting this sticky service. It has no extra, so
		// it counts as "not 0" and the alarms are rewritten.
		String write = intent == null ? null : intent.getStringExtra("WriteAlarmClockwrite");
		if (!"0".equals(write)) {
			WriteAlarmClock.writeAlarm(this);
		}
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, "userFile");
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (nm != null) {
			// If the setting is missing it defaults to "0", so the notification shows. Notifying
			// again with the same ID replaces the earlier notification.
			if ("0".equals(sharedPrefUtil.getString(this, "userFile", "isNotification", "0"))) {
				nm.notify(NOTIFICATION_ID, buildNotification(nm));
			} else {
				nm.cancel(NOTIFICATION_ID);
			}
		}
		return START_STICKY;
	}

	/** 通知栏常驻通知：下一个提醒的时间和内容 */
	private Notification buildNotification(NotificationManager nm) {
		// Kept when the database is unavailable, has no alarms, or the lookup throws.
		String text = "暂无提醒";
		try {
			DBContextApplication db = DBContextApplication.getDBcApplication();
			List<Map<String, String>> alarms = db == null ? null : db.getAlarmData();
			if (alarms != null && !alarms.isEmpty()) {
				// Takes the first entry returned by getAlarmData as the next reminder.
				Map<String, String> next = alarms.get(0);
				text = "下一个提醒：" + next.get("alarmResultTime") + " " + next.get("noticeContent");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Notification.Builder builder;
		// From API 26 on, a notification needs a channel. Creating a channel with an ID that
		// already exists doesn't make a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知栏显示",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(text)
				.setOngoing(true);
		// Tapping the notification opens the app's launch activity in a new task. If no launch
		// intent exists, the notification has no tap action.
		Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (open != null) {
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, open,
					PendingIntent.FLAG_UPDATE_CURRENT));
		}
		return builder.build();
	}
}
