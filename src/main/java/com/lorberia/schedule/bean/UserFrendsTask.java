package com.lorberia.schedule.bean;

import java.io.Serializable;

/**
 * 发给好友的任务（本地表 SendRepeatNoteTable 的一行，字段名即列名），以 Intent 的 "bean"/"repeatbean" 传递
 */
public class UserFrendsTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;   //任务ID，本地新建为负数
    public int uId;   //发送人ID
    public int puId;   //接收的好友ID
    public int ptype;
    public int ctype;
    public int pDeleState;
    public int repInSTable;
    public int repType;   //1 每天，2 每周，3 每月，4 每年，5 工作日，6 农历每年
    public int cBeforTime;   //提前时间
    public int cDisplayAlarm;   //1 显示时间，0 全天
    public int cPostpone;   //顺延
    public int cImportant;   //重要
    public int pIsEnd;   //好友是否完成
    public int cIsEnd;   //是否完成
    public int styles;
    public int cIsDown;   //好友是否已下载
    public int cColorType;   //分类
    public String uname;   //发送人昵称
    public String pname;   //好友昵称
    public String titleImg;
    public String content;   //内容
    public String cdate;
    public String ctime;
    public String repTypeParameter;
    public String cIsAlarm;   //是否提醒
    public String cAlarmSound;   //铃声文件
    public String cAlarmSoundDesc;   //铃声名
    public String createTime;
    public String changTime;
    public String titleId;   //任务的清单ID
    public String remark;
    public String remark1;
    public String remark2;   //"1" 暂停，"0" 进行中
    public String remark3;
    public String remark4;
    public String remark5;
    public String remark6;
}
