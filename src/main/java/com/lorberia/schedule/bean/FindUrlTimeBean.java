/*
 * Holds a decoded response whose one typed collection is list, a list of ListBean records; page,
 * list2 and listOpdata are declared Object and hold whatever value was assigned, so callers must
 * check the runtime type before casting. Every accessor only stores or returns its field, with no
 * copying or checks.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FindUrlTimeBean {

    public int status;
    public String downTime;
    public String message;
    /**
     * A cast of these Object fields to the wrong type throws ClassCastException at the caller, and
     * each is null until set.
     */
    public Object page;
    public Object list2;
    public Object listOpdata;
    public List<ListBean> list;

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public Object getList2() {
        return list2;
    }

    public void setList2(Object list2) {
        this.list2 = list2;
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

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Not Serializable, unlike DownNewSixTaskBean.ListBean, which has the same simple name; code
     * using both must qualify one.
     */
    public static class ListBean {

        public String createTime;
        public int puId;
        /**
         * For pName, uNickName, uTitleImg, pTitleImg and uId, java.beans.Introspector derives
         * property names PName, UNickName, UTitleImg, PTitleImg and UId from the accessors, since
         * a leading pair of capitals is kept, so bean-based and field-based access see different
         * names.
         */
        public String pName;
        public String uNickName;
        public String changeTime;
        public String titleId;
        public String uTitleImg;
        /**
         * pTitleImg is Object while uTitleImg is a String, so the two image values cannot be used
         * interchangeably without a type check.
         */
        public Object pTitleImg;
        public int uId;
        /**
         * redTime is raw text with no parsing here.
         */
        public String redTime;

        public String getUTitleImg() {
            return uTitleImg;
        }

        public void setUTitleImg(String uTitleImg) {
            this.uTitleImg = uTitleImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getRedTime() {
            return redTime;
        }

        public void setRedTime(String redTime) {
            this.redTime = redTime;
        }

        public int getUId() {
            return uId;
        }

        public void setUId(int uId) {
            this.uId = uId;
        }

        public String getUNickName() {
            return uNickName;
        }

        public void setUNickName(String uNickName) {
            this.uNickName = uNickName;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public Object getPTitleImg() {
            return pTitleImg;
        }

        public void setPTitleImg(Object pTitleImg) {
            this.pTitleImg = pTitleImg;
        }

        public int getPuId() {
            return puId;
        }

        public void setPuId(int puId) {
            this.puId = puId;
        }
    }
}
