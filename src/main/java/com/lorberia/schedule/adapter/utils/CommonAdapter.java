/*
 * Base for list adapters whose rows share one layout: getView gets a recycled or freshly inflated
 * ViewHolder for layoutId, passes it with the item and position to the subclass's getViewItem, and
 * returns the holder's row view. A null data list counts as empty; getItem indexes the list
 * directly, so positions must stay below getCount.
 */
package com.lorberia.schedule.adapter.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每项用同一布局，子类在 getViewItem 里填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> mDatas;
	private final int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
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
		getViewItem(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void getViewItem(ViewHolder holder, T item, int position);
}
