/*
 * Stores one row with int ids and states plus a String calendId.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class UpdateNewFriendMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;


    public int id;
    /**
     * calendId is the only String field. The rest are ints that default to 0.
     */
    public String calendId;
    public int oldId;
    public int state;
    public int dataState;

}
