/*
 * Names the Citys_table table and its id, city name and unique-key columns.
 */
package com.lorberia.schedule.entity;

public class Table_Citys {
	//表名
	public static String TABLE="Citys_table";
	//字段
	public static String id = "id";
	
	public static String city_name = "city_name";//名称
	
	public static String city_key = "city_key";//唯一标识
}
