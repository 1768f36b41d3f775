package com.lorberia.schedule.bean;

/**
 * 发现页的分页数据（NewMyFoundFragmentRestBeen.page）。没有代码读它的字段。
 */
public class NewMyFoundFragmentPageBeen {

}
