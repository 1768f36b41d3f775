/*
 * Plain holder for one saved reply: a numeric id and its message text, set and read through
 * getters and setters.
 */
package com.lorberia.schedule.my160920.bean;

/**
 * 好友常用回复（本地表 FriendCommonReply 的一行）
 */
public class CommonReplyBean {

    private int id;   //数据ID
    private String message;   //回复内容

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
