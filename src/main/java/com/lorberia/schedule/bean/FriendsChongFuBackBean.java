/*
 * Holds a status code, a message, a list of FriendsChongFuBean records and a list of strings.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FriendsChongFuBackBean {

	public int status;
	public String message;
	public List<FriendsChongFuBean> lists;
	public List<String> maps;

}
