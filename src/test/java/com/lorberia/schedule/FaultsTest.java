/*
 * Robolectric tests that mix driving the app's screens with direct HTTP form posts to
 * AppHost.server(), acting as another device on the same account. A typical test creates an
 * account with registerElsewhere, seeds server data through post, and logs the app in with
 * loginByPhone. It then polls with runUntil while started services run, and finally checks local
 * alarms, the local database or the server's reply. A few helpers that walk the e-mail and log-out
 * screens and search view trees are package-visible; the rest are private to this class.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorberia.schedule.CommonDialog.LoginDownServiceDialog;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.NewEmailLoginActivity;
import com.lorberia.schedule.activity.NewFriendSendDataActivity;
import com.lorberia.schedule.activity.NoteTypepxActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginNewNextActivity;
import com.lorberia.schedule.applcation.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.Callable;

/** The download dialog after login, e-mail login, categories across devices, a friend's sent repeats, version check. */
@RunWith(RobolectricTestRunner.class)
public class FaultsTest {

	/**
	 * A fresh account gets an alarmed item for tomorrow at 09:00 on the server. After a phone
	 * login, the download dialog shown on the hub must close on its own, and an alarm carrying the
	 * item's content must have been written.
	 */
	@Test
	public void loginWithDownloadEndsItsDialogWithTheAlarmsWritten() throws Exception {
		String phone = newPhone();
		int uid = registerElsewhere(phone);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		JsonObject sch = new JsonObject();
		sch.addProperty("tempId", -1);
		sch.addProperty("cUid", uid);
		sch.addProperty("cContent", "明早开会");
		// This SimpleDateFormat uses the default locale, unlike the Locale.CHINA formats in
		// EditorTest.
		sch.addProperty("cDate", new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
		sch.addProperty("cTime", "09:00");
		sch.addProperty("cIsAlarm", 1);
		sch.addProperty("cDisplayAlarm", 1);
		sch.addProperty("updateState", 1);
		JsonObject json = new JsonObject();
		// The one-element array is stored under an empty-string key, and the whole object is sent
		// as the form field "json".
		json.add("", array(sch));
		post("schedule_SynchronousDataManipulationNew.do", "json", json.toString());

		Activity hub = loginByPhone(phone);
		assertEquals(MainActivity.class, hub.getClass());
		Dialog down = ShadowDialog.getLatestDialog();
		assertTrue(down instanceof LoginDownServiceDialog);
		// runUntil gives the dialog up to a minute of app time to close.
		runUntil(() -> !down.isShowing());
		boolean written = false;
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			// |= keeps the flag true once any alarm matches; alarms without an operation are
			// skipped.
			written |= alarm.operation != null && "明早开会".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"));
		}
		assertTrue(written);
	}

	@Test
	public void guestRegistersByEmailThenLogsInByEmail() throws Exception {
		Activity hub = AppHost.guestHub();
		String guestName = pref("userName");
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(500);
		hub.findViewById(R.id.ll2).performClick();
		Activity phoneScreen = AppHost.next(hub);
		assertEquals(PhoneCodeLoginActivity.class, phoneScreen.getClass());
		phoneScreen.findViewById(R.id.login_textview).performClick();
		// A random local part keeps a new run from reusing an address already registered on the
		// server.
		String email = "u" + new Random().nextInt(1000000) + "@example.org";
		Activity register = emailScreen(phoneScreen, "邮箱注册");
		// null means no toast appeared, which submit reports as success.
		assertEquals(null, submit(register, email, "secret1"));
		Activity next = AppHost.next(register);
		assertEquals(PhoneCodeLoginNewNextActivity.class, next.getClass());
		assertEquals(email, pref("userEmail"));
		assertEquals(guestName, pref("userName"));
		next.findViewById(R.id.start_btn).performClick();

		Activity codeScreen = logOut(AppHost.next(next));
		codeScreen.findViewById(R.id.login_textview).performClick();
		Activity login = emailScreen(codeScreen, "邮箱登录");
		assertEquals("邮箱或密码错误", submit(login, email, "secret2"));
		// pref returns "" for a missing key, so "" shows that no user id was stored.
		assertEquals("", pref("userId"));
		assertEquals(null, submit(login, email, "secret1"));
		assertEquals(MainActivity.class, AppHost.next(login).getClass());
		assertEquals(email, pref("userEmail"));
	}

	@Test
	public void categoriesGoBetweenDevices() throws Exception {
		String phone = newPhone();
		String uid = String.valueOf(registerElsewhere(phone));
		post("attentionNew_synTbTagNew.do", "uid", uid, "data", "[{\"id\":6,\"uid\":" + uid
				+ ",\"tagName\":\"读书\",\"orderIndex\":1,\"color\":\"0\",\"remark\":\"6\",\"stateTag\":1}]");
		Activity hub = loginByPhone(phone);
		runUntil(() -> "读书".equals(App.getDBcApplication().QueryTagNameData(6).get("ctgText")));

		hub.findViewById(R.id.sch_title_tv).performClick();
		GridView views = ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
		// The last grid cell is built through the adapter rather than taken from the laid-out
		// grid, then searched for the 分类管理 label.
		find(views.getAdapter().getView(views.getCount() - 1, null, views), "分类管理").performClick();
		Activity categories = AppHost.next(hub);
		assertEquals(NoteTypepxActivity.class, categories.getClass());
		clickRow(categories.findViewById(R.id.tag_lv), "读书");
		EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.notetypename_et);
		name.setText("看书");
		// The cursor goes to the end of the two-character name before Enter is sent as a key-down
		// and key-up pair.
		name.setSelection(2);
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		categories.findViewById(R.id.top_ll_right).performClick();
		// The loop waits until the local state of tag "6" reads 0 before asking the server.
		runUntil(() -> App.getDBcApplication().getCalenderTypestate("6") == 0);
		JsonObject other = post("attentionNew_queryTbTagByUserId.do", "uid", uid, "downTime", "");
		assertEquals(1, other.getAsJsonArray("list").size());
		assertEquals("看书", other.getAsJsonArray("list").get(0).getAsJsonObject().get("tagName").getAsString());
	}

	/** A friend's sent repeats: once the one the friend deleted is gone, the row in its place does not say 已删除. */
	@Test
	public void sentRepeatSaysDeletedOnlyOnTheDeletedOne() throws Exception {
		AppHost.server();
		// userId 7001 matches the sender id that sent() writes into each row.
		RuntimeEnvironment.getApplication().getSharedPreferences("userFile", Context.MODE_PRIVATE).edit()
				.putString("userId", "7001").commit();
		// Row 1 (晨跑) carries deleted flag 1 and row 2 (读书) carries 0, so only the first should
		// show 已删除.
		sent(1, 1, "晨跑", "2024-01-02 08:00:00");
		sent(2, 0, "读书", "2024-01-01 08:00:00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendSendDataActivity.class)
				.putExtra("puid", 8002).putExtra("pname", "好友").putExtra("pimage", "");
		ActivityController<NewFriendSendDataActivity> screen = Robolectric.buildActivity(NewFriendSendDataActivity.class, intent).setup();
		AppHost.idle(1000);
		assertTrue(AppHost.screen(screen.get()), AppHost.screen(screen.get()).contains("已删除"));
		App.getDBcApplication().deleteSendRepeatNoteData(1);
		// Pausing and resuming makes the screen show the list again after row 1 has been deleted
		// from the local table.
		screen.pause().resume();
		AppHost.idle(1000);
		String shown = AppHost.screen(screen.get());
		// After the reload, 读书 must stay, while both 晨跑 and the 已删除 mark disappear.
		assertTrue(shown, shown.contains("读书") && !shown.contains("晨跑") && !shown.contains("已删除"));
	}

	@Test
	public void versionCheckSaysLatestOrOffersTheUpdate() throws Exception {
		Activity hub = AppHost.guestHub();
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(500);
		try {
			AppHost.server().publishAndroidVersion("1");
			hub.findViewById(R.id.udpateapp_tv).performClick();
			AppHost.idle(1500);
			assertEquals("当前版本为最新版", ShadowToast.getTextOfLatestToast());
			AppHost.server().publishAndroidVersion("2");
			hub.findViewById(R.id.udpateapp_tv).performClick();
			AppHost.idle(1500);
			TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_tv);
			assertEquals("已有新版本，请下载更新！", content.getText().toString());
		} finally {
			AppHost.server().publishAndroidVersion("");
		}
	}

	// ---------------------------------------------------------------- through the app

	/** From the launcher through the guide to the phone login screen (card 1), logged in by phone; the hub. */
	private static Activity loginByPhone(String phone) throws Exception {
		// The launcher screen is given time, then its guide pages are swiped through to reach the
		// login choice.
		Activity welcome = AppHost.launch();
		AppHost.idle(2500);
		AppHost.swipePages(welcome);
		Activity login = AppHost.next(welcome);
		login.findViewById(R.id.card1).performClick();
		Activity codeScreen = AppHost.next(login);
		((EditText) codeScreen.findViewById(R.id.phone_number)).setText(phone);
		codeScreen.findViewById(R.id.get_code).performClick();
		AppHost.idle(1000);
		((EditText) codeScreen.findViewById(R.id.code)).setText(server.Server.lastSmsCode(phone));
		codeScreen.findViewById(R.id.login_button).performClick();
		AppHost.idle(1500);
		return AppHost.next(codeScreen);
	}

	/** The me tab's 退出登录, going on without an upload; returns the phone login screen. */
	static Activity logOut(Activity hub) throws Exception {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(500);
		hub.findViewById(R.id.exit_btn).performClick();
		AppHost.idle(300);
		Dialog unsynced = ShadowDialog.getLatestDialog();
		// A dialog is clicked only when it is showing and has a cancle_tv view; otherwise the
		// log-out goes on without a click.
		View goOn = unsynced == null || !unsynced.isShowing() ? null : unsynced.findViewById(R.id.cancle_tv);
		if (goOn != null) {
			goOn.performClick();
		}
		AppHost.idle(1000);
		return AppHost.next(hub);
	}

	static Activity emailScreen(Activity from, String title) throws Exception {
		Activity screen = AppHost.next(from);
		assertEquals(NewEmailLoginActivity.class, screen.getClass());
		// Registration and login share one activity, so the title text tells the two apart.
		assertEquals(title, ((TextView) screen.findViewById(R.id.newtitle_tv)).getText().toString());
		return screen;
	}

	/** Types e-mail and password and sends; returns the message shown, or null when none. */
	static String submit(Activity screen, String email, String pwd) {
		// Toasts are reset first so that a message left over from an earlier step is not returned
		// as this submit's result.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.email_et)).setText(email);
		((EditText) screen.findViewById(R.id.pwd_et)).setText(pwd);
		screen.findViewById(R.id.login_button).performClick();
		AppHost.idle(1500);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the list row that shows text. */
	private static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built through the adapter, so rows outside the visible area are also
			// checked. The first matching row is clicked, and the method throws an AssertionError
			// when no row matches.
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				AppHost.idle(300);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static View find(View view, String text) {
		// contentEquals requires the whole text to match. Unlike withText in EditorTest, the match
		// is returned as found, without moving up to a clickable parent.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets time pass with the started services run, until done holds (at most a minute of app time). */
	private static void runUntil(Callable<Boolean> done) throws Exception {
		// The loop runs 240 steps of 250 ms of idle time, which is 60 000 ms, or one minute of app
		// time. Started services are run before each idle step, and the final call asserts the
		// condition.
		for (int step = 0; step < 240 && !done.call(); step++) {
			AppHost.services();
			AppHost.idle(250);
		}
		assertTrue("the app did not get there", done.call());
	}

	/** A daily repeat sent to friend 8002 that the friend has downloaded; deleted says whether the friend deleted it. */
	private static void sent(int id, int deleted, String content, String createTime) {
		// Each row gets the given id, sender 7001, friend 8002 and the deleted flag, with
		// createTime used for both time fields.
		App.getDBcApplication().insertSendRepeatNoteTableData(id, 7001, 1, 0, 8002, deleted, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0,
				"我", "好友", "", content, "", "08:00", "", "0", "", "", createTime, createTime, String.valueOf(id), "", "", "0",
				"", "", "", "");
	}

	private static String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", Context.MODE_PRIVATE).getString(key, "");
	}

	// ---------------------------------------------------------------- the server, as another device

	private static String newPhone() {
		// The number is "137" followed by eight zero-padded random digits; for example, 42 gives
		// 13700000042.
		return "137" + String.format("%08d", new Random().nextInt(100000000));
	}

	private static JsonArray array(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/** Another device signs up with this phone; returns the account's id. */
	private static int registerElsewhere(String phone) throws Exception {
		// A code is requested for the phone, and then user_updateTimetableTouist is called with an
		// empty uId and that code; the new id is read from the first list element.
		post("user_getYzm.do", "uMobile", phone, "type", "6");
		JsonObject reply = post("user_updateTimetableTouist.do", "uMobile", phone, "uId", "", "yzm", server.Server.lastSmsCode(phone));
		return reply.getAsJsonArray("list").get(0).getAsJsonObject().get("uId").getAsInt();
	}

	private static JsonObject post(String call, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			// params alternates names and values, and only the values are URL-encoded; an
			// odd-length list throws ArrayIndexOutOfBoundsException at params[i + 1].
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/" + call).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// For an error status, getInputStream throws IOException. A reply that is not a JSON
		// object fails in getAsJsonObject.
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
