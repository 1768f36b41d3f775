/*
 * Binds rows like the plain common adapter, but getViewItem also receives the whole data list, the
 * Handler and the swipe list view given at construction, so row code can reach them without
 * holding its own references. A null list counts as empty; getItem indexes the list directly.
 */
package com.lorberia.schedule.adapter.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;

import java.util.List;

/**
 * 重复提醒列表的通用适配器：与 CommonAdapter 相同，另把列表、Handler 和所在的侧滑列表交给子类
 */
public abstract class RepeateCommonAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> mDatas;
	private final int layoutId;
	private Handler handler;
	private SwipeXListViewNoHead listView;

	public RepeateCommonAdapter(Context context, List<T> datas, int layoutId, Handler handler,
			SwipeXListViewNoHead listView) {
		this.context = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
		this.handler = handler;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
		// The adapter's own list object is passed, not a copy, so entries a subclass removes or
		// edits show up in later getCount and getItem calls once the adapter is notified.
		getViewItem(position, mDatas, holder, getItem(position), handler, listView);
		return holder.getConvertView();
	}

	public abstract void getViewItem(int position, List<T> list, ViewHolder holder, T item, Handler handler,
			SwipeXListViewNoHead listView);
}
