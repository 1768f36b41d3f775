/*
 * Pairs RepeatUpAndDownBean entries in TbTtimepreinstall with a list of Integer delete values.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class DownLoadRepeatBean {
    public List<RepeatUpAndDownBean> TbTtimepreinstall;
    public List<Integer> delete;
}
