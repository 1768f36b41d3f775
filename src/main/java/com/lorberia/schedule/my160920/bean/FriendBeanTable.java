package com.lorberia.schedule.my160920.bean;

//创建好友列表的数据库表
public class FriendBeanTable {
    //创建数据库的表名
    public static final String FriendTable = "FriendsListTable";
    //用户ID
    public static final String uid = "uid";
    //用户码ID
    public static final String id = "id";
    //用户独一无二标志
    public static final String cpId = "cpId";
    //用户的唯一识别号
    public static final String uToCode = "uToCode";
    //用户的备注
    public static final String remark = "remark";
    //用户的头像
    public static final String uPortrait = "uPortrait";
    //页面更新的时间记录
    public static final String dateUpdate = "dateUpdate";
    //用户的昵称
    public static final String uNickName = "uNickName";
    //用户的个性签名
    public static final String uPersontag = "uPersontag";
    //一些标志
    public static final String type = "type";
    //用户的背景图片
    public static final String uBackgroundImage = "uBackgroundImage";
}
