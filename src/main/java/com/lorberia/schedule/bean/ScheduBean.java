package com.lorberia.schedule.bean;

/**
 * 服务器上的一条日程（下载 tbCalendar、上传 uppdate 的元素），写入本地 ScheduleTable
 */
public class ScheduBean {

    public int cId;   //日程ID
    public String cContent;   //内容
    public String cDate;   //yyyy-MM-dd
    public String cTime;   //HH:mm
    public int cIsAlarm;   //是否提醒
    public int cBeforTime;   //提前时间
    public int cDisplayAlarm;   //1 显示时间，0 全天
    public int cPostpone;   //1 待办（顺延）
    public int cImportant;   //是否重要
    public int cColorType;   //分类
    public int cIsEnd;   //是否完成
    public String cTags;
    public int cType;   //来源类型
    public String cTypeDesc;
    public String cTypeSpare;
    public int cRepeatId;   //所属重复ID
    public String cRepeatDate;
    public String cUpdateTime;
    public int cOpenState;
    public int cSchRepeatLink;   //0 独立，1 关联重复，2 已修改
    public String cAlarmSoundDesc;   //铃声文件
    public String cRecommendName;   //推荐人
    public int cRecommendId;   //推荐人ID
    public int schRead;   //0 已读，1 未读，2 已打开
    public int attentionid;   //关注ID
    public int aType;   //关注类型
    public String webUrl;
    public String imgPath;
    public int pIsEnd;
    public String remark;
    public String remark1;
    public String remark2;
    public String remark3;
    public String remark4;
    public String remark7;
    public String remark10;   //文字颜色
    public String remark11;   //底色序号
    public String remark12;
}
