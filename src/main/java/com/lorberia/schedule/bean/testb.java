/*
 * Holds a downTime string, message, int status and two lists of nested records, ListBean and
 * List2Bean, plus one Object member, all in private fields so every access goes through the getter
 * and setter pairs. The two nested classes are flat records of strings, ints and Object members
 * with the same private-field, plain-accessor pattern. No method validates, copies or derives
 * anything; each setter stores the value or reference it receives and each getter returns it
 * unchanged, so lists handed in remain shared with the caller.
 */
package com.lorberia.schedule.bean;

import java.util.List;

/**
 * Unlike the qd606 beans, whose fields are public, this class exposes its state only through
 * accessors, so code that reads fields directly cannot be pointed at it without switching to the
 * getters.
 */
public class testb {

    private String downTime;
    /**
     * Typed Object, so any value can be stored; readers must check the runtime type before casting
     * it.
     */
    private Object listOpdata;
    private String message;
    /**
     * Defaults to 0 when never set, so 0 doubles as the value seen before any assignment.
     */
    private int status;
    /**
     * list and list2 hold different element types; both start as null, so callers must check
     * before iterating rather than expect an empty list.
     */
    private List<ListBean> list;
    private List<List2Bean> list2;

    /**
     * Returns whatever downTime string was last set, or null if none; no parsing or format check
     * happens here.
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
     * Returns the stored list itself, so changes made through the returned reference alter this
     * bean's contents.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference itself; no copy is made, so adding to the list afterwards
     * changes what getList returns.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Same sharing as getList: the returned List2Bean list is the stored reference, and null until
     * setList2 runs.
     */
    public List<List2Bean> getList2() {
        return list2;
    }

    public void setList2(List<List2Bean> list2) {
        this.list2 = list2;
    }

    /**
     * One record of list: mostly ints and strings, with remark2 through remark6 typed as Object
     * while remark and remark1 are Strings, so the remark members cannot be handled uniformly
     * without type checks.
     */
    public static class ListBean {

        private String calarmSound;
        private String calarmSoundDesc;
        /**
         * int members such as this default to 0, so an unset value and an explicit 0 look the same
         * to readers.
         */
        private int cbeforTime;
        private int ccolorType;
        private String cdate;
        private int cdisplayAlarm;
        /**
         * Spelled changTime here, while List2Bean and NoteShareBean.ListBean use changeTime, so
         * any name-based mapping between them must pair the two names explicitly.
         */
        private String changTime;
        private int cimportant;
        /**
         * cisAlarm is a String while cisDown and cisEnd are ints, so code reading these three
         * together must compare them differently: equals for the first, numeric comparison for the
         * others.
         */
        private String cisAlarm;
        private int cisDown;
        private int cisEnd;
        private String content;
        private int cpostpone;
        private String createTime;
        private String ctime;
        private int ctype;
        private int id;
        /**
         * Field pIsEnd has accessors getPIsEnd and setPIsEnd; by the JavaBeans naming rule these
         * define a property named PIsEnd, since its first two letters are upper case, not pIsEnd.
         */
        private int pIsEnd;
        private int pdeleState;
        private String pname;
        private int ptype;
        /**
         * puId is an int here, while NoteShareBean.ListBean keeps puid as a String.
         */
        private int puId;
        private String remark;
        private String remark1;
        /**
         * Object typed: any value can be stored, and readers must check the runtime type before
         * casting; the same holds for remark3 through remark6.
         */
        private Object remark2;
        private Object remark3;
        private Object remark4;
        private Object remark5;
        private Object remark6;
        private int repInStable;
        private int repType;
        /**
         * Stored as the raw String given to the setter; nothing here parses it or ties it to
         * repType.
         */
        private String repTypeParameter;
        private int styles;
        private String titleId;
        private String titleImg;
        private int uid;
        private String uname;

        public String getCalarmSound() {
            return calarmSound;
        }

        public void setCalarmSound(String calarmSound) {
            this.calarmSound = calarmSound;
        }

        public String getCalarmSoundDesc() {
            return calarmSoundDesc;
        }

        public void setCalarmSoundDesc(String calarmSoundDesc) {
            this.calarmSoundDesc = calarmSoundDesc;
        }

        public int getCbeforTime() {
            return cbeforTime;
        }

        /**
         * Stores the int with no range check, so negative values pass through unchanged.
         */
        public void setCbeforTime(int cbeforTime) {
            this.cbeforTime = cbeforTime;
        }

        public int getCcolorType() {
            return ccolorType;
        }

        public void setCcolorType(int ccolorType) {
            this.ccolorType = ccolorType;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public int getCdisplayAlarm() {
            return cdisplayAlarm;
        }

        public void setCdisplayAlarm(int cdisplayAlarm) {
            this.cdisplayAlarm = cdisplayAlarm;
        }

        public String getChangTime() {
            return changTime;
        }

        public void setChangTime(String changTime) {
            this.changTime = changTime;
        }

        public int getCimportant() {
            return cimportant;
        }

        public void setCimportant(int cimportant) {
            this.cimportant = cimportant;
        }

        public String getCisAlarm() {
            return cisAlarm;
        }

        public void setCisAlarm(String cisAlarm) {
            this.cisAlarm = cisAlarm;
        }

        public int getCisDown() {
            return cisDown;
        }

        public void setCisDown(int cisDown) {
            this.cisDown = cisDown;
        }

        public int getCisEnd() {
            return cisEnd;
        }

        public void setCisEnd(int cisEnd) {
            this.cisEnd = cisEnd;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCpostpone() {
            return cpostpone;
        }

        public void setCpostpone(int cpostpone) {
            this.cpostpone = cpostpone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPIsEnd() {
            return pIsEnd;
        }

        public void setPIsEnd(int pIsEnd) {
            this.pIsEnd = pIsEnd;
        }

        public int getPdeleState() {
            return pdeleState;
        }

        public void setPdeleState(int pdeleState) {
            this.pdeleState = pdeleState;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public int getPtype() {
            return ptype;
        }

        public void setPtype(int ptype) {
            this.ptype = ptype;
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

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public Object getRemark2() {
            return remark2;
        }

        public void setRemark2(Object remark2) {
            this.remark2 = remark2;
        }

        public Object getRemark3() {
            return remark3;
        }

        public void setRemark3(Object remark3) {
            this.remark3 = remark3;
        }

        public Object getRemark4() {
            return remark4;
        }

        public void setRemark4(Object remark4) {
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

        public int getRepInStable() {
            return repInStable;
        }

        public void setRepInStable(int repInStable) {
            this.repInStable = repInStable;
        }

        public int getRepType() {
            return repType;
        }

        public void setRepType(int repType) {
            this.repType = repType;
        }

        public String getRepTypeParameter() {
            return repTypeParameter;
        }

        public void setRepTypeParameter(String repTypeParameter) {
            this.repTypeParameter = repTypeParameter;
        }

        /**
         * styles here versus style in List2Bean and NoteShareBean.ListBean: differently named
         * members, so name-based copying does not pair them on its own.
         */
        public int getStyles() {
            return styles;
        }

        public void setStyles(int styles) {
            this.styles = styles;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }

    /**
     * One record of list2: a flat set of strings, ints and many Object members, including remark
     * through remark8, which must be type-checked before use.
     */
    public static class List2Bean {

        private String changeTime;
        private String contents;
        /**
         * cpath is Object here but a String in NoteShareBean.ListBean; the same split applies to
         * shareUrl, titles and nums, which are Strings there and Object here.
         */
        private Object cpath;
        private String createTime;
        private int ctype;
        private Object curl;
        /**
         * endstate, id, orderId, puId, style, uid and ctype are ints defaulting to 0; ltype, by
         * contrast, is an Object here though an int in NoteShareBean.ListBean.
         */
        private int endstate;
        private int id;
        private String imgPath;
        private String imgUrl;
        private String localIds;
        private Object ltype;
        private Object nums;
        private int orderId;
        private int puId;
        private Object remark;
        private Object remark1;
        private Object remark2;
        private Object remark3;
        private Object remark4;
        private Object remark5;
        private Object remark6;
        /**
         * remark7 and remark8 exist only in List2Bean, not in ListBean, whose remark members stop
         * at remark6.
         */
        private Object remark7;
        private Object remark8;
        private String sdesc;
        private Object shareUrl;
        private int style;
        private String titleId;
        private Object titles;
        private int uid;

        /**
         * Time members in both nested classes are plain Strings, so ordering or comparing them
         * depends on their text format, which this class does not check.
         */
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

        public Object getCpath() {
            return cpath;
        }

        public void setCpath(Object cpath) {
            this.cpath = cpath;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public Object getCurl() {
            return curl;
        }

        public void setCurl(Object curl) {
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

        public Object getLtype() {
            return ltype;
        }

        public void setLtype(Object ltype) {
            this.ltype = ltype;
        }

        public Object getNums() {
            return nums;
        }

        public void setNums(Object nums) {
            this.nums = nums;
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

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getRemark1() {
            return remark1;
        }

        public void setRemark1(Object remark1) {
            this.remark1 = remark1;
        }

        public Object getRemark2() {
            return remark2;
        }

        public void setRemark2(Object remark2) {
            this.remark2 = remark2;
        }

        public Object getRemark3() {
            return remark3;
        }

        public void setRemark3(Object remark3) {
            this.remark3 = remark3;
        }

        public Object getRemark4() {
            return remark4;
        }

        public void setRemark4(Object remark4) {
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

        public Object getRemark7() {
            return remark7;
        }

        public void setRemark7(Object remark7) {
            this.remark7 = remark7;
        }

        public Object getRemark8() {
            return remark8;
        }

        public void setRemark8(Object remark8) {
            this.remark8 = remark8;
        }

        public String getSdesc() {
            return sdesc;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public Object getShareUrl() {
            return shareUrl;
        }

        /**
         * Accepts any Object; getShareUrl hands it back unchanged, so a caller expecting a String
         * must check with instanceof first.
         */
        public void setShareUrl(Object shareUrl) {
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

        public Object getTitles() {
            return titles;
        }

        public void setTitles(Object titles) {
            this.titles = titles;
        }

        public int getUid() {
            return uid;
        }

        /**
         * Like every setter in this file, stores the value without checks; a negative or zero uid
         * is accepted as is.
         */
        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
