package com.lorberia.schedule.bean;

/**
 * 搜索用户结果的一条（AddFriendsBackBean.list 的元素）
 */
public class AddFriendsBean {

    public int uid;   //用户ID
    public String uname;   //昵称
    public String titleImg;   //头像
    public int isFrends;   //0 已是好友，1 不是
    public boolean flag;   //可以添加（添加后置为 false）

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public int getIsFrends() {
        return isFrends;
    }
}
