/*
 * Holds one paged server response for calendar notes: a status code, a message, a downTime string
 * and a PageBean whose items are ItemsBean records. list, delList and tDelList are typed as
 * Object, so their contents are whatever the code that fills them puts there, and readers must
 * cast. Every field is public and also has a plain getter and setter pair. They read and assign
 * the field directly, with no checks and no copying, so both forms of access always see the same
 * value. Only ItemsBean is Serializable; this outer class and PageBean are not.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;
import java.util.List;

public class CalenderNoteBean {

    /**
     * The int defaults to 0 when never set, so an unset response looks the same as one whose
     * status is 0.
     */
    public int status;
    /**
     * Typed as Object, so any value can be stored here, and a caller must check its type before
     * casting.
     */
    public Object tDelList;
    public String downTime;
    public String message;
    /**
     * Also typed as Object; the paged records live in page.items, not here.
     */
    public Object list;
    public PageBean page;
    public Object delList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The first two letters after "get" are capitals, so under the JavaBeans naming rule this pair
     * describes a property called TDelList. Mapping that uses the fields directly still sees
     * tDelList.
     */
    public Object getTDelList() {
        return tDelList;
    }

    public void setTDelList(Object tDelList) {
        this.tDelList = tDelList;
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
     * The getter returns the Object exactly as it was stored, so a caller has to cast it to the
     * type it expects.
     */
    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }

    /**
     * Returns the same PageBean instance that was stored, so changes made through it show up in
     * this response.
     */
    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public Object getDelList() {
        return delList;
    }

    public void setDelList(Object delList) {
        this.delList = delList;
    }

    /**
     * Pagination block: the page counts and sizes sent with the response, plus the records on this
     * page. The ints default to 0 when absent, and items stays null unless it is set.
     */
    public static class PageBean {

        public int totalPage;
        public int currentPage;
        public int pageSize;
        public int totalCount;
        /**
         * setItems stores the given list reference itself, so later changes to that list show
         * through getItems.
         */
        public List<ItemsBean> items;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One note record, and the only Serializable type here. Because it is a static nested
         * class, it can be serialized without an outer instance. It declares no serialVersionUID,
         * so Java computes one from the class structure, and adding or removing a field changes
         * that id.
         */
        public static class ItemsBean implements Serializable {

            public String curl;
            public int orderId;
            public int id;
            public String remark5;
            public String remark4;
            public String remark3;
            public String titleId;
            public String remark2;
            public String remark1;
            /**
             * style, ltype, uid and endstate are ints that default to 0 when absent; every other
             * field here is a String that defaults to null.
             */
            public int style;
            public String changeTime;
            public String contents;
            public String createTime;
            public String remark6;
            public String remark;
            public int ltype;
            public String titles;
            public String imgUrl;
            public String imgPath;
            public String cpath;
            public String localIds;
            public String sdesc;
            public int uid;
            public String shareUrl;
            public String nums;
            public int endstate;

            /**
             * Each field below has one getter and setter pair, listed in a different order from
             * the fields. Each pair reads or assigns the field directly.
             */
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

            public String getSdesc() {
                return sdesc;
            }

            public void setSdesc(String sdesc) {
                this.sdesc = sdesc;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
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

            /**
             * id is a primitive int, so getId never returns null and reads 0 when unset.
             */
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

            /**
             * endstate is an int that reads 0 when never set.
             */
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

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }

            /**
             * orderId is an int like id, and defaults to 0 when unset.
             */
            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }
        }
    }
}
