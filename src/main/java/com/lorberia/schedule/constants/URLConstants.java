/*
 * Holds the addresses the app uses to reach its server, plus a shared list of open screens that
 * can be closed together. Nearly every constant joins HOST with one fixed path, so they all move
 * together when the "timetable.host" system property is set before the class first loads. The two
 * old-user constants build on HTTP instead, and the 积分兑换 constant is a full address of its own.
 * Constants whose text ends in "=" or "?" are prefixes: callers append the value of that last
 * parameter straight onto the string. activityList is process-wide mutable state filled by other
 * code, and doEdit walks it to finish every entry.
 */
package com.lorberia.schedule.constants;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the class is used only through its name. HOST and HTTP come from
 * System.getProperty when the class is initialized, so they are not compile-time constants. Every
 * String built from them is computed once, in declaration order, at first class load, and is not
 * inlined into callers. A property set after that point changes nothing here. The joins are plain
 * concatenation with no slash handling: a property value ending in "/" yields "//" before each
 * path. Compare these strings with equals rather than ==.
 */
public class URLConstants {

    /**
     * A fixed identifier kept apart from the server settings. It does not depend on HOST or on any
     * system property, and nothing in this class reads it.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** The server; the system property "timetable.host" points it elsewhere (e.g. a local server). */
    public final static String HOST = System.getProperty("timetable.host", "http://203.0.113.10/timetable");

    /**
     * Base for the two old-user constants, which sit under a different root than HOST. With the
     * property unset, a fixed default that carries a port is used. With the property set, HTTP is
     * HOST with a trailing "/timetable" removed. replaceFirst takes a regex, and "$" anchors the
     * match at the end, so "X/timetable" becomes "X". A value such as "X/timetable/v2", or one
     * without that suffix, is kept whole because nothing matches at the end. The property is read
     * again here rather than compared with HOST. HOST is named without qualification, so it must
     * stay declared above this line.
     */
    public final static String HTTP = System.getProperty("timetable.host") == null ? "http://203.0.113.10:8088" : HOST.replaceFirst("/timetable$", "");


    /**
     * Screens registered by other code so that doEdit can close them all at once. It is a plain
     * ArrayList shared by the whole process. Nothing in this class adds entries or removes them,
     * and doEdit leaves every entry in place after finishing it, so keeping the contents current
     * is up to the callers.
     */
    public static List<Activity> activityList = new ArrayList<>();

    /**
     * Calls finish() on each registered Activity, in the order the entries sit in the list. It
     * returns without waiting for the screens to close. On an empty list it does nothing. The list
     * is unchanged afterwards, so a second call reaches the same entries again.
     */
    public static void doEdit(){
        // The enhanced for runs on the list's iterator. Adding to or removing from activityList
        // inside this loop would therefore throw ConcurrentModificationException, and the iterator
        // does nothing to guard against concurrent use.
        for (Activity activity:activityList){
            activity.finish();
        }
    }


    /**
     * 签到
     */
    public static final String 签到 = HOST + "/iga_addSignActivityOpdata.htm?tp.uid=";

    /**
     * 签到当月日志下行
     */
    public static final String 签到当月日志下行 = HOST + "/iga_querySignActivityOpdataMonth.htm";

    /**
     * 签到图片下载
     */
    public static final String 签到图片下载 = HOST + "/iga_mobileDownActivityImg.htm";

    /**
     * 签到下行
     */
    public static final String 签到下行 = HOST + "/iga_mobileDownSignActivityMess.htm?downTime=";

    /**
     * The path ends the address with no query string, so nothing is meant to be appended to this
     * text. That sets it apart from prefixes such as 签到, which ends in "tp.uid=" and expects the
     * id concatenated directly after it. Any parameters for this endpoint have to travel some
     * other way than the string itself.
     */
    public static final String 本地添加推送信息 = URLConstants.HOST + "/userDetail_addPushIphoneOrAndroid.do";

    /**
     * 清单公告下载数量
     */
    public static final String 清单公告下载数量 = URLConstants.HOST + "/userDetail_downTbUserDetailAdsGoodnum.do";

    /**
     * 清单公告点赞
     */
    public static final String 清单公告点赞 = URLConstants.HOST + "/userDetail_updateTbUserDetailAdsGoodnum.do";


    /**
     * 清单留言删除临时留言表
     */
    public static final String 清单留言删除临时留言表 = URLConstants.HOST + "/userDetail_delTbUserDetailLyDownload.do";


    /**
     * 清单留言查询单个公开清单
     */
    public static final String 清单留言查询单个公开清单 = URLConstants.HOST + "/userDetail_findDetailMesAndTitleMess.do";


    /**
     * 清单留言状态公开方下行
     */
    public static final String 清单留言状态公开方下行 = URLConstants.HOST + "/userDetail_findTbUserDetailLyStates.do";

    /**
     * 清单留言加入清单到日程时候调用
     */
    public static final String 清单留言加入清单到日程时候调用 = URLConstants.HOST + "/userDetail_addCollection.do";

    /**
     * 清单留言收藏方状态表添加状态
     */
    public static final String 清单留言收藏方状态表添加状态 = URLConstants.HOST + "/userDetail_addTbUserDetailLyStates.do";


    /**
     * 清单留言状态表删除通知
     */
    public static final String 清单留言公开方状态表删除通知 = URLConstants.HOST + "/userDetail_delTbUserDetailLyStates.do";


    /**
     * 清单留言收藏方下行红点
     */
    public static final String 清单留言收藏方下行红点 = URLConstants.HOST + "/userDetail_findTbUserDetailLyCompareTimeManny.do";


    /**
     * 清单留言公开方发送连接url
     */
    public static final String 清单留言公开方发送连接url = URLConstants.HOST + "/userDetail_addTbUserDetailLyCalendarUrl.do";


    /**
     * 清单留言公开方公开发送url删除
     */
    public static final String 清单留言公开方公开发送url删除 = URLConstants.HOST + "/userDetail_delTbUserDetailLyCalendarUrl.do";


    /**
     * 清单留言公开方公开发送url下行
     */
    public static final String 清单留言公开方公开发送url下行 = URLConstants.HOST + "/userDetail_downTbUserDetailLyCalendarUrl.do";


    /**
     * 清单留言公开方
     */
    public static final String 清单留言公开方公开清单同步通知 = URLConstants.HOST + "/userDetail_addTbUserDetailLyCompareTimeTz.do";


    /**
     * 清单留言同步留言
     */
    public static final String 清单留言同步留言 = URLConstants.HOST + "/userDetail_synTbUserDetailLyManny.do";

    /**
     * 清单留言查询留言系统红点
     */
    public static final String 清单留言查询留言系统红点 = URLConstants.HOST + "/userDetail_findTbUserDetailLyRed.do";


    /**
     * 清单留言查询留言主表
     */
    public static final String 清单留言查询留言主表 = URLConstants.HOST + "/userDetail_findTbUserDetailLy.do";


    /**
     * 清单留言删除主留言信息
     */
    public static final String 清单留言删除主留言信息 = URLConstants.HOST + "/userDetail_delTbUserDetailLy.do";

    /**
     * 留言清单发起方更新主留言信息
     */
    public static final String 清单留言修改主留言信息 = URLConstants.HOST + "/userDetail_updateTbUserDetailLy.do";

    /**
     * 清单留言同步主留言信息
     */
    public static final String 清单留言同步主留言信息 = URLConstants.HOST + "/userDetail_addTbUserDetailLy.do";

    /**
     * 搜索关注信息
     */
    public static final String 搜索关注信息 = URLConstants.HOST + "/attention_serchUser.do";

    /**
     * 关注修改
     */
    public static final String 修改关注状态 = URLConstants.HOST + "/attention_upAttentionState.do?uid=";


    /**
     * 广告查看
     */
    public static final String 查询广告 = URLConstants.HOST + "/user_queryADS.do";

    /**
     * 新版发现 查询广告
     */
    public static final String 新版发现查询广告 = URLConstants.HOST + "/user_queryADS.do?type=1";


    /**
     * 查询聊天记录
     */
    public static final String 查询聊天记录 = URLConstants.HOST + "/appFrends_getFrendsChatMess.do";

    /**
     * 搜索好友添加
     */
    public static final String 搜索添加好友 = URLConstants.HOST + "/appFrends_getTbUserFrendsByName.do";


    /**
     * 好友列表查询
     */
    public static final String 好友列表查询 = URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do";


    /**
     * 启用关注好友的数据
     */
    public static final String 好友关注重复生成 = URLConstants.HOST + "/appFrends_createTbCaldar.do?uId=";

    /**
     * 查询刷新聊天时间
     */
    public static final String 查询常用联系人刷新信息 = URLConstants.HOST + "/userDetail_findTbuserSaysByUser.do";


    /**
     * 查询申请添加信息
     */
    public static final String 好友申请和被申请 = URLConstants.HOST + "/appFrends_getAdddFrendsMess.do";


    /**
     * 添加好友申请
     */
    public static final String 添加好友申请 = URLConstants.HOST + "/appFrends_addTbuserFreads.do";


    /**
     * 删除申请好友
     */
    public static final String 删除申请好友 = URLConstants.HOST + "/appFrends_delTbuserFreadsByUid.do";


    /**
     * 忽略添加
     */
    public static final String 忽略好友申请 = URLConstants.HOST + "/appFrends_upTbFreandsStatus.do";


    /**
     * 确认添加
     */
    public static final String 确认好友申请 = URLConstants.HOST + "/appFrends_upTbuserFreadsStatus.do";


    /**
     * 下载通讯录信息
     */
    public static final String 本地通讯录下载 = URLConstants.HOST + "/userDetail_downTbuserSays.do";


    /**
     * 修改通讯录信息
     */
    public static final String 本地通讯录同步 = URLConstants.HOST + "/userDetail_synTbUserSays.do";


    /**
     * 统计好友操作数量
     */
    public static final String 统计好友操作数量 = URLConstants.HOST + "/appFrends_tjHYCount.do";


    /**
     * 同步好友留言和任务信息
     */
    public static final String 新版好友同步 = URLConstants.HOST + "/postCalenda_synFrendUp.do";


    /**
     * 查询好友日程和以前信息
     */
    public static final String 新版好友查询日程和以前信息 = URLConstants.HOST + "/postCalenda_queryTbUserFrendsPostCalendar.do?uid=";


    /**
     * 查询好友重复信息
     */
    public static final String 新版好友查询重复信息 = URLConstants.HOST + "/postCalenda_queryTbUserFrendsPostRepCalendar.do?uid=";


    /**
     * 接收方任务结束
     */
    public static final String 接收方任务结束 = URLConstants.HOST + "/postCalenda_updateFrendTaskEnd.do";


    /**
     * 接收方任务删除接口
     */
    public static final String 接收方任务删除 = URLConstants.HOST + "/postCalenda_updateFrendTaskPdelete.do";


    /**
     * 接收方任务子项结束
     */
    public static final String 接收方任务子项结束 = URLConstants.HOST + "/postCalenda_updateFrendTaskClassEnd.do";


    /**
     * 接收方任务收到通知
     */
    public static final String 接收方任务收到通知 = URLConstants.HOST + "/postCalenda_updateFrendTaskIsDown.do";


    /**
     * 发起方任务同步接口
     */
    public static final String 发起方任务同步 = URLConstants.HOST + "/postCalenda_synFrendTaskMess.do";


    /**
     * 任务信息下行
     */
    public static final String 任务下行 = URLConstants.HOST + "/postCalenda_downFrendTask.do";


    /**
     * 版本信息
     */
    public static final String 获取最新版本号 = URLConstants.HOST + "/user_findBanben.do";


    /**
     * 注册
     */
    public static final String 注册 = URLConstants.HOST + "/user_regis.do";


    /**
     * 新游客
     */
    public static final String 新游客转正式 = URLConstants.HOST + "/user_addFormalUser.do";


    /**
     * 新游客
     */
    public static final String 新游客试用 = URLConstants.HOST + "/user_addTbUserTourist.do";


    /**
     * 游客注册或登录
     */
    public static final String 游客注册或登录 = URLConstants.HOST + "/user_updateTimetableTouist.do";


    /**
     * 登录
     */
    public static final String 登录 = URLConstants.HOST + "/user_loginUser.do";

    /**
     * 更新用户最后登录时间
     */
    public static final String 更新用户最后登录时间 = URLConstants.HOST + "/user_addStatisticalRecord.htm?uid=";


    /**
     * 手机号码短息验证码登录
     */
    public static final String 短信登录获取验证码 = URLConstants.HOST + "/user_getYzm.do?uMobile=";

    /**
     * 手机号码短息验证码登录
     */
    public static final String 短信登录获取验证码2 = URLConstants.HOST + "/user_getYzm.do";


    /**
     * 手机号码快速登录
     */
    public static final String 手机号快速登录 = URLConstants.HOST + "/user_loginTimetable.do";


    /**
     * 查询个人信息
     */
    public static final String 查询个人信息 = URLConstants.HOST + "/user_getUserMes.do";


    /**
     * 修改个人信息
     */
    public static final String 修改个人信息 = URLConstants.HOST + "/user_updateUserMess.do";


    /**
     * 修改个人头像
     */
    public static final String 修改个人头像 = URLConstants.HOST + "/user_uploadTitleImg.do";


    /**
     * 修改手机号
     */
    public static final String 修改手机号 = URLConstants.HOST + "/user_updateMobile.do?uMobile=";


    /**
     * 忘记密码
     */
    public static final String 找回密码 = URLConstants.HOST + "/user_mailDelivery.htm";

    /**
     * 新忘记密码
     */
    public static final String 新找回密码 = URLConstants.HOST + "/user_newMailDelivery.htm?uEmail=";


    /**
     * 使用手机号修改密码
     */
    public static final String 手机号找回密码 = URLConstants.HOST + "/user_dxUpdatePwd.do";

    /**
     * 查询设置信息
     */
    public static final String 查询设置信息 = URLConstants.HOST + "/user_findTbUserMannge.do?uid=";


    /**
     * 添加设置信息
     */
    public static final String 添加用户设置 = URLConstants.HOST + "/user_addTbUserMannge.do";


    /**
     * 修改设置信息
     */
    public static final String 修改用户设置 = URLConstants.HOST + "/user_updateTbUserMannge.do";


    /**
     * 查询标签
     */
    public static final String 标签下载 = URLConstants.HOST + "/attentionNew_queryTbTagByUserId.do?uid=";

    /**
     * 标签同步
     */
    public static final String 标签同步 = URLConstants.HOST + "/attentionNew_synTbTag.do";

    /**
     * Uses the same attentionNew prefix and .do ending as the 标签同步 constant above, but with a
     * different path. It carries no query, unlike 标签下载, which ends in "uid=" and needs the user id
     * appended. Picking the wrong one of these three changes only the path sent under HOST.
     */
    public static final String 新标签新增 = URLConstants.HOST + "/attentionNew_synTbTagNew.do";


    /**
     * 下载数据接口
     */
    public static final String 数据下载同步 = URLConstants.HOST + "/schedule_getAllTbCalendar.htm";


    /**
     * 同步数据接口
     */
    public static final String 同步数据接口新 = URLConstants.HOST + "/schedule_SynchronousDataManipulationNew.do";

    /**
     * Uses the .htm path, while 同步数据接口新 above uses a .do path with "New" in its name. Both build
     * on HOST the same way but name different endpoints on the server.
     */
    public static final String 同步数据接口 = URLConstants.HOST + "/schedule_SynchronousDataManipulation.htm";
    /**
     * Pairs with 同步数据接口2 declared further down. Both share the "Frends" path stem, but this one
     * ends in "New" and .do, while that one ends in .htm. The declaration order among these
     * constants does not matter, since each depends only on HOST.
     */
    public static final String 同步数据接口2新 = URLConstants.HOST + "/schedule_SynchronousDataManipulationFrendsNew.do";


    /**
     * 全部好友日程
     */
    public static final String 全部好友日程 = URLConstants.HOST + "/schedule_getAllFriendCalendarsNoverdue.htm";

    /**
     * 好友日程
     */
    public static final String 好友日程 = URLConstants.HOST + "/schedule_getFriendCalendarsNoverdue.htm";


    /**
     * 多参数同步
     */
    public static final String 同步数据接口2 = URLConstants.HOST + "/schedule_SynchronousDataManipulationFrends.htm";


    /**
     * 关注所有日程
     */
    public static final String 关注所有日程 = URLConstants.HOST + "/attention_findAllAttentionCalendarMess.do";


    /**
     * 好友以前日程
     */
    public static final String 好友以前日程 = URLConstants.HOST + "/before_getAllCalendars.htm";


    /**
     * 分享日程
     */
    public static final String 分享日程 = URLConstants.HOST + "/TbCA_mytbu.htm?uId=";


    /**
     * 自己清单同步
     */
    public static final String 自己清单同步 = URLConstants.HOST + "/userDetail_synUpTbUserDetail.do";


    /**
     * 重要通知
     */
    public static final String 重要通知 = URLConstants.HOST + "/user_findSysMessOpen.do";


    /**
     * 自己清单下行
     */
    public static final String 下行自己清单 = HOST + "/userDetail_downTbUserDetail.do";


    /**
     * 临时日程下行
     */
    public static final String 下行临时日程清单 = HOST + "/schedule_downTbCalendarListClass1Download.do";


    /**
     * 临时日程删除清单
     */
    public static final String 删除临时日程清单 = HOST + "/schedule_delTbCalendarListClass1Download.do";


    /**
     * 临时日程同步
     */
    public static final String 同步临时表数据 = HOST + "/schedule_synTbCalendarClassUrl.do";

    /**
     * 临时表数据下行
     */
    public static final String 下行临时表数据 = HOST + "/schedule_findTbCalendarListClassUrl.do";

    /**
     * 链接具体信息下行
     */
    public static final String 下行链接具体信息 = HOST + "/schedule_findTbCalendarUrlMess.do";

    /**
     * 链接浏览时间修改
     */
    public static final String 链接浏览时间修改 = HOST + "/schedule_updateTbCalendarUrlTime.do";

    /**
     * 链接成员信息查询
     */
    public static final String 链接成员信息查询 = HOST + "/schedule_findTbCalendarUrlTime.do";


    /**
     * 清单和清单主题上行
     */
    public final static String 清单和清单标题上行 = HOST + "/userDetail_synUpTbUserDetailAdnDetailTitle.do";


    /**
     * 清单和清单主题下行
     */
    public final static String 清单和清单标题下行 = HOST + "/userDetail_downTbUserDetailAndDetailTitle.do";


    /**
     * 清单管理员
     */
    public final static String 管理员 = HOST + "/userDetail_appFindDetailPubicAdmin.do";


    /**
     * 清单分类同步
     */
    public final static String 清单分类同步 = HOST + "/userDetail_synTbUserDetail.do";


    /**
     * 清单分类下载
     */
    public final static String 清单分类下载 = HOST + "/userDetail_downTbuserDetailType.do";


    /**
     * 清单分享发现
     */
    public final static String 清单分享发现 = HOST + "/userDetail_addDetailPulic.do";


    /**
     * 清单发现自己清单查询
     */
    public final static String 清单发现分组自己清单查询 = HOST + "/userDetail_findDetailPubicByUid.do";


    /**
     * 清单发现推荐查询
     */
    public final static String 清单发现分组推荐查询 = HOST + "/userDetail_findDetailPubicByPush.do";


    /**
     * 清单发现最新查询
     */
    public final static String 清单发现分组最新查询 = HOST + "/userDetail_findDetailPubicByNew.do";


    /**
     * 清单发现分组标题查询
     */
    public final static String 清单发现分组标题查询 = HOST + "/userDetail_findDetailPubicBytitle.do";


    /**
     * 清单发现自己清单详情查询
     */
    public final static String 清单发现分组自己清单详情查询 = HOST + "/userDetail_redDetailPubicMess.do";


    /**
     * 清单发现详情是否已赞
     */
    public final static String 清单发现详情是否已赞 = HOST + "/userDetail_findTbDetailPublicGoodNumIsExists.do";


    /**
     * 清单发现详情点赞
     */
    public final static String 清单发现详情点赞 = HOST + "/userDetail_updateTbDetailPublicGoodNum.do";


    /**
     * 清单发现清单修改
     */
    public final static String 清单发现清单修改 = HOST + "/userDetail_updateDetailPublicOption.do";


    /**
     * 清单发现删除清单
     */
    public final static String 清单发现删除清单 = HOST + "/userDetail_deleteDetailPublicOption.do";


    /**
     * 清单常见问题标题下载
     */
    public final static String 清单常见问题标题下载 = HOST + "/userDetail_findTbUserDetailListTitleOpen.do";


    /**
     * 清单常见问题详情下载
     */
    public final static String 清单常见问题详情下载 = HOST + "/userDetail_findTbUserDetailListTitleOpenMess.do";


    /**
     * 清单上行图片
     */
    public final static String 清单上行图片 = HOST + "/userDetail_upDetaileImg.do";


    /**
     * 清单转发时候添加
     */
    public final static String 清单转发 = HOST + "/userDetail_addTbUserDetailForward.do";


    /**
     * 被转发信息下行
     */
    public final static String 清单被转发下载 = HOST + "/userDetail_downTbUserTbUserDetailListClass1Download.do";


    /**
     * 清单转发成功删除
     */
    public final static String 清单转发成功 = HOST + "/userDetail_delTbUserDetailListClass1Download.do";


    /**
     * 我的空间清单编辑同步
     */
    public final static String 我的空间清单编辑同步 = HOST + "/userDetail_synTbUserDetailClassYun.do";


    /**
     * 复制清单到我的空间
     */
    public final static String 复制清单到我的空间 = HOST + "/userDetail_addTbUserDetailYun.do";


    /**
     * 我的空间清单标题查询
     */
    public final static String 我的空间清单标题查询 = HOST + "/userDetail_findTbUserDetailTitleYunByUid.do";


    /**
     * 我的空间清单子项查询
     */
    public final static String 我的空间清单子项查询 = HOST + "/userDetail_findTbUserDetailClassYun.do";


    /**
     * 我的空间清单操作
     */
    public final static String 我的空间清单标题操作 = HOST + "/userDetail_addTbUserRecommedState.do";


    /**
     * 图片链接头
     */
    public final static String 图片 = HOST + "/TbDU_showImage.htm?imageName=";


    /**
     * 展示广告图片
     */
    public final static String 展示广告图片 = HOST + "/user_showADSImage.do?adsImageName=";


    /**
     * 修改背景图片
     */
    public final static String 修改背景图片 = HOST + "/ImageTest_uploadImage.htm";

    /**
     * Builds exactly the same text as 背景图片 below. Because each is concatenated at class load, they
     * are distinct String objects that are equal by equals. The query holds only a name, with no
     * "=" and no value. Unlike the "...=" prefixes, the address is complete as it stands.
     */
    public final static String 默认背景图片 = HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE";
    /**
     * 背景图片
     */
    public final static String 背景图片 = HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE";


    /**
     * 重复下行
     */
    public final static String 重复数据下载 = HOST + "/repeat_synDownloadData.htm";


    /**
     * 重复上行
     */
    public final static String 重复数据上传 = HOST + "/repeat_synUpRep.htm";

    /**
     * The .do counterpart of 重复数据上传 (.htm) just above, with "New" added to the path name. As with
     * the other such pairs, switching between them changes only the path after HOST.
     */
    public final static String 重复数据上传新 = HOST + "/repeat_synUpRepNew.do";


    /**
     * 好友重复日程
     */
    public final static String 好友重复日程 = HOST + "/repeat_getFriendTimepreinstalls.htm";

    /**
     * 日程清单下载
     */
    public final static String 日程清单下载 = HOST + "/schedule_downTbCalendarListClass.do";


    /**
     * 日程清单同步数据
     */
    public final static String 日程清单同步数据 = HOST + "/schedule_synTbCalendarListClass.do";


    /**
     * 日程清单预览查询
     */
    public final static String 日程清单预览查询 = HOST + "/schedule_findTbCalendarListClassMess.do";

    /**
     * 重复清单下载
     */
    public final static String 重复清单下载 = HOST + "/repeat_downTbTimepreinstallListClass.do";


    /**
     * 重复清单同步数据
     */
    public final static String 重复清单同步数据 = HOST + "/repeat_synTbTimepreinstallListClass.do";


    /**
     * 重复清单预览查询
     */
    public final static String 重复清单预览查询 = HOST + "/repeat_findTbTimepreinstallListClassMess.do";


    /**
     * 重复推荐删除
     */
    public final static String 重复推荐删除 = HOST + "/repeat_delTbTtimepreinstallRecommend.do";


    /**
     * 重复推荐分类
     */
    public final static String 重复推荐分类 = HOST + "/repeat_findTbTtimepreinstallRecommendType.do";


    /**
     * 重复推荐详情
     */
    public final static String 重复推荐详情 = HOST + "/repeat_findTbTtimepreinstallRecommendTypeContentByType.do";


    /**
     * 重复推荐加入
     */
    public final static String 推荐重复加入 = HOST + "/repeat_forwarTbTtimepreinstallRecommendPush.do";

    /**
     * 重复推荐加入次数统计
     */
    public final static String 推荐重复加入次数 = HOST + "/repeat_updateTbTtimepreinstallRecommendTypeContent.do";


    /**
     * 重复推荐转发
     */
    public final static String 重复推荐转发 = HOST + "/repeat_forwarTbTtimepreinstallRecommend.do";


    /**
     * 重复转发
     */
    public final static String 重复转发 = HOST + "/repeat_forwarTbTtimepreinstallDownload.do";


    /**
     * 转发重复下载
     */
    public final static String 重复转发下载 = HOST + "/repeat_downTbTtimepreinstallDownloadByUid.do";


    /**
     * 转发重复下载通知
     */
    public final static String 重复转发下载通知 = HOST + "/repeat_delTbTtimepreinstallDownloadByUid.do";


    /**
     * 重复记事完成率
     */
    public final static String 重复记事完成率 = HOST + "/qiandao/index.html?repId=";


    /**
     * 小程序表
     */
    public final static String 小程序表 = HOST + "/wba_findFunctionMy.do";


    /**
     * 推荐关注信息
     */
    public final static String 查询推荐关注信息 = HOST + "/attention_getSperAttentionMess.do";


    /**
     * 添加聊天信息
     */
    public final static String 添加聊天信息 = HOST + "/appFrends_addUserFrendsMess.do";


    /**
     * 关注的好友
     */
    public final static String 关注的好友 = HOST + "/attention_queryAttentionMess.do";


    /**
     * 添加关注
     */
    public final static String 添加关注 = HOST + "/attention_addAttentionMess.do";


    /**
     * 删除关注
     */
    public final static String 删除关注 = HOST + "/attention_deleteAttentionMess.do";


    /**
     * 刷新下载关注数据
     */
    public final static String 刷新下载关注数据 = HOST + "/attention_refreshAttentionCalend.htm?cUid=";


    /**
     * 下载关注数据
     */
    public final static String 下载关注数据 = HOST + "/attention_downloadAttentionCalend.htm?cUid=";


    /**
     * 积分计算
     */
    public final static String 积分计算 = HOST + "/integral_scoreEdit.do?num=10002&type=0&uid=";


    /**
     * 总积分
     */
    public final static String 总积分 = HOST + "/integral_scratchableLatex.htm";


    /**
     * 积分兑换
     */
    public final static String 积分兑换 = "http://www.scoreapp.example/score/Sudoku.html?uid=";
    /**
     * Follows HOST like most constants here, unlike 積分兑换 just above. That one is a complete fixed
     * address, so setting "timetable.host" never moves it. Later in this block, 积分兑换New ends in a
     * bare "?", so callers supply the entire query. By contrast, 积分计算 above already fixes num and
     * type, and the caller appends only the uid value.
     */
    public final static String 积分规则 = HOST + "/score/SysScore.html";


    /**
     * 申请加V
     */
    public final static String 申请加V = HOST + "/score/VAuthentication.html?userID=";

    /**
     * 帮助
     */
    public final static String 帮助 = HOST + "/score/HelpList.html";

    /**
     * 修改MAC地址
     */
    public final static String 修改MAC地址 = HOST + "/user_updateMac.do?uid=";


    /**
     * 获取MAC地址
     */
    public final static String 获取MAC地址 = HOST + "/user_findTbUserMac.do";


    /**
     * 登录积分请求接口
     */
    public final static String 积分兑换New = HOST + "/time_getSubScoreLogin.htm?";


    /**
     * 更新农历
     */
    public final static String 更新农历 = HOST + "/holiday_contrastMaxTime.htm?maxTime=";

    /**
     * 下载农历
     */
    public final static String 下载农历 = HOST + "/holiday_getAllLunarCalendaTime.htm";


    /**
     * 老用户信息迁移
     */
    public final static String 老用户信息迁移 = HTTP + "/DataBase/syn_synUpOldUser.do?email=";


    /**
     * 老用户数据查询
     */
    public final static String 老用户数据查询 = HTTP + "/DataBase/syn_getUserMess.do?val=";


    /**
     * 发现手机端添加统计数量
     */
    public final static String 发现手机端添加统计数量 = HOST + "/attentionNew_addAttentionOpdata.do?uid=";


    /**
     * 世界杯和重要日
     */
    public final static String 世界杯和重要日 = HOST + "/schedule_findCalendarTj.do";


    /**
     * 重复到期日管理
     */
    public final static String 重复到期日管理 = HOST + "/mytb/CountdownList.html?uid=";


    /**
     * 新建到期日
     */
    public final static String 新建到期日 = HOST + "/mytb/addCountdown.html?uid=";


    /* 以下是新版发现需要的接口*/
    /**
     * 获取分享
     */
    public final static String 新版发现我的分享 = URLConstants.HOST + "/attentionUser_queryTbAttentionUserSpace.do";


    /**
     * 获取收藏
     */
    public final static String 新版发现我的收藏 = URLConstants.HOST + "/attentionUser_queryAttentionUserSpaceUser.do";


    /**
     * 新版发现新建分享
     */
    public final static String 新版发现新建分享 = URLConstants.HOST + "/attentionUser_addTbAttentionUserSpace.do";


    /**
     * 新版发现初始化一个自己的空间
     */
    public final static String 新版发现初始化一个自己的空间 = URLConstants.HOST + "/attentionUser_addStartTbAttentionUserSpace.do";


    /**
     * 新版发现单个空间修改
     */
    public final static String 新版发现修改分享 = URLConstants.HOST + "/attentionUser_updateTbAttentionUserSpace.do";


    /**
     * 新版发现删除分享
     */
    public final static String 新版发现删除分享 = URLConstants.HOST + "/attentionUser_delTbAttentionUserSpaceById.do";


    /**
     * 新版发现判断是否收藏
     */
    public final static String 新版发现判断是否收藏 = URLConstants.HOST + "/attentionUser_isAttentionUserSpaceUser.do";


    /**
     * 新版发现点击收藏
     */
    public final static String 新版发现点击收藏 = URLConstants.HOST + "/attentionUser_addAttentionUserSpaceUser.do";


    /**
     * 新版发现取消收藏
     */
    public final static String 新版发现取消收藏 = URLConstants.HOST + "/attentionUser_delAttentionUserSpaceUser.do";


    /**
     * 新版发现上传分享背景图或头像
     */
    public final static String 新版发现上传分享背景图或头像 = URLConstants.HOST + "/attentionUser_updateHeadImgOrBackgroudImg.do";


    /**
     * 新版发现修改收藏状态
     */
    public final static String 新版发现收藏修改订阅 = URLConstants.HOST + "/attentionUser_updateAttentionSpaceUser.htm";


    /**
     * 普通上传
     */
    public final static String 新版发现普通上传 = URLConstants.HOST + "/attentionNew_synUTbAttentionUserCalendar.do";


    /**
     * 收藏订阅本地日程生成
     */
    public final static String 新版发现收藏下行数据到日程 = URLConstants.HOST + "/dis_AttentionSpaceUsersDownlinkData.do";

    /**
     * 重复上传
     */
    public final static String 新版发现重复上传 = URLConstants.HOST + "/attentionNew_synUpTbAttentionUserTimepreinstall.do";


    /**
     * 生成重复子记事
     */
    public final static String 新版发现生成重复子记事 = URLConstants.HOST + "/attentionNew_createRep.htm";


    /**
     * 普通上传图片
     */
    public final static String 新版发现日程图片上传 = URLConstants.HOST + "/attentionNew_uploadCalendarImg.htm";


    /**
     * 普通下行
     */
    public final static String 新版发现下行普通 = URLConstants.HOST + "/attentionNew_syndownTbAttentionUserCalendar.do";


    /**
     * 重复下行
     */
    public final static String 新版发现下行重复 = URLConstants.HOST + "/attentionNew_syndownTbAttentionUserTimepreinstall.do";


    /**
     * 新版发现热门推荐更多
     */
    public final static String 新版发现热门推荐更多 = URLConstants.HOST + "/attentionNew_addAttentionOpdata.do?uid=";


    /**
     * 新版发现搜索
     */
    public final static String 新版发现搜索 = URLConstants.HOST + "/attentionNew_serchAttetnionAllMess.htm";


    /**
     * 新版发现获取推荐关键字
     */
    public final static String 新版发现获取推荐关键字 = URLConstants.HOST + "/attentionNew_findAttentionRecommend.do";


    /**
     * 新版发现搜索  搜索用户
     */
    public final static String 新版发现搜索用户 = URLConstants.HOST + "/attentionNew_serchAttetnionUserMess.htm";


    /**
     * 新版发现搜索  搜索日程
     */
    public final static String 新版发现搜索日程 = URLConstants.HOST + "/attentionNew_serchAttetnionCalendarMess.htm";


    /**
     * 新版发现热门推荐
     */
    public final static String 新版发现热门推荐 = URLConstants.HOST + "/attentionUser_querySperadAttentionSpacePhone.do?pageNum=1000&nowPage=1";

    /**
     * 新版发现热门推荐加1
     */
    public final static String 新版发现热门推荐点击增加点击数量 = URLConstants.HOST + "/attentionUser_updateClickCount.do";

    /**
     * 新版发现大事件
     */
    public final static String 新版发现大事件 = URLConstants.HOST + "/bignews/bignew.html?uid=";


    /**
     * 获取全部日程
     */
    public final static String 新版发现获取全部日程 = URLConstants.HOST + "/find_getUserAllCalendar.htm";


    /**
     * 获取今后日程
     */
    public final static String 新版发现获取今后日程 = URLConstants.HOST + "/find_getUserShareCalendarMobile.htm";


    /**
     * 获取以前日程
     */
    public final static String 新版发现获取以前日程 = URLConstants.HOST + "/find_getUserBeforeShareCalendarMobile.htm";


    /**
     * 重复推荐
     */
    public final static String 重复推荐 = URLConstants.HOST + "/attention_findSperdMess.do?pushType=0";


    /**
     * 积分
     */
    public final static String 新积分 = URLConstants.HOST + "/iga_findUserScoreAndFrendSendScore.do";

}
