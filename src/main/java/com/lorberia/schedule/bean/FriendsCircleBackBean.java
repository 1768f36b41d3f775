/*
 * Holds a status code, a message, a count, a list of FriendsCircleBean records and three string
 * lists.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FriendsCircleBackBean {

	public int status;
	public String message;
	public int count;
	public List<FriendsCircleBean> maps;
	public List<String> calendars;
	public List<String> tbAppTypes;
	public List<String> integer;

}
