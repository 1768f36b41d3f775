/*
 * Paging counters stored as given, plus one item list. Nothing here keeps the counters consistent
 * with the list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewMyFoundSouSuoPingDaoAndRiChengBeen {

	public int totalCount;

	public int pageSize;

	public int totalPage;

	public int currentPage;

	public List<NewMyFoundSouSuoPingDaoAndRiChengItemBeen> items;

}
