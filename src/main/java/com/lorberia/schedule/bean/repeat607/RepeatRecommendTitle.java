/*
 * Recommended repeat categories as one paged reply; each item's ctype keys the matching content
 * items, and orderId sets their display order.
 */
package com.lorberia.schedule.bean.repeat607;

import java.util.List;

/**
 * 推荐重复的类别；ItemsBean 也是本地表 RepeatCommendTypeTable 的一行
 */
public class RepeatRecommendTitle {

    public int status;
    public PageBean page;

    public static class PageBean {
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int id;
            public int ctype;   //类别（RepeatRecommendContent.PageBean.ItemsBean.ctype）
            public String name;   //类别名
            public String imgPath;   //图标
            public String createTime;
            public int orderId;   //排序
        }
    }
}
