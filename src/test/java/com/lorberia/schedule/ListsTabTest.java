package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberia.schedule.activity.NoteEditActivity;
import com.lorberia.schedule.activity.NoteListActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The hub's lists tab (清单, QDListFragment) and its found tab (发现, NewMyFoundFragment). */
@RunWith(RobolectricTestRunner.class)
public class ListsTabTest {

	/** A guest makes two lists, renames one and files it in another category, deletes the other. */
	@Test
	public void guestMakesRenamesDeletesAndFilesLists() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "牛奶", "面包");
		newList(hub, "护照", "充电器");
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("我的清单(2)") && screen.contains("牛奶") && screen.contains("护照"));

		EditText name = (EditText) menu(hub, "牛奶", R.id.rename).findViewById(R.id.notetypename_et);
		type(name, "早饭");
		enter(name);
		assertEquals("[, 早饭]", titles());
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains("早饭(0/2)"));

		menu(hub, "护照", R.id.delete);
		assertEquals("[早饭]", titles());
		screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("我的清单(1)") && !screen.contains("护照"));

		ListView types = (ListView) menu(hub, "早饭", R.id.fenlei).findViewById(R.id.state_lv);
		assertEquals("生活", ((TextView) types.getChildAt(1).findViewById(R.id.state_item_title)).getText().toString());
		types.performItemClick(types.getChildAt(1), 1, 0);
		AppHost.idle(300);
		assertEquals("2", App.getDBcApplication().getAllNoteTitlesData(myId(), false).get(0).remark1);
	}

	/** A list another user made public shows on the found tab; its detail saves it into my lists. */
	@Test
	public void publicListOnTheFoundTabIsSavedIntoMyLists() throws Exception {
		ChecklistTest.openList(5002, 1, "旅行", "pub-trip", "海边度假", "防晒霜", "泳衣");
		ChecklistTest.publish(5002, "pub-trip", "海边度假", "防晒霜", "泳衣");
		Activity hub = AppHost.guestHub();
		hub.findViewById(R.id.main_botton_rl_found).performClick();
		AppHost.idle(1500);
		ListView latest = (ListView) hub.findViewById(R.id.listview1);
		assertTrue(AppHost.screen(hub), ChecklistTest.texts(latest.getChildAt(0)).contains("海边度假"));

		latest.performItemClick(latest.getChildAt(0), 0, 0);
		Activity detail = AppHost.next(hub);
		AppHost.idle(1500);
		assertTrue(AppHost.screen(detail), AppHost.screen(detail).contains("防晒霜"));
		detail.findViewById(R.id.my_friend_ll_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.savemyqd).performClick();
		assertEquals("已保存到我的清单", ShadowToast.getTextOfLatestToast());
		assertEquals("[海边度假]", titles());
		String screen = AppHost.screen(listsTab(hub));
		assertTrue(screen, screen.contains("我的清单(1)") && screen.contains("海边度假"));
	}

	/** A list a friend sends comes down on a pull: the lists tab's badge counts it until it is opened. */
	@Test
	public void listsTabBadgeCountsAnUnreadListUntilItIsOpened() throws Exception {
		Activity hub = listsTab(ChecklistTest.phoneHub());
		TextView badge = (TextView) hub.findViewById(R.id.tv_qd_count);
		assertEquals(View.GONE, badge.getVisibility());
		send(Integer.parseInt(myId()), "朋友的购物单", "鸡蛋", "米");

		pullDown(hub.findViewById(R.id.expand_listview));
		ChecklistTest.run(2000);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		ListView list = (ListView) hub.findViewById(R.id.al_listview);
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertTrue(ChecklistTest.texts(row), ChecklistTest.texts(row).contains("朋友的购物单"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.yuandian).getVisibility());

		row.findViewById(R.id.qdll).performClick();
		AppHost.idle(300);
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(NoteEditActivity.class, AppHost.next(hub).getClass());
	}

	/** After Enter puts a new item above it, unticking the third row unticks that item. */
	@Test
	public void untickAfterAnInsertReachesTheRowUnticked() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "洗衣服", "拖地");
		Activity editor = open(hub);
		ViewGroup rows = (ViewGroup) editor.findViewById(R.id.note_edit_list);
		rows.getChildAt(0).findViewById(R.id.cbox).performClick();
		rows.getChildAt(1).findViewById(R.id.cbox).performClick();
		EditText first = (EditText) rows.getChildAt(0).findViewById(R.id.et_edit_text);
		first.requestFocus();
		first.setSelection(first.length());
		enter(first);
		type((EditText) rows.getChildAt(1).findViewById(R.id.et_edit_text), "买菜");
		rows.getChildAt(2).findViewById(R.id.cbox).performClick();
		AppHost.idle(300);
		assertEquals("[洗衣服:1, 买菜:0, 拖地:0]", ticks());
		assertTrue(AppHost.screen(editor), AppHost.screen(editor).contains("(1/3)"));

		editor.onBackPressed();
		AppHost.result(editor, hub);
		rows = (ViewGroup) open(hub).findViewById(R.id.note_edit_list);
		assertFalse(((CheckBox) rows.getChildAt(2).findViewById(R.id.cbox)).isChecked());
	}

	/** Enter at the end of the title puts a new item at the top; every text keeps its own tick. */
	@Test
	public void itemEnteredFromTheTitleKeepsItsOwnTextAndTick() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "咖啡", "面包", "牛奶", "鸡蛋");
		Activity editor = open(hub);
		ViewGroup rows = (ViewGroup) editor.findViewById(R.id.note_edit_list);
		rows.getChildAt(0).findViewById(R.id.cbox).performClick();
		rows.getChildAt(2).findViewById(R.id.cbox).performClick();
		pullDown(editor.findViewById(R.id.scrollview));
		EditText title = (EditText) editor.findViewById(R.id.note_edit_view);
		title.requestFocus();
		type(title, "早餐");
		enter(title);
		type((EditText) rows.getChildAt(0).findViewById(R.id.et_edit_text), "果汁");
		rows.getChildAt(2).findViewById(R.id.cbox).performClick();
		AppHost.idle(300);
		editor.onBackPressed();
		AppHost.result(editor, hub);

		rows = (ViewGroup) open(hub).findViewById(R.id.note_edit_list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown.add(((EditText) rows.getChildAt(i).findViewById(R.id.et_edit_text)).getText() + ":"
					+ ((CheckBox) rows.getChildAt(i).findViewById(R.id.cbox)).isChecked());
		}
		assertEquals("[果汁:false, 咖啡:true, 面包:true, 牛奶:true, 鸡蛋:false]", shown.toString());
	}

	/**
	 * In the editor that typed the list, a colour picked from a row's menu while another row has
	 * focus goes to that row's item only, and 上移 and 下移 move the item with its tick and colour, which the rebuilt
	 * rows draw; all stays on reopening. The rows draw the #…# marks too, on a coloured ground as well.
	 */
	@Test
	public void movedRowsKeepEveryItemTheirTickColourAndOrder() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		Activity editor = typeList(hub, "帐篷", "睡袋#加厚#", "#急#头灯", "水壶");
		ViewGroup rows = (ViewGroup) editor.findViewById(R.id.note_edit_list);
		rows.getChildAt(1).findViewById(R.id.cbox).performClick();
		rows.getChildAt(3).findViewById(R.id.et_edit_text).requestFocus();
		rows.getChildAt(1).findViewById(R.id.tv_gd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_color).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.color4_tv).performClick();
		int[][] moves = {{1, R.id.last}, {1, R.id.next}};
		for (int[] move : moves) {
			rows.getChildAt(3).findViewById(R.id.et_edit_text).requestFocus();
			rows.getChildAt(move[0]).findViewById(R.id.tv_gd).performClick();
			View entry = ShadowDialog.getLatestDialog().findViewById(move[1]);
			assertTrue(entry.isEnabled());
			entry.performClick();
			AppHost.idle(300);
		}
		String titleId = App.getDBcApplication().getAllNoteTitlesData(myId(), false).get(0).titleId;
		List<String> stored = new ArrayList<String>();
		for (NoteTitleDetailBean.ListBean item : App.getDBcApplication().getTitleNoteDetailData(myId(), titleId, false)) {
			stored.add(item.contents + ":" + item.endstate + ":" + item.remark3 + item.remark4);
		}
		assertEquals("[睡袋#加厚#:1:13, #急#头灯:0:, 帐篷:0:, 水壶:0:]", stored.toString());
		assertEquals("[睡袋#加厚#:true:white:green:#加厚#, #急#头灯:false:#急#, 帐篷:false, 水壶:false]", shown(rows));
		editor.onBackPressed();
		AppHost.result(editor, hub);

		rows = (ViewGroup) open(hub).findViewById(R.id.note_edit_list);
		assertEquals("[睡袋#加厚#:true:white:green:#加厚#, #急#头灯:false:#急#, 帐篷:false, 水壶:false]", shown(rows));
	}

	/** Letters typed between two letters of a reopened row land there, on screen and in the store. */
	@Test
	public void lettersTypedInsideARowLandWhereTheCursorIs() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "面包");
		EditText row = (EditText) ((ViewGroup) open(hub).findViewById(R.id.note_edit_list)).getChildAt(0)
				.findViewById(R.id.et_edit_text);
		row.requestFocus();
		row.setSelection(1);
		InputConnection keyboard = row.onCreateInputConnection(new EditorInfo());
		keyboard.commitText("全", 1);
		keyboard.commitText("麦", 1);
		assertEquals("面全麦包", row.getText().toString());
		assertEquals("[面全麦包:0]", ticks());
	}

	/** The editor's row menu stands on an opaque panel of its own, not on the editor's bar behind it. */
	@Test
	public void rowMenuStandsOnAnOpaquePanel() throws Exception {
		Activity editor = typeList(listsTab(AppHost.guestHub()), "帐篷");
		((ViewGroup) editor.findViewById(R.id.note_edit_list)).getChildAt(0).findViewById(R.id.tv_gd).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.findViewById(R.id.select_color).isShown());
		assertEquals(PixelFormat.OPAQUE, menu.getWindow().getDecorView().getBackground().getOpacity());
	}

	/** 设为标题 from a row's menu, with the title hidden, makes that text the list's stored title. */
	@Test
	public void rowSetAsTitleIsStoredAsTheTitle() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "面包", "牛奶");
		ViewGroup rows = (ViewGroup) open(hub).findViewById(R.id.note_edit_list);
		rows.getChildAt(1).findViewById(R.id.tv_gd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.settitle).performClick();
		AppHost.idle(300);
		assertEquals("[牛奶]", titles());
	}

	/** The list picker a to-do's 添加 opens: a blank header above my lists, a blank footer below, each its own view. */
	@Test
	public void listPickerHasItsOwnHeaderAndFooter() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "牛奶", "面包");
		Intent pick = new Intent(hub, NoteListActivity.class);
		pick.putExtra("content", "鸡蛋");
		pick.putExtra("maxTitleId", "0.1");
		ListView lists = (ListView) AppHost.start(pick).findViewById(R.id.listview);
		AppHost.idle(500);
		assertEquals(3, lists.getChildCount());
		assertNotSame(lists.getChildAt(0), lists.getChildAt(2));
	}

	// ---------------------------------------------------------------- through the app

	/** As another user (7001) over HTTP: forwards a list of theirs to this user. */
	private static void send(int to, String title, String... items) throws Exception {
		JsonArray rows = new JsonArray();
		for (int i = 0; i < items.length; i++) {
			JsonObject it = new JsonObject();
			it.addProperty("id", 9000 + i);
			it.addProperty("titleId", "fwd-" + System.nanoTime());
			it.addProperty("uid", 0);
			it.addProperty("titles", title);
			it.addProperty("contents", items[i]);
			it.addProperty("orderId", i);
			it.addProperty("remark3", "0");
			it.addProperty("remark4", "0");
			it.addProperty("puid", "7001");
			it.addProperty("pname", "小王");
			rows.add(it);
		}
		JsonObject who = new JsonObject();
		who.addProperty("uId", to);
		JsonArray uIds = new JsonArray();
		uIds.add(who);
		JsonObject data = new JsonObject();
		data.add("classDownload", rows);
		data.add("uIds", uIds);
		ChecklistTest.post("userDetail_addTbUserDetailForward.do", "data", data.toString());
	}

	/** A finger pulling the view's content down and letting go. */
	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 460; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 460, 0));
		AppHost.idle(100);
	}

	static Activity listsTab(Activity hub) {
		hub.findViewById(R.id.main_botton_rl_qd).performClick();
		AppHost.idle(500);
		return hub;
	}

	/** The lists tab's add button: a new list in the editor, one item a row, then back. */
	static void newList(Activity hub, String... items) throws Exception {
		Activity editor = typeList(hub, items);
		editor.onBackPressed();
		AppHost.result(editor, hub);
	}

	/** The lists tab's add button: a new list in the editor, one item a row; the editor stays open. */
	private static Activity typeList(Activity hub, String... items) throws Exception {
		hub.findViewById(R.id.add_btn_image).performClick();
		Activity editor = AppHost.next(hub);
		AppHost.idle(300);
		ViewGroup rows = (ViewGroup) editor.findViewById(R.id.note_edit_list);
		for (int i = 0; i < items.length; i++) {
			EditText row = (EditText) rows.getChildAt(i).findViewById(R.id.et_edit_text);
			row.requestFocus();
			type(row, items[i]);
			if (i < items.length - 1) {
				enter(row);
			}
		}
		return editor;
	}

	/** Replaces the field's text as typing does: the cursor ends after the text. */
	private static void type(EditText field, String text) {
		field.setText(text);
		field.setSelection(text.length());
	}

	private static void enter(View view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHost.idle(300);
	}

	/** Opens the row menu of the list showing this text and picks an entry; the dialog on top after. */
	static Dialog menu(Activity hub, String text, int entry) {
		ListView list = (ListView) hub.findViewById(R.id.al_listview);
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (title != null && title.getText().toString().contains(text)) {
				row = list.getChildAt(i);
			}
		}
		if (row == null) {
			throw new AssertionError("no row " + text + " in\n" + AppHost.screen(hub));
		}
		row.findViewById(R.id.more).performClick();
		AppHost.idle(300);
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		AppHost.idle(300);
		return ShadowDialog.getLatestDialog();
	}

	/** A finger on the first list's name on the lists tab: the list editor on it. */
	private static Activity open(Activity hub) throws Exception {
		ListView list = (ListView) hub.findViewById(R.id.al_listview);
		View name = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		hub.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		hub.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle(300);
		Activity editor = AppHost.next(hub);
		AppHost.idle(300);
		return editor;
	}

	/** Each row's text and tick; ":white:green" for white words on the ground of the 4th colour choice; the marked words. */
	private static String shown(ViewGroup rows) {
		int green = rows.getResources().getColor(R.color.color_m_3);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			EditText text = (EditText) rows.getChildAt(i).findViewById(R.id.et_edit_text);
			BackgroundColorSpan[] ground = text.getText().getSpans(0, text.length(), BackgroundColorSpan.class);
			shown.add(text.getText() + ":" + ((CheckBox) rows.getChildAt(i).findViewById(R.id.cbox)).isChecked()
					+ (text.getCurrentTextColor() == Color.WHITE ? ":white" : "")
					+ (ground.length == 1 && ground[0].getBackgroundColor() == green ? ":green" : ""));
			for (ForegroundColorSpan mark : text.getText().getSpans(0, text.length(), ForegroundColorSpan.class)) {
				shown.set(i, shown.get(i) + ":" + text.getText().subSequence(text.getText().getSpanStart(mark),
						text.getText().getSpanEnd(mark)));
			}
		}
		return shown.toString();
	}

	/** The items of this user's only list with their ticks, in their stored order. */
	private static String ticks() {
		String titleId = App.getDBcApplication().getAllNoteTitlesData(myId(), false).get(0).titleId;
		List<String> items = new ArrayList<String>();
		for (NoteTitleDetailBean.ListBean item : App.getDBcApplication().getTitleNoteDetailData(myId(), titleId, false)) {
			items.add(item.contents + ":" + item.endstate);
		}
		return items.toString();
	}

	/** This user's list titles, sorted. */
	private static String titles() {
		List<String> titles = new ArrayList<String>();
		for (NoteTitleDetailBean.TDelListBean t : App.getDBcApplication().getFiledNoteTitlesData(myId(), "0")) {
			titles.add(t.titles);
		}
		java.util.Collections.sort(titles);
		return titles.toString();
	}

	private static String myId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", 0).getString("userId", "");
	}

	/** Delete at the start of the first row removes the row and keeps its text on the new first row. */
	@Test
	public void deletingTheFirstRowKeepsItsText() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "面包", "牛奶");
		EditText row = (EditText) ((ViewGroup) open(hub).findViewById(R.id.note_edit_list)).getChildAt(0)
				.findViewById(R.id.et_edit_text);
		row.requestFocus();
		row.setSelection(0);
		row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		AppHost.idle(300);
		assertEquals("[牛奶面包:0]", ticks());
	}
}
