/*
 * Checks login input: phone numbers through Utils.checkMobilePhone, and SMS codes by their digit
 * count.
 */
package com.lorberia.schedule.utils;

/**
 * 手机号登录的输入检查
 */
public class PhoneFormatCheckUtils {

	/**
	 * 是否为 11 位大陆手机号
	 */
	public static boolean isPhoneCode(String phone) {
		return Utils.checkMobilePhone(phone);
	}

	/**
	 * 是否为短信验证码（4 到 6 位数字）
	 */
	public static boolean isCode(String code) {
		// null is rejected before the regex runs; "0123" passes, while "12a45" and "1234567" fail.
		return code != null && code.matches("^\\d{4,6}$");
	}
}
