/*
 * Pairs a status and message with a list of NewIsShouCangBean entries, which may be null.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewIsShouCangBackBean {
	
	public String message;
	
	public int status;
	
	public List<NewIsShouCangBean> list;

}
