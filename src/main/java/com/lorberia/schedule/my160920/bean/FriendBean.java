/*
 * Holds one friend-list entry with every value kept as a String, reachable both through public
 * fields and through getter and setter pairs. FriendBeanTable declares a column-name constant
 * spelled exactly like each of these eleven fields, so renaming a field here leaves that constant
 * out of step unless it is renamed too.
 */
package com.lorberia.schedule.my160920.bean;

//好友列表的数据bean对象
public class FriendBean {

    public String uid;   //用户的ID
    public String id;    //关注的ID
    public String cpId;   //关注对方的ID
    public String remark;    //备注
    public String uPortrait;   //用户头像
    public String dateUpdate;   //更新的时间
    public String uNickName;   //用户昵称
    public String uPersontag;    //用户的个性签名
    /**
     * A String, so compare it with equals rather than ==, and expect null when no value was set.
     */
    public String type;    //标记
    public String uBackgroundImage;    //背景图片
    public String uToCode;   //用户的唯一识别号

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

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    /**
     * These accessors keep the lowercase letter after get, e.g. getuToCode, so Java Beans
     * introspection names the property uToCode, while DownFrendLyListBean uses getUToCode instead.
     */
    public String getuToCode() {
        return uToCode;
    }

    public void setuToCode(String uToCode) {
        this.uToCode = uToCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getuPortrait() {
        return uPortrait;
    }

    public void setuPortrait(String uPortrait) {
        this.uPortrait = uPortrait;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public String getuNickName() {
        return uNickName;
    }

    public void setuNickName(String uNickName) {
        this.uNickName = uNickName;
    }

    public String getuPersontag() {
        return uPersontag;
    }

    public void setuPersontag(String uPersontag) {
        this.uPersontag = uPersontag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getuBackgroundImage() {
        return uBackgroundImage;
    }

    public void setuBackgroundImage(String uBackgroundImage) {
        this.uBackgroundImage = uBackgroundImage;
    }
}
