/*
 * Wraps a status, a message and a SetBean list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class SetBackBean {
    public int status;
    public String message;
    public List<SetBean> list;

}
