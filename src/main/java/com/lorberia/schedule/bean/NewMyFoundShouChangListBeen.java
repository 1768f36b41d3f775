/*
 * A Serializable record that mixes int counters and ids with String text and image fields. Int
 * fields such as clickCount and spaceCount read 0 when unset, and the Strings read null. In
 * NewMyFoundFragmentItemsBeen the same-named counts are Strings.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewMyFoundShouChangListBeen implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String date;
	
	public String spaceUrlMess;
	
	public String persontag;
	
	public int displaytime;
	
	public String spaceUrl;
	
	public int mUid;
	
	public int attentionId;
	
	public String startStateImg;
	
	public String time;
	
	public int id;
	
	public String content;
	
	public int clickCount;
	
	public int attentionState;
	
	public String titleImg;
	
	public String remark5;
	
	public String remark6;
	
	public String backgroundImg;
	
	public String name;
	
	public String styleView;
	
	public int spaceCount;

}
