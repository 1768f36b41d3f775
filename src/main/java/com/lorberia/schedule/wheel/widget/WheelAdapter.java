package com.lorberia.schedule.wheel.widget;

/**
 * 轮子的adapter接口
 */
public interface WheelAdapter {

	/**
	 * 条目的个数
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * 获得数据
	 * @param index the item index
	 * @return the wheel item text
	 */
	String getItem(int index);
	
	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * If -1 is returned there will be used the default wheel width.
	 * @return the maximum item length or -1
	 */
	int getMaximumLength();
}
