package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorberia.schedule.CommonViewController.CommonSearchTagActivity;
import com.lorberia.schedule.activity.MySchSerachActivity;
import com.lorberia.schedule.activity.NewSixTaskDetailActivity;
import com.lorberia.schedule.activity.TagSerachActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Search, filters, past items and an item's detail with its comments, each from the hub as the
 * program opens them: the home tab's view switcher (its 搜索 and 以前) and the home list's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** 搜索 → text: the search screen lists the items whose content has the text, and no others. */
	@Test
	public void textSearchFindsMatchingItems() throws Exception {
		Activity hub = AppHost.guestHub();
		add("买牛奶", 0);
		add("牛奶发票", 1);
		add("开会", 0);
		Activity search = search(hub, "牛奶");
		assertEquals(MySchSerachActivity.class, search.getClass());
		assertEquals(Arrays.asList("买牛奶", "牛奶发票"), rows(search, R.id.myschedule_listview));
		String screen = AppHost.screen(search);
		assertTrue(screen, screen.contains("买牛奶") && !screen.contains("开会"));
		assertEquals(3, App.getDBcApplication().queryAllSchData(-4, 0, 0).size());
	}

	/** 搜索 → a tag: the filter screen lists only that tag's items. */
	@Test
	public void tagFilterShowsOnlyThatTag() throws Exception {
		Activity hub = AppHost.guestHub();
		add("买菜", 0, 2, 0, 0, 0);
		add("写代码", 0, 3, 0, 0, 0);
		Activity filter = pick(searchScreen(hub), "生活");
		assertEquals(CommonSearchTagActivity.class, filter.getClass());
		assertEquals(Collections.singletonList("买菜"), rows(filter, R.id.common_listview));
		String screen = AppHost.screen(filter);
		assertTrue(screen, screen.contains("生活") && screen.contains("买菜") && !screen.contains("写代码"));
		assertEquals("2", stored("买菜").get("schColorType"));
		filter.findViewById(R.id.top_ll_back).performClick();
		assertTrue(filter.isFinishing());
	}

	/** The switcher's 以前: the home list shows yesterday's and older items, ended ones too, not today's. */
	@Test
	public void pastItemsListYesterdayNotToday() throws Exception {
		Activity hub = AppHost.guestHub();
		add("昨天的事", -1, 0, 0, 1, 0);
		add("三天前的事", -3);
		add("今天的事", 0);
		switcher(hub);
		click(ShadowDialog.getLatestDialog(), "以前");
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("以前") && screen.contains("昨天的事") && screen.contains("三天前的事"));
		assertFalse(screen, screen.contains("今天的事"));
		assertEquals("-1", new SharedPrefUtil(hub, "userFile").getString(hub, "userFile", "TYPEINDEX", ""));
		assertEquals("1", stored("昨天的事").get("schIsEnd"));
	}

	/** The switcher's 待办: a to-do left three days back moves to today, not one day on, as the list shows it. */
	@Test
	public void overdueToDoMovesToToday() throws Exception {
		Activity hub = AppHost.guestHub();
		String now = day(0) + " 08:00:00";
		App.getDBcApplication().insertScheduleData("交房租", day(-3), "10:00", 1, 0, 1, 1, 0, 0, 0, now, "", 0, "", "",
				0, "", now, 1, 0, 0, "完成任务", "g_88", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
		switcher(hub);
		click(ShadowDialog.getLatestDialog(), "待办");
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains("交房租"));
		assertEquals(day(0), stored("交房租").get("schDate"));
	}

	/**
	 * A friend's item in the home list opens its detail with the comments the server holds; a
	 * comment is added there and deleted again, on the screen and on the server.
	 */
	@Test
	public void detailShowsCommentsAddsAndDeletes() throws Exception {
		Activity hub = AppHost.guestHub();
		String me = userId(hub);
		int friend = post("user_addTbUserTourist.do", "id", "-777").getAsJsonArray("list").get(0)
				.getAsJsonObject().get("uId").getAsInt();
		int task = sendTask(friend, me, "t11", "写周报");
		post("userDetail_addTbUserDetailLy.do", "data", "{\"ly\":[{\"id\":-1,\"mess\":\"记得带资料\",\"uid\":" + me
				+ ",\"lyUid\":" + friend + ",\"lyName\":\"小王\",\"titleId\":\"t11\",\"cId\":" + task + ",\"type\":5}]}");
		add("写周报", 0, 0, 0, 0, friend);
		refresh(hub);

		row(hub, "写周报").performClick();
		AppHost.idle(300);
		Activity detail = AppHost.next(hub);
		AppHost.idle(1500);
		assertEquals(NewSixTaskDetailActivity.class, detail.getClass());
		String screen = AppHost.screen(detail);
		assertTrue(screen, screen.contains("写周报") && screen.contains("@小王") && screen.contains("记得带资料")
				&& screen.contains("留言(1)"));

		detail.findViewById(R.id.click_ly).performClick();
		AppHost.idle(300);
		Dialog ly = ShadowDialog.getLatestDialog();
		((TextView) ly.findViewById(R.id.edit_tv)).setText("收到");
		ly.findViewById(R.id.btn_oks).performClick();
		AppHost.idle(1500);
		assertEquals(Arrays.asList("记得带资料", "收到"), comments(me, task));
		screen = AppHost.screen(detail);
		assertTrue(screen, screen.contains("收到") && screen.contains("留言(2)"));

		ListView list = (ListView) detail.findViewById(R.id.listview);
		int mine = position(list, "收到");
		list.performItemClick(list.getChildAt(mine), mine, 0);
		AppHost.idle(300);
		click(ShadowDialog.getLatestDialog(), "删除");
		AppHost.idle(1500);
		assertEquals(Collections.singletonList("记得带资料"), comments(me, task));
		screen = AppHost.screen(detail);
		assertTrue(screen, screen.contains("记得带资料") && !screen.contains("收到"));
	}

	/**
	 * Text search: matches in every date group come in date order, past ones first; a deleted
	 * item is not found; an empty text from the search page lists nothing, while the search
	 * screen's own search button with an empty box lists every item.
	 */
	@Test
	public void searchRules() throws Exception {
		Activity hub = AppHost.guestHub();
		add("牛奶 下周", 10);
		add("牛奶 三天后", 3);
		add("牛奶 明天", 1);
		add("牛奶 今天", 0);
		add("牛奶 昨天", -1);
		add("牛奶 五天前", -5);
		add("开会", 0);
		App.getDBcApplication().insertIntenetScheduleData(5001, "牛奶 已删", day(0), "10:00", 1, 0, 1, 0, 0, 0, 0,
				day(0) + " 08:00:00", "", 0, "", "", 0, "", day(0) + " 08:00:00", 0, 0, 0, "完成任务", "g_88", "", 0, 0,
				0, "", "", 0, 0, 0, 0, "", "", "", "", "", "", "", "", "");
		App.getDBcApplication().deleteScheduleLocalData("5001");

		Activity search = search(hub, "牛奶");
		assertEquals(Arrays.asList("牛奶 五天前", "牛奶 昨天", "牛奶 今天", "牛奶 明天", "牛奶 三天后", "牛奶 下周"),
				rows(search, R.id.myschedule_listview));
		assertEquals("3", App.getDBcApplication().querayOneCalenderData(5001).get("schUpdateState"));

		Activity empty = search(hub, "");
		assertEquals(Collections.emptyList(), rows(empty, R.id.myschedule_listview));
		empty.findViewById(R.id.sousuo_iv).performClick();
		assertEquals(7, rows(empty, R.id.myschedule_listview).size());
	}

	/** The search page's fixed filters: 重要 lists only important items, 来自别人 only items a friend sent. */
	@Test
	public void filterRules() throws Exception {
		Activity hub = AppHost.guestHub();
		add("要紧的事", 0, 0, 1, 0, 0);
		add("小王的事", 1, 0, 0, 0, 4242);
		add("平常的事", 0);
		Activity page = searchScreen(hub);
		assertEquals(Collections.singletonList("要紧的事"), rows(pick(page, "重要"), R.id.common_listview));
		assertEquals(Collections.singletonList("小王的事"), rows(pick(page, "来自别人"), R.id.common_listview));
	}

	/** Search → a result's detail → 复制 → day 5: the copy is stored on that day and the search screen stays. */
	@Test
	public void copyResultToDate() throws Exception {
		Activity hub = AppHost.guestHub();
		add("身份证", 0);
		Activity search = search(hub, "身份证");
		search.findViewById(R.id.timeall_rela_right).performLongClick();
		AppHost.idle(300);
		ViewPager pages = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewpager_detail);
		pages.setCurrentItem(1);
		AppHost.idle(300);
		pages.getChildAt(1).findViewById(R.id.copy_one).performClick();
		AppHost.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.datalinear).findViewWithTag("5").performClick();
		AppHost.idle(500);
		List<String> dates = new ArrayList<String>();
		for (Map<String, String> row : App.getDBcApplication().queryAllSchData(-4, 0, 0)) {
			dates.add(row.get("schDate"));
		}
		Collections.sort(dates);
		List<String> expected = Arrays.asList(day(0), day(0).substring(0, 8) + "05");
		Collections.sort(expected);
		assertEquals(expected, dates);
		assertFalse(search.isFinishing());
		assertEquals(Arrays.asList("身份证", "身份证"), rows(search, R.id.myschedule_listview));
	}

	// ------------------------------------------------------------------ the program's paths

	/** Opens the view switcher from the home tab's title. */
	private static void switcher(Activity hub) {
		hub.findViewById(R.id.sch_title_tv).performClick();
		AppHost.idle(300);
	}

	/** The switcher's 搜索: the search page. */
	private static Activity searchScreen(Activity hub) throws Exception {
		switcher(hub);
		ShadowDialog.getLatestDialog().findViewById(R.id.search_button).performClick();
		AppHost.idle(300);
		Activity page = AppHost.next(hub);
		assertEquals(TagSerachActivity.class, page.getClass());
		return page;
	}

	/** Types the text on the search page and taps its 搜索: the search results. */
	private static Activity search(Activity hub, String text) throws Exception {
		Activity page = searchScreen(hub);
		((TextView) page.findViewById(R.id.search_et)).setText(text);
		page.findViewById(R.id.search_tv).performClick();
		Activity results = AppHost.next(page);
		AppHost.idle(300);
		return results;
	}

	/** Taps a filter or tag on the search page: the filter screen. */
	private static Activity pick(Activity page, String label) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.tag_gv);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
				Activity filter = AppHost.next(page);
				AppHost.idle(300);
				return filter;
			}
		}
		throw new AssertionError("no " + label + " on the search page");
	}

	/** Another tab and back: the home tab loads its list again. */
	private static void refresh(Activity hub) {
		hub.findViewById(R.id.main_botton_rl_repeat).performClick();
		AppHost.idle(300);
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(300);
	}

	/** The tappable part of the home list's row showing this content. */
	private static View row(Activity hub, String content) {
		View view = withText(hub.getWindow().getDecorView(), content);
		while (view != null && view.getId() != R.id.timeall_rela_right) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		assertNotNull("no row " + content + " in\n" + AppHost.screen(hub), view);
		return view;
	}

	private static void click(Dialog dialog, String text) {
		View view = withText(dialog.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		AppHost.idle(500);
	}

	private static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The contents of the items a list screen holds, in order. */
	@SuppressWarnings("unchecked")
	private static List<String> rows(Activity screen, int listId) {
		Adapter adapter = ((AdapterView<?>) screen.findViewById(listId)).getAdapter();
		List<String> contents = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Map) {
				contents.add(((Map<String, String>) adapter.getItem(i)).get("schContent"));
			}
		}
		return contents;
	}

	/** The comment list's row showing this message. */
	private static int position(ListView list, String message) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (withText(list.getChildAt(i), message) != null) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no comment " + message);
	}

	// ------------------------------------------------------------------ data

	private static void add(String content, int days) {
		add(content, days, 0, 0, 0, 0);
	}

	/**
	 * A new item stored as the editor (AddEverydayDetailTaskActivity) stores it; one from a friend
	 * (fromUid) as a task that friend sent (source 3).
	 */
	private static void add(String content, int days, int tag, int important, int ended, int fromUid) {
		String now = day(0) + " 08:00:00";
		App.getDBcApplication().insertScheduleData(content, day(days), "10:00", 1, 0, 1, 0, important, tag, ended, now,
				"", fromUid > 0 ? 3 : 0, fromUid > 0 ? "t11" : "", "", 0, "", now, 1, 0, 0, "完成任务", "g_88",
				fromUid > 0 ? "小王" : "", 0, 0, 0, "", "", 0, 0, fromUid, 0, "", "0", "0");
	}

	/** The stored, not deleted item with this content. */
	private static Map<String, String> stored(String content) {
		for (Map<String, String> row : App.getDBcApplication().queryAllSchData(-4, 0, 0)) {
			if (content.equals(row.get("schContent"))) {
				return row;
			}
		}
		throw new AssertionError("not stored: " + content);
	}

	private static String day(int plusDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, plusDays);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}

	private static String userId(Activity activity) {
		return new SharedPrefUtil(activity, "userFile").getString(activity, "userFile", "userId", "");
	}

	// ------------------------------------------------------------------ the friend, on the server

	/** The friend sends me a task today, as the friend's app syncs it; returns its server id. */
	private static int sendTask(int friend, String me, String titleId, String content) throws Exception {
		JsonObject reply = post("postCalenda_synFrendTaskMess.do", "data", "{\"timetable\":[{\"id\":-1,\"uid\":" + friend
				+ ",\"puId\":" + me + ",\"uname\":\"小王\",\"ptype\":0,\"titleId\":\"" + titleId + "\",\"content\":\""
				+ content + "\",\"cdate\":\"" + day(0) + "\",\"ctime\":\"10:00\",\"cdisplayAlarm\":1}]}",
				"data1", "{\"timetable\":[]}");
		return reply.getAsJsonArray("list").get(0).getAsJsonObject().get("newId").getAsInt();
	}

	/** The comments the server holds on my copy of this task. */
	private static List<String> comments(String me, int task) throws Exception {
		JsonArray items = post("userDetail_findTbUserDetailLy.do", "titleId", "t11", "uId", me, "id", "" + task)
				.getAsJsonObject("page").getAsJsonArray("items");
		List<String> messages = new ArrayList<String>();
		for (JsonElement item : items) {
			messages.add(item.getAsJsonObject().get("mess").getAsString());
		}
		return messages;
	}

	private static JsonObject post(String path, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/" + path).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		http.getOutputStream().write(body.toString().getBytes("UTF-8"));
		try (InputStream in = http.getInputStream()) {
			return new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		}
	}
}
