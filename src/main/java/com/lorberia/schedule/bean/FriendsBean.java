/*
 * Serializable record of one user entry with serialVersionUID fixed at 1, so adding or removing
 * fields still reads older streams, with new fields left at defaults, while changing a kept
 * field's type does not.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class FriendsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int fId;// 朋友的Id
	public int uId;// 用户的Id
	public String uName;// 用户的昵称
	public String titleImg;// 用户的头像的位置
	public String backImage;// 用户的封面
	public int readState;// 紅點
	public int isV;
	public int redCount;// 紅點
	public int state;
	public int type;// 类别
	public int isFrends;
	public int attentionState;
	public int attState;// 相互关注

}
