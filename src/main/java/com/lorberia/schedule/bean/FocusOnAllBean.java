/*
 * Serializable record of one entry: ids and text are Strings, timing and flag values are ints, and
 * aType and attentionid are Integer, so those two stay null when unset rather than reading as 0.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class FocusOnAllBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cId;
	public String calendaReamrk;
	public int cBeforTime;// 提前提醒时间
	public String cContent;// 内容
	public String cDate;// 时间
	public String cTime;// 时间
	public Integer aType;// 类型，1为联系人，2为好友
	public Integer attentionid;
	public int cDisplayAlarm;// 是否显示闹钟
	public String cAlarmSound;// 声音
	public String cAlarmSoundDesc;// 指定的声音
	public int cIsAlarm;// 闹钟状态，0为OFF，1为ON
	public String cuIckName;// 名字
	public String imgPath;// 头像
	public String cUid;
	public String webUrl;

}
