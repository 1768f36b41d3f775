/*
 * Holds paging counters and the item list. totalPage is stored as given and is not derived from
 * totalCount and pageSize.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewFriendChongFuBean1 {
	
	public int totalCount;
	
	public int pageSize;
	
	public int totalPage;
	
	public int currentPage;
	
	public List<NewFriendChongFuBean> items;

}
