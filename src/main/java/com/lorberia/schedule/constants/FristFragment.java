package com.lorberia.schedule.constants;

/**
 * EventBus 消息：订阅者在 onEventMainThread(FristFragment) 里按 getMsg() 区分
 * （"0" 发现页刷新，"1" 清单页，"2" 关注频道的数据已同步）。
 */
public class FristFragment {

	private String msg;

	public FristFragment(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
