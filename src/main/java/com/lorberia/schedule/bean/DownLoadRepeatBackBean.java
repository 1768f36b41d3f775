/*
 * Holds a message, an int status, DownLoadRepeatBean entries and a list of strings.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class DownLoadRepeatBackBean {
    public String message;
    public int status;
    public List<DownLoadRepeatBean> maps;
    public List<String> lists;
}
