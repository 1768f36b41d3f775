/*
 * A Serializable record whose fields are all Strings, even the click and space counts. Callers
 * parse those counts before comparing or summing them, and unset fields read null.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewMyFoundFragmentItemsBeen implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String name;
	
	public String speradState;

	public String styleView;

	public String startStateImg;

	public String remark5;

	public String remark6;

	public String id;

	public String titleImg;

	public String clickCount;

	public String clickCountPhone;

	public String clickCountWeb;

	public String userId;

	public String spaceCount;

	public String backgroundImg;

}
