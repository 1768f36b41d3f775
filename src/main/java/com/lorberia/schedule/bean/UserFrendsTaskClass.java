/*
 * Holds one entry of a task sent to a friend. The entry joins its task through titleId and is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

/**
 * 发给好友的任务的一个条目（本地表 SendRepeatNoteDetailTable 的一行，字段名即列名）
 */
public class UserFrendsTaskClass implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A negative id shows the entry has not been uploaded yet; the upload reply's list2
     * (TaskSynBean) pairs it with its server id.
     */
    public int id;   //条目ID，本地新建为负数
    public String titleId;   //所属任务的清单ID
    public int uId;   //发送人ID
    public int puId;   //接收的好友ID
    public String contents;   //内容
    public int orderId;   //排序
    public int endstate;   //0 未完成，1 完成
    public int ctype;
    public int lType;   //图标
    public int style;
    public String cpath;
    public String curl;
    public String imgPath;
    public String imgUrl;
    public String localIds;
    public String nums;
    public String sdesc;
    public String shareUrl;
    public String titles;   //任务标题
    public String remark;
    public String remark1;
    public String remark2;
    public String remark3;
    public String remark4;
    public String remark5;
    public String remark6;
    public String remark7;
    public String remark8;
    public String changeTime;
    public String createTime;
}
