/*
 * Has the same field shape as NewFocusShareRepeatBackBean, but its main list holds
 * NewMyFoundShouChangDingYueListBeen entries.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewMyFoundShouChangDingYueBeen {
	
	public int status;
	
	public String message;
	
	public String downTime;
	
	public List<NewMyFoundShouChangDingYueListBeen> list;
	public List<NewFocusDeleteRepDataBean> tDelList;
	public List<NewFocusDeleteSchDataBean> delList;

}
