/*
 * A Serializable record in which every field is a String, including ids, flags, states and times.
 * Any numeric or boolean use needs parsing by the caller.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewFriendChongFuBean implements Serializable {

	/**
	 * A fixed, non-default UID. Changing it stops instances serialized earlier from being read
	 * back.
	 */
	private static final long serialVersionUID = -7979543292308058488L;

	public String schDate;
	public String id;
	public String changTime;    
	public String repstatetwo;    
	public String cType;
	public String repTypeParameter;
	public String schAType;
	public String cTypeSpare;
	public String CAlarmsoundDesc;
	public String repIsPuase;
	public String openState;    
	public String schWebURL;   
	public String repdatetwo;     
	public String CAlarmsound;
	public String schImagePath;
	public String pId;
	public String cpId;
	public String parReamrk;
	public String repState;        
	public String uName;      
	public String schContent;   
	public String schctime;
	public String replastcreatedtime;          
	public String cTypeDesc;
	public String schBeforeTime;
	public String repinitialcreatedtime;
	public String repnextcreatedtime;
	public String uid;
	public String poststate;
	public String schIsImportant;
	/**
	 * isEnd is a String here but an int in NewFriendRiChengBean, so values move between the two
	 * only through conversion.
	 */
	public String isEnd;   
	public String repstartdate;
	public String repType;
	public String remark;
	public String schDisplayTime;
	public String schCpostpone;    
	public String repInSTable;  
	public String downstate;  
	public String schIsAlarm;
	
	public String calendaId;
	public String repCalendaState;    
	public String repCalendaTime; 

}
