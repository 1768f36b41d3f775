/*
 * Carries a status, a message, two int counts and a list of MyMessageBean. The counts are stored
 * separately from the list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class MyMessageBackBean {
	
	public String message;
	
	public int status;
	
	public int attentionCount;
	
	public int frendCount;
	
	public List<MyMessageBean> list;

}
