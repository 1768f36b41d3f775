/*
 * Keeps a process-wide list of activities, created lazily through getInstance, so
 * doAllActivityFinish can finish them together. addActivities records an Activity once and hooks
 * the owning Application's lifecycle callbacks. Their onActivityDestroyed drops each destroyed
 * activity from the list.
 */
package com.lorberia.schedule.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下登录、设置流程中打开的界面，退出登录或切换账号时一并关闭；界面销毁时移出，不再持有
 */
public class ActivityManager1 {

	private static ActivityManager1 instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private Application watched;

	private final Application.ActivityLifecycleCallbacks removeOnDestroy = new Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivityResumed(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}
	};

	public static synchronized ActivityManager1 getInstance() {
		if (instance == null) {
			instance = new ActivityManager1();
		}
		return instance;
	}

	public void addActivities(Context context) {
		// Non-Activity contexts are ignored and duplicates are skipped, so each activity appears
		// at most once.
		if (context instanceof Activity && !activities.contains(context)) {
			activities.add((Activity) context);
			// The callbacks are registered only when the Application differs from the last one
			// seen, so with a single Application they are registered once.
			if (((Activity) context).getApplication() != watched) {
				watched = ((Activity) context).getApplication();
				watched.registerActivityLifecycleCallbacks(removeOnDestroy);
			}
		}
	}

	public void doAllActivityFinish() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// finish only requests destruction, so the list is cleared here instead of waiting for
		// onActivityDestroyed to remove each entry.
		activities.clear();
	}
}
