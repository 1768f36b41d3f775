/*
 * Pairs a status and message with one page object of the type NewMyFoundSouSuoDataBeen also uses.
 */
package com.lorberia.schedule.bean;

public class NewMyFoundSouSuoXiangqingBeen {
	
	public int status;
	
	public String message;
	
	public NewMyFoundSouSuoPingDaoAndRiChengBeen page;

}
