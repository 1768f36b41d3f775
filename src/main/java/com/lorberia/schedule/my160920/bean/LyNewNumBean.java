/*
 * Holds a parsed unread-count response: a status code and a list of entries, each pairing two
 * string IDs with an unread count. The fields are public and also have getters and setters, so
 * either access path reads the same values.
 */
package com.lorberia.schedule.my160920.bean;

import java.util.List;

/**
 * 好友日程未读留言数（appFrends_findLyNewNum.do 的返回）
 */
public class LyNewNumBean {

    public int status;
    public List<ListBean> list;

    public static class ListBean {
        public String zId;   //好友日程的 calendaId
        public String cId;   //好友日程的 ID
        public int count;    //未读留言数

        public String getZId() {
            return zId;
        }

        public void setZId(String zId) {
            this.zId = zId;
        }

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
