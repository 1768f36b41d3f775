/*
 * Holds one page of FocusOnAllBean items plus page counters; nothing checks that they agree.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FocusOnAllListBean {
	public int totalCount;
	public List<FocusOnAllBean> items;
	public int pageSize;
	public int totalPage;
	public int currentPage;

}
