/*
 * String constants naming the followed-user table and its columns. Each value equals its field
 * name, and callers use them as keys when reading or writing rows.
 */
package com.lorberia.schedule.entity;

/**
 * 关注人表
 */
public class FocusTable {
	public static final String FocusTable="FocusTable";				//表名
	public static final String FocusID="FocusID";					//主键ID
	public static final String id="id";								//唯一ID
	public static final String uid="uid";							//好友ID
	/**
	 * Some keys here, such as titleImg, backImage and isV, are spelled exactly as in FriendsTable.
	 */
	public static final String uname="uname";						//好友帐户名
	public static final String titleImg="titleImg";					//好友头部图片
	public static final String backImage="backImage";				//好友背景图片
	public static final String attentionState="attentionState";		//是否进行关注(关注状态：0关注、；1取消关注)
    public static final String isFrends="isFrends";						//是否是好友：0为非好友，1为好友
    public static final String isV="isV";					//1=都没有，2=只有V，3=只有达人，4=两者都有；
    public static final String attState="attState";					//关注状态：1=没有关注，2=已经关注，3=我被关注，4=互相关注   仅数据库中使用。
}
