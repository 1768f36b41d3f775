/*
 * Runs the app under Robolectric from its launcher against the test server and checks phone and
 * SMS-code login, guest accounts and their upgrade, the download after login, and sync in both
 * directions. Tests drive screens by clicking views and waiting with AppHost.idle or runUntil.
 * They read the app's state from its userFile preferences and local database, and the server's
 * state through post. The static helpers are shared with the other test classes. Some play the
 * app's screens (codeScreen, loginWithPhone, phoneHub, addItem, uploadFromMyTab). Others play
 * another device writing straight to the server (registerElsewhere, upload, schedule, repeat,
 * serverItem). The preferences and database are expected to start empty, since codeScreen launches
 * a fresh install.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.NewLoginActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginNewActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginNewNextActivity;
import com.lorberia.schedule.applcation.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Log in (phone + SMS code), guest account, upgrade of a guest, the download after login and the
 * sync both ways, from the app's start against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	// ---------------------------------------------------------------- jobs

	@Test
	public void phoneAndSmsCodeLoginOpensHub() throws Exception {
		String phone = newPhone();
		Activity codeScreen = loginWithPhone(phone);
		Activity next = AppHost.next(codeScreen);
		assertEquals(PhoneCodeLoginNewNextActivity.class, next.getClass());
		assertTrue(AppHost.screen(next), AppHost.screen(next).contains(phone));
		next.findViewById(R.id.start_btn).performClick();
		Activity hub = AppHost.next(next);
		assertEquals(MainActivity.class, hub.getClass());
		// The server's record for the stored userId must carry the phone that logged in.
		JsonObject user = post("user_getUserMes.do", "uid", pref("userId")).getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals(phone, user.get("uMobile").getAsString());
		// After a phone login isnewyouke is "-1", the same value the guest upgrade test expects.
		assertEquals("-1", pref("isnewyouke"));
		assertEquals(phone, pref("telephone"));
	}

	@Test
	public void guestGetsAccountOnServerAndOpensHub() throws Exception {
		Activity hub = AppHost.guestHub();
		assertEquals(MainActivity.class, hub.getClass());
		String uid = pref("userId");
		// Guest accounts get a negative id.
		assertTrue(uid, uid.startsWith("-"));
		// The guest name is 游客12110 followed by the id without its minus sign; for userId "-57" it
		// is 游客1211057.
		assertEquals("游客12110" + uid.substring(1), pref("userName"));
		JsonObject user = serverUser(pref("userName"));
		// The server records the guest with utype 2.
		assertEquals(2, user.get("utype").getAsInt());
	}

	@Test
	public void guestUpgradesWithPhoneAndKeepsItsItems() throws Exception {
		Activity hub = AppHost.guestHub();
		String guestName = pref("userName");
		// The server id is read before the upgrade, so the test can check that the upgrade keeps
		// the same account.
		int guestAccount = serverUser(guestName).get("uId").getAsInt();
		addItem(hub, "游客记的事");
		myTab(hub).findViewById(R.id.ll2).performClick();
		Activity upgrade = AppHost.next(hub);
		assertEquals(PhoneCodeLoginActivity.class, upgrade.getClass());
		String phone = newPhone();
		enterPhoneAndCode(upgrade, phone);
		upgrade.findViewById(R.id.login_button).performClick();
		runUntil(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
		// The upgrade keeps the guest's id and name instead of switching to a new account.
		assertEquals(String.valueOf(guestAccount), pref("userId"));
		assertEquals(guestName, pref("userName"));
		assertEquals("-1", pref("isnewyouke"));
		assertEquals(MainActivity.class, AppHost.next(upgrade).getClass());
		JsonObject item = serverItem(guestAccount, "游客记的事");
		assertNotNull(item);
		assertEquals(item.get("cId").getAsString(), localItem("游客记的事").get("schID"));
	}

	@Test
	public void loginDownloadsTheUsersItemsRepeatsAndLists() throws Exception {
		String phone = newPhone();
		int uid = registerElsewhere(phone);
		// upload returns the server id from calendId, for both the schedule item and the repeat.
		int schId = upload("schedule_SynchronousDataManipulationNew.do", "json", "", schedule(uid, "别处记的事"));
		int repId = upload("repeat_synUpRepNew.do", "json", "data", repeat(uid, "每天喝水"));
		JsonObject title = new JsonObject();
		title.addProperty("id", -1);
		title.addProperty("uid", uid);
		title.addProperty("titles", "买菜清单");
		title.addProperty("updateState", 1);
		post("userDetail_synUpTbUserDetailAdnDetailTitle.do", "data", "", "dataTitle", records("classTitle", title));

		Activity codeScreen = loginWithPhone(phone);
		Activity hub = AppHost.next(codeScreen);
		assertEquals(MainActivity.class, hub.getClass());
		Dialog down = ShadowDialog.getLatestDialog();
		// The dialog opened on the hub after login must show 下载个人数据; all its texts form the
		// failure message.
		assertTrue(texts(down.getWindow().getDecorView()), texts(down.getWindow().getDecorView()).contains("下载个人数据"));
		// The title list is the marker that the download has gone far enough to check the rest.
		runUntil(() -> !App.getDBcApplication().getAllNoteTitlesData(String.valueOf(uid), false).isEmpty());
		assertEquals(String.valueOf(uid), pref("userId"));
		assertEquals(String.valueOf(schId), localItem("别处记的事").get("schID"));
		assertEquals(1, App.getDBcApplication().CheckCountRepData(repId));
		assertEquals("买菜清单", App.getDBcApplication().getAllNoteTitlesData(String.valueOf(uid), false).get(0).titles);
		// Switching to 我的 and back to the schedule tab, the item from the other device must be on
		// screen.
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(500);
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains("别处记的事"));
	}

	@Test
	public void itemMadeLocallyIsUploadedAndTakesTheServersId() throws Exception {
		Activity hub = phoneHub();
		addItem(hub, "本机记的事");
		assertTrue(AppHost.screen(hub).contains("本机记的事"));
		uploadFromMyTab(hub);
		assertEquals("数据同步完成", ShadowToast.getTextOfLatestToast());
		JsonObject item = serverItem(Integer.parseInt(pref("userId")), "本机记的事");
		assertNotNull(item);
		Map<String, String> local = localItem("本机记的事");
		assertEquals(item.get("cId").getAsString(), local.get("schID"));
		// A state of "0" marks the row as matching the server after a successful upload.
		assertEquals("0", local.get("schUpdateState"));
	}

	@Test
	public void itemAndRepeatFromAnotherDeviceComeDown() throws Exception {
		Activity hub = phoneHub();
		int uid = Integer.parseInt(pref("userId"));
		int schId = upload("schedule_SynchronousDataManipulationNew.do", "json", "", schedule(uid, "另一台手机记的事"));
		int repId = upload("repeat_synUpRepNew.do", "json", "data", repeat(uid, "另一台手机加的重复"));
		// Before the manual download, neither the item nor the repeat is stored locally.
		assertNull(localItem("另一台手机记的事"));
		assertEquals(0, App.getDBcApplication().CheckCountRepData(repId));
		myTab(hub).findViewById(R.id.ll2).performClick();
		// Clicking ll2 on the 我的 tab opens the dialog that offers 下载云端数据.
		click(ShadowDialog.getLatestDialog(), "下载云端数据");
		Dialog down = ShadowDialog.getLatestDialog();
		runUntil(() -> !down.isShowing());
		assertEquals("数据下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(schId), localItem("另一台手机记的事").get("schID"));
		assertEquals(1, App.getDBcApplication().CheckCountRepData(repId));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void loginRefusesMalformedPhoneWrongAndExpiredCode() throws Exception {
		Activity codeScreen = codeScreen();
		EditText number = codeScreen.findViewById(R.id.phone_number);
		// With seven digits the get-code button stays disabled, and login shows 手机号错误.
		number.setText("1380013");
		assertFalse(codeScreen.findViewById(R.id.get_code).isEnabled());
		codeScreen.findViewById(R.id.login_button).performClick();
		assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());

		String phone = newPhone();
		number.setText(phone);
		codeScreen.findViewById(R.id.get_code).performClick();
		AppHost.idle(1000);
		// The typed code always differs from the server's: 654321 if the right code is 123456,
		// otherwise 123456.
		String right = server.Server.lastSmsCode(phone);
		((EditText) codeScreen.findViewById(R.id.code)).setText(right.equals("123456") ? "654321" : "123456");
		codeScreen.findViewById(R.id.login_button).performClick();
		AppHost.idle(1500);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// The right code is made too old, so typing it now gives 验证码超时 instead of a login.
		ageSmsCode(phone, right);
		((EditText) codeScreen.findViewById(R.id.code)).setText(right);
		codeScreen.findViewById(R.id.login_button).performClick();
		AppHost.idle(1500);
		assertEquals("验证码超时", ShadowToast.getTextOfLatestToast());
		// A refused login starts no screen and stores no userId.
		assertNull(AppHost.next(codeScreen));
		assertEquals("", pref("userId"));
	}

	@Test
	public void syncStateFollowsEditsAndUploadReplies() throws Exception {
		Activity hub = phoneHub();
		addItem(hub, "要改的事");
		Map<String, String> made = localItem("要改的事");
		// Before upload a new item has a negative local id and state "1".
		assertTrue(made.get("schID"), Integer.parseInt(made.get("schID")) < 0);
		assertEquals("1", made.get("schUpdateState"));
		uploadFromMyTab(hub);
		String serverId = localItem("要改的事").get("schID");
		assertTrue(serverId, Integer.parseInt(serverId) > 0);
		assertEquals("0", localItem("要改的事").get("schUpdateState"));

		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(500);
		clickRow(hub, "要改的事");
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.schcontent_et)).setText("改过的事");
		edit.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(500);
		Map<String, String> edited = localItem("改过的事");
		assertEquals(serverId, edited.get("schID"));
		// Editing an uploaded item keeps its server id and sets state "2".
		assertEquals("2", edited.get("schUpdateState"));

		uploadFromMyTab(hub);
		assertEquals("0", localItem("改过的事").get("schUpdateState"));
		int uid = Integer.parseInt(pref("userId"));
		assertEquals(serverId, serverItem(uid, "改过的事").get("cId").getAsString());
		// The upload changed the existing server row instead of adding a new one, so the old text
		// is gone.
		assertNull(serverItem(uid, "要改的事"));
	}

	// ---------------------------------------------------------------- through the app

	/** From the launcher on a new install through the guide to the phone login screen (card 1). */
	private static Activity codeScreen() throws Exception {
		Activity welcome = AppHost.launch();
		// 2.5 seconds of the app's time pass before the guide pages are swiped, and the login
		// screen follows.
		AppHost.idle(2500);
		AppHost.swipePages(welcome);
		Activity login = AppHost.next(welcome);
		assertEquals(NewLoginActivity.class, login.getClass());
		login.findViewById(R.id.card1).performClick();
		Activity codeScreen = AppHost.next(login);
		assertEquals(PhoneCodeLoginNewActivity.class, codeScreen.getClass());
		return codeScreen;
	}

	/** Types the number, asks for a code, types the code the server made. */
	static void enterPhoneAndCode(Activity screen, String phone) {
		((EditText) screen.findViewById(R.id.phone_number)).setText(phone);
		screen.findViewById(R.id.get_code).performClick();
		AppHost.idle(1000);
		// The toast confirms that the server accepted the code request before the code is read
		// back.
		assertEquals("已发送验证码，请注意查看!", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.code)).setText(server.Server.lastSmsCode(phone));
	}

	/** The phone login from the start; returns the code screen after the server answered. */
	static Activity loginWithPhone(String phone) throws Exception {
		Activity codeScreen = codeScreen();
		enterPhoneAndCode(codeScreen, phone);
		codeScreen.findViewById(R.id.login_button).performClick();
		// 1.5 seconds of app time let the login request answer; callers then take the next screen
		// from it.
		AppHost.idle(1500);
		return codeScreen;
	}

	/** A new account logged in with phone and code, on the hub. */
	static Activity phoneHub() throws Exception {
		Activity next = AppHost.next(loginWithPhone(newPhone()));
		next.findViewById(R.id.start_btn).performClick();
		Activity hub = AppHost.next(next);
		AppHost.idle(500);
		return hub;
	}

	/** The schedule tab's 添加: types the text and saves. */
	static void addItem(Activity hub, String text) {
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		// The add button sits in the schedule fragment's view, found through MainActivity's
		// fragment manager.
		fragment(hub, R.id.fragment_MySchedule).getView().findViewById(R.id.sch_add_ll).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.schcontent_et)).setText(text);
		add.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(500);
	}

	/** The 我的 tab, shown. */
	private static View myTab(Activity hub) {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(200);
		return fragment(hub, R.id.fragment_my).getView();
	}

	/** 我的 → 修复数据 → 上传本地数据, until the progress dialog closes. */
	static void uploadFromMyTab(Activity hub) throws Exception {
		myTab(hub).findViewById(R.id.ll2).performClick();
		click(ShadowDialog.getLatestDialog(), "上传本地数据");
		Dialog up = ShadowDialog.getLatestDialog();
		runUntil(() -> !up.isShowing());
	}

	private static Fragment fragment(Activity hub, int id) {
		return ((MainActivity) hub).getSupportFragmentManager().findFragmentById(id);
	}

	/**
	 * Lets time pass, with the services the app starts run as the system would run them, until done
	 * holds (at most a minute of the app's time).
	 */
	static void runUntil(Callable<Boolean> done) throws Exception {
		// At most 240 steps of 250 ms, that is 60,000 ms of app time. The loop stops as soon as
		// done holds, and done is checked once more after the loop so the last step counts.
		for (int step = 0; step < 240 && !done.call(); step++) {
			AppHost.services();
			AppHost.idle(250);
		}
		assertTrue("the app did not get there", done.call());
	}

	private static void click(Dialog dialog, String text) {
		// The button is found by its visible text anywhere in the dialog's view tree.
		View view = withText(dialog.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
	}

	/** Clicks the list row that shows text, where a person would tap it. */
	private static void clickRow(Activity hub, String text) {
		View view = withText(fragment(hub, R.id.fragment_MySchedule).getView(), text);
		assertNotNull(AppHost.screen(hub), view);
		// The row is clicked at the nearest ancestor of the text view that has a click listener.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		AppHost.idle(300);
	}

	private static View withText(View view, String text) {
		// Depth-first search that skips whole subtrees not VISIBLE and returns the first TextView
		// whose text equals text exactly, in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Joins the text of every TextView under view, one per line, visible or not.
	 */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	static String pref(String key) {
		// Reads the app's userFile preferences; a missing key gives "".
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", Context.MODE_PRIVATE).getString(key, "");
	}

	/** The local schedule row that shows this text, or null. */
	static Map<String, String> localItem(String content) {
		// Returns the first stored row whose schContent equals content exactly.
		for (Map<String, String> row : App.getDBcApplication().queryAllSchData(-4, 0, 0)) {
			if (content.equals(row.get("schContent"))) {
				return row;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- the server, as another device

	private static final Random RANDOM = new Random();

	static String newPhone() {
		// 139 followed by eight zero-padded random digits; for 4217 the number is 13900004217.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	static JsonObject post(String call, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// params alternate name and value, and only the values are URL-encoded as UTF-8;
		// "uid","5","x","y z" gives uid=5&x=y+z.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/" + call).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// The whole reply is read before parsing, and it must be a JSON object.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				reply.write(buf, 0, n);
			}
		}
		return new JsonParser().parse(reply.toString("UTF-8")).getAsJsonObject();
	}

	/** The server's user with this nickname (through the security-code lookup), or a failure. */
	private static JsonObject serverUser(String nickName) throws Exception {
		// A status of 0 is the success the callers require; the user is the first entry of list.
		JsonObject reply = post("user_findTbUserUnionNumber.do", "uname", nickName, "data", "test");
		assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
		return reply.getAsJsonArray("list").get(0).getAsJsonObject();
	}

	/** Another device signs up with this phone; returns the account's id. */
	static int registerElsewhere(String phone) throws Exception {
		// Asks the server for a code so that lastSmsCode has one for this phone in the next call.
		post("user_getYzm.do", "uMobile", phone, "type", "6");
		JsonObject reply = post("user_updateTimetableTouist.do", "uMobile", phone, "uId", "", "uTocode", "Android",
				"pwd", "123456", "yzm", server.Server.lastSmsCode(phone), "pushMac", "", "type", "0", "uEmail", "");
		assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
		return reply.getAsJsonArray("list").get(0).getAsJsonObject().get("uId").getAsInt();
	}

	/** {key: [record]}, the way the app sends records. */
	private static String records(String key, JsonObject record) {
		// Wraps one record as key: [record], e.g. {"classTitle":[{...}]}.
		JsonObject json = new JsonObject();
		JsonArray list = new JsonArray();
		list.add(record);
		json.add(key, list);
		return json.toString();
	}

	/** Uploads one record the way the app does ({key: [record]} in param); returns its server id. */
	static int upload(String call, String param, String key, JsonObject record) throws Exception {
		JsonObject reply = post(call, param, records(key, record));
		assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
		// The new server id is read from calendId of the reply's first list entry.
		return reply.getAsJsonArray("list").get(0).getAsJsonObject().get("calendId").getAsInt();
	}

	/** A new schedule item for today, as the app uploads one. */
	static JsonObject schedule(int uid, String content) {
		JsonObject sch = new JsonObject();
		sch.addProperty("tempId", -1);
		sch.addProperty("cUid", uid);
		sch.addProperty("cContent", content);
		// Today's date in the default time zone, at 23:50.
		sch.addProperty("cDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		sch.addProperty("cTime", "23:50");
		sch.addProperty("cDisplayAlarm", 1);
		sch.addProperty("cAlarmSoundDesc", "完成任务");
		sch.addProperty("cAlarmSound", "g_88");
		sch.addProperty("updateState", 1);
		return sch;
	}

	/** A new daily repeat, as the app uploads one. */
	static JsonObject repeat(int uid, String content) {
		JsonObject rep = new JsonObject();
		rep.addProperty("tempId", -1);
		rep.addProperty("repUid", uid);
		rep.addProperty("repContent", content);
		rep.addProperty("repType", 1);
		rep.addProperty("repTime", "08:00");
		rep.addProperty("repDisplayTime", 1);
		rep.addProperty("repIsPuase", 1);
		rep.addProperty("repInSTable", 1);
		rep.addProperty("repRingCode", "g_88");
		rep.addProperty("repRingDesc", "完成任务");
		rep.addProperty("repChangeState", 1);
		return rep;
	}

	/** The server's schedule row of this user with this text, or null. */
	static JsonObject serverItem(int uid, String content) throws Exception {
		// Fetches the user's schedule rows after 2000-01-01 from maps[0].tbCalendar and returns
		// the first whose cContent equals content.
		JsonObject reply = post("schedule_getAllTbCalendar.htm", "cUid", String.valueOf(uid), "beforDownTime", "2000-01-01", "type", "1");
		for (JsonElement e : reply.getAsJsonArray("maps").get(0).getAsJsonObject().getAsJsonArray("tbCalendar")) {
			if (content.equals(e.getAsJsonObject().get("cContent").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Makes the server's last code for this phone eleven minutes old (codes last ten). */
	@SuppressWarnings("unchecked")
	private static void ageSmsCode(String phone, String code) throws Exception {
		// Reflection reaches the server's store and its sms map keyed by phone.
		Field storeField = server.Server.class.getDeclaredField("store");
		storeField.setAccessible(true);
		Object store = storeField.get(AppHost.server());
		Field smsField = store.getClass().getDeclaredField("sms");
		smsField.setAccessible(true);
		Map<String, Object> sms = (Map<String, Object>) smsField.get(store);
		// A new Sms entry with the same code is built with a time 660,000 ms in the past, and it
		// replaces the current entry while the store's monitor is held.
		Constructor<?> made = Class.forName("server.Store$Sms").getDeclaredConstructor(String.class, long.class);
		made.setAccessible(true);
		synchronized (store) {
			sms.put(phone, made.newInstance(code, System.currentTimeMillis() - 11 * 60 * 1000L));
		}
	}
}
