/*
 * Holds one reply made of a message, an integer status and a list of per-user records, where each
 * record is a flat set of public fields mirrored by getter and setter pairs. Neither class does
 * more than store values, so an accessor and a direct field access always read or write the same
 * storage. Fields left unset keep Java defaults, which are 0 for the int fields and null for the
 * String, Object and List fields. A record built without uId therefore reports 0 rather than
 * failing.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewYoukeBeanToUser {

    public String message;
    public int status;
    /**
     * Stays null until setList runs or the field is assigned directly. getList returns this same
     * reference, so edits made through the returned list show up in this object.
     */
    public List<ListBean> list;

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
     * Callers must check for null before iterating, since nothing here creates an empty list.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The nested class is static, so a parser or caller can create records without an outer
     * instance and fill the list separately.
     */
    public static class ListBean {

        /**
         * A primitive int reads 0 when never assigned, which cannot be told apart from a real 0.
         * ResginBean uses the same field names as Strings, where a missing value shows as null
         * instead.
         */
        public int uId;
        public String uEmail;
        public String uMobile;
        public String uNickName;
        public String uPortrait;
        public String uPwd;
        public int uAccNo;
        public String uRegTime;
        /**
         * Declared as Object, so it takes any value with no type check. Code reading it must test
         * the runtime type before casting, and uValiTime and uUpdateTime work the same way.
         */
        public Object uActivationTime;
        public int uIsActive;
        public String uFindPwdTime;
        public String uFindPwdCode;
        public int uFindPwdCount;
        public Object uValiTime;
        public String uWeixinOpenid;
        public int uLoginCount;
        public String uBirthday;
        public String uPersontag;
        public String uSpecialAccount;
        public int uGgender;
        public int uOccupation;
        public String uCurPlace;
        public String uCompany;
        public String uPositions;
        public Object uUpdateTime;
        public String uClientAddr;
        public String uOpAddr;
        public String uOpAddrBelong;
        public String uWeixinSign;
        public int uSourceType;
        public String uToCode;
        public String uPinyin;
        public String uSchedule;
        public String uLanguageType;
        public String uCurPlacePoint;

        /**
         * The accessor names capitalise the letter after the leading u. Under the JavaBeans
         * decapitalize rule, a tool that reads properties through getters sees a property named
         * UId, while a tool that reads fields sees uId. Renaming either the field or its getter
         * changes which name such a tool matches.
         */
        public int getUId() {
            return uId;
        }

        /**
         * Setters store the argument as given, with no range or null check. Negative numbers, zero
         * and null are all kept unchanged.
         */
        public void setUId(int uId) {
            this.uId = uId;
        }

        public String getUEmail() {
            return uEmail;
        }

        public void setUEmail(String uEmail) {
            this.uEmail = uEmail;
        }

        public String getUMobile() {
            return uMobile;
        }

        public void setUMobile(String uMobile) {
            this.uMobile = uMobile;
        }

        public String getUNickName() {
            return uNickName;
        }

        public void setUNickName(String uNickName) {
            this.uNickName = uNickName;
        }

        public String getUPortrait() {
            return uPortrait;
        }

        public void setUPortrait(String uPortrait) {
            this.uPortrait = uPortrait;
        }

        public String getUPwd() {
            return uPwd;
        }

        public void setUPwd(String uPwd) {
            this.uPwd = uPwd;
        }

        public int getUAccNo() {
            return uAccNo;
        }

        public void setUAccNo(int uAccNo) {
            this.uAccNo = uAccNo;
        }

        public String getURegTime() {
            return uRegTime;
        }

        public void setURegTime(String uRegTime) {
            this.uRegTime = uRegTime;
        }

        /**
         * Returns the raw Object without conversion. For example, if a String was stored, the
         * caller gets that String back and must cast it.
         */
        public Object getUActivationTime() {
            return uActivationTime;
        }

        public void setUActivationTime(Object uActivationTime) {
            this.uActivationTime = uActivationTime;
        }

        public int getUIsActive() {
            return uIsActive;
        }

        public void setUIsActive(int uIsActive) {
            this.uIsActive = uIsActive;
        }

        public String getUFindPwdTime() {
            return uFindPwdTime;
        }

        public void setUFindPwdTime(String uFindPwdTime) {
            this.uFindPwdTime = uFindPwdTime;
        }

        public String getUFindPwdCode() {
            return uFindPwdCode;
        }

        public void setUFindPwdCode(String uFindPwdCode) {
            this.uFindPwdCode = uFindPwdCode;
        }

        public int getUFindPwdCount() {
            return uFindPwdCount;
        }

        public void setUFindPwdCount(int uFindPwdCount) {
            this.uFindPwdCount = uFindPwdCount;
        }

        public Object getUValiTime() {
            return uValiTime;
        }

        public void setUValiTime(Object uValiTime) {
            this.uValiTime = uValiTime;
        }

        /**
         * String getters return the stored reference. Strings are immutable, so the caller cannot
         * change this record through the result.
         */
        public String getUWeixinOpenid() {
            return uWeixinOpenid;
        }

        public void setUWeixinOpenid(String uWeixinOpenid) {
            this.uWeixinOpenid = uWeixinOpenid;
        }

        public int getULoginCount() {
            return uLoginCount;
        }

        public void setULoginCount(int uLoginCount) {
            this.uLoginCount = uLoginCount;
        }

        public String getUBirthday() {
            return uBirthday;
        }

        public void setUBirthday(String uBirthday) {
            this.uBirthday = uBirthday;
        }

        public String getUPersontag() {
            return uPersontag;
        }

        public void setUPersontag(String uPersontag) {
            this.uPersontag = uPersontag;
        }

        public String getUSpecialAccount() {
            return uSpecialAccount;
        }

        public void setUSpecialAccount(String uSpecialAccount) {
            this.uSpecialAccount = uSpecialAccount;
        }

        public int getUGgender() {
            return uGgender;
        }

        public void setUGgender(int uGgender) {
            this.uGgender = uGgender;
        }

        public int getUOccupation() {
            return uOccupation;
        }

        public void setUOccupation(int uOccupation) {
            this.uOccupation = uOccupation;
        }

        public String getUCurPlace() {
            return uCurPlace;
        }

        public void setUCurPlace(String uCurPlace) {
            this.uCurPlace = uCurPlace;
        }

        public String getUCompany() {
            return uCompany;
        }

        public void setUCompany(String uCompany) {
            this.uCompany = uCompany;
        }

        public String getUPositions() {
            return uPositions;
        }

        public void setUPositions(String uPositions) {
            this.uPositions = uPositions;
        }

        public Object getUUpdateTime() {
            return uUpdateTime;
        }

        public void setUUpdateTime(Object uUpdateTime) {
            this.uUpdateTime = uUpdateTime;
        }

        public String getUClientAddr() {
            return uClientAddr;
        }

        public void setUClientAddr(String uClientAddr) {
            this.uClientAddr = uClientAddr;
        }

        public String getUOpAddr() {
            return uOpAddr;
        }

        public void setUOpAddr(String uOpAddr) {
            this.uOpAddr = uOpAddr;
        }

        public String getUOpAddrBelong() {
            return uOpAddrBelong;
        }

        public void setUOpAddrBelong(String uOpAddrBelong) {
            this.uOpAddrBelong = uOpAddrBelong;
        }

        public String getUWeixinSign() {
            return uWeixinSign;
        }

        public void setUWeixinSign(String uWeixinSign) {
            this.uWeixinSign = uWeixinSign;
        }

        public int getUSourceType() {
            return uSourceType;
        }

        public void setUSourceType(int uSourceType) {
            this.uSourceType = uSourceType;
        }

        public String getUToCode() {
            return uToCode;
        }

        public void setUToCode(String uToCode) {
            this.uToCode = uToCode;
        }

        public String getUPinyin() {
            return uPinyin;
        }

        public void setUPinyin(String uPinyin) {
            this.uPinyin = uPinyin;
        }

        public String getUSchedule() {
            return uSchedule;
        }

        public void setUSchedule(String uSchedule) {
            this.uSchedule = uSchedule;
        }

        public String getULanguageType() {
            return uLanguageType;
        }

        public void setULanguageType(String uLanguageType) {
            this.uLanguageType = uLanguageType;
        }

        public String getUCurPlacePoint() {
            return uCurPlacePoint;
        }

        public void setUCurPlacePoint(String uCurPlacePoint) {
            this.uCurPlacePoint = uCurPlacePoint;
        }
    }
}
