/*
 * Robolectric tests create schedule items and repeats from several places and check that each one
 * reaches the other views of the same data. Those views are the schedule list, alarms set through
 * AlarmManager, the server download, the repeat tab, the hub's badge, the spoken read-out text,
 * the home-screen widget and a landscape hub. Login, upload, repeat building and reading screen
 * text come from LoginTest, RepeatTest and AppHost. shakenHub adds an accelerometer and media info
 * before the hub is built, and shake then feeds the readings that open the hub's popup of quick
 * actions.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.ui.SynthesizerDialog;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.widget.TsWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.LocalDate;

/**
 * One set of schedule items and repeats: the repeat tab, quick add, the hub's badge, voice read-out
 * and landscape week, and the older widget use the program's items and repeats.
 */
@RunWith(RobolectricTestRunner.class)
public class OneStoreTest {

	/** A weekly and a yearly repeat from the repeat tab: their next items show, ring and go up. */
	@Test
	public void repeatsFromTheRepeatTabShowRingAndSync() throws Exception {
		Activity hub = LoginTest.phoneHub();
		hub.findViewById(R.id.main_botton_rl_repeat).performClick();
		AppHost.idle(500);
		// The weekly repeat falls two days ahead and the yearly one three days ahead, so both next
		// items lie in the future.
		LocalDate weekDay = LocalDate.now().plusDays(2);
		Activity build = RepeatTest.newRepeat(hub, R.id.main_bt_everyweek);
		((EditText) build.findViewById(R.id.newrepeat_content_et)).setText("周会");
		build.findViewById(R.id.newrepeat_date_tv).performClick();
		// getDayOfWeek().getValue() runs Monday 1 to Sunday 7, so subtracting one gives the
		// 0-based row in the weekday list; a Wednesday, 3, picks item 2.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(weekDay.getDayOfWeek().getValue() - 1);
		// The build screen's time is read, not set, and is used later to find the alarm.
		String time = ((TextView) build.findViewById(R.id.newrepeat_time_tv)).getText().toString();
		build.findViewById(R.id.newrepeat_save_ll).performClick();
		AppHost.back(hub);
		LocalDate birthday = LocalDate.now().plusDays(3);
		build = RepeatTest.newRepeat(hub, R.id.main_bt_everyyear);
		((EditText) build.findViewById(R.id.newrepeat_content_et)).setText("妈妈生日");
		build.findViewById(R.id.newrepeat_date_tv).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, hence the minus one. The year is 1960, yet the alarm is
		// still expected this year on that month and day.
		picker.updateDate(1960, birthday.getMonthValue() - 1, birthday.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		String birthdayTime = ((TextView) build.findViewById(R.id.newrepeat_time_tv)).getText().toString();
		build.findViewById(R.id.newrepeat_save_ll).performClick();
		AppHost.back(hub);

		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(500);
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("周会") && screen.contains("妈妈生日"));
		// The date and the shown time are joined in ISO form with a T to match the alarm's trigger
		// time.
		assertTrue(RepeatTest.alarmAt(weekDay + "T" + time));
		assertTrue(RepeatTest.alarmAt(birthday + "T" + birthdayTime));
		LoginTest.uploadFromMyTab(hub);
		// The items are uploaded from the me tab, then the server is asked for repeats changed
		// since a date before any test data.
		String server = LoginTest.post("repeat_synDownloadData.htm", "cUid", LoginTest.pref("userId"),
				"beforDownTime", "2000-01-01").toString();
		assertTrue(server, server.contains("周会") && server.contains("妈妈生日"));
	}

	/** A repeat made on another device comes down after login and shows in the repeat tab. */
	@Test
	public void repeatDownloadedAfterLoginShowsInTheRepeatTab() throws Exception {
		String phone = LoginTest.newPhone();
		int uid = LoginTest.registerElsewhere(phone);
		LoginTest.upload("repeat_synUpRepNew.do", "json", "data", LoginTest.repeat(uid, "每天喝水"));
		Activity hub = AppHost.next(LoginTest.loginWithPhone(phone));
		// The repeat exists only on the server, so the test waits until the download after login
		// has stored it locally before opening the tab.
		LoginTest.runUntil(() -> !App.getDBcApplication().QueryAllChongFuData(1).isEmpty());
		hub.findViewById(R.id.main_botton_rl_repeat).performClick();
		AppHost.idle(500);
		assertTrue(RepeatTest.listShows(hub, "每天喝水"));
	}

	/** Shake, then 文字: what is saved in the quick add screen shows in the schedule list. */
	@Test
	public void quickAddedItemShowsInTheScheduleList() throws Exception {
		Activity hub = shakenHub();
		// The popup's text button must open the quick add screen.
		popup().getContentView().findViewById(R.id.iv_t).performClick();
		AppHost.idle(500);
		Activity quick = AppHost.next(hub);
		assertEquals(NewBuildActivity.class, quick.getClass());
		((EditText) quick.findViewById(R.id.newbuild_content_et)).setText("买牛奶");
		quick.findViewById(R.id.newbuild_save_ll).performClick();
		AppHost.back(hub);
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains("买牛奶"));
	}

	/** A to-do from the schedule tab: the badge counts it, the read-out, landscape week and widget show it. */
	@Test
	public void badgeReadOutLandscapeWeekAndOlderWidgetShowTheItems() throws Exception {
		Activity hub = shakenHub();
		// The popup opened by the shake in shakenHub is dismissed first so the hub's own add
		// button can be tapped.
		popup().dismiss();
		hub.findViewById(R.id.sch_daiban_add_ll).performClick();
		AppHost.idle(300);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.schcontent_et)).setText("交电费");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.idle(500);
		// The badge must count the one unfinished to-do.
		assertEquals("1", ((TextView) hub.findViewById(R.id.tv_schedule_count)).getText().toString());

		shake(hub);
		popup().getContentView().findViewById(R.id.iv_ting).performClick();
		// SynthesizerDialog.lastText holds the text handed to speech, which must end with the new
		// to-do.
		assertTrue(SynthesizerDialog.lastText, SynthesizerDialog.lastText.startsWith("您今天还有没结束的事情。第1，")
				&& SynthesizerDialog.lastText.endsWith("、交电费；"));

		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// A widget instance is created for the provider with its layout, so there is a view for
		// the widget service to update.
		int id = shadowOf(manager).createWidget(TsWidgetProvider.class, R.layout.widget_layout);
		// 主页设的每分钟刷新到点
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			// Only alarms whose PendingIntent targets a component named WidgetService are fired,
			// leaving reminder alarms alone; services() then runs the service those alarms start.
			if (alarm.operation != null && String.valueOf(shadowOf(alarm.operation).getSavedIntent().getComponent()).contains("WidgetService")) {
				shadowOf(am).fireAlarm(alarm);
			}
		}
		AppHost.services();
		TextView widget = shadowOf(manager).getViewFor(id).findViewById(R.id.widget_tv_content);
		assertTrue(widget.getText().toString(), widget.getText().toString().endsWith(" 交电费"));

		// The "+land" qualifier changes the configuration, so a newly built MainActivity loads its
		// landscape layout, which must list the to-do.
		RuntimeEnvironment.setQualifiers("+land");
		Activity land = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(1000);
		assertTrue(AppHost.screen(land), AppHost.screen(land).contains("交电费"));
	}

	/** The hub after a guest enters, on a device with an accelerometer and sound, shaken once. */
	private static Activity shakenHub() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no sensors by default, so an accelerometer is added before the hub is
		// built for the hub to find. The media info provider lets ShadowMediaPlayer prepare any
		// source.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity hub = AppHost.guestHub();
		shake(hub);
		return hub;
	}

	/** Two readings of the accelerometer a tenth of a second apart, far enough apart to count as a shake. */
	private static void shake(Activity hub) throws Exception {
		SensorManager sensors = (SensorManager) hub.getSystemService(Context.SENSOR_SERVICE);
		for (float x : new float[] {0, 100}) {
			// Thread.sleep advances real time, not Robolectric's looper clock, between the two
			// readings.
			Thread.sleep(100);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, 0, 0}).build());
		}
		AppHost.idle(300);
	}

	private static PopupWindow popup() {
		// Returns the most recently shown popup, here the one the shake opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
