/*
 * Carries a status, a message, an int pageBWL, and two page objects of the same type held in
 * pageUser and pageCalendar.
 */
package com.lorberia.schedule.bean;

public class NewMyFoundSouSuoDataBeen {
	
	public int status;
	
	public String message;
	
	public int pageBWL;
	
	public NewMyFoundSouSuoPingDaoAndRiChengBeen pageUser;
	
	public NewMyFoundSouSuoPingDaoAndRiChengBeen pageCalendar;

}
