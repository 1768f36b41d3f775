package com.lorberia.schedule;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from its launcher under Robolectric, lets the splash run
 * its course and prints what each screen shows. Not a test of the normal run (its name doesn't match
 * surefire's defaults); run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + AppHost.server().baseUrl());
		Activity screen = AppHost.launch();
		System.out.println(AppHost.screen(screen));
		AppHost.idle(2500);
		System.out.println(AppHost.screen(screen));
		AppHost.swipePages(screen);
		Activity next;
		while ((next = AppHost.next(screen)) != null) {
			screen = next;
			AppHost.idle(500);
			System.out.println(AppHost.screen(screen));
		}
	}
}
