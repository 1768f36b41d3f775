/*
 * Carries one record as a Serializable bag of public fields, each paired with a plain getter and
 * setter that read or write it with no checks or conversion. Callers can use the fields directly
 * or through the accessors; both reach the same storage, so a value set one way is read back the
 * other way. Apart from the int count and ViewType and the Object f_remark, every field is a
 * String, and toString renders most of them on one line.
 */
package com.lorberia.schedule.my160920;

import java.io.Serializable;

public class FrendBean implements Serializable {

    /**
     * Java serialization compares this value when reading; changing it makes bytes written under
     * the old value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    /**
     * count, cids and zids are left out of toString, so they never show up in its output; an unset
     * count reads as 0.
     */
    public int count;
    public String cids;
    public String zids;
    /**
     * Unlike most fields this is an int, so an unset value reads as 0 rather than null.
     */
    public int ViewType;
    /**
     * The f_-prefixed fields form one group and the fields from CAlarmsound on form another;
     * nothing in this class relates the two, so f_uid and uid, or f_cpId and cpId, are stored and
     * set independently.
     */
    public String f_uid;
    public String f_id;
    public String f_cpId;
    public String f_uPersontag;
    public String f_uToCode;
    /**
     * Typed Object, so any value can be stored; serializing the bean needs whatever object sits
     * here to be Serializable too, otherwise writing it throws NotSerializableException.
     */
    public Object f_remark;
    public String f_uPortrait;
    public String f_dateUpdate;
    public String f_uNickName;
    public String f_type;
    public String f_uBackgroundImage;

    /**
     * Every field from here on is a String, so turning any value into another type is left to the
     * code that reads it.
     */
    public String CAlarmsound;
    public String CAlarmsoundDesc;
    public String CLightAppId;
    public String COpenstate;
    public String CPostpone;
    public String CRecommendName;
    public String CTags;
    public String CType;
    public String CTypeDesc;
    public String CTypeSpare;
    public String atype;
    public String calendaId;
    public String cbeforTime;
    public String cdate;
    public String changTime;
    public String cisAlarm;
    public String cpId;
    public String cretetime;
    public String ctime;
    public String downNum;
    public String downstate;
    public String endNum;
    public String endState;
    /**
     * id is a separate field from f_id above; setting one leaves the other unchanged.
     */
    public String id;
    public String imgPath;
    public String lyNum;
    public String message;
    public String parReamrk;
    public String pid;
    public String poststate;
    public String remark;
    public String remark1;
    public String remark2;
    public String remark3;
    public String repCalendaState;
    public String repCalendaTime;
    public String repColorType;
    public String repDisplayTime;
    public String repInStable;
    public String repIsPuase;
    public String repState;
    public String repType;
    public String repTypeParameter;
    public String repdatetwo;
    public String repinitialcreatedtime;
    public String replastcreatedtime;
    public String repnextcreatedtime;
    public String repstartdate;
    public String repstatetwo;
    public String schIsImportant;
    public String status;
    public String uid;
    public String webUrl;

    /**
     * Builds a one-line dump by string concatenation, starting at ViewType. A null String field
     * prints as 'null' inside the quotes, exactly like a field holding the text "null", so the
     * output cannot tell the two apart; f_remark is printed without quotes, through its own
     * toString.
     */
    @Override
    public String toString() {
        // For a bean with ViewType 2 and every other field unset, the result begins
        // FrendBean{ViewType=2, f_uid='null', f_id='null' and ends with webUrl='null'}.
        return "FrendBean{" +
                "ViewType=" + ViewType +
                ", f_uid='" + f_uid + '\'' +
                ", f_id='" + f_id + '\'' +
                ", f_cpId='" + f_cpId + '\'' +
                ", f_uPersontag='" + f_uPersontag + '\'' +
                ", f_uToCode='" + f_uToCode + '\'' +
                ", f_remark=" + f_remark +
                ", f_uPortrait='" + f_uPortrait + '\'' +
                ", f_dateUpdate='" + f_dateUpdate + '\'' +
                ", f_uNickName='" + f_uNickName + '\'' +
                ", f_type='" + f_type + '\'' +
                ", f_uBackgroundImage='" + f_uBackgroundImage + '\'' +
                ", CAlarmsound='" + CAlarmsound + '\'' +
                ", CAlarmsoundDesc='" + CAlarmsoundDesc + '\'' +
                ", CLightAppId='" + CLightAppId + '\'' +
                ", COpenstate='" + COpenstate + '\'' +
                ", CPostpone='" + CPostpone + '\'' +
                ", CRecommendName='" + CRecommendName + '\'' +
                ", CTags='" + CTags + '\'' +
                ", CType='" + CType + '\'' +
                ", CTypeDesc='" + CTypeDesc + '\'' +
                ", CTypeSpare='" + CTypeSpare + '\'' +
                ", atype='" + atype + '\'' +
                ", calendaId='" + calendaId + '\'' +
                ", cbeforTime='" + cbeforTime + '\'' +
                ", cdate='" + cdate + '\'' +
                ", changTime='" + changTime + '\'' +
                ", cisAlarm='" + cisAlarm + '\'' +
                ", cpId='" + cpId + '\'' +
                ", cretetime='" + cretetime + '\'' +
                ", ctime='" + ctime + '\'' +
                ", downNum='" + downNum + '\'' +
                ", downstate='" + downstate + '\'' +
                ", endNum='" + endNum + '\'' +
                ", endState='" + endState + '\'' +
                ", id='" + id + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", lyNum='" + lyNum + '\'' +
                ", message='" + message + '\'' +
                ", parReamrk='" + parReamrk + '\'' +
                ", pid='" + pid + '\'' +
                ", poststate='" + poststate + '\'' +
                ", remark='" + remark + '\'' +
                ", remark1='" + remark1 + '\'' +
                ", remark2='" + remark2 + '\'' +
                ", remark3='" + remark3 + '\'' +
                ", repCalendaState='" + repCalendaState + '\'' +
                ", repCalendaTime='" + repCalendaTime + '\'' +
                ", repColorType='" + repColorType + '\'' +
                ", repDisplayTime='" + repDisplayTime + '\'' +
                ", repInStable='" + repInStable + '\'' +
                ", repIsPuase='" + repIsPuase + '\'' +
                ", repState='" + repState + '\'' +
                ", repType='" + repType + '\'' +
                ", repTypeParameter='" + repTypeParameter + '\'' +
                ", repdatetwo='" + repdatetwo + '\'' +
                ", repinitialcreatedtime='" + repinitialcreatedtime + '\'' +
                ", replastcreatedtime='" + replastcreatedtime + '\'' +
                ", repnextcreatedtime='" + repnextcreatedtime + '\'' +
                ", repstartdate='" + repstartdate + '\'' +
                ", repstatetwo='" + repstatetwo + '\'' +
                ", schIsImportant='" + schIsImportant + '\'' +
                ", status='" + status + '\'' +
                ", uid='" + uid + '\'' +
                ", webUrl='" + webUrl + '\'' +
                '}';
    }

    /**
     * Accessors follow the field declaration order; each getter returns the field as it is, and
     * each setter stores its argument with no null check, so null passes straight through.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCids() {
        return cids;
    }

    public void setCids(String cids) {
        this.cids = cids;
    }

    public String getZids() {
        return zids;
    }

    public void setZids(String zids) {
        this.zids = zids;
    }

    public int getViewType() {
        return ViewType;
    }

    /**
     * The parameter is viewType while the field is ViewType, so the assignment needs no this.
     * prefix; by the JavaBeans naming rule this pair names a property viewType, which differs from
     * the public field name in its first letter.
     */
    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public String getF_uid() {
        return f_uid;
    }

    /**
     * Setters whose parameter has the same name as the field use this. so that the field, not the
     * parameter, is assigned.
     */
    public void setF_uid(String f_uid) {
        this.f_uid = f_uid;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_cpId() {
        return f_cpId;
    }

    public void setF_cpId(String f_cpId) {
        this.f_cpId = f_cpId;
    }

    public String getF_uPersontag() {
        return f_uPersontag;
    }

    public void setF_uPersontag(String f_uPersontag) {
        this.f_uPersontag = f_uPersontag;
    }

    public String getF_uToCode() {
        return f_uToCode;
    }

    public void setF_uToCode(String f_uToCode) {
        this.f_uToCode = f_uToCode;
    }

    /**
     * Returns the stored object itself, not a copy, so changes a caller makes to a mutable value
     * are seen through this bean.
     */
    public Object getF_remark() {
        return f_remark;
    }

    /**
     * Accepts any object, including one that cannot be serialized; the field comment above covers
     * what that means for serialization.
     */
    public void setF_remark(Object f_remark) {
        this.f_remark = f_remark;
    }

    public String getF_uPortrait() {
        return f_uPortrait;
    }

    public void setF_uPortrait(String f_uPortrait) {
        this.f_uPortrait = f_uPortrait;
    }

    public String getF_dateUpdate() {
        return f_dateUpdate;
    }

    public void setF_dateUpdate(String f_dateUpdate) {
        this.f_dateUpdate = f_dateUpdate;
    }

    public String getF_uNickName() {
        return f_uNickName;
    }

    public void setF_uNickName(String f_uNickName) {
        this.f_uNickName = f_uNickName;
    }

    public String getF_type() {
        return f_type;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public String getF_uBackgroundImage() {
        return f_uBackgroundImage;
    }

    public void setF_uBackgroundImage(String f_uBackgroundImage) {
        this.f_uBackgroundImage = f_uBackgroundImage;
    }

    public String getCAlarmsound() {
        return CAlarmsound;
    }

    /**
     * Because the name begins with two capitals, the JavaBeans rule keeps CAlarmsound as the
     * property name, matching the field; the same holds for the other C-prefixed pairs.
     */
    public void setCAlarmsound(String CAlarmsound) {
        this.CAlarmsound = CAlarmsound;
    }

    public String getCAlarmsoundDesc() {
        return CAlarmsoundDesc;
    }

    public void setCAlarmsoundDesc(String CAlarmsoundDesc) {
        this.CAlarmsoundDesc = CAlarmsoundDesc;
    }

    public String getCLightAppId() {
        return CLightAppId;
    }

    public void setCLightAppId(String CLightAppId) {
        this.CLightAppId = CLightAppId;
    }

    public String getCOpenstate() {
        return COpenstate;
    }

    public void setCOpenstate(String COpenstate) {
        this.COpenstate = COpenstate;
    }

    public String getCPostpone() {
        return CPostpone;
    }

    public void setCPostpone(String CPostpone) {
        this.CPostpone = CPostpone;
    }

    public String getCRecommendName() {
        return CRecommendName;
    }

    public void setCRecommendName(String CRecommendName) {
        this.CRecommendName = CRecommendName;
    }

    public String getCTags() {
        return CTags;
    }

    public void setCTags(String CTags) {
        this.CTags = CTags;
    }

    public String getCType() {
        return CType;
    }

    public void setCType(String CType) {
        this.CType = CType;
    }

    public String getCTypeDesc() {
        return CTypeDesc;
    }

    public void setCTypeDesc(String CTypeDesc) {
        this.CTypeDesc = CTypeDesc;
    }

    public String getCTypeSpare() {
        return CTypeSpare;
    }

    public void setCTypeSpare(String CTypeSpare) {
        this.CTypeSpare = CTypeSpare;
    }

    public String getAtype() {
        return atype;
    }

    /**
     * These accessors capitalize only the first letter of atype, so the property name
     * decapitalizes back to atype and matches the field.
     */
    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getCalendaId() {
        return calendaId;
    }

    public void setCalendaId(String calendaId) {
        this.calendaId = calendaId;
    }

    public String getCbeforTime() {
        return cbeforTime;
    }

    public void setCbeforTime(String cbeforTime) {
        this.cbeforTime = cbeforTime;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getChangTime() {
        return changTime;
    }

    public void setChangTime(String changTime) {
        this.changTime = changTime;
    }

    public String getCisAlarm() {
        return cisAlarm;
    }

    public void setCisAlarm(String cisAlarm) {
        this.cisAlarm = cisAlarm;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCretetime() {
        return cretetime;
    }

    public void setCretetime(String cretetime) {
        this.cretetime = cretetime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public String getDownstate() {
        return downstate;
    }

    public void setDownstate(String downstate) {
        this.downstate = downstate;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getEndState() {
        return endState;
    }

    public void setEndState(String endState) {
        this.endState = endState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getLyNum() {
        return lyNum;
    }

    public void setLyNum(String lyNum) {
        this.lyNum = lyNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Accessor names copy the field spelling, including parReamrk, so renaming the field means
     * renaming both accessors and its entry in toString.
     */
    public String getParReamrk() {
        return parReamrk;
    }

    public void setParReamrk(String parReamrk) {
        this.parReamrk = parReamrk;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPoststate() {
        return poststate;
    }

    public void setPoststate(String poststate) {
        this.poststate = poststate;
    }

    /**
     * remark, remark1, remark2 and remark3 are four independent strings; nothing here ties them to
     * parReamrk or f_remark.
     */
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

    public String getRepCalendaState() {
        return repCalendaState;
    }

    public void setRepCalendaState(String repCalendaState) {
        this.repCalendaState = repCalendaState;
    }

    public String getRepCalendaTime() {
        return repCalendaTime;
    }

    public void setRepCalendaTime(String repCalendaTime) {
        this.repCalendaTime = repCalendaTime;
    }

    public String getRepColorType() {
        return repColorType;
    }

    public void setRepColorType(String repColorType) {
        this.repColorType = repColorType;
    }

    public String getRepDisplayTime() {
        return repDisplayTime;
    }

    public void setRepDisplayTime(String repDisplayTime) {
        this.repDisplayTime = repDisplayTime;
    }

    public String getRepInStable() {
        return repInStable;
    }

    public void setRepInStable(String repInStable) {
        this.repInStable = repInStable;
    }

    public String getRepIsPuase() {
        return repIsPuase;
    }

    public void setRepIsPuase(String repIsPuase) {
        this.repIsPuase = repIsPuase;
    }

    public String getRepState() {
        return repState;
    }

    public void setRepState(String repState) {
        this.repState = repState;
    }

    public String getRepType() {
        return repType;
    }

    public void setRepType(String repType) {
        this.repType = repType;
    }

    public String getRepTypeParameter() {
        return repTypeParameter;
    }

    public void setRepTypeParameter(String repTypeParameter) {
        this.repTypeParameter = repTypeParameter;
    }

    public String getRepdatetwo() {
        return repdatetwo;
    }

    public void setRepdatetwo(String repdatetwo) {
        this.repdatetwo = repdatetwo;
    }

    public String getRepinitialcreatedtime() {
        return repinitialcreatedtime;
    }

    public void setRepinitialcreatedtime(String repinitialcreatedtime) {
        this.repinitialcreatedtime = repinitialcreatedtime;
    }

    public String getReplastcreatedtime() {
        return replastcreatedtime;
    }

    public void setReplastcreatedtime(String replastcreatedtime) {
        this.replastcreatedtime = replastcreatedtime;
    }

    public String getRepnextcreatedtime() {
        return repnextcreatedtime;
    }

    public void setRepnextcreatedtime(String repnextcreatedtime) {
        this.repnextcreatedtime = repnextcreatedtime;
    }

    public String getRepstartdate() {
        return repstartdate;
    }

    public void setRepstartdate(String repstartdate) {
        this.repstartdate = repstartdate;
    }

    public String getRepstatetwo() {
        return repstatetwo;
    }

    public void setRepstatetwo(String repstatetwo) {
        this.repstatetwo = repstatetwo;
    }

    public String getSchIsImportant() {
        return schIsImportant;
    }

    public void setSchIsImportant(String schIsImportant) {
        this.schIsImportant = schIsImportant;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads uid, not f_uid; the two values are reached through different accessors and may differ.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * This is the last pair; a field added after webUrl needs its own pair here and an entry
     * before the closing brace in toString to appear in that output.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

}
