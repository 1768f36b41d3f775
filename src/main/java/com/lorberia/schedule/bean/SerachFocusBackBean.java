/*
 * Wraps a status, a message and one SerachFocusBean page.
 */
package com.lorberia.schedule.bean;

public class SerachFocusBackBean {

    public int status;
    public String message;
    public SerachFocusBean page;

}
