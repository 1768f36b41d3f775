/*
 * Mirrors a new-message response: downTime, message and status, plus two lists of entries marked
 * deleted and one list of added entries. The three nested entry types carry the same fields, whose
 * names match keys such as calendarId, remark and U_PORTRAIT that the adapter reads from its row
 * maps. Only ListBean adds newtype, implements Serializable and defines equality. Every field is
 * public and also has a getter and setter. No method does more than read or write one field, apart
 * from ListBean's equals and hashCode.
 */
package com.lorberia.schedule.add603.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No field has an initial value, so the lists are null and status is 0 until they are set.
 */
public class UserNewLy {

    public String downTime;
    public String message;
    /**
     * The adapter's responseCode treats a status of 0 in a response as success.
     */
    public int status;
    /**
     * tDelList and delList share element fields but use different element types, so entries from
     * one list cannot go into the other without copying.
     */
    public List<TDeListBean> tDelList;//删除的数据
    public List<DeListBean> delList;//删除的数据
    /**
     * Elements are ListBean, the only entry type with newtype and with equality by calendarId.
     */
    public List<ListBean> list;//新增的
    /**
     * Getters and setters return and store the list object itself, so changes made through either
     * reach this object.
     */
    public List<DeListBean> getDelList() {
        return delList;
    }

    public void setDelList(List<DeListBean> delList) {
        this.delList = delList;
    }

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

    public List<TDeListBean> getTDelList() {
        return tDelList;
    }

    public void setTDelList(List<TDeListBean> tDelList) {
        this.tDelList = tDelList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One deleted entry in tDelList. Ids differ in type: id and cType are int, while cId,
     * calendarId, schId and uid are Strings, so comparing them with the adapter's string-valued
     * rows needs conversion for the int ones.
     */
    public static class TDeListBean {

        public String U_BACKGROUND_IMAGE;
        public String U_NICK_NAME;
        public String U_PORTRAIT;
        public String cId;
        public int cType;
        public String calendarId;
        public String changeTime;
        public int id;
        public String mess;
        public String opTime;
        public String remark;
        public String remark1;
        /**
         * Unlike remark and remark1, remark2 is declared Object, so readers must check or cast its
         * type.
         */
        public Object remark2;
        public String schId;
        /**
         * The adapter passes a row's uid on to FrendLyActivity as schFriendID.
         */
        public String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getU_BACKGROUND_IMAGE() {
            return U_BACKGROUND_IMAGE;
        }

        public void setU_BACKGROUND_IMAGE(String U_BACKGROUND_IMAGE) {
            this.U_BACKGROUND_IMAGE = U_BACKGROUND_IMAGE;
        }

        public String getCalendarId() {
            return calendarId;
        }

        public void setCalendarId(String calendarId) {
            this.calendarId = calendarId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getMess() {
            return mess;
        }

        public void setMess(String mess) {
            this.mess = mess;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public int getCType() {
            return cType;
        }

        public void setCType(int cType) {
            this.cType = cType;
        }

        public Object getRemark2() {
            return remark2;
        }

        public void setRemark2(Object remark2) {
            this.remark2 = remark2;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchId() {
            return schId;
        }

        public void setSchId(String schId) {
            this.schId = schId;
        }

        public String getU_NICK_NAME() {
            return U_NICK_NAME;
        }

        public void setU_NICK_NAME(String U_NICK_NAME) {
            this.U_NICK_NAME = U_NICK_NAME;
        }

        public String getU_PORTRAIT() {
            return U_PORTRAIT;
        }

        public void setU_PORTRAIT(String U_PORTRAIT) {
            this.U_PORTRAIT = U_PORTRAIT;
        }

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

    }

    /**
     * Same fields and accessors as TDeListBean but a separate type, used for delList. Neither of
     * these two types overrides equals, so two instances with the same calendarId are equal only
     * if they are the same object.
     */
    public static class DeListBean {

        public String U_BACKGROUND_IMAGE;
        public String U_NICK_NAME;
        public String U_PORTRAIT;
        public String cId;
        public int cType;
        public String calendarId;
        public String changeTime;
        public int id;
        public String mess;
        public String opTime;
        public String remark;
        public String remark1;
        public Object remark2;
        public String schId;
        public String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getU_BACKGROUND_IMAGE() {
            return U_BACKGROUND_IMAGE;
        }

        public void setU_BACKGROUND_IMAGE(String U_BACKGROUND_IMAGE) {
            this.U_BACKGROUND_IMAGE = U_BACKGROUND_IMAGE;
        }

        public String getCalendarId() {
            return calendarId;
        }

        public void setCalendarId(String calendarId) {
            this.calendarId = calendarId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getMess() {
            return mess;
        }

        public void setMess(String mess) {
            this.mess = mess;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public int getCType() {
            return cType;
        }

        public void setCType(int cType) {
            this.cType = cType;
        }

        public Object getRemark2() {
            return remark2;
        }

        public void setRemark2(Object remark2) {
            this.remark2 = remark2;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchId() {
            return schId;
        }

        public void setSchId(String schId) {
            this.schId = schId;
        }

        public String getU_NICK_NAME() {
            return U_NICK_NAME;
        }

        public void setU_NICK_NAME(String U_NICK_NAME) {
            this.U_NICK_NAME = U_NICK_NAME;
        }

        public String getU_PORTRAIT() {
            return U_PORTRAIT;
        }

        public void setU_PORTRAIT(String U_PORTRAIT) {
            this.U_PORTRAIT = U_PORTRAIT;
        }

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

    }



    /**
     * One added entry in list and the only Serializable bean here. Java serialization also needs
     * each field's runtime value to be serializable, and remark2 is declared Object, so the value
     * it holds decides this.
     */
    public static class ListBean implements Serializable {

        public String U_BACKGROUND_IMAGE;
        public String U_NICK_NAME;
        public String U_PORTRAIT;
        public String cId;
        public int cType;
        public String calendarId;
        public String changeTime;
        public int id;
        public String mess;
        public String opTime;
        public String remark;
        public String remark1;
        public Object remark2;
        public String schId;
        public String uid;
        /**
         * The adapter hides the count when a row's newtype is "1"; this field is a String, so "1"
         * and any other value compare as text.
         */
        public String newtype;

        public String getNewtype() {
            return newtype;
        }

        public void setNewtype(String newtype) {
            this.newtype = newtype;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getU_BACKGROUND_IMAGE() {
            return U_BACKGROUND_IMAGE;
        }

        public void setU_BACKGROUND_IMAGE(String U_BACKGROUND_IMAGE) {
            this.U_BACKGROUND_IMAGE = U_BACKGROUND_IMAGE;
        }

        public String getCalendarId() {
            return calendarId;
        }

        public void setCalendarId(String calendarId) {
            this.calendarId = calendarId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getMess() {
            return mess;
        }

        public void setMess(String mess) {
            this.mess = mess;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public int getCType() {
            return cType;
        }

        public void setCType(int cType) {
            this.cType = cType;
        }

        public Object getRemark2() {
            return remark2;
        }

        public void setRemark2(Object remark2) {
            this.remark2 = remark2;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchId() {
            return schId;
        }

        public void setSchId(String schId) {
            this.schId = schId;
        }

        public String getU_NICK_NAME() {
            return U_NICK_NAME;
        }

        public void setU_NICK_NAME(String U_NICK_NAME) {
            this.U_NICK_NAME = U_NICK_NAME;
        }

        public String getU_PORTRAIT() {
            return U_PORTRAIT;
        }

        public void setU_PORTRAIT(String U_PORTRAIT) {
            this.U_PORTRAIT = U_PORTRAIT;
        }

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

        /**
         * Two ListBeans are equal when their calendarId strings are equal, whatever their other
         * fields hold, so lookups and removal by equals treat every entry for one calendar as the
         * same.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // instanceof rules out DeListBean and TDeListBean, so a ListBean never equals an entry
            // of those types, even one with the same calendarId.
            if (obj instanceof ListBean) {
                ListBean listBean = (ListBean) obj;
                // The argument's calendarId is the receiver here, so it must not be null; this
                // object's calendarId may be null, and then the result is false.
                return listBean.calendarId.equals(this.calendarId);
            }
            return false;
        }

        /**
         * A constant hash keeps the equals and hashCode contract for any calendarId, since equal
         * objects always get equal hashes. It also puts every ListBean in a HashSet or HashMap in
         * one bucket, so each lookup compares against all entries with equals.
         */
        @Override
        public int hashCode() {
            return 1;
        }
    }
}
