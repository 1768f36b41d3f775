/*
 * Wraps a status, a message, a downTime string and a QianDaoBean list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class QianDaoBackBean {

    public int status;
    public String message;
    public String downTime;
    public List<QianDaoBean> list;

}
