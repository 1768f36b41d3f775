/*
 * Wraps a status, a message, an int redCount and UpLoadBean maps.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class UpLoadBackBean {

    public int status;
    public String message;
    public int redCount;
    public List<UpLoadBean> maps;

}
