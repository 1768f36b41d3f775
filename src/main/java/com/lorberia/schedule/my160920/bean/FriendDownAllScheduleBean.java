/*
 * Holds one schedule record synced from the full schedule list during a friend pull-to-refresh,
 * with all fifty-three values stored as Strings. Each field is public and also has a getter and
 * setter pair that read and write the same storage with no checks, so null is accepted anywhere.
 * FriendDownAllScheduleTable declares a constant spelled exactly like each field, and
 * FriendDownBackBean and FriendDwonAllBackBean carry lists of these records.
 */
package com.lorberia.schedule.my160920.bean;

//好友下拉刷新从全部日程同步下来的数据bean
public class FriendDownAllScheduleBean {

    /**
     * The ten C-prefixed fields start with two capitals, so getters such as getCAlarmsound keep
     * the name unchanged and Java Beans introspection reports the property as CAlarmsound,
     * matching the field.
     */
    public String CAlarmsound;
    public String CAlarmsoundDesc;
    public String CLightAppId;
    public String COpenstate;
    public String CPostpone;
    public String CRecommendName;
    public String CTags;
    /**
     * A String here, while DownFrendLyListBean keeps its similarly named cType as an int, so
     * moving a value between the two needs parsing or String.valueOf.
     */
    public String CType;
    public String CTypeDesc;
    public String CTypeSpare;
    /**
     * Lowercase-first fields get getters like getAtype, which introspection decapitalises back to
     * atype, so both naming groups line up with their field names.
     */
    public String atype;
    public String calendaId;
    public String cbeforTime;
    public String cdate;
    /**
     * changTime and cretetime are held as text, so ordering them with compareTo matches time order
     * only if every value uses the same fixed-width format.
     */
    public String changTime;
    public String cisAlarm;
    public String cpId;
    public String cretetime;
    public String ctime;
    /**
     * downNum, endNum and lyNum are Strings despite the Num suffix; arithmetic needs
     * Integer.parseInt or similar, which throws on null or non-numeric text, and an unset value
     * stays null instead of 0.
     */
    public String downNum;
    public String downstate;
    public String endNum;
    public String endState;
    /**
     * A String id, unlike the int id in DownFrendLyListBean.
     */
    public String id;
    public String imgPath;
    public String lyNum;
    /**
     * A per-record field, separate from the message field on the response wrappers that hold these
     * records.
     */
    public String message;
    public String parReamrk;
    public String pid;
    public String poststate;
    public String remark;
    public String remark1;
    public String remark2;
    public String remark3;
    /**
     * The rep-prefixed fields are likewise independent Strings; nothing ties them together, so a
     * record can carry any mix of values, including null.
     */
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
    /**
     * A String here, whereas the wrappers' status is an int, so this one needs equals or parsing
     * rather than numeric comparison.
     */
    public String status;
    public String uid;    //用户的ID
    public String webUrl;   //网址

    @Override
    public String toString() {
        // Concatenates all fifty-three fields in declaration order, each in single quotes, with
        // null printed as 'null'; e.g. a record with only uid set to 5 yields
        // FriendDownAllScheduleBean{CAlarmsound='null', ... uid='5', webUrl='null'}.
        return "FriendDownAllScheduleBean{" +
                "CAlarmsound='" + CAlarmsound + '\'' +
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
     * The accessors below follow the declaration order and only read or assign, so changing a
     * field's type means changing its getter and setter as well.
     */
    public String getCAlarmsound() {
        return CAlarmsound;
    }

    /**
     * The parameter shadows the field, so the this prefix is needed; without it the assignment
     * would change only the parameter, and the same holds for every setter here.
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

    /**
     * Returns the raw String; compare it with equals, since == on Strings tests identity.
     */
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

    /**
     * Introspection decapitalises Atype back to atype, so this pair is found as the atype
     * property.
     */
    public String getAtype() {
        return atype;
    }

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

    /**
     * cpId also appears in FriendBean, and both are Strings, so matching records by it needs
     * equals.
     */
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

    /**
     * Returns the text unparsed; a caller wanting a number must handle null and bad digits itself.
     */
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

    /**
     * Returns the String id; DownFrendLyListBean's id is an int, so matching across them needs
     * String.valueOf or parsing.
     */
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
     * Accessor names keep the field spelling exactly, as getRepIsPuase does for repIsPuase, so
     * property lookups by name must use the same spelling.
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * remark, remark1, remark2 and remark3 are four independent Strings; setting one leaves the
     * others untouched.
     */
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

    /**
     * The name keeps the all-lowercase tail of the field, so getRepinitialcreatedtime maps to the
     * property repinitialcreatedtime.
     */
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

    /**
     * Returns this record's own status String, not the int status of the enclosing response.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * FriendBean and FrendLyBean also hold uid as a String, so these values compare directly with
     * equals.
     */
    public String getUid() {
        return uid;
    }

    /**
     * Stores the argument as is, including null or an empty String; nothing trims or validates it.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Stores the text without any check on its form.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
