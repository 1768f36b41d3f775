package com.lorberia.schedule.util;

import android.os.Environment;

import com.lorberia.schedule.constants.URLConstants;

/**
 * 旧版的参数：服务器地址、web service 路径和本地存储目录。
 * 服务器地址取自 URLConstants.HOST（可由系统属性 timetable.host 改写），末尾带 "/"，
 * 调用方直接在后面接路径，如 webServiceUrl + "Time_subFindPwd.htm"。
 * 本地目录都在外部存储的 LocalSchedule 目录下，末尾带 "/"，调用方直接接文件名。
 */
public class ParameterUtil {

	/** 服务器根地址 */
	public static String webServiceUrl = URLConstants.HOST + "/";

	/** 旧版 web service 每次调用都带的校验串 */
	public static String webVali = "YOUR_WEB_VALI";

	/** web service 路径（接在 webServiceUrl 后面） */
	public static String webWs_userInfo = "services/userInfo";
	public static String webWs_timeInfo = "services/timeInfo";
	public static String webWs_syTags = "services/syTags";

	/** 新浪微博：发一条微博（纯文字） */
	public static String actionUrl = "https://api.weibo.com/2/statuses/update.json";
	/** 新浪微博：发一条带图片的微博 */
	public static String actionUrl_1 = "https://api.weibo.com/2/statuses/upload.json";

	private static final String ROOT = Environment.getExternalStorageDirectory().getPath()
			+ "/LocalSchedule/";

	/** 新版本安装包的下载目录 */
	public static String savePath = ROOT + "apk/";
	/** 新版本安装包 */
	public static String saveFileName = savePath + "Schedule.apk";
	/** 头像图片 */
	public static String userHeadImg = ROOT + "headImg/";
	/** 记事、分享的图片 */
	public static String saveDetailPath = ROOT + "detailImg/";
	/** 裁剪头像时的临时图片 */
	public static String saveImgTempPath = ROOT + "temp/";
	/** 日程导出成的图片 */
	public static String saveExportImgPath = ROOT + "exportImg/";
}
