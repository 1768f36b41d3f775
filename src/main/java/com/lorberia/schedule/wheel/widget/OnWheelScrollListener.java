package com.lorberia.schedule.wheel.widget;

/**
 * 滚动监听器
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 轮子开始滚动
	 * @param wheel  组件
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * 轮子停止滚动
	 * @param wheel  滚动组件
	 */
	void onScrollingFinished(WheelView wheel);
}
