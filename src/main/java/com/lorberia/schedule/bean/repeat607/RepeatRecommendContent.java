package com.lorberia.schedule.bean.repeat607;

import java.util.List;

/**
 * 某类推荐重复（repeat_findTbTtimepreinstallRecommendTypeContentByType.do 的返回）；
 * ItemsBean 也是本地表 RepeatCommendContentTable 的一行
 */
public class RepeatRecommendContent {

    public int status;
    public PageBean page;

    public static class PageBean {
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int id;   //推荐ID
            public int ctype;   //推荐类别
            public String recommendName;   //推荐人
            public String repContent;   //内容
            public String repRingCode;
            public String repRingDesc;
            public String repTime;   //HH:mm
            public int repType;   //1 每天，2 每周，3 每月，4 每年，5 工作日，6 农历每年
            public String repTypeParameter;
            public String createTime;
        }
    }
}
