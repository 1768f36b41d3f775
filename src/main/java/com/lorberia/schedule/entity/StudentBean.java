/*
 * String keys for a user record and its follow relationship: status fields, id, avatar, name,
 * contact details, person tag, follow flags and latest activity.
 */
package com.lorberia.schedule.entity;

public class StudentBean {
	public static String desc="desc";
	public static String getState="getState";
	public static String data="data";
	public static String uid="uid";
	public static String userHeadImg="userHeadImg";
	public static String username="username";
	public static String UserDB = "UserDB";
	public static String email = "email";
	public static String mobile = "mobile";
	public static String persontag = "persontag";
	/**
	 * All three follow flags use 0 for yes, so a truth test has to compare against 0 rather than
	 * treat 1 as true.
	 */
	public static String isAtt = "isAtt";//是否关注：0:是 1:否
	public static String isObjAtt = "isObjAtt";//对方是否关注自己：0是 1否
	public static String isInter = "isInter";//是否为对方的粉丝：0是：1否
	public static String isLastOpCon = "isLastOpCon";//最新操作内容
	public static String lastOpTime = "lastOpTime";//最新操作时间
	public static String lastOpCon = "lastOpCon";//根据操作内容类型转换成实际的内容
	
}
