/*
 * Holds the table name and column-name strings for guide event records. TABLE is the table, and
 * each other constant names one column.
 */
package com.lorberia.schedule.entity;

//引导界面的事件任务
public class GuideEventBean {
	
	public static String TABLE = "GuideEvents";
	
	//事件内容
	public static String CONTENT = "content";
	//提示音
	public static String ALARMSOUND="alarmSound";
	//提示音描录
	public static String ALARMSOUNDDESC="alarmSoundDesc";
	//数据类型
	public static String DATATYPE = "dataType";
	//提醒日期
	public static String PLACEDATE = "placeDate";
	//提醒时间
	public static String PLACETIME = "placeTime";
	//开始时间
	public static String FIRSTVALUE = "firstValue";
	//结束时间
	public static String SECONDVALUE = "secondValue";
	
}
