/*
 * Serializable record with public fields for a title, remarks, ring, image and link URLs, time
 * strings, an order index and an int type; serialVersionUID is fixed at 1.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class AVBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    public String title;
    public String remark;
    public String remark1;
    public String ring;
    public String ringDesc;
    public String imgUrl;
    public String url;
    public String createTime;
    public String changeTime;
    public String orderIndex;
    public int type;
    public String beforeDate;
    public String beforeTime;
    public String cdate;
}
