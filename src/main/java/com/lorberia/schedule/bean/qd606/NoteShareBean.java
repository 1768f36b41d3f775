/*
 * Holds a status code, downTime, message and a list of ListBean entries, plus two members typed
 * only as Object, all as public fields with matching getter and setter pairs. Each ListBean entry
 * is a flat record of strings and ints with one Object member, again with public fields and plain
 * accessors. Nothing validates or copies values: a setter stores the reference it receives, so a
 * list passed to setList stays shared with the caller and later changes on either side are seen by
 * both.
 */
package com.lorberia.schedule.bean.qd606;

import java.util.List;

public class NoteShareBean {

    /**
     * Defaults to 0 when never assigned, so a zero status cannot be told apart from one that was
     * never set.
     */
    public int status;
    public String downTime;
    public String message;
    /**
     * Both tDelList and delList are typed Object, so any value can be stored and readers must
     * check the runtime type before casting; in CLInventoryBean delList is a typed list instead.
     */
    public Object tDelList;
    public Object delList;
    public List<ListBean> list;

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

    /**
     * Under the JavaBeans naming rule a getter named getTDelList maps to the property name
     * TDelList, because its first two letters are upper case, so tools that match properties by
     * name see TDelList rather than the field name tDelList.
     */
    public Object getTDelList() {
        return tDelList;
    }

    public void setTDelList(Object tDelList) {
        this.tDelList = tDelList;
    }

    public Object getDelList() {
        return delList;
    }

    public void setDelList(Object delList) {
        this.delList = delList;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given list reference as is; null is accepted, and getList then returns null
     * rather than an empty list.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the outer list: ids and numeric members are ints that default to 0, while text,
     * time and path members are strings that default to null until set.
     */
    public static class ListBean {

        public String shareUrl;
        public int states;
        public int style;
        /**
         * Kept as a String here, whereas the puId members in testb's nested classes are ints, so
         * moving values between these classes needs a conversion.
         */
        public String puid;
        public int id;
        public String pname;
        public int uid;
        public String remark;
        public String remark2;
        public String remark5;
        public String remark6;
        public int endstate;
        public String remark3;
        public String createTime;
        public String changeTime;

        public String remark1;
        public String cpath;
        /**
         * nums is a String here, while testb.List2Bean declares nums as Object, so values copied
         * between the two need a type check.
         */
        public String nums;
        public String pimg;
        public String contents;
        public String remark4;
        public String imgUrl;
        public String titleId;
        public String titles;
        public int orderId;
        /**
         * The only Object-typed member of ListBean; every other member is a String or an int.
         */
        public Object curl;
        public String imgPath;
        /**
         * An int defaulting to 0, whereas the same-named ltype in testb.List2Bean is an Object.
         */
        public int ltype;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getStates() {
            return states;
        }

        public void setStates(int states) {
            this.states = states;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getRemark5() {
            return remark5;
        }

        public void setRemark5(String remark5) {
            this.remark5 = remark5;
        }

        public String getRemark6() {
            return remark6;
        }

        public void setRemark6(String remark6) {
            this.remark6 = remark6;
        }

        public int getEndstate() {
            return endstate;
        }

        public void setEndstate(int endstate) {
            this.endstate = endstate;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getCpath() {
            return cpath;
        }

        public void setCpath(String cpath) {
            this.cpath = cpath;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getPimg() {
            return pimg;
        }

        public void setPimg(String pimg) {
            this.pimg = pimg;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getRemark4() {
            return remark4;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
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

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public Object getCurl() {
            return curl;
        }

        public void setCurl(Object curl) {
            this.curl = curl;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getLtype() {
            return ltype;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }
    }
}
