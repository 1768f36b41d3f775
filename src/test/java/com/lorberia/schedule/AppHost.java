package com.lorberia.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * The host's part of a run under Robolectric: the replacement server on loopback, a device with
 * storage, the launcher started as the manifest names it, and started activities brought up in turn.
 */
public final class AppHost {

	private static server.Server running;

	private AppHost() {
	}

	/** Starts the replacement server once for this JVM and points the app's host setting at it. */
	public static synchronized server.Server server() {
		if (running == null) {
			running = server.Server.start(0);
			System.setProperty("timetable.host", running.baseUrl());
		}
		return running;
	}

	/** Starts the app's launcher activity as the system does for a tap on its icon. */
	public static Activity launch() throws Exception {
		server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Brings up the activity an intent names, through its whole start. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the main looper run for the given time, as the clock moves on. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The activity that the given one started last, brought up; null when it started none. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			System.out.println("(not an app screen: " + intent + ")");
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent == null ? null : start(intent);
	}

	/**
	 * Swipes a visible pager of the activity to its end and once more past it, as a person leafing
	 * through a guide does. Returns false when the screen shows no pager.
	 */
	public static boolean swipePages(Activity activity) {
		ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
		if (pager == null || pager.getAdapter() == null) {
			return false;
		}
		int pages = pager.getAdapter().getCount();
		for (int i = 0; i <= pages; i++) {
			pager.beginFakeDrag();
			for (int step = 0; step < 10; step++) {
				pager.fakeDragBy(-Math.max(pager.getWidth(), 100) / 10f);
				idle(16);
			}
			pager.endFakeDrag();
			idle(1000);
		}
		return true;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the screen shows: the activity's name, then the text of every visible text view. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append("  ").append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
