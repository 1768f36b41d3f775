/*
 * Response wrapper holding a status, a message, a downTime string and AddTagBean entries.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class AddTagBackBean {

    public int status;
    public String message;
    public String downTime;
    public List<AddTagBean> list;

}
