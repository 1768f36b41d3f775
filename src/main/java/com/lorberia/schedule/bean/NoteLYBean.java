package com.lorberia.schedule.bean;

import java.util.List;

/**
 * 清单留言（userDetail_findTbUserDetailLy.do 的返回），ItemsBean 也是本地表 NoteLYTable 的一行
 */
public class NoteLYBean {

    public int status;
    public String downTime;
    public PageBean page;

    public static class PageBean {
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int id;   //留言ID
            public int cId;   //回复的留言ID，0 为顶层留言
            public int type;   //1 清单留言，2 条目留言
            public int uid;   //清单所有者ID
            public int lyUid;   //留言人ID
            public String lyName;   //留言人昵称
            public String lyTitleImg;   //留言人头像
            public String titleId;   //清单ID
            public String mess;   //留言内容
            public String localTimes;
            public String changeTime;
            public String reamrk;   //清单标题
            public String reamrk1;   //手机型号
            public String reamrk2;
        }
    }
}
