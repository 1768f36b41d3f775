/*
 * Carries a status, a message, an int id and two time strings.
 */
package com.lorberia.schedule.bean;

public class SendLiaoTianMessageBackBean  {

    public int status;
    public String message;
    public int id;
    public String createTime;
    public String downTime;
}
