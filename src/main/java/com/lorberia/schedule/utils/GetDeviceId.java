/*
 * Reads the Settings.Secure ANDROID_ID through the context's ContentResolver and returns an empty
 * string when it is null.
 */
package com.lorberia.schedule.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：取 Android ID（无需电话权限）
 */
public class GetDeviceId {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
