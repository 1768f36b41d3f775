/*
 * A Serializable flat set of attributes in which every field is a String, including those named as
 * counts, times and ids. Numeric or date use therefore needs parsing by the caller. Unset fields
 * stay null.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class MyMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String uId;
	
	public String uAccNo;
	
	public String uPwd;
	
	public String uNickName;
	
	public String uGgender;
	
	public String uBirthday;
	
	public String uPortrait;
	
	public String uMobile;
	
	public String uEmail;
	
	public String uOccupation;
	
	public String uSpecialAccount;
	
	public String uLanguageType;
	
	public String uPositions;
	
	public String uCompany;
	
	public String uPersontag;
	
	public String uRegTime;
	
	/**
	 * This count is held as text, so Integer.parseInt on a null or non-numeric value throws.
	 */
	public String uLoginCount;
	
	public String uOpAddr;
	
	public String uCurPlace;
	
	public String uClientAddr;
	
	public String uOpAddrBelong;
	
	public String uToCode;
	
	public String uValiTime;
	
	public String uIsActive;
	
	public String uSourceType;
	
	public String uActivationTime;
	
	public String uFindPwdCode;
	
	public String uFindPwdCount;
	
	public String uFindPwdTime;
	
	public String uCurPlacePoint;
	
	public String uPinyin;
	
	public String uWeixinOpenid;
	
	public String uWeixinSign;
	
	public String uBackgroundImage;
	
	public String uSchedule;
	
	public String uUpdateTime;
	

}
