/*
 * Holds an int status, a message, a downTime string and three list members as public fields, each
 * also reachable through a getter and setter pair. No method checks or converts values, so the
 * bean keeps exactly what was last assigned.
 */
package com.lorberia.schedule.bean.qd606;

import java.util.List;

public class CLInventoryBean {

    public String downTime;
    public String message;
    public int status;
    /**
     * Typed Object, unlike delList, so any value fits and readers must test its runtime type
     * before casting.
     */
    public Object tDelList;
    public List<CLInventoryDeListBean> delList;
    public List<CLInventoryListBean> list;

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getTDelList() {
        return tDelList;
    }

    public void setTDelList(Object tDelList) {
        this.tDelList = tDelList;
    }

    public List<CLInventoryDeListBean> getDelList() {
        return delList;
    }

    public void setDelList(List<CLInventoryDeListBean> delList) {
        this.delList = delList;
    }

    public List<CLInventoryListBean> getList() {
        return list;
    }

    public void setList(List<CLInventoryListBean> list) {
        this.list = list;
    }
}
