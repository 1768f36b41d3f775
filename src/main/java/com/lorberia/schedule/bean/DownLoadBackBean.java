/*
 * Holds a message, an int status, a redCount and a list of DownLoadBean entries.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class DownLoadBackBean {
    public String message;
    public int status;
    public List<DownLoadBean> maps;
    public int redCount;
}
