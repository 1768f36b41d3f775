/*
 * Holds nullable Integer uid and dataId values; Java-serializable with a fixed version id.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class DelFriendRepBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer uid;
    public Integer dataId;
}
