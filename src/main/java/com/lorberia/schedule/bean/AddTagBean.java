/*
 * Serializable tag record holding ids, a dataState sync code and an on/off state flag.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class AddTagBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int originalId; //原ID
    public int dataState;//0：不处理，1：新增，2：更新状态

    public int state;//标签开启状态：1：是开启, 0：关闭
    public int id;


}
