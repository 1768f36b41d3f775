/*
 * Wraps a status, a message and one paged RepeatTuiJianBean.
 */
package com.lorberia.schedule.bean;

public class RepeatTuiJianBackBean {

    public int status;
    public String message;
    public RepeatTuiJianBean page;

}
