/*
 * Paging counters with a list of NewFriendRiChengBean. The counters are stored as given and never
 * computed here.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewFriendRiChengBean1 {
	
	public int totalCount;
	
	public int pageSize;
	
	public int totalPage;
	
	public int currentPage;
	
	public List<NewFriendRiChengBean> items;

}
