/*
 * Holds only a status code and a message, for replies without a payload.
 */
package com.lorberia.schedule.bean;

public class SuccessOrFailBean {

    public int status;
    public String message;

}
