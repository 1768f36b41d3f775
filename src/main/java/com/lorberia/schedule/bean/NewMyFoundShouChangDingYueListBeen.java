/*
 * A Serializable record with the same field names as FriendsYiQianBean, held as public fields with
 * no methods. Two of those fields differ in type from their FriendsYiQianBean counterparts.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewMyFoundShouChangDingYueListBeen implements Serializable{
	public int schRead;

	public String imgPath;

	public String calendaReamrk;

	public String remark5;

	public int atype;

	/**
	 * A primitive int here, where FriendsYiQianBean uses a nullable Integer, so an absent value
	 * reads 0 instead of null.
	 */
	public int attentionid;

	public String webUrl;

	public int CRepeatId;
	public String CTime;
	public int CType;
	public int CUid;
	public int CId;
	public int CColorType;
	public int CBefortime;
	public String CContent;
	public String CDate;
	public String CTags;
	public String CCreateTime;
	public String CUpdateTime;
	public String CRepeatDate;
	public String CRecommendName;
	public int COpenstate;
	public int CPostpone;
	public String CBackupTime;
	public String CLightAppId;
	public int CSchRepeatLink;
	/**
	 * A String here but an int in FriendsYiQianBean, so copying between the two needs parsing or
	 * formatting.
	 */
	public String CStoreParentId;
	public String CAlarmsound;
	public String CAlarmsoundDesc;
	public String CTypeDesc;
	public String CTypeSpare;
	public int CRecommendId;
	public int CDisplayAlarm;
	public int CImportant;
	public int CIsAlarm;
	public int CIsEnd;
	
	public String remark1;
	public String remark2;
	public String remark3;
	public String remark4;
	private static final long serialVersionUID = 1L;
}
