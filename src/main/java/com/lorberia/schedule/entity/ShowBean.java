/*
 * Gathers column and map-key strings for the memo tables, grouped by table. The values match
 * ClassifyLeftBean's constants one for one. TrendsBean.TABLE holds the same detail-table name that
 * the second group's comment gives, though its columns differ from these.
 */
package com.lorberia.schedule.entity;

/**
 * 备忘录3个表的公共字段
 */
public class ShowBean {
	
	/**
	 *  备忘录表的字段：LocateTable
	 *  1.表tudata_id:即id字段
	 */
	public static String tagName = "tagName";
	//tImg图片保存在本地的路径
	public static String tagImg = "tagImg";
	/**
	 * Each value below equals its field name, so a literal key string and the constant can be used
	 * interchangeably.
	 */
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
	 * 备忘录详情表的字段：LocateMessageDetails
	 */
	public static String displayText = "displayText";
	/**
	 * These keys continue the detail-table group started by displayText above.
	 */
	public static String alarmClockTime = "alarmClockTime";
	public static String colorType = "colorType";
	public static String displayAlarm = "displayAlarm";
	public static String isNeedPush = "isNeedPush";
	//beforTime提醒时间,分钟
	public static String beforTime = "beforTime";
	public static String noticeDate = "noticeDate";
	public static String postpone = "postpone";
	public static String volatilize = "volatilize";
	//nickName即toUserName与服务器的toUserName对应,表示兑换到用户名（用户昵称）
	public static String nickName = "nickName";
	//绑定的ID
	public static String cdD_value = "cdD_value";
	//创建时间
	public static String createTime = "createTime";
	public static String cdIcon = "cdIcon";
	public static String cdLastDate = "cdLastDate";
	/**
	 * Changing this value would change the stored key, so keep its spelling as is.
	 */
	public static String orderVauue = "orderVauue";
	public static String alarmSound="alarmSound";
	public static String alarmSoundDesc="alarmSoundDesc";
	public static String tags="tags";
	/**
	 * toUserName is a key separate from nickName, so one map may carry both forms of the recipient
	 * name.
	 */
	public static String toUserName="toUserName";
	public static String tType = "tType";
	//父ID（待办中使用）
	public static String parentId = "parentId";
	/**
	 * aFinishCount and allFinishCount are two separate keys, and nothing here derives one from the
	 * other.
	 */
	public static String aFinishCount = "aFinishCount";
	public static String allFinishCount = "allFinishCount";
	//兑换信息的评论ID
	public static String infocommentDataId = "infocommentDataId";
	
}
