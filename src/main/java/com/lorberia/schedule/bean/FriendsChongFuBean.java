/*
 * Serializable record with serialVersionUID fixed at 1, keeping times, text and some ids as
 * Strings and flags and counters as ints. It has no accessors, so callers read and write the
 * public fields directly, and nothing validates them.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class FriendsChongFuBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * tempId is a String while repId and repUid are ints, so lookups by one kind of id use equals
	 * and the others ==.
	 */
	public String tempId;
	public int repId;
	public int repUid;
	public String repInitialCreatedTime;
	public String repLastCreatedTime;
	public String repNextCreatedTime;
	public String repTime;
	public String repStartDate;
	public int repSourceType;
	public String repSourceDesc;
	public String repSourceDescSpare;
	public int repColorType;
	public int repBeforeTime;
	public int repOpenState;
	public int repInSTable;
	public String repRingCode;
	public String repRingDesc;
	public int repIsAlarm;
	public int repIsPuase;
	public int repDecoupledState;
	public String repContent;
	public String cTags;
	public int repDisplayTime;
	public String repTypeParameter;
	public String parReamrk;
	public int aType;
	public int repRead;
	public String imgPath;
	public String webUrl;
	public String repCreateTime;
	public String repUpdateTime;
	public int repType;
	public int repChangeState;
	public String repChangeTime;
	public int repEndState;
	public int repDeleteState;
	public int repIsImportant;
	/**
	 * These fields repeat the names of repChangeTime, repEndState, repDeleteState and
	 * repDecoupledState with a _two suffix; nothing here ties their values together, so each must
	 * be set on its own.
	 */
	public String repChangeTime_two;
	public int repEndState_two;
	public int repDeleteState_two;
	public int repDecoupledState_two;
	public String recommendedUserName;
	public String recommendedUserId;
	/**
	 * repdateone and repdatetwo are Strings defaulting to null, while repstateone and repstatetwo
	 * are ints defaulting to 0.
	 */
	public String repdateone;
	public String repdatetwo;
	public int repstateone;
	public int repstatetwo;

}
