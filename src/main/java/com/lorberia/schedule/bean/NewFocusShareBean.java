/*
 * A Serializable record of one entry's many values, kept as public fields with no methods. Ids and
 * flags are ints, while dates, times and text are Strings. No field is derived from another.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewFocusShareBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int fstID; // 主键
	public int fstFID;
	public int fstSchID; // 移动日程id

	public String fstDate;             

	public String fstTime;               

	public int fstType; 

	public int fstAID; // 账号ID

	public int fstAType;

	public String fstContent; // 内容

	public String fstTags; // 标签
 
	public String fstImagePath; 

	public int fstColorType; // 颜色
	
	public int fstRepeatId;

	public int fstBeforeTime; 
	
	public int fstDisplayTime; 
	
	public int fstIsEnd; // 是否完成

	public int fstRepeatLink; 
	
	public int fstRecommendId;
	
	public int fstIsAlarm;

	public String fstRepeatDate; // 重复时间

	public String fstRecommendName;

	public String fstCreateTime;

	public String fstUpdateTime; 
	
	public int fstOpenState;     

	public int fstIsPostpone;   
	
	public String fstRingCode;

	public String fstRingDesc;

	public int fstPostState; 
	
	public String fstSourceDesc; 
	
	public String fstSourceDescSpare;

	public int fstSourceType;  

	public String fstWebUR;  

	/**
	 * Five free-form remark slots with no rules attached. fstParReamrk below is a separate field.
	 */
	public String fstReamrk1;
	public String fstReamrk2;
	public String fstReamrk3;
	public String fstReamrk4;
	public String fstReamrk5;

	public String fstParReamrk;

	public int fstIsImportant;
	
	public int fstIsPuase;
	 
	public int fstRepType;
	
	public String fstParameter; 

	public int fstRepInStable; 
	
	/**
	 * The repeat timestamps here are plain Strings. Nothing in the class orders them or checks
	 * them against each other.
	 */
	public String fstRepInitialCreatedTime;

	public String fstRepLastCreatedTime;
	
	public String fstRpNextCreatedTime;  
	
	public String fstRepStartDate;      
	
	/**
	 * Two pairs of date string and int state, matching the repdateone/repstateone shape of
	 * NewFocusDeleteRepDataBean, so values can be copied between them field by field.
	 */
	public String fstRepDateOne;	

	public int fstRepStateOne;
	
	public String fstRepDateTwo;		

	public int fstRepStateTwo; 
	
	public int fstUpdateState; 
	
	/**
	 * Like the other int flags, this reads 0 until set. A 0 therefore cannot tell an unset value
	 * from an explicit 0.
	 */
	public int fstIsRead;

}
