package com.lorberia.schedule.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道日程本地 id 与服务器 id 的对应。本地新建的频道日程 fstSchID 为负数，上传后服务器给出新 id；
 * NewFocusShareService 每换一次 id 就加一项（只有一个键：旧的负数 id -> 新 id），
 * 频道日程页在操作一行前据此换成服务器 id。调用方只用到这个静态成员。
 */
public class NewFocusShareRiChengActivity {

	public static List<Map<String, String>> focusSchList = new ArrayList<Map<String, String>>();
}
