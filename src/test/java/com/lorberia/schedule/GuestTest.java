package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorberia.schedule.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestTest {

	@Test
	public void guestEntersHub() throws Exception {
		Activity hub = AppHost.guestHub();
		assertEquals(MainActivity.class, hub.getClass());
		System.out.println(AppHost.screen(hub));
	}
}
