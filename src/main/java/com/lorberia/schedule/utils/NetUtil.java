/*
 * Classifies the current connection by reading the active NetworkInfo from the ConnectivityManager
 * system service.
 */
package com.lorberia.schedule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	public enum NetWorkState {
		WIFI, MOBILE, NONE
	}

	/**
	 * 当前连接类型：WIFI、MOBILE（其他已连接的网络也算此类），未连接为 NONE
	 */
	public static NetWorkState getConnectState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetWorkState.NONE;
		}
		// Only TYPE_WIFI gives WIFI; every other connected type falls through.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetWorkState.WIFI;
		}
		return NetWorkState.MOBILE;
	}
}
