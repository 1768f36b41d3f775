/*
 * Wraps a status, integer counters, a message and a ResginBean list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class ResginBackBean {

    public int status;
    /**
     * Primitive ints, so an absent count reads 0.
     */
    public int attentionCount;
    public int isV;
    public int frendCount;
    public String message;
    public List<ResginBean> list;

}
