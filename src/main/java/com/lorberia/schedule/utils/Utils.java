/*
 * Converts between dp and px with the display density, rounding by adding 0.5 before truncating.
 * Also checks phone and email text against anchored patterns after trimming.
 */
package com.lorberia.schedule.utils;

import android.content.Context;

/**
 * 尺寸换算与手机号、邮箱格式检查
 */
public class Utils {

	/**
	 * dp 转 px
	 */
	public static int dipTopx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// For example, 3 dp at density 1.5 is 4.5 px, which rounds up to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px 转 dp
	 */
	public static int pxTodip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 是否为 11 位手机号（1 开头）
	 */
	public static boolean checkMobilePhone(String phone) {
		return phone != null && phone.trim().matches("^1\\d{10}$");
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email != null && email.trim().matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	}
}
