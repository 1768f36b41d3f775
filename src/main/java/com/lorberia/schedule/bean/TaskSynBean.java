package com.lorberia.schedule.bean;

import java.util.List;

/**
 * 发给好友的任务上传（postCalenda_synFrendTaskMess.do）的返回：list 为任务，list2 为任务的条目
 */
public class TaskSynBean {

    public int status;
    public List<ListBean> list;
    public List<List2Bean> list2;

    public static class ListBean {
        public int id;   //上传时的 id（本地新建为负数）
        public int newId;   //服务器 id
        public int dataState;   //1 新增，2 修改，3 删除
        public int state;   //0 成功，1 失败，2 重复
    }

    public static class List2Bean {
        public int id;   //上传时的 id（本地新建为负数）
        public int newId;   //服务器 id
        public int dataState;   //1 新增，2 修改，3 删除
        public int state;   //0 成功，1 失败，2 重复
    }
}
