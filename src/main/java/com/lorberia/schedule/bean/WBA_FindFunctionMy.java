package com.lorberia.schedule.bean;

import java.util.List;

/**
 * 推荐功能（wba_findFunctionMy.do 的返回）；ListBean 也是本地表 tb_function_my 的一行
 */
public class WBA_FindFunctionMy {

    public int status;
    public String downTime;
    public List<ListBean> list;

    public static class ListBean {
        public int id;   //功能ID（日程的 schRemark6、重复的 remark2）
        public String name;   //功能名
        public String url;   //网页地址
        public String image;   //图标
        public String remark1;   //类别
        public String remark2;
        public String repTypeParameter;
    }
}
