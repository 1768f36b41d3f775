/*
 * Wraps a message, a status and a list of OldUserMessageBean entries.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class OldUserMessageBackBean {

    public String message;
    /**
     * Stays null when never assigned, so callers check it before iterating.
     */
    public List<OldUserMessageBean> list;
    public int status;
}
