/*
 * Pairs a list of ScheduBean entries with a list of Integer delete values.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class DownLoadBean {
    public List<ScheduBean> tbCalendar;
    public List<Integer> delete;
}
