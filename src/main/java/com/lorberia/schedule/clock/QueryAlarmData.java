package com.lorberia.schedule.clock;

import android.content.Context;

/**
 * 日程改动后（新建、编辑、结束、删除、顺延……）按数据库重写提醒闹钟。
 * 闹钟的读取和写入在 WriteAlarmClock。
 */
public class QueryAlarmData {

	public static void writeAlarm(Context context) {
		WriteAlarmClock.writeAlarm(context);
	}
}
