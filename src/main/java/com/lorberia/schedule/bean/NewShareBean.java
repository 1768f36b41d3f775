package com.lorberia.schedule.bean;

/**
 * 分享日程链接（schedule_synTbCalendarClassUrl.do）的返回，只读 status（0 成功）
 */
public class NewShareBean {

    public int status;
}
