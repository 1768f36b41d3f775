package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.activity.NoteEditActivity;
import com.lorberia.schedule.activity.NoteTypepxActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.service.NoteShareService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Checklists (清单) from the hub, through the screens the hub's code reaches them by: 我的 → 常见问题
 * (another user's open lists, their detail, like, save, 加入待办), the month view (a list saved as a to-do
 * opens in the list editor), the editor's menu (share to discovery, list settings' 同步), 我的 → 修复数据
 * (download), and the home view switcher's 分类管理. The lists tab (QDListFragment) is ListsTabTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

	/** The home view switcher's 分类管理 renames and reorders the item categories. */
	@Test
	public void categoriesAreRenamedAndReorderedFromTheViewSwitcher() throws Exception {
		Activity hub = AppHost.guestHub();
		Activity sorter = categorySorter(hub);
		assertEquals(NoteTypepxActivity.class, sorter.getClass());
		ListView rows = (ListView) sorter.findViewById(R.id.tag_lv);
		assertEquals("[生活, 工作, 理财, 其它, 分类A, 分类B]", names(rows));

		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText name = (EditText) edit.findViewById(R.id.notetypename_et);
		type(name, "上班");
		enter(name);
		assertFalse(edit.isShowing());
		drag(rows, 1, 0);
		assertEquals("[上班, 生活, 理财, 其它, 分类A, 分类B]", names(rows));
		sorter.findViewById(R.id.top_ll_right).performClick();
		assertTrue(sorter.isFinishing());

		List<String> stored = new ArrayList<String>();
		for (TagCommandBean tag : App.getDBcApplication().QueryTagData(11)) {
			stored.add(tag.ctgText);
		}
		assertEquals("[上班, 生活, 理财, 其它, 分类A, 分类B]", stored.toString());
	}

	/** The help account's open lists, grouped by its categories, open with their items. */
	@Test
	public void listsOfAnotherUserShowByCategoryAndOpenWithTheirItems() throws Exception {
		clearHelpLists();
		openList(HELP, 1, "使用帮助", "faq-new", "怎样新建清单", "点右下角加号", "写下标题");
		Activity others = helpLists(AppHost.guestHub());
		String screen = AppHost.screen(others);
		assertTrue(screen, screen.contains("常见问题") && screen.contains("使用帮助") && screen.contains("怎样新建清单"));

		Activity detail = openChild(others, 1);
		screen = AppHost.screen(detail);
		assertTrue(screen, screen.contains("怎样新建清单") && screen.contains("点右下角加号") && screen.contains("写下标题"));
		assertTrue(App.getDBcApplication().getTitleNoteDetailData(myId(), "faq-new", false).isEmpty());
	}

	/** The list-forwarding service, restarted by the system without its intent, stops instead of crashing. */
	@Test
	public void forwardServiceRestartedWithoutIntentStops() throws Exception {
		NoteShareService service = Robolectric.buildService(NoteShareService.class).create().get();
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** A list made public is liked by this user and saved into this user's own lists. */
	@Test
	public void publicListIsLikedAndSavedIntoMyLists() throws Exception {
		clearHelpLists();
		openList(HELP, 2, "清单玩法", "faq-pub", "出门带的东西", "钥匙", "雨伞");
		publish(HELP, "faq-pub", "出门带的东西", "钥匙", "雨伞");
		Activity detail = openChild(helpLists(AppHost.guestHub()), 1);
		TextView likes = (TextView) detail.findViewById(R.id.zan_num);
		assertEquals("0人", likes.getText().toString());

		detail.findViewById(R.id.zan).performClick();
		AppHost.idle(800);
		assertEquals("1人", likes.getText().toString());
		assertEquals(1, likeCount("faq-pub"));
		detail.findViewById(R.id.zan).performClick();
		AppHost.idle(800);
		assertEquals(1, likeCount("faq-pub"));

		detail.findViewById(R.id.my_friend_ll_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.savemyqd).performClick();
		assertEquals("已保存到我的清单", ShadowToast.getTextOfLatestToast());
		String mine = myTitleId("出门带的东西");
		assertNotNull(mine);
		assertTrue(App.getDBcApplication().getOneNoteTitlesData(myId(), mine, false).id < 0);
		assertEquals("[钥匙, 雨伞]", contents(mine));
	}

	/** A list of one's own is shared to discovery; another user finds it there and likes it. */
	@Test
	public void ownListSharedToDiscoveryIsFoundAndLikedByAnotherUser() throws Exception {
		Activity editor = savedListInEditor("faq-share", "露营清单", "帐篷", "睡袋");
		editor.findViewById(R.id.my_friend_ll_right).performClick();
		AppHost.idle(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.faxian).performClick();
		AppHost.idle(800);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		JsonObject found = null;
		for (JsonElement e : post("userDetail_findDetailPubicByNew.do", "nowPage", "1", "pageNum", "50").getAsJsonArray("list")) {
			if ("露营清单".equals(e.getAsJsonObject().get("titles").getAsString())) {
				found = e.getAsJsonObject();
			}
		}
		assertNotNull(found);
		assertEquals(myId(), found.get("uid").getAsString());
		String titleId = myTitleId("露营清单");
		assertEquals(found.get("num").getAsString(), App.getDBcApplication().getOneNoteTitlesData(myId(), titleId, false).nums);
		assertEquals("[帐篷, 睡袋]", itemsOf(post("userDetail_findDetailMesAndTitleMess.do", "titleId", titleId, "uId", myId())));

		post("userDetail_updateTbUserDetailAdsGoodnum.do", "titleId", titleId, "type", "0", "uId", "777001");
		editor.findViewById(R.id.yl).performClick();
		Activity preview = AppHost.next(editor);
		AppHost.idle(800);
		assertEquals("1人", ((TextView) preview.findViewById(R.id.zan_num)).getText().toString());
	}

	/** Sync up: the list settings' 同步 sends this user's lists and items, ticks included. */
	@Test
	public void listSettingsSendTheListsUpToTheServer() throws Exception {
		Activity editor = savedListInEditor("faq-sync", "装修要买的", "灯泡", "插座");
		String titleId = myTitleId("装修要买的");
		ViewGroup rows = (ViewGroup) editor.findViewById(R.id.note_edit_list);
		rows.getChildAt(1).findViewById(R.id.cbox).performClick();
		editor.findViewById(R.id.my_friend_ll_right).performClick();
		AppHost.idle(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
		Activity settings = AppHost.next(editor);
		settings.findViewById(R.id.ll1).performClick();
		AppHost.idle(1000);
		assertEquals("同步成功", ShadowToast.getTextOfLatestToast());

		NoteTitleDetailBean.TDelListBean title = App.getDBcApplication().getOneNoteTitlesData(myId(), titleId, false);
		assertTrue(title.id > 0);
		JsonObject down = post("userDetail_downTbUserDetailAndDetailTitle.do", "uId", myId(), "changeTime", "2016-01-01");
		JsonObject serverTitle = null;
		for (JsonElement e : down.getAsJsonArray("tDelList")) {
			if (titleId.equals(e.getAsJsonObject().get("titleId").getAsString())) {
				serverTitle = e.getAsJsonObject();
			}
		}
		assertNotNull(serverTitle);
		assertEquals(title.id, serverTitle.get("id").getAsInt());
		List<String> items = new ArrayList<String>();
		for (JsonElement e : down.getAsJsonArray("list")) {
			JsonObject it = e.getAsJsonObject();
			if (titleId.equals(it.get("titleId").getAsString())) {
				items.add(it.get("contents").getAsString() + ":" + it.get("endstate").getAsInt());
				assertEquals(it.get("id").getAsInt(), item(titleId, it.get("contents").getAsString()).id);
			}
		}
		assertEquals("[灯泡:0, 插座:1]", items.toString());
	}

	/** List settings: the paste position reads as pasting goes, on reopening too; 同步 offline lets the screen go. */
	@Test
	public void listSettingsShowThePastePositionAndSyncOfflineEnds() throws Exception {
		Activity editor = savedListInEditor("faq-paste", "周末采购", "苹果", "梨");
		String titleId = myTitleId("周末采购");
		Activity settings = listSettings(editor);
		TextView where = (TextView) settings.findViewById(R.id.copy_tv);
		assertEquals("顶部", where.getText().toString());
		settings.findViewById(R.id.rl1).performClick();
		assertEquals("底部", where.getText().toString());
		AppHost.result(settings, editor);
		((ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE)).setText("桃");
		editor.findViewById(R.id.copy).performClick();
		AppHost.idle(300);
		assertEquals("[苹果, 梨, 桃]", contents(titleId));

		settings = listSettings(editor);
		assertEquals("底部", ((TextView) settings.findViewById(R.id.copy_tv)).getText().toString());
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		settings.findViewById(R.id.ll1).performClick();
		AppHost.idle(300);
		assertEquals("网络异常，请检查网络！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** List settings' 同步 answered by an error page instead of JSON: the progress goes and the screen stays. */
	@Test
	public void listSettingsSyncAnsweredByAnErrorPageEnds() throws Exception {
		Activity settings = listSettings(savedListInEditor("faq-page", "出门带的", "伞"));
		Object sync = route("userDetail_synUpTbUserDetailAdnDetailTitle.do", "<html><body>502 Bad Gateway</body></html>");
		try {
			settings.findViewById(R.id.ll1).performClick();
			AppHost.idle(1000);
		} finally {
			route("userDetail_synUpTbUserDetailAdnDetailTitle.do", sync);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(settings.isFinishing());
	}

	/** Sync: a list made on another device comes down; what that device deletes goes away here. */
	@Test
	public void listsComeDownFromTheServerAndDeletionsFollow() throws Exception {
		Activity hub = phoneHub();
		String uid = myId();
		upload(Integer.parseInt(uid), 0, 0, "pc-list", "电脑上记的清单", "第一条", "第二条");
		download(hub);
		NoteTitleDetailBean.TDelListBean title = App.getDBcApplication().getOneNoteTitlesData(uid, "pc-list", false);
		assertEquals("电脑上记的清单", title.titles);
		assertTrue(title.id > 0);
		assertEquals("[第一条, 第二条]", contents("pc-list"));

		remove("class1", Integer.parseInt(uid), item("pc-list", "第一条").id);
		download(hub);
		assertEquals("[第二条]", contents("pc-list"));
		assertNotNull(App.getDBcApplication().getOneNoteTitlesData(uid, "pc-list", false).titles);

		remove("classTitle", Integer.parseInt(uid), title.id);
		download(hub);
		assertNull(App.getDBcApplication().getOneNoteTitlesData(uid, "pc-list", false).titles);
		assertEquals("[]", contents("pc-list"));
	}

	/** Branches: an empty category name is refused; a user with no open lists shows 无数据. */
	@Test
	public void emptyCategoryNameIsRefusedAndNoOpenListsShowNoData() throws Exception {
		clearHelpLists();
		Activity hub = AppHost.guestHub();
		Activity sorter = categorySorter(hub);
		ListView rows = (ListView) sorter.findViewById(R.id.tag_lv);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText name = (EditText) edit.findViewById(R.id.notetypename_et);
		type(name, "");
		enter(name);
		assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		assertEquals("生活", App.getDBcApplication().QueryTagData(11).get(0).ctgText);
		edit.dismiss();

		Activity others = helpLists(hub);
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
		ExpandableListView lists = (ExpandableListView) others.findViewById(R.id.expand_listview);
		assertEquals(0, lists.getExpandableListAdapter().getGroupCount());
	}

	/** A list of one's own, opened from the month view, gets an item, a tick, a new order. */
	@Test
	public void ownListGetsAnItemATickAndANewOrderInTheEditor() throws Exception {
		Activity editor = savedListInEditor("faq-edit", "周末要做的事", "洗车", "买菜");
		assertEquals(NoteEditActivity.class, editor.getClass());
		String titleId = myTitleId("周末要做的事");
		ViewGroup rows = (ViewGroup) editor.findViewById(R.id.note_edit_list);
		assertEquals(2, rows.getChildCount());

		EditText last = (EditText) rows.getChildAt(1).findViewById(R.id.et_edit_text);
		assertTrue(last.requestFocus());
		last.setSelection(last.length());
		enter(last);
		assertEquals(3, rows.getChildCount());
		EditText added = (EditText) rows.getChildAt(2).findViewById(R.id.et_edit_text);
		assertTrue(added.isFocused());
		type(added, "理发");
		assertEquals("[洗车, 买菜, 理发]", contents(titleId));

		rows.getChildAt(0).findViewById(R.id.cbox).performClick();
		AppHost.idle(200);
		assertEquals(1, item(titleId, "洗车").endstate);
		assertTrue(AppHost.screen(editor), AppHost.screen(editor).contains("清单(1/3)"));
		rows.getChildAt(0).findViewById(R.id.cbox).performClick();
		AppHost.idle(200);
		assertEquals(0, item(titleId, "洗车").endstate);
		assertTrue(AppHost.screen(editor), AppHost.screen(editor).contains("清单(0/3)"));

		editor.findViewById(R.id.px).performClick();
		Activity sorter = AppHost.next(editor);
		AppHost.idle(300);
		drag((ListView) sorter.findViewById(R.id.tag_lv), 2, 0);
		sorter.findViewById(R.id.top_ll_right).performClick();
		AppHost.result(sorter, editor);
		assertEquals("[理发, 洗车, 买菜]", contents(titleId));
		assertEquals("理发", ((EditText) rows.getChildAt(0).findViewById(R.id.et_edit_text)).getText().toString());

		editor.onBackPressed();
		assertEquals("[理发, 洗车, 买菜]", contents(titleId));
	}

	// ---------------------------------------------------------------- through the app

	/**
	 * The help account's list, saved by this guest as a to-do from its detail (我的 → 常见问题 → list →
	 * menu 加入待办), then opened from the month view (日程 → 月 → long press on the day → the row):
	 * the list editor on this user's own copy.
	 */
	private static Activity savedListInEditor(String titleId, String title, String... items) throws Exception {
		clearHelpLists();
		openList(HELP, 3, "清单模板", titleId, title, items);
		Activity hub = AppHost.guestHub();
		Activity detail = openChild(helpLists(hub), 1);
		detail.findViewById(R.id.my_friend_ll_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.daiban).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(300);
		hub.findViewById(R.id.sch_month_ll).performClick();
		AppHost.idle(500);
		ViewGroup days = (ViewGroup) hub.findViewById(R.id.calenderView);
		View today = null;
		for (int i = 0; i < days.getChildCount(); i++) {
			if (texts(days.getChildAt(i)).contains("待办(1)")) {
				today = days.getChildAt(i);
			}
		}
		today.performLongClick();
		Activity month = AppHost.next(hub);
		AppHost.idle(500);
		RecyclerView dayRows = (RecyclerView) month.findViewById(R.id.recyclerView);
		dayRows.getChildAt(0).findViewById(R.id.timeall_rela_right).performClick();
		AppHost.idle(300);
		Activity editor = AppHost.next(month);
		AppHost.idle(500);
		return editor;
	}

	/** The editor's menu → 设置: the list settings (AddQDListSetActivity). */
	private static Activity listSettings(Activity editor) throws Exception {
		editor.findViewById(R.id.my_friend_ll_right).performClick();
		AppHost.idle(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
		return AppHost.next(editor);
	}

	private static String myTitleId(String title) {
		for (NoteTitleDetailBean.TDelListBean t : App.getDBcApplication().getAllNoteTitlesData(myId(), false)) {
			if (title.equals(t.titles)) {
				return t.titleId;
			}
		}
		return null;
	}

	/** The items of one of this user's lists, in their stored order. */
	private static String contents(String titleId) {
		List<String> items = new ArrayList<String>();
		for (NoteTitleDetailBean.ListBean item : App.getDBcApplication().getTitleNoteDetailData(myId(), titleId, false)) {
			items.add(item.contents);
		}
		return items.toString();
	}

	private static NoteTitleDetailBean.ListBean item(String titleId, String text) {
		for (NoteTitleDetailBean.ListBean item : App.getDBcApplication().getTitleNoteDetailData(myId(), titleId, false)) {
			if (text.equals(item.contents)) {
				return item;
			}
		}
		return null;
	}

	/** 我的 → 常见问题: the help account's lists (NoteOtherListActivity). */
	private static Activity helpLists(Activity hub) throws Exception {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(300);
		hub.findViewById(R.id.help_btn).performClick();
		Activity others = AppHost.next(hub);
		AppHost.idle(1500);
		return others;
	}

	/** A list row of NoteOtherListActivity (flat position: group headers count) opens its detail. */
	private static Activity openChild(Activity others, int flatPosition) throws Exception {
		ExpandableListView lists = (ExpandableListView) others.findViewById(R.id.expand_listview);
		lists.performItemClick(lists.getChildAt(flatPosition), flatPosition, 0);
		Activity detail = AppHost.next(others);
		AppHost.idle(1500);
		return detail;
	}

	/** 日程 tab title → view switcher → 分类管理. */
	private static Activity categorySorter(Activity hub) throws Exception {
		hub.findViewById(R.id.sch_title_tv).performClick();
		AppHost.idle(300);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分类管理").performClick();
		Activity sorter = AppHost.next(hub);
		AppHost.idle(300);
		return sorter;
	}

	/** Replaces the field's text as typing does: the cursor ends after the text. */
	private static void type(EditText field, String text) {
		field.setText(text);
		field.setSelection(text.length());
	}

	private static void enter(View view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHost.idle(100);
	}

	/** A long press on row {@code from}, moved onto row {@code to}, let go there. */
	private static void drag(ListView list, int from, int to) {
		View a = list.getChildAt(from);
		View b = list.getChildAt(to);
		float x = a.getWidth() / 2f;
		float y0 = a.getTop() + a.getHeight() / 2f;
		float y1 = b.getTop() + b.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		AppHost.idle(ViewConfiguration.getLongPressTimeout() + 200);
		long t1 = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t1, MotionEvent.ACTION_MOVE, x, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t1, MotionEvent.ACTION_UP, x, y1, 0));
		AppHost.idle(100);
	}

	/** The category names the sorter's list holds, in its order. */
	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TagCommandBean) list.getAdapter().getItem(i)).ctgText);
		}
		return names.toString();
	}

	private static String myId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", 0).getString("userId", "");
	}

	/** A new account, logged in with phone and SMS code from the app's start, on the hub. */
	static Activity phoneHub() throws Exception {
		Activity welcome = AppHost.launch();
		AppHost.idle(2500);
		AppHost.swipePages(welcome);
		Activity login = AppHost.next(welcome);
		login.findViewById(R.id.card1).performClick();
		Activity code = AppHost.next(login);
		String phone = "138" + String.format("%08d", new java.util.Random().nextInt(100000000));
		((EditText) code.findViewById(R.id.phone_number)).setText(phone);
		code.findViewById(R.id.get_code).performClick();
		AppHost.idle(1000);
		((EditText) code.findViewById(R.id.code)).setText(server.Server.lastSmsCode(phone));
		code.findViewById(R.id.login_button).performClick();
		AppHost.idle(1500);
		Activity next = AppHost.next(code);
		next.findViewById(R.id.start_btn).performClick();
		Activity hub = AppHost.next(next);
		run(3000);
		return hub;
	}

	/** 我的 → 修复数据 → 下载 (the server's data into this device), until it has run. */
	private static void download(Activity hub) throws Exception {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(200);
		hub.findViewById(R.id.ll2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.network).performClick();
		run(3000);
	}

	/** Lets time pass while the services the app starts run, as the system would run them. */
	static void run(long millis) throws Exception {
		for (long done = 0; done < millis; done += 250) {
			AppHost.services();
			AppHost.idle(250);
		}
		AppHost.services();
	}

	// ---------------------------------------------------------------- as another user, over HTTP

	/** The account whose open lists 我的 → 常见问题 shows. */
	private static final int HELP = 5001;

	private static int likeCount(String titleId) throws Exception {
		JsonObject reply = post("userDetail_downTbUserDetailAdsGoodnum.do", "titleId", titleId, "uId", String.valueOf(HELP));
		return reply.getAsJsonArray("list").get(0).getAsJsonObject().get("goodNum").getAsInt();
	}

	/** As the same user on another device: deletes a list ("classTitle") or an item ("class1"). */
	private static void remove(String kind, int uid, int id) throws Exception {
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("uid", uid);
		row.addProperty("updateState", 3);
		String rows = wrap(kind, row);
		post("userDetail_synUpTbUserDetailAdnDetailTitle.do", "data", kind.equals("class1") ? rows : "",
				"dataTitle", kind.equals("classTitle") ? rows : "");
	}

	private static String itemsOf(JsonObject reply) {
		List<String> items = new ArrayList<String>();
		for (JsonElement e : reply.getAsJsonArray("list")) {
			items.add(e.getAsJsonObject().get("contents").getAsString());
		}
		return items.toString();
	}

	/** As its owner: makes a list public for discovery, with its items. */
	static void publish(int uid, String titleId, String title, String... items) throws Exception {
		JsonArray rows = new JsonArray();
		for (int i = 0; i < items.length; i++) {
			JsonObject it = new JsonObject();
			it.addProperty("uid", uid);
			it.addProperty("titleId", titleId);
			it.addProperty("titles", title);
			it.addProperty("contents", items[i]);
			it.addProperty("orderId", i);
			rows.add(it);
		}
		JsonObject data = new JsonObject();
		data.add("class1", rows);
		post("userDetail_addDetailPulic.do", "data", data.toString(), "oldName", "常见问题");
	}

	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static View withText(View view, String text) {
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

	/** As another user over HTTP: a category, and an open list in it with its items. */
	static void openList(int uid, int localId, String category, String titleId, String title, String... items) throws Exception {
		JsonObject type = new JsonObject();
		type.addProperty("uid", uid);
		type.addProperty("localId", localId);
		type.addProperty("content", category);
		type.addProperty("orderId", localId);
		type.addProperty("styleId", 0);
		type.addProperty("changeTime", "2020-01-01 00:00:00");
		type.addProperty("updateState", 1);
		post("userDetail_synTbUserDetail.do", "data", wrap("TbUserDetailListType", type));
		upload(uid, localId, 1, titleId, title, items);
	}

	/** Local ids of the other device's new rows (the server maps each to its own id). */
	private static int nextLocalId = -1000;

	/** As the user {@code uid} on another device: a new list (in category localId) with its items. */
	static void upload(int uid, int localId, int openState, String titleId, String title, String... items) throws Exception {
		JsonObject t = new JsonObject();
		t.addProperty("id", nextLocalId--);
		t.addProperty("uid", uid);
		t.addProperty("titleId", titleId);
		t.addProperty("titles", title);
		t.addProperty("openState", openState);
		t.addProperty("remark1", String.valueOf(localId));
		t.addProperty("filed", "0");
		t.addProperty("styles", 0);
		t.addProperty("updateState", 1);
		JsonArray rows = new JsonArray();
		for (int i = 0; i < items.length; i++) {
			JsonObject it = new JsonObject();
			it.addProperty("id", nextLocalId--);
			it.addProperty("uid", uid);
			it.addProperty("titleId", titleId);
			it.addProperty("titles", title);
			it.addProperty("contents", items[i]);
			it.addProperty("orderId", i + 1);
			it.addProperty("updateState", 1);
			rows.add(it);
		}
		JsonObject data = new JsonObject();
		data.add("class1", rows);
		post("userDetail_synUpTbUserDetailAdnDetailTitle.do", "data", data.toString(), "dataTitle", wrap("classTitle", t));
	}

	/** As the help account: deletes all its lists, so a test sees only the ones it makes. */
	private static void clearHelpLists() throws Exception {
		for (JsonElement e : post("userDetail_findTbUserDetailListTitleOpen.do", "uId", String.valueOf(HELP)).getAsJsonArray("list")) {
			remove("classTitle", HELP, e.getAsJsonObject().get("id").getAsInt());
		}
	}

	private static String wrap(String key, JsonObject row) {
		JsonArray a = new JsonArray();
		a.add(row);
		JsonObject o = new JsonObject();
		o.add(key, a);
		return o.toString();
	}

	static JsonObject post(String call, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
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
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				reply.write(buf, 0, n);
			}
		}
		return new JsonParser().parse(reply.toString("UTF-8")).getAsJsonObject();
	}

	/**
	 * Has the server answer a call with the given handler, or, for a String, with that page as
	 * text/html; returns the handler it had, to be put back the same way.
	 */
	@SuppressWarnings("unchecked")
	private static Object route(String call, Object answer) throws Exception {
		java.lang.reflect.Field routes = server.Server.class.getDeclaredField("routes");
		routes.setAccessible(true);
		if (answer instanceof String) {
			java.lang.reflect.Constructor<?> bytes = Class.forName("server.Api$Bytes").getDeclaredConstructor(int.class, String.class, byte[].class);
			bytes.setAccessible(true);
			Object page = bytes.newInstance(200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			Class<?> handler = Class.forName("server.Api$Handler");
			answer = java.lang.reflect.Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (proxy, method, args) -> page);
		}
		return ((java.util.Map<String, Object>) routes.get(AppHost.server())).put(call, answer);
	}
}
