/*
 * One category download: status, the server downTime and the list of categories, each of which
 * also serves as a local table row.
 */
package com.lorberia.schedule.bean;

import java.util.List;

/**
 * 清单分类下载的返回；ListBean 也是本地表 NoteTypeTable 的一行（字段名即列名）
 */
public class NoteTypeBean {

    public int status;
    public String downTime;
    public List<ListBean> list;

    public static class ListBean {
        public int id;   //服务器ID，本地新建为负数
        public int localId;   //分类编号（清单标题的 styles）
        public int uid;   //用户ID
        public String content;   //分类名
        public int orderId;   //排序
        public int styleId;
        public String changeTime;
        public String remark;
        public String remark1;

        /**
         * content is the only field with accessors; the other fields are read and written
         * directly.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
