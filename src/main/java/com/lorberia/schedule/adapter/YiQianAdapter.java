package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;

import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;

import java.util.List;
import java.util.Map;

/**
 * 以前的日程（昨天、更早）列表。行布局 adapter_guoqiweijieshu 和行上的操作与过期日程列表
 * GuoQiWeiJieShuAdapter 相同：点行 what 0，勾选 what 2（arg2 0 已勾、1 未勾），删除 what 3，
 * arg1 为位置，obj 为该行的 Map。
 */
public class YiQianAdapter extends GuoQiWeiJieShuAdapter {

	public YiQianAdapter(Context context, List<Map<String, String>> mDatas, int itemLayoutId, Handler handler,
			SwipeXListViewNoHead swipeXlistview, int width) {
		super(context, mDatas, itemLayoutId, handler, swipeXlistview, width);
	}
}
