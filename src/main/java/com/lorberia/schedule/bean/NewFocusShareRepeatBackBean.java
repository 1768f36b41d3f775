/*
 * Holds a status, a message, a downTime string, a list of repeat items, and two delete lists typed
 * as in NewFocusDeleteBackBean.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewFocusShareRepeatBackBean {
	
	public int status;
	public String message;
	
	public String downTime;
	
	public List<NewFocusShareRepeatBean> list;
	public List<NewFocusDeleteRepDataBean> tDelList;
	public List<NewFocusDeleteSchDataBean> delList;
	
}
