/*
 * Robolectric tests drive the hub activity through its "me" tab by clicking views, then check the
 * result in three places: what the screens show, the "userFile" shared preferences, and the test
 * server reached over HTTP with call(). Each test starts from AppHost.guestHub(). meTab switches
 * tabs, and signUp registers the guest by phone so there is a user id the server knows. A screen
 * opened by a click is taken with AppHost.next and left with AppHost.back, and AppHost.idle lets
 * queued work and delays run between steps. Mail export is checked against the in-process Smtp
 * server, which the app finds through system properties set while that server is open.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.activity.AppSetActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.activity.CalenderNoteEditActivity;
import com.lorberia.schedule.activity.LocalQiandaoActivity;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.OpinionBackActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginNewActivity;
import com.lorberia.schedule.activity.SetBackgroundActivity;
import com.lorberia.schedule.activity.SetBackgroundMorenActivity;
import com.lorberia.schedule.activity.SetBeforeTimeActivity;
import com.lorberia.schedule.activity.SetDataUpdateActivity;
import com.lorberia.schedule.tools.toexcel.ToExcelActivity;
import com.lorberia.schedule.utils.ActivityManager1;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;

/** The "me" tab of the hub: settings, daily sign-in, feedback, export, log out. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	/** The advance time, ring mode and background chosen on the me tab are stored and used. */
	@Test
	public void settingsChangeWhatTheAppDoes() throws Exception {
		// The whole test runs as a guest, and each setting is checked both in the stored
		// preference and on the screen that shows it.
		Activity hub = meTab(AppHost.guestHub());

		hub.findViewById(R.id.morenbeforetime_tv).performClick();
		Activity before = AppHost.next(hub);
		assertEquals(SetBeforeTimeActivity.class, before.getClass());
		// Picking a row stores the advance time and closes the chooser, so the chooser must be
		// finishing before the hub is brought back.
		clickRow((ListView) before.findViewById(R.id.before_lv), "15分钟");
		assertTrue(before.isFinishing());
		AppHost.back(hub);
		assertEquals("15", pref("beforeTime"));
		assertEquals("15分钟", text(hub, R.id.before_time));

		hub.findViewById(R.id.tixing_ll).performClick();
		// The ring mode is chosen in a dialog on the hub, not on a new screen; tapping its entry
		// must store ring state "3" and relabel the me tab.
		ShadowDialog.getLatestDialog().findViewById(R.id.zd_tv).performClick();
		assertEquals("3", pref("ringState"));
		assertEquals("振动", text(hub, R.id.tixingname_tv));
		hub.findViewById(R.id.common_set).performClick();
		Activity settings = AppHost.next(hub);
		assertEquals(AppSetActivity.class, settings.getClass());
		assertEquals("振动", text(settings, R.id.tixingname_tv));
		settings.finish();
		// Under Robolectric, finish alone does not run onDestroy, so the destroy callback is run
		// by hand and the check below sees the screen as destroyed, not merely finishing.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(settings);
		AppHost.back(hub);
		// left without logging out, the settings screen is no longer held for the log out
		java.lang.reflect.Field held = ActivityManager1.class.getDeclaredField("activities");
		// The list is private, so it is read by reflection; this depends on ActivityManager1
		// keeping a field named activities.
		held.setAccessible(true);
		assertFalse(((java.util.List<?>) held.get(ActivityManager1.getInstance())).contains(settings));

		// Converts Calendar's weekday (Sunday 1 .. Saturday 7) to the 1 Monday .. 7 Sunday
		// numbering of the background rows. For example, Monday 2 gives (2+5)%7+1 = 1, and Sunday
		// 1 gives 6%7+1 = 7.
		int week = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		hub.findViewById(R.id.setbackground_tv).performClick();
		Activity background = AppHost.next(hub);
		assertEquals(SetBackgroundActivity.class, background.getClass());
		// Picture 3 is stored as the letter "c" under the weekday key, and because the weekday is
		// today, the hub's content view takes the matching mipmap at once.
		choosePicture(background, week, R.id.item3_bg_rl);
		assertEquals("c", pref("CUSTIOMMOSTIMAGE" + week));
		assertTrue(AppHost.screen(background).contains("：背景3"));
		// getCreatedFromResId names the drawable resource the background was loaded from.
		assertEquals(R.mipmap.c1, shadowOf(hub.findViewById(android.R.id.content).getBackground()).getCreatedFromResId());
		background.finish();
		AppHost.back(hub);

		// a new item from the schedule tab's add box opens its editor with the chosen advance time
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(300);
		hub.findViewById(R.id.sch_add_ll).performClick();
		AppHost.idle(200);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.schcontent_et)).setText("周会");
		// The full button leaves the quick dialog for the full editor, which must show the
		// 15-minute advance chosen earlier in this test.
		add.findViewById(R.id.full).performClick();
		AppHost.idle(200);
		Activity editor = AppHost.next(hub);
		assertEquals(CalenderNoteEditActivity.class, editor.getClass());
		assertEquals("提前15分钟", text(editor, R.id.noteedit_before_tv));
	}

	/** Signing in today adds the day's points, here and on the server; the second is refused. */
	@Test
	public void signInTodayAddsPointsOnce() throws Exception {
		// signUp is started from the me tab, and meTab is applied again to the MainActivity it
		// returns, because that is a new hub.
		Activity hub = meTab(signUp(meTab(AppHost.guestHub()), "13800001240"));
		AppHost.idle(1000);
		// userId is read after sign-up so the later server calls refer to the same account.
		String uid = pref("userId");
		// the me tab keeps the points the server reports as it reads them: a decimal
		assertEquals("0.0", pref("zjf"));

		hub.findViewById(R.id.jifenqiandao_btn_ll).performClick();
		Activity sign = AppHost.next(hub);
		assertEquals(LocalQiandaoActivity.class, sign.getClass());
		AppHost.idle(1000);
		TextView button = (TextView) sign.findViewById(R.id.qiandao);
		// Before the tap the button offers today's +1. Afterwards it reads as signed and is
		// disabled, the stored total goes from "0.0" to "1", and today's date is stored in
		// yyyy-MM-dd form.
		assertEquals("今日未签到 +1", button.getText().toString());
		button.performClick();
		AppHost.idle(2000);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("今日已签到 +1", button.getText().toString());
		assertFalse(button.isEnabled());
		assertEquals("1", pref("zjf"));
		assertEquals(day(0), pref("QianDaoDate"));
		// The server's monthly sign log and its score are read directly, to confirm the sign-in
		// reached the server and not only local state.
		String log = call("iga_querySignActivityOpdataMonth.htm?uid=" + uid);
		assertTrue(log, log.contains("\"signDate\":\"" + day(0) + "\""));
		assertTrue(call("iga_findUserScoreAndFrendSendScore.do?uid=" + uid).contains("\"userScore\":1.0"));

		// opened again the same day, the screen reads today from the server's log and refuses
		sign.finish();
		AppHost.back(hub);
		// Reopening builds a fresh screen, so its disabled button must come from what that screen
		// loads, not from the earlier button.
		hub.findViewById(R.id.jifenqiandao_btn_ll).performClick();
		Activity again = AppHost.next(hub);
		AppHost.idle(1000);
		TextView button2 = (TextView) again.findViewById(R.id.qiandao);
		assertEquals("今日已签到 +1", button2.getText().toString());
		assertFalse(button2.isEnabled());
	}

	/**
	 * Feedback typed on the keyboard; shorter than 8 characters is refused, a valid one reaches
	 * the service account.
	 */
	@Test
	public void feedbackReachesTheServer() throws Exception {
		Activity hub = meTab(AppHost.guestHub());
		hub.findViewById(R.id.yijianfankui_tv).performClick();
		Activity feedback = AppHost.next(hub);
		assertEquals(OpinionBackActivity.class, feedback.getClass());
		TextView content = (TextView) feedback.findViewById(R.id.content);

		// type sends the text as keyboard input would, not through setText. These 3 characters are
		// under the 8-character minimum, so nothing may reach the inbox.
		type(content, "太慢了");
		feedback.findViewById(R.id.send).performClick();
		AppHost.idle(1000);
		assertEquals("内容在8-200字以内!", ShadowToast.getTextOfLatestToast());
		assertFalse(serviceInbox().contains("太慢了"));

		// The second text is added after the first, giving 3 + 12 = 15 characters, which lies
		// inside 8..200.
		type(content, "，提醒声音能不能再大一些");
		feedback.findViewById(R.id.send).performClick();
		AppHost.idle(1500);
		assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
		// A successful send empties the field, and the inbox must hold the full text together with
		// the sender's user name.
		assertEquals("", content.getText().toString());
		String inbox = serviceInbox();
		assertTrue(inbox, inbox.contains("太慢了，提醒声音能不能再大一些"));
		assertTrue(inbox, inbox.contains(pref("userName")));
	}

	/** Export writes a workbook holding the user's items and mails it. */
	@Test
	public void exportWritesWorkbookAndMailsIt() throws Exception {
		Activity hub = AppHost.guestHub();
		// No tab is tapped before this add button, so the test relies on it being reachable on the
		// hub as it first opens.
		hub.findViewById(R.id.sch_add_ll).performClick();
		AppHost.idle(200);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.schcontent_et)).setText("交水电费");
		add.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(300);

		meTab(hub).findViewById(R.id.common_set).performClick();
		Activity settings = AppHost.next(hub);
		settings.findViewById(R.id.ll3).performClick();
		Activity export = AppHost.next(settings);
		assertEquals(ToExcelActivity.class, export.getClass());
		// The file is checked straight after the click, with no idle in between, so the write must
		// be done within the click.
		export.findViewById(R.id.d0).performClick();
		File file = new File(export.getExternalFilesDir(null), "time_sheet.xls");
		assertTrue(file.isFile());
		Workbook book = Workbook.getWorkbook(file);
		// The four sheet names are fixed in this order. In the first sheet, column 2 of row 0
		// holds the content heading, and findCell searches the whole sheet for the item text.
		assertEquals("日程", book.getSheet(0).getName());
		assertEquals("重复", book.getSheet(1).getName());
		assertEquals("我的清单", book.getSheet(2).getName());
		assertEquals("我的归档", book.getSheet(3).getName());
		Sheet items = book.getSheet(0);
		assertEquals("内容", items.getCell(2, 0).getContents());
		assertNotNull(items.findCell("交水电费"));
		book.close();

		// Smtp must be created before send is tapped, because its constructor sets the host and
		// port properties; try-with-resources clears them afterwards.
		try (Smtp smtp = new Smtp()) {
			((EditText) export.findViewById(R.id.toadd)).setText("me@example.org");
			((EditText) export.findViewById(R.id.add)).setText("sender@example.org");
			((EditText) export.findViewById(R.id.pwd)).setText("secret");
			// Counting toasts before the tap lets the wait below end on the next toast, whatever
			// its text.
			int toasts = ShadowToast.shownToastCount();
			export.findViewById(R.id.send).performClick();
			// the mail goes out off the main thread; its toast follows when it is done
			LoginTest.runUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
			// received waits for the server thread, so the whole dialogue is there, both the
			// recipient command and the attachment name in the body.
			String mail = smtp.received();
			assertTrue(mail, mail.contains("RCPT TO:<me@example.org>"));
			assertTrue(mail, mail.contains("time_sheet.xls"));
		}
	}

	/** Log out from the me tab clears the user and returns to the login screen. */
	@Test
	public void logOutReturnsToLogin() throws Exception {
		// A registered account is used so there is a user id and a phone number for log out to
		// clear.
		Activity hub = meTab(signUp(meTab(AppHost.guestHub()), "13800001207"));
		View exit = hub.findViewById(R.id.exit_btn);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		AppHost.idle(300);
		// The unsynced-data dialog may or may not appear, so both cases are handled and neither is
		// assumed.
		Dialog unsynced = ShadowDialog.getLatestDialog();
		View goOn = unsynced == null ? null : unsynced.findViewById(R.id.cancle_tv);
		if (goOn != null && unsynced.isShowing()) {
			// local data not yet uploaded: the person chooses to log out anyway
			assertEquals("继续退出", ((TextView) goOn).getText().toString());
			goOn.performClick();
		}
		AppHost.idle(1000);
		// Log out must end the hub and open the phone login screen. Afterwards the four
		// preferences hold their logged-out values, with isnewyouke back at "0" from the "-1" that
		// signUp checks.
		Activity login = AppHost.next(hub);
		assertEquals(PhoneCodeLoginNewActivity.class, login.getClass());
		assertTrue(hub.isFinishing());
		assertEquals("", pref("userId"));
		assertEquals("", pref("telephone"));
		assertEquals("0", pref("isnewyouke"));
		assertEquals("0", pref("zjf"));
	}

	/** Log out from the me tab tells the server to unbind this device from the account. */
	@Test
	public void logOutUnbindsTheDevice() throws Exception {
		Activity hub = meTab(signUp(meTab(AppHost.guestHub()), "13800001208"));
		String uid = pref("userId");
		// A device name is bound to the account directly through the server, so log out has a
		// binding to remove.
		call("user_updateMac.do?uid=" + uid + "&uClintAddr=device1208&uTocode=android");
		assertTrue(call("user_getUserMes.do?uid=" + uid).contains("device1208"));
		hub.findViewById(R.id.exit_btn).performClick();
		AppHost.idle(300);
		Dialog unsynced = ShadowDialog.getLatestDialog();
		View goOn = unsynced == null ? null : unsynced.findViewById(R.id.cancle_tv);
		if (goOn != null && unsynced.isShowing()) {
			goOn.performClick();
		}
		AppHost.idle(1000);
		// Only the server record is checked here: after log out the device name must be gone from
		// it.
		assertFalse(call("user_getUserMes.do?uid=" + uid).contains("device1208"));
	}

	/** The feedback rule: 8 to 200 characters; one fewer or one more is refused and not sent. */
	@Test
	public void feedbackLengthLimits() throws Exception {
		Activity hub = meTab(AppHost.guestHub());
		hub.findViewById(R.id.yijianfankui_tv).performClick();
		Activity feedback = AppHost.next(hub);
		// Boundary values: seven characters and 201 are refused, eight and exactly 200 are sent.
		// twoHundred ends in a different character, so a shortened copy of it would not match.
		String seven = "一二三四五六七";
		String twoHundred = repeat("长", 199) + "尾";
		assertEquals("内容在8-200字以内!", send(feedback, seven));
		assertEquals("反馈成功!", send(feedback, seven + "八"));
		assertEquals("内容在8-200字以内!", send(feedback, twoHundred + "多"));
		assertEquals("反馈成功!", send(feedback, twoHundred));
		String inbox = serviceInbox();
		assertTrue(inbox.contains(seven + "八"));
		assertTrue(inbox.contains(twoHundred));
		assertFalse(inbox.contains(twoHundred + "多"));
		// The refused seven-character text must not appear on its own. The quote after it marks
		// the end of a JSON string, so the accepted eight-character text does not count as a
		// match.
		assertFalse(inbox.contains(seven + "\""));
	}

	/** The hub shows the background chosen for today's weekday only; "no background" clears it. */
	@Test
	public void backgroundFollowsTheWeekday() throws Exception {
		Activity hub = meTab(AppHost.guestHub());
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		// other is the weekday after today, wrapping Sunday 7 to Monday 1: 7%7+1 = 1, and 3 gives
		// 4.
		int other = today % 7 + 1;
		View content = hub.findViewById(android.R.id.content);
		hub.findViewById(R.id.setbackground_tv).performClick();
		Activity background = AppHost.next(hub);

		// A picture for another weekday is stored (picture 5 as "e") but must leave the hub's
		// background empty.
		choosePicture(background, other, R.id.item5_bg_rl);
		assertEquals("e", pref("CUSTIOMMOSTIMAGE" + other));
		assertEquals(null, content.getBackground());

		choosePicture(background, today, R.id.item8_bg_rl);
		assertEquals(R.mipmap.h1, shadowOf(content.getBackground()).getCreatedFromResId());

		// Choosing no background stores "0" and removes the hub's background, while the row for
		// the other weekday still names picture 5.
		choosePicture(background, today, R.id.nonebg_rl);
		assertEquals("0", pref("CUSTIOMMOSTIMAGE" + today));
		assertEquals(null, content.getBackground());
		assertTrue(AppHost.screen(background).contains("：背景5"));
	}

	// ---------------------------------------------------------------- helpers

	private static Activity meTab(Activity hub) {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(1000);
		return hub;
	}

	/**
	 * As a guest on the me tab: taps sign-in, which asks a guest to register by phone, registers
	 * with the SMS code, and returns the hub the app opens after the upload of local data.
	 */
	private static Activity signUp(Activity hub, String phone) throws Exception {
		// For a guest, the sign-in button must open the phone registration screen instead of the
		// sign-in screen.
		hub.findViewById(R.id.jifenqiandao_btn_ll).performClick();
		Activity register = AppHost.next(hub);
		assertEquals(PhoneCodeLoginActivity.class, register.getClass());
		((TextView) register.findViewById(R.id.phone_number)).setText(phone);
		register.findViewById(R.id.get_code).performClick();
		AppHost.idle(1500);
		((TextView) register.findViewById(R.id.code)).setText(server.Server.lastSmsCode(phone));
		register.findViewById(R.id.login_button).performClick();
		// Idle time and service runs alternate so the upload of local data can finish and the app
		// can go on to the hub. Sign-up is then confirmed by isnewyouke being "-1".
		AppHost.idle(3000);
		AppHost.services();
		AppHost.idle(3000);
		AppHost.services();
		AppHost.idle(2000);
		Activity next = AppHost.next(register);
		assertEquals(MainActivity.class, next.getClass());
		assertEquals("-1", pref("isnewyouke"));
		AppHost.idle(1000);
		return next;
	}

	/** On the background screen: taps the row of a weekday (1 Monday .. 7 Sunday), then a picture. */
	private static void choosePicture(Activity background, int week, int picture) throws Exception {
		// The row id is found by name, week1_rl to week7_rl, so week must be in 1..7; otherwise
		// getIdentifier returns 0 and findViewById returns null.
		background.findViewById(background.getResources().getIdentifier("week" + week + "_rl", "id", background.getPackageName())).performClick();
		Activity pictures = AppHost.next(background);
		assertEquals(SetBackgroundMorenActivity.class, pictures.getClass());
		pictures.findViewById(picture).performClick();
		// The picture screen must close itself once a picture is chosen, and the background screen
		// is then resumed.
		assertTrue(pictures.isFinishing());
		AppHost.back(background);
	}

	/** Sends feedback text from the feedback screen; returns the message it shows. */
	private static String send(Activity feedback, String text) {
		// Toasts are reset first, so a send that shows no toast returns null instead of the
		// previous send's message.
		ShadowToast.reset();
		((TextView) feedback.findViewById(R.id.content)).setText(text);
		feedback.findViewById(R.id.send).performClick();
		AppHost.idle(1500);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types into a field as the keyboard does, through the input connection the field offers. */
	private static void type(View field, String text) {
		field.requestFocus();
		// onCreateInputConnection returns null for a view that takes no text input, which the
		// assertion reports. commitText with 1 leaves the cursor after the new text, so a second
		// call appends.
		android.view.inputmethod.InputConnection input = field.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
		assertNotNull("no typing into " + field, input);
		input.commitText(text, 1);
	}

	private static String repeat(String s, int times) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < times; i++) {
			out.append(s);
		}
		return out.toString();
	}

	private static void clickRow(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(list.getAdapter().getItem(i))) {
				// Child views exist only for rows on screen, so the index is shifted by the first
				// visible position. If the row has no view, one is built from the adapter so
				// performItemClick still gets a view.
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				list.performItemClick(row != null ? row : list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				AppHost.idle(200);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String pref(String key) {
		// Reads the userFile preferences the app writes. A key never written gives null, so the
		// log-out checks that expect "" need the app to write the empty value.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", Context.MODE_PRIVATE).getString(key, null);
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// Locale.US keeps the digits ASCII, so the date matches the yyyy-MM-dd strings the server
		// returns.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** Items sent to the service account 5001 that feedback goes to, as the server holds them. */
	private static String serviceInbox() throws Exception {
		return call("appFrends_downFrendsCalendar.do?uId=5001&updateTime=");
	}

	/** Calls the replacement server directly, as another client would. */
	private static String call(String pathAndQuery) throws Exception {
		// Each call opens a new connection. The body is read as UTF-8 and its lines are joined
		// without separators, and getInputStream throws on an HTTP error status, which fails the
		// test.
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/" + pathAndQuery).openConnection();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
			StringBuilder out = new StringBuilder();
			for (String line; (line = in.readLine()) != null; ) {
				out.append(line);
			}
			return out.toString();
		} finally {
			c.disconnect();
		}
	}

	/**
	 * A mail server on loopback for one message: SendMailUtil is pointed at it through the
	 * timetable.smtp.host/port settings; it answers the SMTP commands and keeps the whole dialogue.
	 */
	private static final class Smtp implements AutoCloseable {
		/**
		 * Port 0 lets the system choose a free port, which is then read back for the property. The
		 * socket is bound here, so a connection can queue even before accept runs.
		 */
		private final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		private final StringBuilder dialogue = new StringBuilder();
		/**
		 * The session runs on its own thread because accept and readLine block while the app sends
		 * mail.
		 */
		private final Thread thread = new Thread(this::serve, "smtp");

		Smtp() throws Exception {
			System.setProperty("timetable.smtp.host", "127.0.0.1");
			System.setProperty("timetable.smtp.port", String.valueOf(socket.getLocalPort()));
			thread.start();
		}

		private void serve() {
			try (Socket c = socket.accept()) {
				// ISO-8859-1 maps each byte to one char, so any bytes in the mail are read without
				// decoding errors.
				BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
				OutputStream out = c.getOutputStream();
				reply(out, "220 localhost");
				for (String line; (line = in.readLine()) != null; ) {
					dialogue.append(line).append('\n');
					String command = line.toUpperCase(Locale.US);
					// Replies: 250 to a greeting and to any command not named here, 354 before the
					// body, 250 after it, and 221 on QUIT, which also ends the session.
					if (command.startsWith("EHLO") || command.startsWith("HELO")) {
						reply(out, "250 localhost");
					} else if (command.equals("DATA")) {
						reply(out, "354 end with .");
						// Body lines are kept until the line holding a single dot, which is left
						// out of the dialogue.
						for (String body; (body = in.readLine()) != null && !body.equals("."); ) {
							dialogue.append(body).append('\n');
						}
						reply(out, "250 queued");
					} else if (command.equals("QUIT")) {
						reply(out, "221 bye");
						return;
					} else {
						reply(out, "250 ok");
					}
				}
			} catch (Exception e) {
				// Any socket error is written into the dialogue, including accept being aborted
				// because close ran first, so a failed check shows it.
				dialogue.append(e);
			}
		}

		private static void reply(OutputStream out, String line) throws Exception {
			// Each SMTP reply ends in CRLF and is flushed, so the client gets it before it waits
			// for the next one.
			out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}

		String received() throws Exception {
			// Waits up to five seconds for the session to end. Once join returns after the thread
			// ends, the builder's contents are visible to this thread.
			thread.join(5000);
			return dialogue.toString();
		}

		@Override
		public void close() throws Exception {
			// Clearing the properties keeps later mail in the same JVM from being sent to a closed
			// port.
			System.clearProperty("timetable.smtp.host");
			System.clearProperty("timetable.smtp.port");
			socket.close();
		}
	}

	/** A sign-in the server refuses (today already signed from elsewhere) adds no points here. */
	@Test
	public void refusedSignInAddsNoPoints() throws Exception {
		Activity hub = meTab(signUp(meTab(AppHost.guestHub()), "13800001242"));
		AppHost.idle(1000);
		String uid = pref("userId");
		hub.findViewById(R.id.jifenqiandao_btn_ll).performClick();
		Activity sign = AppHost.next(hub);
		AppHost.idle(1000);
		TextView button = (TextView) sign.findViewById(R.id.qiandao);
		assertEquals("今日未签到 +1", button.getText().toString());
		// Today's sign-in is first sent to the server directly, so the app's own request is
		// refused and the local total must stay at "0.0".
		call("iga_addSignActivityOpdata.htm?tp.uid=" + uid + "&tp.signDate=" + day(0) + "&tp.signIntegral=1");
		button.performClick();
		AppHost.idle(2000);
		assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0", pref("zjf"));
	}

	/** Data migration from an old-version file without its schedule table fails and keeps the local schedules. */
	@Test
	public void migrationFromAnUnreadableOldFileKeepsLocalData() throws Exception {
		Activity hub = meTab(AppHost.guestHub());
		// A local item is stored first, so there is data that the failed migration must leave in
		// place.
		App.getDBcApplication().insertIntenetScheduleData(5001, "留着的事", day(0), "10:00", 1, 0, 1, 0, 0, 0, 0,
				day(0) + " 08:00:00", "", 0, "", "", 0, "", day(0) + " 08:00:00", 0, 0, 0, "完成任务", "g_88", "", 0, 0,
				0, "", "", 0, 0, 0, 0, "", "", "", "", "", "", "", "", "");
		// Opening and closing an empty SQLite database creates a file at the old data path that
		// has no schedule table.
		File plan = new File(Environment.getExternalStorageDirectory(), "YourAppDataFolder/plan");
		plan.getParentFile().mkdirs();
		SQLiteDatabase.openOrCreateDatabase(plan, null).close();

		// The update screen is started with type "1". Item 5001 is then read back by id, and the
		// status text must report the failure.
		Activity update = AppHost.start(new Intent(hub, SetDataUpdateActivity.class).putExtra("type", "1"));
		update.findViewById(R.id.update_btn).performClick();
		AppHost.idle(1500);
		assertEquals("留着的事", App.getDBcApplication().querayOneCalenderData(5001).get("schContent"));
		assertTrue(text(update, R.id.state_tv), text(update, R.id.state_tv).contains("迁移失败"));
	}
}
