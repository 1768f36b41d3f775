package com.lorberia.schedule.add603.bean;

import java.util.List;

/**
 * 上传日程/重复（schedule_SynchronousDataManipulation*.do、repeat_synUpRepNew.do）的返回
 */
public class UpNew {

    public int status;
    public List<ListBean> list;

    public static class ListBean {
        public String id;   //上传时的 id（本地新建为负数）
        public int calendId;   //服务器 id
        public int dataState;   //1 新增，2 修改，3 删除
        public int state;   //0 成功，1 失败，2 重复
        public String downTime;   //服务器时间
    }
}
