/*
 * Carries a status code, a message, two counts and three lists of different record types:
 * FriendsBean, WeiDuFriendsBean and KTFriendBean.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FriendsBackBean {

	public int status;
	public String message;
	public int zdsqCount;// 总条数
	public int count;// 总条数
	public List<FriendsBean> tbUserFriendsApp;
	public List<WeiDuFriendsBean> list;
	public List<KTFriendBean> ktList;
}
