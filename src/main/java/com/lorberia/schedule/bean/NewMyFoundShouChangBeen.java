/*
 * Pairs a status and message with a list of NewMyFoundShouChangListBeen entries, null until set.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewMyFoundShouChangBeen {
	
	public int status;
	
	public String message;
	
	public List<NewMyFoundShouChangListBeen> list;

}
