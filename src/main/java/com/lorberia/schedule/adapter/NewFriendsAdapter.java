/*
 * Adapter over string-map rows whose bind method does nothing, so each row shows the item layout
 * with no per-item data set here.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;

import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 好友
 */
public class NewFriendsAdapter extends CommonAdapter<Map<String, String>>{
	public NewFriendsAdapter(Context context, List<Map<String, String>> datas,
			int itemLayoutId)
	{
		super(context, datas, itemLayoutId);
	}
	@Override
	public void getViewItem(ViewHolder helper, Map<String, String> item,
			int position) {
	}

}
