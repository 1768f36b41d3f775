/*
 * String keys for an exchange record: its id, date and time, content, recipient name and alarm
 * settings.
 */
package com.lorberia.schedule.entity;

public class RemBean {

	public static String dataId = "dataId";
	// 兑换时间
	public static String placeDate = "placeDate";
	public static String placeTime = "placeTime";

	// 兑换内容
	public static String content = "content";

	// 兑换人数
	public static String toUserName = "toUserName";

	/**
	 * These d_ keys match MyFoundDetailBean's exactly, so maps built with either class share them.
	 */
	public static String d_cdAlarmSound = "d_cdAlarmSound";
	public static String d_cdAlarmSoundDesc = "d_cdAlarmSoundDesc";
	public static String d_displayAlarm = "d_displayAlarm";
	public static String d_isNeedPush = "d_isNeedPush";

}
