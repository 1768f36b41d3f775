/*
 * Pairs a status and message with two independent FriendsBean lists. Either list may be null.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class MyFriendsBackBean {
	
	public String message;
	
	public int status;
	
	public List<FriendsBean> sqFrend;
	
	public List<FriendsBean> bsqFriend;

}
