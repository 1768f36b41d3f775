/*
 * Holds a status, a message, a list and a count. The count is stored as given and is not computed
 * from the list size.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class LiaoTianHistoryBackBean {
	
	public String message;
	
	public int status;
	
	public List<LiaoTianHistoryBean> list;
	
	public int count;

}
