/*
 * A Serializable record of public fields. All are Strings except isEnd, an int that reads 0 when
 * unset while the others read null.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewFriendRiChengBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String schDate;
	public String schAType;
	public String cTypeSpare;
	
	public String CAlarmsoundDesc;
	public String openState;
	public String CAlarmsound;
	public String schImagePath;
	/**
	 * Ids such as cpId, pId, uid and id are text, so comparing them needs equals rather than ==.
	 */
	public String cpId;   
	
	public String pId;
	public String uName;
	public String schWebURL;
	public int isEnd;
	
	public String schContent;
	public String schctime;
	public String schBeforeTime;
	public String repstartdate;
	public String cTypeDesc;
	
	public String uid;
	public String poststate;
	public String schIsImportant;
	public String remark;  
	public String schCpostpone;
	
	public String schDisplayTime;
	public String repInSTable;  
	public String downstate;  
	public String repinitialcreatedtime;
	public String replastcreatedtime;
	public String repnextcreatedtime;
	
	public String cType;
	public String id;
	public String calendaId;  
	public String changTime;
	public String schIsAlarm;

}
