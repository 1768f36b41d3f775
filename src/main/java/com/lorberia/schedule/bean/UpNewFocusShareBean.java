/*
 * Stores one row as four int fields.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class UpNewFocusShareBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All four fields default to 0 when unset.
     */
    public int id;
    public int originalId;
    public int dataState;
    public int state;

}
