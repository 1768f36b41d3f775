/*
 * Shaped like NewFriendChongFuBackBean, except that its delete list holds plain Strings rather
 * than bean objects.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewFriendRiChengBackBean {
	
	public NewFriendRiChengBean1 page;
	
	public List<String> delList;
	
	public String message;
	
	public int status;
	
	public String downTime;

}
