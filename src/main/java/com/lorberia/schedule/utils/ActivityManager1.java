package com.lorberia.schedule.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下登录、设置流程中打开的界面，退出登录或切换账号时一并关闭
 */
public class ActivityManager1 {

	private static ActivityManager1 instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager1 getInstance() {
		if (instance == null) {
			instance = new ActivityManager1();
		}
		return instance;
	}

	public void addActivities(Context context) {
		if (context instanceof Activity && !activities.contains(context)) {
			activities.add((Activity) context);
		}
	}

	public void doAllActivityFinish() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
