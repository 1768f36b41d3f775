/*
 * On the boot-completed broadcast this writes alarms again through WriteAlarmClock and
 * WriteEveryClock, then has AlarmManager start WidgetService repeatedly. Other broadcast actions
 * are ignored.
 */
package com.lorberia.schedule.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.widget.WidgetService;

public class LocationLoggerServiceManager extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SystemOut.println("===TimeSheet Open onReceive");

            WriteAlarmClock.writeAlarm(context);
            WriteEveryClock.writeAlarm(context);
            //====== 开启widget定时刷新线程 ======
            Intent i = new Intent(context, WidgetService.class);
            PendingIntent refreshIntent = PendingIntent.getService(context, 0, i, 0);
            AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP at the current time fires at once, then every 1*60*1000 = 60000 ms,
            // waking the device if it is asleep.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1*60*1000, refreshIntent);
            //====== 开启widget定时刷新线程 ======
        }
    }
}
