/*
 * String keys for one activity-feed item: its ids, type, data and order ids, acting and target
 * users with their names and heads, content, time, repeat count and read state.
 */
package com.lorberia.schedule.entity;

public class TrendBean {
	/**
	 * state and data lack the key_ prefix, and data is the only final constant in this class.
	 */
	public static String state = "state";
	public static final String data = "data";
	public static String key_id = "key_id";
	public static String key_type = "key_type";
	public static String key_dataId = "key_dataId";
	public static String key_orderId = "key_orderId";
	public static String key_opUid = "key_opUid";
	public static String key_uid = "key_uid";
	public static String key_isMe = "key_isMe";
	public static String key_content = "key_content";
	public static String key_createTime = "key_createTime";
	public static String key_uidName = "key_uidName";
	public static String key_uidHead = "key_uidHead";
	public static String key_opUidHead = "key_opUidHead";
	public static String key_opUidName = "key_opUidName";
	// 被评论人
	public static String key_dataUidName = "key_dataUidName";
	// 相同动态数量
	public static String key_numRe = "key_numRe";
	/**
	 * key_dataUid is a key separate from key_uid and key_opUid.
	 */
	public static String key_dataUid = "key_dataUid";
	public static String key_readState = "key_readState";
}
