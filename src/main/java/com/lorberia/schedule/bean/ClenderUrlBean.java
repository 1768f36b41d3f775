/*
 * Holds a data payload as plain mutable objects. The top level carries a text message, an int
 * status, a text downTime, an untyped listOpdata and two lists: one of ListBean items and one of
 * List2Bean items. No method computes anything: each getter returns its field and each setter
 * overwrites it. Every field is also public, so code may read or write either way with the same
 * effect. Nothing is checked, so the holder keeps whatever it is given, nulls included.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its two nested item classes, this outer class does not implement Serializable. Java
 * serialization of a ClenderUrlBean instance therefore throws NotSerializableException, even
 * though each ListBean or List2Bean it holds could be written on its own.
 */
public class ClenderUrlBean {
    /**
     * Kept as raw text; nothing here parses or validates it, so its format is whatever the
     * supplier of the data put in.
     */
    public String downTime;
    /**
     * Typed Object, so it may hold any value, null included; a reader must check its runtime type
     * before casting, since a wrong cast fails with ClassCastException.
     */
    public Object listOpdata;
    public String message;
    /**
     * A primitive int, so it starts at 0 and can never be null; an instance whose status was never
     * set cannot be told apart from one explicitly set to 0.
     */
    public int status;
    /**
     * Null until assigned, which differs from an empty list: code iterating it without a null
     * check fails with NullPointerException on an instance that never received list data.
     */
    public List<ListBean> list;
    /**
     * Same null rule as list; the two lists are independent, and nothing here links an entry in
     * one to an entry in the other or requires equal sizes.
     */
    public List<List2Bean> list2;

    /**
     * Each accessor pair in this class is a direct pass-through to a public field, with no
     * defaulting, trimming or checks; setting downTime to null makes this return null.
     */
    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public Object getListOpdata() {
        return listOpdata;
    }

    public void setListOpdata(Object listOpdata) {
        this.listOpdata = listOpdata;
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

    /**
     * Returns the stored List reference itself rather than a copy, so adding or removing items
     * through the returned list changes this bean's contents.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object as is; later changes the caller makes to that list show up
     * here, and passing null clears the field.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<List2Bean> getList2() {
        return list2;
    }

    public void setList2(List<List2Bean> list2) {
        this.list2 = list2;
    }

    /**
     * Items can be Java-serialized on their own. No serialVersionUID is declared, so the JVM
     * derives one from the class shape. Adding, removing or retyping a field changes it, and bytes
     * written before the change then fail to deserialize with InvalidClassException.
     */
    public static class ListBean implements Serializable {
        public int aType;
        public int attentionid;//我关注的人的ID
        public String cAlarmSound;
        public String cAlarmSoundDesc;
        /**
         * Typed Object like tempId, so it may hold a string, a number, a structure or null;
         * callers must check the type before casting.
         */
        public Object cBackupTime;
        /**
         * Like every int field in ListBean, this defaults to 0 when never set, so absent and zero
         * look the same to readers.
         */
        public int cBeforTime;
        public int cColorType;
        public String cContent;
        public String cCreateTime;
        /**
         * Dates and times in ListBean (cDate, cTime, cCreateTime, cUpdateTime) are held as strings
         * with no parsing, so any ordering by them is text ordering unless the reader parses them
         * first.
         */
        public String cDate;
        public int cDisplayAlarm;
        public int cId;
        public int cImportant;
        public int cIsAlarm;
        public int cIsEnd;
        public String cLightAppID;
        public int cOpenState;
        public int cPostpone;
        public int cRecommendId;
        public String cRecommendName;
        /**
         * The repeat date is text while cRepeatId and cSchRepeatLink are ints; nothing in the
         * class ties these three values together.
         */
        public String cRepeatDate;
        public int cRepeatId;
        public int cSchRepeatLink;
        public int cStoreParentId;
        public String cTags;
        public String cTime;
        public int cType;
        public String cTypeDesc;
        public String cTypeSpare;
        public String calendaReamrk;
        public int cUid;
        public String cUpdateTime;
        public String imgPath;
        public int pIsEnd;
        public String remark;
        public String remark1;
        public String remark2;
        public String remark3;
        public int schRead;
        public Object tempId;

        public String webUrl;
        /**
         * Under JavaBeans naming, getAType and setAType describe a property named AType, because a
         * name whose first two letters are capitals keeps its case. A tool that maps by accessors
         * therefore sees AType, while one that maps by fields sees aType.
         */
        public int getAType() {
            return aType;
        }

        public void setAType(int aType) {
            this.aType = aType;
        }

        public int getAttentionid() {
            return attentionid;
        }

        public void setAttentionid(int attentionid) {
            this.attentionid = attentionid;
        }

        /**
         * The same rule names this property CAlarmSound, as it does for every c-prefixed field
         * with an accessor here. Accessor-based and field-based mappings of ListBean therefore use
         * different key names.
         */
        public String getCAlarmSound() {
            return cAlarmSound;
        }

        public void setCAlarmSound(String cAlarmSound) {
            this.cAlarmSound = cAlarmSound;
        }

        public String getCAlarmSoundDesc() {
            return cAlarmSoundDesc;
        }

        public void setCAlarmSoundDesc(String cAlarmSoundDesc) {
            this.cAlarmSoundDesc = cAlarmSoundDesc;
        }

        public Object getCBackupTime() {
            return cBackupTime;
        }

        public void setCBackupTime(Object cBackupTime) {
            this.cBackupTime = cBackupTime;
        }

        public int getCBeforTime() {
            return cBeforTime;
        }

        public void setCBeforTime(int cBeforTime) {
            this.cBeforTime = cBeforTime;
        }

        public int getCColorType() {
            return cColorType;
        }

        public void setCColorType(int cColorType) {
            this.cColorType = cColorType;
        }

        public String getCContent() {
            return cContent;
        }

        public void setCContent(String cContent) {
            this.cContent = cContent;
        }

        public String getCCreateTime() {
            return cCreateTime;
        }

        public void setCCreateTime(String cCreateTime) {
            this.cCreateTime = cCreateTime;
        }

        public String getCDate() {
            return cDate;
        }

        public void setCDate(String cDate) {
            this.cDate = cDate;
        }

        public int getCDisplayAlarm() {
            return cDisplayAlarm;
        }

        public void setCDisplayAlarm(int cDisplayAlarm) {
            this.cDisplayAlarm = cDisplayAlarm;
        }

        public int getCId() {
            return cId;
        }

        public void setCId(int cId) {
            this.cId = cId;
        }

        public int getCImportant() {
            return cImportant;
        }

        public void setCImportant(int cImportant) {
            this.cImportant = cImportant;
        }

        public int getCIsAlarm() {
            return cIsAlarm;
        }

        public void setCIsAlarm(int cIsAlarm) {
            this.cIsAlarm = cIsAlarm;
        }

        public int getCIsEnd() {
            return cIsEnd;
        }

        public void setCIsEnd(int cIsEnd) {
            this.cIsEnd = cIsEnd;
        }

        public String getCLightAppID() {
            return cLightAppID;
        }

        public void setCLightAppID(String cLightAppID) {
            this.cLightAppID = cLightAppID;
        }

        public int getCOpenState() {
            return cOpenState;
        }

        public void setCOpenState(int cOpenState) {
            this.cOpenState = cOpenState;
        }

        public int getCPostpone() {
            return cPostpone;
        }

        public void setCPostpone(int cPostpone) {
            this.cPostpone = cPostpone;
        }

        public int getCRecommendId() {
            return cRecommendId;
        }

        public void setCRecommendId(int cRecommendId) {
            this.cRecommendId = cRecommendId;
        }

        public String getCRecommendName() {
            return cRecommendName;
        }

        public void setCRecommendName(String cRecommendName) {
            this.cRecommendName = cRecommendName;
        }

        public String getCRepeatDate() {
            return cRepeatDate;
        }

        public void setCRepeatDate(String cRepeatDate) {
            this.cRepeatDate = cRepeatDate;
        }

        public int getCRepeatId() {
            return cRepeatId;
        }

        public void setCRepeatId(int cRepeatId) {
            this.cRepeatId = cRepeatId;
        }

        public int getCSchRepeatLink() {
            return cSchRepeatLink;
        }

        public void setCSchRepeatLink(int cSchRepeatLink) {
            this.cSchRepeatLink = cSchRepeatLink;
        }

        public int getCStoreParentId() {
            return cStoreParentId;
        }

        public void setCStoreParentId(int cStoreParentId) {
            this.cStoreParentId = cStoreParentId;
        }

        public String getCTags() {
            return cTags;
        }

        public void setCTags(String cTags) {
            this.cTags = cTags;
        }

        public String getCTime() {
            return cTime;
        }

        public void setCTime(String cTime) {
            this.cTime = cTime;
        }

        public int getCType() {
            return cType;
        }

        public void setCType(int cType) {
            this.cType = cType;
        }

        public String getCTypeDesc() {
            return cTypeDesc;
        }

        public void setCTypeDesc(String cTypeDesc) {
            this.cTypeDesc = cTypeDesc;
        }

        public String getCTypeSpare() {
            return cTypeSpare;
        }

        public void setCTypeSpare(String cTypeSpare) {
            this.cTypeSpare = cTypeSpare;
        }

        public int getCUid() {
            return cUid;
        }

        public void setCUid(int cUid) {
            this.cUid = cUid;
        }

        public String getCUpdateTime() {
            return cUpdateTime;
        }

        public void setCUpdateTime(String cUpdateTime) {
            this.cUpdateTime = cUpdateTime;
        }

        /**
         * Here the second letter is lower case, so the JavaBeans property name matches the field
         * name calendaReamrk exactly, unlike the c-prefixed accessors above.
         */
        public String getCalendaReamrk() {
            return calendaReamrk;
        }

        public void setCalendaReamrk(String calendaReamrk) {
            this.calendaReamrk = calendaReamrk;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        /**
         * The capital-pair rule gives the property name PIsEnd for this accessor, while the field
         * stays pIsEnd.
         */
        public int getPIsEnd() {
            return pIsEnd;
        }

        public void setPIsEnd(int pIsEnd) {
            this.pIsEnd = pIsEnd;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public int getSchRead() {
            return schRead;
        }

        public void setSchRead(int schRead) {
            this.schRead = schRead;
        }

        public Object getTempId() {
            return tempId;
        }

        public void setTempId(Object tempId) {
            this.tempId = tempId;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }

    /**
     * Serializable like ListBean and also without a serialVersionUID, so the same rule holds: any
     * change to its fields breaks reading instances serialized earlier.
     */
    public static class List2Bean implements Serializable{
        public String changeTime;
        public String contents;
        public String cpath;
        public String createTime;
        public String curl;
        /**
         * The int fields here (endstate, id, ltype, orderId, style, uid) default to 0 when never
         * set, while the String and Object fields default to null.
         */
        public int endstate;
        public int id;
        public String imgPath;
        public String imgUrl;
        public String localIds;
        public int ltype;
        /**
         * Held as a String, so any numeric use needs a parse such as Integer.parseInt, which
         * throws NumberFormatException on non-numeric text and on null.
         */
        public String nums;
        public int orderId;
        public String remark;
        public String remark1;
        public String remark2;
        public String remark3;
        public String remark4;
        /**
         * remark5 and remark6 are typed Object while remark through remark4 are String, so only
         * these two can hold non-text values and need a type check before use.
         */
        public Object remark5;
        public Object remark6;
        public String sdesc;
        public String shareUrl;
        public int style;
        /**
         * titleId is text even though id and uid are ints, so comparing it with an int id needs a
         * conversion first.
         */
        public String titleId;
        public String titles;
        public int uid;

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getCpath() {
            return cpath;
        }

        public void setCpath(String cpath) {
            this.cpath = cpath;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCurl() {
            return curl;
        }

        public void setCurl(String curl) {
            this.curl = curl;
        }

        public int getEndstate() {
            return endstate;
        }

        public void setEndstate(int endstate) {
            this.endstate = endstate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLocalIds() {
            return localIds;
        }

        public void setLocalIds(String localIds) {
            this.localIds = localIds;
        }

        /**
         * Every accessor name in List2Bean has a lower-case second letter, so JavaBeans property
         * names here, such as ltype, match the field names exactly.
         */
        public int getLtype() {
            return ltype;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public String getRemark4() {
            return remark4;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        public Object getRemark5() {
            return remark5;
        }

        public void setRemark5(Object remark5) {
            this.remark5 = remark5;
        }

        public Object getRemark6() {
            return remark6;
        }

        public void setRemark6(Object remark6) {
            this.remark6 = remark6;
        }

        public String getSdesc() {
            return sdesc;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public String getTitles() {
            return titles;
        }

        public void setTitles(String titles) {
            this.titles = titles;
        }

        public int getUid() {
            return uid;
        }

        /**
         * Stores any int, zero or negative included; nothing checks uid against other fields or
         * entries.
         */
        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
