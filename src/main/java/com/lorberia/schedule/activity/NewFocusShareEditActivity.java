package com.lorberia.schedule.activity;

import com.lorberia.schedule.bean.NewMyFoundShouChangListBeen;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.utils.RepeatDateUtils;

import java.util.Map;

/**
 * 正在编辑的分享频道（关注/分享空间）。频道的日程页、新建和编辑日程都按 been.id 读写
 * NewFocusShareTable（fstFID），频道名 been.name 显示在标题上。
 * 调用方只用到这两个静态成员。
 */
public class NewFocusShareEditActivity {

	/** 当前频道；选中一个频道时赋值 */
	public static NewMyFoundShouChangListBeen been;

	/**
	 * 频道重复的下一次时间。map 是 NewFocusShareTable 的一行（或同名键）：fstRepType
	 * （1 每天，2 每周，3 每月，4 每年公历，5 工作日，6 每年农历）、fstTime（HH:mm）、
	 * fstParameter（如 ["3"]、["05"]、["03-08"]、["正月初一"]）。
	 * 返回的 repNextCreatedTime 为 "yyyy-MM-dd HH:mm"，与子记录的 fstRepeatDate 同格式。
	 */
	public static RepeatBean getNextChildTime(Map<String, String> map) {
		int type = 1;
		try {
			type = Integer.parseInt(map.get("fstRepType"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String time = map.get("fstTime");
		String param = map.get("fstParameter") == null ? "" : map.get("fstParameter")
				.replace("[", "").replace("]", "").replace("\"", "").trim();
		if (type == 6) {
			return RepeatDateUtils.saveCalendar(time, 4, param, "1");
		}
		return RepeatDateUtils.saveCalendar(time, type, param, "0");
	}
}
