/*
 * A Serializable record of an old path, a new path and an int type. Each is set independently.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewFocusShareUpImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String oldPath;

    public String newPath;

    public int type;

}
