/*
 * String keys for tag list entries and their detail fields. Every constant here has the same name
 * and value as one in ShowBean, so either class reads the same maps or columns.
 */
package com.lorberia.schedule.entity;

public class ClassifyLeftBean {
	/**
	 * Each value equals its field name, so the constant and the literal key string can be used
	 * interchangeably.
	 */
	public static String tagName = "tagName";
	public static String tagImg = "tagImg";
	public static String tagSignDesc = "tagSignDesc";
	public static String queryType = "queryType";
	public static String pageData = "pageData";
	public static String dataY = "dataY";
	public static String dataYm = "dataYm";
	public static String dataYmd = "dataYmd";
	public static String currentData = "currentData";
	public static String noticeContent = "noticeContent";
	public static String imageName = "imageName";
	public static String tagId = "tagId";
	public static String id = "id";
	public static String publicLevel = "publicLevel";
	public static String orderId = "orderId";
	public static String senduid = "senduid";

	/**
	 * The keys from here down are the ones ShowBean groups under the memo detail table; the keys
	 * above match its first group.
	 */
	public static String displayText = "displayText";
	public static String alarmClockTime = "alarmClockTime";
	public static String colorType = "colorType";
	public static String displayAlarm = "displayAlarm";
	public static String isNeedPush = "isNeedPush";
	public static String beforTime = "beforTime";
	public static String noticeDate = "noticeDate";
	public static String postpone = "postpone";
	public static String volatilize = "volatilize";
	public static String nickName = "nickName";
	public static String cdD_value = "cdD_value";
	public static String createTime = "createTime";
	public static String cdIcon = "cdIcon";
	public static String cdLastDate = "cdLastDate";
	/**
	 * The value repeats the field name character for character, so lookups depend on this exact
	 * spelling; use the constant instead of retyping it.
	 */
	public static String orderVauue = "orderVauue";
	public static String alarmSound="alarmSound";
	public static String alarmSoundDesc="alarmSoundDesc";
	public static String tags="tags";
	public static String toUserName="toUserName";
	public static String tType = "tType";
	public static String parentId = "parentId";
	public static String aFinishCount = "aFinishCount";
	public static String allFinishCount = "allFinishCount";
	
	/**
	 * Like the other keys, this value is the same as ShowBean.infocommentDataId.
	 */
	public static String infocommentDataId = "infocommentDataId";//dataid表示兑换信息的评论ID
	
}
