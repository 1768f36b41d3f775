package com.lorberia.schedule.bean.qd606;

/**
 * 清单删除记录（CLInventoryBean.delList 的元素）。没有代码读它的字段。
 */
public class CLInventoryDeListBean {

}
