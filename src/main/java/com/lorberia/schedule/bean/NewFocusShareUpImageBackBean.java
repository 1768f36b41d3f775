/*
 * Pairs a status and message with a list of NewFocusShareUpImageBean entries, which is null until
 * assigned.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewFocusShareUpImageBackBean {
	
	public String message;
	
	public int status;
	
	public List<NewFocusShareUpImageBean> list;

}
