/*
 * Reply to a title image upload; callers read the path from the first element of list.
 */
package com.lorberia.schedule.bean.qd606;

import java.util.List;

/**
 * 上传清单标题图片的返回：list 第一项的 path 是图片在服务器上的路径
 */
public class UploadImageBean {

    public int status;
    public List<ListBean> list;

    public static class ListBean {
        public String path;
    }
}
