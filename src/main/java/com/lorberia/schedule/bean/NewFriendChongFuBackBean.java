/*
 * Carries a status, a message, a downTime string, one page object of items, and a separate list of
 * DelFriendRepBean entries.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewFriendChongFuBackBean {
	
	public NewFriendChongFuBean1 page;
	
	public List<DelFriendRepBean> delList;
	
	public String message;
	
	public int status;
	
	public String downTime;

}
