/*
 * String keys for a found-category entry (id, parent, name, image, type, attention count, creation
 * time, owner and grade), plus keys for a type list with its names and type.
 */
package com.lorberia.schedule.entity;

public class MyFoundBean {
	public static final String key_id = "key_id";
	public static final String key_parentId = "key_parentId";
	public static final String key_name = "key_name";
	public static final String key_image = "key_image";
	public static final String key_type = "key_type";
	public static final String key_attentionCount = "key_attentionCount";
	public static final String key_createTime = "key_createTime";
	public static final String key_uid = "key_uid";
	public static final String key_grade = "key_grade";

	/**
	 * These three keys lack the key_ prefix that the keys above use.
	 */
	public static final String typeList = "typeList";
	public static final String typeName = "typeName";
	public static final String type = "type";// 1推荐分类 2热门----传给服务器的type ///name

}
