/*
 * Holds a status code, a message and a list of FriendsYiQianBean records.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FriendsYiQianBackBean {

	public int status;
	public String message;
	public List<FriendsYiQianBean> list;

}
