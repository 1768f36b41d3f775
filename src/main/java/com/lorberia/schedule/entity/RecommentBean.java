/*
 * String keys for a recommended user entry: its id, its name and whether it is checked.
 */
package com.lorberia.schedule.entity;

public class RecommentBean {
	public static String userId = "userId";
	public static String userName = "userName";
	public static String isChecked="isChecked";
}
