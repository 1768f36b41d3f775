/*
 * Stores one tag with ids, ordering, state, colour, name and remark.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int uid;
    /**
     * The int fields default to 0, so an unset orderIndex sorts as first.
     */
    public int orderIndex;
    public String createTime;
    public String changeTime;
    public int stateTag;
    public String color;
    public String tagName;
    public String remark;

}
