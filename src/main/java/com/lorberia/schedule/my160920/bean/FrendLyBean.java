/*
 * Holds one message entry shown after a message is added from a friend's message box. Every field
 * is a String, so values such as id and cType must be parsed before arithmetic or before comparing
 * with DownFrendLyListBean, where they are int. Fields are public and also have getter and setter
 * pairs that read and write the same values with no checks.
 */
package com.lorberia.schedule.my160920.bean;

/**
 * 好友点开留言框增加留言后显示的bean对象（接口返回的都是String类型的数据）
 */

public class FrendLyBean {

    public String uid;    //用户的ID
    /**
     * A String here but an int in DownFrendLyListBean, so comparing the two needs a conversion
     * such as Integer.parseInt, which throws on null or non-numeric text.
     */
    public String id;   //数据ID
    public String uToCode;
    public String remark;
    public String uPortrait;
    public String changeTime;
    public String mess;
    public String uNickName;
    public String cId;    //关注ID
    public String uBackgroundImage;
    /**
     * Kept as text, so compare it with equals rather than ==, and expect null when no value was
     * set.
     */
    public String cType;    //关注类型

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUToCode() {
        return uToCode;
    }

    public void setUToCode(String uToCode) {
        this.uToCode = uToCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUPortrait() {
        return uPortrait;
    }

    public void setUPortrait(String uPortrait) {
        this.uPortrait = uPortrait;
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

    public String getUNickName() {
        return uNickName;
    }

    public void setUNickName(String uNickName) {
        this.uNickName = uNickName;
    }

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getUBackgroundImage() {
        return uBackgroundImage;
    }

    public void setUBackgroundImage(String uBackgroundImage) {
        this.uBackgroundImage = uBackgroundImage;
    }

    public String getCType() {
        return cType;
    }

    public void setCType(String cType) {
        this.cType = cType;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, wrapping each value in single quotes, so a null field
        // prints as 'null'; e.g. uid 7 and nothing else set gives FrendLyBean{uid='7', id='null',
        // ...}.
        return "FrendLyBean{" +
                "uid='" + uid + '\'' +
                ", id='" + id + '\'' +
                ", uToCode='" + uToCode + '\'' +
                ", remark='" + remark + '\'' +
                ", uPortrait='" + uPortrait + '\'' +
                ", changeTime='" + changeTime + '\'' +
                ", mess='" + mess + '\'' +
                ", uNickName='" + uNickName + '\'' +
                ", cId='" + cId + '\'' +
                ", uBackgroundImage='" + uBackgroundImage + '\'' +
                ", cType='" + cType + '\'' +
                '}';
    }
}
