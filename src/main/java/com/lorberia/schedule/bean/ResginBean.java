/*
 * Stores one user profile in which every field, including ids, counts and times, is a String.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class ResginBean implements Serializable {
    /**
     * Held at 1L, so previously serialized profiles still deserialize after compatible field
     * additions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unlike NewYoukeBeanToUser.ListBean, oldUid and uBackgroundImage exist only here. Copying
     * between the two types has to skip them. Numeric-looking values must also go through
     * Integer.parseInt, so a uId of "42" becomes 42, and non-numeric text throws
     * NumberFormatException.
     */
    public String oldUid;
    /**
     * Absent values stay null, not 0, which lets callers tell missing apart from zero.
     */
    public String uId;//用户ID
    public String uEmail;//邮箱
    public String uMobile;//电话
    public String uNickName;//昵称
    public String uPortrait;//头像
    public String uPwd;
    public String uAccNo;//账号
    public String uRegTime;//注册时间
    public String uActivationTime;
    public String uIsActive;
    public String uFindPwdTime;//找回密码
    public String uFindPwdCode;//找回密码验证格式
    public String uFindPwdCount;//找回密码次数
    public String uValiTime;
    public String uWeixinOpenid;//微信登录
    public String uLoginCount;//用户登录次数
    public String uBirthday;//生日
    public String uPersontag;//个人标签
    public String uSpecialAccount;//特殊标签
    public String uGgender;//性别
    public String uOccupation;
    public String uCurPlace;//居住区域
    public String uCompany;
    public String uPositions;//职务类型
    public String uUpdateTime;
    public String uClientAddr;//登录软件
    public String uOpAddr;
    public String uOpAddrBelong;
    public String uWeixinSign;
    public String uSourceType;
    public String uToCode;
    public String uPinyin;//用户昵称转化拼音
    public String uSchedule;//日程设置
    public String uLanguageType;//多语言
    public String uCurPlacePoint;//位置（精准）

    public String uBackgroundImage;//背景图
}
