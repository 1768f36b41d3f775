/*
 * Robolectric tests that drive the app's friend features through its own screens, while the other
 * accounts sign up and act over HTTP against the server at AppHost.server(). Each test makes fresh
 * random phone numbers and registers the other users with post. It then logs the app's user in
 * through phoneHub and moves through the screens with myFriends, addFriend, openThread and upload.
 * It checks three places: what the screens show, what the app's local database holds through
 * App.getDBcApplication(), and what the server returns. The helpers share the logged-in user's id,
 * read by pref from the "userFile" preferences, and the ITEM text that postItemFor stores and
 * openThread and localItem look for.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorberia.schedule.activity.NewFriendsActivity;
import com.lorberia.schedule.activity.NewMyFriendActivity;
import com.lorberia.schedule.activity.NoteOtherListActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.CommonReplyActivity;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Friends from the app's start against the replacement server: the app's user logs in
 * with phone and SMS code; the other users sign up and act through the server's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	/**
	 * Content of the item postItemFor puts on the server; openThread and localItem find that item
	 * only by this exact text.
	 */
	private static final String ITEM = "周五一起吃饭";

	// ---------------------------------------------------------------- jobs

	/** 我的 → 我的好友, search by phone, 添加; the friend is listed and goes up with the sync. */
	@Test
	public void findUserByPhoneAndAddAsFriend() throws Exception {
		// The other account exists on the server before the app logs in, so the search by its
		// phone can find it.
		String otherPhone = newPhone();
		int other = registerElsewhere(otherPhone);
		Activity hub = phoneHub(newPhone());
		Activity friends = myFriends(hub);
		Activity search = addFriend(friends, otherPhone);
		assertTrue(AppHost.screen(search), AppHost.screen(search).contains("@用户" + other));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// With true the query yields the friend rows still waiting for the sync: one right after
		// the add, and none once upload has run below.
		List<NewFriendsActivity.newFriendBean.PageBean.ItemsBean> mine = App.getDBcApplication().getAllNewFriendData(pref("userId"), true);
		assertEquals(1, mine.size());
		assertEquals(other, mine.get(0).puid);

		// Leave the search and friends screens first, because upload clicks views of the hub.
		search.findViewById(R.id.top_ll_left).performClick();
		AppHost.back(friends);
		assertTrue(AppHost.screen(friends), AppHost.screen(friends).contains("@用户" + other));
		friends.findViewById(R.id.top_ll_left).performClick();
		AppHost.back(hub);
		upload(hub);
		assertEquals(0, App.getDBcApplication().getAllNewFriendData(pref("userId"), true).size());
		// The server's list holds exactly one entry, and its puid is the added account, so the
		// sync sent the friend once.
		JsonArray says = says();
		assertEquals(says.toString(), 1, says.size());
		assertEquals(other, says.get(0).getAsJsonObject().get("puid").getAsInt());
	}

	/** An item a friend puts in the user's calendar comes down at login and opens as theirs. */
	@Test
	public void itemFromFriendComesDownAndOpensAsTheirs() throws Exception {
		String phone = newPhone();
		int me = registerElsewhere(phone);
		int friend = registerElsewhere(newPhone());
		// The item is on the server before login, so the download that login starts brings it into
		// the local schedule.
		int schId = postItemFor(me, friend);
		Activity hub = phoneHub(phone);
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains(ITEM));
		Map<String, String> local = localItem();
		// The local row keeps the server's id as schID and the friend as schcRecommendId, which is
		// what the thread screen opens from.
		assertEquals(String.valueOf(schId), local.get("schID"));
		assertEquals(String.valueOf(friend), local.get("schcRecommendId"));

		Activity thread = openThread(hub);
		assertEquals(FrendLyActivity.class, thread.getClass());
		String screen = AppHost.screen(thread);
		assertTrue(screen, screen.contains(ITEM) && screen.contains("用户" + friend) && screen.contains("留言(0)"));
		// On a friend's item the bj_ll button reads 转发.
		assertEquals("转发", ((TextView) thread.findViewById(R.id.bj_ll)).getText().toString());
	}

	/** A comment on a friend's item reaches the server, and the friend's reply shows on a pull. */
	@Test
	public void commentOnFriendItemAndReadTheReply() throws Exception {
		String phone = newPhone();
		int me = registerElsewhere(phone);
		int friend = registerElsewhere(newPhone());
		int schId = postItemFor(me, friend);
		Activity thread = openThread(phoneHub(phone));
		((EditText) thread.findViewById(R.id.friend_ly_et_send_message)).setText("好的，几点？");
		// The comment is posted to the server; the 1.5 s idle lets that round trip finish before
		// the screen and the server are checked.
		thread.findViewById(R.id.friend_ly_btn_send_message).performClick();
		AppHost.idle(1500);
		assertTrue(AppHost.screen(thread), AppHost.screen(thread).contains("留言(1)") && AppHost.screen(thread).contains("好的，几点？"));
		JsonArray ly = comments(schId);
		assertEquals(1, ly.size());
		assertEquals("好的，几点？", ly.get(0).getAsJsonObject().get("mess").getAsString());
		assertEquals(String.valueOf(me), ly.get(0).getAsJsonObject().get("uid").getAsString());

		// The friend replies straight over HTTP, so the open thread only learns of it by
		// refreshing.
		post("appFrends_addAppLy.do", "uId", String.valueOf(friend), "cId", String.valueOf(schId), "val", "七点",
				"uName", "用户" + friend, "content", ITEM);
		// A pull on the swipe layout makes the thread reload its comments, which then count two in
		// the adapter.
		pullDown(thread.findViewById(R.id.lys_swip));
		AppHost.idle(1500);
		RecyclerView list = thread.findViewById(R.id.lys_recy);
		assertEquals(2, list.getAdapter().getItemCount());
		String screen = AppHost.screen(thread);
		assertTrue(screen, screen.contains("留言(2)") && screen.contains("七点") && screen.contains("好的，几点？"));
	}

	/** 转发 on a friend's item sends it to another friend, who finds it on the server. */
	@Test
	public void forwardFriendItemToAnotherFriend() throws Exception {
		String phone = newPhone();
		int me = registerElsewhere(phone);
		int friend = registerElsewhere(newPhone());
		int third = registerElsewhere(newPhone());
		// The third account befriends this user on the server before login, so the login's friend
		// download brings it into the forward picker.
		post("appFrends_addTbuserFreads.do", "uId", String.valueOf(third), "fId", String.valueOf(me), "uName", "用户" + third);
		postItemFor(me, friend);
		Activity thread = openThread(phoneHub(phone));
		thread.findViewById(R.id.bj_ll).performClick();
		Activity pick = AppHost.next(thread);
		AppHost.idle(1000);
		assertEquals(NewSchZhuanFaActivity.class, pick.getClass());
		assertTrue(AppHost.screen(pick), AppHost.screen(pick).contains("用户" + third));
		ListView friends = pick.findViewById(R.id.friends_lv);
		// Clicks the picker's first row; the third account is the only friend given to this user
		// in this test.
		friends.performItemClick(friends.getChildAt(0), 0, 0);
		AppHost.idle(1500);
		// texts gathers every text of the dialog's views, so the success message is found wherever
		// it sits.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("转发成功！"));

		JsonObject sent = null;
		// Reads the third account's friend calendar since a fixed early date and keeps the last
		// entry; sent stays null if the list is empty.
		for (JsonElement e : post("appFrends_downFrendsCalendar.do", "uId", String.valueOf(third), "updateTime", "2016-01-01").getAsJsonArray("list")) {
			sent = e.getAsJsonObject();
		}
		assertNotNull(sent);
		assertEquals(ITEM, sent.get("message").getAsString());
		assertEquals(String.valueOf(me), sent.get("uid").getAsString());
		boolean kept = false;
		// The forward must also leave a local copy of the item, marked with the third account as
		// its cpId.
		for (FriendDownAllScheduleBean copy : App.getDBcApplication().getAllFriendSchedule()) {
			kept |= ITEM.equals(copy.message) && String.valueOf(third).equals(copy.cpId);
		}
		assertTrue(kept);
	}

	/** Forwarding to a friend made after login (not stored yet) stores that friend once. */
	@Test
	public void forwardToNewFriendStoresThemOnce() throws Exception {
		String phone = newPhone();
		int me = registerElsewhere(phone);
		int third = registerElsewhere(newPhone());
		postItemFor(me, registerElsewhere(newPhone()));
		Activity thread = openThread(phoneHub(phone));
		// Here the friendship is made after login, so the app's stored friends lack the third
		// account when the forward happens.
		post("appFrends_addTbuserFreads.do", "uId", String.valueOf(third), "fId", String.valueOf(me), "uName", "用户" + third);
		thread.findViewById(R.id.bj_ll).performClick();
		Activity pick = AppHost.next(thread);
		AppHost.idle(1000);
		ListView friends = pick.findViewById(R.id.friends_lv);
		friends.performItemClick(friends.getChildAt(0), 0, 0);
		AppHost.idle(1500);
		// Counting by cpId catches both cases: the friend not stored at all, and the friend stored
		// twice.
		int stored = 0;
		for (com.lorberia.schedule.my160920.bean.FriendBean f : App.getDBcApplication().backFriendsList("")) {
			stored += String.valueOf(third).equals(f.getCpId()) ? 1 : 0;
		}
		assertEquals(1, stored);
	}

	// ---------------------------------------------------------------- rules

	/** Empty searches are refused; a name search finds; a friend is added once; 常用联系人 lists them. */
	@Test
	public void friendSearchAndContactsRules() throws Exception {
		int other = registerElsewhere(newPhone());
		Activity hub = phoneHub(newPhone());
		Activity friends = myFriends(hub);
		// An empty search only shows a toast; next returns null because no new screen opened.
		enter(friends, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.next(friends));

		// A search by the account's shown name finds it as well as a search by phone.
		Activity search = addFriend(friends, "用户" + other);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		((ListView) search.findViewById(R.id.addfriends_lv)).getChildAt(0).findViewById(R.id.linearLayout).performClick();
		AppHost.idle(300);
		// A second add of the same hit is refused with 已存在, and the stored friend count stays one.
		ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
		assertEquals("已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, App.getDBcApplication().getAllNewFriendData(pref("userId"), false).size());
		search.findViewById(R.id.top_ll_left).performClick();
		friends.findViewById(R.id.top_ll_left).performClick();

		AppHost.back(hub);
		// The hub's 我的好友 label carries the friend count.
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains("我的好友(1)"));
		hub.findViewById(R.id.cylxr_btn_ll).performClick();
		Activity contacts = AppHost.next(hub);
		assertEquals(NewFriendsActivity.class, contacts.getClass());
		click(contacts.getWindow().getDecorView(), "@用户" + other);
		AppHost.idle(300);
		Activity lists = AppHost.next(contacts);
		assertEquals(NoteOtherListActivity.class, lists.getClass());
		// The contacts row opens that friend's lists, with the friend's id passed as the String
		// extra puid.
		assertEquals(String.valueOf(other), lists.getIntent().getStringExtra("puid"));
	}

	/** A friend removed after a sync is removed on the server by the next sync, not sent again. */
	@Test
	public void friendRemovedAfterSyncLeavesTheServer() throws Exception {
		String otherPhone = newPhone();
		registerElsewhere(otherPhone);
		Activity hub = phoneHub(newPhone());
		Activity friends = myFriends(hub);
		addFriend(friends, otherPhone).findViewById(R.id.top_ll_left).performClick();
		friends.findViewById(R.id.top_ll_left).performClick();
		AppHost.back(hub);
		upload(hub);
		assertEquals(1, says().size());

		hub.findViewById(R.id.myfriend).performClick();
		friends = AppHost.next(hub);
		// Deletes the one friend row after it has already been synced.
		friends.findViewById(R.id.tv_delete).performClick();
		assertEquals(0, App.getDBcApplication().getAllNewFriendData(pref("userId"), false).size());
		friends.findViewById(R.id.top_ll_left).performClick();
		AppHost.back(hub);
		upload(hub);
		// The next sync removes the friend from the server instead of sending it again, and leaves
		// nothing pending.
		assertEquals(0, says().size());
		assertEquals(0, App.getDBcApplication().getAllNewFriendData(pref("userId"), true).size());
	}

	/** In a friend's thread an empty comment is refused and a common reply (常用) is sent as a comment. */
	@Test
	public void threadRefusesEmptyCommentAndSendsCommonReply() throws Exception {
		String phone = newPhone();
		int me = registerElsewhere(phone);
		int schId = postItemFor(me, registerElsewhere(newPhone()));
		Activity thread = openThread(phoneHub(phone));
		// Sending with an empty field is refused locally, so no comment reaches the server.
		thread.findViewById(R.id.friend_ly_btn_send_message).performClick();
		assertEquals("留言信息不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, comments(schId).size());

		thread.findViewById(R.id.friend_ly_btn_common).performClick();
		Activity replies = AppHost.next(thread);
		assertEquals(CommonReplyActivity.class, replies.getClass());
		AppHost.idle(300);
		click(replies.getWindow().getDecorView(), "已收到");
		AppHost.idle(300);
		// Picking a common reply closes the replies screen; AppHost.result then hands its result
		// to the thread, which posts it as a comment.
		assertTrue(replies.isFinishing());
		AppHost.result(replies, thread);
		AppHost.idle(1500);
		assertEquals("已收到", comments(schId).get(0).getAsJsonObject().get("mess").getAsString());
		assertTrue(AppHost.screen(thread), AppHost.screen(thread).contains("留言(1)"));
	}

	// ---------------------------------------------------------------- through the app

	/** From the launcher on a new install: guide, phone login with the SMS code, the hub. */
	private static Activity phoneHub(String phone) throws Exception {
		// Waits for the welcome screen's delay, then swipes through the guide pages to reach
		// login.
		Activity welcome = AppHost.launch();
		AppHost.idle(2500);
		AppHost.swipePages(welcome);
		Activity login = AppHost.next(welcome);
		login.findViewById(R.id.card1).performClick();
		Activity codeScreen = AppHost.next(login);
		((EditText) codeScreen.findViewById(R.id.phone_number)).setText(phone);
		// Asks the server to issue an SMS code for the phone; the test then reads that code from
		// the server and types it in.
		codeScreen.findViewById(R.id.get_code).performClick();
		AppHost.idle(1000);
		((EditText) codeScreen.findViewById(R.id.code)).setText(server.Server.lastSmsCode(phone));
		codeScreen.findViewById(R.id.login_button).performClick();
		AppHost.idle(1500);
		Activity hub = AppHost.next(codeScreen);
		// A login can land on a PhoneCodeLoginNewNextActivity screen; its start button leads on to
		// the hub.
		if (hub instanceof com.lorberia.schedule.activity.PhoneCodeLoginNewNextActivity) {
			hub.findViewById(R.id.start_btn).performClick();
			hub = AppHost.next(hub);
		}
		// Runs the services login starts, so that friends and items are downloaded and stored
		// before a test looks at them.
		run(4000);
		return hub;
	}

	/** 我的 → 我的好友. */
	private static Activity myFriends(Activity hub) throws Exception {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(300);
		hub.findViewById(R.id.myfriend).performClick();
		Activity friends = AppHost.next(hub);
		assertEquals(NewMyFriendActivity.class, friends.getClass());
		return friends;
	}

	/** Searches from the friends screen and adds the first hit (添加); returns the search screen. */
	private static Activity addFriend(Activity friends, String query) throws Exception {
		// The first hit's linearLayout opens a dialog whose add button adds that user, so the
		// query should match the wanted account first.
		enter(friends, query);
		Activity search = AppHost.next(friends);
		AppHost.idle(1000);
		assertEquals(NewFriendsActivity.class, search.getClass());
		((ListView) search.findViewById(R.id.addfriends_lv)).getChildAt(0).findViewById(R.id.linearLayout).performClick();
		AppHost.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
		return search;
	}

	/** 我的 → 修复数据 → 上传本地数据, while the sync runs. */
	private static void upload(Activity hub) throws Exception {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		// ll2 opens the data dialog; run then gives the sync service time to finish.
		hub.findViewById(R.id.ll2).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传本地数据");
		run(4000);
	}

	/** The friend's item on the schedule tab: its date opens the day, the item there its thread. */
	private static Activity openThread(Activity hub) throws Exception {
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(300);
		// Finds a text starting with "@用户" and ending with ITEM, which is how a friend's item
		// shows on the schedule tab.
		View row = withText(hub.getWindow().getDecorView(), "@用户", ITEM);
		assertNotNull(AppHost.screen(hub), row);
		// Climbs from the text to the ancestor that holds timeall_ll, which is the row's clickable
		// date area.
		while (row.findViewById(R.id.timeall_ll) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.timeall_ll).performClick();
		AppHost.idle(300);
		Activity day = AppHost.next(hub);
		AppHost.idle(300);
		click(day.getWindow().getDecorView(), ITEM);
		AppHost.idle(300);
		Activity thread = AppHost.next(day);
		AppHost.idle(1000);
		return thread;
	}

	/** Types text into a search field and presses enter, as the keyboard sends it. */
	private static void enter(Activity screen, String text) {
		EditText field = screen.findViewById(R.id.sousuocontent_et);
		field.setText(text);
		// The caret goes to the end, and both the down and up halves of enter are sent as a
		// hardware keyboard would send them.
		field.setSelection(text.length());
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHost.idle(300);
	}

	/** Pulls a list down and lets go, as a person does to refresh it. */
	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		// Touches the horizontal middle; the floor of 2 keeps x at 1 or more when layout gave the
		// view no width.
		float x = Math.max(view.getWidth(), 2) / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		// Thirty moves of 20 px each, from y 25 to 605, with event times t+25 up to t+605 so that
		// time always increases; the release follows at t+700.
		for (int y = 25; y <= 605; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 605, 0));
		AppHost.idle(300);
	}

	/** Clicks the view that shows text where a person would tap it (its nearest clickable). */
	private static void click(View root, String text) {
		View view = withText(root, text);
		assertNotNull(text, view);
		// Climbs to the nearest ancestor with a click listener, since a row's text view often has
		// none of its own.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View withText(View view, String text) {
		return withText(view, "", text);
	}

	/** The shown text view whose text starts with start and ends with end. */
	private static View withText(View view, String start, String end) {
		// A view that is not VISIBLE is skipped with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView) {
			String shown = ((TextView) view).getText().toString();
			// With an empty start the text must equal end exactly; otherwise something must lie
			// between the two. For example, with start "@用户" (3 chars) and ITEM (6 chars) the text
			// needs more than 9 chars.
			if (shown.startsWith(start) && shown.endsWith(end) && (start.isEmpty() ? shown.equals(end) : shown.length() > start.length() + end.length())) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Depth first in child order, so the first match in layout order wins.
				View found = withText(((ViewGroup) view).getChildAt(i), start, end);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Joins the texts of all text views under the view, one per line, with hidden views included.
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

	/** Lets time pass while the services the app starts run, as the system would run them. */
	private static void run(long millis) throws Exception {
		// Rounds of 250 ms: run(4000) makes 16 rounds of pending services then idle, and the last
		// services call picks up work started during the final idle.
		for (long done = 0; done < millis; done += 250) {
			AppHost.services();
			AppHost.idle(250);
		}
		AppHost.services();
	}

	private static String pref(String key) {
		// Returns "" until login has written the key.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", Context.MODE_PRIVATE).getString(key, "");
	}

	/** The local schedule row of the friend's item. */
	private static Map<String, String> localItem() {
		// Returns the first row the query yields whose schContent equals ITEM, or null if there is
		// none.
		for (Map<String, String> row : App.getDBcApplication().queryAllSchData(-4, 0, 0)) {
			if (ITEM.equals(row.get("schContent"))) {
				return row;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- the other users, over HTTP

	private static final Random RANDOM = new Random();

	private static String newPhone() {
		// "139" plus eight zero-padded digits; for example 42 gives "13900000042", 11 digits in
		// all.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Someone signs up with this phone on their own phone; returns the account's id. */
	private static int registerElsewhere(String phone) throws Exception {
		// Asks the server to send a code to the phone, then signs up with the code the server
		// recorded; status 0 marks success, and the new uId comes from the first list entry.
		post("user_getYzm.do", "uMobile", phone, "type", "6");
		JsonObject reply = post("user_updateTimetableTouist.do", "uMobile", phone, "uId", "", "uTocode", "Android",
				"pwd", "123456", "yzm", server.Server.lastSmsCode(phone), "pushMac", "", "type", "0", "uEmail", "");
		assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
		return reply.getAsJsonArray("list").get(0).getAsJsonObject().get("uId").getAsInt();
	}

	/**
	 * The friend puts an item for today in the user's calendar, as one of theirs (the teammates'
	 * upload, cRecommendId = the friend); returns its server id.
	 */
	private static int postItemFor(int uid, int friend) throws Exception {
		// The item is dated today at 23:50 in the server's yyyy-MM-dd form, with this user as cUid
		// and the friend as cRecommendId.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonObject sch = new JsonObject();
		sch.addProperty("tempId", -1);
		sch.addProperty("cUid", uid);
		sch.addProperty("cContent", ITEM);
		sch.addProperty("cDate", today);
		sch.addProperty("cTime", "23:50");
		sch.addProperty("cDisplayAlarm", 1);
		sch.addProperty("cAlarmSound", "g_88");
		sch.addProperty("cAlarmSoundDesc", "完成任务");
		sch.addProperty("cRecommendId", friend);
		sch.addProperty("cRecommendName", "用户" + friend);
		sch.addProperty("cCreateTime", today + " 08:00:00");
		sch.addProperty("updateState", 1);
		JsonArray list = new JsonArray();
		list.add(sch);
		JsonObject json = new JsonObject();
		json.add("", list);
		// The array is wrapped in an object and sent as the single form field json; the reply's
		// first list entry carries the new calendId.
		JsonObject reply = post("schedule_SynchronousDataManipulationFrendsNew.do", "json", json.toString());
		return reply.getAsJsonArray("list").get(0).getAsJsonObject().get("calendId").getAsInt();
	}

	/** The user's friends (contacts) the server holds. */
	private static JsonArray says() throws Exception {
		// Reads page 1 of at most 100 items, enough for the few friends a test makes.
		return post("userDetail_downTbuserSays.do", "uId", pref("userId"), "nowPage", "1", "pageNum", "100")
				.getAsJsonObject("page").getAsJsonArray("items");
	}

	/** The comments the server holds on an item. */
	private static JsonArray comments(int schId) throws Exception {
		// The comments sit in the ly array of the reply's first list entry.
		return post("appFrends_findWebLy.do", "calendarID", String.valueOf(schId), "type", "1")
				.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("ly");
	}

	private static JsonObject post(String call, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// params hold name and value pairs; only the values are URL-encoded. For example
		// ("uId","7","type","1") becomes "uId=7&type=1".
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
		// getInputStream throws on an HTTP error status, which fails the test; the whole reply
		// must parse as one JSON object.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				reply.write(buf, 0, n);
			}
		}
		return new JsonParser().parse(reply.toString("UTF-8")).getAsJsonObject();
	}

	/** After a page load (pull up), a new search shows its own hits only, not appended to the old ones. */
	@Test
	public void newSearchAfterPageLoadShowsOnlyItsHits() throws Exception {
		String first = newPhone(), second = newPhone();
		registerElsewhere(first);
		int other = registerElsewhere(second);
		Activity friends = myFriends(phoneHub(newPhone()));
		enter(friends, first);
		Activity search = AppHost.next(friends);
		AppHost.idle(1000);
		// Drags up on the pull layout, from y 605 to 5, to load the next page of the first
		// search's results.
		View pull = search.findViewById(R.id.pulltorefresh_view);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 605, 0));
		// Moves step 20 px up, and their times run from t+20 to t+600 so they always increase.
		for (int y = 585; y >= 5; y -= 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 605 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 5, 0));
		AppHost.idle(1000);
		// A new search from the same screen must replace the paged hits, leaving only the second
		// account.
		enter(search, second);
		AppHost.idle(1000);
		ListView hits = search.findViewById(R.id.addfriends_lv);
		assertEquals(AppHost.screen(search), 1, hits.getAdapter().getCount());
		assertTrue(AppHost.screen(search), AppHost.screen(search).contains("@用户" + other));
	}
}
