/*
 * Holds a status code, a message, a count and a list of FocusFriendsBean records.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FocusFriendsBackBean {

	public int status;
	public String message;
	public int count;
	public List<FocusFriendsBean> list;

}
