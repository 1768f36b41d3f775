/*
 * Robolectric tests that drive the repeat tab through its real screens and dialogs, then check the
 * results three ways: rows in the visible list, rows read straight from the program's SQLite
 * database, and alarms recorded by the shadow AlarmManager. Each UI test first gets a hub through
 * `AppHost` and `repeatTab`, then opens a screen with `newRepeat`, and uses `AppHost.next` and
 * `AppHost.back` to step between activities. The template tests first post recommendations to the
 * server with `post`, so the screens have data to fetch. `nextDateRules` calls the database and
 * date utilities directly, and compares their dates with ones computed independently by `nextDay`
 * and `nextLeapDay`.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.lorberia.schedule.clock.RepeatDateUtil;
import com.lorberia.schedule.utils.RepeatDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Repeats from the hub's repeat tab (生活和重复): new weekly and yearly repeats, editing, pausing and resuming
 * one, adding a recommended repeat from the templates; then the next-date rules the repeats rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatTest {

	@Test
	public void weeklyRepeatGetsItsNextDayAndAlarm() throws Exception {
		Activity hub = repeatTab();
		Activity build = newRepeat(hub, R.id.main_bt_everyweek);
		// Two days ahead keeps the day strictly after today; `getValue` is ISO numbering, 1 for
		// Monday up to 7 for Sunday.
		LocalDate day = LocalDate.now().plusDays(2);
		int week = day.getDayOfWeek().getValue();
		((EditText) build.findViewById(R.id.newrepeat_content_et)).setText("周会");
		build.findViewById(R.id.newrepeat_date_tv).performClick();
		// The picker's items are taken as Monday first, so a Wednesday (3) is item index 2.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(week - 1);
		// The time is whatever default the screen shows, read before saving so the database and
		// alarm checks can expect it.
		String time = ((TextView) build.findViewById(R.id.newrepeat_time_tv)).getText().toString();
		build.findViewById(R.id.newrepeat_save_ll).performClick();
		assertTrue(build.isFinishing());
		AppHost.back(hub);

		assertTrue(listShows(hub, "周会"));
		// The label picks the weekday character by the same index, e.g. week 3 gives 每周三.
		assertTrue(listShows(hub, "每周" + "一二三四五六日".charAt(week - 1)));
		// `one` joins the columns with a space, so a Wednesday repeat must read `2 ["3"]`: type 2
		// and a JSON array holding the day as a string.
		assertEquals("2 [\"" + week + "\"]", one("select repType, repTypeParameter from CLRepeatTable where repContent=?", "周会"));
		assertEquals(day + " " + time, one("select schDate, schTime from ScheduleTable where schContent=?", "周会"));
		// The alarm check parses this as `LocalDateTime`, so the shown time must be in HH:mm form.
		assertTrue(alarmAt(day + "T" + time));
	}

	@Test
	public void birthdayRepeatComesEveryYear() throws Exception {
		Activity hub = repeatTab();
		Activity build = newRepeat(hub, R.id.main_bt_everyyear);
		LocalDate next = LocalDate.now().plusDays(10);
		// Keeps to a month-day that every year has; Feb 29 would move to Mar 1.
		if (next.getMonthValue() == 2 && next.getDayOfMonth() == 29) {
			next = next.plusDays(1);
		}
		((EditText) build.findViewById(R.id.newrepeat_content_et)).setText("妈妈生日");
		build.findViewById(R.id.newrepeat_date_tv).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Only month and day matter; the year is far in the past and the month is zero-based for
		// `DatePicker`.
		picker.updateDate(1960, next.getMonthValue() - 1, next.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		// Index 5 of yyyy-MM-dd drops the year and dash, leaving MM-dd, which is the form the date
		// field shows.
		String monthDay = next.toString().substring(5);
		assertEquals(monthDay, ((TextView) build.findViewById(R.id.newrepeat_date_tv)).getText().toString());
		build.findViewById(R.id.newrepeat_save_ll).performClick();
		AppHost.back(hub);

		assertTrue(listShows(hub, "妈妈生日"));
		assertTrue(listShows(hub, "每年" + monthDay));
		assertEquals("4", one("select repType from CLRepeatTable where repContent=?", "妈妈生日"));
		assertEquals(next.toString(), one("select schDate from ScheduleTable where schContent=?", "妈妈生日"));
	}

	@Test
	public void repeatIsEditedPausedAndResumed() throws Exception {
		Activity hub = repeatTab();
		// Saved with the screen's default date and time; only the content is set.
		Activity build = newRepeat(hub, R.id.main_bt_everyday);
		((EditText) build.findViewById(R.id.newrepeat_content_et)).setText("喝水");
		build.findViewById(R.id.newrepeat_save_ll).performClick();
		AppHost.back(hub);

		// Tapping the row opens a menu dialog; the idle lets it show before `getLatestDialog`
		// reads it.
		row(hub, "喝水").performClick();
		AppHost.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.main_bt_editor).performClick();
		Activity edit = AppHost.next(hub);
		EditText content = (EditText) edit.findViewById(R.id.newrepeat_content_et);
		assertEquals("喝水", content.getText().toString());
		content.setText("多喝水");
		edit.findViewById(R.id.newrepeat_save_ll).performClick();
		AppHost.back(hub);
		assertTrue(listShows(hub, "多喝水"));
		assertFalse(listShows(hub, "喝水"));
		// The old content is gone from the repeat table, so editing replaced the repeat instead of
		// adding one.
		assertEquals("0", one("select count(*) from CLRepeatTable where repContent=?", "喝水"));
		// Exactly one pending schedule row, so the edit did not leave a second one behind.
		assertEquals("1", one("select count(*) from ScheduleTable where schContent=?", "多喝水"));

		row(hub, "多喝水").performClick();
		AppHost.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.main_bt_pause).performClick();
		assertTrue(listShows(hub, "每天  已暂停"));
		assertEquals("1", one("select repIsPuase from CLRepeatTable where repContent=?", "多喝水"));
		// Pausing removes the repeat's pending schedule rows, and the repeat row is flagged in
		// `repIsPuase`.
		assertEquals("0", one("select count(*) from ScheduleTable where schContent=?", "多喝水"));

		row(hub, "多喝水").performClick();
		AppHost.idle(100);
		// The same pause button resumes the repeat, and one schedule row is generated again.
		ShadowDialog.getLatestDialog().findViewById(R.id.main_bt_pause).performClick();
		assertEquals("1", one("select count(*) from ScheduleTable where schContent=?", "多喝水"));
	}

	@Test
	public void recommendedRepeatIsAddedFromTemplates() throws Exception {
		// An admin recommends two repeats (category 3) through the server.
		post("repeat_forwarTbTtimepreinstallRecommendPush.do", "type", "1", "data", "{\"recommend\":["
				+ "{\"repTime\":\"07:30\",\"repTypeParameter\":\"\",\"repType\":1,\"repRingDesc\":\"提示音\",\"repRingCode\":\"g_001\","
				+ "\"repUid\":10001,\"repContent\":\"晨跑\",\"ctype\":3,\"recommendName\":\"健康生活\"},"
				+ "{\"repTime\":\"20:00\",\"repTypeParameter\":\"[\\\"15\\\"]\",\"repType\":3,\"repRingDesc\":\"提示音\",\"repRingCode\":\"g_001\","
				+ "\"repUid\":10001,\"repContent\":\"还信用卡\",\"ctype\":3,\"recommendName\":\"健康生活\"}]}");

		Activity hub = repeatTab();
		Activity templates = newRepeat(hub, R.id.main_bt_template);
		// The long idles give the screen time to fetch the recommendations from the server.
		AppHost.idle(1500);
		assertTrue(AppHost.screen(templates).contains("健康生活"));
		ListView list = (ListView) templates.findViewById(R.id.repeat_found_list);
		// Taps list position 1; `getChildAt(1)` matches that position only while the list is
		// scrolled to the top.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Activity detail = AppHost.next(templates);
		AppHost.idle(1500);
		assertTrue(AppHost.screen(detail).contains("晨跑"));
		// Only the 还信用卡 row's right-hand part is tapped, which is why 晨跑 must not appear in the
		// list afterwards.
		row(detail, "还信用卡", R.id.timeall_ll_right).performClick();
		AppHost.idle(100);
		detail.findViewById(R.id.myfounddetail_add_ll).performClick();
		assertTrue(detail.isFinishing());
		templates.findViewById(R.id._linear_back).performClick();
		AppHost.back(hub);

		assertTrue(listShows(hub, "还信用卡"));
		assertTrue(listShows(hub, "每月15日"));
		assertFalse(listShows(hub, "晨跑"));
		assertEquals("3 [\"15\"]", one("select repType, repTypeParameter from CLRepeatTable where repContent=?", "还信用卡"));
		// Expected next time: this month's 15th at 20:00 unless that moment is not after now. For
		// example, on the 20th it has passed, so next month's 15th is expected; on the 15th before
		// 20:00 it is still today.
		LocalDate fifteenth = LocalDate.now().withDayOfMonth(15);
		if (!fifteenth.atTime(20, 0).isAfter(LocalDateTime.now())) {
			fifteenth = fifteenth.plusMonths(1);
		}
		assertEquals(fifteenth + " 20:00", one("select schDate, schTime from ScheduleTable where schContent=?", "还信用卡"));
	}

	/** A recommended monthly repeat's detail row shows its date's month in the month view and its day in the day view. */
	@Test
	public void templateDetailShowsMonthAndDay() throws Exception {
		post("repeat_forwarTbTtimepreinstallRecommendPush.do", "type", "1", "data", "{\"recommend\":["
				+ "{\"repTime\":\"20:00\",\"repTypeParameter\":\"[\\\"15\\\"]\",\"repType\":3,\"repRingDesc\":\"提示音\",\"repRingCode\":\"g_001\","
				+ "\"repUid\":10001,\"repContent\":\"还信用卡\",\"ctype\":3,\"recommendName\":\"健康生活\"}]}");

		Activity templates = newRepeat(repeatTab(), R.id.main_bt_template);
		AppHost.idle(1500);
		ListView list = (ListView) templates.findViewById(R.id.repeat_found_list);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Activity detail = AppHost.next(templates);
		AppHost.idle(1500);
		// `String.valueOf` gives the month without a leading zero, e.g. 3 rather than 03.
		assertEquals(String.valueOf(LocalDate.now().getMonthValue()),
				((TextView) row(detail, "还信用卡", R.id.timeall_tv_month)).getText().toString());
		assertEquals("15", ((TextView) row(detail, "还信用卡", R.id.timeall_tv_day)).getText().toString());
	}

	/**
	 * Next dates: a monthly repeat on the 31st skips shorter months and a yearly one on Feb 29 skips
	 * common years (the repeat tab's rules); the synced repeats' lunar New Year and workday rules.
	 * Times are 00:00, so today never counts.
	 */
	@Test
	public void nextDateRules() throws Exception {
		AppHost.launch();
		DBContextApplication db = DBContextApplication.getDBcApplication();
		LocalDate today = LocalDate.now();
		// Start and creation times are today at midnight, so a next date found for today would
		// already have passed.
		String now = today + " 00:00:00";

		// Walks from this month to the first month with 31 days, e.g. from a 30-day month to the
		// one after it.
		LocalDate month31 = today.withDayOfMonth(1);
		while (month31.lengthOfMonth() < 31) {
			month31 = month31.plusMonths(1);
		}
		assertTrue(db.addLocalRepeatANoticeData("aurora.ogg", "提示音", 0, "月底对账", now, 3, month31.withDayOfMonth(31).toString(),
				1, 1, "", 1, 0, "00:00", now, 0, 1, 0, 0, 0));
		// `nextDay` starts from tomorrow and skips every month without a 31st, matching the rule
		// the monthly repeat is expected to keep.
		assertEquals(nextDay(today, 31).toString(), one("select schDate from ScheduleTable where schContent=?", "月底对账"));

		assertTrue(db.addLocalRepeatANoticeData("aurora.ogg", "提示音", 0, "闰日生日", now, 4, "1992-02-29",
				1, 1, "", 1, 0, "00:00", now, 0, 1, 0, 0, 0));
		// `nextLeapDay` walks day by day to the first Feb 29 after today, which can be up to four
		// years on.
		assertEquals(nextLeapDay(today).toString(), one("select schDate from ScheduleTable where schContent=?", "闰日生日"));

		// 同步来的公历每年提醒（DownRepeatService 这样算）：今年的 2 月已过，落在明年 2 月，今天是 29–31 日时也是
		if (today.getMonthValue() > 2) {
			// `repNextCreatedTime` is compared as a "yyyy-MM-dd HH:mm" string.
			assertEquals((today.getYear() + 1) + "-02-10 00:00",
					RepeatDateUtil.dateTimeToChildAlarmDate("00:00", 4, "02-10", "0", "1").repNextCreatedTime);
		}

		// 导入节假日的春节（农历）：它的规则参数在另一台设备上按程序的规则也得出本机的下一次
		assertTrue(db.addLocalRepeatANoticeData("aurora.ogg", "提示音", 0, "春节", now, 10, today.getYear() + "-01-25",
				1, 1, "", 1, 0, "00:00", now, 0, 1, 0, 1, 0));
		// Strips the brackets and quotes of the stored JSON array, leaving the bare parameter that
		// `saveCalendar` takes.
		String param = one("select repTypeParameter from CLRepeatTable where repContent=?", "春节").replaceAll("[\\[\\]\"]", "");
		// The stored schedule's date and time, joined by a space, must equal the utility's result
		// for the same parameter.
		assertEquals(one("select schDate, schTime from ScheduleTable where schRepeatID=(select repID from CLRepeatTable where repContent=?)", "春节"),
				RepeatDateUtils.saveCalendar("00:00", 6, param, "1").repNextCreatedTime);
	}

	// ------------------------------------------------------------------ helpers

	/** The hub after a guest enters, on its repeat tab. */
	private static Activity repeatTab() throws Exception {
		Activity hub = AppHost.guestHub();
		// The idle lets the tab load its list before the caller reads it.
		hub.findViewById(R.id.main_botton_rl_repeat).performClick();
		AppHost.idle(500);
		return hub;
	}

	/** The tab's add button, then a button of the menu it shows: the screen that opens. */
	static Activity newRepeat(Activity hub, int button) throws Exception {
		hub.findViewById(R.id.repeat_add_linear).performClick();
		AppHost.idle(300);
		// The add button opens a menu dialog; `button` is one of its entries, and each entry opens
		// a new activity.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Activity next = AppHost.next(hub);
		assertNotNull(next);
		return next;
	}

	/** Scrolls the repeat list from the top as a person does; true when a row shows the text. */
	static boolean listShows(Activity hub, String text) {
		return row(hub, text) != null;
	}

	/** The row part of the repeat tab's list that a person taps, for the row showing the text. */
	private static View row(Activity hub, String text) {
		// `myrepeat_left_ll` is the part of a repeat row that opens the row's menu when tapped.
		return row(hub, text, R.id.myrepeat_left_ll);
	}

	/** Scrolls the activity's list to the row showing the text; its view with that id, or null. */
	static View row(Activity activity, String text, int part) {
		// The first visible `ListView` in a depth-first walk of the window, so it assumes one list
		// is shown.
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getCount(); i++) {
			// `ListView` only has child views for the rows on screen, so each position is scrolled
			// into view and the visible children are checked again.
			list.setSelection(i);
			AppHost.idle(50);
			for (int c = 0; c < list.getChildCount(); c++) {
				View child = list.getChildAt(c);
				if (shows(child, text)) {
					return child.findViewById(part);
				}
			}
		}
		// Scrolls back to the top when nothing matches, so the next lookup starts from the same
		// place.
		list.setSelection(0);
		AppHost.idle(50);
		return null;
	}

	private static boolean shows(View view, String text) {
		// Hidden views and their children never count as showing the text.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// The text must match exactly, so a row showing 多喝水 does not count as showing 喝水.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Visibility is checked on every ancestor as well, so a match inside a hidden group is
		// skipped.
		if (view.getVisibility() == View.VISIBLE && type.isInstance(view)) {
			return type.cast(view);
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first row of a query on the program's database ("data"), its columns joined by spaces. */
	static String one(String sql, String... args) {
		// Opens a fresh read-only connection on each call and closes it in the finally block.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("data").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			// Returns null when the query has no rows; a count query always returns a row, e.g.
			// "0".
			if (!c.moveToFirst()) {
				return null;
			}
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				values.add(c.getString(i));
			}
			return String.join(" ", values);
		} finally {
			db.close();
		}
	}

	/** Whether a system alarm is set for this local time (yyyy-MM-ddTHH:mm). */
	static boolean alarmAt(String localTime) {
		// Alarm times are compared to the millisecond, so the alarm must fall at zero seconds in
		// the system time zone.
		long when = LocalDateTime.parse(localTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (alarm.getTriggerAtMs() == when) {
				return true;
			}
		}
		return false;
	}

	/** The first date after the given one that falls on this day of a month. */
	private static LocalDate nextDay(LocalDate after, int dayOfMonth) {
		// Starting tomorrow means today never matches, even when today is on that day of the
		// month.
		LocalDate d = after.plusDays(1);
		while (d.getDayOfMonth() != dayOfMonth) {
			d = d.plusDays(1);
		}
		return d;
	}

	private static LocalDate nextLeapDay(LocalDate after) {
		LocalDate d = after.plusDays(1);
		while (!(d.getMonthValue() == 2 && d.getDayOfMonth() == 29)) {
			d = d.plusDays(1);
		}
		return d;
	}

	/** A call to the replacement server as another user would make it (form-encoded POST). */
	private static void post(String call, String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Reads names and values in pairs, and a trailing name without a value is dropped. Only
		// the values are URL-encoded, e.g. the JSON data.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/" + call).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Reading the response code sends the request; anything but 200 fails the test before the
		// app is driven.
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
	}
}
