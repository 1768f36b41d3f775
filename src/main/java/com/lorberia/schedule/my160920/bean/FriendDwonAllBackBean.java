/*
 * Response wrapper holding synced schedule records plus a message and an int status.
 */
package com.lorberia.schedule.my160920.bean;

import java.util.List;

//好友下拉刷新从全部日程同步下来的bean
public class FriendDwonAllBackBean {
    //日程信息
    public List<FriendDownAllScheduleBean> list;
    public String message;
    public int status;

}
