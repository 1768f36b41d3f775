package com.lorberia.schedule.bean;

import java.util.List;

/**
 * 上传日程/重复子项（schedule_synTbCalendarListClass.do 等）的返回
 */
public class CalenderNoteSynBean {

    public int status;
    public List<ListBean> list;

    public static class ListBean {
        public int id;   //上传时的 id（本地新建为负数）
        public int calendId;   //服务器 id
        public int dataState;   //1 新增，2 修改，3 删除
        public int state;   //0 成功，1 失败，2 重复
    }
}
