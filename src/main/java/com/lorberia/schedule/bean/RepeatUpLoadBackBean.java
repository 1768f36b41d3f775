/*
 * Wraps a status, a message, RepeatUpLoadBean maps and a list of strings.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class RepeatUpLoadBackBean {

    public int status;
    public String message;
    public List<RepeatUpLoadBean> maps;
    public List<String> lists;

}
