/*
 * Response wrapper holding a status, a message, a count and AddFriendsBean entries.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class AddFriendsBackBean {

    public int status;
    public String message;
    public int count;
    public List<AddFriendsBean> list;

}
