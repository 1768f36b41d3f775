/*
 * Error-level logs only, with "null" sent for a null message.
 */
package com.lorberia.schedule.cutimage;

/**
 * 日志输出，转给 android.util.Log
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg == null ? "null" : msg);
	}
}
