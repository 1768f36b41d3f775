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

	/**
	 * From the launcher on a new install through the guide to the login screen, then in as a
	 * guest (the login screen's second card): returns the hub as the app opens it.
	 */
	public static Activity guestHub() throws Exception {
		Activity welcome = launch();
		idle(2500);
		swipePages(welcome);
		Activity login = next(welcome);
		login.findViewById(R.id.card2).performClick();
		idle(1000);
		Activity hub = next(login);
		idle(1000);
		return hub;
	}

	/** Brings up the activity an intent names, through its whole start. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Lets the main looper run for the given time, as the clock moves on, in steps that also give
	 * background work (AsyncTasks, HTTP calls) real time to finish and post back.
	 */
	public static void idle(long millis) {
		for (long done = 0; done < millis; done += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity started last (the one on top), brought up; null when none was started. */
	public static Activity next(Activity from) throws Exception {
		Intent last = null;
		for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null) {
				last = intent;
			}
		}
		return last == null ? null : start(last);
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
