/*
 * A Serializable record of one repeating item's values as public fields. Ints hold ids, states and
 * flags, and Strings hold dates, times and text. No field is computed from another.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewFocusShareRepeatBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int repId;

	public String repTime;

	public int repType;

	public int repUid;

	public int atype;

	public String repContent;

	public String ctags;
  
	public String imgPath;

	public int repColorType;

	public int repBeforeTime;
 
	/**
	 * Several states come in one/two variants here, such as repEndState, repDeleteState and
	 * repDecoupledState. Each variant is a separate field and must be set on its own.
	 */
	public int repEndState;

	public int repEndStateTwo;

	public String repStartDate;

	public String repNextCreatedTime;

	public int repRead;

	public int repChangeState;

	public String repChangeTime;

	public String repUpdateTime;

	public String repCreateTime;

	public String repTypeParameter;
  
	public int repOpenState;

	public int repDisplayTime;
 
	public int repIsPuase; 

	public int repDeleteState;
	public int repDeleteStateTwo;
	
	/**
	 * These four fields match NewFocusDeleteRepDataBean's fields by name and type.
	 */
	public String repdateone;
	public String repdatetwo;
	public int repstateone;
	public int repstatetwo;

	public String repChangeTimeTwo;
	public int repDecoupledState;
	public int repDecoupledStateTwo;

	public int repInStable; 
 
	public String repInitialCreatedTime;

	public String repLastCreatedTime;

	public String repSourceDesc;

	public String repSourceDescSpare;

	public int repSourceType;

	public String webUrl;

	public String remark1; 
	public String remark2;
	public String remark3;
	public String remark4;
	public String remark5;

	public String parReamrk;

	public int repIsImportant;

	public String repRingCode;
	public String repRingDesc;

	/**
	 * recommendedUserId is an int, so it reads 0 when absent, while recommendedUserName reads null
	 * when absent.
	 */
	public int recommendedUserId;
	
	public String recommendedUserName;
	
	public int repIsAlarm;
}
