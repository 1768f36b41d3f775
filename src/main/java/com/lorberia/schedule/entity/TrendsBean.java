/*
 * Holds a table name and column strings for trend rows: two identifiers, the other party's and own
 * UID, data reference, type, time, head image and content.
 */
package com.lorberia.schedule.entity;

public class TrendsBean {
	
	public static String TABLE = "LocateMessageDetails";
	
	public static String LID = "LID";
	
	public static String ID = "ID";
	
	public static String objUid = "objUid";
	
	public static String uid = "uid";
	
	public static String dataId = "dataId";
	
	public static String dataType = "dataType";
	
	public static String dateTime = "dateTime";
	
	public static String headImage = "headImage";
	
	public static String content = "content";
	
	
}
