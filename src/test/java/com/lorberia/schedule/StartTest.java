package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberia.schedule.activity.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start on a new install: splash, the guide, then the login screen with its two choices. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newInstallLeadsThroughGuideToLogin() throws Exception {
		Activity welcome = AppHost.launch();
		assertEquals(WelcomeActivity.class, welcome.getClass());
		AppHost.idle(2500);
		assertTrue(AppHost.swipePages(welcome));
		Activity login = AppHost.next(welcome);
		assertEquals(NewLoginActivity.class, login.getClass());
		String screen = AppHost.screen(login);
		assertTrue(screen, screen.contains("手机号登录") && screen.contains("游客体验"));
	}
}
