package com.lorberia.schedule.activity;

import com.lorberia.schedule.bean.UpdateNewFriendMessageBean;

import java.util.List;

/**
 * 好友日程上传（NewFriendDataUpLoadService）最近一次的服务器回执：每条上传的好友日程的新旧 id 和状态。
 * 只有这个静态列表被用到，没有页面。
 */
public class NewRiChengActivity {

    /** 最近一次上传的回执列表，上传服务每次成功后替换 */
    public static List<UpdateNewFriendMessageBean> beans;
}
