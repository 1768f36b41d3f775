package com.lorberia.schedule.bean;

import java.io.Serializable;

public class FriendsRiChengBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int CId;
	public String CDate;
	public String CTime;
	public int CUid;
	public String CContent;
	public int CPostpone;// 1未延后 2已推后
	public int CIsEnd;// 完结，1未完结 2已完结
	public int CType;// 日程分类 1测试 2表示重复日程相关 3日程提醒
	public String CCreateTime;
	public String CUpdateTime;// 日程的开始时间
	public int CColorType;// 日程的颜色类型
	public String CTypeDesc;

	public String CBackupTime;// 备用时间
	public int CBefortime;// 提前提醒时间
	public String CTags;// 云标签，Tag，多的话用逗号隔开
	public int CDisplayAlarm;// 设置提醒是否显示
	public String CAlarmsoundDesc;// 提醒声音描述
	public String CAlarmsound;// 提醒声音
	public int CImportant;// 重要 1是 2否
	public int CIsAlarm;// 提醒：0OFF1开启 2.已提醒
	public int COpenstate;// 公开状态：0不公开 1好友公开 2所有人的公开
							// 3指定人可见

	public String CLightAppId; // 点亮图标的APPID
	public String CTypeSpare; // 分类备用字段

	/**
	 * CRepeatDate is a String with no format check, while CRepeatId is an int that reads 0 when
	 * unset.
	 */
	public String CRepeatDate; // 重复日期
	public int CRepeatId; // 日程重复ID
	public int CRecommendId; // 推荐日程用户
	public String CRecommendName; // 推荐日程名字
	public int CSchRepeatLink; // 日程重复关联 1关联，0,不关联
	public int CStoreParentId; // 存储父ID。

	/**
	 * attentionid is Integer and can be null, while atype is an int that reads 0 when unset. Test
	 * each accordingly.
	 */
	public Integer attentionid;
	public int atype;
	/**
	 * imgPath and calendaReamrk share one declaration; both start as null.
	 */
	public String imgPath, calendaReamrk;
	public String remark1;
	public int schRead;
	public String remark2;
	public String remark3;
	public String remark4, remark5;
	public String webUrl;

}
