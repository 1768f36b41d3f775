/*
 * Holds a status code, a message and a list of FriendsRiChengBean records.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FriendsRiChengBackBean {

	public int status;
	public String message;
	public List<FriendsRiChengBean> list;

}
