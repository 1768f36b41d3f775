/*
 * Mirrors one repeat record in the shape the server sends and receives. Most columns are strings,
 * so they pass through unchanged and are parsed only where they are used.
 */
package com.lorberia.schedule.bean;

/**
 * 服务器上的一条重复（下载 TbTtimepreinstall、上传 update 的元素）。
 * 数字列多数按文本读（调用处 Integer.parseInt），aType、repInSTable、repEndState、repRead 为 int。
 */
public class RepeatUpAndDownBean {

    /**
     * A textual id; code that converts it to a number must handle null or non-digit input, because
     * nothing here enforces a format.
     */
    public String repId;   //重复ID
    public String repBeforeTime;   //提前时间
    public String repColorType;   //分类
    public String repDisplayTime;   //显示时间
    /**
     * Held as a string, so callers compare or parse the digit; for example, "5" means workdays.
     */
    public String repType;   //1 每天，2 每周，3 每月，4 每年，5 工作日，6 农历每年
    public String repIsAlarm;   //是否开启闹钟
    public String repIsPuase;   //是否暂停
    public String repIsImportant;   //是否重要
    public String repSourceType;   //来源类型
    public String repTypeParameter;
    public String repNextCreatedTime;
    public String repLastCreatedTime;
    public String repInitialCreatedTime;
    public String repStartDate;
    public String repContent;   //内容
    public String repCreateTime;
    public String repSourceDesc;
    public String repSourceDescSpare;
    public String repTime;   //HH:mm
    public String repRingDesc;
    public String repRingCode;
    public String repUpdateTime;
    public String repOpenState;
    public String recommendedUserName;
    public String recommendedUserId;
    public String repdateone;
    public String repdatetwo;
    public String repstateone;
    public String repstatetwo;
    public int aType;
    public String webUrl;
    public String imgPath;
    public int repInSTable;
    public int repEndState;
    public String parReamrk;
    public int repRead;
    public String dataType;
    public String dataId;
    public String remark1;
    public String remark2;   //推荐功能 tb_function_my 的 id
    public String remark3;
    public String remark4;
    public String remark5;
}
