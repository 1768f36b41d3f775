package com.lorberia.schedule.bean.qd606;

/**
 * 清单条目（CLInventoryBean.list 的元素）。没有代码读它的字段。
 */
public class CLInventoryListBean {

}
