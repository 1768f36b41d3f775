/*
 * Friend-list response: a message, an int status and the FriendBean entries.
 */
package com.lorberia.schedule.my160920.bean;

import java.util.List;

//好友列表的返回bean类
public class FriendBackBean {
    public String message;
    public int status;
    public List<FriendBean> list;
}
