/*
 * Wraps a status, a message, a downTime string and an UpNewFocusShareBean list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class UpNewFocusShareBackBean {

    public int status;
    public String message;
    public String downTime;
    public List<UpNewFocusShareBean> list;

}
