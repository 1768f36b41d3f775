package com.lorberia.schedule.bean;

/**
 * 搜索关注的分页数据（SerachFocusBackBean.page）。没有代码读它的字段。
 */
public class SerachFocusBean {

}
