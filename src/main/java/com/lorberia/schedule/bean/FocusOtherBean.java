package com.lorberia.schedule.bean;

import java.io.Serializable;

public class FocusOtherBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	/**
	 * CId is a String while id and CUid are int; the two cannot be compared directly.
	 */
	public String CId;
	public int CUid;
	public String CTime;
	public String CDate;
	public String CContent;
	public String CCreateTime;
	public String CUpdateTime;

	public int CCalendaType;// 日历类型： 1.日程 2.任务
	public int CState;// 状态。默认为0正常，1删除（废除）。
	public int COpenstate;// 公开状态：0不公开 1好友公开 2所有人的公开
							// 3指定人可见
							// 日历才有 状态
	public int CBefortime;// 提前提醒时间
	public int CIsAlarm;// 提醒：0OFF1开启 2.已提醒
	/**
	 * Two String fields share one declaration; both start as null.
	 */
	public String cuIckName, calendaReamrk;
	public int CType;// 日历类型。1普通日历 2生日日历 3纪念日 4会议日历 5圈子日历 11未来邮件。

	public int CDisplayAlarm;// 设置提醒是否显示
	public String CAlarmsoundDesc;// 提醒声音描述
	public String CAlarmsound;// 提醒声音
	public int aType;// 类型，1为联系人，2为好友
	public String webUrl;
	public String imgPath;

	/**
	 * Free String fields; nothing here ties them to the value of CType.
	 */
	public String CTypeSpare;
	public String CTypeDesc;

}
