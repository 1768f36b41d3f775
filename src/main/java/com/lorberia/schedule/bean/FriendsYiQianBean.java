/*
 * Holds one record's values as public mutable fields with no methods, so callers read and assign
 * them directly. Int fields start at 0 and String fields at null until set.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class FriendsYiQianBean implements Serializable {

	/**
	 * Keep this value fixed, because changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public int CDisplayAlarm;

	public int schRead;

	public int atype;

	public String calendaReamrk;

	public int CRepeatId;

	public int CRecommendId;

	/**
	 * This is a boxed Integer, unlike the int fields, so it can be null. Unboxing it into an int
	 * when it is absent throws.
	 */
	public Integer attentionid;

	public String webUrl;

	public int CType;

	public int CUid;

	public int CId;

	public int CColorType;

	public int CBefortime;

	public String CContent;

	public String CDate;

	public String CTime;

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

	public int CStoreParentId;

	public String CAlarmsound;

	public String CAlarmsoundDesc;

	public String CTypeDesc;

	public String CTypeSpare;

	public String imgPath;

	public String remark1;
	public String remark2;
	public String remark3;
	public String remark4;
	public String remark5;

	public int CImportant;

	public int CIsAlarm;

	public int CIsEnd;

}
