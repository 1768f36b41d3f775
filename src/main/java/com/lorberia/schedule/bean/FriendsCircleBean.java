/*
 * Serializable record whose time, alarm and flag fields are all Strings, unlike FocusOnAllBean,
 * where cBeforTime, cDisplayAlarm and cIsAlarm are ints. Here only aType and schRead are ints.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class FriendsCircleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cId;
	public String cUid;
	public String cTime;
	public String cDate;
	public String cContent;
	public String cBeforTime;
	public int aType;
	public String cAlarmSound;
	public String cAlarmSoundDesc;
	public String cDisplayAlarm;
	public String cIsAlarm;
	public String cuIckName;// 名字
	public String imgPath;// 头像
	public String calendaReamrk;
	public String webUrl;
	public int schRead;
}
