/*
 * String keys for an advertisement's fields: id, head image, title, content, a link for each
 * platform, times and click count.
 */
package com.lorberia.schedule.entity;

public class AdsBean {
	public static String key_id = "key_id";
	public static String key_adHeadImg = "key_adHeadImg";
	public static String key_adTitle = "key_adTitle";
	public static String key_adContent = "key_adContent";
	public static String key_adUrlIphone = "key_adUrlIphone";
	public static String key_adUrlAndroid = "key_adUrlAndroid";
	/**
	 * This value has no key_ prefix, and neither does the update-time key below.
	 */
	public static String key_adCreateTime = "createTime";
	public static String key_adUpdateTime = "updateTime";
	public static String key_adClickCount = "key_adClickCount";
	
	
	
}
