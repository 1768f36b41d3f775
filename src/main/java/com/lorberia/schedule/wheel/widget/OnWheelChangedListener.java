package com.lorberia.schedule.wheel.widget;

/**
 * 滚动接口
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 当前值发生变化
	 * @param wheel  滚动的组件
	 * @param oldValue  旧值
	 * @param newValue  新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
