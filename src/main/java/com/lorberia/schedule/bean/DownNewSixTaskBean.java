/*
 * Holds one decoded response: an int status, three strings, and three lists, one for each of the
 * nested record types List2Bean, ListBean and ListOpdataBean. Values go in through the public
 * fields or the setters and come out through the getters or the fields directly. No method does
 * more than store or return its own field, so nothing here checks, copies, parses or converts a
 * value. The nested types are static, so they can be created without an outer instance. No call
 * order is required, but every string and list stays null until something assigns it.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, so passing an instance to ObjectOutputStream throws
 * NotSerializableException even though List2Bean and ListBean elements are serializable on their
 * own.
 */
public class DownNewSixTaskBean {

    /**
     * A primitive int, so a response that never assigns it reads as 0, and a caller cannot tell a
     * missing status from an explicit 0.
     */
    public int status;
    /**
     * Kept as raw text; no code here parses it, so a malformed or empty value passes through
     * unchanged to whoever reads it.
     */
    public String downTime;
    public String message;
    /**
     * Declared as a String here, while FindUrlTimeBean declares its page field as Object, so the
     * same-named value cannot be moved between the two types without a conversion.
     */
    public String page;


    /**
     * Each list is null until set, and a non-null list may still be empty; callers must check both
     * before indexing.
     */
    public List<List2Bean> list2;
    public List<ListBean> list;
    /**
     * Unlike the other two lists, its element type is not Serializable, so copying these entries
     * through Java serialization needs a separate form.
     */
    public List<ListOpdataBean> listOpdata;

    /**
     * The field and its accessors are both public, so code can bypass the accessors; logic added
     * to a setter would not run for direct field writes.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Returns the stored reference itself rather than a copy, so adding to or clearing the
     * returned list changes this bean, and a null stored list comes back as null.
     */
    public List<List2Bean> getList2() {
        return list2;
    }

    /**
     * Stores the caller's list as given; later changes the caller makes to that list also show up
     * here, since no copy is taken.
     */
    public void setList2(List<List2Bean> list2) {
        this.list2 = list2;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ListOpdataBean> getListOpdata() {
        return listOpdata;
    }

    public void setListOpdata(List<ListOpdataBean> listOpdata) {
        this.listOpdata = listOpdata;
    }

    /**
     * Serializable but declares no serialVersionUID, so the JVM computes one from the class shape;
     * adding, removing or retyping any field changes that id, and streams written before the
     * change then fail to read back with InvalidClassException.
     */
    public static class List2Bean implements Serializable {

        /**
         * The int fields here (orderId, puId, style, id, uid, endstate, ctype) default to 0 and
         * every String field defaults to null, so an unset record has no nulls among its numbers.
         */
        public int orderId;
        public int puId;
        public String remark;
        public String createTime;
        public String remark6;
        public String remark7;
        public String sdesc;
        public String remark1;
        public String remark8;
        public int style;
        public String cpath;
        public String localIds;
        public String remark2;
        public String shareUrl;
        public String contents;
        public String remark3;
        public int id;
        public String remark4;
        public int uid;
        /**
         * nums is a String, not a number, so any arithmetic on it needs a parse by the caller,
         * which fails on null or non-numeric text.
         */
        public String nums;
        public int endstate;
        public String imgUrl;
        public String remark5;
        /**
         * titleId is a String while id and uid are ints, so comparisons must use equals for
         * titleId and == for the ids.
         */
        public String titleId;
        public String titles;
        /**
         * Both time fields are plain Strings; nothing here parses or orders them, so sorting by
         * time needs an explicit parse, since comparing the raw text only matches time order when
         * every value has the same fixed-width format.
         */
        public String changeTime;

        /**
         * ltype is a String while ctype just below is an int, so code that tests them uses equals
         * for one and == for the other.
         */
        public String ltype;
        public int ctype;
        public String curl;
        public String imgPath;

        /**
         * Accessors for ltype, ctype, curl and imgPath sit ahead of the rest; accessor order
         * differs from field order and has no effect on behavior.
         */
        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public String getLtype() {
            return ltype;
        }

        public void setLtype(String ltype) {
            this.ltype = ltype;
        }

        public String getCurl() {
            return curl;
        }

        public void setCurl(String curl) {
            this.curl = curl;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getPuId() {
            return puId;
        }

        public void setPuId(int puId) {
            this.puId = puId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark6() {
            return remark6;
        }

        public void setRemark6(String remark6) {
            this.remark6 = remark6;
        }

        public String getRemark7() {
            return remark7;
        }

        public void setRemark7(String remark7) {
            this.remark7 = remark7;
        }

        public String getSdesc() {
            return sdesc;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark8() {
            return remark8;
        }

        public void setRemark8(String remark8) {
            this.remark8 = remark8;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getCpath() {
            return cpath;
        }

        public void setCpath(String cpath) {
            this.cpath = cpath;
        }

        public String getLocalIds() {
            return localIds;
        }

        public void setLocalIds(String localIds) {
            this.localIds = localIds;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRemark4() {
            return remark4;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public int getEndstate() {
            return endstate;
        }

        public void setEndstate(int endstate) {
            this.endstate = endstate;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getRemark5() {
            return remark5;
        }

        public void setRemark5(String remark5) {
            this.remark5 = remark5;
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

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Serializable without a serialVersionUID, so the same rule as List2Bean applies: any change
     * to its fields alters the computed id and breaks reading earlier streams. It shares its
     * simple name with FindUrlTimeBean.ListBean, so code using both must qualify one of them.
     */
    public static class ListBean implements Serializable{

        /**
         * createTime and ctime are separate String fields; nothing here keeps them consistent, so
         * each is set and read on its own.
         */
        public String createTime;
        public String ctime;
        public int puId;
        public String pname;
        public String uname;
        public int ctype;
        public String content;
        public String remark6;
        /**
         * cisEnd, pIsEnd and cisDown are ints defaulting to 0, while cisAlarm below is a String
         * defaulting to null, so tests on them must use == and equals respectively.
         */
        public int cisEnd;
        public int repInStable;
        public int pIsEnd;
        /**
         * cbeforTime is an int, so an unset value reads as 0, which cannot be told apart from an
         * explicit 0.
         */
        public int cbeforTime;
        public int id;
        public String remark4;
        public int uid;
        public String cdate;
        public String calarmSound;
        public int cimportant;
        public int repType;
        public int pdeleState;
        public int ptype;
        public int cpostpone;
        /**
         * cisAlarm is a String here, so a check such as comparing to "1" must guard against null
         * first.
         */
        public String cisAlarm;
        public String remark2;
        public int ccolorType;
        public int styles;
        public int cdisplayAlarm;
        public String calarmSoundDesc;
        public String remark;
        /**
         * repTypeParameter is stored as raw text; no code here splits or validates it.
         */
        public String repTypeParameter;
        public String remark1;
        public String titleId;
        /**
         * The field is spelled changTime here, while List2Bean uses changeTime, so code copying
         * between the two types must map the names by hand.
         */
        public String changTime;
        public int cisDown;
        public String remark3;
        public String remark5;
        public String titleImg;

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getChangTime() {
            return changTime;
        }

        public void setChangTime(String changTime) {
            this.changTime = changTime;
        }

        public int getCcolorType() {
            return ccolorType;
        }

        public void setCcolorType(int ccolorType) {
            this.ccolorType = ccolorType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCalarmSound() {
            return calarmSound;
        }

        public void setCalarmSound(String calarmSound) {
            this.calarmSound = calarmSound;
        }

        public int getCimportant() {
            return cimportant;
        }

        public void setCimportant(int cimportant) {
            this.cimportant = cimportant;
        }

        public String getRemark4() {
            return remark4;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        public int getRepType() {
            return repType;
        }

        public void setRepType(int repType) {
            this.repType = repType;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getCisEnd() {
            return cisEnd;
        }

        public void setCisEnd(int cisEnd) {
            this.cisEnd = cisEnd;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public int getCpostpone() {
            return cpostpone;
        }

        public void setCpostpone(int cpostpone) {
            this.cpostpone = cpostpone;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public int getPuId() {
            return puId;
        }

        public void setPuId(int puId) {
            this.puId = puId;
        }

        public String getRepTypeParameter() {
            return repTypeParameter;
        }

        public void setRepTypeParameter(String repTypeParameter) {
            this.repTypeParameter = repTypeParameter;
        }

        public String getCisAlarm() {
            return cisAlarm;
        }

        public void setCisAlarm(String cisAlarm) {
            this.cisAlarm = cisAlarm;
        }

        public int getPdeleState() {
            return pdeleState;
        }

        public void setPdeleState(int pdeleState) {
            this.pdeleState = pdeleState;
        }

        public int getCisDown() {
            return cisDown;
        }

        public void setCisDown(int cisDown) {
            this.cisDown = cisDown;
        }

        /**
         * java.beans.Introspector keeps a leading pair of capitals, so it derives the property
         * name PIsEnd from getPIsEnd rather than pIsEnd; tools working through bean properties and
         * tools working through fields therefore see different names for this value.
         */
        public int getPIsEnd() {
            return pIsEnd;
        }

        public void setPIsEnd(int pIsEnd) {
            this.pIsEnd = pIsEnd;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public int getStyles() {
            return styles;
        }

        public void setStyles(int styles) {
            this.styles = styles;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getCalarmSoundDesc() {
            return calarmSoundDesc;
        }

        public void setCalarmSoundDesc(String calarmSoundDesc) {
            this.calarmSoundDesc = calarmSoundDesc;
        }

        /**
         * repInStable is a plain int with no range check, so any value a caller stores is returned
         * unchanged.
         */
        public int getRepInStable() {
            return repInStable;
        }

        public void setRepInStable(int repInStable) {
            this.repInStable = repInStable;
        }

        public int getCdisplayAlarm() {
            return cdisplayAlarm;
        }

        public void setCdisplayAlarm(int cdisplayAlarm) {
            this.cdisplayAlarm = cdisplayAlarm;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCbeforTime() {
            return cbeforTime;
        }

        public void setCbeforTime(int cbeforTime) {
            this.cbeforTime = cbeforTime;
        }

        public String getRemark6() {
            return remark6;
        }

        public void setRemark6(String remark6) {
            this.remark6 = remark6;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public String getRemark5() {
            return remark5;
        }

        public void setRemark5(String remark5) {
            this.remark5 = remark5;
        }

        public int getPtype() {
            return ptype;
        }

        public void setPtype(int ptype) {
            this.ptype = ptype;
        }
    }

    /**
     * The only nested type here without Serializable, so a ListOpdataBean cannot be written by
     * ObjectOutputStream while List2Bean and ListBean elements can.
     */
    public static class ListOpdataBean {

        /**
         * dataId and dataParentId are independent ints defaulting to 0; nothing here links an
         * entry to its parent, so any hierarchy is built by callers, and a 0 may mean either unset
         * or a real id.
         */
        public int dataId;
        /**
         * opTime is raw text; entries are not ordered by it, since the list keeps whatever order
         * it was filled in.
         */
        public String opTime;
        public int opType;
        public int id;
        public String titleId;
        public int ttType;
        public int uid;
        public int type;
        public int dataParentId;

        public int getDataId() {
            return dataId;
        }

        public void setDataId(int dataId) {
            this.dataId = dataId;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public int getOpType() {
            return opType;
        }

        public void setOpType(int opType) {
            this.opType = opType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public int getTtType() {
            return ttType;
        }

        public void setTtType(int ttType) {
            this.ttType = ttType;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDataParentId() {
            return dataParentId;
        }

        public void setDataParentId(int dataParentId) {
            this.dataParentId = dataParentId;
        }
    }
}
