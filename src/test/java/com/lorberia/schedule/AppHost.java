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
		freshProcess();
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

	/**
	 * A new process for this run: the app keeps its Application in a few static fields when a class
	 * first loads; Robolectric loads classes once for all tests, so those point at this test's App.
	 */
	public static void freshProcess() throws Exception {
		String[] holders = {"com.lorberia.schedule.fragment.NewMyFragment", "com.lorberia.schedule.activity.AppSetActivity",
				"com.lorberia.schedule.activity.NewMyAppSetActivity"};
		for (String holder : holders) {
			java.lang.reflect.Field app = Class.forName(holder).getDeclaredField("app");
			app.setAccessible(true);
			app.set(null, com.lorberia.schedule.applcation.App.getDBcApplication());
		}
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

	private static final java.util.Map<String, android.app.Service> SERVICES = new java.util.HashMap<>();
	private static Application servicesOf;

	/**
	 * Runs the services the app has started since the last call, as the system does: one instance
	 * per service class, created on its first start, then onStartCommand for every start (services
	 * started meanwhile by these run too). Returns how many starts were run.
	 */
	@SuppressWarnings("unchecked")
	public static int services() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (servicesOf != app) {
			SERVICES.clear();
			servicesOf = app;
		}
		int started = 0;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			android.content.ComponentName name = intent.getComponent();
			if (name == null) {
				android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
				if (info == null) {
					continue;
				}
				name = new android.content.ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
			}
			android.app.Service service = SERVICES.get(name.getClassName());
			if (service == null) {
				Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(name.getClassName());
				service = Robolectric.buildService(type, intent).create().get();
				SERVICES.put(name.getClassName(), service);
			}
			service.onStartCommand(intent, 0, ++started);
		}
		return started;
	}

	/**
	 * Runs the started services as services() does, then lets ActivityManager.getRunningServices
	 * list those that have not stopped themselves, as the system lists them. Returns how many
	 * starts were run.
	 */
	public static int runningServices() throws Exception {
		int started = services();
		java.util.List<android.app.ActivityManager.RunningServiceInfo> running = new java.util.ArrayList<>();
		for (android.app.Service service : SERVICES.values()) {
			if (!shadowOf(service).isStoppedBySelf()) {
				android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
				info.service = new android.content.ComponentName(service, service.getClass());
				info.started = true;
				running.add(info);
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
		return started;
	}

	/**
	 * The activity beneath comes back after the one it started has finished, as the system brings
	 * it back: paused and stopped while covered, then restarted, started and resumed.
	 */
	public static void back(Activity beneath) {
		android.app.Instrumentation ins = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		ins.callActivityOnPause(beneath);
		ins.callActivityOnStop(beneath);
		ins.callActivityOnRestart(beneath);
		ins.callActivityOnStart(beneath);
		ins.callActivityOnResume(beneath);
		idle(300);
	}

	/**
	 * An activity started for a result has finished: its result goes to the one that started it
	 * (onActivityResult with the request code it used), as the system hands it back.
	 */
	public static void result(Activity finished, Activity beneath) {
		shadowOf(beneath).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle(300);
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
