/*
 * String keys for one clear-function entry: its id, name, image, package name and URL.
 */
package com.lorberia.schedule.entity;

public class ClearFunctionBean {
	public static String key_id = "key_id";
	public static String key_clearName = "key_clearName";
	public static String key_clearImage = "key_clearImage";
	public static String key_clearPackage = "key_clearPackage";
	public static String key_clearUrl = "key_clearUrl";
	
}
