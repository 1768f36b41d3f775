/*
 * Table and column names for locally stored reminders: the reminder itself, an alarm-clock
 * variant, the notification currently in effect and the parameters for the next one. All are plain
 * strings equal to their field names.
 */
package com.lorberia.schedule.entity;

/**
 * 本地所有的提醒信息表(广播或推送)
 */
public class LocateAllNoticeTable {
	public static final String LocateAllNoticeTable="LocateAllNoticeTable";		//表名
	public static final String schID="schID";   		//任务或日程ID
	public static final String repID="repID";			//重复规则ID
	public static final String alarmSoundDesc="alarmSoundDesc";  //闹铃铃声
	public static final String noticeContent="noticeContent"; 	//	 提醒内容
	public static final String displayAlarm="displayAlarm";	//  提醒表现
	public static final String alarmResultTime="alarmResultTime";	//提醒结果时间(当前时间)
	public static final String beforTime="beforTime";	//提醒前时间
	//闹钟
	public static final String isAlarmClock="isAlarmClock"; //是否是闹钟
	public static final String alarmClockTime="alarmClockTime";	//响起闹钟时间
	public static final String alarmSound="alarmSound";		//闹钟音乐路径

	public static final String postpone="postpone";			//是否延期
	//当前通知事件 参数
	public static final String alarmId="alarmId";
	public static final String alarmType="alarmType";
	/**
	 * Spellings such as alarmTypeParamter and beforTime are the stored key names themselves, so
	 * correcting them would change which column callers read.
	 */
	public static final String alarmTypeParamter="alarmTypeParamter";
	public static final String isEnd="isEnd";
	//下一次通知参数
	public static final String stateone="stateone";
	public static final String statetwo="statetwo";
	public static final String dateone="dateone";
	public static final String datetwo="datetwo";	
}
