/*
 * When the device finishes booting, rewrites the schedule reminder alarms and the daily greeting
 * alarms from stored data. Any other broadcast action does nothing.
 */
package com.lorberia.schedule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.util.WriteEveryClock;

/**
 * 开机广播：系统闹钟重启后就没了，开机时按数据库重写日程提醒闹钟和每天早晚问候的闹钟。
 * 其他动作的广播不做事（同步进度弹窗的接收器继承本类，先调用这里）。
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			QueryAlarmData.writeAlarm(context);
			WriteEveryClock.writeAlarm(context);
		}
	}
}
