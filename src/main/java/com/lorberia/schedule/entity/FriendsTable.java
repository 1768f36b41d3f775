/*
 * String constants naming the friends table and its columns, each value equal to its field name.
 */
package com.lorberia.schedule.entity;

/**
 * 好友表的表名与列名
 */
public class FriendsTable {
	public static final String FriendsTable="FriendsTable";	
	/**
	 * Keys here are spelled fId, uId and uName, unlike in FocusTable, and the state and type
	 * columns have no counterpart there.
	 */
	public static final String fId="fId";
	public static final String uId="uId";					
	public static final String uName="uName";				
	public static final String titleImg="titleImg";			
	public static final String backImage="backImage";			
	public static final String attentionState="attentionState";	
    public static final String isFrends="isFrends";					
    public static final String isV="isV";					
    public static final String state="state";					
    public static final String type="type";						
    public static final String attState="attState";						
}
