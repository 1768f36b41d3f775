package com.lorberia.schedule.bean;

/**
 * 聊天记录的一条（LiaoTianHistoryBackBean.list 的元素）。没有代码读它的字段。
 */
public class LiaoTianHistoryBean {

}
