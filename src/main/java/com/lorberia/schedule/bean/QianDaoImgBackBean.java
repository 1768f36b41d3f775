/*
 * Wraps a status, a message, a downTime string and a QianDaoImgBean list.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class QianDaoImgBackBean {

    public int status;
    public String message;
    public String downTime;
    public List<QianDaoImgBean> list;

}
