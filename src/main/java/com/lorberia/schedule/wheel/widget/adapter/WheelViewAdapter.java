package com.lorberia.schedule.wheel.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮扩展的adapter接口
 */
public interface WheelViewAdapter {

	// ==============================
	// ==	Data
	// ==============================

	/**
	 * Returns number of items
	 * 返回Items条数
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	// ==============================
	// ==	Layout
	// ==============================

	/**
	 * Returns view for specified item
	 * 返回特定Item的view
	 * @param index item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return item view or empty view if index is out of bounds
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns view for an empty ("no more items") item
	 * 返回一个空的view
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return empty view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	// ===============================
	// ==	Subscription routines
	// ===============================
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * 注册DataSetObserver 数据观察器
	 * @param observer the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * {@link #registerDataSetObserver}.
	 * 取消之前通过该adapter注册的DataSetObserver
	 * @param observer the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
