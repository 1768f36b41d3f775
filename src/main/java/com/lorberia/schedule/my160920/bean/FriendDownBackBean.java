/*
 * Pull-to-refresh response: synced schedule records, deletion records, downTime, message and an
 * int status.
 */
package com.lorberia.schedule.my160920.bean;

import java.util.ArrayList;

//好友下拉刷新从全部日程返回bean对象
public class FriendDownBackBean {
    public ArrayList<FriendDownAllScheduleBean> list;
    public ArrayList<FriendDeleteScheduleBean> delList;
    public String downTime;
    public String message;
    public int status;
    public String tDelList;
}
