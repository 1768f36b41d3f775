/*
 * Stores one image record: an Integer id plus path, type, remark and timing fields as Strings.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class QianDaoImgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int, so a missing id stays null and unboxing it throws
     * NullPointerException.
     */
    public Integer id;
    public String createTime;
    public String changeTime;
    public String imgPath;
    public String imgSrc;
    public String imgType;
    public String remark;
    public String signNum;
    public String time;

}
