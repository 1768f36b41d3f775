/*
 * Wraps a status, a message and an UpdateNewFriendMessageBean list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class UpdateNewFriendMessageBackBean {

    public int status;
    public String message;
    public List<UpdateNewFriendMessageBean> list;

}
