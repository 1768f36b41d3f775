/*
 * A Serializable record of public fields. kuid is a String, while the other id fields are ints.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class KTFriendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int mid;
	public int tbuid;
	public String kuid;
	
	public int id;
	public String createTime;
	
}
