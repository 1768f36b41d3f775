/*
 * A Serializable record whose fields are all Strings, even those named as ids, flags and counts.
 * Callers parse them before any numeric use.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewMyFoundSouSuoPingDaoAndRiChengItemBeen implements Serializable {

	private static final long serialVersionUID = 1L;

	public String CId;

	public String CUid;

	public String CTime;

	public String CDate;

	public String CTags;

	public String CIsEnd;

	public String CImportant;

	public String CIsAlarm;

	public String CAlarmsound;

	public String CAlarmsoundDesc;

	public String CContent;
	
	public String CColorType;

	public String CBefortime;

	public String CPostpone;

	public String CDisplayAlarm;

	public String CCreateTime;

	/**
	 * uid is a separate field from CUid above, and nothing here links the two.
	 */
	public String uid;

	public String name;

	public String backgroundImg;

	public String startStateImg;

	public String titleImg;

	public String clickCount;

	public String remark5;

	public String remark6;

	public String styleView;

}
