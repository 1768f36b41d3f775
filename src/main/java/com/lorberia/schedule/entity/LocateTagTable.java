/*
 * Holds the table name and column-name strings for locally stored tags: owner, update state,
 * order, permissions, query type, counts, and default and selection flags.
 */
package com.lorberia.schedule.entity;

public class LocateTagTable {
	
	/**
	 * This constant shares the class's name and holds the table name itself.
	 */
	public static final String LocateTagTable = "LocateTagTable";
	
	public static final String id = "id";
	public static final String userId = "userId";
	public static final String locateUpdateState = "locateUpdateState";
	public static final String tagId = "tagId";
	public static final String orderValue = "orderValue";
	public static final String permissionsType = "permissionsType";
	public static final String tagName = "tagName";
	public static final String tagPermissions = "tagPermissions";
	public static final String queryType = "queryType";
	public static final String isNeedUid = "isNeedUid";
	public static final String tagLastUpdateTime = "tagLastUpdateTime";
	public static final String number = "number";
	public static final String numberAll = "numberAll";
	public static final String isDefault = "isDefault";
	/**
	 * select is an SQL reserved word, so any statement that uses this value as a column name must
	 * quote it.
	 */
	public static final String select = "select";
	
	
	/**
	 * TID is upper-case, unlike the other columns, and is a separate column from both id and
	 * tagId.
	 */
	public static final String TID= "TID";
	

}
