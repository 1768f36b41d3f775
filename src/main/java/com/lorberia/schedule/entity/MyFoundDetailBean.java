/*
 * String keys for one found-detail item: its id, day and week, link, reminder settings, place date
 * and time, content, data type, repeat description and display flags.
 */
package com.lorberia.schedule.entity;

public class MyFoundDetailBean {
	
	public static final String dataId = "dataId";
	public static final String day = "day";   // 日期
	public static final String week = "week";
	public static final String url = "url";
	public static final String beforTime = "beforTime";
	public static final String utlType = "utlType";
	public static final String isChoice = "isChoice";
	public static final String placeDate = "placeDate";
	public static final String placeTime = "placeTime";
	public static final String content = "content";
	public static final String dataType = "dataType";
	/**
	 * These four d_-prefixed keys have the same names and values as the ones in RemBean.
	 */
	public static final String d_cdAlarmSound = "d_cdAlarmSound";
	public static final String d_cdAlarmSoundDesc = "d_cdAlarmSoundDesc";
	public static final String d_displayAlarm = "d_displayAlarm";
	public static final String d_isNeedPush = "d_isNeedPush";
	public static final String repeatDesc = "repeatDesc";// 重复描述
	public static final String isShowDate = "isShowDate";
	
}
