/*
 * Stores one dated entry with calendar text, image references and three nullable Integer fields.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class QianDaoBean implements Serializable {
    /**
     * Fixed at 1L, so instances serialized earlier stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String createTime;
    public String changeTime;
    public Integer id;
    public String imgNum;
    public String imgSrc;
    public String lunarCalendar;
    public String calendar;
    public String week;
    public String lunarHoliday;
    public String holiday;
    public String solarTerms;
    /**
     * Uses the Integer wrapper, so the value can be null. Unboxing a null into an int throws
     * NullPointerException, and isnotholiday and id behave the same way.
     */
    public Integer integral;
    public Integer isnotholiday;
}
