/*
 * Handles the alarm broadcast by reading the cdId, content, alarmSound, time and when extras. It
 * then posts a high-importance notification, vibrates and plays an asset sound. For a cdId above 0
 * it hands the fire time to WriteAlarmClock.alarmFired. The notification and sound come before
 * that call, so the reminder is already shown when the follow-up scheduling runs.
 */
package com.lorberia.schedule.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import com.lorberia.schedule.clock.WriteAlarmClock;

/**
 * 闹钟到时间：收广播 "com.lorberia.schedule.util.AlarmBootReciver"（WriteAlarmClock 写的日程闹钟和
 * WriteEveryClock 写的早晚问候），在通知栏显示提醒的内容和时间，振动并播放铃声（assets 里的
 * alarmSound 文件，没有就不响）。日程闹钟（cdId > 0）响过后交给 WriteAlarmClock.alarmFired，接上后面的提醒。
 */
public class AlarmBootReciver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "schedule_alarm";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so only broadcasts built with WriteAlarmClock.ACTION_ALARM
		// go further.
		if (!WriteAlarmClock.ACTION_ALARM.equals(intent.getAction())) {
			return;
		}
		// A missing cdId reads as 0, which still notifies and rings but skips alarmFired.
		int cdId = intent.getIntExtra("cdId", 0);
		String content = intent.getStringExtra("content");
		String alarmSound = intent.getStringExtra("alarmSound");
		String time = intent.getStringExtra("time");
		SystemOut.println("AlarmBootReciver " + cdId + " " + time + " " + content);

		showNotification(context, cdId, content, time);
		ring(context, alarmSound);

		if (cdId > 0) {
			// When the extra "when" is absent, the current time is passed as the fire time.
			WriteAlarmClock.alarmFired(context, cdId, intent.getLongExtra("when", System.currentTimeMillis()));
		}
	}

	private void showNotification(Context context, int cdId, String content, String time) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		// From Android O a notification must name a channel; creating a channel that already
		// exists only updates its name, so it is created again on every alarm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "日程提醒",
					NotificationManager.IMPORTANCE_HIGH);
			nm.createNotificationChannel(channel);
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContentTitle(title)
				.setContentText((time == null || "".equals(time) ? "" : time + " ") + (content == null ? "" : content))
				.setTicker(content)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (open != null) {
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Using cdId as the request code keeps one pending intent per schedule;
			// FLAG_UPDATE_CURRENT refreshes it when one already exists.
			builder.setContentIntent(PendingIntent.getActivity(context, cdId, open, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		// The tag plus cdId identify the notification, so a later alarm with the same cdId
		// replaces the earlier one, and every alarm with cdId 0 shares one slot.
		nm.notify(CHANNEL_ID, cdId, builder.build());
	}

	private void ring(Context context, String alarmSound) {
		try {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Pattern: wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms; -1 plays it
				// once without repeating.
				vibrator.vibrate(new long[] { 100, 400, 100, 400 }, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (alarmSound == null || "".equals(alarmSound)) {
			return;
		}
		final MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = context.getApplicationContext().getAssets().openFd(alarmSound);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The player takes what it needs during setDataSource, so the asset descriptor can be
			// closed right after.
			afd.close();
			// The stream type has to be set before prepare; the alarm stream makes the sound
			// follow the alarm volume.
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player releases itself after playing to the end; the catch below
					// releases it when setup fails.
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			// 铃声文件不在 assets 里：只振动和显示通知
			player.release();
			SystemOut.println("AlarmBootReciver no sound " + alarmSound);
		}
	}
}
