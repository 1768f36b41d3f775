/*
 * Names the Provinces_table table and its id, province name and description columns.
 */
package com.lorberia.schedule.entity;

public class Table_Provinces {
	//表名
	public static String TABLE="Provinces_table";
	//字段
	public static String id = "id";
	
	public static String provinces_name = "provinces_name";//名称
	
	public static String provinces_explain = "provinces_explain";//描述
}
