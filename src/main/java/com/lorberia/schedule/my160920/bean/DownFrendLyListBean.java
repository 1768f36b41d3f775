/*
 * Holds one message entry from the pulled-down message list, with private fields reachable only
 * through getter and setter pairs. Three fields are typed Object, so they accept whatever value is
 * assigned and callers must check their type before use.
 */
package com.lorberia.schedule.my160920.bean;

/**
 * 下拉获取留言列表的bean类
 */

public class DownFrendLyListBean {

    /**
     * An int, unlike the String id in FrendLyBean, so an unset value reads as 0 rather than null.
     */
    private int id;   //数据ID
    private String changeTime;
    private String mess;
    private String uPortrait;
    /**
     * Object-typed like remark and uBackgroundImage, and getUToCode returns it uncast, so a caller
     * expecting text must check it for null and for its actual type.
     */
    private Object uToCode;
    private Object remark;
    private String uid;    //用户的ID
    private String uNickName;
    private String cId;    //关注ID
    private Object uBackgroundImage;
    private int cType;    //关注类型

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Getter names capitalise both letters, e.g. getUToCode, so Java Beans introspection reports
     * the property as UToCode rather than uToCode.
     */
    public Object getUToCode() {
        return uToCode;
    }

    public void setUToCode(Object uToCode) {
        this.uToCode = uToCode;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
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

    public Object getUBackgroundImage() {
        return uBackgroundImage;
    }

    public void setUBackgroundImage(Object uBackgroundImage) {
        this.uBackgroundImage = uBackgroundImage;
    }

    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }
}
