/*
 * Response wrapper: a status code, a message and a list of AVBean records.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class AVBackBean {

    public int status;
    public String message;
    public List<AVBean> list ;
}
