/*
 * Holds the LocateNewsItemsList table name and its column strings for one conversation item: two
 * identifiers, the other party's UID, a data reference, time, header, read state, draft and
 * deletion info.
 */
package com.lorberia.schedule.entity;

public class SessionBean {
	
	public static String TABLE = "LocateNewsItemsList";
	
	/**
	 * LID and ID are separate columns, and TrendsBean declares the same pair.
	 */
	public static String LID = "LID";
	
	public static String ID = "ID";
	//目标UID：用作自己与默些回话的关联（两个人的UID）
	public static String objUid = "objUid";
	public static String dataId = "dataId";
	public static String dataType = "dataType";
	public static String dateTime = "dateTime";
	public static String headImage = "headImage";
	public static String title = "title";
	public static String content = "content";
	//读取状态
	public static String readState = "readState";
	//草稿：有值则保存草稿内容并显示
	public static String draft = "draft";
	
	public static String deleteType = "deleteType";
	
	public static String deleteId = "deleteId";
}
