package com.lorberia.schedule.bean;

import java.io.Serializable;

/**
 * Every flag here is a String, while FriendsBean holds the same flags as int. id is a String while
 * uid is an int.
 */
public class FocusFriendsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;// 接收用户ID
	public String uname;// 昵称
	public String titleImg;// 头像
	public int uid;// 发送用户ID
	public String backImage;// 封面地址
	public String isFrends;// 是否是好友
	public String attentionState;// 是否关注
	public String isV;// 是否是V
	public String attState;// 相互关注

}
